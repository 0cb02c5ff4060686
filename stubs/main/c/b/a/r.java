// Stand-in for the tap-target library's tip view, which no registry here serves; named as the
// code calls it. The tip is a plain overlay on the activity's window with the target's title and
// description; a tap on it goes to the listener, which dismisses it by default.
package c.b.a;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class r extends LinearLayout implements View.OnClickListener {
    public final d_2 target;
    public final a_2 listener;

    public r(Context context, d_2 target, a_2 listener) {
        super(context);
        this.target = target;
        this.listener = listener;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(ContextCompat.getColor(context, target.i) & 0xE0FFFFFF);
        addView(text(context, target.title, target.titleTextSize));
        addView(text(context, target.description, target.descriptionTextSize));
        setOnClickListener(this);
    }

    private TextView text(Context context, CharSequence value, int sp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(ContextCompat.getColor(context, target.j));
        if (target.typeface != null) view.setTypeface(target.typeface);
        return view;
    }

    /** Shows the tip for the target over the activity. */
    public static r a(Activity activity, d_2 target, a_2 listener) {
        r view = new r(activity, target, listener);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Dismisses the tip. */
    public void a(boolean tappedTarget) {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) listener.c(this);
        else a(true);
    }

    /** What happens on a tap on the tip. */
    public static class a_2 {
        public void c(r view) {
            view.a(true);
        }
    }
}
