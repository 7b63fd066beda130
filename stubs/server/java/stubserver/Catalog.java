// Stand-in for the app's server, written for tests and manual runs: the catalogue read from the data folder, and its JSON shapes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

final class Catalog {
    static final int PAGE = 5;

    final Path dir;
    final String base;
    final JsonObject root;
    final Map<String, Tree> trees;
    /** The size of the video every media address answers with. */
    final long mediaBytes;

    /** One of the two catalogues: "kids2" (movie content) or "kids" (animation content). */
    static final class Tree {
        final String name, volleyDir, volleyKey;
        final Set<String> restKeys;
        final List<JsonObject> genres, countries, stars, tvCategories, movies, series, channels;

        Tree(String name, String volleyDir, String volleyKey, Set<String> restKeys, JsonObject data) {
            this.name = name;
            this.volleyDir = volleyDir;
            this.volleyKey = volleyKey;
            this.restKeys = restKeys;
            genres = list(data, "genres");
            countries = list(data, "countries");
            stars = list(data, "stars");
            tvCategories = list(data, "tvCategories");
            movies = videos(data, "movies", "movie");
            series = videos(data, "series", "tvseries");
            channels = list(data, "channels");
        }

        private static List<JsonObject> videos(JsonObject data, String key, String kind) {
            List<JsonObject> all = list(data, key);
            all.forEach(v -> v.addProperty("kind", kind));
            all.sort(Comparator.comparing((JsonObject v) -> s(v, "release")).reversed());
            return all;
        }

        List<JsonObject> allVideos() {
            List<JsonObject> all = new ArrayList<>(movies);
            all.addAll(series);
            return all;
        }

        JsonObject video(String id) {
            return find(allVideos(), id);
        }
    }

    Catalog(Path dir, String base) throws IOException {
        this.dir = dir;
        this.base = base;
        mediaBytes = Files.size(dir.resolve("media").resolve("media.mp4"));
        root = JsonParser.parseString(Files.readString(dir.resolve("catalog.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject data = root.getAsJsonObject("trees");
        trees = Map.of(
                "kids2", new Tree("kids2", "api", "YOUR_API_KEY", Set.of("YOUR_API_KEY"), data.getAsJsonObject("kids2")),
                "kids", new Tree("kids", "legacy_api", "YOUR_SECRET_KEY", Set.of("YOUR_SECRET_KEY", "YOUR_API_KEY"), data.getAsJsonObject("kids")));
    }

    String page(String file) throws IOException {
        return Files.readString(dir.resolve(file), StandardCharsets.UTF_8);
    }

    /** Turns a data path such as "/images/x.png" into an address on this server. */
    String abs(String path) {
        return path.startsWith("/") ? base + path : path;
    }

    // ---- helpers over the JSON data ----

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key)) {
            o.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o.has(key)) {
            o.getAsJsonArray(key).forEach(e -> out.add(e.getAsString()));
        }
        return out;
    }

    static JsonObject find(List<JsonObject> items, String id) {
        return items.stream().filter(o -> s(o, "id").equals(id)).findFirst().orElse(null);
    }

