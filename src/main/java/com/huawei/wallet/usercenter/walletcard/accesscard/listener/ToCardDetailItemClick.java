/*
 * Opens a card's detail screen when a card package list item is clicked. onItemClick ignores a
 * click repeated within 800 ms and reads the CardBean from the view's CardViewBeanEx tag. In click
 * mode 2 it opens the detail directly; in any other mode it first runs a permission check and
 * opens only on success. openCardDetail reports an analytics event for pass cards of card type 14.
 * In mode 2 it then hands IPassData cards to AccessCardClickManager; in other modes it starts
 * OneCardPassActivity with the CardBean.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.business.access.click.AccessCardClickManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ToCardDetailItemClick implements CardPackageAdapter.OnItemClickListener {
    public static final long CLICK_INTERVAL_MS = 800L;
    public static final String TAG_CARD_DETAIL_CLICK = "ToCardDetailItemClick";
    public Activity activity;
    public int clickMode;

    public ToCardDetailItemClick(Activity activity) {
        // Without an explicit mode, click mode 3 is used, which takes the permission-checked path.
        this(activity, 3);
    }

    public ToCardDetailItemClick(Activity activity, int clickMode) {
        this.activity = activity;
        this.clickMode = clickMode;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG_CARD_DETAIL_CLICK, CLICK_INTERVAL_MS)) {
            LogC.info(TAG_CARD_DETAIL_CLICK, "buttonWhetherResponseClick is false", false);
        } else if (view.getTag() instanceof CardViewBeanEx) {
            CardViewBeanEx cardViewBeanEx = (CardViewBeanEx) view.getTag();
            if (cardViewBeanEx != null) {
                // A tag that holds no CardBean is ignored without any log.
                if (cardViewBeanEx.getCardBean() != null) {
                    // Mode 2 skips the permission check entirely.
                    if (this.clickMode == 2) {
                        openCardDetail(cardViewBeanEx.getCardBean());
                    } else {
                        checkPermissionThenOpen(cardViewBeanEx.getCardBean());
                    }
                }
            }
        } else {
            LogC.logError(TAG_CARD_DETAIL_CLICK, "not CardViewBeanEx data");
        }
    }

    public final void checkPermissionThenOpen(final CardBean bean) {
        // openCardDetail runs only in the success callback; a failure is only logged.
        PermissionsManager.getInstance().checkPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(ToCardDetailItemClick.TAG_CARD_DETAIL_CLICK, "itemClickCheckPermission onRequestPermissionsSucess", false);
                ToCardDetailItemClick.this.openCardDetail(bean);
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(ToCardDetailItemClick.TAG_CARD_DETAIL_CLICK, "itemClickCheckPermission onRequestPermissionsFail", false);
            }
        }, null);
    }

    public final void openCardDetail(CardBean bean) {
        Object orgData = bean.getOrgData();
        // The report fires only when orgData is IPassData and the card type is 14, in every mode.
        if (orgData instanceof IPassData) {
            IPassData passData = (IPassData) orgData;
            if (bean.getCardType() == 14) {
                reportCardDetailClick(passData);
            }
        }
        if (this.clickMode == 2) {
            LogC.debug(TAG_CARD_DETAIL_CLICK, "jumpToCardDetail");
            // In mode 2, a card whose orgData is not IPassData opens nothing.
            if (orgData instanceof IPassData) {
                IPassData targetPassData = (IPassData) orgData;
                AccessCardClickManager accessCardClickManager = new AccessCardClickManager(this.activity);
                accessCardClickManager.toAccessCardDetail(targetPassData, 2);
                return;
            }
            return;
        }
        // The detail activity receives the CardBean under "cardBean", flag 2 and the entry source
        // "cardPackage". REORDER_TO_FRONT brings an existing OneCardPassActivity instance forward
        // instead of stacking a new one.
        Intent intent = new Intent();
        intent.setClass(this.activity, OneCardPassActivity.class);
        intent.setPackage(this.activity.getPackageName());
        intent.putExtra("cardBean", bean);
        intent.putExtra("flag", 2);
        intent.putExtra("enterDetailFlag", "cardPackage");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartActivityUtil.startActivity(this.activity, new SafeIntent(intent));
    }

    public final void reportCardDetailClick(IPassData passData) {
        // passId stays null when passData is not an IPassDataImpl, and null is what gets reported.
        String passId = null;
        if (passData instanceof IPassDataImpl) {
            passId = ((IPassDataImpl) passData).getPassId();
        }
        WalletHeartReportBean walletHeartReportBean = new WalletHeartReportBean();
        // All fields except the pass id are fixed values, and they are sent under the event name
        // "accesscard_pair_write".
        walletHeartReportBean.setReportValue11("com.huawei.wallet.usercenter.walletcard.accesscard.UserAccessListActivity");
        walletHeartReportBean.setReportValue1(String.valueOf(14));
        walletHeartReportBean.setReportValue2("t_huawei_mjk_blank");
        walletHeartReportBean.setReportValue7(passId);
        walletHeartReportBean.setReportValue13("1");
        walletHeartReportBean.setReportValue14("my access card list onItem click");
        walletHeartReportBean.setReportValue9("0");
        walletHeartReportBean.setReportValue8("AccessCard, my access card list onItem click");
        NfcHianalyticsUtil.reportHeartEvent(this.activity, walletHeartReportBean, "accesscard_pair_write");
    }
}
