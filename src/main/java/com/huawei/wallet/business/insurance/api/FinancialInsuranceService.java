/*
 * Handles the insurance module's push messages and third-party invoke requests, through one lazily
 * created instance. A policy-refresh push reloads the insurance home screen, but only if that
 * screen is the last activity in the wallet's activity list. A third-party invoke is processed
 * only for the financial_insurance biz type. It then passes through version, extended-service and
 * MHW-version checks before being routed on its "type" parameter. Each method returns true only
 * when it has handled the request.
 */
package com.huawei.wallet.business.insurance.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.insurance.IFinancialInsuranceService;
import com.huawei.wallet.business.insurance.ui.ExtendServiceDialogActivity;
import com.huawei.wallet.business.insurance.ui.InsuranceHomeActivity;
import com.huawei.wallet.business.insurance.util.InsuranceUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.List;
import java.util.Map;

//金融保险第三方服务
public class FinancialInsuranceService implements IFinancialInsuranceService {

    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    //北向invoke
    private static final String BIZ_INSURANCE = "financial_insurance";

    //push的type
    private static final String PUSH_TYPE_REFRESH_POLICY = "FintechComPush:policyToQuery";

    //单例对象
    private static volatile FinancialInsuranceService instance;

    //单例
    public static FinancialInsuranceService getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new FinancialInsuranceService();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean dealWithPushMsg(String pushType, String pushMsg) {
        boolean res = false;
        // Any other push type returns false.
        if (TextUtils.equals(pushType, PUSH_TYPE_REFRESH_POLICY)) {
            List<Activity> activityList = WalletActivityManager.getActivities();
            if (!Util.isListEmpty(activityList)) {
                // The last entry in the list is treated as the top activity; if it is not
                // InsuranceHomeActivity, nothing is refreshed and false is returned.
                Activity activity = activityList.get(activityList.size() - 1);
                if (activity instanceof InsuranceHomeActivity) {
                    ((InsuranceHomeActivity)activity).refreshPresenterData();
                    res = true;
                }
            }
        }
        return res;
    }

    @Override
    public boolean dealWithThirdInvoke(Context context, String bizType, Map<String, String> param) {
        if (!BIZ_INSURANCE.equals(bizType)) {
            return false;
        }

        // A missing or empty version skips the upgrade check; if an upgrade is needed, a toast is
        // shown and false is returned.
        String version = param.get("version");
        if (!TextUtils.isEmpty(version) && InsuranceUtil.isVersionNeedUpgrade(context, version)) {
            ToastManager.showToast(context, ResourceUtil.getWalletStringId(context, "nfc_traffic_version_low"));
            return false;
        }

        //扩展服务未开启时拉起弹窗
        if (!ExtendServiceUtil.getInstance(context).isExtendServiceOpen()) {
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(context, ExtendServiceDialogActivity.class);
            SafeStartActivityUtil.startContextActivity(context, intent);
            return true;
        }

        // A true result means InsuranceUtil already handled the jump, so the type routing below is
        // skipped.
        if (InsuranceUtil.jumpIfMhwVersionSatisfied(context, param)) {
            return true;
        }

        // Only "home", "h5" and "all" are routed; a missing or other type returns false.
        String insuranceType = param.get("type");
        //标识跳转【保险统一截面】
        if ("home".equals(insuranceType)) {
            InsuranceUtil.jumpFromThirdInvoke(context, param);
            return true;
        }
        //标识跳转【h5页面】
        if ("h5".equals(insuranceType)) {
            InsuranceUtil.jumpToWebActivityFromThirdInvoke(context, param);
            return true;
        }
        // 标识跳转【保单页面】
        if ("all".equals(insuranceType)) {
            InsuranceUtil.jumpToAllPolicyFromThirdInvoke(context, param);
            return true;
        }
        return false;
    }

    @Override
    public void resetProcessPrefix() {

    }

    @Override
    public void setProcessPrefix(String processPrefix, String activityPrefix) {

    }
}
