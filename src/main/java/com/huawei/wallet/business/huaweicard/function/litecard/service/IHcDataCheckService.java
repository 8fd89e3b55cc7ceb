/*
 * One named check for HcDataCheckHelper, turning data into a message with a non-null Context.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.service;

import android.content.Context;

import androidx.annotation.NonNull;

@FunctionalInterface
public interface IHcDataCheckService<T> {
    CharSequence buildCheckMessage(@NonNull Context context, T data);
}
