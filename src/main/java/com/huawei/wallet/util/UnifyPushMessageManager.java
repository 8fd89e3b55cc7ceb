/*
 * Collects card-deletion results into one combined push message and sends it to a gateway
 * endpoint. addMessage and addMessageList sort beans by card type into static lists. The
 * delete-fail methods keep only one bean per unique id. sendMessages builds one localized text
 * from the counts, wraps it as JSON and posts it; on success it clears all lists. On a failure it
 * either schedules one more send on a pool thread or drops the batch. suspendPush clears the lists
 * before a batch, and resumePush schedules a send at its end.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.nfc.carrera.server.card.impl.UnifyPushMessageTask;
import com.huawei.nfc.carrera.server.card.model.UnifyPushMessageBean;
import com.huawei.nfc.carrera.server.card.request.UnifyPushMessageRequest;
import com.huawei.nfc.carrera.server.card.response.UnifyPushMessageResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子账户注销及手机注销消息合并推送管理类
 *
 */
public class UnifyPushMessageManager {
    /**
     * LOGOUT_ACCOUNT_DELETE_CARD_PUSH_LOG_TAG
     */
    public static final String logTag = "UnifyPushMessageManager";

    /**
     * OPERATION_REPORT_NAME
     */
    public static final String operationReportName = "unify_push_message_manager_operation";

    /**
     * OM_REPORT_NAME
     */
    public static final String omReportName = "unify_push_message_manager_om";

    /**
     * MESSAGE_ID_KEY,卡片变更消息id
     */
    public static final String messageIdKey = "unify_push_message_id";

    /**
     * PART_MESSAGE_ID_KEY,部分删除失败消息id
     */
    public static final String partMessageIdKey = "unify_push_message_part_id";

    /**
     * bank card
     */
    public static final String typeBankCard = "BankCard";

    /**
     * transportation card
     */
    public static final String typeTransportationCard = "TransportationCard";

    /**
     * access card
     */
    public static final String typeAccessCard = "AccessCard";

    /**
     * white card
     */
    public static final String typeWhiteCard = "WhiteCard";

    /**
     * eid
     */
    public static final String typeEid = "Eid";

    /**
     * Logic account message delete Card
     */
    public static final String typeLogoutDeleteCard = "LogoutAccountDeleteCard";

    /**
     * Other
     */
    public static final String typeOther = "Other";

    /**
     * Pending messages live in static lists shared by every caller, and sendMessages merges them
     * into one push. Access to these lists is synchronized on the manager instance.
     */
    public static volatile UnifyPushMessageManager instance = null;

    /**
     * Guards only the lazy creation in getInstance; the message methods synchronize on the manager
     * instance, not on this array.
     */
    public static final byte[] LOCK = new byte[0];

    // 银行卡删除卡片推送信息列表
    public static List<UnifyPushMessageBean> bankCardMessages = new ArrayList<>();

    // 交通卡删除卡片推送信息列表
    public static List<UnifyPushMessageBean> transportationCardMessages = new ArrayList<>();

    // 工程安全密钥删除卡片推送信息列表
    public static List<UnifyPushMessageBean> keyMessages = new ArrayList<>();

    // Eid卡删除卡片推送信息列表
    public static List<UnifyPushMessageBean> eidMessages = new ArrayList<>();

    // 电子账户卡过期删除失败信息列表，卡过期，卡状态异常（如正在下载或者普通暂停）等不可删除场景列表
    // 比如卡过期及TA升级期间卡删除失败消息，或者其他未过期，但删除失败的卡，可允许手动删除的，都需要添加到部分删除失败消息列表
    public static List<UnifyPushMessageBean> deleteFailMessages = new ArrayList<>();

    // 消息是否正在发送
    public static boolean sending = false;

    // 发送失败时是否还允许重发一次
    public boolean retryPending = true;

    /**
     * Double-checked creation under LOCK; the volatile instance field makes the built object
     * visible to threads that skip the lock.
     */
    public static UnifyPushMessageManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UnifyPushMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * A plain static flag read and written without locking. In this class only suspendPush and
     * resumePush set it, and neither the add methods nor sendMessages consult it.
     */
    public static boolean isSending() {
        return sending;
    }

    public static void setSending(boolean sending) {
        UnifyPushMessageManager.sending = sending;
    }

