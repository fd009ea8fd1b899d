package event;

/**
 * EventBus event posted after a media account was subscribed or unsubscribed: its id and the time
 * of the change.
 */
public class SubscribeEvent {
    public final String mediaId;
    /**
     * A time in milliseconds, not a yes/no state. A larger value marks the later change.
     */
    public final long state;

    public SubscribeEvent(String mediaId, long state) {
        this.mediaId = mediaId;
        this.state = state;
    }

    public String getMediaId() {
        return mediaId;
    }

    /**
     * The time of the change, in milliseconds.
     */
    public long getState() {
        return state;
    }
}
