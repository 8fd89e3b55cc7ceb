/*
 * Base fragment for bus-card screens that supplies dialog, toast, progress-dialog and
 * button-sizing helpers, and forwards lifecycle callbacks to FragmentInstrumentation after calling
 * super. onAttach stores the context in two fields, and onCreate builds the card operate API from
 * the application context. The dialog helpers share mIsDialogShowing through
 * DialogOnClickListener: every listener constructor sets the flag, and a button click or dismissal
 * clears it. Only showConfirmDialog reads the flag, so a confirm request is dropped while another
 * dialog from this fragment is up.
 */
package com.huawei.nfc.carrera.ui.bus;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.ui.bus.util.ClickTelSpan;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;

public class BusSimpleBaseFragment extends Fragment {
    public static final String TAG = "BusSimpleBaseFragment";

    /**
     * Null until onCreate runs.
     */
    public CardOperateLogicApi mCardOperateLogicApi;

    /**
     * Set in onAttach together with context to the same object. The width helpers read it, so they
     * must run after attach.
     */
    public Context mContext;

    public Context context;

    /**
     * Created by initProgressDialog and null until then; hideProgressDialog tolerates that.
     */
    public HwProgressDialogInterface mProgressDialog;

    // True while a dialog created by this fragment is showing.
    public boolean mIsDialogShowing;

    /**
     * Orientation 2 is landscape, where the button takes a third of the screen width; otherwise it
     * takes half. For example, 1080 px wide in portrait gives 540, and 2340 px in landscape gives
     * 780.
     */
    public void adjustButtonWidth(Button button) {
        if (button == null) {
            return;
        }
        if (this.mContext.getResources().getConfiguration().orientation == 2) {
            button.setWidth(UiUtil.getScreenWidth(this.mContext) / 3);
        } else {
            button.setWidth(UiUtil.getScreenWidth(this.mContext) / 2);
        }
    }

    /**
     * Same split as adjustButtonWidth, but only sets a minimum, so longer text can still widen the
     * button.
     */
    public void adjustButtonMinWidth(HwButton button) {
        if (button == null) {
            return;
        }
        if (this.mContext.getResources().getConfiguration().orientation == 2) {
            button.setMinWidth(UiUtil.getScreenWidth(this.mContext) / 3);
        } else {
            button.setMinWidth(UiUtil.getScreenWidth(this.mContext) / 2);
        }
    }