    /**
     * 添加部分消息合并批量失败的推送bean
     *
     * @param messageBean 推送bena
     * @param fromTag 调用推送的来于删卡模式，如isEseServiceUp
     */
    public void addDeleteFailMessage(UnifyPushMessageBean messageBean, String fromTag) {
        LogC.debugWithFlag(logTag, "[UnifyPushMessage] addDeleteFailMessage fromTag " + fromTag, false);
        // A null bean is skipped by the dedup step, but the report line below calls toString on
        // it, so the bean must not be null. The logging and both reports run outside the instance
        // lock.
        addDeleteFailMessageIfAbsent(messageBean);
        ReportUtil.create(omReportName).description("[UnifyPushMessage] addDeleteFailMessage fromTag: " + fromTag).report();
        ReportUtil.create(operationReportName).operation().context(BaseCommonContext.getAppContext())
                .put("message_delete_fail_bean", "[UnifyPushMessage] addMessage message_delete_fail_bean=" + messageBean.toString()).report();
    }

    /**
     * 添加部分消息合并批量失败的推送bean列表
     *
     * @param messageBeanList 推送列表
     * @param fromTag 调用推送的来于删卡模式，如isEseServiceUp
     */
    public void addDeleteFailMessageList(List<UnifyPushMessageBean> messageBeanList, String fromTag) {
        // The list's size is read before any check, so the list must be non-null, even though the
        // dedup helper accepts null and empty lists.
        LogC.debugWithFlag(logTag, "[UnifyPushMessage] addDeleteFailMessageList messageBeanList size " + messageBeanList.size() + " fromTag "
                + fromTag, false);
        addDeleteFailMessagesIfAbsent(messageBeanList);
        ReportUtil.create(omReportName).description("[UnifyPushMessage] addDeleteFailMessageList fromTag: " + fromTag).report();
        ReportUtil.create(operationReportName).operation()
                .context(BaseCommonContext.getAppContext())
                .put("message_delete_fail_bean_list",
                        "[UnifyPushMessage] addMessage message_delete_fail_bean_list=" + messageBeanList.toString()).report();
    }

    public synchronized void addMessage(UnifyPushMessageBean messageBean, String typeKey) {
        LogC.debugWithFlag(logTag, "[UnifyPushMessage] addMessage fromTag " + typeKey, false);
        // A string switch throws NullPointerException for a null typeKey. WhiteCard and AccessCard
        // share keyMessages, so the summary counts them together. LogoutAccountDeleteCard, Other
        // and unknown keys are stored nowhere but are still reported below.
        switch (typeKey) {
            case UnifyPushMessageManager.typeBankCard:
                bankCardMessages.add(messageBean);
                break;
            case UnifyPushMessageManager.typeEid:
                eidMessages.add(messageBean);
                break;
            case UnifyPushMessageManager.typeWhiteCard:
                keyMessages.add(messageBean);
                break;
            case UnifyPushMessageManager.typeAccessCard:
                keyMessages.add(messageBean);
                break;
            case UnifyPushMessageManager.typeTransportationCard:
                transportationCardMessages.add(messageBean);
                break;

            default:
                break;
        }
        ReportUtil.create(omReportName).description("[UnifyPushMessage] addMessage fromTag: " + typeKey).report();
        ReportUtil.create(operationReportName).operation().context(BaseCommonContext.getAppContext())
                .put("message_bean", "[UnifyPushMessage] addMessage message_bean=" + messageBean.toString()).report();
    }

    public synchronized void addMessageList(List<UnifyPushMessageBean> messageBeanList, String typeKey) {
        // The list must be non-null because its size is logged first. It uses the same routing as
        // addMessage but adds the whole list as given, without deduplication.
        LogC.debugWithFlag(logTag, "[UnifyPushMessage] addMessageList messageBeanList size " + messageBeanList.size() + " fromTag " + typeKey,
                false);
        switch (typeKey) {
            case UnifyPushMessageManager.typeBankCard:
                bankCardMessages.addAll(messageBeanList);
                break;
            case UnifyPushMessageManager.typeEid:
                eidMessages.addAll(messageBeanList);
                break;
            case UnifyPushMessageManager.typeWhiteCard:
                keyMessages.addAll(messageBeanList);
                break;
            case UnifyPushMessageManager.typeAccessCard:
                keyMessages.addAll(messageBeanList);
                break;
            case UnifyPushMessageManager.typeTransportationCard:
                transportationCardMessages.addAll(messageBeanList);
                break;
            default:
                break;
        }
        ReportUtil.create(omReportName).description("[UnifyPushMessage] addMessageList fromTag: " + typeKey).report();
        ReportUtil.create(operationReportName).operation().context(BaseCommonContext.getAppContext())
                .put("message_bean_list", "[UnifyPushMessage] addMessage message_bean_list=" + messageBeanList.toString()).report();

    }

