/*
 * Pre-payment checks for the full-function payment path, reported through the view.
 * checkServiceSupport answers true once a CUP SSD exists; otherwise it uses a support flag stored
 * in NFCPreferences or, when none is stored, asks a cloud query and relays its answer.
 * checkAvailableCards runs the default account login first and only then reads the card count. A
 * positive count opens the UnionPay app download dialog instead of being reported when that app
 * needs installing or updating.
 */
package com.huawei.wallet.bankcard.onlinepay.business.china.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.wallet.bankcard.onlinepay.presenter.impl.OnlinePayCheckStatusBaseImpl;
import com.huawei.wallet.bankcard.onlinepay.ui.inter.IViewOnlinePayCheckStatus;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.unionpay.UPPayAssistEx;

/*
 *支持全功能 账户前置逻辑实现类
 */
public class OnlinePayCheckStatusChinaPayImpl extends OnlinePayCheckStatusBaseImpl
{


    public OnlinePayCheckStatusChinaPayImpl(Context context,IViewOnlinePayCheckStatus view)
    {
        super(context,view);
    }

    @Override
    public void checkServiceSupport()
    {

        // Without an SSD, the stored flag is read as Boolean.parseBoolean(String.valueOf(value)),
        // so "true" gives true, while any other text, or a present key holding null (read as
        // "null"), gives false.
        if(CupServiceInitChecker.isCupSsdCreated(context))
        {
            view.onCheckResult(true);
        }
        else
        {
            // 本地未记录是否支持时，向云端查询
            if (!NFCPreferences.getInstance(context).getAll()
                    .containsKey("com.huawei.nfc.carrera.lifecycle.aidlservice.SUPPORT_HUAWEI_PAY")) {
                // The cloud answer arrives through the callback; which thread calls reportStatus
                // depends on the query class.
                DeviceSuportHuaweiPayInCloud.getInstance(context).queryHuaweiPaySupport(support -> reportStatus(support));
            } else {
                // Once the key exists, the answer is the value stored under it.
                view.onCheckResult(Boolean.parseBoolean(String.valueOf(NFCPreferences.getInstance(context).getAll()
                        .get("com.huawei.nfc.carrera.lifecycle.aidlservice.SUPPORT_HUAWEI_PAY"))));
            }
        }
    }

    /**
     * Forwards the cloud support answer to the view unchanged.
     */
    private void reportStatus(boolean result)
    {
        view.onCheckResult(result);
    }

    @Override
    public void checkAvailableCards()
    {
        // The card count is read only inside the success callback, so a failed login never reaches
        // handleCheckResult.
        NFCAccountManager.loginHwAccountDefault(context, false, new AccountLoginCallback()
        {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo)
            {
               int code = HwBankOpenServiceUtils.getCardCount(context);

                handleCheckResult(code);
            }

            @Override
            public void onLoginError(int i)
            {
                // Error 101 is reported like having no cards, as onCheckCode(0), not as a failure;
                // any other code becomes failure 100002 with the code as text, e.g. 7 gives
                // onCheckFailed(100002, "7").
                if(i == 101)
                {
                    view.onCheckCode(0);
                }
                else
                {
                    view.onCheckFailed(100002, i + "");
                }
            }
        });
    }

    @Override
    public void startPay(String s, Bundle bundle)
    {
        // Only s is passed on to the UnionPay SE payment start; bundle is not used.
        UPPayAssistEx.startSEPay(context,null,null,s,"00","04");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);
    }

    private void handleCheckResult(int code){
        // A positive count with a UnionPay app that needs install or update starts the dialog with
        // request code 136 and skips onCheckCode; any count of 0 or less reaches the view
        // directly.
        if(code > 0 && UPApkInstallOrUpdateUtil.needInstallOrUpdate(context)){
            LogC.w("OnlinePayCheckStatusChinaPayImpl","unionApkCheck need download",false);
            try{
                Intent intent = new Intent(context, DownLoadDialogActivity.class);
                ((Activity) context).startActivityForResult(intent,136);
            } catch (ActivityNotFoundException e){
                // If the download activity cannot be started, the error is only logged and the
                // view receives no callback.
                LogC.e("OnlinePayCheckStatusChinaPayImpl", "Failed to invoke union tsm download activity.", e,
                        false);
            }
        }else {
            view.onCheckCode(code);
        }
    }
}
