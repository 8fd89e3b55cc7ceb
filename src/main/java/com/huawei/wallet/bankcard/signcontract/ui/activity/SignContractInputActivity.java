/*
 * Screen that collects a cardholder name and phone number, prefills them from account data, and
 * forwards them to OpenUnionPayActivity to continue. onCreate builds the views, then starts an
 * asynchronous real-name query. Its callback moves to the UI thread, caches the name, and runs
 * loadAccountInfo, which picks a phone, shows both values as masked hints and dismisses the
 * progress dialog. Cached values stand in for typed text until the user edits that field, which
 * clears the cache. Back, the home arrow, and the home and screen callbacks all route through
 * cancelSignContract, which reports a cancel at most once.
 */
package com.huawei.wallet.bankcard.signcontract.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bindcard.visa.BindCardInputFragmentUtil;
import com.huawei.nfc.carrera.ui.pay.OpenUnionPayActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.account.RealNameManager;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.signcontract.ui.view.NoCrossClearEditTextWithLine;
import com.huawei.wallet.bankcard.signcontract.util.SignContractCallBackUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

public class SignContractInputActivity extends BaseActivity {
    public static final String TAG = "SignContractInputActivity";
    
    public HwButton confirmButton;
    
    public NoCrossClearEditTextWithLine nameEditText;
    
    public NoCrossClearEditTextWithLine phoneEditText;
    
    public HwErrorTipTextLayout phoneTipLayout;
    
    /**
     * Real name from the query, used instead of typed text while non-empty; any edit of the name
     * field clears it.
     */
    public String cachedName;
    
    /**
     * Account phone, set only when it passes isValidPhoneNumber; any edit of the phone field
     * clears it.
     */
    public String cachedPhone;
    
    /**
     * Guards cancelSignContract so the cancel result is sent and finish is called at most once.
     */
    public boolean cancelled;
    
    public boolean phoneEdited;

