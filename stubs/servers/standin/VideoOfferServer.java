package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for the video-offer server that NetProvider addresses. GET /check.php has a video only
 * for an app id that data/offer-apps.txt lists, and GET /player.html is the player page, which
 * reports its events to window.Mobile.
 */
public class VideoOfferServer extends StandInServer {
    private static VideoOfferServer instance;

    private VideoOfferServer() throws IOException {
        super("video-offer server");
    }

    /** Starts the server once and points NetProvider at it. */
    public static synchronized VideoOfferServer start() throws IOException {
        if (instance == null) {
            instance = new VideoOfferServer();
            System.setProperty("brinobex.api.url", instance.url() + "/");
        }
        return instance;
    }

    @Override
    void handle(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (path.equals("/check.php")) {
            boolean available = Arrays.asList(data("offer-apps.txt").split("\\s+")).contains(query.get("app_id"));
            JsonObject answer = new JsonObject();
            answer.addProperty("videoAvailable", available);
            if (available) {
                answer.addProperty("playerURL", url() + "/player.html?app_id=" + query.get("app_id") + "&uid=" + query.get("uid"));
            }
            respond(exchange, 200, "application/json", answer.toString());
        } else if (path.equals("/player.html")) {
            respond(exchange, 200, "text/html", data("player.html"));
        } else {
            respond(exchange, 404, "text/plain", "");
        }
    }
}
