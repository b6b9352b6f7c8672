// Stand-in for the SlideUp panel library: shows and hides its view at once (no animation) and
// tells its listener the slide percent (0 shown, 100 hidden) and the new visibility.
package com.mancj.slideup;

import android.view.View;

public class SlideUp {
    public interface SlideListener {
        void onSlideDown(float percent);

        void onVisibilityChanged(int visibility);
    }

    private final View view;
    private SlideListener listener;

    public SlideUp(View view) {
        this.view = view;
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    public void hideImmediately() {
        show(false);
    }

    public void animateIn() {
        show(true);
    }

    public void animateOut() {
        show(false);
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    private void show(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        view.setVisibility(visibility);
        if (listener != null) {
            listener.onSlideDown(visible ? 0 : 100);
            listener.onVisibilityChanged(visibility);
        }
    }
}
