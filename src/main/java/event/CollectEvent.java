package event;

/**
 * EventBus event posted after a content was collected (cancel = false) or taken out of the
 * collection (cancel = true).
 */
public class CollectEvent {
    public final String contentId;
    /**
     * true means removed from the collection, false means added; the meaning is inverse to
     * "collected".
     */
    public final boolean cancel;

    public CollectEvent(String contentId, boolean cancel) {
        this.contentId = contentId;
        this.cancel = cancel;
    }

    public String getContentId() {
        return contentId;
    }

    public boolean isCancel() {
        return cancel;
    }
}