    public final synchronized void addDeleteFailMessageIfAbsent(UnifyPushMessageBean messageBean) {
        // A null bean, or one with an empty unique id, is dropped without notice. Otherwise a
        // linear scan rejects any bean whose id is already listed, so adding the same id twice
        // keeps only the first bean.
        if (messageBean != null && !TextUtils.isEmpty(messageBean.getUniqueId())) {
            for (UnifyPushMessageBean hadAddMessageBean : deleteFailMessages) {
                if (TextUtils.equals(messageBean.getUniqueId(), hadAddMessageBean.getUniqueId())) {
                    return;
                }
            }
            LogC.info(logTag, "allOrSkipDeleteFailMessageList:" + messageBean.getUniqueId());
            deleteFailMessages.add(messageBean);
        }
    }

    /**
     * Not synchronized itself, but each per-bean call takes the instance lock, so another thread's
     * adds can interleave between the beans of one list.
     */
    public final void addDeleteFailMessagesIfAbsent(List<UnifyPushMessageBean> messageBeanList) {
        if (messageBeanList == null || messageBeanList.size() == 0) {
            return;
        }
        for (UnifyPushMessageBean messageBean : messageBeanList) {
            addDeleteFailMessageIfAbsent(messageBean);
        }
    }

    /**
     * Reads the three list sizes without its own lock, relying on sendMessages holding it, and is
     * called there only when at least one of the three is nonzero. It picks the three-part prefix
     * when all three counts are nonzero and the one-part prefix when exactly one is. The last
     * three branches cover the cases where exactly two are nonzero. Example: bank 2, keys 0, eid 1
     * fails the first five tests and uses the two-part prefix with the bank and eid texts.
     */
    public final void appendLogoutContent(StringBuilder contentBuilder, Context context) {

        // getQuantityString takes the count twice: once to choose the plural form and once as the
        // format argument.
        String bankCardMessageDesc = context.getResources().getQuantityString(R.plurals.hiwallet_logout_account_delete_card_content_bank,
                bankCardMessages.size(), bankCardMessages.size());
        String keyMessageDesc = context.getResources().getQuantityString(R.plurals.hiwallet_logout_account_delete_card_content_keys,
                keyMessages.size(), keyMessages.size());
        String eidMessageDesc = context.getResources().getQuantityString(R.plurals.hiwallet_logout_account_delete_card_content_eid,
                eidMessages.size(), eidMessages.size());
        if (bankCardMessages.size() > 0 && keyMessages.size() > 0 && eidMessages.size() > 0) {
            contentBuilder
                    .append(context.getString(R.string.hiwallet_logout_account_delete_card_content_prefix, bankCardMessageDesc, keyMessageDesc,
                            eidMessageDesc));
        } else if (bankCardMessages.size() > 0 && keyMessages.size() == 0 && eidMessages.size() == 0) {
            contentBuilder.append(context.getString(R.string.hiwallet_logout_account_delete_card_content_prefix_one, bankCardMessageDesc));
        } else if (keyMessages.size() > 0 && bankCardMessages.size() == 0 && eidMessages.size() == 0) {
            contentBuilder.append(context.getString(R.string.hiwallet_logout_account_delete_card_content_prefix_one, keyMessageDesc));
        } else if (eidMessages.size() > 0 && bankCardMessages.size() == 0 && keyMessages.size() == 0) {
            contentBuilder.append(context.getString(R.string.hiwallet_logout_account_delete_card_content_prefix_one, eidMessageDesc));
        } else if (bankCardMessages.size() == 0) {
            contentBuilder.append(context.getString(R.string.hiwallet_logout_account_delete_card_content_prefix_two, keyMessageDesc, eidMessageDesc));
        } else if (keyMessages.size() == 0) {
            contentBuilder
                    .append(context.getString(R.string.hiwallet_logout_account_delete_card_content_prefix_two, bankCardMessageDesc, eidMessageDesc));
        } else if (eidMessages.size() == 0) {
            contentBuilder
                    .append(context.getString(R.string.hiwallet_logout_account_delete_card_content_prefix_two, bankCardMessageDesc, keyMessageDesc));
        }
    }

