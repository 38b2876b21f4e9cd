package gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Watches the touches on a view and reports swipes: a finger that moved at least minDistance
 * pixels, mostly along one axis, and was lifted within maxDuration ms of touching down.
 * Subclasses override the callbacks they need; a callback returns true if it used the swipe.
 * Every other touch is left to the view.
 */
public class DelayedTouchListener implements View.OnTouchListener {
    private final int minDistance;
    private final long maxDuration;
    /**
     * Event down times are never negative, so -1 matches no gesture and the first event always
     * starts one.
     */
    private long downTime = -1;
    private float startX;
    private float startY;

    public DelayedTouchListener(int minDistance) {
        // Integer.MAX_VALUE ms is about 24.8 days, so in practice there is no time limit.
        this(minDistance, Integer.MAX_VALUE);
    }

    public DelayedTouchListener(int minDistance, int maxDuration) {
        this.minDistance = minDistance;
        this.maxDuration = maxDuration;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A scroll view may take the touch over after its down event went to a child, so the
        // first event seen of a gesture gives its start.
        if (event.getDownTime() != downTime) {
            downTime = event.getDownTime();
            // Raw screen coordinates, so a view that moves under the finger does not shift the
            // distance.
            startX = event.getRawX();
            startY = event.getRawY();
        }
        // Only the lift is judged; every other event returns false and stays with the view.
        if (event.getActionMasked() != MotionEvent.ACTION_UP || event.getEventTime() - downTime > maxDuration)
            return false;
        float dx = event.getRawX() - startX;
        float dy = event.getRawY() - startY;
        // A tie goes to the horizontal branch. Upward swipes report nothing. Example: minDistance
        // 100, dx 30, dy -120 is vertical with negative dy, so it returns false.
        if (Math.abs(dy) > Math.abs(dx)) {
            if (dy >= minDistance)
                return onSwipeDown();
        } else if (Math.abs(dx) >= minDistance) {
            return dx < 0 ? onSwipeLeft() : onSwipeRight();
        }
        return false;
    }

    public boolean onSwipeDown() {
        return false;
    }

    public boolean onSwipeLeft() {
        return false;
    }

    public boolean onSwipeRight() {
        return false;
    }
}
