package com.huawei.pay.logic.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.hwpay.service.ServiceManager;
import com.huawei.pay.R;
import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhancePayParams;
import com.huawei.pay.model.MyPayType;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.model.ShiftCaChannelReport;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.server.payapi.model.SecurityObj;
import com.huawei.pay.server.payapi.util.Util;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.Arrays;
import java.util.List;

/**
 * Request parameters for a payment flow. Pay type info, report entity and channel report are not
 * held here: they live in ServiceManager, keyed by walletPackage, so every InitParams and every
 * clone with the same walletPackage shares them.
 */
public class InitParams extends SecurityEnhancePayParams implements Cloneable {
    public static final String INIT_PARAMS_KEY = "initParams";
    public static final int PAY_TYPE_10 = 10;
    public static final int PAY_TYPE_11 = 11;
    public static final int PAY_TYPE_12 = 12;
    public static final int PAY_TYPE_13 = 13;
    public static final int PAY_TYPE_14 = 14;
    public static final String TAG = "InitParams";
    public static final String ZERO_AMOUNT = "0.00";
    /**
     * contains() boxes payType to an Integer, so list order does not matter. Types 13 and 14 also
     * count as special, see isSpecialPayType.
     */
    public static final List<Integer> SUPPORTED_PAY_TYPES = Arrays.asList(
            PAY_TYPE_11, PAY_TYPE_10, PAY_TYPE_13, PAY_TYPE_14, PAY_TYPE_12);
    private static final long serialVersionUID = -4304004536697338733L;

    public boolean needRealName;

    public boolean needSms;

    /**
     * nonce
     */
    public String securityKey;

    /**
     * 放入Intent前会被加密
     */
    public String secretData;

    public boolean directPay;

    public String bindId;

    public RequestLedgerInfo ledgerInfo;

    public int sceneCode;

    public PayEvent payEvent;

    public boolean initialized = false;

    public boolean autoSelectCard = false;

    /**
     * 私密字段当前是否已加密
     */
    public boolean encrypted = false;

    public boolean skipPayment = false;

    public boolean pwdVerified = false;

    public int payType = 0;

    public String walletPackage;

    public String transactionId;

    public String extraData;

    public String payPassword;

    public String fingerPassword;

    /** The token a passed pay-password check hands back; sent in place of the password. */
    public String passwordToken;

    public boolean isV2Finger;

    public String appPid;

    public String expireTime;

    public String packageName;

    /**
     * 创建入参
     *
     * @param context  上下文context
     * @param ledgerId ledgerId
     * @return {@link InitParams}
     */
    public static InitParams createWithContext(Context context, String ledgerId) {
        // Builds a recharge request with a fixed amount of "0.01" and trade sign "H0". Event code
        // 2 makes isRechargeEvent return true.
        InitParams initParams = new InitParams();
        initParams.applicationId = Configurations.getApplicationId();
        initParams.userId = Configurations.getUserId();
        initParams.productName = context.getString(R.string.self_product_name);
        initParams.productDesc = context.getString(R.string.self_product_desc);
        initParams.userName = context.getString(R.string.self_username);
        initParams.channelId = "com.huawei.android.hwpay";
        initParams.requestId = Util.generateTimestampId();
        initParams.tradeSign = "H0";
        initParams.sign = "0";
        initParams.merchantKey = ledgerId;
        initParams.amount = "0.01";
        initParams.payMode = 0;
        initParams.payEvent = new PayEvent(initParams.walletPackage, 2);
        return initParams;
    }

    /**
     * 创建Init Params入参
     *
     * @param channelId 渠道ID
     * @return 请求入参
     */
    public static InitParams createForPackage(String channelId) {
        // Sets only the channel, identity and pay mode. All other fields keep their defaults.
        InitParams initParams = new InitParams();
        initParams.channelId = channelId;
        initParams.packageName = channelId;
        initParams.applicationId = Configurations.getApplicationId();
        initParams.userId = Configurations.getUserId();
        initParams.payMode = 0;
        return initParams;
    }

