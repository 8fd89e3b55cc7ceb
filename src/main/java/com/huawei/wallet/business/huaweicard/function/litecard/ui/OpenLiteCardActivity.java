/*
 * Runs the form for applying for a lite card, with identity, address, job and bank sections all
 * bound to one AbsOpenLiteCardPresenter. The presenter's class is picked from the incoming user
 * info, and the same instance is reused when the page is restored. init asks the presenter for its
 * dictionary, and showOpenCardTotal then builds the views and fills them from the presenter's user
 * info. The presenter answers through the OpenLiteCardView callbacks, each of which updates one
 * section. The two submit buttons, NFC reads, scan results and eID lookups feed card and identity
 * data back into the presenter. When create data arrives the page opens the agreement page and
 * finishes, and three event-bus events also close it.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderCallBack;
import com.huawei.nfc.carrera.logic.cardreader.NFCCardReaderManager;
import com.huawei.nfc.carrera.ui.certificate.CertificateResponseInfo;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenLiteCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.protocol.HcSignPetalPayProtocolView;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.HcLiteOpenCardTotalDict;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.LiteCreateData;
import com.huawei.wallet.business.huaweicard.function.litecard.entity.OpenLiteCardUserInfo;
import com.huawei.wallet.business.huaweicard.function.litecard.presenter.AbsOpenLiteCardPresenter;
import com.huawei.wallet.business.huaweicard.function.litecard.presenter.OpenLiteCardWithCoinPresenter;
import com.huawei.wallet.business.huaweicard.function.litecard.presenter.OpenLiteCardWithoutCoinPresenter;
import com.huawei.wallet.business.huaweicard.function.litecard.service.HcLiteReadProtocolScv;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.adapter.HcLiteChosenServiceAdapter;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.adapter.HcLiteProtocolAdapter;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.component.HcTriggerButton;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.component.openlitecard.InputAddressInfoLayoutView;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.component.openlitecard.InputBankInfoLayoutView;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.component.openlitecard.InputIdentityInfoLayout;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.component.openlitecard.InputJobInfoLayoutView;
import com.huawei.wallet.business.huaweicard.function.litecard.util.OpenPaychangeCache;
import com.huawei.wallet.business.huaweicard.function.litecard.view.OpenLiteCardView;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.EidUploadPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.NonIdentityBindCardActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.function.opencard.view.EidUploadView;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.util.CustomRvDecoration;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.ui.ocr.CardPackageGuide;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for several presenters, the NFC reader and the eID chooser. The
 * OpenLiteCardView text and validity callbacks post their work with runOnUiThread, so the
 * presenter can call them from any thread.
 */
public class OpenLiteCardActivity extends BaseMvpActivity implements OpenLiteCardView, View.OnClickListener, BanksSupported.BanksSupportedView, NFCCardReaderCallBack, CardPackageGuide.EidCardChooseListener, EidUploadView {

    private static final String TAG = "OpenLiteCardActivity";

    /**
     * Resource name looked up at run time through ResourceUtil for the heading above the
     * chosen-service list.
     */
    private static final String SERVICE_CHOSEN_KEY = "paychange_convergence_service_had_choose";

    /**
     * Request code for the agreement page opened by jumpToNextPage. It is also the dialog code of
     * the change-name error dialog, and a result under it clears the captcha.
     */
    private static final int REQUEST_CODE_JUMP = 10000;

    /**
     * Request code for the renew-id page, whose result goes straight to the presenter. The same
     * value 100 is the only dialog code that makes the alert-dialog callbacks finish the page, and
     * showSystemBusy also passes 100.
     */
    private static final int REQUEST_CODE_RENEW_ID = 100;

    /**
     * Created once in initPresenter: the with-coin variant when the user info has a coin account
     * type of zero or more, otherwise the without-coin variant.
     */
    private AbsOpenLiteCardPresenter openLiteCardPresenter;

    private BanksSupportedQueryPresenter banksSupportedQueryPresenter;

    private EidUploadPresenter eidUploadPresenter;

    private ScrollView scrollView;

    private InputIdentityInfoLayout identityInfoLayout;

    private InputAddressInfoLayoutView addressInfoLayout;

    private InputJobInfoLayoutView jobInfoLayout;

    private InputBankInfoLayoutView bankInfoLayout;

    private LinearLayout protocolLayout;

    private HwButton nextButton;

    private HwButton nextWithoutPetalButton;

    private NFCCardReaderManager nfcCardReaderManager;

    /**
     * Supported banks cached by onBanksSupported. showOpenCardSuccess reuses this list instead of
     * querying again, and onActiveCardConfirm passes it to the bind-card page.
     */
    private ArrayList<BankInfo> bankInfoList;

    /**
     * Set in onStop and cleared just before the identity page is opened with code 102. The result
     * handler uses it to tell whether that page ever covered this one.
     */
    private boolean isStopped = false;

    @NonNull
    @Override
    public String getPrefixTag() {
        return OpenLiteCardActivity.class.getSimpleName();
    }

    @Override
    public void init() {
        setTitle(getString(ResourceUtil.getStringResId(this, "paychange_convergence_paychange_card_open")));
        showProgress(getString(R.string.loading));
        // The dictionary comes back through showOpenCardTotal, which builds the form and clears
        // the loading dialog shown above.
        openLiteCardPresenter.loadLiteDict();
    }

