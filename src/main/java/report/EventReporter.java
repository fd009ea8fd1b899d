package report;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Custom analytics events (code, value, JSON data). Stand-in for the analytics SDK the app
 * reported to: events are logged and kept in memory for the session.
 */
public class EventReporter {
    private static EventReporter instance;
    /**
     * Synchronized so concurrent report calls can add safely. Entries are never removed, so the
     * list grows for the whole session. Each entry holds code, value and data, in that order.
     */
    private final List<String[]> events = Collections.synchronizedList(new ArrayList<>());

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void report(String eventCode, String eventValue, String jsonData) {
        events.add(new String[]{eventCode, eventValue, jsonData});
        Log.i("EventReporter", eventCode + " " + eventValue + " " + jsonData);
    }
}
