/*
 * Turns taps on an access card's detail screen into navigation: editing or managing the card,
 * refreshing its card art, starting a transaction with it, showing usage records and opening help
 * pages. Every action reads the current card through the IDetailView given to the constructor
 * (pass data, TA card info, card bean) and starts screens from its host activity, while the
 * application context builds intents, strings and config lookups. Help actions turn a config
 * dictionary key into a URL through CfgUrlManager and open it in a web view. The isQuerying flag,
 * set while toAccessHelpView waits for its lookup, makes both help paths return early until that
 * lookup finishes.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailUtil;
import com.huawei.wallet.accesscard.ui.HousehlodKeyManagementActivity;
import com.huawei.wallet.accesscard.ui.KitParkCardDetailManager;
import com.huawei.wallet.accesscard.ui.OperationCardActivity;
import com.huawei.wallet.accesscard.ui.carkeyfragment.HongqiCarKeyActivity;
import com.huawei.wallet.accesscard.ui.carkeyfragment.IcceCarKeySettingActivity;
import com.huawei.wallet.accesscard.ui.carkeyfragment.OneCardMultiCarActivity;
import com.huawei.wallet.accesscard.usagerecord.activity.UsageRecordDetailsActivity;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.usercenter.walletcard.accesscard.IDetailView;
import com.huawei.wallet.usercenter.walletcard.callback.CardArtCallBack;
import com.huawei.wallet.usercenter.walletcard.util.AccessCardArtUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.ArrayList;
import java.util.List;

public class CardFuncClickManager {
    /**
     * Extra key for the pass id sent to the transaction screen; startTransactionCard writes the
     * same string as a literal, so both must change together.
     */
    public static final String TARGET_TRANSACTION_CARD_PASS_ID = "target_transaction_card_passId";

    public static final String TAG = "CardFuncClickManager";

    /**
     * Set by toAccessHelpView before its asynchronous lookup and cleared in that callback or in
     * onHelpUrlQueried; toAccessHelpView and openHelpUrl return without acting while it is true.
     */
    private boolean isQuerying = false;

    private IDetailView detailView;

    /**
     * Application context taken from the host activity at construction, so the constructor needs
     * getHostActivity() to be non-null; it is used for intents, strings, network checks and
     * CfgUrlManager, while screens are started from the host activity itself.
     */
    private Context context;

    public CardFuncClickManager(IDetailView mDetailView) {
        this.detailView = mDetailView;
        this.context = mDetailView.getHostActivity().getApplicationContext();
    }

    /**
     * 进入编辑界面
     */
    public void doClickEdit() {
        // Starting screens needs a live activity, so a missing or finishing host ends the edit
        // action before anything is read.
        if (detailView.getHostActivity() == null || detailView.getHostActivity().isFinishing()) {
            LogC.info(TAG, "doClickEdit params error");
            return;
        }
        // Empty defaults let the branches below run without pass data; TextUtils.equals and
        // literal-first equals accept a null group, which then falls to the default branch when TA
        // info exists.
        String passId = "";
        String passTypeGroup = "";
        String identifier = "";
        if (detailView.getPassData() != null) {
            passTypeGroup = detailView.getPassData().getPassTypeGroup();
            passId = detailView.getPassData().getPassId();
        }
        // Standard car keys are handled first because their settings screen needs only the pass
        // id; every later branch reads the AID, so without TA card info the method returns here
        // without opening anything.
        if (TextUtils.equals(passTypeGroup, "key_stdcar")) {
            SafeIntent carIntent = new SafeIntent(new Intent(context, IcceCarKeySettingActivity.class));
            carIntent.putExtra("PASSID", passId);
            // The host receives the outcome in onActivityResult under request code 502, a code
            // shared with two later branches; only the multi-car branch uses 500.
            SafeStartActivityUtil.safeStartActivityForResult(detailView.getHostActivity(), carIntent, 502);
            return;
        } else if (detailView.getTaCardInfo() == null) {
            return;
        }
        String aid = detailView.getTaCardInfo().getAid();
        // Household, device and hwhousehold groups share one management screen keyed only by AID;
        // openUsageRecord tests the same three groups.
        if (passTypeGroup != null && ("key_household".equals(passTypeGroup) || "key_device".equals(
                passTypeGroup) || "key_hwhousehold".equals(passTypeGroup))) {
            SafeIntent houseIntent = new SafeIntent(new Intent(context, HousehlodKeyManagementActivity.class));
            houseIntent.putExtra("AID", aid);
            SafeStartActivityUtil.safeStartActivity(detailView.getHostActivity(), houseIntent);
        } else if (TextUtils.equals("key_car", passTypeGroup)) {
            SafeIntent carIntent = new SafeIntent(new Intent(context, OneCardMultiCarActivity.class));
            carIntent.putExtra("AID", aid);
            carIntent.putExtra("PASSID", passId);
            SafeStartActivityUtil.safeStartActivityForResult(detailView.getHostActivity(), carIntent, 500);
        } else if (TextUtils.equals(passTypeGroup, "CarKey_HQ")) {
            // The owner pass type identifier sits three levels deep; if any level is missing the
            // extra is sent as an empty string.
            if (detailView.getPassData() != null && detailView.getPassData()
                    .getPassDBInfo() != null && detailView.getPassData()
                    .getPassDBInfo().getPassInfo() != null) {
                identifier = detailView.getPassData()
                        .getPassDBInfo().getPassInfo().getOwnerPassTypeIdentifier();
            }
            SafeIntent carIntent = new SafeIntent(new Intent(context, HongqiCarKeyActivity.class));
            carIntent.putExtra("AID", aid);
            carIntent.putExtra("PASSID", passId);
            carIntent.putExtra("passType", identifier);
            SafeStartActivityUtil.safeStartActivityForResult(detailView.getHostActivity(), carIntent, 502);
        } else if ("key_ccccar".equals(passTypeGroup)) {
            // This screen is addressed by class name inside the app's own package rather than by a
            // class literal, and is started without waiting for a result.
            SafeIntent cccCarkIntent = new SafeIntent(new Intent());
            cccCarkIntent.setClassName(context.getPackageName(),
                    "com.huawei.wallet.digitalkey.keymanage.DigitalKeyManagementActivity");
            cccCarkIntent.putExtra("AID", aid);
            cccCarkIntent.putExtra("PASSID", passId);
            SafeStartActivityUtil.safeStartActivity(detailView.getHostActivity(), cccCarkIntent);
        } else {
            // Any other group goes to the generic operation card screen; the fragment type and
            // fromFlag values are read by OperationCardActivity.
            SafeIntent carIntent = new SafeIntent(OperationCardActivity.createLaunchIntent(context));
            carIntent.putExtra("operation_card_fragment_type", 3);
            carIntent.putExtra("AID", aid);
            carIntent.putExtra("fromFlag", 2);
            SafeStartActivityUtil.safeStartActivityForResult(detailView.getHostActivity(), carIntent, 502);
        }
    }

    /**
     * Asks AccessCardArtUtil which of the given cards support the art type, then hands the
     * resulting list to WalletCardArt for the card detail page under the key "key".
     */
    public void refreshCardArt(List<CardBean> cardBeans, final String artType) {
        AccessCardArtUtil.loadSupportedArtCards(context, cardBeans, artType, new CardArtCallBack<ArrayList<com.huawei.wallet.cardart.sync.bean.CardBean>>() {
            @Override
            public void onResult(final ArrayList<com.huawei.wallet.cardart.sync.bean.CardBean> cardBeanArrayList) {
                // The list is posted to the UI thread, so updateCardArt always runs there
                // whichever thread loadSupportedArtCards calls back on.
                UIUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        showCardArt(cardBeanArrayList);
                    }
                });
            }

            private void showCardArt(ArrayList<com.huawei.wallet.cardart.sync.bean.CardBean> arrayList) {
                WalletCardArt walletCardArt = WalletCardArt.getInstance();
                Activity hostActivity = detailView.getHostActivity();
                String str = "key";
                CardArtConstant.PageType pageType = CardArtConstant.PageType.CARD_DETAIL;
                walletCardArt.updateCardArt(hostActivity, str, pageType, arrayList);
            }
        });
    }

    /**
     * Opens the transaction flow for a card after refreshing its TA info. Example: passType
     * "hwpass.stdcarkey.std" skips updateTA and keeps the caller's taCardInfo; any other type asks
     * updateTA and uses its result when that is non-null. The activity argument serves only the
     * multi-window check, while the screen is started from the detail view's host activity.
     */
    public void startTransactionCard(Activity activity, TACardInfo taCardInfo, String passType, String passId) {
        BaseCardInfo newCardInfo;
        if ("hwpass.stdcarkey.std".equals(passType)) {
            newCardInfo = null;
        } else {
            newCardInfo = AccessCardAllDetailUtil.updateTA(context, passType, passId);
        }
        if (newCardInfo != null) {
            // The cast assumes updateTA returns TACardInfo instances; the AID sent below comes
            // from whichever info was kept.
            taCardInfo = (TACardInfo) newCardInfo;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        SwipeCardProcessUtil.addOnStackTopKey(context, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("target_transaction_card_aid", taCardInfo.getAid());
        intent.putExtra("target_transaction_card_passId", passId);
        intent.putExtra("jump_src", "card_detail");
        SafeStartActivityUtil.safeStartActivity(detailView.getHostActivity(), intent);
        // In multi-window mode the transition animation is suppressed by passing 0 for both the
        // enter and exit animation.
        if (activity.isInMultiWindowMode()) {
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Opens usage records for any card; the lock info list flag is true only for household, device
     * and hwhousehold groups, so for example a key_car card opens with it false.
     */
    public void openUsageRecord(String aid, String passTypeGroup, String passId) {
        Intent recordIntent = new Intent(context, UsageRecordDetailsActivity.class);
        if ("key_household".equals(passTypeGroup) || "key_device".equals(
                passTypeGroup) || "key_hwhousehold".equals(passTypeGroup)) {
            recordIntent.putExtra("isHaveLockInfoList", true);
        } else {
            recordIntent.putExtra("isHaveLockInfoList", false);
        }
        recordIntent.putExtra("AID", aid);
        recordIntent.putExtra("PASSID", passId);
        SafeStartActivityUtil.safeStartActivity(detailView.getHostActivity(), recordIntent);
    }

    /**
     * Help path for blank Mifare cards: the detail help URL key comes from AccesscardManager, and
     * the resolved URL opens in a web view titled with the blank card usage notice.
     */
    private void toAccessHelpView() {
        String key = AccesscardManager.getDetailHelpUrlKey();
        if (this.isQuerying) {
            LogC.infoWithFlag(TAG, "toAccessHelpView, isQuerying", false);
            return;
        }
        LogC.infoWithFlag(TAG, "DIC_ITEM_MIFAREBLANKCARD_HELP_URL,enter", false);
        // Set before the asynchronous query so a repeated tap, or any openHelpUrl call, returns
        // early until the callback below clears it.
        this.isQuerying = true;
        CfgUrlManager.getInstance(context).queryDicItem(key, new QueryCfgUrlDicCallback() {
            @Override
            public void onQueryCfgUrlDicsFinish(String url) {
                LogC.infoWithFlag(TAG, "DIC_ITEM_MIFAREBLANKCARD_HELP_URL,url=" + url, false);
                // An empty URL opens nothing, but the flag is still cleared so later help taps are
                // not blocked.
                if (!TextUtils.isEmpty(url)) {
                    AccessCardUtils.goIntoWebview(detailView.getHostActivity(), "7009", url, context.getString(
                            R.string.m_ac_blank_card_usage_notice2), "acUrlWhiteList", "help");
                }
                CardFuncClickManager.this.isQuerying = false;
            }
        });
    }

    /**
     * 进入帮助界面
     */
    public void onHelpClick(Context context) {
        // Without a network only a toast is shown. Otherwise types 14 and 18 use pass-based help,
        // 13 uses the blank Mifare page or general access card help, 15 uses backup recovery help,
        // and any other type is only logged. Example: type 13 with a card that is not a blank
        // Mifare card opens the access card help key.
        int cardType = detailView.getCardBean().getCardType();
        if (!Util.isNetworkAvailable(this.context)) {
            LogC.infoWithFlag(TAG, "no network ", false);
            Toast.makeText(this.context, com.huawei.pay.R.string.no_network, Toast.LENGTH_LONG).show();
        } else if (cardType != 14 && cardType != 18) {
            if (cardType == 13) {
                if (AccessCardAllDetailUtil.isMifareBlankCard(detailView.getTaCardInfo())) {
                    toAccessHelpView();
                } else {
                    openHelpUrl(AccesscardManager.getAccessCardHelpUrlKey(), this.context.getString(R.string.access_card_use_help));
                }
            } else if (cardType == 15) {
                openHelpUrl("accesscard.url.backuprecovery.help", this.context.getString(R.string.ac_backup_recovery));
            } else {
                LogC.infoWithFlag(TAG, "error card type", false);
            }
        } else {
            openPassHelp();
        }
    }

    /**
     * 进入卡管理界面
     */
    public void openCardManagement() {
        // Passes the detail view's card bean to the management screen, which is addressed by class
        // name in the application's package.
        Intent intent = new Intent();
        intent.putExtra("cardBean", detailView.getCardBean());
        intent.setClassName(context, "com.huawei.wallet.usercenter.walletcard.accesscard.AccessCardManagementActivity");
        SafeStartActivityUtil.safeStartActivity(detailView.getHostActivity(), intent);
    }

    /**
     * Completion step for openHelpUrl: logs cfgUrlDic, opens a web activity with tag and title
     * passed in that order when title is non-empty, and always clears isQuerying so later help
     * requests are not blocked.
     */
    private void onHelpUrlQueried(String cfgUrlDic, String tag, String title) {
        LogC.info(TAG, "DIC_ITEM " + cfgUrlDic);
        if (!TextUtils.isEmpty(title)) {
            AccesscardManager.openWebActivity(detailView.getHostActivity(), tag, title, false, "acUrlWhiteList", "help", null);
        }
        this.isQuerying = false;
    }

    /**
     * A locally stored dictionary value is preferred and opened directly; otherwise the same key
     * goes through openHelpUrl's asynchronous query. Example: pass type "hwpass.carkey.x" gives
     * key "hwpass.carkey.x.helpUrl", while the one special-cased type maps to
     * accesscard.url.car.help.
     */
    private void openCarKeyHelp(String keyStdcarType) {
        String key;
        if (TextUtils.equals(keyStdcarType, "hwpass.carkey.byd")) {
            key = "accesscard.url.car.help";
        } else {
            key = keyStdcarType + ".helpUrl";
        }
        String oseaHelpUrl = CfgUrlManager.getInstance(context).queryDicItemFromSp(key);
        if (!TextUtils.isEmpty(oseaHelpUrl)) {
            AccesscardManager.openWebActivity(detailView.getHostActivity(), context.getString(R.string.nfc_car_key_use_protocol),
                    oseaHelpUrl, false, "acUrlWhiteList", "help", null);
        } else {
            openHelpUrl(key, context.getString(R.string.nfc_car_key_use_protocol));
        }
    }

    /**
     * The white card eligibility check and the amber organization pass type come first, so such
     * passes get white card help whatever their group; the group then picks household, device, car
     * or HQ help. The kit park card test precedes key_ccccar, so a ccccar pass that is also a park
     * card gets park help.
     */
    private void openPassHelp() {
        if (detailView.getPassData() == null) {
            LogC.error(TAG, "pass data is null");
            return;
        }
        String cardBeanId = detailView.getPassData().getPassType();
        String cpLabelId = detailView.getPassData().getPassId();
        String limitType = detailView.getPassData().getPassDBInfo().getSubInfo().getPassTypeGroup();
        // Computed once and reused both for the amber check and for the ccccar key, where a value
        // "X" becomes "X.help".
        String privilegePassType = OverseaWhiteCardUtils.getSourcePassType(context, cardBeanId, cpLabelId);
        if (HotelCardUtils.isOverseaCardEligible(context, cardBeanId, cpLabelId, limitType) || TextUtils.equals(privilegePassType,
                "hwpass.organization.amber")) {
            openHelpUrl("accesscard.url.whitecard.help", context.getString(R.string.white_card_hotel_help));
        } else if (TextUtils.equals(limitType, "key_household")) {
            openHelpUrl("accesscard.url.household.help.emui11", context.getString(R.string.white_card_house_help));
        } else if (TextUtils.equals(limitType, "key_hwhousehold")) {
            openHelpUrl("accesscard.url.hw.household.help", context.getString(R.string.white_card_house_help));
        } else if (TextUtils.equals(limitType, "key_device")) {
            // Only the smartluggage pass type gets the kalay help key; every other device key gets
            // the luggage key.
            if (TextUtils.equals("hwpass.devicekey.smartluggage", cardBeanId)) {
                openHelpUrl("accesscard.url.device.kalay.help", context.getString(R.string.white_card_device_help));
            } else {
                openHelpUrl("accesscard.url.device.luggage.help", context.getString(R.string.white_card_device_help));
            }
        } else if (TextUtils.equals(limitType, "key_car")) {
            openCarKeyHelp(cardBeanId);
        } else if (TextUtils.equals(limitType, "key_stdcar")) {
            String stdcarKey = OverseaWhiteCardUtils.getCarKeyPassType(context, cardBeanId, cpLabelId);
            // Example: an empty car key pass type falls back to accesscard.url.stdcar.help, while
            // a value "T" becomes "T.helpUrl".
            String stdcarKey2 = TextUtils.isEmpty(stdcarKey) ? "accesscard.url.stdcar.help" : stdcarKey + ".helpUrl";
            openHelpUrl(stdcarKey2, context.getString(R.string.nfc_car_key_use_protocol));
        } else if (TextUtils.equals(limitType, "CarKey_HQ")) {
            openHelpUrl("accesscard.url.hq.help", context.getString(R.string.nfc_car_key_use_protocol));
        } else if (KitParkCardDetailManager.isKitParkCard(detailView.getCardBean().getOrgData())) {
            openHelpUrl("accesscard.url.parkcard.help", context.getString(R.string.ac_park_card_help));
        } else if (TextUtils.equals(limitType, "key_ccccar")) {
            openHelpUrl(privilegePassType + ".help", context.getString(R.string.nfc_car_key_use_protocol));
        } else {
            LogC.error(TAG, "not is effective");
        }
    }

    /**
     * openHelpUrl
     *
     * @param urlKey urlKey.
     * @param title  title.
     */
    public void openHelpUrl(String urlKey, String title) {
        // The analytics event carries the card's bank issuer id, or an empty id without TA info,
        // and is reported before the isQuerying check, so it is sent even when the lookup is then
        // skipped.
        TACardInfo taCardInfo = detailView.getTaCardInfo();
        String issueId = taCardInfo != null ? taCardInfo.getBankIssuerId() : "";
        HianalyticsSceneInfo helpSceneInfo = AccessHianalyticsUtil.getSceneInfo("Wallet_044001", issueId, 10);
        AccessHianalyticsUtil.setStartTime(helpSceneInfo);
        AccessHianalyticsUtil.reportEventWithDetail(helpSceneInfo, "0", 7005, "7005",
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("7005"), "0", "0");
        if (this.isQuerying) {
            LogC.infoWithFlag(TAG, "toHelpView, isQuerying", false);
            return;
        }
        // The URL arrives asynchronously and is forwarded as the third argument of
        // onHelpUrlQueried, after the key and title.
        CfgUrlManager.getInstance(context).queryDicItem(urlKey, new QueryCfgUrlDicCallback() {
            @Override
            public final void onQueryCfgUrlDicsFinish(String str) {
                CardFuncClickManager.this.onHelpUrlQueried(urlKey, title, str);
            }
        });
    }

    // Names the access card detail screen uses for the actions above.
    public void editCardName() {
        // Same behavior as doClickEdit, including its early returns when the host is finishing or
        // TA info is missing.
        doClickEdit();
    }

    public void changeCardArt(List<CardBean> cardBeans, String artType) {
        // Delegates unchanged, so art updates still reach the UI thread through refreshCardArt's
        // callback.
        refreshCardArt(cardBeans, artType);
    }

    public void startSwipeSetting(Activity activity, TACardInfo taCardInfo, String passType, String passId) {
        // Same passType rule as startTransactionCard: the standard car key type keeps the given TA
        // info.
        startTransactionCard(activity, taCardInfo, passType, passId);
    }

    public void showUsageRecord(String aid, String passTypeGroup, String passId) {
        // Delegates with arguments in the same order: AID, group, pass id.
        openUsageRecord(aid, passTypeGroup, passId);
    }

    public void showHelp(Context context) {
        // Delegates to onHelpClick, so the network check and card type routing apply here as well.
        onHelpClick(context);
    }
}
