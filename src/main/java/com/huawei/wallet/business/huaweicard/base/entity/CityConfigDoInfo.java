/*
 * Holds one node of a province and city tree; Gson fills the fields from the JSON keys named in
 * each @SerializedName, and nested nodes arrive in childrenList. The class also implements
 * ICascaderOption so a cascader widget can show it. That view keeps its own child list, which only
 * setCascaderChildren fills, apart from the JSON children. findFirstStartWith works on
 * childrenList: it picks the child whose region code is a prefix of a given code, so a full code
 * can be mapped to its parent region.
 */
package com.huawei.wallet.business.huaweicard.base.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Optional;

/**
 * 级联省市实体
 *
 */
@KeepNotProguard
public class CityConfigDoInfo implements ICascaderOption, Serializable {
    public static final String STATUS_TRUE = "1";

    /**
     * 子级城市
     */
    @SerializedName(value = "childrenList")
    private List<CityConfigDoInfo> childrenList;

    /**
     * 数据创建时间
     */
    @SerializedName(value = "createTime")
    private String createTime;

    /**
     * 标签名称
     */
    @SerializedName(value = "label")
    private String label;

    /**
     * 是否为叶子节点
     */
    @SerializedName(value = "leaf")
    private int leaf;

    /**
     * 地区层级
     */
    @SerializedName(value = "level")
    private int level;

    /**
     * 地区排序
     */
    @SerializedName(value = "order")
    private int order;

    /**
     * 父级id
     */
    @SerializedName(value = "parentId")
    private long parentId;

    /**
     * 父级标签名称
     */
    @SerializedName(value = "parentLabel")
    private String parentLabel;

    @SerializedName(value = "scheduleActivation")
    private String scheduleActivation;

    @SerializedName(value = "tid")
    private long tid;

    @SerializedName(value = "tidStr")
    private String tidStr;

    /**
     * 数据更新时间
     */
    @SerializedName(value = "updateTime")
    private String updateTime;

    /**
     * 地区编号
     */
    @SerializedName(value = "value")
    private String value;

    /**
     * 版本号
     */
    @SerializedName(value = "version")
    private String version;

    /**
     * Kept apart from childrenList and never built from it here, so getCascaderChildren returns
     * null until setCascaderChildren stores a list.
     */
    private List<? extends ICascaderOption> iCascaderOptions;

    /**
     * 返回子级集合中第一个value为pinCode前缀的CityConfigDoInfo
     *
     * @param pinCode 待匹配的字符串
     * @param cityInfo 级联省市实体
     * @return CityConfigDoInfo
     */
    @Nullable
    public static CityConfigDoInfo findFirstStartWith(@NonNull String pinCode,
        @NonNull CityConfigDoInfo cityInfo) {
        // A null or empty child list cannot match, so the method returns null before it streams
        // anything.
        if (ListUtils.isEmpty(cityInfo.getChildrenList())) {
            return null;
        }

        // Children are tested in list order and the first whose value is a prefix of pinCode wins,
        // not the longest. For example, pinCode 110105 with children valued 11 and then 110
        // returns the 11 node.
        Optional<CityConfigDoInfo> result = cityInfo.getChildrenList()
            .stream()
            .filter((cityConfigDoInfo) -> {
                // Null entries and entries with an empty value are skipped, because every string
                // starts with the empty string and such an entry would match any pinCode.
                return (cityConfigDoInfo != null) && !StringUtil.isEmpty(cityConfigDoInfo.value)
                    && (pinCode.startsWith(cityConfigDoInfo.value));
            })
            .findFirst();

        // If the first match has an empty label, the method returns null and does not go on to a
        // later matching child.
        if (!result.isPresent()
            || (StringUtil.isEmpty(result.get()
            .getLabel())) || (StringUtil.isEmpty(result.get().getValue()))) {
            return null;
        }
        // The result is the list element itself, so changes made to it are seen through cityInfo's
        // children.
        return result.get();
    }

    @Override
    public List<? extends ICascaderOption> getCascaderChildren() {
        // Returns whatever setCascaderChildren last stored, which has no link to childrenList.
        return iCascaderOptions;
    }

    @Override
    public CharSequence getCascaderText() {
        // The cascader shows value as its text, and getCascaderValue below reports label; LoanCity
        // pairs its fields the same way.
        return value;
    }

    @Override
    public String getCascaderValue() {
        return label;
    }

    @Nullable
    public List<CityConfigDoInfo> getChildrenList() {
        // Gson leaves this null when the JSON has no childrenList key, so callers must check for
        // null, as findFirstStartWith does.
        return childrenList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLabel() {
        return label;
    }

    public int getLeaf() {
        return leaf;
    }

    public int getLevel() {
        return level;
    }

    public int getOrder() {
        return order;
    }

    public long getParentId() {
        return parentId;
    }

    public String getParentLabel() {
        return parentLabel;
    }

    public String getScheduleActivation() {
        return scheduleActivation;
    }

    public long getTid() {
        return tid;
    }

    public String getTidStr() {
        return tidStr;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getValue() {
        return value;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public void setCascaderChildren(List<? extends ICascaderOption> cascaderChildren) {
        // Replaces only the cascader child list; childrenList and the JSON data stay as they were.
        iCascaderOptions = cascaderChildren;
    }

    public void setChildrenList(List<CityConfigDoInfo> childrenList) {
        this.childrenList = childrenList;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLeaf(int leaf) {
        this.leaf = leaf;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setParentLabel(String parentLabel) {
        this.parentLabel = parentLabel;
    }

    public void setScheduleActivation(String scheduleActivation) {
        this.scheduleActivation = scheduleActivation;
    }

    public void setTidStr(String tidStr) {
        this.tidStr = tidStr;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
