/*
 * Issues a transit card applet on the phone's secure element through server calls, then records
 * the result in the local TA card store. issueTrafficCard is the public entry point. It resumes a
 * card left at TA status 13 through afterPersonalizeSuccess, refuses a card already at status 2,
 * and otherwise runs doIssueCard. doIssueCard may first poll the server for an order that was
 * already personalized. If it must personalize, it resolves the order id, checks the account,
 * downloads the applet, calls personalizeApplet, and then either activates and updates the TA or
 * maps the error into a TrafficCardOperateException. The instance fields appCode, orderNumber and
 * queryCount carry state between these steps, and orderNumber is also written as a side effect of
 * findTransferOrderId.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.cardoperate.bus.QueryDicsUtil;
import com.huawei.nfc.carrera.logic.cardoperate.bus.SpiResultCodeTranslator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.OpenCardParamInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.snb.opencard.OpenCardUtils;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ActivatedRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.PersonalizeAppletRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ActivatedResponse;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.PersonalizeAppletResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckErrorCodeUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.LNTCtiyNameUpdater;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.nfc.carrera.ui.bus.util.ErrorInfoUtil;
import com.huawei.nfc.carrera.ui.bus.util.ErrorTranslateUtil;
import com.huawei.nfc.carrera.ui.runnable.ReportCollectPhoneNumRunnable;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.TrafficCardBaseDistinctUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.carrera.util.hianalytics.TimeRecord;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.TrafficCardFaceModel;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.transportationcard.function.operator.checkcard.CheckCardAcctOperator;
import com.huawei.wallet.util.TransportationUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is built for one issuer and one order. Its fields are changed during issuing and
 * are not reset, so reusing an instance carries over queryCount, appCode and orderNumber.
 */
public class PersonalizingBusCardOprator
{
    private static final String logTag = PersonalizingBusCardOprator.class.getSimpleName();

    /**
     * Passed as the stage argument to ErrorTranslateUtil when sub error codes are derived for
     * personalization and activation failures.
     */
    public static final int STAGE_PERSONAL = 161;

    private final Context context;

    private final TrafficOrder trafficOrder;

    private final IssuerInfoItem issuerInfoItem;

    /**
     * The value 1 selects the "Wallet_001xxx" analytics event ids and OPEN_CARD for the applet
     * download; any other value selects "Wallet_008xxx" and RETRY_OPEN. issueTrafficCard takes its
     * own cardMode argument for the order query, and that argument is separate from this field.
     */
    private int cardMode;

    /**
     * Handed to CheckCardAcctOperator before personalization; it stays null unless
     * setOpenCardParamInfo was called.
     */
    private OpenCardParamInfo openCardParamInfo;

    /**
     * Written by findTransferOrderId as a side effect and by doIssueCard from getOrderId. It is
     * read by getOrderId on the transfer path, by checkCardAccount, by the applet download and by
     * the analytics events. It remains null on the status-13 resume path.
     */
    private String orderNumber;

    public static final String OPEN_CARD_BY_H5 = "3";

    public static final String OPEN_CARD_BY_APP = "2";

    /**
     * Static, so every instance waits on the same monitor; lock.wait releases the monitor for the
     * duration of the pause.
     */
    private static final Object lock = new Object();

    /**
     * OPEN_CARD and RETRY_OPEN are operator types for InitDmsdAndDownloadAppletOperator.
     * RETRY_OPEN also makes queryUnfinishedOrders return null instead of throwing, and it is the
     * mode given to RechargeSAOperator.
     */
    public static final int OPEN_CARD = 1;

    public static final int RETRY_OPEN = 8;
    
    /**
     * Passed through unchanged to InitDmsdAndDownloadAppletOperator.
     */
    private boolean retryFlag;
    
    /**
     * Set by doIssueCard, or by issueTrafficCard on the status-13 resume path, and read later by
     * updateTaCardInfo and rechargeUnusedOrders.
     */
    private String appCode = null;

    /**
     * Counts every call of queryUnfinishedOrders over the life of the instance, recursive calls
     * included, and is never reset.
     */
    private int queryCount = 0;


    /**
     * No argument is checked here; issueTrafficCard validates the issuer fields and the order
     * before it uses them.
     */
    public PersonalizingBusCardOprator(Context context,
            IssuerInfoItem issuerinfo,
            TrafficOrder trafficOrder, int mode, boolean retryFlag)
    {
        this.context = context;
        this.issuerInfoItem = issuerinfo;
        this.trafficOrder = trafficOrder;
        this.cardMode = mode;
        this.retryFlag = retryFlag;
    }

    /**
     * Used only inside waitBeforeOrderQuery, where it makes the wait loop run exactly once.
     */
    private volatile boolean waitingForQuery = true;


