/*
 * Loads one month of digital-currency transaction records, stores them in the local database, and
 * shows the filtered list and two totals on the view. queryAll resets the per-query state and runs
 * a PbocQueryTask on the thread pool. The parent-wallet response (request 2011) is written to the
 * database, and a message to hardWalletRetryHandler then starts a paged hard-wallet query (request
 * 2022). Each page goes through hardWalletHandler, which collects records in map by trade number
 * and asks for the next page while the server reports more. queryDB then moves map into the
 * database, reads it back and updates the view. The two Handlers are created without a Looper, so
 * they run on the thread that constructed the presenter.
 */
package com.huawei.dcep.function.account.record.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.dcep.base.aidl.DcepAidlManager;
import com.huawei.dcep.base.db.AppDatabase;
import com.huawei.dcep.base.db.transrecord.DcepTransRecord;
import com.huawei.dcep.base.presenter.sign.DcepSignManger;
import com.huawei.dcep.base.util.date.DateUtils;
import com.huawei.dcep.base.util.money.DcepMoneyUtil;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.function.account.record.view.fragment.DcepTransRecordViewInterface;
import com.huawei.dcep.function.trade.recharge.RechangeException;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HardWalletQueryTask;
import unnamed.HardWalletResponseCallback;
import unnamed.PbocQueryTask;
import unnamed.PbocResponseCallback;

public class DcepTransRecordPresenter {
    private static final String TAG = "tag-" + DcepTransRecordPresenter.class.getSimpleName();
    private DcepTransRecordViewInterface view;
    private Context context;
    private DcepAidlManager dcepAidlManager;
    /**
     * Decrypted once in the constructor and sent in both requests; the hard wallet id is also the
     * wallet side written into each parsed hard-wallet record.
     */
    private String softWalletId;
    private String hardWalletId;
    private String userId;
    /**
     * The same list instance is cleared and refilled by every queryDB and then handed to the view,
     * so the view holds a live reference rather than a snapshot.
     */
    private List<DcepTransRecord> data = new ArrayList<>();
    /**
     * One-based page number for the hard-wallet query; queryAll resets it to 1 and
     * hardWalletHandler increments it while hasMoreRecords is true.
     */
    private int listPage;
    private String tranType;
    private String yearMonth;
    /**
     * Read once at construction; whether widTk is empty decides which token fields go into both
     * the signature and the request.
     */
    private final String widToken;
    private final String widTk;
    /**
     * Date range derived in queryAll and read again by hardWalletRetryHandler for every page
     * request.
     */
    private String beginTime;
    private String endTime;

    /**
     * Every id and token is read from DcepSpUtil here, with "" as the default, so values stored
     * later are not seen until a new presenter is built.
     */
    public DcepTransRecordPresenter(Context context, DcepTransRecordViewInterface view) {
        this.view = view;
        this.context = context;
        dcepAidlManager = DcepAidlManager.getInstance();
        softWalletId = descrypt(DcepSpUtil.getInstance(context).getString("soft_wallet_id", ""));
        hardWalletId = descrypt(DcepSpUtil.getInstance(context).getString("hard_wallet_id", ""));
        userId = DcepSpUtil.getInstance(context).getString("nonceValue", "");
        widToken = DcepSpUtil.getInstance(context).getString("wid_token", "");
        widTk = DcepSpUtil.getInstance(context).getWidTk();
    }

    /**
     * Returns right after view.onStart() when there is no network, before any field is reset, and
     * this class makes no further view call for that query.
     */
    public void queryAll(String tranType, String yearMonth) {
        LogC.i(TAG, "queryAll tranType" + tranType + ";yearMonth:" + yearMonth);
        view.onStart();
        if (!NetworkUtil.isNetworkConnected(context)) {
            return;
        }
        this.tranType = tranType;
        listPage = 1;
        beginTime = yearMonth + "01";
        // For yearMonth "202011", beginTime becomes "20201101" and "202012" is passed to
        // lastDayOfMonth; a non-numeric yearMonth makes Integer.parseInt throw.
        endTime = DateUtils.lastDayOfMonth(Integer.parseInt(yearMonth) + 1 + "");
        this.yearMonth = yearMonth;
        // Drops records left in map by an earlier query, so they are not written under this
        // query's pairing rules.
        map.clear();
        PbocQueryTask pbocQueryTask = new PbocQueryTask(this);
        ThreadPoolManager.getInstance().execute(pbocQueryTask);
    }

    /**
     * Request 2011 carries only the user id and the parent wallet id; the reply arrives through a
     * PbocResponseCallback built on this presenter.
     */
    private void requestPbocRecordsInternal() {
        LogC.i(TAG, "query from pboc");
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("requestId", "2011");
        requestJson.addProperty("userId", userId);
        requestJson.addProperty("parentWalletId", softWalletId);
        LogC.d(TAG, "requestJson is " + requestJson.toString());
        dcepAidlManager.request(context, requestJson.toString(), new PbocResponseCallback(this));
    }

