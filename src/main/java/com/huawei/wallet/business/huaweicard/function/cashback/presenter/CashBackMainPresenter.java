/*
 * Drives the cashback page. Each query method checks connectivity, logs, and asks the
 * CashBackServiceModel singleton for data, passing a callback that lands in the matching handle
 * method. The stat, bill, period and total handlers return once the presenter is detached or the
 * response is null, pass data to the view if one is attached, and report a BI event whose result
 * is "1" for return code 0 and "2" otherwise. Alongside the queries, the presenter keeps a
 * per-bank list of CashBackPageData and a selected bank id. recoverPageDataFromSp rebuilds that
 * list from preferences, updatePageData swaps the selected bank's entry, getCurrentPageData reads
 * it, and storePageData writes every entry back.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.storage.sp.FinancialSpUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackStatInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackTradeInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackUtils;
import com.huawei.wallet.business.huaweicard.function.cashback.entity.CashBackPageData;
import com.huawei.wallet.business.huaweicard.function.cashback.model.CashBackServiceModel;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackPeiodQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackStatQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackTotalQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.inter.CashBackMainInterface;
import com.huawei.wallet.business.huaweicard.function.detail.util.StopServicesDialogManager;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.model.RewardListQueryModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 现金提现页面 PRESENTER 层
 */

public class CashBackMainPresenter extends BasePresenter<CashBackMainInterface> {
    public static final String TAG = "CashBackMainPresenter";

    /**
     * One entry per bank, matched by getBankId. recoverPageDataFromSp replaces the whole list
     * object, so a list reference taken before a recover no longer tracks this field.
     */
    public List<CashBackPageData> pageDataList = new ArrayList<>();

    /**
     * Set through setSelectedBankId. It picks the current entry in getCurrentPageData and
     * updatePageData, is sent as the card number of the stat query, and tags that query's BI
     * report.
     */
    public String selectedBankId;



    @Override
    public void onAttached() {
        LogHuaweiCard.info(TAG, "init", false);
    }

    /**
     * 查询现金圈存规则
     *
     * @param serialNo 圈存规则id
     */
    public void queryCashbackRule(final String serialNo) {
        LogHuaweiCard.info(TAG, "CashbackRuleQuery begin", false);

        // Offline with an attached view: the view gets code -1 and no reward, and no request is
        // made.
        if (!NetworkUtil.isNetworkConnected(getContext()) && getView() != null) {
            getView().showRewardResult(-1, null);
            return;
        }

        // The callback goes straight to handleRewardResponse, which checks for detach again before
        // touching the view.
        RewardListQueryModel.getInstance().queryRewardListAsync(getContext(), serialNo,
                response -> handleRewardResponse(response));
    }