    /**
     * Polls the server for this device's orders on the issuer AID and looks for trafficOrder's id
     * with status "804" or "900". For each such match it finishes activation, reads the card
     * number from the applet and writes the TA entry. It returns that card number, or null when
     * nothing matched, so the caller knows whether a fresh personalization is still needed.
     */
    private String queryUnfinishedOrders(String appCode , int cardMode)
            throws TrafficCardOperateException
    {
        // The counter is incremented before the empty-list check, so the current call counts
        // toward the limit of three.
        queryCount++;
        LogC.i(logTag, "QueryUnfinishedOrdersTask sa mode , begin to query unfinished orders. time is " + queryCount);
        // The CPLC is read once per call and reused for the activation request in
        // activateCardParam.
        String cplc = ESEInfoManager.getInstance(context).queryCplc();

        QueryOrderRequest request = new QueryOrderRequest(issuerInfoItem.getIssuerId(),
                cplc,
                issuerInfoItem.getAid(),
                PhoneDeviceUtil.getDeviceType(),
                ProductConfigUtil.geteSEManufacturer());
        request.setAccountUserId(NFCAccountManager.getAccountUserId());
        // getOrderId can store a transfer order id in orderNumber as a side effect, and it can
        // return null; the request is sent either way.
        request.setOrderId(this.getOrderId());
        LogC.i(logTag, "PersonalizingBusCardOprator checkOrder orderNo = "
                + trafficOrder.getHwOrderNo());
        request.setAppCode(appCode);
        request.setSn(PhoneDeviceUtil.getDeviceNumber(context));
        request.setPartnerId(this.trafficOrder.getSpId()); 

        QueryOrderResponse response = SPIServiceFactory
                .createTransportServerAccessService(context)
                .queryOrder(request);

        if (response.getResultCode() == 0)
        {
            List<QueryOrder> orderList = response.getOrderList();

            boolean isOrderEmpty = orderList == null || orderList.isEmpty();

            if (isOrderEmpty)
            {
                // Starting from zero, calls 1 and 2 find an empty list, wait and retry, and call 3
                // gives up. If an earlier issue on the same instance already advanced the counter,
                // the first empty result gives up at once.
                if (queryCount >= 3)
                {
                    LogC.i(logTag,
                            "QueryUnfinishedOrdersTask sa mode, no unfinished orders.");
                    HianalyticsUtil.reportLog("Wallet_QueryOrder",
                            "QueryUnfinishedOrdersTask sa mode, no unfinished orders.");
                    // In RETRY_OPEN mode an empty list returns null, so doIssueCard goes on to
                    // personalize rather than failing with 1199.
                    if (cardMode!=RETRY_OPEN) {
	                    throw new TrafficCardOperateException(
	                            1199,
	                            response.getResultCode(),
	                            "1103",
	                            "QueryUnfinishedOrdersTask sa mode, no unfinished orders.",
	                            null);
                    }else {
                    	return null;
                    }
                }else
                {
                    // Pauses for up to two seconds and queries again; the shared counter bounds
                    // the recursion depth.
                    waitBeforeOrderQuery();
                    return this.queryUnfinishedOrders(appCode, cardMode);
                }
            }

            String cardNumber = null;
            // The loop has no break. Every entry whose id matches and whose status is final runs
            // activation and the TA update, and cardNumber keeps the last value read.
            for (QueryOrder order : orderList)
            {
                if (order.getOrderId().equals(trafficOrder.getHwOrderNo()))
                {
                    // Only statuses "804" and "900" count as already personalized. A matching
                    // order with any other status is skipped, leaving cardNumber null unless a
                    // later entry matches.
                    if (!("804".equals(order.getStatus())
                            || "900".equals(order.getStatus())))
                    {
                        LogC.i(logTag,
                                "PersonalizingBusCardOprator checkOrder order has not personalized");
                        continue;
                    }

                    LogC.i(logTag,
                            "PersonalizingBusCardOprator checkOrder order has personalize success");
                    
                    // Has an effect only when the issuer needs a parameter update and the TA entry
                    // is still at status 13.
                    activateCardParam(cplc);
                    
                    // A null event and scene mean that an applet read failure throws 1105 without
                    // analytics data.
                    cardNumber = getCardNumFromApplet(null, null);
                    int taResult = this.updateTaCardInfo(cardNumber, appCode);
                    // updateTaCardInfo returns 0 on success, 19114006 when the TA write fails, and
                    // 99 when no TA entry exists for the AID. That value becomes both the internal
                    // code and the result code of the exception.
                    if (taResult != 0)
                    {
                        LogC.e(logTag, "PersonalizingBusCardOprator checkOrder updateTaInfo failed.");
                        throw new TrafficCardOperateException(taResult,
                                taResult,
                                "1102",
                                "PersonalizingBusCardOprator checkOrder updateTaInfo failed.",
                                null);
                    }
                    // Runs only after a successful TA update, copying the applet's logic card
                    // number into the TA.
                    refreshLogicCardNumber();
                }
                else
                {
                    LogC.i(logTag,
                            "PersonalizingBusCardOprator checkOrder order is not find");
                }
            }
            // Null here covers both no matching id and a match that had not reached a final
            // status; doIssueCard then personalizes.
            return cardNumber;
        }
        else
        {
            // A non-zero server result is mapped through translateReturnCode; for example, server
            // code 3 becomes internal code 25.
            int internalCode = translateReturnCode(response.getResultCode(), response.getResultDesc());
            String errorInfo = "queryOrder err : " + response.getResultCode() + ", desc : "
                    + response.getResultDesc();
            LogC.e(logTag, errorInfo);
            HianalyticsUtil.reportLog("Wallet_QueryOrder", errorInfo);
            throw new TrafficCardOperateException(
                    internalCode,
                    response.getResultCode(),
                    "1103",
                    errorInfo,
                    null, response.getErrorInfo());
        }
    }



    /**
     * Completes the server activation for a card that the order query found already personalized,
     * provided the issuer needs a parameter update and the TA entry is still at status 13. Any
     * other state makes it a no-op.
     */
    private void activateCardParam(String cplc)
            throws TrafficCardOperateException
    {
        if (issuerInfoItem.getNeedUpdateParam())
        {
            
            TACardInfo taCardInfo = WalletTaManager.getInstance(context).getCard(
                    issuerInfoItem.getAid());
        
            if (taCardInfo != null && taCardInfo.getCardStatus() == 13)
            {
                ActivatedRequest activatedRequest = new ActivatedRequest(issuerInfoItem.getIssuerId(),
                        issuerInfoItem.getAid(),
                        cplc,
                        PhoneDeviceUtil.getDeviceType(),
                        ProductConfigUtil.geteSEManufacturer());
                
                ActivatedResponse activatedResponse = SPIServiceFactory.createServerAccessService(context).activate(activatedRequest, issuerInfoItem);
                
                // Any non-zero activation result is reported as the fixed code 28 rather than a
                // translated code.
                if(activatedResponse.getResultCode() != 0){
                    LogC.e(logTag,
                            "IssueTrafficCardSAOperator issueTrafficCard, update param after persionlize failed when checkOrder");
                    
                    throw new TrafficCardOperateException(28,
                            28,
                            "1199",
                            "IssueTrafficCardSAOperator issueTrafficCard, update param after persionlize failed when checkOrder",
                            null);
                }
                
            }
            
        }
        
    }

    /**
     * Public entry point for issuing. The status-13 resume check runs before the null-order check,
     * so resuming works even when trafficOrder is null, because every method on that path
     * tolerates a null order. After that, a missing issuer or order gives code 10, a TA entry at
     * status 2 gives 99, and everything else goes to doIssueCard.
     */
    public String issueTrafficCard(int cardMode) throws TrafficCardOperateException
    {
        LogC.i(logTag, "IssueTrafficCardSAOperator issueTrafficCard begin 1");

        // The CPLC is read up front because both the resume path and doIssueCard need it for
        // server requests.
        String cplc = ESEInfoManager.getInstance(context).queryCplc();

        // When the issuer id or AID is missing, the TA lookup is skipped so that getCardInfoByAid
        // never receives a null AID.
        boolean param_error = issuerInfoItem == null || issuerInfoItem.getIssuerId() == null
                || issuerInfoItem.getAid() == null;

        TACardInfo cardInfo = null;
        if (!param_error)
        {
            cardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(
                    issuerInfoItem.getAid());

            // afterPersonalizeSuccess writes status 13 before activation and updateTaCardInfo
            // later replaces it with 2, so an entry still at 13 was personalized in an earlier run
            // that stopped before the TA update. This path finishes that run without personalizing
            // again.
            if (cardInfo != null && issuerInfoItem.getNeedUpdateParam()
                    && cardInfo.getCardStatus() == 13)
            {
                LogC.d(logTag,
                        "PersonalizingBusCardOprator issueTrafficCard need to afterPersonlizeSuccess 1.");
                // appCode must be set before afterPersonalizeSuccess because updateTaCardInfo and
                // rechargeUnusedOrders both read it.
                appCode = getCityCodeForOrder();
                // A null response makes afterPersonalizeSuccess recharge pending orders at the
                // end. A null scene skips the overall personalization success report.
                String cardNumber = afterPersonalizeSuccess(cplc, null,null);
                refreshLogicCardNumber();
                return cardNumber;
            }


        }

        if (param_error || trafficOrder == null)
        {
            LogC.e(logTag,
                    "IssueTrafficCardSAOperator issueTrafficCard, param is null");
            throw new TrafficCardOperateException(
                    10,
                    10,
                    "1199",
                    "IssueTrafficCardSAOperator issueTrafficCard, param is null",
                    null);
        }
        
        // Status 2 is what updateTaCardInfo writes on success, so a second issue for the same AID
        // is refused with code 99.
        if (cardInfo !=null && cardInfo.getCardStatus() == 2)
        {
        	LogC.e(logTag, "PersonalizingBusCardOprator issueTrafficCard,"
        	        + "  this card has been opened, need not to issueTrafficCard again. "
        			+ "issuerId = " + issuerInfoItem.getIssuerId());
        	
        	HianalyticsUtil.reportLog("reIssueTrafficCard",
                    "PersonalizingBusCardOprator issueTrafficCard,"
            		+ "  this card has been opened, need not to issueTrafficCard again. ");
			throw new TrafficCardOperateException(
					99,
					99,
					"1199",
					"PersonalizingBusCardOprator issueTrafficCard, "
							+ " this card has been opened, need not to issueTrafficCard again. ",
					null);
        }

        return doIssueCard(cplc,cardMode);
    }

