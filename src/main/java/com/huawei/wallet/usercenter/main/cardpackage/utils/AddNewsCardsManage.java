/*
 * Routes an add-card request from the card package screen to the matching add flow, chosen by the
 * integer card group carried on a CardViewBeanEx. addNewCardsFromSearch first checks owner status,
 * then hands the bean to three dispatchers in turn (ID documents, general cards, invoices), and
 * each one acts only on the group values it knows. Several flows first load the "DFBusiness"
 * bundle through BundleDFManager and continue in a callback that opens the add page only when the
 * result is the Integer 0. Document-scanning pages call initVisionService before starting, and its
 * connection callback prepares the card detector on a worker thread. Most paths end by reporting
 * an add-card click.
 */
package com.huawei.wallet.usercenter.main.cardpackage.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.text.CardDetector;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.driver.ui.DriverAddActivity;
import com.huawei.wallet.driving.ui.DrivingAddActivity;
import com.huawei.wallet.eidcard.ui.EIDAddActivity;
import com.huawei.wallet.hkandmacao.ui.HKAndMacaoPassAddActivity;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.HiaiUtils;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.other.ui.OtherLicenseAddActivity;
import com.huawei.wallet.pass.giftcard.clicklisener.OverSeaGiftCardAddListener;
import com.huawei.wallet.pass.membership.common.clicklisener.OverSeaCouponCardAddListener;
import com.huawei.wallet.pass.membership.common.clicklisener.OverSeaLoyaltyCardAddListener;
import com.huawei.wallet.pass.membership.common.util.MembershipCardAddJumpUtil;
import com.huawei.wallet.pass.membership.common.view.VipMoreActivity;
import com.huawei.wallet.pass.ticket.coupon.clicklistener.CouponsCardAddListener;
import com.huawei.wallet.passport.pass.ui.PassportAddActivity;
import com.huawei.wallet.usercenter.cards.ridecode.click.RideCodeCardAddListener;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardOperationUtil;
import com.huawei.wallet.usercenter.walletcard.accesscard.OpenAccessCardListActivity;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BankCardAddListener;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BlueAccountUtil;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardAddListener;
import com.huawei.wallet.usercenter.walletcard.cardholderview.curve.CurveBundleUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * Holds the host Activity for the instance dispatchers, while the static add/start methods take
 * the host as a parameter so bundle-load callbacks can run them without an instance.
 */
public class AddNewsCardsManage {
    /**
     * Preference key set to true in addOtherCards just before the group 122 flow starts.
     */
    public static final String addingHealthCodeKey = "addingHealthCode";
    /**
     * Shared tag for log lines, bundle-load failure reports and thread-pool task labels, so
     * entries from this class can be grouped by the one prefix.
     */
    public static final String logTag = "CARD_PACKAGE_" + AddNewsCardsManage.class.getSimpleName();
    /**
     * Action string put on the bus-card provisioning intent built in startBusCardProvision.
     */
    public static final String provisionAction = "com.huawei.wallet.transit.action.PROVISION";
    /**
     * Context for every instance method: the intents, dialogs, preference reads and click reports
     * all use it, so it must be a live Activity when a dispatcher runs.
     */
    public Activity activity;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the given Activity for later dispatch calls; nothing is started until addNewCards or
     * addNewCardsFromSearch is called.
     */
    public AddNewsCardsManage(Activity activity) {
        this.activity = activity;
    }

    /**
     * Task that MyConnectionCallback.onServiceConnect submits to the thread pool once the vision
     * service is connected, so detector preparation runs off the callback.
     */
    public static class GetOCRVersionRunnable implements WalletRunnable {
        private GetOCRVersionRunnable() {
        }

        @Override
        public void run() {
            // A fresh CardDetector is built from the application-wide context on each run, so the
            // work does not hold on to the host Activity.
            VisionBase cardDetector = new CardDetector(BaseCommonContext.getContext());
            int prepareService = cardDetector.prepareService();
            // prepareService runs before prepare, and both return codes are only logged. Neither
            // result changes any later flow in this class.
            int prepare = cardDetector.prepare();
            LogC.info(AddNewsCardsManage.getLogTag(), "GetOCRVersionRunnable prepareService = " + prepareService + " prepare = " + prepare, false);
        }
    }

