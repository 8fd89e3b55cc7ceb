/*
 * Collects a real name and ID card number, checks them, and then starts the face-based identity
 * flow inherited from BaseVerifyFaceRealNameActivity. onCreate builds the views and then loads the
 * encrypted name and ID number from the intent. Text watchers keep realName, idCardNum and two
 * validity flags in step with the inputs, and they enable the next button only when both inputs
 * are non-empty. A click runs validateInput, which checks the ID format and, unless decryption
 * gave an empty value, checks that both inputs equal the decrypted values; only then does
 * startVerifyIdentify hand off to the base class. The base class later calls back
 * onVerifyInfoConfirmed or onVerifyError, and this class answers with a queryCardList request or a
 * tips dialog.
 */
package com.huawei.pay.ui.setting.realname;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.R;
import com.huawei.pay.ui.setting.realname.base.BaseVerifyFaceRealNameActivity;
import com.huawei.pay.ui.setting.realname.base.RealNameConstant.LocalVerifyInfoMsg;
import com.huawei.pay.ui.setting.realname.base.RealNameConstant.ParamsKey;
import com.huawei.pay.ui.setting.realname.response.VerifyIdentityResponse;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.EdithTextFilterUtil;
import com.huawei.wallet.util.IdcardValidatorUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.ResourceUtil;

