/*
 * Marks a field whose value is handled by an IEncryptFieldHandler, which is AesEncryptFieldHandler
 * unless another class is named; runtime retention lets code read the marker by reflection.
 */
package com.huawei.wallet.business.financialcommon.api.base.annotation;

import com.huawei.wallet.business.financialcommon.api.base.gson.AesEncryptFieldHandler;
import com.huawei.wallet.business.financialcommon.api.base.gson.IEncryptFieldHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EncryptField {

    Class<? extends IEncryptFieldHandler> encryptFieldHandler() default AesEncryptFieldHandler.class;
}
