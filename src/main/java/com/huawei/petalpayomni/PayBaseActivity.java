package com.huawei.petalpayomni;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.huawei.petalpay.PetalProgressDialog;
import com.huawei.petalpayomni.checkout.widgets.dialog.common.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Base of the omni checkout pages: the checkout's cache key, the result fields the pages fill,
 * one loading dialog and one alert dialog at a time.
 */
public class PayBaseActivity extends FragmentActivity {
    /** Intent extra under which the caller hands back the key that PetalOmniServiceImpl cached the order under. */
    public static final String KEY_CACHE_DATA = "key_cache_data";

    private static final String TAG = "PayBaseActivity";

    private static final String DIALOG_TAG = "omnipay_alert_dialog";

    public String cacheKey;

    public String errorCode;

    public String errorMessage;

    public String savedReturnCode;

    public String sceneName;

    public String paymentTool;

    public PayResultInfo payResultInfo;

    public Dialog loadingDialog;

    public CommonBaseDialogFragment alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            cacheKey = new SafeIntent(getIntent()).getStringExtra(KEY_CACHE_DATA);
        }
    }

    @Override
    public void onDestroy() {
        dismissLoading();
        super.onDestroy();
    }

    public void showLoading(int tipResId) {
        if (isFinishing()) {
            return;
        }
        dismissLoading();
        PetalProgressDialog dialog = new PetalProgressDialog(this, 0);
        dialog.setMessage(getString(tipResId));
        dialog.setCancelable(false);
        loadingDialog = dialog;
        dialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    public void hideProgress() {
        dismissLoading();
    }

    public void dismissProgressDialog() {
        dismissLoading();
    }

    public void showDialog(CommonBaseDialogFragment fragment) {
        if (fragment == null || isFinishing()) {
            Logger2.log(TAG, "showDialog, but fragment is null or activity is finishing", false);
            return;
        }
        dismissAlertDialog();
        alertDialog = fragment;
        fragment.show(getSupportFragmentManager(), DIALOG_TAG);
    }

    public void showPromptDialog(CommonBaseDialogFragment fragment) {
        showDialog(fragment);
    }

    public void dismissAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismissAllowingStateLoss();
            alertDialog = null;
        }
    }

    /** Shows the open alert again (new instance, same arguments), so it is laid out for the new configuration. */
    public void reshowAlertDialog() {
        if (alertDialog == null) {
            return;
        }
        Bundle args = alertDialog.getArguments();
        dismissAlertDialog();
        CommonBaseDialogFragment fragment = new CommonBaseDialogFragment();
        fragment.setArguments(args);
        showDialog(fragment);
    }

    public void dismissDialogs() {
        dismissLoading();
        dismissAlertDialog();
    }
}
