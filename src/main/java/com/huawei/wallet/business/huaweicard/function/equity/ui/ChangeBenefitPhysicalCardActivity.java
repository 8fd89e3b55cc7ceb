/*
 * Lets the user check the new physical card face and the mailing address during a benefit switch,
 * then forwards to ChangeBenefitConfirmActivity. init reads the "new_benefit" reward package from
 * the intent and loads its card face through PhysicalCardPresenter. onResume queries the saved
 * bill settings through billSetPresenter, and two AtomicBoolean flags keep the progress dialog
 * open until both results have arrived. On the next step, if the chosen address type equals the
 * saved one, the page goes straight to confirmation. Otherwise it asks for the pay password,
 * updates the bill setting, and only then moves on. Leaving with back may return the card to
 * inventory on a worker thread.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardBillSetPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardBillConfigSetResponse;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardBillSetView;
import com.huawei.wallet.business.huaweicard.function.detail.util.AddressEditUtil;
import com.huawei.wallet.business.huaweicard.function.equity.vm.PhysicalCardInventoryViewModel;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.PhysicalCardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.PhysicalCardPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.view.PhysicalCardView;
import com.huawei.wallet.business.huaweicard.function.opencard.view.PyhsicalInterface;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 切换权益时的实体卡及邮寄地址设置页
 */
