/*
 * Shows a zoomable image with a list of highlight overlays drawn on top and routes touches to
 * them. Whenever the image pans, zooms or is laid out, each highlight's matrix is moved or reset
 * to the image matrix so the overlays stay on the image. Touches depend on the hosting CropImage,
 * which must be the view's context: while it is busy, touches go unhandled. While it is waiting
 * for a pick, moving the finger only shifts focus, and lifting it selects the focused highlight.
 * Otherwise a press grabs a highlight handle, moves drag or resize it, and lifting zooms to it.
 */
package com.wiyun.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.wiyun.game.view.HighlightView;
import com.wiyun.game.view.HighlightView.ModifyMode;
import com.wiyun.game.view.ZoomableImageView;

import java.util.ArrayList;
import java.util.ListIterator;

class CropImageView extends ZoomableImageView {

	/**
	 * Holds HighlightView objects; list order decides draw order, and hit tests stop at the first
	 * match.
	 */
	ArrayList highlights = new ArrayList();

	private Context context;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	/**
	 * The highlight being dragged between a press and its release, or null when the press hit
	 * nothing.
	 */
	private HighlightView focusedHighlight = null;

	/**
	 * Hit code from getHit at the press, passed to handleMotion on every move.
	 */
	private int activeHandle;

	/**
	 * Position of the previous touch event, so each move passes only the delta since then.
	 */
	private float lastTouchX;

	private float lastTouchY;

	/**
	 * Called on press and move while picking, so focus follows the finger.
	 */
	private void updateFocus(MotionEvent event) {
		// Clear the focus of every highlight, then focus the first one under the touch point
		for (int i = 0; i < highlights.size(); i++) {
			final HighlightView highlight = ((HighlightView) highlights.get(i));
			highlight.setFocus(false);
			highlight.invalidate();
		}

		for (int i = 0; i < highlights.size(); i++) {
			final HighlightView highlight = ((HighlightView) highlights.get(i));
			// A hit other than GROW_NONE counts as a touch on this highlight.
			final int edge = highlight.getHit(event.getX(), event.getY());
			if (edge != HighlightView.GROW_NONE) {
				if(!highlight.hasFocus()) {
					highlight.setFocus(true);
					highlight.invalidate();
				}

				// Stopping here leaves later overlapping highlights unfocused.
				break;
			}
		}

		invalidate();
	}

	/**
	 * Pans just enough to bring an off-screen edge back in. For example, if drawRect.left is 20
	 * left of viewLeft, panDeltaX1 is 20 and the view pans by +20. If only the right edge
	 * overshoots viewRight by 15, panDeltaX2 is -15. When both sides overshoot, the left or top
	 * correction wins.
	 */
	private void keepInBounds(HighlightView highlight) {
		Rect r = highlight.drawRect;
		int panDeltaX1 = Math.max(0, viewLeft - r.left);
		int panDeltaX2 = Math.min(0, viewRight - r.right);

		int panDeltaY1 = Math.max(0, viewTop - r.top);
		int panDeltaY2 = Math.min(0, viewBottom - r.bottom);

		int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
		int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;

		if (panDeltaX != 0 || panDeltaY != 0) {
			panBy(panDeltaX, panDeltaY);
		}
	}

	private void zoomToHighlight(HighlightView highlight) {
		final Rect r = highlight.drawRect;
		final float width = r.width();
		final float height = r.height();

		final float w = getWidth();
		final float h = getHeight();

		// Target scale makes the highlight fill 60% of the view along its tighter axis, never
		// below 1. For example, a 480x800 view with a 240x200 rect at scale 1 gives min(1.2, 2.4)
		// = 1.2.
		float scale = Math.max(1.0F, Math.min(w / width * 0.6F, h / height * 0.6F) * getScale());

		float oldScale = getScale();

		// only zoom when the scale changes by more than 10%
		if (Math.abs(scale - oldScale) / scale > 0.1) {
			float points[] = new float[2];
			points[0] = highlight.cropRect.centerX();
			points[1] = highlight.cropRect.centerY();

			// Maps the crop center from image coordinates to view coordinates, which zoomToCenter
			// expects.
			getImageMatrix().mapPoints(points);

			zoomToCenter(scale, points[0], points[1]);
		}

		keepInBounds(highlight);
	}