    @Override
    public void addPresenters() {
        // The lite-card presenter is registered without a null check, so initPresenter must
        // already have run; onCreate does this before super.onCreate. The other two presenters are
        // created only if they are absent.
        addPresenter(openLiteCardPresenter);
        if (banksSupportedQueryPresenter == null) {
            banksSupportedQueryPresenter = new BanksSupportedQueryPresenter();
        }
        if (eidUploadPresenter == null) {
            eidUploadPresenter = new EidUploadPresenter();
        }
        addPresenter(eidUploadPresenter);
        addPresenter(banksSupportedQueryPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lite_card_open;
    }

    @Override
    public boolean isTouchEditTextCheckEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered first and unregistered in onDestroy. Each of the three @Subscribe handlers
        // below finishes the page.
        EventBus.getDefault().register(this);
        // Clears the shared singleton cache every time a new instance of this page is created.
        OpenPaychangeCache.getInstance().reset();
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle extras = intent.getExtras();
        // The presenter must exist before super.onCreate, because addPresenters and init use it
        // without a null check.
        initPresenter(extras);
        nfcCardReaderManager = new NFCCardReaderManager(this, this);
        // Created here so that onNewIntent, onPause and onResume can use the manager directly.
        // Card numbers read over NFC come back through getBankCardNumAndValidDate.
        nfcCardReaderManager.setupForegroundDispatch();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The bank section is null if the dictionary never arrived and initViews never ran.
        // Otherwise its SMS auto-fill and captcha countdown are stopped.
        if (bankInfoLayout != null) {
            bankInfoLayout.stopSmsAutoFill();
            bankInfoLayout.resetCaptchaTimer();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        // The event is checked only for logging; any delivery, even a null one, closes the page.
        if (event != null) {
            LogHuaweiCard.info(TAG, "ActiveFinishEvent", false);
        }
        finish();
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        nfcCardReaderManager.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        nfcCardReaderManager.onPause();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Re-applies the user info and channel code that onSaveInstanceState stored. The saved
        // bundle has no bind-card list entry, so setBindCards gets whatever SafeBundle returns for
        // a missing key.
        initPresenter(savedInstanceState);
        HcLiteOpenCardTotalDict openCardDict = openLiteCardPresenter.getOpenCardDict();
        // Without a loaded dictionary the form cannot be rebuilt, so the page closes instead of
        // showing empty sections.
        if (openCardDict == null) {
            finish();
        } else {
            initViews(openCardDict);
            fillUserInfo();
            // The views are built and filled before the superclass restores view state, so the
            // restored state lands on views that already exist.
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        nfcCardReaderManager.onResume();
        // When NFC is off, NfcUtil.isNfcSwitchOn is called on every resume and its return value is
        // ignored.
        if (!NfcUtil.isNfcOpened(this)) {
            NfcUtil.isNfcSwitchOn(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the user info and the channel code survive recreation, under the same keys
        // initPresenter reads back.
        if (openLiteCardPresenter == null) {
            return;
        }
        outState.putParcelable("USER_INFO", openLiteCardPresenter.getUserInfo());
        outState.putString("USER_TRANSACTIONID", openLiteCardPresenter.getChannelCode());
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
    }

    /**
     * Reads the channel code, bind-card list and user info from a bundle, which is either the
     * intent extras or saved state, and hands all three to the presenter. The presenter class is
     * fixed on the first call: a coin account type of 0 or more picks the with-coin variant, and a
     * negative type or missing user info picks the without-coin one. For example, type -1 gives
     * OpenLiteCardWithoutCoinPresenter. Later calls only overwrite the three values.
     */
    private void initPresenter(Bundle bundleExtra) {
        SafeBundle safeBundle = new SafeBundle(bundleExtra);
        String userIdKey = safeBundle.getString("USER_TRANSACTIONID");
        ArrayList walletBankCards = safeBundle.getParcelableArrayList("BIND_CARD_LIST");
        OpenLiteCardUserInfo userInfo = (OpenLiteCardUserInfo) safeBundle.getParcelable("USER_INFO");
        if (openLiteCardPresenter == null) {
            if (userInfo != null && userInfo.getCoinAccountType() >= 0) {
                openLiteCardPresenter = new OpenLiteCardWithCoinPresenter();
            } else {
                openLiteCardPresenter = new OpenLiteCardWithoutCoinPresenter();
            }
        }
        openLiteCardPresenter.setChannelCode(userIdKey);
        openLiteCardPresenter.setBindCards(walletBankCards);
        openLiteCardPresenter.setUserInfo(userInfo);
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        LogHuaweiCard.info(TAG, "onClick | id = " + v.getId(), false);
        // A click inside the double-click window is dropped, but like every exit path it is still
        // reported to click analytics.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.debug(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == R.id.btn_lite_card_open_next
                || v.getId() == R.id.btn_lite_card_open_next_without_petal_pay) {
            if (openLiteCardPresenter == null) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // Both buttons share one submit path. The only difference is the signed-protocol flag,
            // which is true just for btn_lite_card_open_next and is stored on the user info before
            // submitLiteCard runs.
            boolean isWithPetal = (v.getId() == R.id.btn_lite_card_open_next);
            openLiteCardPresenter.getUserInfo().setIsSignedPetalPayProtocol(isWithPetal);
            boolean readyToSubmit = openLiteCardPresenter.submitLiteCard();
            // A false result means nothing was submitted, so no analytics event is sent and no
            // progress is shown.
            if (readyToSubmit) {
                if (isWithPetal) {
                    BusinessBiUtil.reportBiSimple(getContext(),
                            "action_apply_lite_card_check_petalpay_protocol", "LITE");
                }
                // Progress is shown only for coin account types above zero, and showCreateData
                // dismisses it later.
                if (openLiteCardPresenter.getUserInfo().getCoinAccountType() > 0) {
                    showProgress(getString(R.string.loading));
                }
            }
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Renew-id results are handed to the presenter unchanged. A null presenter just drops
        // them.
        if (requestCode == REQUEST_CODE_RENEW_ID) {
            if (openLiteCardPresenter != null) {
                openLiteCardPresenter.onActivityResult(resultCode, data);
            }
            return;
        }
        // Code 101 returns a bank number stored encrypted in the extras. It is decrypted and
        // written to both the presenter and the bank field, the same path an NFC read takes.
        if (requestCode == 101) {
            if (data == null) {
                LogHuaweiCard.error(TAG, "scan bank card failed because intent is null...", false);
                return;
            }
            SafeBundle safeBundle = new SafeBundle(data.getExtras());
            String bankNumber = safeBundle.getString("bundle_key_bank_number");
            String realBankNUmber = CommonAegisAESManager.getInstance().decryptAegisPersistentString(bankNumber);
            openLiteCardPresenter.onBankCardInput(realBankNUmber);
            bankInfoLayout.setUserBankCardNum(realBankNUmber);
            return;
        }
        // Code 102 is the identity page opened by the clear-info link in setupClearUserInfo.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                LogHuaweiCard.info(TAG, "clean user identity done...", false);
                OpenLiteCardUserInfo userInfo = openLiteCardPresenter.getUserInfo();
                // With a negative coin account type, the identity fields are emptied and reopened
                // for input. For any other type, or missing user info, the page closes.
                if (userInfo != null && userInfo.getCoinAccountType() < 0) {
                    clearUserInfo(userInfo);
                } else {
                    finish();
                }
            } else {
                // isStopped is still false only if this page was never stopped after the jump,
                // meaning the identity page did not come up, so an error dialog is shown.
                // Otherwise that page was shown but the clear was not confirmed, which is only
                // logged.
                if (!isStopped) {
                    runOnUiThread(this::showChangeNameErrorDialog);
                    LogHuaweiCard.warn(TAG, "jump to hms core failed...", false);
                } else {
                    LogHuaweiCard.warn(TAG, "jump to hms core success, but clean is failed...", false);
                }
            }
            return;
        }
        // Returning from the agreement page clears the captcha both in the user info and in the
        // field.
        if (requestCode == REQUEST_CODE_JUMP) {
            openLiteCardPresenter.getUserInfo().setCaptcha("");
            runOnUiThread(this::clearCaptchaText);
        } else {
            LogHuaweiCard.warn(TAG, "the request code isn't support...", false);
        }
    }

    /**
     * Blanks the name, account real name and id number, then re-enables identity input and writes
     * the now empty values back into the fields.
     */
    private void clearUserInfo(OpenLiteCardUserInfo userInfo) {
        if (userInfo != null) {
            userInfo.setName("");
            userInfo.setHwAccountRealName("");
            userInfo.setIdCardNumber("");
        }
        identityInfoLayout.setUserInputEnable(true);
        identityInfoLayout.setUserName(userInfo.getName());
        identityInfoLayout.setUserIdCard(userInfo.getIdCardNumber());
    }

    private void showChangeNameErrorDialog() {
        // Uses REQUEST_CODE_JUMP as its dialog code, so closing it does not finish the page; only
        // code 100 does.
        showDialogTip(REQUEST_CODE_JUMP, null, getString(R.string.huaweicard_bindcard_change_name_error),
                getString(R.string.huaweicard_common_know), null, false);
    }

    @Override
    public void onNoCardFound() {
        LogHuaweiCard.info(TAG, "no eid card choose", false);
    }
    @Override
    public void onEidCardsFound(CertificateResponseInfo certificateResponseInfo) {
        // Opens the renew-id page and asks it to auto-fill from the card package. Its result
        // returns under REQUEST_CODE_RENEW_ID.
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this, OpenLiteCardRenewIdActivity.class);
        intent.putExtra("key_need_auto_fill_card_package", true);
        startActivityForResult(intent, REQUEST_CODE_RENEW_ID);
    }
    @Override
    public void onEidNotFound() {

    }
    @Override
    public void onEidFetchFailed() {
        LogHuaweiCard.error(TAG, "no valid card eid info", false);
    }

    /**
     * Binds each form section to the presenter and feeds the address and job cascaders from the
     * dictionary. It runs on every dictionary delivery and on restore, each time finding the same
     * views again and setting their listeners again.
     */
    private void initViews(HcLiteOpenCardTotalDict dict) {
        scrollView = findViewById(R.id.sv_lite_card_open);
        identityInfoLayout = findViewById(R.id.lv_lite_card_open_identity_input);
        identityInfoLayout.setOpenLiteCardPresenter(openLiteCardPresenter);
        addressInfoLayout = findViewById(R.id.lv_lite_card_open_address_input);
        addressInfoLayout.setOpenLiteCardPresenter(openLiteCardPresenter);
        addressInfoLayout.setCascaderOptions(dict.getCoinAddressConfigs());
        jobInfoLayout = findViewById(R.id.lv_lite_card_open_job_input);
        jobInfoLayout.setOpenLiteCardPresenter(openLiteCardPresenter);
        jobInfoLayout.setCascaderOptions(dict.getCoinJopConfigs());
        bankInfoLayout = findViewById(R.id.lv_lite_card_open_bank_input);
        bankInfoLayout.setOpenLiteCardPresenter(openLiteCardPresenter);
        nextButton = findViewById(R.id.btn_lite_card_open_next);
        // Button texts are set here. For coin users, setupCoinAccountForm later replaces the
        // second button's text.
        nextButton.setText(getString(R.string.huaweicard_lite_open_btn_text_aplly_and_bind_petal_pay));
        nextButton.setOnClickListener(this);
        nextWithoutPetalButton = findViewById(R.id.btn_lite_card_open_next_without_petal_pay);
        nextWithoutPetalButton.setText(getString(R.string.huaweicard_lite_open_btn_text_aplly_coin_only));
        nextWithoutPetalButton.setOnClickListener(this);
        initProtocolViews();
    }

    /**
     * Opens a dialog listing the presenter's licenses in a vertical list with dividers. The
     * clickable span in the agreement text triggers it, and anchor is the clicked view, which is
     * reported to click analytics.
     */
    @HAInstrumented
    private void showPetalPayProtocolList(View anchor) {
        BusinessBiUtil.reportBiSimple(getContext(),
                "action_apply_lite_card_click_protocol", "LITE");
        RecyclerView recyclerView = new RecyclerView(getContext());
        HcLiteProtocolAdapter adapter = new HcLiteProtocolAdapter(this, openLiteCardPresenter.getLicenses());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new CustomRvDecoration(mContext, LinearLayoutManager.VERTICAL,
                R.color.wallet_color_list_divider, 0));

        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCustomContentView(recyclerView);
        dialog.setTitle(getString(R.string.huaweicard_text_protocol_list));
        dialog.setNegativeButton(getString(R.string.wb_confirm), (dialog1, which) -> {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog1, which);
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ViewClickInstrumentation.clickOnView(anchor);
    }

    /**
     * Builds the agreement line. The checkbox drives onAgreeCheckedChanged, and only the part of
     * the text taken from the license content becomes a clickable span that opens the license
     * list.
     */
    private void initProtocolViews() {
        protocolLayout = findViewById(R.id.ll_lite_card_open_agree_protocol);
        CheckBox agreeCheckBox = findViewById(R.id.cb_lite_card_open_agree_protocol);
        agreeCheckBox.setOnCheckedChangeListener(this::onAgreeCheckedChanged);

        String textTemplate = getString(R.string.hwpay_argee_privacy);
        String textContent = getString(ResourceUtil.getStringResId(getContext(), "paychange_petal_open_account_license_content"));
        String text = getString(R.string.hwpay_argee_privacy, textContent);
        SpannableString sp = new SpannableString(text);
        EmuiClickableSpan protocolSpan = new EmuiClickableSpan(this, this::showPetalPayProtocolList);
        // The span starts where the format placeholder sits in the raw template, because the text
        // before it is identical after formatting, and it covers exactly the inserted content.
        // Example: template "Agree %1$s" with a 12-character content gives a span from 6 to 18.
        // The template must contain a % for this start to be found.
        int startIndex = textTemplate.indexOf("%");
        sp.setSpan(protocolSpan, startIndex, startIndex + textContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView protocolTextView = findViewById(R.id.tv_lite_card_open_agree_protocol);
        protocolTextView.setText(sp);
        // Without LinkMovementMethod the clickable span would not receive clicks.
        protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The second protocol view is shown only when the bank function set reports function
        // "1017" for LITE. Its licenses are queried either way.
        boolean isSupportPetalPayProtocol = BankFunctionsetUtil.getInstance(this).hasBankFunction("1017", "LITE");
        HcSignPetalPayProtocolView protocolView = findViewById(R.id.ll_lite_card_open_agree_pay_protocol);
        protocolView.queryLicenses(this, "LITE");
        protocolView.setVisibility(isSupportPetalPayProtocol ? View.VISIBLE : View.GONE);
    }

    /**
     * Each change of the checkbox swaps the captcha hint between two strings and is passed on to
     * the presenter.
     */
    @HAInstrumented
    private void onAgreeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        bankInfoLayout.setUserCaptchaHint(getString(isChecked ? R.string.huaweicard_get_opt_notice :
                R.string.huaweicard_text_lite_open_apply_captcha_hint));
        openLiteCardPresenter.onProtocolChecked(isChecked);
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * Sets the height to width times 195/312 so the card image keeps that ratio. A 624 px wide
     * layout becomes 390 px tall; integer division truncates, so 300 px gives 187.
     */
    private void adjustCardImageHeight(LinearLayout target) {
        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        layoutParams.height = target.getWidth() * 195 / 312;
        target.setLayoutParams(layoutParams);
    }

    private void showActiveCardDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_nfc_entity_card_info, null);
        LinearLayout imageLayout = dialogView.findViewById(R.id.entity_card_info_body_image_layout);
        // Posted so it runs after layout, when getWidth returns the measured width instead of 0.
        imageLayout.post(() -> adjustCardImageHeight(imageLayout));
        CardGlView cardView = dialogView.findViewById(R.id.entity_card_info_body_image);
        CardSettings cardSettings = new CardSettings();
        // The preview always uses the bank id "CGB", the same id used in the silent bank query and
        // in the bind-card extras.
        cardSettings.setBankId("CGB");
        cardSettings.setProductId(HuaweiCardUiUtil.getProductId("1", "CGB"));
        cardSettings.setBankLogoRes(HuaweiCardUiUtil.getBankLogoRes("CGB"));
        cardView.setCardSettings(cardSettings);

        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setCustomContentView(dialogView);

        View customTitleView = View.inflate(this, R.layout.view_dialog_auto_size_title, null);
        dialog.setCustomTitleView(customTitleView);
        // Confirm opens the bind-card page and finishes this one; cancel only closes the dialog
        // and leaves the form open. Neither back nor an outside touch closes it.
        dialog.setPositiveButton(getString(R.string.huaweicard_text_associated_currently), (dialog1, which) -> onActiveCardConfirm(dialog1, which));
        dialog.setNegativeButton(getString(R.string.huaweicard_text_not_associated_currently), (dialog1, which) -> onActiveCardCancel(dialog, dialog1, which));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showActiveCardDialogLater() {
        runOnUiThread(this::showActiveCardDialog);
    }

    /**
     * The bind-card dialog needs the supported bank list. A cached non-empty list shows the dialog
     * at once; otherwise a silent query runs and onBanksSupported shows the dialog when the list
     * arrives.
     */
    @Override
    public void showOpenCardSuccess() {
        if (bankInfoList != null && !bankInfoList.isEmpty()) {
            showActiveCardDialogLater();
        } else {
            banksSupportedQueryPresenter.fetchBanksSupportedSilently("CGB", "", "", "");
        }
    }

    @Override
    public void onEidInfoSaved(boolean accountStatus) {

    }

    @HAInstrumented
    private void onActiveCardCancel(HwDialogInterface dialog, DialogInterface dialog1, int which) {
        LogHuaweiCard.debug(TAG, "on active card cancel", false);
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog1, which);
    }

