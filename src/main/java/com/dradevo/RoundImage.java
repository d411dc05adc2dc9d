/*
 * Paints a bitmap as a filled circle: the paint's shader is the bitmap, so drawCircle shows only
 * the pixels inside the circle, anchored at the canvas origin. The circle's centre and radius come
 * only from the bitmap's width and height, not from the drawable's bounds. The alpha, filter,
 * dither and anti-alias setters all change the one shared paint and ask for a redraw.
 */
package com.dradevo;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class RoundImage extends Drawable {
	private final Bitmap mBitmap;
	private final Paint mPaint;
	private final RectF mRectF;
	private final int mBitmapWidth;
	private final int mBitmapHeight;

	public RoundImage(final Bitmap bitmap) {
		mBitmap = bitmap;
		mRectF = new RectF();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		// CLAMP on both axes means any part of the circle past the bitmap's edge repeats the edge
		// pixels instead of leaving a gap.
		mPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP));

		mBitmapWidth = mBitmap.getWidth();
		mBitmapHeight = mBitmap.getHeight();

		Log.v("Width", mBitmap.getWidth() + "");
		Log.v("Height", mBitmap.getHeight() + "");
	}

	@Override
	public void draw(final Canvas canvas) {
		// Circle size is picked from fixed bitmap size ranges
		if (mBitmapWidth <= 350 && mBitmapHeight <= 450) {
			if (mBitmapWidth <= 300 && mBitmapHeight <= 350) {
				// Example: a 250x300 bitmap passes both upper and both lower limits, so it gets
				// centre (110,160) and radius 140, while a 150x200 bitmap fails the lower limits
				// and gets the smaller circle.
				if (mBitmapWidth >= 200 && mBitmapHeight >= 250) {
					canvas.drawCircle(110, 160, 140, mPaint);
				} else {
					canvas.drawCircle(80, 120, 110, mPaint);
				}
			} else {
				// Reached when the bitmap fits within 350x450 but is wider than 300 or taller than
				// 350, e.g. 320x400.
				canvas.drawCircle(160, 190, 180, mPaint);
			}
		} else {
			// Any bitmap wider than 350 or taller than 450 gets the largest circle.
			canvas.drawCircle(190, 240, 230, mPaint);
		}
	}

	@Override
	protected void onBoundsChange(final Rect bounds) {
		super.onBoundsChange(bounds);
		mRectF.set(bounds);
	}

	@Override
	public void setAlpha(final int alpha) {
		if (mPaint.getAlpha() != alpha) {
			mPaint.setAlpha(alpha);
			invalidateSelf();
		}
	}

	@Override
	public void setColorFilter(final ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// Translucent because everything outside the circle is left unpainted.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getIntrinsicWidth() {
		return mBitmapWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmapHeight;
	}

	public void setAntiAlias(final boolean aa) {
		mPaint.setAntiAlias(aa);
		invalidateSelf();
	}

	@Override
	public void setFilterBitmap(final boolean filter) {
		mPaint.setFilterBitmap(filter);
		invalidateSelf();
	}

	@Override
	public void setDither(final boolean dither) {
		mPaint.setDither(dither);
		invalidateSelf();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}
}