	@Override
	protected final void postTranslate(float dx, float dy) {
		super.postTranslate(dx, dy);
		for (int i = 0; i < highlights.size(); i++) {
			final HighlightView hv = ((HighlightView) highlights.get(i));
			hv.matrix.postTranslate(dx, dy);
			hv.invalidate();
		}
	}

	@Override
	protected final void zoomTo(float scale, float centerX, float centerY) {
		super.zoomTo(scale, centerX, centerY);
		for (ListIterator it = highlights.listIterator(); it.hasNext();) {
			final HighlightView hv = ((HighlightView) it.next());
			// Copies the new image matrix, replacing the highlight's own translations.
			hv.matrix.set(getImageMatrix());
			hv.invalidate();
		}
	}

	public void addHighlight(HighlightView hv) {
		highlights.add(hv);

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        for (int i = 0; i < highlights.size(); i++) {
            ((HighlightView) highlights.get(i)).draw(canvas);
        }
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Skipped until a bitmap is shown, since the image matrix means nothing before then.
		if (bitmapDisplayed.getBitmap() != null) {
            for (ListIterator it = highlights.listIterator(); it.hasNext();) {
                final HighlightView hv = ((HighlightView) it.next());
                hv.matrix.set(getImageMatrix());
                hv.invalidate();

                if (hv.focused) {
                    zoomToHighlight(hv);
                }
            }
        }
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed.
        if (((CropImage) context).busy) {
            return false;
        }

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (((CropImage) context).waitingToPick) {
				updateFocus(event);
			} else {
				for (int i = 0; i < highlights.size(); i++) {
					final HighlightView hv = ((HighlightView) highlights.get(i));
					final int edge = hv.getHit(event.getX(), event.getY());
					if (edge != HighlightView.GROW_NONE) {
						// Only the first highlight hit, in list order, is grabbed.
						activeHandle = edge;
						focusedHighlight = hv;
						lastTouchX = event.getX();
						lastTouchY = event.getY();
						// A MOVE hit moves the whole highlight; any other hit resizes it.
						focusedHighlight.setMode((edge == HighlightView.MOVE) ? ModifyMode.Move : ModifyMode.Grow);
						break;
					}
				}
			}

			break;

		case MotionEvent.ACTION_UP:
			if (((CropImage) context).waitingToPick) {
				for (int i = 0; i < highlights.size(); i++) {
					final HighlightView hv = ((HighlightView) highlights.get(i));
					if (hv.hasFocus()) {
						((CropImage) context).selectedHighlight = hv;
						for (int j = 0; j < highlights.size(); j++) {
							if (j == i) {
								continue;
							}
							((HighlightView) highlights.get(j)).setHidden(true);
						}
						zoomToHighlight(hv);
						((CropImage) context).waitingToPick = false;
						// Returns early, so the centering below is skipped for this release.
						return true;
					}
				}
			} else if (focusedHighlight != null) {
				zoomToHighlight(focusedHighlight);
				focusedHighlight.setMode(ModifyMode.None);
			}

			// Clears drag state so a later move without a press does nothing.
			focusedHighlight = null;

			break;

		case MotionEvent.ACTION_MOVE:
			if (((CropImage) context).waitingToPick) {
				updateFocus(event);
			} else if (focusedHighlight != null) {
				focusedHighlight.handleMotion(activeHandle, event.getX()
						- lastTouchX, event.getY()
						- lastTouchY);
				lastTouchX = event.getX();
				lastTouchY = event.getY();

				// Pans the view so the dragged highlight stays visible.
				keepInBounds(focusedHighlight);
			}

			break;


		}

		// Runs after either branch above. It always recenters on release, but while moving only
		// when the image is unzoomed at scale 1.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			center(true, true);
			break;

		case MotionEvent.ACTION_MOVE:
			if (getScale() == 1.0F) {
				center(true, true);
			}
			break;

		}

		return true;
	}
}