    public final HomeWatchManager.OnHomePressedListener homePressedListener =
        new HomeWatchManager.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                cancelSignContract("onHomePressed");
            }

            @Override
            public void onHomeLongPressed() {
                cancelSignContract("onHomeLongPressed");
            }
        };

    /**
     * Only screen-off cancels the flow; screen-on is ignored.
     */
    public final ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOn() {
        }

        @Override
        public void onScreenOff() {
            cancelSignContract("onScreenOff");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.k(TAG, "onCreate");
        setContentView(R.layout.activity_sign_contract_input_layout);
        // initView must run first, because initData and initEvent use the fields it assigns.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag here keeps any later cancel callback from reporting a cancel for a
        // destroyed screen.
        cancelled = true;
        SystemBroadcastManager.registerHomePressedListener2(TAG, homePressedListener);
        SystemBroadcastManager.registerScreenListener(TAG, screenListener);
        LogC.k(TAG, "onDestroy");
    }

    private void initView() {
        View rootView = findViewById(R.id.root);
        UiUtil.b(rootView);
        Toolbar mHwToolbar = (Toolbar) findViewById(R.id.ascil_toolbar);
        setActionBar(mHwToolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.bankcard_sign_contract_title);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LogC.m(TAG, "initView mHwToolbar.getChildCount() is " + mHwToolbar.getChildCount(), false);
        // Restyles the toolbar's back icon as a 48dp square and centres its title text at size 20.
        for (int i = 0; i < mHwToolbar.getChildCount(); i++) {
            final View chilView = mHwToolbar.getChildAt(i);
            if (chilView instanceof ImageView) {
                LogC.m(TAG, "initView ImageView ", false);
                ((ImageView) chilView).setImageResource(ResourceUtil.getDrawableId(mContext, "ic_public_back"));
                chilView.getLayoutParams().width = UiUtil.dpToPx(mContext, 48.0f);
                chilView.getLayoutParams().height = UiUtil.dpToPx(mContext, 48.0f);
                // post runs the margin change later on the UI thread rather than during this setup
                // pass.
                chilView.post(() -> ((Toolbar.LayoutParams) chilView.getLayoutParams()).leftMargin = 0);
            } else if (chilView instanceof TextView) {
                LogC.m(TAG, "initView TextView ", false);
                ((TextView) chilView).setTextSize(20.0f);
                chilView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                ((TextView) chilView).setGravity(Gravity.CENTER);
            }
        }
        nameEditText = findViewById(R.id.ascil_et_name);
        phoneEditText = findViewById(R.id.ascil_et_phone);
        phoneTipLayout = findViewById(R.id.phone_tips_tv);
        View remiderLayout = findViewById(R.id.ascil_ll_notice);
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            remiderLayout.setBackgroundResource(R.drawable.sign_contract_detail_function_bg_dark);
            View rootLayout = findViewById(R.id.root);
            rootLayout.setBackgroundColor(Color.parseColor("#2C2C2C"));
        } else {
            View rootLayout = findViewById(R.id.root);
            rootLayout.setBackgroundColor(Color.WHITE);
        }
        confirmButton = findViewById(R.id.ascil_bt_confirm);
        // Width is half of ScreenUtil.e's value; onConfigurationChanged recomputes it the same
        // way.
        confirmButton.getLayoutParams().width = ScreenUtil.e(this) / 2;
    }

    private void initData() {
        // The progress dialog stays up until loadAccountInfo runs from the real-name callback.
        showProgress(getString(R.string.nfc_loading));
        RealNameManager.queryRealName(mContext, this::handleRealNameInfo);
    }

    private void initEvent() {
        SystemBroadcastManager.unregisterHomePressedListener(TAG, homePressedListener);
        SystemBroadcastManager.unregisterScreenListener(TAG, screenListener);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogC.m(TAG, "beforeTextChanged ", false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogC.m(TAG, "onTextChanged ", false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogC.m(TAG, "afterTextChanged name", false);
                // Any edit drops the prefilled real name, so submitInput uses the typed text, and
                // the masked hint becomes the generic one.
                cachedName = "";
                nameEditText.setHint(R.string.hwpay_cardinfo_name_hint);
                updateConfirmEnabled();
            }
        });
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogC.m(TAG, "afterTextChanged phone", false);
                // Any edit drops the prefilled phone, so the typed number is checked and sent
                // instead.
                cachedPhone = "";
                phoneEditText.setHint(R.string.huaweipay_bank_phoen_hint);
                updateConfirmEnabled();
                // The error appears only at exactly 11 characters that fail isValidPhoneNumber, so
                // shorter input still being typed shows no error.
                if (!StringUtil.isEmpty(s.toString(), true)
                    && s.toString().length() == 11 && !AccountUtil.isValidPhoneNumber(s.toString())) {
                    phoneTipLayout.setError(SignContractInputActivity.this.getString(R.string.nfc_input_legal_phone_toast));
                } else {
                    phoneTipLayout.setError(null);
                }
            }
        });
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    public final void cancelSignContract(String reason) {
        LogC.k(TAG, reason);
        // The reason is always logged, but code 10007 is sent and the screen finished only on the
        // first call.
        if (!cancelled) {
            cancelled = true;
            SignContractCallBackUtil.notifyCancelResult(10007, reason + " sign contract cancel");
            finish();
        }
    }
    
    public final void updateConfirmEnabled() {
        // Each field counts as ready either from its cached value or from its own content, so a
        // prefilled account can confirm with both fields empty.
        boolean nameReady = !TextUtils.isEmpty(cachedName) || !nameEditText.getText().toString().isEmpty();
        boolean phoneReady = !TextUtils.isEmpty(cachedPhone) || BindCardInputFragmentUtil.isPhoneFormat(phoneEditText);
        confirmButton.setEnabled(nameReady && phoneReady);
    }
    
    // Keeps the first character and replaces the rest with '*'
    public final String maskName(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        StringBuilder mask = new StringBuilder();
        // Appends length minus one asterisks: "Alice" gives "A" plus four, "A****"; a
        // one-character name comes back unchanged.
        for (int i = 0; i < value.length() - 1; i++) {
            mask.append("*");
        }
        return new StringBuilder().append(value.substring(0, 1)).append(mask.toString()).toString();
    }
    
    public final void loadAccountInfo() {
        LogC.m(TAG, "handlerMsg", false);
        cancelProgress();
        // The account name is used as the phone only when it is a valid number; otherwise the
        // security phone is tried.
        String phoneString = AccountManager.getInstance().getAccountInfo().getAccountName();
        if (TextUtils.isEmpty(phoneString) || (!AccountUtil.isValidPhoneNumber(phoneString))) {
            phoneString = AccountManager.getInstance().getAccountInfo().getSecurityPhone();
        }
        // If neither source is a valid number, cachedPhone stays empty and the user must type one.
        if (!TextUtils.isEmpty(phoneString) && AccountUtil.isValidPhoneNumber(phoneString)) {
            cachedPhone = phoneString;
            if (phoneString.length() == 11) {
                // Keeps the first three and last four digits: "13812345678" becomes "138****5678".
                // Other lengths are shown unmasked.
                phoneString = phoneString.substring(0, 3) + "****"
                    + phoneString.substring(phoneString.length() - 4);
            }
            phoneEditText.setHint(phoneString);
            // The error slot shows an informational tip about the reserved mobile number.
            phoneTipLayout.setError(mContext.getResources().getString(R.string.bankcard_reserved_mobile_tips));
        }
        if (!TextUtils.isEmpty(cachedName)) {
            nameEditText.setHint(maskName(cachedName));
        }
        // Recomputed here because the cached values may have just made both fields ready.
        updateConfirmEnabled();
        LogC.m(TAG, "isPhoneEdit before", false);
    }
    
    public final void submitInput() {
        LogC.k(TAG, "confirmBT click ");
        // A second tap within 1000 ms of the last one is ignored.
        if (WalletDoubleClickUtil.isRepeatIntClickWithin(R.id.ascil_bt_confirm, 1000L)) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            SecureKeyboardUtil.showToast(this, R.string.huaweipay_network_error);
            return;
        }
        // A non-empty cache means the field was never edited, so the cached value wins; typed text
        // is trimmed.
        String readyName = TextUtils.isEmpty(cachedName) ? nameEditText.getText().toString().trim() : cachedName;
        String readyPhone = TextUtils.isEmpty(cachedPhone) ? phoneEditText.getText().toString().trim() : cachedPhone;
        // Both values are encrypted before being placed in the intent extras.
        String encryptedName = CommonAegisAESManager.getInstance().encryptAegisPersistentString(readyName);
        String encryptedPhone = CommonAegisAESManager.getInstance().encryptAegisPersistentString(readyPhone);

        // Copying the launching intent carries its extras forward; only the target class and the
        // flags are changed.
        Intent openIntent = new Intent(getIntent());
        openIntent.setClass(mContext, OpenUnionPayActivity.class);
        openIntent.setFlags(276824064);
        openIntent.putExtra("name", encryptedName);
        openIntent.putExtra("phone", encryptedPhone);
        SafeStartActivityUtil.startActivity(mContext, openIntent);
        // Finishing after a launch does not report a cancel, because only cancelSignContract sends
        // one.
        finish();
    }
    
    public final void onRealNameResult(int msgCode, String realName) {
        // Only result code 0 supplies a name. Otherwise the name field starts empty, but
        // loadAccountInfo still runs to dismiss the progress dialog and load the phone.
        if (msgCode == 0) {
            cachedName = realName;
        }
        loadAccountInfo();
    }

    public final void handleRealNameInfo(int result, String accountName, String accountType, String status) {
        LogC.m(TAG, "realNameInfo msgCode is " + result, false);
        // The query callback may arrive off the UI thread, and the handler touches views, so it is
        // posted to the UI thread.
        this.runOnUiThread(() -> onRealNameResult(result, accountName));
    }

    @Override
    public void onBackPressed() {
        cancelSignContract("onBackPressed");
    }

    @Override
    public void onHomeRetrunArrowClick() {
        cancelSignContract("onHomeRetrunArrowClick");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.k(TAG, "onConfigurationChanged");
        if (confirmButton != null) {
            // Keeps the button at half of ScreenUtil.e's value after rotation or resize.
            confirmButton.getLayoutParams().width = ScreenUtil.e(this) / 2;
        }
    }

    @HAInstrumented
    public final void onConfirmClick(View v) {
        // The analytics click is recorded after submitInput returns, including when it returns
        // early.
        submitInput();
        ViewClickInstrumentation.clickOnView(v);
    }
}
