/*
 * Routes taps on the add-card page and on card-list items to the flow that adds or opens each kind
 * of card. onAddCardClick maps an add button's view id to one of the add methods, after a 1000 ms
 * double-click guard. addItemCardClick and itemCardClick map a card's type through
 * CARD_TYPE_TO_INDEX to an index and then branch to transport, keys, eID or bank card handling.
 * Many flows check, in order, feature support, network and login, or a basic-service switch,
 * before they start an activity or call a listener with a null view, and many then send a report.
 * jumpToTrafficManagePage turns traffic card data into Gson JSON extras for the transport card
 * detail page. All members are static, and the shared maps are filled once when the class loads.
 */
package com.huawei.wallet.usercenter.main.cardpackage.addcard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.accesscard.logic.task.opencard.AccessCardHandle;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailUtil;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.bankcard.cardpackage.ui.BankCardDeleteActivity;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.eidcard.click.EidCardAddListener;
import com.huawei.wallet.eidcard.model.SupportCardBean;
import com.huawei.wallet.eidcard.ui.EIDAddActivity;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionCardAddedCallBack;
import com.huawei.wallet.epidemicprevention.manager.click.EpidemicPreventionCardAddListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.medicarecard.util.MedicareCommonUtil;
import com.huawei.wallet.other.ui.OtherEntityCardActivity;
import com.huawei.wallet.pass.giftcard.clicklisener.OverSeaGiftCardAddListener;
import com.huawei.wallet.pass.membership.common.clicklisener.OverSeaCouponCardAddListener;
import com.huawei.wallet.pass.membership.common.clicklisener.OverSeaLoyaltyCardAddListener;
import com.huawei.wallet.pass.ticket.coupon.clicklistener.CouponsCardAddListener;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.ui.qrcode.scankit.Util;
import com.huawei.wallet.usercenter.cards.ridecode.click.RideCodeCardAddListener;
import com.huawei.wallet.usercenter.main.card.HandlePopupClick;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.activity.TransCardDetailActivity;
import com.huawei.wallet.usercenter.main.cardpackage.ui.EidCardManagerActivity;
import com.huawei.wallet.usercenter.main.cardpackage.utils.JumpToActivityUtils;
import com.huawei.wallet.usercenter.main.cardpackage.utils.SupportConditionManage;
import com.huawei.wallet.usercenter.walletcard.accesscard.OpenAccessCardListActivity;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.CardStatusButtonClick;
import com.huawei.wallet.usercenter.walletcard.accesscard.listener.ToCardManagerItemClick;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BankCardAddListener;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BlueAccountUtil;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardAddListener;
import com.huawei.wallet.usercenter.walletcard.cardholderview.curve.CurveBundleUtil;
import com.huawei.wallet.usercenter.walletcard.rechargecard.OpenRechargeCardListActivity;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WearableDeviceUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static members and keeps no per-instance state, so every method takes the Activity it
 * should act on as a parameter.
 */
public class AddCardOperationUtil {
    /**
     * View ids of the add buttons, built by an instance initializer in an anonymous ArrayList
     * subclass. It holds the same fifteen ids that onAddCardClick dispatches on, so a new button
     * needs an entry here and a branch there. The list is public and mutable.
     */
    public static final ArrayList<Integer> ADD_BUTTON_IDS = new ArrayList<Integer>() {
        {
            add(R.id.add_bankcard);
            add(R.id.add_blue_code);
            add(R.id.add_curve_card);
            add(R.id.add_trafficcard);
            add(R.id.add_ridecode);
            add(R.id.add_key);
            add(R.id.add_license);
            add(R.id.add_membershipcard);
            add(R.id.add_onecard);
            add(R.id.add_gift_card);
            add(R.id.add_coupon);
            add(R.id.add_Other_entity);
            add(R.id.add_recharge_card);
            add(R.id.add_medicare_card);
            add(R.id.add_ep_card);
        }
    };

    /**
     * Maps an add button id to the divider view above it. add_key and add_license share
     * key_top_divide. add_onecard, add_Other_entity, add_recharge_card and add_medicare_card have
     * no entry, so a get for them returns null.
     */
    public static final HashMap<Integer, Integer> ADD_ID_TO_DIVIDER_ID = new HashMap<Integer, Integer>() {
        {
            put(R.id.add_bankcard, R.id.bankcard_top_divide);
            put(R.id.add_blue_code, R.id.privatra_top_divide);
            put(R.id.add_curve_card, R.id.curve_top_divide);
            put(R.id.add_trafficcard, R.id.traffic_top_divide);
            put(R.id.add_key, R.id.key_top_divide);
            put(R.id.add_license, R.id.key_top_divide);
            put(R.id.add_membershipcard, R.id.membership_top_divide);
            put(R.id.add_gift_card, R.id.gift_top_divide);
            put(R.id.add_coupon, R.id.coupon_top_divide);
            put(R.id.add_ridecode, R.id.ridecode_top_divide);
            put(R.id.add_ep_card, R.id.ep_card_top_divide);
        }
    };

