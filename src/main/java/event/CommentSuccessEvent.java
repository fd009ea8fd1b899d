package event;

/**
 * EventBus event posted after a comment on a content was sent.
 */
public class CommentSuccessEvent {
    /**
     * Id of the content that got the comment.
     */
    public final String contentId;

    public CommentSuccessEvent(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }
}