    /**
     * Starts a batch the way the account logout does: sending on, earlier messages dropped.
     */
    public void suspendPush() {
        setSending(true);
        // Drops everything pending, including the delete-fail beans, so the next send carries only
        // messages added after this call.
        clearMessageList();
    }

    /**
     * Ends the batch: the collected messages are sent on a pool thread and sending goes off.
     */
    public void resumePush(Context context) {
        // The send is only queued here; when it runs, sendMessages returns early if the lists are
        // empty by then.
        scheduleResend(context);
        setSending(false);
    }

    /**
     * Empties all five lists, including deleteFailMessages. It runs after a successful send, after
     * a failure once the retry is spent, and from suspendPush.
     */
    public synchronized void clearMessageList() {
        LogC.info(logTag, "[UnifyPushMessage] clearMessageList size ");
        bankCardMessages.clear();
        transportationCardMessages.clear();
        keyMessages.clear();
        eidMessages.clear();
        deleteFailMessages.clear();
    }

    public final synchronized void sendMessages(Context context) {
        LogC.debugWithFlag(logTag, "[UnifyPushMessage] sendMessage begin allBankCardMessageList: " + bankCardMessages.size()
                + " allTransportationCardMessageList: " + transportationCardMessages.size() + " allKeyMessageList: " + keyMessages.size()
                + " allEidMessageList: " + eidMessages.size(), false);
        // deleteFailMessages is left out of the count sent to the server but included in the empty
        // check. Example: bank 1, transport 2, keys 0, eid 0 and fail 3 gives messageCount "3",
        // and the send still goes ahead. With all five lists empty the method returns with nothing
        // sent and retryPending unchanged.
        int totalMessageCount = bankCardMessages.size() + transportationCardMessages.size() + keyMessages.size() + eidMessages.size();
        if (totalMessageCount + deleteFailMessages.size() == 0) {
            return;
        }
        UnifyPushMessageRequest request = new UnifyPushMessageRequest();
        String deviceType = PhoneDeviceUtil.getDeviceTypeName(context);
        // A device whose type is VUDID is sent with the VUDID-or-device id and any other type with
        // the UDID; the type name itself is sent in both cases.
        if (TextUtils.equals("VUDID", deviceType)) {
            request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(context));
        } else {
            request.setDeviceId(PhoneDeviceUtil.getUdidValue(context));
        }
        request.setDeviceType(deviceType);
        request.setMessageCount(String.valueOf(totalMessageCount));
        // The text is a header line, then one "· " bullet per nonempty group in fixed order: bank,
        // key and eid together, then transport, then delete-fail. A newline goes only between
        // bullets, so the text never ends in a newline.
        StringBuilder pushDesc = new StringBuilder(context.getString(R.string.hiwallet_logout_account_delete_card_content_desc));
        pushDesc.append("\n");
        if (bankCardMessages.size() + keyMessages.size() + eidMessages.size() > 0) {
            pushDesc.append("· ");
            appendLogoutContent(pushDesc, context);
        }
        if (transportationCardMessages.size() > 0) {
            if (bankCardMessages.size() + keyMessages.size() + eidMessages.size() > 0) {
                pushDesc.append("\n");
            }
            pushDesc.append("· ");
            pushDesc.append(String.format(Locale.ROOT, context.getString(R.string.hiwallet_logout_account_delete_card_content_traffic_end),
                    String.format(Locale.ROOT, context.getResources().getQuantityString(R.plurals.hiwallet_logout_account_delete_card_content_traffic,
                            transportationCardMessages.size(), transportationCardMessages.size()))));
        }
        if (deleteFailMessages.size() > 0) {
            if (bankCardMessages.size() + keyMessages.size() + eidMessages.size() + transportationCardMessages.size() > 0) {
                pushDesc.append("\n");
            }
            pushDesc.append("· ");
            pushDesc.append(String.format(Locale.ROOT, context.getString(R.string.hiwallet_logout_account_delete_card_content_fail_end),
                    String.format(Locale.ROOT, context.getResources().getQuantityString(R.plurals.hiwallet_logout_account_delete_card_content_fail,
                            deleteFailMessages.size(), deleteFailMessages.size()))));
        }
        // The payload has the shape {"mainInfo":[{"key":"minorInfoBelow","value":<text>}]}. If
        // building it throws JSONException, the error is logged and whatever was built so far is
        // sent, possibly {}.
        JSONObject mainInfo = new JSONObject();
        try {
            JSONArray mainInfoArray = new JSONArray();
            JSONObject mainInfoObject = new JSONObject();
            mainInfoObject.put("key", "minorInfoBelow");
            mainInfoObject.put("value", pushDesc.toString());
            mainInfoArray.put(mainInfoObject);
            mainInfo.put("mainInfo", mainInfoArray);
        } catch (JSONException e) {
            LogC.error(logTag, "[UnifyPushMessage] readSuccessResponse JSONException");
        }
        request.setMainInfo(mainInfo.toString());
        request.setMessageFlag("0");
        // Any delete-fail entry switches the message id to the partial-failure key, even when
        // other groups are present too.
        if (deleteFailMessages.size() > 0) {
            request.setMessageId(partMessageIdKey);
        } else {
            request.setMessageId(messageIdKey);
        }
        String url = NewUrlUtil.buildGatewayUrl("/api/v1/client/pushCommonMsg", "VirtualCard", context);
        // The request runs on the calling thread while the instance lock is held, so adds and
        // clears from other threads wait until the response arrives.
        UnifyPushMessageResponse response = new UnifyPushMessageTask(context, url).processTask(request);
        // Both reports are built before any clearing, so they carry the list sizes that were just
        // sent.
        ReportUtil.create(omReportName).description("[UnifyPushMessage] sendMessage begin allBankCardMessageList: " + bankCardMessages.size()
                + " allTransportationCardMessageList: " + transportationCardMessages.size() + " allKeyMessageList: " + keyMessages.size()
                + " allEidMessageList: " + eidMessages.size() + " allDeleteFailMessageList: " + deleteFailMessages.size()).report();
        ReportUtil.create(operationReportName).operation().context(BaseCommonContext.getAppContext())
                .put("sendAllMessage", "[UnifyPushMessage] sendMessage begin allBankCardMessageList: " + bankCardMessages.size()
                        + " allTransportationCardMessageList: " + transportationCardMessages.size() + " allKeyMessageList: " + keyMessages.size()
                        + " allEidMessageList: " + eidMessages.size() + " allDeleteFailMessageList: " + deleteFailMessages.size()).report();

