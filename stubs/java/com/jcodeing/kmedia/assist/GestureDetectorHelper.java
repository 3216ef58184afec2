// Stand-in for KMedia's GestureDetectorHelper, written from its callers here: the gesture callbacks a ControlGroupView reports.
package com.jcodeing.kmedia.assist;

import android.view.MotionEvent;

public class GestureDetectorHelper {
    /** down: first touch, last: previous move, current: this move; distances relative to the previous move. */
    public static class SimpleGestureListenerExtendProxy {
        public boolean onTouchEvent(MotionEvent e) {
            return false;
        }

        public boolean onScrollLongitudinalLeft(MotionEvent down, MotionEvent last, MotionEvent current, float distanceX, float distanceY) {
            return false;
        }

        public boolean onScrollLongitudinalRight(MotionEvent down, MotionEvent last, MotionEvent current, float distanceX, float distanceY) {
            return false;
        }
    }
}
