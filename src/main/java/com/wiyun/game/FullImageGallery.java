/*
 * Shows the screenshots passed in the intent full screen, one panel per workspace screen, starting
 * at the "start" index. Each panel is stored in panelViews under the same key that
 * Utils.getCachedImage uses for its URL. After onCreate has built the views, onPostCreate fills
 * each panel from the bitmaps cache. A receiver for the image-downloaded broadcast stays
 * registered until onDestroy. The footer with the back, prev and next buttons is driven by
 * GalleryHandler messages: message 1 is re-armed 3000 ms after each touch, and message 2 is sent
 * when a touch arrives while the footer is hidden.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.wiyun.game.widget.CellLayout;
import com.wiyun.game.widget.Workspace;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class FullImageGallery extends Activity implements View.OnClickListener,
		View.OnLongClickListener, Animation.AnimationListener {
	/**
	 * Built with this activity. Message 1 is always scheduled 3000 ms ahead after first removing
	 * any pending one, so only one timer runs at a time.
	 */
	private Handler handler = new GalleryHandler(this);

	private List screenshots;

	private Workspace workspace;

	private int startIndex;

	View footer;
	/**
	 * Becomes true in initViews and again when fadeInAnimation ends. dispatchTouchEvent reads it
	 * to choose between just restarting the timer and also sending message 2.
	 */
	boolean footerShown;

	Animation fadeOutAnimation;
	Animation fadeInAnimation;

	/**
	 * panelViews maps a screenshot's cache key to its panel view. bitmaps is the image cache read
	 * through Utils.getCachedImage, and onDestroy recycles what it holds.
	 */
	Map panelViews;
	Map bitmaps;

	private BroadcastReceiver downloadReceiver = new GalleryImageReceiver(this);

	@SuppressWarnings("unchecked")
	private void initViews() {
		workspace = (Workspace) findViewById(ResourceHelper.getId("wy_workspace"));
		footer = findViewById(ResourceHelper.getId("wy_ll_footer"));

		footerShown = true;
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 3000);

		// one workspace screen per screenshot
		for (int i = 0, c = screenshots.size(); i < c - 1; i++)
			workspace.addScreen();
		LayoutInflater inflater = LayoutInflater.from(this);
		// The loop above adds size − 1 screens. This loop then reads screenshots.get(i) for every
		// screen the workspace reports, so that count must not exceed the list size.
		for (int i = 0, c = workspace.getScreenCount(); i < c; i++) {
			View v = inflater.inflate(ResourceHelper.getLayout("wy_view_full_image_panel"), null);
			CellLayout cl = workspace.getScreen(i);
			cl.setOnLongClickListener(this);
			cl.addView(v);
			com.wiyun.game.model.entity.Screenshot scr = (com.wiyun.game.model.entity.Screenshot) screenshots
					.get(i);
			v.setTag(scr);
			// The key depends only on the URL, so two screenshots with the same URL share one key,
			// and only the later panel stays in the map.
			panelViews.put(Utils.buildKey("bscr_", scr.getUrl()), v);
		}
		workspace.setCurrentScreen(startIndex);

		((Button) findViewById(ResourceHelper.getId("wy_b_back"))).setOnClickListener(this);
		Button prevButton = (Button) findViewById(ResourceHelper.getId("wy_b_prev"));
		prevButton.setOnClickListener(this);
		Button nextButton = (Button) findViewById(ResourceHelper.getId("wy_b_next"));
		nextButton.setOnClickListener(this);

		// With zero or one screenshot there is nothing to page to, so both paging buttons are
		// hidden but keep their space.
		if (screenshots.size() <= 1) {
			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every finger-down restarts the 3000 ms timer. When the footer is hidden, the touch also
		// stops any footer animation, drops a pending message 2 and sends a new one at once. The
		// event is still passed to super, so the workspace gets the touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (!footerShown) {
				footer.clearAnimation();
				handler.removeMessages(2);

				handler.removeMessages(1);
				handler.sendEmptyMessage(2);
				handler.sendEmptyMessageDelayed(1, 3000);
			} else {
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 3000);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Only fadeInAnimation has this listener, so the footer counts as shown only once the fade-in
	 * has finished.
	 */
	public void onAnimationEnd(Animation animation) {
		footerShown = true;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceHelper.getId("wy_b_back")) {
			finish();
			return;
		} else if (id == ResourceHelper.getId("wy_b_prev")) {
			// The scroll methods return false when there is no screen in that direction, which is
			// reported with a toast instead.
			if (!workspace.scrollToPrevious(false)) {
				Toast.makeText(this, ResourceHelper.getStringId("wy_toast_already_first"), Toast.LENGTH_SHORT)
						.show();
			}
		} else if (id == ResourceHelper.getId("wy_b_next")) {
			if (!workspace.scrollToNext(false)) {
				Toast.makeText(this, ResourceHelper.getStringId("wy_toast_already_last"), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceHelper.getLayout("wy_activity_full_image_gallery"));

		Intent intent = getIntent();
		screenshots = (List) intent.getSerializableExtra("screenshots");
		// Defaults to 0, the first screenshot, when the extra is absent.
		startIndex = intent.getIntExtra("start", 0);

		panelViews = new HashMap();
		bitmaps = new HashMap();

		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setDuration(300);
		// Fill-after keeps the end alpha, so the footer stays invisible after the fade-out, or
		// opaque after the fade-in, instead of snapping back.
		fadeOutAnimation.setFillAfter(true);

		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(300);
		fadeInAnimation.setFillAfter(true);
		fadeInAnimation.setAnimationListener(this);

		IntentFilter filter = new IntentFilter(
				"com.wiyun.game.IMAGE_DOWNLOADED");
		registerReceiver(downloadReceiver, filter);

		initViews();
	}

	protected void onDestroy() {
		workspace.release();
		fadeInAnimation = null;
		fadeOutAnimation = null;
		unregisterReceiver(downloadReceiver);

		WiGame.onGalleryDestroyed();

		// Null and already recycled entries are skipped, so a bitmap is never recycled twice.
		for (Iterator i = bitmaps.values().iterator(); i.hasNext();) {
			Bitmap bmp = (Bitmap) i.next();
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		bitmaps.clear();
		super.onDestroy();
	}

	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		for (Iterator i = panelViews.entrySet().iterator(); i.hasNext();) {
			Entry entry = (Entry) i.next();
			View v = (View) entry.getValue();
			com.wiyun.game.model.entity.Screenshot scr = (com.wiyun.game.model.entity.Screenshot) v
					.getTag();
			ImageView iv = (ImageView) v.findViewById(ResourceHelper.getId("wy_image"));
			Bitmap bmp = Utils
					.getCachedImage(bitmaps, false, "bscr_", scr.getUrl(), scr.getUrl());
			iv.setImageBitmap(bmp);
			// The wy_panel view stays visible while no bitmap is cached for the URL and is hidden
			// once one is found.
			v.findViewById(ResourceHelper.getId("wy_panel")).setVisibility(bmp == null ? View.VISIBLE : View.GONE);
		}
	}

	public boolean onSearchRequested() {
		// Returning false means the search key does not open a search.
		return false;
	}
}
