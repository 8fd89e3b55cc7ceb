/*
 * Runs the card-opening form where the user enters a name, its uppercase pinyin spelling, an ID
 * card number, a phone number and an SMS code, and can also scan the ID card with OCR.
 * initListener wires each field's text and focus listener to updateNextButtonState. That method
 * combines the base class's validateInputs with the pinyin, license and six-character code checks,
 * then sets both next buttons and the progress bar. init must run initView before initData and
 * initListener, because those later steps use the view fields that initView looks up. Form values
 * come from intent extras, the inherited identifyInfo, shared preferences and a JSON record held
 * through WalletTaManager; saveOpenCardInfo writes that record back. Pressing next builds an
 * OpenCardIdentityInfo for applyNextRequest, and EventBus events either finish the page or put it
 * in silent mode, which changes where back navigation goes.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.dalravex.DalraVexHelperImpl;
import com.huawei.pay.util.dalravex.OcrResultCallBack;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.common.GlideMultiSizeIconBitmapTransformation;
import com.huawei.wallet.business.huaweicard.base.common.LicenseManager;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardSilentEvent;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.EdithTextFilterUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PinyinUtils;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.view.SpellNameEditText;
import com.huawei.wallet.business.huaweicard.base.view.protocol.HcSignPetalPayProtocolView;
import com.huawei.wallet.business.huaweicard.base.widget.ApplyProgressLayout;
import com.huawei.wallet.business.huaweicard.function.applycard.base.AfterTextChangedWatcher;
import com.huawei.wallet.business.huaweicard.function.detail.util.StopServicesDialogManager;
import com.huawei.wallet.business.huaweicard.function.opencard.common.BenefitUtils;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.IdentifyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.OpenCardIdentityInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep2Response;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.ApplyRewardSummaryAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.ColorOperateUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.InputInformManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardCache;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RetentionDialogManager;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.TaOpenCardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.TaUserInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ApplyStep2;
import com.huawei.wallet.business.huaweicard.function.opencard.view.IIdentity;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.widget.OtherDeviceSoftHideKeyBoardUtil;

import java.util.LinkedHashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NonIdentityActivity extends BasicIdentityActivity implements View.OnClickListener,
    ApplyStep2.ApplyStep2View, InputInfoView, OcrResultCallBack, IIdentity.IdentityView {
    /**
     * Assigned in the static block below; used as the log tag, the prefix of image request tags
     * and the value returned by getPrefixTag.
     */
    public static final String TAG300;

    /**
     * Base value of the progress bar; updateProgress adds PROGRESS_STEP for each counted field, so
     * four counted fields give 30 + 4 × 5 = 50.
     */
    public static final int INITIAL_PROGRESS = 30;

    public static final int PROGRESS_STEP = 5;

    /**
     * Flag value passed when restoreCachedInfo re-evaluates the buttons after filling the name;
     * init passes the same value 0 on first evaluation.
     */
    public static final int DEFAULT_STATE = 0;

    static {
        TAG300 = "NonIdentityActivity";
    }

    /**
     * Read from the "key_reward_package" extra in initData; while it is null the privilege layouts
     * stay hidden and showPrivilege is never called.
     */
    public RewardPackage rewardPackage;

    public HwCheckBox agreeLicenseCheckBox;

    public LinearLayout changeLayout;

    public LinearLayout moreLayout;

    public HwImageView moreImage;

    public LinearLayout agreeLicenseLayout;

    public HwTextView agreeLicenseText;

    public LinearLayout changePrivilegeLayout;

    public TextView cardNameText;

    public HwTextView changePrivilegeText;

    public HwTextView viewPrivilegeText;

    public ConstraintLayout privilegeOperateLayout;

    public ImageView privilegeImage;

    public ImageView operateArrow;

    public ImageView backIcon;

    public FunGridView rewardGridView;

    public LinearLayout pinyinLayout;

    // 页面中的姓名
    public ClearEditTextWithLine nameEdit;

    // 页面中的姓名拼音
    public SpellNameEditText pinyinNameEdit;

    // 页面中的身份证号码
    public ClearEditTextWithLine idCardEdit;

    // 页面中手机号码
    public ClearEditTextWithLine phoneEdit;

    // 页面中验证码
    public ClearEditTextWithLine smsCodeEdit;

    //手机号码label
    public HwErrorTipTextLayout phoneErrorLayout;

    //验证码label
    public HwErrorTipTextLayout smsCodeErrorLayout;

    //身份证
    public HwErrorTipTextLayout idCardErrorLayout;

    public HwTextView pinyinHintText;

    public HwTextView changeNameText;

    public ImageView scanIdCardButton;

    public View privilegeLayout;

    public View privilegeLayoutNew;

    public ImageView privilegeBankLogo;

    public HwTextView privilegeBankInfo;

    public FunGridView privilegeDetailGrid;

    public View separateLine;

    /**
     * Holds the state last chosen by the privilege toggle click, which passes the negated value to
     * setPrivilegeDetailVisible before flipping this field.
     */
    public boolean privilegeExpanded = false;

    /**
     * The more-section toggle flips this field; the third-party setup in initData starts it as
     * true. The icon helpers run opposite to this state: opening the section calls
     * showMoreInfoCollapsedIcon, and closing it calls showMoreInfoExpandedIcon.
     */
    public boolean moreInfoExpanded = false;

    /**
     * 声明Ocr帮助类
     */
    public final DalraVexHelperImpl ocrHelper = new DalraVexHelperImpl();

    /**
     * Progress bar whose value is rewritten on every updateNextButtonState call, through
     * updateProgress.
     */
    public ApplyProgressLayout applyProgress;

    /**
     * Read from the intent, then replaced by identifyInfo's identity status when the intent has
     * extras; fillPreviousInput locks the name only when this equals "3" (ignoring case) and
     * userName is non-empty.
     */
    public String realNameType;

    /**
     * 实名信息
     */
    public String userCertNo;

    /**
     * Set from the intent, from identifyInfo, from the stored record when still empty, and from
     * the name field on each next click; fillNameFields strips bullet characters from it in place.
     */
    public String userName;

    /**
     * Overwritten from the preference "huaweicard_step1_phone" in fillPreviousInput and
     * onInfoReady, and from the stored record in restoreCachedInfo, whichever runs last.
     */
    public String userPhone;

    /**
     * Both next buttons always get the same enabled state; the one clicked only decides the agree
     * value sent with the request.
     */
    public HwButton nextStepButton;

    public HwButton nextStepButtonNoPetal;

    /**
     * Set by OpenCardSilentEvent and never cleared here; while true, back and the home arrow jump
     * to jumpToHuaweiCardHome instead of showing the retention dialog.
     */
    public boolean isSilentOpenCard;

    /**
     * Set in onCreate so that the first onStart skips orientation handling; onStart clears it on
     * that first pass.
     */
    public boolean skipOrientationCheck;

    /**
     * Starts false, becomes true on every onStop and is set false just before jumpToChangeName
     * opens the identity page; shouldShowHmsDialog returns it unchanged.
     */
    public boolean isHmsDialogShowing = false;

    /**
     * Each of these four flags adds PROGRESS_STEP in updateProgress. nameFilled and pinyinFilled
     * are recomputed on every updateNextButtonState call; idCardValid changes only in the ID
     * handlers, and phoneValid only in onPhoneTextChanged.
     */
    public boolean nameFilled = false;

    public boolean pinyinFilled = false;

    public boolean idCardValid = false;

    public boolean phoneValid = false;

    /**
     * Kept in a field so onPinyinTextChanged can detach and reattach this exact instance around
     * its own setText call.
     */
    private AfterTextChangedWatcher pinyinWatcher;

    /**
     * Does nothing when realNameType is empty, so in that case the preference phone is not
     * restored either.
     */
    private void fillPreviousInput() {
        if (TextUtils.isEmpty(realNameType)) {
            return;
        }
        // The name is locked to userName and the pinyin hint is shown; the change-name link
        // appears only when the encrypted bank list preference is empty.
        if (realNameType.equalsIgnoreCase("3") && !TextUtils.isEmpty(userName)) {
            nameEdit.setText(userName);
            nameEdit.setEnabled(false);
            pinyinHintText.setVisibility(View.VISIBLE);
            if (ListUtils.isEmpty(HuaweiCardSPUtil.getInstance(getContext()).getEncryptedList("huawei_card_bank_list"))) {
                changeNameText.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other type unlocks the name and clears it, which undoes the text fillNameFields
            // wrote a moment earlier in initData.
            nameEdit.setEnabled(true);
            nameEdit.setText(null);
            pinyinHintText.setVisibility(View.GONE);
            changeNameText.setVisibility(View.GONE);
        }
        // The phone comes from the encrypted preference; an empty stored value clears the phone
        // field instead of leaving the old text.
        userPhone = HuaweiCardSPUtil.getInstance(this).getDecryptedString("huaweicard_step1_phone", "");
        if (!TextUtils.isEmpty(userPhone)) {
            phoneEdit.setText(userPhone);
        } else {
            phoneEdit.setText("");
        }
    }

    /**
     * 判断权益卡的权益服务是否有效，有效则加载权益页面并请求权益信息
     */
    @SuppressLint("SetTextI18n")
    private void showPrivilege() {
        // Only the new privilege layout is used and the old one is always hidden. The icon loads
        // on a pool thread through loadPrivilegeImage while the bank logo, title and reward grid
        // are filled here.
        privilegeLayout.setVisibility(View.GONE);
        privilegeLayoutNew.setVisibility(View.VISIBLE);
        String combinationName = rewardPackage.getName();
        String rewardPackageId = rewardPackage.getRewardPackageIdStr();
        loadPrivilegeImageAsync();
        // The logo URL is stored per bank id, with an empty string as the default when none is
        // stored; the loader keeps the fetched data in the disk cache.
        String bankLogoUrl = HuaweiCardSPUtil.getInstance(this).getStringMultiBank("huawei_card_bank_url", "", rewardPackage.getBankId());
        WalletImageLoader.load(new WalletImageRequest(TAG300 + "_showPrivilege_privilegeBankLogo", this,
            privilegeBankLogo).setUrl(bankLogoUrl)
            .setOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)));
        String bankName;
        // Only this bank id gets its own name string; any other id, null included, falls back to
        // the other bank-name string.
        if ("CITIC".equals(rewardPackage.getBankId())) {
            bankName = getApplication().getResources().getString(R.string.huaweicard_bank_citic);
        } else {
            bankName = getApplication().getResources().getString(R.string.huaweicard_bank_cgb);
        }
        rewardPackage.getPackageValue();
        // The title combines the card name that BenefitUtils derives from the package with the
        // chosen bank name.
        String title = getResources().getString(R.string.huaweicard_open_card_title,
            BenefitUtils.getRewardPackageCardName(rewardPackage), bankName);
        cardNameText.setText(title);
        privilegeBankInfo.setText(bankName + "(" + combinationName + ")");
        privilegeBankInfo.setFocusable(true);
        privilegeBankInfo.setSelected(true);
        // Width cap is screen width divided by 2.7, truncated to int; a 1080 px screen gives 400
        // px.
        privilegeBankInfo.setMaxWidth((int) (HuaweiCardUiUtil.getScreenWidth(NonIdentityActivity.this) / 2.7));
        // The grid gets a new adapter only when the package has rewards; with none, it keeps
        // whatever adapter it had.
        if (!rewardPackage.getAllRewardInfos().isEmpty()) {
            BaseAdapter adapter = new ApplyRewardSummaryAdapter(mContext,
                getRewardNames(rewardPackage));
            rewardGridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isBiEnabled() {
        return true;
    }

    @Override
    public RewardPackage getRewardPackage() {
        return rewardPackage;
    }

    /**
     * Returns the flag that onStop sets and jumpToChangeName clears.
     */
    @Override
    public boolean shouldShowHmsDialog() {
        return isHmsDialogShowing;
    }

    /**
     * A verified code enables whichever button getNextStepButton returns; when that is null,
     * nothing changes.
     */
    @Override
    public void showOtpVerifyResult(OtpVerifyResponse response) {
        LogHuaweiCard.info(TAG300, "getOtpVerifySuccess", false);
        View nextButton = getNextStepButton();
        if (nextButton != null) {
            nextButton.setEnabled(true);
        }
    }

    /**
     * A rejected code disables the same button that showOtpVerifyResult enables.
     */
    @Override
    public void showCodeError(String result) {
        LogHuaweiCard.info(TAG300, "getOtpVerifyFail", false);
        View nextButton = getNextStepButton();
        if (nextButton != null) {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void showGetCodeResult(GetCodeResponse response) {
        super.showGetCodeResult(response);
        LogHuaweiCard.info(TAG300, "getSmsCodeSuccess", false);
    }

    @Override
    @Deprecated
    public void onApplyStep2Success(HCardApplyStep2Response response) {
        LogHuaweiCard.warn(TAG300, "applyStep2Success", false);
    }

    @Override
    @Deprecated
    public void onApplyStep2Error(String errorCode, String errorMessage) {
        LogHuaweiCard.warn(TAG300, "applyStep2Fail", false);
    }

    /**
     * Runs on the pool thread started by loadPrivilegeImageAsync and builds the icon request for
     * privilegeImage from the package icon URL.
     */
    public final void loadPrivilegeImage() {
        GlideMultiSizeIconBitmapTransformation.buildRequest(TAG300, getApplicationContext(), privilegeImage,
            rewardPackage.getIconUrl(), 1);
    }

    private void loadPrivilegeImageAsync() {
        ThreadPoolFactory.executeByType(10010, TAG300, "dealPicture", this::loadPrivilegeImage);
    }

    /**
     * Each edit regenerates the pinyin field from the whole name, with syllables joined by single
     * spaces. An empty name clears the pinyin and hides its row. The setText call fires
     * onPinyinTextChanged, which uppercases the result.
     */
    private void onNameTextChanged(Editable editable) {
        // Passes false as the first argument, whereas the focus handler passes true when focus is
        // lost.
        updateNextButtonState(false, 1);
        Editable newName = editable;
        String pinyin;
        if (!StringUtil.isNullOrEmpty(newName.toString())) {
            pinyin = Pinyin.toPinyin(newName.toString(), " ");
            pinyinNameEdit.setText(pinyin);
            pinyinLayout.setVisibility(View.VISIBLE);
        } else {
            pinyinNameEdit.setText("");
            pinyinLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Losing focus passes true as the first argument to updateNextButtonState and gaining focus
     * passes false; the pinyin, ID card and phone focus handlers follow the same pattern.
     */
    @HAInstrumented
    private void onNameFocusChanged(View v, boolean hasFocus) {
        boolean isTextValid = !hasFocus;
        updateNextButtonState(isTextValid, 1);
        ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
    }

    /**
     * Rewrites the text to its trimmed uppercase form. The watcher is removed first and added back
     * afterwards so that this setText does not call the method again. Example: " zhang san "
     * becomes "ZHANG SAN". Text that is already uppercase keeps its surrounding spaces, because
     * the comparison is against the trimmed text.
     */
    private void onPinyinTextChanged(Editable editable) {
        pinyinNameEdit.removeTextChangedListener(pinyinWatcher);
        String name = pinyinNameEdit.getText().toString().trim().toUpperCase(Locale.ROOT);
        if (!TextUtils.isEmpty(name) && !name.equals(pinyinNameEdit.getText().toString().trim())) {
            pinyinNameEdit.setText(name);
            // Puts the cursor at the end of the rewritten text so typing continues where the user
            // was.
            pinyinNameEdit.setSelection(pinyinNameEdit.getText().toString().length());
        }
        pinyinNameEdit.addTextChangedListener(pinyinWatcher);
        updateNextButtonState(false, 16);
    }

    @HAInstrumented
    private void onPinyinFocusChanged(View v, boolean hasFocus) {
        boolean isTextValid = !hasFocus;
        updateNextButtonState(isTextValid, 16);
        ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
    }

    /**
     * 身份证号输入框内容变化监听
     *
     * @param s 输入内容
     */
    public final void onIdCardTextChanged(Editable s) {
        // The scan button shows only while the ID field is empty; any typed character hides it.
        if (s.length() > 0) {
            scanIdCardButton.setVisibility(View.GONE);
        } else {
            scanIdCardButton.setVisibility(View.VISIBLE);
        }
        // Passes false here; the focus handler passes true when focus is lost.
        idCardValid = validateIdCard(false);
        updateNextButtonState(false, 256);
    }

    /**
     * 手机号码框焦点监听
     *
     * @param v        输入框
     * @param hasFocus 是否获得焦点
     */
    @HAInstrumented
    public final void onPhoneFocusChanged(View v, boolean hasFocus) {
        boolean isTextValid = !hasFocus;
        updateNextButtonState(isTextValid, 4096);
        ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
    }

    public final void onPhoneTextChanged(Editable s) {
        // A valid number sets phoneValid and runs validateInputs with true for the phone flag
        // before the buttons are re-evaluated. An invalid one clears phoneValid and turns off code
        // requests through otpHelper.
        if (otpHelper.validateMobile(s, false)) {
            phoneValid = true;
            validateInputs(true, 4096);
            updateNextButtonState(false, 4096);
        } else {
            phoneValid = false;
            otpHelper.setRequestEnabled(false);
        }
        updateNextButtonState(false, 4096);
    }

    public final void onSmsCodeTextChanged(Editable s) {
        // A code that passes otpHelper's check re-evaluates the buttons, where its length must
        // also be exactly 6; a failing code disables both buttons directly through
        // setCodeValid(false).
        if (otpHelper.validateOtp(s)) {
            updateNextButtonState(false, 65536);
        } else {
            setCodeValid(false);
        }
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG300, "addPresenters", false);
        super.addPresenters();
    }

    /**
     * Checking the box starts the license update and clears the code error only when it is the
     * agree-to-agreement message set by the tv_code click, so other code errors stay. Unchecking
     * only re-evaluates, which in the third-party flow disables both buttons.
     */
    @HAInstrumented
    public final void onAgreeLicenseChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            gotoUpdateCloudLicense(false);
            if (TextUtils.equals(smsCodeErrorLayout.getError(),
                getString(R.string.huaweicard_agree_to_agreement_contents))) {
                smsCodeErrorLayout.setError("");
            }
        }
        updateNextButtonState(false, 1048576);
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_non_identify;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG300;
    }

    /**
     * Request code 100 is the one the scan click uses when it asks for the camera, so granting it
     * starts the OCR capture that the click could not start.
     */
    @Override
    public void onPermissionGranted(int permissionId) {
        super.onPermissionGranted(permissionId);
        if (permissionId == 100) {
            ocrHelper.startLiveRecord(getApplicationContext(), true);
        }
    }

    /**
     * 初始化变量
     */
    @Override
    public void init() {
        // Order matters: initView looks up the views, initData fills them, and initListener
        // attaches the watchers last. Text set during initData and fillIdentifyInfo therefore
        // fires no watcher on first start, and the buttons are evaluated once explicitly with flag
        // 0.
        super.init();
        // The custom dictionary is registered before initData, whose fillNameFields already
        // converts names to pinyin.
        PinyinUtils.registerCustomDict();
        LogHuaweiCard.info(TAG300, "init", false);
        ocrHelper.setActivity(this);
        ocrHelper.addOcrCallBack(this);
        ocrHelper.setPlainResult(false);
        initView();
        initData();
        initAutoFillSmsCode();
        HwImageView mImgCard = (HwImageView) findViewById(R.id.iv_card_face);
        // The card face image is loaded from the animation URL that PhysicalCardManage keeps for
        // this bank id.
        String cardAnimUrl = PhysicalCardManage.getInstance().getCardAnimationUrl(getIntentBankId());
        GlideUtils.loadImage(NonIdentityActivity.this, cardAnimUrl, mImgCard);
        updateNextButtonState(false, 0);
        fillIdentifyInfo();
        initListener();
        // Registered so that the four @Subscribe handlers below receive their events on the main
        // thread.
        EventBus.getDefault().register(this);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_001", "HuaweiCard_001008", "0",
            "enter non identity activity", "", "0", getIntentBankId(), null);
        // The page-enter event carries "identify" = "0", the same extra the change-package clicks
        // send.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("identify", "0");
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_enter_identify_page", getIntentBankId(), linkedHashMap);
    }

    /**
     * Restores the name, ID and phone held in identifyInfo, but only when isUserFilled is true and
     * only for non-empty values. It runs after initData, so these values replace the intent,
     * preference and stored-record values; these are the same fields the change-package clicks
     * copy into identifyInfo.
     */
    private void fillIdentifyInfo() {
        IdentifyInfo info = identifyInfo;
        if (info != null && info.isUserFilled()) {
            if (!TextUtils.isEmpty(identifyInfo.getName())) {
                nameEdit.setText(identifyInfo.getName());
            }
            if (!TextUtils.isEmpty(identifyInfo.getCertifId())) {
                idCardEdit.setText(identifyInfo.getCertifId());
            }
            if (!TextUtils.isEmpty(identifyInfo.getPhoneNum())) {
                phoneEdit.setText(identifyInfo.getPhoneNum());
            }
        }
    }

    /**
     * Returns early without an intent. When extras exist, identifyInfo's name and identity status
     * replace those read from the extras.
     */
    @Override
    public void initData() {
        LogHuaweiCard.info(TAG300, "initData", false);
        if (getIntent() == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(getIntent());
        realNameType = intent.getStringExtra("key_real_name_type");
        userName = intent.getStringExtra("key_name");
        identityInfoViewModel.setIdentify(false);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (identifyInfo != null) {
                userName = identifyInfo.getName();
                realNameType = identifyInfo.getIdentityStatus();
            }
            // The package is replaced only when the extra is present, so an intent without it
            // keeps the earlier rewardPackage; this matters when onNewIntent runs initData again.
            if(bundle.getParcelable("key_reward_package") != null){
                rewardPackage = (RewardPackage) bundle.getParcelable("key_reward_package");
                identityInfoViewModel.setRewardPackage(rewardPackage);
                applyProgress.setCurrentProgressTextList(getRewardNames(rewardPackage));
            }
            identityInfoViewModel.setFromThird(isFromThirdParty);
        }
        startGarraDor();
        // Only a non-empty name is filled here; fillPreviousInput further down can still clear the
        // name field.
        if (!TextUtils.isEmpty(userName)) {
            fillNameFields();
        }

        if (rewardPackage != null) {
            showPrivilege();
        } else {
            privilegeLayout.setVisibility(View.GONE);
            privilegeLayoutNew.setVisibility(View.GONE);
        }
        // In the third-party flow the page starts with privilege details and the more
        // section open. The license row is shown, and the back icon and change-package entry are
        // hidden.
        if (isFromThirdParty) {
            backIcon.setVisibility(View.GONE);
            moreInfoExpanded = true;
            changePrivilegeText.setVisibility(View.INVISIBLE);
            setPrivilegeDetailVisible(true);
            showProtocolAgreement();
            moreLayout.setVisibility(View.VISIBLE);
            showMoreInfoCollapsedIcon();
            changeLayout.setVisibility(View.GONE);
        }
        StopServicesDialogManager.showActivityStopDialog(this, getIntentBankId());
        // The preference phone is set first and the stored record second, so a phone in the stored
        // record wins.
        fillPreviousInput();
        restoreCachedInfo();
    }

    /**
     * Strips bullet characters and stores the result back in userName. Pinyin is set only for
     * names of at least 2 characters, so a one-character name leaves the pinyin field as it was.
     */
    public final void fillNameFields() {
        String newName = InputInformManage.removeBulletChars(userName);
        userName = newName;
        nameEdit.setText(newName);
        if (userName.length() >= 2) {
            pinyinNameEdit.setText(Pinyin.toPinyin(userName, " "));
        } else {
            LogHuaweiCard.log("else", false);
        }
    }

    /**
     * The seid string holds TaOpenCardInfo JSON unless it is empty or the marker "accountRemove".
     * A record whose user id differs from the current account is replaced by the marker, and
     * nothing is restored. Otherwise the phone and ID come from the record, and the name comes
     * from it only when none was supplied.
     */
    public final void restoreCachedInfo() {
        try {
            String seid = WalletTaManager.getOrInitInstance(this).getSeid();
            if (!TextUtils.isEmpty(seid) && !TextUtils.equals("accountRemove", seid)) {
                TaOpenCardInfo taOpenCardInfo = new Gson().fromJson(seid, TaOpenCardInfo.class);
                if (!TextUtils.equals(taOpenCardInfo.getUserId(),
                    AccountManager.getInstance().getUserIdFromPreferences(this))) {
                    // A failure while writing the marker is only logged; the method returns either
                    // way.
                    try {
                        WalletTaManager.getOrInitInstance(this).setToken("accountRemove");
                    } catch (WalletTaException.WalletTaSystemErrorException e) {
                        LogHuaweiCard.info(TAG300, "getHuaweiCardInfo exception userId not equal", false);
                    }
                    return;
                }
                if (taOpenCardInfo.getTaUserInfo() != null) {
                    userPhone = taOpenCardInfo.getTaUserInfo().getPhoneNumber();
                    userCertNo = taOpenCardInfo.getTaUserInfo().getUserCertNo();
                }
                // The scan button is hidden here because on first start the ID watcher that
                // normally hides it is not attached yet.
                if (!TextUtils.isEmpty(userCertNo)) {
                    idCardEdit.setText(userCertNo);
                    scanIdCardButton.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(userPhone)) {
                    phoneEdit.setText(userPhone);
                }
                // Filling the name from the record also re-evaluates the buttons, since no watcher
                // may be attached at this point.
                if (TextUtils.isEmpty(userName) && taOpenCardInfo.getTaUserInfo() != null) {
                    userName = taOpenCardInfo.getTaUserInfo().getUserName();
                    fillNameFields();
                    updateNextButtonState(false, DEFAULT_STATE);
                }
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogHuaweiCard.info(TAG300, "getHuaweiCardInfo exception", false);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.info(TAG300, "getHuaweiCardInfo jsonSyntaxException", false);
        }
    }

    /**
     * A code that fails the format check disables both next buttons; a valid one re-evaluates them.
     */
    private void setCodeValid(boolean isCodeValid) {
        if (isCodeValid) {
            updateNextButtonState(false, 65536);
            return;
        }
        nextStepButton.setEnabled(false);
        nextStepButtonNoPetal.setEnabled(false);
    }

    /**
     * Called by every field handler: it recomputes nameFilled and pinyinFilled, sets both next
     * buttons together, restyles nextStepButton and redraws the progress bar. The flag names the
     * field that triggered the call and is passed with isFrom to validateInputs.
     */
    private void updateNextButtonState(boolean isFrom, int flag) {
        String inputName = getInputName();
        // The name counts as filled when getInputName is not empty, as judged by
        // StringUtil.isEmpty with true as its second argument.
        nameFilled = StringUtil.isEmpty(inputName, true) ? false : true;
        pinyinFilled = !TextUtils.isEmpty(pinyinNameEdit.getText().toString().trim());
        boolean agreed = !isFromThirdParty || agreeLicenseCheckBox.isChecked();
        // Next is enabled only if all of these hold: validateInputs passes for this flag, the
        // pinyin box is not blank, the license is checked (required only when
        // isFromThirdParty is set), and the OTP code is exactly 6 characters long.
        boolean isNextEnabled = validateInputs(isFrom, flag) && pinyinFilled && agreed && otpHelper.getOtpInputText().length() == 6;
        nextStepButton.setEnabled(isNextEnabled);
        nextStepButtonNoPetal.setEnabled(isNextEnabled);
        // The style is reapplied after each enable change, and only to nextStepButton.
        PhysicalCardManage.getInstance().applyButtonStyle(nextStepButton, getContext());
        updateProgress();
    }

    /**
     * Example: name, pinyin and phone counted with an invalid ID gives 30 + 5 + 0 + 5 + 5 = 45;
     * all four counted gives 50, the highest value this page sets.
     */
    private void updateProgress() {
        int progressFromName = nameFilled ? PROGRESS_STEP : 0;
        int progressFromIdCard = idCardValid ? PROGRESS_STEP : 0;
        int progressFromPinyin = pinyinFilled ? PROGRESS_STEP : 0;
        int progressFromPhone = phoneValid ? PROGRESS_STEP : 0;
        applyProgress.setProgress(INITIAL_PROGRESS + progressFromName + progressFromIdCard + progressFromPinyin + progressFromPhone);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHuaweiCard.info(TAG300, "onNewIntent", false);
        // setIntent must come before initData, which reads the extras through getIntent().
        setIntent(intent);
        initData();
        // initData already shows or hides the privilege views. This repeats that step, and the
        // third-party setup, for the new intent.
        if (rewardPackage != null) {
            showPrivilege();
        } else {
            privilegeLayout.setVisibility(View.GONE);
            privilegeLayoutNew.setVisibility(View.GONE);
        }
        if (isFromThirdParty) {
            backIcon.setVisibility(View.GONE);
            changePrivilegeText.setVisibility(View.INVISIBLE);
            setPrivilegeDetailVisible(true);
            showProtocolAgreement();
        }
    }

    /**
     * The OCR callback is removed before the helper is released, after the base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ocrHelper.removeOcrCallBack(this);
        ocrHelper.release();
    }

    /**
     * The back key is consumed and sent to onBackPressed, so the hardware key gets the same
     * silent-mode or retention-dialog handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * In silent mode the arrow jumps straight to jumpToHuaweiCardHome; otherwise the retention
     * dialog for this bank id is shown.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        if (isSilentOpenCard) {
            HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(this);
        } else {
            RetentionDialogManager.showRetentionDialog(this, getIntentBankId());
        }
    }

    @Override
    public void onBackPressed() {
        if (isSilentOpenCard) {
            HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(this);
        } else {
            RetentionDialogManager.showRetentionDialog(this, getIntentBankId());
        }
    }

    /**
     * view点击事件监听
     *
     * @param view 被点击的控件
     */
    @HAInstrumented
    @Override
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    public void onClick(View view) {
        // Dispatches on view id. On every path the click is recorded with ViewClickInstrumentation
        // exactly once, either just before an early return or at the end.
        if (view.getId() == R.id.next_step_button || view.getId() == R.id.next_step_button_without_petal_pay) {
            LogHuaweiCard.info(TAG300, "on next button click...|id: " + view.getId(), false);
            // A repeated click on the same id is ignored before any input is read.
            if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                LogHuaweiCard.warn(TAG300, "don't handle duplicate click scene...", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            userName = nameEdit.getText().toString().trim();
            // The pinyin is trimmed and cut to 26 characters; a 30-character spelling keeps its
            // first 26.
            String legalName = pinyinNameEdit.getText().toString().trim()
                .length() < 26 ? pinyinNameEdit.getText().toString()
                .trim() : pinyinNameEdit.getText().toString()
                .trim().substring(0, 26);
            userCertNo = idCardEdit.getText().toString().trim();
            OtpInfo otpInfo = new OtpInfo();
            otpInfo.setCodeId(otpHelper.getCodeId());
            otpInfo.setOtpValue(otpHelper.getOtpInputText());
            // The agree value depends on which next button was pressed: "1" for next_step_button
            // and "0" for the button without the pay protocol.
            String agree = view.getId() == R.id.next_step_button ? "1" : "0";
            Boolean userPermission = true;
            String phoneNumber = otpHelper.getMobileInputText();
            // An empty phone stops here, before any request object is built.
            if (StringUtil.isNullOrEmpty(phoneNumber)) {
                LogHuaweiCard.error(TAG300, "Unknown empty mobile", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            OpenCardIdentityInfo openCardIdentityInfo = new OpenCardIdentityInfo.Builder()
                .withBankId(getIntentBankId())
                .withTransactionId(transactionId)
                .withName(userName).withSpellName(legalName)
                .withIdCardNumber(userCertNo)
                .withMobileNo(phoneNumber)
                .withOtpInfo(otpInfo)
                .withUserPermission(userPermission)
                .withAgreePetalPayProtocol(agree)
                .build();
            // Earlier phone and ID errors are cleared just before the request is sent.
            phoneErrorLayout.setError("");
            idCardErrorLayout.setError("");
            applyNextRequest(openCardIdentityInfo);
        } else if (view.getId() == R.id.tv_code) {

            LogHuaweiCard.info(TAG300, "click tvCode", false);
            // The SMS code can only be requested after the license is accepted, and only in the
            // third-party flow. The error set here is the exact text that
            // onAgreeLicenseChanged clears.
            if (!agreeLicenseCheckBox.isChecked() && isFromThirdParty) {
                LogHuaweiCard.warn(TAG300, "checkBox is not check", false);
                smsCodeErrorLayout.setError(getString(R.string.huaweicard_agree_to_agreement_contents));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The code request carries the trimmed name and ID text with the account-creation SMS
            // type.
            requestSmsCode(nameEdit.getText().toString().trim(), idCardEdit.getText().toString().trim(),
                SmsType.CREATE_ACCOUNT);
        } else if (view.getId() == R.id.iv_idcard_scan) {
            //当折叠屏处于全尺寸展开状态点击扫描进入相机扫描时，调用SecureKeyboardUtil.showTips接口显示提示语
            if (UiUtil.isFoldableDisplayModeFull()) {
                LogHuaweiCard.info(TAG300, "scan | isDisplayModeGlobalFull", false);
                SecureKeyboardUtil.showTips(this, getString(R.string.bankcard_global_full_tips));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // checkSelfPermission returns 0 when the permission is held; without it the camera is
            // requested with code 100, and onPermissionGranted starts the scan after it is
            // granted.
            if (checkSelfPermission("android.permission.CAMERA") != 0) {
                requestPermissions(new String[]{"android.permission.CAMERA"}, 100);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // 允许拍照识别
            ocrHelper.startLiveRecord(getApplicationContext(), true);
            LogHuaweiCard.info(TAG300, "click scan id card", false);
        } else if (view.getId() == R.id.change_privilege_ll) {
            // When identifyInfo was user-filled, the current field text is copied into it and
            // attached to result code 222 before the page finishes, so the caller receives the
            // edited values.
            if (identifyInfo != null && identifyInfo.isUserFilled()) {
                identifyInfo.setName(nameEdit.getText().toString());
                identifyInfo.setCertifId(idCardEdit.getText().toString());
                identifyInfo.setPhoneNum(phoneEdit.getText().toString());
                SafeIntent intent = new SafeIntent(new Intent());
                intent.putExtra("key_identify_page_res", identifyInfo);
                setResult(222, intent);
            }
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("identify", "0");
            BusinessBiUtil.reportBiWithExtras(this, "action_applycard_change_reward_package", getIntentBankId(), linkedHashMap);
            finish();
        } else if (view.getId() == R.id.opencard_privilege_operate) {
            // The detail view is set to the opposite of the stored state, and the state is flipped
            // afterwards.
            setPrivilegeDetailVisible(!privilegeExpanded);
            privilegeExpanded = !privilegeExpanded;
        } else if (view.getId() == R.id.iv_more) {
            if (!moreInfoExpanded) {
                showMoreInfoCollapsedIcon();
                moreInfoExpanded = true;
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                showMoreInfoExpandedIcon();
                moreInfoExpanded = false;
                moreLayout.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.ll_change) {
            if (identifyInfo != null && identifyInfo.isUserFilled()) {
                identifyInfo.setName(nameEdit.getText().toString());
                identifyInfo.setCertifId(idCardEdit.getText().toString());
                identifyInfo.setPhoneNum(phoneEdit.getText().toString());
                SafeIntent intent = new SafeIntent(new Intent());
                intent.putExtra("key_identify_page_res", identifyInfo);
                setResult(222, intent);
            }
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("identify", "0");
            BusinessBiUtil.reportBiWithExtras(this, "action_applycard_change_reward_package", getIntentBankId(), linkedHashMap);
            finish();
        } else {
            LogHuaweiCard.info(TAG300, "no click", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.setSecureFlag(this);
        super.onCreate(savedInstanceState);
        // The soft-keyboard helper is attached only on devices that PhoneDeviceUtil reports as
        // other phones.
        if (PhoneDeviceUtil.isOtherPhone()) {
            OtherDeviceSoftHideKeyBoardUtil.attach(this);
        }
        HuaweiCardSPUtil.getInstance(this).putLongMultiBank("", System.currentTimeMillis(), getIntentBankId());
        // 首次onStart不做横竖屏处理
        skipOrientationCheck = true;
    }

    /**
     * The first onStart after onCreate is skipped. Later starts in landscape force portrait on
     * screens that are not large and release the lock on large ones; a portrait configuration is
     * left as it is.
     */
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onStart() {
        super.onStart();
        Configuration config = this.getResources().getConfiguration();
        if (skipOrientationCheck) {
            skipOrientationCheck = false;
            return;
        }
        if (config == null) {
            return;
        }
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!WalletPhoneStateUtil.isLargeScreen()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    /**
     * Any stop, including one caused by the identity page opened from jumpToChangeName, sets the
     * flag back to true.
     */
    @Override
    public void onStop() {
        super.onStop();
        isHmsDialogShowing = true;
    }

    // ocr 开始
    @Override
    public void onOcrRecSuccess(boolean b, String s, String s1, EXIDCardResult exidCardResult) {
        LogHuaweiCard.log("onOcrRecSuccess", false);
        if (b && exidCardResult != null) {
            idCardEdit.setText(exidCardResult.name.toUpperCase(Locale.ROOT));
        }
    }

    @Override
    public void onOcrRecCanceled() {
        LogHuaweiCard.log("onOcrRecCanceled", false);
    }

    @Override
    public void onOcrRecFailed(String s) {
        LogHuaweiCard.log("onOcrRecFailed", false);
    }

    /**
     * Activation finished, open-card result and open-card process events each close this page; the
     * process handler finishes even when the event is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        LogHuaweiCard.info(TAG300, "ActiveFinishEvent step2", false);
        this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenCardResult(OpenCardResultEvent event) {
        LogHuaweiCard.info(TAG300, "OpenCardResult Close page before", false);
        this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent event) {
        if (event != null) {
            LogHuaweiCard.info(TAG300, "close open card process", false);
        }
        this.finish();
    }

    /**
     * Only switches on silent mode; back navigation then skips the retention dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardSilentEvent(OpenCardSilentEvent event) {
        if (event != null) {
            LogHuaweiCard.info(TAG300, "receiveOpenCardSilentEvent", false);
        }
        isSilentOpenCard = true;
    }

    /**
     * On return, a typed code is cleared only when enableFlag is set; the flag is then set true,
     * so the next restart clears the code unless other code sets it false in between.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        LogHuaweiCard.info(TAG300, "onRestart", false);
        // 返回清除验证码
        if (!TextUtils.isEmpty(smsCodeEdit.getText().toString().trim()) && enableFlag) {
            smsCodeEdit.setText("");
        }
        enableFlag = true;
    }

    /**
     * The code view tv_code is looked up here rather than in initView. All click targets share
     * this activity's onClick, and pinyinWatcher is stored before it is added so
     * onPinyinTextChanged can detach it.
     */
    private void initListener() {
        WalletTextViewWithBi cheeseTxt = (WalletTextViewWithBi) findViewById(R.id.tv_code);
        scanIdCardButton.setOnClickListener(this);
        cheeseTxt.setOnClickListener(this);
        nextStepButton.setOnClickListener(this);
        nextStepButtonNoPetal.setOnClickListener(this);
        privilegeOperateLayout.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        changePrivilegeLayout.setOnClickListener(this);
        moreImage.setOnClickListener((View.OnClickListener) this);
        nameEdit.addTextChangedListener(new AfterTextChangedWatcher(editable -> {
            onNameTextChanged(editable);
        }));
        nameEdit.setOnFocusChangeListener((v, hasFocus) -> {
            onNameFocusChanged(v, hasFocus);
        });
        pinyinWatcher = new AfterTextChangedWatcher(editable -> {
            onPinyinTextChanged(editable);
        });
        pinyinNameEdit.addTextChangedListener(pinyinWatcher);
        pinyinNameEdit.setOnFocusChangeListener((v, hasFocus) -> {
            onPinyinFocusChanged(v, hasFocus);
        });
        idCardEdit.addTextChangedListener(new AfterTextChangedWatcher(editable -> {
            onIdCardTextChanged(editable);
        }));
        idCardEdit.setOnFocusChangeListener((v, hasFocus) -> {
            onIdCardFocusChanged(v, hasFocus);
        });
        phoneEdit.setOnFocusChangeListener((v, hasFocus) -> {
            onPhoneFocusChanged(v, hasFocus);
        });
        phoneEdit.addTextChangedListener(new AfterTextChangedWatcher(editable -> {
            onPhoneTextChanged(editable);
        }));
        smsCodeEdit.addTextChangedListener(new AfterTextChangedWatcher(editable -> {
            onSmsCodeTextChanged(editable);
        }));
        agreeLicenseCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onAgreeLicenseChanged(buttonView, isChecked);
        });
    }

    /**
     * Revalidates with true when focus is lost and stores the result in idCardValid for the
     * progress bar.
     */
    @HAInstrumented
    private void onIdCardFocusChanged(View view, boolean hasFocus) {
        boolean isFilled = !hasFocus;
        idCardValid = validateIdCard(isFilled);
        updateNextButtonState(isFilled, 256);
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    /**
     * Must run before anything reads the view fields. Progress starts at INITIAL_PROGRESS in the
     * bank colour from PhysicalCardManage, with the button colour resource as the fallback passed
     * to parseColorOrDefault.
     */
    private void initView() {
        cardNameText = findViewById(R.id.tv_card_name);
        moreImage = findViewById(R.id.iv_more);
        showMoreInfoExpandedIcon();
        moreLayout = findViewById(R.id.ll_more);
        rewardGridView = findViewById(R.id.gird_view);
        changeLayout = findViewById(R.id.ll_change);
        applyProgress = findViewById(R.id.apply_progress_layout);
        applyProgress.setProgress(INITIAL_PROGRESS);
        int defaultBarColor = getResources().getColor(R.color.huaweicard_apply_card_button_color, getTheme());
        String progressBarColorHex = PhysicalCardManage.getInstance().getColor2(0);
        int progressBarColor = ColorOperateUtil.parseColorOrDefault(progressBarColorHex, defaultBarColor);
        applyProgress.setProgressColor(progressBarColor);
        applyProgress.setCurrentProgressTextList(getRewardNames(rewardPackage));
        pinyinHintText = findViewById(R.id.tv_name_pinyin_hint);
        nameEdit = (ClearEditTextWithLine) findViewById(R.id.ed_Name);
        pinyinNameEdit = (SpellNameEditText) findViewById(R.id.ed_Name_Pinyin);
        idCardEdit = (ClearEditTextWithLine) findViewById(R.id.ed_id_card_number);
        nextStepButton = findViewById(R.id.next_step_button);
        nextStepButtonNoPetal = findViewById(R.id.next_step_button_without_petal_pay);
        phoneEdit = (ClearEditTextWithLine) findViewById(R.id.ed_phone_number);
        smsCodeEdit = (ClearEditTextWithLine) findViewById(R.id.ed_code);
        phoneErrorLayout = findViewById(R.id.add_card_tip_phone);
        smsCodeErrorLayout = findViewById(R.id.add_card_tip_code);
        idCardErrorLayout = findViewById(R.id.hw_error_layout_id_card_num);
        changeNameText = findViewById(R.id.tv_change_name);
        scanIdCardButton = findViewById(R.id.iv_idcard_scan);
        privilegeLayout = findViewById(R.id.privilege_layout);
        privilegeLayoutNew = findViewById(R.id.privilege_layout_new);
        privilegeImage = findViewById(R.id.opencard_privilege_image);
        privilegeBankLogo = findViewById(R.id.opencard_privilege_banklogo);
        privilegeBankInfo = findViewById(R.id.opencard_privilege_bankinfo);
        privilegeDetailGrid = findViewById(R.id.opencard_privilege_detail);
        separateLine = findViewById(R.id.separate_line);
        privilegeOperateLayout = findViewById(R.id.opencard_privilege_operate);
        viewPrivilegeText = findViewById(R.id.view_privilege_tv);
        changePrivilegeLayout = findViewById(R.id.change_privilege_ll);
        backIcon = findViewById(R.id.back_icon);
        ImageView backIconNew = findViewById(R.id.back_icon_new);
        changePrivilegeText = findViewById(R.id.change_privilege_tv);
        operateArrow = findViewById(R.id.operate_arrow);
        agreeLicenseCheckBox = (HwCheckBox) findViewById(R.id.identify_agree_license_checkbox);
        agreeLicenseLayout = findViewById(R.id.ll_identify_agree_license);
        agreeLicenseText = (HwTextView) findViewById(R.id.identify_agree_license_text);
        pinyinLayout = findViewById(R.id.layout_pinyin);
        // In the dark theme both back icons switch to the dark drawable.
        if (BaseActionBarUtil.isDarkTheme(this)) {
            backIcon.setImageResource(R.drawable.privilege_back_dark);
            backIconNew.setImageResource(R.drawable.privilege_back_dark);
        }
        // Right-to-left layouts mirror both back icons and the privilege image horizontally
        // through scaleX = -1.
        if (HuaweiCardUiUtil.isRtl()) {
            backIcon.setScaleX(-1);
            backIconNew.setScaleX(-1);
            privilegeImage.setScaleX(-1);
        }
        showHead(R.string.huaweicard_opencard_title);
        // The name filter gets a limit of 30; the pinyin filter's limit depends on the bank id
        // through InputInformManage.
        EdithTextFilterUtil.applyChineseNameFilter(nameEdit, 30);
        EdithTextFilterUtil.applyNewlineFilter(pinyinNameEdit, InputInformManage.getLengthLimit(getIntentBankId()));
        EdithTextFilterUtil.applyUpperCaseFilter(idCardEdit);
        setupChangeNameText();
        HcSignPetalPayProtocolView view = findViewById(R.id.ll_hwc_card_open_agree_pay_protocol);
        view.queryLicenses(this, getIntentBankId());
        // The OTP helper is bound to this activity and to next_step_button.
        otpHelper.bindActivity(this, R.id.next_step_button);
        nameEdit.setClearFunctionEnable(false);
        idCardEdit.setClearFunctionEnable(false);
        phoneEdit.setClearFunctionEnable(false);
        pinyinNameEdit.setClearFunctionEnable(false);
    }

    /**
     * Builds the tip text followed by the link text, with only the link part clickable and drawn
     * in the functional-red colour. A click passes both the link text and the clicked text to
     * jumpToChangeName, which acts only when they match.
     */
    private void setupChangeNameText() {
        String changeNow = getString(R.string.huaweicard_bindcard_change_name);
        int changeNameColor = getApplication().getResources().getColor(R.color.wallet_functional_red, getTheme());
        String hintString = getString(R.string.huaweicard_bindcard_change_name_tips);
        String content = hintString + changeNow;
        SpannableString spannableString = new SpannableString(content);
        SpanUtil.setClickableSpan(spannableString, changeNameColor, str -> jumpToChangeName(changeNow, str),
            changeNow);
        // A link movement method must be set for the clickable span to react to taps.
        LocalLinkMovementMethod movementMethod = LocalLinkMovementMethod.getInstance();
        changeNameText.setMovementMethod(movementMethod);
        changeNameText.setText(spannableString);
    }

    /**
     * The open state shows the detail grid, the separator and the change entry, hides the view
     * text and turns the arrow up. The closed state reverses each of these, and the content
     * description changes to match.
     */
    private void setPrivilegeDetailVisible(boolean isVisible) {
        if (isVisible) {
            privilegeDetailGrid.setVisibility(View.VISIBLE);
            separateLine.setVisibility(View.VISIBLE);
            changePrivilegeLayout.setVisibility(View.VISIBLE);
            viewPrivilegeText.setVisibility(View.GONE);
            operateArrow.setImageResource(R.drawable.privilege_up);
            operateArrow.setContentDescription(getString(ResourceUtil.getStringId(NonIdentityActivity.this,
                "paychange_open_account_tucked_more_info")));
        } else {
            privilegeDetailGrid.setVisibility(View.GONE);
            separateLine.setVisibility(View.GONE);
            changePrivilegeLayout.setVisibility(View.GONE);
            viewPrivilegeText.setVisibility(View.VISIBLE);
            operateArrow.setImageResource(R.drawable.privilege_down);
            operateArrow.setContentDescription(getString(R.string.huaweicard_lite_open_see_more));
        }
    }

    /**
     * Shows the up arrow (the white variant in the dark theme); it is used when the more section
     * is closed.
     */
    private void showMoreInfoExpandedIcon() {
        moreImage.setImageResource(BaseActionBarUtil.isDarkTheme(this) ? R.drawable.privilege_up_new_white :
            R.drawable.privilege_up_new);
        moreImage.setContentDescription(getString(R.string.huaweicard_lite_open_see_more));
    }

    /**
     * Shows the down arrow with the tuck-away description; it is used when the more section is
     * open.
     */
    private void showMoreInfoCollapsedIcon() {
        moreImage.setImageResource(BaseActionBarUtil.isDarkTheme(this) ? R.drawable.privilege_down_new_white :
            R.drawable.privilege_down_new);
        moreImage.setContentDescription(getString(ResourceUtil.getStringId(NonIdentityActivity.this,
            "paychange_open_account_tucked_more_info")));
    }

    /**
     * Acts only when the clicked span text equals the link text. The flag is cleared before the
     * jump, and a NullPointerException during the jump is logged instead of thrown.
     */
    public final void jumpToChangeName(String changeNow, String vNow) {
        if (TextUtils.equals(changeNow, vNow)) {
            try {
                isHmsDialogShowing = false;
                HuaweiCardPageJumpUtil.getInstance().jumpToHmsIdentityPage(this, 10014);
            } catch (NullPointerException e) {
                LogHuaweiCard.info(TAG300, "open changeName Activity is false", false);
            }
        }
    }

    /**
     * Reads the stored record and starts a fresh one when it is missing, marked removed or holds
     * malformed JSON. It then replaces the user info with the phone field text, userCertNo and
     * userName, sets the current user id and writes the JSON back. The cache call at the end runs
     * even if the TA write fails.
     */
    public final void saveOpenCardInfo() {
        try {
            String seid = WalletTaManager.getOrInitInstance(this).getSeid();
            TaOpenCardInfo taOpenCardInfo = null;
            try {
                if (!TextUtils.isEmpty(seid) && !TextUtils.equals("accountRemove", seid)) {
                    taOpenCardInfo = new Gson().fromJson(seid, TaOpenCardInfo.class);
                }
            } catch (JsonSyntaxException e) {
                LogHuaweiCard.info(TAG300, "getHuaweiCardInfo jsonSyntaxException", false);
            }
            if (taOpenCardInfo == null) {
                taOpenCardInfo = new TaOpenCardInfo();
            }
            TaUserInfo taUserInfo = new TaUserInfo();
            taUserInfo.setPhoneNumber(phoneEdit.getText().toString());
            taUserInfo.setUserCertNo(userCertNo);
            taUserInfo.setUserName(userName);
            taOpenCardInfo.setUserId(AccountManager.getInstance().getUserIdFromPreferences(this));
            taOpenCardInfo.setTaUserInfo(taUserInfo);
            String str = new Gson().toJson(taOpenCardInfo);
            WalletTaManager.getOrInitInstance(this).setToken(str);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogHuaweiCard.info(TAG300, "getHuaweiCardInfo exception", false);
        }
        OpenCardCache.getInstance().setCachedValueD(AccountManager.getInstance().getUserIdFromPreferences(this));
    }

    /**
     * The phone must be non-empty and exactly 11 characters; the ID check then gives the result. A
     * 10-digit phone shows the phone error and returns false without checking the ID.
     */
    @Override
    public boolean checkInputValid() {
        String legalPhone = otpHelper.getMobileInputText();
        idCardEdit.getText().toString();
        if (!StringUtil.isEmpty(legalPhone, true) && legalPhone.length() == 11) {
            return validateIdCard(false);
        }
        phoneErrorLayout.setError(getString(R.string.huaweicard_phone_not_legal_hint));
        return false;
    }

    /**
     * editType is "0" when no phone is stored, "1" when the field still equals the stored phone
     * and "2" when it differs; the value is reported with the bank id.
     */
    @Override
    public void onInfoReady() {
        String editType = "0";
        userPhone = HuaweiCardSPUtil.getInstance(this).getDecryptedString("huaweicard_step1_phone", "");
        if (!TextUtils.isEmpty(userPhone)) {
            editType = TextUtils.equals(userPhone, phoneEdit.getText().toString()) ? "1" : "2";
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("editType", editType);
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_edit_phone_type", getIntentBankId(), linkedHashMap);
    }

    @Override
    public void onLicenseUpdated() {
        LogHuaweiCard.warn(TAG300, "updateLicenseNext", false);
    }

    /**
     * The license row appears only when LicenseManager builds non-empty text, which is built
     * twice: once for the check and once for display. The timing start and the protocol-show event
     * are recorded when the row appears.
     */
    private void showProtocolAgreement() {
        if (!TextUtils.isEmpty(LicenseManager.buildProtocolText(this, false))) {
            agreeLicenseLayout.setVisibility(View.VISIBLE);
            agreeLicenseText.setMovementMethod(LinkMovementMethod.getInstance());
            agreeLicenseText.setText(LicenseManager.buildProtocolText(this, false));
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
            BusinessBiUtil.reportBiWithExtras(this, "action_applycard_protocol_show", getIntentBankId(), null);
        }
    }
}
