// Stand-in for the app's server, written for tests and manual runs: the Volley calls under kids2/api/ and kids/legacy_api/.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import static stubserver.Catalog.arr;
import static stubserver.Catalog.obj;
import static stubserver.Catalog.page;
import static stubserver.Catalog.s;
import static stubserver.Catalog.strings;

final class Volley {
    private final Catalog c;
    private final State st;
    private final SecureRandom random = new SecureRandom();

    Volley(Catalog c, State st) {
        this.c = c;
        this.st = st;
    }

    /** The answer to the call, or null for an unknown call. */
    JsonElement answer(Catalog.Tree t, String name, Req r) {
        return switch (name) {
            case "movies" -> arr(page(t.movies, r.pi("page")), c::listItem);
            case "tvseries" -> arr(page(t.series, r.pi("page")), c::listItem);
            case "all_genre" -> arr(t.genres, g -> obj("genre_id", s(g, "id"), "name", s(g, "name")));
            case "content_by_type" -> arr(page(byType(t, r.p("type"), r.p("id")), r.pi("page")), c::typedItem);
            case "single_details" -> details(t, r.p("type"), r.p("id"));
            case "all_comments" -> comments(r.p("id"), 0);
            case "all_replay" -> comments(null, r.pi("id"));
            case "comments" -> addComment(t, r, r.p("videos_id"), 0);
            case "add_replay" -> addComment(t, r, null, r.pi("comments_id"));
            case "verify_favorite_list" -> status(st.favorites(r.p("user_id")).contains(r.p("videos_id")));
            case "add_favorite" -> favorite(t, r, true);
            case "remove_favorite" -> favorite(t, r, false);
            case "favorite_list" -> arr(st.favorites(r.p("user_id")).stream().map(t::video)
                    .filter(Objects::nonNull).collect(Collectors.toList()), c::typedItem);
            case "payment_status" -> obj("status", st.paid.contains(r.p("msisdn")) ? "success" : "nok");
            case "login_request" -> loginRequest(r.p("msisdn"));
            case "login_verify", "otp_verify" -> status(!r.p("pincode").isEmpty() && r.p("pincode").equals(st.codes.get(r.p("msisdn"))));
            case "password_reset" -> obj("message", st.userByEmail(r.p("email")) != null
                    ? "لینک بازیابی رمز عبور به ایمیل شما فرستاده شد" : "کاربری با این ایمیل یافت نشد");
            default -> null;
        };
    }

    private static JsonObject status(boolean success) {
        return obj("status", success ? "success" : "error");
    }

    private static JsonObject result(boolean success, String message) {
        return obj("status", success ? "success" : "error", "message", message);
    }

    private static List<JsonObject> byType(Catalog.Tree t, String type, String id) {
        String field = switch (type) {
            case "genre" -> "genres";
            case "country" -> "countries";
            case "star" -> "cast";
            default -> null;
        };
        return field == null ? List.of()
                : t.allVideos().stream().filter(v -> strings(v, field).contains(id)).collect(Collectors.toList());
    }

    private JsonObject details(Catalog.Tree t, String type, String id) {
        JsonObject item = switch (type) {
            case "movie" -> Catalog.find(t.movies, id);
            case "tvseries" -> Catalog.find(t.series, id);
            case "tv" -> Catalog.find(t.channels, id);
            default -> null;
        };
        return item == null ? status(false) : type.equals("tv") ? c.channelDetails(t, item) : c.details(t, item);
    }

    /** The comments on a video (parent 0), or the replies to comment parent. */
    private JsonElement comments(String videoId, int parent) {
        return arr(st.comments.stream()
                .filter(m -> m.parent() == parent && (videoId == null || m.videoId().equals(videoId)))
                .collect(Collectors.toList()), m -> obj("comments_id", String.valueOf(m.id()), "user_name", m.userName(),
                "user_img_url", c.abs("/images/avatar.png"), "comments", m.text()));
    }

    /** Adds a comment on videoId, or with videoId null a reply to comment parent. */
    private JsonObject addComment(Catalog.Tree t, Req r, String videoId, int parent) {
        if (parent != 0) {
            State.Comment to = parent <= st.comments.size() ? st.comments.get(parent - 1) : null;
            if (to == null || to.parent() != 0 || t.video(to.videoId()) == null) {
                return result(false, "نظر یافت نشد");
            }
            videoId = to.videoId();
        } else if (t.video(videoId) == null) {
            return result(false, "ویدیو یافت نشد");
        }
        State.User u = st.users.get(r.p("user_id"));
        if (u == null) {
            return result(false, "کاربر یافت نشد");
        }
        if (r.p("comment").isEmpty()) {
            return result(false, "متن نظر خالی است");
        }
        st.addComment(videoId, parent, u.name, r.p("comment"));
        return result(true, "نظر شما ثبت شد");
    }

    private JsonObject favorite(Catalog.Tree t, Req r, boolean add) {
        if (!st.users.containsKey(r.p("user_id")) || t.video(r.p("videos_id")) == null) {
            return result(false, "کاربر یا ویدیو یافت نشد");
        }
        if (add) {
            return st.favorites(r.p("user_id")).add(r.p("videos_id"))
                    ? result(true, "به علاقه‌مندی‌ها اضافه شد") : result(false, "این ویدیو در علاقه‌مندی‌ها هست");
        }
        return st.favorites(r.p("user_id")).remove(r.p("videos_id"))
                ? result(true, "از علاقه‌مندی‌ها حذف شد") : result(false, "این ویدیو در علاقه‌مندی‌ها نیست");
    }

    private JsonObject loginRequest(String msisdn) {
        if (msisdn.isEmpty()) {
            return result(false, "شماره موبایل را وارد کنید");
        }
        st.codes.put(msisdn, String.format("%04d", random.nextInt(10000)));
        return result(true, "کد ورود به شماره " + msisdn + " پیامک شد");
    }
}
