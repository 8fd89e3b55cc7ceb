/*
 * Works out the issue-card amounts offered for one issuer and posts them as a GetRechargeBean to a
 * QueryTrafficCardIssueMoneyResultHandler. run creates an analytics scene, then fetchIssueMoney
 * does the lookup. fetchIssueMoney finds the issuer record, picks the operator by the issuer's
 * mode, enables NFC for the wallet and asks the operator for activity info. buildIssueMoneyResult
 * turns that info into one IssueMoney per recharge option. Failures found by these checks come
 * back as TaskResult codes, and handleResult posts the code and data and reports the scene.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficActivityInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryTrafficCardIssueMoneyResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.model.TaskResult;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查询开卡金额task
 */
public class QueryTrafficCardIssueMoneyTask implements WalletRunnable
{
    public static final String TAG = "QueryTrafficCardIssueMoneyTask";

    public QueryTrafficCardIssueMoneyResultHandler resultHandler;

    public SPIOperatorManager operatorManager;

    public Context context;

    public HianalyticsSceneInfo hianalyticsSceneInfo;

    public String issuerId;

    /**
     * Keeps "1" when the four-argument constructor is used; the value is stored in the analytics
     * scene as its open type.
     */
    public String channel = "1";

    /**
     * Filled by buildIssueMoneyResult from the activity info and copied into the bean; it stays
     * null until a build reaches that step.
     */
    public List<RateData> rateDataList;


    /**
     * query issue money
     *
     * @param context context
     * @param issuerId issuerId
     * @param operatorManager operatorManager
     * @param resultHandler QueryTrafficCardIssueMoneyResultHandler
     */
    public QueryTrafficCardIssueMoneyTask(Context context, String issuerId, SPIOperatorManager operatorManager,
        QueryTrafficCardIssueMoneyResultHandler resultHandler) {
        this.context = context;
        this.issuerId = issuerId;
        this.operatorManager = operatorManager;
        this.resultHandler = resultHandler;
    }


    /**
     * QueryTrafficCardIssueMoneyTask
     *
     * @param context context
     * @param channel channel
     * @param issuerId issuerId
     * @param operatorManager SPIOperatorManager
     * @param resultHandler QueryTrafficCardIssueMoneyResultHandler
     */
    public QueryTrafficCardIssueMoneyTask(Context context, String channel, String issuerId,
        SPIOperatorManager operatorManager, QueryTrafficCardIssueMoneyResultHandler resultHandler) {
        this.context = context;
        this.channel = channel;
        this.issuerId = issuerId;
        this.operatorManager = operatorManager;
        this.resultHandler = resultHandler;
    }


    @Override
    public void run() {
        // 构建上报流水号
        hianalyticsSceneInfo = HianalyticsUtil.createSceneInfo("Wallet_001001", issuerId, 0);
        hianalyticsSceneInfo.setOpenType(channel);
        // The scene is created and stamped before the fetch. The session id is added only if the
        // activity query succeeds.
        HianalyticsUtil.setEndTime(hianalyticsSceneInfo);
        // 处理结果
        handleResult(fetchIssueMoney());
    }


    /**
     * handle result
     * 
     * @param taskResult TaskResult
     */
    private void handleResult(TaskResult<GetRechargeBean> taskResult) {
        String flowId = "0";
        // Any nonzero code switches the reported flow id from "0" to the failure flow id. The
        // handler still receives the code and whatever data the result holds.
        if (taskResult.getResultCd() != 0) {
            LogC.error(TAG, "query issue money failed. " + taskResult.describe());
            flowId = "Wallet_001001001";
        }

        if (resultHandler != null) {
            resultHandler.postRechargeBean(taskResult.getResultCd(), taskResult.getData());
        }

        LogC.info(TAG, "QueryTrafficCardIssueMoneyTask handleResult, card is "
            + ("t_sh_01".equals(issuerId) ? "shanghai" : "not shanghai"));

        // For issuer "t_sh_01" the scene is always reported as a success with code 0, whatever the
        // fetch returned. Every other issuer reports the real code, code string and message.
        if (!"t_sh_01".equals(issuerId)) {
            HianalyticsUtil.reportScene(hianalyticsSceneInfo, flowId, taskResult.getResultCd(),
                taskResult.getCode(), taskResult.getResultMsg(), null);
        }
        else {
            HianalyticsUtil.reportScene(hianalyticsSceneInfo, "0", 0, null,
                "shanghai is success", null);
        }
    }


