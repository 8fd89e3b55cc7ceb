/*
 * Builds and delivers in-app and system messages about adding or moving cards, picking text and a
 * link by scene and by counts of successful and failed cards. The text map from the params methods
 * goes through buildPushContent into JSON, which pushOOBEMessage sends to a server endpoint. On a
 * scene-0 success it also posts a local notification. Public entry points run the network work on
 * a thread pool. Shared state is a preference holding an encrypted user id for an interrupted
 * backup, plus the eid-queried flag in OOBEQueryDataManager. sendBackUpInterruptMessage reads both
 * before pushing, and pushOOBEMessage clears or resets them afterwards.
 */
package com.huawei.wallet.oobe.domain;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.impl.UnifyPushMessageTask;
import com.huawei.nfc.carrera.server.card.request.UnifyPushMessageRequest;
import com.huawei.nfc.carrera.server.card.response.UnifyPushMessageResponse;
import com.huawei.oto.server.ServerConstant;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.oobe.domain.batchaddcard.BatchAddCardsNoticeManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.main.home.message.MessageListActivity;
import com.huawei.wallet.util.NewUrlUtil;
import com.huawei.wallet.util.NotificationManageUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the shared singleton, so every method works on its arguments, the context's
 * preferences and other singletons.
 */
public class OOBEMessageManager {
    public static final String ADD_CARD_LINK = "#wallet/com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity&[{\"key\":\"jump_src\",\"value\":\"hivoice\"}]";

    public static final int COMPLETE_TIMES = 3;

    public static final String INTRO_DYNAMIC_MESSAGE_TYPE = "oobe_add_card_intro_dynamic";

    public static final String INTRO_MESSAGE_TYPE = "oobe_add_card_intro_dynamic";

    public static final String MSG_ICON_URL =
            ServerConstant.getResourceDomain() + "/WalletMain/cloudRes/oobe_msg_icon.png";

    public static final String NEXT_ICON_URL =
            ServerConstant.getResourceDomain() + "/TransportationCard/cloudRes/other/icon_next.png";

    public static final String NO_NOTIFICATION_MESSAGE_ID = "oobe_add_card_intro_dynamic_no_notification";

    public static final int NOTIFICATION_ID = 1;

    public static final int SCENE_INTERRUPT = 1;

    public static final int SCENE_SUCCESS = 0;

    public static final String TAG = "OOBEMessageManager";

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a reference
     * to a half-built object.
     */
    public static volatile OOBEMessageManager instance = null;

    public static final String CLONE_ADD_CARDS_LINK =
            "#wallet/com.huawei.wallet.clone.ui.WalletCloneAddCardsSyncActivity";

    public static final String CARD_PACKAGE_LINK =
            "#wallet/com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity";

    public static final String CLONE_RESULT_LINK =
            "#wallet/com.huawei.wallet.clone.ui.WalletCloneResultJumpActivity";

    public static final String MAIN_LINK =
            "#wallet/com.huawei.wallet.view.MainActivity&[{\"key\":\"targetFragmentValue\",\"value\":\"0\"}]";

