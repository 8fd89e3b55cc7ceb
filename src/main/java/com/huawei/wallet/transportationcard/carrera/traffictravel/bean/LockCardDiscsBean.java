/*
 * Wraps a list of name/value string pairs.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

import java.util.List;

public class LockCardDiscsBean {
    /**
     * Null until setDataList is called; the getter hands back this same list reference.
     */
    public List<DataDTO> dataList;

    public static class DataDTO {
        public String name;
        public String value;

        public String getName() {
            return this.name;
        }

        public String getValue() {
            return this.value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public List<DataDTO> getDataList() {
        return this.dataList;
    }

    public void setDataList(List<DataDTO> dataList) {
        this.dataList = dataList;
    }
}