    /**
     * 是否免密支付
     *
     * @param initParams 请求实体
     * @return 是否免密支付
     */
    public static boolean isAmountWithinLimit(InitParams initParams) {
        // Returns false unless a merchant key is set, wallet info exists for it, no-password
        // payment is enabled and a PIN is set.
        if (initParams == null || TextUtils.isEmpty(initParams.merchantKey)) {
            return false;
        }
        WalletInfoManager instance = WalletInfoManager.getInstance();
        String str = initParams.merchantKey;
        WalletInfo walletInfo = instance.getWalletInfo(str);
        if (walletInfo == null) {
            return false;
        }
        SecurityObj securityObj = walletInfo.securityObj;
        if (securityObj == null || !securityObj.isNoPassEnabled() || !walletInfo.pinSet) {
            return false;
        }
        // The amount is parsed to a long before the comparison with the client limit, so both must
        // use the same unit.
        return MoneyUtils.parseMoneyToLong(initParams.amount)
                <= walletInfo.securityObj.noPassLimitClient;
    }

    /**
     * 获取合并支付信息
     *
     * @return {@link MyPayType.CombinationPayInfo}
     */
    public MyPayType.CombinationPayInfo getCombinationPayInfo() {
        return getPayTypeInfo().getCombinationPayInfo();
    }

    /**
     * 获取bindId
     *
     * @return bindId
     */
    public String getBindId() {
        return bindId;
    }

    /**
     * 获取myPayType
     *
     * @return MyPayType
     */
    public MyPayType getPayTypeInfo() {
        // Creates and registers an empty MyPayType on first use, so this never returns null. Later
        // calls with the same walletPackage get that shared instance.
        if (ServiceManager.getMyPayType(walletPackage) == null) {
            MyPayType myPayType = new MyPayType();
            ServiceManager.putMyPayType(walletPackage, myPayType);
            return myPayType;
        }
        return ServiceManager.getMyPayType(walletPackage);
    }

    /**
     * 是否直接支付
     *
     * @return 是否是直接支付
     */
    public boolean isDirectPay() {
        return directPay;
    }

    /**
     * 获取支付类型码
     *
     * @return payTypeInfo
     */
    public int getPayTypeCode() {
        return getPayTypeInfo().getPayType();
    }

    /**
     * 获取上报实体类
     *
     * @return ReportEntity
     */
    public ReportEntity getReportEntity() {
        // Lazily creates and registers the report entity for this walletPackage, like
        // getPayTypeInfo.
        if (ServiceManager.getReportEntity(walletPackage) == null) {
            ReportEntity reportEntityNew = new ReportEntity();
            ServiceManager.addReportEntity(walletPackage, reportEntityNew);
            return reportEntityNew;
        }
        return ServiceManager.getReportEntity(walletPackage);
    }

    /**
     * 获取ledgerInfo
     *
     * @return RequestLedgerInfo
     */
    public RequestLedgerInfo getLedgerInfo() {
        return ledgerInfo;
    }

    /**
     * 获取 SceneCode
     *
     * @return sceneCode
     */
    public int getSceneCode() {
        return sceneCode;
    }

    /**
     * getChannelReport
     *
     * @return ShiftCaChannelReport
     */
    public ShiftCaChannelReport getChannelReport() {
        // Lazily creates the channel report and stores it through setChannelReport under
        // walletPackage.
        if (ServiceManager.getShiftCaChannelInfo(walletPackage) == null) {
            ShiftCaChannelReport shiftCaChannelInfoNew = new ShiftCaChannelReport();
            setChannelReport(shiftCaChannelInfoNew);
            return shiftCaChannelInfoNew;
        }
        return ServiceManager.getShiftCaChannelInfo(walletPackage);
    }

    /**
     * setupWithContext
     *
     * @param context      上下文
     * @param ledgerId     账本ID
     * @param initYueAmout 金额
     */
    public void setupWithContext(Context context, String ledgerId, String initYueAmout) {
        // A null ledger id or null amount keeps the value already set, but setPayDetail below
        // still receives the raw ledgerId.
        if (ledgerId != null) {
            merchantKey = ledgerId;
        }
        applicationId = Configurations.getApplicationId();
        userId = Configurations.getUserId();
        if (initYueAmout != null) {
            amount = initYueAmout;
        }
        // Both product name and description use the recharge string.
        productName = context.getString(R.string.hwpay_hcoin_recharge);
        productDesc = context.getString(R.string.hwpay_hcoin_recharge);
        userName = context.getString(R.string.self_username);
        channelId = "com.huawei.android.hwpay";

        requestId = Util.generateTimestampId();
        tradeSign = "H0";
        // 默认payMode
        payMode = 0;
        // Defaults walletPackage before any call that keys shared state by it.
        if (TextUtils.isEmpty(walletPackage)) {
            walletPackage = "com.huawei.wallet";
        }
        setPayDetail(ledgerId);
        setOutSign2("2");
    }

