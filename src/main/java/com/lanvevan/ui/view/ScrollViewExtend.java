/*
 * ScrollView that gives up a touch gesture once a scroll movement in it is more horizontal than
 * vertical, leaving sideways swipes to child views.
 */
package com.lanvevan.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 功能描述: 滑动View<br>
 * 
 */
public class ScrollViewExtend extends ScrollView
{
  View.OnTouchListener mGestureListener;
  private GestureDetector mGestureDetector = new GestureDetector(
      new YScrollDetector());
  private boolean canScroll = true;
  
  public ScrollViewExtend(Context context, AttributeSet attr) {
    super(context, attr);
  }
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Finger-up resets the latch so the next gesture is judged afresh.
    if(ev.getAction() == MotionEvent.ACTION_UP) {
      this.canScroll = true;
    }
    // Intercepts only when ScrollView itself wants to and the detector reports a mostly vertical
    // scroll; with &&, the detector sees an event only after the first check returns true.
    return super.onInterceptTouchEvent(ev)
        && mGestureDetector.onTouchEvent(ev);
  }
  
  class YScrollDetector extends GestureDetector.SimpleOnGestureListener
  {
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
        float distanceY) {
      // Once false, canScroll stays false until ACTION_UP. Example: distanceX 12, distanceY 4
      // gives false, and a later purely vertical move still returns false.
      if(canScroll) {
        if (Math.abs(distanceY) >= Math.abs(distanceX)) {
          canScroll = true;
        } else {
          canScroll = false;
        }
      }
      return canScroll;
    }
  }
}
