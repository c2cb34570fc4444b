/*
 * Runs PostFeedbackThread under Robolectric against the server StandInServer starts, and checks
 * both the broadcast it sends and the preferences file it leaves the feedback in. post() seeds the
 * item under sequence number "7" in the temp store, runs the thread to its end and idles the main
 * looper so the broadcast reaches the receiver from start(). Each test then reads the broadcast
 * extras and the succeeded or failed store.
 */
package com.dramenia.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The feedback post as README's example makes it, against the stand-in feedback server. */
@RunWith(RobolectricTestRunner.class)
public class PostFeedbackThreadTest {
    private Context context;
    private final List<Intent> finished = new ArrayList<>();

    @Before
    public void start() throws Exception {
        standin.StandInServer.start();
        context = RuntimeEnvironment.getApplication();
        // Collects every "postFeedbackFinished" intent; post() requires exactly one per test.
        context.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) { finished.add(intent); }
        }, new IntentFilter("postFeedbackFinished"));
    }

    /**
     * A name such as "temp" maps to the preferences file "feedback_temp".
     */
    private SharedPreferences store(String name) {
        return context.getSharedPreferences("feedback_" + name, Context.MODE_PRIVATE);
    }

    private Intent post(String content) throws Exception {
        JSONObject item = new JSONObject().put("type", "new_feedback").put("sequence_num", "7").put("content", content);
        store("temp").edit().putString("7", item.toString()).commit();
        PostFeedbackThread thread = new PostFeedbackThread(item, context);
        thread.start();
        thread.join();
        // join only waits for the thread; idling the main looper is what delivers the broadcast,
        // and without it finished would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever the outcome, the thread must have removed the item from the temp store.
        assertFalse(store("temp").contains("7"));
        assertEquals(1, finished.size());
        return finished.get(0);
    }

    @Test
    public void postedFeedbackIsStoredAsSucceededWithServersId() throws Exception {
        Intent done = post("The boss of level 3 is too strong");
        assertEquals("succeed", done.getStringExtra("PostFeedbackBroadcast"));
        assertNotNull(done.getStringExtra("feedback_id"));
        JSONObject stored = new JSONObject(store("succeeded").getString("7", null));
        assertEquals(done.getStringExtra("feedback_id"), stored.getString("feedback_id"));
        assertEquals("succeeded", stored.getString("state"));
    }

    @Test
    public void refusedFeedbackIsStoredAsFailed() throws Exception {
        // Empty content is the refused case here, and the failure broadcast carries the sequence
        // number back.
        Intent done = post("");
        assertEquals("fail", done.getStringExtra("PostFeedbackBroadcast"));
        assertEquals("7", done.getStringExtra("sequence_num"));
        assertEquals("failed", new JSONObject(store("failed").getString("7", null)).getString("state"));
        assertFalse(store("succeeded").contains("7"));
    }
}
