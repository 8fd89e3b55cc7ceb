package com.huawei.wallet.business.huaweicard.base.entity.annotation;

import com.huawei.wallet.business.huaweicard.base.util.gson.AesEncryptFieldHandler;
import com.huawei.wallet.business.huaweicard.base.util.gson.IEncryptFieldHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that EncryptFieldAdapter encrypts when writing and decrypts when reading, with
 * the given handler (AES by default).
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EncryptField {
    Class<? extends IEncryptFieldHandler> encryptFieldHandler() default AesEncryptFieldHandler.class;
}
