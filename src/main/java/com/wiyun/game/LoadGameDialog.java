/*
 * Lists the player's saved games, fetched page by page through ApiClient. Results come back on
 * onEvent2 as event types 79 (page loaded) and 80 (game deleted) and are applied on the UI thread
 * through runOnUiThread tasks. Tapping a row opens a context menu. "Load" hands the game's blob
 * URL to DownloadBlob. "Delete" goes through confirmation dialog 1 to ApiClient.deleteSavedGame.
 * selectedPosition ties together the menu, the confirmation and the delete result. Comparing
 * savedGames.size() against the server total savedGameCount decides whether "more" fetches another
 * page. A receiver for blob and image download broadcasts is registered for the activity's
 * lifetime.
 */
package com.wiyun.game;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.event.ApiListener;
import com.wiyun.game.event.Event;
import com.wiyun.game.event.EventBus;
import com.wiyun.game.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LoadGameDialog extends ListActivity implements View.OnClickListener, DialogUtils.OnDialogListener, ApiListener {
	List savedGames;
	View loadingPanel;
	ViewGroup mainPanel;
	/**
	 * Cache of row screenshots keyed with the "ss_" prefix. onDestroy recycles every bitmap in it.
	 */
	protected Map bitmapCache;

	/**
	 * The total reported by the server, not the number loaded so far. It drops by one on each
	 * successful delete.
	 */
	protected int savedGameCount;

	private BroadcastReceiver blobReceiver = new SavedGameReceiver(this);

	com.wiyun.game.util.TimeFormatter timeFormatter;

	// fills a list row, reusing convertView when given
	static View bindSlotView(LoadGameDialog dialog, View convertView,
			com.wiyun.game.model.SavedGame game) {
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(dialog).inflate(ResourceHelper.getLayout("wy_list_item_slot"), null);
			ViewHolder holder = new ViewHolder();
			holder.nameView = (TextView) view.findViewById(ResourceHelper.getId("wy_tv_name"));
			holder.timeView = (TextView) view.findViewById(ResourceHelper.getId("wy_tv_time"));
			holder.descView = (TextView) view.findViewById(ResourceHelper.getId("wy_tv_desc"));
			holder.screenshotView = (ImageView) view.findViewById(ResourceHelper.getId("wy_iv_screenshot"));
			view.setTag(holder);
		} else {
			view = convertView;
		}
		// A reused convertView must carry the ViewHolder tag set when this method first inflated
		// it.
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.nameView.setText(String.format(ResourceHelper.getString("wy_label_slot_name_x"), game.getName()));
		String time = dialog.timeFormatter.format(dialog, game.getTime());
		holder.timeView.setText(String.format(ResourceHelper.getString("wy_label_slot_save_time_x"), time));
		holder.descView.setText(String.format(ResourceHelper.getString("wy_label_slot_desc_x"), game.getDesc()));
		// The cache key is built from the game id, while the image URL is passed separately as the
		// source.
		holder.screenshotView.setImageBitmap(Utils.getCachedImage(dialog.bitmapCache, false, "ss_", game.getId(),
				game.getImageUrl()));
		return view;
	}

	protected final void refreshList() {
		ListAdapter adapter = getListAdapter();
		// The adapter is null after onDestroy's setListAdapter(null), so the call is skipped then.
		if (adapter != null)
			((BaseAdapter) adapter).notifyDataSetChanged();
	}

	/**
	 * The row the context menu and delete dialog act on. It is set by onListItemClick and
	 * onCreateContextMenu, and read again when the delete result arrives.
	 */
	private int selectedPosition;

	public void onDialogCancel(int id) {
	}

	public void onDialogConfirm(int id) {
		switch (id) {
		case 1:
			// The panel is shown and the list disabled until event 80 reports the result of the
			// deletion.
			loadingPanel.setVisibility(View.VISIBLE);
			Utils.disableViews(mainPanel);
			ApiClient.deleteSavedGame(((com.wiyun.game.model.SavedGame) savedGames.get(selectedPosition))
					.getId());
			break;
		}
	}

	public void onEvent2(Event event) {
		switch (event.type) {
		// saved games loaded
		case 79:
			if (!event.failed) {
				// Pages are appended, and the next request uses savedGames.size() as its offset.
				savedGameCount = event.totalCount;
				savedGames.addAll((List) event.data);
				runOnUiThread(new SavedGamesLoadedTask(this));
			} else {
				runOnUiThread(new SavedGamesErrorTask(this, event));
			}
			break;
		// saved game deleted
		case 80: {
			if (!event.failed) {
				// The row is removed by index. If it was the last one loaded, a fresh page is
				// requested from offset 0 instead of just refreshing, since more games may still
				// exist on the server.
				savedGameCount--;
				savedGames.remove(selectedPosition);
				if (savedGames.isEmpty()) {
					ApiClient.getSavedGames(savedGames.size());
				} else {
					runOnUiThread(new SavedGameDeletedTask(this));
				}
			} else {
				runOnUiThread(new DeleteErrorTask(this, event));
			}
		}
			break;
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceHelper.getId("wy_b_more_games")) {
			// Example: with 10 of 25 loaded, the next page is requested from offset 10. With 25 of
			// 25, only the toast appears.
			if (savedGames.size() < savedGameCount) {
				loadingPanel.setVisibility(View.VISIBLE);
				ApiClient.getSavedGames(savedGames.size());
			} else {
				Toast.makeText(this, ResourceHelper.getStringId("wy_toast_no_more_saved_games"),
						Toast.LENGTH_SHORT).show();
			}
		} else if (id == ResourceHelper.getId("wy_b_close")) {
			finish();
		}
	}

	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1: {
			com.wiyun.game.model.SavedGame game = (com.wiyun.game.model.SavedGame) savedGames
					.get(selectedPosition);
			// The blob is downloaded into a temporary file by DownloadBlob; this screen stays
			// open.
			Intent intent = new Intent(this, DownloadBlob.class);
			intent.putExtra("blob_url", game.getBlobUrl());
			intent.putExtra("message", ResourceHelper.getString("wy_label_downloading_saved_game"));
			intent.putExtra("use_tmp_file", true);
			startActivity(intent);
			break;
		}
		case 2:
			// Deletion is not done here. Dialog 1 asks first, and onDialogConfirm issues the
			// request.
			showDialog(1);
			break;
		default:
			return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ResourceHelper.getLayout("wy_activity_load_game_dialog"));

		savedGames = new ArrayList();

		IntentFilter filter = new IntentFilter(
				"com.wiyun.game.BLOB_DOWNLOADED");
		filter.addAction("com.wiyun.game.IMAGE_DOWNLOADED");
		registerReceiver(blobReceiver, filter);

		bitmapCache = new HashMap();

		timeFormatter = new com.wiyun.game.util.TimeFormatter(true);

		// Registered before onPostCreate sends the first request, so the first page's event is not
		// missed.
		EventBus.getInstance().addListener(this);

		loadingPanel = findViewById(ResourceHelper.getId("wy_ll_loading_panel"));

		mainPanel = (ViewGroup) findViewById(ResourceHelper.getId("wy_ll_main_panel"));

		Button moreButton = (Button) findViewById(ResourceHelper.getId("wy_b_more_games"));
		moreButton.setOnClickListener(this);

		Button closeButton = (Button) findViewById(ResourceHelper.getId("wy_b_close"));
		closeButton.setOnClickListener(this);

		setListAdapter(new SavedGameAdapter(this));

		getListView().setOnCreateContextMenuListener(this);
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Without adapter info the position already set by onListItemClick is kept.
		if (info != null)
			selectedPosition = info.position;
		menu.add(0, 1, 0, ResourceHelper.getStringId("wy_context_item_load_slot"));
		menu.add(0, 2, 0, ResourceHelper.getStringId("wy_context_item_delete_slot"));
	}

	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			return DialogUtils.createAlertDialog(this, id,
					android.R.drawable.ic_dialog_alert, ResourceHelper.getString("wy_label_confirm_delete"),
					ResourceHelper.getString("wy_label_delete_game_slot"),
					ResourceHelper.getStringId("wy_button_ok"), ResourceHelper.getStringId("wy_button_cancel"), this);
		}

		return super.onCreateDialog(id);
	}

	protected void onDestroy() {
		// The adapter, receiver and bus listener are detached before the cached bitmaps are
		// recycled, so rows no longer draw them.
		setListAdapter(null);
		unregisterReceiver(blobReceiver);
		EventBus.getInstance().removeListener(this);
		if (bitmapCache != null) {
			for (Iterator i = bitmapCache.values().iterator(); i.hasNext();) {
				Bitmap bmp = (Bitmap) i.next();
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
			bitmapCache.clear();
		}
		super.onDestroy();
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		selectedPosition = position;
		// opened for the row: a menu opened for the list takes the row at its top left
		openContextMenu(v);
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The list stays disabled while the first page, from offset 0, loads.
		Utils.disableViews(mainPanel);
		ApiClient.getSavedGames(savedGames.size());
	}
}
