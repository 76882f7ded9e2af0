// Stand-in for QMUI arch (com.qmuiteam:arch) SwipeBackLayout: a FrameLayout that finishes its
// Activity when the user drags rightwards from the left edge.
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * When swipe back is enabled, a drag that starts within 20dp of the left edge, moves mostly
 * rightwards and is released more than a third of the width away from where it started finishes
 * the hosting Activity. While dragging, the children follow the finger. When disabled it never
 * intercepts touches.
 */
public class SwipeBackLayout extends FrameLayout {

    private static final int EDGE_DP = 20;

    private final float edgeSize;
    private final int touchSlop;
    private boolean enableSwipeBack = true;

    /** True while the current gesture started inside the edge zone. */
    private boolean tracking;
    /** True once the gesture has been recognised as a swipe back. */
    private boolean dragging;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = EDGE_DP * context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableSwipeBack(boolean enable) {
        enableSwipeBack = enable;
        if (!enable) {
            reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableSwipeBack) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset();
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableSwipeBack) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the down event.
                startGesture(ev);
                return tracking || super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (dragging) {
                    translateChildren(Math.max(0f, ev.getX() - downX));
                    return true;
                }
                return tracking || super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP: {
                boolean wasDragging = dragging;
                float distance = ev.getX() - downX;
                // The children jump back to 0 at once, whether or not the activity then finishes;
                // the real QMUI layout animates the content off screen or back into place.
                reset();
                if (wasDragging && distance > getWidth() / 3f) {
                    finishActivity();
                }
                return wasDragging || super.onTouchEvent(ev);
            }
            case MotionEvent.ACTION_CANCEL:
                reset();
                return super.onTouchEvent(ev);
            default:
                return dragging || super.onTouchEvent(ev);
        }
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        tracking = downX <= edgeSize;
        dragging = false;
    }

    private void checkDragStart(MotionEvent ev) {
        if (!tracking || dragging) {
            return;
        }
        float dx = ev.getX() - downX;
        float dy = Math.abs(ev.getY() - downY);
        if (dx > touchSlop && dx > dy) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void reset() {
        tracking = false;
        dragging = false;
        translateChildren(0f);
    }

    private void translateChildren(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationX(x);
        }
    }

    private void finishActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
