/*
 * Collects a user's real name, 18-character ID number and optionally a phone number, and confirms
 * them with a server before reporting success. startRealNameAuth fetches any stored identity, and
 * handleRealNameResponse prefills valid data. showVerifiedState then swaps the loading layout for
 * the form, masks and locks prefilled fields, and sets up the embedded phoneView from the
 * needCollectPhoneNo and needVerifyPhone flags, so those setters must run before it. Text watchers
 * and phoneView callbacks recompute the confirm-button state and push it to btnEnableListener.
 * validateAndSubmit checks the inputs in order and may route through SMS code verification;
 * onVerifySucceeded then either reports success at once or sends a confirm request whose result
 * reaches verifySuccessCallBack on the UI thread.
 */
package com.huawei.wallet.transportationcard.base.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.util.CollectPersonalAdapter;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.business.interaction.server.response.RealNameResponse;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.TransportationDialogRealNameBinding;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RealNameConfirmRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RealNameConfirmResponse;
import com.huawei.wallet.transportationcard.function.gtrain.model.RealNameInfo;
import com.huawei.wallet.transportationcard.function.gtrain.realname.RealNameAuth;
import com.huawei.wallet.transportationcard.function.gtrain.server.RealNameConfirmRunnable;
import com.huawei.wallet.transportationcard.function.gtrain.view.customview.BaseTextWatcher;
import com.huawei.wallet.transportationcard.function.gtrain.view.customview.PhoneView;
import com.huawei.wallet.util.IdcardValidatorUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameView extends LinearLayout implements PhoneView.UpdateButtonStatusListener {
    public static final String LOG_TAG = "RealNameView";

    /**
     * Number of trailing ID characters left readable by CtfCodeTransformationMethod; with
     * ID_PREFIX_LENGTH 8 the masked form is 8 + 8 stars + 2 = 18 characters, the same length as
     * the input.
     */
    public static final int VISIBLE_SUFFIX_LENGTH = 2;

    public static final int ID_PREFIX_LENGTH = 8;

    /**
     * Only ID numbers of exactly this length are accepted from the server record and masked; any
     * other length is shown as typed.
     */
    public static final int ID_CARD_LENGTH = 18;

    /**
     * Separator kept readable by NameTransformationMethod, so multi-part names stay visibly split
     * after masking.
     */
    public static final String MIDDLE_DOT = "·";

    /**
     * Return value of String.indexOf for no match; passing it as start ends the recursion in
     * indexesOf.
     */
    public static final int NOT_FOUND = -1;

    /**
     * Certificate type sent as ctfType in the confirm request and required of the server's stored
     * record in handleRealNameResponse.
     */
    public static final String ID_CARD_TYPE = "1";

    public static final String AUTH_TYPE_INPUT = "INPUT";

    /**
     * Names shorter than this are left unmasked, so a single character is shown as is.
     */
    public static final int MIN_NAME_LENGTH = 2;

    public interface VerifySuccessCallBack {
        void onVerifySuccess();
    }

    public String issuerId;

    /**
     * Defaults to true; when false the phone view is hidden and the confirm button needs only a
     * name and ID number.
     */
    public boolean needCollectPhoneNo = true;

    /**
     * When true and a phone is collected, the SMS code row is shown and, while visible, a filled
     * code is needed to enable confirm.
     */
    public boolean needVerifyPhone = false;

    /**
     * Set when the flow reaches onVerifySucceeded and cleared by a failed confirm response; while
     * false, validateAndSubmit submits the SMS code again instead of going on.
     */
    public boolean verifyRequested = false;

    public VerifySuccessCallBack verifySuccessCallBack;

    /**
     * Receives each recomputed enable state for the host's confirm button; if null the state is
     * dropped.
     */
    public Consumer<Boolean> btnEnableListener;

    /**
     * Receives true once the form replaces the loading layout.
     */
    public Consumer<Boolean> btnVisibilityListener;

    public TransportationDialogRealNameBinding binding;

    public RealNameView(Context context) {
        this(context, null);
    }

    public RealNameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run before initListeners, since the listeners are attached to views of the
     * binding that initView inflates.
     */
    public RealNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListeners();
    }

    public void setNeedVerifyPhone(boolean needVerifyPhone) {
        this.needVerifyPhone = needVerifyPhone;
    }

    public void setTip(String str) {
        binding.realNameTipText.setText(str);
    }

    public void setTitle(String str) {
        binding.dialogTitleText.setText(str);
    }

    public void setTip(SpannableString spannableString) {
        binding.realNameTipText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.realNameTipText.setText(spannableString);
    }

    public void setTitle(SpannableString spannableString) {
        binding.dialogTitleText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.dialogTitleText.setText(spannableString);
    }

    private void initListeners() {
        binding.phoneView.setUpdateButtonStatusListener(this);

        binding.nameInput.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable editable) {
                // Keeps the caret at the end of the text, clears any earlier error under the
                // field, and re-evaluates the confirm button on every edit.
                binding.nameInput.setSelection(binding.nameInput.length());
                binding.nameErrorLayout.setError("");
                updateConfirmButton();
            }
        });

        binding.nameInput.setOnFocusChangeListener((v, hasFocus) -> onNameFocusChanged(v, hasFocus));

        binding.cftCodeInput.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onAfterTextChanged(Editable editable) {
                // Same handling for the ID number field.
                binding.cftCodeInput.setSelection(binding.cftCodeInput.length());
                binding.cftCodeErrorLayout.setError("");
                updateConfirmButton();
            }
        });
    }

    @HAInstrumented
    private void onNameFocusChanged(View view, boolean hasFocus) {
        // On losing focus the caret goes back to the start of the name; the event is then
        // forwarded to the analytics scroll instrumentation.
        if (!hasFocus) {
            binding.nameInput.setSelection(0);
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    private void initView() {
        // Inflated with attachToRoot false and then added explicitly as a child of this layout.
        binding =
                DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.transportation_dialog_real_name, this,
                        false);

        addView(binding.getRoot());

        // The loading layout shows first, with horizontal padding removed and top and bottom
        // padding kept, until showVerifiedState hides it.
        binding.loadingLayout.setVisibility(VISIBLE);
        binding.loadingLayout.setPadding(0, binding.loadingLayout.getPaddingTop(), 0,
                binding.loadingLayout.getPaddingBottom());
        TextView message = binding.loadingLayout.findViewById(com.huawei.cp3.R.id.message);
        // The message view may be absent from the loading layout, hence the null check.
        if (message != null) {
            message.setText(R.string.nfc_loading);
            message.setVisibility(VISIBLE);
        }

        binding.nameInput.setClearFunctionEnable(false);
        binding.cftCodeInput.setClearFunctionEnable(false);
        binding.cftCodeInput.setHint(R.string.transportation_enter_id_number);
        binding.phoneView.setVerifyCodeHint(R.string.huaweipay_sms_code_edit);
    }

    private boolean isIdNumberEmpty() {
        // Whitespace-only input counts as empty, matching the trimmed values that are sent to the
        // server.
        return TextUtils.isEmpty(binding.cftCodeInput.getText().toString().trim());
    }

    private boolean isNameEmpty() {
        return TextUtils.isEmpty(binding.nameInput.getText().toString().trim());
    }

    private void updateConfirmButton() {
        boolean btnEnable;

        // Three rules: without phone collection only name and ID are needed; with verification the
        // phone must also be valid and, while the code row is visible, the code must be filled;
        // otherwise a valid phone is enough. Because && binds tighter than ||, the inner clause
        // reads "row not visible, or code filled and row visible".
        if (!needCollectPhoneNo) {
            btnEnable = !isNameEmpty() && !isIdNumberEmpty();
        } else if (needVerifyPhone) {
            btnEnable = !isNameEmpty() && !isIdNumberEmpty() && binding.phoneView.isPhoneNumValid() &&
                    (binding.phoneView.getLlVerifyCodeVisibility() != VISIBLE || binding.phoneView.isVerifyCodeFilled() &&
                            binding.phoneView.getLlVerifyCodeVisibility() == VISIBLE);
        } else {
            btnEnable = !isNameEmpty() && !isIdNumberEmpty() && binding.phoneView.isPhoneNumValid();
        }

        if (btnEnableListener != null) {
            btnEnableListener.accept(btnEnable);
        }
    }

    @Override
    public void onCountdownFinished() {
        // Called by phoneView when its countdown ends: errors are cleared and the send-code button
        // is re-enabled only if verification is on and the phone number is valid.
        binding.phoneView.setPhoneNumError("");
        binding.phoneView.setVerifyCodeError("");
        binding.phoneView.setVerifyCodeButtonState(needVerifyPhone && binding.phoneView.isPhoneNumValid());
        updateConfirmButton();
    }

    @Override
    public void onVerifySucceeded() {
        // Reached either from validateAndSubmit directly or through the phoneView listener
        // registered in initListeners.
        verifyRequested = true;

        RealNameInfo realNameInfo = new RealNameInfo();
        realNameInfo.setName(binding.nameInput.getText().toString().trim());
        realNameInfo.setCtfCode(binding.cftCodeInput.getText().toString().trim());
        realNameInfo.setCtfType(ID_CARD_TYPE);

        // The phone number is attached only when phoneView is shown, which showVerifiedState ties
        // to needCollectPhoneNo.
        if (binding.phoneView.getVisibility() == VISIBLE) {
            realNameInfo.setPhoneNo(binding.phoneView.getPhoneNum());
        }

        // Both fields disabled means showVerifiedState locked them because the server already
        // supplied a name and ID, so no confirm request is sent and success is reported at once.
        if (!binding.nameInput.isEnabled() && !binding.cftCodeInput.isEnabled()) {
            notifyVerifySuccess();
            return;
        }

        // Otherwise the typed data goes to the server, and an analytics event is reported with
        // issuerId.
        verifyRealName(realNameInfo);

        NfcHianalyticsUtil.reportEventWithCommonFields(getContext(),
                "TRAFFIC_VERIFY_REAL_NAME", issuerId, null);
    }

    public void validateAndSubmit() {
        // Checks run in order and stop at the first failure, each setting an error on its own
        // field: empty name, then a missing or invalid ID number, then an invalid phone number
        // when one is collected.
        if (isNameEmpty()) {
            binding.nameErrorLayout.setError(getContext().getString(R.string.bankcard_input_name));
            return;
        }

        String idNumber = binding.cftCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(idNumber) || !IdcardValidatorUtils.isValidIdcard(idNumber)) {
            binding.cftCodeErrorLayout.setError(getContext().getString(
                    ResourceUtil.getStringId(getContext(), "paychange_open_account_error_idcard")));
            return;
        }

        if (needCollectPhoneNo && !binding.phoneView.isPhoneNumValid()) {
            binding.phoneView.setPhoneNumError(getContext().getString(R.string.card_open_account_error_phone));
            return;
        }

        // With verification on and the code row visible, the code is handed to phoneView if no
        // verification has been requested yet or its send button is enabled, and this call
        // returns; the flow continues only if phoneView later calls onVerifySucceeded on this
        // listener.
        if (needVerifyPhone && binding.phoneView.getLlVerifyCodeVisibility() == VISIBLE) {
            if (needCollectPhoneNo && (!verifyRequested || binding.phoneView.isVerifyCodeButtonEnabled())) {
                binding.phoneView.submitVerifyCode();
                return;
            }
        }

        // Otherwise all checks have passed and the flow proceeds directly.
        onVerifySucceeded();
    }

    public final void fillRealName(RealNameResponse response) {
        binding.nameInput.setText(response.getRealName());
        binding.cftCodeInput.setText(response.getCtfCode());
    }

    public final void showVerifiedState() {
        // Runs on the UI thread, where handleRealNameResponse posts it.
        binding.loadingLayout.setVisibility(GONE);
        binding.scrollRealNameView.setVisibility(VISIBLE);

        if (btnVisibilityListener != null) {
            btnVisibilityListener.accept(true);
        }

        // Only prefilled values are masked and greyed; each field stays editable only while it is
        // empty, so a server-supplied name or ID cannot be changed.
        if (!isNameEmpty()) {
            binding.nameInput.setTransformationMethod(new NameTransformationMethod());
            binding.nameInput.setTextColor(getResources().getColor(R.color.text_color_secondary));
        }

        if (!isIdNumberEmpty()) {
            binding.cftCodeInput.setTransformationMethod(new CtfCodeTransformationMethod());
            binding.cftCodeInput.setTextColor(getResources().getColor(R.color.text_color_secondary));
        }

        binding.nameInput.setEnabled(isNameEmpty());
        binding.cftCodeInput.setEnabled(isIdNumberEmpty());

        // phoneView is set up here from the flags, so setNeedCollectPhoneNo and setNeedVerifyPhone
        // take effect only if called before this runs.
        if (needCollectPhoneNo) {
            binding.phoneView.setVerifyCodeView(needVerifyPhone);
            binding.phoneView.setVerifyCodeButtonState(needVerifyPhone && binding.phoneView.isPhoneNumValid());
        } else {
            binding.phoneView.setVisibility(GONE);
        }

        // The current phone number is recorded with the personal-info adapter even when the phone
        // view is hidden.
        CollectPersonalAdapter.collectBasicInfo(CollectedPersonalInfoConstant.Group.BASIC.getValue(),
                CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue(), binding.phoneView.getPhoneNum());
        updateConfirmButton();
    }

    public final void handleRealNameResponse(RealNameResponse realNameResponse) {
        // A stored record is used only if returnCode is 0, state is "1", the certificate type is
        // ID_CARD_TYPE, and name and ID are non-empty with the ID exactly 18 characters; otherwise
        // the form opens empty.
        if (realNameResponse == null || realNameResponse.returnCode != 0) {
            LogC.info(LOG_TAG, "initView realNameResponse is null or returnCode is not success.");
        } else if (!TextUtils.equals(realNameResponse.getState(),
                "1") || !TextUtils.equals(realNameResponse.getCtfType(),
                ID_CARD_TYPE) || TextUtils.isEmpty(realNameResponse.getRealName()) || TextUtils
                .isEmpty(realNameResponse.getCtfCode()) || realNameResponse.getCtfCode().length() != ID_CARD_LENGTH) {
            LogC.info(LOG_TAG, "initView realNameResponse is not real-name authentic, or not id card type.");
        } else {
            // The fill is posted before showVerifiedState, so the fields already hold the values
            // when it decides what to mask and lock.
            UIUtil.runOnUiThreadIfAlive(getContext(), () -> fillRealName(realNameResponse));

            CollectPersonalAdapter.collectBasicInfo(CollectedPersonalInfoConstant.Group.BASIC.getValue(),
                    CollectedPersonalInfoConstant.Type.BASIC_NAME.getValue(), realNameResponse.getRealName());

            CollectPersonalAdapter.collectBasicInfo(CollectedPersonalInfoConstant.Group.IDENTITY.getValue(),
                    CollectedPersonalInfoConstant.Type.IDENTITY_ID_NUMBER.getValue(), realNameResponse.getCtfCode());
        }

        // Runs in every case, so a failed or rejected lookup still replaces the loading layout
        // with an editable form.
        UIUtil.runOnUiThreadIfAlive(getContext(), this::showVerifiedState);
    }

    public final void handleConfirmResponse(RealNameConfirmResponse response) {
        // On failure verifyRequested is reset, so the next submit goes through phone verification
        // again; a toast is shown and no success is reported.
        if (response == null || response.returnCode != 0) {
            LogC.info(LOG_TAG, "verifyRealName response is null or is not success.");
            verifyRequested = false;
            ToastManager.showToast(getContext(), R.string.transportation_authorization_failed);
        } else {
            notifyVerifySuccess();
        }
    }

    /**
     * Builds a flat JSON object such as {"ctfType":"1","ctfCode":"<id>","name":"<name>"}; if a put
     * throws, the fields added so far are still returned.
     */
    private String buildRealNameParam(RealNameInfo realNameInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctfType", realNameInfo.getCtfType());
            jsonObject.put("ctfCode", realNameInfo.getCtfCode());
            jsonObject.put("name", realNameInfo.getName());
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "createRealNameParam JSONException.");
        }

        return jsonObject.toString();
    }

    /**
     * The request carries the JSON param, auth type INPUT and the sync flag, and runs on the
     * thread pool; its response comes back through handleConfirmResponse.
     */
    private void verifyRealName(RealNameInfo realNameInfo) {
        LogC.info(LOG_TAG, "verifyRealName enter");
        RealNameConfirmRequest realNameConfirmRequest = new RealNameConfirmRequest();
        realNameConfirmRequest.setParam(buildRealNameParam(realNameInfo));
        realNameConfirmRequest.setAuthType(AUTH_TYPE_INPUT);
        realNameConfirmRequest.setSyncInfoToUP(true);

        ThreadPoolFactory.executeByType(10010, LOG_TAG, "verifyRealName",
                new RealNameConfirmRunnable(getContext(), realNameConfirmRequest, this::handleConfirmResponse));
    }

    private void notifyVerifySuccess() {
        LogC.info(LOG_TAG, "verifySuccess real name verifySuccess");
        // Posts the callback to the UI thread, since this can be reached from the confirm
        // request's response callback.
        UIUtil.runOnUiThreadIfAlive(getContext(), this::notifySuccessCallBack);
    }

    public final void notifySuccessCallBack() {
        if (verifySuccessCallBack != null) {
            verifySuccessCallBack.onVerifySuccess();
        }
    }

    /**
     * Shows only the first 8 and the last 2 characters of an 18-character ID number.
     */
    public static class CtfCodeTransformationMethod implements TransformationMethod {

        private CtfCodeTransformationMethod() {
        }

        @Override
        public CharSequence getTransformation(CharSequence charSequence, View view) {
            // Example: "ABCDEFGHIJKLMNOPQR" becomes "ABCDEFGH********QR"; null, empty or any other
            // length is returned unchanged.
            if (!TextUtils.isEmpty(charSequence) && charSequence.length() == ID_CARD_LENGTH) {
                return charSequence.subSequence(0, ID_PREFIX_LENGTH) + "********" +
                        charSequence.subSequence(charSequence.length() - VISIBLE_SUFFIX_LENGTH,
                                charSequence.length());
            }
            return charSequence;
        }

        @Override
        public void onFocusChanged(View view, CharSequence charSequence, boolean b, int i, Rect rect) {
        }
    }

    /**
     * Masks every character but the first one, keeping middle dots in place.
     */
    public static class NameTransformationMethod implements TransformationMethod {

        private NameTransformationMethod() {
        }

        @Override
        public CharSequence getTransformation(CharSequence charSequence, View view) {
            // Example: "A·BC" first becomes "A***", then the dot at index 1 is put back to give
            // "A·**"; input shorter than MIN_NAME_LENGTH is returned unchanged.
            if (TextUtils.isEmpty(charSequence) || charSequence.length() < MIN_NAME_LENGTH) {
                return charSequence;
            }

            StringBuilder stringBuilder = new StringBuilder();
            // One star per character after the first keeps the masked text the same length, so dot
            // indexes found in the original line up with it.
            for (int i = 0; i < charSequence.length() - 1; i++) {
                stringBuilder.append("*");
            }

            String chargSequenceStr = charSequence.toString();
            charSequence = charSequence.subSequence(0, 1) + stringBuilder.toString();

            // indexesOf is called only after contains confirms a dot, so its first search never
            // returns NOT_FOUND.
            if (chargSequenceStr.contains(MIDDLE_DOT)) {
                List<Integer> indexes =
                        indexesOf(chargSequenceStr, 0, MIDDLE_DOT);

                stringBuilder = new StringBuilder(charSequence);
                for (Integer integer : indexes) {
                    stringBuilder.replace(integer, integer + 1, MIDDLE_DOT);
                }

                return stringBuilder;
            }

            return charSequence;
        }

        @Override
        public void onFocusChanged(View view, CharSequence charSequence, boolean b, int i, Rect rect) {
        }
    }

    /**
     * Recursively collects every index of regex, matched literally by indexOf, from start on: each
     * call adds the index found and recurses from the next occurrence after it, stopping when
     * NOT_FOUND is passed. For "A·B·C" it returns [1, 3].
     */
    private static List<Integer> indexesOf(String str, int start, String regex) {
        List<Integer> indexes = new ArrayList<>();
        if (start != NOT_FOUND) {
            int index = str.indexOf(regex, start);
            indexes.add(index);

            indexes.addAll(indexesOf(str, str.indexOf(regex, index + 1), regex));
        }

        return indexes;
    }

    public void sendVerifyCode() {
        this.binding.phoneView.destroy();
    }

    public void startRealNameAuth() {
        // The lookup result is delivered to handleRealNameResponse.
        RealNameAuth.startAuth(getContext(), false, this::handleRealNameResponse);
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setBtnEnableListener(Consumer<Boolean> consumer) {
        this.btnEnableListener = consumer;
    }

    public void setBtnVisibilityListener(Consumer<Boolean> consumer) {
        this.btnVisibilityListener = consumer;
    }

    public void setNeedCollectPhoneNo(boolean needCollectPhoneNo) {
        this.needCollectPhoneNo = needCollectPhoneNo;
    }

    public void setVerifySuccess(VerifySuccessCallBack verifySuccessCallBack) {
        this.verifySuccessCallBack = verifySuccessCallBack;
    }
}
