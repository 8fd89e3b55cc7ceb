/*
 * Collects a phone number through a custom numeric keyboard instead of the system one. initContent
 * wires the keyboard keys to edit phoneEdit at the cursor. Both the keyboard confirm key and the
 * OK button go through confirmInput. A valid number goes to the InputListener and the dialog
 * closes; an invalid one shows a toast and keeps the dialog open. showDialog and hideDialog show
 * and hide the dialog and the keyboard together.
 */
package com.huawei.wallet.bankcard.token2onecard.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ResourceUtil;

public class InputPhoneDialog extends BaseEditDialog implements View.OnClickListener {

	public static final String TAG = "InputPhoneDialog";

    public EditText phoneEdit;

    public HwPayKeyBoardView keyboardView;

	/**
	 * Receives the number only after it passes validation.
	 */
	public final InputListener listener;

	/**
	 * 构造弹窗
	 *
	 * @param context
	 */
	public InputPhoneDialog(@NonNull Context context, @NonNull InputListener inputListener) {
		super(context);
		listener = inputListener;
	}

    @Override
    public void initContent() {
        setContentView(R.layout.dialog_phone_input);
        contentView = findViewById(R.id.content_layout);
        // Runs after contentView is assigned, so adjustWidth has a view to size.
        adjustWidth();
        phoneEdit = findViewById(R.id.ev_input);
        // Suppresses the system keyboard so that only the custom keyboard types into the field.
        disableSoftInputOnFocus(phoneEdit);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        phoneEdit.setHint(ResourceUtil.getString17("paychange_petal_open_account_phone_hint"));

		keyboardView = findViewById(R.id.hwpay_keyboard_input);
		keyboardView.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
			@Override
			public void onNumKeyClick(int number) {
				Editable editable = phoneEdit.getText();
				int length = editable.length();
				// Caps input at 11 characters: once 11 are typed, further number keys are ignored.
				if (length < 11) {
					int start = phoneEdit.getSelectionStart();
					// Inserts at the cursor, so a digit can go into the middle of the number.
					editable.insert(start, number + "");
				}
			}

			@Override
			public void onHideKeyClick() {
				hideDialog();
			}

			@Override
			public void onDelKeyClick() {
				Editable editable = phoneEdit.getText();
				int start = phoneEdit.getSelectionStart();
				// Deletes the character before the cursor; at position 0 nothing is deleted.
				if (editable != null && start > 0) {
					editable.delete(start - 1, start);
				}
			}

			@Override
			public void onDelKeyLongClick() {
				phoneEdit.setText("");
			}

			@Override
			public boolean onConfirmClick() {
				LogC.k(TAG, "onConfirmClick");
				confirmInput();
				return true;
			}
		});
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.ok) {
            LogC.k(TAG, "onClick ok");
            confirmInput();
        } else if (view.getId() == R.id.cancel) {
            LogC.k(TAG, "onClick cancel");
			hideDialog();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

	public final void confirmInput () {
		String inputPhone = phoneEdit.getText().toString();
		// Requires a non-empty string that AccountUtil accepts. Otherwise the dialog stays open
		// and a toast is shown.
		if (!TextUtils.isEmpty(inputPhone) && AccountUtil.isValidPhoneNumber(inputPhone)) {
			listener.onPhoneInput(inputPhone);
			hideDialog();
		} else {
			ToastManager.showToast(this.getContext(), R.string.huaweipay_telephone_error);
		}
	}

	public void hideDialog() {
		LogC.k(TAG, "hideDialog");
		dismiss();
		keyboardView.hide();
	}

	public void showDialog() {
		LogC.k(TAG, "showDialog");
		// On first use, show() triggers onCreate and initContent, which assign phoneEdit and
		// keyboardView before the next two lines use them.
		this.show();
		phoneEdit.requestFocus();
		keyboardView.show();
	}

	public interface InputListener {
        void onPhoneInput(String phoneNum);
    }

}