    /**
     * Every path (empty reply, non-zero status, JSON error, success) posts message 0 to
     * hardWalletRetryHandler, so the hard-wallet query always follows the parent-wallet query.
     */
    private void handleDcepRecordsInternal(String response) throws RechangeException {
        String responseJson = response;
        if (TextUtils.isEmpty(responseJson)) {
            LogC.i(TAG, "responseJson is empty");
            hardWalletRetryHandler.sendEmptyMessage(0);
            return;
        }
        LogC.d(TAG, "get dcep transRecord response is " + responseJson);
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            int status = jsonObject.getInt("status");
            if (status == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("records");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is parsed by Gson, encrypted in place by toEncrypt and
                    // inserted on its own, so a JSON error part way through keeps the rows already
                    // inserted.
                    DcepTransRecord dcepTransRecord1 = new Gson().fromJson(jsonArray.getString(i), DcepTransRecord.class);
                    dcepTransRecord1.toEncrypt();
                    AppDatabase.getInstance(context).transRecordDao().insertAll(dcepTransRecord1);
                }

                hardWalletRetryHandler.sendEmptyMessage(0);
            } else {
                hardWalletRetryHandler.sendEmptyMessage(0);
                String errorCode = jsonObject.optString("errorCode");
                LogC.e(TAG, "dcep query transRecord error, error code is "
                        + errorCode);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "JSONException");
            hardWalletRetryHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Stores yearMonth for the later queryDB call and hands the page and range to a
     * HardWalletQueryTask on the thread pool.
     */
    public void queryHardWallet(int listPage, String beginTime, String endTime, String yearMonth) {
        this.yearMonth = yearMonth;
        HardWalletQueryTask hardWalletQueryTask = new HardWalletQueryTask(this, listPage, beginTime, endTime);
        ThreadPoolManager.getInstance().execute(hardWalletQueryTask);
    }

    private void queryHardWalletStatusInternal(int listPage, String beginTime, String endTime) {
        LogC.i(TAG, "start to query transaction status");
        // The signed parameters match the JSON fields added below, in value and in the widTk
        // branch, so a change to one list must be made in the other.
        List<String> signatureParams = new ArrayList<>();
        signatureParams.add("requestId=2022");
        signatureParams.add("nonce=" + userId);
        signatureParams.add("parentWalletId=" + softWalletId);
        signatureParams.add("walletId=" + hardWalletId);
        signatureParams.add("walletTdRType=TR00");
        signatureParams.add("listPage=" + listPage);
        signatureParams.add("beginTime=" + beginTime);
        signatureParams.add("endTime=" + endTime);
        // With no widTk the signature and the request carry widToken plus widTk "0"; otherwise
        // they carry only widTk.
        if (TextUtils.isEmpty(widTk)) {
            signatureParams.add("widToken=" + widToken);
            signatureParams.add("widTk=0");
        } else {
            signatureParams.add("widTk=" + widTk);
        }
        String sign = DcepSignManger.getInstance().getSign(context, signatureParams);
        if (TextUtils.isEmpty(sign)) {
            // An empty signature sends what=-1, which hardWalletHandler routes straight to
            // queryDB, so only records already in the database or in map are shown.
            hardWalletHandler.sendEmptyMessage(-1);
            return;
        }

        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("requestId", "2022");
        requestJson.addProperty("userId", userId);
        requestJson.addProperty("parentWalletId", softWalletId);
        requestJson.addProperty("walletId", hardWalletId);
        requestJson.addProperty("walletTdRType", "TR00");
        requestJson.addProperty("listPage", listPage);
        requestJson.addProperty("beginTime", beginTime);
        requestJson.addProperty("endTime", endTime);
        if (TextUtils.isEmpty(widTk)) {
            requestJson.addProperty("widToken", widToken);
            requestJson.addProperty("widTk", "0");
        } else {
            requestJson.addProperty("widTk", widTk);
        }
        requestJson.addProperty("sign", sign);


        // the request carries the wid token and signature, so its body is not logged
        LogC.d(TAG, "query request is sent, listPage:" + listPage);
        dcepAidlManager.request(context, requestJson.toString(), new HardWalletResponseCallback(this));
    }

    /**
     * The reply, possibly null or empty, is wrapped as message 0 so that parsing, database writes
     * and view updates run on hardWalletHandler's thread.
     */
    private void handleHardWalletResponseInternal(String response) throws RechangeException {
        String responseJson = response;

        LogC.d(TAG, "query response is " + responseJson);
        //一次请求完成
        Message message = new Message();
        message.what = 0;
        message.obj = responseJson;
        hardWalletHandler.sendMessage(message);
    }

