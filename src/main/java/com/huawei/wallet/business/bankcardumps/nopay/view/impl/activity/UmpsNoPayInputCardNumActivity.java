/*
 * Collects a bank card number for a card-binding flow. The number can be typed on an in-app number
 * keypad, prefilled from an intent extra, or filled in after a camera scan. Keypad and input-field
 * listeners edit the text and clear any error. The confirm button and the keypad hide key pass the
 * digits to the presenter's checkCard, and the view-interface methods below show the progress
 * dialog, error text or crop image, or open the instruction screen. The activity registers with
 * the EventBus in onCreate, unregisters in onDestroy, and finishes itself on bus events of type 0.
 */
package com.huawei.wallet.business.bankcardumps.nopay.view.impl.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.nopay.model.bean.UmpsNoPayOpenCardIntentData;
import com.huawei.wallet.business.bankcardumps.nopay.presenter.impl.InputCardNumPresenter;
import com.huawei.wallet.business.bankcardumps.nopay.view.inter.IInputCardNumView;
import com.huawei.wallet.business.financialcommon.api.base.mvp.MvpBaseActivity;
import com.huawei.wallet.business.financialcommon.api.eventbus.BankCardBusEvent;
import com.huawei.wallet.business.financialcommon.api.widget.BankCardNumInputEditTextWithErrorHint;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.cardidentify.CardCameraIdentifyHelper;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.logic.cardidentify.ICardIdentifyCallBack;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ConfirmClickListener2;

