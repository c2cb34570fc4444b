package com.wiyun.game.event;

import java.util.ArrayList;
import java.util.List;

/**
 * The one bus of the platform's events. A listener may be added once as each of EventListener,
 * EventListener2 and ApiListener. An event goes to the listeners newest first, on the thread that
 * posts it, until one of them marks it consumed.
 */
public class EventBus {
	private static EventBus instance;

	// newest first; each entry is { listener, the interface it was added as }
	private List listeners = new ArrayList();

	private EventBus() {
	}

	public static synchronized EventBus getInstance() {
		if (instance == null) {
			instance = new EventBus();
		}
		return instance;
	}

	public void addListener(EventListener listener) {
		add(listener, EventListener.class);
	}

	public void addListener(EventListener2 listener) {
		add(listener, EventListener2.class);
	}

	public void addListener(ApiListener listener) {
		add(listener, ApiListener.class);
	}

	public void removeListener(EventListener listener) {
		remove(listener, EventListener.class);
	}

	public void removeListener(EventListener2 listener) {
		remove(listener, EventListener2.class);
	}

	public void removeListener(ApiListener listener) {
		remove(listener, ApiListener.class);
	}

	private synchronized void add(Object listener, Class kind) {
		if (indexOf(listener, kind) == -1) {
			listeners.add(0, new Object[] { listener, kind });
		}
	}

	private synchronized void remove(Object listener, Class kind) {
		int i = indexOf(listener, kind);
		if (i != -1) {
			listeners.remove(i);
		}
	}

	private int indexOf(Object listener, Class kind) {
		for (int i = 0; i < listeners.size(); i++) {
			Object[] entry = (Object[]) listeners.get(i);
			if (entry[0] == listener && entry[1] == kind) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Delivers the event. Listeners added or removed meanwhile take effect from the next event.
	 */
	public void post(Event e) {
		Object[] snapshot;
		synchronized (this) {
			snapshot = listeners.toArray();
		}
		for (int i = 0; i < snapshot.length && !e.consumed; i++) {
			Object[] entry = (Object[]) snapshot[i];
			if (entry[1] == EventListener.class) {
				((EventListener) entry[0]).onEvent(e);
			} else if (entry[1] == EventListener2.class) {
				((EventListener2) entry[0]).onResponse(e);
			} else {
				((ApiListener) entry[0]).onEvent2(e);
			}
		}
	}
}