    /**
     * Callback for the driver-card bundle load; it continues to the add page only on a successful
     * load.
     */
    public static void onDriverGroupResult(Activity hostActivity, boolean isReportClick, Object result) {
        // Success means the result is an Integer equal to 0. For example, 0 continues, while 1, a
        // String or null takes the failure branch and is reported under the group label.
        if (!(result instanceof Integer) || !result.equals(0)) {
            BundleDFManager.getInstance().reportLoadFailure(logTag, "jumpAddActivity IDCARD_DRIVER_GROUP");
            return;
        }
        startDriverAddActivity(hostActivity, isReportClick);
    }

    /**
     * Opens the driver add page only when HiaiUtils.isHiaiSupported accepts the driver card name
     * string. If it refuses, nothing starts and no click is reported.
     */
    public static void startDriverAddActivity(Activity hostActivity, boolean isReportClick) {
        if (HiaiUtils.isHiaiSupported(hostActivity, hostActivity.getString(R.string.id_electronic_card_driver))) {
            // The vision service is initialised before the page starts, so its connection is
            // already under way when the scan page opens.
            initVisionService();
            Intent addCardIntent = new Intent(hostActivity, DriverAddActivity.class);
            // Restricts the explicit intent to this app's own package name before it is launched.
            ActivityUtil.setIntentPackage(addCardIntent, hostActivity.getPackageName());
            SafeStartActivityUtil.startActivity(hostActivity, addCardIntent);
            if (isReportClick) {
                CardPackageReportUtils.reportAddCardClick(hostActivity, "action_card_package_banner_add_card_click", "IDCardFragment", "Driver");
            }
        }
    }

    /**
     * Entry point for the driver card: it loads the "DFBusiness" bundle first, because the add
     * page is opened only from onDriverGroupResult after the load.
     */
    public static void addDriverCard(Activity hostActivity, boolean isReportClick) {
        LogC.printInfo(logTag, "addDriver");
        BundleDFManager.getInstance().loadBundle(hostActivity, "DFBusiness", result -> onDriverGroupResult(hostActivity, isReportClick, result));
    }

    /**
     * Same success check as onDriverGroupResult, but it is reported under the driving group label
     * and continues to the driving add page.
     */
    public static void onDrivingGroupResult(Activity hostActivity, boolean isReportClick, Object result) {
        if (!(result instanceof Integer) || !result.equals(0)) {
            BundleDFManager.getInstance().reportLoadFailure(logTag, "jumpAddActivity IDCARD_DRIVING_GROUP");
            return;
        }
        startDrivingAddActivity(hostActivity, isReportClick);
    }

    /**
     * Mirrors startDriverAddActivity, but checks support against the travel card name string and
     * opens DrivingAddActivity.
     */
    public static void startDrivingAddActivity(Activity hostActivity, boolean isReportClick) {
        if (HiaiUtils.isHiaiSupported(hostActivity, hostActivity.getString(R.string.id_electronic_card_travel))) {
            initVisionService();
            Intent addCardIntent = new Intent(hostActivity, DrivingAddActivity.class);
            ActivityUtil.setIntentPackage(addCardIntent, hostActivity.getPackageName());
            SafeStartActivityUtil.startActivity(hostActivity, addCardIntent);
            if (isReportClick) {
                CardPackageReportUtils.reportAddCardClick(hostActivity, "action_card_package_banner_add_card_click", "IDCardFragment", "Driving");
            }
        }
    }

    /**
     * Loads the "DFBusiness" bundle and continues in onDrivingGroupResult.
     */
    public static void addDrivingCard(Activity hostActivity, boolean isReportClick) {
        LogC.printInfo(logTag, "addDriving");
        BundleDFManager.getInstance().loadBundle(hostActivity, "DFBusiness", result -> onDrivingGroupResult(hostActivity, isReportClick, result));
    }

    /**
     * Bundle-load callback for the passport flow; a non-zero or non-Integer result is reported and
     * stops the flow.
     */
    public static void onPassportGroupResult(Activity hostActivity, boolean isReportClick, Object result) {
        if (!(result instanceof Integer) || !result.equals(0)) {
            BundleDFManager.getInstance().reportLoadFailure(logTag, "jumpAddActivity IDCARD_PASS_GROUP");
            return;
        }
        startPassportAddActivity(hostActivity, isReportClick);
    }

