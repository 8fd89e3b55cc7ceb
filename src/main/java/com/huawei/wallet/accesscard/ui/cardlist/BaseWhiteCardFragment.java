/*
 * Shared base for card-list fragments: it owns one progress dialog, lazily builds and caches an
 * UpdateFp2Server from the hosting activity's launch intent, reads single pass fields through an
 * IPassManager, and opens the add-card-type page. Two activity references are in play: the public
 * activity field, which must be set through setActivity before the dialog, toast or pass-field
 * helpers are used, and getActivity(), which getFp2Server and openAddCardTypePage use.
 * showProgressDialog and dismissProgressDialog share progressDialog, which holds either the
 * current dialog or null.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.pay.R;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.basefragment.BaseLifeCycleReportV4Fragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.ui.AccessCardAddTypeActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseWhiteCardFragment extends BaseLifeCycleReportV4Fragment {
    public static final String TAG = "BaseWhiteCardFragment";

    /**
     * 进度
     */
    public HwProgressDialogInterface progressDialog;

    /**
     * activity
     */
    public Activity activity = null;

    /**
     * UpdateFp2Server
     */
    public UpdateFp2Server fp2Server = null;

    /**
     * getFp2Server
     */
    public UpdateFp2Server getFp2Server(boolean initParams) {
        // The first successful call creates the server and later calls return the cached one, so
        // the initParams flag takes effect only on the call that builds it.
        if (fp2Server == null) {
            Intent intent = new SafeIntent(getActivity().getIntent());
            Serializable serializable = intent.getSerializableExtra("initParams");
            InitParams params = null;
            // The launch intent's "initParams" extra is used only if it really is an InitParams;
            // otherwise a fresh one carrying the account's user id is built below.
            if (serializable != null && serializable instanceof InitParams) {
                params = (InitParams) serializable;
            }
            if (params == null) {
                params = new InitParams();
                params.setUserId(AccountManager.getInstance().getUserId2());
            }
            params.setFlag(initParams);
            // Only a BaseActivity host yields a server; for any other host fp2Server stays null,
            // null is returned and the next call tries again.
            if (getActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                fp2Server = new UpdateFp2Server(baseActivity, params);
            }
        }
        return fp2Server;
    }

    /**
     * 进度是否弹起
     */
    public boolean isProgressDialogShowing() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 获取图pass字段信息
     *
     * @param iPassManager
     * @param aid
     * @param passTypeId
     * @param key
     * @return
     */
    public String getPassInfoValue(IPassManager iPassManager, String aid, String passTypeId, String key) {
        // Returns null both when no manager is given and when setActivity has not supplied an
        // activity.
        if (iPassManager == null) {
            String msg = "iPassManager had not init";
            LogC.infoWithFlag(TAG, msg, false);
            return null;
        }
        List<String> paramKeys = new ArrayList<>();
        paramKeys.add(key);
        if (activity == null) {
            return null;
        }
        // buildPassParams is asked for exactly one key, and the value stored under that key in the
        // returned map is the result.
        return iPassManager.buildPassParams(activity, aid, passTypeId, paramKeys).get(key);
    }

    /**
     * 设置activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void showProgress(String showMessage) {
        // Shorthand for a dialog that cannot be cancelled and has no cancel listener.
        showProgressDialog(showMessage, false, null);
    }

    /**
     * 展示进度框
     */
    public void showProgressDialog(final String showMessage, final boolean cancelable,
        final DialogInterface.OnCancelListener onCancelListener) {
        // Reads the activity field, so setActivity must have run; while the activity is finishing
        // nothing is shown or changed.
        if (activity.isFinishing()) {
            return;
        }
        // A new dialog is created and shown when there is none or the old one is hidden, e.g.
        // after it was dismissed by the user.
        if (progressDialog == null || !isProgressDialogShowing()) {
            progressDialog = WidgetBuilder.createProgressDialog(activity);
            progressDialog.setMessage(showMessage);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(cancelable);
            if (onCancelListener != null) {
                progressDialog.setOnCancelListener(onCancelListener);
            }
            progressDialog.show();
            return;
        }
        // A dialog already on screen is only updated in place; a null listener leaves any earlier
        // listener attached.
        progressDialog.setMessage(showMessage);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(cancelable);
        if (onCancelListener != null) {
            progressDialog.setOnCancelListener(onCancelListener);
        }
    }

    public void showToast(int messageId) {
        // Uses the activity field rather than getActivity().
        ToastManager.showToast(activity, messageId);
    }

    public void openAddCardTypePage() {
        // Without a network a long "no network" toast is shown and the page is not opened.
        if (!Util.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(getContext(), AccessCardAddTypeActivity.class);
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing target activity is only logged; the user stays on the current screen.
            LogC.errorDefault(TAG, "startActivity exception");
        }
    }

    /**
     * 进度缩小
     */
    public void dismissProgressDialog() {
        // While the activity is finishing the dialog is left as is and progressDialog keeps its
        // reference.
        if (activity.isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes the next showProgressDialog build a fresh dialog.
            progressDialog = null;
        }
    }
}
