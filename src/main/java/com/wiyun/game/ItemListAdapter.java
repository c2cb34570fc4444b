/*
 * Turns PurchaseDialog's items into grid cells. Each time a cell is drawn it reads the dialog's
 * items, bitmapCache and selectedIndex, so after changing them the dialog only has to notify the
 * adapter.
 */
package com.wiyun.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wiyun.game.model.entity.GameResult;

/**
 * The cells of PurchaseDialog's grid: each item's icon and name, the selected one highlighted.
 */
class ItemListAdapter extends BaseAdapter {
	private static final int SELECTED_COLOR = 0xFF3A6EA5;

	private PurchaseDialog dialog;

	ItemListAdapter(PurchaseDialog dialog) {
		this.dialog = dialog;
	}

	public int getCount() {
		return dialog.items.size();
	}

	public Object getItem(int position) {
		return dialog.items.get(position);
	}

	/**
	 * The position is the id; rows have no ids of their own.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled cell is reused; only a fresh one is inflated.
		if (view == null) {
			view = LayoutInflater.from(dialog).inflate(ResourceHelper.getLayout("wy_grid_cell_item"), parent, false);
		}
		GameResult item = (GameResult) getItem(position);
		((ImageView) view.findViewById(ResourceHelper.getId("wy_iv_icon"))).setImageBitmap(Utils
				.getCachedImage(dialog.bitmapCache, false, "gii_", item.getId(), item.getIconUrl()));
		((TextView) view.findViewById(ResourceHelper.getId("wy_tv_name"))).setText(item.getName());
		// An unselected cell's background is set back to 0, because a recycled cell may still
		// carry the highlight of the item it showed before.
		view.setBackgroundColor(position == dialog.selectedIndex ? SELECTED_COLOR : 0);
		return view;
	}
}