    /**
     * Passes the fixed bank id, the cached bank list and the user's name and id number to the
     * bind-card page. The catch only logs, so this page finishes even when the start fails.
     */
    @HAInstrumented
    private void onActiveCardConfirm(DialogInterface dialog1, int which) {
        LogHuaweiCard.debug(TAG, "on active card confirm", false);
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(this, NonIdentityBindCardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("key_relation_bankid", "CGB");
        intent.putParcelableArrayListExtra("key_supportbanklist", bankInfoList);
        intent.putExtra("key_reward_package_value", "");
        intent.putExtra("key_name", openLiteCardPresenter.getUserInfo().getName());
        intent.putExtra("key_certifId", openLiteCardPresenter.getUserInfo().getIdCardNumber());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            LogHuaweiCard.error(TAG, "on active card confirm no activity found", false);
        }
        finish();
        ViewClickInstrumentation.clickOnDialog(dialog1, which);
    }

    @Override
    public void getBankCardNumAndValidDate(String bankCardNum, String validDate) {
        runOnUiThread(() -> onBankCardNumRead(bankCardNum));
    }

    private void onBankCardNumRead(String bankCardNum) {
        // An empty read leaves the form unchanged.
        if (TextUtils.isEmpty(bankCardNum)) {
            LogHuaweiCard.warn(TAG, "failed to read card number by NFC...", false);
        } else {
            openLiteCardPresenter.onBankCardInput(bankCardNum);
            bankInfoLayout.setUserBankCardNum(bankCardNum);
        }
    }

