package scanall.kit.core.callback;

/**
 * Told when an item of a result list is chosen.
 */
public interface ItemCallback<T> {
    void onItemClick(T item);
}
