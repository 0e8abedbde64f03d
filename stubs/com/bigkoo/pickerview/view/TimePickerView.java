// Stand-in for Android-PickerView 4.1.x's TimePickerView (not served): a dialog of number wheels for the chosen date fields, within the range; submit calls onTimeSelect.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder b;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Calendar cur;

    public TimePickerView(TimePickerBuilder builder) {
        b = builder;
    }

    public void show() {
        cur = (Calendar) (b.date != null ? b.date : Calendar.getInstance()).clone();
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.bgColor);
        TextView title = new TextView(b.context);
        title.setText(b.titleText);
        title.setTextSize(b.titleSize);
        title.setTextColor(b.titleColor);
        title.setBackgroundColor(b.titleBgColor);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        root.addView(title);
        LinearLayout row = new LinearLayout(b.context);
        row.setGravity(Gravity.CENTER);
        root.addView(row);
        for (int i = 0; i < 6; i++) {
            final int index = i;
            final String label = b.labels[i] == null ? "" : b.labels[i];
            NumberPicker wheel = new NumberPicker(b.context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheel.setFormatter(v -> (index == 1 ? v + 1 : v) + label);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> set(index, newVal));
            wheels[i] = wheel;
            if (b.type[i]) row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
        AlertDialog dialog = new AlertDialog.Builder(b.context)
                .setView(root)
                .setNegativeButton(b.cancelText, null)
                .setPositiveButton(b.submitText, (DialogInterface d, int which) -> {
                    if (b.listener != null) b.listener.onTimeSelect(cur.getTime(), null);
                })
                .create();
        dialog.setCanceledOnTouchOutside(b.cancelable);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(b.cancelColor);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(b.submitColor);
    }

    private void set(int index, int value) {
        put(FIELDS[index], value);
        refresh();
    }

    private void put(int field, int value) {
        int day = cur.get(Calendar.DAY_OF_MONTH);
        cur.set(Calendar.DAY_OF_MONTH, 1);
        cur.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) cur.set(Calendar.DAY_OF_MONTH, Math.min(day, cur.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    // Sets each wheel's bounds from the range (narrowed where the higher fields sit on a range end) and clamps the date into them.
    private void refresh() {
        boolean atStart = b.start != null;
        boolean atEnd = b.end != null;
        for (int i = 0; i < 6; i++) {
            int f = FIELDS[i];
            int lo = i == 0 ? 1900 : cur.getActualMinimum(f);
            int hi = i == 0 ? 2100 : cur.getActualMaximum(f);
            if (atStart) lo = Math.max(lo, b.start.get(f));
            if (atEnd) hi = Math.min(hi, b.end.get(f));
            int v = Math.max(lo, Math.min(hi, cur.get(f)));
            if (v != cur.get(f)) put(f, v);
            atStart = atStart && v == b.start.get(f);
            atEnd = atEnd && v == b.end.get(f);
            NumberPicker wheel = wheels[i];
            wheel.setMinValue(0);
            wheel.setMaxValue(Math.max(lo, hi));
            wheel.setMinValue(lo);
            wheel.setValue(v);
            wheel.setWrapSelectorWheel(b.cyclic);
        }
    }
}
