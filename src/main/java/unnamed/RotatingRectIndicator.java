/*
 * Draws two rectangles that share one rotation angle and one scale, each at its own offset. a()
 * sets up six XJ objects from waypoint lists. Each rectangle gets an X list and a Y list, given tP
 * or uP with this indicator and the rectangle's index. One scale list is given vP and one angle
 * list is given wP. The drawing method reads offsetsX, offsetsY, rotation and scale.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class RotatingRectIndicator extends sP {

    public float[] offsetsX;

    public float[] offsetsY;

    public float rotation;

    public float scale;

    @Override
    public List<sJ> a() {

        List<sJ> animators = new ArrayList<>();

        // quarterWidth is d() / 5: for d() = 100 it is 20, and rectangle 0's X waypoints are then
        // 20, 80, 80, 20, 20.
        final float quarterWidth = d() / 5;
        final float quarterHeight = b() / 5;

        for (int i = 0; i < 2; i++) {

            // Both rectangles get the same initial offset, quarterWidth and quarterHeight.
            offsetsX[i] = quarterWidth;

            XJ translateAnimX;
            // Paired with the Y lists, rectangle 0's waypoints run through (quarterWidth,
            // quarterHeight), (d() - quarterWidth, quarterHeight), (d() - quarterWidth, b() -
            // quarterHeight), (quarterWidth, b() - quarterHeight) and back to the start; at each
            // step rectangle 1's waypoint is the diagonally opposite corner.
            if (i == 0) {
                translateAnimX = XJ.a(new float[]{
                        quarterWidth,
                        d() - quarterWidth,
                        d() - quarterWidth,
                        quarterWidth,
                        quarterWidth
                });
            } else {
                translateAnimX = XJ.a(new float[]{
                        d() - quarterWidth,
                        quarterWidth,
                        quarterWidth,
                        d() - quarterWidth,
                        d() - quarterWidth
                });
            }
            translateAnimX.a(new LinearInterpolator());
            translateAnimX.d(1600L);
            translateAnimX.a(-1);

            final int index = i;
            translateAnimX.a(new tP(RotatingRectIndicator.this, index));
            translateAnimX.d();

            offsetsY[i] = quarterHeight;

            XJ translateAnimY;
            if (i == 0) {
                translateAnimY = XJ.a(new float[]{
                        quarterHeight,
                        quarterHeight,
                        b() - quarterHeight,
                        b() - quarterHeight,
                        quarterHeight
                });
            } else {
                translateAnimY = XJ.a(new float[]{
                        b() - quarterHeight,
                        b() - quarterHeight,
                        quarterHeight,
                        quarterHeight,
                        b() - quarterHeight
                });
            }
            translateAnimY.d(1600L);
            translateAnimY.a(new LinearInterpolator());
            translateAnimY.a(-1);
            translateAnimY.a(new uP(RotatingRectIndicator.this, index));
            translateAnimY.d();

            animators.add(translateAnimX);
            animators.add(translateAnimY);

        }

        // The scale waypoints alternate between full and half size: 1, 0.5, 1, 0.5, 1.
        XJ scaleAnim = XJ.a(new float[]{1f, 0.5f, 1f, 0.5f, 1f});
        scaleAnim.d(1600L);
        scaleAnim.a(new LinearInterpolator());
        scaleAnim.a(-1);
        scaleAnim.a(new vP(RotatingRectIndicator.this));
        scaleAnim.d();

        // Angles rise by 180 per step up to 720; the rotation field is passed to Canvas.rotate,
        // which takes degrees.
        XJ rotateAnim = XJ.a(new float[]{0f, 180f, 360f, 540f, 720f});
        rotateAnim.d(1600L);
        rotateAnim.a(new LinearInterpolator());
        rotateAnim.a(-1);
        rotateAnim.a(new wP(RotatingRectIndicator.this));
        rotateAnim.d();

        animators.add(scaleAnim);
        animators.add(rotateAnim);

        return animators;

    }

    @Override
    public void a(Canvas canvas, Paint paint) {

        final float quarterWidth = d() / 5;
        final float quarterHeight = b() / 5;

        for (int i = 0; i < 2; i++) {
            // save and restore bracket each rectangle so its translate, rotate and scale do not
            // carry over into the next one.
            canvas.save();

            float translateX = offsetsX[i];
            float translateY = offsetsY[i];
            canvas.translate(translateX, translateY);
            canvas.rotate(rotation);
            canvas.scale(scale, scale);
            // The rectangle is centred on the translated origin and measures quarterWidth by
            // quarterHeight before scaling, so the rotation turns it about its own centre.
            RectF rect = new RectF(-quarterWidth / 2, -quarterHeight / 2, quarterWidth / 2,  quarterHeight / 2);
            canvas.drawRect(rect, paint);

            canvas.restore();
        }
    }

    public RotatingRectIndicator() {
        this.offsetsX = new float[2];
        this.offsetsY = new float[2];
        this.rotation = 0f;
        this.scale = 1f;
    }
}