public class ChangeBenefitPhysicalCardActivity extends BaseMvpActivity implements HuaweiCardBillSetView,
    PyhsicalInterface, PhysicalCardView.ChangeCallback {
    public static final String TAG = "ChangeBenefitPhysicalCardActivity";
    /**
     * Request code passed to showErrorMessage for the "no card" error dialogs raised from the
     * next-step handler.
     */
    public static final int ERROR_DIALOG_CODE = 1001;

    /**
     * Filled once in initData and passed again to the card view in onConfigurationChanged, so the
     * same single card face is laid out again.
     */
    public final BankInfo bankInfo = new BankInfo();
    /**
     * Set by showAddressInfo when the bill query result is shown; it is never cleared.
     */
    public final AtomicBoolean billQueryDone = new AtomicBoolean(false);
    /**
     * Set by showCards once the card faces have loaded; it is never cleared. Together with
     * billQueryDone it gates dismissProgressIfReady.
     */
    public final AtomicBoolean cardQueryDone = new AtomicBoolean(false);

    public PhysicalCardView cardView;
    public WalletButtonBi nextStepButton;
    public PhysicalCardInventoryViewModel inventoryViewModel;

    public RewardPackage rewardPackage;
    /**
     * Taken from the card currently shown when the next-step button is pressed, and sent on as the
     * "physical_card_face_info" extra.
     */
    public CardFaceInfo cardFaceInfo;
    /**
     * The incoming intent, kept so goToConfirmActivity can forward it with all its extras plus the
     * chosen card face.
     */
    public SafeIntent intent;

    // 地址相关数据
    // 当前地址类型
    @Nullable
    public String addressType;
    /**
     * The address type saved on the server as returned by the bill query; it stays null until that
     * result is shown.
     */
    public RadioGroup addressRadioGroup;
    public HwRadioButton companyRadioButton;
    public ConstraintLayout companyAddressLayout;
    public HwTextView companyAddressModify;
    public HwTextView companyAddressValue;
    public String companyAddress;
    public HwRadioButton homeRadioButton;
    public HwTextView homeAddressModify;
    public HwTextView homeAddressValue;
    public String homeAddress;
    public ConstraintLayout homeAddressLayout;
    public View addressLine;

    public PhysicalCardPresenter physicalCardPresenter;
    public HCardBillSetPresenterImpl billSetPresenter;
    /**
     * Flag from the bill query; it goes into every BI parameter map and decides the last argument
     * when the address editor is started.
     */
    public String validFlag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_benefit_physical_card;
    }

    @Override
    public void addPresenters() {
        billSetPresenter = new HCardBillSetPresenterImpl(getApplicationContext(), this);
        physicalCardPresenter = new PhysicalCardPresenter();
        addPresenter(physicalCardPresenter);
        addPresenter(billSetPresenter);

        inventoryViewModel = new PhysicalCardInventoryViewModel();
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        intent = safeIntent;
        // Without a reward package there is nothing to switch to, so the page ends with result -2
        // before any view is filled.
        rewardPackage = safeIntent.getParcelableExtra("new_benefit");
        if (rewardPackage == null) {
            LogHuaweiCard.error(TAG, "No new benefit package info", false);
            DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011211", "-3",
                "No new benefit package info", "", "-1", new BiExtendData(getIntentBankId(), null));
            setResult(-2);
            finish();
            return;
        }
        CardFaceInfo cardFaceInfo = rewardPackage.getCardFaceInfo();
        if (cardFaceInfo == null) {
            LogHuaweiCard.error(TAG, "No card face info", false);
            DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011211", "-3",
                "No card face info", "", "-1", new BiExtendData(getIntentBankId(), null));
            setResult(-2);
            finish();
        }

        // The card view is limited to this single reward package, and the bank info carries only
        // that package's card face, so loadCards returns only that face.
        cardView.setupRewardFilter(getIntentBankId(), Collections.singletonList(rewardPackage));

        bankInfo.setBankId(getIntentBankId());
        bankInfo.setCardFaceInfos(Collections.singletonList(cardFaceInfo));
        physicalCardPresenter.loadCards(bankInfo);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        setTitle(R.string.huaweicard_namage_physical_card_new);
        cardView = findViewById(R.id.physical_card_view);
        cardView.setPageChangeListener(this);

        nextStepButton = findViewById(R.id.next_step_button);
        nextStepButton.setOnClickListener(this);

        addressRadioGroup = findViewById(R.id.mail_physical_card_address);
        companyAddressModify = findViewById(R.id.address_company_modify);
        companyAddressValue = findViewById(R.id.address_company_value);
        companyRadioButton = findViewById(R.id.address_company_radio_button);
        companyAddressModify.setOnClickListener(this);
        companyRadioButton.setOnClickListener(this);
        homeAddressModify = findViewById(R.id.address_home_modify);
        homeAddressValue = findViewById(R.id.address_home_value);
        homeRadioButton = findViewById(R.id.address_home_radio_button);
        companyAddressLayout = findViewById(R.id.address_company_cl);
        homeAddressLayout = findViewById(R.id.address_home_cl);
        addressLine = findViewById(R.id.address_line);
        homeAddressModify.setOnClickListener(this);
        homeRadioButton.setOnClickListener(this);
    }

    /**
     * Runs on every resume, so returning from the address editor queries the settings again and
     * shows the edited addresses.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 查询原来的账单设置
        billSetPresenter.queryBillSettingStatus(getIntentBankId());
        // Because the flags are never reset, on later resumes this progress closes as soon as the
        // new bill query result reaches showAddressInfo.
        showProgress(getString(R.string.nfc_loading));
        // 大屏时关闭内边距裁剪
        cardView.setClipToPadding(!WalletPhoneStateUtil.isLargeScreen());
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        super.onClick(view);

        if (view == null) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (view == nextStepButton) {
            handleNextStepButtonClick();
        } else if (view == companyAddressModify) {
            // Opens the editor in mode "1" for the company address; the last argument is true only
            // when validFlag is "2".
            AddressEditUtil.getInstance().startAddressChangeActivity(this, companyAddress,
                "1", !"1".equals(validFlag) && "2".equals(validFlag));
            BusinessBiUtil.reportClick(getApplicationContext(),
                "huaweicard_benefit_change_address_click", getIntentBankId(), buildBiParams("1"));
        } else if (view == homeAddressModify) {
            // Opens the editor in mode "2" for the home address; the last argument is true only
            // when validFlag is "3".
            AddressEditUtil.getInstance().startAddressChangeActivity(this, homeAddress, "2",
                !"1".equals(validFlag) && "3".equals(validFlag));
            BusinessBiUtil.reportClick(getApplicationContext(),
                "huaweicard_benefit_change_address_click", getIntentBankId(), buildBiParams("2"));
        } else if (view == companyRadioButton) {
            // Clears and then checks the group explicitly so the tapped button becomes the only
            // selection. The "1" and "2" sent to BI match the company and home types used in
            // handleNextStepButtonClick.
            addressRadioGroup.clearCheck();
            addressRadioGroup.check(companyRadioButton.getId());
            BusinessBiUtil.reportClick(getApplicationContext(),
                "huaweicard_benefit_change_address_select_click", getIntentBankId(), buildBiParams("1"));
        } else if (view == homeRadioButton) {
            addressRadioGroup.clearCheck();
            addressRadioGroup.check(homeRadioButton.getId());
            BusinessBiUtil.reportClick(getApplicationContext(),
                "huaweicard_benefit_change_address_select_click", getIntentBankId(), buildBiParams("2"));
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @NonNull
    public final LinkedHashMap<String, String> buildBiParams(String targetAddressType) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("addressType", targetAddressType);
        params.put("addressFlag", validFlag);
        if (rewardPackage == null) {
            params.put("packageID", "");
            params.put("packageValue", "");
        } else {
            params.put("packageID", rewardPackage.getRewardPackageIdStr());
            params.put("packageValue", rewardPackage.getPackageValue());
        }
        return params;
    }

    /**
     * Both null checks show the same server-error dialog, send the same error report, and keep the
     * user on the page.
     */
    private void handleNextStepButtonClick() {
        PhysicalCardInfo item = cardView.getCurrentCard();
        if (item == null) {
            LogHuaweiCard.error(TAG, "No physical card info", false);
            showErrorMessage(ERROR_DIALOG_CODE, getString(R.string.bankcard_pos_server_error), getString(R.string.wb_ok),
                "", false);
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("event_result_des", "No physical card info");
            BusinessBiUtil.reportError(getApplicationContext(),
                "huaweicard_benefit_change_error", getIntentBankId(), params);
            DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011212", "-3",
                "No physical card info",
                "", "-1", new BiExtendData(getIntentBankId(), null));
            return;
        }
        cardFaceInfo = item.getCardFaceInfo();
        if (cardFaceInfo == null) {
            LogHuaweiCard.error(TAG, "No card info", false);
            showErrorMessage(ERROR_DIALOG_CODE, getString(R.string.bankcard_pos_server_error), getString(R.string.wb_ok),
                "", false);
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("event_result_des", "No card info");
            BusinessBiUtil.reportError(getApplicationContext(),
                "huaweicard_benefit_change_error", getIntentBankId(), params);
            DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011212", "-3", "No card info",
                "", "-1", new BiExtendData(getIntentBankId(), null));
            return;
        }
        // Company checked gives "1". Any other state, including home checked or nothing checked
        // (id -1), gives "2".
        String selectedType = addressRadioGroup.getCheckedRadioButtonId() == companyRadioButton.getId()
            ? "1" : "2";
        // If the saved type is "1" and company is checked, nothing is sent to the server and the
        // page goes to confirmation. If home is checked ("2"), the password dialog is shown, and
        // the update happens in onPayPassVerifySuccess.
        if (StringUtil.isEqual(selectedType, addressType)) {
            LogHuaweiCard.info(TAG, "Same address type, no set", false);
            goToConfirmActivity();
            return;
        }
        DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011212", "0", "Changed address", "",
            "0", new BiExtendData(getIntentBankId(), null));
        showPayPassDialog();
    }

    public final void goToConfirmActivity() {
        BusinessBiUtil.reportEvent(getApplicationContext(),
            "huaweicard_benefit_change_address_confirm", getIntentBankId());
        DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011212", "0", "Go confirm activity",
            "", "0", new BiExtendData(getIntentBankId(), null));
        // Reuses the received intent so "new_benefit" and the other original extras reach the
        // confirm page.
        intent.setClass(this, ChangeBenefitConfirmActivity.class);
        intent.putExtra("physical_card_face_info", cardFaceInfo);
        // FLAG_ACTIVITY_FORWARD_RESULT sends the confirm page's result to this page's caller;
        // finish then removes this page from the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        SafeStartActivityUtil.startActivity(this, intent);
        finish();
    }

    public final void showAddressInfo(HCardBillConfigQueryResponse response) {
        validFlag = response.getValidFlag();
        companyAddress = response.getCompanyAddress();
        // An empty address is stored as "" and its row is hidden, so the editor never gets a null
        // value.
        if (StringUtil.isEmpty(companyAddress)) {
            companyAddress = "";
            companyAddressLayout.setVisibility(View.GONE);
        } else {
            companyAddressLayout.setVisibility(View.VISIBLE);
        }
        companyAddressValue.setText(companyAddress);

        homeAddress = response.getHomeAddress();
        if (StringUtil.isEmpty(homeAddress)) {
            homeAddress = "";
            homeAddressLayout.setVisibility(View.GONE);
        } else {
            homeAddressLayout.setVisibility(View.VISIBLE);
        }

        // The divider appears only when both rows are visible.
        if (StringUtil.isEmpty(homeAddress) || StringUtil.isEmpty(companyAddress)) {
            addressLine.setVisibility(View.GONE);
        } else {
            addressLine.setVisibility(View.VISIBLE);
        }
        homeAddressValue.setText(homeAddress);

        addressRadioGroup.clearCheck();
        addressType = response.getAddressType();
        // Only "1" selects the company button; any other value, including null, selects home.
        // addressType keeps the raw value, so a null stays null.
        if ("1".equals(response.getAddressType())) {
            addressRadioGroup.check(companyRadioButton.getId());
        } else {
            addressRadioGroup.check(homeRadioButton.getId());
        }
        billQueryDone.set(true);
        dismissProgressIfReady();
    }

    @Override
    public void onPayPassVerifyFail(String isSetPassword,
        VerifyPwdOrQuizResponse payPasswordResponse) {
        LogHuaweiCard.warn(TAG, "verify password failed " + isSetPassword, false);
        DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011213", "-1",
            "verify password failed", isSetPassword, "-1", new BiExtendData(getIntentBankId(), null));
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("event_result_des", "Pay pass verify error :" + isSetPassword);
        BusinessBiUtil.reportError(getApplicationContext(),
            "huaweicard_benefit_change_error", getIntentBankId(), params);
        // After the reports, handling is passed to the base class.
        super.onPayPassVerifyFail(isSetPassword, payPasswordResponse);
    }

    @Override
    public void onPayPassVerifySuccess(String checkToken, int secretLevel) {
        LogHuaweiCard.info(TAG, "verify password success", false);
        DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011213", "0",
            "verify password success", "", "0", new BiExtendData(getIntentBankId(), null));
        showProgress(getString(R.string.nfc_loading));
        // The type is read again from the radio group at callback time rather than reused from the
        // click handler. "2" is a fixed argument of updateBillSetting. The result arrives in
        // onBillConfigSetResult or onBillConfigSet.
        String selectedType = addressRadioGroup.getCheckedRadioButtonId() == companyRadioButton.getId() ? "1" : "2";
        billSetPresenter.updateBillSetting(getIntentBankId(), checkToken, secretLevel, "2", selectedType);
    }

    @Override
    public void onBillConfigQueried(HCardBillConfigQueryResponse response) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("event_result_des", "Query bill response error :" + response.getErrorCode());
        BusinessBiUtil.reportError(getApplicationContext(),
            "huaweicard_benefit_change_error", getIntentBankId(), params);
        LogHuaweiCard.error(TAG, "query bill configure failed " + response.getReturnCode(), false);
        DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011214", "-1",
            "query bill configure failed: " + response.getSrcTransactionID() +
                "/" + response.getErrorCodeMsg(),
            response.getErrorCode(), "-1", new BiExtendData(getIntentBankId(), null));
        setResult(-2);
        finish();
    }

    @Override
    public void onBillConfigSet(HCardBillConfigSetResponse response) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("event_result_des", "Set bill response error :" + response.getErrorCode());
        BusinessBiUtil.reportError(getApplicationContext(),
            "huaweicard_benefit_change_error", getIntentBankId(), params);
        LogHuaweiCard.error(TAG, "set bill configure failed " + response.getReturnCode(), false);
        DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011214", "-1",
            "set bill configure failed: " + response.getSrcTransactionID(),
            response.getErrorCode(), "-1", new BiExtendData(getIntentBankId(), null));
        setResult(-2);
        finish();
    }

    @Override
    public void onBillConfigQueryError(HCardBillConfigQueryResponse response, String error) {
        LogHuaweiCard.info(TAG, "query bill configure successful", false);
        DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011214",
            "0", "query bill configure successful", "", "0",
            new BiExtendData(getIntentBankId(), null));
        // showAddressInfo changes views, so it is posted to the UI thread whatever thread delivers
        // this callback.
        runOnUiThread(() -> {
            showAddressInfo(response);
        });
    }

    @Override
    public void onBillConfigSetResult(HCardBillConfigSetResponse response) {
        LogHuaweiCard.info(TAG, "set bill configure successful", false);
        DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011214", "0",
            "set bill configure successful", response.getErrorCode(), "0",
            new BiExtendData(getIntentBankId(), null));
        // A successful update leads straight to confirmation, the same as choosing an unchanged
        // address type.
        goToConfirmActivity();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lays out the card view again for the new screen size with the same bank info.
        cardView.onBankChanged(bankInfo, WalletPhoneStateUtil.isLargeScreen());
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Goes through onBackPressed so the inventory refill check also runs for the title-bar
        // arrow.
        onBackPressed();
    }

    @Override
    public void showCards(String bankID, List<PhysicalCardInfo> cardFaces) {
        LogHuaweiCard.info(TAG, "query card faces info successful", false);
        // The flag is set before the cards are shown, so the check below can close the progress if
        // the bill result is already in.
        cardQueryDone.set(true);
        cardView.showCards(bankID, cardFaces);
        dismissProgressIfReady();
    }

    @Override
    public void onCardChanged(String bankID, PhysicalCardInfo physicalCard) {

    }

    public final void dismissProgressIfReady() {
        // The progress closes only when both queries are done, whichever callback arrives last.
        if (billQueryDone.get() && cardQueryDone.get()) {
            cancelProgress();
        }
    }

    public final void refillCard(String bankId, CardFaceInfo info) {
        // Called from the thread pool task started in onBackPressed.
        inventoryViewModel.refill(bankId, info);
    }

    @Override
    public void onBackPressed() {
        // The base call runs first, and the refill check afterwards is logged and reported only to
        // the thread pool.
        super.onBackPressed();
        String bankId = getIntentBankId();
        // The card face of the offered reward package is used here, not the one picked on the
        // page.
        CardFaceInfo cardFaceInfo = rewardPackage.getCardFaceInfo();
        if (cardFaceInfo == null) {
            LogHuaweiCard.info(TAG, "No physicial card face info for " + getIntentBankId(), false);
            return;
        }
        // No refill when the package value is "1" or the face's isFree is "0". For example, value
        // "2" with isFree "1" passes both checks and starts a refill.
        if ("1".equals(rewardPackage.getPackageValue())) {
            LogHuaweiCard.info(TAG, "Downgrade no refill", false);
            return;
        }
        if ("0".equals(cardFaceInfo.getIsFree())) {
            LogHuaweiCard.info(TAG, "Recharged card face, no refill", false);
            return;
        }
        LogHuaweiCard.info(TAG, "Do refill for " + bankId + " of " + cardFaceInfo.getBankCardFaceId(), false);
        // bankId and cardFaceInfo are locals captured by the task, so it does not read activity
        // fields after the page is gone.
        ThreadPoolFactory.execute(10010, TAG, "refill", () -> {
            refillCard(bankId, cardFaceInfo);
        });
    }
}
