package unity.pfads.com.brinobex;

/**
 * An event of the video offer's page, such as {"event":"onCanClose"}.
 */
public class WebEvent {
    public String event;
}
