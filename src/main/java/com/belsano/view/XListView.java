/*
 * Header and footer are added once in init. The header's content height follows the finger during
 * a drag and settles at 0, or at its natural height mHeaderHeight while refreshing.
 * mPullRefreshing and mPullLoading block repeat callbacks until the host calls stopRefresh or
 * stopLoadMore, which also reset the views. mLastY carries the previous raw Y between moves, and
 * -1 means none is tracked.
 */
package com.belsano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsano.R;

/**
 * A ListView with a pull-to-refresh header, always row 0, and a load-more footer. Pulling the
 * header down past its height and letting go calls onRefresh; tapping the footer, or pulling up at
 * the end of the list, calls onLoadMore. The footer shows only while pull-load is enabled.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Pull distance is divided by this, so a 90-pixel finger move grows the header by 50 pixels.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private float mLastY = -1;
	private int mPullUp = 0;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View header = inflate(context, R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		// The natural height is read from the layout params before they are zeroed. It is the
		// threshold for both refresh and load-more.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		setHeaderHeight(0);
		addHeaderView(header, null, false);

		View footer = inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			mPullLoading = false;
		}
		resetFooter();
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		resetFooter();
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	private void resetFooter() {
		mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Negative heights, as an upward drag can produce, are clamped to 0.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// This stops a second onLoadMore while one is running or while loading is disabled. The
		// flag clears only in stopLoadMore or setPullLoadEnable(false).
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		resetFooter();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With nothing tracked, the first event seen seeds the position, so its delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only at the top, with refresh enabled and idle, and either pulling down or with the
			// header already open, does a move resize the header and get consumed. Pushing up
			// shrinks an open header.
			if (getFirstVisiblePosition() == 0 && mEnablePullRefresh && !mPullRefreshing
					&& (deltaY > 0 || mHeaderContent.getLayoutParams().height > 0)) {
				int height = mHeaderContent.getLayoutParams().height + (int) (deltaY / OFFSET_RADIO);
				setHeaderHeight(height);
				mHeaderHint.setText(height > mHeaderHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				return true;
			}
			// At the end of the list, upward movement adds up in mPullUp. Past mHeaderHeight, the
			// footer shows its ready hint.
			if (getLastVisiblePosition() == getCount() - 1 && mEnablePullLoad && deltaY < 0) {
				mPullUp -= (int) deltaY;
				if (mPullUp > mHeaderHeight) {
					mFooterHint.setText(R.string.xlistview_footer_hint_ready);
				}
			}
			break;
		default:
			// Any other action, such as up or cancel, ends the gesture. A header pulled past
			// mHeaderHeight starts a refresh and snaps to exactly mHeaderHeight; otherwise an idle
			// header collapses.
			mLastY = -1;
			if (mHeaderContent.getLayoutParams().height > mHeaderHeight && mEnablePullRefresh
					&& !mPullRefreshing) {
				mPullRefreshing = true;
				mHeaderProgress.setVisibility(View.VISIBLE);
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				setHeaderHeight(mHeaderHeight);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			// A pull-up longer than the header height starts a load on release, which
			// startLoadMore still refuses when loading is disabled or already running.
			if (mPullUp > mHeaderHeight) {
				startLoadMore();
			}
			mPullUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
