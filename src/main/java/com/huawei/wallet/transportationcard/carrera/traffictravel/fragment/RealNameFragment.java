/*
 * Shows a real-name form (name, 18-character ID number and, optionally, a phone number with an SMS
 * code) and submits it for real-name verification before a transport card is opened. On creation
 * it reads its arguments and asks RealNameAuth for any identity already on record. Matching
 * records are filled in, masked and locked, and applyRealNameState then reveals the form. A
 * confirm click is validated and goes through PhoneView's code check when one is required, then
 * reaches onVerifySucceeded. That either sends a RealNameConfirmRequest on a pool thread or, when
 * both fields are locked, skips the request. Both paths end in saveVerifiedInfo, which encrypts
 * and stores the data in RealNameInfoManager.TRANSPORT and calls the VerifySuccessCallBack on the
 * UI thread.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusBaseAppFragment;
import com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardAddActivity;
import com.huawei.nfc.carrera.ui.bus.util.CollectPersonalAdapter;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.business.interaction.server.response.RealNameResponse;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.databinding.FragmentRealNameBinding;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.RealNameConfirmRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.RealNameConfirmResponse;
import com.huawei.wallet.transportationcard.function.gtrain.model.RealNameInfo;
import com.huawei.wallet.transportationcard.function.gtrain.realname.RealNameAuth;
import com.huawei.wallet.transportationcard.function.gtrain.server.RealNameConfirmRunnable;
import com.huawei.wallet.transportationcard.function.gtrain.utils.RealNameInfoManager;
import com.huawei.wallet.transportationcard.function.gtrain.view.customview.BaseTextWatcher;
import com.huawei.wallet.transportationcard.function.gtrain.view.customview.PhoneView;
import com.huawei.wallet.util.IdcardValidatorUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as PhoneView's listener, so PhoneView can call onCountdownFinished and onVerifySucceeded as
 * well as this class's own click handlers.
 */
public class RealNameFragment extends BusBaseAppFragment implements PhoneView.UpdateButtonStatusListener {
    /**
     * Auth type sent in every RealNameConfirmRequest built by verifyRealName.
     */
    public static final String AUTH_TYPE_INPUT = "INPUT";

    /**
     * Certificate type that both the server record and the submitted info must carry; it is
     * compared as a string, not a number.
     */
    public static final String CTF_TYPE_ID_CARD = "1";

    /**
     * Required ID number length: a prefilled server record must match it exactly, and
     * CtfCodeTransformationMethod only masks text of this length.
     */
    public static final int CTF_CODE_LENGTH = 18;

    /**
     * Characters left readable at the start of a masked ID number; the last two are also kept.
     */
    public static final int CTF_CODE_PREFIX_LENGTH = 8;

    public static final int MIN_NAME_LENGTH = 2;

    /**
     * Separator kept visible by NameTransformationMethod; collectIndexes stops recursing when
     * indexOf returns NOT_FOUND_INDEX.
     */
    public static final String NAME_SEPARATOR = "·";

    public static final int NOT_FOUND_INDEX = -1;

    public static final String TAG = "RealNameFragment";

    public static final int VISIBLE_NAME_PREFIX_LENGTH = 2;

    public FragmentRealNameBinding binding;

    /**
     * When false, the phone view is hidden and the confirm button needs only a name and ID number.
     */
    public boolean collectPhoneNo = true;

    /**
     * Key passed to RealNameInfoManager.TRANSPORT.encryptRealNameInfo in saveVerifiedInfo.
     */
    public String publicKey;

    public String cardCompanyName;

    public String issuerId;

    /**
     * Set by onVerifySucceeded and cleared on a failed confirm response. While true,
     * onConfirmClick may skip a new SMS code check if PhoneView says none is needed.
     */
    public boolean realNameVerifying = false;

    /**
     * Enables the SMS code row and its send button; it only matters when collectPhoneNo is also
     * true.
     */
    public boolean verifyPhone = false;

    /**
     * Optional; notifyVerifySuccess does nothing while it is null.
     */
    public VerifySuccessCallBack verifySuccessCallBack;

