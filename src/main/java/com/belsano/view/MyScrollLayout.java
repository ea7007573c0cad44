/*
 * Children sit at x = index × width, and the view scrolls to mCurScreen × width. A sideways move
 * past the touch slop is taken from the children, and release decides the page. Only snapToScreen
 * changes mCurScreen and calls the listener, and only when the page really changes.
 */
package com.belsano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lays its children out side by side as pages of its own width. A horizontal swipe of more than a
 * quarter of the width moves one page and reports the new page index.
 */
public class MyScrollLayout extends ViewGroup {

	public interface OnViewChangeListener {
		public void onViewChange(int view);
	}

	private OnViewChangeListener mListener;
	private int mCurScreen = 0;
	private float mDownX;
	private final int mTouchSlop;

	public MyScrollLayout(Context context) {
		this(context, null);
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnViewChangeLintener(OnViewChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// This is re-applied on every layout so the current page stays in view after a size
		// change.
		scrollTo(mCurScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		}
		// Only a move past the slop is taken from the children, so taps still reach them. The down
		// position is recorded here because a child may consume the down event.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			int page = mCurScreen;
			// The threshold is a quarter of the width. On a 480-pixel view, a leftward swipe of
			// more than 120 moves to the next page, and never past the last child.
			if (dx < -getWidth() / 4f && page < getChildCount() - 1) {
				page++;
			} else if (dx > getWidth() / 4f && page > 0) {
				page--;
			}
			snapToScreen(page);
			break;
		}
		return true;
	}

	private void snapToScreen(int page) {
		scrollTo(page * getWidth(), 0);
		if (page != mCurScreen) {
			mCurScreen = page;
			if (mListener != null) {
				mListener.onViewChange(page);
			}
		}
	}
}
