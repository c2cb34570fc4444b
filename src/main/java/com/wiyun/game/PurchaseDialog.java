/*
 * Shows a purchase screen for one item named by the alias extra, or for a grid of all items when
 * that extra is empty, and lets the user pick a count and buy with coins or honor. onCreate binds
 * the views and subscribes to the event bus. onPostCreate requests user info and items. onResponse
 * handles each reply by event type and posts most UI work through runOnUiThread. currentItem is
 * the item that every price, count and buy step dereferences, so a reply or a grid tap must set it
 * first. A purchase in flight keeps the progress panel up and the main panel disabled until its
 * reply arrives.
 */
package com.wiyun.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.common.RequestSender;
import com.wiyun.game.event.EventListener2;
import com.wiyun.game.event.EventBus;
import com.wiyun.game.event.Event;
import com.wiyun.game.model.entity.GameResult;
import com.wiyun.game.model.entity.UserProfile;
import com.wiyun.game.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseDialog extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener,
		DialogUtils.OnDialogListener, EventListener2 {
	// for single item
	String alias;

	/**
	 * Starting count from the init_count extra, default 1. It is applied to the item loaded by
	 * alias and to each tapped grid item, and it is the seek bar's start in single-item mode.
	 */
	private int initCount;
	/**
	 * Controls whether the back button, which returns to MyBagDialog, is visible.
	 */
	private boolean fromBag;
	/**
	 * Not used on this screen except to be passed on to MyBagDialog when going back.
	 */
	private boolean showNonConsumable;

	/**
	 * Cost of the purchase in flight, fixed when buy is tapped and subtracted from the local
	 * balance on success. The currency not used is set to 0.
	 */
	private int coinCost;
	private int honorCost;

	/**
	 * Set when the recharge screen opens, so that onResume fetches the balance once on return.
	 */
	private boolean rechargePending;

	/**
	 * onDestroy casts each value to Bitmap, recycles any not yet recycled, and then clears the
	 * map.
	 */
	protected Map bitmapCache;

	List items; // items for sale
	GameResult currentItem;
	/**
	 * Grid position of the last tapped item; the grid is redrawn right after it changes.
	 */
	int selectedIndex;

	View progressPanel;
	ViewGroup mainPanel;

	ImageView singleItemImage;
	private TextView nameText;
	private TextView descText;
	private TextView countText;
	private TextView priceText;
	private TextView totalPriceText;
	private ImageView currencyIcon;
	TextView myCoinsText;
	TextView myHonorText;

	private SeekBar countSeekBar;
	private GridView itemGrid;
	private View countButtons;

	private TextView progressHint;

	/**
	 * Rebuilds the grid cells each time an image-downloaded broadcast arrives. It is registered in
	 * onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshGrid();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(WiGame.screenOrientation);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ResourceHelper.getLayout("wy_activity_purchase_dialog"));

		items = new ArrayList();
		bitmapCache = new HashMap();

		Intent i = getIntent();
		alias = i.getStringExtra("alias");
		initCount = i.getIntExtra("init_count", 1);
		fromBag = i.getBooleanExtra("from_bag", false);
		showNonConsumable = i.getBooleanExtra("show_non_consumable", false);

		IntentFilter f = new IntentFilter("com.wiyun.game.IMAGE_DOWNLOADED");
		registerReceiver(receiver, f);

		// Subscribes onResponse to API replies; onDestroy removes it again.
		EventBus.getInstance().addListener(this);

		progressPanel = findViewById(ResourceHelper.getId("wy_ll_progress_panel"));
		mainPanel = (ViewGroup) findViewById(ResourceHelper.getId("wy_ll_main_panel"));
		nameText = (TextView) findViewById(ResourceHelper.getId("wy_tv_item_name"));
		descText = (TextView) findViewById(ResourceHelper.getId("wy_tv_item_desc"));
		countText = (TextView) findViewById(ResourceHelper.getId("wy_tv_item_count"));
		priceText = (TextView) findViewById(ResourceHelper.getId("wy_tv_price"));
		totalPriceText = (TextView) findViewById(ResourceHelper
				.getId("wy_tv_total_price"));
		myCoinsText = (TextView) findViewById(ResourceHelper.getId("wy_tv_my_coins"));
		myHonorText = (TextView) findViewById(ResourceHelper.getId("wy_tv_my_honor"));
		progressHint = (TextView) findViewById(ResourceHelper
				.getId("wy_tv_progress_hint"));
		currencyIcon = (ImageView) findViewById(ResourceHelper.getId("wy_iv_currency"));
		singleItemImage = (ImageView) findViewById(ResourceHelper
				.getId("wy_iv_single_item"));

		countSeekBar = (SeekBar) findViewById(ResourceHelper
				.getId("wy_sb_item_count"));

		itemGrid = (GridView) findViewById(ResourceHelper.getId("wy_gv_items"));

		countButtons = findViewById(ResourceHelper.getId("wy_ll_count_buttons"));

		((Button) findViewById(ResourceHelper.getId("wy_b_buy")))
				.setOnClickListener(this);
		((Button) findViewById(ResourceHelper.getId("wy_b_close")))
				.setOnClickListener(this);
		Button b = ((Button) findViewById(ResourceHelper.getId("wy_b_back")));
		b.setOnClickListener(this);
		b.setVisibility(fromBag ? View.VISIBLE : View.GONE);
		b = ((Button) findViewById(ResourceHelper.getId("wy_b_recharge")));
		b.setVisibility(WiGame.isHideRecharge() ? View.GONE : View.VISIBLE);
		b.setOnClickListener(this);
		((ImageButton) findViewById(ResourceHelper.getId("wy_ib_increase")))
				.setOnClickListener(this);
		((ImageButton) findViewById(ResourceHelper.getId("wy_ib_decrease")))
				.setOnClickListener(this);

		countSeekBar.setOnSeekBarChangeListener(this);

		// Only grid mode gets an adapter and tap handler, so in single-item mode refreshGrid finds
		// a null adapter and does nothing.
		if (TextUtils.isEmpty(alias)) {
			singleItemImage.setVisibility(View.INVISIBLE);
			itemGrid.setVisibility(View.VISIBLE);

			itemGrid.setAdapter(new ItemListAdapter(this));
			itemGrid.setOnItemClickListener(this);
		} else {
			singleItemImage.setVisibility(View.VISIBLE);
			itemGrid.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Redraws every detail field from currentItem, which must be non-null. The seek bar starts at
	 * 1 in grid mode or at initCount in single-item mode. Its max is the item's max count, or 100
	 * when that is 0 or less. Count buttons show only for consumable items.
	 */
	final void updateItemViews() {
		if (TextUtils.isEmpty(alias)) {
			countSeekBar.setProgress(1);
		} else {
			countSeekBar.setProgress(initCount);
		}
		countSeekBar.setMax(currentItem.getMaxCount() > 0 ? currentItem
				.getMaxCount() : 100);

		if (currentItem.isConsumable()) {
			countButtons.setVisibility(View.VISIBLE);
		} else {
			countButtons.setVisibility(View.GONE);
		}

		// Only single-item mode draws the large image, fetched through Utils.getCachedImage with
		// the item's id and icon URL.
		if (!TextUtils.isEmpty(alias)) {
			singleItemImage.setImageBitmap(Utils.getCachedImage(null, false,
					"gii_", currentItem.getId(),
					currentItem.getIconUrl()));
		}

		nameText.setText(currentItem.getName());
		countText.setText(String.format(ResourceHelper
				.getString("wy_label_buy_count_x"), currentItem.getCount()));
		descText.setText(currentItem.getDescription());

		// The price shows in the currency paid: honor when the item has an honor price, else
		// coins; with neither the item shows as free. Example: 5 coins at count 3 shows a total of 15.
		if (currentItem.getCoins() > 0 && currentItem.getHonor() <= 0) {
			currencyIcon.setVisibility(View.VISIBLE);
			currencyIcon.setImageResource(ResourceHelper.getDrawable("wy_icon_coin"));

			priceText.setText(String.format(ResourceHelper
					.getString("wy_label_x_coins"), currentItem.getCoins()));

			totalPriceText.setText(String.format(ResourceHelper
					.getString("wy_label_total_x_coins"), currentItem.getCoins()
					* currentItem.getCount()));
		} else if (currentItem.getHonor() > 0) {
			currencyIcon.setVisibility(View.VISIBLE);
			currencyIcon.setImageResource(ResourceHelper.getDrawable("wy_icon_honor"));

			priceText.setText(String.format(ResourceHelper
					.getString("wy_label_x_honor"), currentItem.getHonor()));

			totalPriceText.setText(String.format(ResourceHelper
					.getString("wy_label_total_x_honor"), currentItem.getHonor()
					* currentItem.getCount()));
		} else {
			currencyIcon.setVisibility(View.GONE);

			priceText.setText(ResourceHelper.getString("wy_label_free"));
			totalPriceText.setText(null);
		}

		// Balances are read from the current user profile, so they show any local deduction after
		// a purchase or a refresh from event 19.
		myCoinsText.setText(String.valueOf(WiGame.getCurrentUser().getCoins()));
		myHonorText.setText(String.valueOf(WiGame.getCurrentUser()
				.getHonor()));
	}

	private void startRecharge() {
		rechargePending = true;
		WiGame.openRecharge();
	}

	/**
	 * Stores the count on currentItem and redraws only the count and total lines, using the same
	 * currency rule as updateItemViews; the unit price line is untouched. Example: honor price 2
	 * at count 4 shows a total of 8 honor.
	 */
	private void setItemCount(int count) {
		currentItem.setCount(count);
		countText.setText(String.format(ResourceHelper
				.getString("wy_label_buy_count_x"), currentItem.getCount()));
		if (currentItem.getCoins() > 0 && currentItem.getHonor() <= 0) {
			totalPriceText.setText(String.format(ResourceHelper
					.getString("wy_label_total_x_coins"), currentItem.getCoins()
					* currentItem.getCount()));
		} else if (currentItem.getHonor() > 0) {
			totalPriceText.setText(String.format(ResourceHelper
					.getString("wy_label_total_x_honor"), currentItem.getHonor()
					* currentItem.getCount()));
		} else {
			totalPriceText.setText(null);
		}
	}

	/**
	 * The adapter is null in single-item mode and after onDestroy, hence the check.
	 */
	protected final void refreshGrid() {
		final ListAdapter adapter = itemGrid.getAdapter();
		if (adapter != null) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Code calls to setProgress also land here with fromUser false, so only drags by the user
		// change the item's count.
		if (fromUser) {
			setItemCount(progress);
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public void onClick(View view) {
		final int id = view.getId();

		if (id == ResourceHelper.getId("wy_b_buy")) {
			// The decrease button or the seek bar can bring the count to 0, so that count is
			// refused here with a toast.
			if (currentItem.getCount() <= 0) {
				Toast.makeText(this,
						ResourceHelper.getStringId("wy_toast_item_count_is_zero"), Toast.LENGTH_SHORT)
						.show();

				return;
			}

			// Honor is used whenever the item has an honor price, matching the display rule. A
			// free item takes the coin path with a cost of at most 0.
			final boolean payWithHonor = (currentItem.getHonor() > 0);

			if (payWithHonor) {
				// Example: honor price 2 at count 4 gives 8. With only 5 honor the toast shows and
				// no request is sent.
				honorCost = currentItem.getCount()
						* currentItem.getHonor();
				coinCost = 0;

				if (honorCost > WiGame.getCurrentUser()
						.getHonor()) {
					Toast.makeText(this,
							ResourceHelper.getStringId("wy_toast_not_enough_honor"),
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				coinCost = currentItem.getCount()
						* currentItem.getCoins();
				honorCost = 0;

				if (coinCost > WiGame.getCurrentUser()
						.getCoins()) {
					// Too few coins opens dialog 1, which offers recharge, instead of showing a
					// toast.
					showDialog(1);
					return;
				}
			}

			// Stays up, with the main panel disabled, until event 92 reports the result.
			progressPanel.setVisibility(View.VISIBLE);

			Utils.disableViews(mainPanel);

			progressHint.setText(ResourceHelper.getStringId("wy_purchase_dialog_label_buying"));

			// The request joins alias, count and a currency letter with colons, h for honor and c
			// for coins. Example: alias sword, count 3, coin price gives sword:3:c.
			StringBuilder b = new StringBuilder();
			b.append(currentItem.getAlias())
					.append(':')
					.append(currentItem.getCount())
					.append(':').append(payWithHonor ? 'h' : 'c');

			ApiClient.buyItem(b.toString());
		} else if (id == ResourceHelper.getId("wy_b_close")) {
			finish();
		} else if (id == ResourceHelper.getId("wy_b_back")) {
			Intent i = new Intent(this, MyBagDialog.class);
			i.putExtra("show_non_consumable", showNonConsumable);
			startActivity(i);
			finish();
		} else if (id == ResourceHelper.getId("wy_b_recharge")) {
			startRecharge();
		} else if (id == ResourceHelper.getId("wy_ib_increase")) {
			// setItemCount is called directly because the setProgress that follows reports
			// fromUser false and would not update the count. Increase stops at the seek bar max;
			// decrease stops at 0.
			if (countSeekBar.getProgress() < countSeekBar.getMax()) {
				setItemCount(countSeekBar.getProgress() + 1);
				countSeekBar.setProgress(countSeekBar.getProgress() + 1);
			}
		} else if (id == ResourceHelper.getId("wy_ib_decrease")) {
			if (countSeekBar.getProgress() > 0) {
				setItemCount(countSeekBar.getProgress() - 1);
				countSeekBar.setProgress(countSeekBar.getProgress() - 1);
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// The cached /user/info entry is cleared before asking, so the balances shown do not come
		// from that cache. The reply arrives as event 19.
		RequestSender.clearCache("/user/info");
		ApiClient.getUserInfo(null);
		progressPanel.setVisibility(View.VISIBLE);
		Utils.disableViews(mainPanel);
		progressHint.setText(ResourceHelper.getStringId("wy_progress_loading"));
		// Grid mode requests the list with arguments 0 and Integer.MAX_VALUE; single-item mode
		// requests by alias. The replies are events 90 and 89.
		if (TextUtils.isEmpty(alias)) {
			ApiClient.getItems(0, Integer.MAX_VALUE);
		} else {
			ApiClient.getItem(alias);
		}
	}

	/**
	 * Makes the tapped item current with initCount as its count, then redraws the details and the
	 * grid. The previously selected item keeps whatever count it had.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		selectedIndex = position;
		currentItem = (GameResult) items.get(position);
		currentItem.setCount(initCount);
		updateItemViews();
		refreshGrid();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 1: {
			// Recharge confirms; the adjust-count button, which only closes the dialog, is offered
			// only for consumable items; otherwise 0 is passed in its place.
			dialog = DialogUtils.createAlertDialog(this,
					id,
					android.R.drawable.ic_dialog_alert,
					ResourceHelper
							.getString("wy_label_insufficient_balance"),
					ResourceHelper
							.getString("wy_purchase_dialog_label_not_enough_coins"),
					ResourceHelper
							.getStringId("wy_button_recharge"),
					currentItem.isConsumable() ? ResourceHelper
							.getStringId("wy_button_adjust_count") : 0, this);
			break;
		}

		default: {
			dialog = super.onCreateDialog(id);
			break;
		}
		}

		return dialog;
	}

	@Override
	public void onDialogConfirm(int id) {
		// Only dialog 1 has a confirm action, which opens the recharge screen.
		switch (id) {
		case 1: {
			startRecharge();
			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onDialogCancel(int id) {
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Returning from recharge sends one user-info request; its reply, event 19, redraws both
		// balances.
		if (rechargePending) {
			rechargePending = false;
			ApiClient.getUserInfo(null);
		}
	}

	@Override
	protected void onDestroy() {
		// The grid loses its adapter before the cached bitmaps are recycled, and both
		// registrations made in onCreate are undone before the superclass call.
		itemGrid.setAdapter(null);

		if (bitmapCache != null) {
			for (Object item : bitmapCache.values()) {
				Bitmap bitmap = (Bitmap) item;
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			bitmapCache.clear();
		}

		unregisterReceiver(receiver);
		EventBus.getInstance().removeListener(this);

		super.onDestroy();
	}

	@Override
	public void onResponse(Event e) {
		// Handles event 90 (item list), 89 (single item), 19 (user info) and 92 (purchase result),
		// and ignores any other type. A failed load of either kind shows a toast and closes the
		// screen.
		switch (e.type) {
		case 90: { // item list loaded
			if (e.failed) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(PurchaseDialog.this,
								ResourceHelper.getStringId("wy_toast_failed_to_load_items"), Toast.LENGTH_SHORT)
								.show();
						finish();
					}
				});
			} else {
				// The loaded list replaces the current one, on the UI thread that the grid reads it
				// on, and the first item is preselected with count 1. An empty list leaves
				// currentItem unchanged, and the panel disabled: there is nothing to buy.
				runOnUiThread(new Runnable() {
					public void run() {
						items.clear();
						items.addAll((List) e.data);

						if (!items.isEmpty()) {
							currentItem = (GameResult) items.get(0);
							currentItem.setCount(1);
						}

						refreshGrid();

						progressPanel.setVisibility(View.GONE);
						if (currentItem != null) {
							updateItemViews();
							Utils.enableViews(mainPanel);
						}
					}
				});
			}
			break;
		}

		case 89: { // single item loaded
			if (e.failed) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(PurchaseDialog.this,
								ResourceHelper.getStringId("wy_toast_failed_to_load_items"), Toast.LENGTH_SHORT)
								.show();
						finish();
					}
				});
			} else {
				// The item is stored and made current before the UI runnable is posted, so the
				// runnable reads the new currentItem.
				items.add((GameResult) e.data);
				currentItem = (GameResult) e.data;
				currentItem.setCount(initCount);

				runOnUiThread(new Runnable() {
					public void run() {
						updateItemViews();

						progressPanel.setVisibility(View.GONE);
						Utils.enableViews(mainPanel);
					}
				});
			}
			break;
		}

		case 19: { // user info loaded
			if (!e.failed) {
				runOnUiThread(new Runnable() {
					public void run() {
						myCoinsText.setText(String.valueOf(WiGame
								.getCurrentUser()
								.getCoins()));
						myHonorText.setText(String.valueOf(WiGame
								.getCurrentUser()
								.getHonor()));
					}
				});
			}
			break;
		}

		case 92: { // purchase finished
			if (e.failed) {
				runOnUiThread(new Runnable() {
					public void run() {
						progressPanel.setVisibility(View.GONE);
						Utils.enableViews(mainPanel);
						Toast.makeText(PurchaseDialog.this, ResourceHelper.getStringId("wy_toast_failed_to_purchase_items"),
								Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				// update local cache
				List pending = new ArrayList();
				// On success the bought item goes into ItemCache, and the costs recorded at buy
				// time are subtracted from the cached profile with no new user-info request.
				pending.add(currentItem);
				ItemCache.addItems(pending);

				// deduct balance
				final UserProfile up = WiGame.getCurrentUser();
				up.setCoins(up.getCoins() - coinCost);
				up.setPoint(up.getHonor()
						- honorCost);

				runOnUiThread(new Runnable() {
					public void run() {
						progressPanel.setVisibility(View.GONE);
						Utils.enableViews(mainPanel);
						Toast.makeText(
								PurchaseDialog.this,
								String.format(
										ResourceHelper
												.getString("wy_toast_congratulations_purchase_pattern"),
										currentItem.getName(), currentItem
												.getCount()),
								Toast.LENGTH_LONG)
								.show();
						// The screen closes after a successful purchase, once the toast is shown.
						finish();
					}
				});
			}
			break;
		}

		default:
			break;
		}
	}
}
