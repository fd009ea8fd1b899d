// Stand-in for the Baidu speech SDK's EventManager (not served by Maven Central). There is no
// recognition engine: a started recognition reports that it is ready and hears nothing; a stop
// ends it (once) with no result.
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EventManager {

    private final List<EventListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    EventManager() {
    }

    public void registerListener(EventListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        if ("asr.start".equals(name)) {
            running = true;
            post("asr.ready");
        } else if ("asr.stop".equals(name) && running) {
            running = false;
            post("asr.exit");
        }
    }

    private void post(String event) {
        handler.post(() -> {
            for (EventListener listener : new ArrayList<>(listeners)) {
                listener.onEvent(event, "{}", null, 0, 0);
            }
        });
    }
}
