/*
 * Circular progress view. onDraw strokes a full gray circle and, over it, a green arc that starts
 * at the top and runs clockwise for progress / max of a full turn. The setters only store the
 * value and redraw.
 */
package com.bn.drivingschool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bn.drivingschool.R;

/**
 * 圆环进度条：灰色圆环上用绿色圆弧画出 progress / max
 */
public class RoundProgressBar extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int max = 100;
	private int progress = 0;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring is a tenth of the shorter side thick, and the radius keeps a full ring width
		// inside the view. For example, a 200 px side gives width 20 and radius 80.
		float ringWidth = Math.min(getWidth(), getHeight()) / 10f;
		float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		mPaint.setStrokeWidth(ringWidth);
		mPaint.setColor(getResources().getColor(R.color.gray_line));
		canvas.drawCircle(cx, cy, radius, mPaint);
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		mPaint.setColor(getResources().getColor(R.color.green_base));
		// Progress above max is capped, and a max of 0 or less draws no arc. For example, 30 of
		// 120 gives 90 degrees.
		float sweep = max > 0 ? 360f * Math.min(progress, max) / max : 0;
		// Angles start at three o'clock, so -90 starts the arc at the top.
		canvas.drawArc(mOval, -90, sweep, false, mPaint);
	}
}
