package event;

/**
 * EventBus event posted after a user was followed or unfollowed: the user's id and the time of
 * the change.
 */
public class FollowEvent {
    public final String userId;
    /**
     * Holds a time in milliseconds, not a yes/no state. A larger value marks the later change.
     */
    public final long followState;

    public FollowEvent(String userId, long followState) {
        this.userId = userId;
        this.followState = followState;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The time of the change, in milliseconds; views compare it to order updates.
     */
    public long getFollowState() {
        return followState;
    }
}