    /**
     * 查询开卡金额
     *
     * @return TaskResult
     */
    public final TaskResult<GetRechargeBean> fetchIssueMoney() {
        // Checks run in order and stop at the first failure: no issuer record gives 99, no
        // operator for the issuer's mode gives 1, NFC not enabled gives 12, and then the activity
        // query's own error code applies.
        IssuerInfoItem item = Router.getCardAndIssuerInfoCache(context).getIssuerInfoItem(issuerId);
        if (item == null) {
            String message = "QueryTrafficCardRechargeMoneyTask fetchIssueMoney : get IssuerInfoItem for issuerId<"
                + issuerId + "> failed.";
            return new TaskResult<GetRechargeBean>(99, message);
        }

        TrafficCardOperator operator = operatorManager.getOperator(item.getMode());
        if (operator == null) {
            String message = "QueryTrafficCardRechargeMoneyTask fetchIssueMoney : unsupported mode. issuerId = "
                + issuerId;
            return new TaskResult<GetRechargeBean>(1, message);
        }

        // 检查NFC状态
        boolean setWalletNfcResult = NfcUtil.setWalletNfcEnabled(context, false);
        if (!setWalletNfcResult) {
            return new TaskResult<GetRechargeBean>(12,
                "QueryTrafficCardRechargeMoneyTask fetchIssueMoney：NFC is closed");
        }

        // 查询充值优惠信息
        TrafficActivityInfo activityInfo = operator.queryActivityInfo(item);
        int errorCode = activityInfo.getErrorCode();
        if (errorCode != 0) {
            // Error code 1 from the activity query becomes 0, so handleResult treats it as a
            // success with flow id "0" even though no amounts are built. Other nonzero codes pass
            // through with the activity's extra info.
            if (errorCode == 1) {
                errorCode = 0;
            }
            String message = "QueryTrafficCardIssueMoneyTask fetchIssueMoney getIssueCardCoupon: "
                + "get issue money from sp failed. issuerId = " + issuerId;
            return new TaskResult<GetRechargeBean>(errorCode, message, activityInfo.getExtraInfo());
        }

        HianalyticsUtil.setSessionId(hianalyticsSceneInfo, activityInfo.getSessionId());
        // 构建开卡金额结果，金额为负数时返回错误
        return buildIssueMoneyResult(activityInfo, item.getProductId());
    }


