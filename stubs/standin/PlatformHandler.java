/*
 * Stand-in for the game platform's server (com.wiyun.game's sign-in and social server): accounts,
 * sessions, the users who signed in on each device, SNS providers, items with prices, icons and
 * downloadable content, each user's coin balance (zero: billing answers unpaid; only a test's own
 * call to give() adds coins or honor) and owned items, saved games (in pages of five) with their
 * data and screenshots, scores, the place each user last shared and who is near it, and
 * achievements, all in memory. It signs in what was registered: a name or user id
 * registered or signed in on the same device; an account bound to an email or phone number with
 * a password, by either name and that password, on any device; and the account of an SNS user,
 * after the stand-in provider page (one SNS user per device and provider) let the game sign in.
 * Answers are JSON; a failure is a status other than 200 with {"error": ...}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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

import javax.imageio.ImageIO;

public class PlatformHandler implements HttpHandler {
    private static class Account {
        String id, username, gender, avatar = "";
        String bound, password, sns; // the email or phone bound, the password digest; the SNS user
        int coins, point;
        Double lat, lon; // the place last shared, if any
        Map<String, Integer> owned = new LinkedHashMap<>(); // items by alias
        List<String> devices = new ArrayList<>();
        List<JSONObject> savedGames = new ArrayList<>();
        Set<String> achievements = new HashSet<>();
        Map<String, Integer> bestScores = new HashMap<>(); // by leaderboard
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // session key -> user id, "" before sign-in
    private final Map<String, byte[]> files = new HashMap<>(); // images and saved-game data by id
    private final Map<String, JSONObject> items = new LinkedHashMap<>();
    private final Map<String, String> snsProviders = new LinkedHashMap<>(); // type -> name
    private final Map<String, String> snsCodes = new HashMap<>(); // code the provider page gave -> SNS user
    private int lastId;
    private static PlatformHandler instance;

    public PlatformHandler() {
        instance = this;
        int[] prices = { 10, 20, 50, 100, 200 };
        for (int i = 0; i < prices.length; i++) {
            item("buy" + (i + 1), "金币包" + (i + 1), "游戏金币", prices[i], 0, i);
        }
        // paid with honor when it has an honor price, though it has a coin price too
        item("honor1", "荣誉礼包", "荣誉兑换的礼包", 5, 30, prices.length);
        snsProviders.put("sina", "新浪微博");
        snsProviders.put("qq", "QQ");
    }

    /** An item with its icon (a plain square of its own colour) and its content, served as files. */
    private void item(String alias, String name, String description, int coins, int honor, int n) {
        JSONObject item = new JSONObject();
        String id = "item" + (n + 1);
        files.put(id + "_icon", icon(new Color(Color.HSBtoRGB(n / 6f, 0.7f, 0.9f))));
        byte[] content = new byte[20000 + 4000 * n];
        for (int i = 0; i < content.length; i++) content[i] = (byte) alias.charAt(i % alias.length());
        files.put(id + "_dlc", content);
        put(item, "id", id, "alias", alias, "name", name, "description", description, "type", 1,
                "coins", coins, "honor", honor, "max_count", 10, "attachment_id", id + "_dlc",
                "icon", "http://" + StandInServer.address() + "/wigame/file/" + id + "_icon");
        items.put(alias, item);
    }

    private static byte[] icon(Color color) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A test's own call: gives the user coins and honor. */
    public static void give(String userId, int coins, int honor) {
        synchronized (instance) {
            Account u = instance.accounts.get(userId);
            u.coins += coins;
            u.point += honor;
        }
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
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
            if (path.equals("/sns/authorize")) {
                StandInServer.reply(ex, 200, "text/html; charset=utf-8", authorizePage(ex, p));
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
                Account u;
                if (p.containsKey("password")) {
                    u = findBound(p.containsKey("email") ? p.get("email") : p.get("username"));
                    if (u == null || !p.get("password").equals(u.password)) throw new Failure(403, "wrong name or password");
                    if (!u.devices.contains(device)) u.devices.add(device);
                } else {
                    u = p.containsKey("user_id") ? accounts.get(p.get("user_id")) : find(p.get("username"));
                    if (u == null || !u.devices.contains(device)) throw new Failure(403, "not an account of this device");
                }
                return signIn(u);
            }
            case "/sns/login": {
                String snsUser = snsCodes.remove(p.get("code"));
                if (snsUser == null) throw new Failure(403, "the provider did not let the game sign in");
                Account u = null;
                for (Account other : accounts.values()) {
                    if (snsUser.equals(other.sns)) u = other;
                }
                if (u == null) {
                    u = new Account();
                    u.id = "u" + (++lastId);
                    u.username = snsProviders.get(p.get("type")) + "用户" + lastId;
                    u.gender = "M";
                    u.sns = snsUser;
                    accounts.put(u.id, u);
                    StandInServer.log("platform: registered " + u.username + " (" + u.id + ") for " + snsUser);
                }
                if (!u.devices.contains(device)) u.devices.add(device);
                return signIn(u);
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
                for (Map.Entry<String, String> e : snsProviders.entrySet()) {
                    providers.put(put(new JSONObject(), "type", e.getKey(), "name", e.getValue(), "auth_method", "oauth"));
                }
                put(a, "providers", providers);
                return a;
            }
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
            case "/user/bind": {
                Account other = findBound(p.get("account"));
                if (other != null && other != me) throw new Failure(409, "bound to another account");
                me.bound = p.get("account");
                me.password = p.get("password");
                StandInServer.log("platform: bound " + me.bound + " to " + me.username + " (" + me.id + ")");
                return profile(me);
            }
            case "/user/portrait":
                me.avatar = store(ex, Base64.getDecoder().decode(p.get("portrait")));
                return a;
            case "/user/recharge":
                throw new Failure(402, "unpaid: no payment was made");
            case "/item/buy": {
                String[] order = p.get("order").split(":");
                JSONObject item = items.get(order[0]);
                if (item == null) throw new Failure(404, "no such item");
                int count = Integer.parseInt(order[1]), price = item.optInt("h".equals(order[2]) ? "honor" : "coins");
                if (count < 1 || price < 1) throw new Failure(402, "unpaid: no price for " + count + " x " + order[0]);
                int cost = count * price;
                int balance = "h".equals(order[2]) ? me.point : me.coins;
                if (cost > balance) throw new Failure(402, "unpaid: " + cost + " needed, " + balance + " held");
                if ("h".equals(order[2])) me.point -= cost;
                else me.coins -= cost;
                me.owned.merge(order[0], count, Integer::sum);
                StandInServer.log("platform: " + me.username + " bought " + order[1] + " x " + order[0]);
                return a;
            }
            case "/item/mine": {
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Integer> owned : me.owned.entrySet()) {
                    try {
                        list.put(new JSONObject(items.get(owned.getKey()).toString()).put("count", owned.getValue()));
                    } catch (org.json.JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
                put(a, "items", list);
                return a;
            }
            case "/score/nearby":
            case "/user/nearby": {
                if (p.containsKey("lat")) {
                    me.lat = Double.valueOf(p.get("lat"));
                    me.lon = Double.valueOf(p.get("lon"));
                }
                // the users who shared a place, nearest to the caller's first
                List<Account> near = new ArrayList<>();
                for (Account u : accounts.values()) {
                    if (u.lat != null) near.add(u);
                }
                double lat = me.lat == null ? 0 : me.lat, lon = me.lon == null ? 0 : me.lon;
                near.sort(java.util.Comparator.comparingDouble(u -> Math.hypot(u.lat - lat, u.lon - lon)));
                JSONArray list = new JSONArray();
                String board = p.get("leaderboard_id");
                for (Account u : near) {
                    if (path.equals("/user/nearby")) {
                        list.put(profile(u));
                    } else if (u.bestScores.containsKey(board)) {
                        list.put(put(new JSONObject(), "id", u.id + ":" + board, "user_id", u.id, "username",
                                u.username, "score", u.bestScores.get(board), "lat", u.lat, "lon", u.lon,
                                "avatar", u.avatar, "gender", u.gender));
                    }
                }
                put(a, path.equals("/user/nearby") ? "users" : "scores", list);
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
            case "/game/saved": {
                int start = Math.min(Integer.parseInt(p.getOrDefault("start", "0")), me.savedGames.size());
                List<JSONObject> page = me.savedGames.subList(start, Math.min(start + 5, me.savedGames.size()));
                put(a, "games", new JSONArray(page), "total", me.savedGames.size());
                return a;
            }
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

    /** An account bound with a password, by its name or by the email or phone bound to it. */
    private Account findBound(String name) {
        for (Account u : accounts.values()) {
            if (u.password != null && (u.username.equals(name) || u.bound.equals(name))) return u;
        }
        return null;
    }

    private JSONObject signIn(Account u) {
        String key = newSession(u.id);
        StandInServer.log("platform: signed in " + u.username + " (" + u.id + ")");
        return put(new JSONObject(), "session_key", key, "user_id", u.id, "username", u.username, "point", u.point,
                "avatar", u.avatar);
    }

    /**
     * The provider's page, standing in for its sign-in: it asks the SNS user of the device to let
     * the game sign in, and its link answers the callback address with a code for that user.
     */
    private byte[] authorizePage(HttpExchange ex, Map<String, String> p) throws Failure {
        String name = snsProviders.get(p.get("type"));
        if (name == null) throw new Failure(404, "no such provider");
        String code = "c" + (++lastId);
        snsCodes.put(code, p.get("type") + ":" + p.get("device_id"));
        String callback = "http://" + ex.getRequestHeaders().getFirst("Host") + "/wigame/sns/callback?code=" + code;
        return ("<html><body><h1>" + name + "</h1><p>允许游戏用你的" + name + "帐号登录?</p>"
                + "<a href=\"" + callback + "\">授权</a></body></html>").getBytes(StandardCharsets.UTF_8);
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
                "avatar", u.avatar, "gender", u.gender, "has_usable_password", u.password != null,
                "lat", u.lat, "lon", u.lon);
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