    /**
     * 特殊业务（tradeSign 为 H8 或 H9）
     *
     * @return true or false
     */
    public boolean isSpecialService() {
        // Only trade signs "H8" and "H9" count as special.
        return "H8".equals(tradeSign)
                || "H9".equals(tradeSign);
    }

    /**
     * isChinaAccount
     *
     * @return boolean
     */
    public boolean isChinaAccount() {
        return "CN"
                .equals(AccountManager.getInstance().getAccountInfo2().getServiceCountryCode());
    }

    /**
     * isRechargeEvent
     *
     * @return boolean
     */
    public boolean isRechargeEvent() {
        return payEvent != null && payEvent.getEventCode() == 2;
    }

    /**
     * 返回流程是否获取过密码
     *
     * @return boolean
     */
    public boolean isPwdVerified() {
        return pwdVerified;
    }

    /**
     * 返回流程是否获取短信验证码
     *
     * @return boolean
     */
    public boolean isNeedSms() {
        return needSms;
    }

    /**
     * 是否跳过支付
     *
     * @return true or false
     */
    public boolean isSkipPayment() {
        return skipPayment;
    }

    /**
     * 检查请求数据是否准备好
     *
     * @return true or false
     */
    public boolean isReadyToPay() {
        // Both the merchant key and notifyUrl must be non-empty.
        return !TextUtils.isEmpty(merchantKey) && !TextUtils.isEmpty(notifyUrl);
    }

    /**
     * isSpecialPayType
     *
     * @return boolean
     */
    public boolean isSpecialPayType() {
        return PAY_TYPE_13 == payType || PAY_TYPE_14 == payType;
    }

    /**
     * 是否支持支付类型
     *
     * @return true or false
     */
    public boolean isSupportedPayType() {
        return SUPPORTED_PAY_TYPES.contains(payType);
    }

    /**
     * isNeedRealName
     *
     * @return boolean
     */
    public boolean isNeedRealName() {
        return needRealName;
    }

    /**
     * fillReport
     *
     * @param entity 上报实体类
     */
    public void fillReport(ReportEntity entity) {
        // Takes the bank entity from the same place getBankEntity picks, so the event code decides
        // which entity is reported.
        entity.updatePayInfo(getBankEntity(), requestId, productName, userName,
                String.valueOf(getPayTypeCode()));
    }

    /**
     * 设置银行卡信息
     *
     * @param bankLabel 银行卡实体信息
     */
    public void setBankEntity(BankPayEntity bankLabel) {
        // Event code 11 keeps the bank entity on this object. Any other code, or no event, stores
        // it in the shared MyPayType. getBankEntity must use the same test, or it reads from the
        // other place.
        if (payEvent != null && PAY_TYPE_11 == payEvent.getEventCode()) {
            bankPayEntity = bankLabel;
        } else {
            getPayTypeInfo().setBankPayEntity(bankLabel);
        }
    }

    /**
     * 设置支付类型
     *
     * @param i 支付类型
     */
    public void setPayType(int i) {
        payType = i;
    }

    /**
     * 设置签名信息
     *
     * @param pid 支付Id
     */
    public void setSignInfo(String pid) {
        getPayTypeInfo().setPid(pid);
    }

    /**
     * 设置bindId
     *
     * @param bindId 绑定Id
     */
    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    /**
     * 设置是否验证密码
     *
     * @param pwdVerified 是否验证密码
     */
    public void setPwdVerified(boolean pwdVerified) {
        this.pwdVerified = pwdVerified;
    }

    /**
     * 获取金额信息
     *
     * @return 金额
     */
    @Override
    public String getAmount() {
        // Never returns null: a null amount comes back as an empty string.
        if (TextUtils.isEmpty(amount)) {
            return "";
        }
        return amount;
    }

    /**
     * 设置是否需要短信验证码
     *
     * @param needSms 是否需要短信验证码
     */
    public void setNeedSms(boolean needSms) {
        this.needSms = needSms;
    }

