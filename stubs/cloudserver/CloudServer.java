/*
 * Stand-in for the app's cloud server: a small HTTP server on loopback that keeps each device's
 * files on disk as {root}/{device}/{folder}/{name}. The Authorization header carries the device ID.
 *   POST   /upload/{folder}              multipart part "file" with a filename; 200 body = file URL
 *   GET    /list/{folder}                JSON array of the folder's file URLs
 *   GET    /files/{dev}/{folder}/{name}  file bytes (404 if none); DELETE removes it
 *   POST   /restore/{code}               copies every folder of device {code} into this device's
 * Start it:  java -cp <classes>:okhttp-4.12.0.jar:okio-jvm-3.6.0.jar:kotlin-stdlib.jar \
 *                 cloudserver.CloudServer [port] [rootDir]      (defaults 8765 and ./cloud-data)
 * or from code: CloudServer.start(port, root) ... stop().
 */
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

public class CloudServer implements HttpHandler {
    private final HttpServer server;
    private final ExecutorService executor;
    private final File root;

    private CloudServer(HttpServer server, ExecutorService executor, File root) {
        this.server = server;
        this.executor = executor;
        this.root = root;
    }

    public static CloudServer start(int port, File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(8);
        CloudServer cloud = new CloudServer(server, executor, root);
        server.setExecutor(executor);
        server.createContext("/", cloud);
        server.start();
        return cloud;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File root = new File(args.length > 1 ? args[1] : "cloud-data");
        start(port, root);
        System.out.println("CloudServer listening on http://127.0.0.1:" + port + ", files in " + root.getAbsolutePath());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String[] p = ex.getRequestURI().getPath().substring(1).split("/");
            String method = ex.getRequestMethod();
            String dev = ex.getRequestHeaders().getFirst("Authorization");
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (p.length == 2 && method.equals("POST") && p[0].equals("upload") && plain(dev, p[1])) {
                upload(ex, base, dev, p[1]);
            } else if (p.length == 2 && method.equals("GET") && p[0].equals("list") && plain(dev, p[1])) {
                File[] files = new File(root, dev + "/" + p[1]).listFiles();
                StringBuilder json = new StringBuilder("[");
                if (files != null) {
                    Arrays.sort(files);
                    for (File f : files) {
                        if (json.length() > 1) json.append(',');
                        json.append('"').append(url(base, dev, p[1], f.getName())).append('"');
                    }
                }
                send(ex, 200, json.append(']').toString());
            } else if (p.length == 2 && method.equals("POST") && p[0].equals("restore") && plain(dev, p[1])) {
                int copied = restore(p[1], dev);
                send(ex, copied > 0 ? 200 : 404, copied > 0 ? "restored " + copied : "no files");
            } else if (p.length == 4 && p[0].equals("files") && plain(p[1], p[2], p[3])
                    && new File(root, p[1] + "/" + p[2] + "/" + p[3]).isFile()) {
                File file = new File(root, p[1] + "/" + p[2] + "/" + p[3]);
                if (method.equals("GET")) {
                    ex.sendResponseHeaders(200, file.length());
                    Files.copy(file.toPath(), ex.getResponseBody());
                } else if (method.equals("DELETE") && file.delete()) {
                    send(ex, 200, "deleted");
                } else {
                    send(ex, 405, "not allowed");
                }
            } else {
                send(ex, 404, "not found");
            }
        } finally {
            ex.close();
        }
    }

    private void upload(HttpExchange ex, String base, String dev, String folder) throws IOException {
        MediaType type = MediaType.parse(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary != null) {
            MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(ex.getRequestBody())), boundary);
            MultipartReader.Part part;
            while ((part = reader.nextPart()) != null) {
                String name = fileName(part.headers().get("Content-Disposition"));
                if (plain(name)) {
                    File file = new File(root, dev + "/" + folder + "/" + name);
                    file.getParentFile().mkdirs();
                    Files.copy(part.body().inputStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    send(ex, 200, url(base, dev, folder, name));
                    return;
                }
            }
        }
        send(ex, 400, "no file part");
    }

    // Copies root/{code}/{folder}/* into root/{dev}/{folder}/, returns the number of files copied.
    private int restore(String code, String dev) throws IOException {
        int copied = 0;
        File[] folders = new File(root, code).listFiles();
        for (File folder : folders == null ? new File[0] : folders) {
            File[] files = folder.listFiles();
            for (File file : files == null ? new File[0] : files) {
                File to = new File(root, dev + "/" + folder.getName() + "/" + file.getName());
                to.getParentFile().mkdirs();
                Files.copy(file.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                copied++;
            }
        }
        return copied;
    }

    private static String url(String base, String dev, String folder, String name) {
        return base + "/files/" + dev + "/" + folder + "/" + name;
    }

    // filename="..." of a Content-Disposition header, or null.
    private static String fileName(String disposition) {
        int start = disposition == null ? -1 : disposition.indexOf("filename=\"");
        if (start < 0) return null;
        start += "filename=\"".length();
        int end = disposition.indexOf('"', start);
        return end < 0 ? null : disposition.substring(start, end);
    }

    // Path parts must be plain names, so no request reaches outside root.
    private static boolean plain(String... names) {
        for (String n : names) {
            if (n == null || n.isEmpty() || n.equals(".") || n.equals("..") || n.contains("/") || n.contains("\\")) return false;
        }
        return true;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
