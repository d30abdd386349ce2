package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement, on this machine, for the two servers that the app asks and that can't be had here:
 * the songs API (GET /songs?movie=ALBUM: the songs of that album) and the YouTube Data API's
 * playlist items (GET /youtube/v3/playlistItems?playlistId=..&maxResults=..&pageToken=..: one
 * page of that playlist, with a nextPageToken unless it is the last). Each answer is computed from
 * the request over the data the server is given: stubs/data, or a test's own.
 */
public class ReplacementServer {
    private final HttpServer server;
    private final JsonArray songs;
    private final JsonObject playlists;

    public ReplacementServer(JsonArray songs, JsonObject playlists) throws IOException {
        this.songs = songs;
        this.playlists = playlists;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/songs", exchange -> answer(exchange, 200, songsOf(query(exchange).get("movie"))));
        server.createContext("/youtube/v3/playlistItems", this::playlistItems);
        server.start();
    }

    public static ReplacementServer withShippedData() throws IOException {
        return new ReplacementServer(read("stubs/data/songs.json").getAsJsonArray(),
                read("stubs/data/playlists.json").getAsJsonObject());
    }

    private static JsonElement read(String path) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        }
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private JsonArray songsOf(String movie) {
        JsonArray found = new JsonArray();
        for (JsonElement song : songs) {
            if (song.getAsJsonObject().get("movie").getAsString().equals(movie)) {
                found.add(song);
            }
        }
        return found;
    }

    private void playlistItems(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String playlistId = query.get("playlistId");
        // No API key is checked here, unlike the YouTube Data API, which refuses requests without
        // one.
        if (playlistId == null || !playlists.has(playlistId)) {
            answer(exchange, 404, new JsonObject());
            return;
        }
        JsonArray videos = playlists.getAsJsonArray(playlistId);
        int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        String token = query.getOrDefault("pageToken", "");
        // Page tokens here are the decimal index of the next item, where the real API gives opaque
        // strings; maxResults is also not held to the real API's range of 0 to 50.
        int from = token.isEmpty() ? 0 : Integer.parseInt(token);
        int to = Math.min(from + max, videos.size());
        JsonArray items = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject video = videos.get(i).getAsJsonObject();
            JsonObject contentDetails = new JsonObject();
            contentDetails.add("videoId", video.get("videoId"));
            JsonObject thumbnail = new JsonObject();
            thumbnail.add("url", video.get("thumbnail"));
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("default", thumbnail);
            JsonObject snippet = new JsonObject();
            snippet.add("title", video.get("title"));
            snippet.add("description", video.get("description"));
            snippet.add("publishedAt", video.get("publishedAt"));
            snippet.add("thumbnails", thumbnails);
            // Each item carries only contentDetails.videoId and a snippet with title, description,
            // publishedAt and the default thumbnail; real items also carry fields such as kind and
            // id.
            JsonObject item = new JsonObject();
            item.add("contentDetails", contentDetails);
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", videos.size());
        pageInfo.addProperty("resultsPerPage", max);
        JsonObject page = new JsonObject();
        page.add("items", items);
        if (to < videos.size()) {
            page.addProperty("nextPageToken", String.valueOf(to));
        }
        page.add("pageInfo", pageInfo);
        answer(exchange, 200, page);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    private static void answer(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
