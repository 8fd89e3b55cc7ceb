/*
 * Base for MasterCard tasks, holding the Android context and server API passed at construction in
 * final fields that subclasses use for resources and server calls.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.task.base;

import android.content.Context;

import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.inter.MasterCardBankCardServerApi;

public class MasterCardBaseTask {
    protected final Context mContext;

    protected final MasterCardBankCardServerApi mCardServerApi;

    public MasterCardBaseTask(Context context, MasterCardBankCardServerApi mCardServerApi) {
        mContext = context;
        this.mCardServerApi = mCardServerApi;
    }
}