    /**
     * setPayTypeInfo
     *
     * @param myPayType MyPayType
     */
    public void setPayTypeInfo(MyPayType myPayType) {
        // Replaces the MyPayType shared by every InitParams with this walletPackage.
        ServiceManager.putMyPayType(walletPackage, myPayType);
    }

    /**
     * 是否跳过支付
     *
     * @param skipPayment true or false
     */
    public void setSkipPayment(boolean skipPayment) {
        this.skipPayment = skipPayment;
    }

    /**
     * 设置是否直接支付
     *
     * @param directPay 是否直接支付
     */
    public void setDirectPay(boolean directPay) {
        this.directPay = directPay;
    }

    /**
     * 设置分期
     *
     * @param installment 分期
     */
    public void setInstallment(int installment) {
        // Writes the installment value into MyPayType's pay type, which getPayTypeCode then
        // returns.
        getPayTypeInfo().setPayType(installment);
    }

    /**
     * 设置上报实体类
     *
     * @param reportEntity 上报实体类
     */
    public void setReportEntity(ReportEntity reportEntity) {
        ServiceManager.addReportEntity(walletPackage, reportEntity);
    }

    /**
     * 设置ledgerInfo类
     *
     * @param ledgerInfo ledgerInfo类
     */
    public void setLedgerInfo(RequestLedgerInfo ledgerInfo) {
        this.ledgerInfo = ledgerInfo;
    }

    /**
     * 设置SceneCode
     *
     * @param sceneCode SceneCode
     */
    public void setSceneCode(int sceneCode) {
        this.sceneCode = sceneCode;
    }

    /**
     * setChannelReport
     *
     * @param shiftCaChannelInfo ShiftCaChannelReport
     */
    public void setChannelReport(ShiftCaChannelReport shiftCaChannelInfo) {
        ServiceManager.putShiftCaChannelInfo(walletPackage, shiftCaChannelInfo);
    }

    /**
     * 设置是否需要实名认证
     *
     * @param needRealName 是否需要实名认证
     */
    public void setNeedRealName(boolean needRealName) {
        this.needRealName = needRealName;
    }

    @Override
    public String getNonce() {
        // The nonce is stored in securityKey.
        return securityKey;
    }

    @Override
    public void setNonce(String str) {
        securityKey = str;
    }

    @Override
    public InitParams clone() throws CloneNotSupportedException {
        // Shallow copy. Reference fields such as payEvent and ledgerInfo are shared with the
        // original, and shared ServiceManager state follows walletPackage.
        return (InitParams) super.clone();
    }

    /**
     * 获取实际支付金额
     *
     * @return 实际支付金额
     */
    public String getActualPayAmount() {
        // Prefers the amount on the report entity, then this request's amount. With neither set,
        // "0.00" becomes "000", which parses to 0.
        String actualPayAmount = getReportEntity().getAmount();

        if (TextUtils.isEmpty(actualPayAmount)) {
            actualPayAmount = getAmount();
            if (TextUtils.isEmpty(actualPayAmount)) {
                actualPayAmount = ZERO_AMOUNT;
                actualPayAmount = actualPayAmount.replace(".", "");
            }
        }

        try {
            // Succeeds only for whole-number strings such as "100". A decimal string like "0.01"
            // throws, and the unformatted string is kept and returned.
            long amountLong = Long.parseLong(actualPayAmount);
            actualPayAmount = MoneyUtils.formatFenAsAmount(amountLong);
        } catch (NumberFormatException e) {
            LogC.infoWithFlag(TAG, "getActualPayAmout convert to Long exception", false);
        }

        if (!TextUtils.isEmpty(actualPayAmount)) {
            return actualPayAmount;
        }

        // Reached only when the value above ends up empty. Pay type code 23 takes its amount from
        // payDescription, matching getAmountByType.
        if (23 == getPayTypeCode()
                && !TextUtils.isEmpty(payDescription)) {
            return MoneyUtils.getGroupedAmount(payDescription);
        }

        return MoneyUtils.getGroupedAmount(amount);
    }

    public String getAmountByType(int payTypeCode, InitParams initParams) {
        // Pay type code 23 carries its amount in payDescription instead of amount.
        if (23 == payTypeCode) {
            return initParams.getPayDescription();
        }

        return initParams.getAmount();
    }

    /**
     * 获取银行卡短标签
     *
     * @return 银行卡标签
     */
    public String getBankLabel() {
        return getBankEntity().getDisplayCardName();
    }

