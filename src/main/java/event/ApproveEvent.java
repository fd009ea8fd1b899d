package event;

/**
 * EventBus event posted after a content was liked (approved = true) or the like was taken back.
 */
public class ApproveEvent {
    /**
     * Id of the content whose like changed. approved tells whether it is now liked.
     */
    public final String contentId;
    public final boolean approved;

    public ApproveEvent(String contentId, boolean approved) {
        this.contentId = contentId;
        this.approved = approved;
    }

    public String getContentId() {
        return contentId;
    }

    public boolean isApproved() {
        return approved;
    }
}
