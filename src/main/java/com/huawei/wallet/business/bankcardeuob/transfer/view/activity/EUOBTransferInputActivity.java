/*
 * Collects a transfer's receiving account name, account number, amount and currency, and leaves
 * every decision to a TransferPresenterImp created in onCreate with this activity as its view. The
 * view fields are looked up only in setHint, which also registers the listeners. Text edits ask
 * the presenter to update the submit state, and the next button asks it to check the password. A
 * successful pay-password verification passes its result on to presenter.startTransfer. Progress
 * display and a delayed data refresh go through a LocalHandler that holds the activity weakly, and
 * onDestroy drops any of its pending messages.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.TppTransferAccountInfo;
import com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenter;
import com.huawei.wallet.business.bankcardeuob.transfer.presenter.TransferPresenterImp;
import com.huawei.wallet.business.bankcardeuob.transfer.view.adapter.TppAccountListAdapter;
import com.huawei.wallet.business.bankcardeuob.transfer.view.api.TransferInputView;
import com.huawei.wallet.business.financialcommon.api.util.EditableFormatUtil;
import com.huawei.wallet.business.financialcommon.api.widget.BankcardTakeCardPop;
import com.huawei.wallet.business.financialcommon.api.widget.api.BankcardPopMonitor;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.HwSecureScreen;

import java.lang.ref.WeakReference;

/**
 * activity的transfer input
 *
 */
