/*
 * Holds the state of one authorization run as a mutable bean. Callers set entry data such as bi
 * info, auth scene, source type and the keep-progress flag, and later steps fill in tokens, the
 * card list, agreement data, error details and face-check and OTP state. Only getFaceLiveType
 * computes its result: it replaces the stored live-check type with a fixed one when the source
 * type marks an OOBE authorization scene. The collection and bi-info fields start as empty,
 * non-null objects, but their setters store whatever is passed, null included.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model;

import com.huawei.nfc.response.GetUnionPayQuickPassCardListResponse;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.bankcard.otp.constant.BankCardOtpConstant;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.model.PetalUnionBankAgreement;
import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 鉴权信息
 */
@KeepNotProguard
public class UnionPayAuthInfo {

    private String idCard;

    private String name;

    private String mUnbindToken;

    private String mAuthPhoneNo;

    private String mAliveData;

    private String mErrorSuggestion;

    private String mErrorJumpUrl;

    private String mReportEventId;

    private boolean mIsDeviceLimit;

    private boolean mIsRealNameConflict;

    private String mEncryptBindToken;

    private String mOtpState;

    private GetUnionPayQuickPassCardListResponse mCardListResponse;

    /**
     * Starts as a fresh CardBiInfo, so getCardBiInfo returns non-null until a setter replaces it.
     */
    private CardBiInfo mCardBiInfo = new CardBiInfo();

    /**
     * Defaults to 0. The middle activity sets it to 1 before starting its dialog.
     */
    private int mPetalAuthScene = 0;

    /**
     * The getter returns this list itself rather than a copy, so a caller that adds names changes
     * this object's state.
     */
    private List<String> mAgreementNameList = new ArrayList<>();

    /**
     * Like the name list, this map is handed out live by its getter and replaced outright by its
     * setter.
     */
    private Map<String, PetalUnionBankAgreement> mAgreementMap = new HashMap<>();

    private List<String> mHasReadAgreementNameList = new ArrayList<>();

    private String mFromType;

    private String mEncryptMobileToken;

    private String mFaceCheckState;

    /**
     * Stays true unless setAuthProcess changes it.
     */
    private boolean mAuthProcess = true;

    //用来判断是以半屏还是全屏的形式展示otp
    private BankCardOtpConstant.UiType mOtpUiType = BankCardOtpConstant.UiType.HALF_SCREEN;

    private boolean petalpayOpenStatus;

    private boolean mIsNeedKeepProgress;

    /**
     * The stored live-check type, returned by getFaceLiveType except in OOBE authorization scenes.
     */
    private String mFaceLiveType = "MEGVII";


    public List<String> getAgreementNameList() {
        return mAgreementNameList;
    }

    public void setAgreementNameList(List<String> mAgreementNameList) {
        this.mAgreementNameList = mAgreementNameList;
    }

    public Map<String, PetalUnionBankAgreement> getAgreementMap() {
        return mAgreementMap;
    }

    public void setAgreementMap(Map<String, PetalUnionBankAgreement> mAgreementMap) {
        this.mAgreementMap = mAgreementMap;
    }

    public List<String> getHasReadAgreementNameList() {
        return mHasReadAgreementNameList;
    }

    public void setHasReadAgreementNameList(List<String> mHasReadAgreementNameList) {
        this.mHasReadAgreementNameList = mHasReadAgreementNameList;
    }

    public String getAliveData() {
        return mAliveData;
    }

