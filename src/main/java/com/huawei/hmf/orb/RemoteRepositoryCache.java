/*
 * Process-wide static map from connector key to RemoteRepository. put ignores null keys, so
 * repositories whose connector has no key are never cached or reused.
 */
package com.huawei.hmf.orb;

import java.util.HashMap;
import java.util.Map;

public class RemoteRepositoryCache {
    public static Map<String, RemoteRepository> repositories = new HashMap<>();

    public static void put(String key, RemoteRepository repository) {
        if (key != null) {
            repositories.put(key, repository);
        }
    }

    public static RemoteRepository get(String key) {
        return repositories.get(key);
    }

    public static RemoteRepository remove(String key) {
        return repositories.remove(key);
    }
}