    /**
     * Maps a card type to one of the INDEX_ constants below. Types 1 to 4 go to the bank card
     * index 0, 11 to transport 1, 13, 14 and 17 to keys 2, and 12 to eID 3. For example, type 14
     * gives 2 and takes the INDEX_KEYS branch. Types with no entry are ignored by both item click
     * handlers.
     */
    public static final HashMap<Integer, Integer> CARD_TYPE_TO_INDEX = new HashMap<Integer, Integer>() {
        {
            put(1, 0);
            put(2, 0);
            put(3, 0);
            put(4, 0);
            put(11, 1);
            put(13, 2);
            put(14, 2);
            put(17, 2);
            put(12, 3);
        }
    };

    public static final String TAG = "AddCardUtil";

    /**
     * The switch cases in addItemCardClick and itemCardClick compare against these four values, so
     * they must match the values stored in CARD_TYPE_TO_INDEX.
     */
    public static final int INDEX_BANK_CARD = 0;

    public static final int INDEX_TRANSPORT_CARD = 1;

    public static final int INDEX_KEYS = 2;

    public static final int INDEX_EID_CARD = 3;

    /**
     * Card info status that, together with a current device, makes shouldSendPushDel return false.
     */
    public static final String STATUS_DEFAULT = "0";

    /**
     * Written as the device id of traffic items whose type is 1 before their device is passed to
     * the detail page.
     */
    public static final String DEVICE_ID_CLOUD = "CLOUD";

    /**
     * Entry point for the add buttons. It dispatches on the tapped view id, and an id not handled
     * here is only logged.
     */
    public static void onAddCardClick(final Activity activity, int id) {
        // A repeat tap on the same id inside the 1000 ms window returns early, so a quick second
        // tap does not start a second add flow or open a page twice.
        if (WalletDoubleClickUtil.isDoubleClick(id, 1000L)) {
            LogC.infoWithFlag(TAG, "double click", false);
            return;
        }
        if (id == R.id.add_bankcard) {
            addBankCard(activity);
        } else if (id == R.id.add_blue_code) {
            addPrivaTra(activity);
        } else if (id == R.id.add_curve_card) {
            addCurveCard(activity);
        } else if (id == R.id.add_trafficcard) {
            addTrafficCard(activity);
        } else if (id == R.id.add_key) {
            addKeysCard(activity);
        } else if (id == R.id.add_license) {
            addLicenseCard(activity);
        } else if (id == R.id.add_membershipcard) {
            addMembershipCard(activity);
        } else if (id == R.id.add_onecard) {
            addCampusCard(activity);
        } else if (id == R.id.add_gift_card) {
            addGiftCard(activity);
        } else if (id == R.id.add_coupon) {
            addCoupon(activity);
        } else if (id == R.id.add_ridecode) {
            addRideCodeCard(activity);
        } else if (id == R.id.add_Other_entity) {
            addOtherEntity(activity);
        } else if (id == R.id.add_recharge_card) {
            // This branch is the only one handled inline. Tourist-China accounts get the recharge
            // list preset with a title, the "RechargeCard_Car" group and an auto-entrance flag,
            // and others get the plain list page.
            if (AccountComonUtil.isTouristChina(activity)) {
                Intent intent = new Intent(activity, OpenRechargeCardListActivity.class);
                intent.putExtra("passGroupTitle", activity.getString(R.string.adding_your_phone_charge_your_car));
                intent.putExtra("passGroup", "RechargeCard_Car");
                intent.putExtra("auto_entrance_flag", true);
                SafeStartActivityUtil.startActivityPlain(activity, intent);
            } else {
                SafeStartActivityUtil.startActivityPlain(activity, new Intent(activity, OpenRechargeCardListActivity.class));
            }
        } else if (id == R.id.add_ep_card) {
            // Passes "AddCardActivity" as the source, with no callback.
            addEpidemicPreventionCardFrom(activity, "AddCardActivity", null);
        } else if (id == R.id.add_medicare_card) {
            addMedicareCard(activity, "AddCardActivity");
        } else {
            LogC.info(TAG, "add card invalid");
        }
    }

