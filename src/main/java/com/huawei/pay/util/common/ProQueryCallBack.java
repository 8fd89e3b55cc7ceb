package com.huawei.pay.util.common;

public interface ProQueryCallBack {
    public static final String RESULT_SUCCESS = "0";

    void onQueryResult(String resultCode, String result);
}
