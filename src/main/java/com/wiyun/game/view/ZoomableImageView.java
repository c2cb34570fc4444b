package com.wiyun.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose bitmap is fitted into the view and can then be zoomed and panned: the image
 * matrix is the fitting matrix followed by the zoom and pan.
 */
public class ZoomableImageView extends ImageView {
	// fits the bitmap into the view
	private Matrix baseMatrix = new Matrix();

	// the zoom and pan over the fitted bitmap
	private Matrix suppMatrix = new Matrix();

	private final Matrix displayMatrix = new Matrix();

	private final float[] values = new float[9];

	/** The bitmap shown; its bitmap is null while there is none */
	protected BitmapDrawable bitmapDisplayed;

	/** The view's bounds as last laid out */
	protected int viewLeft;
	protected int viewTop;
	protected int viewRight;
	protected int viewBottom;

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		bitmapDisplayed = new BitmapDrawable(context.getResources(), (Bitmap) null);
	}

	/**
	 * Shows the bitmap fitted into the view, neither zoomed nor panned.
	 */
	public void setImageBitmapResetBase(Bitmap bitmap) {
		bitmapDisplayed = new BitmapDrawable(getResources(), bitmap);
		setImageBitmap(bitmap);
		suppMatrix.reset();
		fitBitmap();
	}

	private void fitBitmap() {
		Bitmap bitmap = bitmapDisplayed.getBitmap();
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float scale = Math.min((float) getWidth() / bitmap.getWidth(),
				(float) getHeight() / bitmap.getHeight());
		baseMatrix.setScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2F,
				(getHeight() - bitmap.getHeight() * scale) / 2F);
		setImageMatrix(getImageViewMatrix());
	}

	private Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewLeft = left;
		viewTop = top;
		viewRight = right;
		viewBottom = bottom;
		fitBitmap();
	}

	/**
	 * The zoom over the fitted size: 1 is unzoomed.
	 */
	protected float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Zooms to scale about the point, in view coordinates.
	 */
	protected void zoomTo(float scale, float centerX, float centerY) {
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	/**
	 * Zooms to scale, keeping the point (in view coordinates) where it is.
	 */
	protected void zoomToCenter(float scale, float centerX, float centerY) {
		zoomTo(scale, centerX, centerY);
	}

	protected void postTranslate(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
	}

	protected void panBy(float dx, float dy) {
		postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Along each axis asked for, centres the bitmap where it is smaller than the view, and else
	 * pans it so that no gap shows at its edges.
	 */
	protected void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = bitmapDisplayed.getBitmap();
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float dx = horizontal ? offset(rect.left, rect.right, getWidth()) : 0;
		float dy = vertical ? offset(rect.top, rect.bottom, getHeight()) : 0;
		postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	private static float offset(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2F - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}
}
