/*
 * Models one node of an address region tree for a cascading picker, with a label, a value, an
 * enabled flag and child nodes. The static converter builds such trees from city configuration
 * records and keeps only activated regions. The nested TypeToken lets JSON lists of nodes be
 * parsed with their element type. The picker text comes from value and the picker value comes from
 * label.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.business.huaweicard.base.entity.CityConfigDoInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class HpBaseAddress implements ICascaderOption {
    private List<HpBaseAddress> children;
    /**
     * Defaults to true, so a node built by either constructor is selectable until setEnable(false)
     * is called.
     */
    private boolean enable = true;
    private String label;
    private String value;

    public HpBaseAddress() {
    }

    public HpBaseAddress(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @NonNull
    public static List<HpBaseAddress> cityConfigDoInfo2HpBaseAddressList(@Nullable List<CityConfigDoInfo> cityConfigDoInfoList) {
        List<HpBaseAddress> linkageRegionList = new ArrayList<>();
        // Returns a new empty list, never null, for any input that ListUtils reports as empty.
        if (ListUtils.isEmpty(cityConfigDoInfoList)) {
            return linkageRegionList;
        }
        for (CityConfigDoInfo cityConfig : cityConfigDoInfoList) {
            // Only regions whose schedule is activated are kept
            if (cityConfig != null && StringUtil.isEqual("1", cityConfig.getScheduleActivation())) {
                HpBaseAddress region = new HpBaseAddress(cityConfig.getLabel(), cityConfig.getValue());
                region.setEnable(StringUtil.isEqual("1", cityConfig.getScheduleActivation()));
                region.setChildren(new ArrayList<>());
                region.getChildren().addAll(cityConfigDoInfo2HpBaseAddressList(cityConfig.getChildrenList()));
                linkageRegionList.add(region);
            }
        }
        return linkageRegionList;
    }

    @Override
    public List<? extends ICascaderOption> getCascaderChildren() {
        return this.children;
    }

    @Override
    public CharSequence getCascaderText() {
        // Text and value are read from the opposite fields: text from value, and value from label.
        // To match this, OpenLiteCardUserAddress passes the code as label and the display name as
        // value.
        return this.value;
    }

    @Override
    public String getCascaderValue() {
        return this.label;
    }

    public List<HpBaseAddress> getChildren() {
        return this.children;
    }

    public boolean getEnable() {
        return this.enable;
    }

    public String getLabel() {
        return this.label;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public boolean isCascaderOptionEnable() {
        return this.enable;
    }

    public void setChildren(List<HpBaseAddress> children) {
        this.children = children;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A subclass of TypeToken keeps the generic type List<HpBaseAddress> at run time, which a
     * plain class literal would lose.
     */
    public static class HpBaseAddressTypeToken extends TypeToken<List<HpBaseAddress>> {
    }
}
