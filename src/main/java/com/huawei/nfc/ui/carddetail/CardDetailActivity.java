/*
 * Shows one card's details. onCreate reads card_name and card_id from the intent extras, finishes
 * when either is missing or empty, creates three fragments and registers the activity with
 * QuickPassManager. Each onResume runs startProgress, unless disableCardInfoLoad was called since
 * the last resume: it shows a spinner and asks the CardManager for the card. The static helpers
 * take the activity as an argument so callback and listener classes can update its dialogs and its
 * fragment. onDestroy marks the activity destroyed, closes its dialogs, unregisters the listener
 * and calls CardDetailUtil.release.
 */
package com.huawei.nfc.ui.carddetail;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.nfc.NfcIdRes;
import com.huawei.nfc.NfcLayoutRes;
import com.huawei.nfc.NfcStringRes;
import com.huawei.nfc.util.AppContextHelper;
import com.huawei.nfc.util.HwNfcLog;
import com.huawei.nfc.util.NfcStringUtil;
import com.huawei.nfc.logic.CardManager;
import com.huawei.nfc.logic.callback.CardInfoCallback;
import com.huawei.nfc.logic.callback.CardInfoQueryCallback;
import com.huawei.nfc.logic.impl.CardRepository;
import com.huawei.nfc.logic.model.CardInfo;
import com.huawei.nfc.logic.quickpass.QuickPassListener;
import com.huawei.nfc.logic.quickpass.QuickPassManager;
import com.huawei.nfc.ui.CardDetailUtil;
import com.huawei.nfc.ui.HistoryFragment;
import com.huawei.nfc.ui.TransactionFragment;
import com.huawei.wallet.analytics.lifecycle.LifecycleTracker;

import java.util.ArrayList;

/**
 * Card detail displays card info
 * 
 */
public class CardDetailActivity extends FragmentActivity implements QuickPassListener, CardDetailListener
{
    static final String TAG = CardDetailActivity.class.getSimpleName();
    private String cardName;
    String cardId;
    
    ProgressDialog progressDialog;
    AlertDialog channelBusyDialog;
    /**
     * Null until showCardDetail stores a result; startProgress reads it to pick which callback
     * receives the query.
     */
    CardInfo cardInfo = null;
    /**
     * Set in onDestroy so that showFragment stops committing transactions once the activity is
     * gone.
     */
    boolean activityDestroyed = false;
    CardManager cardManager;
    
    CardDetailFragment cardDetailFragment;
    TransactionFragment transactionFragment;
    HistoryFragment historyFragment;
    
    /**
     * One-shot skip flag: disableCardInfoLoad clears it, the next onResume skips loading and sets
     * it back, so only one resume is skipped.
     */
    private boolean loadCardInfo = true;
    
    /**
     * Both callbacks hold this activity; startProgress passes queryCallback while cardInfo is null
     * and detailCallback after that.
     */
    CardInfoQueryCallback queryCallback = new QueryCallback(this);
    CardInfoCallback detailCallback = new DetailCallback(this);
    
    
    final void showFragment(Fragment fragment, String tag)
    {
        if (activityDestroyed)
        {
            HwNfcLog.info("HwNFC", "showFragment. activity is destroyed.", false);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replace removes any fragment already in the container, so only one detail fragment is
        // ever attached there.
        ft.replace(NfcIdRes.card_detail_fragment_container, fragment, tag);
        // commitAllowingStateLoss lets a result that arrives after the state was saved still swap
        // the fragment, where commit would throw IllegalStateException.
        ft.commitAllowingStateLoss();
    }
    
    /**
     * Changes the text only while the dialog is showing; otherwise the call does nothing.
     */
    static void updateProgressMessage(CardDetailActivity activity, int messageId)
    {
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
        {
            activity.progressDialog.setMessage(activity.getString(messageId));
        }
    }
    
    // show the detail fragment, or refresh it when it is already added
    static void showCardDetail(CardDetailActivity activity, CardInfo info)
    {
        HwNfcLog.error("HwNFC",
            "cardDetailInfoQueriedCallback.cardDetailFragment isAdded()==" + activity.cardDetailFragment.isAdded(), false);
        // On the first result the card goes into the fragment's arguments under card_info before
        // the fragment is shown; later results reach the already added fragment through refreshUI.
        if (activity.cardDetailFragment.isAdded())
        {
            HwNfcLog.info("HwNFC", "cardDetailInfoQueriedCallback.refreshUI.", false);
            activity.cardDetailFragment.refreshUI(info);
        }
        else
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("card_info", info);
            activity.cardDetailFragment.setArguments(bundle);
            HwNfcLog.info("HwNFC", "showFragment----card_detail_fragment", false);
            activity.showFragment(activity.cardDetailFragment, "card_detail_fragment");
        }
        // Storing the info makes every later startProgress use detailCallback instead of
        // queryCallback.
        activity.cardInfo = info;
    }
    
