/*
 * Queues ApiResult events and delivers them on one background daemon thread that start launches;
 * until start runs, posted events only pile up. For each event, handlers run first in the order
 * they were added, then listeners run with the newest first. Delivery stops for that event as soon
 * as a callback clears event.proceed. Each callback list has a master copy guarded by its own lock
 * and an active snapshot that only the dispatcher thread reads. A dirty flag triggers a fresh
 * copy, so callbacks may add or remove entries while an event is being delivered.
 */
package com.wiyun.offer.api;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class EventDispatcher implements Runnable {
    private static EventDispatcher instance;

    /**
     * Master listener list, changed only under its own lock; activeListeners is the dispatcher
     * thread's copy of it.
     */
    private List listeners = new LinkedList();
    private List activeListeners = new LinkedList();
    private boolean listenersDirty;

    private Queue handlers = new LinkedList();
    private List activeHandlers = new LinkedList();
    private boolean handlersDirty;

    private Queue events = new LinkedList();

    private boolean stopped;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }

        return instance;
    }

    public void post(ApiResult event) {
        synchronized (events) {
            events.offer(event);
            // Wakes the dispatcher thread if it is waiting on the empty queue.
            events.notify();
        }
    }

    public void addHandler(CommandListener handler) {
        synchronized (handlers) {
            handlers.offer(handler);
            handlersDirty = true;
        }
    }

    public void addListener(EventListener listener) {
        synchronized (listeners) {
            // Inserting at index 0 makes the most recently added listener see each event first.
            listeners.add(0, listener);
            listenersDirty = true;
        }
    }

    public void removeListener(EventListener listener) {
        synchronized (listeners) {
            // An empty list has nothing to remove, so the dirty flag is left alone and no needless
            // snapshot rebuild follows.
            if (!listeners.isEmpty()) {
                listeners.remove(listener);
                listenersDirty = true;
            }
        }
    }

    public void start() {
        stopped = false;
        Thread thread = new Thread(this);
        thread.setName("WiOffer Event Dispatcher");
        // As a daemon, the thread does not keep the process alive on its own.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        while (!stopped) {
            ApiResult event;

            synchronized (events) {
                // The queue may still be empty after waking, for example after an interrupt; poll
                // then returns null and the loop goes back to waiting.
                if (events.isEmpty()) {
                    try {
                        events.wait();
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }

                // Once stopped is set, the event stays queued, and the loop exits at its next
                // check.
                if (stopped) {
                    event = null;
                } else {
                    event = (ApiResult) events.poll();
                }
            }

            if (event != null) {
                // The snapshot is copied under the lock, but handlers run outside it, so a handler
                // added during delivery takes effect from the next event.
                if (handlersDirty) {
                    synchronized (handlers) {
                        activeHandlers.clear();
                        activeHandlers.addAll(handlers);
                        handlersDirty = false;
                    }
                }
                // A handler that clears proceed skips the remaining handlers and every listener.
                for (int i = 0, n = activeHandlers.size(); i < n && event.proceed; i++) {
                    CommandListener handler = (CommandListener) activeHandlers.get(i);
                    handler.handle(event);
                }

                if (event.proceed) {
                    if (listenersDirty) {
                        synchronized (listeners) {
                            activeListeners.clear();
                            activeListeners.addAll(listeners);
                            listenersDirty = false;
                        }
                    }
                    for (int i = 0, n = activeListeners.size(); i < n && event.proceed; i++) {
                        EventListener listener = (EventListener) activeListeners.get(i);
                        listener.onWYEvent(event);
                    }
                }
            }
        }
    }
}