    /**
     * Performs a full issue. In H5 mode it first tries to reuse a personalization that already
     * completed on the server. Otherwise it resolves the order id, checks the account, downloads
     * the applet and asks the server to personalize. On code 0 it runs afterPersonalizeSuccess and
     * refreshes the TA card numbers; any other code ends in handlePersonalizeError, which always
     * throws.
     */
    private String doIssueCard(String cplc,int cardMode) throws TrafficCardOperateException
    {
        LogC.d(logTag, "PersonalizingBusCardOprator doIssueCard start 1.");
        // Stored in the field because afterPersonalizeSuccess, updateTaCardInfo and
        // rechargeUnusedOrders read appCode rather than a parameter.
        appCode=getCityCodeForOrder();
        
        String phoneNum = getPhoneNum2(trafficOrder.getPhoneNum(),issuerInfoItem.getAid());
        String isUiMode = trafficOrder.getIsUiMode();
        // H5 mode is assumed unless uiMode is exactly "2". For example, a null uiMode or "3" is
        // H5, and "2" is app mode.
        boolean isH5Mode =  StringUtil.isEmpty(isUiMode,true) || !isUiMode.equals(OPEN_CARD_BY_APP);
        String cardNumber = null;
        // Only H5 orders that are neither virtual (type "8") nor transfer orders look for an
        // earlier completed personalization. When findTransferOrderId runs here, it also stores
        // the transfer order id in orderNumber.
        if (isH5Mode && !isVirtualOrderType() && !findTransferOrderId())
        {
        	cardNumber = queryUnfinishedOrders(appCode,cardMode);
        	// A non-empty number means the order was already personalized and the TA entry has
        	// been updated, so no second personalization is sent.
        	if (!StringUtil.isEmpty(cardNumber,true))
        	{
        		return cardNumber;
        	}
        }
        // For a transfer order, getOrderId returns the id that findTransferOrderId has just
        // stored. Otherwise it chooses from the unused or applied orders.
        orderNumber = getOrderId();

        if (orderNumber == null)
        {
            throw new TrafficCardOperateException(10,
                    10,
                    "1199",
                    "PersonalizingBusCardOprator issueTrafficCard err, get orderID err.",
                    null);
        }

        // The account check and the applet download both run before personalization and both
        // receive the orderNumber resolved just above; an exception from either aborts the issue.
        checkCardAccount();

        initDmsdAndDownloadApplet();

        // The analytics timer starts here so that the measured time covers the personalize call.
        // The event id follows the cardMode field, not the method argument.
        HianalyticsSceneInfo sceneInfo = HianalyticsUtil.buildEvent(
				this.cardMode == 1 ? "Wallet_001007" : "Wallet_008005",
				issuerInfoItem.getIssuerId(), 0);
		sceneInfo.setOpenType(getOpenType());
		HianalyticsUtil.startStamp(sceneInfo);
		HianalyticsUtil.setOrderNumber(sceneInfo,orderNumber);

        PersonalizeAppletRequest request = new PersonalizeAppletRequest(issuerInfoItem.getIssuerId(),
                orderNumber,
                cplc,
                issuerInfoItem.getAid(),
                PhoneDeviceUtil.getDeviceType(),
                ProductConfigUtil.geteSEManufacturer());

        request.setAccountUserId(NFCAccountManager.getAccountUserId());
        request.setSn(PhoneDeviceUtil.getDeviceNumber(context));
        request.setAppCode( appCode);
        request.setPhoneNumber(phoneNum);
        request.setSystemVersion(String.valueOf(PhoneDeviceUtil.getVersionSDKInt()));
        
        // The reserved JSON carries the UI mode and original caller. A JSONException is only
        // logged, and the request is sent with whatever keys were added.
        JSONObject reseverd = new JSONObject();
        try
		{
			reseverd.put("uimode", trafficOrder.getIsUiMode());
			reseverd.put("oricaller", trafficOrder.getSpIdForOpen());
		}
		catch (JSONException e)
		{
			LogC.e(logTag,
	                "PersonalizingBusCardOprator issueTrafficCard, JSONException");
		}
        // Only app mode sets business type "2"; H5 requests leave it unset.
        if(!isH5Mode){
            request.setBusinessType("2");
        }
        request.setReserved(reseverd.toString());
        request.setPartnerId(trafficOrder.getSpId());
        request.setType("11");
        
        TimeRecord record = TimeRecord.getInstance();
        
        // The start time is recorded before the call, but the end time is recorded only on
        // success.
        record.setPersonalizeStartTime(System.currentTimeMillis());
        PersonalizeAppletResponse response = SPIServiceFactory.getSPIService(context)
                .personalizeApplet(request);
        HianalyticsUtil.setAPDUError(sceneInfo,response.getApduError());
        HianalyticsUtil.setTransactionId(sceneInfo,response.getTransactionId());
        
        String cardArtId = response.getCardArtId();
        // A non-empty card art id triggers a refresh of local card face resources; the id itself
        // is only logged.
        if(!TextUtils.isEmpty(cardArtId)){
            LogC.i(logTag, "PersonalizingBusCardOprator doIssueCard cardArtId = " + cardArtId);
            TrafficCardFaceModel model=new TrafficCardFaceModel();
            model.updateLocalFaceRes(context,null);
        }

        LogC.i(logTag, "PersonalizingBusCardOprator doIssueCard personalize resultCode is "
                + response.getResultCode());
        // Result 4309 causes exactly one more personalize call with the same request. Whatever
        // that call returns is used, so a second 4309 goes to the error path.
        if (response.getResultCode() == 4309)
        {
            LogC.d(logTag, "PersonalizingBusCardOprator run personalized again");
            response = SPIServiceFactory.getSPIService(context).personalizeApplet(request);
            HianalyticsUtil.setAPDUError(sceneInfo,response.getApduError());
            HianalyticsUtil.setTransactionId(sceneInfo,response.getTransactionId());
        }

        if (response.getResultCode() == 0)
        {
            record.setPersonalizeEndTime(System.currentTimeMillis());
            
            LogC.d(logTag,
                    "PersonalizingBusCardOprator issueTrafficCard need to afterPersonlizeSuccess 2.");
            try{
                // The card number comes from reading the applet, not from the server response.
                cardNumber = afterPersonalizeSuccess(cplc, response, sceneInfo);
                // Reporting the phone number runs asynchronously on the thread pool and only after
                // the post-personalization steps succeed.
                ThreadPoolManager.getInstance().execute(new ReportCollectPhoneNumRunnable(context,issuerInfoItem.getIssuerId(),cardNumber));
            }catch(TrafficCardOperateException e){
                // The TA card numbers are refreshed from the response even when activation or the
                // TA update throws; the exception is then rethrown unchanged.
                refreshCardNumbers(response);
                throw e;
            }
            refreshCardNumbers(response);
        }
        else
        {
            LogC.d(logTag,
                    "PersonalizingBusCardOprator issueTrafficCard need to personalizeAppletError.");
            // Code 4306 first removes the card when the issuer is in flow mode 1.
            // handlePersonalizeError then always throws, so the final return is reached only on
            // success.
            if (response.getResultCode() == 4306)
            {
                LogC.d(logTag, "PersonalizingBusCardOprator start delete fm card");
                deleteCardInFmMode();
            }
            handlePersonalizeError(response, sceneInfo);
        }
        return cardNumber;
    }

