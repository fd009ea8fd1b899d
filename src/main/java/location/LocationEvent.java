package location;

/**
 * Posted on the EventBus when the location permission is answered; web containers subscribe to it.
 */
public class LocationEvent {
}
