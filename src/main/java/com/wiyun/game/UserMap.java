/*
 * Shows users as avatar pins on a Google map. onCreate centres the map on the last known network
 * or GPS location, picks one of three requests from the intent and keeps its id under the lock;
 * the synchronized onResponse takes only the matching response of type 10, 26 or 19, rebuilds the
 * OverlayManager items and posts a task to the UI thread. A receiver built with this activity
 * listens for the "com.wiyun.game.IMAGE_DOWNLOADED" broadcast, and updateAvatar gives a bitmap to
 * the pin whose key matches. The receiver and the bus listener are both removed in onDestroy.
 */
package com.wiyun.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.wiyun.game.event.Event;
import com.wiyun.game.event.EventBus;
import com.wiyun.game.event.EventListener2;
import com.wiyun.game.model.entity.ScoreEntry;
import com.wiyun.game.model.entity.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map showing users as avatar pins, either nearby score entries, a user list, or a single user:
 * the extra "user_id" shows that user, "leaderboard_id" the best scores on that leaderboard of the
 * users near this device, and neither the users near this device.
 */
public class UserMap extends MapActivity implements EventListener2 {
    View progressPanel;
    MapView mapView;

    /**
     * Written under the lock in onCreate and compared in the synchronized onResponse; responses
     * for any other id are dropped.
     */
    private long requestId;
    /**
     * Built in the constructor so it exists when onCreate registers it; it is unregistered in
     * onDestroy.
     */
    private BroadcastReceiver avatarReceiver;

    OverlayManager overlays;

    public UserMap() {
    	avatarReceiver = new AvatarReceiver(this);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(WiGame.screenOrientation);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceHelper.getLayout("wy_activity_user_map"));

		progressPanel = findViewById(ResourceHelper.getId("wy_ll_progress_panel"));
		mapView = (MapView) findViewById(ResourceHelper.getId("wy_map_view"));
		overlays = new OverlayManager(getResources().getDrawable(ResourceHelper.getDrawable("wy_map_pin")));
		mapView.getOverlays().add(overlays);

		registerReceiver(avatarReceiver, new IntentFilter("com.wiyun.game.IMAGE_DOWNLOADED"));
		EventBus.getInstance().addListener(this);