    /**
     * Both listeners built here set mIsDialogShowing. The dialog is shown without checking that
     * flag.
     */
    public void showMessageDialog(String title, String message) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        // No callback is attached, so OK only dismisses the dialog and clears the flag.
        dialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, new DialogOnClickListener(dialog));
        dialog.setOnDismissListener(new DialogOnClickListener(dialog));
        dialog.setCancelable(true);
        dialog.show();
    }

    public void showTelDialog(String title, String message, String tel) {
        showTelDialog(title, message, tel, null);
    }

    /**
     * Only the first occurrence of tel in message is bolded and made tappable. For example, tel
     * "95000" in "Call 95000 now" spans indices 5 to 10.
     */
    public void showTelDialog(String title, String message, String tel, OnDialogDismissListener onDialogDismissListener) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        SpannableString spannableString = new SpannableString(message);
        if (!TextUtils.isEmpty(tel) && message.contains(tel)) {
            int indexOf = message.indexOf(tel);
            int length = indexOf + tel.length();
            // Style 1 is bold, and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either
            // edge does not inherit the span.
            spannableString.setSpan(new StyleSpan(1), indexOf, length, 33);
            spannableString.setSpan(new ClickTelSpan(getContext(), tel), indexOf, length, 33);
        }
        View inflate;
        // The layout depends on whether there is a title. Both layouts must contain
        // nfc_query_fail_tv, because the lookup below runs on either one.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
            inflate = LayoutInflater.from(getContext())
                    .inflate(com.huawei.wallet.transportationcard.R.layout.nfc_query_fail, null);
        } else {
            inflate = LayoutInflater.from(getContext())
                    .inflate(com.huawei.wallet.transportationcard.R.layout.custom_dialog_contentview_notitle, null);
        }
        TextView textView = (TextView) inflate.findViewById(com.huawei.wallet.transportationcard.R.id.nfc_query_fail_tv);
        textView.setText(spannableString);
        // Without LinkMovementMethod, the ClickTelSpan would draw but never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setCustomContentView(inflate);
        dialog.setPositiveButton(R.string.nfc_cvv_code_introduction_ok, new DialogOnClickListener(dialog));
        // The caller's callback runs from onDismiss, after the flag is cleared.
        dialog.setOnDismissListener(new DialogOnClickListener(dialog, onDialogDismissListener));
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Returns silently while mIsDialogShowing is true, so callers get no callback for a dropped
     * request.
     */
    public void showConfirmDialog(String title, String message, String positiveText, String negativeText,
            PositiveBtnCallBack positiveBtnCallBack) {
        if (this.mIsDialogShowing) {
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        // The callback runs only for the positive button. The negative button and back-key cancel
        // just dismiss.
        dialog.setPositiveButton(positiveText, new DialogOnClickListener(dialog, positiveBtnCallBack));
        dialog.setNegativeButton(negativeText, new DialogOnClickListener(dialog));
        dialog.setOnDismissListener(new DialogOnClickListener(dialog));
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Uses getActivity, so call it while attached. It only creates the dialog and does not show
     * it.
     */
    public void initProgressDialog() {
        this.mProgressDialog = WidgetBuilder.createProgressDialog(getActivity());
        this.mProgressDialog.setCanceledOnTouchOutside(false);
    }

    // Hook for subclasses; does nothing by default.
    public void initView() {
    }

    public void showToast(int resId) {
        ToastManager.show(getContext(), resId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The application context keeps the API independent of this fragment's activity.
        // getContext() is non-null here because onAttach has already run.
        this.mCardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(getContext().getApplicationContext());
    }

    /**
     * This override and the following lifecycle overrides call super first and then report the
     * event to analytics.
     */
    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        FragmentInstrumentation.onHiddenChangedByFragment(this, z);
    }

    @Override
    @HAInstrumented
    public void onPause() {
        super.onPause();
        FragmentInstrumentation.onPauseByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onResume() {
        super.onResume();
        FragmentInstrumentation.onResumeByFragment(this);
    }

    @Override
    @HAInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, bundle);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, z);
    }

    public interface PositiveBtnCallBack {
        void onPositiveClick();
    }

    public interface OnDialogDismissListener {
        void onDismiss();
    }

    /**
     * Serves as both the click listener and the dismiss listener. A listener marks a dialog as
     * showing as soon as it is constructed, before show() is called.
     */
    public final class DialogOnClickListener implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
        public PositiveBtnCallBack callBack = null;
        public HwDialogInterface dialog = null;
        public OnDialogDismissListener dismissListener = null;

        private DialogOnClickListener(HwDialogInterface hwDialogInterface) {
            BusSimpleBaseFragment.this.mIsDialogShowing = true;
            this.dialog = hwDialogInterface;
        }

        private DialogOnClickListener(HwDialogInterface hwDialogInterface, PositiveBtnCallBack positiveBtnCallBack) {
            BusSimpleBaseFragment.this.mIsDialogShowing = true;
            this.dialog = hwDialogInterface;
            this.callBack = positiveBtnCallBack;
        }

        private DialogOnClickListener(HwDialogInterface hwDialogInterface, OnDialogDismissListener onDialogDismissListener) {
            BusSimpleBaseFragment.this.mIsDialogShowing = true;
            this.dialog = hwDialogInterface;
            this.dismissListener = onDialogDismissListener;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            // The flag is cleared before dismissing, so code reached from the dismissal already
            // sees no dialog showing.
            if (this.dialog != null) {
                BusSimpleBaseFragment.this.mIsDialogShowing = false;
                this.dialog.dismiss();
            }
            // -1 is DialogInterface.BUTTON_POSITIVE. The dialog is dismissed before the callback
            // runs.
            if (i == -1 && this.callBack != null) {
                this.callBack.onPositiveClick();
            }
            LogC.info(BusSimpleBaseFragment.TAG, "BusSimpleBaseActivity: DialogOnClickListener");
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // Runs for every dismissal, including back-key cancel, since every dialog here is
            // cancelable.
            BusSimpleBaseFragment.this.mIsDialogShowing = false;
            if (this.dismissListener != null) {
                this.dismissListener.onDismiss();
            }
        }
    }

    /**
     * Does nothing if initProgressDialog was never called or the dialog is already hidden.
     */
    public void hideProgressDialog() {
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }
    }
}
