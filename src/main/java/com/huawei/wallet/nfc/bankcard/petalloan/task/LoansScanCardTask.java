/*
 * Reads a bank card number with the camera for the loans JS callback. execute checks the params
 * and requests the CAMERA permission, and runAction starts the camera identify helper and maps
 * each of its three callbacks to exactly one reply. A recognised card returns its number through
 * replySuccess. A back press or a switch to manual entry replies error 2 with "cancel", and a null
 * result replies error 1 with an empty message.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.task;

import android.Manifest;
import android.app.Activity;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.cardidentify.CardCameraIdentifyHelper;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.PetalLoansJsCallBack;

public class LoansScanCardTask extends LoansBaseTask
{
    public static final String TAG = "LoansScanCardTask";

    public LoansScanCardTask(PetalLoansJsCallBack petalLoansJsCallBack, Activity activity)
    {
        super(petalLoansJsCallBack, activity);
    }

    @Override
    public void execute(String params)
    {
        // 1、校验参数
        if (!checkParams(params))
        {
            // Invalid params end the task before the camera permission is requested.
            return;
        }
        // 2、申请相机权限
        requestPermissions(new String[]{Manifest.permission.CAMERA});
    }

    @Override
    public void runAction()
    {
        CardCameraIdentifyHelper helper = new CardCameraIdentifyHelper(42);
        helper.startIdentify(activityRef.get(), new ICardIdentifyCallBack()
        {
            @Override
            public void onCardBackPressed()
            {
                LogC.infoWithFlag(TAG, "nextStep Identify card by camera end, CardBack pressed.", false);
                replyError(2, "cancel");
            }

            @Override
            public void onIdentifyResult(CardIdentifyInfo cardIdentifyInfo)
            {
                LogC.infoWithFlag(TAG, "nextStep Identify card by camera end.", false);
                if (cardIdentifyInfo != null)
                {
                    replySuccess(cardIdentifyInfo.getCardNumber());
                }
                else
                {
                    LogC.errorWithFlagRaw(TAG, "nextStep cardIdentifyInfo is null", false);
                    // A missing identify result is reported as code 1, unlike the user-cancel
                    // paths, which use code 2.
                    replyError(1, "");
                }
            }

            @Override
            public void onInputCardNumber()
            {
                LogC.infoWithFlag(TAG, "nextStep Identify card by camera end, change to input card number.", false);
                replyError(2, "cancel");
            }
        }, 0, "event_id_nfc", true);
    }
}
