/*
 * Groups a block's name, subtitle, icon, "more" link, type code and start and end times with the
 * products shown in it, as plain UI data. The product list is created once and its contents are
 * replaced in place, so a reference taken from getProductList sees later updates.
 */
package com.huawei.wallet.vmall.bean.ui;

import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class VmallProductBlockInfo {

    /**
     * Fields are public as well as having accessors, so both paths read and write the same values.
     */
    public String blockId;
    public String blockName;
    public long endTime;
    public String iconUrl;
    public String moreUrl;
    /**
     * Created at construction and only cleared and refilled by setProductList, so it is non-null
     * unless code assigns the public field directly.
     */
    public ArrayList<VmallProductInfo> productList = new ArrayList<>();
    public long startTime;
    public String subtitle;
    public String typeCode;

    public String getTypeCode() {
        return this.typeCode;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public ArrayList<VmallProductInfo> getProductList() {
        return this.productList;
    }

    public String getMoreUrl() {
        return this.moreUrl;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getBlockName() {
        return this.blockName;
    }

    public String getBlockId() {
        return this.blockId;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Copies the given items into the existing list instead of keeping the caller's list. For
     * example, holding [A, B] and given [C] leaves [C] in the same list object. Passing null makes
     * ArrayList.addAll throw NullPointerException.
     */
    public void setProductList(List<VmallProductInfo> list) {
        // Clearing an empty list would change nothing, so it is skipped.
        if (!ListUtils.isEmpty(this.productList)) {
            this.productList.clear();
        }
        this.productList.addAll(list);
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