    @Override
    public void onBanksSupported(String requstId, BanksSupportedResponse banksSupportedResponse) {
        LogHuaweiCard.info(TAG, "banksSupportedQuerySuccess", false);
        if (banksSupportedResponse == null) {
            return;
        }
        List<BankInfo> bankInfos = banksSupportedResponse.getBankInfos();
        if (bankInfos == null || bankInfos.isEmpty()) {
            LogHuaweiCard.error(TAG, "bankInfos is null or isEmpty", false);
            return;
        }
        // The list is cached and the dialog shown only when the response list is an ArrayList,
        // because it later goes to putParcelableArrayListExtra. Any other List type shows no
        // dialog.
        if (bankInfos instanceof ArrayList<?>) {
            bankInfoList = (ArrayList<BankInfo>) bankInfos;
            showActiveCardDialogLater();
        }

    }

    @Override
    public void onBanksSupportedError(String requstId, String errorCode) {
        LogHuaweiCard.error(TAG, "banksSupportedQueryFail", false);
    }

    @Override
    public void setAgreementChecked(boolean isEnable) {
        // Toggles the captcha button of the bank section.
        runOnUiThread(() -> setCaptchaButtonEnabled(isEnable));
    }

    /**
     * As in the other validity callbacks below, isSuccess becomes the setter's needShake flag.
     * When it is true the matching section is scrolled to the top; the message is set either way.
     */
    @Override
    public void showAddressValidity(CharSequence message, boolean isSuccess) {
        runOnUiThread(() -> setAddressErrorMsg(isSuccess, message));
    }