    /**
     * The bundle is read later by readArguments in onCreateView, so its keys must match the ones
     * read there.
     */
    public static RealNameFragment newInstance(Bundle bundle) {
        RealNameFragment fragment = new RealNameFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // Collects the positions of every occurrence of subString, beginning at start.
    public static List<Integer> collectIndexes(String str, int start, String subString) {
        // Recurses once per occurrence: each call records the match found from start, then passes
        // the next match's position as the new start, ending at -1. For "Ab·Cd·E" and start 0 the
        // result is [2, 5].
        List<Integer> indexes = new ArrayList<>();
        if (start != NOT_FOUND_INDEX) {
            int start2 = str.indexOf(subString, start);
            indexes.add(start2);
            indexes.addAll(collectIndexes(str, str.indexOf(subString, start2 + 1), subString));
        }
        return indexes;
    }

    /**
     * Missing keys default to collecting the phone and not verifying it; the string values stay
     * null when absent.
     */
    private void readArguments() {
        SafeBundle bundle = new SafeBundle(getArguments());
        collectPhoneNo = bundle.getBoolean("collectPhoneNo", true);
        verifyPhone = bundle.getBoolean("verifyPhone", false);
        publicKey = bundle.getString("publicKey");
        issuerId = bundle.getString("issuerId");
        cardCompanyName = bundle.getString("cardCompanyName");
    }

    /**
     * Moving the cursor to 0 when focus leaves keeps the start of a long name in view; the
     * instrumentation call reports the focus change for analytics.
     */
    @HAInstrumented
    private void onNameFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus) {
            binding.nameEdit.setSelection(0);
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    /**
     * Both text watchers move the cursor to the end, clear their field's error and recompute the
     * confirm button, so an error stays visible only until the next edit.
     */
    private void initListener() {
        binding.phoneView.setUpdateButtonStatusListener(this);
        binding.openButton.setOnClickListener(view -> onOpenButtonClick(this, view));
        binding.nameEdit.addTextChangedListener(new BaseTextWatcher() {

            @Override
            public void onAfterTextChanged(Editable editable) {
                binding.nameEdit.setSelection(binding.nameEdit.length());
                binding.nameErrorLayout.setError("");
                updateConfirmButton();
            }
        });
        binding.nameEdit.setOnFocusChangeListener(this::onNameFocusChanged);
        binding.cftCodeEdit.addTextChangedListener(new BaseTextWatcher() {

            @Override
            public void onAfterTextChanged(Editable editable) {
                binding.cftCodeEdit.setSelection(binding.cftCodeEdit.length());
                binding.cftCodeErrorLayout.setError("");
                updateConfirmButton();
            }
        });
        binding.knowButton.setOnClickListener(this::onKnowClick);
    }

    /**
     * The loading layout stays visible until applyRealNameState hides it, after the real-name
     * query has answered.
     */
    private void initView() {
        binding.loadingLayout.setVisibility(View.VISIBLE);
        binding.nameEdit.setClearFunctionEnable(false);
        binding.cftCodeEdit.setClearFunctionEnable(false);
        binding.cftCodeEdit.setHint(R.string.transportation_enter_id_number);
        binding.phoneView.setVerifyCodeHint(R.string.huaweipay_sms_code_edit);

        // The tip text has two variants, with or without mentioning a phone number, and both take
        // the card company name, so readArguments must already have run.
        if (collectPhoneNo) {
            binding.realNameTipText.setText(getActivity().getString(R.string.transportation_real_name_tip, cardCompanyName));
        } else {
            binding.realNameTipText.setText(getActivity().getString(R.string.transportation_real_name_tip_without_phone, cardCompanyName));
        }

        // Starts the query for an existing real-name record; its answer arrives in
        // onRealNameQueried.
        RealNameAuth.startAuth(getActivity(), true, this::onRealNameQueried);
    }

    /**
     * Static wrapper used by the open button's lambda so the click is handled first and then
     * reported to analytics.
     */
    @HAInstrumented
    public static void onOpenButtonClick(RealNameFragment fragment, View view) {
        fragment.onConfirmClick(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Checks run in order and stop at the first failure, each setting an error on its own field:
     * repeated click, empty name, invalid ID number, then invalid phone when one is collected.
     */
    public final void onConfirmClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "btnOpen onClick, is DoubleClick, return.");
            return;
        }
        if (isNameEmpty()) {
            binding.nameErrorLayout.setError(getString(R.string.bankcard_input_name));
            return;
        }
        String idCardNo = binding.cftCodeEdit.getText().toString().trim();
        // The trimmed text must be non-empty and pass IdcardValidatorUtils; a failure shows a
        // string looked up by name at run time rather than through R.
        if (TextUtils.isEmpty(idCardNo) || !IdcardValidatorUtils.isValidIdCard(idCardNo)) {
            binding.cftCodeErrorLayout.setError(getString(ResourceUtil.getStringId(getActivity(), "paychange_open_account_error_idcard")));
            return;
        }
        if (collectPhoneNo && !binding.phoneView.isPhoneNumValid()) {
            binding.phoneView.setPhoneNumError(getString(R.string.card_open_account_error_phone));
            return;
        }
        NfcHianalyticsUtil.reportEventWithCommonFields(getActivity(), "TRAFFIC_REAL_NAME_CLICK_OPEN", issuerId, null);
        // With a visible code row and phone collection on, the click calls submitVerifyCode and stops,
        // unless a verification has already started and PhoneView says no new code is needed. No
        // request is sent from such a click.
        if (verifyPhone && binding.phoneView.getLlVerifyCodeVisibility() == View.VISIBLE) {
            if (collectPhoneNo && (!realNameVerifying || binding.phoneView.needVerifyCode())) {
                binding.phoneView.submitVerifyCode();
                return;
            }
        }
        // Reached when no SMS code row applies, or the earlier verification made a new code
        // unnecessary.
        onVerifySucceeded();
    }

