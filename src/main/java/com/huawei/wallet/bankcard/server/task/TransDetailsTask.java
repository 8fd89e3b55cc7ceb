/*
 * Sends transaction details to the server in encrypted form. Report type "00" sends the given list
 * once. Any other non-empty type starts a Timer that fires every 10 seconds and takes at most 20
 * stored transactions from LocalSPTransUtil, builds report entries from them and uploads them as
 * type "01". uploadPending lets the next tick start a batch only after the previous one succeeded;
 * a failed batch stops the timer instead. The timer thread and the reporting methods share
 * uploadTimer and uploadPending.
 */
package com.huawei.wallet.bankcard.server.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.carddetail.util.LocalSPTransUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.TransReportUtil;
import com.huawei.nfc.request.TransDetailsRequest;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.crypto.AES;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * trans detail task
 */
public class TransDetailsTask
    implements WalletRunnable
{

    public static final int MAX_BATCH_SIZE = 20;

    public static final String logTag = "TransDetailsTask";

    /**
     * A weak reference is used, so if the context has been collected, run returns without doing
     * anything.
     */
    public WeakReference<Context> contextRef;

    public List<String> transList;

    public String reportType;

    public Timer uploadTimer = null;

    /**
     * Starts true so that the first timer tick uploads a batch.
     */
    public boolean uploadPending = true;

    public TransDetailsTask(Context context, List<String> transDetails, String type)
    {
        contextRef = new WeakReference<>(context);
        transList = transDetails;
        reportType = type;
    }

    public final void continueUpload(List<String> localTransList, List<String> reportTransList, Context context)
    {
        // An empty report list ends the batch loop by cancelling the timer.
        if ((ListUtils.isEmpty(reportTransList)) || (reportTransList.size() <= 0))
        {
            LogC.debug("TransDetailsTask", "start list timerTask cancel");
            if (uploadTimer != null)
            {
                uploadTimer.cancel();
                uploadTimer = null;
            }
            return;
        }
        reportTransDetails(context, reportTransList, localTransList, "01");
    }

    public void reportTransDetails(Context context, List<String> reportTransList, List<String> localTransList, String detailType)
    {
        if (Util.isListEmpty(reportTransList)) {
            return;
        }
        TransDetailsRequest request = new TransDetailsRequest();
        request.setTerminal(Build.MODEL);
        // A fresh AES key and IV are made for each request. They are sent RSA-encrypted in the
        // form "0-AES-key:iv", together with RSA index "0".
        String aesKey = AES.generateKey();
        String aesIv = AES.generateIv();
        String encryptedKey = EncryptionUtil.rsaEncrypt("0-AES-" + aesKey + ":" + aesIv);
        request.setAesKey(encryptedKey);
        request.setHuaweiRsaIndex("0");
        // The list's toString form, such as "[a, b]", is what gets encrypted, using
        // AES/CBC/PKCS5Padding.
        request.setTransDetails(AES.encrypt(reportTransList.toString(), aesKey, aesIv, "AES/CBC/PKCS5Padding"));
        if (!TextUtils.isEmpty(detailType)) {
            request.setTransDetailType(detailType);
        }
        CardServerBaseResponse response = new BankCardServer(context).sendCardRequest("report.nfc.transdetails", request, CardServerBaseResponse.class);
        // A null response counts as a failure with code -99.
        if (response == null)
        {
            response = new CardServerBaseResponse();
            response.returnCode = -99;
        }
        TransReportUtil.getInstance().recordReportResult(response.returnCode == 0);
        if (response.getReturnCode() != 0)
        {
            // When a "01" batch fails while the timer runs, the timer stops and the gate stays
            // closed, and the batch remains in local storage because it was never removed. Every
            // other failure saves the sent list as failed.
            if ((!TextUtils.isEmpty(detailType)) && ("01".equals(detailType)))
            {
                if (uploadTimer != null)
                {
                    uploadPending = false;
                    uploadTimer.cancel();
                    uploadTimer = null;
                }
                else
                {
                    TransReportUtil.getInstance().saveFailedTrans(reportTransList);
                }
            }
            else {
                TransReportUtil.getInstance().saveFailedTrans(reportTransList);
            }
        }
        else if ((!TextUtils.isEmpty(detailType)) && ("01".equals(detailType)))
        {
            // A successful "01" batch removes the raw local entries that were uploaded and reopens
            // the gate for the next tick. A success of any other type clears the stored
            // transactions.
            TransReportUtil.getInstance().removeUploadedTrans(localTransList);
            uploadPending = true;
        }
        else
        {
            TransReportUtil.getInstance().clearTrans();
        }
        LogC.e("TransDetailsTask", "transaction returnCode = " + response.getReturnCode());
    }

    @Override
    public void run()
    {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(reportType)) {
            return;
        }
        if ("00".equals(reportType))
        {
            // A "00" report has no local list to remove entries from.
            reportTransDetails(context, transList, null, "00");
        }
        else
        {
            // An existing timer is reused, and one more repeating task is scheduled on it.
            if (uploadTimer == null) {
                uploadTimer = new Timer();
            }
            // uploads stored transactions in batches until none are left
            TimerTask uploadTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    LogC.debug("TransDetailsTask", "start timerTask");
                    // Ticks that arrive while a batch is unfinished or failed return at once.
                    // Closing the gate before uploading stops overlapping batches.
                    if (!uploadPending) {
                        return;
                    }
                    uploadPending = false;
                    List<String> storedTransList = LocalSPTransUtil.getInstance().getTransList();
                    if ((ListUtils.isEmpty(storedTransList)) || (storedTransList.size() == 0))
                    {
                        LogC.debug("TransDetailsTask", "start timerTask cancel");
                        if (uploadTimer != null)
                        {
                            uploadTimer.cancel();
                            uploadTimer = null;
                        }
                        return;
                    }
                    LogC.debug("TransDetailsTask", "start timerTask upload");
                    List<String> batchList = new ArrayList<>();
                    int limit = 20;
                    int batchSize;
                    // The batch holds at most 20 entries. For example, 45 stored entries go up as
                    // 20, 20 and then 5 over three ticks, each one after the previous batch
                    // succeeded.
                    if (storedTransList.size() < 20) {
                        batchSize = storedTransList.size();
                    } else {
                        batchSize = limit;
                    }
                    int index = 0;
                    while (index < batchSize)
                    {
                        batchList.add(storedTransList.get(index));
                        index += 1;
                    }
                    List<String> reportTransList = TransReportUtil.getInstance().buildReportTrans(batchList);
                    continueUpload(batchList, reportTransList, context);
                }
            };
            // The first tick runs at once, and later ticks follow every 10000 ms until the timer
            // is cancelled.
            uploadTimer.schedule(uploadTask, 0L, 10000L);
        }
    }
}
