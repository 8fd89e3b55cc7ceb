/*
 * Handles a tap on the add-card entry and routes the user to the matching add or detail screen.
 * Callers first set support flags through setSupportCard or setSupportFlags, and set the pass
 * bean. onViewClick checks the owner feature and sends users with any supported certificate type
 * to the electronic card add screen. Otherwise, behind the eID basic-service switch, it opens the
 * eID detail screen if eID is already opened, or starts the NFC add-card flow. Outcomes go out as
 * analytics heart events through reportAddEidClick.
 */
package com.huawei.wallet.eidcard.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.R;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.eidcard.model.SupportCardBean;
import com.huawei.wallet.eidcard.ui.EIDDetailActivity;
import com.huawei.wallet.electroniccard.ui.ElectronicCardAddActivity;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 按钮监听
 *
 */
public class EidCardAddListener extends WalletClickListener {
    public static final String logTag = "IDCard:EidCardAddListener";

    /**
     * Stays null until setEidPassBean is called. It is passed as an extra to both the detail
     * screen and the electronic card add screen.
     */
    public EidPassBean eidPassBean;

    /**
     * Recomputed on every click from the passport, driver and driving flags, so any value set from
     * outside is overwritten.
     */
    public boolean hasCertificateCard;

    public boolean hasOtherCertificateCard;

    public boolean supportEidCard = false;

    /**
     * Gates reportAddEidClick and is forwarded as the eID_is_support_huaweipay extra.
     */
    public boolean eidSupportHuaweiPay = false;

    public Activity activity;

    /**
     * 是否支持护照
     */
    public boolean isSupportPassport = false;

    /**
     * 是否支持驾驶证
     */
    public boolean isSupportDriver = false;

    /**
     * 是否支持行驶证
     */
    public boolean isSupportDriving = false;

    /**
     * 是否支持港澳通行证
     */
    public boolean isSupportHkAndMacao = false;

    /**
     * 是否支持其他
     */
    public boolean isSupportOther = false;

    /**
     * 是否支持身份证
     */
    public boolean isSupportIdCard = false;

    public EidCardAddListener(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setSupportCard(SupportCardBean supportCardBean) {
        this.supportEidCard = supportCardBean.isSupportEid();
        this.eidSupportHuaweiPay = supportCardBean.isEidSupportHuaweiPay();
        this.isSupportPassport = supportCardBean.isSupportPassport();
        this.isSupportDriver = supportCardBean.isSupportDriver();
        this.isSupportDriving = supportCardBean.isSupportDriving();
        this.isSupportHkAndMacao = supportCardBean.isSupportHkAndMacao();
        this.isSupportOther = supportCardBean.isSupportOther();
        this.isSupportIdCard = supportCardBean.isSupportIdCard();
    }

    /**
     * Sets only five flags. The Hong Kong and Macao, other and ID card flags keep their earlier
     * values, so they stay false unless setSupportCard ran before.
     */
    public void setSupportFlags(boolean supportEidCard, boolean eidSupportHuaweiPay, boolean isSupportPassport,
                                boolean isSupportDriver, boolean isSupportDriving) {
        this.supportEidCard = supportEidCard;
        this.eidSupportHuaweiPay = eidSupportHuaweiPay;
        this.isSupportPassport = isSupportPassport;
        this.isSupportDriver = isSupportDriver;
        this.isSupportDriving = isSupportDriving;
    }

    public void setEidPassBean(EidPassBean eidPassBean) {
        this.eidPassBean = eidPassBean;
    }

    /**
     * 继承类必须重写该tag
     *
     * @return String
     */
    @Override
    public String getTag() {
        return logTag;
    }

    @Override
    public void onViewClick(View view) {
        // Non-owner users get the only-owner dialog and report code 1001, and no navigation
        // happens.
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.infoWithFlag(logTag, "This is not owner.", false);
            CommonDialogManager commonDialogManager = new CommonDialogManager();
            commonDialogManager.showOnlyOwnerDialog(activity, null);
            reportAddEidClick("1001", "can not goto add eID card，phone is not owner");
            return;
        }

        hasCertificateCard = isSupportPassport || isSupportDriver || isSupportDriving;

        hasOtherCertificateCard = isSupportHkAndMacao || isSupportOther || isSupportIdCard;

        // Any one supported certificate type routes to the electronic card add screen, ahead of
        // the eID flow below.
        if (hasCertificateCard || hasOtherCertificateCard) {
            LogC.infoWithFlag(logTag, "goto add electronic card.", false);
            // The report is sent before gotoElectronicCardAdd, so it goes out even when a child
            // account stops navigation there.
            reportAddEidClick("0", "goto ElectronicCardAddActivity");
            gotoElectronicCardAdd();
            return;
        }

        // The user id here comes from getUserId2, while reportAddEidClick looks the user up
        // through getUserIdFromPreferences.
        String userId = AccountManager.getInstance().getUserId2();
        boolean hasOpenEid = CtidTaManager.getInstance(activity).isEidOpened(userId);
        LogC.infoWithFlag(logTag, "goto add eID card hasOpenEid = " + hasOpenEid, false);

        // eID相关基础服务(电子身份证)开关
        if (BasicServiceEnableControlUtil.getInstance().isEidEnabled()) {
            // An opened eID leads to the detail screen. Otherwise only a non-child account starts
            // the add flow, and a child account gets no navigation and no report.
            if (hasOpenEid) {
                SafeIntent intent = new SafeIntent(new Intent(activity, EIDDetailActivity.class));
                intent.putExtra("EidPassBean", eidPassBean);
                intent.putExtra("is_add_activity_finish", true);
                SafeStartActivityUtil.startActivityPlain(activity, intent);
            } else if (!AccountComonUtil.isChildAccount()) {
                addNfcCard(4, eidSupportHuaweiPay);
                // Sent after addNfcCard returns, so it is reported even when addNfcCard stopped
                // early for a null activity or no network.
                reportAddEidClick("0", "goto add eID card");
            }
        } else {
            BasicServiceEnableControlUtil.getInstance().showCloseDialog(activity, "basic_service_eid");
        }
    }

