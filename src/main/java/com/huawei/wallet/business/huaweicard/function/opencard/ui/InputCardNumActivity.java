/*
 * Lets the user enter a bank card number in three ways: digits typed on an in-app numeric keypad,
 * a number read over NFC, or a number recognised from a camera scan. onCreate starts NFC
 * foreground dispatch with this activity as the reader callback, binds the views and suppresses
 * the system keyboard, and the lifecycle methods forward to the reader manager. The camera icon
 * leads through a permission request to the OCR screen, whose result returns in onActivityResult.
 * Both the text watcher and the next button require at least 16 characters before
 * RelationCardActivity can open, and back leaves for the home entrance.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderCallBack;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderManager;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwButton;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BankCardNumTextChangeListener;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputBankNumEditText;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ReadCardNumGuideContainerView;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class InputCardNumActivity extends NFCBaseActivity implements NFCCardReaderCallBack, View.OnClickListener {
    private static final String TAG = "InputCardNumActivity";

    private HwButton nextButton;

    private InputBankNumEditText cardNumEdit;

    private HwErrorTipTextLayout errorTipLayout;

    private HwPayKeyBoardView keyboardView;

    private ReadCardNumGuideContainerView guideView;

    /**
     * Created in onCreate. onNewIntent, onResume and onPause call it without a null check, so it
     * must exist before any of them run.
     */
    private NFCCardReaderManager cardReaderManager = null;

    /**
     * Set only from a successful OCR result. updateCropImage shows it when it is non-null.
     */
    private Bitmap cropBitmap;

    private ImageView cropImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The slide transition is set before super.onCreate so that it applies to this screen's
        // entry.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        super.onCreate(savedInstanceState);
        // 1 is the Android portrait orientation constant, so the screen is locked to portrait.
        setRequestedOrientation(1);
        SecureKeyboardUtil.secureWindow(this);
        showHead(R.string.huaweicard_relation_head);
        setContentView(R.layout.activity_nfc_input_card_num_layout);

        // This activity is passed as the reader callback, so a card read over NFC arrives in
        // getBankCardNumAndValidDate.
        cardReaderManager = new NFCCardReaderManager(this, this);
        cardReaderManager.setupForegroundDispatch();

        LogHuaweiCard.info("InputCardNumActivity", "Start InputCardNumActivity.", false);
        bindViews();
        KeyguardUtil.applyKeyguardFlags(this);
        UIUtil.setWindowSecure(getWindow(), true);
    }

    private void bindViews() {
        cropImageView = (ImageView) findViewById(R.id.card_num_crop_image);
        guideView = (ReadCardNumGuideContainerView) findViewById(R.id.card_number_layout);
        nextButton = (HwButton) findViewById(R.id.relation_card_next_btn);
        nextButton.setOnClickListener(this);
        keyboardView = (HwPayKeyBoardView) findViewById(R.id.hwpay_keyboard_input);
        keyboardView.setRandomKeyboard(false);
        errorTipLayout = (HwErrorTipTextLayout) findViewById(R.id.card_number_edittext_layout);

        cardNumEdit = (InputBankNumEditText) findViewById(R.id.relation_card_bank);
        cardNumEdit.setRightImageAndListener(R.drawable.icon_camera, this);
        cardNumEdit.setClearVisible(true);

        cardNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit clears the error tip. The next button is enabled only at 16 or more
                // characters of getCardNum: 15 leaves it disabled, and 16 enables it.
                errorTipLayout.setError(null);
                if (cardNumEdit.getCardNum().length() < 16) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }
        });

        cardNumEdit.setCardNumLengthChangeListener(new BankCardNumTextChangeListener() {
            @Override
            public void clearErrorInfoHint() {
                errorTipLayout.setError(null);
            }

            @Override
            public void isLegalCardLength(boolean valid) {
            }
        });
        // The system keyboard is suppressed so that digits come only from the in-app keypad set up
        // next.
        disableSoftInput();
        setupKeyboard();

        TextView tipText = (TextView) findViewById(R.id.content_tips);
        tipText.setText(getResources().getString(R.string.huaweicard_input_cardnum_tip));
    }

    public void disableSoftInput() {
        // Mode 3 is the window flag that keeps the soft input always hidden.
        getWindow().setSoftInputMode(3);
        try {
            // setShowSoftInputOnFocus is called by reflection with false so that focusing the
            // field does not raise the system keyboard. Any reflection failure is only logged, and
            // the screen carries on.
            Method setShowSoftInputOnFocusMethod = EditText.class.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
            // setAccessible runs inside a privileged action, and the action's null result is
            // discarded.
            AccessController.doPrivileged((PrivilegedAction<Object>) () -> accessibleMethod(setShowSoftInputOnFocusMethod));
            setShowSoftInputOnFocusMethod.invoke(this.cardNumEdit, new Object[]{Boolean.valueOf(false)});
        } catch (NoSuchMethodException e) {
            LogHuaweiCard.error(TAG, "setShowSoftInputOnFocus NoSuchMethodException", false);
        } catch (IllegalAccessException e2) {
            LogHuaweiCard.error(TAG, "setShowSoftInputOnFocus IllegalAccessException", false);
        } catch (InvocationTargetException e3) {
            LogHuaweiCard.error(TAG, "setShowSoftInputOnFocus InvocationTargetException", false);
        }
    }

    private void setupKeyboard() {
        keyboardView.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
            @Override
            public void onNumKeyClick(int value) {
                Editable editable = cardNumEdit.getText();
                // Inserts the digit at the cursor. With "1234" and the cursor at 2, pressing 9
                // gives "12934". Any keypad edit hides the scanned crop image.
                editable.insert(cardNumEdit.getSelectionStart(), "" + value);
                cropImageView.setVisibility(View.GONE);
            }

            public void onShowKeyboard() {
                keyboardView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideKeyClick() {
                keyboardView.setVisibility(View.GONE);
            }

            @Override
            public void onDelKeyClick() {
                Editable editable = cardNumEdit.getText();
                int start = cardNumEdit.getSelectionStart();
                // Removes the character just before the cursor. With the cursor at 3, index 2 is
                // deleted, and a cursor at 0 deletes nothing.
                if (editable != null && start > 0) {
                    editable.delete(start - 1, start);
                }
                cropImageView.setVisibility(View.GONE);
            }

            @Override
            public void onDelKeyLongClick() {
                // A long press on delete clears the whole number and returns focus to the field so
                // typing can resume.
                cardNumEdit.setText("");
                if (!cardNumEdit.isFocused()) {
                    cardNumEdit.requestFocus();
                }
                cropImageView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // NFC tag intents reach the activity here and are handed to the reader manager.
        cardReaderManager.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        cardReaderManager.onResume();
        // The secure window flag is set on every resume and kept set on pause.
        UIUtil.setWindowSecure(getWindow(), true);
        if (guideView != null) {
            guideView.startGuideAnimation(this);
        }
        if (!NfcUtil.isNfcOpen(this)) {
            // When NFC is off, the NFC open API is asked to check auto-open, with a callback that
            // does nothing.
            com.huawei.nfc.util.Router.getNFCOpenApi(this).checkNfcAutoOpen(this, () -> { });
        }
        // The crop width is re-applied on each resume because orientation may have changed while
        // paused.
        adjustCropWidth(this.cropImageView);
    }

    @Override
    public void onPause() {
        LogHuaweiCard.info(TAG, "onPause ", false);
        super.onPause();
        cardReaderManager.onPause();
        UIUtil.setWindowSecure(getWindow(), true);
        if (guideView != null) {
            guideView.stopGuideAnimation();
        }
    }

    @Override
    public void getBankCardNumAndValidDate(String cardNumber, String validDate) {
        // An empty number from the reader is ignored. Otherwise the field is filled, the cursor is
        // moved to the end and the crop image is hidden.
        if (TextUtils.isEmpty(cardNumber)) {
            LogHuaweiCard.info(TAG, "getBankCardNumAndValidDate cardNumber is empty", false);
            return;
        }
        this.cardNumEdit.setText(cardNumber);
        this.cardNumEdit.setSelection(this.cardNumEdit.getText().toString().length());
        this.cropImageView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHuaweiCard.info(TAG, "Download unionpay apk end, resultCode: " + resultCode, false);
        // 20000 is the request code that startCardScan passes to the OCR screen, and only result
        // code 200 with non-null extras is handled.
        if (requestCode == 20000) {
            LogHuaweiCard.info(TAG, "onActivityResult REQUEST_CODE_BANKNUM_OCR", false);
            if (resultCode == 200) {
                if (data.getExtras() == null) {
                    return;
                }
                // The scanned number arrives encrypted and is decrypted before use. The crop
                // bitmap is stored so that updateCropImage can show it.
                String str = CommonAegisAESManager.getInstance().decrypt(data.getExtras().getString("bundle_key_bank_number"));
                this.cropBitmap = (Bitmap) data.getExtras().getParcelable("bundle_key_bank_camera");
                applyCardNum(str);
            }
        }
    }

    private void applyCardNum(String cardNumber) {
        // An empty number leaves the field unchanged, but the crop image is still updated from
        // cropBitmap.
        if (!TextUtils.isEmpty(cardNumber)) {
            this.cardNumEdit.setText(cardNumber);
            CharSequence text = this.cardNumEdit.getText();
            // Puts the cursor after the last character so that further keypad input appends.
            if (text instanceof Spannable) {
                Selection.setSelection((Spannable) text, text.length());
            }
        }
        updateCropImage();
    }

    private void updateCropImage() {
        if (this.cropBitmap != null) {
            this.cropImageView.setVisibility(View.VISIBLE);
            this.cropImageView.setImageBitmap(this.cropBitmap);
            return;
        }
        this.cropImageView.setVisibility(View.GONE);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogHuaweiCard.info(TAG, "Quit InputCardNumActivity on HomeRetrunArrowClick.", false);
        exitToEntrance();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogHuaweiCard.info(TAG, "onKeyDown", false);
        // Only a back key press going down is taken over, and it leaves for the home entrance
        // instead of the default back. All other keys go to the base class.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        exitToEntrance();
        return true;
    }

    private void exitToEntrance() {
        EntranceJump.jumpToHome(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelProgress();
        if (guideView != null) {
            guideView.stopGuideAnimation();
        }
        NfcUtil.updateCardState(TAG, this, false, "BankCard");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogHuaweiCard.info(TAG, "onConfigurationChanged", false);
        super.onConfigurationChanged(newConfig);
        adjustCropWidth(cropImageView);
        // Unlike onResume, this assumes guideView was found.
        guideView.updateGuideImage();
        guideView.restartGuideAnimation(this);
    }

    public void adjustCropWidth(ImageView cropView) {
        if (cropView == null) {
            return;
        }
        // Only when UiUtil reports orientation 1 is the crop view width set to 328 dp converted to
        // pixels. Otherwise its layout width is left as it is.
        if (1 == UiUtil.getOrientation(BaseCommonContext.getInstance().getApplicationContext())) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cropView.getLayoutParams();
            params.width = UiUtil.dp2px(BaseCommonContext.getInstance().getApplicationContext(), 328.0f);
            cropView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        LogHuaweiCard.info(TAG, "onClick", false);

        int id = v.getId();
        if (R.id.relation_card_next_btn == id) {
            // Uses the same 16-character threshold as the text watcher, and shows an error instead
            // of opening the next screen.
            if (cardNumEdit.getCardNum().length() < 16) {
                errorTipLayout.setError(getString(R.string.huaweicard_relation_card_error_banknum));
                return;
            }
            LogHuaweiCard.info(TAG, "start do check bankNum", false);

            SafeIntent actIntent = new SafeIntent(null);
            actIntent.setClass(this, RelationCardActivity.class);
            // SINGLE_TOP reuses an existing RelationCardActivity when it is already at the top of
            // the stack.
            actIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(actIntent);

        } else {
            // Every other click sent to this listener, which includes the camera icon registered
            // on the edit text, starts the scan flow.
            requestCameraPermission();
        }
    }

    private void requestCameraPermission() {

        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] grantResults) {

                LogHuaweiCard.info(TAG, "onRequestPermissionsResult ", false);
                // 0 is the granted result code. A null or empty array or a denied first result
                // shows a toast and does not start the camera.
                if (grantResults == null || grantResults.length <= 0 || grantResults[0] != 0) {
                    LogHuaweiCard.info(InputCardNumActivity.TAG, "no CAMERA permission start Camera", false);
                    SecureKeyboardUtil.showToast(InputCardNumActivity.this, InputCardNumActivity.this.getString(R.string.nfc_card_check_camera_permissions));
                    return;
                }
                startCardScan();
            }
        }, this, "android.permission.CAMERA");

    }

    private void startCardScan() {
        // On Android N and later in multi-window mode the scan is refused with a toast. Otherwise
        // the OCR screen starts with request code 20000, which onActivityResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            SecureKeyboardUtil.showToast(this, getString(R.string.toast_scan_split));
        } else {
            HuaweiCardPageJumpUtil.getInstance().jumpToBankCardOcr(this, getString(R.string.huaweicard_relation_head), 20000);
            LogHuaweiCard.info(TAG, "Start to identify card by camera.", false);
        }
    }

    /**
     * Makes the method accessible and returns null only to satisfy the PrivilegedAction signature.
     */
    private static Object accessibleMethod(Method m) {
        m.setAccessible(true);
        return null;
    }
}