    /**
     * Verifies the card account for this order with source "USER-INPUT" and any open-card
     * parameters set through the setter; an exception stops the issue before the applet download.
     */
    private void checkCardAccount() throws TrafficCardOperateException
    {

        CheckCardAcctOperator operator = new CheckCardAcctOperator(context,
                issuerInfoItem.getIssuerId(), orderNumber, "USER-INPUT");
        operator.setParams(openCardParamInfo);
        operator.checkCardAccount();

    }

    /**
     * Finishes an issue after personalization. For issuers that need a parameter update, it writes
     * TA status 13, calls activate, and throws on failure. It then reads the card number from the
     * applet, writes the TA entry and updates the city name, checking the TA result only at the
     * end. response is null only on the status-13 resume path, which also recharges pending
     * orders.
     */
    private String afterPersonalizeSuccess(String cplc, PersonalizeAppletResponse response,HianalyticsSceneInfo sceneInfo)
            throws TrafficCardOperateException
    {
        LogC.d(logTag, "PersonalizingBusCardOprator afterPersonlizeSuccess start 1.");
        String eventId;
        ActivatedResponse activatedResponse = null;
        
        // personalize success and update parameter
        if (issuerInfoItem.getNeedUpdateParam())
        {
        	
        	// The event id depends on the cardMode field: 1 gives "Wallet_001008" and any other
        	// value gives "Wallet_008006".
        	eventId = cardMode==1 ? "Wallet_001008" : "Wallet_008006";
        	HianalyticsSceneInfo sceneInfo1 = HianalyticsUtil.buildEvent(eventId,
        			issuerInfoItem.getIssuerId(), 0);
    		HianalyticsUtil.startStamp(sceneInfo1);
        	
            TACardInfo cardInfo = WalletTaManager.getInstance(context).getCardInfoByAid(
                    issuerInfoItem.getAid());
            // Without a TA entry, activation is skipped and activatedResponse stays null.
            // updateTaCardInfo then returns 99, and checkActivatedResult throws with server code
            // -999999.
            if(cardInfo != null){
                // Status 13 is written before activation so that a failure in activation or the TA
                // update leaves a marker that the next issueTrafficCard resumes from.
                if(cardInfo.getCardStatus() != 13){
                    try {
                        WalletTaManager.getInstance(context).updateCardStatus(issuerInfoItem.getAid(),
                                13);
                    } catch (WalletTaException.WalletTaCardNotExistException e) {
                        LogC.e(logTag,
                                "IssueTrafficCardSAOperator issueTrafficCard, set cardstatus fail because ta not existed");

                        throw new TrafficCardOperateException(
                            	28,
                                28,
                                "1199",
                                "IssueTrafficCardSAOperator issueTrafficCard, set cardstatus fail because ta not existed",
                                eventId,sceneInfo1,
                                null);
                    } catch (WalletTaException.WalletTaSystemErrorException e) {
                        LogC.e(logTag,
                                "IssueTrafficCardSAOperator issueTrafficCard, set cardstatus fail because ta system error");

                        throw new TrafficCardOperateException(
                        		28,
                                28,
                                "1199",
                                "IssueTrafficCardSAOperator issueTrafficCard, set cardstatus fail because ta system error",
                                eventId,sceneInfo1,
                                null);
                    }
                }
                
                ActivatedRequest activatedRequest = new ActivatedRequest(
                        issuerInfoItem.getIssuerId(),
                        issuerInfoItem.getAid(),
                        cplc,
                        PhoneDeviceUtil.getDeviceType(),
                        ProductConfigUtil.geteSEManufacturer());
                
                activatedResponse =
                        SPIServiceFactory.createServerAccessService(context).activate(
                                activatedRequest,
                                issuerInfoItem);

                HianalyticsUtil.setAPDUError(sceneInfo1,activatedResponse.getApduError());
                HianalyticsUtil.setTransactionId(sceneInfo1,activatedResponse.getTransactionId());
                if (activatedResponse.getResultCode() != 0)
                {
                    // handleActivatedError throws for any non-null response, so execution
                    // continues past this point only when activation returned 0.
                    handleActivatedError(activatedResponse,sceneInfo1);
                }else {
                    reportEvent(sceneInfo1,"0",0,"0","PersonalizingBusCardOperator issuerCard activated success",null);
                }
            }
        }
        // Null on the resume path, so the overall personalization success is reported only when
        // doIssueCard supplied its scene.
        if (sceneInfo != null )
        {
        	reportEvent(sceneInfo,"0",0,"0","PersonalizingBusCardOprator issueTrafficCard success",null);
        }

        // A second analytics event measures reading the card number and updating the TA.
        eventId = cardMode == 1 ? "Wallet_001009" :"Wallet_008007";

		HianalyticsSceneInfo sceneInfo2 = HianalyticsUtil.buildEvent(eventId,
				issuerInfoItem.getIssuerId(), 0);

		sceneInfo2.setOpenType(getOpenType());
		HianalyticsUtil.startStamp(sceneInfo2);
		HianalyticsUtil.setOrderNumber(sceneInfo2, orderNumber);
		String cardNumber = getCardNumFromApplet(eventId, sceneInfo2);
        // The TA result is checked only after updateCityName, so the city rename is attempted even
        // when this update failed.
        int ret = updateTaCardInfo(cardNumber,appCode);
        updateCityName();
        
        // Without a parameter update, response is never null here, because the null-response
        // resume path requires the issuer to need a parameter update.
        if(!issuerInfoItem.getNeedUpdateParam()){
            checkUpdateTaResult(response, ret, eventId, sceneInfo2);
        }else{
            checkActivatedResult(activatedResponse, ret, eventId, sceneInfo2);
        }

        // Only the resume path recharges pending orders; a fresh personalization skips this step.
        if(response == null){
            rechargeUnusedOrders(issuerInfoItem.getIssuerId(), cplc);
        }
        return cardNumber;
    }

    /**
     * Reports the event to analytics and logs it.
     */
    private void reportEvent(HianalyticsSceneInfo sceneInfo,String eventType, int errorCode,
			String internalCode, String eventResult, String logDesc)
    {
        HianalyticsUtil.reportEventInfo(sceneInfo, eventType, errorCode,
        		internalCode, eventResult, logDesc);
        
        // sceneInfo is passed to reportEventInfo either way; only the log line depends on whether
        // it is null.
        if(sceneInfo!=null){
        	LogC.i(logTag
        	, "PersonalizingBusCardOperator report, internalCode："+errorCode+", eventId:"+sceneInfo.getEventId()+", eventResultDes: "+ eventResult);
        } else {
        	LogC.i(logTag
        	, "PersonalizingBusCardOperator report sceneInfo is null");
        }
    }


