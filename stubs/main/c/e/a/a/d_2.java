// Stand-in for the Persian date picker library's date-picker dialog (not served), with the members the app calls: new d_2(), fields a (date), b_4 (callback), v (vibrate), p/q (year range), l (picker view), show(...) and the callback d_2.b_2.
package c.e.a.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class d_2 extends DialogFragment {

    /** Told the Persian date picked when the dialog is confirmed (month from 0). */
    public interface b_2 {
        void a(d_2 view, int year, int monthOfYear, int dayOfMonth);
    }

    /** the date shown and picked, today unless set */
    public c.e.a.c.a_2 a = new c.e.a.c.a_2();
    public b_2 b_4;
    /** haptic feedback when a value changes */
    public boolean v = true;
    /** first and last year offered */
    public int p = 1300;
    public int q = 1500;
    /** the picker view, made when the dialog is shown */
    public f_2 l;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        l = new f_2(getActivity(), this);
        l.b();
        return new AlertDialog.Builder(getActivity())
                .setView(l)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (b_4 != null) {
                        b_4.a(this, a.a_4, a.b_4, a.c_4);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