		// the device's last known place, which the nearby requests share
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// The network fix is tried first and GPS second; with neither, the map is not centred and
		// a null location goes to the nearby requests.
		Location here = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (here == null) {
			here = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (here != null) {
			mapView.getController().setZoom(12);
			// Degrees become integer microdegrees, so 31.2304 becomes 31230400, with any further
			// fraction cut off by the cast.
			mapView.getController().setCenter(new GeoPoint((int) (here.getLatitude() * 1E6), (int) (here.getLongitude() * 1E6)));
		}

		Intent i = getIntent();
		// held until the request id is kept, so that the answer is not taken for a stale one
		synchronized (this) {
			if (i.getStringExtra("user_id") != null) {
				requestId = ApiClient.getUserInfo(i.getStringExtra("user_id"));
			} else if (i.getStringExtra("leaderboard_id") != null) {
				requestId = ApiClient.getNearbyScores(i.getStringExtra("leaderboard_id"), here);
			} else {
				requestId = ApiClient.getNearbyUsers(here);
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(avatarReceiver);
		EventBus.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	// sets the bitmap on the overlay item whose avatar key matches
	void updateAvatar(Bitmap bitmap, String key) {
		// A null bitmap is ignored; only the first pin with a matching key is updated.
		if (bitmap == null) {
			return;
		}
		for (OverlayItem item : (ArrayList<OverlayItem>) overlays.getItems()) {
			if (item instanceof AvatarOverlayItem) {
				AvatarOverlayItem avatarItem = (AvatarOverlayItem) item;
				if (key.equals(avatarItem.getAvatarKey())) {
					avatarItem.setAvatar(bitmap);
					return;
				}
			}
		}
	}

	private void addUserOverlay(UserProfile user) {
		// Same microdegree conversion as in onCreate.
		UserOverlayItem overlay = new UserOverlayItem(this, new GeoPoint((int) (user.getLatitude() * 1E6), (int) (user.getLongitude() * 1E6)),
				user.getName(), user);
		// With no bitmap returned, the pin has no avatar until updateAvatar receives one under the
		// key set below.
		Bitmap portrait = Utils.loadAvatar(null, false, Utils.buildKey("p_", user.getId()), user.getAvatarUrl(), user.isFemale());
		if (portrait != null) {
			overlay.setAvatar(portrait);
		}
		overlay.setAvatarKey(Utils.buildKey("p_", user.getId()));
		overlays.addItem(overlay);
	}

	@Override
	public synchronized void onResponse(Event e) {
    	switch (e.type) {
    	case 10:
    		// Type 10 carries score entries, drawn only for the request made in onCreate.
    		if (requestId == e.requestId) {
    			if (e.failed) {
    				runOnUiThread(new ShowNearbyErrorTask(this, e));
    			} else {
    				List<ScoreEntry> scores = (List<ScoreEntry>) e.data;

    				// Old pins are cleared first, so each response replaces the map's contents.
    				overlays.clearItems();
    				// one pin per user
    				Map<String, String> buddyIds = new HashMap<String, String>();
    				// The map serves as a set of user ids, so the first entry per user wins:
    				// entries from u1, u2, u1 give two pins, with u1 at its first entry's place.
    				for (ScoreEntry score : scores) {
    					if (!buddyIds.containsKey(score.getUserId())) {
		    				NearbyOverlayItem overlay = new NearbyOverlayItem(this,
		    						new GeoPoint((int) (score.getLatitude() * 1E6), (int) (score.getLongitude() * 1E6)), score.getUsername(), score);
		    				Bitmap portrait = Utils.loadAvatar(null, false, Utils.buildKey("p_", score.getUserId()), score.getAvatarUrl(), score.isFemale());
		    				if (portrait != null) {
		    					overlay.setAvatar(portrait);
		    				}
		    				overlay.setAvatarKey(Utils.buildKey("p_", score.getUserId()));
		    				overlays.addItem(overlay);

		    				buddyIds.put(score.getUserId(), score.getUserId());
    					}
    				}
    				// populateItems runs once after all pins are added.
    				overlays.populateItems();

    				runOnUiThread(new RefreshMapTask(this));
    			}
    		}

    		break;

    	case 26:
    		if (requestId == e.requestId) {
    			if (e.failed) {
    				runOnUiThread(new ShowOverlayErrorTask(this, e));
    			} else {
    				List<UserProfile> users = (List<UserProfile>) e.data;

    				// A user list also replaces all pins, but it has no per-user check, so a user
    				// listed twice gets two pins.
    				overlays.clearItems();
    		    	for (UserProfile user : users) {
    		    		addUserOverlay(user);
    		    	}
    		    	overlays.populateItems();

    		    	runOnUiThread(new RefreshOverlaysTask(this));
    			}
    		}

    		break;

    	case 19:
    		if (requestId == e.requestId) {
    			if (e.failed) {
    				runOnUiThread(new ShowUserErrorTask(this, e));
    			} else {
    				final UserProfile user = (UserProfile) e.data;
    				// A single user is added without clearing, and the map zooms to its maximum
    				// level centred on that user.
    				addUserOverlay(user);

	    	    	MapController controller = mapView.getController();
	    	    	controller.setZoom(mapView.getMaxZoomLevel());
	    	    	controller.animateTo(new GeoPoint((int) (user.getLatitude() * 1E6), (int) (user.getLongitude() * 1E6)));

	    	    	runOnUiThread(new ShowUserPinTask(this));
    			}
    		}

    		break;
    	}
	}
}