    /**
     * After a resumed issue, queries this device's orders with status filter "1" and gathers those
     * that isRechargeableOrder accepts. It runs RechargeSAOperator in RETRY_OPEN mode on them. A
     * non-zero query result, an empty list or a recharge failure all end quietly, so the issue
     * result is unaffected.
     */
    private void rechargeUnusedOrders(String issuerId, String cplc)
    {
        QueryOrderRequest request = new QueryOrderRequest(issuerInfoItem.getIssuerId(),
                cplc,
                issuerInfoItem.getAid(),
                PhoneDeviceUtil.getDeviceType(),
                ProductConfigUtil.geteSEManufacturer());
        request.setAccountUserId(NFCAccountManager.getAccountUserId());
        request.setOrderStatus("1"); 
        request.setSn(PhoneDeviceUtil.getDeviceNumber(context));
        request.setAppCode(appCode);
        QueryOrderResponse response = SPIServiceFactory
                .createTransportServerAccessService(context)
                .queryOrder(request);

        if (response.getResultCode() == 0)
        {
            TrafficOrder trafficOrderTmp = null;
            if (response.getOrderList() == null || response.getOrderList().isEmpty())
            {
                return;
            }
	        List<QueryOrder> orderList = response.getOrderList();
	        if (orderList != null)
	        {
	            List<QueryOrder> rechargeOrders = new ArrayList<QueryOrder>();     
	            boolean hasUnusedIssueOrder = false;          
	
	            for (QueryOrder queryOrder : orderList)
	            {
	                if (isRechargeableOrder(queryOrder))
	                {
	                
	                	// The flag is set with each order added, so whenever the temporary order
	                	// is built, it is marked as having an unused issue order.
	                	hasUnusedIssueOrder=true; 
	                    rechargeOrders.add(queryOrder);
	                }
	            }
	            if (rechargeOrders.size() > 0)
	            {
	            	trafficOrderTmp = new TrafficOrder();
	                trafficOrderTmp.setQueryOrders(rechargeOrders);
	                trafficOrderTmp.setHasUnusedIssueOrder(hasUnusedIssueOrder);
	            }
	        }
            if (trafficOrderTmp == null)
            {
                return;
            }
           
            RechargeSAOperator operator = new RechargeSAOperator(context, issuerInfoItem, trafficOrderTmp, RETRY_OPEN);
            try
            {
                // A recharge exception is logged and swallowed; the caller still gets the card
                // number.
                operator.recharge("0");
            }
            catch (TrafficCardOperateException e)
            {
                LogC.e(logTag, "recharge TrafficCardOperateException after update param success",
                        e);
            }
        }
    }


    /**
     * Both conditions must hold: order type "0", "2" or "8", and a status in the listed set. For
     * example, type "0" with status "803" passes, type "0" with status "804" fails, and type "11"
     * with status "900" fails.
     */
    private boolean isRechargeableOrder(QueryOrder queryOrder)
    {
        boolean isOrderTypeMath = ("2".equals(queryOrder.getOrderType()))
                || ("0".equals(queryOrder.getOrderType()))
                || ("8".equals(queryOrder.getOrderType()));

        boolean isOrderStatusMath = ("803".equals(queryOrder.getStatus()))
                || ("802".equals(queryOrder.getStatus()))
                || ("801".equals(queryOrder.getStatus()))
                || ("900".equals(queryOrder.getStatus()))
                || ("1001".equals(queryOrder.getStatus()))
                || ("1006".equals(queryOrder.getStatus()))
                || ("950".equals(queryOrder.getStatus()))
                || ("952".equals(queryOrder.getStatus()))
                || ("954".equals(queryOrder.getStatus()))
                || ("956".equals(queryOrder.getStatus()));

        return (isOrderTypeMath && isOrderStatusMath);
    }


	/**
	 * Uses the order's open type when it is present. Otherwise it reads the "virtual_type"
	 * preference, which defaults to "10": "10" maps to "2", "11" maps to "3", and any other value
	 * leaves the result null.
	 */
	private String getOpenType() {
		String openType = trafficOrder == null ? null : trafficOrder
				.getOpenType();
		if (openType == null) {
			String virtual_from = TCRemovablePreferences.getInstance(context)
					.getString("virtual_type", "10");
			if ("10".equals(virtual_from)) {
				openType = "2";
			} else if ("11".equals(virtual_from)) {
				openType = "3";
			}
		}
		return openType;
	}

    /**
     * Runs only when the "show_city_name" preference is true and the issuer is 90000029 or
     * t_yt_lnt. It queries the bus city code and then looks up a city name in the
     * "lnt_bus_city_code" config. The TA entry is renamed with the code and the in-memory issuer
     * name is set to the city name. A missing code or name returns early, and TA errors are only
     * logged.
     */
    private void updateCityName(){
        String show_city_name_str = TCRemovablePreferences.getInstance(context).getBoolean("show_city_name", false) ? "true" : "false";
        if ("true".equals(show_city_name_str) && (issuerInfoItem.getIssuerId().equals("90000029") || (issuerInfoItem.getIssuerId().equals("t_yt_lnt")))) {
            WalletTaManager taManager = WalletTaManager.getInstance(context);
            String busCityCode = new QueryAppCodeSAOperator(context).queryAppCode(issuerInfoItem.getIssuerId(),issuerInfoItem.getAid());
            if (StringUtil.isEmpty(busCityCode,true)) {
                LogC.i(logTag, "Personalizing busCityCode is null");
                return;
            }
            String cityName = LNTCtiyNameUpdater.findLNTCityName(context, busCityCode, "common_config", "lnt_bus_city_code");
            if (StringUtil.isEmpty(cityName,true)) {
                LogC.i(logTag, "Personalizing: There is no cityName can find");
                return;
            }
            
            try {
                taManager.renameCard(issuerInfoItem.getAid(), busCityCode);
            } catch (WalletTaException.WalletTaCardNotExistException e) {
                LogC.e(logTag, "WalletTaException.WalletTaCardNotExistException", e);
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogC.e(logTag, "WalletTaException.WalletTaSystemErrorException", e);
            }
            
            if (!StringUtil.isEmpty(cityName,true)) {
                issuerInfoItem.setName(cityName);
            }
        }
    }


    /**
     * Priority: a non-blank city code on the order, then a server query of the app code for
     * issuers 90000029, t_yt_lnt and t_yt_lnt_mot, then the issuer's own city code.
     */
    private String getCityCodeForOrder()
    {
        if (trafficOrder != null && !StringUtil.isEmpty(trafficOrder.getCityCode(), true))
        {
            return trafficOrder.getCityCode();
        }else if("90000029".equals(issuerInfoItem.getIssuerId()) || ("t_yt_lnt".equals(issuerInfoItem.getIssuerId())) || "t_yt_lnt_mot".equals(issuerInfoItem.getIssuerId())){
            QueryAppCodeSAOperator appCodeSAOperator = new QueryAppCodeSAOperator(context);
            String appCode = appCodeSAOperator.queryAppCode(issuerInfoItem.getIssuerId(), issuerInfoItem.getAid());
            return appCode;
        }else
        {
            return issuerInfoItem.getCityCode();
        }
    }
    
    /**
     * Public retry of the TA update alone. It reads the card number from the applet again and
     * writes the TA entry, using an app code worked out like getCityCodeForOrder but without the
     * order's city code. The local appCode leaves the field untouched. A failed update throws with
     * server code -999999; a successful one refreshes the logic card number.
     */
    public String reUpdateTa() throws TrafficCardOperateException{
    	
		HianalyticsSceneInfo sceneInfo = HianalyticsUtil.buildEvent(
				cardMode == 1 ? "Wallet_001009"
						: "Wallet_008007", issuerInfoItem.getIssuerId(), 0);
		HianalyticsUtil.startStamp(sceneInfo);

		sceneInfo.setOpenType(getOpenType());

		String appCode = "90000029".equals(issuerInfoItem.getIssuerId())
				|| "t_yt_lnt"
						.equals(issuerInfoItem.getIssuerId())
				|| "t_yt_lnt_mot"
						.equals(issuerInfoItem.getIssuerId()) ?

		new QueryAppCodeSAOperator(context).queryAppCode(
				issuerInfoItem.getIssuerId(), issuerInfoItem.getAid())
				: issuerInfoItem.getCityCode();
		// The applet read failure is tagged "Wallet_008007" whatever cardMode is, while the
		// scene's own event follows cardMode.
		String cardNumber = getCardNumFromApplet("Wallet_008007", sceneInfo);
		int result = updateTaCardInfo(cardNumber, appCode);
		if (result != 0) {
			LogC.i(logTag, "PersonalizingBusCardOprator reUpdateTa, updateTaInfo failed.");
			throw new TrafficCardOperateException(result,
					-999999, 
					result,
					"1102",
					"PersonalizingBusCardOprator reUpdateTa, updateTaInfo failed.",
					"Wallet_008007",
					sceneInfo);
        }else {
            refreshLogicCardNumber();
        }
		reportEvent(sceneInfo,"0",0,"0","PersonalizingBusCardOprator reUpdateTa, updateTaInfo success",null);
        return cardNumber;
    }

