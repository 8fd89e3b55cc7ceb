/*
 * Opens card management when a card package list item is clicked. onItemClick ignores a click
 * within 800 ms, reads the CardViewBeanEx tag and keeps its extra text as btnDes. In click mode 2
 * it hands the view bean to OneCardClickListenerUtil; otherwise it stores the CardBean found in
 * the view bean's orgData and calls jumpToCardManager. That method asks for guardian verification
 * for child accounts on the guide activity. If the keys service is enabled, it then starts
 * AccessCardManagementActivity for a result and reports pass cards to analytics; otherwise it
 * shows the service-closed dialog.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.ui.AccessAndKeyGuideActivity;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.usercenter.walletcard.accesscard.OneCardAddManagerActivity;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ToCardManagerItemClick implements CardPackageAdapter.OnItemClickListener {
    public static final long CLICK_INTERVAL_MS = 800L;
    /**
     * Request code for guardian verification before a child account may open card management.
     */
    public static final int REQUEST_CODE_CHILD_AUTH_ITEM = 10104;
    /**
     * Request code for the management activity; jumpToCardManager passes the same value 1001 as a
     * literal.
     */
    public static final int REQUEST_CODE_MANAGER = 1001;
    public static final String TAG_CARD_MANAGER_CLICK = "ToCardManagerItemClick";
    public Activity activity;
    public String btnDes;
    public CardBean cardBean;
    public int clickMode;

    /**
     * clickMode keeps the int default 0 here, so onItemClick always takes the non-mode-2 path.
     */
    public ToCardManagerItemClick(Activity activity) {
        this.activity = activity;
    }

    public ToCardManagerItemClick(OneCardAddManagerActivity activity, int clickMode) {
        this.activity = activity;
        this.clickMode = clickMode;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG_CARD_MANAGER_CLICK, CLICK_INTERVAL_MS)) {
            LogC.info(TAG_CARD_MANAGER_CLICK, "whetherResponseClick is false", false);
            return;
        }
        Object object = view.getTag();
        CardViewBeanEx cardViewBeanEx = null;
        if (object instanceof CardViewBeanEx) {
            cardViewBeanEx = (CardViewBeanEx) object;
        }
        if (cardViewBeanEx == null) {
            LogC.error(TAG_CARD_MANAGER_CLICK, "addClick cardViewBeanEx is null", false);
            return;
        }
        // btnDes is kept for jumpToCardManager, which forwards it as the "btnDes" extra.
        this.btnDes = cardViewBeanEx.getExtra();
        CardViewBean item = cardViewBeanEx.getViewBean();
        if (this.clickMode == 2) {
            OneCardClickListenerUtil.openCardManagement(this.activity, item, 2);
            return;
        }
        Object orgData = item.getOrgData();
        CardBean vo = null;
        if (orgData instanceof CardBean) {
            vo = (CardBean) orgData;
        }
        // When orgData is not a CardBean, nothing is stored, so any cardBean from an earlier click
        // remains.
        if (vo == null) {
            LogC.info(TAG_CARD_MANAGER_CLICK, "NotAddCardBean is null", false);
            return;
        }
        this.cardBean = vo;
        jumpToCardManager(true);
    }

    public void jumpToCardManager(boolean needVerifyChild) {
        if (this.cardBean == null) {
            LogC.warn(TAG_CARD_MANAGER_CLICK, "jumpAccessCardManagementActivity NotAddCardBean is null", false);
            return;
        }
        // Verification is required only on AccessAndKeyGuideActivity; the call returns after
        // sending request 10104, so opening needs a later call with needVerifyChild false.
        if (needVerifyChild && (this.activity instanceof AccessAndKeyGuideActivity) && AccountComonUtil.isChildAccount()) {
            AccountComonUtil.verifyChildGuardianPsw(this.activity, null, REQUEST_CODE_CHILD_AUTH_ITEM);
            LogC.info(TAG_CARD_MANAGER_CLICK, "UserAccessListActivity verifyChildGuardianPsw CHILD_ACCOUNT_AUTH_CLICK_ITEM", false);
            return;
        }
        String issuerId;
        if (BasicServiceEnableControlUtil.getInstance().isKeysEnabled()) {
            LogC.info(TAG_CARD_MANAGER_CLICK, "go to cardManageActivity", false);
            Intent intent = new Intent();
            intent.putExtra("cardBean", this.cardBean);
            intent.putExtra("btnDes", this.btnDes);
            intent.setClassName(this.activity, "com.huawei.wallet.usercenter.walletcard.accesscard.AccessCardManagementActivity");
            SafeStartActivityUtil.startActivityForResult(this.activity, new SafeIntent(intent), 1001);
            // Analytics is sent only for cards whose orgData is IPassData, and only after the
            // activity has been started.
            if (this.cardBean != null && (this.cardBean.getOrgData() instanceof IPassData)) {
                IPassData mPassData = (IPassData) this.cardBean.getOrgData();
                // An absent params map reports an empty issuer id.
                if (this.cardBean.getAccessAndWhiteCardParamsMap() == null) {
                    issuerId = "";
                } else {
                    issuerId = this.cardBean.getAccessAndWhiteCardParamsMap().get("ISSUERID");
                }
                // The report carries the activity class name, the card type as text, the issuer
                // id, the pass type and code 0 under "accesscard_jump_manager".
                AccessNfcHianalyticsUtil.reportHeartEventWithCode(this.activity, this.activity.getClass().getName(), this.cardBean.getCardType() + "", issuerId, mPassData.getPassType(), 0, this.activity.getClass().getName() + " ToCardManagerItemClick click", "accesscard_jump_manager");
                return;
            }
            return;
        }
        // With keys disabled, no activity is started and only the closing dialog for
        // "basic_service_keys" is shown.
        BasicServiceEnableControlUtil.getInstance().showCloseDialog(this.activity, "basic_service_keys");
    }
}
