// Stand-in for the Persian date picker library's picker view (not served): year, month and day wheels for the dialog d_2, with the member the app calls: b() (refresh from the dialog's date and year range).
package c.e.a.a;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class f_2 extends LinearLayout {

    private static final String[] MONTHS = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
    };

    private final d_2 dialog;
    private final NumberPicker year, month, day;

    public f_2(Context context, d_2 dialog) {
        super(context);
        this.dialog = dialog;
        setOrientation(HORIZONTAL);
        year = add(context);
        month = add(context);
        day = add(context);
        month.setMinValue(0);
        month.setMaxValue(11);
        month.setDisplayedValues(MONTHS);
        day.setMinValue(1);
        NumberPicker.OnValueChangeListener listener = (picker, oldValue, newValue) -> {
            dialog.a.a(year.getValue(), month.getValue(), day.getValue());
            b();
            if (dialog.v) {
                picker.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
        };
        year.setOnValueChangedListener(listener);
        month.setOnValueChangedListener(listener);
        day.setOnValueChangedListener(listener);
    }

    private NumberPicker add(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Keeps the dialog's date inside the year range and its month, and shows it. */
    public void b() {
        c.e.a.c.a_2 date = dialog.a;
        int y = Math.max(dialog.p, Math.min(dialog.q, date.a_4));
        int m = Math.max(0, Math.min(11, date.b_4));
        int length = c.e.a.c.a_2.monthLength(y, m);
        date.a(y, m, Math.max(1, Math.min(length, date.c_4)));
        year.setMinValue(dialog.p);
        year.setMaxValue(dialog.q);
        year.setValue(date.a_4);
        month.setValue(date.b_4);
        day.setMaxValue(length);
        day.setValue(date.c_4);
    }
}
