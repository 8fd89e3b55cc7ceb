/*
 * Response body of a multi-language content query, read by Gson on top of the base card-server
 * response fields; the JSON key "timestamp" fills the time field, and contents holds the returned
 * MultiLangContent entries.
 */
package com.huawei.wallet.transportationcard.function.multilang.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.model.MultiLangContent;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class MultiLangResponse extends CardServerBaseResponse {

    @SerializedName("timestamp")
    private long time;
    private List<MultiLangContent> contents;

    public List<MultiLangContent> getContents() {
        return contents;
    }

    public long getTime() {
        return time;
    }

    public void setContents(List<MultiLangContent> contents) {
        this.contents = contents;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
