/*
 * Frame layout that adds its own header text and drags its Pullable child downward when the child
 * reports that it is at its top. dispatchTouchEvent tracks the finger, and half the drag distance
 * becomes the child's translation. Releasing past refreshDist holds the child at that distance,
 * sets isRefreshing and calls the listener. While isRefreshing is set, every touch passes straight
 * through, so refreshFinish must be called to clear the flag and move the child back.
 */
package com.bn.drivingschool.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新布局：内容控件(实现 Pullable)到顶时向下拉，拉过刷新距离后松手即回调
 * OnRefreshListener.onRefresh，刷新完成后调用 refreshFinish 收回。
 */
public class PullToRefreshLayout extends FrameLayout {
	private OnRefreshListener mListener;
	private TextView headView;
	/**
	 * Found on first use and cached. The header added in the constructor is a plain TextView, so
	 * it is never picked.
	 */
	private View pullableView;
	private boolean isRefreshing = false;
	private float downY;
	private float pullDownY;
	/**
	 * Sixty density-independent pixels converted to pixels, for example 120 at density 2. It is
	 * both the header height and the release threshold.
	 */
	private float refreshDist;

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshDist = 60 * context.getResources().getDisplayMetrics().density;
		headView = new TextView(context);
		headView.setGravity(Gravity.CENTER);
		headView.setHeight((int) refreshDist);
		headView.setText("下拉刷新");
		headView.setVisibility(INVISIBLE);
		addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	private View getPullableView() {
		if (pullableView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof Pullable) {
					// The loop has no break, so with several Pullable children the last one wins.
					pullableView = getChildAt(i);
				}
			}
		}
		return pullableView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View content = getPullableView();
		if (content == null || isRefreshing) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullDownY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a pull has begun, pullDownY > 0 keeps the gesture going even if canPullDown
			// would now return false.
			if (pullDownY > 0 || ((Pullable) content).canPullDown()) {
				boolean started = pullDownY > 0;
				// Halved to give resistance: a finger 300 px below downY gives 150. Moving above
				// downY clamps the value to 0, and the event then goes to the child again.
				pullDownY = Math.max(0, (ev.getY() - downY) / 2);
				content.setTranslationY(pullDownY);
				headView.setVisibility(pullDownY > 0 ? VISIBLE : INVISIBLE);
				headView.setText(pullDownY >= refreshDist ? "松开刷新" : "下拉刷新");
				if (pullDownY > 0) {
					// The child has already received DOWN and perhaps some MOVE events. It gets
					// one CANCEL copy when the pull starts, which stops it from scrolling or
					// clicking. Later MOVE events are consumed here and never reach it.
					if (!started) {
						// 开始下拉后，内容控件不再处理这次触摸
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(cancel);
						cancel.recycle();
					}
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL is treated like a release, so an interrupted pull past the threshold still
			// starts a refresh.
			if (pullDownY > 0) {
				if (pullDownY >= refreshDist) {
					isRefreshing = true;
					content.setTranslationY(refreshDist);
					headView.setText("正在刷新...");
					if (mListener != null) {
						mListener.onRefresh(this);
					}
				} else {
					content.setTranslationY(0);
					headView.setVisibility(INVISIBLE);
				}
				// Reset so that the next gesture starts from scratch.
				pullDownY = 0;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 刷新结束，收回内容控件 */
	public void refreshFinish(int refreshResult) {
		// Clearing the flag lets dispatchTouchEvent handle pulls again.
		isRefreshing = false;
		headView.setText("下拉刷新");
		headView.setVisibility(INVISIBLE);
		if (getPullableView() != null) {
			getPullableView().setTranslationY(0);
		}
	}
}
