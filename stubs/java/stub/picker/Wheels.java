// Shared by the picker stand-ins (cn.addapp.pickers DateTimePicker, cn.qqtheme.framework
// DatePicker/TimePicker): a dialog with one NumberPicker per field. Date fields and time fields
// each stay within their own start..end range; the picked values come out zero-padded.
package stub.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Builds a bottom-anchored dialog with one NumberPicker for each requested field, in the order
 * given. low, high and select fill the per-field bounds and starting values, and show then creates
 * the wheels from them. Turning a wheel re-applies bounds to the later wheels of its own group:
 * year to day for dates, and hour to minute for times. So the day wheel follows the month's
 * length, and a field is narrowed to its lo/hi only while every earlier field in its group sits at
 * its own lo/hi. OK hands onPick the selected values, zero-padded except the year, at their field
 * index.
 */
public class Wheels {
    public static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4;

    public interface OnWheel {
        void onWheel(int field, int index, String value);
    }

    public interface OnPick {
        /** values[field] for each field shown. */
        void onPick(String[] values);
    }

    private final Activity activity;
    private final int[] fields;
    private final int[] lo = {1900, 1, 1, 0, 0};
    private final int[] hi = {2100, 12, 31, 23, 59};
    private final int[] sel = {1900, 1, 1, 0, 0};
    private final NumberPicker[] wheels = new NumberPicker[5];
    public boolean loop;
    public boolean resetWhileWheel = true;
    public boolean useWeight = true;
    public boolean lineVisible = true;
    public boolean cancelOutside = true;
    public int lineColor = 0xFFDDDDDD;
    public int topPadding;
    public int textPadding;
    public OnWheel onWheel;
    public OnPick onPick;
    private TextView titleView;

    public Wheels(Activity activity, int... fields) {
        this.activity = activity;
        this.fields = fields;
    }

    public void low(int from, int... values) {
        System.arraycopy(values, 0, lo, from, values.length);
    }

    public void high(int from, int... values) {
        System.arraycopy(values, 0, hi, from, values.length);
    }

    public void select(int from, int... values) {
        System.arraycopy(values, 0, sel, from, values.length);
    }

    /** Once shown. */
    public void setTitle(String text) {
        titleView.setText(text);
    }

    public String selected(int field) {
        return pad(field, get(field));
    }

    private int get(int field) {
        return wheels[field] != null ? wheels[field].getValue() : sel[field];
    }

    private static String pad(int field, int value) {
        return field == YEAR ? String.valueOf(value) : String.format(Locale.US, "%02d", value);
    }

    /** Range of a field given the fields before it in its group (date or time). */
    private int[] bounds(int f) {
        int first = f < HOUR ? YEAR : HOUR;
        boolean atLo = true, atHi = true;
        for (int k = first; k < f; k++) {
            atLo &= get(k) == lo[k];
            atHi &= get(k) == hi[k];
        }
        int natMin = f == YEAR ? lo[f] : f == MONTH || f == DAY ? 1 : 0;
        int natMax = f == YEAR ? hi[f] : f == MONTH ? 12 : f == HOUR ? 23 : f == MINUTE ? 59
                : new GregorianCalendar(get(YEAR), get(MONTH) - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        int min = atLo ? Math.max(lo[f], natMin) : natMin;
        int max = atHi ? Math.min(hi[f], natMax) : natMax;
        return new int[]{min, Math.max(min, max)};
    }

    private void apply(int f, int value) {
        int[] b = bounds(f);
        NumberPicker w = wheels[f];
        w.setMinValue(0);
        w.setMaxValue(b[1]);
        w.setMinValue(b[0]);
        w.setValue(Math.max(b[0], Math.min(b[1], value)));
        w.setWrapSelectorWheel(loop);
    }

    private void changed(int f, NumberPicker w) {
        for (int k = f + 1; k < (f < HOUR ? HOUR : 5) && wheels[k] != null; k++) {
            apply(k, resetWhileWheel ? 0 : get(k));
        }
        if (onWheel != null) {
            onWheel.onWheel(f, w.getValue() - w.getMinValue(), pad(f, w.getValue()));
        }
    }

    public void show() {
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * dp);
        final Dialog dialog = new Dialog(activity);
        TextView cancel = button("取消", pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView ok = button("确定", pad);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String[] out = new String[5];
                for (int f : fields) {
                    out[f] = selected(f);
                }
                if (onPick != null) {
                    onPick.onPick(out);
                }
            }
        });
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);

        View line = new View(activity);
        line.setBackgroundColor(lineColor);
        line.setVisibility(lineVisible ? View.VISIBLE : View.GONE);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) dp)));

        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, topPadding, 0, pad);
        for (final int f : fields) {
            final NumberPicker w = new NumberPicker(activity);
            w.setPadding(textPadding, 0, textPadding, 0);
            w.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return pad(f, value);
                }
            });
            wheels[f] = w;
            apply(f, sel[f]);
            w.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    changed(f, w);
                }
            });
            row.addView(w, useWeight
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.addView(row);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView button(String text, int pad) {
        TextView b = new TextView(activity);
        b.setText(text);
        b.setTextColor(0xFF333333);
        b.setPadding(pad * 2, pad, pad * 2, pad);
        return b;
    }
}
