package backend;

import com.google.gson.JsonObject;

/** The token that login gave: every call names its user (UserID) and that user's token (TokenID). */
public final class Auth {

    /** A call made for a signed-in user. */
    public interface UserHandler {
        Object handle(Request req, JsonObject user) throws Exception;
    }

    private Auth() {
    }

    public static JsonObject user(Store store, Request req) {
        String token = req.get("TokenID");
        JsonObject user = store.first("users", "UserID", req.getInt("UserID"));
        if (user == null || token == null || token.isEmpty() || !token.equals(Json.text(user, "TokenID"))) {
            return null;
        }
        return user;
    }

    /** Answers "Invalid Token" unless UserID and TokenID match a signed-in user. */
    public static Handler guard(Store store, UserHandler h) {
        return req -> {
            JsonObject user = user(store, req);
            return user == null ? Json.invalidToken() : h.handle(req, user);
        };
    }
}