    @Override
    public void showBirthdayValidity(CharSequence message, boolean isSuccess) {
        // Routes to the identity section's id-number error.
        runOnUiThread(() -> setIdCardNumberError(isSuccess, message));
    }

    @Override
    public void showCardNumberValidity(CharSequence message, boolean isSuccess) {
        // Routes to the bank section's card-number error.
        runOnUiThread(() -> setBankCardError(isSuccess, message));
    }

    @Override
    public void showCodeValidity(CharSequence message, boolean isSuccess) {
        // Routes to the identity section's name error.
        runOnUiThread(() -> setNameError(isSuccess, message));
    }

    @Override
    public void showCvvValidity(CharSequence message, boolean isSuccess) {
        // Ignores the message. True scrolls to the agreement row and plays the shake animation
        // with haptic feedback; false does nothing.
        runOnUiThread(() -> shakeProtocolLayout(isSuccess));
    }

    @Override
    public void showEmailValidity(CharSequence message, boolean isSuccess) {
        // Routes to the job section's job error.
        runOnUiThread(() -> setJobError(isSuccess, message));
    }

    @Override
    public void showExpiryValidity(CharSequence message, boolean isSuccess) {
        // Routes to the identity section's id-card image tip.
        runOnUiThread(() -> setIdCardImgTip(isSuccess, message));
    }

    @Override
    public void showIdValidity(CharSequence message, boolean isSuccess) {
        // Routes to the bank section's captcha error shown on validation.
        runOnUiThread(() -> setCaptchaError(isSuccess, message));
    }

    @Override
    public void showNameValidity(CharSequence message, boolean isSuccess) {
        // Routes to the job section's company-name error.
        runOnUiThread(() -> setCompanyNameError(isSuccess, message));
    }

    @Override
    public void showPhoneValidity(CharSequence message, boolean isSuccess) {
        // Routes to the bank section's mobile error.
        runOnUiThread(() -> setMobileError(isSuccess, message));
    }

    @Override
    public void showErrorHint(CharSequence message) {
        // Shows the message as the captcha apply error and locks the captcha field until
        // onCaptchaRequested re-enables it.
        runOnUiThread(() -> setCaptchaErrorAndDisable(message));
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        // Enables or disables only btn_lite_card_open_next; the other submit button is untouched.
        runOnUiThread(() -> setNextButtonEnabled(visible));
    }

    @Override
    public void clearValidationErrors() {
        // Re-enables the captcha field and starts a protocol fetch built from the current user
        // info.
        runOnUiThread(this::onCaptchaRequested);
    }

    @Override
    public void showTitleText(CharSequence titleText) {
        // Writes the text into the identity section's id-card field.
        runOnUiThread(() -> setIdCardText(titleText));
    }

    @Override
    public void showProtocolText(CharSequence protocolText) {
        // Dismisses progress and shows the text as a toast.
        runOnUiThread(() -> showToastMessage(protocolText));
    }

    @Override
    public void showAgreementText(CharSequence protocolTextTemplate) {
        // Writes the text into the identity section's name field.
        runOnUiThread(() -> setNameText(protocolTextTemplate));
    }

    @Override
    public void showTipMessage(CharSequence tipMessage) {
        // Ignores the text and shows the fixed system-busy error.
        runOnUiThread(this::showSystemBusy);
    }

    @Override
    public void dismissAddressPicker() {
        // Reveals the show-more toggle that hides and shows the address and job sections.
        runOnUiThread(this::initShowMoreButton);
    }

    /**
     * The progress shown on submit is dismissed first. Account status "1" asks the user to confirm
     * in a tip dialog before opening; any other status opens at once.
     */
    @Override
    public void showCreateData(@NonNull LiteCreateData liteCreateData) {
        runOnUiThread(this::dismissProgress);
        if (TextUtils.equals(liteCreateData.getAccountStatus(), "1")) {
            runOnUiThread(() -> showTipAndApply(liteCreateData));
        } else {
            doLiteCardOpen(liteCreateData);
        }
    }

    /**
     * Fills the create data with the user's form values, then opens the agreement page and
     * finishes. The jump is posted to the UI thread, while the analytics event is sent from the
     * calling thread.
     */
    private void doLiteCardOpen(@NonNull LiteCreateData liteCreateData) {
        if (openLiteCardPresenter == null) {
            LogHuaweiCard.error(TAG, "openLiteCardPresenter is null", false);
            return;
        }
        openLiteCardPresenter.getUserInfo().expandLiteCreateData(liteCreateData);
        runOnUiThread(() -> jumpToNextPage(liteCreateData));
        BusinessBiUtil.reportBiSimple(getContext(),
                "action_apply_lite_card_click_next", "LITE");
    }

