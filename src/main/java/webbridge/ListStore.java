/*
 * Process-wide store of lists keyed by string id, reached through a lazily created singleton.
 * putList replaces any list already under the same id; getList returns null for an id never
 * stored.
 */
package webbridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListStore {
    public final Map lists;

    public ListStore() {
        lists = new HashMap<>();
    }

    /**
     * Created on first getInstance call and kept for the rest of the process.
     */
    public static ListStore instance;

    public static ListStore getInstance() {
        if (instance == null) {
            instance = new ListStore();
        }
        return instance;
    }

    public List getList(String id) {
        return (List) lists.get(id);
    }

    public void putList(String id, List list) {
        lists.put(id, list);
    }

}