    /**
     * Devices matched by isSpecialDeviceModel open the passport page directly. Every other device
     * must first pass the HiaiUtils support check for the passport name string.
     */
    public static void startPassportAddActivity(Activity hostActivity, boolean isReportClick) {
        if (isSpecialDeviceModel()) {
            initVisionService();
            Intent addCardIntent = new Intent(hostActivity, PassportAddActivity.class);
            ActivityUtil.setIntentPackage(addCardIntent, hostActivity.getPackageName());
            SafeStartActivityUtil.startActivity(hostActivity, addCardIntent);
        } else if (HiaiUtils.isHiaiSupported(hostActivity, hostActivity.getString(R.string.id_electronic_card_passport))) {
            initVisionService();
            Intent addCardIntent = new Intent(hostActivity, PassportAddActivity.class);
            ActivityUtil.setIntentPackage(addCardIntent, hostActivity.getPackageName());
            SafeStartActivityUtil.startActivity(hostActivity, addCardIntent);
        }
        // The click report sits outside both branches, so when isReportClick is true it is sent
        // even if neither branch started the page.
        if (isReportClick) {
            CardPackageReportUtils.reportAddCardClick(hostActivity, "action_card_package_banner_add_card_click", "IDCardFragment", "Passport");
        }
    }

    /**
     * Loads the "DFBusiness" bundle and continues in onPassportGroupResult.
     */
    public static void addPassportCard(Activity hostActivity, boolean isReportClick) {
        LogC.printInfo(logTag, "addPassport");
        BundleDFManager.getInstance().loadBundle(hostActivity, "DFBusiness", result -> onPassportGroupResult(hostActivity, isReportClick, result));
    }

    /**
     * Accessor for the tag, used by the nested static callback and runnable classes when they log.
     */
    public static String getLogTag() {
        return logTag;
    }

    // Device models that open the passport add page without the HiAI capability check.
    public static boolean isSpecialDeviceModel() {
        // A null or empty model returns false before any prefix test. Otherwise the result is true
        // only when the model starts with one of the six listed prefixes; a model that merely
        // contains a prefix later in the string does not match.
        String model = PhoneDeviceUtil.getDeviceModel();
        return !TextUtils.isEmpty(model) && (model.startsWith("ELE-") || model.startsWith("VOG-") || model.startsWith("RNY-") || model.startsWith("YAL-") || model.startsWith("BSA-") || model.startsWith("DZH-"));
    }

    /**
     * Starts the vision service connection with a new MyConnectionCallback each time, so every
     * document flow that calls this gets its own callback.
     */
    public static void initVisionService() {
        VisionBase.init(BaseCommonContext.getContext(), new MyConnectionCallback());
    }

    /**
     * Reacts to the vision service connection: on connect it schedules detector preparation, and
     * on disconnect it only logs a warning.
     */
    public static class MyConnectionCallback implements ConnectionCallback {
        private MyConnectionCallback() {
        }

        @Override
        public void onServiceConnect() {
            LogC.info(AddNewsCardsManage.getLogTag(), "updateSO onServiceConnect", false);
            // Submits GetOCRVersionRunnable to ThreadPoolFactory under the "updateSO" label, so
            // the detector preparation does not run inside the connection callback.
            ThreadPoolFactory.execute(10010, AddNewsCardsManage.getLogTag(), "updateSO", new GetOCRVersionRunnable());
        }

        @Override
        public void onServiceDisconnect() {
            LogC.warn(AddNewsCardsManage.getLogTag(), "updateSO onServiceDisconnect", false);
        }
    }

    /**
     * Same as addNewCardsFromSearch with isReportClick false, so the key, access and bike intents
     * carry no search extras.
     */
    public void addNewCards(CardViewBeanEx cardViewBeanEx) {
        addNewCardsFromSearch(cardViewBeanEx, false);
    }

