// Stand-in for android-pickers' DateTimePicker (cn.addapp.pickers.picker): a dialog picking year,
// month, day, hour and minute within the date range and the daily time range set.
package cn.addapp.pickers.picker;

import android.app.Activity;

import stub.picker.Wheels;

public class DateTimePicker {
    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Wheels wheels;

    /** hourMode: the app passes 3, the 24-hour clock, the only one this stand-in has. */
    public DateTimePicker(Activity activity, int hourMode) {
        wheels = new Wheels(activity, Wheels.YEAR, Wheels.MONTH, Wheels.DAY, Wheels.HOUR, Wheels.MINUTE);
    }

    public void setCanLoop(boolean canLoop) {
        wheels.loop = canLoop;
    }

    /** The wheels are always NumberPickers here. */
    public void setWheelModeEnable(boolean enable) {
    }

    public void setTopPadding(int px) {
        wheels.topPadding = px;
    }

    public void setDateRangeStart(int year, int month, int day) {
        wheels.low(Wheels.YEAR, year, month, day);
    }

    public void setDateRangeEnd(int year, int month, int day) {
        wheels.high(Wheels.YEAR, year, month, day);
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        wheels.select(Wheels.YEAR, year, month, day, hour, minute);
    }

    public void setTimeRangeStart(int hour, int minute) {
        wheels.low(Wheels.HOUR, hour, minute);
    }

    public void setTimeRangeEnd(int hour, int minute) {
        wheels.high(Wheels.HOUR, hour, minute);
    }

    public void setWeightEnable(boolean enable) {
        wheels.useWeight = enable;
    }

    public void setLineColor(int color) {
        wheels.lineColor = color;
    }

    public void setOnDateTimePickListener(final OnYearMonthDayTimePickListener listener) {
        wheels.onPick = new Wheels.OnPick() {
            @Override
            public void onPick(String[] v) {
                listener.onDateTimePicked(v[Wheels.YEAR], v[Wheels.MONTH], v[Wheels.DAY], v[Wheels.HOUR], v[Wheels.MINUTE]);
            }
        };
    }

    public void show() {
        wheels.show();
    }
}