    /**
     * 切换开卡金额对象
     * 
     * @param activityInfo TrafficActivityInfo
     * @param productId productId
     * @return TaskResult
     */
    public final TaskResult<GetRechargeBean> buildIssueMoneyResult(TrafficActivityInfo activityInfo, String productId) {
        List<IssueMoney> issueMoneyList = new ArrayList<>();
        // 开卡金额，单位分
        int issueCardCost;
        // 开卡面值金额，单位分
        int issueStdAmount;
        // 充值面值金额，单位分
        int rechargeStdAmount;
        // 充值优惠后的金额，单位分
        int rechargeActAmount;

        // Every issue cost and its standard amount at the same index are validated first, so one
        // negative value rejects the whole result with 99. Zero is allowed, and issueStdAmounts
        // needs at least as many entries as issueCardCosts.
        for (int i = 0; i < activityInfo.getIssueCardCosts().length; i++) {
            issueCardCost = MoneyUtil.convertYuanToFen(activityInfo.getIssueCardCosts()[i]);
            issueStdAmount = MoneyUtil.convertYuanToFen(activityInfo.getIssueStdAmounts()[i]);
            if (hasNegativeAmount(issueStdAmount, issueCardCost)) {
                String message = "QueryTrafficCardRechargeMoneyTask change2IssueMoney getIssueCardCoupon config error."
                    + " issueCardCost = " + activityInfo.getIssueCardCosts()[i] + " issueStdAmount = "
                    + activityInfo.getIssueStdAmounts()[i];
                LogC.warn(TAG, message);
                return new TaskResult<GetRechargeBean>(99, message);
            }
        }

        rateDataList = activityInfo.getRateDataList();
        // 有优惠活动
        if (activityInfo.getRechargeStdAmounts().length != 0 && activityInfo.getRechargeActAmounts().length != 0) {
            if (activityInfo.getRechargeStdAmounts().length != activityInfo.getRechargeActAmounts().length) {
                LogC.warn(TAG,
                    "QueryTrafficCardRechargeMoneyTask change2IssueMoney"
                        + " getIssueCardCoupon recharge amounts config error.");
                return new TaskResult<GetRechargeBean>(99,
                    "QueryTrafficCardRechargeMoneyTask change2IssueMoney"
                        + " getIssueCardCoupon recharge amounts config error.");
            }
            for (int i = 0; i < activityInfo.getRechargeStdAmounts().length; i++) {
                issueCardCost = MoneyUtil.convertYuanToFen(activityInfo.getIssueCardCosts()[i]);
                issueStdAmount = MoneyUtil.convertYuanToFen(activityInfo.getIssueStdAmounts()[i]);
                rechargeStdAmount = MoneyUtil.convertYuanToFen(activityInfo.getRechargeStdAmounts()[i]);
                rechargeActAmount = MoneyUtil.convertYuanToFen(activityInfo.getRechargeActAmounts()[i]);
                // Only the recharge pair is checked here; the issue pair at this index was already
                // checked by the first loop.
                if (hasNegativeAmount(rechargeStdAmount, rechargeActAmount)) {
                    String message = "QueryTrafficCardRechargeMoneyTask change2IssueMoney getIssueCardCoupon config "
                        + "error. rechargeStdAmounts = " + Arrays.toString(activityInfo.getRechargeStdAmounts())
                        + " rechargeActAmounts = " + Arrays.toString(activityInfo.getRechargeActAmounts());
                    LogC.warn(TAG, message);
                    return new TaskResult<GetRechargeBean>(99, message);
                }

                IssueMoney mIssueMoney = new IssueMoney();
                mIssueMoney.setIssueStdMoney(issueStdAmount);
                mIssueMoney.setIssueMoney(issueCardCost);
                mIssueMoney.setRechargeMoney(rechargeStdAmount);

                try {
                    // Formats the yuan value with the default locale's number format; for example,
                    // "1000" becomes "1,000" in an English locale. If parsing fails, the string
                    // stays unset but the entry is still added.
                    mIssueMoney.setRechargeMoneyStr(
                        NumberFormat.getInstance().format(Double.parseDouble(activityInfo.getRechargeStdAmounts()[i])));
                }
                catch (NumberFormatException nfe) {
                    LogC.error(TAG, "change2IssueMoney, NumberFormatException");
                }
                // The payable amount in fen is the issue cost plus the discounted recharge. For
                // example, cost "20" and discounted recharge "49.5" give 2000 + 4950 = 6950.
                mIssueMoney.setPayMoney(issueCardCost + rechargeActAmount);
                mIssueMoney.setUuid(activityInfo.getUuids()[i]);
                mIssueMoney.setActivityCode(activityInfo.getActivityCodes()[i]);
                issueMoneyList.add(mIssueMoney);
            }
        }
        // 无优惠活动
        else {
            // Without a discount, amounts come from the product's configured recharge moneys; a
            // missing product or an empty list gives 99.
            CardProductInfoItem productInfoItem = Router.getCardAndIssuerInfoCache(context).getCardProductInfo(productId);
            if (productInfoItem == null) {
                String message = "QueryTrafficCardIssueMoneyTask.change2IssueMoney getIssueCardCoupon failed."
                    + "CardProductInfoItem for productId<" + productId + "> is not exists.";
                LogC.warn(TAG, message);
                return new TaskResult<GetRechargeBean>(99, message);
            }
            String[] rechargeMoneys = productInfoItem.getRechargeMoneys();
            if (rechargeMoneys == null || rechargeMoneys.length <= 0) {
                String message = "QueryTrafficCardIssueMoneyTask.change2IssueMoney getIssueCardCoupon failed."
                    + "rechargeMoneys not config for productId<" + productId + ">";
                LogC.warn(TAG, message);
                return new TaskResult<GetRechargeBean>(99, message);
            }
            // The product's issueStdMoney is used as stored, without yuan-to-fen conversion. Only
            // the first issue cost is applied to every entry, so issueCardCosts needs at least one
            // element.
            int issueStdMoney = productInfoItem.getIssueStdMoney();
            int cost = MoneyUtil.convertYuanToFen(activityInfo.getIssueCardCosts()[0]);
            for (String rechargeMoneyStr : rechargeMoneys) {
                IssueMoney mIssueMoney = new IssueMoney();
                mIssueMoney.setIssueStdMoney(issueStdMoney);
                mIssueMoney.setIssueMoney(cost);
                int rechargeMoney = MoneyUtil.convertYuanToFen(rechargeMoneyStr);
                mIssueMoney.setRechargeMoney(rechargeMoney);

                // For example, cost "0" and recharge money "30" give a pay amount of 0 + 3000 =
                // 3000 fen.
                mIssueMoney.setPayMoney(cost + rechargeMoney);
                issueMoneyList.add(mIssueMoney);
            }
        }

        GetRechargeBean getRechargeBean = new GetRechargeBean();
        getRechargeBean.setIssueMoneyList(issueMoneyList);
        getRechargeBean.setRateDataList(rateDataList);

        // The recharge flag and, when present, the NOL epurse parameter are copied whichever
        // branch built the list.
        getRechargeBean.setRechargeEnabled(activityInfo.isRechargeEnabled());
        NolAmountInfo nolAmountInfo = activityInfo.getNolAmountInfo();
        if (nolAmountInfo != null) {
            getRechargeBean.setEpurseParam(nolAmountInfo.getEpurseParam());
        }

        return new TaskResult<GetRechargeBean>(getRechargeBean);
    }


    /**
     * 判断是否存在负数金额
     *
     * @param firstAmount 金额
     * @param secondAmount 金额
     * @return boolean
     */
    public final boolean hasNegativeAmount(int firstAmount, int secondAmount) {
        // True when either amount is below zero; zero itself passes, so an issue cost of 0 is
        // accepted.
        return firstAmount < 0 || secondAmount < 0;
    }
}