    /**
     * Lazily creates the single instance: the outer null check skips locking once it exists, and
     * the inner check under the class lock keeps two racing threads from each creating one.
     */
    public static OOBEMessageManager getInstance() {
        if (instance == null) {
            synchronized (OOBEMessageManager.class) {
                if (instance == null) {
                    instance = new OOBEMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shows a notification that opens the message list. The title comes from getMsgParams, or from
     * getInterruptMsgParams when sceneId is 1. The text is always the resynchronize string. The
     * instrumentation hooks receive the same arguments as the real PendingIntent and notify calls
     * beside them.
     */
    @HAInstrumented
    public static void sendSystemNotification(Context context, int sceneId, int successCount, int failedCount) {
        LogC.info(TAG, "sendSystemNotification: beg");
        Intent intent = new Intent(context, MessageListActivity.class);
        ActivityUtil.setPackage(intent, "com.huawei.wallet");
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeIntent safeIntent = new SafeIntent(intent);
        NotificationInstrumentation.handleIntentByGetActivity(context, 0, safeIntent, 134217728);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, safeIntent, 134217728);
        NotificationInstrumentation.handlePendingIntentByGetActivity(pendingIntent, context, 0, safeIntent, 134217728);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService("notification");
        // The count-based params are built first and then replaced for scene 1, so for that scene
        // the counts have no effect on the text.
        HashMap<String, String> params = getInstance().getMsgParams(context, successCount, failedCount);
        if (sceneId == 1) {
            params = getInstance().getInterruptMsgParams(context);
        }
        String title = params.get("title");
        String content = context.getString(R.string.resynchronize_btn);
        // The channel is created before every notify; the builder refers to it by the same id
        // string, so both must change together.
        notificationManager.createNotificationChannel(new NotificationChannel("hw_wallet_message_service",
                NotificationManageUtil.getChannelName(context, "hw_wallet_message_service"), 3));
        Notification notification = new Notification.Builder(context).setChannelId("hw_wallet_message_service")
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.huaweipay_apk_icon)
                .build();
        // Reusing id 1 replaces any earlier notification from this method instead of stacking a
        // new one.
        notificationManager.notify(1, notification);
        NotificationInstrumentation.onNotifyEvent(notificationManager, 1, notification);
    }

    /**
     * Lays out one message as JSON: a mainInfo array of keyed display items, a single-entry
     * linkInfoList carrying the caller's mark, and a notificationContent title and body. Title and
     * content appear more than once, so one params map fills every slot.
     */
    public final JSONObject buildPushContent(HashMap<String, String> params, String mark) {
        String title = params.get("title");
        String content = params.get("content");
        String linkUrl = params.get("linkUrl");
        JSONObject pushContent = new JSONObject();
        try {
            JSONArray mainInfo = new JSONArray();
            JSONObject majorInfoText = new JSONObject();
            majorInfoText.put("key", "stickMajorInfoText");
            majorInfoText.put("value", title);
            mainInfo.put(majorInfoText);
            JSONObject stickMinorInfo = new JSONObject();
            stickMinorInfo.put("key", "stickMinorInfoBelow");
            stickMinorInfo.put("value", content);
            mainInfo.put(stickMinorInfo);
            JSONObject rightButton = new JSONObject();
            rightButton.put("key", "stickRightButton");
            rightButton.put("buttonIcon", NEXT_ICON_URL);
            // The same linkUrl goes on the right button, the message background and the linkInfo
            // entry, so a tap on any of them leads to the same page.
            rightButton.put("linkUrl", linkUrl);
            mainInfo.put(rightButton);
            JSONObject stickHeroImage = new JSONObject();
            stickHeroImage.put("key", "stickHeroImage");
            stickHeroImage.put("value", MSG_ICON_URL);
            mainInfo.put(stickHeroImage);
            JSONObject heroImage = new JSONObject();
            heroImage.put("key", "heroImage");
            heroImage.put("value", MSG_ICON_URL);
            mainInfo.put(heroImage);
            JSONObject minorInfo = new JSONObject();
            minorInfo.put("key", "minorInfoBelow");
            minorInfo.put("value", title);
            mainInfo.put(minorInfo);
            JSONObject background = new JSONObject();
            background.put("key", "msgBackground");
            background.put("linkUrl", linkUrl);
            mainInfo.put(background);
            pushContent.put("mainInfo", mainInfo);
            JSONArray linkInfoList = new JSONArray();
            JSONObject linkInfo = new JSONObject();
            linkInfo.put("linkUrl", linkUrl);
            linkInfo.put("value", content);
            linkInfo.put("key", "0");
            linkInfo.put("mark", mark);
            linkInfoList.put(linkInfo);
            pushContent.put("linkInfoList", linkInfoList);
            JSONObject notificationContent = new JSONObject();
            notificationContent.put("title", title);
            notificationContent.put("body", content);
            pushContent.put("notificationContent", notificationContent);
            // Same value as COMPLETE_TIMES, written as a literal here.
            pushContent.put("completeTimes", 3);
        } catch (JSONException e) {
            LogC.e(TAG, "[UnifyPushMessage] readSuccessResponse JSONException");
        }
        return pushContent;
    }

    /**
     * Returns true only when the TA card list has cards with status 2 in each of the group types
     * 1, 2 and 4. For example, three status-2 cards of groups 1, 2 and 4 give true; if the group-4
     * card has another status, the result is false.
     */
    public final boolean hasAllCardTypes(Context context) {
        ArrayList<TACardInfo> list = WalletTaManager.getInstance(context).getCardList();
        // Fewer than three cards cannot cover three distinct groups, so the loop is skipped.
        if (list.size() < 3) {
            return false;
        }
        boolean foundType4 = false;
        boolean foundType1 = false;
        boolean foundType2 = false;
        for (TACardInfo cardInfo : list) {
            if (cardInfo.getCardStatus() == 2) {
                if (cardInfo.getCardGroupType() == 1) {
                    foundType1 = true;
                }
                if (cardInfo.getCardGroupType() == 2) {
                    foundType2 = true;
                }
                if (cardInfo.getCardGroupType() == 4) {
                    foundType4 = true;
                }
            }
        }
        if (!foundType1 || !foundType2 || !foundType4) {
            return false;
        }
        return true;
    }

    /**
     * Intro message parameters; the link always opens the add-card page.
     */
    public final HashMap<String, String> getIntroMsgParams(Context context) {
        HashMap<String, String> params = new HashMap<>(3);
        params.put("title", context.getString(R.string.oobe_intro_message));
        params.put("content", context.getString(R.string.oobe_jump_message));
        params.put("linkUrl", ADD_CARD_LINK);
        return params;
    }

    /**
     * Interruption message parameters. The link goes to the main page when the account utility
     * asks for it, otherwise to the card package page.
     */
    public HashMap<String, String> getInterruptMsgParams(Context context) {
        HashMap<String, String> params = new HashMap<>(3);
        String linkUrl = CARD_PACKAGE_LINK;
        if (AccountComonUtil.shouldJumpToMainPage()) {
            linkUrl = MAIN_LINK;
        }
        params.put("title", context.getString(R.string.oobe_interrupt_message));
        params.put("content", context.getString(R.string.go_to_package_to_move_card));
        params.put("linkUrl", linkUrl);
        return params;
    }

    /**
     * Chooses the title, content and link from the two counts. Zero total returns an empty map.
     * For 5 successes and 0 failures, the title is the all-success plural for 5 and the link
     * follows the main-page check. For 0 and 2, the title is the all-failed plural and the link is
     * the clone result page.
     */
    public HashMap<String, String> getMsgParams(Context context, int successCount, int failedCount) {
        HashMap<String, String> params = new HashMap<>(3);
        String linkUrl = CARD_PACKAGE_LINK;
        if (AccountComonUtil.shouldJumpToMainPage()) {
            linkUrl = MAIN_LINK;
        }
        int total = successCount + failedCount;
        if (total == 0) {
            LogC.info(TAG, "getMsgParams do nothing");
        } else if (failedCount == 0) {
            params.put("title",
                    context.getResources()
                            .getQuantityString(R.plurals.oobe_all_success_tips, successCount,
                                    Integer.valueOf(successCount)));
            params.put("content", context.getString(R.string.resynchronize_btn));
            params.put("linkUrl", linkUrl);
        } else if (successCount == 0) {
            params.put("title", context.getResources()
                    .getQuantityString(R.plurals.oobe_all_failed_tips, failedCount, Integer.valueOf(failedCount)));
            params.put("content", context.getString(R.string.go_to_package_for_reason_btn));
            params.put("linkUrl", CLONE_RESULT_LINK);
        } else {
            String quantityString = context.getResources()
                    .getQuantityString(R.plurals.oobe_fail_tips, failedCount, Integer.valueOf(failedCount));
            params.put("title", context.getResources()
                    .getQuantityString(R.plurals.oobe_success_tips, successCount, Integer.valueOf(successCount),
                            quantityString));
            params.put("content", context.getString(R.string.resynchronize_btn));
            params.put("linkUrl", CLONE_RESULT_LINK);
        }
        return params;
    }

    /**
     * Runs synchronously and performs a network request, so it is reached through
     * pushMessageAsync. sceneId 1 uses interruption text; sceneId 0 uses count-based text and may
     * post the local notification.
     */
    public final void pushOOBEMessage(Context context, int successCount, int failedCount, int sceneId) {
        HashMap<String, String> params = getMsgParams(context, successCount, failedCount);
        if (sceneId == 1) {
            params = getInterruptMsgParams(context);
        }
        UnifyPushMessageRequest request = new UnifyPushMessageRequest();
        // The device id sent depends on the reported id type, and the type string itself is also
        // sent, so the server can interpret the id.
        String deviceIdType = PhoneDeviceUtil.getDeviceIdType(context);
        if (TextUtils.equals("VUDID", deviceIdType)) {
            request.setDeviceId(PhoneDeviceUtil.getVudid(context));
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
        }
        request.setDeviceType(deviceIdType);
        request.setContent(buildPushContent(params, "").toString());
        request.setMsgLevel("1");
        request.setMessageId("oobe_add_card_intro_dynamic_no_notification");
        request.setCompleteState("NotCompleted");
        request.setMsgType("oobe_add_card_intro_dynamic");
        request.setEnableFlag(Boolean.toString(true));
        // Blocks until the server task returns. A return code of 0 is the only result treated as
        // success below.
        UnifyPushMessageResponse response = new UnifyPushMessageTask(
                context, NewUrlUtil.buildUrl("/api/v1/client/pushCommonMsg", "VirtualCard", context))
                .processTask(request);
        LogC.info(TAG,
                "[OOBEPushMessage] result: " + response.getReturnCode() + ", sceneId: " + sceneId
                        + ", successCount= " + successCount + ", failedCount= " + failedCount);
        // For scene 0, a successful push clears the stored interrupted-backup user and shows the
        // system notification. The eid-queried flag is reset whatever the result, which lets
        // sendBackUpInterruptMessage run again afterwards.
        if (sceneId == 0) {
            if (response.getReturnCode() == 0) {
                NFCPreferences.getInstance(context).putString("oobe_backup_interrupt_user", "");
                sendSystemNotification(context, sceneId, successCount, failedCount);
            }
            OOBEQueryDataManager.getInstance().setEidQueried(false);
        }
        // A successful interruption push also clears the stored user, so the same interruption is
        // not sent twice.
        if (sceneId == 1 && response.getReturnCode() == 0) {
            NFCPreferences.getInstance(context).putString("oobe_backup_interrupt_user", "");
        }
        ReportUtil.create(TAG)
                .setMessage("result: " + response.getReturnCode() + ", sceneId: " + sceneId
                        + ", successCount= " + successCount + ", failedCount= " + failedCount)
                .report();
    }

    /**
     * Sends the intro notice unless checkAddedCards is true and the user already has cards in all
     * three groups. Passing false always sends it.
     */
    public void pushDelayMessage(Context context, boolean checkAddedCards) {
        if (!checkAddedCards || !hasAllCardTypes(context)) {
            JSONObject content = buildPushContent(getIntroMsgParams(context), "");
            new BatchAddCardsNoticeManager().sendBatchAddCardsNotice(context, "oobe_add_card_intro_dynamic", content.toString());
            return;
        }
        LogC.info(TAG, "pushDelayMessage: all Cards Type already add success");
    }

    /**
     * Queues pushOOBEMessage on the wallet thread pool, so callers on any thread return at once.
     */
    public final void pushMessageAsync(final Context context, final int successCount, final int failedCount,
            final int sceneId) {
        ThreadPoolFactory.execute(10030, TAG, "pushMessage",
                (WalletRunnable) () -> pushOOBEMessage(context, successCount, failedCount, sceneId));
    }

    /**
     * Scene 0: a report of migration results built from the two counts.
     */
    public void pushSuccessMessage(Context context, int successCount, int failedCount) {
        pushMessageAsync(context, successCount, failedCount, 0);
    }

    /**
     * Records that the storage-permission request has been shown, then pushes the interruption
     * message; the zero counts are ignored because scene 1 replaces the params.
     */
    public void pushStoragePermissionMessage(Context context) {
        NFCPreferences.getInstance(context).putBoolean("has_show_request_storage_permission", true);
        pushMessageAsync(context, 0, 0, 1);
    }

    /** The user turned down the storage-permission explanation: push the same notice as a denied permission. */
    public void notifyExplainRejected(Context context) {
        pushStoragePermissionMessage(context);
    }

    /**
     * Pushes the interruption message only when no eid query is running, a stored user id exists
     * and decrypts to a non-empty value, and that value equals the current account's user id.
     * Because of the polling loop, the calling thread can block for about 20 seconds.
     */
    public void sendBackUpInterruptMessage(Context context) {
        LogC.info(TAG, "sendOOBEBackUpInterruptMessage, beg");
        if (OOBEQueryDataManager.getInstance().isEidQueried()) {
            LogC.info(TAG, "sendOOBEBackUpInterruptMessage, oobe is running");
            return;
        }
        // pushOOBEMessage clears this value after a successful push, so an empty value means
        // nothing is pending.
        String encryptedUserId = NFCPreferences.getInstance(context).getString("oobe_backup_interrupt_user", "");
        if (TextUtils.isEmpty(encryptedUserId)) {
            LogC.info(TAG, "sendOOBEBackUpInterruptMessage, sp is empty");
            return;
        }
        String oobeUserId = CommonAegisAESManager.getInstance().decrypt(encryptedUserId);
        if (TextUtils.isEmpty(oobeUserId)) {
            LogC.info(TAG, "sendOOBEBackUpInterruptMessage, decrypt data is empty");
            return;
        }
        // Poll the account for the current user id, sleeping 2 seconds between up to 11 attempts.
        int retryCount = 0;
        String userId;
        while (true) {
            LogC.info(TAG, "wait for get userid");
            userId = AccountManager.getInstance().getUserId(context);
            if (!TextUtils.isEmpty(userId)) {
                break;
            }
            // The counter is checked before sleeping. Tries happen at retryCount 0 through 10,
            // giving at most 10 sleeps of 2 seconds; after the last try userId may still be empty.
            int nextRetryCount = retryCount + 1;
            if (retryCount >= 10) {
                break;
            }
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                LogC.e(TAG, "wait for get userid exception");
            }
            retryCount = nextRetryCount;
        }
        LogC.info(TAG, "wait for get userid over");
        // An empty userId after the retries never matches the non-empty decrypted id, so nothing
        // is pushed.
        if (!TextUtils.equals(userId, oobeUserId)) {
            LogC.info(TAG, "sendOOBEBackUpInterruptMessage, userId unequal with oobeUserID");
            return;
        }
        // Scene 1 with zero counts, the same push used for the storage-permission case.
        pushMessageAsync(context, 0, 0, 1);
    }
}
