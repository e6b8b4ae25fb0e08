/*
 * Dialog for busy states. The static show builds the content in code, with a spinner and the
 * message side by side, applies the cancel settings, shows the dialog and returns it so the caller
 * can dismiss it.
 */
package com.bn.drivingschool.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载对话框：一个转圈的进度条和一行提示文字
 */
public class LoadingDialogProgress extends Dialog {

	public LoadingDialogProgress(Context context) {
		super(context);
	}

	/** 创建并显示加载对话框 */
	public static LoadingDialogProgress show(Context context, CharSequence message, boolean cancelable,
			OnCancelListener cancelListener) {
		LoadingDialogProgress dialog = new LoadingDialogProgress(context);
		// Must come before setContentView, which is why it is the first step after construction.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// 16 density-independent pixels converted to pixels, for example 32 at density 2. Used
		// around the layout and between the spinner and the text.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setPadding(padding, 0, 0, 0);
		layout.addView(text);
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		// A null listener is accepted, and then nothing extra runs on cancel.
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
