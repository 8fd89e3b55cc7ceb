/*
 * Sends recommended-goods usage events to three sinks: the local report builder, a view-exposure
 * tracker found through ApiManager, and a remote push endpoint. Goods clicks or actions become a
 * key/value map that is committed twice, once as parameters and once as text. Match reports also
 * fill a server request that is sent on the thread pool. Exposures are JSON objects attached to a
 * view, and the tracker reports them later. Each report carries the action type, placement and
 * goods identifiers, the time formatted with DATE_FORMAT, and the app package name.
 */
package com.huawei.wallet.recommendgoods;

import android.view.View;

import com.huawei.protocol.ApiManager;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.bundle.dfbusiness.IDFBusiness;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.messageview.bean.InductiveAsistantBean;
import com.huawei.wallet.customview.messageview.bean.MessageBean;
import com.huawei.wallet.customview.messageview.bean.MsgContentBean;
import com.huawei.wallet.customview.servicecard.BaseGoodsBean;
import com.huawei.wallet.customview.servicecard.GoodsCommonData;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.recommendgoods.server.MatchGoodsInfo;
import com.huawei.wallet.recommendgoods.server.RecommendGoodsReportRequest;
import com.huawei.wallet.recommendgoods.server.RecommendGoodsReportResponse;
import com.huawei.wallet.recommendgoods.server.RecommendGoodsReportTask;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGoodsReportUtil {
    /**
     * Action type values that callers pass in and that are written to the "actionType" field.
     */
    public static final String QUERY_RECOMMEND_ACTION = "RECOM_RECLAIM";

    public static final String USE_ACTION = "USE";

    public static final String VIEW_ACTION_EXPOSE = "RECOM_EXPOSE";

    public static final String VIEW_ACTION_ITEM = "RECOM_CLICK";

    public static final String TAG = "RecommendGoodsReportUtil";

    public static final String REPORT_EVENT = "recommond_good_report";

    /**
     * SimpleDateFormat pattern: four-digit year, month and day, a literal T, 24-hour hours,
     * minutes and seconds, then the zone offset as +hhmm.
     */
    public static final String DATE_FORMAT = "yyyyMMdd'T'HHmmssZ";

    /**
     * Writes the raw server text to the report log on the thread pool instead of the caller's
     * thread.
     */
    public static void logServerReturnDataAsync(final String rsp) {
        ThreadPoolFactory.execute(10010, TAG, "reportRecommendGoodsFromServer",
            new Runnable() {
                public void run() {
                    RecommendGoodsReportUtil.logServerReturnData(rsp);
                }
            });
    }

    /**
     * Registers a message or assistant bean for exposure tracking. Null or blank arguments, or any
     * other object type, are logged and dropped.
     */
    public static void reportMessageExposure(final View exposeView, final String msgType, Object msgObject) {
        if (exposeView == null || StringUtil.isEmpty(msgType, true) || msgObject == null) {
            LogC.errorWithFlag(TAG, "exposeMessageReportData parameter is error", false);
            return;
        }
        final JSONObject reportData = new JSONObject();
        try {
            reportData.put("actionType", msgType);
            // Only these two bean types are mapped; the message title and merchant are added only
            // when the content bean exists.
            if (msgObject instanceof MessageBean) {
                MessageBean bean = (MessageBean) msgObject;
                reportData.put("messageId", bean.getId());
                reportData.put("messageStyle", bean.getMsgStyle());
                MsgContentBean msgContentBean = bean.getMsgContentBean();
                if (msgContentBean != null) {
                    reportData.put("messageTitle", msgContentBean.getTextContent());
                    reportData.put("merchantName", msgContentBean.getMerchantName());
                }
            } else if (msgObject instanceof InductiveAsistantBean) {
                InductiveAsistantBean inductiveAsistantBean = (InductiveAsistantBean) msgObject;
                reportData.put("index", inductiveAsistantBean.getIndex());
                reportData.put("msgCategory", inductiveAsistantBean.getMsgCategory());
                reportData.put("msgCategoryName", inductiveAsistantBean.getMsgCategoryName());
                reportData.put("isShowRedDot", inductiveAsistantBean.getIsShowRedDot());
            } else {
                LogC.errorWithFlag(TAG, "exposeMessageReportData object not match", false);
                return;
            }
        } catch (JSONException e2) {
            LogC.errorWithFlag(TAG, "exposeMessageReportData JSONException", false);
            return;
        }
        // The exposure service is optional; when ApiManager has no implementation, nothing is
        // registered and no error is raised.
        IDFBusiness iDFBusiness = ApiManager.getInstance(IDFBusiness.class);
        if (iDFBusiness != null) {
            iDFBusiness.markViewExposure(exposeView, msgType, reportData, null, 0.6f);
        }
    }

    /**
     * Builds an ordered map, so fields keep insertion order in the text form, and commits it as
     * both report parameters and report content.
     */
    public static void reportGoodsAction(String actionType, BaseGoodsBean goodsBeanTmp) {
        if (goodsBeanTmp == null || goodsBeanTmp.getGoodsData() == null) {
            LogC.error(TAG, "report err empty params");
            return;
        }
        LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        GoodsCommonData goodsBean = goodsBeanTmp.getGoodsData();
        reportData.put("actionType", actionType);
        // The user and device ids are added only for a logged-in account; otherwise the report has
        // no such keys.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null) {
            reportData.put("hwUserId", accountInfo.getUserId());
            reportData.put("deviceId", accountInfo.getDeviceId());
        }
        reportData.put("placeId", goodsBean.getPlaceId());
        reportData.put("placeName", goodsBean.getPlaceName());
        reportData.put("goodsId", goodsBean.getGoodsId());
        reportData.put("goodsName", goodsBean.getGoodsName());
        reportData.put("recType", goodsBean.getRecType());
        reportData.put("recSceneId", goodsBean.getRecSceneId());
        reportData.put("recReceipt", goodsBean.getRecReceipt());
        // A new SimpleDateFormat is built per call, so concurrent calls share no formatter state.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        Date currentTime = new Date();
        String dateShort = format.format(currentTime);
        String packageName = BaseCommonContext.getContext().getPackageName();
        reportData.put("actionTime", dateShort);
        reportData.put("appName", packageName);
        reportData.put("serviceId", "wallet_platform");
        reportData.put("ownScope", goodsBean.getGoodsScope());
        ReportUtil.newBuilder("recommond_good_report").report().setContext(BaseCommonContext.getContext())
            .setParams(reportData).commit();
        // The second commit records the same map as text through Map.toString, in the form
        // {actionType=..., placeId=...}.
        ReportUtil.newBuilder("recommond_good_report").setContent(reportData.toString()).commit();
    }

    /**
     * Reports the goods at position index of a match result. An empty match list or an
     * out-of-range index leaves the map empty, and then nothing is sent anywhere.
     */
    public static void reportGoodsMatch(String actionType, GoodsMatchInfo goodsInfo, int index) {
        LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        RecommendGoodsReportRequest queryRequest = new RecommendGoodsReportRequest();
        fillReportData(actionType, goodsInfo, index, queryRequest, reportData);
        // An empty map means fillReportData rejected the input, and the request was left unfilled
        // too.
        if (reportData.isEmpty()) {
            return;
        }
        sendReportAsync(queryRequest);
        ReportUtil.newBuilder("recommond_good_report").report().setContext(BaseCommonContext.getContext())
            .setParams(reportData).commit();
        ReportUtil.newBuilder("recommond_good_report").setContent(reportData.toString()).commit();
    }

    /**
     * Fills the request and the map from the same goods entry and timestamp; either may be null
     * and is then skipped.
     */
    public static void fillReportData(final String actionType, final GoodsMatchInfo goodsInfo, final int index,
                                       RecommendGoodsReportRequest request, LinkedHashMap<String, String> reportData) {
        if (ListUtils.isEmpty(goodsInfo.getMatchGoodsInfo())) {
            LogC.error(TAG, "generateRecommendGoodsReportData goodsInfo is null");
            return;
        }
        // Valid indices are 0 to size - 1: for a list of 3, index 3 or -1 is logged and nothing is
        // filled.
        if (index >= goodsInfo.getMatchGoodsInfo().size() || index < 0) {
            LogC.error(TAG, "generateRecommendGoodsReportData index is invaild, index = " + index);
            return;
        }
        MatchGoodsInfo matchGoodsInfo = goodsInfo.getMatchGoodsInfo().get(index);
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        String date = format.format(new Date());
        String packageName = BaseCommonContext.getContext().getPackageName();
        // The action type goes into the manufacturer field and the package name into the model
        // field, the same values the map stores as actionType and appName.
        if (request != null) {
            request.setManufacturer(actionType);
            request.setRecSceneId(matchGoodsInfo.getRecSceneId());
            // Concatenating with "" turns the place and goods ids into strings whatever their
            // declared type.
            request.setPlaceId("" + goodsInfo.getPlaceId());
            request.setRecType(matchGoodsInfo.getRecType());
            request.setClickTime(date);
            request.setRecReceipt(matchGoodsInfo.getRecReceipt());
            request.setPlaceName(goodsInfo.getPlaceName());
            request.setGoodsId("" + matchGoodsInfo.getGoodsId());
            request.setModel(packageName);
            request.setGoodsScope("HuaweiWallet");
            request.setGoodsName(matchGoodsInfo.getGoodsName());
        }
        // Uses the keys recomType and recomSceneId, unlike reportGoodsAction and reportExposure,
        // which use recType and recSceneId.
        if (reportData != null) {
            reportData.put("actionType", actionType);
            reportData.put("placeId", "" + goodsInfo.getPlaceId());
            reportData.put("placeName", goodsInfo.getPlaceName());
            reportData.put("goodsId", "" + matchGoodsInfo.getGoodsId());
            reportData.put("goodsName", matchGoodsInfo.getGoodsName());
            reportData.put("recomType", matchGoodsInfo.getRecType());
            reportData.put("recomSceneId", matchGoodsInfo.getRecSceneId());
            reportData.put("recReceipt", matchGoodsInfo.getRecReceipt());
            reportData.put("actionTime", date);
            reportData.put("appName", packageName);
            reportData.put("serviceId", "wallet_platform");
            reportData.put("ownScope", "HuaweiWallet");
        }
    }

    /**
     * Synchronous; logServerReturnDataAsync is the thread-pool variant.
     */
    public static void logServerReturnData(String rsp) {
        ReportUtil.newBuilder("recommond_good_report").setContent("server return data : " + rsp).commit();
    }

    /**
     * Always reports the exposure action type and passes the placement name as the tracker's
     * identifier for the view.
     */
    public static void reportExposure(View exposeView, BaseGoodsBean baseGoodsBean) {
        JSONObject reportData;
        if (exposeView == null || baseGoodsBean == null || baseGoodsBean.getGoodsData() == null) {
            LogC.error(TAG, "expose err empty params");
            return;
        }
        JSONObject reportData2 = new JSONObject();
        GoodsCommonData goodsBean = baseGoodsBean.getGoodsData();
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        String actionType = VIEW_ACTION_EXPOSE;
        String date = new SimpleDateFormat(DATE_FORMAT).format(new Date());
        String packageName = BaseCommonContext.getContext().getPackageName();
        try {
            reportData2.put("actionType", actionType);
            if (accountInfo != null) {
                reportData2.put("hwUserId", accountInfo.getUserId());
                reportData2.put("deviceId", accountInfo.getDeviceId());
            }
            reportData2.put("placeId", goodsBean.getPlaceId());
            reportData2.put("placeName", goodsBean.getPlaceName());
            reportData2.put("goodsId", goodsBean.getGoodsId());
            reportData2.put("goodsName", goodsBean.getGoodsName());
            reportData2.put("recType", goodsBean.getRecType());
            reportData2.put("recSceneId", goodsBean.getRecSceneId());
            reportData2.put("recReceipt", goodsBean.getRecReceipt());
            reportData2.put("actionTime", date);
            reportData2.put("appName", packageName);
            reportData2.put("serviceId", "wallet_platform");
            reportData2.put("ownScope", goodsBean.getGoodsScope());
            reportData = reportData2;
        } catch (JSONException e2) {
            LogC.errorWithFlag(TAG, "DicsQueryTask createDataStr JSONException.", true);
            reportData = null;
        }
        IDFBusiness iDFBusiness = ApiManager.getInstance(IDFBusiness.class);
        if (iDFBusiness != null) {
            // Passes the same 0.6 value as reportMessageExposure.
            iDFBusiness.markViewExposure(exposeView, goodsBean.getPlaceName(), reportData, null, 0.6f);
        }
    }

    /**
     * Blocking network call that only logs the return code and description; callers use
     * sendReportAsync to keep it off the UI thread.
     */
    public static void sendReportToServer(RecommendGoodsReportRequest request) {
        String reportRecommendGoodUrl = AddressNameMgr.getInstance().getRestfulAddress(
                "api/v1/client/recom/push",
                "VirtualCard", null, BaseCommonContext.getContext());
        CardServerBaseResponse mRecommendGoodsReportResponse =
                new RecommendGoodsReportTask(BaseCommonContext.getContext(),
                        reportRecommendGoodUrl).processTask(request);
        String str = TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("queryRecommendGoods returnCode = ");
        stringBuilder.append(mRecommendGoodsReportResponse.getReturnCode());
        stringBuilder.append(", returnDesc = ");
        stringBuilder.append(mRecommendGoodsReportResponse.getReturnDesc());
        LogC.info(str, stringBuilder.toString());
    }

    /**
     * Queues the push on the thread pool; the request must not be changed after this call, because
     * the task reads it later.
     */
    public static void sendReportAsync(final RecommendGoodsReportRequest request) {
        ThreadPoolFactory.execute(10010, TAG, "reportRecommendGoodServer",
                new Runnable() {
                    public void run() {
                        RecommendGoodsReportUtil.sendReportToServer(request);
                    }
                });
    }

    /**
     * The aliases below only forward: the first two to reportGoodsAction, the next three to
     * reportExposure, and the last to reportMessageExposure.
     */
    public static void reportClick(String actionType, BaseGoodsBean bean) {
        reportGoodsAction(actionType, bean);
    }

    public static void reportEvent(String actionType, BaseGoodsBean bean) {
        reportGoodsAction(actionType, bean);
    }

    public static void reportExpose(View view, BaseGoodsBean bean) {
        reportExposure(view, bean);
    }

    public static void bindExposure(View view, BaseGoodsBean bean) {
        reportExposure(view, bean);
    }

    public static void bindReportView(View view, BaseGoodsBean bean) {
        reportExposure(view, bean);
    }

    public static void reportViewExpose(View view, String msgType, Object msgObject) {
        reportMessageExposure(view, msgType, msgObject);
    }
}