    /**
     * Used when no parameter update was needed. A non-zero TA result throws with the personalize
     * response's result code; zero reports success on the second event.
     */
    private void checkUpdateTaResult(PersonalizeAppletResponse response, int result, String eventId, HianalyticsSceneInfo sceneInfo2) throws TrafficCardOperateException
    {
        if (result != 0)
        {
            String err_info = "PersonalizingBusCardOprator issuerCard update TA failed: result="
                    + result;
            LogC.i(logTag, err_info);
            throw new TrafficCardOperateException(result,
                    response.getResultCode(),
                    result,
                    "1102",
                    err_info,
                    eventId, sceneInfo2);
        }
        reportEvent(sceneInfo2,"0",0,null,"PersonalizingBusCardOprator issuerCard update TA success","0");
    }

    /**
     * Always throws. For issuers of traffic card type 3 whose result code is in the no-retry set,
     * it first removes the local card. The internal code comes from translateReturnCode and may be
     * replaced by CheckErrorCodeUtil for the "RetryIssueNotWorkErrorCode" setting. The sub code
     * comes from translatePersonalizeError unless the "personalized" dictionary lookup returns a
     * non-empty value.
     */
    private void handlePersonalizeError(PersonalizeAppletResponse response, HianalyticsSceneInfo sceneInfo) throws TrafficCardOperateException
    {
        LogC.i(logTag, "PersonalizingBusCardOprator personalizeAppletError start");
        // The card type is read from the stored issuer record rather than from the in-memory
        // issuer passed to the constructor.
        IssuerInfoItem localIssuerItem =
                WalletCardInfoDBManager.getInstance(context).queryIssuerInfoById(
                        issuerInfoItem.getIssuerId());
        // error code which need not retry need to delete local card
        if (3 == localIssuerItem.getTrafficCardType()
                && ErrorInfoUtil.NORETRY_ERRORCODE.contains(response.getResultCode()))
        {
            deleteLocalCard(localIssuerItem, response.getResultCode());
        }
        int internalCode =
                translateReturnCode(response.getResultCode(), response.getResultDesc());

        String errorInfo =
                "PersonalizingBusCardOperator SA issuerCard failed 1." + response.getResultDesc();
        internalCode =
                new CheckErrorCodeUtil(context, issuerInfoItem.getIssuerId(),
                        "RetryIssueNotWorkErrorCode").resolveErrorCode(
                        internalCode,
                        response.getResultCode());
        String eventId = "";
        if(cardMode == 1){
			eventId ="Wallet_001007";
		} else {
			eventId ="Wallet_008005";
		}
        int subErrorCode = translatePersonalizeError(response);
        
        String cplc = ESEInfoManager.getInstance(context).queryCplc();
        
        String commander = QueryDicsUtil.getInstance().getResultCode("personalized", response,
				issuerInfoItem.getAid(), cplc);
        if (!TextUtils.isEmpty(commander)) {
        	subErrorCode =Integer.parseInt(commander);
		}
        throw new TrafficCardOperateException(internalCode, response.getResultCode(),
                    subErrorCode, "1102", errorInfo,
                    eventId, sceneInfo, response.getErrorInfo());
    }

    
    /**
     * Uninstalls the card with reason "CardMove" and type "2". A failure is logged and swallowed
     * so that the original personalization error is still thrown.
     */
    private void deleteLocalCard(IssuerInfoItem issuerInfo, int resultCode)
    {
        LogC.i(logTag, "PersonalizingBusCardOprator deleteLocalCard start");
        UninstallTrafficCardSAOperator deleteSAOperator = new UninstallTrafficCardSAOperator(
                context,
                issuerInfo,
                true, false);

        String errorInfo="DeleteLocalCard as personalize failed and resultCode is "+resultCode;
        try
        {
            deleteSAOperator.uninstall("CardMove",errorInfo,"2",null,null);
        }
        catch (TrafficCardOperateException e)
        {
            LogC.e(logTag, "PersonalizingBusCardOprator deleteLocalCard TrafficCardOperateException");
        }
    }

    /**
     * Result 4310 always maps from the fixed value 13010; every other result maps from the
     * response's origin result code, both under STAGE_PERSONAL.
     */
    private int translatePersonalizeError(PersonalizeAppletResponse response){
        if(response.getResultCode() == 4310){
            return ErrorTranslateUtil.translateErrorCode(STAGE_PERSONAL, 13010);
        }else{
            return ErrorTranslateUtil.translateServerAccessErrorCode(STAGE_PERSONAL, response.getOriginResultCode());
        }
    }

    
    /**
     * Acts only when the issuer's stored "flowMode" equals 1, and then uninstalls the card with
     * reason "CleanSpace" and type "6"; for any other flow mode it returns at once.
     */
    private void deleteCardInFmMode() throws TrafficCardOperateException
    {
        UninstallTrafficCardSAOperator deleteSAOperator;
        if (WalletCardInfoDBManager.getInstance(context).queryFlowMode(
                issuerInfoItem.getIssuerId(), "flowMode") != 1)
        {
            return;
        }
        deleteSAOperator = new UninstallTrafficCardSAOperator(context,
                issuerInfoItem,
                true, false);
        String desc = "Delete card(SA) because open card failed, fm server mode queryOrderResult failed delete card and auto refund";
        boolean result = deleteSAOperator.uninstall("CleanSpace",desc,"6",null, null);
        if (!result){
            LogC.d(logTag, "fm server mode delete card success");
        }
    }

    /**
     * The response's result code goes into the exception; when response is null, -999999 is used
     * instead.
     */
    private void checkActivatedResult(ActivatedResponse response, int result,String eventId,HianalyticsSceneInfo sceneInfo) throws TrafficCardOperateException
    {
        if (result != 0) 
        {
            LogC.i(logTag, "PersonalizingBusCardOprator issuerCard activated update TA failed");
            throw new TrafficCardOperateException(result,
                    response == null ? -999999 : response.getResultCode(),
                    result,
                    "1102",
                    "PersonalizingBusCardOprator issuerCard activated update TA failed",
                    eventId, sceneInfo);
        }
        reportEvent(sceneInfo,"0",0,null,"PersonalizingBusCardOperator issuerCard activated update TA success","0");
    }

