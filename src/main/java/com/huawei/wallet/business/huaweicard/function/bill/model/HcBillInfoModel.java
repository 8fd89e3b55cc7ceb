/*
 * Queries bill summaries and bill details from the server. It keeps bank bills in two caches:
 * storage through HuaweiCardSPUtil, and an in-memory ConcurrentHashMap that is filled from that
 * storage when the singleton is built. A summary query runs the request, then the BI report, then
 * processResponse. Only successful type "1" queries with a non-empty bill list compute the days
 * left to repay, apply the CGB adjustment, write storage and replace the memory entry. The query
 * methods call sendRequest and wait for its result, which is why they are marked for worker
 * threads.
 */
package com.huawei.wallet.business.huaweicard.function.bill.model;

import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillQueryParameter;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.common.HCardBillCmdConstant;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.business.huaweicard.function.bill.request.HCardBillDetailQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bill.request.HCardBillQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * 账单模型, 负责账单查询的处理和账单数据的缓存存取等逻辑
 */
@KeepNotProguard
public class HcBillInfoModel extends BaseHuaweiCardServiceModel {
    private static final String TAG = HcBillInfoModel.class.getSimpleName();
    /**
     * Banks whose stored bills are loaded into memory at construction; any other bank only reaches
     * the memory cache after a successful type "1" query.
     */
    private static final String[] SUPPORT_BANKS = { "CITIC", "CGB", "LITE" };

    /**
     * Maps a bank id to its bill list. The list is always replaced whole, never merged, and
     * readers receive a new list built by getAllBillInfo.
     */
    private final ConcurrentHashMap<String, List<BillInfo>> billMap;

