/*
 * Issues a transit card for one issuer and reports the outcome. execute registers the task and
 * stages a temporary card record in the wallet TA through addTempTaCard, which builds or updates a
 * TACardInfo with fillCardInfo and addCardToTa. It may then rename that record, asks the
 * TrafficCardOperator to open the card, and passes the result codes to the
 * IssueTrafficCardResultHandler. On a retryable failure, cleanTrafficCardApplet starts uninstalls
 * of other deletable transit cards with this task as callback, and onUninstallReported gathers
 * their results in shared fields until the expected count is reached, then sends one failure
 * report.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.util.PushUtil;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.UninstallTrafficCardReportCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OpenCardParamInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.IssueTrafficCardResultHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.report.TrafficCardEventReporter;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.QueryAppCodeSAOperator;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.cardoperate.util.CardOperateUtil;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.util.ScheduleUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IssueTrafficCardTask extends TrafficCardBaseTask
        implements UninstallTrafficCardReportCallback
{
    public static final String TAG = IssueTrafficCardTask.class.getSimpleName();

    /**
     * Passed unchanged as the last argument of openCard.
     */
    public boolean checkFlag;

    /**
     * Stays null unless setOpenCardParam is called before execute; it is passed to openCard as it
     * is.
     */
    public OpenCardParamInfo openCardParam;

    /**
     * Gets the result codes: (0, 0) on success, (10, 10) for a missing issuer or operator, 1106
     * for the caught TA errors, and otherwise the codes of the caught TrafficCardOperateException.
     */
    public IssueTrafficCardResultHandler resultHandler;

    /**
     * May be null; then execute uses order type 4, open type "1" and no order number, fillCardInfo
     * stops after the package name, and onUninstallReported sends no report.
     */
    public TrafficOrder order;

    /**
     * Reset to null by cleanTrafficCardApplet and created on the first uninstall callback; each
     * entry is the reported string joined with its flag.
     */
    public List<String> uninstallResults;

    /**
     * Number of uninstalls started by the latest cleanTrafficCardApplet; onUninstallReported
     * reports when its result list reaches this size.
     */
    public int pendingUninstallCount;

    /**
     * Set by execute only after the null check; read by onUninstallReported for the failure
     * report.
     */
    public IssuerInfoItem issuerInfo;

    /**
     * Set only for a retryable failure; onUninstallReported sends no report while it is null.
     */
    public TrafficCardOperateException operateException;

    /**
     * When non-empty, it is stored on the TA card as reserved info: "pkg|" followed by the name.
     */
    public String packageName;

    public IssueTrafficCardTask(Context paramContext,
            SPIOperatorManager paramSPIOperatorManager, String paramString,
            TrafficOrder paramTrafficOrder, boolean paramBoolean,
            IssueTrafficCardResultHandler paramIssueTrafficCardResultHandler,
            String paramString1)
    {
        // The context, SPI manager and string go to the base task; openCardParam is not set here
        // and must come from setOpenCardParam.
        super(paramContext, paramSPIOperatorManager, paramString);
        this.order = paramTrafficOrder;
        this.resultHandler = paramIssueTrafficCardResultHandler;
        this.checkFlag = paramBoolean;
        this.packageName = paramString1;
    }

    /**
     * The first available source wins, in this order: request order, pay info, pay order for type
     * 2, order ext for type 5, order detail, extra info "orderNo" for type 6. A present request
     * order returns its id even when that id is null, and later sources are not tried. Returns
     * null when nothing matches.
     */
    private String getOrderNo(TrafficOrder paramTrafficOrder)
    {
        if (paramTrafficOrder.getRequestOrder() != null)
        {
            return paramTrafficOrder.getRequestOrder().getRequestId();
        }
        if (paramTrafficOrder.getPayInfo() != null)
        {
            return paramTrafficOrder.getPayInfo().getOrderNo();
        }
        if ((paramTrafficOrder.getOrderType() == 2)
                && (paramTrafficOrder.getPaymentOrder() != null))
        {
            return paramTrafficOrder.getPaymentOrder().getOrderNo();
        }
        if ((paramTrafficOrder.getOrderType() == 5)
                && (paramTrafficOrder.getOrderExt() != null))
        {
            return paramTrafficOrder.getOrderExt().getOrderNo();
        }
        if (paramTrafficOrder.getOrderDetail() != null)
        {
            return paramTrafficOrder.getOrderDetail().getOrderNo();
        }
        if (6 == paramTrafficOrder.getOrderType())
        {
            Map localMap = paramTrafficOrder.getExtraInfo();
            if (localMap != null)
            {
                return (String) localMap.get("orderNo");
            }
        }
        return null;
    }

    /**
     * Runs the whole issue flow on the calling thread. The TA card record is staged before
     * openCard, and the card number returned by openCard is used only for the reports.
     */
    @Override
    public void execute(TrafficCardOperator paramTrafficCardOperator,
            IssuerInfoItem paramIssuerInfoItem)
    {
        // Registered before the argument check, so CardOperateLogic holds the task even on the
        // early-exit path.
        CardOperateLogic.getInstance(this.context).putRunningTask(this);
        if ((paramIssuerInfoItem == null) || (paramTrafficCardOperator == null))
        {
            // This return comes before the try block, so the task is finished and the schedule
            // lock is released here.
            this.resultHandler.handleResult(10, 10, null, null, null, null,
                    null);
            onFinish();
            ScheduleUtil.releaseLock();
            return;
        }
        this.issuerInfo = paramIssuerInfoItem;
        onStart();
        // Defaults when there is no order: no order number or order id, order type 4 and open type
        // "1". A blank open type on the order also keeps "1".
        String str1 = null;
        int i = 4;
        String str2 = null;
        String str3 = "1";
        if (this.order != null)
        {
            str2 = this.order.getOrderId();
            str1 = getOrderNo(this.order);
            i = this.order.getOrderType();
            if (!StringUtil.isBlank(this.order.getOpenType(), true))
            {
                str3 = this.order.getOpenType();
            }
        }
        try
        {
            // Runs first, so any TrafficCardOperateException it throws (issuer not cached, TA add
            // or update failed) lands in the same catch as a failed open, and openCard is never
            // called.
            addTempTaCard(paramIssuerInfoItem.getIssuerId(), str1, str3);
            TCRemovablePreferences localTCRemovablePreferences = TCRemovablePreferences
                    .getInstance(this.context);
            // The city-name rename applies only when the "show_city_name" preference is on and the
            // base task's issuer id is one of the two listed ids.
            if ((localTCRemovablePreferences.getBoolean("show_city_name", false))
                    && ((this.issuerId.equals("90000029"))
                            || (this.issuerId.equals("t_yt_lnt"))))
            {
                WalletTaManager localWalletTaManager = WalletTaManager
                        .getOrInitInstance(this.context);
                TACardInfo localTACardInfo = localWalletTaManager
                        .queryCardByPanId(paramIssuerInfoItem.getAid());
                QueryAppCodeSAOperator localQueryAppCodeSAOperator = new QueryAppCodeSAOperator(
                        this.context);
                // The card is renamed to the app code from the server only when both the TA card
                // and a non-empty code exist; otherwise the step is only logged and issuing goes
                // on.
                String str4 = localQueryAppCodeSAOperator.queryAppCode(this.issuerId,
                        paramIssuerInfoItem.getAid());
                if ((localTACardInfo == null) || (TextUtils.isEmpty(str4)))
                {
                    if (localTACardInfo == null)
                    {
                        LogC.info(TAG,
                                "IssueTrafficCardTask TaCardInfo is empty");
                    }
                    else
                    {
                        LogC.info(TAG,
                                "IssueTrafficCardTask BusCityCd in TaCard is null");
                    }
                }
                else
                {
                    localWalletTaManager.renameCard(paramIssuerInfoItem.getAid(),
                            str4);
                    LogC.info(TAG,
                            "IssueTrafficCardTask BusCityCd in TaCard:"
                                    + localTACardInfo.getBusCityCode());
                }
            }
            // The operate code is set before openCard; the exceptions from addTempTaCard carry the
            // same "1199".
            setOperateCode("1199");
            // The returned string is the card number used in the reports; reportOpenCard hashes it
            // before sending.
            String str5 = paramTrafficCardOperator.openCard(paramIssuerInfoItem,
                    this.order, this.openCardParam, this.checkFlag);
            this.resultHandler.handleResult(0, 0, null, null, null, null, null);
            reportOpenCard(str3, str1, str5, 0);
            // The success event takes the order id, order number, card number and order type
            // gathered above.
            TrafficCardEventReporter.reportOpenCardSuccess(this.context, paramIssuerInfoItem,
                    str2, str1, str5, i);
        }
        catch (TrafficCardOperateException localTrafficCardOperateException)
        {
            // A retryable failure is the applet install's lack of space (dealWithSpaceLimit): the
            // other cards' applets are cleaned, and the exception is kept so that the uninstall
            // callbacks can attach it to their report.
            if (localTrafficCardOperateException.isRetryable())
            {
                this.operateException = localTrafficCardOperateException;
                cleanTrafficCardApplet(paramIssuerInfoItem);
            }
            // Runs for retryable and non-retryable failures alike, after any cleanup has been
            // started; the sub code is passed as a string.
            this.resultHandler.handleResult(
                    localTrafficCardOperateException.getErrorCode(),
                    localTrafficCardOperateException.getOriErrorCode(),
                    localTrafficCardOperateException.getErrorDetail(),
                    String.valueOf(localTrafficCardOperateException.getErrorSubCode()),
                    localTrafficCardOperateException.getMessage(),
                    localTrafficCardOperateException.getSceneInfo(),
                    localTrafficCardOperateException.getErrorInfo());
            reportOpenCard(str3, str1, null,
                    localTrafficCardOperateException.getErrorCode());
            TrafficCardEventReporter.reportOpenCardFailure(this.context, paramIssuerInfoItem,
                    str2, str1, localTrafficCardOperateException, i);
        }
        catch (WalletTaException.WalletTaSystemErrorException localWalletTaSystemErrorException)
        {
            // TA errors reach the handler as 1106 and skip the open-card analytics reports that
            // the other branches send.
            LogC.e(TAG, "WalletTaSystemErrorException ");
            this.resultHandler.handleResult(1106, 1106, null, null, null, null, null);
        }
        catch (WalletTaException.WalletTaCardNotExistException localWalletTaCardNotExistException)
        {
            LogC.e(TAG,
                    "WalletTaException.WalletTaCardNotExistException ");
            this.resultHandler.handleResult(1106, 1106, null, null, null, null, null);
        }
        finally
        {
            // Runs on every path past the argument check: the task finishes, the lock is released,
            // the push token and alias are reset to empty strings, and transportation card info is
            // refreshed.
            onFinish();
            ScheduleUtil.releaseLock();
            PushUtil.setPushToken("");
            PushUtil.setPushAlias("");
            LogicApiFactory.createCardInfoManagerApi(this.context)
                    .refreshCardInfo("transportationCard");
        }
    }

    @Override
    public String getTaskName()
    {
        return "IssueTrafficCardTask";
    }

    /**
     * Turns TA add-card exceptions into a result instead of throwing. Card already exists gives
     * 19114003, card count at maximum gives 19114001, and a system error gives 19114002. Only a
     * call that finishes without an exception is marked success, with the message "success".
     */
    public final AddCardResult addCardToTa(TACardInfo paramTACardInfo)
    {
        AddCardResult localAddCardResult = new AddCardResult();
        try
        {
            WalletTaManager
                    .getOrInitInstance(this.context)
                    .addCard(paramTACardInfo);
        }
        catch (WalletTaException.WalletTaCardAlreadyExistException localWalletTaCardAlreadyExistException)
        {
            LogC.e(TAG,
                    "IssueTrafficCardTask addCardToTa, WalletTaCardAlreadyExistException");
            localAddCardResult.setSuccess(false);
            localAddCardResult
                    .setMessage("IssueTrafficCardTask addCardToTa, "
                            + "WalletTaCardAlreadyExistException");

            localAddCardResult.setErrorCode(19114003);
            return localAddCardResult;
        }
        catch (WalletTaException.WalletTaCardNumReachMaxException localWalletTaCardNumReachMaxException)
        {
            LogC.e(TAG,
                    "IssueTrafficCardTask addCardToTa, WalletTaCardNumReachMaxException");
            localAddCardResult.setSuccess(false);
            localAddCardResult
                    .setMessage("IssueTrafficCardTask addCardToTa, "
                            + "WalletTaCardNumReachMaxException");

            localAddCardResult.setErrorCode(19114001);
            return localAddCardResult;
        }
        catch (WalletTaException.WalletTaBadParammeterException localWalletTaBadParammeterException)
        {
            LogC.e(TAG,
                    "IssueTrafficCardTask addCardToTa, "
                            + "WalletTaBadParammeterException");
            localAddCardResult.setSuccess(false);
            localAddCardResult
                    .setMessage("IssueTrafficCardTask addCardToTa, "
                            + "WalletTaBadParammeterException");

            // The error code stays at its default 0 here; addTempTaCard still fails because
            // success is false.
            return localAddCardResult;
        }
        catch (WalletTaException.WalletTaSystemErrorException localWalletTaSystemErrorException)
        {
            LogC.e(TAG,
                    "IssueTrafficCardTask addCardToTa, "
                            + "WalletTaSystemErrorException");
            LogC.e(TAG,
                    "IssueTrafficCardTask addCardToTa, "
                            + "WalletTaSystemErrorException");
            localAddCardResult.setSuccess(false);
            localAddCardResult
                    .setMessage("IssueTrafficCardTask addCardToTa, "
                            + "WalletTaSystemErrorException");

            localAddCardResult.setErrorCode(19114002);
            return localAddCardResult;
        }
        localAddCardResult.setSuccess(true);
        localAddCardResult.setMessage("success");

        return localAddCardResult;
    }

    /**
     * Stages the card in the TA before the open. The first argument is the issuer id looked up in
     * the cache, the second the order number, and the third the open type for the analytics scene.
     * A new card is built and added with status 11. An existing card in the group checked by
     * isTypeGroupKa is reset to non-default with status 11 and then updated. Failures throw code
     * 1106, or 10 when the issuer is not cached.
     */
    public final void addTempTaCard(String paramString1, String paramString2,
            String paramString3) throws TrafficCardOperateException
    {
        IssuerInfoItem localIssuerInfoItem = Router.getCardAndIssuerInfoCache(
                this.context).queryIssuerInfo(paramString1);
        if (localIssuerInfoItem == null)
        {
            LogC.e(TAG,
                    "IssueTrafficCardTask addTempTaCard, IssuerInfoItem is null");
            throw new TrafficCardOperateException(
                    10,
                    10, "1199",
                    "IssueTrafficCardTask addTempTaCard, IssuerInfoItem is null",
                    "Wallet_001004");
        }
        // The scene uses the base task's issuerId, not the first argument, and its end time is set
        // before any TA work.
        HianalyticsSceneInfo localHianalyticsSceneInfo = HianalyticsUtil
                .createSceneInfo("Wallet_001004", this.issuerId, 0);

        localHianalyticsSceneInfo.setOpenType(paramString3);
        HianalyticsUtil.setEndTime(localHianalyticsSceneInfo);
        WalletTaManager localWalletTaManager = WalletTaManager
                .getOrInitInstance(this.context);
        TACardInfo localTACardInfo = localWalletTaManager
                .queryCardByPanId(localIssuerInfoItem.getAid());
        // An existing card outside the temporary group is left untouched
        if ((localTACardInfo != null) && (!CardControlUtil
                .isTypeGroupKa(localTACardInfo.getCardGroupType())))
        {
            return;
        }
        if (localTACardInfo == null)
        {
            // A new card gets the eSE CPLC and status 11; AID and product id are set again after
            // building.
            localTACardInfo = TransportCommonUtil.buildTaCardInfo(
                    localIssuerInfoItem.getAid(), ESEInfoManager.getInstance(this.context).queryCplc(), 11,
                    paramString1, localIssuerInfoItem.getProductName());
            localTACardInfo.setAid(localIssuerInfoItem.getAid());
            localTACardInfo.setProductId(localIssuerInfoItem.getProductId());

            fillCardInfo(paramString1, paramString2, localTACardInfo,
                    localIssuerInfoItem);
            AddCardResult localAddCardResult = addCardToTa(localTACardInfo);
            if (!localAddCardResult.isSuccess())
            {
                String str = "IssueTrafficCardTask addTempTaCard, add "
                        + "temp ta card failed "
                        + localAddCardResult.getMessage();
                LogC.e(TAG, str);
                // A failed add carries the result's error code into the exception; for example,
                // 19114001 when the TA is full.
                throw new TrafficCardOperateException(1106, 1106,
                        localAddCardResult.getErrorCode(), "1199", str, "Wallet_001004",
                        localHianalyticsSceneInfo);
            }
        }
        else
        {
            localTACardInfo.setDefaultCard(false);
            localTACardInfo.setCardStatus(11);
            fillCardInfo(paramString1, paramString2, localTACardInfo,
                    localIssuerInfoItem);
            boolean updated = WalletTaManager.getOrInitInstance(this.context)
                    .updateCardInfo(localTACardInfo);
            // The deletion runs before the update result is checked, so it happens whether or not
            // the update succeeded.
            if (IssuerInfoUtils.isNoPrePayCardInDefaultContext(paramString1))
            {
                PromoCardOperate.deletePromoItem(paramString1);
            }
            if (!updated)
            {
                LogC.e(TAG, "IssueTrafficCardTask update ta card failed ");
                throw new TrafficCardOperateException(1106, 1106,
                        19114002, "1199",
                        "IssueTrafficCardTask update ta card failed ",
                        "Wallet_001004", localHianalyticsSceneInfo);
            }
        }
        // Reached only on success; the early return for a card outside the group skips this scene
        // report.
        HianalyticsUtil.fillPaymentInfo(localHianalyticsSceneInfo, this.order);
        HianalyticsUtil.reportSceneResult(localHianalyticsSceneInfo, "0", 0, "0",
                "IssueTrafficCardTask addTempTaCard", null);
    }

    /**
     * Starts an uninstall, with notice, for each deletable transit card other than the one being
     * issued, passing this task as the report callback. Nothing starts when the deletable set is
     * null or empty, or holds only the current issuer; in that case the counter and result list
     * keep their earlier values.
     */
    public final void cleanTrafficCardApplet(IssuerInfoItem paramIssuerInfoItem)
    {
        HianalyticsUtil.logAnalysis("Deleting Card Analysis",
                "IssueTrafficCardTask cleanTrafficCardApplet");
        NfcHianalyticsUtil.reportDefaultCardChangeForEvent(this.context, paramIssuerInfoItem.getIssuerId(),
                paramIssuerInfoItem.getName(), 11, "card_spacelimit");

        Set localSet = CardOperateUtil.getDeletableIssueIdsByAid(this.context,
                "TransportationCard");

        if ((localSet == null) || (localSet.size() == 0))
        {
            LogC.info(TAG,
                    "IssueTrafficCardTask get2DelRstIssueId result empty");
            return;
        }

        // Removing the current issuer keeps the card being issued off the delete list; a set of
        // two that includes it leads to one uninstall.
        localSet.remove(paramIssuerInfoItem.getIssuerId());
        if (localSet.size() == 0)
        {
            LogC.info(TAG,
                    "IssueTrafficCardTask get2DelRstIssueId remove result empty");

            return;
        }
        // Reset before the loop, so results from an earlier clean are not counted against this
        // round.
        this.pendingUninstallCount = 0;
        this.uninstallResults = null;
        Iterator localIterator = localSet.iterator();
        while (localIterator.hasNext())
        {
            String str = (String) localIterator.next();
            LogC.info(TAG,
                    "IssueTrafficCardTask uninstallTrafficCard begin issueId = "
                            + str);

            // Counted before each request; onUninstallReported compares the size of its list with
            // this running count.
            this.pendingUninstallCount += 1;
            HianalyticsUtil
                    .logAnalysis("Deleting Card Analysis",
                            "IssueTrafficCardTask uninstallTrafficCard begin issueId = "
                                    + str);

            NfcHianalyticsUtil.reportDefaultCardChangeForEvent(this.context, str, str, 11,
                    "card_remove_spacelimit");

            // Uses the application context; "CleanSpace", the reason text and "9" are passed as
            // given.
            LogicApiFactory
                    .createCardOperateLogicApi(
                            this.context.getApplicationContext())
                    .uninstallTrafficCardWithNotice(
                            str,
                            null,
                            false,
                            this,
                            "CleanSpace",
                            "Delete card because cleanTrafficCard which is not in TA, from IssueTrafficCardTask",
                            "9", null, null, null, false);
        }
    }

    public OpenCardParamInfo getOpenCardParam()
    {
        return this.openCardParam;
    }

    /**
     * Sends one result-code event for "Transportation_Business_IssueCard" under the base issuerId.
     * The open type is always included, the order number only when it is not blank, and the card
     * number only as a SHA-256 hex digest. A result of 0 means success; failures pass the
     * exception's error code.
     */
    public final void reportOpenCard(String paramString1, String paramString2,
            String paramString3, int paramInt)
    {
        if (this.context == null)
        {
            return;
        }
        LinkedHashMap localLinkedHashMap = new LinkedHashMap();
        localLinkedHashMap.put("openType", paramString1);
        if (!StringUtil.isBlank(paramString2, true))
        {
            localLinkedHashMap.put("order_number", paramString2);
        }
        if (!StringUtil.isBlank(paramString3, true))
        {
            // The raw card number is never put in the map; only its hash is.
            localLinkedHashMap.put("cardLogicNum", CommonUtil.sha256Hex(paramString3));
        }
        NfcHianalyticsUtil.reportResultCodeEvent(this.context,
                "Transportation_Business_IssueCard", this.issuerId, paramInt,
                localLinkedHashMap);
    }

    public void setOpenCardParam(OpenCardParamInfo paramOpenCardParamInfo)
    {
        this.openCardParam = paramOpenCardParamInfo;
    }

    /**
     * Copies app package and order data onto a TA card before it is added or updated. The package
     * name is written even without an order. The order number and card extra are copied only when
     * there is an order and each is non-empty.
     */
    public final void fillCardInfo(String paramString1, String paramString2,
            TACardInfo paramTACardInfo, IssuerInfoItem paramIssuerInfoItem)
    {
        if (!TextUtils.isEmpty(this.packageName))
        {
            paramTACardInfo.setReservedInfo("pkg|" + this.packageName);
        }
        if (this.order == null)
        {
            return;
        }
        if (!TextUtils.isEmpty(paramString2))
        {
            paramTACardInfo.setOrderNo(paramString2);
        }
        if (!StringUtil.isBlank(this.order.getCardExtra(), true))
        {
            paramTACardInfo.setCardExtra(this.order.getCardExtra());
        }
        if ((this.order.getTransferOrder() != null)
                && ("1101".equals(this.order.getTransferOrder().getOrderType())))
        {
            TACardInfo localTACardInfo = TransportCommonUtil.buildTaCardInfo(
                    paramIssuerInfoItem.getAid(), paramIssuerInfoItem.getProductId(), 19, paramString1,
                    paramIssuerInfoItem.getProductName());

            localTACardInfo.setOrderNo(this.order.getTransferOrder().getOrderId());
            if (!TextUtils.isEmpty(this.packageName))
            {
                localTACardInfo.setReservedInfo("pkg|" + this.packageName);
            }
        }
    }

    /**
     * Collects one entry per uninstall callback by joining the reported string and flag; for
     * example, "abc" and true give "abctrue". When the count is reached, it needs an order with
     * pay info and a stored exception before sending the failure report with the list appended.
     */
    @Override
    public void onUninstallReported(String paramString, boolean paramBoolean)
    {
        LogC.info(TAG,
                "IssueTrafficCardTask uninstallTrafficCardReportCallback");
        if (this.uninstallResults == null)
        {
            this.uninstallResults = new ArrayList();
        }

        this.uninstallResults.add(paramString + paramBoolean);

        // Report once every started uninstall has called back
        if (this.uninstallResults.size() == this.pendingUninstallCount)
        {
            if (this.order == null)
            {
                LogC.info(TAG,
                        "reportOpenTrafficCardFailedEvent fail Order is null");
                return;
            }
            String str1 = this.order.getOrderId();
            if (this.order.getPayInfo() == null)
            {
                LogC.info(TAG,
                        "reportOpenTrafficCardFailedEvent fail PayInfo is null");
                return;
            }
            // The report uses the pay-info order number directly, unlike getOrderNo, which would
            // fall back to other sources.
            String str2 = this.order.getPayInfo().getOrderNo();

            LogC.info(TAG,
                    "reportOpenTrafficCardFailedEventWithDeleteInfo = "
                            + this.uninstallResults.toString());
            if (this.operateException != null)
            {
                TrafficCardEventReporter.reportOpenCardFailureWithSuffix(this.context, this.issuerInfo,
                        str1, str2, this.operateException,
                        this.uninstallResults.toString(),
                        this.order.getOrderType());
            }
        }
    }

    /**
     * Outcome of addCardToTa. The private constructor limits creation to the enclosing class, and
     * the fields start as false, null and 0.
     */
    public static class AddCardResult
    {
        public boolean success;

        public String message;

        public int errorCode;

        private AddCardResult()
        {
        }

        public String getMessage()
        {
            return this.message;
        }

        public boolean isSuccess()
        {
            return this.success;
        }

        public int getErrorCode()
        {
            return this.errorCode;
        }

        public void setMessage(String paramString)
        {
            this.message = paramString;
        }

        public void setSuccess(boolean paramBoolean)
        {
            this.success = paramBoolean;
        }

        public void setErrorCode(int paramInt)
        {
            this.errorCode = paramInt;
        }
    }

}
