/*
 * Holds the reply to a multi-language content query: the list of content entries plus a server
 * time, on top of the shared card server reply fields; Gson fills it by field name, except that
 * time is read from the JSON key timestamp.
 */
package com.huawei.wallet.multilang.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.logic.model.MultiLangContent;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class MultiLangResponse extends CardServerBaseResponse
{
    private List<MultiLangContent> contents;

    @SerializedName("timestamp")
    private long time;

    public List<MultiLangContent> getContents()
    {
        return this.contents;
    }

    public long getTime()
    {
        return this.time;
    }

    public void setContents(List<MultiLangContent> paramList)
    {
        this.contents = paramList;
    }

    public void setTime(long paramLong)
    {
        this.time = paramLong;
    }
}
