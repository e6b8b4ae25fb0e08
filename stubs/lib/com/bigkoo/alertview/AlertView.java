/*
 * Stand-in for the AlertView library (com.bigkoo:alertview), which no registry serves here.
 * Own code, a small working replacement: a real dialog with the title, the message and one
 * button per entry of "others"; a click closes it and calls onItemClick(this AlertView, index).
 * The app passes null for "cancel" and "destructive", so they are not shown.
 */
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {

	public enum Style {
		Alert
	}

	private final Dialog dialog;

	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, final OnItemClickListener onItemClickListener) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		if (title != null) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(18);
			titleView.setTypeface(Typeface.DEFAULT_BOLD);
			layout.addView(titleView);
		}
		if (msg != null) {
			TextView msgView = new TextView(context);
			msgView.setText(msg);
			msgView.setPadding(0, padding / 2, 0, padding / 2);
			layout.addView(msgView);
		}
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		if (others != null) {
			for (int i = 0; i < others.length; i++) {
				final int position = i;
				Button button = new Button(context);
				button.setText(others[i]);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (onItemClickListener != null) {
							onItemClickListener.onItemClick(AlertView.this, position);
						}
					}
				});
				buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		layout.addView(buttons);
		dialog.setContentView(layout);
	}

	public void show() {
		dialog.show();
	}
}