    /**
     * Builds nfc_refresh_fail_toast, a colon, then a reason chosen by code: -1 nfc_connect_fail,
     * -2 nfc_card_list_error_nfc_disabled, -3 nfc_card_list_error_not_authorized, -4
     * nfc_card_list_error_unknown, -5 nfc_card_nfc_channel_busy_tip. For example, -5 gives the
     * refresh-fail text followed by ":" and the channel-busy tip.
     */
    static String getErrorMessage(CardDetailActivity activity, int errorCode)
    {
        String message = null;
        if (-1 == errorCode)
        {
            message = activity.getString(NfcStringRes.nfc_connect_fail);
        }
        else if (-2 == errorCode)
        {
            message = activity.getString(NfcStringRes.nfc_card_list_error_nfc_disabled);
        }
        else if (-3 == errorCode)
        {
            message = activity.getString(NfcStringRes.nfc_card_list_error_not_authorized);
        }
        else if (-4 == errorCode)
        {
            message = activity.getString(NfcStringRes.nfc_card_list_error_unknown);
        }
        else if (-5 == errorCode)
        {
            message = activity.getString(NfcStringRes.nfc_card_nfc_channel_busy_tip);
        }
        return activity.getString(NfcStringRes.nfc_refresh_fail_toast) + ":" + message;
    }
    
