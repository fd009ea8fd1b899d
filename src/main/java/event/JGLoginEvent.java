package event;

/**
 * EventBus event of the one-tap / network-identity sign-in flow, handled by LoginPwdActivity.
 */
public class JGLoginEvent {
}