public class VerifyFaceRealNameActivity
        extends BaseVerifyFaceRealNameActivity {
    public static final String LOG_TAG = VerifyFaceRealNameActivity.class.getSimpleName();

    public static final String VERIFY_TIPS_DIALOG_TAG = "verify_tips_dialog_tag";

    public ClearEditTextWithLine nameInput;

    public ClearEditTextWithLine idNumInput;

    public HwButton nextButton;

    /**
     * Plain values decrypted from the intent extras in loadIntentData. validateInput compares the
     * typed inputs against them.
     */
    public String decryptedName;

    public String decryptedIdCardNum;

    /**
     * Set by the text watchers. updateNextButton enables the button only while both flags are
     * true.
     */
    public boolean idCardValid = false;

    public boolean nameValid = false;

    /**
     * Latest text of the two inputs, copied on every edit, so validateInput and verifyAndSubmit
     * read these fields rather than the views.
     */
    public String realName;

    public String idCardNum;

    /**
     * Cleared by loadIntentData when either decrypted value is empty, which skips the comparison
     * step in validateInput.
     */
    public boolean needCheckLocalVerifyInfo = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The gray theme is set before super.onCreate and setContentView so that it applies when
        // the layout is inflated.
        UiUtil.setThemeByGray(this, false);
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.base.R.layout.setting_verify_self_identity_layout);
        showHead(R.string.hwpay_verifyID_title);
        initView();
        // Runs after initView because setNameHint writes to nameInput, which is null until
        // findViewById has run.
        loadIntentData();
    }

    private void initView() {
        nameInput = findViewById(com.huawei.base.R.id.name_input);
        idNumInput = findViewById(com.huawei.base.R.id.ID_num_input);
        nextButton = findViewById(com.huawei.base.R.id.verify_next);
        HwTextView idCardType = findViewById(com.huawei.base.R.id.certificate_type_text);
        idCardType.setText(ResourceUtil.getStringId(this, "id_card_title"));
        EdithTextFilterUtil.applyZhRealNameFilters(nameInput, 30);
        setupListeners();
        // The button starts disabled and turns on only after both watchers have seen non-empty
        // text.
        setNextButtonEnabled(false);
    }

    private void setupListeners() {
        nextButton.setOnClickListener(new VerifyNextOnClickListener());
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit copies the full text and re-evaluates the button, so clearing the
                // field disables the button again.
                if (editable != null) {
                    realName = editable.toString();
                    nameValid = isRealNameFilled(realName);
                    updateNextButton();
                }
            }
        });
        idNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // Here the ID flag only means non-empty; the format check waits until submit,
                    // in validateInput.
                    idCardNum = editable.toString();
                    idCardValid = isIdCardNumFilled(idCardNum);
                    updateNextButton();
                }
            }
        });
    }

    /**
     * With a decrypted name, the hint becomes the masked name followed by the label in
     * parentheses; with a null or empty name, the hint is the bare label.
     */
    public final void setNameHint(String localName) {
        String nameHint = getResources().getString(com.huawei.base.R.string.pay_verifyID_input_full_name);
        if (!TextUtils.isEmpty(localName)) {
            nameHint = Util.maskAmount(localName) + "("
                + getResources().getString(com.huawei.base.R.string.pay_verifyID_input_full_name) + ")";
        }
        nameInput.setHint(nameHint);
    }

    private void setNextButtonEnabled(boolean enabled) {
        LogC.infoWithFlag(LOG_TAG, "setNextButtonEnable " + enabled, false);
        if (nextButton != null) {
            nextButton.setEnabled(enabled);
        }
    }

    public final void loadIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        String cipherName = intent.getStringExtra(ParamsKey.REAL_NAME_KEY);
        decryptedName = CommonAegisAESManager.getInstance().decryptAegisPersistentString(cipherName);
        String cipherIdCardNum = intent.getStringExtra(ParamsKey.REAL_ID_CARD_NUM_KEY);
        decryptedIdCardNum = CommonAegisAESManager.getInstance().decryptAegisPersistentString(cipherIdCardNum);
        setNameHint(decryptedName);
        // If either value is missing, the exact-match check in validateInput would reject every
        // input, so that check is switched off instead.
        if (TextUtils.isEmpty(decryptedName) || TextUtils.isEmpty(decryptedIdCardNum)) {
            LogC.errorWithFlagRaw(LOG_TAG, "CommonAegisAESManager decryptAegisPersistent error", false);
            needCheckLocalVerifyInfo = false;
        }
    }

    public final void updateNextButton() {
        // Both flags must be true; for example, a filled name with an empty ID leaves the button
        // disabled.
        setNextButtonEnabled(nameValid && idCardValid);
    }

    public final boolean isRealNameFilled(String realName) {
        return !TextUtils.isEmpty(realName);
    }

    public final boolean isIdCardNumFilled(String idCardNum) {
        return !TextUtils.isEmpty(idCardNum);
    }

    public final void verifyAndSubmit() {
        if (validateInput()) {
            startVerifyIdentify(VerifyFaceRealNameActivity.this, realName, idCardNum);
        }
    }

    /**
     * The checks run in order and stop at the first failure, and each one shows its own tips
     * dialog. The ID format is checked first. Then, only when needCheckLocalVerifyInfo is set,
     * both inputs must exactly match the decrypted values, so a valid ID with a name that differs
     * by one character still fails.
     */
    public final boolean validateInput() {
        boolean formatValid = IdcardValidatorUtils.isValidIdCard(idCardNum);
        if (!formatValid) {
            String warningString = getResources().getString(com.huawei.base.R.string.pay_verifyID_idcard_format_incorrect_tips);
            showTipsDialog(warningString);
            return false;
        }
        LogC.infoWithFlag(LOG_TAG, "need checkLocalVerifyInfo = " + needCheckLocalVerifyInfo, false);
        if (needCheckLocalVerifyInfo) {
            boolean equalRealName = TextUtils.equals(idCardNum, decryptedIdCardNum)
                && TextUtils.equals(realName, decryptedName);
            if (!equalRealName) {
                String warningString = getResources().getString(com.huawei.base.R.string.pay_verifyID_Name_and_ID_not_match);
                showTipsDialog(warningString);
                return false;
            }
        }
        return true;
    }

    private void showTipsDialog(String contentText) {
        String buttonText = getString(R.string.confirm);
        CommonBaseDialogFragment dialogFragment = new CommonBaseDialogFragment(null, contentText,
            buttonText, false);
        showDialogFragment(dialogFragment, VERIFY_TIPS_DIALOG_TAG);
    }

    @Override
    public void onVerifyInfoConfirmed(int resultCode, String realName, String authSignData, VerifyIdentityResponse.ConfirmInfoDTO confirmInfo) {
        // Only LOCAL_RESULT_OK proceeds. The base class passes 0 on a successful face result,
        // which equals that constant. The realName parameter here comes from the face result and
        // shadows the typed field.
        if (resultCode == LocalVerifyInfoMsg.LOCAL_RESULT_OK) {
            queryCardList(this, realName, authSignData, confirmInfo.getConfirmCode(), confirmInfo.getConfirmTime(),
                (resultFlag, isMatch, serviceList) -> {

                });
        }
    }

    @Override
    public void onVerifyError(int resultCode, String errorMsg) {
        // The generic server-error text is looked up by resource name. It is the fallback for
        // every code except NAME_ID_NOT_MATCH_CODE, which gets the mismatch text instead.
        String verifyFailedTipString = getResources().getString(ResourceUtil.getStringId(mContext, "bankcard_pos_server_error"));
        if (resultCode == LocalVerifyInfoMsg.NAME_ID_NOT_MATCH_CODE) {
            verifyFailedTipString = getResources().getString(com.huawei.base.R.string.pay_verifyID_Name_and_ID_not_match);
        }
        showTipsDialog(verifyFailedTipString);
    }

    public class VerifyNextOnClickListener
            implements View.OnClickListener {
        private VerifyNextOnClickListener() {
        }

        @HAInstrumented
        @Override
        public void onClick(View v) {
            // Repeated clicks on the same view id are dropped, but the click is still reported to
            // ViewClickInstrumentation on both paths.
            if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
                LogC.info(LOG_TAG, "double click");
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            verifyAndSubmit();

            ViewClickInstrumentation.clickOnView(v);
        }
    }
}
