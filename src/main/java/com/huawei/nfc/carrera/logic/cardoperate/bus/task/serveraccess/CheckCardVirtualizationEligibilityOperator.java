/*
 * Asks the SPI server whether a physical transport card, read through IsoDep, can be virtualised
 * on this device, and maps the server's cutover information to a numeric return code.
 * checkCardVirtualizationEligibility builds its request from the issuer info, the CPLC, device
 * data and the optional extraInfo. A zero result goes to resolveReturnCode, and any other result
 * becomes a TrafficCardOperateException. For some status errors, getReturnCodeByCutover calls
 * conformVirtualConsume with the cutover limit as sign data, which sends a second request and
 * either returns true or throws.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess;

import android.content.Context;
import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardoperate.bus.SpiResultCodeTranslator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.VirtualCheckResultInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.CutoverInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.CheckCardVirtualizationEligibilityRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.ConsumeConformRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class CheckCardVirtualizationEligibilityOperator
{
    public static final String TAG = "CheckCardVirtualizationEligibilityOperator";
    
    public IssuerInfoItem issuerInfo;
    
    public Context context;
    
    public final IsoDep isoDep;
    
    /**
     * Optional payload, sent only if it was set through setExtraInfo before
     * checkCardVirtualizationEligibility runs.
     */
    public String extraInfo;
    
    public CheckCardVirtualizationEligibilityOperator(Context context, IssuerInfoItem issuerInfo, IsoDep isoDep)
    {
        this.context = context;
        this.issuerInfo = issuerInfo;
        this.isoDep = isoDep;
    }
    
    /**
     * issuerInfo, its issuer ID and AID, and isoDep must all be non-null, otherwise it throws with
     * codes 10 and 10. On server result 0 it returns the resolved return code together with the
     * cutover info. Any other result is mapped to an error level and thrown along with the
     * server's description and error info.
     */
    public VirtualCheckResultInfo checkCardVirtualizationEligibility() throws TrafficCardOperateException
    {
        LogC.info(TAG, "CheckCardVirtualizationEligibilityOperator checkCardVirtualizationEligibility begin");
        
        if (issuerInfo == null || issuerInfo.getIssuerId() == null || issuerInfo.getAid() == null || isoDep == null)
        {
            LogC.e(TAG,
                    "CheckCardVirtualizationEligibilityOperator checkCardVirtualizationEligibility, param is null");
            throw new TrafficCardOperateException(10, 10, "2301",
                    "CheckCardVirtualizationEligibilityOperator checkCardVirtualizationEligibility, param is null",
                    null);
        }
        
        String cplc = ESEInfoManager.getInstance(context).queryCplc();
        String versionName = ProductConfigUtil.getVersionName();
        
        CheckCardVirtualizationEligibilityRequest request = new CheckCardVirtualizationEligibilityRequest(
                issuerInfo.getIssuerId(), cplc, issuerInfo.getAid(), PhoneDeviceUtil.getDeviceModel(),
                versionName, isoDep);
        request.setAccountName(NFCAccountManager.getAccountName2());
        request.setDeviceInfo(PhoneDeviceUtil.getDeviceInfo(context));
        if (extraInfo != null)
        {
            request.setExtraInfo(extraInfo);
        }
        
        BaseResponse resp = SPIServiceFactory.createSPIService(context).checkCardVirtualizationEligibility(request);
        int result = resp.getResultCode();
        if (resp.getResultCode() == 0)
        {
            CutoverInfo cutoverInfo = resp.getCutoverInfo();
            int returnCode = resolveReturnCode(cutoverInfo);
            VirtualCheckResultInfo virtualCheckResultInfo = new VirtualCheckResultInfo();
            virtualCheckResultInfo.setReturnCode(returnCode);
            virtualCheckResultInfo.setCutoverInfo(cutoverInfo);
            return virtualCheckResultInfo;
        }
        else
        {
            String failMsg =
                    "CheckCardVirtualizationEligibilityOperator checkCardVirtualizationEligibility failed. result : "
                            + result;
            LogC.warn(TAG, failMsg);
            LogC.e(TAG, "CheckCardVirtualizationEligibilityOperator, code =" + result);
            int errorLevel = SpiResultCodeTranslator.translateResultCode(result);
            throw new TrafficCardOperateException(errorLevel, result, "2301", failMsg
                    + ",msg:" + resp.getResultDesc(), null, resp.getErrorInfo());
        }
    }
    
    /**
     * Does not validate issuerInfo as the eligibility check does. Returns true only on result 0;
     * any other result throws, so callers never receive false.
     */
    public final boolean conformVirtualConsume(String signDatePara) throws TrafficCardOperateException
    {
        LogC.info(TAG, "CheckCardVirtualizationEligibilityOperator conformVirtualConsume begin");
        String cplc = ESEInfoManager.getInstance(context).queryCplc();
        String versionName = ProductConfigUtil.getVersionName();
        ConsumeConformRequest request =
                new ConsumeConformRequest(issuerInfo.getIssuerId(), cplc, issuerInfo
                        .getAid(), PhoneDeviceUtil.getDeviceModel(), versionName, isoDep);
        request.setAccountName(NFCAccountManager.getAccountName2());
        request.setDeviceInfo(PhoneDeviceUtil.getDeviceInfo(context));
        request.setSignData(signDatePara);
        BaseResponse resp = SPIServiceFactory.createSPIService(context).consumeConform(request);
        int result = resp.getResultCode();
        if (result == 0)
        {
            return true;
        }
        else
        {
            String failMsg =
                    "CheckCardVirtualizationEligibilityOperator conformVirtualConsume failed. result : " + result;
            LogC.warn(TAG, failMsg);
            LogC.e(TAG, "CheckCardVirtualizationEligibilityOperator, code =" + result);
            int errorLevel = SpiResultCodeTranslator.translateResultCode(result);
            throw new TrafficCardOperateException(errorLevel, result, "2301", failMsg
                    + ",msg:" + resp.getResultDesc(), null, resp.getErrorInfo());
        }
    }
    
    /**
     * Checks run in order: no info gives 99, and any cutover order ID gives 0. Then
     * checkResultDesc "true" gives 0, "cardnoError" gives 1906, and anything other than
     * "statusError" gives 1907. For "statusError", an empty limit or checkResult gives 99;
     * otherwise 957 or 951 defer to the cutover value, 950 gives 1902, 952 gives 1903, 955 gives
     * 1904, and any other value gives 0. Example: "statusError" with checkResult "952" and limit
     * "1" gives 1903.
     */
    public final int resolveReturnCode(CutoverInfo cutoverInfo) throws TrafficCardOperateException
    {
        if (cutoverInfo == null)
        {
            return 99;
        }
        if (!TextUtils.isEmpty(cutoverInfo.getCutoverOrderId()))
        {
            return 0;
        }
        
        String limit = cutoverInfo.getLimit();
        String checkResult = cutoverInfo.getCheckResult();
        String cutover = cutoverInfo.getCutover();
        String checkResultDesc = cutoverInfo.getCheckResultDesc();
        if ("true".equals(checkResultDesc))
        {
            return 0;
        }
        if ("cardnoError".equals(checkResultDesc))
        {
            return 1906;
        }
        if (!"statusError".equals(checkResultDesc))
        {
            // other problem
            return 1907;
        }
        if (StringUtil.isEmpty(limit, true) || StringUtil.isEmpty(checkResult, true))
        {
            return 99;
        }
        if ("957".equals(checkResult) || "951".equals(checkResult))
        {
            return getReturnCodeByCutover(cutover, limit);
        }
        if ("950".equals(checkResult))
        {
            return 1902;
        }
        if ("952".equals(checkResult))
        {
            return 1903;
        }
        if ("955".equals(checkResult))
        {
            return 1904;
        }
        return 0;
    }
    
    /**
     * An empty cutover or one that parses above zero gives 1905. Otherwise, including a non-empty
     * non-numeric value left at -1, the limit is sent as sign data through conformVirtualConsume;
     * success gives 1902, and a failed call throws out of this method. Example: cutover "0" with
     * limit "500" sends the confirm request and returns 1902.
     */
    public final int getReturnCodeByCutover(String cutover, String limit) throws TrafficCardOperateException
    {
        int cutoverValue = -1;
        try
        {
            cutoverValue = Integer.parseInt(cutover);
        }
        catch (NumberFormatException e)
        {
            LogC.info(TAG, "getReturnCodeByCutover,numberFormatException");
        }
        // An empty or null cutover also fails parseInt, so this emptiness check is what sends it
        // to 1905 instead of the confirm request.
        if (StringUtil.isEmpty(cutover, true) || cutoverValue > 0)
        {
            return 1905;
        }
        if (conformVirtualConsume(limit))
        {
            return 1902;
        }
        return 1901;
    }
    
    public void setExtraInfo(String extraInfo)
    {
        this.extraInfo = extraInfo;
    }
}
