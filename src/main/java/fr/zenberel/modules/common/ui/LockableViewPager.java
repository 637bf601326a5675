/*
 * Blocks user swipes while locked by refusing touches both when intercepting them from children
 * and when handling them itself. setCurrentItem does not go through either method, so code can
 * still change the page.
 */
package fr.zenberel.modules.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose pages can't be swiped while it is locked; setCurrentItem still works.
 */
public class LockableViewPager extends ViewPager {

    private boolean swipeLocked;

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked, super never runs, so the pager never starts a drag, and the child views
        // keep the gesture.
        return !swipeLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for ACTION_DOWN means the pager receives no later events of that
        // gesture.
        return !swipeLocked && super.onTouchEvent(ev);
    }
}
