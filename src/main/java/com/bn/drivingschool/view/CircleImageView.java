/*
 * ImageView that draws its image clipped to the largest centred circle, adds an optional stroked
 * border, and can load its image from a URL. setImageUrl records the URL, downloads and decodes
 * the image on a new thread, and posts the bitmap to the main looper. The posted task applies the
 * bitmap only if that URL is still the latest one set. A failed load is printed and leaves the
 * current image in place.
 */
package com.bn.drivingschool.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 圆形图片控件：图片裁成圆形并带边框，setImageUrl 在后台线程下载图片后显示
 */
public class CircleImageView extends ImageView {
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mClipPath = new Path();
	private int mBorderWidth = 0;
	/**
	 * The latest URL requested. It is written on the main thread and compared in the posted
	 * Runnable, which also runs there.
	 */
	private String mImageUrl;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// CENTER_CROP fills the bounding square, so the circular clip leaves no empty edges.
		setScaleType(ScaleType.CENTER_CROP);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.WHITE);
	}

	public void setBorderColor(int borderColor) {
		mBorderPaint.setColor(borderColor);
		invalidate();
	}

	public void setBorderWidth(int borderWidth) {
		mBorderWidth = borderWidth;
		mBorderPaint.setStrokeWidth(borderWidth);
		invalidate();
	}

	/** 在后台线程下载该地址的图片，下载完成后在主线程显示 */
	public void setImageUrl(final String url) {
		mImageUrl = url;
		// An empty URL still replaces mImageUrl, so a download for an older URL that is still
		// running is ignored when it finishes.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Five seconds to connect. No read timeout is set.
					conn.setConnectTimeout(5000);
					InputStream is = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 只显示最后一次设置的地址的图片
							if (bitmap != null && url.equals(mImageUrl)) {
								setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, a 100 by 80 view gives a radius of 40, centred at (50, 40).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		mClipPath.reset();
		mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		// save and restore limit the clip to the image, so the border drawn afterwards is not cut
		// by it.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			// The stroke is centred on the circle, so taking half the width off the radius keeps
			// the whole border inside the image circle. For example, width 4 with radius 40 draws
			// at 38 and covers 36 to 40.
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
