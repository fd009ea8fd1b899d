package app.socket;

import java.net.URI;

import channel.PipelineInitializer;

/**
 * Carries the target URI and the close listener into the channel pipeline setup.
 */
public class ConnectRequest extends PipelineInitializer {

    public final URI uri;
    public final CloseListener listener;

    /**
     * Neither argument is checked, so null values are stored as given.
     */
    public ConnectRequest(URI uri, CloseListener listener) {
        this.uri = uri;
        this.listener = listener;
    }
}
