/*
 * Lets the user pick a payment channel from a dialog and returns the choice to the calling
 * activity as its result. onCreate looks up the merchant's channel types and, only when some
 * exist, shows the dialog and registers itself under its class name plus the app pid. Selection
 * arrives through onChannelSelected; bank card and type-5 choices end the activity with a
 * "paytype" extra, while a mobile card choice opens another screen and keeps this one alive. If
 * that screen or a related request is cancelled, onActivityResult shows the channel dialog again.
 * The dialogFragment field is shared between these paths.
 */
package com.huawei.pay.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.widget.Toast;

import com.huawei.pay.logic.common.MerchantManager;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.logic.request.event.PayEventListener;
import com.huawei.pay.model.PayChannel;
import com.huawei.pay.model.PaySession;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.util.AppEnvironment;
import com.huawei.pay.ui.CommonBaseActivity;
import com.huawei.pay.ui.util.ActivityUtil;
import com.huawei.pay.ui.util.ToastUtils;
import com.huawei.pay.ui.mobilecard.MobileCardInfoDialogActivity;
import com.huawei.pay.PayStringIds;
import com.huawei.pay.util.PayLog;

import java.util.List;

public class PaySelectPageActivity extends CommonBaseActivity implements
        PayEventListener, PayCancelListener
{
    /**
     * Current channel dialog; set to null once dismissed so onActivityResult knows to build a new
     * one.
     */
    DialogFragment dialogFragment = null;

    private void showPayDialog ()
    {
        dialogFragment = PayDialogHelper.createDialog(mInitParams);
        showFragmentTransactionDialog(dialogFragment);
    }

    /**
     * Only events whose pid matches this payment's app pid are handled; code 1 closes the page
     * with RESULT_OK.
     */
    public final void onPayEvent (PayEvent event, PayResponse response)
    {
        if (mInitParams.appPid != null
                && mInitParams.appPid.equals(event.getPid()))
        {
            if (1 == event.getEventCode())
            {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    public final void onChannelSelected (PayChannel channel)
    {
        // The session and channel are replaced before the null check, so even a null channel
        // resets them.
        mInitParams.session = new PaySession(mInitParams.appPid, 1);
        mInitParams.payChannel = channel;
        if (null != channel)
        {
            // Type 5 returns at once without dismissing the dialog.
            if (channel.type == 5)
            {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("paytype", 5);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
            /**
             * if select card
             */
            else if (channel.type == 4)
            {
                if (dialogFragment != null)
                {
                    dialogFragment.dismissAllowingStateLoss();
                    dialogFragment = null;
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra("paytype", 4);
                // The bank card is added only when present, under "bankPayEntity", so the caller
                // must allow a type-4 result without it.
                if (channel.bankCard != null)
                {
                    Bundle bankCardBundle = new Bundle();
                    bankCardBundle.putSerializable("bankPayEntity", channel.bankCard);
                    resultIntent.putExtras(bankCardBundle);
                }
                setResult(RESULT_OK, resultIntent);
                finish();
            }
            /**
             * if select mobile card recharge
             */
            else if (channel.type == 2)
            {
                if (dialogFragment != null)
                {
                    dialogFragment.dismissAllowingStateLoss();
                    dialogFragment = null;
                }
                // Unlike the other types this page stays open and waits for request 21936 in
                // onActivityResult.
                Intent mobileCardDialog = new Intent(this, MobileCardInfoDialogActivity.class);
                setInitParamsToIntent(mobileCardDialog, mInitParams);
                startActivityForResult(mobileCardDialog, 21936);
            }
        }
    }

    public final void onPayCancelled ()
    {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * On cancel from any of the three requests the channel dialog comes back. After a mobile card
     * cancel dialogFragment is null, because the type-2 branch cleared it, so a new dialog is
     * built. Other result codes and requests are ignored.
     */
    protected void onActivityResult (int requestCode, int resultCode, Intent intent)
    {
        switch (requestCode)
        {
            case 21936 :
            case 2014052712 :
            case 2014052713 :
                if (resultCode == RESULT_CANCELED)
                {
                    if (null != dialogFragment)
                    {
                        // A fragment without a Dialog is shown again through a transaction rather
                        // than by showing the dialog directly.
                        if (null != dialogFragment.getDialog())
                        {
                            dialogFragment.getDialog().show();
                        }
                        else
                        {
                            showFragmentTransactionDialog(dialogFragment);
                        }
                    }
                    else
                    {
                        showPayDialog();
                    }
                }
                break;
            default :
                break;
        }
    }

    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (null == getIntent() || getIntent().getExtras() == null)
        {
            finish();
        }
        else
        {
            ActivityUtil.applyStyle(this, true);
            // A null merchant id counts the same as having no channels.
            List<Integer> channelTypes = mInitParams.merchantId == null ? null
                    : MerchantManager.getInstance().channelMap.get(mInitParams.merchantId);
            // finish() does not end this method, so it returns after the toast to skip showPayDialog
            // and registration.
            if (channelTypes == null || channelTypes.size() == 0)
            {
                PayLog.info("there is no pay channel.", false);
                setResult(RESULT_OK);
                ToastUtils.showToast(this, PayStringIds.developer_paytype_fail, Toast.LENGTH_SHORT);
                finish();
                return;
            }
            showPayDialog();
            // The registry key is the simple class name plus the app pid, and onDestroy must
            // remove the same key.
            AppEnvironment.activityRegistry.register(
                    PaySelectPageActivity.class.getSimpleName() + mInitParams.appPid,
                    this);
        }
    }

    protected void onDestroy ()
    {
        super.onDestroy();
        AppEnvironment.activityRegistry.unregister(
                PaySelectPageActivity.class.getSimpleName() + mInitParams.appPid);
    }
}