    /**
     * Main entry point. The bean goes through all three dispatchers in sequence, and each ignores
     * group values outside its own set, so one group normally triggers a single flow.
     */
    public void addNewCardsFromSearch(CardViewBeanEx cardViewBeanEx, boolean isReportClick) {
        // For a non-owner user a CommonDialogManager dialog is shown and the method returns, so no
        // dispatcher runs.
        if (!ProductConfigUtil.isOwner()) {
            new CommonDialogManager().showDialog(this.activity, null);
            LogC.info(logTag, "addNewCards !ProductConfigUtil.isOwner()", false);
            return;
        }
        // The ID dispatcher passes true as isReportClick to the static passport, driver and
        // driving flows, whatever value this method received.
        dispatchIdCardGroup(cardViewBeanEx);
        jumpToAddCards(cardViewBeanEx, isReportClick);
        // jumpToAddInvoices receives only the group number, because the invoice flow needs no
        // other field from the bean.
        jumpToAddInvoices(cardViewBeanEx.getCardGroup());
    }

    /**
     * Handles ID-style groups 114 to 120 and 125. Any other value falls to the default case and
     * returns without effect, leaving it to the other dispatchers.
     */
    public final void dispatchIdCardGroup(CardViewBeanEx cardViewBeanEx) {
        switch (cardViewBeanEx.getCardGroup()) {
            // Group 114 opens the eID flow only when that basic service is enabled; otherwise it
            // shows the enable-service dialog for "basic_service_eid".
            case 114:
                if (BasicServiceEnableControlUtil.getInstance().isEidServiceEnabled()) {
                    addEidCard(cardViewBeanEx);
                    return;
                } else {
                    BasicServiceEnableControlUtil.getInstance().showEnableServiceDialog(this.activity, "basic_service_eid");
                    return;
                }
            // Groups 115 and 120 share jumpAddLicenseActivity and differ only in the pass-group
            // string passed in.
            case 115:
                jumpAddLicenseActivity("license_idcard");
                return;
            case 116:
                addPassportCard(this.activity, true);
                return;
            case 117:
                addDriverCard(this.activity, true);
                return;
            case 118:
                addDrivingCard(this.activity, true);
                return;
            case 119:
                addExitEntryPermitCard();
                return;
            case 120:
                jumpAddLicenseActivity("license_other");
                return;
            // Group 125 opens the detail page of the existing pass rather than an add page.
            case 125:
                jumpToCardActivity(cardViewBeanEx);
                return;
            default:
                return;
        }
    }

    /**
     * Reached from the default case of jumpToAddCards, so it also receives groups handled
     * elsewhere, such as the ID groups and 113. Those hit the default case here and are only
     * logged.
     */
    public void addOtherCards(Activity hostActivity, int passGroup) {
        switch (passGroup) {
            case 121:
                LogC.info(logTag, "add medicare card", false);
                AddCardOperationUtil.addMedicareCard(hostActivity, "CardBanner");
                return;
            case 122:
                LogC.info(logTag, "add ep card", false);
                // The preference flag is written before the add flow starts, so code reading it
                // during that flow sees true.
                UserCenterPreferences.getInstance(hostActivity).putBoolean(addingHealthCodeKey, true);
                AddCardOperationUtil.addEpidemicPreventionCardFrom(hostActivity, "CardPackage", null);
                return;
            case 123:
                LogC.info(logTag, "add other entity card", false);
                AddCardOperationUtil.addOtherEntity(hostActivity);
                return;
            default:
                LogC.info(logTag, "dealData default", false);
                return;
        }
    }

