/*
 * Stand-in for the app's ad server, which this machine can't have. It serves on this machine the
 * three endpoints the app posts to, as form fields:
 *   getad.php               packagename, adtype -> {"success":1,"data":[{app_name, package_name,
 *                           app_icon}, ...]} with the apps its data file lists for that ad type,
 *                           or {"success":0} when there are none;
 *   updatedownloadcount.php packagename                       -> counts downloads per package;
 *   updatecount.php         frompackagename, clickedpackagename -> counts clicks per package;
 * and the icons under /icons/. Each count it records is printed.
 *
 * Run: java stubs/adserver/adserver/AdServer.java PORT DATA_FILE ICON_DIR
 * The data file has one app a line: ad type, app name, package name, icon file, tab-separated.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdServer
{
    public static final Map<String, Integer> DOWNLOADS = new ConcurrentHashMap<>();
    public static final Map<String, Integer> CLICKS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException
    {
        int port = Integer.parseInt(args[0]);
        List<String[]> apps = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8))
            if (!line.isBlank())
                apps.add(line.split("\t"));
        Path icons = Paths.get(args[2]);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getad.php", ex -> {
            String adType = form(ex).get("adtype");
            StringBuilder data = new StringBuilder();
            for (String[] app : apps)
                if (app[0].equals(adType))
                    data.append(data.length() == 0 ? "" : ",")
                            .append("{\"app_name\":").append(quote(app[1]))
                            .append(",\"package_name\":").append(quote(app[2]))
                            .append(",\"app_icon\":").append(quote("http://" + ex.getRequestHeaders().getFirst("Host") + "/icons/" + app[3]))
                            .append('}');
            send(ex, 200, (data.length() == 0 ? "{\"success\":0}" : "{\"success\":1,\"data\":[" + data + "]}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/updatedownloadcount.php", ex -> count(ex, DOWNLOADS, "download", form(ex).get("packagename")));
        server.createContext("/updatecount.php", ex -> count(ex, CLICKS, "click", form(ex).get("clickedpackagename")));
        server.createContext("/icons/", ex -> {
            Path file = icons.resolve(Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(file))
                send(ex, 200, Files.readAllBytes(file));
            else
                send(ex, 404, new byte[0]);
        });
        server.start();
        System.out.println("Ad server stand-in on http://127.0.0.1:" + port + "/ with " + apps.size() + " apps");
    }

    private static void count(HttpExchange ex, Map<String, Integer> counts, String what, String packageName) throws IOException
    {
        int n = counts.merge(String.valueOf(packageName), 1, Integer::sum);
        System.out.println(what + " count " + packageName + " = " + n);
        send(ex, 200, "{\"success\":1}".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException
    {
        Map<String, String> fields = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String quote(String s)
    {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException
    {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(body);
        }
    }
}
