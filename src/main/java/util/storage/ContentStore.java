/*
 * Storage contract keyed by Selector: create a table, test whether a key exists, query rows into a
 * name-to-bytes map, and insert, update or delete entries using Android ContentValues and a
 * signature string.
 */
package util.storage;

import android.content.ContentValues;

import java.util.Map;

public interface ContentStore {
    Map<String,byte[]> query(Selector selector, String encodingKey) throws StorageException;
    void insert(Selector selector, String signature, ContentValues values) throws StorageException;
    void delete(Selector selector) throws StorageException;
    void update(Selector selector, String signature, ContentValues values) throws StorageException;
    void createTable(Selector selector) throws StorageException;
    boolean exists(Selector selector, String key) throws StorageException;
}
