/*
 * Drives the screen where a user names and saves a digital car key before it is provisioned.
 * onCreate picks a layout, reads the caller's extras in initData, and builds the views in initView
 * with the root hidden. It then checks the network, the account type, permissions, NFC and the
 * default payment service, and runs a support query on a worker thread. LocalHandler carries the
 * query's return code back to the main thread, where it either reveals the create views or reports
 * an error through the caller's Messenger. Saving starts a separate progress activity and passes
 * it the chosen name, pairing code and Messenger.
 */
package com.huawei.wallet.digitalkey.keypairing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.util.StatusBarUtil;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.base.stopservice.model.StopServiceBean;
import com.huawei.wallet.base.stopservice.ui.StopServiceActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.commonview.ShadowListener;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.CCCInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.DigitalKeyErrorInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateDigitalKeyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Dialog id used for the child-account notice; onAlertDialogPositiveClick finishes the
     * activity only for this id.
     */
    public static final int ALERT_DIALOG_ID = 100;
    public static final String IS_WALLET_OUTSIDE_KEY = "isWalletOutside";
    public static final String TAG = "CreateDigitalKeyActivity";
    /**
     * Request code for StopServiceActivity; any result for it makes onActivityResult finish this
     * screen.
     */
    public static final int STOP_SERVICE_REQUEST_CODE = 1523;
    /**
     * Name that is sent when saving. It stays empty until the user confirms a name in the dialog
     * or the caller supplies a usable friendly name, and startWhiteCardAdd refuses to run while it
     * is empty.
     */
    public String mCardName = "";

    public ShadowImgView mCardBack;

    public LinearLayout mCardNameLayout;

    public TextView mCardNameText;

    public HwDialogCustom mDialog;

    public TextView mDividerItem;

    public TextView mEditText;

    /**
     * Main-thread handler that receives the support query's return code as the message's what
     * value.
     */
    public LocalHandler mHandler;

    /**
     * Caller tag read from the "jump_source" extra. "app_source" closes MainActivity in onCreate,
     * and "message_source" reopens MainActivity when the user cancels.
     */
    public String mJumpSource;

    /**
     * Caller-supplied Messenger from the "digital_key_handler" extra. Every error and cancel
     * report is sent to it, and it is forwarded to the progress activity. It stays null when the
     * extra is missing or has another type.
     */
    public Messenger mMessenger;

    public TextView mNameTitleTextView;

    public Button mPassButton;

    public String mPassTypeId;

    public CardImage mPluginImage;

    /**
     * Whole content layout. initView hides it, and LocalHandler shows it once any support result
     * arrives.
     */
    public RelativeLayout mRoot;

    public TextView mTxtCancel;

    /**
     * Set from the "isWalletOutside" extra; when true, initData starts the stop-service check.
     */
    public boolean mIsWalletOutside;

    public String mFriendlyCardName;

    public String mPairCode;

    public LinearLayout mCreateDigitalKeyContainerLayout;

    public LinearLayout mCreateDigitalKeyButtonLayout;

    public LinearLayout mCardViewContainer;

    // Rejects anything other than letters, digits, CJK, Tibetan, Arabic characters and spaces
    public InputFilter mNameInputFilter = new InputFilter() {
        // The pattern matches one disallowed character, so a single find() on the whole inserted
        // text is enough to reject it.
        public Pattern mPattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5\\u0F00-\\u0FFF\\u0600-\\u06FF ]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole source is scanned, not only start to end, so a paste that holds even one
            // disallowed character is dropped entirely.
            Matcher matcher = mPattern.matcher(source);
            if (!matcher.find()) {
                // Returning null keeps the input as typed, while returning the empty string below
                // discards it.
                return null;
            }
            showToast(R.string.access_edit_input_name_verify_notice);
            return "";
        }
    };

    /**
     * Reports whether name takes more than gbkMaxLength bytes in GBK. Empty or null names, and a
     * missing GBK charset, count as within the limit.
     */
    private boolean isExceedGbkLength(String name, int gbkMaxLength) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            // GBK uses one byte for ASCII and two for a CJK character. With the 24-byte limit that
            // allows 24 Latin letters or 12 CJK characters: a 13th CJK character gives 26 bytes
            // and returns true.
            if (name.getBytes("GBK").length > gbkMaxLength) {
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            LogC.e("CreateDigitalKeyActivity", "name getBytes error.", false);
        }
        return false;
    }

    private void setupNameTextWatcher(final Button finishButton) {
        this.mEditText.addTextChangedListener(new TextWatcher() {
            // Ensures the over-limit toast shows once per overflow episode instead of on every
            // rejected keystroke.
            public boolean notified = false;

            @Override
            public void afterTextChanged(Editable editable) {
                // Cursor positions after the edit. The character just before the cursor is the one
                // that pushed the name over the limit.
                int firstInvalidChar = mEditText.getSelectionStart();
                int nextValidChar = mEditText.getSelectionEnd();
                // The name may take at most 24 bytes in GBK encoding
                if (editable.length() > 0 && isExceedGbkLength(mEditText.getText().toString(), 24)) {
                    if (!notified) {
                        notified = true;
                        showToast(R.string.access_edit_input_name_exceeded_notice);
                    }
                    // Removes that last-typed character. The delete fires afterTextChanged again,
                    // which repeats the check until the name fits.
                    editable.delete(firstInvalidChar - 1, nextValidChar);
                } else if (editable.length() > 0 && !isExceedGbkLength(mEditText.getText().toString(), 24)) {
                    // Resets once the name fits again, so the next overflow shows the toast again.
                    notified = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The finish button is enabled only while the trimmed text is non-empty, so names
                // made only of spaces cannot be confirmed. Alpha 0.3 gives the disabled state its
                // dimmed look.
                if (!TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                    finishButton.setEnabled(true);
                    finishButton.setAlpha(1.0f);
                    return;
                }
                finishButton.setEnabled(false);
                finishButton.setAlpha(0.3f);
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    private void showNameEditDialog() {
        this.mDialog = new HwDialogCustom(this);
        View view = View.inflate(this, com.huawei.wallet.digitalkey.R.layout.digitalkey_house_lock_id_edit, null);
        // In elder mode the button row's top margin is removed.
        if (ElderModeUtil.isElderModeActive()) {
            RelativeLayout buttonLayout = view.findViewById(com.huawei.wallet.digitalkey.R.id.onecard_button_container);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
            params.topMargin = 0;
            buttonLayout.setLayoutParams(params);
        }
        this.mDialog.setCustomContentView(view);
        this.mEditText = view.findViewById(com.huawei.wallet.digitalkey.R.id.house_lock_name_edit);
        this.mNameTitleTextView = view.findViewById(com.huawei.wallet.digitalkey.R.id.white_card_name_edit_titile);
        this.mNameTitleTextView.setText(getResources().getString(R.string.ac_card_name));
        // The character filter is installed before the current name is prefilled.
        this.mEditText.setFilters(new InputFilter[]{mNameInputFilter});
        String currentName = this.mCardNameText.getText().toString();
        if (!StringUtil.isEmpty(currentName, true)) {
            this.mEditText.setText(currentName);
        }
        Button cancelButton = view.findViewById(com.huawei.wallet.digitalkey.R.id.onecard_button_cannel);
        Button finishButton = view.findViewById(com.huawei.wallet.digitalkey.R.id.onecard_button_finish);
        // The watcher is attached after the prefill, so the prefill does not trigger it, and the
        // finish button keeps its layout-defined state until the first edit.
        setupNameTextWatcher(finishButton);
        cancelButton.setOnClickListener(this::onDialogCancelClick);
        finishButton.setOnClickListener(this::onDialogFinishClick);
        this.mDialog.show();
    }

    /**
     * Reads every caller extra into fields. It must run before initView, which depends on
     * mPassTypeId and mFriendlyCardName.
     */
    private void initData() {
        // Bound to the main looper so the message sent from the worker thread in
        // querySupportDKService is handled on the UI thread.
        this.mHandler = new LocalHandler(Looper.getMainLooper(), this);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.mJumpSource = safeIntent.getStringExtra("jump_source");
        this.mPassTypeId = safeIntent.getStringExtra("passTypeId");
        this.mPairCode = safeIntent.getStringExtra("pairing_code");
        this.mFriendlyCardName = safeIntent.getStringExtra("friendly_name_key");
        this.mIsWalletOutside = safeIntent.getBooleanExtra(IS_WALLET_OUTSIDE_KEY, false);
        if (this.mIsWalletOutside) {
            // Runs the stop-service check on a worker thread while a progress indicator shows. It
            // starts before the views exist.
            checkStopServiceAsync();
        }
        Bundle extras = safeIntent.getExtras();
        if (extras != null) {
            // The Messenger is read from the raw extras bundle and kept only when the value is
            // really a Messenger.
            Object handlerObj = extras.get("digital_key_handler");
            if (handlerObj instanceof Messenger) {
                this.mMessenger = (Messenger) handlerObj;
            }
        }
        LogC.i(TAG, "initData end messenger == null ? " + (this.mMessenger == null) + " srcPassTypeId = " + this.mPassTypeId, false);
    }

    /**
     * Binds the views, hides the root until the support result arrives, and starts the card image
     * load in the background. It also decides whether the card name can be edited.
     */
    private void initView() {
        hideHead();
        StatusBarUtil.setContentFitsSystemWindows(this, false);
        StatusBarUtil.setStatusBarStyle(this);
        this.mRoot = findViewById(com.huawei.wallet.digitalkey.R.id.create_digital_key_layout);
        mCreateDigitalKeyContainerLayout = findViewById(com.huawei.wallet.digitalkey.R.id.ll_create_digital_key);
        mCreateDigitalKeyButtonLayout = findViewById(com.huawei.wallet.digitalkey.R.id.ll_button_layout);
        this.mPluginImage = findViewById(com.huawei.wallet.digitalkey.R.id.iv_cardface);
        this.mCardNameText = findViewById(com.huawei.wallet.digitalkey.R.id.tv_card_name);
        this.mCardNameLayout = findViewById(com.huawei.wallet.digitalkey.R.id.rl_card_name);
        this.mPassButton = findViewById(com.huawei.wallet.digitalkey.R.id.btn_save_pass);
        this.mDividerItem = findViewById(com.huawei.wallet.digitalkey.R.id.tv_add_pass_desc);
        this.mCardBack = findViewById(com.huawei.wallet.digitalkey.R.id.iv_shadow_create_digital_key);
        this.mCardViewContainer = findViewById(com.huawei.wallet.digitalkey.R.id.walletkit_card_view);
        this.mCardBack.setCardImage(this.mPluginImage);
        this.mPluginImage.setCornerSize(24.0f);
        // Kept hidden until LocalHandler.handleMessage receives a support code, so nothing is
        // shown before the query finishes.
        this.mRoot.setVisibility(View.GONE);
        startLoadCardImageTask();
        this.mPassButton.setOnClickListener(this);
        boolean isUseThirdAppKeyName = CCCDigitalKeyUtil.isCardInstalledOrLotus(this.mContext, this.mPassTypeId);
        LogC.d("CreateDigitalKeyActivity", "isUseThirdAppKeyName " + isUseThirdAppKeyName + " thirdAppFriendName empty = " + TextUtils.isEmpty(mFriendlyCardName));
        // The caller's friendly name is used only when it is non-empty and CCCDigitalKeyUtil
        // accepts the pass type. Otherwise the user must type a name through the dialog.
        if (TextUtils.isEmpty(mFriendlyCardName) || !isUseThirdAppKeyName) {
            this.mCardNameText.setHint(getResources().getString(com.huawei.wallet.digitalkey.R.string.ccc_enter_digital_key_name));
            this.mCardNameLayout.setOnClickListener((View view) -> {
                // Repeated taps only feed analytics, so quick double taps do not open two dialogs.
                if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                    ViewClickInstrumentation.clickOnView(view);
                } else {
                    showNameEditDialog();
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        } else {
            // With the caller's name in use, the arrow is hidden and no click listener is set, so
            // the name cannot be edited.
            ImageView rightArrowImageView = findViewById(com.huawei.wallet.digitalkey.R.id.iv_right);
            rightArrowImageView.setVisibility(View.GONE);
            this.mCardNameText.setText(mFriendlyCardName);
            // Fills mCardName directly so the save button works without opening the dialog.
            mCardName = mFriendlyCardName;
        }
        adjustLayoutForScreen(null);
    }

    /**
     * Runs on a worker thread. It looks for a configured stop-service notice first, then falls
     * back to the queried status. Each branch clears the progress indicator from
     * checkStopServiceAsync, either directly or through the stop-service dialog.
     */
    public final void checkStopService(String passType) {
        LogC.i(TAG, "checkIsStopService begin.", false);
        WhiteCardAddLogic logic = new WhiteCardAddLogic(this);
        StopServiceBean bean = logic.getStopServiceBean(passType);
        if (bean != null) {
            UIUtil.runOnUiThread(this::cancelProgress);
            LogC.i(TAG, "checkIsStopService true for " + passType, false);
            Intent stopServiceIntent = new Intent(BaseCommonContext.getContext(), StopServiceActivity.class);
            SafeIntent safeIntent = new SafeIntent(stopServiceIntent);
            safeIntent.putExtra("stop_service", bean);
            // The started activity's result arrives in onActivityResult under
            // STOP_SERVICE_REQUEST_CODE, which finishes this screen.
            SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, STOP_SERVICE_REQUEST_CODE);
            return;
        }
        int status = logic.queryStopServiceStatus(passType).getStatus();
        // Status 1 shows the stop-service dialog on the UI thread, and confirming it finishes the
        // activity through finishActivity.
        if (status == 1) {
            LogC.i(TAG, "checkIsStopService auto true for " + passType, false);
            UIUtil.runOnUiThread(this::showStopServiceDialog);
        } else {
            LogC.i(TAG, "checkIsStopService auto false for " + passType, false);
            cancelProgress();
        }
    }

    /**
     * Starts provisioning in the progress activity named by explicit class. This screen stays
     * open.
     */
    public final void startWhiteCardAdd(String passType) {
        // Guards against saving before a name is set, whether from the dialog or from the caller's
        // friendly name.
        if (TextUtils.isEmpty(mCardName)) {
            showToast(getString(R.string.input_card_name));
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClassName("com.huawei.wallet", "com.huawei.wallet.accesscard.ui.WhiteCardProgressActivity");
        safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        safeIntent.putExtra("key_nfc_add_card_type", 6);
        // The same pass type is sent under three keys: srcPassTypeId, passTypeId and passId.
        safeIntent.putExtra("srcPassTypeId", passType);
        safeIntent.putExtra("passTypeId", passType);
        safeIntent.putExtra("passId", passType);
        safeIntent.putExtra("issureId", "key_ccccar");
        safeIntent.putExtra("claimCardScenes", "key_ccccar");
        safeIntent.putExtra("jump_source", mJumpSource);
        safeIntent.putExtra("friendly_name_key", mCardName);
        safeIntent.putExtra("pairing_code", mPairCode);
        // The Messenger is forwarded only when the caller supplied one.
        if (mMessenger != null) {
            LogC.i(TAG, "messenger is not null", false);
            safeIntent.putExtra("digital_key_handler", mMessenger);
        }
        SafeStartActivityUtil.startContextActivity(this.mContext, safeIntent);
    }

    /**
     * Called only for support code 0. The cancel text gets its listener here, so cancel does
     * nothing until the device is confirmed as supported.
     */
    public final void showCreateViews() {
        mCreateDigitalKeyContainerLayout.setVisibility(View.VISIBLE);
        mCreateDigitalKeyButtonLayout.setVisibility(View.VISIBLE);
        this.mPassButton.setVisibility(View.VISIBLE);
        this.mTxtCancel = findViewById(com.huawei.wallet.digitalkey.R.id.txt_cancel);
        this.mTxtCancel.setOnClickListener(this);
    }

    /**
     * Sizes the name row, save button and description for the current screen state, with
     * configuration null on first layout. In the open state the width left after subtracting 288
     * px is split into eighths. For example, a 1080 px screen leaves 792 px, giving eighths of 99:
     * the button gets 4 eighths (396 px) and the description 6 (594 px).
     */
    public final void adjustLayoutForScreen(Configuration configuration) {
        LinearLayout.LayoutParams cardNameLayoutParam = (LinearLayout.LayoutParams) this.mCardNameLayout.getLayoutParams();
        LinearLayout.LayoutParams passButtonLayoutParam = (LinearLayout.LayoutParams) this.mPassButton.getLayoutParams();
        LinearLayout.LayoutParams divideItemLayoutParam = (LinearLayout.LayoutParams) this.mDividerItem.getLayoutParams();
        int realContainerWidth = ScreenUtil.getScreenWidth(this.mContext) - 288;
        int availableWidth = realContainerWidth / 8;
        if (UiUtil.getScreenStatusByConfig2(this, configuration) == 1) {
            LogC.i(TAG, "this is open status", false);
            passButtonLayoutParam.width = availableWidth * 4;
            this.mPassButton.setLayoutParams(passButtonLayoutParam);
            divideItemLayoutParam.width = availableWidth * 6;
            this.mDividerItem.setLayoutParams(divideItemLayoutParam);
        } else {
            LogC.i(TAG, "this is close status", false);
            // -1 is LayoutParams.MATCH_PARENT, so in the closed state the name row and description
            // fill their parent, and the button is a fixed 180 dp.
            cardNameLayoutParam.width = -1;
            this.mCardNameLayout.setLayoutParams(cardNameLayoutParam);
            passButtonLayoutParam.width = UiUtil.dpToPx(this.mContext, 180.0f);
            this.mPassButton.setLayoutParams(passButtonLayoutParam);
            divideItemLayoutParam.width = -1;
            this.mDividerItem.setLayoutParams(divideItemLayoutParam);
        }
        // Elder mode overrides either width with WRAP_CONTENT (-2) so the larger button text is
        // not clipped.
        if (ElderModeUtil.isElderModeActive()) {
            passButtonLayoutParam.width = -2;
            this.mPassButton.setLayoutParams(passButtonLayoutParam);
        }
    }

    /**
     * Checks whether any saved pass of the digital car key type already uses cardName as its
     * "text[0]" field. The comparison is exact and case-sensitive. Passes without DB info, pass
     * info or an organization pass id are skipped.
     */
    public final boolean isCardNameExist(String cardName) {
        LogC.i(TAG, "isExistCardName start", false);
        IPassManagerImpl manager = new IPassManagerImpl();
        List<IPassData> iPassDatas = manager.listPassDataByType("hwpass.ccccarkey.ccc");
        if (iPassDatas.size() > 0) {
            for (int i = 0; i < iPassDatas.size(); i++) {
                IPassData iPassData = iPassDatas.get(i);
                if (!(iPassData instanceof IPassDataImpl)) {
                    LogC.w("CreateDigitalKeyActivity", "iPassData instanceof IPassDataImpl failed", false);
                    // The loop returns false here as soon as one entry is not an IPassDataImpl.
                    return false;
                }
                IPassDataImpl iPassCard = (IPassDataImpl) iPassData;
                if ((iPassCard.getPassDBInfo() != null) && (iPassCard.getPassDBInfo().getPassInfo() != null) &&
                        !TextUtils.isEmpty(iPassCard.getPassDBInfo().getPassInfo().getOrganizationPassId())) {
                    String name = WhiteCardUtils.getCommonFieldValueByPassType("hwpass.ccccarkey.ccc",
                            iPassCard.getPassDBInfo().getPassInfo().getOrganizationPassId(), "text[0]");
                    if (cardName.equals(name)) {
                        LogC.i(TAG, "isExistCardName return true", false);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void finishActivity() {
        finish();
    }

    /**
     * Clears the progress indicator before showing the dialog, so the two do not overlap.
     */
    public final void showStopServiceDialog() {
        cancelProgress();
        StopServiceDialog dialog = new StopServiceDialog();
        dialog.show(this);
        dialog.setConfirmCallback(this::finishActivity);
    }

    /**
     * Handles the support query result on the main thread. The activity is held through a
     * WeakReference, so a message still queued after the activity has been collected is dropped by
     * the null check in handleMessage.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<CreateDigitalKeyActivity> mCreateDigitalKeyActivity;

        private LocalHandler(Looper looper, CreateDigitalKeyActivity activity) {
            super(looper);
            this.mCreateDigitalKeyActivity = new WeakReference<>(activity);
        }

        /**
         * Code 0 reveals the create views. Each listed failure code sends its error code and label
         * to the Messenger and then opens the failure screen. Any other code, including unknown
         * ones, uses the same report as 90008.
         */
        public final void dispatchResultCode(Message msg, CreateDigitalKeyActivity activity) {
            LogC.i(TAG, "ResultCode: " + msg.what, false);
            switch (msg.what) {
                case 0:
                    showCreateViews(activity);
                    return;
                case 90003:
                    DigitalKeyErrorInfo.handleMessage(DigitalKeyErrorInfo.handleOperation("F0110002",
                            "FrameworkUnavailableException", "WALLET_VERSION_NOT_SUPPORT"), getDigitalKeyMessenger(activity));
                    DigitalKeyErrorInfo.goToAddCardFailActivity(activity, "F0110002");
                    return;
                case 90007:
                    DigitalKeyErrorInfo.handleMessage(DigitalKeyErrorInfo.handleOperation("F0110001",
                            "FrameworkUnavailableException", "ROM_VERSION_NOT_SUPPORT"), getDigitalKeyMessenger(activity));
                    DigitalKeyErrorInfo.goToAddCardFailActivity(activity, "F0110001");
                    return;
                case 90008:
                    DigitalKeyErrorInfo.handleMessage(DigitalKeyErrorInfo.handleOperation("F0110004",
                            "FrameworkUnavailableException", "DEVICE_NOT_SUPPORT"), getDigitalKeyMessenger(activity));
                    DigitalKeyErrorInfo.goToAddCardFailActivity(activity, "F0110004");
                    return;
                case 90009:
                    DigitalKeyErrorInfo.handleMessage(DigitalKeyErrorInfo.handleOperation("F0110003",
                            "FrameworkUnavailableException", "PHONE_ROM_AND_VERSION_NOT_SUPPORT"), getDigitalKeyMessenger(activity));
                    DigitalKeyErrorInfo.goToAddCardFailActivity(activity, "F0110003");
                    return;
                case 90011:
                    DigitalKeyErrorInfo.handleMessage(DigitalKeyErrorInfo.handleOperation("F0110006", "FrameworkUnavailableException",
                            "ONLY_OWNER_USE"), getDigitalKeyMessenger(activity));
                    DigitalKeyErrorInfo.goToAddCardFailActivity(activity, "F0110006");
                    return;
                default:
                    DigitalKeyErrorInfo.handleMessage(DigitalKeyErrorInfo.handleOperation("F0110004",
                            "FrameworkUnavailableException", "DEVICE_NOT_SUPPORT"), getDigitalKeyMessenger(activity));
                    DigitalKeyErrorInfo.goToAddCardFailActivity(activity, "F0110004");
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CreateDigitalKeyActivity activity = this.mCreateDigitalKeyActivity.get();
            if (activity == null) {
                LogC.e("CreateDigitalKeyActivity", "createDigitalKeyActivity is null", false);
                return;
            }
            // The root is made visible for every code, so the failure path also shows the page
            // before the failure screen opens.
            getRootLayout(activity).setVisibility(View.VISIBLE);
            dispatchResultCode(msg, activity);
        }
    }

    public final void runStopServiceCheck() {
        checkStopService(this.mPassTypeId);
    }

    /**
     * Shows the loading text, then runs checkStopService on the thread pool. That method clears
     * the progress indicator when it finishes.
     */
    public final void checkStopServiceAsync() {
        showProgress(BaseCommonContext.getContext().getString(R.string.oto_pull_to_fresh_hint_loading));
        ThreadPoolFactory.executeByType(
                10010,
                TAG,
                "checkStopService",
                this::runStopServiceCheck
        );
    }

    /**
     * Loads the card art off the main thread. The dictionary read in loadCardImageFromDic is
     * synchronous.
     */
    public final void startLoadCardImageTask() {
        ThreadPoolFactory.executeByType(
                10010,
                "CreateDigitalKeyActivity",
                "loadCardImgFromDic",
                CreateDigitalKeyActivity.this::loadCardImageFromDic
        );
    }

    /**
     * Checks NFC first. When NFC is off, only the settings screen opens, and the default-payment
     * check resumes in onActivityResult under request code 1004. Request code 1101 is used for the
     * default-payment request.
     */
    public final void checkNfcAndDefaultPay() {
        if (!NfcUtil.isNfcOpened(this)) {
            Router.getNFCOpenApi(this).openNfcSettings(this, 1004);
        } else if (!DefaultPayServiceUtil.isCurrentDefaultPayService()) {
            LogC.i(TAG, "DefaultPayService not wallet", false);
            DefaultPayServiceUtil.requestDefaultPayService(this, 1101);
        }
    }

    /**
     * A child account gets only a notice dialog with id ALERT_DIALOG_ID, whose positive click
     * finishes the screen. Other accounts go through the permission request, where failure
     * finishes and success continues to the NFC and default-payment checks.
     */
    public final void checkChildAccountAndPermissions() {
        if (AccountComonUtil.isChildAccount()) {
            showDialogTip(ALERT_DIALOG_ID,
                    "",
                    getString(ResourceUtil.getStringId(mContext,
                            "transportation_railway_child_account_tip"),
                            getString(com.huawei.wallet.digitalkey.R.string.walletbase_digital_car_key)),
                    getString(com.huawei.wallet.digitalkey.R.string.ac_about_know),
                    "",
                    false);
        } else {
            PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsFail() {
                    LogC.i("CreateDigitalKeyActivity", "onRequestPermissionsSucess", false);
                    CreateDigitalKeyActivity.this.finish();
                }

                @Override
                public void onRequestPermissionsSucess() {
                    LogC.i("CreateDigitalKeyActivity", "onRequestPermissionsSucess", false);
                    CreateDigitalKeyActivity.this.checkNfcAndDefaultPay();
                }
            }, null);
        }
    }

    private static RelativeLayout getRootLayout(CreateDigitalKeyActivity activity) {
        return activity.mRoot;
    }

    private static Messenger getDigitalKeyMessenger(CreateDigitalKeyActivity activity) {
        return activity.mMessenger;
    }

    private static void showCreateViews(CreateDigitalKeyActivity activity) {
        activity.showCreateViews();
    }

    /**
     * Loads the URL into the card face image. The ShadowListener is given the shadow view that was
     * bound to the same image in initView.
     */
    public final void loadCardImage(String url) {
        WalletImageRequest walletImageRequest = new WalletImageRequest(false,
                "CreateDigitalKeyActivity_loadCardImgFromDic_iv_cardface",
                this,
                this.mPluginImage);
        WalletImageLoader.loadImage(walletImageRequest.setUrl(url).setListener(new ShadowListener(this.mCardBack)));
    }

    public final void loadCardImageFromDic() {
        // The dictionary key is the pass type id with "CCCDigitalKey" appended. If the entry is
        // empty or does not parse into CCCInfo, nothing is loaded and the layout's default card
        // face remains.
        String jsonString = GetDicUtil.getDicDataSync("WalletWalletBase", this.mPassTypeId + "CCCDigitalKey");
        if (TextUtils.isEmpty(jsonString)) {
            LogC.i(TAG, "jsonString is empty", false);
            return;
        }
        CCCInfo cccApplicationInfo = PassUtil.jsonToObject(jsonString, CCCInfo.class);
        if (cccApplicationInfo == null) {
            LogC.i(TAG, "cccInfo is null", false);
            return;
        }
        String url = cccApplicationInfo.getCardImg();
        // Image loading touches views, so it is posted back to the UI thread.
        runOnUiThread(() -> loadCardImage(url));
    }

    /**
     * Runs on a worker thread. It calls suspendPass with an empty first argument and forwards the
     * response's return code as the handler message's what value. dispatchResultCode then treats 0
     * as supported and any other value as an error.
     */
    public final void querySupportDKService() {
        LogC.i(TAG, "queryAndHandleSupportDKService enter", false);
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        PassResponseInfo passResponseInfo = iPassManager.suspendPass("", this.mPassTypeId);
        this.mHandler.sendEmptyMessage(passResponseInfo.getPassReturnCode());
        LogC.i(TAG, "queryAndHandleSupportDKService end", false);
    }

    public final void startQuerySupportTask() {
        ThreadPoolFactory.executeByType(
                10010,
                TAG,
                "queryAndHandleSupportDKService",
                CreateDigitalKeyActivity.this::querySupportDKService
        );
    }

    @HAInstrumented
    public final void onDialogCancelClick(View view) {
        // The dialog is dismissed only on a non-repeated tap. Every tap is still reported to
        // analytics.
        if (!WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            this.mDialog.dismiss();
            ViewClickInstrumentation.clickOnView(view);
        } else {
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @HAInstrumented
    public final void onDialogFinishClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // mCardName is updated only after the checks pass, so a rejected empty or duplicate name
        // is not stored while the dialog stays open.
        String cardName = this.mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(cardName)) {
            showToast(R.string.access_edit_input_notice);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Duplicates are rejected against the names of saved passes of the same type, and the
        // dialog stays open for another try.
        if (isCardNameExist(cardName)) {
            showToast(R.string.ac_edit_input_name_duplicate_notice);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        this.mCardName = cardName;
        this.mDialog.dismiss();
        // The hint is cleared so it does not show alongside the confirmed name.
        this.mCardNameText.setHint("");
        this.mCardNameText.setText(this.mCardName);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Sets the card container width to the screen width minus a 16 dp margin on each side. On a
     * pad, or in any of the checked unfolded states, it starts from half the width. For example,
     * with 1080 px and a 48 px margin the result is 984 px, or 444 px when halved.
     */
    public final void adjustCardViewWidth() {
        LinearLayout.LayoutParams cardViewContainerParam = (LinearLayout.LayoutParams) this.mCardViewContainer.getLayoutParams();
        int padOrHMLWidth = getResources().getDisplayMetrics().widthPixels;
        int marginLeft = (int) getResources().getDimension(com.huawei.wallet.customview.R.dimen.common_margin_16dp);
        if (UiUtil.getScreenStatusByConfig(this, null) == 1 || UiUtil.getScreenStatusByConfig2(this, null) == 1 || UiUtil.getPadOrientation(this) == 1 || UiUtil.isPad(this)) {
            padOrHMLWidth /= 2;
        }
        cardViewContainerParam.width = padOrHMLWidth - (marginLeft * 2);
        this.mCardViewContainer.setLayoutParams(cardViewContainerParam);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.i(TAG, "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode, false);
        if (1101 == requestCode) {
            // -1 is Activity.RESULT_OK. If the user does not make the wallet the default payment
            // service, a cancel-type error is reported to the Messenger and the screen closes.
            if (resultCode == -1) {
                LogC.i(TAG, "SET_DEFAULT_PAY_REQUEST_CODE success", false);
            } else {
                DigitalKeyErrorInfo.handleMessage(DigitalKeyErrorInfo.handleOperation("F3100001", "NotFoundException",
                        "USER_DONT_SET_WALLET_DEFAULT"), this.mMessenger);
                finish();
            }
        } else if (requestCode == 1004) {
            if (resultCode == -1) {
                LogC.i(TAG, "NFC_SETTING_REQUESTCODE_AUTH success", false);
                // After NFC is turned on, the default-payment check skipped in
                // checkNfcAndDefaultPay runs here.
                if (!DefaultPayServiceUtil.isCurrentDefaultPayService()) {
                    LogC.i(TAG, "DefaultPayService not wallet", false);
                    DefaultPayServiceUtil.requestDefaultPayService(this, 1101);
                }
            } else {
                finish();
            }
        } else if (requestCode == STOP_SERVICE_REQUEST_CODE) {
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int which) {
        super.onAlertDialogPositiveClick(which);
        LogC.d(TAG, "onAlertDialogPositiveClick, what=" + which);
        if (which == ALERT_DIALOG_ID) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        DigitalKeyErrorInfo.handleMessage(DigitalKeyErrorInfo.handleOperation("F3100001",
                "NotFoundException",
                "USER_CANCLE"), this.mMessenger);
        finish();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == com.huawei.wallet.digitalkey.R.id.btn_save_pass) {
            startWhiteCardAdd(this.mPassTypeId);
        } else if (view.getId() == com.huawei.wallet.digitalkey.R.id.txt_cancel) {
            // When opened from a message, MainActivity is started first so the user returns to the
            // wallet home after this screen closes.
            if ("message_source".equals(this.mJumpSource)) {
                SafeIntent intent = new SafeIntent(new Intent());
                intent.setClassName(getPackageName(), "com.huawei.wallet.view.MainActivity");
                intent.addFlags(603979776);
                SafeStartActivityUtil.startActivityPlain(this, intent);
            }
            // Cancel always ends in onBackPressed, which sends the cancel report.
            onBackPressed();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the widths set by adjustLayoutForScreen are recomputed on a configuration change.
        // The card container width set in onCreate stays as it was.
        adjustLayoutForScreen(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i(TAG, "onCreate enter", false);
        AccountManager.getInstance().resetLoginFlag(false);
        if (ElderModeUtil.isElderModeActive()) {
            setContentView(com.huawei.wallet.digitalkey.R.layout.activity_create_digitalkey_elder);
        } else {
            setContentView(com.huawei.wallet.digitalkey.R.layout.activity_create_digitalkey);
        }
        // initData must run before initView, which reads mPassTypeId and mFriendlyCardName, and
        // adjustCardViewWidth needs the views that initView binds.
        initData();
        initView();
        adjustCardViewWidth();
        if ("app_source".equals(mJumpSource)) {
            WalletActivityManager.finishActivitiesByClassName("com.huawei.wallet.view.MainActivity");
        }
        // Without a network the no-network error is reported and the failure screen opens. The
        // return skips the account checks and the support query, so the root layout is never
        // revealed.
        if (!Util.isNetworkAvailable(this)) {
            LogC.e(TAG, "NETWORK_ERROR", false);
            DigitalKeyErrorInfo.handleMessage(DigitalKeyErrorInfo.handleOperation("F2100006",
                    "ServerUnreachableException",
                    "NO_NETWORK"), this.mMessenger);
            DigitalKeyErrorInfo.goToAddCardFailActivity(this, "F2100006");
            return;
        }
        checkChildAccountAndPermissions();
        // The support query runs in parallel with the permission and NFC checks. Its result
        // reaches LocalHandler, which reveals the page or reports the failure.
        startQuerySupportTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
