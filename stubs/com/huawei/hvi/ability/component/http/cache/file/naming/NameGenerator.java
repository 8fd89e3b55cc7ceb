/*
 * Stand-in for the video ability library's cache file naming.
 */
package com.huawei.hvi.ability.component.http.cache.file.naming;

public interface NameGenerator {
    String generate(String key);
}
