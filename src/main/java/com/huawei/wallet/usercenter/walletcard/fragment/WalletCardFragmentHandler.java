/*
 * Queues work for WalletCardFragment on the thread that created the handler. It holds the fragment
 * weakly: once the fragment is collected it clears every pending message and callback on this
 * handler, and while the fragment is not added it drops the message. Other messages go to the
 * fragment's getInfoFromCallBack with the same code. The exception is WXPAY, which refreshes the
 * transportation card list here directly.
 */
package com.huawei.wallet.usercenter.walletcard.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public class WalletCardFragmentHandler extends Handler {
    private String logTag = "WalletCardFragmentHandler";
    private final WeakReference<WalletCardFragment> fragmentRef;
    private Activity activity;


    /**
     * This msg means the function of the request is not business
     */
    public static final int MSG_NOT_BUSINESS = 18;

    /**
     * msg type to refresh the transportation card list
     */
    public static final int WXPAY = 19;

    /**
     * msg type of delay to load data
     */
    public static final int DELAY_LOAD_DATA = 23;
    /**
     * Posted by WalletCardFragment.onLoadFinished when preloading ends; the fragment then rereads
     * its cached service map.
     */
    public static final int REFREASH_LOCAL_CACHE = 22;

    /**
     * constructor
     *
     * @param walletCardFragment walletCardFragment reference
     */
    public WalletCardFragmentHandler(WalletCardFragment walletCardFragment, Activity activity) {
        LogC.i(logTag, "new begin ", false);
        fragmentRef = new WeakReference<WalletCardFragment>(walletCardFragment);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final WalletCardFragment fragment = fragmentRef.get();
        if (fragment == null) {
            LogC.e(logTag, "fragment is null", false);
            // msg.getTarget() is this handler, so all queued work is dropped once the fragment is
            // gone.
            msg.getTarget().removeCallbacksAndMessages(null);
            return;
        } else if (!fragment.isAdded()) {
            LogC.e(logTag, "fragment.isAdded() is " + fragment.isAdded(), false);
            return;
        }

        if (activity == null) {
            LogC.e(logTag, "context is null", false);
            return;
        }

        dispatchMessage(msg, fragment, activity);
    }

    /**
     * A private three-argument overload, separate from Handler.dispatchMessage(Message), which is
     * not overridden. Code 41 and MSG_NOT_BUSINESS are forwarded with their message.
     * DELAY_LOAD_DATA and REFREASH_LOCAL_CACHE carry no payload, so null is passed for them.
     */
    private void dispatchMessage(Message msg, WalletCardFragment fragment, Context context) {
        LogC.i(logTag, "processMsg ,begin" , false);
        switch (msg.what) {
            case 41:
                LogC.i(logTag, "processMsg , wait multi thread finish", false);
                fragment.getInfoFromCallBack(msg, 41);
                break;
            case MSG_NOT_BUSINESS:
                String errCode = (String) msg.obj;
                LogC.i(logTag, "processMsg , show not_business errCode is " + errCode, false);
                fragment.getInfoFromCallBack(msg, MSG_NOT_BUSINESS);
                break;
            case WXPAY:
                LogicApiFactory.createCardManager(context).refreshCardList("transportationCard");
                break;
            case DELAY_LOAD_DATA:
                fragment.getInfoFromCallBack(null, DELAY_LOAD_DATA);
                break;
            case REFREASH_LOCAL_CACHE:
                fragment.getInfoFromCallBack(null, REFREASH_LOCAL_CACHE);
                break;
            default:
                break;
        }
    }
}
