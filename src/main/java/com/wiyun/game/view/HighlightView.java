package com.wiyun.game.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * A crop box over the image of a crop view: cropRect in the image's coordinates, drawRect where
 * it shows in the view, through matrix (the view's image matrix). Focused, it dims the image
 * around it and can be moved, or grown from an edge.
 */
public class HighlightView {
	public enum ModifyMode {
		None, Move, Grow
	}

	// what getHit finds under a point: nothing, an edge (the bits may combine), or the inside
	public static final int GROW_NONE = 1;
	public static final int GROW_LEFT_EDGE = 2;
	public static final int GROW_RIGHT_EDGE = 4;
	public static final int GROW_TOP_EDGE = 8;
	public static final int GROW_BOTTOM_EDGE = 16;
	public static final int MOVE = 32;

	// how near an edge a touch must be to grab it, in pixels
	private static final float EDGE_SLOP = 20F;

	// the smallest box, in pixels of the image
	private static final float MIN_SIZE = 25F;

	public Rect drawRect;
	public RectF cropRect;
	public Matrix matrix;
	public boolean focused;

	private View view;
	private RectF imageRect;
	private boolean maintainAspectRatio;
	private float aspectRatio;
	private boolean hidden;
	private ModifyMode mode = ModifyMode.None;

	private final Paint dimPaint = new Paint();
	private final Paint outlinePaint = new Paint();

	public HighlightView(View view) {
		this.view = view;
		dimPaint.setColor(0x88000000);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3F);
		outlinePaint.setAntiAlias(true);
	}

	/**
	 * Places the box at cropRect within imageRect (image coordinates), shown through m; with
	 * maintainAspectRatio it keeps cropRect's aspect as it grows.
	 */
	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
		this.matrix = new Matrix(m);
		this.imageRect = new RectF(imageRect);
		this.cropRect = cropRect;
		this.maintainAspectRatio = maintainAspectRatio;
		aspectRatio = cropRect.width() / cropRect.height();
		drawRect = computeLayout();
	}

	public void setFocus(boolean f) {
		focused = f;
	}

	public boolean hasFocus() {
		return focused;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setMode(ModifyMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			view.invalidate();
		}
	}

	/**
	 * Places drawRect anew after cropRect or matrix changed.
	 */
	public void invalidate() {
		drawRect = computeLayout();
	}

	private Rect computeLayout() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right),
				Math.round(r.bottom));
	}

	/**
	 * The box in the image's pixels.
	 */
	public Rect getCropRect() {
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right,
				(int) cropRect.bottom);
	}

	/**
	 * What lies under the point (view coordinates): GROW_NONE, edge bits, or MOVE inside.
	 */
	public int getHit(float x, float y) {
		Rect r = computeLayout();
		int hit = GROW_NONE;
		boolean withinY = y >= r.top - EDGE_SLOP && y < r.bottom + EDGE_SLOP;
		boolean withinX = x >= r.left - EDGE_SLOP && x < r.right + EDGE_SLOP;
		if (withinY && Math.abs(r.left - x) < EDGE_SLOP) {
			hit |= GROW_LEFT_EDGE;
		}
		if (withinY && Math.abs(r.right - x) < EDGE_SLOP) {
			hit |= GROW_RIGHT_EDGE;
		}
		if (withinX && Math.abs(r.top - y) < EDGE_SLOP) {
			hit |= GROW_TOP_EDGE;
		}
		if (withinX && Math.abs(r.bottom - y) < EDGE_SLOP) {
			hit |= GROW_BOTTOM_EDGE;
		}
		if (hit != GROW_NONE) {
			hit &= ~GROW_NONE;
		} else if (r.contains((int) x, (int) y)) {
			hit = MOVE;
		}
		return hit;
	}

	/**
	 * A drag by dx, dy (view pixels) of what getHit found: moves the box, or grows it from the
	 * edge, on both sides alike.
	 */
	public void handleMotion(int edge, float dx, float dy) {
		if (edge == GROW_NONE) {
			return;
		}
		Rect r = computeLayout();
		// view pixels to image pixels
		float xDelta = dx * (cropRect.width() / r.width());
		float yDelta = dy * (cropRect.height() / r.height());
		if (edge == MOVE) {
			cropRect.offset(xDelta, yDelta);
			cropRect.offset(Math.max(0, imageRect.left - cropRect.left),
					Math.max(0, imageRect.top - cropRect.top));
			cropRect.offset(Math.min(0, imageRect.right - cropRect.right),
					Math.min(0, imageRect.bottom - cropRect.bottom));
		} else {
			if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
				xDelta = 0;
			} else if ((edge & GROW_LEFT_EDGE) != 0) {
				xDelta = -xDelta;
			}
			if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
				yDelta = 0;
			} else if ((edge & GROW_TOP_EDGE) != 0) {
				yDelta = -yDelta;
			}
			growBy(xDelta, yDelta);
		}
		invalidate();
		view.invalidate();
	}

	private void growBy(float dx, float dy) {
		if (maintainAspectRatio) {
			if (dx != 0) {
				dy = dx / aspectRatio;
			} else {
				dx = dy * aspectRatio;
			}
		}
		// no wider or higher than the image
		float scale = 1;
		if (cropRect.width() + 2 * dx > imageRect.width()) {
			scale = Math.min(scale, (imageRect.width() - cropRect.width()) / (2 * dx));
		}
		if (cropRect.height() + 2 * dy > imageRect.height()) {
			scale = Math.min(scale, (imageRect.height() - cropRect.height()) / (2 * dy));
		}
		// no smaller than MIN_SIZE
		if (cropRect.width() + 2 * dx < MIN_SIZE) {
			scale = Math.min(scale, (MIN_SIZE - cropRect.width()) / (2 * dx));
		}
		if (cropRect.height() + 2 * dy < MIN_SIZE) {
			scale = Math.min(scale, (MIN_SIZE - cropRect.height()) / (2 * dy));
		}
		RectF r = new RectF(cropRect);
		r.inset(-dx * scale, -dy * scale);
		// kept inside the image
		r.offset(Math.max(0, imageRect.left - r.left), Math.max(0, imageRect.top - r.top));
		r.offset(Math.min(0, imageRect.right - r.right), Math.min(0, imageRect.bottom - r.bottom));
		cropRect.set(r);
	}

	public void draw(Canvas canvas) {
		if (hidden) {
			return;
		}
		if (focused) {
			// the image around the box is dimmed
			Rect v = new Rect();
			view.getDrawingRect(v);
			canvas.drawRect(v.left, v.top, v.right, drawRect.top, dimPaint);
			canvas.drawRect(v.left, drawRect.bottom, v.right, v.bottom, dimPaint);
			canvas.drawRect(v.left, drawRect.top, drawRect.left, drawRect.bottom, dimPaint);
			canvas.drawRect(drawRect.right, drawRect.top, v.right, drawRect.bottom, dimPaint);
			outlinePaint.setColor(mode == ModifyMode.None ? 0xFFFF8A00 : 0xFFFFFF00);
		} else {
			outlinePaint.setColor(0xFF000000);
		}
		canvas.drawRect(drawRect, outlinePaint);
	}
}