    /**
     * Both wrappers call doAddEpidemicPreventionCard with isShowH5 set to true. This one passes an
     * empty source and the other passes the caller's source.
     */
    public static void addEpidemicPreventionCard(Activity activity, EpidemicPreventionCardAddedCallBack callBack) {
        doAddEpidemicPreventionCard(activity, "", callBack, true);
    }

    public static void addEpidemicPreventionCardFrom(Activity activity, String from, EpidemicPreventionCardAddedCallBack callBack) {
        doAddEpidemicPreventionCard(activity, from, callBack, true);
    }

    /**
     * 点击新增按钮弹框-新增健康码
     *
     * @param activity Activity
     * @param from     从哪里startFrom
     * @param callBack EpidemicPreventionCardAddedCallBack
     * @param isShowH5 是否跳转快应用
     */
    public static void doAddEpidemicPreventionCard(Activity activity, String from, EpidemicPreventionCardAddedCallBack callBack, boolean isShowH5) {
        // The gates run in a fixed order: feature support, then network, then login. Each failed
        // gate shows its own dialog or toast and stops, so nothing is added.
        if (!ProductConfigUtil.isFeatureSupported()) {
            new CommonDialogManager().showOnlyOwnerDialog(activity, null);
            LogC.infoWithFlag(TAG, "!ProductConfigUtil.isOwner()", false);
            return;
        }

        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastManager.showToast(activity, R.string.no_network);
            LogC.infoWithFlag(TAG, "addNewEpidemicPreventionCard no netWork", false);
            return;
        }

