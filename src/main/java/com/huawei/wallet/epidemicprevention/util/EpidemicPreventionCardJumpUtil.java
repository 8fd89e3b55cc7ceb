/*
 * Opens service-card pages for the epidemic prevention card. It finds the IServiceCard component
 * in the component repository and passes it a BaseServiceCardBean that carries the redirect URLs.
 * jumpFastApp builds the URL from a redirect link and an optional phone number. jumpToSwipeCard
 * opens the given URLs and then closes the swipe screen.
 */
package com.huawei.wallet.epidemicprevention.util;

import android.app.Activity;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

/**
 * Jump Util for epidemic prevention card
 *
 */
public class EpidemicPreventionCardJumpUtil {
    public static final String logTag = "EpidemicPreventionCardJumpUtil";

    /**
     * Looks up the component registered under "ServiceCard" and returns its IServiceCard
     * interface. Both jump methods call this each time they open a card.
     */
    public static IServiceCard getServiceCard() {
        return ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
    }

    public static void jumpFastApp(Activity activity, String redirectUrl, String clickParams, String phoneNumber) {
        // An empty redirect URL ends the call without opening anything.
        if (StringUtil.isEmpty(redirectUrl, false)) {
            LogC.errorWithFlag(logTag, "jumpFastApp redirectUrl is null", false);
            return;
        }
        // The parameters are joined with "&", so they extend a query string that redirectUrl
        // already has. For example, "u?a=1" with phone "123" becomes "u?a=1&phone=123&t=" followed
        // by the current milliseconds.
        if (!StringUtil.isEmpty(phoneNumber, false)) {
            redirectUrl = redirectUrl + "&phone=" + phoneNumber + "&t=" + System.currentTimeMillis();
        }
        BaseServiceCardBean serviceCradBean = new BaseServiceCardBean();
        serviceCradBean.setSubRedirectUrl(redirectUrl);
        // The OS type is set to "1" only when clickParams equals the health-code marker string.
        // For any other value it is left unset.
        if ("click params for health code".equals(clickParams)) {
            serviceCradBean.setOsType("1");
        }
        getServiceCard().openServiceCard(activity, serviceCradBean);
    }

    public static void jumpToSwipeCard(Activity activity, String subRedirectUrl, String reserveRedirectUrl1) {
        BaseServiceCardBean baseServiceCardBean = new BaseServiceCardBean();
        baseServiceCardBean.setSubRedirectUrl(subRedirectUrl);
        baseServiceCardBean.setReserveRedirectUrl1(reserveRedirectUrl1);
        getServiceCard().openServiceCard(activity, baseServiceCardBean);
        // Runs after openServiceCard. It finishes every open SwipeActivity by class name, so the
        // swipe screen does not stay behind the opened card.
        WalletActivityManager.finishActivitiesByClassName("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
    }
}