    /**
     * Sends a heart-beat analytics record naming the host Activity class before opening the eID
     * add page. The click report follows the start.
     */
    public final void addEidCard(CardViewBeanEx cardViewBeanEx) {
        WalletHeartReportBean walletHeartReportBean = new WalletHeartReportBean();
        walletHeartReportBean.setReportValue11(this.activity.getClass().getName());
        walletHeartReportBean.setReportValue1(String.valueOf(12));
        walletHeartReportBean.setReportValue2(Constant.EID_REPORT_VALUE);
        walletHeartReportBean.setResultCode("0");
        walletHeartReportBean.setResultDesc("on ElectronicCardAddActivity support open eID");
        NfcHianalyticsUtil.reportHeartBeat(this.activity, walletHeartReportBean, "eID_add_electronicCard");
        Intent intentStartEID = new Intent(this.activity, EIDAddActivity.class);
        ActivityUtil.setIntentPackage(intentStartEID, this.activity.getPackageName());
        SafeStartActivityUtil.startActivity(this.activity, intentStartEID);
        CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "IDCardFragment", "Electronic ID card");
    }

    /**
     * Opens the detail page of the pass carried on the bean through JumpToActivityUtils.
     */
    public final void jumpToCardActivity(CardViewBeanEx cardViewBeanEx) {
        JumpToActivityUtils.jumpToOneCardDetail(this.activity, cardViewBeanEx.getPassInfo());
    }

    /**
     * Handles general card groups. An if-chain covers 101 to 106, 112, 124 and 126; then 110 goes
     * to the final else, and 108, 109 and 111 go through the inner switch.
     */
    public final void jumpToAddCards(CardViewBeanEx cardViewBeanEx, boolean isReportClick) {
        int cardGroup = cardViewBeanEx.getCardGroup();
        int activeCardNum = cardViewBeanEx.getActiveCardNum();
        LogC.info(logTag, "JumpToAddCardsActivity cardGroup = " + cardGroup, false);
        if (cardGroup == 102) {
            LogC.info(logTag, "add bankcard", false);
            addBankCard(activeCardNum);
        } else if (cardGroup == 112) {
            LogC.info(logTag, "add membership card", false);
            addMembershipCard();
        } else if (cardGroup == 105) {
            LogC.info(logTag, "add traffic card", false);
            addTrafficCard(activeCardNum);
        } else if (cardGroup == 103) {
            LogC.info(logTag, "add curve card", false);
            CurveBundleUtil.jumpAddCurveCard2(this.activity);
        } else if (cardGroup == 126) {
            LogC.info(logTag, "add coupon card", false);
            addCouponCard();
        } else if (cardGroup == 124) {
            LogC.info(logTag, "add gift card", false);
            addGiftCard();
        } else if (cardGroup == 106) {
            addRideCodeCard();
        } else if (cardGroup == 104) {
            LogC.info(logTag, "add privaTra  account", false);
            addPrivaTraCard();
        } else if (cardGroup == 101) {
            addDcepCard();
        } else if (cardGroup != 110) {
            switch (cardGroup) {
                case 108:
                    LogC.info(logTag, "add car keys", false);
                    addCarKeyCard(cardViewBeanEx, isReportClick);
                    return;
                case 109:
                    LogC.info(logTag, "add access card", false);
                    addAccessCard(cardViewBeanEx, isReportClick);
                    return;
                case 111:
                    LogC.info(logTag, "add bike keys", false);
                    addBikeKeyCard(cardViewBeanEx, isReportClick);
                    return;
                // Values not matched anywhere above, including ID and invoice groups, go to
                // addOtherCards.
                default:
                    addOtherCards(this.activity, cardGroup);
                    return;
            }
        } else {
            LogC.info(logTag, "add keys card", false);
            addKeyCard(cardViewBeanEx, isReportClick);
        }
    }

    /**
     * Needs the keys basic service to be on. When it is off, the enable-service dialog for
     * "basic_service_keys" is shown instead of the page.
     */
    public final void addAccessCard(CardViewBeanEx cardViewBeanEx, boolean isReportClick) {
        if (BasicServiceEnableControlUtil.getInstance().isKeysServiceEnabled()) {
            LogC.info(logTag, "jumpToAddAccessCard", false);
            SafeIntent accessCardAddIntent = new SafeIntent(new Intent());
            accessCardAddIntent.setClassName(this.activity, AccessCardAddTypeActivity.class.getName());
            accessCardAddIntent.putExtra("jumpFlag", "key_accesscard");
            // Search extras are added only when the call came from search and the bean has pass
            // info, so the card type read from that pass info is not dereferenced on a null pass.
            if (isReportClick && cardViewBeanEx.getPassInfo() != null) {
                String typeId = cardViewBeanEx.getPassInfo().getCardPassType();
                accessCardAddIntent.putExtra("fromSearch", true);
                accessCardAddIntent.putExtra("searchCardTypeId", typeId);
            }
            SafeStartActivityUtil.startActivity(this.activity, accessCardAddIntent);
            CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "CardFragment", "Access cards");
            return;
        }
        BasicServiceEnableControlUtil.getInstance().showEnableServiceDialog(this.activity, "basic_service_keys");
    }

    /**
     * Opens the same AccessCardAddTypeActivity as addAccessCard, but with the popup flag in place
     * of the jump flag. It is gated by the same keys-service check.
     */
    public final void addKeyCard(CardViewBeanEx cardViewBeanEx, boolean isReportClick) {
        if (BasicServiceEnableControlUtil.getInstance().isKeysServiceEnabled()) {
            LogC.info(logTag, "jumpToAddKey", false);
            SafeIntent popupIntent = new SafeIntent(new Intent());
            popupIntent.putExtra("popupCardDoorFlag", true);
            if (isReportClick && cardViewBeanEx.getPassInfo() != null) {
                String typeId = cardViewBeanEx.getPassInfo().getCardPassType();
                popupIntent.putExtra("fromSearch", true);
                popupIntent.putExtra("searchCardTypeId", typeId);
            }
            popupIntent.setClassName(this.activity, AccessCardAddTypeActivity.class.getName());
            SafeStartActivityUtil.startActivity(this.activity, popupIntent);
            CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "CardFragment", "Keys");
            return;
        }
        BasicServiceEnableControlUtil.getInstance().showEnableServiceDialog(this.activity, "basic_service_keys");
    }

    /**
     * With at least one active card the list page opens, otherwise the add listener runs. For
     * example, 3 active cards opens the list, while 0 starts adding.
     */
    public final void addBankCard(int activeCardNum) {
        LogC.info(logTag, "jumpToAddBankCard", false);
        if (activeCardNum > 0) {
            JumpToActivityUtils.jumpToBankCardList(this.activity);
        } else {
            new BankCardAddListener(this.activity).onClick(null);
        }
        CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "CardFragment", "Bank cards");
    }

    /**
     * For domestic service, phone devices pass 1 to jumpToAddCard and other devices pass 2.
     * Overseas service uses the overseas loyalty listener. The click is reported in both cases.
     */
    public final void addMembershipCard() {
        if (AccountComonUtil.isDomesticService(this.activity)) {
            if (PhoneDeviceUtil.isPhone()) {
                MembershipCardAddJumpUtil.jumpToAddCard(this.activity, 1);
            } else {
                MembershipCardAddJumpUtil.jumpToAddCard(this.activity, 2);
            }
        } else {
            new OverSeaLoyaltyCardAddListener(this.activity).onClick(null);
        }
        CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "CardFragment", "Membership cards");
    }

    /**
     * Like addMembershipCard, but the domestic path opens VipMoreActivity directly with the
     * "membership_card_add" type instead of going through MembershipCardAddJumpUtil.
     */
    public void addVipMembershipCard() {
        if (AccountComonUtil.isDomesticService(this.activity)) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(this.activity, VipMoreActivity.class);
            intent.putExtra("cardType", "membership_card_add");
            SafeStartActivityUtil.startActivity(this.activity, intent);
        } else {
            new OverSeaLoyaltyCardAddListener(this.activity).onClick(null);
        }
        CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "CardFragment", "Membership cards");
    }

    /**
     * Drives a CardAddListener built with 2 directly through onClick with a null view, then
     * reports the click.
     */
    public final void addTrafficCard(int activeCardNum) {
        LogC.info(logTag, "jumpToAddTrafficCard", false);
        new CardAddListener(this.activity, 2).onClick(null);
        CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "CardFragment", "Transportation cards");
    }

    public final void addRideCodeCard() {
        LogC.info(logTag, "jumpToAddTrafficRideCode", false);
        new RideCodeCardAddListener(this.activity).onClick(null);
        CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "CardFragment", "Ride code");
    }

    public void addGiftCard() {
        new OverSeaGiftCardAddListener(this.activity).onClick(null);
        CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "CardFragment", "Gift card");
    }

    /**
     * Domestic users who are not logged in are sent to login instead of the coupon listener. The
     * click report at the end is sent either way, and the overseas path also sends an overseas add
     * report.
     */
    public void addCouponCard() {
        if (AccountComonUtil.isDomesticService(this.activity)) {
            if (AccountManager.getInstance().isLogin(this.activity)) {
                new CouponsCardAddListener(this.activity).onClick(null);
            } else {
                LoginAccountUtil.login(this.activity, "HandlePopupClick");
            }
        } else {
            new OverSeaCouponCardAddListener(this.activity).onClick(null);
            CardPackageReportUtils.reportOverseaAddCard(this.activity, "Coupon");
        }
        CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "TicketsFragment", "Coupon");
    }

    /**
     * Launches the exit-entry permit add page through its own static launcher with false as the
     * flag, then reports the click.
     */
    public final void addExitEntryPermitCard() {
        HKAndMacaoPassAddActivity.launchAddActivity(this.activity, false);
        CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "IDCardFragment", "Exit-Entry Permit");
    }

    /**
     * Opens the DCEP main page through DcepBaseUtil's default jump rather than an add page.
     */
    public void addDcepCard() {
        LogC.info(logTag, "jumpDcepMainActivity", false);
        DcepBaseUtil.jumpDcepMainActivityDefault(this.activity);
        CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "CardFragment", "DCEP");
    }

    /**
     * Hands the add flow to BlueAccountUtil, then reports the click.
     */
    public void addPrivaTraCard() {
        BlueAccountUtil.addBlueAccountCard(this.activity);
        CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "CardFragment", "Blue code");
    }

    /**
     * Needs both the keys service and domestic service. If either check fails, the method does
     * nothing at all: no dialog, no page and no report.
     */
    public final void addBikeKeyCard(CardViewBeanEx cardViewBeanEx, boolean isReportClick) {
        if (BasicServiceEnableControlUtil.getInstance().isKeysServiceEnabled() && AccountComonUtil.isDomesticService(this.activity)) {
            LogC.info(logTag, "jumpToAddBikeKey", false);
            SafeIntent addCardIntent = new SafeIntent(new Intent());
            // The list page receives its title string from this host's resources together with the
            // "key_bike" pass group.
            addCardIntent.putExtra("passGroupTitle", this.activity.getString(com.huawei.wallet.walletmain.R.string.bike_card_package_entry_title));
            addCardIntent.putExtra("passGroup", "key_bike");
            addCardIntent.setClassName(this.activity, OpenAccessCardListActivity.class.getName());
            if (isReportClick && cardViewBeanEx.getPassInfo() != null) {
                String typeId = cardViewBeanEx.getPassInfo().getCardPassType();
                addCardIntent.putExtra("fromSearch", true);
                addCardIntent.putExtra("searchCardTypeId", typeId);
            }
            SafeStartActivityUtil.startActivity(this.activity, addCardIntent);
            CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "CardFragment", "Bike Keys");
        }
    }

    /**
     * Same gate as addBikeKeyCard. It opens AccessCardAddTypeActivity with both the popup flag and
     * the "key_car_byd_open" jump flag.
     */
    public final void addCarKeyCard(CardViewBeanEx cardViewBeanEx, boolean isReportClick) {
        if (BasicServiceEnableControlUtil.getInstance().isKeysServiceEnabled() && AccountComonUtil.isDomesticService(this.activity)) {
            LogC.info(logTag, "jumpToAddCarKey", false);
            SafeIntent addCardIntent = new SafeIntent(new Intent());
            addCardIntent.putExtra("popupCardDoorFlag", true);
            addCardIntent.putExtra("jumpFlag", "key_car_byd_open");
            if (isReportClick && cardViewBeanEx.getPassInfo() != null) {
                String typeId = cardViewBeanEx.getPassInfo().getCardPassType();
                addCardIntent.putExtra("fromSearch", true);
                addCardIntent.putExtra("searchCardTypeId", typeId);
            }
            addCardIntent.setClassName(this.activity, AccessCardAddTypeActivity.class.getName());
            SafeStartActivityUtil.startActivity(this.activity, addCardIntent);
            CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "CardFragment", "Car Keys");
        }
    }

    /**
     * "license_other" opens its page at once, "license_idcard" waits for a bundle load, and any
     * other string is only logged.
     */
    public final void jumpAddLicenseActivity(String passGroup) {
        LogC.debug(logTag, "jumpAddActivity passGroup = " + passGroup, false);
        Intent addCardIntent = new Intent();
        if ("license_other".equals(passGroup)) {
            addCardIntent.setClass(this.activity, OtherLicenseAddActivity.class);
            addCardIntent.putExtra("flag", 7);
            SafeStartActivityUtil.startActivity(this.activity, addCardIntent);
            CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "IDCardFragment", "Other documents");
        } else if ("license_idcard".equals(passGroup)) {
            // The intent is built before the load and captured by the callback, which fills in the
            // target class only after the bundle is ready.
            BundleDFManager.getInstance().loadBundle(this.activity, "DFBusiness", result -> onIdCardResult(addCardIntent, result));
        } else {
            LogC.info(logTag, "jumpAddActivity onclick wrong", false);
        }
    }

    /**
     * Only group 113 acts here; every other value is logged and ignored.
     */
    public final void jumpToAddInvoices(int cardGroup) {
        LogC.info(logTag, "JumpToAddInvoicesActivity cardGroup = " + cardGroup, false);
        if (cardGroup == 113) {
            // The bundle is loaded with the background variant, which takes no Activity, and the
            // result goes to onInvoiceResult.
            BundleDFManager.getInstance().loadBundleInBackground("DFBusiness", result -> onInvoiceResult(result));
        }
    }

    /**
     * The target is set by class-name string because the ID card add page lives in the loaded
     * bundle and is not referenced as a class in this file.
     */
    public final void onIdCardResult(Intent addCardIntent, Object result) {
        if (!(result instanceof Integer) || !result.equals(0)) {
            BundleDFManager.getInstance().reportLoadFailure(logTag, "jumpAddActivity IDCARD_PASS_GROUP");
            return;
        }
        addCardIntent.setClassName(this.activity, "com.huawei.wallet.df.idcard.pass.ui.IDCardAddActivity");
        addCardIntent.putExtra("flag", 7);
        SafeStartActivityUtil.startActivity(this.activity, addCardIntent);
        CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "IDCardFragment", "ID Cards");
    }

    /**
     * Uses the same Integer 0 success check. Only after that does it open the receipt scan page,
     * also named by string.
     */
    public final void onInvoiceResult(Object result) {
        if (!(result instanceof Integer) || !result.equals(0)) {
            BundleDFManager.getInstance().reportLoadFailure(logTag, "jumpToAddInvoicesActivity");
            return;
        }
        Intent intentReceipt = new SafeIntent(new Intent());
        intentReceipt.setClassName(this.activity, "com.huawei.wallet.df.pass.receipt.receiptscan.ScanQrcodeActivity");
        SafeStartActivityUtil.startActivity(this.activity, intentReceipt);
        CardPackageReportUtils.reportAddCardClick(this.activity, "action_card_package_banner_add_card_click", "TicketsFragment", "Invoices");
    }

    /**
     * The current time in milliseconds is used as the issue request id, so two calls in the same
     * millisecond would get the same id.
     */
    public void startBusCardProvision(String type, Activity hostActivity, String activityCode) {
        long trafficcardIssueRequestId = System.currentTimeMillis();
        Intent busCardIntent = new Intent(hostActivity, BindBusCardSwitchActivity.class);
        busCardIntent.setAction(provisionAction);
        busCardIntent.putExtra("issuerId", type);
        busCardIntent.putExtra("is_need_init", true);
        busCardIntent.putExtra("traffic_card_issue_request_id", trafficcardIssueRequestId);
        // The entrance value and the start-from-wallet flag go with the issuer type, the activity
        // code and the H5 channel class name for the provisioning page to read.
        busCardIntent.putExtra("key_enterance", 11);
        busCardIntent.putExtra("start_from_wallet", true);
        busCardIntent.putExtra("activityCode", activityCode);
        busCardIntent.putExtra("h5Channel", BindBusCardAddActivity.class.getCanonicalName());
        SafeStartActivityUtil.startActivity(hostActivity, busCardIntent);
        CardPackageReportUtils.reportAddCardClick(hostActivity, "action_card_package_banner_add_card_click", "CardFragment", "Transportation cards");
    }
}
