/*
 * Exposes Petal Pay user-app functions through IPetalPayService by forwarding each call to the
 * PetalPayUserAppService registered in the component repository under "PetalPayUserApp". The
 * service is looked up again on every call and never stored, so the class keeps no state between
 * calls. Calls that answer later wrap the wallet-side listener in an adapter of the user-app's
 * listener type. That adapter passes each result through unchanged and drops it when the wallet
 * listener is null.
 */
package com.huawei.wallet.business.financialapi.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.petalpay.userapp.api.PetalPayUserAppService;
import com.huawei.petalpay.usercommon.walletapi.callback.BillQueryListener;
import com.huawei.petalpay.usercommon.walletapi.callback.OpenStatusListener;
import com.huawei.petalpay.usercommon.walletapi.callback.SupportListener;
import com.huawei.protocol.listener.PetalPayBillQueryListener;
import com.huawei.protocol.listener.PetalPayOpenStatusListener;
import com.huawei.protocol.listener.PetalPaySupportAndBalanceListener;
import com.huawei.protocol.listener.PetalPaySupportListener;
import com.huawei.wallet.business.financialapi.api.IPetalPayService;

import java.util.LinkedHashMap;

@Singleton
@ApiDefine(uri = IPetalPayService.class)
public class PetalPayServiceImpl implements IPetalPayService {
    /**
     * Chains the lookup straight into the service fetch with no intermediate check, so it needs
     * the "PetalPayUserApp" module to be registered. The result is not cached.
     */
    public final PetalPayUserAppService getUserAppService() {
        return ComponentRepository.b().lookup("PetalPayUserApp")
                .b(PetalPayUserAppService.class);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPetalPayService
    public void querySupportAndBalance(Context context, boolean z, final PetalPaySupportAndBalanceListener petalPaySupportAndBalanceListener) {
        // The lambda turns the user-app's two-value callback into a call to
        // notifySupportAndBalance, passing the boolean and the string in the same order.
        getUserAppService().querySupportAndBalanceInfo(context, z, (z2, str) -> notifySupportAndBalance(petalPaySupportAndBalanceListener, z2, str));
    }

    /**
     * With a null listener the result goes nowhere. Otherwise both values reach
     * onSupportPetalPayInfo unchanged.
     */
    public static void notifySupportAndBalance(PetalPaySupportAndBalanceListener listener, boolean z, String str) {
        if (listener != null) {
            listener.onSupportPetalPayInfo(z, str);
        }
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPetalPayService
    public void querySupport(Context context, Boolean bool, final PetalPaySupportListener petalPaySupportListener) {
        // The anonymous SupportListener captures the wallet listener and checks it for null only
        // when a result arrives, so querySupport accepts a null listener.
        getUserAppService().querySupportInfo(context, bool, new SupportListener() {
            @Override // com.huawei.petalpay.usercommon.walletapi.callback.SupportListener
            public void supportInfo(boolean z) {
                PetalPaySupportListener listener = petalPaySupportListener;
                if (listener != null) {
                    listener.supportInfo(z);
                }
            }
        });
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPetalPayService
    public void queryBillList(Context context, String str, final PetalPayBillQueryListener petalPayBillQueryListener) {
        // Bill results arrive as a string and an int and are relayed unchanged. Inside the
        // adapter, str means the result string, not the query string of the outer method.
        getUserAppService().queryPetalPayBill(context, str, new BillQueryListener() {
            @Override // com.huawei.petalpay.usercommon.walletapi.callback.BillQueryListener
            public void getPetalPayBillList(String str, int i) {
                PetalPayBillQueryListener listener = petalPayBillQueryListener;
                if (listener != null) {
                    listener.getPetalPayBillList(str, i);
                }
            }
        });
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPetalPayService
    public void queryOpenStatus2(Context context, final PetalPayOpenStatusListener petalPayOpenStatusListener) {
        // Relays both outcomes: openStatus carries the status flag and error carries two strings.
        // Each is skipped when the wallet listener is null.
        getUserAppService().queryOpenStatus(context, new OpenStatusListener() {
            @Override // com.huawei.petalpay.usercommon.walletapi.callback.OpenStatusListener
            public void openStatus(boolean z) {
                PetalPayOpenStatusListener listener = petalPayOpenStatusListener;
                if (listener != null) {
                    listener.openStatus(z);
                }
            }

            @Override // com.huawei.petalpay.usercommon.walletapi.callback.OpenStatusListener
            public void error(String str, String str2) {
                PetalPayOpenStatusListener listener = petalPayOpenStatusListener;
                if (listener != null) {
                    listener.error(str, str2);
                }
            }
        });
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPetalPayService
    public void jumpWithholdQueryActivity(Context context) {
        getUserAppService().jumpWithholdQueryActivity(context);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPetalPayService
    public void initPetalPayBeforeAgreeLicense(Context context) {
        getUserAppService().initPetalPayBeforeAgreeLicense(context);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPetalPayService
    public void initPetalPayAfterAgreeLicense(Context context) {
        getUserAppService().initPetalPayAfterAgreeLicense(context);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPetalPayService
    public String getBalanceHideStatus(Context context) {
        return getUserAppService().getBalanceHideStatus(context);
    }

    /**
     * Short form of the overload below, which passes null as the extra parameter map.
     */
    @Override // com.huawei.wallet.business.financialapi.api.IPetalPayService
    public void openPetalPayPage(Activity activity, String str) {
        openPetalPayPage(activity, str, null);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPetalPayService
    public void openPetalPayPage(Activity activity, String str, LinkedHashMap<String, String> linkedHashMap) {
        getUserAppService().openPetalPayPage(activity, str, linkedHashMap);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPetalPayService
    public void removeInfoByLoginOut(Context context) {
        getUserAppService().removeInfoByLoginOut(context);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPetalPayService
    public void openPetalPayWithBundle(Activity activity, Bundle bundle) {
        // The Bundle form opens the page reached through jumpToPetalPayBillDetail.
        getUserAppService().jumpToPetalPayBillDetail(activity, bundle);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPetalPayService
    public void openPetalPayByType(Activity activity, String str, int i) {
        // The string and int are forwarded unchanged to jumpToPetalPayUploadIDCard.
        getUserAppService().jumpToPetalPayUploadIDCard(activity, str, i);
    }

    @Override // com.huawei.wallet.business.financialapi.api.IPetalPayService
    public boolean checkAndJumpPetalDeepLink(Activity activity, Intent intent, int i) {
        // Returns the user-app's checkAndJumpPetalDeepLink answer directly. The intent and int are
        // not examined here.
        return getUserAppService().checkAndJumpPetalDeepLink(activity, intent, i);
    }
}
