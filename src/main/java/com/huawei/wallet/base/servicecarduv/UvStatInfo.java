/*
 * Usage statistics for one pass as parsed by QueryOperateTask: pass type and number, a total and
 * the per-item entries. When built by that parser, uvTotal and each Item's uvTotal are zero or
 * more, and items is an empty list rather than null when the reply had no items.
 */
package com.huawei.wallet.base.servicecarduv;

import java.util.List;

public class UvStatInfo {
    public List<Item> items;
    public String passNumber;
    public String passType;
    public int uvTotal;

    public List<Item> getItems() {
        return this.items;
    }

    public String getPassNumber() {
        return this.passNumber;
    }

    public String getPassType() {
        return this.passType;
    }

    public int getUvTotal() {
        return this.uvTotal;
    }

    public void setItems(List<Item> items2) {
        this.items = items2;
    }

    public void setPassNumber(String passNumber2) {
        this.passNumber = passNumber2;
    }

    public void setPassType(String passType2) {
        this.passType = passType2;
    }

    public void setUvTotal(int uvTotal2) {
        this.uvTotal = uvTotal2;
    }

    /**
     * One item's entry: its ID, operation flag, total and time string. operFlag keeps whatever
     * value the server sent, negative values included, while uvTotal is clamped at zero by the
     * parser.
     */
    public static class Item {
        public String itemId;
        public int operFlag;
        public String time;
        public int uvTotal;

        public int getOperFlag() {
            return this.operFlag;
        }

        public String getItemId() {
            return this.itemId;
        }

        public String getTime() {
            return this.time;
        }

        public int getUvTotal() {
            return this.uvTotal;
        }

        public void setOperFlag(int operFlag) {
            this.operFlag = operFlag;
        }

        public void setItemId(String item) {
            this.itemId = item;
        }

        public void setTime(String time2) {
            this.time = time2;
        }

        public void setUvTotal(int uvTotal2) {
            this.uvTotal = uvTotal2;
        }
    }
}