    /** Builds an object from key, value pairs; values are strings, numbers, booleans or JSON. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static <T> JsonArray arr(Collection<T> items, Function<T, JsonElement> shape) {
        JsonArray a = new JsonArray();
        items.forEach(i -> a.add(shape.apply(i)));
        return a;
    }

    /** Page n (1-based) of PAGE items; empty past the end. */
    static <T> List<T> page(List<T> all, int n) {
        int from = Math.max(n, 1) * PAGE - PAGE;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(from + PAGE, all.size()));
    }

    static boolean isSeries(JsonObject v) {
        return s(v, "kind").equals("tvseries");
    }

    // ---- shapes ----

    JsonObject listItem(JsonObject v) {
        return obj("videos_id", s(v, "id"), "title", s(v, "title"), "thumbnail_url", abs(s(v, "thumb")),
                "poster_url", abs(s(v, "poster")), "release", s(v, "release"), "video_quality", s(v, "quality"),
                "imdb_rating", s(v, "imdb"), "writer", s(v, "writer"), "runtime", s(v, "runtime"));
    }

    JsonObject typedItem(JsonObject v) {
        JsonObject o = listItem(v);
        o.addProperty("type", s(v, "kind"));
        return o;
    }

    JsonObject searchItem(JsonObject v) {
        return obj("videoId", s(v, "id"), "title", s(v, "title"), "thumbnail", abs(s(v, "thumb")),
                "posterUrl", abs(s(v, "poster")), "release", s(v, "release"), "imdbRating", s(v, "imdb"),
                "type", s(v, "kind"));
    }

    JsonObject channelItem(JsonObject c) {
        return obj("live_tv_id", s(c, "id"), "tv_name", s(c, "name"), "poster_url", abs(s(c, "poster")));
    }

    /** single_details for a movie or a series. */
    JsonObject details(Tree t, JsonObject v) {
        boolean series = isSeries(v);
        List<String> genreIds = strings(v, "genres");
        JsonObject d = listItem(v);
        d.addProperty("enable_download", v.has("download") ? s(v, "download") : "1");
        d.addProperty("description", s(v, "desc"));
        d.add("director", arr(strings(v, "director"), n -> obj("name", n)));
        d.add("cast", arr(strings(v, "cast"), id -> {
            JsonObject star = find(t.stars, id);
            return obj("star_id", id, "name", s(star, "name"), "image_url", abs(s(star, "image")),
                    "url", base + "/" + t.name + "/" + t.volleyDir + "/content_by_type?api_secret_key=" + t.volleyKey + "&&type=star&&id=" + id);
        }));
        d.add("genre", arr(genreIds, id -> obj("genre_id", Integer.parseInt(id), "name", s(find(t.genres, id), "name"))));
        d.add("country", arr(strings(v, "countries"), id -> obj("country_id", id, "name", s(find(t.countries, id), "name"))));
        List<JsonObject> related = (series ? t.series : t.movies).stream()
                .filter(o -> o != v && strings(o, "genres").stream().anyMatch(genreIds::contains))
                .limit(PAGE).collect(Collectors.toList());
        d.add(series ? "related_tvseries" : "related_movie", arr(related, o -> {
            JsonObject r = listItem(o);
            r.remove("video_quality");
            return r;
        }));
        String id = s(v, "id");
        if (series) {
            JsonArray seasons = new JsonArray();
            List<JsonObject> seasonList = list(v, "seasons");
            for (int n = 0; n < seasonList.size(); n++) {
                JsonArray episodes = new JsonArray();
                List<String> names = strings(seasonList.get(n), "episodes");
                for (int e = 0; e < names.size(); e++) {
                    episodes.add(obj("episodes_name", names.get(e), "file_url", base + "/media/" + id + "-s" + (n + 1) + "e" + (e + 1) + ".mp4",
                            "file_type", "mp4", "image_url", abs(s(v, "thumb"))));
                }
                seasons.add(obj("seasons_name", s(seasonList.get(n), "name"), "episodes", episodes));
            }
            d.add("season", seasons);
            return d;
        }
        JsonArray subtitles = new JsonArray();
        if (v.has("subtitle")) {
            subtitles.add(obj("url", abs(s(v, "subtitle")), "language", "فارسی"));
        }
        JsonArray videos = new JsonArray();
        videos.add(obj("label", s(v, "quality"), "file_url", base + "/media/" + id + ".mp4", "file_type", "mp4", "subtitle", subtitles));
        if (v.has("embed")) {
            videos.add(obj("label", "وب", "file_url", abs(s(v, "embed")), "file_type", "embed", "subtitle", new JsonArray()));
        }
        d.add("videos", videos);
        JsonArray downloads = new JsonArray();
        if (!d.get("enable_download").getAsString().equals("0")) {
            downloads.add(obj("label", s(v, "quality"), "download_url", base + "/media/" + id + ".mp4",
                    "file_size", mediaBytes / 1024 + " KB", "resolution", s(v, "quality")));
        }
        d.add("download_links", downloads);
        return d;
    }

    /** single_details for a live channel; the programme on air is the last one started before now. */
    JsonObject channelDetails(Tree t, JsonObject c) {
        String now = LocalTime.now().toString().substring(0, 5);
        List<JsonObject> programs = list(c, "programs");
        programs.sort(Comparator.comparing(p -> s(p, "time")));
        int onAir = -1;
        for (int i = 0; i < programs.size(); i++) {
            if (s(programs.get(i), "time").compareTo(now) <= 0) {
                onAir = i;
            }
        }
        JsonArray guide = new JsonArray();
        for (int i = Math.max(onAir, 0); i < programs.size(); i++) {
            JsonObject p = programs.get(i);
            guide.add(obj("id", s(c, "id") + "-" + (i + 1), "title", s(p, "title"),
                    "program_status", i == onAir ? "onaired" : "upcoming", "time", s(p, "time"), "video_url", abs(s(c, "stream"))));
        }
        JsonObject current = onAir < 0 ? new JsonObject() : programs.get(onAir);
        return obj("tv_name", s(c, "name"), "runtime", "0", "description", s(c, "desc"), "stream_url", abs(s(c, "stream")),
                "thumbnail_url", abs(s(c, "poster")), "stream_from", s(c, "from"),
                "current_program_time", s(current, "time"), "current_program_title", s(current, "title"),
                "program_guide", guide,
                "all_tv_channel", arr(t.channels.stream().filter(o -> o != c).collect(Collectors.toList()), this::channelItem),
                "additional_media_source", arr(list(c, "sources"), src -> obj("label", s(src, "label"),
                        "url", abs(s(src, "url")), "source", s(src, "source"))));
    }
}
