package com.huawei.wallet.usercenter.main.home.message;

import java.util.List;

public class MsgPopWinFrequency {
    private SingleTimeConfig singleTimeConfig;
    private List<PeriodConfig> periodConfigList;
    private List<ExcludeConfig> excludeConfigsList;

    public SingleTimeConfig getSingleTimeConfig() {
        return singleTimeConfig;
    }

    public List<PeriodConfig> getPeriodConfigList() {
        return periodConfigList;
    }

    public List<ExcludeConfig> getExcludeConfigsList() {
        return excludeConfigsList;
    }
}