    public void setAliveData(String aliveData) {
        this.mAliveData = aliveData;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnbindToken() {
        return mUnbindToken;
    }

    public void setUnbindToken(String unbindToken) {
        this.mUnbindToken = unbindToken;
    }

    public String getAuthPhoneNo() {
        return mAuthPhoneNo;
    }

    public void setAuthPhoneNo(String mAuthPhoneNo) {
        this.mAuthPhoneNo = mAuthPhoneNo;
    }

    public String getErrorSuggestion() {
        return mErrorSuggestion;
    }

    public void setErrorSuggestion(String mErrorSuggestion) {
        this.mErrorSuggestion = mErrorSuggestion;
    }

    public String getErrorJumpUrl() {
        return mErrorJumpUrl;
    }

    public void setErrorJumpUrl(String mErrorJumpUrl) {
        this.mErrorJumpUrl = mErrorJumpUrl;
    }

    public String getReportEventId() {
        return mReportEventId;
    }

    public void setReportEventId(String mReportEventId) {
        this.mReportEventId = mReportEventId;
    }

    public boolean isDeviceLimit() {
        return mIsDeviceLimit;
    }

    public void setIsDeviceLimit(boolean deviceLimitFlag) {
        this.mIsDeviceLimit = deviceLimitFlag;
    }

    public boolean isRealNameConflict() {
        return mIsRealNameConflict;
    }

    public void setIsRealNameConflict(boolean realNameFlag) {
        this.mIsRealNameConflict = realNameFlag;
    }

    /**
     * The middle activity reads the bind limit and the card list from this response and treats a
     * null response as having no cards.
     */
    public GetUnionPayQuickPassCardListResponse getCardListResponse() {
        return mCardListResponse;
    }

    public void setCardListResponse(GetUnionPayQuickPassCardListResponse mCardListResponse) {
        this.mCardListResponse = mCardListResponse;
    }

    /**
     * After a successful authorization the middle activity reads this token, and a null or empty
     * value there rules out batch binding.
     */
    public String getEncryptBindToken() {
        return mEncryptBindToken;
    }

    public void setEncryptBindToken(String mEncryptBindToken) {
        this.mEncryptBindToken = mEncryptBindToken;
    }

    public CardBiInfo getCardBiInfo() {
        return mCardBiInfo;
    }

    public void setCardBiInfo(CardBiInfo mCardBiInfo) {
        this.mCardBiInfo = mCardBiInfo;
    }

    public int getPetalAuthScene() {
        return mPetalAuthScene;
    }

    public void setPetalAuthScene(int petalAuthScene) {
        this.mPetalAuthScene = petalAuthScene;
    }

    public String getFromType() {
        return mFromType;
    }

    public void setFromType(String fromType) {
        this.mFromType = fromType;
    }

    public String getEncryptMobileToken() {
        return mEncryptMobileToken;
    }

    public void setEncryptMobileToken(String mEncryptMobileToken) {
        this.mEncryptMobileToken = mEncryptMobileToken;
    }

    public String getFaceCheckState() {
        return mFaceCheckState;
    }

    public void setFaceCheckState(String faceCheckState) {
        this.mFaceCheckState = faceCheckState;
    }

    public boolean isAuthProcess() {
        return mAuthProcess;
    }

    public void setAuthProcess(boolean authProcess) {
        this.mAuthProcess = authProcess;
    }

    public String getOtpState() {
        return mOtpState;
    }

    public void setOtpState(String mOtpState) {
        this.mOtpState = mOtpState;
    }

    public BankCardOtpConstant.UiType getOtpUiType() {
        return mOtpUiType;
    }

    public void setOtpUiType(BankCardOtpConstant.UiType otpUiType) {
        this.mOtpUiType = otpUiType;
    }

    public boolean isPetalpayOpenStatus() {
        return petalpayOpenStatus;
    }

    public void setPetalpayOpenStatus(boolean petalpayOpenStatus) {
        this.petalpayOpenStatus = petalpayOpenStatus;
    }

    public boolean isNeedKeepProgress() {
        return mIsNeedKeepProgress;
    }

    /**
     * The middle activity sets this to true for the dialog it starts.
     */
    public void setIsNeedKeepProgress(boolean isNeedKeepProgress) {
        this.mIsNeedKeepProgress = isNeedKeepProgress;
    }

    public String getFaceLiveType() {
        //OOBE场景下使用固定的活体检测类型
        if (OOBEOpenCardHelper.isOobeAuthScene(mFromType)) {
            return "YIDAO_BOSHI";
        }
        return mFaceLiveType;
    }

    /**
     * The value stored here is ignored by the getter whenever the source type is an OOBE
     * authorization scene.
     */
    public void setFaceLiveType(String mFaceLiveType) {
        this.mFaceLiveType = mFaceLiveType;
    }
}