    /**
     * A null response returns without throwing. Otherwise it always throws, with an internal code
     * from translateReturnCode, possibly replaced by CheckErrorCodeUtil. The event id is fixed at
     * "Wallet_001008" regardless of cardMode.
     */
    private void handleActivatedError(ActivatedResponse response, HianalyticsSceneInfo sceneInfo) throws TrafficCardOperateException
    {
        if(response == null){
            return;
        }
        int internalCode = translateReturnCode(response.getResultCode(),response.getResultDesc());
        String errorInfo = "PersonalizingBusCardOperator SA issuerCard failed 2."+response.getResultDesc();
        internalCode = new CheckErrorCodeUtil(context, issuerInfoItem.getIssuerId(), "RetryIssueNotWorkErrorCode").resolveErrorCode(internalCode,  response.getResultCode());
        int subErrorCode = ErrorTranslateUtil.translateServerAccessErrorCode(STAGE_PERSONAL, response.getOriginResultCode());
        throw new TrafficCardOperateException(internalCode,response.getResultCode(), subErrorCode, "1102",errorInfo,
                "Wallet_001008", sceneInfo, response.getErrorInfo());
    }


    /**
     * Resolves the phone number sent with the personalize request from the order's phone number
     * and the AID.
     */
    private String getPhoneNum2(String phoneNumApp,String aid)
    {
    	return OpenCardUtils.getInstance().getServicePhoneNumber(phoneNumApp, aid, context);
    }

    /**
     * Prepares the secure element and downloads the applet for this order before personalization.
     * cardMode 1 uses OPEN_CARD and every other mode uses RETRY_OPEN. Its exceptions propagate and
     * abort the issue.
     */
    private void initDmsdAndDownloadApplet() throws TrafficCardOperateException
    {
        int operatorType;
		if (cardMode == 1) {
			operatorType = OPEN_CARD;
		} else {
			operatorType = RETRY_OPEN;
		}
        InitDmsdAndDownloadAppletOperator initOperator = new InitDmsdAndDownloadAppletOperator(
                context, issuerInfoItem, trafficOrder, false, null, operatorType, orderNumber, retryFlag);

        initOperator.initAndDownloadApplet();
    }


    /**
     * Writes the issued card into the TA entry for the issuer AID. The card number is stored as
     * fpanFour and the status is set to 2 with the current time. For the three listed issuers the
     * city code is stored as dpanFour. Return values are 0 on success, 19114006 when the write
     * fails, and 99 when no entry exists.
     */
    private int updateTaCardInfo(String cardNumber,String city_code)
    {
        WalletTaManager taManager = WalletTaManager.getInstance(context);
        TACardInfo tacardInfo = taManager.getCardInfoByAid(issuerInfoItem.getAid());
        if (tacardInfo != null)
        {
            //将信息设置到info中
            tacardInfo.setFpanFour(cardNumber);
            tacardInfo.setCardStatus(2);
            tacardInfo.setStatusUpdateTime(System.currentTimeMillis());

			if ("90000029"
					.equals(issuerInfoItem.getIssuerId())
					|| "t_yt_lnt"
							.equals(issuerInfoItem.getIssuerId())
					|| "t_yt_lnt_mot"
							.equals(issuerInfoItem.getIssuerId())) {
				tacardInfo.setDpanFour(city_code);
            }

            // For issuers that TransportationUtil reports as DESFire cards, a container entry is
            // also added.
            if (TransportationUtil.isDESFireCard(context, issuerInfoItem.getIssuerId()))
            {
                addNolContainerAid(issuerInfoItem.getIssuerId());
            }
            // Runs after the applet number has been set, so a non-null server number replaces it.
            String fcardNum=ServerAccessOperatorUtils.queryCardNumFromServer(tacardInfo.getAid(),issuerInfoItem,context);
			if (fcardNum != null) {
				tacardInfo.setFpanFour(fcardNum);
            }
            boolean result = WalletTaManager.getInstance(context).updateCardInfo(tacardInfo);
            if (!result)
            {
                LogC.e(logTag, "PersonalizingBusCardOprator updateTaInfo failed");
                return 19114006;
            }
            return 0;
        }
        
        return 99;
    }


    /**
     * Adds a TA entry for a fixed container AID only when none exists yet and the issuer cache has
     * a record, so repeated calls add at most one entry. A WalletTaException is only logged.
     */
    private void addNolContainerAid(String issuerId){
        IssuerInfoItem data = Router.getCardAndIssuerInfoCacheApi(context).cacheIssuerInfoItem(issuerId);
        if (data == null)
        {
            LogC.i(logTag, "IssuerInfoItem is null", false);
            return;
        }

        String cardNum = "D2760000850100";
        WalletTaManager taManager = WalletTaManager.getInstance(context);
        TACardInfo info = taManager.getCard(cardNum);
        if (info == null)
        {
            try
            {
                TACardInfo conCardinfo = buildContainerCardInfo(cardNum, issuerId, data.getProductId());
                taManager.addCard(conCardinfo);
                LogC.i(logTag, "NOL Card add Container AID taInfo success and Container Aid id ", false);
            }
            catch (WalletTaException exp)
            {
                LogC.i(logTag, "NOL Card add Container AID taInfo failed", false);
            }
        }
    }

    /**
     * Builds the container entry with group type 2, card type 11, status 9999, the AID as its
     * digest, and empty number, product and issuer fields.
     */
    private TACardInfo buildContainerCardInfo(String aid, String issuerId, String productId)
    {
        TACardInfo cardinfo = new TACardInfo();
        cardinfo.setAid(aid);
        cardinfo.setAid2("");
        cardinfo.setCardGroupType(2);
        cardinfo.setCardStatus(9999);
        cardinfo.setCardType(11);
        cardinfo.setDpanDigest(aid);
        cardinfo.setDpanFour(""); //保存卡号
        cardinfo.setFpanFour(""); //保存卡号
        cardinfo.setDefaultCard(false);
        cardinfo.setProductId("");
        cardinfo.setIssuerId("");
        cardinfo.setStatusUpdateTime(System.currentTimeMillis());

        return cardinfo;
    }


    /**
     * Reads the card from the applet for the issuer AID and product. Any non-zero result throws
     * 1105 tagged with the given event and scene, which may be null. On success the data is cast
     * to CardInfo.
     */
    private String getCardNumFromApplet(String eventId,HianalyticsSceneInfo sceneInfo) throws TrafficCardOperateException
    {
        AppletCardResult result = TrafficAppletCardInfoReaderAdapter.getInstance(context)
                .readTrafficCardInfo(issuerInfoItem.getAid(), issuerInfoItem.getProductId(), 1);

        if (result.getResultCode() != 0)
        {
            String errorInfo = "PersonalizingBusCardOperator getCardNum failed. "
                    + result.getMsg();
            throw new TrafficCardOperateException(1105,
                    1105,
                    "1199",
                    errorInfo,
                    eventId, sceneInfo);
        }
        
        CardInfo cardInfo = (CardInfo) result.getData();
        String cardNum = cardInfo.getCardNum();
        return cardNum;
    }
    
