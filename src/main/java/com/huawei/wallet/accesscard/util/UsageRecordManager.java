/*
 * Reads and writes a pass's usage records from two sources: the local card database and a paged
 * server endpoint. The public query and delete entry points check their inputs and, for server
 * calls, network state, then submit the work through ThreadPoolFactory.execute. The run* methods
 * simply forward to the loaders, which do the blocking database or HTTP work and report through
 * the supplied callback. Each server page is converted with formatStandardDate and toRecodeInfo
 * and handed to the database manager for insertion. Both directions pack a record's extra fields
 * into one pipe-separated eventPara string in the order random id, card name, lock name, lock id,
 * operation type.
 */
package com.huawei.wallet.accesscard.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.nfc.carrera.logic.dbmanager.UsageRecodeInfo;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.pay.R;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.accesscard.logic.callback.DeleteUsageCallback;
import com.huawei.wallet.accesscard.logic.callback.QueryUsageRecordCallback;
import com.huawei.wallet.accesscard.server.request.DeleteUsageRecordRequest;
import com.huawei.wallet.accesscard.server.request.UsageRecordQueryRequest;
import com.huawei.wallet.accesscard.server.response.DeleteUsageRecordResponse;
import com.huawei.wallet.accesscard.server.response.UsageRecordQueryResponse;
import com.huawei.wallet.accesscard.server.task.DeleteUsageRecordTask;
import com.huawei.wallet.accesscard.server.task.UsageRecordQueryTask;
import com.huawei.wallet.accesscard.ui.entity.UsageRecordBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UsageRecordManager {
    public static final String TAG = "UsageRecordManager";

    /**
     * Blocking database read that turns stored UsageRecodeInfo rows into display beans. The
     * callback's count is the number of stored rows, not the number of beans: with 5 rows and
     * isShowAll false, three beans are passed together with 5. A null result from the database
     * ends the call after a log line.
     */
    public static void loadUsageRecordBeans(Context context, String passTypeId, String passId, boolean isShowAll, QueryUsageRecordCallback queryUsageRecordCallback) {
        List<UsageRecodeInfo> usageRecodeInfos = WalletCardInfoDBManager.getInstance(context).queryUsageRecordsByPassIdAndType(passId, passTypeId);
        if (usageRecodeInfos == null) {
            Log.i(TAG, "getUsageRecordBeanList usageRecodeInfos invalid");
            return;
        }
        Log.i(TAG, "getUsageRecordBeanList success size: " + usageRecodeInfos.size());
        List<UsageRecordBean> usageRecordBeans = new ArrayList<>();
        int i = 0;
        // only the first three records unless all are requested
        while (i < usageRecodeInfos.size() && (i <= 2 || isShowAll)) {
            UsageRecordBean usageRecordBean = new UsageRecordBean();
            usageRecordBean.setOperTime(usageRecodeInfos.get(i).getLogTime());
            usageRecordBean.setResult(usageRecodeInfos.get(i).getEventResult());
            // Rebuilds the pipe-joined eventPara that toRecodeInfo splits, so the field order here
            // must match the indices used there.
            usageRecordBean.setEventPara(usageRecodeInfos.get(i).getRandomId() + "|" + usageRecodeInfos.get(i).getCardName() + "|" + usageRecodeInfos.get(i).getLockName() + "|" + usageRecodeInfos.get(i).getLockId() + "|" + usageRecodeInfos.get(i).getOperationType());
            usageRecordBeans.add(usageRecordBean);
            i++;
        }
        queryUsageRecordCallback.onUsageRecords(usageRecordBeans, usageRecodeInfos.size());
    }

    /**
     * Forwards to loadUsageRecordBeans; it is the body of the pooled task that
     * queryLocalUsageRecords submits.
     */
    public static void runLoadUsageRecordBeans(Context context, String passTypeId, String passId, boolean isShowAll, QueryUsageRecordCallback queryUsageRecordCallback) {
        loadUsageRecordBeans(context, passTypeId, passId, isShowAll, queryUsageRecordCallback);
    }

    /**
     * Local query keyed by a card: a null card or context is only logged, and no callback is made.
     */
    public static void queryUsageRecordsByCard(Context context, TACardInfo taCardInfo, boolean isShowAll, QueryUsageRecordCallback queryUsageRecordCallback) {
        if (taCardInfo == null || context == null) {
            LogC.info(TAG, "getUsageRecordBeanListFromDB taCardInfo null", false);
        } else {
            queryLocalUsageRecords(context, taCardInfo.getPassTypeId(), taCardInfo.getPassId(), isShowAll, queryUsageRecordCallback);
        }
    }

    /**
     * An empty passId or passTypeId stops here with a log line. Otherwise the database read is
     * submitted through ThreadPoolFactory.execute, and its result reaches the callback from that
     * task rather than from this call.
     */
    public static void queryLocalUsageRecords(Context context, String passTypeId, String passId, boolean isShowAll, QueryUsageRecordCallback queryUsageRecordCallback) {
        if (TextUtils.isEmpty(passId) || TextUtils.isEmpty(passTypeId)) {
            LogC.info(TAG, "passId or passTypeId is null", false);
        } else {
            ThreadPoolFactory.execute(10010, TAG, "getUsageRecordBeanListFromDB", () -> runLoadUsageRecordBeans(context, passTypeId, passId, isShowAll, queryUsageRecordCallback));
        }
    }

    /**
     * Blocking fetch of one page of records, meant to run in the task submitted by
     * queryServerUsageRecords. Page size is fixed at 10, and the same 10 appears in the caching
     * check below, so both must change together. A non-zero returnCode reports onFail.
     */
    public static void fetchUsageRecordsFromServer(String passTypeId, String passId, boolean isShowAll, int pageNum, QueryUsageRecordCallback queryUsageRecordCallback) {
        LogC.info(TAG, "requestUsageRecordBeanList from server", false);
        UsageRecordQueryRequest usageRecordQueryRequest = new UsageRecordQueryRequest();
        usageRecordQueryRequest.setPageNo(pageNum);
        usageRecordQueryRequest.setPageSize(10);
        usageRecordQueryRequest.setPassNumber(passId);
        usageRecordQueryRequest.setPassType(passTypeId);
        Context context = PayCommonContext.getInstance().getContext();
        String deviceType = PhoneDeviceUtil.getDeviceIdType(context);
        // When the device id type is VUDID, the request carries that id plus the type. For any
        // other type only the device id is set and the type field stays unset.
        if (TextUtils.equals("VUDID", deviceType)) {
            usageRecordQueryRequest.setDeviceId(PhoneDeviceUtil.getVudid(context));
            usageRecordQueryRequest.setDeviceType(deviceType);
        } else {
            usageRecordQueryRequest.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
        }
        String url = NewUrlUtil.buildUrl("/api/v1/client/getpassoperrecord", "WalletPass", context);
        UsageRecordQueryResponse usageRecordQueryResponse = new UsageRecordQueryTask(context, url).processTask(usageRecordQueryRequest);
        if (usageRecordQueryResponse.returnCode != 0) {
            Log.i(TAG, "requestUsageRecordBeanList fail");
            queryUsageRecordCallback.onFail();
            return;
        }
        List<UsageRecordBean> usageRecordBeanListFromServe = usageRecordQueryResponse.getUsageRecords();
        int totalCount = usageRecordQueryResponse.getTotalCount();
        if (usageRecordBeanListFromServe == null || usageRecordBeanListFromServe.size() == 0) {
            Log.i(TAG, "requestUsageRecordBeanList usageRecordBeanListFromServe invalid");
            return;
        }
        Log.i(TAG, "requestUsageRecordBeanList success size: " + usageRecordBeanListFromServe.size());
        List<UsageRecordBean> usageRecordBeans = new ArrayList<>();
        List<UsageRecodeInfo> usageRecordInfos = new ArrayList<>();
        // Each server bean gets its time reformatted in place before use. Every bean goes to the
        // cache list, while only indices 0 to 2 reach the display list unless isShowAll is set.
        for (int i = 0; i < usageRecordBeanListFromServe.size(); i++) {
            UsageRecordBean usageRecordBean = usageRecordBeanListFromServe.get(i);
            usageRecordBean.setOperTime(formatStandardDate(usageRecordBean.getOperTime()));
            if (isShowAll) {
                usageRecordBeans.add(usageRecordBean);
            } else if (i < 3) {
                usageRecordBeans.add(usageRecordBean);
            }
            usageRecordInfos.add(toRecodeInfo(usageRecordBean));
        }
        // cache the page only while it stays within the reported total
        if ((pageNum - 1) * 10 + usageRecordBeanListFromServe.size() <= totalCount) {
            saveUsageRecordsToDB(usageRecordInfos, context);
        }
        queryUsageRecordCallback.onUsageRecords(usageRecordBeans, totalCount);
    }

    /**
     * Forwards to fetchUsageRecordsFromServer; used as the pooled task body.
     */
    public static void runQueryUsageRecords(String passTypeId, String passId, boolean isShowAll, int pageNum, QueryUsageRecordCallback queryUsageRecordCallback) {
        fetchUsageRecordsFromServer(passTypeId, passId, isShowAll, pageNum, queryUsageRecordCallback);
    }

    /**
     * Checks connectivity against the app-wide context on the calling thread. With no network a
     * toast is shown and the callback is not called; otherwise the fetch is submitted as a pooled
     * task.
     */
    public static void queryServerUsageRecords(String passTypeId, String passId, boolean isShowAll, int pageNo, QueryUsageRecordCallback queryUsageRecordCallback) {
        Context context = PayCommonContext.getInstance().getContext();
        if (!Util.isNetworkConnected(context)) {
            ToastManager.showToast(context, R.string.no_network);
        } else {
            ThreadPoolFactory.execute(10010, TAG, "getUsageRecordBeanListFromServer", () -> runQueryUsageRecords(passTypeId, passId, isShowAll, pageNo, queryUsageRecordCallback));
        }
    }

    /**
     * Card-based server query; a null card or context is only logged. The context argument is used
     * only for that check, since queryServerUsageRecords takes its own from PayCommonContext.
     */
    public static void queryServerUsageRecordsByCard(TACardInfo taCardInfo, Context context, boolean isShowAll, int pageNo, QueryUsageRecordCallback queryUsageRecordCallback) {
        if (taCardInfo == null || context == null) {
            LogC.info(TAG, "getUsageRecordBeanListFromServer taCardInfo null", false);
        } else {
            queryServerUsageRecords(taCardInfo.getPassTypeId(), taCardInfo.getPassId(), isShowAll, pageNo, queryUsageRecordCallback);
        }
    }

    /**
     * Converts a server timestamp in ISO form with milliseconds to yyyy-MM-dd HH:mm:ss. Replacing
     * Z with " UTC" lets the pattern's Z field parse it as a general time zone name. The output
     * uses the device's default time zone, since formatDest is given none. Text that does not
     * match the pattern yields an empty string.
     */
    public static String formatStandardDate(String srcDate) {
        String date = srcDate.replace("Z", " UTC");
        SimpleDateFormat formatSrc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        Date dateFormat;
        try {
            dateFormat = formatSrc.parse(date);
        } catch (ParseException e) {
            Log.e(TAG, "formatStandardDate ParseException");
            return "";
        }
        SimpleDateFormat formatDest = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatDest.format(dateFormat);
    }

    /**
     * Maps a server bean to a database row. eventPara is split on an escaped pipe because split
     * takes a regular expression, and a bare pipe would split between every character. Fields fill
     * in order and any missing tail is left unset, so "a|b" sets only the random id and card name.
     * The operation type goes through StringUtil.parseInt.
     */
    public static UsageRecodeInfo toRecodeInfo(UsageRecordBean recordBean) {
        UsageRecodeInfo recodeInfo = new UsageRecodeInfo();
        recodeInfo.setPassTypeId(recordBean.getPassType());
        recodeInfo.setPassId(recordBean.getPassNumber());
        recodeInfo.setEventResult(recordBean.getResult());
        recodeInfo.setLogTime(recordBean.getOperTime());
        String eventPara = recordBean.getEventPara();
        if (!TextUtils.isEmpty(eventPara)) {
            String id = "\\|";
            String[] values = eventPara.split(id);
            if (values.length >= 1) {
                recodeInfo.setRandomId(values[0]);
            }
            if (values.length >= 2) {
                recodeInfo.setCardName(values[1]);
            }
            if (values.length >= 3) {
                recodeInfo.setLockName(values[2]);
            }
            if (values.length >= 4) {
                recodeInfo.setLockId(values[3]);
            }
            if (values.length >= 5) {
                recodeInfo.setOperationType(StringUtil.parseInt(values[4]));
            }
        }
        recodeInfo.setIsNetwork(0);

        return recodeInfo;
    }


    /**
     * Hands the whole list to the database manager in a single insertUsageRecordInfoList call.
     */
    public static void saveUsageRecordsToDB(List<UsageRecodeInfo> usageRecordInfos, Context context) {
        Log.i(TAG, "saveUsageRecordListToDB");
        WalletCardInfoDBManager.getInstance(context).insertUsageRecordInfoList(usageRecordInfos);
    }


    /**
     * Forwards to deleteUsageRecord; it is the body of the task that deleteUsageRecordsAsync
     * submits.
     */
    public static void runDeleteUsageRecord(String passType, String passNumber,
                                            String operTime, String eventPara, Context context,
                                            DeleteUsageCallback callback) {
        deleteUsageRecord(passType, passNumber, operTime, eventPara, context, callback);
    }

    /**
     * Blocking delete request that identifies the record by pass type, pass number, operTime and
     * eventPara, with the device id chosen as in fetchUsageRecordsFromServer. The URL uses a
     * different service name than the query. returnCode 0 means onSuccess and anything else
     * onFail; the local database is not touched here.
     */
    public static void deleteUsageRecord(String passType, String passNumber, String operTime, String eventPara, Context context, DeleteUsageCallback callback) {
        DeleteUsageRecordRequest request = new DeleteUsageRecordRequest();
        String deviceType = PhoneDeviceUtil.getDeviceIdType(context);
        if (TextUtils.equals("VUDID", deviceType)) {
            request.setDeviceId(PhoneDeviceUtil.getVudid(context));
            request.setDeviceType(deviceType);
        } else {
            request.setDeviceId(PhoneDeviceUtil.getDeviceId(context));
        }
        request.setPassNumber(passNumber);
        request.setPassType(passType);
        request.setOperTime(operTime);
        request.setEventPara(eventPara);
        String url = NewUrlUtil.buildUrl("/api/v1/client/delpassoperrecord", "WALLETPASSCOMMON", context);
        DeleteUsageRecordTask task = new DeleteUsageRecordTask(context, url);
        DeleteUsageRecordResponse response = task.processTask(request);
        if (response.returnCode != 0) {
            Log.i(TAG, "deleteUsageRecordBeanList fail: ");
            callback.onFail();
        } else {
            Log.i(TAG, "deleteUsageRecordBeanList success: ");
            callback.onSuccess();
        }
    }

    /**
     * Guards for the delete: an empty passType or passNumber is logged, and no network shows a
     * toast. In both cases the callback is not called. operTime and eventPara are not checked.
     */
    public static void deleteUsageRecordsAsync(String passType, String passNumber, String operTime, String eventPara,
                                               Context context, DeleteUsageCallback callback) {
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passNumber)) {
            LogC.info(TAG, "deleteUsageRecordBeanListFromServer passType passId null", false);
        } else if (!Util.isNetworkConnected(context)) {
            ToastManager.showToast(context, R.string.no_network);
        } else {
            ThreadPoolFactory.execute(10010, TAG, "deleteUsageRecordBeanListFromServer", () -> runDeleteUsageRecord(passType, passNumber, operTime, eventPara, context, callback));
        }
    }
}
