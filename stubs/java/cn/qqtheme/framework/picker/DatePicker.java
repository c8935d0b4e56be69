// Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework.picker): a dialog picking year,
// month and day within the range set.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import stub.picker.Wheels;

public class DatePicker {
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private final Wheels wheels;

    public DatePicker(Activity activity) {
        wheels = new Wheels(activity, Wheels.YEAR, Wheels.MONTH, Wheels.DAY);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        wheels.cancelOutside = cancel;
    }

    public void setUseWeight(boolean useWeight) {
        wheels.useWeight = useWeight;
    }

    public void setTopPadding(int px) {
        wheels.topPadding = px;
    }

    public void setRangeStart(int year, int month, int day) {
        wheels.low(Wheels.YEAR, year, month, day);
    }

    public void setRangeEnd(int year, int month, int day) {
        wheels.high(Wheels.YEAR, year, month, day);
    }

    public void setSelectedItem(int year, int month, int day) {
        wheels.select(Wheels.YEAR, year, month, day);
    }

    /** Whether turning a wheel sets the wheels after it back to their first value. */
    public void setResetWhileWheel(boolean reset) {
        wheels.resetWhileWheel = reset;
    }

    public void setOnDatePickListener(final OnYearMonthDayPickListener listener) {
        wheels.onPick = new Wheels.OnPick() {
            @Override
            public void onPick(String[] v) {
                listener.onDatePicked(v[Wheels.YEAR], v[Wheels.MONTH], v[Wheels.DAY]);
            }
        };
    }

    public void setOnWheelListener(final OnWheelListener listener) {
        wheels.onWheel = new Wheels.OnWheel() {
            @Override
            public void onWheel(int field, int index, String value) {
                if (field == Wheels.YEAR) {
                    listener.onYearWheeled(index, value);
                } else if (field == Wheels.MONTH) {
                    listener.onMonthWheeled(index, value);
                } else {
                    listener.onDayWheeled(index, value);
                }
            }
        };
    }

    public void setTitleText(String text) {
        wheels.setTitle(text);
    }

    public String getSelectedYear() {
        return wheels.selected(Wheels.YEAR);
    }

    public String getSelectedMonth() {
        return wheels.selected(Wheels.MONTH);
    }

    public String getSelectedDay() {
        return wheels.selected(Wheels.DAY);
    }

    public void show() {
        wheels.show();
    }
}