        if (AccountManager.getInstance().isAccountLogin(activity)) {
            EpidemicPreventionCardAddListener addListener = new EpidemicPreventionCardAddListener(activity);
            addListener.setJumpToFastApp(isShowH5);
            // setCallBack is only called for a non-null callback.
            if (callBack != null) {
                addListener.setCallBack(callBack);
            }
            addListener.addEpCard(from, null);
        } else {
            // When no account is logged in, this call only starts tourist login with the
            // "HandlePopupClick" tag, and the card is not added here.
            LoginAccountUtil.touristLogin(activity, "HandlePopupClick");
        }
    }

    /**
     * Applies the same three gates as doAddEpidemicPreventionCard, then hands the add to
     * MedicareCommonUtil with the caller's source tag.
     */
    public static void addMedicareCard(Activity activity, String from) {
        if (!ProductConfigUtil.isFeatureSupported()) {
            new CommonDialogManager().showOnlyOwnerDialog(activity, null);
            LogC.infoWithFlag(TAG, "addMedicareCard not ProductConfigUtil.isOwner()", false);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastManager.showToast(activity, R.string.no_network);
            LogC.infoWithFlag(TAG, "addMedicareCard no netWork", false);
            return;
        }

        if (AccountManager.getInstance().isAccountLogin(activity)) {
            MedicareCommonUtil.addMedicareCard(activity, from);
        } else {
            LoginAccountUtil.touristLogin(activity, "addMedicareCard");
        }
    }

    /**
     * No gates run here, and the listener is invoked directly with a null view.
     */
    public static void addRideCodeCard(Activity activity) {
        LogC.infoWithFlag(TAG, "onMenuItemClick ride_code", false);
        new RideCodeCardAddListener(activity).onClick(null);
    }

    /**
     * The banner report is sent before the login check, so it fires even when the user is sent to
     * login. addOneCard then runs its own feature-support check.
     */
    public static void addCampusCard(final Activity activity) {
        LogC.infoWithFlag(TAG, "addNewCardItemClick campusCard", false);
        CardPackageReportUtils.reportBannerClick(activity, "One card");
        if (AccountManager.getInstance().isAccountLogin(activity)) {
            addOneCard(activity);
        } else {
            LoginAccountUtil.touristLogin(activity, "HandlePopupClick");
        }
    }

    /**
     * When the keys service is switched off, a close dialog for "basic_service_keys" is shown and
     * no card flow starts.
     */
    public static void addKeysCard(final Activity activity) {
        if (BasicServiceEnableControlUtil.getInstance().isKeysEnabled()) {
            LogC.infoWithFlag(TAG, "onMenuItemClick card_transportation", false);
            new HandlePopupClick().addKeyCard(activity);
            CardPackageReportUtils.reportBannerClick(activity, "keys");
        } else {
            BasicServiceEnableControlUtil.getInstance().showCloseDialog(activity, "basic_service_keys");
        }
    }

    /**
     * Gated first by the eID service switch and then by login. The "ID Cards" report is sent
     * whether or not the user is logged in, but not when the service is off.
     */
    public static void addLicenseCard(final Activity activity) {
        if (BasicServiceEnableControlUtil.getInstance().isEidEnabled()) {
            LogC.infoWithFlag(TAG, "onMenuItemClick card_transportation", false);
            if (AccountManager.getInstance().isAccountLogin(activity)) {
                EidCardAddListener eidCardAddListener = new EidCardAddListener(activity);
                SupportCardBean.Builder supportCardBean = new SupportCardBean.Builder();
                // Each support flag on the builder is filled from one SupportConditionManage
                // query. The built bean, plus a null pass bean, is set on the listener before
                // onClick runs with a null view.
                supportCardBean.withSupportNfc(SupportConditionManage.getInstance().isNfcSupported())
                        .withSupportFace(SupportConditionManage.getInstance().isEidCardShown(activity))
                        .withSupportQrcode(SupportConditionManage.getInstance().isPassportSupported(activity))
                        .withSupportIdCard(SupportConditionManage.getInstance().isDriverSupported(activity))
                        .withSupportPassport(SupportConditionManage.getInstance().isDrivingCardSupported(activity))
                        .withSupportBank(SupportConditionManage.getInstance().isHkAndMacaoCardSupported(activity))
                        .withSupportTransit(SupportConditionManage.getInstance().isOtherCardSupported(activity))
                        .withSupportBus(SupportConditionManage.getInstance().isIdCardSupported(activity));
                eidCardAddListener.setSupportCard(supportCardBean.build());
                eidCardAddListener.setEidPassBean(null);
                eidCardAddListener.onClick(null);
            } else {
                LoginAccountUtil.touristLogin(activity, "HandlePopupClick");
            }
            CardPackageReportUtils.reportBannerClick(activity, "ID Cards");
        } else {
            BasicServiceEnableControlUtil.getInstance().showCloseDialog(activity, "basic_service_eid");
        }
    }

    /**
     * Tourist-China accounts go through HandlePopupClick, and other accounts through the overseas
     * loyalty listener. The report is sent on both paths.
     */
    public static void addMembershipCard(final Activity activity) {
        if (AccountComonUtil.isTouristChina(activity)) {
            new HandlePopupClick().addMembershipCard(activity);
        } else {
            new OverSeaLoyaltyCardAddListener(activity).onClick(null);
        }
        CardPackageReportUtils.reportBannerClick(activity, "Membership cards");
    }

    public static void addGiftCard(final Activity activity) {
        new OverSeaGiftCardAddListener(activity).onClick(null);
        CardPackageReportUtils.reportBannerClick(activity, "Gift card");
    }

    /**
     * The China path needs a logged-in account and sends no report. The overseas path starts the
     * listener without a login check and reports "Coupon".
     */
    public static void addCoupon(final Activity activity) {
        if (AccountComonUtil.isTouristChina(activity)) {
            if (AccountManager.getInstance().isAccountLogin(activity)) {
                new CouponsCardAddListener(activity).onClick(null);
            } else {
                LoginAccountUtil.touristLogin(activity, "HandlePopupClick");
            }
        } else {
            new OverSeaCouponCardAddListener(activity).onClick(null);
            CardPackageReportUtils.reportBannerClick(activity, "Coupon");
        }
    }

    /**
     * Delegates to CurveBundleUtil with no gate and no report.
     */
    public static void addCurveCard(final Activity activity) {
        LogC.infoWithFlag(TAG, "onMenuItemClick card_transportation", false);
        CurveBundleUtil.jumpAddCurveCard2(activity);
    }

    /**
     * Checks feature support, then network through the scan Util on the application context. A
     * long Toast is shown if the network is down.
     */
    public static void addBankCard(final Activity activity) {
        if (!ProductConfigUtil.isFeatureSupported()) {
            new CommonDialogManager().showOnlyOwnerDialog(activity, null);
            LogC.infoWithFlag(TAG, "!ProductConfigUtil.isOwner()", false);
            return;
        }
        if (!Util.isNetworkConnected(activity.getApplicationContext())) {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        // The bank card listener runs on the thread pool under type 10010 rather than on the
        // caller's thread. The report below is therefore sent right after scheduling, without
        // waiting for the listener.
        ThreadPoolFactory.executeByType(
                10010, TAG, "addBankCard", new WalletRunnable() {
                    @Override
                    public void run() {
                        new BankCardAddListener(activity).onClick(null);
                    }
                });
        CardPackageReportUtils.reportBannerClick(activity, "Bank cards");
    }

    /**
     * Starts the add through BlueAccountUtil and reports "Blue Code", with no gate in this method.
     */
    public static void addPrivaTra(final Activity activity) {
        LogC.infoWithFlag(TAG, "onMenuItemClick card_transportation", false);
        BlueAccountUtil.addBlueAccountCard(activity);
        CardPackageReportUtils.reportBannerClick(activity, "Blue Code");
    }

    /**
     * When the transport service is enabled, starts the add listener with the value 2 and reports
     * "Transportation cards". Otherwise the transport close dialog is shown.
     */
    public static void addTrafficCard(final Activity activity) {
        if (BasicServiceEnableControlUtil.getInstance().isTransportEnabled()) {
            LogC.infoWithFlag(TAG, "onMenuItemClick card_transportation", false);
            new CardAddListener(activity, 2).onClick(null);
            CardPackageReportUtils.reportBannerClick(activity, "Transportation cards");
        } else {
            BasicServiceEnableControlUtil.getInstance().showCloseDialog(activity, "basic_service_transportcard");
        }
    }

    /**
     * Used by itemCardClick for transport types. It opens the traffic manage page and reports the
     * bean's type and issuer under "item", and only when the transport service is enabled.
     */
    public static void addTransportCard(final Activity activity, final CardViewBean bean) {
        if (BasicServiceEnableControlUtil.getInstance().isTransportEnabled()) {
            jumpToTrafficManagePage(activity, bean);
            CardPackageReportUtils.reportAddNewsCardItemClick(activity, "item",
                    String.valueOf(bean.getCardType()), bean.getIssuerId());
        } else {
            BasicServiceEnableControlUtil.getInstance().showCloseDialog(activity, "basic_service_transportcard");
        }
    }

    /**
     * A null bean returns with no report. If the bean's org data is not a CardBean, activation is
     * skipped but the "add" report is still sent.
     */
    public static void addAccessCard(final Activity activity, final CardViewBean bean, boolean isImproved) {
        if (bean == null) {
            return;
        }
        Object o = bean.getOrgData();
        if (o instanceof CardBean) {
            CardBean cardBean = (CardBean) o;
            boolean acPassCard = AccessCardAllDetailUtil.isAcPassCard(cardBean);
            if (acPassCard) {
                // For pass-based access cards, the CardBean's own org data is read as IPassData to
                // get its pass type group.
                IPassData passData = (IPassData) cardBean.getOrgData();
                String passTypeId = passData.getPassTypeGroup();
                if (OverseaWhiteCardUtils.isSupportedCardType(passTypeId)) {
                    // When there is no stored pass info, null is passed to isAmberCardUnlinkedDb.
                    PassDBInfo passDbInfo = passData.getPassDBInfo() == null
                            ? null : passData.getPassDBInfo().getMainInfo();
                    // A supported pass whose stored pass is not an unlinked amber card goes to
                    // the card-status handler instead of activation. That path returns early and
                    // sends no "add" report.
                    if (!HotelCardUtils.isAmberCardUnlinkedDb(passDbInfo)) {
                        CardStatusButtonClick cardClickListener = new CardStatusButtonClick(activity);
                        // CardStatusButtonClick gets the card bean through the tag of a View built
                        // only for this call.
                        View fakeView = new View(activity);
                        fakeView.setTag(cardBean);
                        cardClickListener.onClick(fakeView);
                        return;
                    }
                }
            }
            // Reached for non-pass access cards, for pass types not supported by
            // OverseaWhiteCardUtils, and for unlinked amber cards.
            AccessCardHandle.getInstance().activateCard(activity, cardBean);
        }
        CardPackageReportUtils.reportAddNewsCardItemClick(activity, "add",
                String.valueOf(bean.getCardType()), bean.getIssuerId());
    }

    /**
     * Requests permissions first. A failure is only logged, and the card flow continues only from
     * the success callback.
     */
    public static void addAccessCardWithPermission(final Activity activity, final CardViewBean bean, final boolean isImproved) {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag(TAG, "addButtonClickAccessCard PermissionsManager fail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                LogC.infoWithFlag(TAG, "addButtonClickAccessCard PermissionsManager success", false);
                // The NFC settings page is opened only when both NfcUtil and the NFC open API
                // report NFC as off. It is started for a result with request code 1006, and the
                // card is not added in this call.
                if (!NfcUtil.isNfcOpened(activity) && !Router.getNFCOpenApi(activity).isNfcEnabled(activity)) {
                    Router.getNFCOpenApi(activity).openCardPageForResult(activity, 34, 1006);
                } else {
                    addAccessCard(activity, bean, isImproved);
                }
            }
        }, null);
    }

    /**
     * Opens the add-card page, recording the calling screen as the jump source.
     */
    public static void openAddCardPage(Activity activity) {
        // A null activity is logged and ignored, because the intent and the jump source both need
        // it.
        if (activity == null) {
            LogC.info(TAG, "openAddCardPage activity is null");
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent(activity, AddCardActivity.class));
        // Takes the CardBi info from the new intent and sets its jump source to the caller's
        // simple class name. For example, a call from an activity class named Foo records "Foo"
        // under "key_bi_info".
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(intent);
        intent.putExtra("key_bi_info", cardBiInfo.setJumpScr(activity.getClass().getSimpleName()));
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Guards against a null activity and unsupported features only. Login is not checked here,
     * since addCampusCard checks it before calling this method.
     */
    public static void addOneCard(final Activity activity) {
        if (activity == null) {
            LogC.info(TAG, "OneCard jumpToAddCardActivity is null");
            return;
        }
        if (!ProductConfigUtil.isFeatureSupported()) {
            new CommonDialogManager().showOnlyOwnerDialog(activity, null);
            LogC.infoWithFlag(TAG, "addOneCard isOwner false", false);
            return;
        }
        // Opens the access card list preset to the "onecard_campuscard" group, with the campus
        // card title.
        SafeIntent safeIntent = new SafeIntent(new Intent(activity, OpenAccessCardListActivity.class));
        safeIntent.putExtra("passGroupTitle", activity.getString(R.string.wallet_jump_to_open_campuscard_title));
        safeIntent.putExtra("passGroup", "onecard_campuscard");
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
    }

    /**
     * Checks feature support, then network through the pay Util, then login. The "otherEntity"
     * report is sent on both login outcomes, but not after either early return.
     */
    public static void addOtherEntity(final Activity activity) {
        LogC.infoWithFlag(TAG, "addOtherEntity", false);
        if (!ProductConfigUtil.isFeatureSupported()) {
            new CommonDialogManager().showOnlyOwnerDialog(activity, null);
            LogC.infoWithFlag(TAG, "!ProductConfigUtil.isOwner()", false);
            return;
        }
        if (!com.huawei.pay.util.Util.isNetworkAvailable(activity)) {
            ToastManager.showToast(activity, R.string.no_network);
            LogC.infoWithFlag(TAG, "addOtherEntity no netWork", false);
            return;
        }

        if (AccountManager.getInstance().isAccountLogin(activity)) {
            SafeIntent intent = new SafeIntent(new Intent(activity, OtherEntityCardActivity.class));
            // The other-entity page is opened with the int extra "flag" set to 7.
            intent.putExtra("flag", 7);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        } else {
            LoginAccountUtil.touristLogin(activity, "HandlePopupClick");
        }
        CardPackageReportUtils.reportBannerClick(activity, "otherEntity");
    }

    /**
     * Opens the eID add page without checking the eID service switch, because addItemCardClick
     * checks it before calling. The report uses the literal 3 and an empty issuer id instead of
     * values from a bean.
     */
    public static void addEidCard(final Activity activity) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(activity, EIDAddActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
        CardPackageReportUtils.reportAddNewsCardItemClick(activity, "add",
                String.valueOf(3), "");
    }

    /**
     * Has no transport service check of its own, because addItemCardClick checks it. The click is
     * reported as "add", unlike addTransportCard which reports "item".
     */
    public static void addTransportCardItem(final Activity activity, final CardViewBean bean) {
        jumpToTrafficManagePage(activity, bean);
        CardPackageReportUtils.reportAddNewsCardItemClick(activity, "add",
                String.valueOf(bean.getCardType()), bean.getIssuerId());
    }

    /**
     * Handles the add action on a card-list item. There is no INDEX_BANK_CARD case here, so bank
     * types fall to the default branch and are logged. For example, type 2 maps to 0 and logs
     * "invalid index".
     */
    public static void addItemCardClick(final Activity activity, CardViewBeanEx cardViewBeanEx, boolean isImproved) {
        CardViewBean bean = cardViewBeanEx.getViewBean();
        int cardOrder = cardViewBeanEx.getOrder();
        // order 16 is the one card (campus card) item
        if (cardOrder == 16) {
            OneCardClickListenerUtil.toActiveOneCard(activity, bean);
            return;
        }
        int cardType = bean.getCardType();
        // containsKey runs first because get on a missing type would return null, and unboxing it
        // into an int would throw.
        if (CARD_TYPE_TO_INDEX.containsKey(cardType)) {
            int index = CARD_TYPE_TO_INDEX.get(cardType);
            switch (index) {
                case INDEX_TRANSPORT_CARD:
                    // Each branch checks its basic-service switch here, because the add helpers it
                    // calls do not check it themselves.
                    if (BasicServiceEnableControlUtil.getInstance().isTransportEnabled()) {
                        addTransportCardItem(activity, bean);
                    } else {
                        BasicServiceEnableControlUtil.getInstance().showCloseDialog(activity, "basic_service_transportcard");
                    }
                    break;
                case INDEX_KEYS:
                    if (BasicServiceEnableControlUtil.getInstance().isKeysEnabled()) {
                        addAccessCardWithPermission(activity, bean, isImproved);
                    } else {
                        BasicServiceEnableControlUtil.getInstance().showCloseDialog(activity, "basic_service_keys");
                    }
                    break;
                case INDEX_EID_CARD:
                    if (BasicServiceEnableControlUtil.getInstance().isEidEnabled()) {
                        addEidCard(activity);
                    } else {
                        BasicServiceEnableControlUtil.getInstance().showCloseDialog(activity, "basic_service_eid");
                    }
                    break;
                default:
                    LogC.error(TAG, "addItemCardClick invalid index");
                    break;
            }
        }
    }

    /**
     * Handles a tap on a card-list item body. It uses the same order-16 shortcut and type-to-index
     * lookup as addItemCardClick, but covers all four indices.
     */
    public static void itemCardClick(final Activity activity, CardViewBeanEx cardViewBeanEx) {
        CardViewBean bean = cardViewBeanEx.getViewBean();
        int cardOrder = cardViewBeanEx.getOrder();
        // order 16 is the one card (campus card) item
        if (cardOrder == 16) {
            JumpToActivityUtils.jumpToOneCardDetail(activity, cardViewBeanEx.getViewBean());
            return;
        }
        int cardType = bean.getCardType();
        if (CARD_TYPE_TO_INDEX.containsKey(cardType)) {
            int index = CARD_TYPE_TO_INDEX.get(cardType);
            switch (index) {
                case INDEX_BANK_CARD:
                    // While a bank card is being written, a short toast is shown instead of the
                    // delete page, so the card is not opened mid-write.
                    if (Router.getBaseBankCardManager(activity).isBankCardWriting()) {
                        ToastManager.showToastWithDuration(activity, R.string.bankcard_check_bank_card_is_writing, Toast.LENGTH_SHORT);
                    } else {
                        jumpToBankCardDelete(activity, bean);
                    }
                    break;
                case INDEX_TRANSPORT_CARD:
                    // addTransportCard checks the transport service switch itself.
                    addTransportCard(activity, bean);
                    break;
                case INDEX_KEYS:
                    // This path runs no keys-service check before opening the manager.
                    jumpToCardManager(activity, cardViewBeanEx);
                    break;
                case INDEX_EID_CARD:
                    jumpToEidCardManager(activity);
                    break;
                default:
                    LogC.error(TAG, "addItemCardClick invalid index");
                    break;
            }
        }
    }

    /**
     * ToCardManagerItemClick gets the CardViewBeanEx through the tag of a View made only for this
     * call, with position 0.
     */
    public static void jumpToCardManager(final Activity activity, CardViewBeanEx beanEx) {
        ToCardManagerItemClick cardClickListener = new ToCardManagerItemClick(activity);
        View fakeView = new View(activity);
        fakeView.setTag(beanEx);
        cardClickListener.onItemClick(fakeView, 0);
    }

    /**
     * Opens the bank card delete page in add mode, passing the bean converted to a uni card info.
     * The tap is reported as "item" with the bean's type and issuer.
     */
    public static void jumpToBankCardDelete(final Activity activity, CardViewBean bean) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, BankCardDeleteActivity.class);
        intent.putExtra("uniCardInfo", CardpackageCommonUtils.changeCardViewBeanToUniCardInfo(bean));
        intent.putExtra("isAddFlg", true);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        CardPackageReportUtils.reportAddNewsCardItemClick(activity, "item",
                String.valueOf(bean.getCardType()), bean.getIssuerId());
    }

    /**
     * Checks the eID service switch. When it is enabled, opens the eID manager and reports the
     * literal 3 with an empty issuer.
     */
    public static void jumpToEidCardManager(final Activity activity) {
        if (BasicServiceEnableControlUtil.getInstance().isEidEnabled()) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(activity, EidCardManagerActivity.class);
            SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
            CardPackageReportUtils.reportAddNewsCardItemClick(activity, "item",
                    String.valueOf(3), "");
        } else {
            BasicServiceEnableControlUtil.getInstance().showCloseDialog(activity, "basic_service_eid");
        }
    }

    /**
     * Only acts when the bean's org data is a TrafficCardListItem. Any other org data does
     * nothing, and a null bean is logged and ignored.
     */
    public static void jumpToTrafficManagePage(final Activity activity, final CardViewBean bean) {
        if (bean == null) {
            LogC.infoWithFlag(TAG, "dealToTrafficManagePage bean is null", false);
            return;
        }
        Object object = bean.getOrgData();
        if (object instanceof TrafficCardListItem) {
            TrafficCardListItem item = (TrafficCardListItem) object;
            // An item with no display id does not open the detail page. When its extra info marks
            // a wearable that supports cross-device use, a tip dialog with the item's remark is
            // shown first.
            if ((item == null) || (item.getDisplayId() == null)) {
                LogC.infoWithFlag(TAG, "dealToTrafficManagePage item is null", false);
                if (WearableDeviceUtil.isWearableDeviceSupportCross(item.getExtraInfo())) {
                    HwDialogUtil.showMessageDialog(activity,
                            activity.getString(com.huawei.wallet.transportationcard.R.string.transportation_wearcorss_tips, item.getRemark()),
                            activity.getResources().getString(R.string.hwpay_about_know));
                }
                return;
            }

            Device display = item.getDevice();
            // Type 1 items get their device id overwritten with "CLOUD" on the item's own Device
            // object. This happens before the id and the device JSON are put into the intent, so
            // both extras carry it.
            if (item.getType() == 1) {
                display.setDeviceId(DEVICE_ID_CLOUD);
            }
            // The Gson instance only writes fields marked with Expose, so fields without that
            // annotation are left out of the cardInfo, device, card_support and task JSON.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            CardSupportBean supportBean = item.getSupportBean();
            Intent intent = new Intent(activity, TransCardDetailActivity.class);
            intent.putExtra("device_id", display.getDeviceId());
            intent.putExtra("cardInfo", gson.toJson(item.getCardInfoEntity()));
            intent.putExtra("device", gson.toJson(display));
            intent.putExtra("card_support", gson.toJson(supportBean));
            // Both delete flags are worked out here from the item and its device. The detail page
            // reads them under "isSendPushDel" and "isDelCloudBusCard".
            intent.putExtra("isSendPushDel", shouldSendPushDel(item));
            intent.putExtra("isDelCloudBusCard", isCloudDevice(display));
            // The "task" extra is only present when the item carries remote task data.
            if (item.getRemoteTaskData() != null) {
                LogC.info(TAG, "get task not null");
                intent.putExtra("task", gson.toJson(item.getRemoteTaskData()));
            }
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        }
    }


    /**
     * Returns false for a null item, and also for a card with status "0" on the current device. In
     * every other case it returns true unless the device is a cloud device. For example, status
     * "1" on a non-cloud device gives true, and a null device also gives true, because
     * isCloudDevice(null) is false.
     */
    public static boolean shouldSendPushDel(TrafficCardListItem item) {
        if (item == null) {
            return false;
        }
        Device displayId = item.getDevice();
        boolean isCurrentDevice = false;
        if ((displayId != null)) {
            isCurrentDevice = displayId.isCurrentDevice();
        }
        if ((item.getCardInfoEntity() != null) && (STATUS_DEFAULT
                .equals(item.getCardInfoEntity().getStatus())) && isCurrentDevice) {
            return false;
        }
        if (item.getCardInfoEntity() != null) {
            LogC.info(TAG, "isSendPushDel, status is " + item.getCardInfoEntity()
                    .getStatus());
        }
        return !isCloudDevice(displayId);
    }

    /**
     * Treats a null device as not cloud.
     */
    public static boolean isCloudDevice(Device device) {
        return device != null && device.isCloudDevice();
    }
}
