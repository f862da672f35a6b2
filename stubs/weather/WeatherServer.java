// Stand-in for the weather service that MainActivity reads: the real service can't be had here.
// A small HTTP server that answers /api/<key>/conditions/q/<zip or "lat,lon">.xml from a stations
// file, one station a line, fields split by '|':
//   zip|latitude|longitude|place's full name|station's full name|temp_f|dewpoint_f|wind_mph
// A zip answers that station's row, "lat,lon" the nearest station's, and a query that matches no
// station a response without current_observation. A field left empty is left out of the answer.
// Run alone: java stubs/weather/WeatherServer.java PORT STATIONS_FILE
package weather;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class WeatherServer {

    private static final String[] FIELDS = {"temp_f", "dewpoint_f", "wind_mph"};

    private final List<String[]> stations = new ArrayList<>();
    private final HttpServer server;

    public WeatherServer(int port, Path stationsFile) throws IOException {
        for (String line : Files.readAllLines(stationsFile, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                stations.add(line.split("\\|", -1));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int q = path.indexOf("/conditions/q/");
            // The key segment of the path is never checked, so any key gets observations; the
            // Weather Underground conditions API answered an unknown key with an error instead.
            String query = q < 0 ? "" : path.substring(q + "/conditions/q/".length()).replaceFirst("\\.xml$", "");
            byte[] body = answer(query).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    String answer(String query) {
        String[] station = find(query);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>");
        if (station != null) {
            xml.append("<current_observation>");
            xml.append("<display_location><full>").append(escape(station[3])).append("</full></display_location>");
            xml.append("<observation_location><full>").append(escape(station[4])).append("</full></observation_location>");
            for (int i = 0; i < FIELDS.length; i++) {
                String value = station[5 + i].trim();
                if (!value.isEmpty()) {
                    xml.append('<').append(FIELDS[i]).append('>').append(escape(value))
                            .append("</").append(FIELDS[i]).append('>');
                }
            }
            xml.append("</current_observation>");
        }
        return xml.append("</response>\n").toString();
    }

    private String[] find(String query) {
        String[] latLon = query.split(",");
        if (latLon.length != 2) {
            for (String[] station : stations) {
                if (station[0].equals(query)) {
                    return station;
                }
            }
            return null;
        }
        double lat, lon;
        try {
            lat = Double.parseDouble(latLon[0]);
            lon = Double.parseDouble(latLon[1]);
        } catch (NumberFormatException e) {
            return null;
        }
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] station : stations) {
            double dLat = Double.parseDouble(station[1]) - lat;
            double dLon = (Double.parseDouble(station[2]) - lon) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < best) {
                best = distance;
                nearest = station;
            }
        }
        return nearest;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = new WeatherServer(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Weather service stand-in on http://127.0.0.1:" + server.port()
                + "/ with " + server.stations.size() + " stations");
    }
}
