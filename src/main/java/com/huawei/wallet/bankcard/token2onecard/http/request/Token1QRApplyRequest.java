/*
 * Holds the parameters of an apply request built on BlockExpRequest, which callers fill through
 * setters before sending. The int constants name values callers may put in bindMode and
 * bindSceneType, but the setters accept any int without checking it against them. Three fields
 * start with defaults, so a caller that sets only card data still sends tncStatus "ACCEPTED", bind
 * mode 2 and scene type 1.
 */
package com.huawei.wallet.bankcard.token2onecard.http.request;

import com.huawei.wallet.bankcard.blockexp.BlockExpRequest;
import com.huawei.wallet.bankcard.token2onecard.http.model.CardApplyInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.HwVerifyOtpInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.MigrateInfo;
import com.huawei.wallet.bankcard.token2onecard.util.Token2RiskInfo;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class Token1QRApplyRequest extends BlockExpRequest {
    /**
     * Equal to the initial value of bindMode, but the field is initialized with the literal 2
     * rather than this constant, so changing the constant alone leaves the default unchanged.
     */
    public static final int BIND_MODE_DEFAULT = 2;
    public static final int BIND_MODE_FREE_VERIFY_TOKEN = 10;
    public static final int BIND_MODE_PETAL_GUIDE_PAY = 5;
    public static final int BIND_MODE_UNION_BATCH_BIND = 4;
    /**
     * Values for bindSceneType; BIND_SCENE_TYPE_DEFAULT matches the literal 1 that the field
     * starts with.
     */
    public static final int BIND_SCENE_TYPE_CARD_PACKAGE = 2;
    public static final int BIND_SCENE_TYPE_DEFAULT = 1;
    private String applyChannel;
    private String bindToken;
    /**
     * Exposed through getQrApplyInfoList and setQrApplyInfoList, whose names differ from the
     * field's. The setter stores the caller's list reference itself, so later changes to that list
     * show up in this request.
     */
    private List<CardApplyInfo> cardApplyInfoList;
    private String channel;
    private ClientPassInfo clientPassInfo;
    private HwVerifyOtpInfo hwVerifyOtpInfo;
    /**
     * A String rather than a boolean, read through isNfcAvailable and written through
     * setNfcAvailable; it stays null until set.
     */
    private String isNfcAvailable;
    private MigrateInfo migrateInfo;
    private String otpCode;
    private Token2RiskInfo riskInfo;
    private String source;
    /**
     * Starts as "ACCEPTED", so the terms status is sent as accepted unless setTncStatus replaces
     * it, and that includes replacing it with null.
     */
    private String tncStatus = "ACCEPTED";
    private int bindMode = 2;
    private int bindSceneType = 1;

    public String getApplyChannel() {
        return this.applyChannel;
    }

    public int getBindMode() {
        return this.bindMode;
    }

    public int getBindSceneType() {
        return this.bindSceneType;
    }

    public String getBindToken() {
        return this.bindToken;
    }

    public String getChannel() {
        return this.channel;
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public HwVerifyOtpInfo getHwVerifyOtpInfo() {
        return this.hwVerifyOtpInfo;
    }

    public MigrateInfo getMigrateInfo() {
        return this.migrateInfo;
    }

    public String getOtpCode() {
        return this.otpCode;
    }

    public List<CardApplyInfo> getQrApplyInfoList() {
        return this.cardApplyInfoList;
    }

    public Token2RiskInfo getRiskInfo() {
        return this.riskInfo;
    }

    public String getSource() {
        return this.source;
    }

    public String getTncStatus() {
        return this.tncStatus;
    }

    public String isNfcAvailable() {
        return this.isNfcAvailable;
    }

    public void setApplyChannel(String applyChannel) {
        this.applyChannel = applyChannel;
    }

    public void setBindMode(int bindMode) {
        this.bindMode = bindMode;
    }

    public void setBindSceneType(int bindSceneType) {
        this.bindSceneType = bindSceneType;
    }

    public void setBindToken(String bindToken) {
        this.bindToken = bindToken;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setHwVerifyOtpInfo(HwVerifyOtpInfo hwVerifyOtpInfo) {
        this.hwVerifyOtpInfo = hwVerifyOtpInfo;
    }

    public void setMigrateInfo(MigrateInfo migrateInfo) {
        this.migrateInfo = migrateInfo;
    }

    public void setNfcAvailable(String isNfcAvailable) {
        this.isNfcAvailable = isNfcAvailable;
    }

    public void setOtpCode(String otpCode) {
        this.otpCode = otpCode;
    }

    public void setQrApplyInfoList(List<CardApplyInfo> cardApplyInfoList) {
        this.cardApplyInfoList = cardApplyInfoList;
    }

    public void setRiskInfo(Token2RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTncStatus(String tncStatus) {
        this.tncStatus = tncStatus;
    }
}
