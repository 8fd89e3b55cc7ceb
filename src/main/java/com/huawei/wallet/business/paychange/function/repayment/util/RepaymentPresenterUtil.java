/*
 * Static helpers for a repayment presenter. One builds the repay request. Others decide whether an
 * amount fits a pay type and which hint to show. Another maps pay types to repay-type codes, and
 * the rest send BI reports for repayment outcomes. Pay types are told apart by getPayType as
 * "COIN", "MFUND" or "BANKCARD". Amounts are yuan strings compared with isGreaterThan, and extend1
 * is passed through centsToYuan before it is compared. The five report methods differ only in the
 * event id they pass.
 */
package com.huawei.wallet.business.paychange.function.repayment.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.model.PayTypeInfo;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeConstant;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.repayment.request.CoinCreditRepayRequest;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public final class RepaymentPresenterUtil {

    public static final String TAG = "RepaymentPresenter";

    /**
     * amountString is in yuan and is sent as cents. type is mapped through
     * FINGER_TYPE_MAP_READONLY before it is paired with pin. selectedBankId becomes the credit
     * bind id.
     */
    public static CoinCreditRepayRequest buildRepayRequest(Context context,String amountString,int type,
                                                           String pin,PayTypeInfo payTypeInfo,String selectedBankId) {
        CoinCreditRepayRequest request = new CoinCreditRepayRequest();
        request.setDeviceId(PhoneDeviceUtil.getUdid(context));
        request.setClientPassInfo(ClientPassInfo
                .generateClientPassInfo(PayChangeConstant.FINGER_TYPE_MAP_READONLY.get(type),pin));
        request.setAmount(PaychangeMoneyUtil.getInstance().yuanToCentsString(amountString));
        request.setCreditBindId(selectedBankId);
        request.setRepayType(getRepayType(payTypeInfo));
        // A debit bind id, taken from extend4, is sent only for BANKCARD. A null pay type or any
        // other pay type sends an empty string.
        request.setDebitBindId(payTypeInfo == null || !TextUtils.equals("BANKCARD",
                payTypeInfo.getPayType()) ? "" : payTypeInfo.getExtend4());
        // Risk info carries the current location from PayChangeCommonUtil.
        request.setRiskInfo(new PayChangeRiskInfo(context,
                "unknow", PayChangeCommonUtil.getLocationInfo( context ), "0"));
        return request;
    }

    /**
     * Returns "" when context is null. It also returns "" for a usable COIN and for any pay type
     * not listed. payTypeInfo must not be null, because it is read without a check.
     */
    public static String getRepayTip(Context context, String amountString,
                                     PayTypeInfo payTypeInfo){
        if(context==null){
            return "";
        }
        String tip="";
        if(TextUtils.equals( payTypeInfo.getPayType(),"COIN" ) && !payTypeInfo.isAble()){
            tip =context.getString( R.string.paychange_repayment_pay_error_balance );
        }else if(TextUtils.equals( payTypeInfo.getPayType(),"MFUND" )){
            if( PaychangeMoneyUtil.getInstance().isGreaterThan(amountString,
                    PaychangeMoneyUtil.getInstance().centsToYuan(payTypeInfo.getExtend1())) &&
                    PaychangeMoneyUtil.getInstance().isGreaterThan("10000",
                            amountString)){
                tip =context.getString( R.string.paychange_repayment_pay_error_balance );
            }else{
                tip =PayChangeCommonUtil
                        .getFormattedString(context, R.string.paychange_recharge_bank_per_limit,"10000");
            }

        }else if( TextUtils.equals( payTypeInfo.getPayType(),"BANKCARD" )){
            tip =PayChangeCommonUtil
                    .getFormattedString(context, R.string.paychange_recharge_bank_per_limit,payTypeInfo.getExtend7());

        }
        return tip;
    }

    /**
     * Maps COIN to "1", BANKCARD to "2" and MFUND to "3". A null or unknown pay type gives "".
     */
    public static String getRepayType(PayTypeInfo payTypeInfo) {
        if(payTypeInfo!=null && TextUtils.equals( "COIN",payTypeInfo.getPayType() )){
            return "1";
        }else if(payTypeInfo!=null &&  TextUtils.equals( "BANKCARD",payTypeInfo.getPayType() )){
            return "2";
        }else if(payTypeInfo!=null && TextUtils.equals( "MFUND",payTypeInfo.getPayType() )){
            return "3";
        }else{
            return "";
        }
    }

    /**
     * The checks run in order and the first match returns false. A null pay type is also false.
     * Example: extend1 = 2000000 cents is 20000 yuan. An MFUND amount of "15000" passes the
     * balance check but exceeds "10000", so it logs "fund is limit". A BANKCARD fails only when
     * extend7 is non-null and the amount exceeds it.
     */
    public static boolean isAble(String amountString, PayTypeInfo payTypeInfo) {
        if(payTypeInfo==null){
            LogPayChange.logWarn( TAG, "isAble null", false);
            return false;
        }
        if(TextUtils.equals( payTypeInfo.getPayType(),"COIN" ) &&PaychangeMoneyUtil.getInstance().isGreaterThan(amountString,
                PaychangeMoneyUtil.getInstance().centsToYuan(payTypeInfo.getExtend1()))){
            LogPayChange.logWarn( TAG, "isAble balance is not much", false);
            return false;
        }else if(TextUtils.equals( payTypeInfo.getPayType(),"MFUND" )&& PaychangeMoneyUtil.getInstance().isGreaterThan(amountString,
                PaychangeMoneyUtil.getInstance().centsToYuan(payTypeInfo.getExtend1()))){
            LogPayChange.logWarn( TAG, "isAble fund is not much", false);
            return false;
        }else if(TextUtils.equals( payTypeInfo.getPayType(),"MFUND" )&& PaychangeMoneyUtil.getInstance().isGreaterThan(amountString,
                "10000")){
            LogPayChange.logWarn( TAG, "isAble fund is limit", false);
            return false;
        } else if( TextUtils.equals( payTypeInfo.getPayType(),"BANKCARD" )&& PaychangeMoneyUtil.getInstance()
                .isGreaterThan(amountString,payTypeInfo.getExtend7())&& payTypeInfo.getExtend7()!=null){
            LogPayChange.logWarn( TAG, "isAble card is limit", false);
            return false;
        }else{
            return true;
        }
    }

    /**
     * Reports event 020004 under scene "Wallet_paychange_020" with the credit bind id. A null
     * response sends nothing.
     */
    public static void reportRepayCompleted(PayChangeResponse response, String creditCardBindId) {
        if(response==null){
            return;
        }
        PayChangeSceneInfo info= PayChangeBiReportUtil
                .getSceneInfo("Wallet_paychange_020","Wallet_paychange_020004");
        info.setBankId(creditCardBindId);
        // The return code is passed as a string together with the description and error code. The
        // last flag is "" when the return code is 0 and "-1" for any other code.
        PayChangeBiReportUtil
                .updateSceneInfo(info,String.valueOf( response.getReturnCode() ), response.getResultDesc(),response.getErrorCode(),
                        response.getReturnCode()==0?"":"-1");
    }

    /**
     * Same report shape as reportRepayCompleted, but for event 020003.
     */
    public static void reportRepayRequest(PayChangeResponse response, String creditCardBindId) {
        if(response==null){
            return;
        }
        PayChangeSceneInfo info= PayChangeBiReportUtil
                .getSceneInfo("Wallet_paychange_020","Wallet_paychange_020003");
        info.setBankId(creditCardBindId);
        PayChangeBiReportUtil
                .updateSceneInfo(info,String.valueOf( response.getReturnCode() ), response.getResultDesc(),response.getErrorCode(),
                        response.getReturnCode()==0?"":"-1");
    }

    /**
     * Same report shape, for event 020005.
     */
    public static void reportRepayFailed(PayChangeResponse response, String creditCardBindId) {
        if(response==null){
            return;
        }
        PayChangeSceneInfo info= PayChangeBiReportUtil
                .getSceneInfo("Wallet_paychange_020","Wallet_paychange_020005");
        info.setBankId(creditCardBindId);
        PayChangeBiReportUtil
                .updateSceneInfo(info,String.valueOf( response.getReturnCode() ), response.getResultDesc(),response.getErrorCode(),
                        response.getReturnCode()==0?"":"-1");
    }

    /**
     * Same report shape, for event 020008.
     */
    public static void reportRepayRetry(PayChangeResponse response, String creditCardBindId) {
        if(response==null){
            return;
        }
        PayChangeSceneInfo info= PayChangeBiReportUtil
                .getSceneInfo("Wallet_paychange_020","Wallet_paychange_020008");
        info.setBankId(creditCardBindId);
        PayChangeBiReportUtil
                .updateSceneInfo(info,String.valueOf( response.getReturnCode() ), response.getResultDesc(),response.getErrorCode(),
                        response.getReturnCode()==0?"":"-1");
    }

    /**
     * Same report shape, for event 020007.
     */
    public static void reportRepayCancel(PayChangeResponse response, String creditCardBindId) {
        if(response==null){
            return;
        }
        PayChangeSceneInfo info= PayChangeBiReportUtil
                .getSceneInfo("Wallet_paychange_020","Wallet_paychange_020007");
        info.setBankId(creditCardBindId);
        PayChangeBiReportUtil
                .updateSceneInfo(info,String.valueOf( response.getReturnCode() ), response.getResultDesc(),response.getErrorCode(),
                        response.getReturnCode()==0?"":"-1");
    }
}
