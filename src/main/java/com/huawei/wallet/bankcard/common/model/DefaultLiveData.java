/*
 * Makes LiveData's protected postValue public, so any holder of an instance can post values to it.
 */
package com.huawei.wallet.bankcard.common.model;

import androidx.lifecycle.LiveData;

/**
 * 默认事件通道
 *
 */
public class DefaultLiveData<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }
}