    /**
     * Returns from the failure layout to the form and reports the click.
     */
    @HAInstrumented
    private void onKnowClick(View view) {
        NfcHianalyticsUtil.reportEventWithCommonFields(getActivity(), "TRAFFIC_REAL_NAME_CLICK_KNOW", issuerId, null);
        setVerifyViewVisible(true);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Shows an 18-character ID number as its first 8 characters, eight stars and its last 2, so
     * the length stays 18; any other length is shown unchanged.
     */
    public static class CtfCodeTransformationMethod implements TransformationMethod {
        private CtfCodeTransformationMethod() {
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            if (!TextUtils.isEmpty(source) && source.length() == CTF_CODE_LENGTH) {
                return source.subSequence(0, CTF_CODE_PREFIX_LENGTH) + "********" + source.subSequence(source.length() - 2, source.length());
            }
            return source;
        }

        @Override
        public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        }
    }

    /**
     * Applied by applyRealNameState only to a prefilled name; the stored text is unchanged and
     * only its display is masked.
     */
    public static class NameTransformationMethod implements TransformationMethod {
        private NameTransformationMethod() {
        }

        // Masks all but the first character, keeping name separators visible.
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            // Names shorter than MIN_NAME_LENGTH are shown as typed.
            if (!TextUtils.isEmpty(source) && source.length() >= MIN_NAME_LENGTH) {
                String predecessor = source.toString();
                StringBuilder stars = new StringBuilder();
                int i = 0;
                while (i < source.length() - 1) {
                    stars.append("*");
                    i++;
                }
                // For "Ab·Cd" (length 5) this gives "A****", and the loop below puts the separator
                // back at index 2, giving "A*·**".
                source = source.subSequence(0, 1) + stars.toString();
                if (predecessor.contains(NAME_SEPARATOR)) {
                    List<Integer> indexes = RealNameFragment.collectIndexes(predecessor, 0, NAME_SEPARATOR);
                    StringBuilder srcBuilder = new StringBuilder(source);
                    for (int index : indexes) {
                        srcBuilder.replace(index, index + 1, NAME_SEPARATOR);
                    }
                    return srcBuilder;
                }
            }
            return source;
        }

