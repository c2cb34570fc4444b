/*
 * Stand-in for the store's download server of the store client (com.mironix.android.clientapi):
 * it serves GET /mironix/<file name> from its catalogue of apk files, which holds the payment
 * app's apk, and answers 404 for a file it doesn't hold. The apk is a zip whose one entry,
 * AndroidManifest.xml, names the package; it holds no payment screen, so the payment app stays
 * absent once installed.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StoreHandler implements HttpHandler {
    private final Map<String, byte[]> files = new HashMap<>();

    public StoreHandler() throws IOException {
        files.put("MironixAndroid.1.0.2.apk", apk("com.mindmatics.mironix4android"));
    }

    private static byte[] apk(String packageName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + packageName + "\"/>\n").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/mironix/".length());
        byte[] file = files.get(name);
        StandInServer.log("store: download " + name + (file == null ? " (not held)" : ""));
        if (file == null) {
            StandInServer.reply(exchange, 404, "no such file: " + name);
        } else {
            StandInServer.reply(exchange, 200, "application/vnd.android.package-archive", file);
        }
    }
}
