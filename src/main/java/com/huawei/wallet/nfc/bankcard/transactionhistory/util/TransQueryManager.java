/*
 * Builds transaction-history query, delete and search requests and runs each one as a task on the
 * shared thread pool. Results therefore arrive later through the caller's CommonCallBack or
 * through one of two LiveData holders, not as return values. The query methods differ only in
 * which of card id, bind id, date, transaction id and query mode they set on a TransQueryRequest,
 * and each passes this instance's queryFlag to its task. Separate helpers edit TransInfo lists in
 * place: filterValidTransList drops incomplete entries and fills card labels, fillTransHeadTitles
 * stamps month headers, and saveTransInfos keeps a copy of the full list.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.nfc.request.TransDeleteRequest;
import com.huawei.nfc.request.TransQueryRequest;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.common.model.DefaultLiveData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.transactionhistory.request.TransSearchRequest;
import com.huawei.wallet.nfc.bankcard.transactionhistory.response.TransSearchResponse;
import com.huawei.wallet.nfc.bankcard.transactionhistory.task.TransDeleteTask;
import com.huawei.wallet.nfc.bankcard.transactionhistory.task.TransQueryTask;
import com.huawei.wallet.nfc.bankcard.transactionhistory.task.TransSearchTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TransQueryManager {
    public static final String TAG = "TransQueryManager";

    /**
     * Handed to every TransQueryTask this manager creates. It is read when each task is built, so
     * changing it affects only queries started afterwards.
     */
    public boolean queryFlag = false;

    /**
     * Receives the results of searches not marked secondary. searchTransByInput hands the current
     * holder to the task at submit time, so replacing it through the setter does not redirect a
     * search already submitted.
     */
    public DefaultLiveData<TransSearchResponse> defaultSearchResult =
            new DefaultLiveData<>();

    /**
     * Receives the results of searches made with isSecondary true, which keeps them apart from the
     * default results.
     */
    public DefaultLiveData<TransSearchResponse> secondarySearchResult =
            new DefaultLiveData<>();

    /** The last full transaction list of the card, kept before a page trims it for display. */
    public List<TransInfo> savedTransInfos = new ArrayList<>();

    public TransQueryManager() {
    }

    /**
     * Sets the flag that every later query task receives; the no-argument constructor leaves it
     * false.
     */
    public TransQueryManager(final boolean queryFlag) {
        this.queryFlag = queryFlag;
    }

    /**
     * Requests removal of one record by its log id. The task runs on the pool and reports through
     * the given callback, so this method returns before the deletion finishes.
     */
    public void deleteTransRecord(final String logId, final CommonCallBack commonCallBack){
        TransDeleteRequest request = new TransDeleteRequest();
        request.setLogId(logId);
        TransDeleteTask transDeleteTask = new TransDeleteTask(request, commonCallBack);
        ThreadPoolFactory.submit(10010, TAG,
                "deleteTransRecord", transDeleteTask);
    }

    public void saveTransInfos(List<TransInfo> transInfos) {
        // Copies into a new list so later edits to the caller's list do not change the saved one,
        // though the TransInfo objects themselves are shared. A null input leaves an empty list
        // rather than null.
        savedTransInfos = transInfos == null ? new ArrayList<>() : new ArrayList<>(transInfos);
    }

    /**
     * Edits the given list in place. Entries that are null or lack a merchant name or amount are
     * removed, and entries whose card text is empty or contains the text null get it rebuilt from
     * the stored combination card or blanked. An empty list is only logged.
     */
    public void filterValidTransList(List<TransInfo> transInfoList) {
        if (Util.isEmpty(transInfoList)) {
            LogC.error(TAG, "getValidTransList transInfoList is empty.");
            return;
        }

        LogC.info(TAG, "getValidTransList before transInfoListSize is " + transInfoList.size());
        Iterator<TransInfo> iterator = transInfoList.iterator();
        while (iterator.hasNext()) {
            TransInfo transInfo = iterator.next();
            // Removal goes through the iterator because removing from the list directly during
            // iteration would throw ConcurrentModificationException.
            if (null == transInfo) {
                iterator.remove();
                continue;
            } else if (TextUtils.isEmpty(transInfo.getMerchantName())) {
                iterator.remove();
                continue;
            } else if (TextUtils.isEmpty(transInfo.getAmount())) {
                iterator.remove();
                continue;
            } else if (TextUtils.isEmpty(transInfo.getTransCardInfo()) || transInfo.getTransCardInfo().contains("null")) {
                // Without a card id there is nothing to look up, so the label is blanked and the
                // entry is kept.
                if (TextUtils.isEmpty(transInfo.getCardId())) {
                    transInfo.setTransCardInfo("");
                    continue;
                }
                // Runs one lookup in the combination card store for each entry whose label needs
                // rebuilding.
                DBCombinationBankCardInfo dbCombinationBankCardInfo =
                        DBCombinationBankCardManager.getInstance(BaseCommonContext.getAppContext())
                                .queryCombinationByCardNo(transInfo.getCardId());
                // The label is built only when the record exists and both its default card text
                // and its description are non-empty; otherwise it is blanked so no partial label
                // shows.
                if (dbCombinationBankCardInfo != null
                        && !TextUtils.isEmpty(dbCombinationBankCardInfo.getDefaultCard())
                        && !TextUtils.isEmpty(dbCombinationBankCardInfo.getCardDesc())) {
                    String cardType = "\u50a8\u84c4\u5361";
                    // Card type 3 selects the second of the two labels; any other type keeps the
                    // first.
                    if (3 == dbCombinationBankCardInfo.getCardType()) {
                        cardType = "\u4fe1\u7528\u5361";
                    }
                    // The result is the default card text, then the type label, then the
                    // description inside full-width parentheses.
                    transInfo.setTransCardInfo(dbCombinationBankCardInfo.getDefaultCard()
                            + cardType + "（" + dbCombinationBankCardInfo.getCardDesc() + "）");
                } else {
                    transInfo.setTransCardInfo("");
                }
            }
        }
        // The difference from the first count is the number of entries removed; entries whose
        // labels were blanked still count.
        LogC.info(TAG, "getValidTransList after transInfoListSize is " + transInfoList.size());
    }

    /**
     * Mode 1 query scoped by both card id and bind id. When pageSize is empty, setPageSize is not
     * called at all.
     */
    public void queryAllTransByCard(final String cardId, final String userId,
        final String pageSize, final CommonCallBack commonCallBack){
        TransQueryRequest request = new TransQueryRequest();
        request.setQueryMode("1");
        request.setCardId(cardId);
        request.setPetalPayBindId(userId);
        if (!TextUtils.isEmpty(pageSize)) {
            request.setPageSize(pageSize);
        }
        TransQueryTask transQueryRunnable = new TransQueryTask(request, commonCallBack,
                queryFlag);
        ThreadPoolFactory.submit(10010, TAG,
                "getAllTransByCard", transQueryRunnable);
    }

    /**
     * Mode 0 with a date and no card or bind id; it differs from queryAllTransByUser only by that
     * date.
     */
    public void queryAllTransByDate(final String queryDate, final String pageSize,
          final CommonCallBack commonCallBack) {
        TransQueryRequest request = new TransQueryRequest();
        request.setQueryMode("0");
        request.setQueryDate(queryDate);
        if (!TextUtils.isEmpty(pageSize)) {
            request.setPageSize(pageSize);
        }
        TransQueryTask transQueryRunnable = new TransQueryTask(request, commonCallBack,
                queryFlag);
        ThreadPoolFactory.submit(10010, TAG,
                "getAllTransByDate", transQueryRunnable);
    }

    /**
     * Mode 0 with no card id, bind id or date, the broadest request built here.
     */
    public void queryAllTransByUser(final String pageSize, final CommonCallBack commonCallBack) {
        TransQueryRequest request = new TransQueryRequest();
        request.setQueryMode("0");
        if (!TextUtils.isEmpty(pageSize)) {
            request.setPageSize(pageSize);
        }

        TransQueryTask transQueryRunnable = new TransQueryTask(request, commonCallBack,
                queryFlag);
        ThreadPoolFactory.submit(10010, TAG,
                "getAllTransByUser", transQueryRunnable);
    }

    /**
     * Mode 1 by card id alone, with no bind id, unlike queryAllTransByCard.
     */
    public void queryHuaweiPayTransByCard(final String cardId, final String pageSize,
        final CommonCallBack commonCallBack) {
        TransQueryRequest request = new TransQueryRequest();
        request.setQueryMode("1");
        request.setCardId(cardId);
        if (!TextUtils.isEmpty(pageSize)) {
            request.setPageSize(pageSize);
        }
        TransQueryTask transQueryRunnable = new TransQueryTask(request, commonCallBack,
                queryFlag);
        ThreadPoolFactory.submit(10010, TAG,
                "getHuaweiPayTransByCard", transQueryRunnable);
    }

    /**
     * The card-id-only query with a date added.
     */
    public void queryHuaweiPayTransByDate(final String cardId, final String queryDate,
        final String pageSize, final CommonCallBack commonCallBack) {
        TransQueryRequest request = new TransQueryRequest();
        request.setQueryMode("1");
        request.setCardId(cardId);
        request.setQueryDate(queryDate);
        if (!TextUtils.isEmpty(pageSize)) {
            request.setPageSize(pageSize);
        }
        TransQueryTask transQueryRunnable = new TransQueryTask(request, commonCallBack,
                queryFlag);
        ThreadPoolFactory.submit(10010, TAG,
                "getHuaweiPayTransByDate", transQueryRunnable);
    }

    /**
     * Resubmits a request the caller already holds and changes nothing in it, so whatever paging
     * fields the next page needs must already be set on it by the caller.
     */
    public void queryNextPageTrans(final TransQueryRequest request,
        final CommonCallBack commonCallBack) {
        TransQueryTask transQueryRunnable = new TransQueryTask(request, commonCallBack,
                queryFlag);
        ThreadPoolFactory.submit(10010, TAG
                , "getNextPageTrans", transQueryRunnable);
    }

    /**
     * Mode 1 by bind id alone, the counterpart of the card-id-only query.
     */
    public void queryPetalTransByCard(final String bindUserId, final String pageSize,
            final CommonCallBack commonCallBack) {
        TransQueryRequest request = new TransQueryRequest();
        request.setQueryMode("1");
        request.setPetalPayBindId(bindUserId);
        if (!TextUtils.isEmpty(pageSize)) {
            request.setPageSize(pageSize);
        }
        TransQueryTask transQueryRunnable = new TransQueryTask(request, commonCallBack, queryFlag);
        ThreadPoolFactory.submit(10010,
                TAG, "getPetalTransByCard", transQueryRunnable);
    }

    /**
     * The bind-id-only query narrowed to a date.
     */
    public void queryPetalTransByDate(final String bindUserId, final String queryDate, final String pageSize,
            final CommonCallBack commonCallBack) {
        TransQueryRequest request = new TransQueryRequest();
        request.setQueryMode("1");
        request.setPetalPayBindId(bindUserId);
        request.setQueryDate(queryDate);
        if (!TextUtils.isEmpty(pageSize)) {
            request.setPageSize(pageSize);
        }
        TransQueryTask transQueryRunnable = new TransQueryTask(request, commonCallBack, queryFlag);
        ThreadPoolFactory.submit(10010,
                TAG, "getPetalTransByDate", transQueryRunnable);
    }

    /**
     * Mode 4 looks up one transaction by its identifier and carries the CPLC read from the secure
     * element. The CPLC is read here on the calling thread, before the task is submitted, and no
     * page size is set.
     */
    public void queryPetalTransByTransId(final Context context, final String transactionId, final CommonCallBack commonCallBack) {
        TransQueryRequest request = new TransQueryRequest();
        request.setTransactionIdentifier(transactionId);
        request.setQueryMode("4");
        request.setCplc(ESEApiFactory.createESEApi(context).getCplc());
        TransQueryTask transQueryRunnable = new TransQueryTask(request, commonCallBack, queryFlag);
        ThreadPoolFactory.submit(10010,
                TAG, "getPetalTransByTransId", transQueryRunnable);
    }

    /**
     * Mode 1 with card id, bind id and date all set, the narrowest per-card query built here.
     */
    public void queryTransByCardAndDate(final String cardId, final String bindUserId, final String queryDate,
            final String pageSize, final CommonCallBack commonCallBack) {
        TransQueryRequest request = new TransQueryRequest();
        request.setQueryMode("1");
        request.setCardId(cardId);
        request.setPetalPayBindId(bindUserId);
        request.setQueryDate(queryDate);
        if (!TextUtils.isEmpty(pageSize)) {
            request.setPageSize(pageSize);
        }
        TransQueryTask transQueryRunnable = new TransQueryTask(request, commonCallBack, queryFlag);
        ThreadPoolFactory.submit(10010,
                TAG, "getTransByCardAndDate", transQueryRunnable);
    }

    /** A card's transactions by its wallet card id and its petal bind id together. */
    public void queryByCardAndBindId(final String cardId, final String bindUserId, final String pageSize,
            final CommonCallBack commonCallBack) {
        queryAllTransByCard(cardId, bindUserId, pageSize, commonCallBack);
    }

    /**
     * Forwards unchanged to the card-id-only query.
     */
    public void queryByWalletCardId(final String cardId, final String pageSize, final CommonCallBack commonCallBack) {
        queryHuaweiPayTransByCard(cardId, pageSize, commonCallBack);
    }

    /**
     * Forwards unchanged to the bind-id-only query.
     */
    public void queryBySourceBindId(final String bindUserId, final String pageSize,
            final CommonCallBack commonCallBack) {
        queryPetalTransByCard(bindUserId, pageSize, commonCallBack);
    }

    /**
     * Stamps each entry with a year-and-month header from the resource pattern and its transDate,
     * then marks which entries start a new header. Only neighbouring entries are compared, so the
     * list must already be ordered by date for each month to get one header. For example, months
     * A, A, B give showHead true, false, true, while A, B, A shows A's header twice.
     */
    public void fillTransHeadTitles(final List<TransInfo> transInfoList) {
        if (ListUtils.isEmpty(transInfoList)) {
            return;
        }

        final int len = transInfoList.size();
        for (int i = 0; i < len; i++) {
            // transDate must be in yyyy-MM-dd HH:mm:ss form for the year and month to be
            // extracted. Locale.ROOT keeps the formatting independent of the device locale.
            transInfoList.get(i).setHeadTitleUi(
                    String.format(
                            Locale.ROOT,
                            BaseCommonContext.getInstance().getContext().getResources()
                                    .getString(R.string.bankcard_creditcard_bill_item_desc_month_time),
                            DateUtil.convertFormat(transInfoList.get(i).getTransDate(), "yyyy-MM-dd HH:mm:ss", "yyyy"),
                            DateUtil.convertFormat(transInfoList.get(i).getTransDate(), "yyyy-MM-dd HH:mm:ss", "MM")));
            if (i == 0) {
                transInfoList.get(i).setShowHead(true);
            } else if (TextUtils.equals(transInfoList.get(i).getHeadTitleUi(),
                    transInfoList.get(i -1).getHeadTitleUi())) {
                transInfoList.get(i).setShowHead(false);
            } else {
                transInfoList.get(i).setShowHead(true);
            }
        }
    }

    /**
     * Sends a free-text search with the two log ids. The response goes into secondarySearchResult
     * when isSecondary is true and into defaultSearchResult otherwise, and whoever observes that
     * holder receives it.
     */
    public void searchTransByInput(String query, String logId, String petalLogId, boolean isSecondary) {
        TransSearchRequest request = new TransSearchRequest();
        request.setQuery(query);
        request.setUnPayTransLogId(logId);
        request.setPetalPayTransLogId(petalLogId);
        TransSearchTask searchTask = new TransSearchTask(request, isSecondary ? secondarySearchResult : defaultSearchResult);
        ThreadPoolFactory.submit(10010, TAG, "searchTransByInput", searchTask);
    }

    /**
     * Replacing a holder affects only searches submitted afterwards, and observers of the old
     * holder stop receiving new results.
     */
    public void  setDefaultSearchResult(DefaultLiveData<TransSearchResponse> defaultSearchResult) {
        this.defaultSearchResult = defaultSearchResult;
    }

    public void setSecondarySearchResult(DefaultLiveData<TransSearchResponse> secondarySearchResult) {
        this.secondarySearchResult = secondarySearchResult;
    }
}
