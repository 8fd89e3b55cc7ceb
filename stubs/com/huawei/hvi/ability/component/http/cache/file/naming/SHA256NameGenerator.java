/*
 * Stand-in for the video ability library's cache file naming by the key's SHA-256 hex.
 */
package com.huawei.hvi.ability.component.http.cache.file.naming;

import com.huawei.hvi.ability.component.encrypt.SHA256Encrypter;

public class SHA256NameGenerator implements NameGenerator {
    @Override
    public String generate(String key) {
        return SHA256Encrypter.getInstance().encrypt(key);
    }
}
