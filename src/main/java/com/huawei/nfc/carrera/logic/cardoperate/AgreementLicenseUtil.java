/*
 * Starts background agreement-signing reports for a card issuer. reportAgreement hands the work
 * straight to a pool thread. reportTransAgreement first checks the agreement type, the issuer's
 * agrType config and its switch. It then signs either with the issuer's parsed agreement list or,
 * if that list is empty, with the numeric type alone.
 */
package com.huawei.nfc.carrera.logic.cardoperate;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.BusAgreementInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.SignAgreementInfoThread;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.snb.NewSignAgreementThread;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.ui.bus.model.AgrTypeSwitch;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementLicenseUtil
{
    public static final String AGREEMENT_TAG = "AgreemenUtil";
    
    public static void reportAgreement(Activity activity, String issuerId)
    {
        // The last argument is true exactly when issuerId is null.
        ThreadPoolFactory.executeByType(10010, "AgreemenUtil", "reportAgreement", new NewSignAgreementThread(activity, true, 0, issuerId, issuerId == null));
    }
    
    public static void reportTransAgreement(Activity activity, int agrType, String issuerId)
    {
        // A zero agrType stops here, before any config is read.
        if ((StringUtil.isEmpty(String.valueOf(agrType), true)) || (agrType == 0))
        {
            LogC.info("AgreemenUtil", "reportTransAgreement agrType is null");
            return;
        }
        String agrTypeConfig = CheckVersionAndModelUtil.getIssuerExtraValue(activity, issuerId, "agrType");
        // No agrType entry in the issuer's extra config means nothing is reported.
        if (StringUtil.isEmpty(agrTypeConfig, true)) {
            return;
        }
        try
        {
            // A switch that reads false ends the report, while config that is not valid JSON is
            // only logged and the report still goes ahead.
            if (!new AgrTypeSwitch(new JSONObject(agrTypeConfig)).getSwitchValue(activity)) {
                return;
            }
        }
        catch (JSONException e)
        {
            LogC.info("AgreemenUtil", "NewSignAgreementThread reportAgreement agrType is null");
        }
        List<BusAgreementInfo> agreementInfoList = QueryLicenseUtil.parseBusAgreements(issuerId);
        // With no parsed agreements the thread signs by agrType alone; otherwise it receives the
        // whole list.
        if (agreementInfoList.isEmpty())
        {
            LogC.info("AgreemenUtil", "agreementInfoList is null");
            ThreadPoolFactory.executeByType(10010, "AgreemenUtil", "reportTransAgreement", new SignAgreementInfoThread(activity, true, agrType));
        }
        else
        {
            ThreadPoolFactory.executeByType(10010, "AgreemenUtil", "reportTransAgreement", new SignAgreementInfoThread(activity, true, agreementInfoList));
        }
    }
}
