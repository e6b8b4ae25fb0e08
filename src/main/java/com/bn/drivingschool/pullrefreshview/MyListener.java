/*
 * Answers a pull-to-refresh by posting a delayed message to a new Handler, which calls
 * refreshFinish(0) on the same layout one second later.
 */
package com.bn.drivingschool.pullrefreshview;

import android.os.Handler;
import android.os.Message;

public class MyListener implements PullToRefreshLayout.OnRefreshListener {

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 1000);
	}

}
