/*
 * Routes a tap on a card in the certificate list to the page that matches that card. onViewClick
 * reads the CardViewBean from the view's tag and uses its card type and status to choose one of
 * three paths: the all-certificates detail page, dealEidCard for eID cards, or dealOtherCards,
 * which picks a show activity through ACTIVITY_BY_TYPE. The support flags and eidPassBean must be
 * set through applySupportCard, setSupportFlags and setEidPassBean before a click, because their
 * values are copied into the launched intents at click time. Card data reaches the show pages
 * through static setters, not intent extras.
 */
package com.huawei.wallet.eidcard.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.huawei.oto.R;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.allcard.ui.CertificateAllDetailActivity;
import com.huawei.wallet.allcard.util.CertificateUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.driver.contant.DriverContant;
import com.huawei.wallet.driver.ui.DriverShowActivity;
import com.huawei.wallet.driving.contant.DrivingContant;
import com.huawei.wallet.driving.ui.DrivingShowActivity;
import com.huawei.wallet.eidcard.constant.EidPassConstant;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.eidcard.model.SupportCardBean;
import com.huawei.wallet.eidcard.ui.EIDDetailActivity;
import com.huawei.wallet.veltefen.VelteFenMainActivity;
import com.huawei.wallet.electroniccard.ui.ElectronicCardAddActivity;
import com.huawei.wallet.hkandmacao.constant.HKAndMacaoPassConstant;
import com.huawei.wallet.hkandmacao.ui.HkAndMacaoPassShowActivity;
import com.huawei.wallet.idcard.pass.constant.IDCardLicenseContant;
import com.huawei.wallet.idcard.pass.ui.IDCardShowActivity;
import com.huawei.wallet.other.constant.OtherEntityConstant;
import com.huawei.wallet.other.constant.OtherLicenseContant;
import com.huawei.wallet.other.ui.OtherEntityShowActivity;
import com.huawei.wallet.other.ui.OtherShowActivity;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.ui.PassportShowActivity;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 证件列表项点击监听。
 *
 */
public class EidCardDetailListener extends WalletClickListener {
    /**
     * Keyed by the status value that dealOtherCards reads from a card, not by its card type. It
     * holds exactly the seven statuses that dealOtherCards branches on.
     */
    public static final Map<Integer, Class> ACTIVITY_BY_TYPE = new HashMap<>();

    public static final String TAG = "IDCard:" + "EidCardDetailListener";

    public static final int TYPE_PASSPORT = 1;
    public static final int TYPE_DRIVER = 3;
    public static final int TYPE_DRIVING = 4;
    public static final int TYPE_HK_MACAO = 5;
    public static final int TYPE_OTHER = 6;
    public static final int TYPE_ID_CARD = 7;
    public static final int TYPE_OTHER_ENTITY = 9;
    /**
     * TYPE_EID is compared with the card type in onViewClick and dealEidCard. The other TYPE_
     * constants are compared with the status in dealOtherCards, so sharing the value 3 with
     * TYPE_DRIVER does not mix the two checks.
     */
    public static final int TYPE_EID = 3;

    static {
        ACTIVITY_BY_TYPE.put(TYPE_PASSPORT, PassportShowActivity.class);
        ACTIVITY_BY_TYPE.put(TYPE_DRIVER, DriverShowActivity.class);
        ACTIVITY_BY_TYPE.put(TYPE_DRIVING, DrivingShowActivity.class);
        ACTIVITY_BY_TYPE.put(TYPE_HK_MACAO, HkAndMacaoPassShowActivity.class);
        ACTIVITY_BY_TYPE.put(TYPE_OTHER, OtherShowActivity.class);
        ACTIVITY_BY_TYPE.put(TYPE_ID_CARD, IDCardShowActivity.class);
        ACTIVITY_BY_TYPE.put(TYPE_OTHER_ENTITY, OtherEntityShowActivity.class);
    }

    /**
     * Passed as the Huawei Pay extra to the detail pages and to the NFC add flow. It is set by
     * applySupportCard or setSupportFlags.
     */
    public boolean supportHuaweiPay = false;

    /**
     * Read only by goToAddElectronicCard. This and the other support flags default to false until
     * one of the setters runs.
     */
    public boolean eidSupportHuaweiPay = false;

