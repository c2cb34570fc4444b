/*
 * Stand-in for the offer network's server (host adnetwork.example, paths /offer/..., called by
 * com.wiyun.offer.ApiClient and OfferCheckThread): the app's bonus settings, a few offers, the
 * completion checks, a coin account per user and each offer's APK, all from this handler's own
 * state. A user is the device id the requests carry.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class OfferHandler implements HttpHandler {
    /** The events an offer can ask for, in the order they happen. */
    static final List<String> EVENTS = Arrays.asList("download", "install", "launch", "register");

    static class Offer {
        final String uuid, name, description, packageName, completeEvent;
        final int bonus;

        Offer(String uuid, String name, String description, String packageName, String completeEvent, int bonus) {
            this.uuid = uuid;
            this.name = name;
            this.description = description;
            this.packageName = packageName;
            this.completeEvent = completeEvent;
            this.bonus = bonus;
        }
    }

    private final List<Offer> offers = new ArrayList<>();
    private final Map<String, Integer> coins = new HashMap<>();
    private final Set<String> completed = new HashSet<>();

    public OfferHandler() {
        offers.add(new Offer("offer-notes", "Ice Notes", "Install the notes app", "com.example.offer.notes", "install", 300));
        offers.add(new Offer("offer-fish", "Fishing Trip", "Install and open the fishing game", "com.example.offer.fish", "launch", 500));
        offers.add(new Offer("offer-snow", "Snow Chat", "Install the chat app and sign up", "com.example.offer.snow", "register", 800));
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> params = StandInServer.params(exchange);
        String user = params.getOrDefault("device_id", "");
        StandInServer.log("offer " + method + " " + path + (params.containsKey("event") ? " " + params.get("offer_id") + " " + params.get("event") : ""));

        if (path.equals("/offer/info")) {
            reply(exchange, 200, "{\"coins_label\":\"gold\",\"bonus_method\":\"app\",\"day_limit\":10}");
        } else if (path.equals("/offer/offers")) {
            StringBuilder items = new StringBuilder();
            for (Offer offer : offers) {
                items.append(items.length() == 0 ? "[" : ",")
                        .append("{\"uuid\":\"").append(offer.uuid)
                        .append("\",\"name\":\"").append(offer.name)
                        .append("\",\"description\":\"").append(offer.description)
                        .append("\",\"url\":\"http://").append(StandInServer.address()).append("/offer/apk/").append(offer.uuid)
                        .append(".apk\",\"icon\":\"\",\"type\":\"app\",\"complete_event\":\"").append(offer.completeEvent)
                        .append("\",\"bonus\":").append(offer.bonus)
                        .append(",\"package_name\":\"").append(offer.packageName).append("\"}");
            }
            reply(exchange, 200, items.append("]").toString());
        } else if (path.equals("/offer/check")) {
            Offer offer = find(params.get("offer_id"));
            int event = EVENTS.indexOf(params.get("event"));
            if (offer == null || event < 0) {
                reply(exchange, 404, "{\"msg\":\"No such offer or event\"}");
            } else if (completed.contains(user + " " + offer.uuid)) {
                reply(exchange, 200, "{\"already_complete\":true}");
            } else if (event >= EVENTS.indexOf(offer.completeEvent)) {
                completed.add(user + " " + offer.uuid);
                coins.put(user, coins.getOrDefault(user, 0) + offer.bonus);
                reply(exchange, 200, "{\"complete\":true,\"bonus\":" + offer.bonus + "}");
            } else {
                reply(exchange, 200, "{\"complete\":false}");
            }
        } else if (path.equals("/offer/coins")) {
            int balance = coins.getOrDefault(user, 0);
            if (method.equals("POST")) {
                int count;
                try {
                    count = Integer.parseInt(params.getOrDefault("count", ""));
                } catch (NumberFormatException e) {
                    reply(exchange, 400, "{\"msg\":\"Bad count\"}");
                    return;
                }
                if (balance + count < 0) {
                    reply(exchange, 400, "{\"msg\":\"Not enough coins\"}");
                    return;
                }
                balance += count;
                coins.put(user, balance);
            }
            reply(exchange, 200, "{\"coins\":" + balance + "}");
        } else {
            Offer offer = path.startsWith("/offer/apk/") ? find(path.substring("/offer/apk/".length()).replace(".apk", "")) : null;
            if (offer != null) {
                StandInServer.reply(exchange, 200, "application/vnd.android.package-archive", apk(offer.packageName));
            } else {
                reply(exchange, 404, "{\"msg\":\"Not found\"}");
            }
        }
    }

    private Offer find(String uuid) {
        for (Offer offer : offers) {
            if (offer.uuid.equals(uuid)) {
                return offer;
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        StandInServer.reply(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** An APK holding only a binary AndroidManifest.xml: <manifest package="..."/>. */
    static byte[] apk(String packageName) throws IOException {
        String[] strings = {"package", packageName, "manifest"};
        ByteArrayOutputStream pool = new ByteArrayOutputStream();
        int[] offsets = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            offsets[i] = pool.size();
            pool.write(u16(strings[i].length()));
            pool.write(strings[i].getBytes(StandardCharsets.UTF_16LE));
            pool.write(u16(0));
        }
        while (pool.size() % 4 != 0) {
            pool.write(0);
        }
        int poolSize = 28 + 4 * strings.length + pool.size();
        ByteBuffer xml = ByteBuffer.allocate(8 + poolSize + 56 + 24).order(ByteOrder.LITTLE_ENDIAN);
        xml.putShort((short) 0x0003).putShort((short) 8).putInt(xml.capacity());
        xml.putShort((short) 0x0001).putShort((short) 28).putInt(poolSize)
                .putInt(strings.length).putInt(0).putInt(0).putInt(28 + 4 * strings.length).putInt(0);
        for (int offset : offsets) {
            xml.putInt(offset);
        }
        xml.put(pool.toByteArray());
        // <manifest package="..."> : name 2, one attribute (name 0, string value 1)
        xml.putShort((short) 0x0102).putShort((short) 16).putInt(56).putInt(1).putInt(-1)
                .putInt(-1).putInt(2).putShort((short) 20).putShort((short) 20).putShort((short) 1)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        xml.putInt(-1).putInt(0).putInt(1).putShort((short) 8).put((byte) 0).put((byte) 0x03).putInt(1);
        xml.putShort((short) 0x0103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(2);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(xml.array());
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static byte[] u16(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }
}
