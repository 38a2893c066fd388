// Network stand-in: a local HTTP server answering the paths the app asks of ip-api.com, OpenWeatherMap's current weather, the Dark Sky forecast, Google geocode and the theme hosts, each in that service's own shape.
package app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class StubServer {
    private static final int[] THEME_COLOURS = {0x3F51B5, 0x009688, 0xE91E63, 0xFF9800, 0x607D8B, 0x8BC34A};
    private static final String[] SKY = {"clear", "partly-cloudy", "cloudy", "rain"};

    private HttpServer server;
    private ExecutorService executor;
    private File imageDir;

    /** Writes the theme pictures and starts listening on a free port of 127.0.0.1. */
    public void start() throws IOException {
        imageDir = Files.createTempDirectory("stub-themes").toFile();
        for (int i = 0; i < THEME_COLOURS.length; i++) {
            BufferedImage image = new BufferedImage(180, 320, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(THEME_COLOURS[i]));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ImageIO.write(image, "png", new File(imageDir, "theme_" + (i + 1) + ".png"));
        }
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        for (File f : imageDir.listFiles()) {
            f.delete();
        }
        imageDir.delete();
    }

    /** For example http://127.0.0.1:41234 (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("/json")) {
            sendJson(exchange, ipLookup(exchange));
        } else if (path.equals("/data/2.5/weather")) {
            sendJson(exchange, currentWeather(number(query.get("lat")), number(query.get("lon"))));
        } else if (path.startsWith("/forecast/")) {
            String[] latLng = path.substring(path.lastIndexOf('/') + 1).split(",");
            sendJson(exchange, forecast(number(latLng[0]), number(latLng[1])));
        } else if (path.equals("/maps/api/geocode/json")) {
            String[] latLng = query.get("latlng").split(",");
            sendJson(exchange, geocode(number(latLng[0]), number(latLng[1])));
        } else if (path.equals("/theme_lock/theme_list.json")) {
            sendJson(exchange, themeList(exchange).toString());
        } else if (path.startsWith("/theme_lock/images/") && new File(imageDir, path.substring(19)).isFile()) {
            send(exchange, 200, "image/png", Files.readAllBytes(new File(imageDir, path.substring(19)).toPath()));
        } else {
            send(exchange, 404, "text/plain", ("no stand-in for " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String ipLookup(HttpExchange exchange) {
        String address = exchange.getRemoteAddress().getAddress().getHostAddress();
        int h = address.hashCode();
        JsonObject o = new JsonObject();
        o.addProperty("query", address);
        o.addProperty("lat", ((h & 0xFFFF) % 12000) / 100.0 - 60);
        o.addProperty("lon", (((h >>> 16) & 0xFFFF) % 36000) / 100.0 - 180);
        return o.toString();
    }

    /**
     * OpenWeatherMap's current weather reply also holds coord, main, weather and more. This one
     * has only id and name, both computed from lat and lon.
     */
    private String currentWeather(double lat, double lon) {
        JsonObject o = new JsonObject();
        o.addProperty("id", cityId(lat, lon));
        o.addProperty("name", placeName(lat, lon));
        return o.toString();
    }

    /** Street number, street and place: the app takes the third component's name. */
    private String geocode(double lat, double lon) {
        JsonArray components = new JsonArray();
        components.add(component("1"));
        components.add(component("Main Street"));
        components.add(component(placeName(lat, lon)));
        JsonObject result = new JsonObject();
        result.add("address_components", components);
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject o = new JsonObject();
        o.add("results", results);
        return o.toString();
    }

    private static JsonObject component(String name) {
        // Google's components also carry long_name and types, and its reply a status field. Only
        // short_name is set here.
        JsonObject c = new JsonObject();
        c.addProperty("short_name", name);
        return c;
    }

    /** As Dark Sky answers without units: 49 hourly points from the current hour, 8 days from local midnight, Fahrenheit. */
    private String forecast(double lat, double lon) {
        long now = System.currentTimeMillis() / 1000;
        long hour = now - now % 3600;
        long offset = Math.round(lon / 15) * 3600;
        long day = (now + offset) / 86400 * 86400 - offset;
        JsonArray hours = new JsonArray();
        for (int i = 0; i < 49; i++) {
            long t = hour + i * 3600L;
            JsonObject h = new JsonObject();
            h.addProperty("time", t);
            h.addProperty("icon", icon(lat, lon, t, true));
            h.addProperty("temperature", fahrenheit(temperature(lat, lon, t)));
            hours.add(h);
        }
        JsonArray days = new JsonArray();
        for (int i = 0; i < 8; i++) {
            long t = day + i * 86400L;
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
            for (int k = 0; k < 24; k++) {
                double c = temperature(lat, lon, t + k * 3600L);
                min = Math.min(min, c);
                max = Math.max(max, c);
            }
            JsonObject d = new JsonObject();
            d.addProperty("time", t);
            d.addProperty("icon", icon(lat, lon, t, false));
            d.addProperty("temperatureMin", fahrenheit(min));
            d.addProperty("temperatureMax", fahrenheit(max));
            days.add(d);
        }
        JsonObject hourly = new JsonObject();
        hourly.add("data", hours);
        JsonObject daily = new JsonObject();
        daily.add("data", days);
        // Unlike Dark Sky, the reply has no currently block, timezone or offset, and its day start
        // uses lon / 15 hours rather than the place's real zone.
        JsonObject o = new JsonObject();
        o.addProperty("latitude", lat);
        o.addProperty("longitude", lon);
        o.add("hourly", hourly);
        o.add("daily", daily);
        return o.toString();
    }

    /** Celsius at a place and time: colder away from the equator, a yearly and a daily swing, and a per-day offset. */
    private static double temperature(double lat, double lon, long seconds) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(seconds * 1000);
        double yearly = Math.cos(2 * Math.PI * (c.get(Calendar.DAY_OF_YEAR) - 200) / 365.0) * Math.signum(lat);
        double localHour = (c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60.0 + lon / 15.0 + 24) % 24;
        double daily = Math.cos(2 * Math.PI * (localHour - 15) / 24.0);
        long dayNumber = (seconds + (long) (lon * 240)) / 86400;
        double offset = 3 * Math.sin(dayNumber * 1.3 + lat + lon);
        double value = 30 - 0.5 * Math.abs(lat) + 0.25 * Math.abs(lat) * yearly + 5 * daily + offset;
        return Math.round(value * 10) / 10.0;
    }

    private static double fahrenheit(double celsius) {
        return Math.round((celsius * 1.8 + 32) * 10) / 10.0;
    }

    /** One sky per place and day, with night names for hourly points between 20:00 and 6:00 local time. */
    private static String icon(double lat, double lon, long seconds, boolean hourly) {
        long dayNumber = (seconds + (long) (lon * 240)) / 86400;
        double noise = Math.abs(Math.sin(lat * 12.9898 + lon * 78.233 + dayNumber) * 43758.5453);
        String sky = SKY[(int) (noise % SKY.length)];
        if ("cloudy".equals(sky) || "rain".equals(sky)) {
            return sky;
        }
        double localHour = ((seconds % 86400) / 3600.0 + lon / 15.0 + 24) % 24;
        boolean night = hourly && (localHour >= 20 || localHour < 6);
        return sky + (night ? "-night" : "-day");
    }

    private static String placeName(double lat, double lon) {
        return String.format(Locale.US, "%.1f%s %.1f%s", Math.abs(lat), lat >= 0 ? "N" : "S",
                Math.abs(lon), lon >= 0 ? "E" : "W");
    }

    private static int cityId(double lat, double lon) {
        return (int) Math.round((lat + 90) * 10) * 3601 + (int) Math.round((lon + 180) * 10);
    }

    /** The themes, their picture addresses built from the host the request was sent to. */
    private JsonArray themeList(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        JsonArray list = new JsonArray();
        for (int i = 1; i <= THEME_COLOURS.length; i++) {
            JsonObject theme = new JsonObject();
            theme.addProperty("themeId", String.valueOf(i));
            theme.addProperty("imgUrl", "http://" + host + "/theme_lock/images/theme_" + i + ".png");
            list.add(theme);
        }
        return list;
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }

    private static double number(String s) {
        return Double.parseDouble(s);
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
