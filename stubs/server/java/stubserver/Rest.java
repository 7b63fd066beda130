// Stand-in for the app's server, written for tests and manual runs: the REST (Retrofit) calls under <tree>/rest-api/v100/.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Catalog.arr;
import static stubserver.Catalog.obj;
import static stubserver.Catalog.s;
import static stubserver.Catalog.strings;

final class Rest {
    private final Catalog c;
    private final State st;

    Rest(Catalog c, State st) {
        this.c = c;
        this.st = st;
    }

    static String base64Twice(String text) {
        Base64.Encoder b64 = Base64.getEncoder();
        return b64.encodeToString(b64.encode(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The answer to the call, or null for an unknown call. */
    JsonElement answer(Catalog.Tree t, String name, Req r) {
        return switch (name) {
            case "config" -> config(t);
            case "check_user_subscription_status" -> subscriptionStatus(r.p("user_id"));
            case "subscription_history" -> history(r.p("user_id"));
            case "signup" -> signup(r);
            case "login" -> login(r);
            case "all_package" -> obj("plans", c.root.get("plans"));
            case "all_tv_channel_by_category" -> channelGroups(t);
            case "search" -> search(t, r);
            case "home_content_for_android" -> home(t);
            case "deactivate_account" -> deactivate(r);
            case "update_profile" -> updateProfile(r);
            default -> null;
        };
    }

    private JsonArray channelGroups(Catalog.Tree t) {
        JsonArray groups = new JsonArray();
        for (JsonObject cat : t.tvCategories) {
            List<JsonObject> channels = t.channels.stream()
                    .filter(ch -> s(ch, "category").equals(s(cat, "id"))).collect(Collectors.toList());
            if (!channels.isEmpty()) {
                groups.add(obj("title", s(cat, "title"), "channels", arr(channels, c::channelItem)));
            }
        }
        return groups;
    }

    private JsonObject config(Catalog.Tree t) {
        JsonObject ads = c.root.getAsJsonObject("ads").deepCopy();
        for (String key : List.copyOf(ads.keySet())) {
            ads.addProperty(key, c.abs(s(ads, key)));
        }
        JsonObject payment = c.root.getAsJsonObject("payment").deepCopy();
        payment.addProperty("callbackUrl", c.abs(s(payment, "callbackUrl")));
        // Dated licence-style keys the app checks; the stand-in has none.
        payment.addProperty("adsKey", "");
        payment.addProperty("sessionKey", "");
        JsonObject app = c.root.getAsJsonObject("app").deepCopy();
        app.addProperty("cloudHash", base64Twice(c.base + "/cloud"));
        JsonObject apk = c.root.getAsJsonObject("apk");
        return obj("adsConfig", ads, "paymentConfig", payment, "appConfig", app,
                "genre", arr(t.genres, g -> obj("id", s(g, "id"), "name", s(g, "name"))),
                "country", arr(t.countries, g -> obj("id", s(g, "id"), "name", s(g, "name"))),
                "tvCategory", arr(t.tvCategories, g -> obj("id", s(g, "id"), "title", s(g, "title"))),
                "apkVersionInfo", obj("versionCode", st.apkVersionCode, "versionName", s(apk, "versionName"),
                        "whatsNew", s(apk, "whatsNew"), "apkUrl", c.base + "/apk/app.apk", "skippable", st.apkSkippable));
    }

    private static JsonObject subscriptionInfo(State.Subscription s) {
        return obj("status", s.active() ? "active" : "inactive", "planTitle", s.planTitle(),
                "expireDate", s.expire().toString(), "plan", obj("premium", s.premium()));
    }

    private JsonObject subscriptionStatus(String userId) {
        State.Subscription s = st.activeSubscription(userId);
        return s != null ? subscriptionInfo(s) : obj("status", "inactive", "planTitle", "Free",
                "expireDate", LocalDate.now().toString(), "plan", obj("premium", false));
    }

    private JsonObject history(String userId) {
        JsonArray active = new JsonArray();
        JsonArray inactive = new JsonArray();
        for (State.Subscription s : st.subscriptions) {
            if (!s.userId().equals(userId)) {
                continue;
            }
            if (s.active()) {
                active.add(subscriptionInfo(s));
            } else {
                inactive.add(obj("planTitle", s.planTitle(), "paymentTimestamp", s.paidAt(),
                        "startDate", s.start().toString(), "expireDate", s.expire().toString()));
            }
        }
        return obj("activeSubscription", active, "inactiveSubscription", inactive);
    }

    private static JsonObject error(String message) {
        return obj("status", "error", "data", message);
    }

    private static JsonObject profile(State.User u) {
        return obj("status", "success", "userId", u.id, "name", u.name, "email", u.email,
                "phoneNumber", u.phone, "token", u.token);
    }

    private JsonObject signup(Req r) {
        if (r.p("email").isEmpty() || r.p("password").isEmpty()) {
            return error("ایمیل و رمز عبور را وارد کنید");
        }
        if (st.userByEmail(r.p("email")) != null) {
            return error("این ایمیل قبلا ثبت شده است");
        }
        return profile(st.addUser(r.p("name"), r.p("email"), r.p("password"), r.p("phone")));
    }

    private JsonObject login(Req r) {
        State.User u = st.userByEmail(r.p("email"));
        return u != null && u.password.equals(r.p("password")) ? profile(u) : error("ایمیل یا رمز عبور اشتباه است");
    }

    /** Title search; the filters (0 = none) drop every item that lacks the filtered field. */
    private JsonObject search(Catalog.Tree t, Req r) {
        String q = r.p("q").toLowerCase(Locale.ROOT);
        String type = r.p("type");
        int genre = r.pi("genre_id"), country = r.pi("country_id"), category = r.pi("tv_category_id");
        int yearFrom = r.pi("range_from"), yearTo = r.pi("range_to"), imdbFrom = r.pi("imdb_from"), imdbTo = r.pi("imdb_to");
        Predicate<JsonObject> video = v -> {
            int year = Integer.parseInt(s(v, "release").substring(0, 4));
            double imdb = Double.parseDouble(s(v, "imdb"));
            return s(v, "title").toLowerCase(Locale.ROOT).contains(q) && category == 0
                    && (genre == 0 || strings(v, "genres").contains(String.valueOf(genre)))
                    && (country == 0 || strings(v, "countries").contains(String.valueOf(country)))
                    && (yearFrom == 0 || year >= yearFrom) && (yearTo == 0 || year <= yearTo)
                    && (imdbFrom == 0 || imdb >= imdbFrom) && (imdbTo == 0 || imdb <= imdbTo);
        };
        Predicate<JsonObject> channel = ch -> s(ch, "name").toLowerCase(Locale.ROOT).contains(q)
                && genre == 0 && country == 0 && yearFrom == 0 && yearTo == 0 && imdbFrom == 0 && imdbTo == 0
                && (category == 0 || s(ch, "category").equals(String.valueOf(category)));
        return obj("movie", arr(matching(t.movies, video, type, "movie"), c::searchItem),
                "tvseries", arr(matching(t.series, video, type, "tvseries"), c::searchItem),
                "tvChannels", arr(matching(t.channels, channel, type, "tv"), c::channelItem));
    }

    /** The items that match, or none when type names another kind ("" and "all" name every kind). */
    private static List<JsonObject> matching(List<JsonObject> items, Predicate<JsonObject> test, String type, String kind) {
        boolean wanted = type.isEmpty() || type.equals("all") || type.equals(kind);
        return wanted ? items.stream().filter(test).collect(Collectors.toList()) : List.of();
    }

    private JsonObject home(Catalog.Tree t) {
        // One section per genre: the app shows "slug" as the row title and opens the genre by
        // "title" (its id) from the row's see-all button.
        JsonArray sections = new JsonArray();
        for (JsonObject g : t.genres) {
            List<JsonObject> items = t.allVideos().stream()
                    .filter(v -> strings(v, "genres").contains(s(g, "id"))).collect(Collectors.toList());
            if (!items.isEmpty()) {
                sections.add(obj("title", s(g, "id"), "slug", s(g, "name"), "items", arr(items, c::searchItem)));
            }
        }
        return obj("sections", sections);
    }

    private JsonObject deactivate(Req r) {
        State.User u = st.users.get(r.p("id"));
        if (u == null || !u.password.equals(r.p("password"))) {
            return error("کاربر یا رمز عبور نادرست است");
        }
        st.users.remove(u.id);
        st.favorites.remove(u.id);
        return obj("status", "success", "data", "حساب کاربری شما غیرفعال شد");
    }

    /** Changes the fields sent non-empty; a file part is accepted and not kept. */
    private JsonObject updateProfile(Req r) {
        State.User u = st.users.get(r.p("id"));
        if (u == null) {
            return error("کاربر یافت نشد");
        }
        State.User other = st.userByEmail(r.p("email"));
        if (other != null && other != u) {
            return error("این ایمیل قبلا ثبت شده است");
        }
        if (!r.p("name").isEmpty()) {
            u.name = r.p("name");
        }
        if (!r.p("email").isEmpty()) {
            u.email = r.p("email");
        }
        if (!r.p("password").isEmpty()) {
            u.password = r.p("password");
        }
        return obj("status", "success", "data", "پروفایل به‌روزرسانی شد");
    }
}