    /**
     * Private, so the only instance comes from Singleton. For each supported bank it reads the
     * stored current and next bill and caches whichever exist; a bank with neither gets no entry,
     * so getAllBillInfo returns an empty list for it.
     */
    private HcBillInfoModel() {
        LogHuaweiCard.debug(TAG, "begin to initialize cache of bills with sp data...", false);
        this.billMap = new ConcurrentHashMap<>();
        for (String bankId : SUPPORT_BANKS) {
            List<BillInfo> billInfoList = new ArrayList<>();
            BillInfo curBillInfo = HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).getObjectMultiBank(
                    "huaweicard_cur_bill_information", BillInfo.class, bankId);
            if (curBillInfo != null) {
                billInfoList.add(curBillInfo);
            }
            BillInfo nxtBillInfo = HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).getObjectMultiBank(
                    "huaweicard_nxt_bill_information", BillInfo.class, bankId);
            if (nxtBillInfo != null) {
                billInfoList.add(nxtBillInfo);
            }
            if (!billInfoList.isEmpty()) {
                addBillInfo(bankId, billInfoList);
            }
        }
    }

    /**
     * Delegates to the nested holder. INSTANCE is created when Singleton is first initialized, so
     * the storage reads in the constructor happen at this first use.
     */
    public static HcBillInfoModel getInstance() {
        return Singleton.getInstance();
    }

    @WorkerThread
    @NonNull
    public HCardBillQueryResponse queryBillInfo(@NonNull BillQueryParameter parameter) {
        LogHuaweiCard.info(TAG, "begin to query bills... | bankId = " + parameter.getBindId() +
                ", type = " + parameter.getPeriodStart(), false);
        HCardBillQueryResponse response = getBillQueryResponseFromServer(parameter);
        LogHuaweiCard.info(TAG, "query bills finished... | returnCode = " +
                response.getReturnCode(), false);
        reportBi(parameter, response);
        processResponse(parameter, response);
        return response;
    }

    @AnyThread
    public List<BillInfo> getCurrentBillsOfCache(String bankId) {
        return getAllBillInfo(bankId);
    }

    @WorkerThread
    @NonNull
    public HCardBillDetailQueryResponse queryBillDetail(@NonNull HCardBillDetailQueryRequest request) {
        LogHuaweiCard.info(TAG, "begin to query bill detail... | bankId = " + request.getBankId(), false);
        HCardBillDetailQueryResponse response = sendRequest(BaseCommonContext.getContext(),
                HCardBillCmdConstant.QUERY_BILL_DETAIL, request, HCardBillDetailQueryResponse.class);
        if (response == null) {
            LogHuaweiCard.error(TAG, "query bill detail failed, response is null...", false);
            response = new HCardBillDetailQueryResponse();
            response.returnCode = -99;
        }
        LogHuaweiCard.info(TAG, "query bill detail finished... | returnCode = " +
                response.getReturnCode(), false);
        Optional.ofNullable(response.getTradeInfos()).ifPresent(
                tradeInfos -> tradeInfos.forEach(
                        (Consumer<TradeInfo>) tradeInfo -> tradeInfo.setBankId(request.getBankId())));
        return response;
    }

    /**
     * 从服务器查询账单信息
     *
     * @param parameter 查询相关参数信息
     * @return 账单信息
     */
    @NonNull
    private HCardBillQueryResponse getBillQueryResponseFromServer(@NonNull BillQueryParameter parameter) {
        // The parameter's fields carry request values other than their names suggest: periodEnd is
        // the begin index, pageIndex the page size and periodStart the query type. reportBi and
        // processResponse also read periodStart as that same type.
        HCardBillQueryRequest request = new HCardBillQueryRequest(parameter.getBindId());
        request.setBeginIndex(parameter.getPeriodEnd());
        request.setPageSize(parameter.getPageIndex());
        request.setQueryType(parameter.getPeriodStart());
        request.setNeedTokenFailRetry(true);
        request.setVersion("2.0");

        HCardBillQueryResponse response = sendRequest(BaseCommonContext.getContext(),
                HCardBillCmdConstant.QUERY_BILL, request, HCardBillQueryResponse.class);
        // -99 marks a call with no reply; like any nonzero code, it stops processResponse before
        // any cache is touched.
        if (response == null) {
            LogHuaweiCard.error(TAG, "query bills failed, response is null...", false);
            response = new HCardBillQueryResponse();
            response.returnCode = -99;
        }
        return response;
    }

    private void processResponse(@NonNull BillQueryParameter parameter,
                                 @NonNull HCardBillQueryResponse response) {
        if (response.getReturnCode() != 0) {
            return;
        }
        if (ListUtils.isEmpty(response.getBills())) {
            LogHuaweiCard.warn(TAG, "bills from server is empty...", false);
            return;
        }

        // 仅查询类型为1时计算还款剩余天数并刷新缓存
        if (!"1".equals(parameter.getPeriodStart())) {
            return;
        }
        // Bills are changed in place here and by specialProcessBills before storage and memory are
        // written. As a result the caller's response, the stored bills and the bills passed to
        // copyParcelable all carry the remaining days and the CGB adjustment.
        for (BillInfo billInfo : response.getBills()) {
            // The reference time is the server time from the reply header, read as epoch
            // milliseconds; the device clock is not used.
            billInfo.setRepayRemainingTime(getRepayRemainingTime(billInfo, response.getHeaderInfo().getSystemTime()));
        }
        // 特殊处理
        specialProcessBills(parameter.getBindId(), response.getBills());
        // 刷新sp缓存
        setCurrentBillsToSp(parameter.getBindId(), response.getBills());
        // 拷贝后再存入内存缓存, 避免被外部随意修改
        List<BillInfo> billInfoList = response.getBills().stream()
                .map(billInfo -> (BillInfo) HuaweiCardCommonUtil.copyParcelable(billInfo))
                .collect(Collectors.toList());
        // Replaces the bank's whole memory entry with every bill in the reply, not only those with
        // status 1 or 2. A current or next bill missing from this reply therefore leaves memory,
        // while setCurrentBillsToSp keeps its stored value.
        addBillInfo(parameter.getBindId(), billInfoList);
    }

    /**
     * Counts whole days from the Asia/Shanghai date of nowTime to the yyyyMMdd repay date; the
     * time of day is dropped. A repay date two days later gives 2, the same date gives 0 and a
     * past date gives a negative count. A reply late in the evening the day before still gives 1.
     * Long.MIN_VALUE marks an empty or unparseable date, so it cannot be mistaken for a real
     * count.
     */
    private long getRepayRemainingTime(BillInfo billInfo, long nowTime) {
        if (TextUtils.isEmpty(billInfo.getLastRepayDate())) {
            return Long.MIN_VALUE;
        }
        try {
            // 计算出还款剩余天数
            ZoneId zoneId = ZoneId.of("Asia/Shanghai");
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMdd");
            // 账单还款日转换
            LocalDate lastRepayDate = LocalDate.parse(billInfo.getLastRepayDate(), dtf);
            // 转换为上海时区时间
            ZonedDateTime nowTimeZone = ZonedDateTime.ofInstant(Instant.ofEpochMilli(nowTime), zoneId);
            return ChronoUnit.DAYS.between(nowTimeZone.toLocalDate(), lastRepayDate);
        } catch (DateTimeParseException dateTime) {
            LogHuaweiCard.error(TAG, "catch DateTimeParseException while parse time", false);
        }
        return Long.MIN_VALUE;
    }

    /**
     * Picks the event by outcome and query type. On success, type "1" sends HuaweiCard_008001 and
     * any other type sends HuaweiCard_008002. On failure, type "2" sends HuaweiCard_008002 and any
     * other type sends HuaweiCard_008001. An unknown type thus falls on different events for
     * success and failure. The result argument is "1" for success and "2" for failure.
     */
    private void reportBi(@NonNull BillQueryParameter parameter, @NonNull HCardBillQueryResponse response) {
        // bi上报
        if (response.getReturnCode() == 0) {
            if ("1".equals(parameter.getPeriodStart())) {
                DevOpsBiUtil.reportBiAsync("HuaweiCard_008", "HuaweiCard_008001", response.getReturnCode() + "",
                        response.getErrorCodeMsg("success"), response.getErrorCode(),
                        "1", new BiExtendData(parameter.getBindId(), null));
            } else {
                DevOpsBiUtil.reportBiAsync("HuaweiCard_008", "HuaweiCard_008002", response.getReturnCode() + "",
                        response.getErrorCodeMsg("success"), response.getErrorCode(),
                        "1", new BiExtendData(parameter.getBindId(), null));
            }
        } else {
            if ("2".equals(parameter.getPeriodStart())) {
                DevOpsBiUtil.reportBiAsync("HuaweiCard_008", "HuaweiCard_008002", response.getReturnCode() + "",
                        response.getErrorCodeMsg("fail"), response.getErrorCode(),
                        "2", new BiExtendData(parameter.getBindId(), null));
            } else {
                DevOpsBiUtil.reportBiAsync("HuaweiCard_008", "HuaweiCard_008001", response.getReturnCode() + "",
                        response.getErrorCodeMsg("fail"), response.getErrorCode(),
                        "2", new BiExtendData(parameter.getBindId(), null));
            }
        }
    }

    /**
     * 设置当前、下期账单到sp缓存
     *
     * @param bills 账本列表
     */
    private void setCurrentBillsToSp(String bankId, @NonNull List<BillInfo> bills) {
        // The first bill with status "1" is taken as current and the first with status "2" as
        // next; later bills with the same status are ignored. Each bill found is stored for the
        // bank together with a yyyyMMddHHmmss save time. A missing bill leaves the earlier stored
        // value in place, and the constructor loads that value again.
        BillInfo curBill = bills.stream().filter(billInfo -> "1".equals(billInfo.getBillStatus())).findFirst()
                .orElse(null);
        BillInfo nxtBill = bills.stream().filter(billInfo -> "2".equals(billInfo.getBillStatus())).findFirst()
                .orElse(null);
        if (curBill != null) {
            HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).putObjectMultiBank(
                    "huaweicard_cur_bill_information", curBill, bankId);
            HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).putStringMultiBank(
                    "huaweicard_cur_bill_information_time",
                    HuaweiCardDateUtil.formatCurrentTime("yyyyMMddHHmmss"), bankId);
        } else {
            LogHuaweiCard.warn(TAG, "curBill is null", false);
        }
        if (nxtBill != null) {
            HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).putObjectMultiBank(
                    "huaweicard_nxt_bill_information", nxtBill, bankId);
            HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).putStringMultiBank(
                    "huaweicard_nxt_bill_information_time",
                    HuaweiCardDateUtil.formatCurrentTime("yyyyMMddHHmmss"), bankId);
        } else {
            LogHuaweiCard.warn(TAG, "nxtBill is null", false);
        }
    }

    /**
     * Edits bills in place, only for bank id CGB. For example, a next-period bill with totalAmt
     * -120 and toPaidAmt 0 ends with toPaidAmt -120; a nonzero toPaidAmt or a non-negative total
     * is kept as it is.
     */
    private void specialProcessBills(String bankId, List<BillInfo> billInfoList) {
        if (!TextUtils.equals(bankId, "CGB")) {
            return;
        }
        LogHuaweiCard.debug(TAG, "begin to progress bills of cgb...", false);
        billInfoList.forEach(billInfo -> {
            if (!TextUtils.equals(billInfo.getBillStatus(), "2")) {
                // Returns from the lambda only, so processing moves on to the next bill.
                return;
            }
            // 下期账单总金额小于0且待还金额为0时, 以总金额作为待还金额
            if (billInfo.getTotalAmt() < 0 && billInfo.getToPaidAmt() == 0) {
                LogHuaweiCard.debug(TAG, "update toPaidAmt when next bill is less than zero...", false);
                billInfo.setToPaidAmt(billInfo.getTotalAmt());
            }
        });
    }

    /**
     * Holder class. INSTANCE is built when this class is first initialized, and the JVM runs that
     * initialization once even with concurrent callers.
     */
    public static class Singleton {
        public static final HcBillInfoModel INSTANCE = new HcBillInfoModel();

        public static HcBillInfoModel getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Overwrites any earlier list for the bank and stores the list object itself. Both callers
     * pass a newly built list that they do not keep.
     */
    private void addBillInfo(String bankId, List<BillInfo> billInfoList) {
        if (billInfoList == null || this.billMap == null) {
            return;
        }
        LogHuaweiCard.debug(TAG, "begin to add bill to cache... | bankId = " + bankId, false);
        this.billMap.put(bankId, billInfoList);
    }

    /**
     * Each bill passes through copyParcelable on every call, so the cost grows with the size of
     * the list. The returned list is always newly built, whether the entry is found or not.
     */
    private List<BillInfo> getAllBillInfo(String bankId) {
        if (this.billMap != null && !this.billMap.isEmpty()) {
            List<BillInfo> billInfos = this.billMap.get(bankId);
            if (!ListUtils.isEmpty(billInfos)) {
                return billInfos.stream()
                        .map(billInfo -> (BillInfo) HuaweiCardCommonUtil.copyParcelable(billInfo))
                        .collect(Collectors.toList());
            }
        }
        return new ArrayList<>();
    }
}
