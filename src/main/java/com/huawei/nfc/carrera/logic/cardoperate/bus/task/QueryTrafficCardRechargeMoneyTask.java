/*
 * Loads the recharge amount options for one transit card issuer and hands them to a result
 * handler. run first creates an analytics scene, then queryRechargeMoney finds the issuer record
 * in the cache, picks the operator for the issuer's mode and asks it for activity details. Each
 * failure becomes a TaskResult with a code and a message. On success buildRechargeBean turns each
 * pair of recharge and pay amounts into a RechargeMoney entry, then adds the rate data, the
 * recharge-enabled flag and an optional epurse parameter. handleResult posts the code and bean to
 * the handler and reports the outcome to analytics.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.model.RechargeMoney;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficActivityInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryTrafficCardRechargeMoneyResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.model.TaskResult;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.RateData;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.base.model.GetRechargeBean;
import com.huawei.wallet.transportationcard.function.nol.model.NolAmountInfo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class QueryTrafficCardRechargeMoneyTask implements WalletRunnable
{
    public Context context;

    public String issuerId;

    public SPIOperatorManager operatorManager;

    public QueryTrafficCardRechargeMoneyResultHandler resultHandler;

    public HianalyticsSceneInfo sceneInfo;

    /**
     * Stays null until a successful query runs. Each buildRechargeBean call overwrites it with the
     * activity's rate data and then copies that same list into the bean.
     */
    public List<RateData> rateDataList = null;

    public QueryTrafficCardRechargeMoneyTask(Context context, String issuerId, SPIOperatorManager manager, QueryTrafficCardRechargeMoneyResultHandler paramResultHandler)
    {
        this.context = context;
        this.issuerId = issuerId;
        this.operatorManager = manager;
        this.resultHandler = paramResultHandler;
    }

    /**
     * Runs synchronously and returns code 99 in three cases: the issuer is not in the cache, no
     * operator exists for its mode, or the amount arrays differ in length. Otherwise it returns
     * the operator's own code, or a bean on success. It writes the session id into sceneInfo, so
     * run must create the scene before calling it.
     */
    public final TaskResult<GetRechargeBean> queryRechargeMoney()
    {
        IssuerInfoItem dbManager = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfo(this.issuerId);
        if (dbManager == null)
        {
            String error = "QueryTrafficCardRechargeMoneyTask : get IssuerInfoItem for issuerId<" + this.issuerId + "> failed.";
            return new TaskResult<GetRechargeBean>(99, error);
        }
        TrafficCardOperator operator = this.operatorManager.getOperator(dbManager.getMode());
        if (operator == null)
        {
            String unsupportMsg = "QueryTrafficCardRechargeMoneyTask : unsupported mode. issuerId = " + this.issuerId;

            return new TaskResult<GetRechargeBean>(99, unsupportMsg);
        }
        TrafficActivityInfo info = operator.getActivityDetail(dbManager);
        int resultCode = info.getResultCode();

        // sessionId赋值
        HianalyticsUtil.setSessionId(this.sceneInfo,info.getSessionId());
        // An operator code of 1 is passed on as 0, but it still goes through this failure branch,
        // so the result carries the failure message and no bean is built here.
        if (resultCode != 0)
        {
            if(resultCode == 1){
                resultCode = 0;
            }
            String msg = "QueryTrafficCardRechargeMoneyTask : get recharge money from sp failed. issuerId = " + this.issuerId;
            return new TaskResult<GetRechargeBean>(resultCode, msg);
        }
        // Recharge and pay amounts are paired by index in buildRechargeBean. Rejecting a length
        // mismatch here keeps that loop from indexing past the shorter array.
        if (info.getRechargeAmounts().length != info.getPayAmounts().length)
        {
            String msg = "QueryTrafficCardRechargeMoneyTask : sp amounts config sp error. issuerId = " + this.issuerId;
            return new TaskResult<GetRechargeBean>(99, msg);
        }

        return new TaskResult<GetRechargeBean>(buildRechargeBean(info));
    }

    /**
     * Builds one RechargeMoney per index i, reading the recharge amount, pay amount, uuid and
     * activity code at that same index. For the display string, a recharge amount of "1000" goes
     * through Double.parseDouble and NumberFormat.getInstance(), which gives "1,000" when the
     * default locale is English.
     */
    public final GetRechargeBean buildRechargeBean(TrafficActivityInfo actInfo)
    {
        this.rateDataList = actInfo.getRateDataList();
        List<RechargeMoney> rechargeMoneyList = new ArrayList<RechargeMoney>();
        for (int i = 0; i < actInfo.getRechargeAmounts().length; i++)
        {
            int iRechargeMoney = MoneyUtil.convertYuanToFen(actInfo.getRechargeAmounts()[i]);
            int iPayMoney = MoneyUtil.convertYuanToFen(actInfo.getPayAmounts()[i]);
            RechargeMoney rm = new RechargeMoney();
            try
            {
                rm.setRechargeMoneyStr(NumberFormat.getInstance().format(Double.parseDouble(actInfo.getRechargeAmounts()[i])));
            }
            catch (NumberFormatException e)
            {
                LogC.e("QueryTrafficCardRechargeMoneyTask", "change2RechangeMoney, NumberFormatException");
            }

            rm.setPayMoney(iPayMoney);
            rm.setRechargeMoney(iRechargeMoney);
            rm.setUuid(actInfo.getUuids()[i]); // UUID标识
            rm.setActivityCode(actInfo.getActivityCodes()[i]); // 营销类型
            rechargeMoneyList.add(rm);
        }
        GetRechargeBean getRechargeBean = new GetRechargeBean();
        getRechargeBean.setRechargeMoneyList(rechargeMoneyList);
        getRechargeBean.setRateDataList(this.rateDataList);
        getRechargeBean.setRechargeEnabled(actInfo.getRechargeEnabled());//是否启用充值功能
        NolAmountInfo nolAmountInfo = actInfo.getNolAmountInfo();//获取充值参数
        // The epurse parameter is copied only when the activity carries nol amount info. Otherwise
        // the bean keeps its default for that field.
        if(nolAmountInfo != null){
            getRechargeBean.setEpurseParam(nolAmountInfo.getEpurseParam());
        }
        return getRechargeBean;
    }

    /**
     * Any non-zero code switches the service result code to the fixed failure code and uses
     * describe() as the error text. With a null handler nothing is posted, but the analytics
     * report below still runs on every call.
     */
    private void handleResult(TaskResult<GetRechargeBean> result)
    {
        String serviceResultCode = "0";
        String errMsg = "";
        if (result.getResultCd() != 0)
        {
            errMsg = result.describe();
            serviceResultCode = "Wallet_002001001";
            LogC.e("QueryTrafficCardRechargeMoneyTask", "query recharge money failed. " + errMsg);
        }
        if (this.resultHandler != null)
        {
            this.resultHandler.postRechargeBean(result.getResultCd(), result.getData());
        }
        HianalyticsUtil.reportScene(this.sceneInfo,serviceResultCode,result.getResultCd(),result.getCode(), "QueryTrafficCardRechargeMoneyTask " + result.getResultMsg() +" "+ result.getMessage(),null);
    }

    @Override
    public void run()
    {
        // The scene has to exist before queryRechargeMoney, because that method stores the session
        // id in it. The end time is set right after the scene is created, before the query starts.
        this.sceneInfo = HianalyticsUtil.createSceneInfo("Wallet_002001", issuerId , 0);
        HianalyticsUtil.setEndTime(sceneInfo);
        handleResult(queryRechargeMoney());

    }
}