    /**
     * Priority: a transfer order (whose id findTransferOrderId also stores in orderNumber), then
     * TrafficCardBaseDistinctUtil when the order has unused issue orders, then a scan of the
     * applied orders. In the scan, type "0" is always an issue candidate, "2" is a fallback and
     * "8" is virtual. Any other type counts as an issue order only with a trade number or pay type
     * 12.
     */
    private String getOrderId()
    {
		boolean isFindTransferOrderId = findTransferOrderId();
		if (isFindTransferOrderId) {
			return orderNumber;
		}
		boolean hasUnusedIssueOrder = trafficOrder.getHasUnusedIssueOrder();

		if (hasUnusedIssueOrder) {

			return TrafficCardBaseDistinctUtil.getInstance()
					.getOrderIdByStatus(trafficOrder);

		} else {


			List<ApplyOrder> orders = trafficOrder.getApplyOrders();

			if (orders == null || orders.size() < 1) {
				LogC.e(logTag,
						"IssueTrafficCardSAOperator issueTrafficCard, query orders err!");
				return null;
			}


			ApplyOrder issueOrder = null;
			ApplyOrder fallbackOrder = null;
			ApplyOrder virtualOrder = null;

			// priority: issue order, then order type "2", then virtual order
			for (ApplyOrder applyOrder : orders) {
				if (!"0".equals(applyOrder.getOrderType())) {
					if ("2".equals(applyOrder.getOrderType())) {
						fallbackOrder = applyOrder;
						continue;
					}
					if ("8".equals(applyOrder.getOrderType())) {
						virtualOrder = applyOrder;
						continue;
					}
					if (TextUtils.isEmpty(applyOrder.getTradeNo())
							&& trafficOrder.getPayType() != 12) {
						continue;
					}
				}

				issueOrder = applyOrder;
			}

			String orderNum = null;
			if (issueOrder != null) {
				orderNum = issueOrder.getOrderId();
			} else if (fallbackOrder != null) {
				orderNum = fallbackOrder.getOrderId();
			} else if (virtualOrder != null) {
				orderNum = virtualOrder.getOrderId();
			}
			return orderNum;
		}

    }

    /**
     * Returns true when any order in the active list has type "8". The active list is the query
     * orders when the order has unused issue orders, and the applied orders otherwise. A null or
     * empty list returns false.
     */
    private boolean isVirtualOrderType()
    {
        boolean result = false;
        boolean hasUnusedIssueOrder = trafficOrder.getHasUnusedIssueOrder();
        if (hasUnusedIssueOrder)
        {
            // 查询未完成订单列表 query_unused
            List<QueryOrder> orders = trafficOrder.getQueryOrders();
            if (orders == null || orders.size() < 1)
            {
                LogC.e(logTag,
                        "IssueTrafficCardSAOperator issueTrafficCard, isVirtualOrderType err!");
                return false;
            }

            
            for (QueryOrder applyOrder : orders)
            {
                
                if ("8".equals(applyOrder.getOrderType()))
                {
                    result = true;
                }
            }
        }
        else
        {
            List<ApplyOrder> orders = trafficOrder.getApplyOrders();
            if (orders == null || orders.size() < 1)
            {
                LogC.e(logTag,
                        "IssueTrafficCardSAOperator issueTrafficCard, isVirtualOrderType err!");
                return false;
            }

          
            for (ApplyOrder applyOrder : orders)
            {
                
                if ("8".equals(applyOrder.getOrderType()))
                {
                    result = true;
                }
            }
        }
        return result;
    }
    
    /**
     * Returns whether this is a transfer order, storing its id in orderNumber as a side effect.
     * With unused issue orders, the first query order of type "11" wins. Otherwise the order's
     * transfer order is used when it is non-null.
     */
    private boolean findTransferOrderId()
    {
        boolean hasUnusedIssueOrder = trafficOrder.getHasUnusedIssueOrder();
        if (hasUnusedIssueOrder)
        {
            List<QueryOrder> orders = trafficOrder.getQueryOrders();
            if (orders == null || orders.size() < 1)
            {
                LogC.e(logTag,
                        "IssueTrafficCardSAOperator issueTrafficCard, isTransferOrderType err!");
                return false;
            }
            
            for (QueryOrder applyOrder : orders)
            {
                if (String.valueOf(11).equals(applyOrder.getOrderType()))
                {
                    orderNumber = applyOrder.getOrderId();
                    return true;
                }
            }
            return false;
        }
        else
        {
            if (trafficOrder.getTransferOrder() != null)
            {
                orderNumber = trafficOrder.getTransferOrder().getOrderId();
                return true;
            }
        }
        return false;
    }


    /**
     * Maps a server result code to an internal code. For example, 1 gives 10, 4307 or 4308 gives
     * 1121, and 3005 stays 3005. Any code not listed goes to SpiResultCodeTranslator with 1199 as
     * the default argument.
     */
    private int translateReturnCode(int code,String desc)
    {
        int result = 0;
        switch (code)
        {
        case 1:
            result = 10;
            break;
        case 2:
            result = 11;
            break;
        case 3:
            result = 25;
            break;
        case 3005:
        case 3006:
            result = code;
            break;
        case 4310:
            result = 1110;
            break;
        case 4306:
        	result = 1120;
        	break;
        case 4307:
        case 4308:
            result = 1121;
            break;
		default:
			result = SpiResultCodeTranslator.translateResultCodeOrDefault(code,
					1199);
			break;
        }
        LogC.e(logTag, "PersonalizingBusCardOprator, returnCode =" + code + ", desc = " + desc +", result="+result, false);
        return result;
    }

    /**
     * openCardParamInfo should be set before issueTrafficCard, since checkCardAccount reads it
     * there.
     */
    public OpenCardParamInfo getOpenCardParamInfo()
    {
        return openCardParamInfo;
    }

    public void setOpenCardParamInfo(OpenCardParamInfo openCardParamInfo)
    {
        this.openCardParamInfo = openCardParamInfo;
    }

    /**
     * For both the face number and the logic number, prefers the server's value and otherwise
     * falls back to the value read from the applet. When both are empty, that TA number is left
     * unchanged.
     */
    private void refreshCardNumbers(PersonalizeAppletResponse response){
        String faceCardNumber = response.getCardNo();
        String logicCardNumber = response.getLogicCardNo();

        Map<String,String> localCardNum = BusCardNumUtil.getAppletCardNum(context,issuerInfoItem.getAid(),issuerInfoItem.getProductId());
        String localFaceCardNumber = localCardNum.get("faceCardNo");
        String localLogicCardNumber = localCardNum.get("logicCardNo");
        //保存卡面号
        if(TextUtils.isEmpty(faceCardNumber)){
            if(!TextUtils.isEmpty(localFaceCardNumber)){
                BusCardNumUtil.refreshTACardInfo(issuerInfoItem.getAid(), localFaceCardNumber, context);
            }
        }else{
            BusCardNumUtil.refreshTACardInfo(issuerInfoItem.getAid(), faceCardNumber, context);
        }
        //保存逻辑卡号
        if(TextUtils.isEmpty(logicCardNumber)){
            if(!TextUtils.isEmpty(localLogicCardNumber)){
                BusCardNumUtil.refreshTALogicCardNumber(issuerInfoItem.getAid(), localLogicCardNumber, context);
            }
        }else{
            BusCardNumUtil.refreshTALogicCardNumber(issuerInfoItem.getAid(), logicCardNumber, context);
        }
    }

    /**
     * Copies the applet's logic card number into the TA without an empty check.
     */
    private void refreshLogicCardNumber(){
        Map<String,String> localCardNum = BusCardNumUtil.getAppletCardNum(context,issuerInfoItem.getAid(),issuerInfoItem.getProductId());
        String logicCardNumber = localCardNum.get("logicCardNo");
        BusCardNumUtil.refreshTALogicCardNumber(issuerInfoItem.getAid(), logicCardNumber, context);
        LogC.i(logTag, "refreshTALogicCardNumber success.");
    }

    /**
     * Sets the flag, waits on the shared lock for up to two seconds (less if it is notified), and
     * then clears the flag, so the loop body runs once. An interruption is logged and the method
     * returns early.
     */
    private void waitBeforeOrderQuery()
    {
        synchronized (lock)
        {
            try
            {
                waitingForQuery = true;
                while (waitingForQuery)
                {
                    lock.wait(2000);
                    waitingForQuery = false;
                }
            }
            catch (InterruptedException e)
            {
                LogC.i(logTag, "RechargeSAOperator checkOrder wait InterruptedException");
            }
        }
    }
}