    @Override
    public void showAddressList(List<Address> addressList, String defaultChosenId) {
        runOnUiThread(() -> setAddressOptions(addressList, defaultChosenId));
    }

    @Override
    public void setButtonStates(boolean isPetalButtonEnabled, boolean isNonPetalEnabled) {
        // Both flags go to the identity section's upload-button status method as its two
        // arguments.
        runOnUiThread(() -> setIdCardImgUploadStatus(isPetalButtonEnabled, isNonPetalEnabled));
    }

    @Override
    public void showOpenCardTotal(HcLiteOpenCardTotalDict dict) {
        // The reply to init's loadLiteDict; it rebuilds and refills the whole form.
        runOnUiThread(() -> refreshDict(dict));
    }

    private void setAddressErrorMsg(boolean needShake, CharSequence message) {
        if (needShake) {
            viewScrollToTop(addressInfoLayout);
        }
        addressInfoLayout.setExactAddressErrorMsg(message);
    }

    private void setJobError(boolean needShake, CharSequence message) {
        if (needShake) {
            viewScrollToTop(jobInfoLayout);
        }
        jobInfoLayout.setJobErrorMsg(message);
    }

    private void setCompanyNameError(boolean needShake, CharSequence message) {
        if (needShake) {
            viewScrollToTop(jobInfoLayout);
        }
        jobInfoLayout.setCompanyNameErrorMsg(message);
    }

    private void setIdCardNumberError(boolean needShake, CharSequence message) {
        if (needShake) {
            viewScrollToTop(identityInfoLayout);
        }
        identityInfoLayout.setUserIdCardNumberErrorMsg(message);
    }

    private void setIdCardImgTip(boolean needShake, CharSequence message) {
        if (needShake) {
            viewScrollToTop(identityInfoLayout);
        }
        identityInfoLayout.setUserIdCardImgTip(message);
    }

    private void setCaptchaError(boolean needShake, CharSequence message) {
        if (needShake) {
            viewScrollToTop(bankInfoLayout);
        }
        bankInfoLayout.setUserCaptchaErrorMsgOnValidate(message);
    }

    private void setBankCardError(boolean needShake, CharSequence message) {
        if (needShake) {
            viewScrollToTop(bankInfoLayout);
        }
        bankInfoLayout.setUserBankCardErrorMsg(message);
    }

    private void setMobileError(boolean needShake, CharSequence message) {
        if (needShake) {
            viewScrollToTop(bankInfoLayout);
        }
        bankInfoLayout.setUserMobileErrorMsg(message);
    }

    private void setNameError(boolean needShake, CharSequence message) {
        if (needShake) {
            viewScrollToTop(identityInfoLayout);
        }
        identityInfoLayout.setUserNameErrorMsg(message);
    }

