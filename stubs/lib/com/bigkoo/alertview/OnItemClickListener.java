/*
 * Stand-in for the AlertView library's OnItemClickListener (com.bigkoo:alertview), which no
 * registry serves here. Own code: only what the app calls.
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
	/** o 是被点击的 AlertView，position 是按钮在 others 中的下标 */
	void onItemClick(Object o, int position);
}
