/*
 * All four public methods funnel into slide, with offsets measured in the view's own height.
 * with() hands out one lazily made instance that holds no state.
 */
package com.evsalor.basecomponent.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides bars in from or out to the top or bottom edge. A bar sliding in is VISIBLE at once; a bar
 * sliding out is GONE at once, so callers can toggle by reading its visibility.
 */
public class AnimationUtil {
    private static AnimationUtil instance;

    public static AnimationUtil with() {
        if (instance == null) {
            instance = new AnimationUtil();
        }
        return instance;
    }

    private void slide(View view, long duration, float fromY, float toY, int visibility) {
        // RELATIVE_TO_SELF makes -1 one full view height above the laid-out position and 1 one
        // height below. X stays at 0, so the view moves only vertically; a 48 px bar starting at
        // -1 begins 48 px up.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        // The duration is in milliseconds. No fillAfter is set, so the view rests at its layout
        // position once the animation ends.
        animation.setDuration(duration);
        view.setVisibility(visibility);
        view.startAnimation(animation);
    }

    /** Slides the view in from the top edge to its place. */
    public void topMoveToViewLocation(View view, long duration) {
        slide(view, duration, -1, 0, View.VISIBLE);
    }

    /** Slides the view out through the top edge. */
    public void moveToViewTop(View view, long duration) {
        slide(view, duration, 0, -1, View.GONE);
    }

    /** Slides the view in from the bottom edge to its place. */
    public void bottomMoveToViewLocation(View view, long duration) {
        slide(view, duration, 1, 0, View.VISIBLE);
    }

    /** Slides the view out through the bottom edge. */
    public void moveToViewBottom(View view, long duration) {
        slide(view, duration, 0, 1, View.GONE);
    }
}
