package event;

/**
 * EventBus event posted after a region was followed or unfollowed.
 */
public class RegionFollowEvent {
    public final String id;
    /**
     * followed is the region's state after the change.
     */
    public final boolean followed;

    public RegionFollowEvent(String id, boolean followed) {
        this.id = id;
        this.followed = followed;
    }

    public String getId() {
        return id;
    }

    public boolean isFollowed() {
        return followed;
    }
}
