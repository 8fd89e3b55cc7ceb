/*
 * Handles taps on card-area grid items. onItemClick drops taps that have no config data or no
 * activity, and taps that come too fast. It sends logged-out users to tourist login unless the
 * icon is a transport card, then routes the tap by icon name. handleItemClick dispatches on
 * substrings of the icon name to the DCEP, card-add, bank, transport or ID-card paths, and the
 * exact one-card icon first passes a permission request. The card, bank and transport paths first
 * require NFC to be on when the device supports it, and open NFC settings otherwise.
 */
package com.huawei.wallet.usercenter.cardarea.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.ui.carddetail.util.JumpCardDetailUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.funentry.FunItem;
import com.huawei.wallet.customview.funentry.FunViewPager;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.eidcard.click.EidCardAddListener;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.membership.airline.clicklistener.MembershipCardAddListener;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.usercenter.cardarea.adapter.CardAreaGridView;
import com.huawei.wallet.electroniccard.ui.ElectronicCardListActivity;
import com.huawei.wallet.usercenter.cards.ridecode.click.RideCodeCardAddListener;
import com.huawei.wallet.usercenter.funicon.click.FunIconClickListener;
import com.huawei.wallet.usercenter.main.home.HomeWalletFragment;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardAddListener;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.util.WalletHomeBtnReportManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class CardAreaOnClickListener implements FunViewPager.OnItemClickListener {
    /**
     * Minimum time in milliseconds between two accepted taps, passed to
     * WalletDoubleClickUtil.isFastDoubleClick.
     */
    public static final long CLICK_INTERVAL = 500L;
    public static final String TAG = "CardAreaOnClickListener";
    public Activity activity;
    /**
     * Caller-supplied listener shared by the key and one-card icons, which tell themselves apart
     * through the tag on the View passed to it.
     */
    public View.OnClickListener clickListener;
    /**
     * Handed to EidCardAddListener and added as an extra in jumpToIdList; it may be null, in which
     * case that extra is left out.
     */
    public EidPassBean eidPassBean;
    public CardAreaGridView gridView;

    public CardAreaOnClickListener(Activity activity, CardAreaGridView cardAreaGridView, View.OnClickListener onClickListener, EidPassBean eidPassBean) {
        this.activity = activity;
        this.gridView = cardAreaGridView;
        this.clickListener = onClickListener;
        this.eidPassBean = eidPassBean;
    }

    // Opens the NFC settings page so the user can turn NFC on.
    public final void checkNfc() {
        LogC.info(TAG, "Start to check nfc.", false);
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
        // Setting the package makes the action resolve only within this app.
        safeIntent.setPackage(this.activity.getPackageName());
        SafeStartActivityUtil.startActivity(this.activity, safeIntent);
    }

    /**
     * Non-owner users only get the not-owner dialog. Owners reach the card detail page when NFC is
     * unsupported (so there is nothing to turn on) or when either NfcUtil or Router reports it
     * enabled; otherwise they are sent to NFC settings.
     */
    public final void handleBankClick(int i, FunItem funItem) {
        if (!ProductConfigUtil.isOwnerUser()) {
            LogC.info(TAG, "On click bank:This is not owner.", false);
            new CommonDialogManager().showNotOwnerDialog(this.activity, null);
        } else if (!CommonUtil.isNfcSupported() || NfcUtil.isNfcEnabled(this.activity) || Router.getInstance(this.activity).isNfcEnabled(this.activity)) {
            reportClick(i, funItem.getTitle());
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClassName(this.activity.getPackageName(), JumpCardDetailUtil.getCardDetailClassName());
            SafeStartActivityUtil.startActivity(this.activity, safeIntent);
        } else {
            checkNfc();
        }
    }

    /**
     * Picks the add listener by icon substring, testing ride code first, then membership, key and
     * one-card, and treating anything else as an eID icon. needCheckNfc ends up true only for
     * non-membership icons on devices that support NFC.
     */
    public final void handleCardClick(int i, FunItem funItem, String str) {
        boolean needCheckNfc = false;
        LogC.info(TAG, "handleItemClick begin", false);
        // Throwaway View that carries the icon name as its tag, so the shared clickListener can
        // distinguish key from one-card.
        View view = new View(this.activity);
        boolean nfcSupported = CommonUtil.isNfcSupported();
        View.OnClickListener rideCodeCardAddListener;
        if (str.contains("ic_card_ride_code")) {
            rideCodeCardAddListener = new RideCodeCardAddListener(this.activity);
            needCheckNfc = nfcSupported;
        } else if (str.contains("ic_card_package_membership")) {
            // Membership cards are opened without the NFC check.
            rideCodeCardAddListener = new MembershipCardAddListener(this.activity);
        } else {
            if (str.contains("ic_card_package_key")) {
                rideCodeCardAddListener = this.clickListener;
                view.setTag("ic_card_package_key");
            } else if (str.contains("ic_card_package_one_card")) {
                LogC.info(TAG, "handleItemClick onecard", false);
                rideCodeCardAddListener = this.clickListener;
                view.setTag("ic_card_package_one_card");
            } else {
                EidCardAddListener eidCardAddListener = new EidCardAddListener(this.activity);
                rideCodeCardAddListener = eidCardAddListener;
                eidCardAddListener.setEidPassBean(this.eidPassBean);
            }
            needCheckNfc = nfcSupported;
        }
        // With NFC off, settings open and the method returns before reportClick, so that tap is
        // not recorded.
        if (needCheckNfc && !NfcUtil.isNfcEnabled(this.activity) && !Router.getInstance(this.activity).isNfcEnabled(this.activity)) {
            checkNfc();
            return;
        }
        reportClick(i, funItem.getTitle());
        // Key and one-card listeners get the tagged view; the others are called with a null view.
        // The null checks cover a missing clickListener from the constructor.
        if (!str.contains("ic_card_package_one_card") && !str.contains("ic_card_package_key")) {
            if (rideCodeCardAddListener != null) {
                rideCodeCardAddListener.onClick(null);
            }
        } else if (rideCodeCardAddListener != null) {
            rideCodeCardAddListener.onClick(view);
        }
    }

    /**
     * Opens the ID list only when the stored count for the matched type is above zero, passing
     * that type's show-type code. For example, "ic_card_package_passport" with passport_card_num
     * at 0 matches no branch and falls through to FunIconClickListener, as do icons that match
     * none of the names.
     */
    public final void handleIdCardClick(String str, int i, FunItem funItem) {
        if (str.contains("ic_card_package_driving") && UserCenterPreferences.getInstance(this.activity).getInt("driving_card_num", 0) > 0) {
            jumpToIdList(i, funItem.getTitle(), 608);
            LogC.info(TAG, "jumpToIDList IMAGE_DRIVING", false);
        } else if (str.contains("ic_card_package_driver") && UserCenterPreferences.getInstance(this.activity).getInt("driver_card_num", 0) > 0) {
            jumpToIdList(i, funItem.getTitle(), 607);
            LogC.info(TAG, "jumpToIDList IMAGE_DRIVER", false);
        } else if (str.contains("ic_card_package_passport") && UserCenterPreferences.getInstance(this.activity).getInt("passport_card_num", 0) > 0) {
            jumpToIdList(i, funItem.getTitle(), 606);
            LogC.info(TAG, "jumpToIDList IMAGE_PASSPORT", false);
        } else if (str.contains("ic_card_package_hkandmacao") && UserCenterPreferences.getInstance(this.activity).getInt("hkandmacao_card_num", 0) > 0) {
            jumpToIdList(i, funItem.getTitle(), 609);
            LogC.info(TAG, "jumpToIDList IMAGE_HKANDMACAO", false);
        } else if (str.contains("ic_card_package_otherlicense") && UserCenterPreferences.getInstance(this.activity).getInt("other_card_num", 0) > 0) {
            jumpToIdList(i, funItem.getTitle(), 610);
            LogC.info(TAG, "jumpToIDList IMAGE_OTHER", false);
        } else if (str.contains("ic_card_package_idcard") && UserCenterPreferences.getInstance(this.activity).getInt("id_card_num", 0) > 0) {
            jumpToIdList(i, funItem.getTitle(), 611);
            LogC.info(TAG, "jumpToIDList IMAGE_IDCARD", false);
        } else {
            new FunIconClickListener(this.activity).onItemClick(i, funItem);
        }
    }

    /**
     * Only DCEP needs an exact match; the other checks use contains, so any icon containing
     * "ic_card_package_bank" takes the bank path. The card-area substrings are tested before bank
     * and transport, and everything left over goes to the ID-card handler.
     */
    public final void handleItemClick(int i, FunItem funItem, String str) {
        if (TextUtils.equals("ic_card_area_dcep", str)) {
            LogC.debug(TAG, "click DCEP");
            DcepBaseUtil.jumpDcepMainActivityDefault(this.activity);
            // Unlike the other paths, DCEP records the tap after launching its page.
            reportClick(i, funItem.getTitle());
        } else if (str.contains("ic_card_ride_code") || str.contains("ic_card_package_membership") || str.contains("ic_card_package_key") || str.contains("ic_card_package_eid") || str.contains("ic_card_package_one_card")) {
            handleCardClick(i, funItem, str);
        } else if (str.contains("ic_card_package_bank")) {
            handleBankClick(i, funItem);
        } else if (str.contains("ic_card_package_transport")) {
            handleTransportClick(i, funItem);
        } else {
            handleIdCardClick(str, i, funItem);
        }
    }

    /**
     * Continues to handleItemClick only after the permission request succeeds; on failure the tap
     * is just logged and dropped.
     */
    public final void handleOneCardClick(final int i, final FunItem funItem, final String str) {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.info(CardAreaOnClickListener.TAG, "onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                CardAreaOnClickListener.this.handleItemClick(i, funItem, str);
            }
        }, null);
    }

    /**
     * Same owner and NFC gate as handleBankClick. When a transportation card is stored (count
     * above zero), it opens TrafficMainActivity and returns so the add flow does not also start;
     * otherwise it starts the add flow through CardAddListener.
     */
    public final void handleTransportClick(int i, FunItem funItem) {
        if (!ProductConfigUtil.isOwnerUser()) {
            LogC.info(TAG, "On click bank:This is not owner.", false);
            new CommonDialogManager().showNotOwnerDialog(this.activity, null);
        } else if (!CommonUtil.isNfcSupported() || NfcUtil.isNfcEnabled(this.activity) || Router.getInstance(this.activity).isNfcEnabled(this.activity)) {
            reportClick(i, funItem.getTitle());
            if (UserCenterPreferences.getInstance(this.activity).getInt("transportation_key", 0) > 0) {
                SafeIntent safeIntent = new SafeIntent(new Intent());
                safeIntent.setPackage(this.activity.getPackageName());
                safeIntent.setClass(this.activity, TrafficMainActivity.class);
                SafeStartActivityUtil.startActivity(this.activity, safeIntent);
                return;
            }
            new CardAddListener(this.activity, 2).onClick(null);
        } else {
            checkNfc();
        }
    }

    public final boolean isShieldCard(String str) {
        // Null or empty icon names count as not shielded.
        return !TextUtils.isEmpty(str) && str.contains("ic_card_package_shield");
    }

    /**
     * Reads seven show flags from preferences (each defaulting to false) and passes them as
     * extras, together with a filter flag and the show-type code i2. The receiving list can then
     * decide which card types to offer and which one to show.
     */
    public final void jumpToIdList(int i, String str, int i2) {
        reportClick(i, str);
        Intent intent = new Intent(this.activity, ElectronicCardListActivity.class);
        boolean eidShow = UserCenterPreferences.getInstance(this.activity).getBoolean("eid_card_show", false);
        boolean passportShow = UserCenterPreferences.getInstance(this.activity).getBoolean("passport_card_show", false);
        boolean driverShow = UserCenterPreferences.getInstance(this.activity).getBoolean("driver_card_show", false);
        boolean drivingShow = UserCenterPreferences.getInstance(this.activity).getBoolean("driving_card_show", false);
        boolean hkAndMacaoShow = UserCenterPreferences.getInstance(this.activity).getBoolean("hkandmacao_card_show", false);
        boolean otherShow = UserCenterPreferences.getInstance(this.activity).getBoolean("other_card_show", false);
        boolean idCardShow = UserCenterPreferences.getInstance(this.activity).getBoolean("id_card_show", false);
        intent.putExtra("eID_is_support_huaweipay", eidShow);
        intent.putExtra("is_support_passport", passportShow);
        intent.putExtra("is_support_driver", driverShow);
        intent.putExtra("is_support_driving", drivingShow);
        intent.putExtra("is_support_hkandmacao", hkAndMacaoShow);
        intent.putExtra("is_support_other", otherShow);
        intent.putExtra("is_support_idcard", idCardShow);
        intent.putExtra("intent_key_is_need_filter", true);
        intent.putExtra("intent_key_eid_card_list_show_type", i2);
        EidPassBean eidPassBean = this.eidPassBean;
        if (eidPassBean != null) {
            intent.putExtra("EidPassBean", eidPassBean);
        }
        // NEW_TASK is added to the intent before it is started from the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);
    }

    /**
     * Returns true for null or empty names and for any icon lacking "ic_card_package_transport",
     * so transport icons are the only ones usable while logged out. For example,
     * "ic_card_package_bank" gives true, while "ic_card_package_transport" gives false.
     */
    public final boolean needsLogin(String str) {
        return TextUtils.isEmpty(str) || !str.contains("ic_card_package_transport");
    }

    /**
     * Builds the event name from the grid position; for example, i = 3 gives
     * "wallet_funiocn_position_3_event". It also records the jump under the FunIconClickListener
     * class name.
     */
    public final void reportClick(int i, String str) {
        LogC.info(TAG, " reportWalletHomeBtnClick info = " + i + " # " + str, false);
        WalletHomeBtnReportManager.getInstance(this.activity).reportHomeBtnClick("wallet_funiocn_position_" + i + "_event", str, HomeWalletFragment.class.getName());
        WalletBusinessActivityJumpUtil.recordActivityJump("com.huawei.wallet.usercenter.funicon.click.FunIconClickListener", str);
    }

    @Override
    public void onItemClick(int i, FunItem funItem) {
        // Only items whose original data is a FunIconConfigItem are handled; any other payload
        // becomes null and the tap is ignored.
        FunIconConfigItem funIconConfigItem = funItem.getOrgData() instanceof FunIconConfigItem ? (FunIconConfigItem) funItem.getOrgData() : null;
        if (funIconConfigItem == null) {
            LogC.info(TAG, "FunIconConfigItem is null", false);
        } else if (this.activity == null) {
            LogC.info(TAG, "onClickView onClickView is null", false);
        } else if (WalletDoubleClickUtil.isFastDoubleClick(TAG, CLICK_INTERVAL)) {
            LogC.info(TAG, "onItemClick is too fast", false);
        } else {
            // The login gate runs before the empty-icon check, so a logged-out tap on an item with
            // an empty icon still prompts login. A logged-in tap on such an item simply returns.
            if (!AccountManager.getInstance().isLoggedIn(this.activity) && needsLogin(funIconConfigItem.getIcon())) {
                LoginAccountUtil.touristLoginWithRefresh(this.activity, TAG + "-" + funItem.getTitle(), isShieldCard(funIconConfigItem.getIcon()));
                return;
            }
            String iconName = funIconConfigItem.getIcon();
            if (TextUtils.isEmpty(iconName)) {
                return;
            }
            // Only an exact one-card name takes the permission path. Other names that merely
            // contain the one-card string go straight to handleItemClick, which still routes them
            // to handleCardClick.
            if (iconName.equals("ic_card_package_one_card")) {
                handleOneCardClick(i, funItem, iconName);
            } else {
                handleItemClick(i, funItem, iconName);
            }
        }
    }
}
