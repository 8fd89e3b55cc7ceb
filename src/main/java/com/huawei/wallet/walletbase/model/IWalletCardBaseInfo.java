/*
 * Read-only view of a wallet card's display data. The string fields are annotated non-null except
 * getActiveTime, and getObject may also return null; status and type come back as plain ints.
 */
package com.huawei.wallet.walletbase.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IWalletCardBaseInfo {

    @NonNull
    String getAction();

    @Nullable
    String getActiveTime();

    @NonNull
    String getBalance();

    @NonNull
    String getExpireDate();

    @NonNull
    String getName();

    @NonNull
    String getNum();

    @Nullable
    Object getObject();

    @NonNull
    String getPictureLocalPath();

    @NonNull
    String getPictureUrl();

    int getStatus();

    int getType();

    @Nullable
    int getUseTime();

    boolean isDefault();
}
