/*
 * Lists the user's items in a grid. onCreate shows ItemCache's copy through showItems, registers
 * on EventBus and asks ApiClient for the server's list. onResponse takes event type 91, stores a
 * successful list in ItemCache and, on the UI thread, either shows it or toasts the error.
 * showItems filters the list into items, which the adapter reads. The listener is removed in
 * onDestroy.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wiyun.game.event.Event;
import com.wiyun.game.event.EventBus;
import com.wiyun.game.event.EventListener2;
import com.wiyun.game.model.entity.GameResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items the user owns, with the count of each: the consumable ones, and the others too when
 * the extra "show_non_consumable" is set. It shows ItemCache's items at once, then the server's
 * list. Picking an item opens its purchase, whose back button returns here.
 */
public class MyBagDialog extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, EventListener2 {
	private boolean showNonConsumable;
	/**
	 * The items shown, after filtering; only showItems changes it, and only on the UI thread.
	 */
	private List items = new ArrayList();
	/**
	 * Icons already fetched, handed to Utils.getCachedImage for each cell.
	 */
	private Map bitmapCache = new HashMap();
	private View progressPanel;
	private View emptyView;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(WiGame.screenOrientation);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getLayout("wy_activity_my_bag_dialog"));

		showNonConsumable = getIntent().getBooleanExtra("show_non_consumable", false);
		progressPanel = findViewById(ResourceHelper.getId("wy_ll_progress_panel"));
		emptyView = findViewById(ResourceHelper.getId("wy_tv_empty"));
		findViewById(ResourceHelper.getId("wy_b_close")).setOnClickListener(this);

		adapter = new BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if (view == null) {
					view = LayoutInflater.from(MyBagDialog.this).inflate(
							ResourceHelper.getLayout("wy_grid_cell_item"), parent, false);
				}
				GameResult item = (GameResult) items.get(position);
				((ImageView) view.findViewById(ResourceHelper.getId("wy_iv_icon"))).setImageBitmap(Utils
						.getCachedImage(bitmapCache, false, "gii_", item.getId(), item.getIconUrl()));
				((TextView) view.findViewById(ResourceHelper.getId("wy_tv_name"))).setText(String.format(
						ResourceHelper.getString("wy_label_x_times_y"), item.getName(), item.getCount()));
				return view;
			}
		};
		GridView grid = (GridView) findViewById(ResourceHelper.getId("wy_gv_items"));
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);

		// The cached list shows at once. The listener is added before getMyItems is called, so a
		// reply can't arrive before anything is listening.
		showItems(ItemCache.getItems());
		EventBus.getInstance().addListener(this);
		ApiClient.getMyItems();
	}

	@Override
	protected void onDestroy() {
		EventBus.getInstance().removeListener(this);
		super.onDestroy();
	}

	private void showItems(List owned) {
		items.clear();
		for (Object o : owned) {
			if (showNonConsumable || ((GameResult) o).isConsumable()) {
				items.add(o);
			}
		}
		// The empty label shows when the filter leaves nothing, e.g. a list of only non-consumable
		// items while showNonConsumable is false.
		emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		finish();
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		Intent i = new Intent(this, PurchaseDialog.class);
		i.putExtra("alias", ((GameResult) items.get(position)).getAlias());
		// from_bag and the filter flag go with the item, so the bag can be reopened as it was;
		// this screen closes rather than staying beneath.
		i.putExtra("from_bag", true);
		i.putExtra("show_non_consumable", showNonConsumable);
		startActivity(i);
		finish();
	}

	public void onResponse(final Event e) {
		// Only type 91 concerns this screen; other events on the bus are ignored.
		if (e.type != 91) {
			return;
		}
		if (!e.failed) {
			// The cache is updated on the calling thread, before the post to the UI thread.
			ItemCache.setItems((List) e.data);
		}
		runOnUiThread(new Runnable() {
			public void run() {
				// Progress hides on success and failure alike; after a failure the cached items
				// stay shown.
				progressPanel.setVisibility(View.GONE);
				if (e.failed) {
					Toast.makeText(MyBagDialog.this, (String) e.data, Toast.LENGTH_SHORT).show();
				} else {
					showItems((List) e.data);
				}
			}
		});
	}
}
