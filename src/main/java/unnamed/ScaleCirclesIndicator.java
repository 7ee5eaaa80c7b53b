/*
 * Draws three circles in a row, each with its own scale and alpha. a() sets up two XJ objects per
 * circle from waypoint lists, handing vO or wO this indicator and the circle's index. The drawing
 * method reads the scales and alphas arrays.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class ScaleCirclesIndicator extends sP {

    public float[] scales;

    public int[] alphas;

    @Override
    public List<sJ> a() {

        List<sJ> animators = new ArrayList<>();

        // The middle circle gets 0 and the two outer circles get 350, passed through e().
        final int[] animationDelays = new int[]{
                350, 0, 350
        };

        for (int i = 0; i < 3; i++) {

            XJ scaleAnim = XJ.a(new float[]{1f, 0.75f, 1f});
            scaleAnim.d(700L);
            scaleAnim.a(-1);  // Loops indefinitely
            scaleAnim.e(animationDelays[i]);
            final int index = i;
            scaleAnim.a(new vO(ScaleCirclesIndicator.this, index));
            scaleAnim.d();

            XJ alphaAnim = XJ.a(new int[]{255, 51, 255});
            alphaAnim.d(700L);
            alphaAnim.a(-1);  // Loops indefinitely
            alphaAnim.e(animationDelays[i]);
            alphaAnim.a(new wO(ScaleCirclesIndicator.this, index));
            alphaAnim.d();

            animators.add(scaleAnim);
            animators.add(alphaAnim);

        }

        return animators;
    }

    @Override
    public void a(Canvas canvas, Paint paint) {

        // For d() = 100, radius is about 15.33, lineLength about 30.67 and circleSpacing about
        // 15.33, which puts the centres at about 15.33, 50 and 84.67; the middle centre always
        // lands on d() / 2, and neighbouring edges sit 4 apart at full scale.
        final float radius = (d() - 8f) / 6f;
        final float lineLength = 2f * radius;
        final float circleSpacing = (d() / 2) - (lineLength + 4);
        final float y = b() / 2;

        for (int i = 0; i < 3; i++) {
            canvas.save();

            float translateX = lineLength * i + circleSpacing + i * 4f;
            float translateY = y;
            canvas.translate(translateX, translateY);
            canvas.scale(getScales(ScaleCirclesIndicator.this)[i], getScales(ScaleCirclesIndicator.this)[i]);
            // This changes the shared Paint's alpha, which stays at the last circle's value after
            // drawing.
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0f, 0f, radius, paint);

            canvas.restore();
        }
    }

    public static float[] getScales(ScaleCirclesIndicator indicator) {
        return indicator.scales;
    }

    public ScaleCirclesIndicator() {
        this.scales = new float[]{1, 1, 1};
        this.alphas = new int[]{255, 255, 255};
    }
}
