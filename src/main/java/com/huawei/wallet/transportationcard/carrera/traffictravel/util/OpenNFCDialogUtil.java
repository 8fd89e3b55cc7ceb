/*
 * Keeps one shared instance that shows a non-cancelable dialog asking to turn on NFC, with OK and
 * Cancel routed to an OpenNfcDialogCallback. The instance remembers the dialog it last showed, so
 * a new request first dismisses one still on screen. A tip set through setAlertDialogTip replaces
 * the default message for every later dialog. getInstance builds the instance once, so the first
 * caller's context decides the application context used for the default text.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;

/**
 * 打开NFC的提示框工具
 *
 */
public class OpenNFCDialogUtil
{
    private static final String TAG = OpenNFCDialogUtil.class.getSimpleName();

    /**
     * volatile so that a thread taking the unlocked path in getInstance sees a fully built
     * instance.
     */
    private static volatile OpenNFCDialogUtil instance;

    private static final byte[] LOCK = new byte[0];

    /**
     * 定义开通nfc点击确定或取消的回调
     */
    public interface OpenNfcDialogCallback
    {
        /**
         * 点击取消
         */
        void negativeCallBack();

        /**
         * 点击确定
         */
        void positiveCallBack();
    }

    /**
     * The dialog last shown; cleared to null when either button is pressed.
     */
    private HwDialogInterface alertDialog;

    private Context context;

    /**
     * null or empty selects the default string.
     */
    private String alertDialogTip;

    /**
     * The context kept here is the application context of the first one passed to getInstance.
     * Later calls reuse it, and it is used only to load the default message.
     */
    private OpenNFCDialogUtil(Context context)
    {
        this.context = context.getApplicationContext();
    }

    /**
     * 获取OpenNFCDialogUtil的唯一对象
     *
     * @param context 上下文
     * @return OpenNFCDialogUtil的唯一对象
     */
    public static OpenNFCDialogUtil getInstance(Context context)
    {
        // The second check inside the lock stops two threads that both saw null from each building
        // an instance; later calls ignore their context.
        if(null == instance)
        {
            synchronized(LOCK)
            {
                if(instance == null)
                {
                    instance = new OpenNFCDialogUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 弹出打开NFC的提示框
     *
     * @param context 上下文
     * @param callback 回调
     */
    public void showOpenNFCDialog(Context context, final OpenNfcDialogCallback callback)
    {
        LogC.i(TAG, "OpenNFCDialogUtil: showOpenNFCDialog");
        if(alertDialog != null && alertDialog.isShowing())
        {
            LogC.i(TAG, "OpenNFCDialogUtil: alertDialog isShowing,dismiss it");
            alertDialog.dismiss();
        }
        // Built on the passed context, not the stored one, which only loads the default text.
        alertDialog = WidgetBuilder.createDialog(context);
        alertDialog.setCancelable(false);
        if(TextUtils.isEmpty(alertDialogTip))
        {
            alertDialog.setMessage(this.context.getString(R.string.nfc_open_swipe_setting_dialogTip_new));
        }
        else
        {
            alertDialog.setMessage(alertDialogTip);
        }
        alertDialog
            .setPositiveButton(R.string.nfc_ok, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    if(alertDialog != null)
                    {
                        alertDialog.dismiss();
                    }
                    // alertDialog is cleared before the callback, so a dialog the callback opens
                    // through this instance stays in the field.
                    alertDialog = null;
                    callback.positiveCallBack();
                }
            }).setNegativeButton(R.string.nfc_cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // Cancel mirrors OK: dismiss, clear the field, then call negativeCallBack.
                if(alertDialog != null)
                {
                    alertDialog.dismiss();
                }
                alertDialog = null;
                callback.negativeCallBack();
            }
        });
        // Outside touches are also set not to close it, leaving the two buttons as the way out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * 设置打开nfc弹框的提示文案，如果不设置使用默认文案
     * 
     * @param alertDialogTip 弹框文案
     */
    public void setAlertDialogTip(String alertDialogTip)
    {
        this.alertDialogTip = alertDialogTip;
    }
}
