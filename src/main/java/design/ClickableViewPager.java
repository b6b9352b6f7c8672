/*
 * Adds tap reporting to ViewPager without taking over its touches. Both constructors run setup,
 * which puts a GestureDetector behind an OnTouchListener. A single tap calls the listener, if one
 * is set, with the current page.
 */
package design;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that reports a tap on a page to its OnItemClickListener with that page's position.
 */
public class ClickableViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public ClickableViewPager(Context context) {
        super(context);
        setup();
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // May be set at any time, or to null; taps are dropped while none is set.
        this.onItemClickListener = onItemClickListener;
    }

    private void setup() {
        final GestureDetector tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null) {
                    // Reports the page on screen, not where the finger landed on it.
                    onItemClickListener.onItemClick(getCurrentItem());
                }
                return true;
            }
        });
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapDetector.onTouchEvent(event);
                // Returning false leaves the event to ViewPager's own handling, so swipes keep
                // working alongside taps.
                return false;
            }
        });
    }
}