        @Override
        public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        }
    }

    /**
     * Runs on whatever thread RealNameConfirmRunnable calls back on, so the UI change is posted
     * through runOnUiThreadIfAlive. A null response or a non-zero return code counts as failure.
     */
    public final void onVerifyResult(RealNameInfo realNameInfo, RealNameConfirmResponse confirmResponse) {
        if (confirmResponse == null || confirmResponse.returnCode != 0) {
            LogC.info(TAG, "verifyRealName response is null or is not success.");
            realNameVerifying = false;
            // Failure clears realNameVerifying and switches to the failure layout; the entered
            // values stay in the fields.
            UIUtil.runOnUiThreadIfAlive(this.getActivity(), this::showInputForm);
            return;
        }
        saveVerifiedInfo(realNameInfo);
    }

    /**
     * Called by PhoneView when its countdown ends: errors are cleared and the send-code button is
     * enabled only when phone verification is on and the number is valid.
     */
    @Override
    public void onCountdownFinished() {
        binding.phoneView.setPhoneNumError("");
        binding.phoneView.setVerifyCodeError("");
        binding.phoneView.setVerifyCodeButtonState(verifyPhone ? binding.phoneView.isPhoneNumValid() : false);
        updateConfirmButton();
    }

    /**
     * Also called by PhoneView after its code check. The phone number is added only while the
     * phone view is visible, so it stays unset when collectPhoneNo is false.
     */
    @Override
    public void onVerifySucceeded() {
        realNameVerifying = true;
        RealNameInfo realNameInfo = new RealNameInfo();
        realNameInfo.setName(binding.nameEdit.getText().toString().trim());
        realNameInfo.setCtfCode(binding.cftCodeEdit.getText().toString().trim());
        realNameInfo.setCtfType(CTF_TYPE_ID_CARD);
        if (binding.phoneView.getVisibility() == View.VISIBLE) {
            realNameInfo.setPhoneNum(binding.phoneView.getPhoneNum());
        }
        // Both fields are disabled only when applyRealNameState found them prefilled from the
        // server record. That record is then stored without a new confirm request.
        if (!binding.nameEdit.isEnabled() && !binding.cftCodeEdit.isEnabled()) {
            cacheRealNameInfo(realNameInfo);
            return;
        }
        verifyRealName(realNameInfo);
        NfcHianalyticsUtil.reportEventWithCommonFields(getActivity(), "TRAFFIC_VERIFY_REAL_NAME", issuerId, null);
    }

    /**
     * isPhoneEmpty reads the ID number field, so every branch needs both a name and an ID number.
     * With verifyPhone on, a visible code row also needs a valid code; a hidden row needs only a
     * valid phone number.
     */
    public final void updateConfirmButton() {
        boolean nameEmpty = isNameEmpty();
        boolean phoneEmpty = isPhoneEmpty();
        boolean canConfirm;
        if (!collectPhoneNo) {
            canConfirm = !nameEmpty && !phoneEmpty;
        } else {
            if (verifyPhone) {
                canConfirm = !nameEmpty && !phoneEmpty && binding.phoneView.isPhoneNumValid()
                        && (binding.phoneView.getLlVerifyCodeVisibility() != View.VISIBLE
                        || binding.phoneView.isVerifyCodeValid() && binding.phoneView.getLlVerifyCodeVisibility() == View.VISIBLE);
            } else {
                canConfirm = !nameEmpty && !phoneEmpty && binding.phoneView.isPhoneNumValid();
            }
        }
        binding.openButton.setEnabled(canConfirm);
    }

    /**
     * Registers the name, ID number and phone number with CollectPersonalAdapter, then stores the
     * encrypted copy on the info before saving it in the shared manager. The callback is posted to
     * the UI thread because this runs on a pool thread.
     */
    public final void saveVerifiedInfo(RealNameInfo realNameInfo) {
        CollectPersonalAdapter.collectBasicInfo(CollectedPersonalInfoConstant.Group.BASIC.getValue(), CollectedPersonalInfoConstant.Type.BASIC_NAME.getValue(), realNameInfo.getName());
        CollectPersonalAdapter.collectBasicInfo(CollectedPersonalInfoConstant.Group.IDENTITY.getValue(), CollectedPersonalInfoConstant.Type.IDENTITY_ID_NUMBER.getValue(), realNameInfo.getCtfCode());
        CollectPersonalAdapter.collectBasicInfo(CollectedPersonalInfoConstant.Group.BASIC.getValue(), CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue(), realNameInfo.getPhoneNum());
        realNameInfo.setEncryptedInfo(RealNameInfoManager.TRANSPORT.encryptRealNameInfo(publicKey, realNameInfo));
        RealNameInfoManager.TRANSPORT.setRealNameInfo(realNameInfo);
        UIUtil.runOnUiThreadIfAlive(this.getActivity(), this::notifyVerifySuccess);
    }

    /**
     * Reads the ID number field, not the phone view.
     */
    public final boolean isPhoneEmpty() {
        return TextUtils.isEmpty(binding.cftCodeEdit.getText().toString().trim());
    }

    public final boolean isNameEmpty() {
        return TextUtils.isEmpty(binding.nameEdit.getText().toString().trim());
    }

    /**
     * true shows the form and its button and hides the failure layout; false does the reverse.
     */
    public final void setVerifyViewVisible(boolean success) {
        binding.scrollView.setVisibility(success ? View.VISIBLE : View.GONE);
        binding.openButtonColumn.setVisibility(success ? View.VISIBLE : View.GONE);
        binding.verifyFailLayout.setVisibility(success ? View.GONE : View.VISIBLE);
    }

    /**
     * Entry point for cacheRealNameInfo's pool task.
     */
    public final void storeRealNameInfo(RealNameInfo realNameInfo) {
        saveVerifiedInfo(realNameInfo);
    }

    /**
     * The title is set only when the host is BindBusCardAddActivity; any other host keeps its own
     * title.
     */
    public final void setActivityTitle() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BindBusCardAddActivity) {
            ((BindBusCardAddActivity) activity).setTitle(R.string.transportation_ride_code_auth_title);
        }
    }

    public void setVerifySuccessCallBack(VerifySuccessCallBack callBack) {
        this.verifySuccessCallBack = callBack;
    }

    /**
     * Only the name and ID number go into the request parameter; the phone number stays on
     * realNameInfo for saveVerifiedInfo if the response succeeds.
     */
    public final void verifyRealName(final RealNameInfo realNameInfo) {
        final RealNameConfirmRequest tApplicationRequest = new RealNameConfirmRequest();
        tApplicationRequest.setParam(buildRealNameParam(realNameInfo));
        tApplicationRequest.setAuthType(AUTH_TYPE_INPUT);
        tApplicationRequest.setSyncInfoToUP(true);
        RealNameConfirmRunnable runnable = new RealNameConfirmRunnable(getActivity(), tApplicationRequest,
                response -> onVerifyResult(realNameInfo, response));
        ThreadPoolFactory.executeByType(10010, "RealNameFragment", "verifyRealName", runnable);
    }

    /**
     * If put throws, the keys added so far are still serialized and returned, and the error is
     * only logged.
     */
    public final String buildRealNameParam(RealNameInfo realNameInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ctfType", realNameInfo.getCtfType());
            jsonObject.put("ctfCode", realNameInfo.getCtfCode());
            jsonObject.put("name", realNameInfo.getName());
        } catch (JSONException e) {
            LogC.error(TAG, "createRealNameParam JSONException.");
        }
        return jsonObject.toString();
    }

    /**
     * Called on the UI thread; filling the fields fires their text watchers, which refresh the
     * confirm button.
     */
    public final void fillRealName(RealNameResponse realNameResponse) {
        binding.nameEdit.setText(realNameResponse.getRealName());
        binding.cftCodeEdit.setText(realNameResponse.getCtfCode());
    }

    /**
     * Runs after every query outcome. A non-empty field is masked, greyed and disabled; an empty
     * one stays editable. Phone setup depends on collectPhoneNo, and the button state is
     * recomputed last.
     */
    public final void applyRealNameState() {
        binding.loadingLayout.setVisibility(View.GONE);
        setVerifyViewVisible(true);
        if (!isNameEmpty()) {
            binding.nameEdit.setTransformationMethod(new NameTransformationMethod());
            binding.nameEdit.setTextColor(getResources().getColor(R.color.text_color_secondary));
        }
        if (!isPhoneEmpty()) {
            binding.cftCodeEdit.setTransformationMethod(new CtfCodeTransformationMethod());
            binding.cftCodeEdit.setTextColor(getResources().getColor(R.color.text_color_secondary));
        }
        binding.nameEdit.setEnabled(isNameEmpty());
        binding.cftCodeEdit.setEnabled(isPhoneEmpty());
        if (collectPhoneNo) {
            binding.phoneView.setVerifyCodeView(verifyPhone);
            binding.phoneView.setVerifyCodeButtonState(verifyPhone ? binding.phoneView.isPhoneNumValid() : false);
        } else {
            binding.phoneView.setVisibility(View.GONE);
        }
        // Registers the phone number even when the phone view was just hidden.
        CollectPersonalAdapter.collectBasicInfo(CollectedPersonalInfoConstant.Group.BASIC.getValue(), CollectedPersonalInfoConstant.Type.BASIC_CONTACTS.getValue(), binding.phoneView.getPhoneNum());
        updateConfirmButton();
    }

    /**
     * Called with the query result, possibly off the UI thread. Only a successful answer with
     * state "1", ID-card type, a non-empty name and an 18-character code fills the form and
     * registers its data.
     */
    public final void onRealNameQueried(RealNameResponse realNameResponse) {
        // 判断获取结果
        if (realNameResponse == null || realNameResponse.returnCode != 0) {
            LogC.info(TAG, "initView realNameResponse is null or returnCode is not success.");
        } else if (TextUtils.equals(realNameResponse.getState(), "1") && TextUtils.equals(realNameResponse.getCtfType(), CTF_TYPE_ID_CARD)
                && !TextUtils.isEmpty(realNameResponse.getRealName())
                && !TextUtils.isEmpty(realNameResponse.getCtfCode())
                && realNameResponse.getCtfCode().length() == CTF_CODE_LENGTH) {
            // Posted before applyRealNameState below, so the masking and locking there sees the
            // filled fields.
            UIUtil.runOnUiThreadIfAlive(this.getActivity(), () -> fillRealName(realNameResponse));
            CollectPersonalAdapter.collectBasicInfo(CollectedPersonalInfoConstant.Group.BASIC.getValue(), CollectedPersonalInfoConstant.Type.BASIC_NAME.getValue(), realNameResponse.getRealName());
            CollectPersonalAdapter.collectBasicInfo(CollectedPersonalInfoConstant.Group.IDENTITY.getValue(), CollectedPersonalInfoConstant.Type.IDENTITY_ID_NUMBER.getValue(), realNameResponse.getCtfCode());
        } else {
            LogC.info(TAG, "initView realNameResponse is not real-name authentic, or not id card type.");
        }
        // Runs in every branch, so a failed or non-matching query still ends loading and shows an
        // editable form.
        UIUtil.runOnUiThreadIfAlive(this.getActivity(), this::applyRealNameState);
    }

    /**
     * Order matters: binding must exist before anything touches views, and readArguments must run
     * before initView, which reads collectPhoneNo and cardCompanyName.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_real_name, container, false);
        setActivityTitle();
        readArguments();
        initView();
        initListener();
        return binding.getRoot();
    }

    /**
     * binding is only set in onCreateView, and phoneView is released after the superclass's
     * destroy work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.phoneView.release();
    }

    /**
     * Saves a server-prefilled identity on a pool thread without a confirm request;
     * saveVerifiedInfo then posts the success callback.
     */
    public final void cacheRealNameInfo(final RealNameInfo realNameInfo) {
        ThreadPoolFactory.executeByType(10010, "RealNameFragment", "cacheRealNameInfo", () -> storeRealNameInfo(realNameInfo));
    }

    /**
     * Always called on the UI thread through runOnUiThreadIfAlive in saveVerifiedInfo.
     */
    public final void notifyVerifySuccess() {
        if (verifySuccessCallBack != null) {
            verifySuccessCallBack.onVerifySuccess();
        }
    }

    /**
     * Used from onVerifyResult's failure path to show the failure layout, whose know button
     * restores the form.
     */
    public final void showInputForm() {
        setVerifyViewVisible(false);
    }

    /**
     * Set through setVerifySuccessCallBack; it is called once each verification or cache path
     * finishes saving.
     */
    public interface VerifySuccessCallBack {
        void onVerifySuccess();
    }
}
