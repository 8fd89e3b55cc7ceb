/*
 * Forwards UMPS card calls to the API returned by ModuleUtil.getUmpsApi, fetching it afresh on
 * every call. Three equity-platform tasks are handled locally: a background card-list sync,
 * launching the authorization management screen, and a support check built from account and device
 * flags.
 */
package com.huawei.wallet.business.financialapi.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.business.bankcardumps.nopay.model.UmpsNoPayDataModel;
import com.huawei.wallet.business.bankcardumps.platform.management.view.EquityPlatformManagementActivity;
import com.huawei.wallet.business.bankcardumps.platform.utils.manager.EquityPlatformOperateManager;
import com.huawei.wallet.business.financialapi.api.IUmpsService;
import com.huawei.wallet.business.financialapi.util.ModuleUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * Facade of the UMPS module for the financial service API. IUMPS declares none of IUmpsService's
 * names; each call goes to the IUMPS member of the same parameter form.
 */
@ApiDefine(uri = IUmpsService.class)
public class UmpsServicImpl implements IUmpsService {
    /**
     * The bound-card answer is the verifyUmpsPin result for the three strings.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IUmpsService
    public boolean isUmpsCardBound(Context context, String str, String str2, String str3) {
        return ModuleUtil.getUmpsApi().verifyUmpsPin(context, str, str2, str3);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IUmpsService
    public void openUmpsCard(Context context, int i) {
        ModuleUtil.getUmpsApi().handleResult(context, i);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IUmpsService
    public String getUmpsStatus() {
        return ModuleUtil.getUmpsApi().getUmpsToken();
    }

    /**
     * Returns the boxed getSwipeState value as is, without unboxing it here.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IUmpsService
    public Boolean isUmpsSupported() {
        return ModuleUtil.getUmpsApi().getSwipeState();
    }

    @Override // com.huawei.wallet.business.financialapi.api.IUmpsService
    public void enableOrDisableSwipeHceService(boolean z, CommonCallback commonCallback) {
        ModuleUtil.getUmpsApi().enableOrDisableSwipeHceService(z, commonCallback);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IUmpsService
    public void initUmps(Context context) {
        ModuleUtil.getUmpsApi().initUmps(context);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IUmpsService
    public void releaseUmps() {
        ModuleUtil.getUmpsApi().resetUmps();
    }

    /**
     * Removal is forwarded as getUmpsError with the same string. Nothing is returned to the
     * caller.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IUmpsService
    public void removeUmpsCard(String str) {
        ModuleUtil.getUmpsApi().getUmpsError(str);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IUmpsService
    public void queryUmpsCard(String str) {
        ModuleUtil.getUmpsApi().queryCardInfo(str);
    }

    /**
     * Both the int and the string reach notifyUmpsStatus unchanged.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IUmpsService
    public void openUmpsWithType(Context context, int i, String str) {
        ModuleUtil.getUmpsApi().notifyUmpsStatus(context, i, str);
    }

    /**
     * Hands the sync to ThreadPoolFactory under type 10010, labelled with the class and method
     * names, instead of running syncCardListFromServer on the caller's thread.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IUmpsService
    public void refreshCardListFromServer() {
        ThreadPoolFactory.executeByType(10010, "UmpsServicImpl", "refreshCardListFromServer",
                () -> UmpsNoPayDataModel.syncCardListFromServer());
    }

    /**
     * Builds an explicit intent for EquityPlatformManagementActivity and starts it for result with
     * the caller's requestCode, so the activity that receives the result is the one passed in.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IUmpsService
    public void startAuthManage(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, EquityPlatformManagementActivity.class);
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * The gate UMPSImpl.isUmpsInitialized and its initialization check first: not a China-2
     * account and a supported device.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IUmpsService
    public boolean isAuthManageSupported() {
        return !AccountComonUtil.isChina2() && !CommonUtil.isDeviceUnsupported();
    }

    /**
     * The industry code goes to the shared EquityPlatformOperateManager instance, which starts the
     * query. No result comes back through this method.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IUmpsService
    public void queryEquityPlatformStatus(String industryCode) {
        EquityPlatformOperateManager.getInstance().startQuery(industryCode);
    }
}