public class UmpsNoPayInputCardNumActivity extends MvpBaseActivity<InputCardNumPresenter> implements IInputCardNumView {
    /**
     * Intent extra that carries a card number to prefill. The camera callback below writes it and
     * initCardInput reads it.
     */
    public static final String CARD_NUM_TENTENT_KEY = "CARD_NUM_TENTENT_KEY";
    private BankCardNumInputEditTextWithErrorHint cardNumInput;
    private TextView confirmButton;
    private ImageView cropImageView;
    private HwPayKeyBoardView keyBoardView;
    private UmpsNoPayOpenCardIntentData intentData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umps_nopay_input_card_number_layout);
        showHead(R.string.nfc_input_card_num_title);
        // Views must be bound before listeners and prefill run, because both use the fields that
        // bindViews sets.
        bindViews();
        setListeners();
        initCardInput();
        // Paired with the unregister in onDestroy. Without this registration, onEvent would never
        // receive the close event.
        EventBus.getDefault().register(this);
        // On devices with HCE support, hands the account manager an explicit intent for the
        // settings activity named by its class string. The 1 and null arguments are passed through
        // unchanged.
        if (CommonUtil.isSupportHCE()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), "com.huawei.wallet.ui.setting.LogoutDeleteHceCardActivity"));
            AccountManager.getInstance().setLogoutIntent(this, intent, 1, null);
        }
    }

    private void bindViews() {
        this.cardNumInput = (BankCardNumInputEditTextWithErrorHint) findViewById(R.id.card_number_edittext_layout);
        this.confirmButton = (TextView) findViewById(R.id.confirm_number);
        this.keyBoardView = (HwPayKeyBoardView) findViewById(R.id.hwpay_keyboard_input);
        this.cropImageView = (ImageView) findViewById(R.id.card_num_crop_image);
        // The crop preview starts hidden. It appears only when showCardNumAndCaptureCropImg
        // receives a non-null bitmap.
        this.cropImageView.setVisibility(View.GONE);
    }

    private void initCardInput() {
        // Both keypad icons start hidden. The confirm icon is turned on later by
        // onCardNumLengthChanged.
        this.keyBoardView.isConfirmIconShow(false);
        this.keyBoardView.isArrowIconShow(false);
        this.cardNumInput.setShowSoftInputOnFocus(this);
        // SafeIntent wraps the launching intent for reading the extra. A missing or empty value
        // leaves the field untouched, so a plain launch starts blank.
        String cardNumTentent = new SafeIntent(getIntent()).getStringExtra(CARD_NUM_TENTENT_KEY);
        if (!TextUtils.isEmpty(cardNumTentent)) {
            this.cardNumInput.setInputText(cardNumTentent);
        }
    }

    private void setListeners() {
        this.cardNumInput.setListener(new BankCardNumInputEditTextWithErrorHint.EventListener() {
            @Override
            public void onFocusStateChanged(boolean isShow) {
            }

            @Override
            public void onScanClicked() {
                // Scanning is delegated to the presenter, with this activity passed in.
                UmpsNoPayInputCardNumActivity.this.getPresenter().goToCaptureCardNum(UmpsNoPayInputCardNumActivity.this);
            }

            @Override
            public void onCardNumLengthChanged(boolean isShow) {
                // The single flag from the input field drives both the confirm button and the
                // keypad's confirm icon, so they appear and disappear together.
                UmpsNoPayInputCardNumActivity.this.confirmButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
                UmpsNoPayInputCardNumActivity.this.keyBoardView.isConfirmIconShow(isShow);
            }
        });
        this.keyBoardView.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
            @Override
            public void onNumKeyClick(int key) {
                // Each digit key inserts its number at the cursor. Any error hint or crop image is
                // then cleared, since the text no longer matches what was checked or scanned.
                UmpsNoPayInputCardNumActivity.this.cardNumInput.insertText(String.valueOf(key));
                UmpsNoPayInputCardNumActivity.this.clearErrorState();
            }

            @Override
            public void onHideKeyClick() {
                // The hide key keeps the keypad visible and submits the current number to
                // checkCard. It acts like the confirm button but sends no analytics event.
                UmpsNoPayInputCardNumActivity.this.keyBoardView.setVisibility(View.VISIBLE);
                UmpsNoPayInputCardNumActivity.this.getPresenter().checkCard(UmpsNoPayInputCardNumActivity.this.cardNumInput.getCardNum());
            }

            @Override
            public void onDelKeyClick() {
                // Removes one character before the cursor and clears the error state, just as a
                // digit key does.
                UmpsNoPayInputCardNumActivity.this.cardNumInput.deleteCharBeforeCursor();
                UmpsNoPayInputCardNumActivity.this.clearErrorState();
            }

            @Override
            public void onDelKeyLongClick() {
                // A long press on delete wipes the whole number rather than one character.
                UmpsNoPayInputCardNumActivity.this.clearInputAndFocus();
                UmpsNoPayInputCardNumActivity.this.clearErrorState();
            }
        });
        this.confirmButton.setOnClickListener(new ConfirmClickListener2(this));
    }

    /**
     * Submits the digits for checking and reports a next-step user event for this page. The event
     * is reported whatever the check's outcome.
     */
    private void onConfirmClick(View v) {
        getPresenter().checkCard(this.cardNumInput.getCardNum());
        NfcHianalyticsUtil.reportUserEventWithPage("action_next_step", "UmpsNoPayInputCardNumPage");
    }

    // Entry point used by the confirm button's click listener.
    public static void dispatchConfirmClick(UmpsNoPayInputCardNumActivity activity, View view) {
        // Forwards to the private handler, so the listener can reach it without the handler's
        // visibility being widened.
        activity.onConfirmClick(view);
    }

    /**
     * Hides the scan preview and sets an empty error string on the input field.
     */
    private void clearErrorState() {
        this.cropImageView.setVisibility(View.GONE);
        this.cardNumInput.setError("");
    }

    /**
     * Empties the field. If the field lacks focus, focus is requested and the soft keyboard is
     * toggled, but only when the input_method service really is an InputMethodManager.
     */
    private void clearInputAndFocus() {
        this.cardNumInput.setInputText("");
        if (!this.cardNumInput.isInputFocused()) {
            this.cardNumInput.requestInputFocus();
            if (getApplication().getSystemService("input_method") instanceof InputMethodManager) {
                ((InputMethodManager) getApplication().getSystemService("input_method")).toggleSoftInput(0, 2);
            }
        }
    }

    @Override
    public void toShowProgress(String hintText) {
    }

    @Override
    public void toCancelProgress() {
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void showErrorMessage(String message) {
        // Routed through showCheckCardErrorInfo, as showCardNumError is. General errors and
        // card-number errors therefore show in the same hint on the input field.
        showCheckCardErrorInfo(message);
    }

    @Override
    public void showCardImage(String imageUrl, Bitmap bitmap) {
        // The image URL is ignored. The number already in the field is written back together with
        // the bitmap, which moves the cursor to the end and shows the preview.
        showCardNumAndCaptureCropImg(this.cardNumInput.getCardNum(), bitmap);
    }

    @Override
    public void setNextEnabled(boolean enabled) {
        this.confirmButton.setEnabled(enabled);
    }

    @Override
    public void setIntentData(UmpsNoPayOpenCardIntentData data) {
        this.intentData = data;
    }

    @Override
    public void showCardNumError(String message) {
        showCheckCardErrorInfo(message);
    }

    @Override
    public void showCheckCardErrorInfo(String info) {
        this.cardNumInput.setError(info);
    }

    @Override
    public void showCheckCardLoadingView(boolean loading) {
        // true shows a progress dialog with the check-card message. false dismisses it, as
        // dismissLoading also does.
        if (loading) {
            showProgressDialog(getString(R.string.nfc_check_card_valid));
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void goToOpenCardGuideActivity(UmpsNoPayOpenCardIntentData bean) {
        // Moves on to the instruction screen with the checked card data. This screen is not
        // finished here, so it stays open until a type-0 bus event closes it.
        Intent intent = new Intent(this, UmpsNoPayOpenCardInstructionActivity.class);
        intent.putExtra("KEY_UmpsNoPayOpenCardIntentData", bean);
        SafeStartActivityUtil.startActivity(this, intent);
    }

    @Override
    public void showCardNumAndCaptureCropImg(String cardNum, Bitmap cropCardBitmap) {
        this.cardNumInput.setInputText(cardNum);
        // The selection is set to the end of the new text so that further keypad input appends.
        // This happens only when the text is Spannable. For example, setting 16 digits leaves the
        // cursor at index 16.
        CharSequence text = this.cardNumInput.getInputText();
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, text.length());
        }
        // A null bitmap, as with a typed or prefilled number, hides any earlier preview rather
        // than leaving a stale one.
        if (cropCardBitmap != null) {
            this.cropImageView.setImageBitmap(cropCardBitmap);
            this.cropImageView.setVisibility(View.VISIBLE);
            return;
        }
        this.cropImageView.setVisibility(View.GONE);
    }

    @Override
    public InputCardNumPresenter createPresenter(Intent intent) {
        // The intent is unused. Each call returns a fresh presenter.
        return new InputCardNumPresenter();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Only event type 0 closes the screen; null events and other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BankCardBusEvent event) {
        if (event != null && event.getEventType() == 0) {
            finish();
        }
    }

    /**
     * Static, so any activity can start the scan flow. A null activity does nothing, and a denied
     * permission has no effect because both failure callbacks are empty.
     */
    public static void openCaptureCardNumActivity(final Activity cardActivity) {
        if (cardActivity != null) {
            PermissionsManager.getInstance().requestCameraPermission(cardActivity, new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsSucess() {
                    CardCameraIdentifyHelper ctrl = new CardCameraIdentifyHelper(0);
                    // Recognition results go to ICardIdentifyCallBackImpl, which reopens this
                    // screen from the calling activity.
                    ctrl.identifyCardByCamera(cardActivity, new ICardIdentifyCallBackImpl(cardActivity), 0, "event_id_nfc", true);
                }

                @Override
                public void onRequestPermissionsFail() {
                }

                @Override
                public void onRequestPermissionsResult(int[] grantResults) {
                }
            });
        }
    }

    /**
     * Turns recognizer outcomes into launches of this activity from the stored activity.
     */
    static class ICardIdentifyCallBackImpl implements ICardIdentifyCallBack {
        private Activity activity;

        private ICardIdentifyCallBackImpl(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSwitch2Input() {
            // Switching to manual entry opens an empty input screen.
            Intent intent = new Intent(this.activity, UmpsNoPayInputCardNumActivity.class);
            SafeStartActivityUtil.startActivity(this.activity, intent);
        }

        @Override
        public void onCardBackPressed() {
        }

        @Override
        public void onIndetify(CardIdentifyInfo cardInfo) {
            Intent intent = new Intent(this.activity, UmpsNoPayInputCardNumActivity.class);
            // The extra is added only for a non-null result with a non-empty number. Otherwise the
            // screen opens blank, just as with onSwitch2Input.
            if (!(cardInfo == null || TextUtils.isEmpty(cardInfo.getCardNum()))) {
                intent.putExtra(UmpsNoPayInputCardNumActivity.CARD_NUM_TENTENT_KEY, cardInfo.getCardNum());
            }
            SafeStartActivityUtil.startActivity(this.activity, intent);
        }
    }
}