    public boolean supportPassport = false;

    /**
     * Defaults to true. dealEidCard overwrites it just before goToEidDetail reads it, so a direct
     * call to goToEidDetail sends whatever value was set last.
     */
    public boolean eidActive = true;

    public boolean supportDriver = false;

    public boolean supportDriving = false;

    /**
     * Like supportOther and supportIdCard, this flag is written only by applySupportCard;
     * setSupportFlags leaves all three unchanged.
     */
    public boolean supportHkAndMacao = false;

    public boolean supportOther = false;

    public boolean supportIdCard = false;

    /**
     * Null until setEidPassBean runs, and it is put into intents as is, so a click before then
     * puts a null value under the bean extra.
     */
    public EidPassBean eidPassBean;

    public Activity activity;

    /**
     * The activity is kept both here and in the superclass, and every intent in this listener is
     * started from it.
     */
    public EidCardDetailListener(Activity paramActivity) {
        super(paramActivity);
        this.activity = paramActivity;
    }

    @Override
    public void onViewClick(View view) {
        // Stays null when the tag is missing or is not a CardViewBean. Both cases end at the null
        // check below, so a tag of the wrong type logs two errors before returning.
        CardViewBean item = null;

        if (view.getTag() == null) {
        } else if (view.getTag() instanceof CardViewBean) {
            item = (CardViewBean) view.getTag();
        } else {
            LogC.error(TAG, "onclick item view.getTag() is not instanceof CardViewBean",
                    false);
        }
        if (null == item) {
            LogC.error(TAG, "onclick item is null", false);
            return;
        }

        //判断是否为其他类型的证件
        if (item.getCardType() != TYPE_EID && item.getStatus() == TYPE_OTHER_ENTITY) {
            // A non-eID card whose status is TYPE_OTHER_ENTITY (9) skips the all-certificates page
            // and goes straight to its own show page.
            LogC.info(TAG, "onclick item is otherEntity.", false);
            dealOtherCards(item);
            return ;
        } else if (item.getCardType() == TYPE_EID && item.getStatus() != 1) {
            // An eID card in any status other than 1 goes to dealEidCard. For example, status 0
            // there starts the NFC add flow with card type 4.
            LogC.info(TAG, "onclick item is eid not active.", false);
            dealEidCard(item);
        } else {
            // Reached by an eID card with status 1 and by any non-eID card whose status is not 9.
            // For example, card type 1 with status 1 opens this page rather than the passport
            // page.
            SafeIntent intent = new SafeIntent(new Intent(activity, CertificateAllDetailActivity.class));
            intent.putExtra(EidPassConstant.IS_SUPPORT_HUAWEI_PAY, supportHuaweiPay);
            intent.putExtra("flag", 2);
            // The card is handed over through a static holder instead of the intent, and it is set
            // before the activity starts.
            CertificateUtils.setCurrentCardViewBean(item);
            intent.putExtra(EidPassConstant.EID_PASS_BEAN, eidPassBean);
            SafeStartActivityUtil.safeStartActivity(activity, intent);
            EidCardDetailListener listener = this;
            // The report is queued on the thread pool after the launch, so the click handler does
            // not wait for it.
            ThreadPoolFactory.execute(10010,
                TAG, "certificate_enter_detail_click", listener::reportEnterDetail);
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Status 0 starts the NFC add flow and 2 opens the VelteFen page. Statuses 1 and 3 open the eID
     * detail page as active or inactive, and any other status is only logged. Coming from
     * onSingleClick, status 1 never reaches this method. Non-eID cards go on to dealOtherCards.
     */
    public final void dealEidCard(CardViewBean item) {

        if (item.getCardType() == TYPE_EID) {

            // Status 0 passes the general supportHuaweiPay flag, not eidSupportHuaweiPay, together
            // with card type 4.
            if (item.getStatus() == 0) {
                LogC.info(TAG, "goto add eID card", false);
                addNfcCard(4, supportHuaweiPay);
            } else if (1 == item.getStatus()) {
                eidActive = true;
                goToEidDetail();
            } else if (item.getStatus() == 3) {
                eidActive = false;
                goToEidDetail();
            } else if (2 == item.getStatus()) {
                // This page is started with no extras.
                SafeIntent intent = new SafeIntent(new Intent(activity, VelteFenMainActivity.class));
                SafeStartActivityUtil.safeStartActivity(activity, intent);
            } else {
                LogC.error(TAG, "onClickItem item is null", false);
            }
        } else {

            // Reached only when this method is called directly with a non-eID card, because
            // onViewClick sends only eID cards here.
            dealOtherCards(item);
        }

    }

    /**
     * Opens the detail page that matches the card's status.
     *
     * @param item item
     */
    public final void dealOtherCards(CardViewBean item) {

        // Without OCR data no page opens at all, not even the add-electronic-card fallback.
        OCRPassDataInfo passDataInfo = getPassDataInfo(item);
        if (null == passDataInfo) {
            LogC.info(TAG, "dealOtherCards passDataInfo is null", false);
            return;
        }
        int status = item.getStatus();
        // An unmapped status leaves the intent without a target. Such a status also matches none
        // of the branches below and ends in goToAddElectronicCard, so that intent is never
        // started.
        Class activityClass = ACTIVITY_BY_TYPE.get(status);
        SafeIntent intent = new SafeIntent(new Intent());
        if (null != activityClass) {
            intent.setClass(activity, activityClass);
        }
        // Flag 2 is the same value onViewClick sends to the all-certificates page.
        intent.putExtra("flag", 2);
        if (status == TYPE_PASSPORT) {
            LogC.info(TAG, "goto show passport detail", false);
            // In every branch the data goes through that card kind's static setter rather than as
            // an extra, and the setter runs before the launch.
            PassportPassContant.setPassDataInfo(passDataInfo);
            SafeStartActivityUtil.safeStartActivity(activity, intent);
        } else if (status == TYPE_DRIVER) {
            LogC.info(TAG, "goto show driver detail", false);
            DriverContant.setPassDataInfo(passDataInfo);
            SafeStartActivityUtil.safeStartActivity(activity, intent);
        } else if (status == TYPE_DRIVING) {
            LogC.info(TAG, "goto show driving detail", false);
            DrivingContant.setPassDataInfo(passDataInfo);
            SafeStartActivityUtil.safeStartActivity(activity, intent);
        } else if (status == TYPE_HK_MACAO) {
            LogC.info(TAG, "goto show hkandmacao detail", false);
            HKAndMacaoPassConstant.setPassDataInfo(passDataInfo);
            SafeStartActivityUtil.safeStartActivity(activity, intent);
        } else if (status == TYPE_OTHER) {
            LogC.info(TAG, "goto show other detail", false);
            OtherLicenseContant.setPassDataInfo(passDataInfo);
            SafeStartActivityUtil.safeStartActivity(activity, intent);
        } else if (status == TYPE_ID_CARD) {
            LogC.info(TAG, "goto show idcard detail", false);
            IDCardLicenseContant.setPassDataInfo(passDataInfo);
            SafeStartActivityUtil.safeStartActivity(activity, intent);
        } else if (status == TYPE_OTHER_ENTITY) {
            LogC.info(TAG, "goto show other entity detail", false);
            OtherEntityConstant.setPassDataInfo(passDataInfo);
            SafeStartActivityUtil.safeStartActivity(activity, intent);
        } else {
            LogC.info(TAG, "goto add electronic card", false);
            // For example, a card with status 2 has no map entry and lands here.
            goToAddElectronicCard();
        }
    }

    /**
     * Returns the card's OCR pass data, or null if the card holds none.
     *
     * @param cardViewBean one card bean
     */
    public final OCRPassDataInfo getPassDataInfo(CardViewBean cardViewBean) {
        OCRPassDataInfo info = null;
        // instanceof is false for null, so a card with no original data also yields null here,
        // with an error logged.
        if (cardViewBean.getOrgData() instanceof OCRPassDataInfo) {
            info = (OCRPassDataInfo) cardViewBean.getOrgData();
        } else {
            LogC.error(TAG, "getPassDataInfo cardViewBean.getOrgData() instanceof OCRPassDataInfo result is false", false);
        }

        return info;
    }

    /**
     * apply support bean
     *
     * @param supportCardBean bean
     */
    public void applySupportCard(SupportCardBean supportCardBean) {

        // Overwrites all eight support flags. A null bean throws NullPointerException on the first
        // call.
        supportHuaweiPay = supportCardBean.isSupportHuaweiPay();
        eidSupportHuaweiPay = supportCardBean.isEidSupportHuaweiPay();
        supportPassport = supportCardBean.isSupportPassport();
        supportDriver = supportCardBean.isSupportDriver();
        supportDriving = supportCardBean.isSupportDriving();
        supportHkAndMacao = supportCardBean.isSupportHkAndMacao();
        supportOther = supportCardBean.isSupportOther();
        supportIdCard = supportCardBean.isSupportIdCard();
    }

    /**
     * The five booleans are positional (Huawei Pay, eID Huawei Pay, passport, driver, driving), so
     * two swapped arguments still compile.
     */
    public void setSupportFlags(boolean isSupportHuaweiPay, boolean isEidSupport, boolean isPassport,
                                boolean isDrivier, boolean isDriving) {

        supportHuaweiPay = isSupportHuaweiPay;
        eidSupportHuaweiPay = isEidSupport;
        supportPassport = isPassport;
        supportDriver = isDrivier;
        supportDriving = isDriving;
    }

    /**
     * Stores the reference, so each later click sends whichever bean was set last.
     */
    public void setEidPassBean(EidPassBean bean){
        eidPassBean = bean;
    }

    /**
     * Sends the current eidPassBean, eidActive and supportHuaweiPay. Callers set eidActive first,
     * as dealEidCard does for statuses 1 and 3.
     */
    public final void goToEidDetail() {
        LogC.info(TAG, "goto show eID", false);
        SafeIntent intent = new SafeIntent(new Intent(activity, EIDDetailActivity.class));
        intent.putExtra(EidPassConstant.EID_PASS_BEAN, eidPassBean);
        intent.putExtra(EidPassConstant.IS_EID_ACTIVE, eidActive);
        intent.putExtra(EidPassConstant.IS_SUPPORT_HUAWEI_PAY, supportHuaweiPay);
        intent.putExtra("is_add_activity_finish", true);
        SafeStartActivityUtil.safeStartActivity(activity, intent);
    }

    private void goToAddElectronicCard() {
        // Carries every support flag except supportHuaweiPay, so the add page receives which card
        // kinds are supported.
        Intent intent = new SafeIntent(new Intent(activity, ElectronicCardAddActivity.class));
        intent.putExtra("eID_is_support_huaweipay", eidSupportHuaweiPay);
        intent.putExtra("is_support_passport", supportPassport);
        intent.putExtra("is_support_driver", supportDriver);
        intent.putExtra("is_support_driving", supportDriving);
        intent.putExtra("is_support_hkandmacao", supportHkAndMacao);
        intent.putExtra("is_support_other", supportOther);
        intent.putExtra("is_support_idcard", supportIdCard);
        SafeStartActivityUtil.safeStartActivity(activity, intent);
    }

    /**
     * The parameter shadows the field of the same name. dealEidCard passes the field's value,
     * which ends up in the eID_is_support_huaweipay extra.
     */
    private void addNfcCard(int cardType, boolean supportHuaweiPay) {
        if (null == activity) {
            LogC.error("EidCardDetailListener", "mActivity is null.", false);
            return;
        }
        LogC.info("EidCardDetailListener", "addNfcCard, type is: " + cardType, false);
        // Without a network it shows a long toast and starts nothing.
        if (!Util.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.oto_common_no_network_toast, Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        // setPackage limits this implicit action to this app's own package, so no other app's
        // activity can answer it.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("key_nfc_add_card_type", cardType);
        intent.putExtra("eID_is_support_huaweipay", supportHuaweiPay);
        SafeStartActivityUtil.safeStartActivity(activity, intent);
    }

    /**
     * Uses the context inherited from WalletClickListener. It records whether TalkBack is on as
     * the accessibilityMode parameter, as a string such as "true".
     */
    private void reportEnterDetail() {
        ReportUtil.event("OCR_idcard_enter_detail")
                .addCommonInfo(this.context)
                .addParam("accessibilityMode", String.valueOf(TalkBackUtils.isTalkBackEnabled()))
                .report();
    }
}
