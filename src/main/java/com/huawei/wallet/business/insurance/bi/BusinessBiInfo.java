/*
 * Plain holder for the five referral fields of an external entry: activity code, source, main
 * channel, sub channel and extend text. BusinessBiManager keeps one instance.
 * BusinessBiUtil.fillFromBiInfo copies each field, null values included, into a report map under
 * the matching ReferralTrafficConstant key.
 */
package com.huawei.wallet.business.insurance.bi;

/**
 * BusinessBI 信息汇总 可能通过外链进入 向 营销系统发送的 信息
 *
 */
public class BusinessBiInfo {
    //活动代码
    public String activityCode;
    //来源
    public String source;
    //主入口
    public String mainChannel;
    //子入口
    public String subChannel;
    //扩展信息
    public String extend;

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getMainChannel() {
        return mainChannel;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
