/*
 * Shows a bottom-anchored dialog listing coin pay methods and reports the chosen index back to the
 * hosting activity, which is cast to ICoinPayView. newInstance sets the arguments, and onCreate
 * reads them into payMethods and payMethodIdx. onActivityCreated then runs initView, which finds
 * the views, styles the window, binds the adapter and wires the cancel button. Tapping a row only
 * records payMethodIdx, while the cancel button dismisses and passes payMethodIdx to
 * onPayMethodSelected. A back key press sets keyBackPressed, and onDismiss uses that flag to call
 * onBackKeyDismiss instead.
 */
package com.huawei.wallet.business.paychange.function.inapppay.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.FragmentInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.OrderPayInfo;
import com.huawei.wallet.business.paychange.base.util.DoubleClickListener;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.inapppay.common.CoinPayMethodsAdapter;

import java.util.List;

/**
 * Choose coin pay methods dialog.
 */
public class CoinPayMethodsDialog extends DialogFragment {

    /**
     * Argument key for the list of methods that onCreate reads into payMethods.
     */
    public static final String KEY_PAY_METHODS = "coinPayMethods";

    public static final String KEY_PAY_METHOD_IDX = "coinPayMethodIdx";

    public static final String TAG = "CoinPayMethodsDialog";

    public View rootView;

    public Dialog payDialog;

    public ListView methodsList;

    public CoinPayMethodsAdapter<OrderPayInfo> methodsAdapter;

    public List<OrderPayInfo> payMethods;

    /**
     * Stays -1 until the arguments supply an index or a row is tapped; the value goes unchanged to
     * the adapter's setSelectedIndex and to onPayMethodSelected.
     */
    public int payMethodIdx = -1;

    /**
     * Set by DialogKeyIntercept on back and cleared by the cancel click; onDismiss reads it to
     * tell a back-key dismissal from a cancel.
     */
    public boolean keyBackPressed;

    public TextView cancelBtn;

    /**
     * Holder of the shared dialog instance.
     */
    public static class CoinPayMethodsDialogHolder {
        /**
         * The single instance is created when the holder class is first accessed, because Java
         * initializes the nested class lazily on first use.
         */
        @SuppressLint("StaticFieldLeak")
        public static final CoinPayMethodsDialog INSTANCE = new CoinPayMethodsDialog();

        public static CoinPayMethodsDialog getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the shared dialog with the given arguments set.
     *
     * @param bundle bundle
     * @return CoinPayMethodsDialog
     */
    public static CoinPayMethodsDialog newInstance(Bundle bundle) {
        // Every call returns the same shared dialog and overwrites its arguments, so the selected
        // index and keyBackPressed can carry over from an earlier show.
        CoinPayMethodsDialog methodsDialog = CoinPayMethodsDialogHolder.getInstance();
        methodsDialog.setArguments(bundle);
        return methodsDialog;
    }

    /**
     * Installed on the dialog by setDialogAttributes.
     */
    public class DialogKeyIntercept implements DialogInterface.OnKeyListener {
        private DialogKeyIntercept() {
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            LogPayChange.logWarn(TAG, "intercept key event", false);
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                LogPayChange.logWarn(TAG, "key back", false);
                keyBackPressed = true;
            }
            // Returning false leaves the key unconsumed, so the dialog still runs its default back
            // handling and dismisses, and onDismiss then sees keyBackPressed as true.
            return false;
        }
    }

    /**
     * Runs from onActivityCreated, after onCreateView has set rootView. payDialog must be assigned
     * before setDialogAttributes, which returns early on null, and the two init calls rely on
     * methodsList and cancelBtn found here.
     */
    public final void initView() {
        if (rootView == null) {
            return;
        }
        LogPayChange.logWarn(TAG, "initView", false);
        methodsList = rootView.findViewById(R.id.coin_pay_methods_list);
        cancelBtn = rootView.findViewById(R.id.coin_pay_method_cancel);
        payDialog = getDialog();
        setDialogAttributes();
        initMethodsData();
        initCancelListener();
    }

