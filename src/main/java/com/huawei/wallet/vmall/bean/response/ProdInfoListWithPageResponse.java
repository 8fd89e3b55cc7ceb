/*
 * Holds one page of product information returned by the mall server: product data objects keyed by
 * string, a total row count and a free-form extra info string. MallSpikeService.loadProdInfoList
 * receives it as the typed result of its REST call.
 */
package com.huawei.wallet.vmall.bean.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.vmall.bean.ProdInfoDataInfos;

import java.util.HashMap;

@KeepNotProguard
public class ProdInfoListWithPageResponse extends CardServerBaseResponse {

    private String additionInfo;
    /**
     * Entries are keyed by string, so a duplicate key in the data keeps only one entry; stays null
     * until set.
     */
    private HashMap<String, ProdInfoDataInfos> dataMap;
    /**
     * Total count reported by the server, which can exceed the number of entries in dataMap for
     * one page.
     */
    private int totalRows;

    public String getAdditionInfo() {
        return this.additionInfo;
    }

    public HashMap<String, ProdInfoDataInfos> getDataMap() {
        return this.dataMap;
    }

    public int getTotalRows() {
        return this.totalRows;
    }

    public void setAdditionInfo(String additionInfo) {
        this.additionInfo = additionInfo;
    }

    public void setDataMap(HashMap<String, ProdInfoDataInfos> dataMap) {
        this.dataMap = dataMap;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    @Override
    public String toString() {
        // Prints the map and its values through their own toString.
        return "ProdInfoListWithPageResponse{dataMap=" + this.dataMap + ", totalRows=" + this.totalRows + ", additionInfo='" + this.additionInfo + '\'' + '}';
    }
}
