/*
 * Checked exception raised by ContentStore operations, carrying only a message.
 */
package util.storage;

public final class StorageException extends Exception {
    private static final long serialVersionUID = -3660096310826998385L;

    public StorageException(String message) {
        super(message);
    }
}
