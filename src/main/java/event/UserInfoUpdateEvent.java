package event;

/**
 * EventBus event posted after the signed-in user's profile was saved.
 */
public class UserInfoUpdateEvent {
}