    @SuppressLint("HandlerLeak")
    Handler hardWalletRetryHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            queryHardWallet(listPage, beginTime, endTime, yearMonth);
        }
    };
    /**
     * Records of the current query keyed by tradeNo, kept across pages until queryDB writes them
     * out and clears the map; a later record with the same key replaces the earlier one.
     */
    private Map<String, DcepTransRecord> map = new HashMap<>();

    @SuppressLint("HandlerLeak")
    Handler hardWalletHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Any what other than 0, such as the -1 sent after a failed signature, skips parsing
            // and shows the database contents.
            if (msg.what == 0) {
                String responseJson = (String) msg.obj;
                if (TextUtils.isEmpty(responseJson)) {
                    LogC.e(TAG, "result is null");
                    queryDB(tranType, yearMonth);
                    return;
                }
                try {
                    JSONObject tempJson = new JSONObject(responseJson);
                    int status = tempJson.getInt("status");
                    if (status == 0) {
                        JSONArray jsonArray = tempJson.getJSONArray("walletTRList");
                        LogC.i(TAG, "listPage:" + listPage + ",jor length:" + jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            DcepTransRecord dcepTransRecord = new DcepTransRecord();

                            if (!jsonObject.isNull("trdDtTm")) {
                                dcepTransRecord.tranTms = DateUtils.transTimeStringFormat(jsonObject.getString("trdDtTm"));
                            } else {
                                // fixed fallback time when the record has no trade time
                                dcepTransRecord.tranTms = DateUtils.transTimeStringFormat("20201124010101");
                            }
                            dcepTransRecord.transIndx = jsonObject.getString("tradeNo");
                            dcepTransRecord.amount = jsonObject.getString("txnAmt");
                            // Both signs become a "CNY" prefix, so "+12.50" and "-12.50" are both
                            // stored as "CNY12.50"; queryDB later removes three characters with
                            // substring(3).
                            dcepTransRecord.amount = dcepTransRecord.amount.replace("+", "CNY").replace("-", "CNY");
                            String tradeType = jsonObject.getString("tradeType");
                            // For withdraw types, the first record with a given tradeNo gets
                            // status "02"; when another record with the same tradeNo is already in
                            // map, on this page or an earlier one, the new record gets "00" and
                            // replaces it.
                            if (TextUtils.equals(tradeType, "TT01")
                                    || TextUtils.equals(tradeType, "TT08")
                                    || TextUtils.equals(tradeType, "TT10")) {
                                LogC.i(TAG, "is TranRecordType.TRAN_WITHDRAW");
                                dcepTransRecord.tranType = "0002";
                                dcepTransRecord.debtorWalletId = hardWalletId;
                                if (map.containsKey(dcepTransRecord.transIndx)) {
                                    dcepTransRecord.tranStatus = "00";
                                    map.remove(dcepTransRecord.transIndx);
                                } else {
                                    dcepTransRecord.tranStatus = "02";
                                }
                                map.put(dcepTransRecord.transIndx, dcepTransRecord);
                            } else if (TextUtils.equals(tradeType, "TT02")
                                    || TextUtils.equals(tradeType, "TT07")) {
                                LogC.i(TAG, "is TranRecordType.TRAN_RECHARGE");
                                dcepTransRecord.tranType = "0001";
                                dcepTransRecord.creditorWalletId = hardWalletId;
                                if (map.containsKey(dcepTransRecord.transIndx)) {
                                    dcepTransRecord.tranStatus = "00";
                                    map.remove(dcepTransRecord.transIndx);
                                } else {
                                    dcepTransRecord.tranStatus = "02";
                                }
                                map.put(dcepTransRecord.transIndx, dcepTransRecord);
                            } else if (TextUtils.equals(tradeType, "TT03")) {
                                dcepTransRecord.tranType = "0004";
                                dcepTransRecord.creditorWalletId = hardWalletId;
                                dcepTransRecord.tranStatus = "00";
                                map.put(dcepTransRecord.transIndx, dcepTransRecord);
                            } else if (TextUtils.equals(tradeType, "TT09")
                                    || TextUtils.equals(tradeType, "TT04")) {
                                dcepTransRecord.tranType = "0003";
                                dcepTransRecord.tranStatus = "00";
                                dcepTransRecord.debtorWalletId = hardWalletId;
                                map.put(dcepTransRecord.transIndx, dcepTransRecord);
                            }

                        }
                        LogC.i(TAG, "listPage:" + listPage + ",map size:" + map.size());

                        // A missing hasMoreRecords field throws JSONException and ends in queryDB;
                        // a non-zero status skips paging and goes straight to queryDB.
                        if (tempJson.getBoolean("hasMoreRecords")) {
                            listPage++;
                            hardWalletRetryHandler.sendEmptyMessage(0);
                            return;
                        }
                    }

                    queryDB(tranType, yearMonth);
                } catch (JSONException e) {
                    LogC.e(TAG, "queryHardWallet json parse is failed !");
                    queryDB(tranType, yearMonth);
                }
            } else {
                queryDB(tranType, yearMonth);
            }
        }
    };

    /**
     * Writes map to the database first, so records from the hard-wallet pages are in the rows that
     * are read back and filtered below.
     */
    public void queryDB(String type, String yearMonth) {
        LogC.i(TAG, "queryDB tranType" + type + ";yearMonth:" + yearMonth);
        data.clear();
        for (Map.Entry<String, DcepTransRecord> entry : map.entrySet()) {
            DcepTransRecord dcepTransRecord = entry.getValue();
            if (dcepTransRecord != null) {
                // Encryption changes the record held in map in place, right before insertion; the
                // map is emptied afterwards.
                dcepTransRecord.toEncrypt();
            }
            AppDatabase.getInstance(context).transRecordDao().insertAll(dcepTransRecord);
        }
        map.clear();

        int receivedAmount = 0;
        int paidAmount = 0;
        List<DcepTransRecord> queryList;
        // An empty type loads every row, and each row's own tranType picks its branch; otherwise
        // only rows of that type are loaded.
        if (TextUtils.isEmpty(type)) {
            queryList = AppDatabase.getInstance(context).transRecordDao().getAll();
        } else {
            queryList = AppDatabase.getInstance(context).transRecordDao().queryTranType(type);
        }

        for (DcepTransRecord dcepTransRecord1 : queryList) {
            LogC.d(TAG, "time is" + dcepTransRecord1.tranTms);
            // Keeps only rows whose tranTms starts with the six-character yearMonth, for example
            // "202011".
            if (TextUtils.equals(yearMonth, dcepTransRecord1.tranTms.substring(0, 6))) {
                String recordType;
                if (TextUtils.isEmpty(type)) {
                    recordType = dcepTransRecord1.tranType;
                } else {
                    // With a type given, the switch uses that type for every row, so a type other
                    // than "0004" or "0003" gives an empty list and two zero totals.
                    recordType = type;
                }
                switch (recordType) {
                    case "0004":
                        // The decrypted amount, such as "CNY12.50", loses its three-character
                        // prefix, and the rest is converted to an int by cashYuanString2FenInt
                        // before being added to the total.
                        receivedAmount += DcepMoneyUtil.cashYuanString2FenInt(descrypt(dcepTransRecord1.amount).substring(3));
                        data.add(dcepTransRecord1);
                        break;
                    case "0003":
                        paidAmount += DcepMoneyUtil.cashYuanString2FenInt(descrypt(dcepTransRecord1.amount).substring(3));
                        data.add(dcepTransRecord1);
                        break;
                    default:
                        break;
                }

            }
        }
        // The int sums are turned back into strings for the view; rows of other types add nothing
        // to either the totals or the list.
        String received = DcepMoneyUtil.cashFenInt2YuanString(receivedAmount);
        String paid = DcepMoneyUtil.cashFenInt2YuanString(paidAmount);
        if (view != null) {
            view.updateAmount(received, paid);
            view.updateTransRecordList(data);
        }

    }

    /**
     * Only the AIDL manager is torn down here; the handlers and the view reference are left as
     * they are.
     */
    public void destory() {
        if (dcepAidlManager != null) {
            dcepAidlManager.onDestroy();
        }
    }

    /**
     * Decrypts values stored with CommonAegisAESManager, used here for the saved wallet ids and
     * for record amounts read from the database.
     */
    private String descrypt(String text) {
        return CommonAegisAESManager.getInstance().descryptAegisPersistent(text);
    }

    /**
     * These static entry points let code outside the class run the private steps for a given
     * presenter instance.
     */
    public static void requestPbocRecords(DcepTransRecordPresenter presenter) {
        presenter.requestPbocRecordsInternal();
    }

    public static void queryHardWalletStatus(DcepTransRecordPresenter presenter, int listPage, String beginTime, String endTime) {
        presenter.queryHardWalletStatusInternal(listPage, beginTime, endTime);
    }

    public static void handleHardWalletResponse(DcepTransRecordPresenter presenter, String response) {
        presenter.handleHardWalletResponseInternal(response);
    }

    public static void handleDcepRecordsResponse(DcepTransRecordPresenter presenter, String response) {
        presenter.handleDcepRecordsInternal(response);
    }
}
