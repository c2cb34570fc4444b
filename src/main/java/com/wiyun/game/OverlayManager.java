/*
 * Holds UserMap's pins in a list that ItemizedOverlay reads through size and createItem. populate,
 * called by the constructor and by populateItems, makes the overlay take the list as it stands.
 */
package com.wiyun.game;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The pins of UserMap. Items added or cleared show once populateItems is called.
 */
public class OverlayManager extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

	public OverlayManager(Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
		// The overlay is populated while still empty, so it can be drawn before the first
		// populateItems.
		populate();
	}

	public ArrayList<OverlayItem> getItems() {
		return items;
	}

	public void addItem(OverlayItem item) {
		items.add(item);
	}

	public void clearItems() {
		items.clear();
	}

	public void populateItems() {
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}
}
