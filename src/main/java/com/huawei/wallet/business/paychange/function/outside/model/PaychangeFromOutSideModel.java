/*
 * Entry point when another component asks the coin module to act: dispatchCoinAction routes a
 * PayChangeCommonInfo by its action string to a background task or a page launch, and hands
 * anything unmatched to ActionStrategyContext. Each of the four task launchers logs and submits
 * one runnable to ThreadPoolFactory under type 10010, so results reach the callback later from
 * that task. buildErrorInfo is shared by those tasks to turn a failed response into an ErrorInfo
 * that carries a fallback message. buildAccountInfo and the jump helpers decrypt the
 * Aegis-encrypted bundle fields before use.
 */
package com.huawei.wallet.business.paychange.function.outside.model;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;
import com.huawei.wallet.business.financialcommon.api.callback.PayChangeCommonCallBack;
import com.huawei.wallet.business.financialcommon.api.constant.PayChangeCommonConstant;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.module.AddressInfo;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.strategy.impl.ActionStrategyContext;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.manage.ui.PayChangeAddressManageActivity;
import com.huawei.wallet.business.paychange.function.outside.task.AddPayChangeCardTask;
import com.huawei.wallet.business.paychange.function.outside.task.OpenPayChangeAccountTask;
import com.huawei.wallet.business.paychange.function.outside.task.RebindMobileTask;
import com.huawei.wallet.business.paychange.function.outside.task.UpgradePayChangeAccountTask;
import com.huawei.wallet.business.paychange.mvp.base.BasePayChangeService;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 外部跳转进入帐户小站接口Model
 */
public class PaychangeFromOutSideModel extends BasePayChangeService {
    public static final String logTag = "PaychangeFromOutSideModel";

    /**
     * 币开户
     *
     * @param info     info
     * @param callBack callBack
     */
    public static void openPayChangeAccount(PayChangeCommonInfo info, PayChangeCommonCallBack callBack) {
        LogPayChange.logWarn(logTag, "openPayChangeAccount", false);
        // The callback is handed to the task and is not called here; the caller learns the outcome
        // only when the task reports on its pool thread.
        ThreadPoolFactory.executeByType(10010, logTag, "openPayChangeAccountTask", new OpenPayChangeAccountTask(info,
                callBack));
    }

    /**
     * 币升级
     *
     * @param info     info
     * @param callBack callBack
     */
    public static void upgradePayChangeAccount(PayChangeCommonInfo info, PayChangeCommonCallBack callBack) {
        LogPayChange.logWarn(logTag, "upgradePayChangeAccount", false);
        ThreadPoolFactory.executeByType(10010, logTag,
                "upgradePayChangeAccount", new UpgradePayChangeAccountTask(info, callBack));
    }

    /**
     * 添加币帐户
     *
     * @param info     info
     * @param callBack callBack
     */
    public static void addPayChangeCard(PayChangeCommonInfo info, PayChangeCommonCallBack callBack) {
        LogPayChange.logWarn(logTag, "addPayChangeCard", false);
        ThreadPoolFactory.executeByType(10010, logTag, "addPayChangeCard", new AddPayChangeCardTask(info, callBack));
    }

    /**
     * 换绑手机号
     *
     * @param info     info
     * @param callBack callBack
     */
    public static void rebindMobile(PayChangeCommonInfo info, PayChangeCommonCallBack callBack) {
        LogPayChange.logWarn(logTag, "rebindMobile", false);
        ThreadPoolFactory.executeByType(10010, logTag, "rebindMobile", new RebindMobileTask(info, callBack));
    }

    /**
     * 处理回调的业务信息
     *
     * @param activity activity
     * @param info     info
     * @param callBack callBack
     */
    public static void dispatchCoinAction(Activity activity, PayChangeCommonInfo info, PayChangeCommonCallBack callBack) {
        // info must be non-null, or getAction throws before any routing happens.
        String action = info.getAction();
        String bankId = info.getBankId();
        SafeBundle safeBundle = new SafeBundle(info.getParams());
        // The params are wrapped only to read the caller source for this log line.
        LogPayChange.logWarn(logTag, "coinInterfaceFromOutSide bank ID is " + bankId
                + ", source is " + info.getSource() + ", caller is " + safeBundle.i0("TheComingSource") + ", action is " + action, false);
        // Action groups are tested in this fixed order, and an action found in more than one list
        // goes to the first match, so reordering the branches can change routing.
        if (PayChangeCommonConstant.CREATE_ACCOUNT_LIST.contains(action)) {
            openPayChangeAccount(info, callBack);
        } else if (PayChangeCommonConstant.UPGRADE_ACCOUNT_LIST.contains(action)) {
            upgradePayChangeAccount(info, callBack);
        } else if (TextUtils.equals("eidOcr", action)) {
            jumpToEidOcrPage(activity, info);
        } else if (TextUtils.equals("supportBankList", action)) {
            PaychangeJumpPageUtil.jumpToBankListLicense(activity, bankId);
        } else if (PayChangeCommonConstant.CARD_LIST.contains(action)) {
            addPayChangeCard(info, callBack);
        } else if (TextUtils.equals("addressUpdate", action)) {
            jumpToEditAddressPage(activity, info);
        } else if (PayChangeCommonConstant.REBIND_MOBILE_LIST.contains(action)) {
            rebindMobile(info, callBack);
        } else {
            // Unmatched actions are delegated to the strategy context with the same three
            // arguments.
            ActionStrategyContext.getInstance().dispatchAction(activity, info, callBack);
        }
    }

