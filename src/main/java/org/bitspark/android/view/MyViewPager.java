/*
 * Overrides both touch hooks of ViewPager to return false. Returning false from intercept leaves
 * every gesture with the child views, and returning false from onTouchEvent declines any touch
 * that falls through, so the pager's drag handling never starts.
 */
package org.bitspark.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for the TV screens: pages change only through setCurrentItem, never by a swipe.
 * Touches still reach the page's own views.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
