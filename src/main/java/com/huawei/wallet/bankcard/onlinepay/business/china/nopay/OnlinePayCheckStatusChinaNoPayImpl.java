/*
 * Pre-payment checks for the no-pay account path, reported through the view. checkServiceSupport
 * answers at once when the no-pay feature is supported and a no-pay card exists; otherwise it
 * syncs control info on a pool thread and checks again. checkAvailableCards reads the local card
 * count and, when it is zero or less, refreshes the no-pay card list before counting again. A
 * positive count opens the UnionPay app download dialog instead of being reported when that app
 * needs installing or updating.
 */
package com.huawei.wallet.bankcard.onlinepay.business.china.nopay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.wallet.bankcard.onlinepay.presenter.impl.OnlinePayCheckStatusBaseImpl;
import com.huawei.wallet.bankcard.onlinepay.ui.inter.IViewOnlinePayCheckStatus;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.nonpay.operate.OnGetNonPayCardListListener;
import com.unionpay.UPPayAssistEx;

/*
 *国内小额账户前置逻辑实现类
 */

public class OnlinePayCheckStatusChinaNoPayImpl extends OnlinePayCheckStatusBaseImpl
{


    public OnlinePayCheckStatusChinaNoPayImpl(Context context,IViewOnlinePayCheckStatus view)
    {
        super(context,view);
    }

    @Override
    public void checkServiceSupport()
    {
        QuerySupportNonPayBankCardManager manager = new QuerySupportNonPayBankCardManager(context);
        // 支持小额且已有小额卡时直接返回结果，否则在后台同步control信息后再判断
        if(manager.isNonPaySupported() && manager.hasNoPayCards())
        {
            view.onCheckResult(true);
        }
        else
        {
            // The sync runs on a pool thread, so in this branch the view's onCheckResult is called
            // from that thread rather than the caller's.
            ThreadPoolManager.getInstance().execute(() -> onNoPayControlSynced(manager));
        }

    }

    private void onNoPayControlSynced(QuerySupportNonPayBankCardManager manager) {
        // Both conditions are checked again after this sync; if either still fails the view gets
        // false, with no further retry.
        QuerySupportNonPayBankCardManager.syncControlInfo();
        LogC.i("OnlinePayCheckStatusChinaNoPayImpl", "has sync no pay control info");
        if (manager.isNonPaySupported() && manager.hasNoPayCards()) {
            view.onCheckResult(true);
        } else {
            view.onCheckResult(false);
        }
    }


    @Override
    public void checkAvailableCards()
    {

        int code = HwBankOpenServiceUtils.getCardCount(context);
        // Example: a count of 2 goes straight to handleCheckResult, while 0 or a negative value
        // triggers a card-list refresh and a recount.
        if(code > 0)
        {
            handleCheckResult(code);
        }
        else
        {
            NonPayOperate.updateNonPayCardList(context, new OnGetNonPayCardListListener() {
                @Override
                public void onResult(int i) {
                    LogC.d("OnlinePayCheckStatusChinaNoPayImpl", "availableCardCheck returnCode =" + i, false);
                    // Code 0 means the refresh succeeded, and the recount may still be 0, which
                    // reaches the view as onCheckCode(0); any other code becomes failure 100004
                    // with that code as its message, e.g. 5 gives onCheckFailed(100004, "5").
                    if(i == 0){
                        handleCheckResult(HwBankOpenServiceUtils.getCardCount(context));
                    } else {
                        view.onCheckFailed(100004, i + "");
                    }

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode,resultCode,data);

    }

    @Override
    public void startPay(String s, Bundle bundle)
    {
        // Only s is passed on to the UnionPay SE payment start; bundle is not used.
        UPPayAssistEx.startSEPay(context,null,null,s,"00","04");
    }

    private void handleCheckResult(int code){
        // The dialog is started with request code 136, and onCheckCode is not called on this path;
        // a count of 0 or less always goes to the view directly.
        if(code > 0 && UPApkInstallOrUpdateUtil.needInstallOrUpdate(context)){
            LogC.w("OnlinePayCheckStatusChinaNoPayImpl","unionApkCheck need download",false);
            try{
                Intent intent = new Intent(context, DownLoadDialogActivity.class);
                ((Activity) context).startActivityForResult(intent,136);
            } catch (ActivityNotFoundException e){
                // If the download activity cannot be started, the error is only logged and the
                // view receives no callback.
                LogC.e("OnlinePayCheckStatusChinaNoPayImpl", "Failed to invoke union tsm download activity.", e,
                        false);
            }
        }else {
            view.onCheckCode(code);
        }
    }
}
