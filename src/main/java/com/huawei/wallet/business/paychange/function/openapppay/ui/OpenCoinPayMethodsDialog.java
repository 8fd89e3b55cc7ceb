/*
 * Shows a dialog, anchored to the bottom of the screen, that lists the pay methods passed in the
 * arguments under "coinPayMethods" and preselects the first one whose isValid is "true". Tapping a
 * row only moves the selection. The confirm button reports the selected index to the
 * SelectCardComplete callback and then dismisses the dialog. A dismissal that follows a Back press
 * reports onCancel instead. The cancelledByBack flag is shared by the key listener, onClick and
 * onDismiss to tell these two exits apart.
 */
package com.huawei.wallet.business.paychange.function.openapppay.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.openapppay.model.OpenpayOrderPayInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.openapppay.common.OpenCoinPayMethodsAdapter;
import com.huawei.wallet.business.paychange.function.openapppay.common.SelectCardComplete;

import java.util.List;

public class OpenCoinPayMethodsDialog extends DialogFragment implements View.OnClickListener {
    public static final String EXTRA_KEY_METHODS = "coinPayMethods";
    private static final String TAG = "CoinPayMethodsDialog";
    private SelectCardComplete cardSelectCallback;
    private boolean cancelledByBack;
    private Dialog dialog;
    private TextView confirmButton;
    private ListView methodsList;
    private List<OpenpayOrderPayInfo> payMethods;
    /**
     * -1 means nothing is selected; it stays -1 when no method is valid, and confirm then reports
     * -1.
     */
    private int selectedIndex = -1;
    private View rootView;

    /**
     * Records Back presses but returns false, so the dialog still handles Back and dismisses
     * itself, which reaches onDismiss with the flag set.
     */
    class DialogKeyIntercept implements DialogInterface.OnKeyListener {
        private DialogKeyIntercept() {
        }

        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            LogPayChange.info(OpenCoinPayMethodsDialog.TAG, "DialogKeyIntercept key event", false);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LogPayChange.info(OpenCoinPayMethodsDialog.TAG, "DialogKeyIntercept key back", false);
                OpenCoinPayMethodsDialog.this.cancelledByBack = true;
            }
            return false;
        }
    }

    public static OpenCoinPayMethodsDialog newInstance(Bundle args) {
        OpenCoinPayMethodsDialog dialog = new OpenCoinPayMethodsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPayChange.info(TAG, "onCreate", false);
        if (getArguments() != null) {
            this.payMethods = getArguments().getParcelableArrayList("coinPayMethods");
        }
        // Selects the first valid method and leaves onCreate there; for example, validity false,
        // true, true selects index 1.
        if (this.payMethods != null && !this.payMethods.isEmpty()) {
            int i = 0;
            while (i < this.payMethods.size()) {
                if ("true".equals(this.payMethods.get(i).getIsValid())) {
                    this.selectedIndex = i;
                    return;
                }
                i++;
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogPayChange.info(TAG, "onCreateView get view", false);
        this.rootView = inflater.inflate(R.layout.open_coin_pay_choose_methods, container);
        return this.rootView;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        LogPayChange.info(TAG, "onActivityCreated initView", false);
        // FEATURE_NO_TITLE has to be requested before super.onActivityCreated, because
        // DialogFragment sets the dialog's content there and window features can no longer be
        // requested after content is added.
        getDialog().requestWindowFeature(1);
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.coinpay_method_confirm) {
            LogPayChange.info(TAG, "click get the payMethodIdx:" + this.selectedIndex, false);
            // Cleared so that the dismissal caused by confirming does not also call onCancel.
            this.cancelledByBack = false;
            if (this.cardSelectCallback != null) {
                this.cardSelectCallback.onCardSelected(this.selectedIndex);
            }
            // Allowing state loss avoids an exception when the dialog is confirmed after the
            // activity has saved its state.
            dismissAllowingStateLoss();
        }
    }

    public void setCardSelectCompleteCallback(SelectCardComplete callback) {
        this.cardSelectCallback = callback;
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogPayChange.info(TAG, "dismiss cancelDialog", false);
        // onCancel is only called when the dismissal followed a Back press.
        if (this.cardSelectCallback != null && this.cancelledByBack) {
            LogPayChange.info(TAG, "back dismiss", false);
            this.cardSelectCallback.onCancel();
        }
    }

    /**
     * Runs only when onCreateView has inflated rootView; otherwise the list, button and window are
     * left unset.
     */
    private void initView() {
        if (this.rootView != null) {
            LogPayChange.info(TAG, "initView", false);
            this.methodsList = (ListView) this.rootView.findViewById(R.id.coinpay_methods_list);
            this.confirmButton = (TextView) this.rootView.findViewById(R.id.coinpay_method_confirm);
            this.confirmButton.setOnClickListener(this);
            this.dialog = getDialog();
            ((LinearLayout) this.rootView.findViewById(R.id.dialog_head)).setBackground(getActivity().getResources().getDrawable(R.drawable.cp3_hw_dialog_custom_layout_bg));
            initWindow();
            initMethodsList();
        }
    }

    private void initWindow() {
        if (this.dialog != null) {
            this.dialog.setOnKeyListener(new DialogKeyIntercept());
            // Touching outside does not close the dialog, so only confirm or Back can close it.
            this.dialog.setCanceledOnTouchOutside(false);
            Window window = this.dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 80 is Gravity.BOTTOM. y lifts the dialog 16dp above
            // the bottom edge. The width leaves 16dp on each side: on a 1080px screen where 16dp
            // is 48px, the width is 1080 - 48 - 48 = 984px.
            layoutParams.gravity = 80;
            layoutParams.y = getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = (UiUtil.getScreenWith(getActivity()) - getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp)) - getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
            window.setAttributes(layoutParams);
        }
    }

    private void initMethodsList() {
        // The adapter is given the same list from the arguments, and the row chosen in onCreate is
        // highlighted at start.
        final OpenCoinPayMethodsAdapter<OpenpayOrderPayInfo> adapter = new OpenCoinPayMethodsAdapter(getActivity(), this.payMethods);
        adapter.setSelectedPosition(this.selectedIndex);
        this.methodsList.setAdapter(adapter);
        this.methodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A row tap changes the highlight and the index that confirm will report, but does not
            // confirm.
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long index) {
                LogPayChange.info(OpenCoinPayMethodsDialog.TAG, "setMethodsData onItemClick position:" + i, false);
                adapter.setSelectedPosition(i);
                OpenCoinPayMethodsDialog.this.selectedIndex = i;
            }
        });
    }

    /**
     * A value set before onCreate is overwritten when a valid method exists. A value set after
     * initMethodsList changes the reported index but not the adapter's highlight.
     */
    public void setCurrentIndex(int position) {
        this.selectedIndex = position;
    }
}
