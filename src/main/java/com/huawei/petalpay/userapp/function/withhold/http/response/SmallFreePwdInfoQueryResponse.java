/*
 * Carries the reply to the small password-free query: an allowOpen flag, a status string, an
 * initial default limit, the current limit and a list of selectable limits. Setters fill the
 * fields and getters read them back. Nothing here checks that either limit appears in
 * optionalLimitList.
 */
package com.huawei.petalpay.userapp.function.withhold.http.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;

import java.util.ArrayList;

/**
 * Small Free Pay Query Response
 *
 */
public class SmallFreePwdInfoQueryResponse extends BaseResponse {
    private boolean allowOpen;
    private String status;
    /**
     * Primitive ints read as 0 when the reply never sets them, so 0 cannot be told apart from an
     * absent value.
     */
    private int initialDefaultLimit;
    private int limit;
    private ArrayList<Integer> optionalLimitList;

    public boolean isAllowOpen() {
        return allowOpen;
    }

    public void setAllowOpen(boolean allowOpen) {
        this.allowOpen = allowOpen;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getInitialDefaultLimit() {
        return initialDefaultLimit;
    }

    public void setInitialDefaultLimit(int initialDefaultLimit) {
        this.initialDefaultLimit = initialDefaultLimit;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this
     * response; it is null until set.
     */
    public ArrayList<Integer> getOptionalLimitList() {
        return this.optionalLimitList;
    }

    public void setOptionalLimitList(ArrayList<Integer> optionalLimitList) {
        this.optionalLimitList = optionalLimitList;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