    private void shakeProtocolLayout(boolean needShake) {
        if (needShake) {
            viewScrollToTop(protocolLayout);
            //显示动画
            Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.text_shake_horizontal);
            protocolLayout.startAnimation(shake);
            // FLAG_IGNORE_VIEW_SETTING makes the tap feedback play even if the view has haptics
            // turned off.
            protocolLayout.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    private void setIdCardImgUploadStatus(boolean isEnable, boolean isUserInputEnable) {
        identityInfoLayout.setIdCardImgUploadBtnStatus(isEnable, isUserInputEnable);
    }

    private void setCaptchaErrorAndDisable(CharSequence message) {
        bankInfoLayout.setUserCaptchaErrorMsgOnApply(message);
        bankInfoLayout.setCaptchaEtEnable(false);
    }

    /**
     * Builds a fresh LiteCreateData from the user info only to fetch the protocol for it.
     */
    private void onCaptchaRequested() {
        bankInfoLayout.setCaptchaEtEnable(true);
        OpenLiteCardUserInfo userInfo = openLiteCardPresenter.getUserInfo();
        LiteCreateData liteCreateData = new LiteCreateData();
        userInfo.expandLiteCreateData(liteCreateData);
        HcLiteReadProtocolScv.getInstance().fetchProtocolForCreate(this, liteCreateData);
    }

    private void setNameText(CharSequence nameText) {
        identityInfoLayout.setUserName(nameText);
    }

    private void setIdCardText(CharSequence idCardText) {
        identityInfoLayout.setUserIdCard(idCardText);
    }

    private void setAddressOptions(List<Address> addressList, String defaultChosenId) {
        addressInfoLayout.showAddressSuggestions(addressList, defaultChosenId);
    }

    /**
     * The active state is tied to collapseExtraInfo and the inactive state to expandExtraInfo. The
     * toggle starts active, which is the collapsed state.
     */
    private void initShowMoreButton() {
        HcTriggerButton showMoreButton = findViewById(R.id.tv_lite_card_show_more);
        showMoreButton.setVisibility(View.VISIBLE);
        showMoreButton.setActiveHandler(isActive -> collapseExtraInfo(isActive));
        showMoreButton.setInactiveHandler(isActive -> expandExtraInfo(isActive));
        showMoreButton.setActive(true);
    }

    private void collapseExtraInfo(Boolean isActive) {
        addressInfoLayout.setVisibility(View.GONE);
        jobInfoLayout.setVisibility(View.GONE);
    }

    private void expandExtraInfo(Boolean isActive) {
        addressInfoLayout.setVisibility(View.VISIBLE);
        jobInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Dialog code 100 equals REQUEST_CODE_RENEW_ID, so closing this dialog through the alert
     * callbacks finishes the page.
     */
    private void showSystemBusy() {
        cancelProgress();
        showErrorMessage(100, getString(R.string.wb_system_busy), getString(R.string.nfc_ok), null, false);
    }

    private void jumpToNextPage(LiteCreateData liteCreateData) {
        // Opens the agreement page with the channel code under REQUEST_CODE_JUMP, then closes this
        // page.
        HuaweiCardPageJumpUtil.getInstance().jumpToReadAgreement(this, liteCreateData, openLiteCardPresenter.getChannelCode(), REQUEST_CODE_JUMP);
        finish();
    }

    private void showToastMessage(CharSequence message) {
        cancelProgress();
        showToast(message.toString());
    }

    private void clearCaptchaText() {
        bankInfoLayout.setUserCaptchaText("");
    }

    private void setCaptchaButtonEnabled(boolean isEnable) {
        bankInfoLayout.setCaptchaBtnEnable(isEnable);
    }

    private void setNextButtonEnabled(boolean isEnable) {
        nextButton.setEnabled(isEnable);
    }

    /**
     * An empty account real name means the user types identity data; otherwise identity is shown
     * masked and read-only. With bind cards present, a card list is offered and the bank number
     * and mobile are masked; with none, they are shown as stored. The presenter is then told that
     * the fill is done and that the form is ready, in that order.
     */
    private void fillUserInfo() {
        if (openLiteCardPresenter == null) {
            return;
        }
        OpenLiteCardUserInfo userInfo = openLiteCardPresenter.getUserInfo();
        if (TextUtils.isEmpty(userInfo.getHwAccountRealName())) {
            fillDefaultUserInfo(userInfo);
        } else {
            fillKnownUserInfo(userInfo);
        }
        addressInfoLayout.setFullAddress(userInfo.getAddress());
        jobInfoLayout.setCompanyName(userInfo.getCompanyName());
        jobInfoLayout.setSelectedOptionsByLastOption(userInfo.getJobId());
        if (ListUtils.isEmpty(openLiteCardPresenter.getBindCards())) {
            bankInfoLayout.setUserBankCardNum(userInfo.getBankCardNum());
            bankInfoLayout.setUserMobile(userInfo.getMobile());
        } else {
            bankInfoLayout.setUserBankCardList(openLiteCardPresenter.getBindCards());
            bankInfoLayout.setUserBankCardNum(HuaweiCardUiUtil.maskCardNumber(userInfo.getBankCardNum()));
            bankInfoLayout.setUserMobile(HuaweiCardUiUtil.maskMobile(userInfo.getMobile()));
        }
        openLiteCardPresenter.onUserInfoFilled();
        openLiteCardPresenter.onFormInitialized();
    }

    /**
     * Editable identity path. The upload button is enabled only when an id-card image number was
     * already fetched; the chosen services are shown too.
     */
    private void fillDefaultUserInfo(OpenLiteCardUserInfo userInfo) {
        identityInfoLayout.setUserInputEnable(true);
        identityInfoLayout.setUserName(userInfo.getName());
        identityInfoLayout.setUserIdCard(userInfo.getIdCardNumber());
        boolean hasFetchedIdCardImg = userInfo.getIdCard() != null && !TextUtils.isEmpty(userInfo.getIdCard().getImageNo());
        updateIdCardImgUploadStatus(hasFetchedIdCardImg);
        showChosenService(userInfo.getChosenService());
    }

    /**
     * Shows nothing for a null or empty list. Otherwise it reveals the heading and a horizontal
     * list of chosen services spaced by margin_s.
     */
    private void showChosenService(List<String> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        TextView hintTextView = findViewById(R.id.tv_lite_card_chosen_service);
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView.setText(getString(ResourceUtil.getStringResId(this, SERVICE_CHOSEN_KEY)));
        RecyclerView chosenServices = findViewById(R.id.rv_lite_card_chosen_service);
        chosenServices.setVisibility(View.VISIBLE);
        HcLiteChosenServiceAdapter adapter = new HcLiteChosenServiceAdapter(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        chosenServices.setLayoutManager(layoutManager);
        int spaceSize = getResources().getDimensionPixelOffset(R.dimen.margin_s);
        chosenServices.addItemDecoration(new SpaceItemDecoration(spaceSize, 0, 0, 3));
        chosenServices.setAdapter(adapter);
    }

    /**
     * Coin-account layout for known users: a new title, the second button renamed and a hint
     * shown. Only type 2 can get an enabled upload button, and even then not when the id expire
     * status is "2", which shows the expired tip instead. Examples: type 1 gives a disabled
     * button; type 2 with status "2" gives the tip and a disabled button.
     */
    private void setupCoinAccountForm(OpenLiteCardUserInfo userInfo) {
        setTitle(R.string.huaweicard_lite_open_page_title_new);
        nextWithoutPetalButton.setText(getString(R.string.huaweicard_lite_open_btn_text_aplly_only));
        TextView hintText = findViewById(R.id.tv_lite_card_open_user_info_hint);
        hintText.setVisibility(View.VISIBLE);
        if (userInfo.getCoinAccountType() != 2) {
            updateIdCardImgUploadStatus(false);
            return;
        }
        if (TextUtils.equals(userInfo.getIdExpireStatus(), "2")) {
            LogHuaweiCard.warn(TAG, "the identity info of user had expired...", false);
            identityInfoLayout.setUserIdCardImgTip(getString(R.string.huaweicard_lite_open_idcard_expired_tip));
            updateIdCardImgUploadStatus(false);
        } else {
            updateIdCardImgUploadStatus(true);
        }
    }

    /**
     * Offers a clear-info link. Clicking it resets isStopped and opens the identity page under
     * code 102, whose result onActivityResult handles.
     */
    private void setupClearUserInfo(OpenLiteCardUserInfo userInfo) {
        TextView clearView = findViewById(R.id.tv_lite_card_open_clear_user_info);
        clearView.setVisibility(View.VISIBLE);
        clearView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                isStopped = false;
                HuaweiCardPageJumpUtil.getInstance().jumpToHmsIdentityPage(OpenLiteCardActivity.this, 102);
            }
        });
        showChosenService(userInfo.getChosenService());
        updateIdCardImgUploadStatus(false);
    }

    /**
     * Known users get a masked, read-only name and id. A coin account type of 0 or more goes to
     * the coin form and a negative one to the clear-info form, the same split initPresenter uses
     * to pick the presenter.
     */
    private void fillKnownUserInfo(OpenLiteCardUserInfo userInfo) {
        identityInfoLayout.setUserInputEnable(false);
        identityInfoLayout.setUserName(HuaweiCardUiUtil.maskName(userInfo.getName()));
        identityInfoLayout.setUserIdCard(HuaweiCardUiUtil.maskIdCard(userInfo.getIdCardNumber()));
        int typeOfUser = userInfo.getCoinAccountType();
        LogHuaweiCard.debug(TAG, "initialize form... | user type of coin is " + typeOfUser, false);
        if (typeOfUser >= 0) {
            setupCoinAccountForm(userInfo);
        } else {
            setupClearUserInfo(userInfo);
        }
    }