    /**
     * remote service response transfer to ErrorInfo object
     *
     * @param response  response
     * @param defaultId defaultId
     * @return ErrorInfo
     */
    public static ErrorInfo buildErrorInfo(PayChangeResponse response, int defaultId) {
        boolean isServerOverLoad = false;
        // Return code -4 replaces the caller's defaultId with wb_request_control_global, so the
        // fallback text differs from the one the caller asked for.
        if (-4 == response.getReturnCode()) {
            isServerOverLoad = true;
        }
        LogPayChange.logWarn(logTag, "isServerOverLoad:" + isServerOverLoad, false);
        if (isServerOverLoad) {
            defaultId = R.string.wb_request_control_global;
        }
        // The server's ErrorInfo is reused and modified when present, and only an empty message is
        // replaced, so a non-empty server message always wins over the resource string.
        ErrorInfo errorInfo = response.getErrorInfo();
        if (errorInfo == null) {
            errorInfo = new ErrorInfo();
        }
        if (TextUtils.isEmpty(errorInfo.getErrorMessage())) {
            // defaultId must be a valid string resource, otherwise Resources.getString throws.
            errorInfo.setErrorMessage(BaseCommonContext.getContext().getResources().getString(defaultId));
        }
        return errorInfo;
    }

    /**
     * 构造账户信息，本方法参数含有加密的字符串数据，注意使用和解密对应
     */
    public static AccountInfo buildAccountInfo(Bundle bundle) {
        // A null bundle gives an empty AccountInfo, so callers never receive null.
        AccountInfo accountInfo = new AccountInfo();
        if (bundle == null) {
            LogPayChange.logDebug(logTag, "buildAccountInfo bundle is null", false);
            return accountInfo;
        }
        // Only the id number, name, address and company name are stored encrypted and decrypted
        // here; the other fields are copied as plain strings, so a caller must encrypt exactly
        // these four keys.
        accountInfo.setCertifId(CommonAegisAESManager.getInstance().decryptAegisPersistentString(bundle.getString("idNoStrKey")));
        accountInfo.setName(CommonAegisAESManager.getInstance().decryptAegisPersistentString(bundle.getString("nameStrKey")));
        accountInfo.setSex(bundle.getString("sex"));
        accountInfo.setCertValidStartDate(bundle.getString("startDate"));
        accountInfo.setCertValidEndDate(bundle.getString("endDate"));
        accountInfo.setProvince(bundle.getString("province"));
        accountInfo.setCity(bundle.getString("city"));
        accountInfo.setDistrict(bundle.getString("district"));
        accountInfo.setAddress(CommonAegisAESManager.getInstance().decryptAegisPersistentString(bundle.getString("address")));
        accountInfo.setImageNo(bundle.getString("imageNo"));
        accountInfo.setJob(bundle.getString("jobId"));
        accountInfo.setCompanyName(CommonAegisAESManager.getInstance().decryptAegisPersistentString(bundle.getString("companyName")));
        // The AddressInfo is filled from the AccountInfo that is already populated, so it must
        // follow the setters above; district maps to area, and address takes the decrypted value.
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setProvince(accountInfo.getProvince());
        addressInfo.setCity(accountInfo.getCity());
        addressInfo.setArea(accountInfo.getDistrict());
        addressInfo.setAddress(accountInfo.getAddress());
        accountInfo.setAddressInfo(addressInfo);
        return accountInfo;
    }

    /**
     * Does nothing when params is null. Otherwise it decrypts the name, card number and phone,
     * fixes the business type to 1001, and opens the eID OCR page; BaseBundle.getInt returns 0
     * when requestCode is absent.
     */
    public static void jumpToEidOcrPage(Activity activity, PayChangeCommonInfo info) {
        BaseBundle params = info.getParams();
        if (params == null) {
            LogPayChange.logDebug(logTag, "jumpToEidOcrPage params is null", false);
            return;
        }
        EidInfoBean eidInfoBean = new EidInfoBean();
        eidInfoBean.setBankId(info.getBankId());
        eidInfoBean.setName(CommonAegisAESManager.getInstance().decryptAegisPersistentString(params.getString("nameStrKey")));
        eidInfoBean.setBusinessType("1001");
        eidInfoBean.setCardNo(CommonAegisAESManager.getInstance().decryptAegisPersistentString(params.getString("cardNum")));
        eidInfoBean.setPhone(CommonAegisAESManager.getInstance().decryptAegisPersistentString(params.getString("mobileStrKey")));
        // isRealName defaults to false when the key is absent.
        eidInfoBean.setRealName(params.getBoolean("isRealName", false));
        eidInfoBean.setSource(info.getSource());
        int requestCode = params.getInt("requestCode");
        PaychangeJumpPageUtil.getInstance().jumpToEidOcr(activity, eidInfoBean, requestCode);
    }

    /**
     * Only the bank id is forwarded to the address page and the other params are ignored; a
     * missing requestCode falls back to 0.
     */
    public static void jumpToEditAddressPage(Activity activity, PayChangeCommonInfo info) {
        BaseBundle params = info.getParams();
        if (params == null) {
            LogPayChange.logDebug(logTag, "jumpToEditAddressPage params is null", false);
            return;
        }
        int requestCode = params.getInt("requestCode");
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("bankId", info.getBankId());
        intent.setClass(activity, PayChangeAddressManageActivity.class);
        // Started for result, so the address page reports back to the given activity under
        // requestCode.
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }
}
