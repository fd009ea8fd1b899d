package engine;

import android.content.Context;

import voice.VoicePlayer;

/**
 * The remote speech engine behind the floating player; stop() ends its voice output.
 */
public class EngineBuilder {
    /**
     * One per process. Only the first caller's context is used.
     */
    private static EngineBuilder instance;
    private final Context context;

    private EngineBuilder(Context context) {
        // The application context, so no activity is held by the singleton.
        this.context = context.getApplicationContext();
    }

    public static synchronized EngineBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new EngineBuilder(context);
        }
        return instance;
    }

    public void stop() {
        // Works through the VoicePlayer singleton, whatever context made this builder.
        VoicePlayer.getInstance().stop();
    }
}