    public final void addNfcCard(int type, boolean isSupportEid) {
        if (activity == null) {
            LogC.errorWithFlagRaw(logTag,
                    "context is null.", false);
            return;
        }
        LogC.infoWithFlag(logTag,"addNfcCard, type = " + type, false);
        // Without network the user sees a toast and no intent is sent.
        if (!Util.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }

        Intent addIntent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        // Restricting the implicit action to this app's package keeps it from resolving to another
        // app's activity.
        addIntent.setPackage(activity.getPackageName());
        addIntent.putExtra("key_nfc_add_card_type", type);
        addIntent.putExtra("is_add_activity_finish", true);
        addIntent.putExtra("eID_is_support_huaweipay", isSupportEid);
        SafeStartActivityUtil.startActivityPlain(activity, addIntent);
    }

    public final void gotoElectronicCardAdd() {
        if (AccountComonUtil.isChildAccount()) {
            return;
        }
        Intent intent = new Intent(activity, ElectronicCardAddActivity.class);
        intent.putExtra("eID_is_support_huaweipay", eidSupportHuaweiPay);
        intent.putExtra("is_support_passport", isSupportPassport);
        intent.putExtra("is_support_driver", isSupportDriver);
        intent.putExtra("is_support_driving", isSupportDriving);
        intent.putExtra("is_support_hkandmacao", isSupportHkAndMacao);
        intent.putExtra("is_support_other", isSupportOther);
        intent.putExtra("is_support_idcard", isSupportIdCard);
        intent.putExtra("EidPassBean", eidPassBean);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }


    public final void reportAddEidClick(String resultCode, String resultDesc) {
        String userId = AccountManager.getInstance().getUserIdFromPreferences(activity);
        boolean hasOpenEid = CtidTaManager.getInstance(activity).isEidOpened(userId);
        // Reports only when eID supports payment and the user has not yet opened eID. Otherwise
        // the click is not reported.
        if (eidSupportHuaweiPay && !hasOpenEid) {
            WalletHeartReportBean bean = new WalletHeartReportBean();
            bean.setReportValue11("com.huawei.wallet.usercenter.main.card.CardWalletFragment");
            bean.setReportValue1(String.valueOf(12));
            bean.setReportValue2(Constant.EID_AID);
            bean.setReportValue13("3");
            bean.setReportValue14("Wallet_CardPackage user click add eID");
            bean.setReportValue9(resultCode);
            bean.setReportValue8(resultDesc);
            NfcHianalyticsUtil.reportHeartEvent(activity, bean, "wallet_card_package");
        }
    }
}
