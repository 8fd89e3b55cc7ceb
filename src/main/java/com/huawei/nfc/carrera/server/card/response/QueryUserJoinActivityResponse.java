/*
 * Card-server reply with one flag saying whether the user has joined an activity; the flag reads
 * false until it is set.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryUserJoinActivityResponse extends CardServerBaseResponse {
    private boolean joinActivity;

    public boolean isJoinActivity() {
        return this.joinActivity;
    }

    public void setJoinActivity(boolean joinActivity) {
        this.joinActivity = joinActivity;
    }
}
