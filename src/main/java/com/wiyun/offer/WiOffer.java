/*
 * Keeps one process-wide offer library in static fields and gives the host app static entry points
 * into it. init runs under lock and only while context is still null, so it takes effect once per
 * process. It stores the application context, creates the offer, extra-info and client
 * collections, and sets up device info, a main-looper handler, location requests, a download
 * worker, two broadcast receivers and an event dispatcher. It then requests app info and deletes
 * stale .apk files. Queued Messages reach handleMessage, which passes each result to every
 * registered WiOfferClient; showOffers reads provider and initializing to decide whether to open
 * the offer list, wait, or hand off to the reflected com.wiyun.game.WiGame class.
 */
package com.wiyun.offer;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.wiyun.offer.api.CommandListener;
import com.wiyun.offer.api.EventDispatcher;
import com.wiyun.offer.data.BonusConfig;
import com.wiyun.offer.data.Offer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WiOffer {
	/**
	 * Holds the application context stored by init. It also acts as the "already initialized"
	 * marker, because init does nothing once it is non-null; setContext can replace it directly.
	 */
	static Context context;
	private static boolean initialized;
	private static String title;
	/**
	 * Holds the bonus configuration, which is assigned outside this class. Until it is set,
	 * getDayLimit returns 0, getCoinName returns "", getTitle uses an empty coin name and
	 * showOffers asks for app info again.
	 */
	static BonusConfig provider;
	/**
	 * Set to true by init, and by showOffers when provider is missing; only clearInitializing
	 * resets it. While it is true, showOffers just shows the "initializing" toast.
	 */
	static boolean initializing;
	/**
	 * Created in init on the main looper. postToast and the location requesters need it, so
	 * neither may be used before init.
	 */
	static Handler handler;
	/**
	 * Stays null before init, so adding or removing clients before then silently does nothing.
	 */
	static List clients;
	/**
	 * Maps offer id to Offer; registering an offer with an existing id replaces the earlier entry.
	 */
	static Map offers;
	private static boolean closeWhenDownloaded;

	/**
	 * init replaces this with a new map, so any setExtraInfo calls made before init are discarded.
	 */
	private static Map extraInfos = new HashMap();

	private static Object lock = new Object();
	private static boolean sdkSupported = false;

	static {
		// Reads SDK_INT by reflection so that a missing field or any other failure leaves
		// sdkSupported false. Values at or below CUPCAKE (3) count as unsupported, so a device
		// reporting 4 passes.
		try {
			Field sdkIntField = Build.VERSION.class.getField("SDK_INT");
			if (sdkIntField == null) {
				sdkSupported = false;
			} else {
				if (sdkIntField.getInt(null) <= Build.VERSION_CODES.CUPCAKE) {
					sdkSupported = false;
				} else {
					sdkSupported = true;
				}
			}
		} catch (Exception e) {
			sdkSupported = false;
		}
	}

	/**
	 * These receivers are created when the class loads but only start receiving broadcasts once
	 * init registers them.
	 */
	private static BroadcastReceiver pendingRegisterReceiver = new PendingRegisterReceiver();
	private static BroadcastReceiver packageAddedReceiver = new PackageChangeReceiver();
	static final LocationListener locationListener = new LocationUpdateListener();
	private static CommandListener resultHandler = new ActionDispatcher();

	/**
	 * Starts a new OfferStatusThread on every call, without checking whether one is already
	 * running.
	 */
	static void checkPendingRegistrations() {
		OfferStatusThread t = new OfferStatusThread();
		t.start();
	}

	static void setContext(Context context) {
		WiOffer.context = context;
	}

	/**
	 * Handles the messages posted to the main thread handler.
	 */
	static void handleMessage(Message msg) {
		// The message code picks the callback. 100 shows obj as a toast. 1000, 1002 and 1004 pass
		// arg1 as the coin amount to got, used and added. 1001, 1003 and 1005 pass obj as the
		// error text. 1006 requires obj to be an Offer. Unknown codes are ignored.
		switch (msg.what) {
		case 100:
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT)
					.show();
			break;

		case 1000:
			if (clients != null) {
				// Clients are called in the order they were registered; with no clients, or before
				// init, nothing happens.
				for (Iterator it = clients.iterator(); it.hasNext();) {
					WiOfferClient c = (WiOfferClient) it.next();
					c.wyCoinsGot(msg.arg1);
				}
			}
			break;

		case 1001:
			if (clients != null) {
				for (Iterator it = clients.iterator(); it.hasNext();) {
					WiOfferClient c = (WiOfferClient) it.next();
					c.wyGetCoinsFailed((String) msg.obj);
				}
			}
			break;

		case 1002:
			if (clients != null) {
				for (Iterator it = clients.iterator(); it.hasNext();) {
					WiOfferClient c = (WiOfferClient) it.next();
					c.wyCoinsUsed(msg.arg1);
				}
			}
			break;

		case 1003:
			if (clients != null) {
				for (Iterator it = clients.iterator(); it.hasNext();) {
					WiOfferClient c = (WiOfferClient) it.next();
					c.wyUseCoinsFailed((String) msg.obj);
				}
			}
			break;

		case 1004:
			if (clients != null) {
				for (Iterator it = clients.iterator(); it.hasNext();) {
					WiOfferClient c = (WiOfferClient) it.next();
					c.wyCoinsAdded(msg.arg1);
				}
			}
			break;

		case 1005:
			if (clients != null) {
				for (Iterator it = clients.iterator(); it.hasNext();) {
					WiOfferClient c = (WiOfferClient) it.next();
					c.wyAddCoinsFailed((String) msg.obj);
				}
			}
			break;

		case 1006:
			// The coin amount reported to clients comes from the offer's bonus, not from arg1.
			Offer offer = (Offer) msg.obj;
			dispatchOfferCompleted(offer.getOid(), offer.getName(), offer
					.getBonus());
			break;

		default:
			break;
		}
	}

	static void postToast(String text) {
		// Sends the text as code 100, so the toast appears on the handler's looper thread even
		// when called from a worker thread.
		Message m = Message.obtain(handler, 100, text);
		handler.sendMessage(m);
	}

	/**
	 * Runs on the caller's thread, unlike the 1006 message path, which runs on the handler's
	 * thread.
	 */
	static void dispatchOfferCompleted(String oid, String offerName, int coins) {
		if (clients != null) {
			for (Iterator it = clients.iterator(); it.hasNext();) {
				WiOfferClient c = (WiOfferClient) it.next();
				c.wyOfferCompleted(oid, offerName, coins);
			}
		}
	}

	/**
	 * Returns false, and keeps nothing, when called before init has created the map.
	 */
	static boolean registerOffer(Offer offer) {
		if (offers != null) {
			offers.put(offer.getOid(), offer);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Adds coins to the user's WiOffer account.
	 */
	public static void addCoins(int coins) {
		ApiClient.addCoins(coins);
	}

	/**
	 * Adds a WiOfferClient to receive notifications from WiOffer
	 */
	public static void addWiOfferClient(WiOfferClient client) {
		if (clients != null) {
			// Duplicates are detected with contains, so a client that is already equal to a
			// registered one is added only once.
			if (!clients.contains(client)) {
				clients.add(client);
			}
		}
	}

	static int getDayLimit() {
		if (provider == null) {
			return 0;
		} else {
			return provider.getDayLimit();
		}
	}

	/**
	 * Treats NameNotFoundException as "not installed" and any non-null gid array as installed. It
	 * also returns false when there is no context yet.
	 */
	static boolean isPackageInstalled(String name) {
		if (context == null)
			return false;
		PackageManager pm = context.getPackageManager();
		try {
			int[] gids = pm.getPackageGids(name);
			return (gids != null);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	static Map getExtraInfos() {
		return extraInfos;
	}

	/**
	 * Works in two steps. It first queries launcher activities limited to the package, then builds
	 * an explicit intent for the first match. Callers must catch ActivityNotFoundException, which
	 * is thrown for a null context or a package with no launcher activity.
	 */
	static void launchPackage(String name) {
		if (context == null) {
			throw new ActivityNotFoundException("Context is null");
		}

		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.setPackage(name);
		PackageManager pm = context.getPackageManager();
		List list = pm.queryIntentActivities(i, 0);

		if (list.isEmpty()) {
			throw new ActivityNotFoundException(
					"No matching activity in " + name);
		} else {
			ResolveInfo r = (ResolveInfo) list.get(0);
			Intent i2 = new Intent(Intent.ACTION_MAIN);
			i2.addCategory(Intent.CATEGORY_LAUNCHER);
			i2.setClassName(name, r.activityInfo.name);
			// NEW_TASK is needed because the stored context is the application context, not an
			// Activity.
			i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i2);
		}
	}

	/**
	 * Clear all extra info set via setExtraInfo.
	 */
	public static void clearExtraInfos() {
		extraInfos.clear();
	}

	/**
	 * Calls the static getMyId through reflection. If the class or method is absent, or any other
	 * Throwable occurs, the result is "", and a null id also becomes "".
	 */
	static String getWiGameId() {
		String s = "";
		try {
			Class clazz = Class.forName("com.wiyun.game.WiGame");
			Method m = clazz.getMethod("getMyId");
			s = (String) m.invoke(clazz);
			if (s == null) {
				s = "";
			}
		} catch (Throwable e) {
			s = "";
		}
		return s;
	}

	static boolean isWiGameProvider() {
		// Compares the bonus method case-insensitively, while getTitle and showOffers use exact
		// equals. A method of "WiGame" therefore passes here but not in those two.
		return provider == null ? false : "wigame"
				.equalsIgnoreCase(provider.getBonusMethod());
	}

	static boolean isInitialized() {
		return initialized;
	}

	/**
	 * Get the coin name of the coin provider.
	 * 
	 * @return the coin name, or an empty string if the provider is not known
	 */
	public static String getCoinName() {
		return provider == null ? "" : provider.getCoinsLabel();
	}

	/**
	 * Requests the coins info of the user.
	 **/
	public static void getCoins() {
		ApiClient.queryCoins();
	}

	/**
	 * Latest context that initialized the library.
	 * 
	 * @return Current context
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * Get the title of offers list
	 * 
	 * @return the title
	 */
	public static String getTitle() {
		// A non-empty custom title always wins. Otherwise the localized default_title is formatted
		// with the coin name. Example: if the provider label is "Gems" and no title is set, the
		// result is format(default_title, "Gems"); for the "wigame" method, the localized "weibao"
		// string is used instead.
		String coinName = "";
		if (provider != null) {
			if ("wigame".equals(provider.getBonusMethod())) {
				coinName = StringResources.getLocalized("weibao");
			} else {
				if (!TextUtils.isEmpty(provider.getCoinsLabel())) {
					coinName = provider.getCoinsLabel();
				}
			}
		}
		return TextUtils.isEmpty(title) ? String.format(StringResources
				.getLocalized("default_title"), coinName) : title;
	}

	/**
	 * Initialize the library. It must be called before any other methods is
	 * called.
	 * 
	 * @param context
	 *            The application or service or activity context
	 * @param appKey
	 *            The App Key assigned by WiOffer
	 * @param appSecret
	 *            The secret key assigned by WiOffer
	 */
	public static void init(Context context, String appKey, String appSecret) {
		// Later calls with other keys or contexts are ignored entirely, because context is already
		// set. The context argument must not be null, since getApplicationContext is called on it.
		synchronized (lock) {
			if (WiOffer.context == null) {
				context = context.getApplicationContext();
				WiOffer.initializing = true;
				initialized = true;
				WiOffer.context = context;
				offers = new HashMap();
				extraInfos = new HashMap();
				clients = new ArrayList();
				DeviceInfo.setAppKey(appKey);
				DeviceInfo.setAppSecret(appSecret);
				DeviceInfo.initialize();
				// Must be created before the location requesters below are posted to it.
				handler = new MessageHandler(Looper.getMainLooper());
				WifiMonitor.initialize(WiOffer.context, null);

				// Missing permissions only produce a toast; initialization continues either way.
				if (context
						.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(context, "you must add INTERNET permission",
							Toast.LENGTH_SHORT).show();
				}

				if (context
						.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(context,
							"you must add READ_PHONE_STATE permission",
							Toast.LENGTH_SHORT).show();
				}

				if (context
						.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(context,
							"you must add ACCESS_WIFI_STATE permission",
							Toast.LENGTH_SHORT).show();
				}

				if (context
						.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
					Toast
							.makeText(
									context,
									"you must add android.permission.ACCESS_NETWORK_STATE permission",
									Toast.LENGTH_SHORT).show();
				}

				if (context
						.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					Toast
							.makeText(
									context,
									"you must add android.Manifest.permission.WRITE_EXTERNAL_STORAGE permission",
									Toast.LENGTH_SHORT).show();
				}

				if (!sdkSupported) {
					Toast.makeText(context,
							"WiOffer only support Android 1.6 or higher version",
							Toast.LENGTH_SHORT).show();
				}
				synchronized (lock) {
					// Tries the last known network fix first, then GPS. Any exception, such as a
					// missing permission, is swallowed and leaves loc null.
					if (DeviceInfo.getLocation() == null) {
						boolean coarse = context
								.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
						boolean fine = context
								.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
						Location loc = null;
						try {
							LocationManager lm = (LocationManager) WiOffer.context
									.getSystemService(Context.LOCATION_SERVICE);
							loc = lm
									.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

							if (loc == null) {
								loc = lm
										.getLastKnownLocation(LocationManager.GPS_PROVIDER);
							}
						} catch (Exception e) {
						}
						// If no cached fix exists, a requester is posted for each granted location
						// permission: both, one or none.
						if (loc == null) {
							if (coarse) {
								handler
										.post(new NetworkLocationRequester());
							}

							if (fine) {
								handler.post(new GpsLocationRequester());
							}
						} else {
							DeviceInfo.setLocation(loc);
						}
					}
				}
				// The result handler is added before the dispatcher starts, and both happen before
				// app info is requested.
				ApkDownloader.startWorker();

				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_PACKAGE_ADDED);
				// ACTION_PACKAGE_ADDED broadcasts carry a package: data URI, so the filter must
				// declare this scheme or it will never match.
				filter.addDataScheme("package");
				WiOffer.context.registerReceiver(packageAddedReceiver, filter);

				filter = new IntentFilter(
						"com.wiyun.offer.CHECK_PENDING_REGISTER");
				WiOffer.context.registerReceiver(pendingRegisterReceiver,
						filter);
				EventDispatcher.getInstance()
						.addHandler(resultHandler);
				EventDispatcher.getInstance().start();
				ApiClient.fetchAppInfo(appKey);

				// Deletes only .apk files in .wiyun/wioffer that are older than 4,320,000 ms (72
				// minutes) or have a future timestamp. Example: a file modified 80 minutes ago has
				// elapsed 4,800,000 and is deleted, while one from 10 minutes ago is kept.
				// listFiles returns null when the directory is missing.
				if (OfferUtils.isExternalMounted()) {
					long now = System.currentTimeMillis();
					File dir = new File(Environment
							.getExternalStorageDirectory(),
							".wiyun/wioffer");
					File[] files = dir.listFiles();
					if (files != null) {
						for (File f : files) {
							String name = f.getName();
							if (name.endsWith(".apk")) {
								long lastModified = f.lastModified();
								long elapsed = now - lastModified;
								if (elapsed > 4320000L || elapsed < 0) {
									f.delete();
								}
							}
						}
					}
				}
			}
		}
	}

	static void clearInitializing() {
		initializing = false;
	}

	/**
	 * Any failure, including a missing class or a null result that fails to unbox, leaves the
	 * result false.
	 */
	private static boolean isWiGameLoggedIn() {
		boolean loggedIn = false;
		try {
			Class clazz = Class.forName("com.wiyun.game.WiGame");
			Method m = clazz.getMethod("isLoggedIn");
			loggedIn = (Boolean) m.invoke(clazz);
		} catch (Throwable e) {

		}
		return loggedIn;
	}

	/**
	 * Notifies that an offer was completed.
	 * 
	 * @param context
	 *            The calling context, activity or service
	 * @param offerId
	 *            The offer ID
	 */
	public static void notifyOfferCompleted(Context context, String offerId) {
		// Returns immediately; the check runs on a new thread started for each call.
		OfferCheckThread th = new OfferCheckThread(context, offerId);
		th.start();
	}

	/**
	 * Removes a WiOfferClient from receiving notifications from WiOffer
	 */
	public static void removeWiOfferClient(WiOfferClient client) {
		if (clients != null) {
			clients.remove(client);
		}
	}

	/**
	 * Defines whether close the offer list immediately when an offer is
	 * download. The default setting is false.
	 * 
	 * @param flag
	 *            Whether close the offer list immediately when an offer is
	 *            download
	 */
	public static void setCloseWhenDownloaded(boolean flag) {
		closeWhenDownloaded = flag;
	}

	/**
	 * Sets an extra info associated with offers.
	 */
	public static void setExtraInfo(String key, String value) {
		extraInfos.put(key, value);
	}

	/**
	 * Set sandbox mode.
	 * 
	 * @param flag
	 *            Whether enable sandbox mode
	 */
	public static void setSandboxMode(boolean flag) {
		ApiClient.configureEndpoints(flag);
	}

	/**
	 * Set the title of offers list
	 * 
	 * @param title
	 *            The title string. Input null or empty string to revert to
	 *            default.
	 */
	public static void setTitle(String title) {
		WiOffer.title = title;
	}

	/**
	 * @see {@link #setCloseWhenDownloaded(boolean)}
	 * @return whether the offer list is closed when an offer is downloaded
	 */
	public static boolean shouldCloseWhenDownloaded() {
		return closeWhenDownloaded;
	}

	/**
	 * Call this method to show the offers. This method must be called from main
	 * thread.
	 */
	public static void showOffers() {
		// The checks run in a fixed order: missing context, initializing, external storage,
		// missing provider, then the bonus method. Only the last two branches can open the offer
		// list.
		if (context == null)
			return;
		if (initializing) {
			Toast.makeText(context, StringResources.getLocalized("initializing"),
					Toast.LENGTH_SHORT).show();
		} else if (!OfferUtils.isExternalMounted()) {
			if (OfferUtils.isExternalShared()) {
				Toast.makeText(context,
						StringResources.getLocalized("eject_sd_card"),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, StringResources.getLocalized("no_sd_card"),
						Toast.LENGTH_SHORT).show();
			}
		} else if (provider == null) {
			// We don't known the bonus method, so try again
			initializing = true;
			Toast.makeText(context, StringResources.getLocalized("initializing"),
					Toast.LENGTH_SHORT).show();
			// Retries with the stored app key. initializing stays true until clearInitializing
			// runs, so repeated calls meanwhile only show the toast.
			String appKey = DeviceInfo.getAppKey();
			ApiClient.fetchAppInfo(appKey);
		} else if ("wigame".equals(provider.getBonusMethod())) {
			if (isWiGameLoggedIn()) {
				Intent i = new Intent(context, OfferList.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The offer list receives both keys as intent extras; NEW_TASK is needed because
				// the context is not an Activity.
				i.putExtra("app_key", DeviceInfo.getAppKey());
				i.putExtra("secret_key", DeviceInfo.getSecretKey());
				context.startActivity(i);
			} else {
				try {
					Class c = Class.forName("com.wiyun.game.WiGame");
					Method m = null;
					// Prefers showSwitchAccountDialog and falls back to startUI only if that
					// lookup fails. Any later failure, including a missing class, ends in the
					// toast.
					try {
						m = c.getMethod("showSwitchAccountDialog");
					} catch (Throwable e) {

					}
					if (m == null) {
						m = c.getMethod("startUI");
					}
					m.invoke(c);
				} catch (Throwable e) {
					Toast
							.makeText(
									context,
									"Can't start WiGame, do you forget integrate WiGame?",
									Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			Intent i = new Intent(context, OfferList.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("app_key", DeviceInfo.getAppKey());
			i.putExtra("secret_key", DeviceInfo.getSecretKey());
			context.startActivity(i);
		}
	}

	/**
	 * Informs the user's WiOffer account that the user is using some
	 * coins/credits.
	 */
	public static void useCoins(int coins) {
		ApiClient.spendCoins(coins);
	}
}
