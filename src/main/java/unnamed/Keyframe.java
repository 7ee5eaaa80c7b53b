/*
 * Keyframes pair a fraction with an int or float value plus an optional Interpolator, and report
 * whether a value is present. The ofInt and ofFloat factories choose the subclass. The
 * two-argument forms set the value at once, while the one-argument forms leave it unset until
 * setValue receives a matching boxed type. Each subclass sets valueType to the primitive class of
 * its value.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class Keyframe implements Cloneable {
    public float fraction;
    public Class valueType;
    public Interpolator interpolator = null;

    /**
     * Stays false for keyframes built without a value until setValue accepts one.
     */
    public boolean valueSet = false;


    public static Keyframe ofFloat(float fraction) {
        return new FloatKeyframe(fraction);
    }

    public static Keyframe ofFloat(float fraction, float value) {
        return new FloatKeyframe(fraction, value);
    }

    public static Keyframe ofInt(float fraction) {
        return new IntKeyframe(fraction);
    }

    public static Keyframe ofInt(float fraction, int value) {
        return new IntKeyframe(fraction, value);
    }


    public float getFraction() {
        return fraction;
    }


    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }


    /**
     * Each subclass accepts only its exact boxed type and ignores null or anything else.
     */
    public abstract void setValue(Object value);


    public boolean hasValue() {
        return valueSet;
    }


    public Interpolator getInterpolator() {
        return interpolator;
    }


    /**
     * Returns the value boxed; an unset keyframe returns 0 or 0f.
     */
    public abstract Object getValue();


    @Override
    public abstract Keyframe clone();

    static class IntKeyframe extends Keyframe {
        public int mValue;

        public IntKeyframe(float fraction, int value) {
            this.fraction = fraction;
            mValue = value;
            valueType = int.class;
            valueSet = true;
        }

        public IntKeyframe(float fraction) {
            this.fraction = fraction;
            valueType = int.class;
        }

        public int getIntValue() {
            return mValue;
        }

        @Override
        public Object getValue() {
            return mValue;
        }


        @Override
        public void setValue(Object value) {
            // This is an exact class test: a Float, a Long or null passed here is ignored and
            // leaves valueSet unchanged.
            if (value != null && value.getClass() == Integer.class) {
                mValue = (Integer) value;
                valueSet = true;
            }
        }

        @Override
        public IntKeyframe clone() {
            // The copy shares the same Interpolator reference rather than a copy of it.
            IntKeyframe kf = new IntKeyframe(getFraction(), mValue);
            kf.setInterpolator(getInterpolator());
            return kf;
        }
    }

    static class FloatKeyframe extends Keyframe {
        public float mValue;

        public FloatKeyframe(float fraction, float value) {
            this.fraction = fraction;
            mValue = value;
            valueType = float.class;
            valueSet = true;
        }

        public FloatKeyframe(float fraction) {
            this.fraction = fraction;
            valueType = float.class;
        }

        public float getFloatValue() {
            return mValue;
        }

        @Override
        public Object getValue() {
            return mValue;
        }


        @Override
        public void setValue(Object value) {
            // Only a Float is accepted; an Integer such as 5 is ignored rather than widened to 5f.
            if (value != null && value.getClass() == Float.class) {
                mValue = (Float) value;
                valueSet = true;
            }
        }

        @Override
        public FloatKeyframe clone() {
            FloatKeyframe kf = new FloatKeyframe(getFraction(), mValue);
            kf.setInterpolator(getInterpolator());
            return kf;
        }

    }
}