    /**
     * 获取银行卡类型
     *
     * @return 银行卡类型（银行卡卡号）
     */
    public String getBankType() {
        return getBankEntity().getCardNo();
    }

    /**
     * 获取银行卡信息
     *
     * @return {@link BankPayEntity}
     */
    public BankPayEntity getBankEntity() {
        // Must stay in step with setBankEntity: event code 11 reads the field on this object,
        // anything else reads the shared MyPayType.
        if (payEvent != null && PAY_TYPE_11 == payEvent.getEventCode()) {
            return bankPayEntity;
        }
        return getPayTypeInfo().getBankPayEntity();
    }

    /**
     * 转换为bundle
     *
     * @return 请求入参Bundle
     */
    public Bundle toBundle() {
        // Bundle keys differ from field names: merchantKey goes out as accountId, notifyUrl as
        // accessToken, channelId as packageName and tradeSign as serviceCatalog. sign, signType,
        // sdkChannel and CallingPid are fixed values.
        Bundle bundle = new Bundle();
        bundle.putString("accountId", merchantKey);
        bundle.putString("accessToken", notifyUrl);
        bundle.putString("userID", userId);
        bundle.putString("applicationID", applicationId);
        bundle.putString("amount", amount);
        bundle.putString("productName", productName);
        bundle.putString("productDesc", productDesc);
        bundle.putString("userName", userName);
        bundle.putString("packageName", channelId);
        bundle.putString("requestId", requestId);
        bundle.putString("serviceCatalog", tradeSign);
        bundle.putString("sign", "sign");
        bundle.putString("signType", "RSA256");
        bundle.putInt("sdkChannel", 0);
        bundle.putString("CallingPid", "com.huawei.wallet");
        return bundle;
    }

    /**
     * 获取付款类型
     *
     * @return 付款类型
     */
    public int getPayType() {
        return payType;
    }

    /**
     * 获取支付类型名称
     *
     * @return payTypeInfo.getPid()
     */
    public String getPayTypeName() {
        return getPayTypeInfo().getPid();
    }
    public static InitParams create(String packageName) {
        return createForPackage(packageName);
    }

    public static InitParams newInstance(String packageName) {
        return createForPackage(packageName);
    }

    public static InitParams initDefaultParams(String packageName) {
        return createForPackage(packageName);
    }

    /**
     * The session of the pay-password and quiz screens, handed on from their consumer info.
     */
    public String sessionId;

    /** The pay flow this pay belongs to (caller pid and pay case). */
    public com.huawei.pay.model.PaySession session;

    /** The bound card the pay uses or the card screens work on. */
    public com.huawei.pay.model.BankCard bankCard;

    /** The account's auth token of the card screens. */
    public String authToken;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** A fingerprint check's result for the quiz screen, and whether it asked for the quiz. */
    public String authCode;

    public boolean quizRequired;

    /** The user's identity number and country, sent with the SMS and pay requests. */
    public String certNo;

    public String country;

    public String getCertNo() {
        return certNo;
    }

