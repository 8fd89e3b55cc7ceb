/*
 * Mutable event holding a bank id and a card flag, both as plain strings.
 */
package com.huawei.wallet.business.financialcommon.api.eventbus;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * RequiresApi limits use to API level 26 (Android O) and above, so lint flags calls from code that
 * may run on older levels.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
@KeepNotProguard
public class SwipeCardNoticeEvent {
    private String bankId;

    private String cardFlag;

    public SwipeCardNoticeEvent(String bankId, String cardFlag) {
        this.bankId = bankId;
        this.cardFlag = cardFlag;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCardFlag() {
        return cardFlag;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCardFlag(String cardFlag) {
        this.cardFlag = cardFlag;
    }
}