    /**
     * Disabling the button while the with-coin presenter is in use also queries the OCR scan type.
     * The eID request follows from onUploadFailed or from showUploadState.
     */
    private void updateIdCardImgUploadStatus(boolean isEnable) {
        identityInfoLayout.setIdCardImgUploadBtnStatus(isEnable);
        if (!isEnable && openLiteCardPresenter instanceof OpenLiteCardWithCoinPresenter && eidUploadPresenter != null) {
            eidUploadPresenter.queryOcrScanType("ocr_func_active", "LITE");
        }
    }

    /**
     * Shows a confirmation inside a dialog fragment. Only the positive button goes on to
     * doLiteCardOpen; cancel or back just dismiss it and leave the form as it is, and outside
     * touches do not close it.
     */
    public void showTipDialog(LiteCreateData liteCreateData) {
        LogHuaweiCard.info(TAG, "showTipDialog", false);
        CommonAlertDialogListener commonAlertDialogListener = new CommonAlertDialogListener() {
            @SuppressLint("InflateParams")
            @Override
            public void initDialog(HwDialogInterface wDialog, CommonBaseDialogFragment commonBaseDialogFragment) {
                wDialog.setTitle(getString(ResourceUtil.getStringResId(mContext, "paychange_loan_comfirm_suggest")));
                wDialog.setMessage(getString(R.string.huaweicard_lite_open_coin_notrans, 6, getString(ResourceUtil.getStringResId(OpenLiteCardActivity.this, "paychange_bill_item_desc_change_card"))));
                wDialog.setCanceledOnTouchOutside(false);
                wDialog.setNegativeButton(R.string.hwpay_cancel, (dialog, which) -> {
                    LogHuaweiCard.info(TAG, "showTipDialog setNegativeButton", false);
                    commonBaseDialogFragment.dismiss();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                });
                wDialog.setPositiveButton(R.string.hwpay_sure, (dialog, which) -> {
                    LogHuaweiCard.info(TAG, "showTipDialog setPositiveButton", false);
                    commonBaseDialogFragment.dismiss();
                    doLiteCardOpen(liteCreateData);
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                });
                // Back dismisses the fragment on key down and consumes that event; every other key
                // event falls through.
                wDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        commonBaseDialogFragment.dismiss();
                        return true;
                    }
                    return false;
                });
            }
        };

        CommonBaseDialogFragment dialogFragment = new CommonBaseDialogFragment(commonAlertDialogListener);
        showDialogFragment(dialogFragment, "showTipDialog");
    }

    private void showTipAndApply(LiteCreateData liteCreateData) {
        showTipDialog(liteCreateData);
    }

    private void dismissProgress() {
        cancelProgress();
    }

    /**
     * Clears the progress started in init, then builds and fills the form. It runs each time a
     * dictionary arrives.
     */
    private void refreshDict(HcLiteOpenCardTotalDict dict) {
        cancelProgress();
        initViews(dict);
        fillUserInfo();
    }

    @Override
    public void onEidUploaded(String status) {
    }

    @Override
    public void onUploadError(String callbackTag, String errorCode) {
    }

    @Override
    public void onHasEidChecked(boolean result) {
    }

    /**
     * When the OCR scan-type query fails, the card package is asked for eID cards. The answer
     * arrives through onEidCardsFound or the other chooser callbacks.
     */
    @Override
    public void onUploadFailed(String callbackTag, String errorCode) {
        LogHuaweiCard.info(TAG, "query ocr scan type failed", false);
        CardPackageGuide cardPackageGuide = CardPackageGuide.getInstance();
        cardPackageGuide.setListener(this);
        cardPackageGuide.requestEid(this);
    }

    /**
     * Only isNewSdk matters here: when it is true, the same eID request as in onUploadFailed is
     * made.
     */
    @Override
    public void showUploadState(boolean isUploaded, boolean isNewSdk, boolean isSuccess) {
        if (isNewSdk) {
            CardPackageGuide cardPackageGuide = CardPackageGuide.getInstance();
            cardPackageGuide.setListener(this);
            cardPackageGuide.requestEid(this);
        }
    }

    /**
     * Closes the page the same way ActiveFinishEvent does; the event is checked only for logging.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent event) {
        if (event != null) {
            LogHuaweiCard.info(TAG, "close open lite card process", false);
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenLiteCardResultEvent(OpenLiteCardResultEvent event) {
        if (event != null) {
            LogHuaweiCard.info(TAG, "close open lite card process", false);
        }
        finish();
    }

    /**
     * Only dialogs shown with code 100 finish the page, whether they close by the positive button,
     * the negative button or back.
     */
    @Override
    public void onAlertDialogPositiveClick(int dialogCode) {
        super.onAlertDialogPositiveClick(dialogCode);
        if (dialogCode == REQUEST_CODE_RENEW_ID) {
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogCode) {
        super.onAlertDialogNegativeClick(dialogCode);
        if (dialogCode == REQUEST_CODE_RENEW_ID) {
            finish();
        }
    }

    @Override
    public void onAlertDialogKeyBack(int dialogCode) {
        super.onAlertDialogKeyBack(dialogCode);
        if (dialogCode == REQUEST_CODE_RENEW_ID) {
            finish();
        }
    }

    /**
     * Scrolls by the vertical gap between the target's screen top and the scroll view's screen
     * top, so the target lands at the top. Example: a scroll view top at 200 and a target top at
     * 950 scroll by 750; a target above the view gives a negative scroll.
     */
    public void viewScrollToTop(View target) {
        int[] parentLocation = new int[2];
        scrollView.getLocationOnScreen(parentLocation);
        int[] targetLocation = new int[2];
        target.getLocationOnScreen(targetLocation);
        scrollView.scrollBy(parentLocation[0], targetLocation[1] - parentLocation[1]);
    }
}
