/*
 * Fetches recommended access-card messages from the service-card module and parses them into card
 * beans. It drops cards whose "is_report_end" flag the UV server already holds as 1, then reports
 * each remaining card with that item. Only after a successful report does it push a message
 * through the pass report pipeline on a pool thread. triggerImMsg runs initServiceCard before the
 * query because the query uses the shared static serviceCard. The click handlers parse an
 * "&"-separated link string and report the clicked action on a pool thread.
 */
package com.huawei.wallet.usercenter.main.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.servicecarduv.PassInfo;
import com.huawei.wallet.base.servicecarduv.ServiceCardResponse;
import com.huawei.wallet.base.servicecarduv.ServiceCardUvServer;
import com.huawei.wallet.base.servicecarduv.UvStatInfo;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.impl.ServiceCardImpl;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TriggerImMsgUtil {
    public static final String TAG = "TriggerImMsgUtil";
    /**
     * Request key passed to requestServiceCardWithParams to select which service-card data the
     * module returns.
     */
    public static final String RECOMMEND_ACCESS_CARD_MSG = "recommend_access_card_msg";
    /**
     * Serves as the action reported before a message is sent and as the item id looked up in UV
     * stats, so a card sent once carries flag 1 on later runs and is filtered out.
     */
    public static final String IS_REPORT_END_KEY = "is_report_end";
    public static final String IS_CARD_ITEM_KEY = "is_card_item";
    public static final String IS_CARD_BUTTON_KEY = "is_card_button";
    public static final String IS_DEL_MSG_BUTTON_KEY = "is_del_msg_button";
    public static final String IS_LIST_MSG_BUTTON_KEY = "is_list_msg_button";
    public static final String IS_LIST_DEL_MSG_BUTTON_KEY = "is_list_del_msg_button";
    /**
     * clickResponse strips 19 characters after this key: its 18 letters plus one separator.
     */
    public static final String PASS_TYPE_IDENTIFIER_PREFIX = "PassTypeIdentifier";
    /**
     * clickResponse strips 14 characters after this key: its 13 letters plus one separator.
     */
    public static final String SERVICE_CARD_ID_PREFIX = "ServiceCardId";
    /**
     * Return code treated as success for both the UV query and the operation report.
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * Shared across calls and created lazily by initServiceCard; queryRecommendAccessCardMsg
     * dereferences it without a check, so init has to run first.
     */
    public static IServiceCard serviceCard;

    public static void triggerImMsg(Context context) {
        LogC.info(TAG, "triggerImMsg begin");
        initServiceCard();
        queryRecommendAccessCardMsg(context);
    }

    public static void initServiceCard() {
        // The lookup runs on every call, but create is only called while the field is null, so
        // repeated calls keep the first instance.
        Module module = ComponentRepository.getRepository().lookup("ServiceCard");
        if (serviceCard == null) {
            serviceCard = module.create(IServiceCard.class);
        }
    }

    /**
     * Sends the request asynchronously; all filtering, reporting and sending happen inside
     * onSuccess, in the order parse, query UV, filter, report, send.
     */
    public static void queryRecommendAccessCardMsg(final Context context) {
        IServiceCardCallBack<List<String>> callBack = new IServiceCardCallBack<List<String>>() {
            @Override
            public void onError(String errMsg) {
                LogC.e(TAG, "load serviceCard data fail " + errMsg);
            }

            @Override
            public void onSuccess(List<String> list) {
                LogC.i(TAG, "queryServiceCardList callSuccess list size = " + list.size(), false);
                if (ListUtils.isEmpty(list)) {
                    LogC.e(TAG, "queryServiceCardList empty");
                    return;
                }
                TriggerImMsgAdapter adapter = new TriggerImMsgAdapter();
                List<BaseServiceCardBean> baseServiceCardBeanList = adapter.getDataFromJson(list);
                if (ListUtils.isEmpty(baseServiceCardBeanList)) {
                    LogC.e(TAG, "baseServiceCardBeanList empty");
                    return;
                }
                // A null result here means the query failed or returned nothing, and
                // filterReportedCards then keeps every card, so every parsed card goes on to be
                // reported and sent.
                List<UvStatInfo> uvStatInfo = queryUvStatInfo(context, baseServiceCardBeanList);
                List<BaseServiceCardBean> resultList = filterReportedCards(baseServiceCardBeanList, uvStatInfo);
                if (ListUtils.isEmpty(resultList)) {
                    LogC.e(TAG, "resultList empty, end ");
                    return;
                }
                LogC.d(TAG, "resultList size = " + resultList.size());
                for (BaseServiceCardBean serviceCardBean : resultList) {
                    // Other bean types are skipped silently, because only TriggerImMsgBean carries
                    // the pass type id and action id that sendImMsg needs.
                    if (serviceCardBean instanceof TriggerImMsgBean) {
                        TriggerImMsgBean triggerImMsgBean = (TriggerImMsgBean) serviceCardBean;
                        // The card is marked with is_report_end before sending, so a failed report
                        // blocks the message and a successful one stops the same card from passing
                        // the filter again.
                        boolean reportSuccess = reportServiceCardOperationRecord(context,
                                triggerImMsgBean.getPassTypeIdentifier(),
                                triggerImMsgBean.getServiceCardId(), IS_REPORT_END_KEY);
                        if (reportSuccess) {
                            sendImMsg(context,
                                    triggerImMsgBean.getPassTypeId(), triggerImMsgBean.getActionId());
                        }
                    }
                }
            }
        };
        HashMap<String, Object> params = ServiceCardImpl.createTimeoutParams(0L, callBack);
        // The device's default phone model is sent with the request under the "terminal" key.
        params.put("terminal", PhoneDeviceUtil.getDefaultPhoneModel());
        serviceCard.requestServiceCardWithParams(context, RECOMMEND_ACCESS_CARD_MSG, null, params, callBack);
    }

    /**
     * Each card becomes a PassInfo with serviceCardId as pass number and passTypeIdentifier as
     * pass type, the same pairing isUvReported matches on. A null response, a nonzero return code
     * and an empty stat list all give null, so callers cannot tell them apart.
     */
    public static List<UvStatInfo> queryUvStatInfo(Context context, List<BaseServiceCardBean> baseServiceCardBeanList) {
        List<PassInfo> passInfos = new ArrayList<>();
        for (BaseServiceCardBean baseServiceCardBean : baseServiceCardBeanList) {
            PassInfo passInfo = new PassInfo();
            passInfo.setPassNumber(baseServiceCardBean.getServiceCardId());
            passInfo.setPassType(baseServiceCardBean.getPassTypeIdentifier());
            passInfos.add(passInfo);
        }
        ServiceCardResponse cardResponse = new ServiceCardUvServer(context).queryOperateServiceCard(passInfos);
        if (cardResponse == null) {
            LogC.e(TAG, "queryServiceCardOperationRecord response null");
            return null;
        } else if (cardResponse.getReturnCode() != SUCCESS_CODE) {
            LogC.e(TAG, "queryServiceCardOperationRecord query failed");
            return null;
        } else {
            List<UvStatInfo> uvStatInfoList = cardResponse.getUvStatInfoList();
            if (ListUtils.isEmpty(uvStatInfoList)) {
                LogC.e(TAG, "queryServiceCardOperationRecord uvStatInfoList null");
                return null;
            }
            return uvStatInfoList;
        }
    }

    /**
     * Null or empty stats return the input list itself rather than a copy. Otherwise a new list
     * keeps only cards not yet reported. Example: with cards A and B, where A has flag 1 and B has
     * flag 0, the result is [B].
     */
    public static List<BaseServiceCardBean> filterReportedCards(List<BaseServiceCardBean> baseServiceCardBeanList, List<UvStatInfo> uvStatInfoList) {
        if (ListUtils.isEmpty(uvStatInfoList)) {
            LogC.e(TAG, "checkUvList uvStatInfoList isEmpty");
            return baseServiceCardBeanList;
        }
        List<BaseServiceCardBean> resultList = new ArrayList<>();
        for (BaseServiceCardBean baseServiceCardBean : baseServiceCardBeanList) {
            boolean isSuccess = isUvReported(baseServiceCardBean, uvStatInfoList);
            if (!isSuccess) {
                resultList.add(baseServiceCardBean);
            }
        }
        return resultList;
    }

    /**
     * The first stat whose pass number and pass type both equal the card's id and type decides the
     * result. TextUtils.equals treats two nulls as equal. With no matching stat the card counts as
     * not reported and is kept.
     */
    public static boolean isUvReported(BaseServiceCardBean baseServiceCardBean, List<UvStatInfo> uvStatInfoList) {
        for (UvStatInfo tempUv : uvStatInfoList) {
            String serviceCardId = baseServiceCardBean.getServiceCardId();
            String passNumber = tempUv.getPassNumber();
            String passTypeIdentifier = baseServiceCardBean.getPassTypeIdentifier();
            String passType = tempUv.getPassType();
            if (TextUtils.equals(serviceCardId, passNumber) && TextUtils.equals(passTypeIdentifier, passType)) {
                return getReportEndFlag(tempUv) == 1;
            }
        }
        LogC.e(TAG, "getUvListEqualsStatus not report");
        return false;
    }

    /**
     * Returns the operFlag of the first item whose id is is_report_end, skipping null items and
     * empty ids. It returns -1 when the item list is empty or no item matches. Callers treat only
     * 1 as reported, so -1 and 0 both keep the card.
     */
    public static int getReportEndFlag(UvStatInfo uvStatInfo) {
        List<UvStatInfo.Item> items = uvStatInfo.getItems();
        if (ListUtils.isEmpty(items)) {
            LogC.e(TAG, "items isEmpty");
            return -1;
        }
        for (UvStatInfo.Item item : items) {
            if (item == null || TextUtils.isEmpty(item.getItemId())) {
                continue;
            }
            if (item.getItemId().equals(IS_REPORT_END_KEY)) {
                LogC.d(TAG, "isReportFlag flag " + item.getOperFlag());
                return item.getOperFlag();
            }
        }
        return -1;
    }

    /**
     * Runs the server call on the caller's thread with a fixed operation flag of 1. It returns
     * true only for return code 0; a null response or any other code is logged and gives false.
     */
    public static boolean reportServiceCardOperationRecord(Context context, String passTypeId,
                                                           String serviceCardId, String actionId) {
        LogC.d(TAG, "reportServiceCardOperationRecord() called with: " + "context passType = [" +
                passTypeId + "], item = [" + actionId + "]");
        ServiceCardUvServer cardServer = new ServiceCardUvServer(context);
        CardServerBaseResponse response = cardServer.reportOperateServiceCard(passTypeId,
                serviceCardId, actionId, 1);
        if (response == null) {
            LogC.e(TAG, "reportServiceCardOperationRecord response null");
        } else if (response.getReturnCode() == SUCCESS_CODE) {
            return true;
        } else {
            LogC.e(TAG, "reportServiceCardOperationRecord response failed ");
        }
        return false;
    }

    public static void sendImMsg(final Context context, final String passTypeIdentifier,
                                 final String actionId) {
        LogC.d(TAG, "sendImMsg");
        // Returns at once; the database record and the report are built and sent later on a pool
        // thread.
        ThreadPoolFactory.execute(10010, TAG, "sendImMsg", new WalletRunnable() {
            @Override
            public void run() {
                List<PassDBInfo> passRecordDBInfos = new ArrayList<>();
                PassDBInfo passDBInfo = new PassDBInfo();
                passDBInfo.setPassTypeIdentifier(passTypeIdentifier);
                // The current time in milliseconds stands in as the organization pass id of this
                // single record.
                passDBInfo.setOrganizationPassId("" + System.currentTimeMillis());
                passRecordDBInfos.add(passDBInfo);
                // An action id that is not a number becomes -1 before it reaches reportPassByDb.
                int iActionId = StringUtil.parseInt(actionId, -1);
                PassReportManager passReportManager = new PassReportManager(context);
                LogC.d(TAG, "sendImMsg passType = " + passTypeIdentifier + "; iActionId = " + iActionId);
                passReportManager.reportPassByDb(passRecordDBInfos, iActionId, 0,
                        new PassReportExtraParams(new ArrayList<>()).pushMode(1));
            }
        });
    }

    /**
     * Returns without reporting when the context is null or either string is empty. Example:
     * "PassTypeIdentifier=abc&ServiceCardId=123" splits into two parts. The first has length 22 >
     * 19 and gives "abc"; the second has length 17 > 14 and gives "123".
     */
    public static void clickResponse(Context context, String linkPassAction, String actionId) {
        if (context == null || TextUtils.isEmpty(linkPassAction) || TextUtils.isEmpty(actionId)) {
            LogC.e(TAG, "clickResponse error");
            return;
        }
        String[] result = linkPassAction.split("&");
        String passTypeIdentifier = "";
        String serviceCardId = "";
        for (String str : result) {
            int length = str.length();
            // skip the key and the following separator character
            if (str.startsWith(PASS_TYPE_IDENTIFIER_PREFIX) && length > 19) {
                passTypeIdentifier = str.substring(19);
            }
            if (str.startsWith(SERVICE_CARD_ID_PREFIX) && length > 14) {
                serviceCardId = str.substring(14);
            }
        }
        // Both values are needed because the report identifies the card by the pair.
        if (TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(serviceCardId)) {
            LogC.e(TAG, "clickResponse serviceCard isEmpty");
            return;
        }
        reportClickAsync(context, actionId, passTypeIdentifier, serviceCardId);
    }

    public static void reportClickAsync(Context context, String actionId, String passTypeIdentifier,
                                        String serviceCardId) {
        // The report's boolean result is discarded and its failures are only logged.
        ThreadPoolFactory.execute(10010, TAG, "clickResponse",
                () -> reportCardOperationRecord(context, passTypeIdentifier, serviceCardId, actionId));
    }

    /**
     * Each level of the chain to the stick-right button's link URL is checked before that URL is
     * used as the link string for clickResponse.
     */
    public static void clickDeleteResponse(Context context, MessageBean messageBean, String actionId) {
        if (messageBean == null) {
            LogC.e(TAG, "clickDeleteResponse messageBean null");
            return;
        }
        if (messageBean.getMsgContentBean() == null) {
            LogC.e(TAG, "clickDeleteResponse getMsgContentBean null");
            return;
        }
        if (messageBean.getMsgContentBean().getStickRightButton() == null) {
            LogC.e(TAG, "clickDeleteResponse getStickRightButton null");
            return;
        }
        if (TextUtils.isEmpty(messageBean.getMsgContentBean().getStickRightButton().getLinkUrl())) {
            LogC.e(TAG, "clickDeleteResponse getLinkUrl isEmpty");
            return;
        }
        clickResponse(context, messageBean.getMsgContentBean().getStickRightButton().getLinkUrl(), actionId);
    }

    /**
     * Drops the success flag so the call fits the runnable lambda in reportClickAsync.
     */
    public static void reportCardOperationRecord(Context context, String passTypeIdentifier,
                                                 String serviceCardId, String actionId) {
        reportServiceCardOperationRecord(context, passTypeIdentifier, serviceCardId, actionId);
    }
}
