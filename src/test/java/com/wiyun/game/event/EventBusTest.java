/*
 * Registers four listeners on the shared EventBus: two EventListener2 lambdas, and one Screen
 * object added twice, once as ApiListener and once as EventListener. It then posts three events
 * and compares the recorded order with the expected list. Every registration is removed in
 * finally, so the singleton keeps none for later tests.
 */
package com.wiyun.game.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The bus's rules: newest listener first, a consumed event goes no further, each registration apart. */
public class EventBusTest {
    static class Screen implements EventListener, ApiListener {
        final List<String> heard;
        Screen(List<String> heard) { this.heard = heard; }
        public void onEvent(Event e) { heard.add("event " + e.type); }
        public void onEvent2(Event e) { heard.add("api " + e.type); }
    }

    @Test
    public void newestListenerHearsFirstAndAConsumedEventStops() {
        List<String> heard = new ArrayList<>();
        EventBus bus = EventBus.getInstance();
        EventListener2 older = e -> heard.add("older " + e.type);
        // login consumes only type 6, so that event never reaches older.
        EventListener2 login = e -> { heard.add("login " + e.type); e.consumed = e.type == 6; };
        Screen screen = new Screen(heard);
        bus.addListener(older);
        bus.addListener(login);
        bus.addListener((ApiListener) screen);
        bus.addListener((EventListener) screen);
        try {
            bus.post(new Event(19, 1));
            bus.post(new Event(6, 2));
            // Removing the EventListener registration leaves the ApiListener one, so the last
            // event still reaches Screen.onEvent2 once.
            bus.removeListener((EventListener) screen);
            bus.post(new Event(19, 3));
        } finally {
            bus.removeListener((ApiListener) screen);
            bus.removeListener(login);
            bus.removeListener(older);
        }
        // Newest first: Screen as EventListener (added last) hears before Screen as ApiListener,
        // then login, then older.
        assertEquals(Arrays.asList(
                "event 19", "api 19", "login 19", "older 19",
                "event 6", "api 6", "login 6",
                "api 19", "login 19", "older 19"), heard);
    }
}