        // A success clears every list; a failure keeps the batch only while a resend is scheduled.
        if (response.returnCode == 0) {
            LogC.debugWithFlag(logTag, "[UnifyPushMessage] sendMessage success ", false);
            clearMessageList();
            retryPending = false;
            ReportUtil.create(omReportName).description("[UnifyPushMessage] response.getReturnDesc(): " + "success ").report();
            ReportUtil.create(operationReportName).operation().context(context).put("return_code", "sendMessage success ").report();
        } else {
            LogC.debugWithFlag(logTag, "[UnifyPushMessage] sendMessage fail desc:  " + response.getResultDesc(), false);
            ReportUtil.create(omReportName).description("[UnifyPushMessage] response.returnCode: " + response.returnCode).report();
            ReportUtil.create(operationReportName).operation().context(context)
                    .put("return_code", "[UnifyPushMessage] sendMessage fail desc:  " + response.getResultDesc()).report();
            // retryPending starts true, and this method only ever sets it to false, after a
            // success or after the first failure. From then on, every failure in this or a later
            // batch clears the lists at once instead of resending.
            if (retryPending) {
                retryPending = false;
                // The resend is queued while this call still holds the lock. The pool thread's
                // sendMessages waits for the lock and then sends the same lists again, plus
                // anything added in the meantime.
                scheduleResend(context);
            } else {
                clearMessageList();
            }
        }
    }

    /**
     * Wraps sendMessages in a WalletRunnable for ThreadPoolFactory under the given type code and
     * names; the Context is captured and used when the task runs.
     */
    public void scheduleResend(final Context context) {
        ThreadPoolFactory.executeByType(10010, "UnifyPushMessageManager", "sendPushMessageList", new WalletRunnable() {
            @Override
            public void run() {
                sendMessages(context);
            }
        });
    }
}
