package com.huawei.hvi.ability.component.store.config;

/**
 * Encrypts the values a SafeConfigBase stores and decrypts them when read.
 */
public interface ICryptor {
    String encrypt(String value);

    String decrypt(String value);
}
