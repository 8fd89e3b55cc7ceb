package com.huawei.openalliance.ad.ppskit;

public interface ResultCodes2 {
    int RESULT_OK = 0;
    int RESULT_FAILED = -1;
    int RESULT_SKIPPED = -2;
}
