/*
 * Models the flash-sale page reply: per-key lists of activity info, a list of item records and a
 * flag for the last page. MallSpikeService.loadSeckillPageInfo returns it, and substitutes a fresh
 * empty instance whenever a request or reply is missing.
 */
package com.huawei.wallet.vmall.bean.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.vmall.bean.SeckillActivityInfo;
import com.huawei.wallet.vmall.bean.SeckillSbomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@KeepNotProguard
public class SeckillResponse extends CardServerBaseResponse {

    /**
     * Each key maps to its own list of activities; null until set or filled from the reply.
     */
    private HashMap<String, ArrayList<SeckillActivityInfo>> pageData;
    /**
     * Gson reads the JSON key "end" into this field, which keeps the Java name isEnd while
     * matching the server's name.
     */
    @SerializedName("end")
    private boolean isEnd;
    /**
     * A fresh empty instance leaves this null, so callers checking for no items must handle null.
     */
    private List<SeckillSbomInfo> sbomList;

    public HashMap<String, ArrayList<SeckillActivityInfo>> getPageData() {
        return this.pageData;
    }

    public List<SeckillSbomInfo> getSbomList() {
        return this.sbomList;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setPageData(HashMap<String, ArrayList<SeckillActivityInfo>> pageData) {
        this.pageData = pageData;
    }

    public void setSbomList(List<SeckillSbomInfo> sbomList) {
        this.sbomList = sbomList;
    }

    @Override
    public String toString() {
        return "SeckillResponse{sbomList=" + this.sbomList + ", pageData=" + this.pageData + ", isEnd=" + this.isEnd + '}';
    }
}
