/*
 * Gates add-card and item-button clicks, then starts card activation. handleCardClick drops a
 * click repeated within one second and shows the service-closed dialog when keys are disabled.
 * Otherwise it runs a permission check whose success callback stores the CardBean and pass type
 * from the view's CardViewBeanEx tag. If the pass is an ICCE car key or NFC is on, openCard runs
 * with verification; otherwise the NFC open page is started for a result. openCard reads the
 * stored cardBean, so a later call can reuse it without a new click.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.wallet.accesscard.logic.task.opencard.AccessCardHandle;
import com.huawei.wallet.accesscard.ui.AccessAndKeyGuideActivity;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailUtil;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.ui.cardpackage.adapter.CardPackageAdapter;
import com.huawei.wallet.usercenter.walletcard.accesscard.UserAccessListActivity;
import com.huawei.wallet.utils.AccountComonUtil;

public class ToAddCardItemClick implements CardPackageAdapter.OnAddCardClickListener,
        CardPackageAdapter.OnItemButtonClickListener {
    /**
     * A click that comes within 1000 ms of the previous one is ignored by handleCardClick.
     */
    public static final long CLICK_INTERVAL_MS = 1000L;
    /**
     * Request code handed to verifyChildGuardianPsw when a child account must be verified before a
     * card is opened.
     */
    public static final int REQUEST_CODE_CHILD_AUTH = 10105;
    /**
     * Request code for the NFC open page that is started when NFC is off and the card is not a car
     * key.
     */
    public static final int REQUEST_CODE_ROUTER = 1006;
    public static final String TAG_ADD_CARD_CLICK = "ActiveCardItemClick";
    /**
     * cardBean and passType are written by the permission callback and read by openCard, and they
     * persist between clicks.
     */
    public CardBean cardBean;
    public Context context;
    public Activity mActivity;
    public String passType;

    public ToAddCardItemClick(Context context, Activity activity) {
        this.context = context;
        this.mActivity = activity;
    }

    @Override
    public void onItemButtonClick(View view, int position) {
        handleCardClick(view);
    }

    @Override
    public void onAddCardClick(View view, int position) {
        handleCardClick(view);
    }

    public final void handleCardClick(View view) {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG_ADD_CARD_CLICK, CLICK_INTERVAL_MS)) {
            LogC.info(TAG_ADD_CARD_CLICK, "whetherResponseClick is false", false);
        } else if (BasicServiceEnableControlUtil.getInstance().isKeysEnabled()) {
            checkWhiteCardPermission(view);
        } else {
            BasicServiceEnableControlUtil.getInstance().showCloseDialog(this.mActivity, "basic_service_keys");
        }
    }

    public final void checkWhiteCardPermission(final View view) {
        // Activation continues only in the success callback; on failure, only a log line is
        // written.
        PermissionsManager.getInstance().checkPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(ToAddCardItemClick.TAG_ADD_CARD_CLICK, "addWhiteCardCheckPermission success", false);
                Object object = view.getTag();
                CardViewBeanEx cardViewBeanEx = null;
                if (object instanceof CardViewBeanEx) {
                    cardViewBeanEx = (CardViewBeanEx) object;
                }
                // A missing tag, a tag of another type, or a tag without a CardBean stops here,
                // and any cardBean from an earlier click stays stored.
                if (cardViewBeanEx == null || cardViewBeanEx.getCardBean() == null) {
                    LogC.error(ToAddCardItemClick.TAG_ADD_CARD_CLICK, "addClick cardViewBeanEx is null", false);
                    return;
                }
                ToAddCardItemClick.this.cardBean = cardViewBeanEx.getCardBean();
                Object orgData = ToAddCardItemClick.this.cardBean.getOrgData();
                // passType is null when orgData is not IPassData, and the car key check then
                // receives null.
                ToAddCardItemClick.this.passType = orgData instanceof IPassData ? ((IPassData) orgData).getPassType() : null;
                // NFC must be available unless the card is a car key
                if (CarKeyUtil.isIcceCarKeyType(ToAddCardItemClick.this.passType) || NfcUtil.isNfcOpened(ToAddCardItemClick.this.mActivity) || Router.getNFCOpenApi(ToAddCardItemClick.this.mActivity).isNfcEnabled(ToAddCardItemClick.this.mActivity)) {
                    ToAddCardItemClick.this.openCard(true);
                } else {
                    // Instead of activating, this opens the NFC page with request code 1006;
                    // openCard is not called on this path.
                    Router.getNFCOpenApi(ToAddCardItemClick.this.mActivity).openCardPageForResult(ToAddCardItemClick.this.mActivity, 34, ToAddCardItemClick.REQUEST_CODE_ROUTER);
                }
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info("MyAccessCardFragment", "addWhiteCardCheckPermission fail", false);
            }
        }, null);
    }

    public void openCard(boolean needVerify) {
        // Without a stored card or its orgData there is nothing to activate, so only an error is
        // logged.
        if (this.cardBean == null || this.cardBean.getOrgData() == null) {
            LogC.logError(TAG_ADD_CARD_CLICK, "currentCardBean is null");
            return;
        }
        // A child account on the guide or user access list activity must pass guardian
        // verification first. The request uses code 10105 and this call ends there, so activation
        // needs another call, for example with needVerify false.
        if (needVerify && (((this.mActivity instanceof AccessAndKeyGuideActivity) || (this.mActivity instanceof UserAccessListActivity)) && AccountComonUtil.isChildAccount())) {
            AccountComonUtil.verifyChildGuardianPsw(this.mActivity, null, REQUEST_CODE_CHILD_AUTH);
            LogC.info(TAG_ADD_CARD_CLICK, "AccessAndKeyGuideActivity verifyChildGuardianPsw  CHILD_ACCOUNT_AUTH_CLICK_BUTTON", false);
            return;
        }
        // An access pass card whose pass type group is overseas and which is not a hotel card goes
        // through CardStatusButtonClick, with a new View tagged with the CardBean, instead of
        // AccessCardHandle.
        if (AccessCardAllDetailUtil.isAcPassCard(this.cardBean)) {
            IPassData mPassData = (IPassData) this.cardBean.getOrgData();
            this.passType = mPassData.getPassType();
            if (OverseaWhiteCardUtils.isOverseaPassTypeGroup(mPassData.getPassTypeGroup()) && !HotelCardUtils.isHotelCard(mPassData.getPassDBInfo().getPassInfo())) {
                CardStatusButtonClick cardStatusButtonClick = new CardStatusButtonClick(this.mActivity);
                View view = new View(this.context);
                view.setTag(this.cardBean);
                cardStatusButtonClick.onClick(view);
                return;
            }
        }
        // All other cards, including overseas hotel cards and cards that are not access pass
        // cards, are activated through AccessCardHandle.
        AccessCardHandle.getInstance().activateCard(this.mActivity, this.cardBean);
    }
}
