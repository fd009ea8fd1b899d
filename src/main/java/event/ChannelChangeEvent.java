package event;

/**
 * EventBus event posted after a channel was subscribed or unsubscribed.
 */
public class ChannelChangeEvent {
    /**
     * Id of the changed channel. subscribed is its state after the change.
     */
    public final int channelId;
    public final boolean subscribed;

    public ChannelChangeEvent(int channelId, boolean subscribed) {
        this.channelId = channelId;
        this.subscribed = subscribed;
    }

    public int getChannelId() {
        return channelId;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
