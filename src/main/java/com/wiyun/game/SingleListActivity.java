package com.wiyun.game;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;

import com.wiyun.game.event.Event;
import com.wiyun.game.event.EventBus;
import com.wiyun.game.event.EventListener;
import com.wiyun.game.event.EventListener2;

/**
 * A platform screen of one list. The subclass gives its layout (holding @android:id/list and
 * @android:id/empty), its rows and how they load; this reads the intent, sets the screen up in
 * that order, loads the list when it was handed no rows, and hears the platform's events while
 * it is open.
 */
public abstract class SingleListActivity extends ListActivity implements View.OnClickListener,
		EventListener, EventListener2 {
	/** The list's rows, as getCount and getView give them */
	BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return SingleListActivity.this.getCount();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			return SingleListActivity.this.getView(position, convertView);
		}

		// a list with a default item is never shown as empty
		public boolean isEmpty() {
			return isListEmpty() && !hasDefaultItem();
		}
	};

	/** Shows the rows again when an avatar in them has arrived */
	Utils.OnImageDownloadListener avatarListener = new Utils.OnImageDownloadListener() {
		public void onImageDownloaded(String key) {
			runOnUiThread(new Runnable() {
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	};

	protected abstract int getCount();

	protected abstract View getView(int position, View convertView);

	protected abstract int getLayoutId();

	protected abstract boolean isTitleBarVisible();

	/** The title bar shows the screen's title */
	protected abstract boolean isTitleEnabled();

	protected abstract boolean isListEmpty();

	protected abstract boolean hasDefaultItem();

	/** Loads the rows; called when the screen opens with none */
	protected abstract void startLoading();

	protected abstract void bindButtons();

	protected void readIntent(Intent intent) {
	}

	protected void initData() {
	}

	protected void initViews() {
	}

	public void onClick(View view) {
	}

	public void onEvent(Event e) {
	}

	public void onResponse(Event e) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(WiGame.screenOrientation);
		if (!isTitleBarVisible()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(getLayoutId());
		if (!isTitleEnabled()) {
			setTitle(null);
		}

		readIntent(getIntent());
		initData();
		initViews();
		bindButtons();
		setListAdapter(adapter);

		EventBus.getInstance().addListener((EventListener) this);
		EventBus.getInstance().addListener((EventListener2) this);

		if (isListEmpty()) {
			startLoading();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getInstance().removeListener((EventListener) this);
		EventBus.getInstance().removeListener((EventListener2) this);
		super.onDestroy();
	}
}
