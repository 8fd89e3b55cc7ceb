/*
 * Holds the fields of a lite account apply request on top of HuaweiCardBaseRequest. Every value is
 * set and read through plain accessors, with no checks and no defaults beyond Java's own. Each of
 * the three constructors only forwards its arguments to the base constructor of the same shape: a
 * service name alone, with an e2e number, or with a type and three parameters. channel and
 * emuiVersion are int, so unset they read back as 0, while the String fields read back as null.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 小钱包账户申请
 *
 */
@KeepNotProguard
public class HcardLiteAccountApplyRequest extends HuaweiCardBaseRequest {
    // 渠道
    private int channel;

    // 服务地区
    private String area;

    // 活动编码
    private String activityCode;

    // 主渠道
    private String mainChannel;

    // 子渠道
    private String subChannel;

    // 扩展参数
    private String extend;

    // 终端类型
    private String terminalType;

    // 渠道扩展
    private String channelExt;

    // BI流水号
    private String biSequenceId;

    // 产品形态
    private String productForm;

    // ROM版本号
    private String romVersion;

    // 来源
    private String source;

    // EMUI版本
    private int emuiVersion;

    // 版本号
    private String version;

    /**
     * Passes only the service name; any other base setup is left to HuaweiCardBaseRequest.
     */
    public HcardLiteAccountApplyRequest(String serviceName) {
        super(serviceName);
    }

    public HcardLiteAccountApplyRequest(String serviceName, String e2eNo) {
        super(serviceName, e2eNo);
    }

    /**
     * Forwards the type and the three parameters unchanged and in the same order to the base
     * constructor.
     */
    public HcardLiteAccountApplyRequest(String serviceName, int type, String firstParam, String secondParam,
            String thirdParam) {
        super(serviceName, type, firstParam, secondParam, thirdParam);
    }

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getArea() {
        return this.area;
    }

    public String getBiSequenceId() {
        return this.biSequenceId;
    }

    /**
     * Returns 0 when setChannel was never called, since the field is a primitive int, so an unset
     * channel cannot be told apart from a real 0.
     */
    public int getChannel() {
        return this.channel;
    }

    public String getChannelExt() {
        return this.channelExt;
    }

    /**
     * Returns 0 when unset, for the same reason as getChannel.
     */
    public int getEmuiVersion() {
        return this.emuiVersion;
    }

    public String getExtend() {
        return this.extend;
    }

    public String getMainChannel() {
        return this.mainChannel;
    }

    public String getProductForm() {
        return this.productForm;
    }

    public String getRomVersion() {
        return this.romVersion;
    }

    public String getSource() {
        return this.source;
    }

    public String getSubChannel() {
        return this.subChannel;
    }

    public String getTerminalType() {
        return this.terminalType;
    }

    public String getVersion() {
        return this.version;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBiSequenceId(String biSequenceId) {
        this.biSequenceId = biSequenceId;
    }

    /**
     * Stores the value as given, with no range check, so negative numbers pass through.
     */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setChannelExt(String channelExt) {
        this.channelExt = channelExt;
    }

    /**
     * No check is made that the number matches the device; the caller supplies it.
     */
    public void setEmuiVersion(int emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    public void setProductForm(String productForm) {
        this.productForm = productForm;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
