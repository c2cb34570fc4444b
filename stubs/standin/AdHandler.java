/*
 * Stand-in for the ad server of the com.mt.airad client (the host "airad.mt.com", paths under
 * /airad/). It keeps in memory the app ids it serves, its one ad, the version and colours of its
 * banner images, the users it has numbered and the events and heartbeats it was sent, and answers
 * from them: config, ads (the ad list), ad (an ad's page), img/NAME (a banner image), event and
 * heartbeat. The answers are the JSON the client reads: CF "1" for an app it serves, "0" else.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class AdHandler implements HttpHandler {
    /** The app ids it serves ads to. */
    private final Set<String> apps = Set.of("airad-demo");
    /** Its one ad: id, title and the link a click opens. */
    private final String[] ad = {"1", "Defend the castle!", "http://www.example.com/"};
    /** The banner images by name: width, height, colour; and their version. */
    private final Map<String, int[]> images = new LinkedHashMap<>();
    private final int imageVersion = 1;
    private int users;
    /** "event value" for each event received, in order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public static int heartbeats;

    public AdHandler() {
        images.put("close", new int[] {16, 16, 0xffcc2222});
        images.put("banner_bg", new int[] {320, 48, 0xff2a6ad0});
        images.put("banner_fg", new int[] {320, 48, 0xff404040});
        images.put("ad_conner", new int[] {16, 16, 0xffffcc00});
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/airad/".length());
        Map<String, String> params = StandInServer.params(exchange);
        String app = params.getOrDefault("appid", "");
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/airad";
        StandInServer.log("airad " + path + " " + params);

        if (path.startsWith("img/") && images.containsKey(path.substring(4))) {
            int[] image = images.get(path.substring(4));
            StandInServer.reply(exchange, 200, "image/png", png(image[0], image[1], image[2]));
        } else if (path.equals("ad") && ad[0].equals(params.get("id"))) {
            String page = "<html><body><a href=\"" + ad[2] + "\">" + ad[1] + "</a></body></html>";
            StandInServer.reply(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (!apps.contains(app)) {
            json(exchange, "{\"CF\":\"0\",\"MSG\":\"unknown app id " + app + "\"}");
        } else if (path.equals("config")) {
            int user = Integer.parseInt(params.getOrDefault("nu", "0"));
            if (user == 0) {
                user = ++users;
            }
            // only the images the client lacks: none when it holds the current version
            StringBuilder list = new StringBuilder();
            if (!params.getOrDefault("fv", "0").equals(String.valueOf(imageVersion))) {
                for (String name : images.keySet()) {
                    list.append(list.length() == 0 ? "" : ",").append("\"" + name + "\":\"/img/" + name + "\"");
                }
            }
            json(exchange, "{\"CF\":\"1\",\"FV\":\"" + imageVersion + "\",\"RL\":{" + list + "},\"HN\":\"" + base
                    + "\",\"NU\":" + user + "}");
        } else if (path.equals("ads")) {
            json(exchange, "{\"CF\":\"1\",\"HN\":\"" + base + "\",\"IDL\":[{\"ID\":\"" + ad[0] + "\",\"LK\":\"" + ad[2] + "\"}]}");
        } else if (path.equals("event")) {
            events.add(params.get("event") + " " + params.get("value"));
            json(exchange, "{\"CF\":\"1\"}");
        } else if (path.equals("heartbeat")) {
            heartbeats++;
            json(exchange, "{\"CF\":\"1\"}");
        } else {
            StandInServer.reply(exchange, 404, "not found");
        }
    }

    private static void json(HttpExchange exchange, String text) throws IOException {
        StandInServer.reply(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] png(int width, int height, int colour) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