    /**
     * 查询现金圈存统计信息
     *
     * @param filterModel 查询条件
     */
    public void queryCashBackStat(final String aid, final String filterModel) {

        // Returns without a request only when offline and a view is attached.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            if (getView() != null) {
                return;
            }
        }
        LogHuaweiCard.info(TAG, "getCashBackStat begin", false);

        // The card number sent is selectedBankId, so set that id before calling this.
        CashBackServiceModel.getInstance().queryCashBackStat(selectedBankId, aid, filterModel, getContext(),
                response -> handleCashBackStatResponse(response));
    }

    /**
     * 初始时获取交易记录
     *
     * @param beginIndex 开始查询记录的index
     * @param pageSize   查询记录数量
     */
    public void queryCashbackBillFirstPage(final String aid, final String bankCardNo, final String beginIndex, final String pageSize) {
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            if (getView() != null) {
                return;
            }
        }
        LogHuaweiCard.info(TAG, "getCashbackBillFirstPage begin", false);

        // Records the start time for delay measurement just before the request.
        // queryPeriodCashback and queryTotalCashback each reset the start time on the same
        // DevOpsTimeDelayUtil instance.
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());

        // The handler receives aid from this call, so its BI report is tagged with that value.
        CashBackServiceModel.getInstance().queryCashbackBill(aid, bankCardNo, beginIndex, pageSize, getContext(),
                response -> handleCashBackBillResponse(aid, response));
    }

    /**
     * 返回 pageDataList 中 当前银行 ID 对应的 CashBackPageData
     *
     * @return 银行 ID 对应的 CashBackPageData
     */
    public CashBackPageData getCurrentPageData() {
        // Starts as a fresh empty object, so callers never get null. When no entry matches, the
        // returned object is not in pageDataList, and changes to it persist only if it is passed
        // to updatePageData.
        CashBackPageData currentPageData = new CashBackPageData();
        if (pageDataList == null || pageDataList.size() == 0) {
            return currentPageData;
        }
        for (CashBackPageData pageData : pageDataList) {
            String bankId = pageData.getBankId();
            // The first entry whose id equals selectedBankId wins. Entries with no bank id are
            // skipped, and a null selected id matches nothing.
            if (bankId != null && bankId.equals(selectedBankId)) {
                currentPageData = pageData;
                break;
            }
        }
        return currentPageData;
    }

    public String getSelectedBankId() {
        return selectedBankId;
    }

    /**
     * 指定日期查询某银行的现金提现 查询
     */
    public void queryPeriodCashback(final String aid) {
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            if (getView() != null) {
                return;
            }
        }

        LogHuaweiCard.info(TAG, "getPeriodCashback begin", false);

        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());

        CashBackServiceModel.getInstance().queryPeriodCashback(getContext(), aid,
                response -> handlePeriodResponse(aid, response));
    }

    /**
     * 请求接口获取现金圈存总额
     */
    public void queryTotalCashback(final String aid) {
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            if (getView() != null) {
                return;
            }
        }
        // For aid "LITE", no total query is made and the view gets no total callback.
        if (TextUtils.equals(aid, "LITE")) {
            return;
        }
        LogHuaweiCard.info(TAG, "getTotalCashback begin", false);

        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());

        CashBackServiceModel.getInstance().queryTotalCashback(getContext(), aid,
                response -> handleTotalResponse(aid, response));
    }


    public void processCashBackAction() {
        LogHuaweiCard.info(TAG, "processCashBackAction begin", false);
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            if (getView() != null) {
                return;
            }
        }
        CashBackMainInterface cashBackView = getView();
        // Shows refresh completion only while the presenter is attached and has a view; otherwise
        // it only writes a log line.
        if (cashBackView != null && !isDetached()) {
            cashBackView.showRefreshComplete();
        } else {
            LogHuaweiCard.info(TAG, "queryCoinPayAccount view is null", false);
        }
    }


    public void recoverPageDataFromSp(final Context context) {
        LogHuaweiCard.info(TAG, "recoverDateFromSp begin", false);
        // The list is replaced first, so stale entries are gone even when the bank list below
        // turns out empty.
        pageDataList = new ArrayList<>();
        List<String> bankList = HuaweiCardSPUtil.getInstance(context).getEncryptedList(
                "huawei_card_bank_list");
        if (bankList == null || bankList.size() == 0) {
            return;
        }
        for (String bank : bankList) {
            // The default "{}" parses to an object with every field unset, so a bank with nothing
            // stored still gets an entry.
            String pageSPDateString = FinancialSpUtil.getInstance(context).getStringValue("spCashBackPageDate" + bank, "{}");
            CashBackPageData pageDateData;
            try {
                pageDateData = new Gson().fromJson(pageSPDateString, CashBackPageData.class);
                // Gson returns null for an empty string, hence the fallback to a new object.
                if (pageDateData == null) {
                    pageDateData = new CashBackPageData();
                }
            } catch (JsonSyntaxException exception) {
                pageDateData = new CashBackPageData();
                LogHuaweiCard.info(TAG, "Gson().fromJson is JsonSyntaxException", false);
            }
            // The total is kept in its own encrypted per-bank store, and it overrides whatever
            // total came from the page JSON.
            String totalCashString = HuaweiCardSPUtil.getInstance(context).getStringMultiBank(
                    "huawei_card_total_cash_back",
                    "0", bank);

            totalCashString = CommonAegisAESManager.getInstance().decryptAegisPersistentString(totalCashString);
            // After parsing the total, the current amount is reset to 0 and bankId is forced to
            // the list's value, so the entry always matches the key it was read from.
            Long totalCash = NumberUtils.toLong(totalCashString);
            pageDateData.setTotalCashbackData(totalCash);
            pageDateData.setCashbackAmtData(0L);
            pageDateData.setBankId(bank);
            pageDataList.add(pageDateData);
        }

    }


    public void setSelectedBankId(String selectedBankId) {
        this.selectedBankId = selectedBankId;
    }

    /**
     * Writes each entry as Gson JSON under "spCashBackPageDate" plus its bank id, the same key
     * recoverPageDataFromSp reads. A null or empty list writes nothing.
     */
    public void storePageData(final Context context) {
        if (pageDataList != null && pageDataList.size() != 0) {
            for (CashBackPageData cashBackPageData : pageDataList) {
                String jsonData = new Gson().toJson(cashBackPageData);
                FinancialSpUtil.getInstance(context).putStringValue("spCashBackPageDate" + cashBackPageData.getBankId(), jsonData);
            }
        }

        LogHuaweiCard.info(TAG, "storePageData end", false);
    }

    /**
     * 更新 pageDataList 中 当前银行 ID 对应的 CashBackPageData
     *
     * @param pageDate 新需要加入 pageDataList
     */
    public void updatePageData(CashBackPageData pageDate) {
        //如果原pageDataList中 存在bankid 与selectedBankid相等，就清除原来的pageData
        if (pageDataList != null && pageDataList.size() != 0) {
            // Only the first entry whose id equals selectedBankId is removed, whatever bank id the
            // new data carries. For example, with "A" selected and new data for "B", "A" is
            // removed and "B" is added.
            for (CashBackPageData pageData : pageDataList) {
                String bankId = pageData.getBankId();
                if (bankId != null && bankId.equals(selectedBankId)) {
                    // Removing inside the for-each works only because break follows at once. Going
                    // on iterating after the remove can throw ConcurrentModificationException.
                    pageDataList.remove(pageData);
                    break;
                }
            }

        }
        //填充新的pageData
        if (!TextUtils.isEmpty(pageDate.getBankId()) && pageDataList != null) {
            pageDataList.add(pageDate);
        }
    }

    public final void handleRewardResponse(RewardListV2Response response) {
        // Unlike the other handlers, this one stops on a missing view rather than a null response.
        // A null response or a non-zero return code shows code 1.
        if (isDetached() || getView() == null) {
            return;
        }
        if (response != null && response.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "CashbackRuleQuery response returnCode is " + response.getReturnCode(), false);
            //返回的是本期新权益，展示本期新权益
            if (response.getReplaceRewards() != null && response.getReplaceRewards().size() > 0) {
                for (RewardInfo rewardInfo : response.getReplaceRewards()) {
                    // Only the first reward whose value equals either string is shown, with code
                    // 0.
                    if (TextUtils.equals("1001", rewardInfo.getRewardValue())
                            || TextUtils.equals("2001", rewardInfo.getRewardValue())) {
                        getView().showRewardResult(0, rewardInfo);
                        break;
                    }
                }
            } else {
                //返回的是生效的规则，展示生效规则
                if (response.getAchievedRewards() != null) {
                    for (RewardInfo rewardInfo : response.getAchievedRewards()) {
                        if (TextUtils.equals("1001", rewardInfo.getRewardValue())
                                || TextUtils.equals("2001", rewardInfo.getRewardValue())) {
                            getView().showRewardResult(0, rewardInfo);
                            break;
                        }
                    }
                }
            }
        } else {
            getView().showRewardResult(1, null);
        }
    }

    /**
     * Subclassing TypeToken with a concrete type argument lets Gson read List<CashBackStatInfo>
     * from the superclass signature. The private constructor still works because it is called from
     * the enclosing class.
     */
    public static class CashBackStat extends TypeToken<List<CashBackStatInfo>> {
        private CashBackStat() {
        }
    }


    public final void handleCashBackStatResponse(CashBackStatQueryResponse queryResponse) {
        if (isDetached() || queryResponse == null) {
            return;
        }
        List<String> cashBackStatList = new ArrayList<>();
        List<CashBackStatInfo> cashBackStats = new ArrayList<>();
        // On failure the view gets nothing, but the BI report below still runs.
        if (queryResponse.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG, "getCashBackStat fail, returnCode: " + queryResponse.getReturnCode() + " srcTranID:" + CashBackUtils.getSrcTransactionId(queryResponse), false);
        } else {

            if (queryResponse.getStatInfo() != null) {
                cashBackStatList = queryResponse.getStatInfo();
            }

            try {
                // List.toString joins the raw strings with ", " inside brackets, so elements {...}
                // and {...} become "[{...}, {...}]". Gson then parses that as a JSON array, and a
                // null statInfo gives "[]".
                String str = String.format(Locale.ROOT, "%s", cashBackStatList);
                // On a parse error, cashBackStats keeps its empty list, so the view receives an
                // empty list rather than null.
                cashBackStats = new Gson().fromJson(str, new CashBackStat().getType());
            } catch (JsonSyntaxException e) {
                LogHuaweiCard.error(TAG, "the Json2List is error", false);
            }
            if (getView() != null) {
                getView().showStatList(cashBackStats);
            }
        }

        String ret = (queryResponse.getReturnCode() == 0) ? "1" : "2";

        // Tagged with selectedBankId, whereas the bill, period and total handlers tag their
        // reports with aid.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_009", "HuaweiCard_009002", queryResponse.getReturnCode() + "", queryResponse.getErrorCodeMsg(""), queryResponse.getErrorCode(), ret, new BiExtendData(selectedBankId, null));
    }

    public final void handleCashBackBillResponse(final String aid, CashBackBillQueryResponse queryResponse) {
        if (isDetached() || queryResponse == null) {
            return;
        }
        List<CashBackTradeInfo> tradeInfoList = new ArrayList<>();

        if (queryResponse.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG, "getCashbackBill fail, returnCode: " + queryResponse.getReturnCode() + " srcTranID:" + CashBackUtils.getSrcTransactionId(queryResponse), false);
            // On failure the service-stop error dialog is shown instead of the trade list being
            // updated.
            StopServicesDialogManager.showStopServiceErrorDialog(getContext(), queryResponse);
        } else {
            if (queryResponse.getTradeInfos() != null) {
                tradeInfoList = queryResponse.getTradeInfos();

                // The same list object passed to negateInFlowAmounts is the one shown to the view
                // below. When tradeInfos is null, the view gets an empty list.
                CashBackUtils.negateInFlowAmounts(tradeInfoList);
            }

            CashBackPageData pageDate = new CashBackPageData();
            pageDate.setTradeInfoList(tradeInfoList);
            if (getView() != null) {
                getView().showTradeRecords(tradeInfoList);
            }
        }

        String ret = (queryResponse.getReturnCode() == 0) ? "1" : "2";

        DevOpsBiUtil.reportBiAsync("HuaweiCard_009", "HuaweiCard_009003", queryResponse.getReturnCode() + "", queryResponse.getErrorCodeMsg(""), queryResponse.getErrorCode(), ret, new BiExtendData(aid, null));
    }

    public final void handlePeriodResponse(final String aid, CashBackPeiodQueryResponse queryResponse) {
        if (isDetached() || queryResponse == null) {
            return;
        }

        if (getView() != null) {
            // The response is passed on whatever its return code, together with the aid it was
            // queried for.
            getView().showPeriodQueryResult(queryResponse, aid);
        }

        String ret = (queryResponse.getReturnCode() == 0) ? "1" : "2";

        DevOpsBiUtil.reportBiAsync("HuaweiCard_009", "HuaweiCard_009010", queryResponse.getReturnCode() + "", queryResponse.getErrorCodeMsg(""), queryResponse.getErrorCode(), ret, new BiExtendData(aid, null));
    }

    public final void handleTotalResponse(final String aid, CashBackTotalQueryResponse queryResponse) {
        if (isDetached() || queryResponse == null) {
            return;
        }

        if (getView() != null) {
            // As with the period query, the response reaches the view whatever its return code,
            // and the BI report follows.
            getView().showTotalQueryResult(queryResponse);
        }

        String ret = (queryResponse.getReturnCode() == 0) ? "1" : "2";

        DevOpsBiUtil.reportBiAsync("HuaweiCard_009", "HuaweiCard_009001", queryResponse.getReturnCode() + "", queryResponse.getErrorCodeMsg(""), queryResponse.getErrorCode(), ret, new BiExtendData(aid, null));
    }


}
