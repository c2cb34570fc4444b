/*
 * Stand-in for the feedback server (com.dramenia): POST /feedback/feedbacks with the item's JSON
 * in the form field "feedback". It keeps each item with some "content" under the next id and
 * answers {"feedback_id": id}; an item that isn't JSON or has no content it refuses with 400.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FeedbackHandler implements HttpHandler {
    private final List<JSONObject> feedbacks = new ArrayList<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String text = StandInServer.params(exchange).get("feedback");
        JSONObject feedback;
        try {
            feedback = new JSONObject(text == null ? "" : text);
        } catch (JSONException e) {
            StandInServer.log("feedback: refused, not JSON");
            StandInServer.reply(exchange, 400, "feedback is not JSON");
            return;
        }
        if (feedback.optString("content").trim().isEmpty()) {
            StandInServer.log("feedback: refused, no content");
            StandInServer.reply(exchange, 400, "feedback has no content");
            return;
        }
        feedbacks.add(feedback);
        String id = String.valueOf(feedbacks.size());
        StandInServer.log("feedback: kept as " + id);
        StandInServer.reply(exchange, 200, "application/json", ("{\"feedback_id\":\"" + id + "\"}").getBytes("UTF-8"));
    }
}
