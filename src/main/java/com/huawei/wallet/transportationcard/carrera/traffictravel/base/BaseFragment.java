/*
 * Abstract base for fragments that hold off their setup until the fragment is both resumed and
 * visible to the user, and that show message and progress dialogs. onResume, onHiddenChanged and
 * setUserVisibleHint each update a flag and then call checkPrepare. On the first pass where both
 * conditions hold, checkPrepare calls initView, createPresenter and initData. On later visible
 * passes it calls refreshNotice instead. onDestroyView clears all three flags so that a recreated
 * view repeats the setup. The errorDialogShown flag is shared between showErrorDialog and
 * DialogOnClickListener, so showErrorDialog skips new errors while a dialog built here is open.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.BusBaseV4Fragment;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;

public abstract class BaseFragment<T extends BaseFragmentPresenter> extends BusBaseV4Fragment {
    public static final String TAG = "BaseFragment";
    /**
     * Null until the first setup pass in checkPrepare fills it from createPresenter; it is not
     * cleared in onDestroyView.
     */
    public T presenter;
    public HwProgressDialogInterface progressDialog;
    /**
     * True from the moment a dialog listener is built until that dialog is clicked or dismissed;
     * showErrorDialog drops messages while it is set.
     */
    public boolean errorDialogShown;
    public boolean userVisible;
    /**
     * Set once the one-time setup in checkPrepare has run, and cleared again in onDestroyView.
     */
    public boolean prepared;
    public boolean resumed;

    /**
     * Serves as both the dismiss listener and the button listener of a dialog; building one marks
     * an error dialog as shown, and clicking or dismissing clears the mark.
     */
    public final class DialogOnClickListener implements DialogInterface.OnClickListener,
            DialogInterface.OnDismissListener {
        public HwDialogInterface dialog;
        public PositiveBtnCallBack positiveCallback;

        private DialogOnClickListener(HwDialogInterface hwDialog) {
            this.positiveCallback = null;
            this.dialog = hwDialog;
            BaseFragment.this.errorDialogShown = true;
        }

        public DialogOnClickListener(HwDialogInterface hwDialog, PositiveBtnCallBack listener) {
            this.positiveCallback = listener;
            this.dialog = hwDialog;
            BaseFragment.this.errorDialogShown = true;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            if (this.dialog != null) {
                BaseFragment.this.errorDialogShown = false;
                this.dialog.dismiss();
            }
            // -1 is DialogInterface.BUTTON_POSITIVE, so the callback runs only for the positive
            // button and only when one was supplied; the two-argument constructor is the only way
            // to supply it.
            if (which == -1 && this.positiveCallback != null) {
                this.positiveCallback.onPositiveClick();
            }
            LogC.k(BaseFragment.TAG, "DialogOnClickListener");
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            BaseFragment.this.errorDialogShown = false;
        }
    }

    public interface PositiveBtnCallBack {
        void onPositiveClick();
    }

    public abstract View createView();

    public abstract T createPresenter();

    public abstract void initData();

    public abstract void initView();

    public void onLazyLoad() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, before any view exists;
        // setCanceledOnTouchOutside(false) keeps a tap outside the dialog from closing it.
        this.progressDialog = WidgetBuilder.createProgressDialog(getContext());
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are ignored; the subclass builds the whole view in
        // createView.
        return createView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogC.k(TAG, "onDestroyView");
        // Resetting these flags means that when the view is recreated, checkPrepare runs initView,
        // createPresenter and initData again rather than only refreshNotice.
        this.prepared = false;
        this.resumed = false;
        this.userVisible = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.userVisible = !hidden;
        checkPrepare();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        checkPrepare();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        checkPrepare();
    }

    // Runs the one-time setup once resumed and visible; afterwards refreshes on each visible pass.
    public final void checkPrepare() {
        if (this.resumed && !this.prepared && this.userVisible) {
            this.prepared = true;
            LogC.k(TAG, "onPrepare start");
            // initView runs before createPresenter, so inside initView the presenter is still null
            // on the first pass, or still the earlier instance after a recreated view; initData
            // runs afterwards and sees the new one.
            initView();
            this.presenter = createPresenter();
            initData();
        } else if (isAdded() && this.userVisible && this.prepared) {
            LogC.k(TAG, "refreshNotice");
            refreshNotice();
        }
    }

    public int dp2px(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: density 2.75 and 10 dp give
        // 27.5 + 0.5 = 28.0, so 28.
        return (int) ((context.getResources().getDisplayMetrics().density * dipValue) + 0.5f);
    }

    @Override
    public void showErrorDialog(String message) {
        // A second error that arrives while one dialog is open is dropped rather than queued; the
        // dialog's listeners clear the flag again.
        if (!this.errorDialogShown) {
            showMessageDialog(null, message);
            this.errorDialogShown = true;
        }
    }

    @Override
    public void showMessageDialog(String title, String message) {
        HwDialogInterface errorDialog = WidgetBuilder.createDialog(getContext());
        errorDialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(title)) {
            errorDialog.setTitle(title);
        }
        errorDialog.setMessage(message);
        errorDialog.setCancelable(true);
        // Two separate listener instances: the dismiss one clears the flag however the dialog
        // closes, including the back key, and the button one clears it and dismisses the dialog;
        // neither carries a positive callback.
        errorDialog.setOnDismissListener(new DialogOnClickListener(errorDialog));
        errorDialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, new DialogOnClickListener(errorDialog));
        errorDialog.show();
    }

    public void refreshNotice() {
    }

    /**
     * Builds the same dialog as showMessageDialog but with caller-chosen button text; it does not
     * consult errorDialogShown.
     */
    public void showDialogWithButton(String title, String message, String btnTxt) {
        HwDialogInterface errorDialog = WidgetBuilder.createDialog(getContext());
        errorDialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(title)) {
            errorDialog.setTitle(title);
        }
        errorDialog.setMessage(message);
        errorDialog.setCancelable(true);
        errorDialog.setOnDismissListener(new DialogOnClickListener(errorDialog));
        errorDialog.setPositiveButton(btnTxt, new DialogOnClickListener(errorDialog));
        errorDialog.show();
    }

    @Override
    public void showProgressDialog(HwProgressDialogInterface progressDialog, String message, boolean isCancelable,
            DialogInterface.OnCancelListener cancelListener) {
        HwDialogUtil.showProgressDialog(getActivity(), progressDialog, message, isCancelable, cancelListener);
    }

    @Override
    public void dismissProgressDialog(HwProgressDialogInterface progressDialog) {
        // Does nothing for a null dialog or for one that is not showing, so a repeated call has no
        // effect.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
