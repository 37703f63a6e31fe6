package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the ad server that AdRequest addresses (https://ads.selvanex.com/v2/...). It
 * answers GET /v2/ads/{placement} with the ads that data/ads.json holds for that placement (none
 * for an unknown one) and a user key: the request's, or a new one for a new user. Every other
 * path that the data names answers 200, redirects, or serves a data file such as a VAST document.
 */
public class AdServer extends StandInServer {
    private static AdServer instance;
    private int users;

    private AdServer() throws IOException {
        super("ad server");
    }

    /** Starts the server once and points AdRequest at it; each call begins a new request log. */
    public static synchronized AdServer start() throws IOException {
        if (instance == null) {
            instance = new AdServer();
            System.setProperty("selvanex.ads.url", instance.url());
        }
        instance.requests.clear();
        return instance;
    }

    @Override
    void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        JsonObject data = new Gson().fromJson(data("ads.json"), JsonObject.class);
        if (path.startsWith("/v2/ads/")) {
            JsonObject answer = data.getAsJsonObject("placements").getAsJsonObject(path.substring("/v2/ads/".length()));
            if (answer == null) {
                answer = new JsonObject();
                answer.add("ads", new JsonArray());
            }
            // The SDK sends "null" for a user it has no key for yet.
            String userKey = query.get("user_key");
            JsonObject user = new JsonObject();
            user.addProperty("key", userKey == null || userKey.isEmpty() || userKey.equals("null") ? "user-" + (++users) : userKey);
            answer.add("user", user);
            answer.addProperty("status", "ok");
            respond(exchange, 200, "application/json", answer.toString());
            return;
        }
        JsonObject page = data.getAsJsonObject("paths").getAsJsonObject(path);
        if (page == null) {
            respond(exchange, 404, "text/plain", "");
        } else if (page.has("redirect")) {
            exchange.getResponseHeaders().set("Location", url() + page.get("redirect").getAsString());
            respond(exchange, 302, "text/plain", "");
        } else if (page.has("file")) {
            respond(exchange, 200, page.get("type").getAsString(), data(page.get("file").getAsString()));
        } else {
            respond(exchange, 200, "text/plain", "");
        }
    }
}
