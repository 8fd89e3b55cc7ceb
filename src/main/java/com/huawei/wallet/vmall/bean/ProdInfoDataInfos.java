/*
 * Wraps a list of PageProductInfo entries with an accessor pair and a toString.
 */
package com.huawei.wallet.vmall.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class ProdInfoDataInfos {
    private ArrayList<PageProductInfo> dataInfos;

    public ArrayList<PageProductInfo> getDataInfos() {
        return this.dataInfos;
    }

    public void setDataInfos(ArrayList<PageProductInfo> dataInfos) {
        this.dataInfos = dataInfos;
    }

    /**
     * ArrayList.toString prints each entry through PageProductInfo.toString; an unset list prints
     * as null.
     */
    @Override
    public String toString() {
        return "ProdInfoDataInfos{dataInfos=" + this.dataInfos + '}';
    }
}
