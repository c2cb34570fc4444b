/*
 * Stand-in for the game platform's server (com.wiyun.game's sign-in and social server): accounts,
 * sessions, the users who signed in on each device, SNS providers, items with prices, each user's
 * coin balance (zero: billing answers unpaid), saved games with their data and screenshots,
 * scores, achievements and the game's discussion, all in memory. It signs in what was registered:
 * a name or user id registered or signed in on the same device.
 * Answers are JSON; a failure is a status other than 200 with {"error": ...}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlatformHandler implements HttpHandler {
    private static class Account {
        String id, username, gender, avatar = "";
        int coins, point;
        List<String> devices = new ArrayList<>();
        List<JSONObject> savedGames = new ArrayList<>();
        Set<String> achievements = new HashSet<>();
        Map<String, Integer> bestScores = new HashMap<>(); // by leaderboard
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // session key -> user id, "" before sign-in
    private final Map<String, byte[]> files = new HashMap<>(); // images and saved-game data by id
    private final Map<String, JSONObject> items = new LinkedHashMap<>();
    private final List<JSONObject> topics = new ArrayList<>();
    private int lastId;

    public PlatformHandler() {
        int[] prices = { 10, 20, 50, 100, 200 };
        for (int i = 0; i < prices.length; i++) {
            JSONObject item = new JSONObject();
            put(item, "id", "item" + (i + 1), "alias", "buy" + (i + 1), "name", "金币包" + (i + 1),
                    "description", "游戏金币", "type", 1, "coins", prices[i], "honor", 0, "max_count", 10);
            items.put("buy" + (i + 1), item);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/wigame".length());
        Map<String, String> p = StandInServer.params(ex);
        String userId = sessions.get(p.get("session_key"));
        Account me = userId == null ? null : accounts.get(userId);
        try {
            if (path.startsWith("/file/")) {
                byte[] data = files.get(path.substring("/file/".length()));
                if (data == null) throw new Failure(404, "no such file");
                StandInServer.reply(ex, 200, "application/octet-stream", data);
                return;
            }
            JSONObject answer = answer(ex, path, p, me);
            StandInServer.reply(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Failure f) {
            StandInServer.log("platform: " + path + " failed: " + f.getMessage());
            JSONObject error = new JSONObject();
            put(error, "error", f.getMessage());
            StandInServer.reply(ex, f.status, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(HttpExchange ex, String path, Map<String, String> p, Account me) throws Failure {
        JSONObject a = new JSONObject();
        String device = p.get("device_id");
        switch (path) {
            case "/session":
                put(a, "session_key", newSession(""));
                return a;
            case "/user/register": {
                Account u = new Account();
                u.id = "u" + (++lastId);
                if ("true".equals(p.get("guest"))) {
                    u.username = "游客" + lastId;
                } else {
                    u.username = p.getOrDefault("username", "");
                    if (u.username.isEmpty()) throw new Failure(400, "name is empty");
                    if (find(u.username) != null) throw new Failure(409, "name is taken");
                }
                u.gender = p.get("gender");
                u.devices.add(device);
                accounts.put(u.id, u);
                StandInServer.log("platform: registered " + u.username + " (" + u.id + ")");
                put(a, "user_id", u.id, "username", u.username);
                return a;
            }
            case "/user/login": {
                Account u = p.containsKey("user_id") ? accounts.get(p.get("user_id")) : find(p.get("username"));
                if (u == null || !u.devices.contains(device)) throw new Failure(403, "not an account of this device");
                String key = newSession(u.id);
                StandInServer.log("platform: signed in " + u.username + " (" + u.id + ")");
                put(a, "session_key", key, "user_id", u.id, "username", u.username, "point", u.point,
                        "avatar", u.avatar);
                return a;
            }
            case "/user/info": {
                Account u = p.containsKey("user_id") ? accounts.get(p.get("user_id")) : me;
                if (u == null) throw new Failure(p.containsKey("user_id") ? 404 : 401, "no such user");
                return profile(u);
            }
            case "/user/bound": {
                JSONArray users = new JSONArray();
                for (Account u : accounts.values()) {
                    if (u.devices.contains(device)) users.put(profile(u));
                }
                if (users.length() == 0) put(a, "message", "no account has signed in on this device");
                else put(a, "users", users);
                return a;
            }
            case "/sns/providers": {
                JSONArray providers = new JSONArray();
                providers.put(put(new JSONObject(), "type", "sina", "name", "新浪微博", "auth_method", "oauth"));
                providers.put(put(new JSONObject(), "type", "qq", "name", "QQ", "auth_method", "oauth"));
                put(a, "providers", providers);
                return a;
            }
            case "/discussion":
                put(a, "topics", new JSONArray(topics));
                return a;
            case "/item": {
                JSONObject item = items.get(p.get("alias"));
                if (item == null) throw new Failure(404, "no such item");
                return item;
            }
            case "/items": {
                JSONArray list = new JSONArray();
                int start = Integer.parseInt(p.getOrDefault("start", "0"));
                int count = Integer.parseInt(p.getOrDefault("count", "100"));
                List<JSONObject> all = new ArrayList<>(items.values());
                for (int i = start; i < all.size() && i - start < count; i++) list.put(all.get(i));
                put(a, "items", list);
                return a;
            }
        }
        // the rest are the signed-in user's
        if (me == null) throw new Failure(401, "not signed in");
        switch (path) {
            case "/user/portrait":
                me.avatar = store(ex, Base64.getDecoder().decode(p.get("portrait")));
                return a;
            case "/user/recharge":
                throw new Failure(402, "unpaid: no payment was made");
            case "/item/buy": {
                String[] order = p.get("order").split(":");
                JSONObject item = items.get(order[0]);
                if (item == null) throw new Failure(404, "no such item");
                int cost = Integer.parseInt(order[1]) * item.optInt("h".equals(order[2]) ? "honor" : "coins");
                int balance = "h".equals(order[2]) ? me.point : me.coins;
                if (cost > balance) throw new Failure(402, "unpaid: " + cost + " needed, " + balance + " held");
                if ("h".equals(order[2])) me.point -= cost;
                else me.coins -= cost;
                StandInServer.log("platform: " + me.username + " bought " + order[1] + " x " + order[0]);
                return a;
            }
            case "/score/submit": {
                int score = Integer.parseInt(p.get("score"));
                int best = Math.max(score, me.bestScores.getOrDefault(p.get("leaderboard_id"), score));
                me.bestScores.put(p.get("leaderboard_id"), best);
                StandInServer.log("platform: score " + score + " on " + p.get("leaderboard_id") + " from "
                        + me.username + " (" + me.id + "), best " + best);
                put(a, "best", best);
                return a;
            }
            case "/achievement/unlock": {
                boolean unlocked = me.achievements.add(p.get("achievement_id"));
                StandInServer.log("platform: achievement " + p.get("achievement_id")
                        + (unlocked ? " unlocked by " : " already held by ") + me.username + " (" + me.id + ")");
                put(a, "unlocked", unlocked);
                return a;
            }
            case "/game/save": {
                JSONObject game = new JSONObject();
                put(game, "id", "g" + (++lastId), "name", p.get("name"), "description", p.get("description"),
                        "save_time", System.currentTimeMillis(),
                        "blob", store(ex, Base64.getDecoder().decode(p.get("blob"))),
                        "image", p.containsKey("image") ? store(ex, Base64.getDecoder().decode(p.get("image"))) : "");
                me.savedGames.add(game);
                put(a, "id", game.optString("id"));
                return a;
            }
            case "/game/saved":
                put(a, "games", new JSONArray(me.savedGames), "total", me.savedGames.size());
                return a;
            case "/game/delete":
                if (!me.savedGames.removeIf(g -> g.optString("id").equals(p.get("id")))) {
                    throw new Failure(404, "no such saved game");
                }
                return a;
        }
        throw new Failure(404, "no such call: " + path);
    }

    private Account find(String username) {
        for (Account u : accounts.values()) {
            if (u.username.equals(username)) return u;
        }
        return null;
    }

    private String newSession(String userId) {
        String key = "s" + (++lastId);
        sessions.put(key, userId);
        return key;
    }

    /** Keeps the bytes and answers the URL they are served at. */
    private String store(HttpExchange ex, byte[] data) {
        String id = "f" + (++lastId);
        files.put(id, data);
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/wigame/file/" + id;
    }

    private JSONObject profile(Account u) {
        return put(new JSONObject(), "user_id", u.id, "username", u.username, "point", u.point, "coins", u.coins,
                "avatar", u.avatar, "gender", u.gender);
    }

    private static JSONObject put(JSONObject o, Object... pairs) {
        try {
            for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private static class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
