package event;

/**
 * EventBus event posted after a content was counted as read.
 */
public class ReadSuccessEvent {
    /**
     * Id of the content counted as read.
     */
    public final String contentId;

    public ReadSuccessEvent(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }
}
