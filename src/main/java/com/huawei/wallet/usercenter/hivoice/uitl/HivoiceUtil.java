/*
 * Routes a voice-assistant deep link to a wallet page. handleHiVoiceUri merges action lookup
 * tables into shared static maps, reads the action and card_type query parameters, and converts
 * the mapped type strings to ints. dispatchWithNfcCheck then records the entry, asks
 * asynchronously whether the device supports the pay feature, and on the UI thread picks a target:
 * MainActivity, bank-card add, ID-card add or detail, NFC access-card add, or the activity mapped
 * to the action. The ID-card branch adds two more background queries before a page opens. Most
 * branches finish the calling activity after starting the next page.
 */
package com.huawei.wallet.usercenter.hivoice.uitl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.ui.swipe.manager.NFCStatusManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.eidcard.server.logic.QueryEIDPassCallback;
import com.huawei.wallet.eidcard.server.logic.QueryEIDPassRunnable;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardCallback;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardRunnable;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.hivoice.HiVoiceMapManager;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BankCardAddListener;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HivoiceUtil {

    public static final String TAG = "HivoiceUtil ";

    //语音助手schemes
    public static final String DEEPLINK_SCHEME = "deeplink_huawei_activity";

    //语音助手ActionFlag
    public static final String ACTION_FLAG_KEY = "action_flag";

    //语音助手ActivityNameFlag
    public static final String ACTIVITY_NAME_FLAG_KEY = "activity_name_flag";

    //语音助手 支持类型标识
    public static final String CARD_SUPPORT_TYPE_KEY = "card_support_type";

    //语音助手 卡组类型标识
    public static final String CARD_GROUP_TYPE_KEY = "card_group_type";

    //语音助手 产品名称类型标识
    public static final String CARD_PRODUCT_NAME_KEY = "card_product_name";

    /**
     * Maps an action name to an activity class name. It is static and shared by all calls, filled
     * by putAll on every handleHiVoiceUri call and not cleared in this class, so entries from
     * earlier calls remain.
     */
    public static Map<String, String> activityNames = new HashMap<String, String>();
    /**
     * Maps an action name to a card group type string, which parseTypeInfo turns into an int.
     */
    public static Map<String, String> groupTypes = new HashMap<String, String>();
    /**
     * Maps an action name to a card detail (support) type string, also parsed by parseTypeInfo.
     */
    public static Map<String, String> supportTypes = new HashMap<String, String>();

    //处理语音助手Uri的入口方法
    public static void handleHiVoiceUri(final Activity activity, Uri uri) {
        // Expects a non-null uri. A scheme other than DEEPLINK_SCHEME is only logged, so this call
        // opens no page.
        LogC.i(TAG, "handle start", false);
        HiVoiceMapManager mapManager = new HiVoiceMapManager(activity);
        activityNames.putAll(mapManager.getActionAddActivityMap());
        // The swipe map is merged after the action-add map, so for a key present in both, the
        // swipe map's class name wins.
        activityNames.putAll(mapManager.getSwipeActivityMap());
        groupTypes.putAll(mapManager.getCardGroupTypeMap());
        supportTypes.putAll(mapManager.getCardDetailTypeMap());

        if (DEEPLINK_SCHEME.equals(uri.getScheme())) {
            // Empty defaults keep the lookups going if reading the query throws; getQueryParameter
            // returns null for a parameter that is absent.
            String action = "";
            String cardProductName = "";
            try {
                // Android's Uri throws UnsupportedOperationException here for a non-hierarchical
                // URI, and the catch below leaves the empty defaults in place.
                action = uri.getQueryParameter("action");
                //语音助手 产品名称类型标识
                cardProductName = uri.getQueryParameter("card_type");
            } catch (UnsupportedOperationException UnsupportedOperationException) {
                LogC.e(TAG, "handle action # cardProductName # UnsupportedOperationException.", false);
            }
            // A null or unknown action gives a null class name, which on the generic branch makes
            // executeNormalActivity return without starting anything.
            String activityName = activityNames.get(action);
            LogC.i(TAG, "handle action # cardProductName # activityName isEmpty ? : "
                    + TextUtils.isEmpty(action) + " # "
                    + TextUtils.isEmpty(cardProductName) + " # "
                    + TextUtils.isEmpty(activityName), false);

            // Both type lookups use the same action key; a missing entry becomes -1 after
            // parseTypeInfo.
            String cardDetaiType = supportTypes.get(action);
            String cardGroupType = groupTypes.get(action);

            dispatchWithNfcCheck(activity, action, parseTypeInfo(cardDetaiType),
                    parseTypeInfo(cardGroupType), cardProductName, activityName);
        } else {
            LogC.e(TAG, "handle schemes mis match", false);
        }
    }

    /**
     * Runs the pay-support query and chooses the target page in its callback; action, types,
     * product name and class name are captured as finals for use there. The try block covers only
     * the synchronous entry record and the query call, so an exception thrown later inside the
     * UI-thread runnable is not caught here.
     */
    public static void dispatchWithNfcCheck(final Activity activity, final String action, final int cardDetaiType,
            final int cardGroupType, final String cardProductName, final String activityName) {
        try {
            // The entry is recorded against HiVoiceInvokeActivity with the mapped class name and
            // the calling package, before the support result is known.
            WalletPublicEntranceCommonUtil.handEntryWithRecord(
                    "com.huawei.wallet.usercenter.hivoice.ui.HiVoiceInvokeActivity", activityName, "HiVoice",
                    WalletReportUtil.getActivityExternalPackageName(activity), true);
            NFCOpenApiImpl.checkHuaweiPaySupport(activity, new SupportHuaweiPayCallback() {
                @Override
                public void onQueryResult(boolean isPayPhone) {
                    // Pages are started and the caller is finished from the UI thread, whichever
                    // thread delivers the query result.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked first: the action noMathAction goes to MainActivity whatever
                            // isPayPhone reports.
                            boolean isUnMatch = isUnMatchAction(action);
                            LogC.i(TAG, "startActivity isUnMatch : " + isUnMatch + " # action " + action, false);
                            if (isUnMatch) {
                                Intent intentMain = new Intent();
                                intentMain.setClassName(activity, "com.huawei.wallet.view.MainActivity");
                                intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                LogC.i(TAG, "startActivity is isUnMatch intent start", false);
                                SafeStartActivityUtil.startActivityPlain(activity, intentMain);
                                activity.finish();
                            } else {
                                LogC.i(TAG, "startActivity isPayPhone : " + isPayPhone, false);
                                // The action-specific pages are used when isPayPhone is true or
                                // CommonUtil.isNonPay() holds; otherwise every action falls back
                                // to MainActivity.
                                if (isPayPhone || CommonUtil.isNonPay()) {
                                    if ("addCardBank".equals(action) || "addCardDebit".equals(action)
                                        || "bindCardCredit".equals(action)) {
                                        LogC.i(TAG, "startActivity is bindBankCard", false);
                                        // The bank add flow is started by calling the listener
                                        // with a null view, and then the caller is closed.
                                        new BankCardAddListener(activity).onClick(null);
                                        activity.finish();
                                    } else if ("addCardIDcard".equals(action)) {
                                        LogC.i(TAG, "startActivity deaWithAddIDCard", false);
                                        // This branch and the access-card branch do not finish
                                        // here; finishing happens later inside those flows.
                                        startAddIdCard(activity, activityName);
                                    } else if ("addCardAccess".equals(action)) {
                                        LogC.i(TAG, "startActivity deaWithAccessCard", false);
                                        startAccessCardFlow(activity);
                                    } else {
                                        startNormalActivity(activity, activityName, action, cardDetaiType,
                                            cardGroupType, cardProductName);
                                    }
                                } else {
                                    boolean isSwipeAction = isSwipeAction(action);
                                    boolean isAddPayCard = isAddPayCardAction(action, cardProductName);
                                    LogC.i(TAG, "startActivity isPayPhone : " + isSwipeAction
                                        + " # " + isAddPayCard, false);
                                    // When neither isPayPhone nor CommonUtil.isNonPay() is true,
                                    // any action other than noMathAction opens MainActivity and
                                    // closes the caller.
                                    Intent intentMain = new Intent();
                                    intentMain.setClassName(activity, "com.huawei.wallet.view.MainActivity");
                                    intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    LogC.i(TAG, "startActivity is not PayPhone intent start", false);
                                    SafeStartActivityUtil.startActivityPlain(activity, intentMain);
                                    activity.finish();
                                }
                            }
                        }
                    });
                }
            });
        } catch (RuntimeException runTimeException) {
            LogC.e(TAG, "startActivity RuntimeException", false);
        } catch (Exception exception) {
            LogC.e(TAG, "startActivity Exception", false);
        }
    }

    /**
     * Matches only the exact, case-sensitive string noMathAction; a null action returns false
     * because equals is called on the literal.
     */
    public static boolean isUnMatchAction(String action) {
        return isNoMatchAction(action);
    }

    public static boolean isNoMatchAction(String action) {
        boolean isNoMathAction = "noMathAction".equals(action);
        LogC.i(TAG, "getIsHivoiceNoMatch isNoMath : " + isNoMathAction, false);
        return isNoMathAction;
    }

    public static boolean isSwipeAction(String action) {
        return isInSwipeActionList(action);
    }

    public static boolean isAddPayCardAction(String action, String cardProductName) {
        return matchesAddPayCard(action, cardProductName);
    }

    public static boolean matchesAddPayCard(String action, String cardProductName) {
        //判断当前是否是添加支付卡action
        List<String> addPayCardList = new ArrayList<String>();
        addPayCardList.add("addCardAirlines");
        addPayCardList.add("addCardBank");
        addPayCardList.add("addCardCredit");

        //银行卡
        addPayCardList.add("bindCardCredit");
        addPayCardList.add("addCardDebit");

        //公交卡
        addPayCardList.add("addCardFlash");
        addPayCardList.add("addCardTraffic");
        addPayCardList.add("addCardTrafficDetail");
        addPayCardList.add("addCardMember");

        //判断当前是否是支付卡(银行卡 交通卡 门禁卡 闪付卡)
        List<String> payCardName = new ArrayList<String>();

        payCardName.add("银行卡");
        payCardName.add("交通卡");
        payCardName.add("闪付卡");
        payCardName.add("门禁卡");

        boolean containsPayCard = false;
        for (int index = 0; index < payCardName.size(); index++) {
            // A null or empty product name never matches. Otherwise the first substring hit ends
            // the loop: a name containing 交通卡 fails on the first entry and sets containsPayCard on
            // the second.
            if (!TextUtils.isEmpty(cardProductName)) {
                if (cardProductName.contains(payCardName.get(index))) {
                    containsPayCard = true;
                    break;
                }
            }
        }
        // List.contains compares with equals, so matching is exact and a null action is simply not
        // found.
        boolean containsAddAction = addPayCardList.contains(action);
        LogC.i(TAG, "checkIsAddPayCard containsAddAction # containsPayCard : "
                + containsAddAction + " # " + containsPayCard, false);
        boolean isAddPayCard =   containsAddAction && containsPayCard;

        LogC.i(TAG, "checkIsAddPayCard isAddPayCard : " + isAddPayCard, false);
        //不根据支付卡判断添加动作，始终返回false。
        return false;
    }

    /**
     * The list is rebuilt on every call and compared by exact equals, so null or any unlisted
     * action returns false.
     */
    public static boolean isInSwipeActionList(String action) {
        List<String> swipeActionList = new ArrayList<String>();
        swipeActionList.add("swipeCard");
        swipeActionList.add("swipeCardAccess");
        swipeActionList.add("swipeCardAirTickets");
        swipeActionList.add("swipeCardAirlines");
        swipeActionList.add("swipeCardBank");
        swipeActionList.add("swipeCardCredit");
        swipeActionList.add("swipeCardFlash");
        swipeActionList.add("swipeCardIDcard");
        swipeActionList.add("swipeCardMember");
        swipeActionList.add("swipeCardSchool");
        swipeActionList.add("swipeCardTraffic");
        swipeActionList.add("swipeCardTrainTickets");
        swipeActionList.add("swipeCardWorkers");
        swipeActionList.add("swipeCardEcash");
        swipeActionList.add("swipeCardTrafficDetail");
        swipeActionList.add("swipeCardWhite");
        //借记卡贷记卡刷卡选择界面
        swipeActionList.add("swipeCardDebitAndCredit");
        swipeActionList.add("QRCodePaymentBank");
        swipeActionList.add("QRCodePaymentCredit");
        swipeActionList.add("openCardDoor");
        swipeActionList.add("QRCodePaymentAlipay");

        boolean isSwipeAction = swipeActionList.contains(action);
        LogC.i(TAG, "checkIsSwipeAction isSwipeAction : " + isSwipeAction, false);
        return isSwipeAction;
    }

    /**
     * Hands card type 3 to startNfcAddCard, which does the network check and the finishing.
     */
    public static void dealWithAccessCard(final Activity activity) {
        LogC.i(TAG, "startActivity deaWithAccessCard addNfcCard", false);
        startNfcAddCard(activity, 3);
    }

    /**
     * Thin entry point used by dispatchWithNfcCheck; the work is done in dealWithAccessCard.
     */
    public static void startAccessCardFlow(final Activity activity) {
        dealWithAccessCard(activity);
    }

    /**
     * Thin entry point used by dispatchWithNfcCheck; the work is done in dealWithAddIdCard.
     */
    public static void startAddIdCard(final Activity activity, final String activityName) {
        dealWithAddIdCard(activity, activityName);
    }

    /**
     * Thin entry point used by dispatchWithNfcCheck; the work is done in executeNormalActivity.
     */
    public static void startNormalActivity(final Activity activity, final String activityName,
            final String action, final int cardSupportType, final int cardGroupType, final String cardProductName) {
        executeNormalActivity(activity, activityName, action, cardSupportType, cardGroupType, cardProductName);
    }

    /**
     * Posts the toast to the UI thread, so callers on any thread can use it.
     */
    public static void showToastOnUiThread(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.showToastOnUiThread(activity, message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Runs the eID support query on the thread pool with type 10010 and returns at once. On the UI
     * thread, support leads to dealIdCardOpenDetailOrAdd and no support leads to MainActivity; on
     * both paths the caller is finished once a page has been started.
     */
    public static void dealWithAddIdCard(final Activity activity, final String activityName) {
        LogC.i(TAG, "startActivity deaWithAddIDCard ", false);
        ThreadPoolFactory.executeByType(10010, TAG, "deaWithAddIDCard",
            new QuerySupportedEidCardRunnable(activity, new QuerySupportedEidCardCallback() {
                @Override
                public void onQueryResult(boolean isSupportEid) {
                    LogC.i(TAG, "startActivity deaWithAddIDCard isSupportEid = " + isSupportEid, false);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(isSupportEid) {
                                dealIdCardOpenDetailOrAdd(activity, activityName);
                            } else {
                                LogC.i(TAG, "startActivity deaWithAddIDcard not Support and Go to MainActivity", false);
                                Intent intentMain = new Intent();
                                intentMain.setClassName(activity, "com.huawei.wallet.view.MainActivity");
                                intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                SafeStartActivityUtil.startActivityPlain(activity, intentMain);
                                activity.finish();
                            }
                        }
                    });
                }
            })
        );
    }

    /**
     * Runs on the UI thread from dealWithAddIdCard. If no ID card is stored for the current user,
     * it opens the mapped activityName page. If one is stored, it queries the eID pass in the
     * background and opens EIDDetailActivity with the returned bean under the key EidPassBean. The
     * caller finishes after whichever page is started.
     */
    public static void dealIdCardOpenDetailOrAdd(Activity activity, String activityName) {
        LogC.i(TAG, "startActivity dealIDCardOpenDetailOrAdd", false);
        String userId = AccountManager.getInstance().getUserId2();
        boolean isAddIdCard = CtidTaManager.getInstance(activity).isIdCardAdded(userId);
        LogC.i(TAG, "startActivity dealIDCardOpenDetailOrAdd isAddIDCard = " + isAddIdCard, false);

        if (!isAddIdCard) {
            Intent intent = new Intent();
            intent.setClassName(activity, activityName);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
            activity.finish();
        } else {
            ThreadPoolFactory.executeByType(10010, TAG, "dealIDCardOpenDetailOrAdd",
                new QueryEIDPassRunnable(new QueryEIDPassCallback() {
                    @Override
                    public void onResult(final EidPassBean eidPassBean) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.setClassName(activity, "com.huawei.wallet.eidcard.ui.EIDDetailActivity");
                                intent.putExtra("EidPassBean", eidPassBean);
                                SafeStartActivityUtil.startActivityPlain(activity, intent);
                                activity.finish();
                            }
                        });
                    }
                })
            );
        }
    }

    /**
     * Without network, it shows a no-network toast, opens MainActivity and finishes. Otherwise it
     * sends the implicit NFC_ADD_CARD action with the card type and a request id, then finishes.
     */
    public static void startNfcAddCard(final Activity activity, final int cardType) {
        if (!Util.isNetworkAvailable(activity)) {
            LogC.e(TAG, "startActivity addNfcCard not NetworkAvailable and startMainActivity", false);
            showToastOnUiThread(activity, activity.getString(R.string.no_network));
            Intent intentMain = new Intent();
            intentMain.setClassName(activity, "com.huawei.wallet.view.MainActivity");
            intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivityPlain(activity, intentMain);
            activity.finish();
            return;
        }

        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        // The request id is the current time in milliseconds, put as a long extra, so a reader
        // must fetch it as a long.
        intent.putExtra("access_card_issue_request_id", System.currentTimeMillis());
        intent.putExtra("key_nfc_add_card_type", cardType);
        LogC.i(TAG, "startActivity addNfcCard activity", false);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        activity.finish();
    }

    /**
     * An empty activityName returns early, neither starting a page nor finishing the caller.
     * Otherwise it starts that class with extras for the action, the class name, both parsed type
     * ints (-1 when unmapped), the product name, and jump_src set to hivoice.
     */
    public static void executeNormalActivity(final Activity activity, String activityName,
            String action, int cardSupportType, int cardGroupType, String cardProductName) {
        if (TextUtils.isEmpty(activityName)) {
            LogC.e(TAG, "executeNormalActivity activityName is empty ", false);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, activityName);
        intent.putExtra(ACTION_FLAG_KEY, action);
        intent.putExtra(ACTIVITY_NAME_FLAG_KEY, activityName);
        intent.putExtra(CARD_SUPPORT_TYPE_KEY, cardSupportType);
        intent.putExtra(CARD_GROUP_TYPE_KEY, cardGroupType);
        intent.putExtra(CARD_PRODUCT_NAME_KEY, cardProductName);
        intent.putExtra("jump_src", "hivoice");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Only addCardMember gets the two extra card flags, added to the same intent before it is
        // started.
        if ("addCardMember".equals(action)) {
            intent.putExtra("cardFlag", "buy_gift_card");
            intent.putExtra("cardType", "membership_card");
        }
        LogC.i(TAG, "executeNormalActivity save nfc status", false);
        // The NFC status is saved before the page is started and this activity is finished.
        NFCStatusManager.getInstance().saveNfcStatus(activity);
        LogC.i(TAG, "executeNormalActivity isPayPhone [cardDetaiType,cardGroupType,cardProductName] : ["
                + cardSupportType + "," + cardGroupType + "]", true);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        activity.finish();
    }

    /**
     * Returns -1 for null, empty or unparsable text and otherwise the parsed int. For example,
     * "12" gives 12, while "abc" or "99999999999" (beyond int range) throws NumberFormatException,
     * which is caught below and leaves -1.
     */
    public static int parseTypeInfo(String typeInfo) {
        int typeResult = -1;
        if (TextUtils.isEmpty(typeInfo)) {
            LogC.e(TAG, "getTypeInfo typeInfot is empty", false);
            return typeResult;
        }
        try {
            typeResult = Integer.parseInt(typeInfo);
        } catch (RuntimeException runTimeException) {
            LogC.e(TAG, "getTypeInfo RuntimeException", false);
        } catch (Exception exception) {
            LogC.e(TAG, "getTypeInfo Exception", false);
        }
        LogC.i(TAG, "getTypeInfo typeResult : " + typeResult, false);
        return typeResult;
    }
}
