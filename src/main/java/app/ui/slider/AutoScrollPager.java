/*
 * A ViewPager that pages forward on its own. A main-thread handler reposts scrollRunnable every
 * interval while autoScroll is true. startAutoScroll and stopAutoScroll turn that loop on and off,
 * and touch handling pauses it on press and resumes it on release. setDuration swaps the pager's
 * internal scroller so each animated page change takes a fixed time.
 */
package app.ui.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that moves to the next page every interval, wrapping back to the first page after
 * the last one. Touching it pauses the scrolling when stopScrollWhenTouch is set.
 */
public class AutoScrollPager extends ViewPager {

    /**
     * Milliseconds between automatic page moves, also used as the delay before scrolling resumes
     * after a touch.
     */
    public long interval = 1500;
    /**
     * Read by the replacement scroller that setDuration installs; without a setDuration call, the
     * pager's own scroller and timing stay in place.
     */
    public int duration = -1;
    public boolean stopScrollWhenTouch = true;
    public boolean autoScroll = false;
    /**
     * Marks that a touch, not a caller, paused the scrolling, so release resumes it only in that
     * case.
     */
    public boolean stoppedByTouch = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Fewer than two pages means no move, but the loop still reposts while autoScroll is
            // set.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Wraps after the last page: with 3 pages, from item 2 next is 3, which is at
                // least 3, so it goes to item 0.
                setCurrentItem(next >= getAdapter().getCount() ? 0 : next, true);
            }
            if (autoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollPager(Context context) {
        super(context);
    }

    public AutoScrollPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** Duration in ms of the animated move from one page to the next. */
    public void setDuration(int duration) {
        this.duration = duration;
        try {
            // Reflection replaces ViewPager's private mScroller with a Scroller built on the
            // pager's own sInterpolator; any failure is printed and the default scroller stays.
            java.lang.reflect.Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            java.lang.reflect.Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            field.set(this, new Scroller(getContext(), (Interpolator) interpolatorField.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // Ignores the duration ViewPager asks for and uses the pager's current
                    // duration field, so every page change takes that time.
                    super.startScroll(startX, startY, dx, dy, AutoScrollPager.this.duration);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    /** Starts scrolling; the first move comes after delayTime ms. */
    public void startAutoScroll(int delayTime) {
        autoScroll = true;
        // Removing pending posts first keeps repeated calls from running several loops at once.
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, delayTime);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            // A press pauses scrolling only if it was running, so a pager stopped by a caller is
            // not restarted on release.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && autoScroll) {
                stoppedByTouch = true;
                stopAutoScroll();
            } else if ((ev.getActionMasked() == MotionEvent.ACTION_UP
                    || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
                stoppedByTouch = false;
                // After a release or cancel, scrolling resumes with a full interval before the
                // next move.
                startAutoScroll((int) interval);
            }
        }
        // The event always reaches ViewPager, so manual swiping works while auto-scroll is paused.
        return super.dispatchTouchEvent(ev);
    }
}
