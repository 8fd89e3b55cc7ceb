/*
 * Handles a tap on a coupon card item and decides where it leads. clickCouponsItem validates the
 * input, debounces the tap with the shared static clickListener and requires a MainSubTitleBean.
 * checkStoragePermissionAndJump then requests storage permission and, once it is granted, submits
 * routeToCardPage to a thread pool. jumpToCardServicePage first reports the click to the presenter
 * and then chooses one route. Cards already added open their pass detail; specific pass type
 * identifiers get dedicated MembershipJumpUtils routes; a card in the "card_discountShoppingCard"
 * group gets another route. The rest open the sub-redirect through the presenter or fall back to
 * the member add web view.
 */
package com.huawei.wallet.pass.ticket.coupon.util;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.ticket.coupon.presenter.CouponsProductsContract;
import com.huawei.wallet.pass.ticket.movie.clicklistener.TicketPassDetailListener;

public class CouponsCardJumpUtils
{
    public static final String TAG = "CouponsCardJumpUtils";

    public static final String THIRD_EXCELLENT_PASS_TYPE = "hwpass.huawei.wallet.third.excellent.rec";

    /**
     * Static, so one debounce window spans every caller of clickCouponsItem. It is public and
     * non-final, which is why clickCouponsItem null-checks it before use.
     */
    public static ClickListenerUtil clickListener = new ClickListenerUtil();

    /**
     * Called from the permission-granted task; forwards every argument unchanged to
     * jumpToCardServicePage.
     */
    public static void routeToCardPage(CardViewBeanEx cardViewBeanEx,
                                        MainSubTitleBean mainSubTitleBean,
                                        Activity hostActivity,CouponsProductsContract.CouponsPresenter couponsPresenter) {
        jumpToCardServicePage(cardViewBeanEx, mainSubTitleBean,hostActivity,couponsPresenter);
    }

    /**
     * On grant, routing is submitted as a thread-pool task instead of running inline in the
     * callback. On denial, only a log line is written and no jump happens.
     */
    public static void checkStoragePermissionAndJump(final CardViewBeanEx cardViewBeanEx,
                                                      final MainSubTitleBean mainSubTitleBean,final Activity hostActivity,final CouponsProductsContract.CouponsPresenter presenter) {
        PermissionsManager.PermissionsResultsCallbackEx callbackEx = new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                ThreadPoolFactory.submitTask(10010, TAG,
                        "checkStoragePermission",
                        () -> routeToCardPage(cardViewBeanEx, mainSubTitleBean,hostActivity,presenter));
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(TAG, "checkStoragePermission onRequestPermissionsFail", false);
            }
        };
        PermissionsManager.getInstance().checkStoragePermission(callbackEx, null);
    }

    /**
     * Returns quietly unless the activity and the service bean are present, the tap passes the
     * debounce check, and the bean is a MainSubTitleBean. Only then is permission requested.
     */
    public static void clickCouponsItem(CardViewBeanEx cardViewBeanEx, Activity hostActivity,
                                        CouponsProductsContract.CouponsPresenter couponsPresenter) {
        BaseServiceCardBean serviceCardBean = cardViewBeanEx.getServiceCardBean();
        if (hostActivity == null || serviceCardBean == null) {
            LogC.error(TAG, "param is not right");
            return;
        }
        if (clickListener != null && !clickListener.isAllowedClick()) {
            LogC.info(TAG, "onItemClick double clicked, ignore", false);
            return;
        }
        // Routing reads MainSubTitleBean fields such as the sub-redirect URL, so cards of any
        // other type stop here.
        final MainSubTitleBean mainSubTitleBean =
                serviceCardBean instanceof MainSubTitleBean ? (MainSubTitleBean) serviceCardBean
                        : null;
        if (mainSubTitleBean == null) {
            LogC.info(TAG, "clickCouponsItem mainSubTitleBean is null ", false);
            return;
        }
        LogC.debug(TAG,
                "clickCouponsItem getPassTypeIdentifier:: " + mainSubTitleBean.getPassTypeIdentifier());
        checkStoragePermissionAndJump(cardViewBeanEx, mainSubTitleBean,hostActivity,couponsPresenter);
    }

    /**
     * hostActivity and bean must be non-null. Despite its name, redirectUrl holds the pass-type
     * group returned by MembershipJumpUtils and is only compared against
     * "card_discountShoppingCard". The presenter is told of the click before any branch, so every
     * route is reported.
     */
    public static void jumpToCardServicePage(CardViewBeanEx cardViewBeanEx, MainSubTitleBean bean,
                                              Activity hostActivity,CouponsProductsContract.CouponsPresenter couponsPresenter) {
        String redirectUrl =
                MembershipJumpUtils.getPassTypeGroup(hostActivity.getApplicationContext(), bean.getPassTypeIdentifier());
        if(couponsPresenter!=null){
            couponsPresenter.onServiceCardClick(bean);
        }
        // 1 equals CouponsCardHandUtils.STATE_ADDED. setAddStatus sets it only after attaching a
        // matching pass as passCardViewBean, so here the existing pass opens instead of an add
        // flow.
        if (bean.getIsAddByPassType() == 1) {
            new TicketPassDetailListener(hostActivity).startDetail(cardViewBeanEx.getPassCardViewBean());
            return;
        }
        // Each listed identifier has its own add route and returns at once. The checks run in
        // order and the first match wins.
        if ("hwpass.kaiyuan.centuryclub.pass.card".equals(bean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToMemberAddWebViewActivity(hostActivity, bean);
            return;
        }
        if ("hwpass.huawei.smkt.pass.walmart".equals(bean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToAddWalMatPassWebView(hostActivity, bean);
            return;
        }
        if ("hwpass.fenvetix.wallet.pass.vipcard".equals(
                bean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToAddFenvetixPassWebView(hostActivity, bean, null, true);
            return;
        }
        if ("hwpass.ihg.wallet.pass.membercard".equals(
                bean.getPassTypeIdentifier())) {
            MembershipJumpUtils.jumpToZhoujiHotelApp(hostActivity, bean);
            return;
        }
        // The group check comes before the final identifier check, so a card in that group takes
        // this route even if its identifier also matches the next branch.
        if (!TextUtils.isEmpty(redirectUrl) && "card_discountShoppingCard".equals(redirectUrl)) {
            MembershipJumpUtils.jumpToAddSilverMerchantPassWebView(hostActivity, bean);
        } else if ("hwpass.huawei.wallet.pass.card".equals(
                bean.getPassTypeIdentifier())) {
            // This branch passes the bean's redirect URL rather than the bean itself.
            MembershipJumpUtils.startToAirlineActivity2(hostActivity, bean.getRedirectUrl());
        } else {
            LogC.debug(TAG, "jumpToCardServicePage other jump");
            // The sub-redirect opens through the presenter only when one is set and a presenter
            // exists; otherwise the member add web view is used.
            if (!TextUtils.isEmpty(bean.getSubRedirectUrl()) && couponsPresenter!=null) {
                couponsPresenter.onServiceCardOpen(bean);
            } else {
                MembershipJumpUtils.jumpToMemberAddWebViewActivity(hostActivity, bean);
            }
        }
    }
}
