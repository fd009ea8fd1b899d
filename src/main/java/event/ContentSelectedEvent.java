package event;

/**
 * EventBus event naming the content now playing or selected ("" when none) and its play type
 * (-1 when none).
 */
public class ContentSelectedEvent {
    public final String contentId;
    /**
     * -1 together with an empty id means nothing is selected.
     */
    public final int type;

    public ContentSelectedEvent(String contentId, int type) {
        this.contentId = contentId;
        this.type = type;
    }

    public String getContentId() {
        return contentId;
    }

    public int getType() {
        return type;
    }
}
