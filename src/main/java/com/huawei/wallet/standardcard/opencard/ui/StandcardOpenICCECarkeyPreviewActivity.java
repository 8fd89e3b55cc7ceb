/*
 * Car key variant of the open-card preview screen. isStageReady accepts only the car key bind
 * stage, which onBeforeCancel then uses to broadcast that binding was cancelled. onCardInfoReady
 * fills the subtitle and the card face title from the localized merchantName field of the pass.
 * When message 1 arrives, a one-button dialog asks the user to clean the card first. Both its
 * button and the back key lead to jumpToOneCardPass, which opens either the access card list or
 * OneCardPassActivity for this card.
 */
package com.huawei.wallet.standardcard.opencard.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.standardcard.R;
import com.huawei.wallet.standardcard.opencard.StandardCardOpenICCECarkeyBindcardStage;
import com.huawei.wallet.standardcard.opencard.StandardCardOpencardBindcardStage;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 车钥匙正向开卡预览界面
 */
public class StandcardOpenICCECarkeyPreviewActivity extends StandcardOpencardPreviewActivity {


    public static final String TAG = "StdOpenBlueCarkeyPreview";

    public static final int CLEAN_CARD_DIALOG_CODE = 10;

    public static final String ONE_CARD_PASS_ACTIVITY = "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity";

    /**
     * Assigned by isStageReady; onBeforeCancel dereferences it, so it relies on isStageReady
     * having returned true.
     */
    public StandardCardOpenICCECarkeyBindcardStage carkeyBindStage;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBeforeCancel() {
        carkeyBindStage.sendCancelBindBroadcast();
    }

    @Override
    public boolean isStageReady() {
        if (bindcardStage instanceof StandardCardOpenICCECarkeyBindcardStage) {
            carkeyBindStage = (StandardCardOpenICCECarkeyBindcardStage) bindcardStage;
            return true;
        }
        return false;
    }

    @Override
    public void onCardInfoReady(PassDataInfo passInfo) {
        if (passInfo.getFields() == null) {
            return;
        }
        ((TextView) findViewById(R.id.opencard_preview_maindesc)).setText(getResources().getString(R.string.ps_std_carkey_preview_subtitle));
        // The card face main title shows the localized value of the merchantName field, looked up
        // under the commonField and value keys.
        String showMainInfo = PassGlobalizationUtil.getLocalizedPassFieldValue(passInfo.getFields(), "merchantName",
                "commonField", "value");
        ((TextView) cardViewWrapper.findViewById(R.id.cardface_main_title)).setText(showMainInfo);
        LinearLayout ll_Container = (LinearLayout) findViewById(R.id.preview_cardface_content_container);
        // Forces left-to-right layout on the card face content container so its order stays the
        // same in right-to-left locales.
        ll_Container.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);
    }

    @Override
    public void handleOtherMessage(Message msg) {
        if (msg.what == 1) {
            cancelProgress();
            // The title and the negative button text are empty strings; only the positive button
            // text is set, and the last argument passed is false.
            String title = "";
            String content = getString(R.string.ps_clean_card_before_add);
            String postBtnTip = getString(com.huawei.base.R.string.nfc_quick_pass_button_text);
            String negBtnTip = "";
            showDialogTip(CLEAN_CARD_DIALOG_CODE, title, content, postBtnTip, negBtnTip, false);
        }
    }

    @Override
    public void onAlertDialogKeyBack(int which) {
        super.onAlertDialogKeyBack(which);
        // Pressing back on the clean-card dialog is handled like the positive button, so
        // dismissing the dialog also leaves this screen.
        if (which == CLEAN_CARD_DIALOG_CODE) {
            jumpToOneCardPass();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int which) {
        super.onAlertDialogPositiveClick(which);
        if (which == CLEAN_CARD_DIALOG_CODE) {
            jumpToOneCardPass();
        }
    }

    /**
     * 跳转至卡列表页面
     */
    private void jumpToOneCardPass() {
        // A car key that is not activated sends the user to the access card list. Otherwise the
        // stored pass data is looked up by pass type ID and organization pass ID and passed to
        // OneCardPassActivity inside a CardBean.
        if (OverseaWhiteCardUtils.isStdCarNotActivated(mContext, passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId())) {
            OverseaWhiteCardUtils.startAccessCardList(mContext);
            LogC.info(TAG, "[onAlertDialogPositiveClick][toUserAccessList]");
            finish();
        } else {
            LogC.infoWithFlag(TAG, "jumpToOneCardPassActivity beg", false);
            String actvityName = "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity";
            CardBeanCon msgbean = new CardBean(-1);
            msgbean.setOrgData(new IPassManagerImpl().findPassData(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId()));
            msgbean.setCardType(14);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClassName(mContext, actvityName);
            // Setting the package to this app keeps the explicit intent inside it, and CLEAR_TOP
            // removes any activities above an existing OneCardPassActivity instance.
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("flag", 0);
            intent.putExtra("dispalyInfo", "cardList");
            intent.putExtra("cardBean", msgbean);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartActivityUtil.startContextActivity(mContext, intent);
            // Both branches finish this preview after starting the next screen.
            finish();
        }
    }
}
