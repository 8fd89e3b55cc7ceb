/*
 * One entry of a function list, identified by a key, with a rank number and a show flag.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

/**
 * 功能实体类
 */
public class FunctionBean {

    /**
     * 隐藏入口
     */
    public static final int FUNCTION_ITEM_HIDE = 0;

    /**
     * 显示入口
     */
    public static final int FUNCTION_ITEM_SHOW = 1;

    private String key;
    /**
     * A new bean has rank 0 and is shown, because isShow starts as FUNCTION_ITEM_SHOW.
     */
    private int rankNum = 0;
    private int isShow = FUNCTION_ITEM_SHOW;

    public FunctionBean(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getRankNum() {
        return rankNum;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    /**
     * Any int is kept; nothing limits it to FUNCTION_ITEM_HIDE or FUNCTION_ITEM_SHOW.
     */
    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
