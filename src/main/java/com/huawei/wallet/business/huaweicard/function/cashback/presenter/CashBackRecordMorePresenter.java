/*
 * Loads further pages of cash-back trade records and, when needed, the monthly statistics that go
 * with them, then hands both to the view. A page request goes through
 * CashBackServiceModel.queryCashbackBill and returns to onCashBackBillResult. That callback either
 * shows the trades at once or, when the view's cached page data holds no statistic for the month
 * of the page's last trade, chains into queryCashBackStat. The stat callback carries the trade
 * page and next begin index along, so the page is shown whether or not the statistics arrive. Both
 * callbacks return early once the presenter is detached, and otherwise report a DevOps event.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackStatInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackTradeInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackUtils;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackWithDrawInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.entity.CashBackPageData;
import com.huawei.wallet.business.huaweicard.function.cashback.model.CashBackServiceModel;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackStatQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.CashBackRecordMoreActivity;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.inter.CashBackRecordMoreInterface;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CashBackRecordMorePresenter extends BasePresenter<CashBackRecordMoreInterface>
{
    public static final String CASH_BACK_RECORD_MORE_TAG = "CashBackRecordMorePresenter";

    /**
     * Sent as the page-size string "20" by loadFirstBillPage.
     */
    public static final int CASH_BACK_RECORD_PAGE_SIZE = 20;

    @Override
    public void onAttached()
    {

    }

    /**
     * 刷新数据
     */
    public void loadFirstBillPage(String cardId, String beginIndex)
    {
        // Requests type "1" with the caller's beginIndex and a page size of "20"; the reply
        // arrives in onCashBackBillResult.
        queryCashBackBill(cardId, "1", beginIndex, String.valueOf(CASH_BACK_RECORD_PAGE_SIZE));
    }

    /**
     * Requests statistics for statMonth. billPage and nextBeginIndex are not sent; they are
     * captured in the callback so onCashBackStatResult can show the trade page together with the
     * result.
     */
    public final void queryCashBackStat(final String cardId, final List<CashBackTradeInfo> billPage, final String nextBeginIndex, String type, String statMonth)
    {
        if (!NetworkUtil.isNetworkConnected(getContext()) && getView() != null)
        {
            getView().showRecordLoadFinished();
            return;
        }
        LogHuaweiCard.info("CashBackRecordMorePresenter", "getCashBackStat begin", false);
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        CashBackServiceModel.getInstance().queryCashBackStat(cardId, type, statMonth, getContext(),
                response -> onCashBackStatResult(billPage, nextBeginIndex, cardId, response));
    }

    /**
     * Runs on the stat query's reply. Stats are decoded from strings into CashBackStatInfo
     * objects; a decode failure leaves an empty stat list, so the trades are still shown through
     * showMoreRecords.
     */
    public final void onCashBackStatResult(List<CashBackTradeInfo> billPage, String nextBeginIndex, String cardId, CashBackStatQueryResponse response)
    {
        if (isDetached())
        {
            return;
        }
        List<String> tempInfos = new ArrayList<>();
        if (response.getReturnCode() != 0)
        {
            LogHuaweiCard.error(CASH_BACK_RECORD_MORE_TAG, "getCashBackStat fail, returnCode: " + response.getReturnCode() + " srcTranID:" + CashBackUtils.getSrcTransactionId(response), false);
            if (getView() != null)
            {
                getView().showMoreTradeRecords(billPage, nextBeginIndex);
            }
        }
        else
        {
            // A null stat list is treated as empty.
            tempInfos = response.getStatInfo() != null ? response.getStatInfo() : tempInfos;
            List<CashBackStatInfo> statInfos = new ArrayList<>();
            //将List<String> 对象解析为List<CashBackStatInfo>对象
            try
            {
                // CashBackStat captures List<CashBackStatInfo> as a generic type, which a plain
                // class literal cannot carry past erasure.
                Type cashBackStatInfos = new CashBackStat().getType();
                // Each element is already a JSON object string, and formatting the list with %s
                // uses List.toString. So elements A and B become "[A, B]", a JSON array Gson can
                // parse, while an empty list becomes "[]" and yields no entries.
                statInfos = new Gson().fromJson(String.format(Locale.ROOT, "%s", tempInfos), cashBackStatInfos);
            }
            catch (JsonSyntaxException e)
            {
                LogHuaweiCard.error(CASH_BACK_RECORD_MORE_TAG, "the Json2List is error", false);
            }
            // On a failed return code the page is shown above without stats.
            if (getView() != null)
            {
                getView().showMoreRecords(statInfos, billPage, nextBeginIndex);
            }

        }
        // The BI result is "1" for return code 0 and "2" otherwise, and it is reported on both the
        // success and failure paths.
        String biResult = response.getReturnCode() == 0 ? "1" : "2";
        DevOpsBiUtil.reportDevOpsEvent("HuaweiCard_009", "HuaweiCard_009002", "" + response.getReturnCode(), response.getErrorCodeMsg(""), response
                .getErrorCode(), biResult, new BiExtendData(cardId, null));
    }

    /**
     * type is forwarded to the bill service unchanged.
     */
    public void queryCashBackBill(final String cardId, String type, String beginIndex, String pageSize)
    {
        if (!NetworkUtil.isNetworkConnected(getContext()))
        {
            getView().showRecordLoadFinished();
            return;
        }
        LogHuaweiCard.info("CashBackRecordMorePresenter", "getCashbackBill begin", false);
        CashBackServiceModel.getInstance().queryCashbackBill(cardId, type, beginIndex, pageSize, getContext(),
                response -> onCashBackBillResult(cardId, response));
    }

    /**
     * On failure the view gets an empty list and an empty next index. On success, trade amounts
     * pass through CashBackUtils.negateInFlowAmounts before any display. An empty or null page is
     * shown as empty with an empty next index, and a non-empty page is shown directly only when
     * needRequestStatInfos finds its month already cached.
     */
    public final void onCashBackBillResult(String cardId, CashBackBillQueryResponse response)
    {
        if (isDetached())
        {
            return;
        }
        List<CashBackTradeInfo> tempInfos = new ArrayList<>();
        if (response.getReturnCode() != 0)
        {
            LogHuaweiCard.error(CASH_BACK_RECORD_MORE_TAG, "getCashbackBill fail, returnCode: " + response
                    .getReturnCode() + " srcTranID:" + CashBackUtils.getSrcTransactionId(response), false);
            if (getView() != null)
            {
                getView().showMoreTradeRecords(tempInfos, "");
            }
        }
        else
        {
            if (response.getTradeInfos() != null)
            {
                tempInfos = response.getTradeInfos();
                CashBackUtils.negateInFlowAmounts(tempInfos);
            }
            // formatStatMonth reads the last element, so the stat path is only entered for a
            // non-empty page.
            if (!tempInfos.isEmpty())
            {
                if (!needRequestStatInfos(tempInfos))
                {
                    if (getView() != null)
                    {
                        getView().showMoreTradeRecords(tempInfos, response.getNextBeginIndex());
                    }
                }
                else
                {
                    String statMonth = formatStatMonth(tempInfos);
                    // Wraps the page's month into a JSON range. endMonth is that yyyyMM month, and
                    // startMonth is the month HuaweiCardDateUtil.getOffsetMonth derives from it
                    // with offset 12 in the same pattern.
                    statMonth = String.format(Locale.ROOT, "{\"startMonth\":\"%s\",\"endMonth\":\"%s\"}", HuaweiCardDateUtil.getOffsetMonth(statMonth, 12, "yyyyMM"), statMonth);
                    // Type "1" is passed for the stat query, and the next begin index is carried
                    // through so paging continues after the stats arrive.
                    queryCashBackStat(cardId, tempInfos, response.getNextBeginIndex(), "1", statMonth);
                }
            }
            else
            {
                if (getView() != null)
                {
                    getView().showMoreTradeRecords(tempInfos, "");
                }
            }
        }
        String biResult = response.getReturnCode() == 0 ? "1" : "2";
        DevOpsBiUtil.reportDevOpsEvent("HuaweiCard_009", "HuaweiCard_009003", "" + response.getReturnCode(), response.getErrorCodeMsg(""), response
                .getErrorCode(), biResult, new BiExtendData(cardId, null));
    }

    /**
     * TypeToken subclass that captures List<CashBackTradeInfo> for Gson.
     */
    public static class CashBackTradeInfos extends TypeToken<List<CashBackTradeInfo>>
    {
    }

    /**
     * Takes the createTime of the last trade in the page, parses it with the pattern "yyyy-MM-dd
     * hh:mm:ss" in the default locale, and returns it reformatted as "yyyyMM". billPage must be
     * non-empty, since get(size - 1) on an empty list throws.
     */
    public final String formatStatMonth(List<CashBackTradeInfo> billPage)
    {
        CashBackTradeInfo endTradeInfo = billPage.get(billPage.size() - 1);
        return HuaweiCardDateUtil.reformatDate(endTradeInfo.getCreateTime(), new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault()),
                new SimpleDateFormat("yyyyMM", Locale.getDefault()));
    }

    /**
     * The private constructor is still reachable from the enclosing presenter, which is where
     * onCashBackStatResult creates it.
     */
    public static class CashBackStat extends TypeToken<List<CashBackStatInfo>>
    {
        private CashBackStat()
        {
        }
    }

    /**
     * Returns false only when the view is CashBackRecordMoreActivity and its page data already
     * holds a stat entry whose statMonth equals the month of the page's last trade. A null view,
     * another view type, missing page data or a null stat list all return true, so the caller then
     * queries the statistics.
     */
    public final boolean needRequestStatInfos(List<CashBackTradeInfo> billPage)
    {
        LogHuaweiCard.info(CASH_BACK_RECORD_MORE_TAG, "needRequestStatInfos begin", false);
        CashBackRecordMoreInterface cashBackRecordMoreInterface = getView();
        if (cashBackRecordMoreInterface == null)
        {
            return true;
        }
        CashBackPageData cashBackPageData = null;
        if (cashBackRecordMoreInterface instanceof CashBackRecordMoreActivity)
        {
            cashBackPageData = ((CashBackRecordMoreActivity) cashBackRecordMoreInterface).getPageData();
        }
        else
        {
            LogHuaweiCard.info(CASH_BACK_RECORD_MORE_TAG, "getView is not instanceof CashBackRecordMoreActivity", false);
        }
        if (null == cashBackPageData)
        {
            return true;
        }

        List<CashBackStatInfo> statInfos = cashBackPageData.getCashBackStatInfos();
        if (null == statInfos)
        {
            return true;
        }

        String statMonth = formatStatMonth(billPage);
        for (CashBackStatInfo cashBackStatInfo : statInfos)
        {
            if (cashBackStatInfo.getStatMonth().equals(statMonth))
            {
                LogHuaweiCard.info(CASH_BACK_RECORD_MORE_TAG, "needRequestStatInfos false", false);
                return false;
            }
        }
        return true;
    }

    /**
     * TypeToken subclass capturing List<CashBackWithDrawInfo>.
     */
    public static class CashBackWithDrawInfoBbj extends TypeToken<List<CashBackWithDrawInfo>>
    {
    }
}
