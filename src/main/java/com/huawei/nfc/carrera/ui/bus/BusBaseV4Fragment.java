/*
 * Base fragment for transport-card pages that gives them shared helpers for result bundles,
 * guarded dialogs, card image sizing and page analytics. onResume and onPause flip isResumed and
 * report the page to analytics with hianalyticsParams. The dialog helpers read isResumed and the
 * inherited mIsDialogShowing flag, show a dialog only while the page is resumed and no earlier
 * dialog is flagged, and then set the flag so a second call is ignored. cardInfoManagerApi is null
 * until onCreate runs, so subclasses may use it only after that.
 */
package com.huawei.nfc.carrera.ui.bus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BusBaseV4Fragment extends BusSimpleBaseFragment {
    public CardInfoManagerApi cardInfoManagerApi;
    /**
     * Synchronized so it can be filled from other threads while the lifecycle callbacks hand it to
     * the pause and resume reports.
     */
    public Map<String, String> hianalyticsParams = Collections.synchronizedMap(new HashMap<>());
    /**
     * Volatile so the dialog guards see the latest lifecycle state even when they are called from
     * a thread other than the one running onResume and onPause.
     */
    public volatile boolean isResumed;

    private String getClassName() {
        return getClass().getSimpleName();
    }

    /**
     * Packs an operation outcome under fixed keys for a result receiver; the error info is added
     * only when present, so a receiver finds no "key_errorinfo" entry at all when it was null.
     */
    public Bundle buildOperationResultBundle(String str, int i, int i2, String str2, int i3, String str3, String str4, int i4, boolean z, boolean z2, ErrorInfo errorInfo, String str5) {
        Bundle bundle = new Bundle();
        bundle.putString("fail_desc", str);
        bundle.putInt("result_code", i);
        bundle.putInt("new_result_code", i2);
        bundle.putString("fail_reason", str2);
        bundle.putInt("opr_type", i3);
        bundle.putString("issuerId", str3);
        bundle.putString("card_aid", str4);
        bundle.putInt("key_enterance", i4);
        bundle.putBoolean("need_retry", z);
        bundle.putBoolean("open_card", z2);
        bundle.putString("order_id", str5);
        if (errorInfo != null) {
            bundle.putSerializable("key_errorinfo", errorInfo);
        }
        return bundle;
    }

    public void dismissProgressDialog(HwProgressDialogInterface hwProgressDialogInterface) {
        // Ignores a null dialog or one that is not showing, so callers can call this on any path
        // without checking first.
        if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
            hwProgressDialogInterface.dismiss();
        }
    }

    public void setCardImageSize(ImageView imageView) {
        if (imageView != null) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Sets a fixed 152 x 97 dp card size, converted to pixels for the current screen
            // density.
            layoutParams.width = UiUtil.dpToPx(getContext(), 152.0f);
            layoutParams.height = UiUtil.dpToPx(getContext(), 97.0f);
            imageView.setLayoutParams(layoutParams);
        }
    }

    public void setNavigationBarColor2(int i) {
        // Needs the fragment to be attached, because it goes through the host activity's window.
        getActivity().getWindow().setNavigationBarColor(i);
    }

    public void showErrorDialogWithCallback(String str, BusSimpleBaseFragment.PositiveBtnCallBack positiveBtnCallBack) {
        // Only the repair prompt text gets the two-button confirm dialog; every other text gets a
        // plain message dialog.
        if (!this.mIsDialogShowing && this.isResumed) {
            if (getString(R.string.transportation_onekey_repare).equals(str)) {
                showConfirmDialog(null, str, getString(R.string.transportation_handle), getString(R.string.remove_traffic_card_cancel), positiveBtnCallBack);
                // Returns before the flag is set, so a confirm dialog does not block a later
                // guarded dialog.
                return;
            }
            showMessageDialog(null, str);
            this.mIsDialogShowing = true;
        }
    }

    public void showMessageDialog2(String str, String str2) {
        if (!this.mIsDialogShowing && this.isResumed) {
            showMessageDialog(str, str2);
            this.mIsDialogShowing = true;
        }
    }

    public void showDialogWithCallback(String str, BusSimpleBaseFragment.PositiveBtnCallBack positiveBtnCallBack, String str2) {
        showDialogWithDismissListener(str, positiveBtnCallBack, str2, null);
    }

    public void showDialogWithDismissListener(String str, BusSimpleBaseFragment.PositiveBtnCallBack positiveBtnCallBack, String str2, BusSimpleBaseFragment.OnDialogDismissListener onDialogDismissListener) {
        if (!this.mIsDialogShowing && this.isResumed) {
            // Same repair-prompt check as showErrorDialogWithCallback; the dismiss listener is
            // passed only to the phone dialog path and not to the confirm dialog.
            if (getString(R.string.transportation_onekey_repare).equals(str)) {
                showConfirmDialog(null, str, getString(R.string.transportation_handle), getString(R.string.remove_traffic_card_cancel), positiveBtnCallBack);
                return;
            }
            showTelDialog(null, str, str2, onDialogDismissListener);
            this.mIsDialogShowing = true;
        }
    }

    public void showTitledMessageDialog(String str, String str2) {
        if (!this.mIsDialogShowing && this.isResumed) {
            showTelDialog(null, str, str2);
            this.mIsDialogShowing = true;
        }
    }

    public void showProgressDialog(HwProgressDialogInterface hwProgressDialogInterface, String str, boolean z, DialogInterface.OnCancelListener onCancelListener) {
        HwDialogUtil.showProgressDialog(getActivity(), hwProgressDialogInterface, str, z, onCancelListener);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Built from the application context rather than the fragment's context.
        this.cardInfoManagerApi = LogicApiFactory.createCardInfoManagerApi(getContext().getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before the analytics report, so dialog requests made during or after the pause
        // are dropped.
        this.isResumed = false;
        LogC.info(getClassName(), " onPause, Enter " + getClassName());
        NfcHianalyticsUtil.reportPagePause(this.context, getClassName(), this.hianalyticsParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set after super.onResume, so dialog requests only take effect from this point.
        this.isResumed = true;
        LogC.info(getClassName(), " onResume, Enter " + getClassName());
        NfcHianalyticsUtil.reportPageResume(this.context, getClassName(), this.hianalyticsParams);
    }

    public void showErrorDialog(String str) {
        if (!this.mIsDialogShowing && this.isResumed) {
            showMessageDialog(null, str);
            this.mIsDialogShowing = true;
        }
    }

    /**
     * Sets up this fragment's own loading dialog, creating it on first use; a page shows and closes
     * it at its own steps (as its callers set up their dialogs here before loading).
     */
    public void showProgressDialog() {
        if (this.mProgressDialog == null) {
            initProgressDialog();
        }
    }
}
