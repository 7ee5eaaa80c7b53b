/*
 * On each animation update, stores the task's value, cast to Float, into slider.values at this
 * listener's index, then calls slider.updateView.
 */
package unnamed;

public class SliderValueListener implements Task.Listener {
    public final AnimationBuilder slider;

    public final int index;

    public SliderValueListener(AnimationBuilder slider, int index) {
        this.slider = slider;
        this.index = index;
    }

    @Override
    public void onValueChanged(Task animation) {
        slider.values[index] = ((Float) animation.getValue());
        slider.updateView();
    }
}