public class EUOBTransferInputActivity extends BaseActivity implements TransferInputView, View.OnClickListener,
    TextWatcher, BankcardPopMonitor {
    public static final String TAG =
        "EUOBTransferInputActivity";

    /**
     * Handler message codes handled in handleLocalMessage; the three values must stay distinct.
     */
    public static final int MSG_SHOW_PROGRESS = 0;

    public static final int MSG_HIDE_PROGRESS = 1;

    /**
     * Delay in milliseconds before a refresh message re-runs presenter.initData after the
     * network-unavailable button is tapped.
     */
    public static final int REFRESH_DELAY_MS = 200;

    /**
     * Dialog id given to showDialogTip and matched in onAlertDialogPositiveClick, so the confirm
     * button of that dialog opens password setup through the presenter.
     */
    public static final int DIALOG_SET_PAY_PASS = 20000;

    public static final int MSG_REFRESH = 2;

    public LinearLayout transferInputLayout;

    public LinearLayout netUnavailableLayout;

    public ClearEditTextWithLine accountNameEdit;

    public ClearEditTextWithLine accountNumberEdit;

    public ClearEditTextWithLine amountEdit;

    public ClearEditTextWithLine currencyEdit;

    public Button refreshButton;

    public ImageButton netUnavailableButton;

    public TextView nextStepView;

    public TransferPresenter presenter;

    /**
     * Created together with the activity, so it is bound to the main thread's looper, and it keeps
     * only a weak reference to this activity.
     */
    public final Handler handler = new LocalHandler(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_euob_transfer_input);
        setTitle(R.string.bankcard_euob_transfer);
        HwSecureScreen.getInstance().setSecure(getWindow(), true);
        // Every view field is still null at this point; setHint binds them.
        presenter = new TransferPresenterImp(this, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages stops a pending delayed refresh from calling
        // presenter.initData after the activity is destroyed. The presenter's auth query is
        // stopped after that.
        handler.removeCallbacksAndMessages(null);
        presenter.stopAuthQuery();
    }

    @Override
    public void setHint(String currencyCode) {
        // The views are bound here rather than in onCreate, so any view method that touches them
        // before setHint has run would hit null fields.
        transferInputLayout = (LinearLayout) findViewById(R.id.tpp_transfer_input_layout);
        netUnavailableLayout = (LinearLayout) findViewById(R.id.net_unavailable_ui);
        accountNameEdit = (ClearEditTextWithLine) findViewById(R.id.receiving_account_name);
        accountNumberEdit = (ClearEditTextWithLine) findViewById(R.id.receiving_account_number);
        amountEdit = (ClearEditTextWithLine) findViewById(R.id.bankcard_euob_transfer_amount);
        netUnavailableButton = (ImageButton) findViewById(R.id.hwpay_net_un);
        refreshButton = (Button) findViewById(R.id.hwpay_net_refresh);
        currencyEdit = (ClearEditTextWithLine) findViewById(R.id.transfer_currency);
        nextStepView = findViewById(R.id.next_step);
        // The currency code goes in as a hint, so the field's own text stays empty.
        currencyEdit.setHint(currencyCode);
        // The down-arrow end icon opens the currency picker through the presenter. The contacts
        // icon resets input through onMoreAccountClicked, and the scan icon asks the presenter for
        // camera permission.
        currencyEdit.setStaticRightEndImg(R.drawable.icon_downward_arrow_gray, view -> {
            LogC.infoWithFlag(TAG, "more currency has clicked", false);
            presenter.showCurrencyPicker();
            ViewClickInstrumentation.clickOnView(view);
        });
        accountNameEdit.setStaticRightEndImg(R.drawable.ic_contacts, view -> onMoreAccountClicked(view));
        accountNumberEdit.setStaticRightEndImg(R.drawable.ic_24x24_sm, view -> onScanCardClicked(view));
        // Listeners are registered only after every view above is bound, since setListeners
        // dereferences them.
        setListeners();
    }

    @Override
    public void showError() {
        // Swaps the form for the network-unavailable layout; hideProgress performs the reverse
        // swap.
        transferInputLayout.setVisibility(View.GONE);
        netUnavailableLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAccountInfo(TppTransferAccountInfo accountInfo) {
        accountNameEdit.setText(accountInfo.getAccountName());
        accountNumberEdit.setText(accountInfo.getAccountNumber());
    }

    @Override
    public void setNextButtonEnabled(boolean enabled) {
        // The null check covers calls made before setHint has bound the view, and such calls are
        // ignored.
        if (nextStepView != null) {
            nextStepView.setEnabled(enabled);
        }
    }

    public void setListeners() {
        netUnavailableButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        nextStepView.setOnClickListener(this);
        // The amount field has its own watcher. Each edit asks the presenter to recompute the
        // submit state, and afterTextChanged passes the Editable to
        // EditableFormatUtil.formatInputAmount.
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                EditableFormatUtil.formatInputAmount(s);
            }
        });
        // The account number and name fields share this activity as their TextWatcher. Both get
        // the submit-state update and the character validation in afterTextChanged.
        accountNumberEdit.addTextChangedListener(this);
        accountNameEdit.addTextChangedListener(this);
    }

    @Override
    public void showProgress() {
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    }

    @Override
    public void resetForm() {
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
    }

    @Override
    public void hideNetUnavailableView() {
        // INVISIBLE hides the layout but keeps its space, unlike the GONE used by the other layout
        // switches.
        netUnavailableLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideProgress() {
        transferInputLayout.setVisibility(View.VISIBLE);
        netUnavailableLayout.setVisibility(View.GONE);
    }

    @Override
    public void showWarning() {
        handler.sendEmptyMessage(MSG_HIDE_PROGRESS);
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void clearInput() {
        showDialogTip(DIALOG_SET_PAY_PASS, getResources().getString(R.string.pay_pass_set_title),
            getResources().getString(R.string.pay_pass_set_tip),
            getResources().getString(R.string.go_settings),
            getResources().getString(R.string.cancel), false);
    }

    @Override
    public void onAlertDialogPositiveClick(int userId) {
        super.onAlertDialogPositiveClick(userId);
        if (userId == DIALOG_SET_PAY_PASS) {
            presenter.jumpToSetPassword();
        }
    }

    @Override
    public void verifyPayPassword(String payToken) {
        // The pay-password screen is shown only when updateAllFinger calls back through call().
        // cancel() just logs, so no verification screen appears in that case.
        getMserver().updateAllFinger(new OriginalMethodCallback() {
            @Override
            public void call() {
                LogC.infoWithFlag(TAG, "updateAllFinger call.", false);
                showVerifyPayPass(payToken, "", true, true, 0);
            }

            @Override
            public void cancel() {
                LogC.infoWithFlag(TAG, "updateAllFinger cancel.", false);
            }
        });
    }

    @Override
    public SafeIntent getIntentData() {
        // Each call wraps the current intent in a new SafeIntent.
        return new SafeIntent(getIntent());
    }

    @Override
    public ClearEditTextWithLine getAmountInput() {
        return accountNameEdit;
    }

    @Override
    public String getAmount() {
        return accountNameEdit.getText().toString();
    }

    @Override
    public ClearEditTextWithLine getAccountInput() {
        return accountNumberEdit;
    }

    @Override
    public String getAccountNumber() {
        return accountNumberEdit.getText().toString();
    }

    @Override
    public String getReference() {
        return amountEdit.getText().toString();
    }

    @Override
    public void setAmount(String amount) {
        accountNumberEdit.setText(amount);
    }

    @Override
    public void setAccountName(String accountName) {
        currencyEdit.setText(accountName);
    }

    @Override
    public void showNextPage() {
        // show receives nextStepView. This activity is passed as the BankcardPopMonitor, and its
        // onPopupEvent wires the popup's account list and cancel text.
        new BankcardTakeCardPop(this, this, R.layout.tpp_historical_transfer_account_list,
            1).show(nextStepView);
    }

    @Override
    public void onPayPassVerifySuccess(String deviceInfoHkid, int converter) {
        // The base class handles the success first, then the presenter starts the transfer with
        // the same device info and converter value.
        super.onPayPassVerifySuccess(deviceInfoHkid,converter);
        presenter.startTransfer(deviceInfoHkid, converter);
    }

    @Override
    public void onPopupEvent(View viewContent, PopupWindow popupWindow, int listPosition) {
        // A fresh adapter over presenter.getAccountList() is built on each call, so the list
        // reflects the presenter's accounts at the time the popup content is set up.
        ListView accountListView = viewContent.findViewById(R.id.historical_account_list);
        TppAccountListAdapter listAdapter =
            new TppAccountListAdapter(this, presenter.getAccountList());
        accountListView.setAdapter(listAdapter);
        accountListView.setOnItemClickListener((parent, view, position, id) ->
            onHistoricalAccountSelected(listAdapter, popupWindow, parent, view, position, id));
        TextView textViewCancel = viewContent.findViewById(R.id.txt_cancel);
        textViewCancel.setOnClickListener(new TexViewCancelListener(popupWindow));
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // The next and network-retry buttons are exclusive branches, but the refresh button is
        // tested separately. Every click is reported to instrumentation at the end.
        if (v.getId() == R.id.next_step) {
            LogC.infoWithFlag(TAG, "next button has clicked", false);
            presenter.checkPassword();
        } else if (v.getId() == R.id.hwpay_net_un) {
            LogC.infoWithFlag(TAG, "refresh netWork has clicked", false);
            // The retry hides the unavailable view at once and posts MSG_REFRESH, so
            // presenter.initData runs about 200 ms later on the handler's thread.
            hideNetUnavailableView();
            handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY_MS);
        }
        if (v.getId() == R.id.hwpay_net_refresh) {
            LogC.infoWithFlag(TAG, "jump to settings has clicked", false);
            presenter.hideKeyboard();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        presenter.updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field clears its error. A non-empty field gets the error message when the
        // presenter's character check fails, so the error is recomputed after every edit.
        if (!TextUtils.isEmpty(getAccountNumber())
            && !TransferPresenterImp.isAlphanumeric(accountNumberEdit)) {
            accountNumberEdit.setError(getString(R.string.card_open_account_error_bankNum));
        } else {
            accountNumberEdit.setError(null);
        }
        // The name field is checked with the presenter's alphanumeric-with-spaces rule and reuses
        // the same error string as the number field.
        if (!TextUtils.isEmpty(getAmount())
            && !TransferPresenterImp.isAlphanumericWithSpaces(accountNameEdit)) {
            accountNameEdit.setError(getString(R.string.card_open_account_error_bankNum));
        } else {
            accountNameEdit.setError(null);
        }
    }

    @HAInstrumented
    private void onMoreAccountClicked(View v) {
        LogC.infoWithFlag(TAG, "more account has clicked", false);
        presenter.resetInput();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onScanCardClicked(View view) {
        LogC.infoWithFlag(TAG, "scan card by camera clicked", false);
        presenter.requestCameraPermission();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onHistoricalAccountSelected(TppAccountListAdapter listAdapter, PopupWindow popupWindow, AdapterView<?> parent, View view, int position, long id) {
        // The adapter's selection is set and redrawn before the presenter records the position,
        // and the popup closes last.
        listAdapter.selectPosition(position);
        listAdapter.notifyDataSetChanged();
        presenter.selectAccount(position);
        popupWindow.dismiss();
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    /**
     * The class is static, so it holds no implicit reference to the activity. The WeakReference
     * lets a destroyed activity be collected while messages are still queued.
     */
    public static class LocalHandler extends Handler {

        public final WeakReference<EUOBTransferInputActivity>
            activityRef;

        public LocalHandler(EUOBTransferInputActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            // Messages that arrive after the activity has been collected are dropped.
            EUOBTransferInputActivity activity = activityRef.get();
            if (activity != null) {
                EUOBTransferInputActivity.dispatchMessage(activity, msg);
            }
        }
    }

    /**
     * Forwards a message from the static handler to the activity's handleLocalMessage.
     */
    public static void dispatchMessage(EUOBTransferInputActivity activity, Message msg) {
        activity.handleLocalMessage(msg);
    }

    private void handleLocalMessage(Message msg) {
        // MSG_SHOW_PROGRESS shows a loading indicator, MSG_HIDE_PROGRESS cancels it and
        // MSG_REFRESH reloads data through the presenter. Other codes are ignored.
        switch (msg.what) {
            case MSG_SHOW_PROGRESS:
                showProgress(getString(R.string.loading));
                break;
            case MSG_HIDE_PROGRESS:
                cancelProgress();
                break;
            case MSG_REFRESH:
                presenter.initData();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the popup so the cancel text can dismiss it without referencing the activity.
     */
    public static class TexViewCancelListener implements View.OnClickListener {
        public final PopupWindow popupWindow;

        public TexViewCancelListener(PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
            popupWindow.dismiss();
            ViewClickInstrumentation.clickOnView(v);
        }
    }

}
