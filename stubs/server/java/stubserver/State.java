// Stand-in for the app's server, written for tests and manual runs: the state kept in memory (callers lock it).
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.Catalog.s;

final class State {
    static final class User {
        String id, name, email, password, phone, token;
    }

    /** A comment on a video; parent is the id of the comment it replies to, or 0. */
    record Comment(int id, String videoId, int parent, String userName, String text) {
    }

    record Subscription(String userId, String planTitle, boolean premium, LocalDate start, LocalDate expire, String paidAt) {
        boolean active() {
            return !expire.isBefore(LocalDate.now());
        }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    /** User id to the ids of the user's favourite videos, in the order added. */
    final Map<String, Set<String>> favorites = new HashMap<>();
    final List<Subscription> subscriptions = new ArrayList<>();
    /** Phone number to the last login code issued to it. */
    final Map<String, String> codes = new HashMap<>();
    final Set<String> paid = new HashSet<>();
    String apkVersionCode = "24";
    boolean apkSkippable;
    String cloudBase, cloudFlag = "1";
    private int lastUserId;

    State(JsonObject root) {
        apkSkippable = root.getAsJsonObject("apk").get("skippable").getAsBoolean();
        for (JsonObject u : Catalog.list(root, "users")) {
            addUser(s(u, "name"), s(u, "email"), s(u, "password"), s(u, "phone"));
        }
        for (JsonObject c : Catalog.list(root, "comments")) {
            addComment(s(c, "video"), c.has("replyTo") ? c.get("replyTo").getAsInt() : 0, s(c, "user"), s(c, "text"));
        }
    }

    User addUser(String name, String email, String password, String phone) {
        User u = new User();
        u.id = String.valueOf(++lastUserId);
        u.name = name;
        u.email = email;
        u.password = password;
        u.phone = phone;
        u.token = UUID.randomUUID().toString().replace("-", "");
        users.put(u.id, u);
        return u;
    }

    User userByEmail(String email) {
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    Comment addComment(String videoId, int parent, String userName, String text) {
        Comment c = new Comment(comments.size() + 1, videoId, parent, userName, text);
        comments.add(c);
        return c;
    }

    Set<String> favorites(String userId) {
        return favorites.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** The user's running subscription that ends last, or null. */
    Subscription activeSubscription(String userId) {
        Subscription best = null;
        for (Subscription s : subscriptions) {
            if (s.userId().equals(userId) && s.active() && (best == null || s.expire().isAfter(best.expire()))) {
                best = s;
            }
        }
        return best;
    }
}
