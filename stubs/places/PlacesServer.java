// Stand-in for the Places web API's nearby search (see README: stubs/), an outside server that
// can't be had here. A small HTTP server on 127.0.0.1, fed a places file {"results": [...]} whose
// entries have the API's result shape (name, vicinity, types, geometry.location.lat/lng). It
// answers GET /maps/api/place/nearbysearch/json?location=LAT,LNG&radius=M&type=T... with the places
// whose types include T and that lie within M metres of LAT,LNG (great-circle distance).
// Command line: PlacesServer PORT PLACES.json
package places;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class PlacesServer implements HttpHandler {
    public static final String PATH = "/maps/api/place/nearbysearch/json";
    private static final double EARTH_RADIUS_M = 6371008.8;

    private final JSONArray places;
    private final HttpServer server;

    /** Starts serving the places file on 127.0.0.1 at the port (0: any free one). */
    public PlacesServer(int port, File placesFile) throws IOException, JSONException {
        places = new JSONObject(new String(Files.readAllBytes(placesFile.toPath()), "UTF-8")).getJSONArray("results");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this);
        server.start();
    }

    /** The address before the '?', for the app's places.url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String status;
        JSONArray found = new JSONArray();
        int code = 200;
        try {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            // Only location, radius and type are read, so a missing key passes here, while the
            // real API requires one.
            for (String pair : (raw == null ? "" : raw).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String[] location = query.get("location").split(",");
            double lat = Double.parseDouble(location[0]);
            double lng = Double.parseDouble(location[1]);
            double radius = Double.parseDouble(query.get("radius"));
            String type = query.get("type");
            // All matches are returned in file order at once, while the real API ranks them and
            // gives at most twenty per page.
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                JSONObject at = place.getJSONObject("geometry").getJSONObject("location");
                if (hasType(place, type) && distance(lat, lng, at.getDouble("lat"), at.getDouble("lng")) <= radius) {
                    found.put(place);
                }
            }
            status = found.length() > 0 ? "OK" : "ZERO_RESULTS";
        } catch (RuntimeException | JSONException e) {
            status = "INVALID_REQUEST";
            code = 400;
        }
        byte[] body;
        try {
            body = new JSONObject().put("status", status).put("results", found).toString().getBytes("UTF-8");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean hasType(JSONObject place, String type) throws JSONException {
        JSONArray types = place.optJSONArray("types");
        for (int i = 0; types != null && i < types.length(); i++) {
            if (types.getString(i).equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    public static void main(String[] args) throws Exception {
        PlacesServer server = new PlacesServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Places stand-in on " + server.url());
    }
}
