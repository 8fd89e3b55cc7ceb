/*
 * Gathers the wallet's DCEP helpers around the cards stored by WalletTaManager. List filters pick
 * cards of group type 20 by account, wallet type and status, and the navigation methods use those
 * lists to choose between a guide web page, an offline-update dialog and the swipe guide reached
 * after a bundle install. An entrance flag kept in DcepSpUtil is set either because the current
 * account already holds such a card or from a server query, and each change of the flag posts a
 * MessageEvent on the default EventBus. APDU commands go through OmaApduManager: a fixed command
 * reads balance and nickname TLV data from value-based hard wallets, and a select by AID removes
 * stored cards that answer 6A82. At cold boot syncQueryDcepEntrance runs on the thread pool; it
 * opens the entrance, checks cards, refreshes the power-off flag and syncs issuer data, or asks
 * the server when the account has no card.
 */
package com.huawei.wallet.dcep.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.dcep.R;
import com.huawei.wallet.dcep.base.js.DcepOpenAppInterface;
import com.huawei.wallet.dcep.base.model.DcepHardWalletInfo;
import com.huawei.wallet.dcep.base.model.MessageEvent;
import com.huawei.wallet.dcep.base.operator.DcepEntranceControlOperator;
import com.huawei.wallet.dcep.base.operator.DcepIssuerInfosOperator;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.ui.carddisplay.DcepSwipeCardViewUtil;
import com.huawei.wallet.ui.dcep.DcepCardViewUtil;
import com.huawei.wallet.ui.dcep.DcepListCardViewUtil;
import com.huawei.wallet.util.SwipCardUtils;
import com.huawei.wallet.utils.PowerOffSwipeCardsUtils;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DcepBaseUtil {
    /**
     * Assigned in the static block at the end of the class; used both as the log tag and as the
     * thread-pool task tag.
     */
    public static final String TAG;
    /**
     * Preference key for the entrance flag: openDcepEntrance writes true, closeDcepEntrance writes
     * false, and coldBootQueryDcepEntrance only checks whether the key exists at all to pick its
     * delay.
     */
    public static final String ENTRANCE_CONTROL_SP_KEY = "dcep_entrance_control_sp_key";
    /**
     * 86400000 ms is 24 hours; isQueryCacheExpired compares against the same value written as a
     * literal.
     */
    public static final long QUERY_INTERVAL_MILLIS = 86400000L;
    /**
     * Dictionary group passed with OPEN_GUIDE_ITEM_KEY to GetDicUtil.getDicValue in
     * openDcepGuideWebView to get the guide page URL.
     */
    public static final String DIC_URL_KEY = "dcep_dic_url";
    public static final String OPEN_GUIDE_ITEM_KEY = "dcep_dic_item_open_guide_url";
    /**
     * Same value as the literal compared in handleDcepExceptionCard; a select answered with it
     * leads to removal of the stored card.
     */
    public static final String FILE_NOT_FOUND_SW = "6A82";
    /**
     * Same value as the expected status word given to each ApduCommand built here.
     */
    public static final String SUCCESS_SW = "9000";
    // Short component names of the swipe activities
    public static final List<String> SWIPE_ACTIVITY_NAMES = Arrays.asList(new String[]{"{com.huawei.wallet/com.huawei.nfc.carrera.ui.swipe.BaliSwipeActivity}", "{com.huawei.wallet/com.huawei.nfc.carrera.ui.swipe.SwipeActivity}"});

    /**
     * True only for a card owned by the current account (isTaCardInfoAccountConsistent, which also
     * rejects null) with group type 20, wallet type 0 and applet version "02".
     * queryDcepHardWalletInfoByAid requires this before sending its command. Example: same
     * account, wallet type 0, version "01" gives false and a log line.
     */
    public static boolean isNewValueBasedHardWallet(TACardInfo taCardInfo) {
        if (!isTaCardInfoAccountConsistent(taCardInfo)) {
            LogC.error(TAG, "isNewValueBasedHardWallet, isTaCardInfoAccountConsistent false");
            return false;
        } else if (taCardInfo.getCardGroupType() == 20 && taCardInfo.getWalletType() == 0 && TextUtils.equals("02", taCardInfo.getAppletVersion())) {
            return true;
        } else {
            LogC.info(TAG, "isNewValueBasedHardWallet false");
            return false;
        }
    }

    /**
     * Only the single top task (getRunningTasks(1)) is checked, and its topActivity is compared in
     * toShortString form, "{package/class}", against SWIPE_ACTIVITY_NAMES. A missing task list or
     * a null top activity counts as not on top. handleDcepExceptionCards uses this to skip card
     * checks while a swipe screen is showing.
     */
    public static boolean isSwipeActivityOnTop(Context context) {
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
        if (runningTasks == null || runningTasks.isEmpty()) {
            return false;
        }
        ComponentName componentName = runningTasks.get(0).topActivity;
        if (componentName == null) {
            LogC.info(TAG, "isSwipeActivityOnTop, topActivity is null");
            return false;
        }
        LogC.info(TAG, "isSwipeActivityOnTop, topActivity: " + componentName.toShortString());
        return SWIPE_ACTIVITY_NAMES.contains(componentName.toShortString());
    }

    /**
     * Reads the stored entrance flag; false when the key has never been written.
     */
    public static boolean isDcepEntranceOpened() {
        return DcepSpUtil.getInstance().getBoolean(ENTRANCE_CONTROL_SP_KEY, false);
    }

    /**
     * Delegates to isDcepEntranceOpened, so only the stored flag is returned.
     */
    public static boolean isDcepEntranceOpen() {
        return isDcepEntranceOpened();
    }

    /** Dcep cards can be offered once the server has opened the entrance. */
    public static boolean isSupportDcep() {
        // Only the stored flag is read; no card or account check happens here.
        return isDcepEntranceOpened();
    }

    /**
     * Delegates to isDcepEntranceOpened, so only the stored flag is returned.
     */
    public static boolean isDcepSupported() {
        return isDcepEntranceOpened();
    }

    /**
     * Returns every stored card of group type 20 regardless of account, the same list as
     * getAllDcepCard.
     */
    public static List<TACardInfo> getDcepCards() {
        return getAllDcepCard();
    }

    /**
     * Compares the card's user id with getUserId(), which may fall back to the stored "user_id"
     * preference. An empty current id fails the check before any comparison, so even a card with
     * an empty user id never matches a signed-out state.
     */
    public static boolean isTaCardInfoAccountConsistent(TACardInfo taCardInfo) {
        LogC.info(TAG, "isTaCardInfoAccountConsistent");
        if (taCardInfo == null) {
            LogC.error(TAG, "isTaCardInfoAccountConsistent, taCardInfo is null");
            return false;
        }
        String userId = DcepBaseUtil.getUserId();
        if (TextUtils.isEmpty(userId)) {
            LogC.error(TAG, "isTaCardInfoAccountConsistent, userId is empty");
            return false;
        } else if (TextUtils.equals(taCardInfo.getUserId(), userId)) {
            LogC.info(TAG, "isTaCardInfoAccountConsistent, true");
            return true;
        } else {
            LogC.error(TAG, "isTaCardInfoAccountConsistent, false");
            return false;
        }
    }

    /**
     * Decision order: no DCEP card on the device at all leads to the guide web page; cards exist
     * but none for this account leads to the same page; this account's value-based card has a
     * version other than "02" leads to the offline-update dialog; otherwise the swipe guide opens
     * with an empty AID. The Activity is needed by the dialog and by the bundle install.
     */
    public static void jumpDcepActivity(Activity activity) {
        LogC.info(TAG, "jumpDcepActivity");
        DcepHianalyticsUtil.logInfo("MAIN", "jumpDcepActivity");
        List dcepCards = DcepBaseUtil.getAllDcepCard();
        if (dcepCards.isEmpty()) {
            LogC.info(TAG, "jumpDcepActivity, taCardInfoList is empty, jumpDcepOpenGuidePage");
            DcepHianalyticsUtil.logInfo("MAIN", "jumpDcepActivity, taCardInfoList is empty, jumpDcepOpenGuidePage");
            DcepBaseUtil.jumpDcepOpenGuidePage();
            return;
        }
        String str = "jumpDcepActivity, taCardInfoList is not empty, size: " + dcepCards.size();
        LogC.info(TAG, str);
        DcepHianalyticsUtil.logInfo("MAIN", str);
        // The list is replaced by the account-filtered cards, because the first check cannot tell
        // whether the cards belong to the signed-in account.
        dcepCards = DcepBaseUtil.getAccountAllDcepCard();
        if (dcepCards.isEmpty()) {
            LogC.info(TAG, "jumpDcepActivity, taCardInfo account inconsistent, jumpDcepOpenGuidePage");
            DcepHianalyticsUtil.logInfo("MAIN", "jumpDcepActivity, taCardInfo account inconsistent, jumpDcepOpenGuidePage");
            DcepBaseUtil.jumpDcepOpenGuidePage();
            return;
        }
        str = "jumpDcepActivity, accountAllDcepCards is not empty, size: " + dcepCards.size();
        LogC.info(TAG, str);
        DcepHianalyticsUtil.logInfo("MAIN", str);
        // hasOldHardWallet looks only at the first account card of wallet type 0.
        if (DcepBaseUtil.hasOldHardWallet()) {
            LogC.info(TAG, "jumpDcepActivity, exsistOldHardWallet that appletVersion is empty, jump jumpDcepInitPage");
            DcepHianalyticsUtil.logInfo("MAIN", "jumpDcepActivity, exsistOldHardWallet that appletVersion is empty, jump jumpDcepInitPage");
            jumpDcepInitPage(activity);
            return;
        }
        LogC.info(TAG, "jumpDcepActivity, not exsistOldHardWallet, jumpDcepSwipeGuidePage");
        DcepHianalyticsUtil.logInfo("MAIN", "jumpDcepActivity, not exsistOldHardWallet, jumpDcepSwipeGuidePage");
        jumpDcepSwipeGuidePage(activity, "");
    }

    /**
     * Same routing for one card. Nothing happens, apart from logging, for an unknown AID, a card
     * not of group type 20, or a card of another account. A wallet-type-0 card whose version is
     * not "02" leads to the offline-update dialog; any other card, including account-type ones,
     * leads to the swipe guide for that AID.
     */
    public static void jumpDcepActivityByAid(Activity activity, String targetCardAid) {
        String str = "jumpDcepActivityByAid, targetCardAid: " + targetCardAid;
        LogC.info(TAG, str);
        DcepHianalyticsUtil.logInfo("MAIN", str);
        TACardInfo taCardInfo = DcepBaseUtil.getTaCardInfoByAid(targetCardAid);
        if (taCardInfo == null) {
            LogC.info(TAG, "jumpDcepActivityByAid, taCardInfo is empty");
            DcepHianalyticsUtil.logInfo("MAIN", "jumpDcepActivityByAid, taCardInfo is empty");
        } else if (taCardInfo.getCardGroupType() != 20) {
            LogC.info(TAG, "jumpDcepActivityByAid, getCardGroupType is not DCEP");
            DcepHianalyticsUtil.logInfo("MAIN", "jumpDcepActivityByAid, getCardGroupType is not DCEP");
        } else if (DcepBaseUtil.isTaCardInfoAccountConsistent(taCardInfo)) {
            if (taCardInfo.getWalletType() == 0 && !TextUtils.equals("02", taCardInfo.getAppletVersion())) {
                str = "jumpDcepActivityByAid, old hard wallet, getAppletVersion is: " + taCardInfo.getAppletVersion();
                LogC.info(TAG, str);
                DcepHianalyticsUtil.logInfo("MAIN", str);
                jumpDcepInitPage(activity);
                return;
            }
            LogC.info(TAG, "jumpDcepActivityByAid, not old hard wallet, jumpDcepSwipeGuidePage");
            DcepHianalyticsUtil.logInfo("MAIN", "jumpDcepActivityByAid, not old hard wallet, jumpDcepSwipeGuidePage");
            jumpDcepSwipeGuidePage(activity, targetCardAid);
        } else {
            LogC.info(TAG, "jumpDcepActivityByAid, isTaCardInfoAccountConsistent false");
            DcepHianalyticsUtil.logInfo("MAIN", "jumpDcepActivityByAid, isTaCardInfoAccountConsistent false");
        }
    }

    /**
     * No page is started here; showOfflineUpdateDialog is posted to the UI thread, where Android
     * requires dialogs to be built and shown.
     */
    public static void jumpDcepInitPage(Activity activity) {
        LogC.info(TAG, "jumpDcepInitPage");
        UIUtil.runOnUiThread(new Runnable() {
            public void run() {
                DcepBaseUtil.showOfflineUpdateDialog(activity);
            }
        });
    }

    /**
     * The empty AID sends jumpDcepMainActivity down its no-target branch, jumpDcepActivity.
     */
    public static void jumpDcepMainActivityDefault(Activity activity) {
        DcepBaseUtil.jumpDcepMainActivity(activity, "");
    }

    /**
     * Routing goes on only when ProductConfigUtil.isOwner() is true; otherwise a not-owner dialog
     * is shown with a null listener. A null or empty targetCardAid selects jumpDcepActivity,
     * anything else jumpDcepActivityByAid.
     */
    public static void jumpDcepMainActivity(Activity activity, String targetCardAid) {
        LogC.info(TAG, "jumpDcepMainActivity, targetCardAid: " + targetCardAid);
        if (ProductConfigUtil.isOwner()) {
            if (TextUtils.isEmpty(targetCardAid)) {
                DcepBaseUtil.jumpDcepActivity(activity);
            } else {
                DcepBaseUtil.jumpDcepActivityByAid(activity, targetCardAid);
            }
        } else {
            LogC.info(TAG, "jumpDcepMainActivity, not owner");
            new CommonDialogManager().showNotOwnerDialog(activity, null);
        }
    }

    /**
     * openDcepGuideWebView runs on the thread pool, so the dictionary lookup for the URL happens
     * off the caller's thread.
     */
    public static void jumpDcepOpenGuidePage() {
        ThreadPoolFactory.execute(10010, TAG, "jumpDcepOpenGuidePage", new Runnable() {
            public void run() {
                DcepBaseUtil.openDcepGuideWebView();
            }
        });
    }

    /**
     * Installs the "DFBusiness" bundle first; the swipe guide is opened from onBundleInstalled
     * only once the install callback reports success, so this method returns before any
     * navigation.
     */
    public static void jumpDcepSwipeGuidePage(final Activity activity, final String targetCardAid) {
        LogC.info(TAG, "jumpDcepSwipeGuidePage, targetCardAid: " + targetCardAid);
        BundleDFManager.getInstance().installBundle(activity, "DFBusiness", result -> onBundleInstalled(targetCardAid, result));
    }

    /**
     * The dialog argument is not used; deleteOldData runs on the thread pool because it calls
     * WalletTaManager and then re-queries the entrance.
     */
    public static void onOfflineDialogDismiss(DialogInterface dialog) {
        ThreadPoolFactory.execute(10010, TAG, "deleteOldData", new Runnable() {
            public void run() {
                DcepBaseUtil.deleteOldData();
            }
        });
    }

    /**
     * Back-key cancel and outside-touch cancel are both turned off, leaving the positive button,
     * which has no click listener of its own, as the visible way out. Whatever dismisses the
     * dialog triggers onOfflineDialogDismiss and so the deletion of the old card data.
     */
    public static void showOfflineUpdateDialog(Activity activity) {
        HwDialogInterface yesNoDialog = WidgetBuilder.createDialog(activity);
        yesNoDialog.setTitle(R.string.dcep_offline_update_dialog_title);
        yesNoDialog.setMessage(R.string.dcep_offline_dialog_desc);
        yesNoDialog.setCancelable(false);
        yesNoDialog.setCanceledOnTouchOutside(false);
        yesNoDialog.setPositiveButton(activity.getString(R.string.hwpay_dialog_yes), null);
        yesNoDialog.setOnDismissListener(dialog -> DcepBaseUtil.onOfflineDialogDismiss(dialog));
        yesNoDialog.show();
    }

    /**
     * The URL comes from the server dictionary; the page is started from the context held by
     * BaseCommonContext, and DcepOpenAppInterface is attached so the page's script can call into
     * it.
     */
    public static void openDcepGuideWebView() {
        String url = GetDicUtil.getDicValue(DIC_URL_KEY, OPEN_GUIDE_ITEM_KEY);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(url);
        intentData.setTitle(BaseCommonContext.getContext().getString(R.string.dcep_name));
        intentData.setCanGoBack(true);
        intentData.setShowBackArrow(true);
        intentData.setBkgNeedAdapterDarkTheme(true);
        intentData.addJsInterface(new DcepOpenAppInterface());
        WalletWebViewActivity.startWebView(BaseCommonContext.getContext(), intentData);
    }

    /**
     * Only an Integer result equal to 0 counts as success; any other value or type, null included,
     * goes to onInstallFailed. On success the AID, which may be empty, is handed to Router's DCEP
     * manager.
     */
    public static void onBundleInstalled(String targetCardAid, Object result) {
        if (result instanceof Integer && ((Integer) result).intValue() == 0) {
            Router.getDcepManager().jumpDcepSwipeGuidePage(targetCardAid);
        } else {
            BundleDFManager.getInstance().onInstallFailed(TAG, "jumpDcepSwipeGuidePage");
        }
    }

    /**
     * The write and the event happen only on a false-to-true change, so repeated calls do not
     * notify subscribers again; logging and analytics run on every call.
     */
    public static void openDcepEntrance() {
        if (!isDcepEntranceOpened()) {
            DcepSpUtil.getInstance().putBoolean(ENTRANCE_CONTROL_SP_KEY, true);
            // Posted after the flag is stored, so a subscriber reading isDcepEntranceOpened sees
            // true.
            EventBus.getDefault().post(new MessageEvent(3));
        }
        LogC.info(TAG, "openDcepEntrance");
        DcepHianalyticsUtil.logInfo("ENTRANCE_CONTROL", "openDcepEntrance");
    }

    // Balance is a hex value under TLV tag 5F30
    public static String parseBalance(String dataStr) {
        // Null or empty input returns "" without parsing.
        if (TextUtils.isEmpty(dataStr)) {
            LogC.error(TAG, "parseBalance, dataStr is empty");
            return "";
        }
        String strRaw = "";
        try {
            // Missing or malformed TLV data surfaces as IllegalStateException from the parser and
            // gives "".
            strRaw = TlvParserUtil.getTagValue(dataStr, "5F30");
        } catch (IllegalStateException e) {
            LogC.error(TAG, "parseBalance, IllegalStateException");
            return "";
        }
        long balance = 0;
        try {
            // The tag value is read as unsigned hex, for example "64" gives 100, passed on as
            // "100". A non-hex value, or one too large for a signed long such as
            // "FFFFFFFFFFFFFFFF", leaves balance at 0, so "0" is converted rather than "" being
            // returned.
            balance = Long.parseLong(strRaw, 16);
        } catch (NumberFormatException e) {
            LogC.error(TAG, "parseBalance, NumberFormatException");
        }
        return DcepMoneyUtil.fenStringToYuan(String.valueOf(balance));
    }

    // Nickname is hex-encoded UTF-8 under TLV tag 5F05
    public static String parseNickname(String dataStr) {
        // Null or empty input returns "" without parsing.
        if (TextUtils.isEmpty(dataStr)) {
            LogC.error(TAG, "parseNickname, dataStr is empty");
            return "";
        }
        String strRaw = "";
        try {
            strRaw = TlvParserUtil.getTagValue(dataStr, "5F05");
        } catch (IllegalStateException e) {
            LogC.error(TAG, "parseNickname, IllegalStateException");
            return "";
        }
        // Each pair of hex digits becomes one byte; with an odd length the last digit is dropped
        // by the integer division. Example: "4142" gives the bytes 0x41 and 0x42, decoded as UTF-8
        // to "AB".
        byte[] byteArray = new byte[(strRaw.length() / 2)];
        for (int i = 0; i < strRaw.length() / 2; i++) {
            try {
                // Any pair that is not hex aborts the whole nickname with "" instead of a partial
                // string.
                byteArray[i] = (byte) (Integer.parseInt(strRaw.substring(i * 2, (i * 2) + 2), 16) & 0xff);
            } catch (NumberFormatException e) {
                LogC.error(TAG, "parseNickname, NumberFormatException");
                return "";
            }
        }
        try {
            // Malformed UTF-8 sequences are replaced with the replacement character by this
            // constructor rather than raising an exception.
            return new String(byteArray, StandardCharsets.UTF_8);
        } catch (UnsupportedOperationException e) {
            LogC.error(TAG, "parseNickname, UnsupportedOperationException");
            return "";
        }
    }

    /**
     * Syncs issuer info for the URL, then warms the image cache for the swipe card, card, list
     * card and swipe guide images derived from that URL, then fetches the signature if none is
     * stored. Everything runs on the caller's thread in this order.
     */
    public static void preLoadData(String url) {
        LogC.info(TAG, "preLoadData");
        DcepIssuerInfosOperator.getInstance().syncDcepIssuerInfo(url);
        DcepBaseUtil.preLoadImage(DcepSwipeCardViewUtil.getImageUrl(url));
        DcepBaseUtil.preLoadImage(DcepCardViewUtil.getImageUrl(url));
        DcepBaseUtil.preLoadImage(DcepListCardViewUtil.getImageUrl(url));
        DcepBaseUtil.preLoadImage(DcepViewUtil.getSwipeGuideImage(url));
        DcepBaseUtil.preLoadSign();
    }

    public static void preLoadImage(String url) {
        LogC.info(TAG, "preLoadImage");
        WalletImageLoader.preload(url);
    }

    public static void preLoadSign() {
        LogC.info(TAG, "preLoadSign");
        // The signature is fetched only while "sp_key_sign" is empty; once a non-empty value is
        // stored, later calls skip the dictionary. An empty response is not stored, so the next
        // call tries again.
        if (TextUtils.isEmpty(DcepSpUtil.getInstance().getString("sp_key_sign", ""))) {
            LogC.info(TAG, "preLoadSign, get sign form server");
            String signature = GetDicUtil.getDicValue("apk.signature", "cn.gov.pbc.dcep");
            if (!TextUtils.isEmpty(signature)) {
                DcepSpUtil.getInstance().putString("sp_key_sign", signature);
            }
        }
    }

    /**
     * No query happens unless the account has at least one active account-type DCEP card. With
     * needCheckCache false the server is asked every time; with true only when isQueryCacheExpired
     * reports the stored query time is over 24 hours old. A power-off control value of 0 turns
     * power-off swiping on; other values leave the current setting as it is, since nothing here
     * sets it to false.
     */
    public static void queryAndUpdateShutdownFlag(boolean needCheckCache) {
        if (ListUtils.isEmpty(DcepBaseUtil.getAvailableAccountTypeDcepCards())) {
            LogC.info(TAG, "queryAndUpdateShutdownFlag, getAvailableAccountTypeDcepCards is empty");
        } else if (!needCheckCache || DcepBaseUtil.isQueryCacheExpired()) {
            int powerOffFlag = DcepEntranceControlOperator.getInstance().querySupportedModesFromServer("cn.gov.pbc.dcep.account").getPowerOffControl();
            if (powerOffFlag == 0) {
                PowerOffSwipeCardsUtils.setPowerOffSupported(true);
            }
            LogC.info(TAG, "queryAndUpdateShutdownFlag, query from server end");
        } else {
            LogC.info(TAG, "queryAndUpdateShutdownFlag, sp cache has not expired, no need to query from server");
        }
    }

    /**
     * When offline or not signed in it only logs, leaving the stored flag unchanged. Otherwise the
     * server answer chooses between openDcepEntrance and closeDcepEntrance, each of which posts
     * the change event only when the flag actually flips.
     */
    public static void queryDcepEntranceControlFromServer() {
        LogC.info(TAG, "queryDcepEntranceControlFromServer");
        if (!NetworkUtil.isNetworkConnected(BaseCommonContext.getContext())) {
            LogC.error(TAG, "queryDcepEntranceControlFromServer, network disconnected");
        } else if (!AccountManager.getInstance().isLogin(BaseCommonContext.getContext())) {
            LogC.error(TAG, "queryDcepEntranceControlFromServer, account not login");
        } else if (DcepEntranceControlOperator.getInstance().queryEntranceControlFromServer()) {
            DcepBaseUtil.openDcepEntrance();
        } else {
            DcepBaseUtil.closeDcepEntrance();
        }
    }

    /**
     * Targets the first account card of wallet type 0 and requires applet version "02"; otherwise
     * an empty DcepHardWalletInfo comes back. The command list holds one fixed command expecting
     * 9000, sent on a channel of type 0 and media type 0 for that card's AID.
     */
    public static DcepHardWalletInfo queryDcepHardWalletInfo() {
        LogC.info(TAG, "queryDcepHardWalletInfo");
        DcepHardWalletInfo dcepHardWalletInfo = new DcepHardWalletInfo();
        List<ApduCommand> commands = new ArrayList<>();
        commands.add(new ApduCommand(0, "8022000300", "9000"));
        ChannelID channelID = new ChannelID();
        channelID.setChannelType(0);
        channelID.setMediaType(0);
        TACardInfo taCardInfo = DcepBaseUtil.getAccountValueBasedDcepCard();
        if (taCardInfo == null || !TextUtils.equals("02", taCardInfo.getAppletVersion())) {
            LogC.error(TAG, "queryDcepHardWalletInfo error, taCardInfo is null or appletVersion is not 02");
            return dcepHardWalletInfo;
        }
        channelID.setAid(taCardInfo.getAid());
        TaskResult result = OmaApduManager.getInstance(BaseCommonContext.getContext()).executeApduList(commands, channelID);
        // The channel carried in the task data is closed on every path, before the result is
        // inspected; the fields read below come from the saved TaskResult.
        OmaApduManager.getInstance(BaseCommonContext.getContext()).closeChannel((ChannelID) result.getData());
        String str = "queryDcepHardWalletInfo, result is: " + result.getLastExecutedCommand().getSw();
        LogC.info(TAG, str);
        DcepHianalyticsUtil.logInfo("SWIPE", str);
        // Only result code 0 fills balance and nickname, both parsed from the same response;
        // otherwise the fields stay as newly constructed.
        if (result.getResultCode() == 0) {
            dcepHardWalletInfo.setBalance(DcepBaseUtil.parseBalance(result.getLastExecutedCommand().getRapdu()));
            dcepHardWalletInfo.setNickname(DcepBaseUtil.parseNickname(result.getLastExecutedCommand().getRapdu()));
        }
        return dcepHardWalletInfo;
    }

    /**
     * Same read as queryDcepHardWalletInfo for a chosen AID. An empty AID returns empty info at
     * once, and the card must pass isNewValueBasedHardWallet, which also rejects a null lookup
     * result for an unknown AID.
     */
    public static DcepHardWalletInfo queryDcepHardWalletInfoByAid(String aid) {
        LogC.info(TAG, "queryDcepHardWalletInfo, aid: " + aid);
        DcepHardWalletInfo dcepHardWalletInfo = new DcepHardWalletInfo();
        if (TextUtils.isEmpty(aid)) {
            LogC.error(TAG, "queryDcepHardWalletInfo, aid is empty" + aid);
            return dcepHardWalletInfo;
        }
        List<ApduCommand> commands = new ArrayList<>();
        commands.add(new ApduCommand(0, "8022000300", "9000"));
        ChannelID channelID = new ChannelID();
        channelID.setChannelType(0);
        channelID.setMediaType(0);
        TACardInfo taCardInfo = DcepBaseUtil.getTaCardInfoByAid(aid);
        if (DcepBaseUtil.isNewValueBasedHardWallet(taCardInfo)) {
            channelID.setAid(taCardInfo.getAid());
            TaskResult result = OmaApduManager.getInstance(BaseCommonContext.getContext()).executeApduList(commands, channelID);
            OmaApduManager.getInstance(BaseCommonContext.getContext()).closeChannel((ChannelID) result.getData());
            String str = "queryDcepHardWalletInfo, result is: " + result.getLastExecutedCommand().getSw();
            LogC.info(TAG, str);
            DcepHianalyticsUtil.logInfo("SWIPE", str);
            if (result.getResultCode() == 0) {
                dcepHardWalletInfo.setBalance(DcepBaseUtil.parseBalance(result.getLastExecutedCommand().getRapdu()));
                dcepHardWalletInfo.setNickname(DcepBaseUtil.parseNickname(result.getLastExecutedCommand().getRapdu()));
            }
            return dcepHardWalletInfo;
        }
        LogC.error(TAG, "queryDcepHardWalletInfo error, taCardInfo is invalid");
        return dcepHardWalletInfo;
    }

    /**
     * Holding a DCEP card for the current account is enough to open the entrance without asking
     * the server; the exception-card check, an uncached power-off query and the issuer info check
     * then follow in that order on the calling thread. Only when no such card exists is the server
     * consulted, which may also close the entrance.
     */
    public static void syncQueryDcepEntrance() {
        LogC.info(TAG, "syncQueryDcepEntrance");
        if (DcepBaseUtil.hasAvailableTaCardInfo()) {
            LogC.info(TAG, "syncQueryDcepEntrance, taCardInfo available, openDcepEntrance");
            DcepHianalyticsUtil.logInfo("ENTRANCE_CONTROL", "syncQueryDcepEntrance, taCardInfo available, openDcepEntrance");
            DcepBaseUtil.openDcepEntrance();
            DcepBaseUtil.handleDcepExceptionCards();
            DcepBaseUtil.queryAndUpdateShutdownFlag(false);
            DcepIssuerInfosOperator.getInstance().checkAndSyncIssuerInfos();
            return;
        }
        DcepBaseUtil.queryDcepEntranceControlFromServer();
    }

    /**
     * A missing time defaults to 0, so any current time counts as expired. The absolute difference
     * means a clock set backwards also counts once the gap passes 24 hours. Example: stored 10:00,
     * now 09:00 the next day, gap 23 hours, result false.
     */
    public static boolean isQueryCacheExpired() {
        long startControlPowerTime = DcepSpUtil.getInstance().getLong("dcep_last_query_control_time", 0L);
        if (Math.abs(System.currentTimeMillis() - startControlPowerTime) > 86400000L) {
            return true;
        }
        return false;
    }

    /**
     * Both the stored "dcep_is_support_poweroff" flag and at least one active account-type card of
     * this account are needed; either missing gives false.
     */
    public static boolean isPowerOffSupportedFromCache() {
        if (!DcepSpUtil.getInstance().getBoolean("dcep_is_support_poweroff", false)) {
            LogC.error(TAG, "checkSupportPowerOffFromCache, SP_DCEP_IS_SUPPORT_POWEROFF is false");
            return false;
        } else if (ListUtils.isEmpty(DcepBaseUtil.getAvailableAccountTypeDcepCards())) {
            LogC.error(TAG, "checkSupportPowerOffFromCache, getAvailableAccountTypeDcepCards is empty");
            return false;
        } else {
            LogC.info(TAG, "checkSupportPowerOffFromCache true");
            return true;
        }
    }

    /**
     * Unlike openDcepEntrance, false is written on every call; the event is posted before the
     * write and only when the flag was true.
     */
    public static void closeDcepEntrance() {
        if (DcepBaseUtil.isDcepEntranceOpened()) {
            EventBus.getDefault().post(new MessageEvent(3));
        }
        DcepSpUtil.getInstance().putBoolean(ENTRANCE_CONTROL_SP_KEY, false);
        LogC.info(TAG, "closeDcepEntrance");
        DcepHianalyticsUtil.logInfo("ENTRANCE_CONTROL", "closeDcepEntrance");
    }

    /**
     * When the entrance key has never been stored the query starts at once; once any earlier value
     * exists it waits 6000 ms. Either way syncQueryDcepEntrance runs on the thread pool, not the
     * caller's thread.
     */
    public static void coldBootQueryDcepEntrance() {
        LogC.info(TAG, "coldBootQueryDcepEntrance");
        long delayTime = 0;
        if (DcepSpUtil.getInstance().contains(ENTRANCE_CONTROL_SP_KEY)) {
            delayTime = 6000;
        }
        LogC.info(TAG, "coldBootQueryDcepEntrance, query after " + delayTime + "ms");
        ThreadPoolFactory.executeDelayed(delayTime, 10010, TAG, "syncQueryDcepEntrance", new Runnable() {
            public void run() {
                DcepBaseUtil.syncQueryDcepEntrance();
            }
        });
    }

    /**
     * Asks the server without checking the cache, though still only when an active account-type
     * card exists.
     */
    public static void coldBootQueryPowerOffControl() {
        LogC.info(TAG, "coldBootQueryPowerOffControl");
        queryAndUpdateShutdownFlag(false);
    }

    /**
     * Removes the account's first wallet-type-0 card only when its applet version is not "02", the
     * old hard wallet the offline dialog announced; a missing card or one already at "02" returns
     * without re-querying. After removal, or after a logged removal failure, syncQueryDcepEntrance
     * runs again over the remaining cards.
     */
    public static void deleteOldData() {
        LogC.info(TAG, "deleteOldData");
        DcepHianalyticsUtil.logInfo("BASE", "deleteOldData");
        TACardInfo taCardInfo = DcepBaseUtil.getAccountValueBasedDcepCard();
        if (taCardInfo == null || TextUtils.equals("02", taCardInfo.getAppletVersion())) {
            LogC.error(TAG, "deleteOldData, card is null or new data");
            DcepHianalyticsUtil.logError("BASE", "deleteOldData, card is null or new data");
            return;
        }
        try {
            WalletTaManager.getInstance(BaseCommonContext.getContext()).removeCard(taCardInfo.getAid());
            LogC.info(TAG, "deleteOldData success");
            DcepHianalyticsUtil.logInfo("BASE", "deleteOldData success");
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.error(TAG, "deleteOldData, WalletTaCardNotExistException");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "deleteOldData, WalletTaSystemErrorException");
        }
        DcepBaseUtil.syncQueryDcepEntrance();
    }

    /**
     * True when the current account holds any card of group type 20, whatever its status or wallet
     * type.
     */
    public static boolean hasAvailableTaCardInfo() {
        LogC.info(TAG, "exsistAvailableTaCardInfo");
        if (DcepBaseUtil.getAccountAllDcepCard().isEmpty()) {
            return false;
        }
        LogC.info(TAG, "exsistAvailableTaCardInfo true");
        return true;
    }

    /**
     * True when some DCEP card has a different user id; an empty current user id yields an empty
     * list and therefore false.
     */
    public static boolean hasOtherAccountDcepCards() {
        return !DcepBaseUtil.getAllDcepCardExceptAccount().isEmpty();
    }

    /**
     * An applet version other than "02", empty or null included, counts as old; no wallet-type-0
     * card for the account gives false.
     */
    public static boolean hasOldHardWallet() {
        LogC.info(TAG, "exsistOldHardWallet enter");
        TACardInfo taCardInfo = DcepBaseUtil.getAccountValueBasedDcepCard();
        if (taCardInfo == null || TextUtils.equals("02", taCardInfo.getAppletVersion())) {
            return false;
        }
        LogC.info(TAG, "exsistOldHardWallet true");
        return true;
    }

    /**
     * Keeps cards of group type 20 whose user id equals getUserId(). A null or empty store and an
     * empty user id each give an empty list, never null, so callers call isEmpty on it directly.
     */
    public static List<TACardInfo> getAccountAllDcepCard() {
        LogC.info(TAG, "getAccountAllDcepCard");
        List<TACardInfo> result = new ArrayList<>();
        List<TACardInfo> taCardInfoList = WalletTaManager.getInstance(BaseCommonContext.getContext()).getAllCards();
        if (taCardInfoList == null || taCardInfoList.isEmpty()) {
            return result;
        }
        String userId = DcepBaseUtil.getUserId();
        if (TextUtils.isEmpty(userId)) {
            LogC.error(TAG, "getAccountAllDcepCard, getUserId is empty");
            return result;
        }
        for (TACardInfo taCardInfo : taCardInfoList) {
            if (taCardInfo.getCardGroupType() == 20 && TextUtils.equals(taCardInfo.getUserId(), userId)) {
                result.add(taCardInfo);
            }
        }
        LogC.info(TAG, "getAccountAllDcepCard, taCardInfoList size: " + result.size());
        return result;
    }

    /**
     * Returns the first match in store order, so with several wallet-type-0 cards for one account
     * only the first is seen; null when none matches or the user id is empty.
     */
    public static TACardInfo getAccountValueBasedDcepCard() {
        List<TACardInfo> taCardInfoList = WalletTaManager.getInstance(BaseCommonContext.getContext()).getAllCards();
        if (taCardInfoList != null && !taCardInfoList.isEmpty()) {
            String userId = DcepBaseUtil.getUserId();
            if (TextUtils.isEmpty(userId)) {
                LogC.error(TAG, "getAccountValueBasedDcepCard, getUserId is empty");
                return null;
            }
            for (TACardInfo taCardInfo : taCardInfoList) {
                if (taCardInfo.getCardGroupType() == 20 && TextUtils.equals(taCardInfo.getUserId(), userId) && taCardInfo.getWalletType() == 0) {
                    return taCardInfo;
                }
            }
        }
        return null;
    }

    /**
     * No account filter; jumpDcepActivity uses it to tell "no DCEP card at all" from "cards of
     * other accounts only".
     */
    public static List<TACardInfo> getAllDcepCard() {
        List<TACardInfo> result = new ArrayList<>();
        List<TACardInfo> taCardInfoList = WalletTaManager.getInstance(BaseCommonContext.getContext()).getAllCards();
        if (taCardInfoList == null || taCardInfoList.isEmpty()) {
            return result;
        }
        for (TACardInfo taCardInfo : taCardInfoList) {
            if (taCardInfo.getCardGroupType() == 20) {
                result.add(taCardInfo);
            }
        }
        LogC.info(TAG, "getAllDcepCard taCardInfoList size: " + result.size());
        return result;
    }

    /**
     * Complement of getAccountAllDcepCard among group-20 cards; a card with a null user id counts
     * as another account's, since TextUtils.equals gives false.
     */
    public static List<TACardInfo> getAllDcepCardExceptAccount() {
        List<TACardInfo> result = new ArrayList<>();
        List<TACardInfo> taCardInfoList = WalletTaManager.getInstance(BaseCommonContext.getContext()).getAllCards();
        if (taCardInfoList == null || taCardInfoList.isEmpty()) {
            return result;
        }
        String userId = DcepBaseUtil.getUserId();
        if (TextUtils.isEmpty(userId)) {
            LogC.error(TAG, "getAllDcepCardExceptAccount, getUserId is empty");
            return result;
        }
        for (TACardInfo taCardInfo : taCardInfoList) {
            if (taCardInfo.getCardGroupType() == 20 && !TextUtils.equals(taCardInfo.getUserId(), userId)) {
                result.add(taCardInfo);
            }
        }
        LogC.info(TAG, "getAllDcepCardExceptAccount taCardInfoList size: " + result.size());
        return result;
    }

    /**
     * The user id comes from SwipCardUtils.getCurrentUserID, so the preference fallback in
     * getUserId does not apply here. Keeps account-type cards of that user with status 2;
     * queryAndUpdateShutdownFlag and isPowerOffSupportedFromCache gate on this list.
     */
    public static List<TACardInfo> getAvailableAccountTypeDcepCards() {
        List<TACardInfo> result = new ArrayList<>();
        List<TACardInfo> cardList = WalletTaManager.getInstance(BaseCommonContext.getContext()).getAllCards();
        if (ListUtils.isEmpty(cardList)) {
            LogC.print(TAG, "getAvailableAccountTypeDcepCards, getCardList is empty", false);
            return result;
        }
        String userId = SwipCardUtils.getCurrentUserID(BaseCommonContext.getContext());
        if (StringUtil.isEmpty(userId, true)) {
            LogC.error(TAG, "getAvailableAccountTypeDcepCards, userId is empty");
            return result;
        }
        for (TACardInfo taCardInfo : cardList) {
            if (DcepBaseUtil.isAccountTypeDcepCard(taCardInfo) && TextUtils.equals(taCardInfo.getUserId(), userId) && taCardInfo.getStatus() == 2) {
                result.add(taCardInfo);
            }
        }
        LogC.info(TAG, "getAvailableAccountTypeDcepCards, size: " + result.size());
        return result;
    }

    // A DCEP card whose wallet type is 1 (account based)
    public static boolean isAccountTypeDcepCard(TACardInfo taCardInfo) {
        // Null and non-DCEP cards return false before the wallet type is read.
        if (taCardInfo == null || taCardInfo.getCardGroupType() != 20) {
            return false;
        }
        int walletType = taCardInfo.getWalletType();
        if (walletType == 1) {
            return true;
        }
        return false;
    }

    /**
     * Filters the account's DCEP cards of any wallet type by status 2; isDcepAvailable reduces the
     * result to a yes or no.
     */
    public static List<TACardInfo> getDcepActiveCards() {
        LogC.info(TAG, "getDcepActiveCards");
        List<TACardInfo> activeCardList = new ArrayList<>();
        List<TACardInfo> accountDcepCardList = DcepBaseUtil.getAccountAllDcepCard();
        if (accountDcepCardList.isEmpty()) {
            return activeCardList;
        }
        for (TACardInfo taCardInfo : accountDcepCardList) {
            if (taCardInfo.getStatus() == 2) {
                activeCardList.add(taCardInfo);
            }
        }
        LogC.info(TAG, "getDcepActiveCards activeCardList size: " + activeCardList.size());
        return activeCardList;
    }

    /**
     * Passes WalletTaManager's lookup through unchanged; jumpDcepActivityByAid treats a null
     * result as an unknown card.
     */
    public static TACardInfo getTaCardInfoByAid(String targetCardAid) {
        return WalletTaManager.getInstance(BaseCommonContext.getContext()).getCardByAid(targetCardAid);
    }

    /**
     * Same lookup as getTaCardInfoByAid.
     */
    public static TACardInfo findTaCardInfoByAid(String targetCardAid) {
        return WalletTaManager.getInstance(BaseCommonContext.getContext()).getCardByAid(targetCardAid);
    }

    /**
     * Prefers the account name from NFCAccountManager; when that is empty it falls back to the
     * "user_id" preference, which may itself be "" and then makes every account filter here return
     * nothing.
     */
    public static String getUserId() {
        LogC.info(TAG, "getUserId");
        String userId = NFCAccountManager.getAccountName2();
        if (TextUtils.isEmpty(userId)) {
            LogC.info(TAG, "getUserId, NFCAccountManager get userId is empty, get userId from sp");
            return AccountPreferences.getInstance(BaseCommonContext.getContext()).getString("user_id", "");
        }
        return userId;
    }

    /**
     * Sends a select for the AID on a channel of type 0 and media type 0 and closes the channel
     * straight after. Status 6A82 removes the stored card for that AID; any other status, 9000
     * included, keeps it. An empty AID does nothing.
     */
    public static void handleDcepExceptionCard(String aid) {
        LogC.info(TAG, "handleDcepExceptionCard, aid is: " + aid);
        if (!TextUtils.isEmpty(aid)) {
            List<ApduCommand> commands = new ArrayList<>();
            commands.add(new ApduCommand(0, OmaUtil.buildSelectCommand(aid), "9000"));
            ChannelID channelID = new ChannelID();
            channelID.setChannelType(0);
            channelID.setMediaType(0);
            channelID.setAid(aid);
            TaskResult<ChannelID> result = OmaApduManager.getInstance(BaseCommonContext.getContext()).executeApduList(commands, channelID);
            OmaApduManager.getInstance(BaseCommonContext.getContext()).closeChannel(result.getData());
            String rapduSw = result.getLastExecutedCommand().getSw();
            if (TextUtils.equals(rapduSw, "6A82")) {
                try {
                    WalletTaManager.getInstance(BaseCommonContext.getContext()).removeCard(aid);
                } catch (WalletTaException.WalletTaCardNotExistException e) {
                    LogC.error(TAG, "handleDcepExceptionCard, WalletTaCardNotExistException");
                } catch (WalletTaException.WalletTaSystemErrorException e) {
                    LogC.error(TAG, "handleDcepExceptionCard, WalletTaSystemErrorException");
                }
            }
            String str = "handleDcepExceptionCard, rapdu sw is: " + rapduSw;
            LogC.info(TAG, str);
            DcepHianalyticsUtil.logInfo("SWIPE", str);
        }
    }

    /**
     * Checks only the current account's cards, and none while a swipe activity is on top.
     * Account-type cards and wallet-type-0 cards at version "02" each get a select through
     * handleDcepExceptionCard; other wallet-type-0 cards are only logged, so old hard wallets are
     * never removed here but by deleteOldData after the offline dialog.
     */
    public static void handleDcepExceptionCards() {
        LogC.info(TAG, "handleDcepExceptionCards");
        List<TACardInfo> taCardInfoList = DcepBaseUtil.getAccountAllDcepCard();
        if (taCardInfoList.isEmpty()) {
            LogC.info(TAG, "handleDcepExceptionCards, cards is empty");
            return;
        }
        if (DcepBaseUtil.isSwipeActivityOnTop(BaseCommonContext.getContext())) {
            LogC.info(TAG, "handleDcepExceptionCards, isSwipeActivityOnTop");
            return;
        }
        for (TACardInfo taCardInfo : taCardInfoList) {
            if (taCardInfo.getWalletType() != 0 || TextUtils.equals("02", taCardInfo.getAppletVersion())) {
                DcepBaseUtil.handleDcepExceptionCard(taCardInfo.getAid());
            } else {
                String str = "handleDcepExceptionCard, old hard wallet, AppletVersion: " + taCardInfo.getAppletVersion();
                LogC.info(TAG, str);
                DcepHianalyticsUtil.logInfo("SWIPE", str);
            }
        }
    }

    /**
     * True when at least one account DCEP card has status 2; each call reads the card store again.
     */
    public static boolean isDcepAvailable() {
        LogC.info(TAG, "isDcepAvailable");
        return !getDcepActiveCards().isEmpty();
    }

    static {
        TAG = "DcepBaseUtil";
    }
}
