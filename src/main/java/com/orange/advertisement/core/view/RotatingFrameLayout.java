/*
 * A FrameLayout that cycles which child is drawn on top, driven by a Handler timer. setAdapter
 * builds children from a RotatingFrameViewAdapter in reverse order, followed by a shared
 * background view; setRotatingInterval creates or drops the Handler. Each timer message advances
 * mCurrentFrontItem and redraws, and getChildDrawingOrder draws that child last. The timer runs
 * only while attached to a window, with a positive interval and at least one child.
 */
package com.orange.advertisement.core.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RotatingFrameLayout extends FrameLayout implements Handler.Callback{
    /**
     * Milliseconds between rotations; zero or less drops the Handler and so disables the timer.
     */
    private int mRotatingInterval = 0;
    private Handler mHandler;
    /**
     * Index of the child drawn last, on top of the others.
     */
    private int mCurrentFrontItem = 0;
    private View mBackgroundView;

    public RotatingFrameLayout(@NonNull Context context){
        super(context);
    }

    public RotatingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
    }

    public RotatingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    private void startIfNecessary() {
        // A null Handler means the interval is not positive.
        if (mHandler == null || getChildCount() <= 0) {
            return;
        }
        // Pending messages are cleared first so repeated calls never leave two timers running.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(1, mRotatingInterval);
    }

    private void stopIfNecessary() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (i == childCount - 1) {
            return mCurrentFrontItem;
        }
        return i < mCurrentFrontItem ? i : i + 1;
    }

    @Override
    public boolean handleMessage(Message message) {
        // The last child is the background view added by setAdapter; leaving it out of the count
        // keeps it from rotating to the front. With 3 ads plus background, count is 3 and the
        // front goes 0, 1, 2, 0.
        int count = getChildCount() - 1;
        // With one child or none, no message is rescheduled and rotation stops.
        if (count > 0) {
            mCurrentFrontItem = (mCurrentFrontItem + 1) % count;
            int interval = mRotatingInterval;
            if (mCurrentFrontItem < getChildCount()) {
                View frontItem = getChildAt(mCurrentFrontItem);
                // A GONE front item is skipped after 10 ms instead of a full interval.
                if (frontItem != null && frontItem.getVisibility() == View.GONE) {
                    // front item is hidden, move on shortly
                    interval = 10;
                }
            }
            mHandler.sendEmptyMessageDelayed(1, interval);
            invalidate();
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startIfNecessary();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopIfNecessary();
    }

    public void setAdapter(RotatingFrameViewAdapter adapter) {
        // Children and front index are reset, so rotation restarts from the first created child.
        removeAllViews();
        mCurrentFrontItem = 0;
        final int count = adapter.getItemCount();
        if (count > 0) {
            setChildrenDrawingOrderEnabled(true);
            if (mBackgroundView == null) {
                mBackgroundView = new FrameLayout(getContext());
            } else if (mBackgroundView.getParent() != null) {
                ViewGroup parent = (ViewGroup) mBackgroundView.getParent();
                parent.removeView(mBackgroundView);
            }

            // Adapter positions are added in reverse, so child 0 holds the last adapter item; the
            // background is added after them and sits at the final index.
            for (int i = count-1; i > -1; i--) {
                final View view = adapter.createView(this, i);
                addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            addView(mBackgroundView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            startIfNecessary();
        } else {
            setChildrenDrawingOrderEnabled(false);
        }
    }

    public void setRotatingInterval(int interval) {
        mRotatingInterval = interval;
        if (interval <= 0) {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        } else {
            if (mHandler == null) {
                // The Handler binds to the calling thread's Looper and delivers its messages to
                // handleMessage.
                mHandler = new Handler(this);
            }
        }
        // Restarts the timer with the new interval when children exist.
        startIfNecessary();
    }

    public interface RotatingFrameViewAdapter {
        int getItemCount();
        View createView(ViewGroup parent, int position);
    }
}
