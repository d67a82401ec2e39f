// Stand-in for the Spigot update API: GET /legacy/update.php?resource=ID answers the version
// given for ID, and 404 for an ID it wasn't given.
package org.spigotmc;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class UpdateApi {

    public static HttpServer start(int port, Map<String, String> versions) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/legacy/update.php", exchange -> {
            String version = versions.get(exchange.getRequestURI().getQuery().replace("resource=", ""));
            exchange.sendResponseHeaders(version == null ? 404 : 200, 0);
            if (version != null) {
                exchange.getResponseBody().write(version.getBytes());
            }
            exchange.close();
        });
        http.start();
        return http;
    }

    /** Arguments: the port, then ID=VERSION pairs, as in "8089 58957=1.1". */
    public static void main(String[] args) throws IOException {
        Map<String, String> versions = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            versions.put(args[i].split("=")[0], args[i].split("=")[1]);
        }
        start(Integer.parseInt(args[0]), versions);
    }
}
