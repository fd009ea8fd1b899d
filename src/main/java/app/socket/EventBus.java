/*
 * Process-wide broadcaster that sends an integer event code and a payload to every registered
 * Android Handler as a Message. The singleton is made when the class loads, and handlers stay in
 * registration order with no way to remove them.
 */
package app.socket;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EventBus {

    public static final EventBus instance;

    static {
        instance = new EventBus();
    }

    public static EventBus getInstance(){
        return instance;
    }

    public final List<Handler> handlers;

    public EventBus(){
        this.handlers = new ArrayList<>();
    }

    public void addHandler(Handler handler){
        this.handlers.add(handler);
    }

    /**
     * Each non-null handler gets its own new Message, because one Message cannot be queued twice;
     * null entries are skipped.
     */
    public void post(int event, Object msg){
        Objects.toString(msg);
        for (Handler handler : handlers) {
            if(handler == null){
                continue;
            }
            final Message message = new Message();
            message.what = event;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }
}
