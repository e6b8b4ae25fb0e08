/*
 * ListView that tells PullToRefreshLayout whether it is scrolled to its top or bottom, and
 * triggers paging from its own scroll events. onScroll calls onLoad once the last row is on
 * screen. isLoading then blocks further calls until finishLoading is called, and
 * setHasMoreData(false) stops them altogether.
 */
package com.bn.drivingschool.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView；滑到最后一项并且还有更多数据时回调一次 OnLoadListener.onLoad，
 * 直到 finishLoading 后才会再次回调。
 */
public class PullableListView extends ListView implements Pullable, AbsListView.OnScrollListener {
	private OnLoadListener mOnLoadListener;
	private boolean hasMoreData = true;
	private boolean isLoading = false;

	public interface OnLoadListener {
		void onLoad(PullableListView pullableListView);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list listens to itself. A later setOnScrollListener call would replace this listener
		// and stop onLoad.
		setOnScrollListener(this);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	/** 是否还有更多数据可以加载 */
	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	/** 本次加载结束，之后滑到底部可以再次加载 */
	public void finishLoading() {
		isLoading = false;
	}

	@Override
	public boolean canPullDown() {
		// An empty list counts as being at the top. Otherwise the first row must be shown with its
		// top not above the top padding, so a partly scrolled first row does not allow a pull.
		return getCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0) != null
				&& getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean canPullUp() {
		return getCount() == 0 || (getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1) != null
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The last row is at least partly visible. For example, rows 15 to 19 shown out of 20
		// gives 15 + 5 = 20. An empty list never triggers a load.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& mOnLoadListener != null && hasMoreData && !isLoading) {
			// Set before onLoad is called, so scroll events during the load do not ask for the
			// same page again.
			isLoading = true;
			mOnLoadListener.onLoad(this);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