    public final void setDialogAttributes() {
        if (payDialog == null) {
            return;
        }
        LogPayChange.logWarn(TAG, "setDialogAttr", false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = payDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width, content height and bottom gravity place the list as a panel along the
            // bottom edge of the screen.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            window.setAttributes(params);
        }
        payDialog.setOnKeyListener(new DialogKeyIntercept());
        // Outside taps do not close the dialog, so the back key or the cancel button are the ways
        // out.
        payDialog.setCanceledOnTouchOutside(false);
    }

    public final void initCancelListener() {
        cancelBtn.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onValidClick() {
                if (getActivity() == null) {
                    return;
                }
                LogPayChange.logWarn(TAG, "click pay method dialog cancel", false);
                // Cleared before dismissing so that onDismiss does not also call onBackKeyDismiss;
                // this path reports through onPayMethodSelected instead.
                keyBackPressed = false;
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                ((ICoinPayView) getActivity()).onPayMethodSelected(payMethodIdx);
            }
        });
    }

    public final void initMethodsData() {
        LogPayChange.logWarn(TAG, "setMethodsData", false);
        // The adapter is built from the activity and payMethods on first use; later calls only
        // swap in the current list.
        if (methodsAdapter == null) {
            // The adapter is created once per view and released when that view is destroyed.
            methodsAdapter = new CoinPayMethodsAdapter<>(getActivity(), payMethods);
        } else {
            methodsAdapter.setPayMethods(payMethods);
        }
        // Restores the highlight from payMethodIdx; for example, an index of 2 from the arguments
        // marks the third row, and -1 leaves the list unmarked.
        methodsAdapter.setSelectedIndex(payMethodIdx);
        methodsList.setAdapter(methodsAdapter);
        methodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                methodsAdapter.setSelectedIndex(position);
                // A tap reports nothing to the activity; for example, tapping position 1 stores 1,
                // and that value is sent when cancel is clicked.
                payMethodIdx = position;
                LogPayChange.logWarn(TAG, "setMethodsData onItemClick position: " + payMethodIdx,
                    false);
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogPayChange.logWarn(TAG, "onActivityCreated", false);
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogPayChange.logWarn(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        // Without arguments, payMethods and payMethodIdx keep whatever this shared instance held
        // before.
        if (getArguments() != null) {
            SafeBundle bundle = new SafeBundle(getArguments());
            payMethods = bundle.W(KEY_PAY_METHODS);
            payMethodIdx = bundle.J(KEY_PAY_METHOD_IDX);
            LogPayChange.logWarn(TAG, "payMethodIdx: " + payMethodIdx, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        LogPayChange.logWarn(TAG, "onCreateView", false);
        rootView = inflater.inflate(R.layout.paychange_choose_coinpay_methods, container);
        if (getDialog() != null) {
            // The title feature has to be requested before the dialog's content is set, which
            // DialogFragment does after onCreateView returns.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance lives on in the static holder, so clearing these drops its hold on the old
        // views and the activity-bound adapter; the next initView rebuilds them.
        rootView = null;
        payDialog = null;
        methodsList = null;
        methodsAdapter = null;
        cancelBtn = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogPayChange.logWarn(TAG, "dialog onDismiss", false);
        super.onDismiss(dialog);
        // Runs for every dismissal, but only a back-key dismissal is reported, and only while an
        // activity is attached.
        if (getActivity() != null) {
            if (keyBackPressed) {
                LogPayChange.logWarn(TAG, "key back dialog dismiss", false);
                ((ICoinPayView) getActivity()).onBackKeyDismiss();
            }
        }
    }

    @Override
    @HAInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the fragment lifecycle event to the analytics instrumentation; the overrides
        // below do the same for their events.
        FragmentInstrumentation.onHiddenChangedByFragment(this, hidden);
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentInstrumentation.onViewCreatedByFragment(this, view, savedInstanceState);
    }

    @Override
    @HAInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentInstrumentation.setUserVisibleHintByFragment(this, isVisibleToUser);
    }
}
