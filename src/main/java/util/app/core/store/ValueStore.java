package util.app.core.store;

import java.util.concurrent.ConcurrentHashMap;

import util.holder.ValueHolder;

// Keyed store of the values that the payment steps hand on to each other.
public class ValueStore {
    private final ConcurrentHashMap<String, ValueHolder> values = new ConcurrentHashMap<>();

    public void put(String key, ValueHolder holder) {
        if (holder == null) {
            values.remove(key);
        } else {
            values.put(key, holder);
        }
    }

    public ValueHolder get(String key) {
        return values.get(key);
    }

    public void store(String key, ValueHolder holder) {
        put(key, holder);
    }

    public ValueHolder lookup(String key) {
        return get(key);
    }
}