    /**
     * Unlike NFCActivity.cancelProgress, a showing dialog is also dropped from the field here, so
     * the next startProgress builds a new one.
     */
    static void dismissProgress(CardDetailActivity activity)
    {
        HwNfcLog.warn("HwNFC", "CardDetailActivity, cancelProgress begin.", false);
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
        {
            HwNfcLog.warn("HwNFC", "CardDetailActivity, dismiss the showing dialog.", false);
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }
    
    /**
     * The dialog is built once and kept: a call while it shows returns early, and a call after it
     * closed shows the same instance again.
     */
    static void showChannelBusyDialog(CardDetailActivity activity)
    {
        if (activity.channelBusyDialog == null)
        {
            HwNfcLog.info("HwNFC", "showChannelBusyDialog in card detail.", false);
            activity.channelBusyDialog = new AlertDialog.Builder(activity)
                .setTitle(NfcStringRes.nfc_card_list_dialog_title)
                .setMessage(activity.getString(NfcStringRes.nfc_card_nfc_channel_busy_tip))
                .setPositiveButton(NfcStringRes.nfc_quick_pass_button_text, new ChannelBusyClickListener(activity))
                .create();
            // Touches outside the dialog do not close it; its positive button uses
            // ChannelBusyClickListener.
            activity.channelBusyDialog.setCanceledOnTouchOutside(false);
        }
        else if (activity.channelBusyDialog.isShowing())
        {
            HwNfcLog.info("HwNFC", "showChannelBusyDialog. do nothing.", false);
            return;
        }
        activity.channelBusyDialog.show();
    }
    
    /**
     * Null ids and ids of other cards are ignored; for this card the type is posted in a
     * QuickPassRunnable to the UI thread, so the caller may be on any thread.
     */
    @Override
    public final void quickPassNotify(final String notifyCardId, final int type)
    {
        if (notifyCardId == null)
        {
            HwNfcLog.info("HwNFC", "quickPassNotify. cardId is null.", false);
            return;
        }
        if (notifyCardId.equals(this.cardId))
        {
            runOnUiThread(new QuickPassRunnable(this,type));
        }
        else
        {
            HwNfcLog.info("HwNFC", "quickPassNotify. new cardId is not equal current activity's cardId.", false);
        }
    }
    
    /**
     * A new spinner is made only when none is showing, so repeated resumes do not stack dialogs,
     * but the card query is sent on every call.
     */
    public final void startProgress()
    {
        String message = this.getResources().getString(NfcStringRes.nfc_processing);
        HwNfcLog.warn("HwNFC", "CardDetailActivity, startProgress.", false);
        if (progressDialog == null || !progressDialog.isShowing())
        {
            // A dialog that exists but is no longer showing is replaced, not reused.
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(message);
            // Key events on the dialog go to ProgressKeyListener, and outside touches do not
            // cancel it.
            progressDialog.setOnKeyListener(new ProgressKeyListener(this));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            HwNfcLog.warn("HwNFC", "CardDetailActivity, startProgress and showed.", false);
        }
        // load card detail info
        if (cardInfo == null)
        {
            // First load: no card is stored yet, so queryCallback receives the result.
            cardManager.queryCardInfo(cardId, queryCallback);
        }
        else
        {
            cardManager.queryCardInfo(cardId, detailCallback);
        }
    }

    /**
     * Only the next onResume skips the card load, since onResume sets loadCardInfo back to true.
     */
    @Override
    public final void disableCardInfoLoad()
    {
        HwNfcLog.info("HwNFC", "CardDetailActivity, setLoadCardInfoFlag is=" + false, false);
        loadCardInfo = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        HwNfcLog.info("HwNFC", "onCreate", false);
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        boolean hasExtras = intent != null && intent.getExtras() != null;
        
        // On either failure the activity finishes before setContentView and listener registration,
        // so cardManager and the fragments stay null.
        if (!hasExtras)
        {
            HwNfcLog.error("HwNFC", "initParam.param error.Activity finish.", false);
            finish();
            return;
        }
        else
        {
            cardName = this.getIntent().getExtras().getString("card_name");
            cardId = this.getIntent().getExtras().getString("card_id");
            HwNfcLog.info("HwNFC", "initParam. currentCardId=" + cardId + " currentCardName=" + cardName, false);
            if (NfcStringUtil.isEmpty(cardName) || NfcStringUtil.isEmpty(cardId))
            {
                HwNfcLog.error("HwNFC", "initParam.  exist param is null.  Activity finish.", false);
                finish();
                return;
            }
        }
        setTitle(cardName);
        setContentView(NfcLayoutRes.nfc_activity_card_detail);
        
        // The repository is obtained with the application context rather than this activity.
        cardManager = CardRepository.getInstance(getApplicationContext());
        
        // The fragments are created once per activity; showCardDetail chooses between first show
        // and refresh by checking cardDetailFragment.isAdded().
        cardDetailFragment = new CardDetailFragment();
        transactionFragment = new TransactionFragment();
        historyFragment = new HistoryFragment();
        
        QuickPassManager mgr = QuickPassManager.getInstance();
        if (this == null)
        {
            HwNfcLog.warn("HwNFC", "addQuickPassListener, but listener is null.", false);
            return;
        }
        // The manager's listener list is created here when absent, then this activity is added;
        // onDestroy removes it again.
        if (mgr.quickPassListeners == null)
        {
            mgr.quickPassListeners = new ArrayList<QuickPassListener>();
        }
        mgr.quickPassListeners.add(this);
    }
    
    @Override
    protected void onDestroy()
    {
        HwNfcLog.info("HwNFC", "onDestroy", false);
        super.onDestroy();
        // Set before the dialogs close so that any later showFragment call returns at once.
        activityDestroyed = true;
        dismissProgress(this);
        if (channelBusyDialog != null && channelBusyDialog.isShowing())
        {
            channelBusyDialog.dismiss();
        }
        QuickPassManager mgr = QuickPassManager.getInstance();
        if (this == null)
        {
            HwNfcLog.warn("HwNFC", "removeQuickPassListener, but listener is null.", false);
        }
        else if (mgr.quickPassListeners != null)
        {
            mgr.quickPassListeners.remove(this);
        }
        // Runs on every destroy, including when onCreate finished early because of bad extras.
        CardDetailUtil.release();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        LifecycleTracker.onPause();
    }
    
    @Override
    protected void onResume()
    {
        HwNfcLog.info("HwNFC", "onResume", false);
        super.onResume();
        // Loads on every resume, including the first after onCreate, unless the one-shot skip flag
        // was cleared.
        if (loadCardInfo)
        {
            startProgress();
        }
        else
        {   
            loadCardInfo = true;
        }
        // When isWalletAvailable is false, CardDetailUtil.promptNfcSetting runs in place of
        // LifecycleTracker.onResume, while onPause always calls LifecycleTracker.onPause.
        if (!AppContextHelper.isWalletAvailable(this))
        {
            HwNfcLog.info("HwNFC", "onResume.", false);
            CardDetailUtil.promptNfcSetting(this);
        }
        else
        {
            LifecycleTracker.onResume(this);
        }
    }

}
