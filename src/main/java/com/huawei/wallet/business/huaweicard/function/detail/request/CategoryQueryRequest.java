/*
 * Category query request that adds a draw-code list, a name, a timestamp and a type to the base
 * request. Each field is independent and stays null until its setter runs.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CategoryQueryRequest extends HuaweiCardBaseRequest {
    private List<Long> drawCodeList;
    private String name;
    /**
     * Boxed, so it stays null until setTimestamp is called instead of defaulting to 0.
     */
    private Integer timestamp;
    private String type;

    public CategoryQueryRequest(String str) {
        super(str);
    }

    public CategoryQueryRequest(String str, String str2) {
        super(str, str2);
    }

    public CategoryQueryRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }

    public List<Long> getDrawCodeList() {
        return this.drawCodeList;
    }

    public String getName() {
        return this.name;
    }

    public Integer getTimestamp() {
        return this.timestamp;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in this
     * request.
     */
    public void setDrawCodeList(List<Long> drawCodeList) {
        this.drawCodeList = drawCodeList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }
}
