// Stand-in for AndroidPicker's TimePicker (cn.qqtheme.framework.picker): a dialog picking hour and
// minute within the range set.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import stub.picker.Wheels;

public class TimePicker {
    /** The 24-hour clock, the only one this stand-in has. */
    public static final int HOUR_24 = 3;

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private final Wheels wheels;

    public TimePicker(Activity activity, int hourMode) {
        wheels = new Wheels(activity, Wheels.HOUR, Wheels.MINUTE);
    }

    public void setUseWeight(boolean useWeight) {
        wheels.useWeight = useWeight;
    }

    public void setCycleDisable(boolean disable) {
        wheels.loop = !disable;
    }

    public void setRangeStart(int hour, int minute) {
        wheels.low(Wheels.HOUR, hour, minute);
    }

    public void setRangeEnd(int hour, int minute) {
        wheels.high(Wheels.HOUR, hour, minute);
    }

    public void setSelectedItem(int hour, int minute) {
        wheels.select(Wheels.HOUR, hour, minute);
    }

    public void setTopLineVisible(boolean visible) {
        wheels.lineVisible = visible;
    }

    public void setTextPadding(int px) {
        wheels.textPadding = px;
    }

    public void setOnTimePickListener(final OnTimePickListener listener) {
        wheels.onPick = new Wheels.OnPick() {
            @Override
            public void onPick(String[] v) {
                listener.onTimePicked(v[Wheels.HOUR], v[Wheels.MINUTE]);
            }
        };
    }

    public void show() {
        wheels.show();
    }
}
