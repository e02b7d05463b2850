/*
 * Stand-in for the app's download host, which can't be had: part of the local API server
 * (LocalApiServer registers it under /download/). It serves, with GET, the files in
 * <data>/download/, e.g. the upgrade APK that upgrade_info.json points at (its MD5 is the
 * contentEncryption there, which the app checks after the download).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class ApkDownloads implements HttpHandler {
    public static final String PATH = "/download/";

    private final File dir;

    public ApkDownloads(File dataDir) {
        this.dir = new File(dataDir, "download");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        File file = new File(dir, name);
        if (!"GET".equals(exchange.getRequestMethod()) || name.isEmpty() || name.contains("/") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
