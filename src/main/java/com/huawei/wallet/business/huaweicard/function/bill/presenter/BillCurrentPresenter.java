/*
 * Loads and shows the detail of one card bill. restoreArguments fills the bill fields from a
 * Bundle, queryBillRecord sends a paged detail request through a pooled BillCurrentTask, and
 * handleBillDetailResponse takes the reply. A successful first page is cached locally, up to ten
 * records per bank and start date, and getCachedTradeInfos reads it back. Before a bill page
 * reaches the view, the presenter may first fetch the first instalment overview, and for the
 * "LITE" bank also its detail, so getOverview is filled when the view is told. beginIndex,
 * overview and instalmentQueried carry state between these calls.
 */
package com.huawei.wallet.business.huaweicard.function.bill.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.business.huaweicard.function.bill.request.HCardBillDetailQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bill.response.HCardBillDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bill.task.BillCurrentTask;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentOverview;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepaymentPeriod;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.model.InstalmentQueryModel;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepayInstalmentDetailRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepayInstalmentListRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayInstalmentDetailResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepayInstalmentListResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillCurrentPresenter extends BasePresenter<BillCurrentView> {

    public static final int MAX_CACHE_COUNT = 10;
    /**
     * Page size sent with every bill detail request; beginIndex picks which page.
     */
    public static final int PAGE_SIZE = 100;
    /**
     * Paging cursor for the next request. Empty means the first page, which is the only one
     * handleBillDetailResponse caches, and each successful response replaces it with the server's
     * next index.
     */
    public String beginIndex = "";
    /**
     * Set once getCachedTradeInfos has run, even if it found nothing; volatile so a write on one
     * thread is seen by isCacheLoaded on another.
     */
    public volatile boolean cacheLoaded;
    public String endDate = "";
    /**
     * Set by queryInstalmentList so that handleBillDetailResponse asks for the instalment list at
     * most once, however many pages follow.
     */
    public boolean instalmentQueried;
    /**
     * First instalment overview, from restoreArguments, setOverview or an instalment reply; while
     * it is null, a successful bill response may start the instalment query.
     */
    public RepayInstalmentOverview overview;
    public String startDate = "";
    public String totalAmount = "";
    public String billId = "";
    public String billPeriod = "";
    public String billStatus = "";

    @Override
    public void onAttached() {
    }

    /**
     * Reads back the first page stored by cacheTradeInfos under the same key, built from
     * startDate, so restoreArguments must run first. JSON that fails to parse is logged and, like
     * a missing value or an empty array, gives an empty list; cacheLoaded is set whatever the
     * cache held.
     */
    public List<TradeInfo> getCachedTradeInfos(String bankId) {
        String encryptedStringMultiBank = HuaweiCardSPUtil.getInstance(getContext()).getDecryptedStringMultiBank("billnotice_detail_cache" + this.startDate, "", bankId);
        ArrayList arrayList = new ArrayList();
        TradeInfo[] tradeInfoArr = null;
        try {
            tradeInfoArr = new Gson().fromJson(encryptedStringMultiBank, TradeInfo[].class);
        } catch (JsonSyntaxException unused) {
            LogHuaweiCard.warn("BillCurrentPresenter", "JsonSyntaxException is exception", false);
        }
        if (tradeInfoArr != null && tradeInfoArr.length > 0) {
            arrayList.addAll(Arrays.asList(tradeInfoArr));
        }
        this.cacheLoaded = true;
        return arrayList;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public RepayInstalmentOverview getOverview() {
        return this.overview;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getTotalAmount() {
        return this.totalAmount;
    }

    public boolean isCacheLoaded() {
        return this.cacheLoaded;
    }

    /**
     * Builds one detail request from the restored bill fields and runs it on the thread pool; the
     * reply reaches handleBillDetailResponse with bankId, cardType and isRefresh passed along.
     * CITIC needs billId and billStatus, CGB needs billPeriod and billStatus; without them the
     * view gets showError with an empty message and nothing is sent. Empty fields are left off the
     * request.
     */
    public void queryBillRecord(final String bankId, final boolean isRefresh, final String cardType) {
        HCardBillDetailQueryRequest hCardBillDetailQueryRequest = new HCardBillDetailQueryRequest(bankId);
        if (bankId.equals("CITIC") && (TextUtils.isEmpty(this.billId) || TextUtils.isEmpty(this.billStatus))) {
            getView().showError("");
            return;
        }
        if (bankId.equals("CGB")) {
            LogHuaweiCard.warn("BillCurrentPresenter", "billPeriod or billStatus is empty", false);
            if (TextUtils.isEmpty(this.billPeriod) || TextUtils.isEmpty(this.billStatus)) {
                getView().showError("");
                return;
            }
        }
        if (!TextUtils.isEmpty(this.billId)) {
            hCardBillDetailQueryRequest.setBillId(this.billId);
        }
        if (!TextUtils.isEmpty(this.billPeriod)) {
            hCardBillDetailQueryRequest.setBillPeriod(this.billPeriod);
        }
        if (!TextUtils.isEmpty(this.endDate)) {
            hCardBillDetailQueryRequest.setEndDate(this.endDate);
        }
        if (!TextUtils.isEmpty(this.startDate)) {
            hCardBillDetailQueryRequest.setStartDate(this.startDate);
        }
        if (!TextUtils.isEmpty(this.billStatus)) {
            hCardBillDetailQueryRequest.setBillStatus(this.billStatus);
        }
        hCardBillDetailQueryRequest.setPageSize(PAGE_SIZE);
        // The page position comes from beginIndex as the last successful response left it; an
        // empty value asks for the first page.
        hCardBillDetailQueryRequest.setBeginIndex(this.beginIndex);
        ThreadPoolFactory.executeByType(10010, "BillCurrentPresenter", "queryBillRecord", new BillCurrentTask(getContext(), response -> handleBillDetailResponse(bankId, cardType, isRefresh, response), hCardBillDetailQueryRequest, isRefresh));
    }

    /**
     * Copies the bill arguments out of the Bundle: a missing string key becomes an empty string
     * and a missing overview becomes null. A null bundle leaves every field as it was.
     */
    public void restoreArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        this.billId = bundle.getString("billId", "");
        this.totalAmount = bundle.getString("totalAmount", "");
        this.billPeriod = bundle.getString("billPeriod", "");
        this.billStatus = bundle.getString("billStatus", "");
        this.startDate = bundle.getString("startDate", "");
        this.endDate = bundle.getString("endDate", "");
        this.overview = (RepayInstalmentOverview) bundle.getParcelable("repay_instalment_overview");
    }

    /**
     * Starts the instalment list query on its own, only when the bank has function "1010". It
     * passes no bill response and isRefresh false, so the view later receives showBillDetail(null,
     * false).
     */
    public void checkInstalment(final Context context, String bankId) {
        if (BankFunctionsetUtil.getInstance(getContext()).hasBankFunction("1010", bankId)) {
            queryInstalmentList(context, bankId, null, false);
        }
    }

    /**
     * Asks for the detail of the first instalment in the list reply. handleInstalmentList calls it
     * only after checking that the list is non-empty, so get(0) has an entry.
     */
    public final void queryInstalmentDetail(final Context context, final String bankId, RepayInstalmentListResponse repayInstalmentListResponse, final HCardBillDetailQueryResponse hCardBillDetailQueryResponse, final boolean isRefresh) {
        final RepayInstalmentOverview repayInstalmentOverview = repayInstalmentListResponse.getInstalmentInfos().get(0);
        RepayInstalmentDetailRequest repayInstalmentDetailRequest = new RepayInstalmentDetailRequest(bankId);
        repayInstalmentDetailRequest.setInstalmentId(repayInstalmentOverview.getInstalmentId());
        InstalmentQueryModel.getInstance().queryInstalmentDetail(context, repayInstalmentDetailRequest, repayInstalmentDetailResponse -> handleInstalmentDetail(hCardBillDetailQueryResponse, isRefresh, repayInstalmentOverview, repayInstalmentDetailResponse));
    }

    /**
     * Requests only the first instalment (empty begin index, page size "1") and sends the reply to
     * handleInstalmentList. A null context returns before the flag is set, and this path then
     * never notifies the view.
     */
    public final void queryInstalmentList(Context context, String bankId, HCardBillDetailQueryResponse hCardBillDetailQueryResponse, boolean isRefresh) {
        if (context == null) {
            return;
        }
        // Set before the request goes out, so a later bill page does not start a second query
        // while this one is pending.
        this.instalmentQueried = true;
        RepayInstalmentListRequest repayInstalmentListRequest = new RepayInstalmentListRequest(bankId);
        repayInstalmentListRequest.setBeginIndex("");
        repayInstalmentListRequest.setPageSize("1");
        InstalmentQueryModel.getInstance().queryInstalmentList(context, repayInstalmentListRequest, repayInstalmentListResponse -> handleInstalmentList(bankId, context, hCardBillDetailQueryResponse, isRefresh, repayInstalmentListResponse));
    }

    public void setBeginIndex(String beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setCacheLoaded(boolean cacheLoaded) {
        this.cacheLoaded = cacheLoaded;
    }

    public void setOverview(RepayInstalmentOverview repayInstalmentOverview) {
        this.overview = repayInstalmentOverview;
    }

    /**
     * Stores at most the first ten trade records as JSON under the startDate key: 25 records store
     * entries 0 to 9, and 3 records store all three. A null list overwrites the cache with an
     * empty string.
     */
    public final void cacheTradeInfos(List<TradeInfo> list, String bankId) {
        if (list == null) {
            HuaweiCardSPUtil.getInstance(getContext()).putEncryptedStringMultiBank("billnotice_detail_cache" + this.startDate, "", bankId);
            return;
        }
        int min = Math.min(10, list.size());
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < min; i++) {
            arrayList.add(list.get(i));
        }
        HuaweiCardSPUtil.getInstance(getContext()).putEncryptedStringMultiBank("billnotice_detail_cache" + this.startDate, new Gson().toJson(arrayList), bankId);
    }

    public String getBeginIndex() {
        return this.beginIndex;
    }

    /**
     * Instalment replies arrive after asynchronous calls, so the view is checked again here before
     * the bill is shown.
     */
    public final void notifyBillDetail(final HCardBillDetailQueryResponse hCardBillDetailQueryResponse, final boolean isRefresh) {
        if (isDetached() || getView() == null) {
            return;
        }
        getView().showBillDetail(hCardBillDetailQueryResponse, isRefresh);
    }

    /**
     * Finds the repayment period that matches the overview's current period and splits it into
     * capital and interest: amount 530 with interest 30 gives capital 500 and interest 30. Only a
     * match stores the overview; a failed reply, no periods or no match leaves overview unchanged.
     * notifyBillDetail is called in every case.
     */
    public final void handleInstalmentDetail(HCardBillDetailQueryResponse hCardBillDetailQueryResponse, boolean isRefresh, RepayInstalmentOverview repayInstalmentOverview, RepayInstalmentDetailResponse repayInstalmentDetailResponse) {
        if (repayInstalmentDetailResponse.getReturnCode() == 0 && !ListUtils.isEmpty(repayInstalmentDetailResponse.getRepaymentPeriods())) {
            for (RepaymentPeriod repaymentPeriod : repayInstalmentDetailResponse.getRepaymentPeriods()) {
                if (repayInstalmentOverview.getCurrentPeriod() == repaymentPeriod.getPeriodNum()) {
                    repayInstalmentOverview.setCurrentCapitalAmt(repaymentPeriod.getAmount() - repaymentPeriod.getInterestAmount());
                    repayInstalmentOverview.setCurrentInterestAmt(repaymentPeriod.getInterestAmount());
                    this.overview = repayInstalmentOverview;
                    break;
                }
            }
            notifyBillDetail(hCardBillDetailQueryResponse, isRefresh);
            return;
        }
        notifyBillDetail(hCardBillDetailQueryResponse, isRefresh);
    }

    /**
     * An error code or an empty list shows the bill without an overview. For "LITE" the first
     * instalment's detail is fetched to fill its current capital and interest before the bill is
     * shown; other banks store the first instalment as it came.
     */
    public final void handleInstalmentList(String bankId, Context context, HCardBillDetailQueryResponse hCardBillDetailQueryResponse, boolean isRefresh, RepayInstalmentListResponse repayInstalmentListResponse) {
        if (repayInstalmentListResponse.getReturnCode() != 0 || repayInstalmentListResponse.getInstalmentInfos() == null || repayInstalmentListResponse.getInstalmentInfos().isEmpty()) {
            notifyBillDetail(hCardBillDetailQueryResponse, isRefresh);
            return;
        }
        if (TextUtils.equals("LITE", bankId)) {
            queryInstalmentDetail(context, bankId, repayInstalmentListResponse, hCardBillDetailQueryResponse, isRefresh);
            return;
        }
        this.overview = repayInstalmentListResponse.getInstalmentInfos().get(0);
        notifyBillDetail(hCardBillDetailQueryResponse, isRefresh);
    }

    /**
     * Does nothing once the presenter is detached or has no view, not even the BI report. On
     * success the page may be cached, the cursor advances, and the bill goes to the view unless an
     * instalment query must run first. That query starts only when no overview is known, the bank
     * has function "1010", none was started yet and cardType is "main_card" or "total_card"; the
     * instalment handlers then show the bill.
     */
    public final void handleBillDetailResponse(String bankId, String cardType, boolean isRefresh, HCardBillDetailQueryResponse hCardBillDetailQueryResponse) {
        if (isDetached() || getView() == null) {
            return;
        }
        String biResult = "1";
        if (hCardBillDetailQueryResponse.returnCode == 0) {
            // Only the first page is cached
            if (TextUtils.isEmpty(this.beginIndex)) {
                cacheTradeInfos(hCardBillDetailQueryResponse.getTradeInfos(), bankId);
            }
            // This runs after the cache check above, so only the reply to an empty-cursor request
            // is cached.
            this.beginIndex = hCardBillDetailQueryResponse.getNextBeginIndex();
            boolean hasBankFunction = BankFunctionsetUtil.getInstance(getContext()).hasBankFunction("1010", bankId);
            // "total_card" and "main_card" both count as target cards; any other type skips the
            // instalment query.
            boolean isTargetCard = TextUtils.equals("total_card", cardType);
            if (TextUtils.equals("main_card", cardType) || isTargetCard) {
                isTargetCard = true;
            }
            if (this.overview == null && hasBankFunction && !this.instalmentQueried && isTargetCard) {
                queryInstalmentList(getContext(), bankId, hCardBillDetailQueryResponse, isRefresh);
            } else {
                getView().showBillDetail(hCardBillDetailQueryResponse, isRefresh);
            }
        } else {
            // Failure shows the response's error message and marks the BI result "2".
            getView().showError(hCardBillDetailQueryResponse.getErrorCodeMsg(""));
            biResult = "2";
        }
        // Reported for success ("1") and failure ("2") alike, with the bank id in the extra data.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_008", "HuaweiCard_008003", "" + hCardBillDetailQueryResponse.getReturnCode(), hCardBillDetailQueryResponse.getErrorCodeMsg(biResult), hCardBillDetailQueryResponse.getErrorCode(), biResult, new BiExtendData(bankId, null));
    }
}