    public String getCountry() {
        return country;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * The code the settings pages' switch reports carry: the account's user id, as every other
     * settings report of these params sends.
     */
    public String getCode() {
        return userId;
    }

    /** The account id is the merchant key, which the bundle sends as "accountId". */
    public String getAccountId() {
        return merchantKey;
    }

    /** The account of these params: its merchant key (the account id) and its user id. */
    public void setAccountId(String accountId) {
        setMerchantKey(accountId);
        setUserId(accountId);
    }

    /** The signed-in account's name, set by the fingerprint update flows. */
    public String accountName;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public BankPayEntity getBankPayEntity() {
        return getBankEntity();
    }

    public void setBankPayEntity(BankPayEntity entity) {
        setBankEntity(entity);
    }

    public String getPayParamsRequestID() {
        return requestId;
    }

    public String getPayParamsProductName() {
        return productName;
    }

    public void setPayParamsRequestID(String requestId) {
        this.requestId = requestId;
    }

    public void setPayParamsProductName(String productName) {
        this.productName = productName;
    }

    public String getServiceCatalog() {
        return tradeSign;
    }

    public void setServiceCatalog(String serviceCatalog) {
        setTradeSign(serviceCatalog);
    }

    public MyPayType getMyPayType() {
        return getPayTypeInfo();
    }

    public String getExtReserved() {
        return reserved;
    }

    public void setExtReserved(String extReserved) {
        setReserved(extReserved);
    }

    public String getApplicationID() {
        return getApplicationId();
    }

    public void setApplicationID(String applicationId) {
        setApplicationId(applicationId);
    }

    /** The caller's app id, channel and SDK channel, merchant, and the pay parameters' version. */
    public String appId;
    public String channel;
    public int sdkChannel;
    public String partnerIds;
    public String urlVer;
    public String merchantId;
    public String merchantName;
    public String sessionInfo;
    /** The order a payment is related to; when set, it is sent in place of the combination pay info. */
    public String relatedOrderid;

    public String getRelatedOrderid() {
        return relatedOrderid;
    }

    public void setRelatedOrderid(String relatedOrderid) {
        this.relatedOrderid = relatedOrderid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getSdkChannel() {
        return sdkChannel;
    }

    public String getPartnerIDs() {
        return partnerIds;
    }

    public String getPartnerIds() {
        return partnerIds;
    }

    public void setPartnerIds(String partnerIds) {
        this.partnerIds = partnerIds;
    }

    public String getUrlVer() {
        return urlVer;
    }

    public void setUrlVer(String urlVer) {
        this.urlVer = urlVer;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    /** The gift amount (fen) paid in with this order. */
    public long getInGftAmt() {
        return gftAmount;
    }

    /** True when the order asks for a WeChat ledger (split payment), given as ledgerInfo. */
    public boolean isWxLedger() {
        return ledgerInfo != null;
    }

    public String getWalletPackage() {
        return walletPackage;
    }

    /** The second notify URL of a code-URL order (CodeUrlOriRequestParams.notifyUrl2). */
    public String notifyUrl2;

    public String signTypeValue;

    public String deviceId;

    /** The account's access token, set once AccessTokenHelp has fetched it. */
    public String accessToken;

    public void setNotifyUrl2(String notifyUrl2) {
        this.notifyUrl2 = notifyUrl2;
    }

    public String getNotifyUrl2() {
        return notifyUrl2;
    }

    public void setSignTypeValue(String signTypeValue) {
        this.signTypeValue = signTypeValue;
    }

    public String getSignTypeValue() {
        return signTypeValue;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public static InitParams fromPackageName(String packageName) {
        return create(packageName);
    }

    /** Whether the caller had signed in to the account before handing these params on. */
    public boolean alreadyLogin;

    public void setAlreadyLogin(boolean alreadyLogin) {
        this.alreadyLogin = alreadyLogin;
    }

    public boolean isLoggedIn() {
        return alreadyLogin;
    }

    /** Password-setting inputs handed on to CInfoSetPwdOrQuiz (password, its key param and extra param). */
    public String pwd;

    public String pwdParam;

    public String pwdExtraParam;

    /** The pending order's pay info; cleared when the order event asks for it. */
    public String payInfo;

    /** Whether the payment is verified by password (false when a fingerprint verifies it). */
    public boolean isPasswordPay = true;

    /** The fingerprint verification info of a fingerprint payment, or null. */
    public String fingerVerifyInfo;

    public int callChannel;

    public boolean flag;

    public boolean parkingMode;

    public boolean onlyQuery;

    public boolean needForm;

    public boolean fingerprintUpdate;

    public boolean overseaRequest;

    public void setCallChannel(int callChannel) {
        this.callChannel = callChannel;
    }

    public int getCallChannel() {
        return callChannel;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setParkingMode(boolean parkingMode) {
        this.parkingMode = parkingMode;
    }

    public boolean isParkingMode() {
        return parkingMode;
    }

    public void setOnlyQuery(boolean onlyQuery) {
        this.onlyQuery = onlyQuery;
    }

    public boolean isOnlyQuery() {
        return onlyQuery;
    }

    public void setNeedForm(boolean needForm) {
        this.needForm = needForm;
    }

    public boolean isNeedForm() {
        return needForm;
    }

    public void setFingerprintUpdate(boolean fingerprintUpdate) {
        this.fingerprintUpdate = fingerprintUpdate;
    }

    public boolean isFingerprintUpdate() {
        return fingerprintUpdate;
    }

    /** Marks the request as one for a service outside China. */
    public void markOverseaRequest() {
        this.overseaRequest = true;
    }

    public boolean isOverseaRequest() {
        return overseaRequest;
    }
}
