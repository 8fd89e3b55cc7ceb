/*
 * Runs the identity step of a card-opening flow: it shows the chosen reward package, a name with
 * its generated pinyin, an ID number field the user cannot type into, a phone number and an SMS
 * code, and then sends them on as one request. init builds the views, fills them from the intent,
 * the saved state and stored preferences, and only then attaches listeners, so text set during
 * start-up does not fire them. Every input listener funnels into updateNextButtonState, which sets
 * both next buttons from validateInputs, the consent checkbox and a 6-digit code, and then redraws
 * the progress bar. onClick handles the next buttons, the code request, package changes and the
 * expand toggles. EventBus events close the page, and the back key shows a retention dialog unless
 * a silent event has arrived.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletCheckBoxWithBi;
import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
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
import com.huawei.wallet.business.huaweicard.function.opencard.entity.OpenCardIdentityInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep2Response;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.ApplyRewardSummaryAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.ColorOperateUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.InputInformManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RetentionDialogManager;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ApplyStep2;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.funentry.FunGridView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdentifyActivity extends BasicIdentityActivity
    implements View.OnClickListener, ApplyStep2.ApplyStep2View, InputInfoView {

    /**
     * Log tag shared by the nested listener and the thread-pool task, and also returned by
     * getPrefixTag.
     */
    public static final String logTag = "IdentifyActivity";

    /**
     * Starting progress shown on this page; updateProgress adds PROGRESS_NAME_STEP for a filled
     * pinyin name and again for a present phone, so the bar ranges from 40 to 50.
     */
    public static final int PROGRESS_BASE = 40;

    public static final int DEFAULT_FLAG = 0;

    public static final int PROGRESS_NAME_STEP = 5;

    /**
     * Set on the first focus of the phone field so that the prefilled masked number is cleared
     * only once and later user input is kept.
     */
    public boolean phoneCleared = false;

    /**
     * Tracks whether the privilege detail grid is open; onClick flips it right after calling
     * setPrivilegeExpanded with the new value.
     */
    public boolean privilegeExpanded = false;

    /**
     * Set true in onStop and reset before the real-name page is launched; shouldShowHmsDialog
     * returns it.
     */
    public boolean stopped = false;

    public HwImageView moreIcon;

    public RewardPackage rewardPackage;

    public WalletClearEditTextWithLineWithBi nameEditText;

    public SpellNameEditText pinyinEditText;

    public LinearLayout pinyinLayout;

    public WalletClearEditTextWithLineWithBi codeEditText;

    public ClearEditTextWithLine idCardNumberEdit;

    public WalletClearEditTextWithLineWithBi phoneEditText;

    public WalletButtonBi nextStepButton;

    public WalletButtonBi nextStepButtonNoPetal;

    public TextView changeNameText;

    public String name;

    public String certifId;

    public HwErrorTipTextLayout codeErrorTip;

    public HwErrorTipTextLayout phoneErrorTip;

    /**
     * Recomputed on each updateNextButtonState call from the phone input and read by
     * updateProgress, so it must be set before the progress is redrawn.
     */
    public boolean hasPhone;

    public LinearLayout licenseLayout;

    public TextView agreeLicenseText;

    public WalletCheckBoxWithBi agreeCheckBox;

    public View privilegeLayout;

    public View privilegeLayoutNew;

    public ImageView privilegeImage;

    public TextView cardNameText;

    public TextView bankInfoText;

    public ImageView bankLogoImage;

    public FunGridView privilegeDetailGrid;

    public View separateLine;

    public ConstraintLayout privilegeOperateLayout;

    public TextView viewPrivilegeText;

    public LinearLayout changePrivilegeLayout;

    public LinearLayout changeLayout;

    public TextView changePrivilegeText;

    public ImageView backIcon;

    public LinearLayout moreLayout;

    public FunGridView summaryGrid;

    public ImageView privilegeArrow;

    /**
     * Whether the "more" section is open; third-party entry starts with it true and the section
     * shown.
     */
    public boolean moreExpanded = false;

    public ApplyProgressLayout applyProgress;

    public int progressFlag;

    /**
     * Set by receiveOpenCardSilentEvent; once true, back closes the page directly instead of
     * showing the retention dialog.
     */
    public boolean silentEventReceived;

    /**
     * Compared against the pinyin text on submit only to log a mismatch; it does not affect the
     * request.
     */
    public String lastEditContent;

    /**
     * Returns the pixel width the string would take when drawn with the TextView's current Paint,
     * including its text size and typeface.
     */
    public static float measureTextWidth(TextView mTextView, String str) {
        Paint paint = mTextView.getPaint();
        return paint.measureText(str);
    }

    /**
     * Click handler for the "change name" link span. It holds the activity through a WeakReference
     * so that the span does not keep a finished activity alive.
     */
    public static class RealNameClickListener implements SpanUtil.TextClickListener {
        public final String spanText;

        public final WeakReference<IdentifyActivity> activityRef;

        public RealNameClickListener(IdentifyActivity activity, String name) {
            activityRef = new WeakReference<>(activity);
            spanText = name;
        }

        @Override
        public void onClick(String name) {
            // The activity may already be collected by the time the span is clicked, so a null
            // reference only logs.
            IdentifyActivity activity = activityRef.get();
            if (activity == null) {
                LogHuaweiCard.error(logTag, "activity attached is null...", false);
                return;
            }
            // Ignores clicks whose reported text differs from the link text this listener was
            // built for.
            if (!TextUtils.equals(spanText, name)) {
                LogHuaweiCard.error(logTag, "text on click is illegal... | name: " + name, false);
                return;
            }
            try {
                // Clears the stopped flag before launching the real-name page with request code
                // 10014; a NullPointerException from the jump is caught and logged so that the
                // click cannot crash the page.
                activity.setStopped(false);
                HuaweiCardPageJumpUtil.getInstance().redirectToHmsRealNamePage(activity, 10014);
            } catch (NullPointerException e) {
                LogHuaweiCard.error(logTag, "catch NullPointerException while jump to hms page...", false);
            }
        }
    }

    /**
     * 绑定卡界面，初始化"姓名实名化"的文案提示与跳转实名化网页操作
     */
    private void setupRealNameSpan() {
        String linkText = getString(R.string.huaweicard_bindcard_change_name);
        int color = getApplication().getResources().getColor(R.color.wallet_functional_red, getTheme());
        String changeNameTips = getString(R.string.huaweicard_bindcard_change_name_tips);
        // The link text is appended after the tips text, and only the link part is made clickable
        // and coloured red.
        SpannableString realNameStrings = new SpannableString(changeNameTips + linkText);
        SpanUtil.setClickSpan(realNameStrings, color, new RealNameClickListener(this, linkText),
            new String[] {linkText});
        LocalLinkMovementMethod linkMethod = LocalLinkMovementMethod.getInstance();
        // A link movement method is needed for the ClickableSpan to receive touches.
        changeNameText.setMovementMethod(linkMethod);
        changeNameText.setText(realNameStrings);
    }

    /**
     * 验证码长度是否为6位
     */
    private boolean isCodeComplete() {
        String codeTemp = codeEditText.getText().toString();
        // Empty input returns false; otherwise only a length of exactly 6 counts as complete, and
        // no digit check is made here.
        if (TextUtils.isEmpty(codeTemp)) {
            return false;
        }
        return codeTemp.length() == 6;
    }

    private void onNameTextChanged(Editable s) {
        // Re-evaluates the buttons without showing errors; 1 is the flag handed on to
        // validateInputs.
        updateNextButtonState(false, 1);

        String name = s.toString();
        if (!StringUtil.isEmpty(name)) {
            // Converts the typed name to pinyin with syllables separated by spaces; an empty name
            // clears the pinyin and hides its row.
            String nameSpell = Pinyin.toPinyin(name, " ");
            pinyinEditText.setText(nameSpell);
            pinyinLayout.setVisibility(View.VISIBLE);
        } else {
            pinyinEditText.setText("");
            pinyinLayout.setVisibility(View.GONE);
        }
    }

    @HAInstrumented
    private void onNameFocusChanged(View view, boolean hasFocus) {
        // Errors are checked only when focus leaves the field, because checkError is the negation
        // of hasFocus.
        updateNextButtonState(!hasFocus, 1);
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    @HAInstrumented
    private void onPinyinFocusChanged(View view, boolean hasFocus) {
        updateNextButtonState(!hasFocus, 16);
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    @HAInstrumented
    private void onPhoneFocusChanged(View view, boolean hasFocus) {
        // The field may hold a masked number put there by init; the first focus empties it so that
        // the user types the full number.
        if (hasFocus && !phoneCleared) {
            phoneEditText.setText("");
            phoneCleared = true;
        }
        updateNextButtonState(!hasFocus, 4096);
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    private void onPhoneTextChanged(Editable s) {
        // A valid number enables the code request and re-checks the buttons; an invalid one only
        // disables the request and leaves the buttons as they are.
        if (otpHelper.validateMobile(s, false)) {
            updateNextButtonState(false, 4096);
            otpHelper.setRequestEnabled(true);
        } else {
            otpHelper.setRequestEnabled(false);
        }
    }

    private void onCodeTextChanged(Editable s) {
        // A valid code re-checks the buttons, while an invalid one disables both next buttons
        // through updateCodeState(false).
        if (otpHelper.validateOtp(s)) {
            updateNextButtonState(false, 65536);
        } else {
            updateCodeState(false);
        }
    }

    /**
     * 填入姓名(来自上个页面传入的)及全拼
     */
    private void fillNameFields() {
        if (!TextUtils.isEmpty(name)) {
            // The field shows the name as passed in, but middle-dot separators (both "·" and "•")
            // are removed from the stored name before the pinyin is made. For example, a name of
            // the form "X·Y" gets pinyin built from "XY", and the field keeps showing "X·Y".
            nameEditText.setText(name);
            if (name.contains("·")) {
                name = name.replaceAll("·", "");
            }
            if (name.contains("•")) {
                name = name.replaceAll("•", "");
            }
            String fullpinyin = Pinyin.toPinyin(name, " ");
            pinyinEditText.setText(fullpinyin);
        }
    }

    private void initListener() {
        // Called from init after initData and the phone prefill, so programmatic text set up to
        // that point triggers none of these watchers.
        WalletTextViewWithBi codeText = (WalletTextViewWithBi) findViewById(R.id.tv_code);
        nextStepButton.setOnClickListener(this);
        nextStepButtonNoPetal.setOnClickListener(this);
        codeText.setOnClickListener(this);
        changePrivilegeLayout.setOnClickListener(this);
        privilegeOperateLayout.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        moreIcon.setOnClickListener(this);

        nameEditText.addTextChangedListener(new AfterTextChangedWatcher(this::onNameTextChanged));
        nameEditText.setOnFocusChangeListener(this::onNameFocusChanged);

        pinyinEditText.addTextChangedListener(new AfterTextChangedWatcher(this::onPinyinTextChanged));
        pinyinEditText.setOnFocusChangeListener(this::onPinyinFocusChanged);

        phoneEditText.setOnFocusChangeListener(this::onPhoneFocusChanged);
        phoneEditText.addTextChangedListener(new AfterTextChangedWatcher(this::onPhoneTextChanged));
        codeEditText.addTextChangedListener(new AfterTextChangedWatcher(this::onCodeTextChanged));
        // This replaces the onAgreeChecked listener set in initView, because a CompoundButton
        // keeps a single checked-change listener.
        agreeCheckBox.setOnCheckedChangeListener(this::onAgreeCheckedChanged);
    }

    private void initView() {
        cardNameText = (TextView) findViewById(R.id.tv_card_name);
        moreIcon = findViewById(R.id.iv_more);
        showMoreUpIcon();
        moreLayout = findViewById(R.id.ll_more);
        summaryGrid = findViewById(R.id.gird_view);
        changeLayout = findViewById(R.id.ll_change);
        idCardNumberEdit = (ClearEditTextWithLine) findViewById(R.id.ed_id_card_number);
        HuaweiCardUiUtil.setTextGravityByRtl(idCardNumberEdit);
        // Input type 0 is InputType.TYPE_NULL, so the ID number cannot be typed into and is only
        // filled by code.
        idCardNumberEdit.setInputType(0);
        applyProgress = (ApplyProgressLayout) findViewById(R.id.apply_progress_layout);
        nameEditText = (WalletClearEditTextWithLineWithBi) findViewById(R.id.ed_Name);
        // The name is disabled for editing here; it comes from the intent or the saved identity
        // info.
        nameEditText.setEnabled(false);
        nextStepButton = (WalletButtonBi) findViewById(R.id.next_step_button);

        nextStepButtonNoPetal = findViewById(R.id.next_step_button_without_petal_pay);

        phoneErrorTip = (HwErrorTipTextLayout) findViewById(R.id.add_card_tip_phone);
        codeErrorTip = (HwErrorTipTextLayout) findViewById(R.id.add_card_tip_code);
        phoneEditText = (WalletClearEditTextWithLineWithBi) findViewById(R.id.ed_phone_number);
        codeEditText = (WalletClearEditTextWithLineWithBi) findViewById(R.id.ed_code);
        pinyinEditText = (SpellNameEditText) findViewById(R.id.ed_Name_Pinyin);
        pinyinLayout = (LinearLayout) findViewById(R.id.layout_pinyin);
        HuaweiCardUiUtil.setTextGravityByRtl(pinyinEditText);
        changeNameText = (TextView) findViewById(R.id.bindcard_tv_change_name);
        privilegeLayout = findViewById(R.id.privilege_layout);
        privilegeLayoutNew = findViewById(R.id.privilege_layout_new);
        privilegeImage = (ImageView) findViewById(R.id.opencard_privilege_image);
        bankLogoImage = (ImageView) findViewById(R.id.opencard_privilege_banklogo);
        bankInfoText = (TextView) findViewById(R.id.opencard_privilege_bankinfo);
        privilegeDetailGrid = (FunGridView) findViewById(R.id.opencard_privilege_detail);
        separateLine = findViewById(R.id.separate_line);
        privilegeOperateLayout = (ConstraintLayout) findViewById(R.id.opencard_privilege_operate);
        viewPrivilegeText = (TextView) findViewById(R.id.view_privilege_tv);
        changePrivilegeLayout = (LinearLayout) findViewById(R.id.change_privilege_ll);
        backIcon = (ImageView) findViewById(R.id.back_icon);
        ImageView backIconNew = (ImageView) findViewById(R.id.back_icon_new);
        changePrivilegeText = (TextView) findViewById(R.id.change_privilege_tv);

        privilegeArrow = (ImageView) findViewById(R.id.operate_arrow);

        // 协议文案绑定
        licenseLayout = (LinearLayout) findViewById(R.id.ll_identify_agree_license);
        agreeLicenseText = (TextView) findViewById(R.id.identify_agree_license_text);
        agreeCheckBox = (WalletCheckBoxWithBi) findViewById(R.id.identify_agree_license_checkbox);
        // Replaced later by initListener's onAgreeCheckedChanged, which has the same body.
        agreeCheckBox.setOnCheckedChangeListener(this::onAgreeChecked);
        if (BaseActionBarUtil.isDarkMode(this)) {
            backIcon.setImageResource(R.drawable.privilege_back_dark);
            backIconNew.setImageResource(R.drawable.privilege_back_dark);
        }
        // In right-to-left layouts the back arrows and the privilege image are mirrored
        // horizontally.
        if (HuaweiCardUiUtil.isRtl()) {
            backIcon.setScaleX(-1);
            backIconNew.setScaleX(-1);
            privilegeImage.setScaleX(-1);
        }
        // The "change name" link is shown only when a non-empty bank list has been stored in
        // preferences.
        if (ListUtils.isNotEmpty(
            HuaweiCardSPUtil.getInstance(getContext()).getList("huawei_card_bank_list"))) {
            changeNameText.setVisibility(View.VISIBLE);
        }
        int normalButtonBgColor =
            getResources().getColor(R.color.huaweicard_apply_card_button_color, getTheme());
        // Uses the card's colour when getColor2(0) parses, otherwise the default apply-button
        // colour; the progress bar takes the chosen colour.
        int buttonBgColor =
            ColorOperateUtil.parseColorOrDefault(PhysicalCardManage.getInstance().getColor2(0), normalButtonBgColor);

        applyProgress.setProgressColor(buttonBgColor);

        // The name is limited with a Chinese-name filter sized 30; the pinyin limit depends on the
        // bank id from the intent.
        EdithTextFilterUtil.applyChineseNameFilter(nameEditText, 30);
        EdithTextFilterUtil.applyNewlineFilter(pinyinEditText, InputInformManage.getLengthLimit(getIntentBankId()));
        EdithTextFilterUtil.applyUpperCaseFilter(idCardNumberEdit);  // 设置身份证的过滤器
        setupRealNameSpan();
        StopServicesDialogManager.showActivityStopDialog(this, getIntentBankId());
        HcSignPetalPayProtocolView protocolView = findViewById(R.id.ll_hwc_card_open_agree_pay_protocol);
        protocolView.queryLicenses(this, getIntentBankId());
        nameEditText.setClearFunctionEnable(false);
        idCardNumberEdit.setClearFunctionEnable(false);
        phoneEditText.setClearFunctionEnable(true);
        pinyinEditText.setClearFunctionEnable(false);
        // Hands the activity and the next button id to the shared OTP helper, which later supplies
        // the mobile, code and code id.
        otpHelper.bindActivity(this, R.id.next_step_button);
    }

    @Override
    public boolean isBiEnabled() {
        return true;
    }

    /**
     * 异步加载权益图片
     */
    public final void loadPrivilegeImageAsync() {
        // Runs loadPrivilegeImage on a pooled thread (task id 10010) rather than on the caller's
        // thread.
        ThreadPoolFactory.execute(10010, logTag, "dealPicture", this::loadPrivilegeImage);
    }

    @Override
    public RewardPackage getRewardPackage() {
        return rewardPackage;
    }

    public final void showLicense() {
        // The license row is shown only if the protocol text is non-empty; showing it starts the
        // DevOps timer and reports a protocol-shown event.
        if (!TextUtils.isEmpty(LicenseManager.buildProtocolText(this, false))) {
            licenseLayout.setVisibility(View.VISIBLE);
            agreeLicenseText.setMovementMethod(LinkMovementMethod.getInstance());
            agreeLicenseText.setText(LicenseManager.buildProtocolText(this, false));
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
            BusinessBiUtil.reportEvent(this, "action_applycard_protocol_show",
                getIntentBankId(), null);
        }
    }

    @Override
    public boolean shouldShowHmsDialog() {
        return stopped;
    }

    @Override
    public void showCodeError(String msg) {
        LogHuaweiCard.info(logTag, "IdentifyActivity getOtpVerifyFail", false);
    }

    @Override
    public void showGetCodeResult(GetCodeResponse response) {
        super.showGetCodeResult(response);
        LogHuaweiCard.info(logTag, "IdentifyActivity getSmsCodeSuccess", false);
    }

    /**
     * 加载权益图片
     */
    public final void loadPrivilegeImage() {
        // Needs rewardPackage to be non-null; it is only called from showPrivilege, after initData
        // has set the package.
        GlideMultiSizeIconBitmapTransformation.loadIcon(logTag, mContext, privilegeImage,
            rewardPackage.getIconUrl(), 1);
    }

    @Override
    @Deprecated
    public void onApplyStep2Error(String apiError, String errMsg) {
        LogHuaweiCard.warn(logTag, "applyStep2Fail", false);
    }

    @Override
    public void showOtpVerifyResult(OtpVerifyResponse response) {
        LogHuaweiCard.info(logTag, "IdentifyActivity getOtpVerifySuccess", false);
    }

    /**
     * 拼音默认大写
     */
    public final void onPinyinTextChanged(Editable s) {
        pinyinEditText.removeTextChangedListener(this);
        // Upper-cases the trimmed pinyin with Locale.ROOT so the result does not depend on the
        // device locale; for example "zhang san" becomes "ZHANG SAN".
        String temp = pinyinEditText.getText().toString().trim().toUpperCase(Locale.ROOT);
        if (!TextUtils.isEmpty(temp)) {
            // Text is set again only when upper-casing changed it; this stops setText from feeding
            // back into the watcher without end, and the cursor is moved to the end afterwards.
            if (!temp.equals(pinyinEditText.getText().toString().trim())) {
                pinyinEditText.setText(temp);
                pinyinEditText.setSelection(pinyinEditText.getText().toString().length());
            }
        }
        pinyinEditText.addTextChangedListener(this);
        updateNextButtonState(false, 16);
    }

    @HAInstrumented
    public final void onAgreeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the box triggers gotoUpdateCloudLicense and clears the code error only if it is
        // the "agree to agreement" message, so other code errors stay visible.
        if (isChecked) {
            gotoUpdateCloudLicense(false);
            if (TextUtils.equals(codeErrorTip.getError(),
                getString(R.string.huaweicard_agree_to_agreement_contents))) {
                codeErrorTip.setError("");
            }
        }
        // The buttons are re-evaluated whether the box was checked or unchecked.
        updateNextButtonState(false, 1048576);
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    @HAInstrumented
    public final void onAgreeChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            gotoUpdateCloudLicense(false);
            if (TextUtils.equals(codeErrorTip.getError(),
                getString(R.string.huaweicard_agree_to_agreement_contents))) {
                codeErrorTip.setError("");
            }
        }
        updateNextButtonState(false, 1048576);
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * A code that fails the format check disables both next buttons; a valid one re-evaluates them.
     */
    private void updateCodeState(boolean isCodeValid) {
        if (isCodeValid) {
            updateNextButtonState(false, 65536);
            return;
        }
        nextStepButton.setEnabled(false);
        nextStepButtonNoPetal.setEnabled(false);
    }

    public final void updateNextButtonState(boolean checkError, int flagState) {
        String phone = otpHelper.getMobileInputText();
        // hasPhone must be updated before updateProgress at the end, which reads it.
        hasPhone = !StringUtil.isBlank(phone, true);
        boolean isGranted = true;
        // Consent is only required for third-party entry; in that case isGranted equals the
        // checkbox state, otherwise it stays true.
        if (isFromThirdParty) {
            isGranted = !(!agreeCheckBox.isChecked());
        }
        // Both next buttons get the same state: the inputs pass validateInputs for the given flag,
        // consent is granted where needed, and the code is exactly 6 characters long.
        boolean isEnabled = validateInputs(checkError, flagState)
            && isGranted
            && otpHelper.getOtpInputText().length() == 6;
        nextStepButton.setEnabled(isEnabled);
        nextStepButtonNoPetal.setEnabled(isEnabled);
        // Reapplies the card-specific style after the enabled state changes.
        PhysicalCardManage.getInstance().applyButtonStyle(nextStepButton, getContext());
        updateProgress();
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(logTag, "addPresenters", false);
        super.addPresenters();
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public final void updateProgress() {
        // For example, a filled pinyin name with an empty phone gives 40 + 5 + 0 = 45, and both
        // filled give 50.
        boolean isNameFill = !TextUtils.isEmpty(pinyinEditText.getText().toString().trim());
        int progressStep = isNameFill ? PROGRESS_NAME_STEP : DEFAULT_FLAG;
        int progressPhoneStep = hasPhone ? PROGRESS_NAME_STEP : DEFAULT_FLAG;
        applyProgress.setProgress(PROGRESS_BASE + progressStep + progressPhoneStep);
    }

    public final void restoreIdentifyInfo() {
        // Runs only for identity info the user filled earlier, and each field is copied only when
        // it is non-empty. Because it runs last in initData, these values override the ones taken
        // from the intent.
        if (identifyInfo != null && identifyInfo.isUserFilled()) {
            if (!TextUtils.isEmpty(identifyInfo.getName())) {
                nameEditText.setText(identifyInfo.getName());
            }
            if (!TextUtils.isEmpty(identifyInfo.getCertIdLast4())) {
                idCardNumberEdit.setText(identifyInfo.getCertIdLast4());
            }
            if (!TextUtils.isEmpty(identifyInfo.getPhoneNum())) {
                phoneEditText.setText(identifyInfo.getPhoneNum());
            }
        }
    }

    public final void showMoreDownIcon() {
        // The icon has dark and light variants, and the content description is changed to match
        // the new state for accessibility.
        moreIcon.setImageResource(BaseActionBarUtil.isDarkMode(this) ? R.drawable.privilege_down_new_white
            : R.drawable.privilege_down_new);
        moreIcon.setContentDescription(
            getString(ResourceUtil.getStringId(this, "paychange_open_account_tucked_more_info")));
    }

    public final void showMoreUpIcon() {
        moreIcon.setImageResource(BaseActionBarUtil.isDarkMode(this) ? R.drawable.privilege_up_new_white
            : R.drawable.privilege_up_new);
        moreIcon.setContentDescription(getString(R.string.huaweicard_lite_open_see_more));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_identify;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return logTag;
    }

    public final void setPrivilegeExpanded(boolean showPrivilege) {
        // True shows the detail grid, the separator and the change link with an up arrow, and
        // hides the "view privilege" text; false does the reverse.
        if (showPrivilege) {
            privilegeDetailGrid.setVisibility(View.VISIBLE);
            separateLine.setVisibility(View.VISIBLE);
            changePrivilegeLayout.setVisibility(View.VISIBLE);
            viewPrivilegeText.setVisibility(View.GONE);
            privilegeArrow.setImageResource(R.drawable.privilege_up);
            privilegeArrow.setContentDescription(
                getString(ResourceUtil.getStringId(this, "paychange_open_account_tucked_more_info")));
        } else {
            privilegeDetailGrid.setVisibility(View.GONE);
            separateLine.setVisibility(View.GONE);
            changePrivilegeLayout.setVisibility(View.GONE);
            viewPrivilegeText.setVisibility(View.VISIBLE);
            privilegeArrow.setImageResource(R.drawable.privilege_down);
            privilegeArrow.setContentDescription(getString(R.string.huaweicard_lite_open_see_more));
        }
    }

    /**
     * 展示权益概览信息
     */
    @SuppressLint("SetTextI18n")
    public final void showPrivilege() {
        // Hides the old privilege layout in favour of the new one, then starts the image load on
        // the pool while the text is filled on this thread.
        privilegeLayout.setVisibility(View.GONE);
        privilegeLayoutNew.setVisibility(View.VISIBLE);
        String packageName = rewardPackage.getName();
        loadPrivilegeImageAsync();
        final String bankId = rewardPackage.getBankId();
        HuaweiCardSPUtil speUtil = HuaweiCardSPUtil.getInstance(this);
        String bankIconUrl =
            speUtil.getBankString("huawei_card_bank_url", "", bankId);
        WalletImageRequest imageRequest =
            new WalletImageRequest("IdentityActivity_showPrivilege_privilegeBankLogo", this,
                bankLogoImage);
        // The bank logo URL comes from preferences keyed by the package's bank id, and the loaded
        // data is kept in the disk cache.
        WalletImageLoader.load(imageRequest.setUrl(bankIconUrl).setRequestOptions(
            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)));

        String bankName;
        // Only the bank id "CITIC" gets its own bank name; any other id, including null, falls
        // back to the second bank string.
        if ("CITIC".equals(rewardPackage.getBankId())) {
            bankName = getApplication().getResources().getString(R.string.huaweicard_bank_citic);
        } else {
            bankName = getApplication().getResources().getString(R.string.huaweicard_bank_cgb);
        }
        rewardPackage.getPackageValue();
        String cardTitle = getResources().getString(R.string.huaweicard_open_card_title,
            BenefitUtils.getRewardPackageCardName(rewardPackage), bankName);
        cardNameText.setText(cardTitle);
        // Shows "bankName(packageName)"; focus and selection are set on the text view, and its
        // width is capped relative to the screen.
        bankInfoText.setText(bankName + "(" + packageName + ")");
        bankInfoText.setFocusable(true);
        bankInfoText.setSelected(true);
        // 页面宽度
        int curWindowWidth = HuaweiCardUiUtil.getScreenWidth(this);
        // The width cap is the screen width divided by 2.7, truncated; for example a width of 1080
        // gives 400.
        bankInfoText.setMaxWidth((int) (curWindowWidth / 2.7));
        rewardPackage.getAllRewardInfos();
        // The summary grid gets an adapter only when the package has reward infos; otherwise it
        // keeps whatever it had.
        if (!rewardPackage.getAllRewardInfos().isEmpty()) {
            ApplyRewardSummaryAdapter adapter =
                new ApplyRewardSummaryAdapter(this, getRewardNames(rewardPackage));
            summaryGrid.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void init() {
        // The custom pinyin dictionary is registered before any name is converted, including the
        // conversion done in fillNameFields during initData.
        PinyinUtils.registerCustomDict();
        super.init();
        LogHuaweiCard.info(logTag, "init", false);
        // Views must exist before initData, which writes into them and toggles their visibility.
        initView();
        initAutoFillSmsCode();
        HwImageView imageViewBank = findViewById(R.id.iv_card_face);
        String iconUrl = PhysicalCardManage.getInstance().getCardFaceUrl(getIntentBankId());
        GlideUtils.loadImage(this, iconUrl, imageViewBank);
        initData();
        String phoneStep1 = HuaweiCardSPUtil.getInstance(this)
            .getString("huaweicard_step1_phone", "");
        // A stored step-one phone number is prefilled only when it has exactly 11 characters, and
        // only in masked form; onPhoneFocusChanged clears it on first focus.
        if (!TextUtils.isEmpty(phoneStep1) && phoneStep1.length() == 11) {
            String readUserNum = HuaweiCardUiUtil.maskMobile(phoneStep1);
            phoneEditText.setText(readUserNum);
        }
        initListener();
        // Registration enables the Subscribe methods below that close the page or record the
        // silent event.
        EventBus.getDefault().register(this);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_001", "HuaweiCard_001008", "0",
            "enter identity activity", "", "0",
            getIntentBankId(), null);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("identify", "1");
        BusinessBiUtil.reportEvent(this, "action_applycard_enter_identify_page", getIntentBankId(),
            map);
        // Sets the initial button and progress state once the views, data and listeners are in
        // place; 0 is the flag handed to validateInputs.
        updateNextButtonState(false, 0);
    }

    @Override
    public void initData() {
        // Also called from onNewIntent after setIntent, so every value here is re-read from the
        // latest intent.
        SafeIntent intent = new SafeIntent(getIntent());
        certifId = intent.getStringExtra("key_certifId");
        name = intent.getStringExtra("key_name");
        identityInfoViewModel.setIdentify(true);
        Bundle bundle = intent.getExtras();
        // When there are extras and saved identity info exists, its ID and name replace the intent
        // values.
        if (bundle != null) {
            if (identifyInfo != null) {
                certifId = identifyInfo.getCertifId();
                name = identifyInfo.getName();
            }
            // A reward package in the extras drives the progress labels and the privilege card;
            // without one, both privilege layouts are hidden.
            if (bundle.getParcelable("key_reward_package") != null) {
                rewardPackage = bundle.getParcelable("key_reward_package");
                identityInfoViewModel.setRewardPackage(rewardPackage);
                applyProgress.setCurrentProgressTextList(getRewardNames(rewardPackage));
                showPrivilege();
            } else {
                privilegeLayout.setVisibility(View.GONE);
                privilegeLayoutNew.setVisibility(View.GONE);
            }
            identityInfoViewModel.setFromThird(isFromThirdParty);
            // Third-party entry hides the back icon and the change link, collapses the privileges,
            // shows the license and opens the "more" section.
            if (isFromThirdParty) {
                backIcon.setVisibility(View.GONE);
                moreExpanded = true;
                changePrivilegeText.setVisibility(View.INVISIBLE);
                setPrivilegeExpanded(false);
                showLicense();
                moreLayout.setVisibility(View.VISIBLE);
                showMoreDownIcon();
                changeLayout.setVisibility(View.GONE);
            }
        }
        showHead(R.string.huaweicard_opencard_title);
        if (!TextUtils.isEmpty(certifId)) {
            // The ID is upper-cased with Locale.ENGLISH, so a trailing "x" in an ID number becomes
            // "X".
            certifId = certifId.toUpperCase(Locale.ENGLISH);
            idCardNumberEdit.setText(certifId);
        }
        fillNameFields();
        startGarraDor();
        restoreIdentifyInfo();
    }

    @Override
    @Deprecated
    public void onApplyStep2Success(HCardApplyStep2Response hCardApplyStep2Response) {
        LogHuaweiCard.warn(logTag, "applyStep2Success", false);
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Switches OpenCardManage off on every back press, before deciding between closing and the
        // retention dialog.
        OpenCardManage.getInstance().setEnabled(false);
        if (silentEventReceived) {
            finish();
        } else {
            // 弹出挽留弹窗
            RetentionDialogManager
                .showRetentionDialog(this, getIntentBankId());
        }
    }

    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    @Override
    public void onClick(View v) {
        // Both next buttons share this path; they differ only in the agree-pay-protocol value
        // sent.
        if ((v.getId() == R.id.next_step_button)
            || (v.getId() == R.id.next_step_button_without_petal_pay)) {
            LogHuaweiCard.info(logTag, "on next button click...|id: " + v.getId(), false);
            // 防止重复点击
            if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
                LogHuaweiCard.warn(logTag, "don't handle duplicate click scene...", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            name = nameEditText.getText().toString().trim();

            // The trimmed pinyin is capped at 26 characters; for example, a 30-character spelling
            // is sent as its first 26 characters.
            String pinyinNameString =
                pinyinEditText.getText().toString().trim().length()
                    < 26
                    ? pinyinEditText.getText().toString().trim()
                    : pinyinEditText.getText().toString().trim()
                        .substring(0, 26);

            OtpInfo otpInfo = new OtpInfo();
            otpInfo.setCodeId(otpHelper.getCodeId());
            otpInfo.setOtpValue(otpHelper.getOtpInputText());
            if (!TextUtils.isEmpty(lastEditContent)
                && !lastEditContent.equals(pinyinEditText.getText().toString().trim())) {
                LogHuaweiCard.info(logTag, "last edit xin content is changed, but listener not callback",
                    false);
            }
            String isQuickApply = "0";
            // The main next button sends "1" for the agree-pay-protocol field and the button
            // without it sends "0".
            if (nextStepButton.getId() == v.getId()) {
                isQuickApply = "1";
            }
            String mobile = getValidPhoneNumber();
            // An empty mobile number aborts the submit without any message to the user.
            if (StringUtil.isEmpty(mobile)) {
                LogHuaweiCard.error(logTag, "Unknown empty mobile", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // Sends the collected identity data with the current transaction id, marking user
            // permission as true.
            applyNextRequest(
                new OpenCardIdentityInfo.Builder()
                    .withBankId(getIntentBankId())
                    .withTransactionId(transactionId)
                    .withName(name)
                    .withSpellName(pinyinNameString)
                    .withIdCardNumber(certifId)
                    .withMobileNo(mobile)
                    .withOtpInfo(otpInfo)
                    .withUserPermission(true)
                    .withAgreePetalPayProtocol(isQuickApply).build());
        } else if (v.getId() == R.id.tv_code) {
            LogHuaweiCard.info(logTag, "click tvCode", false);
            // For third-party entry the code cannot be requested until the license box is checked;
            // the error is shown under the code field.
            if (!(agreeCheckBox.isChecked()) && isFromThirdParty) {
                LogHuaweiCard.warn(logTag, "checkBox is not check", false);
                codeErrorTip.setError(
                    getString(R.string.huaweicard_agree_to_agreement_contents));
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // Without a transaction id the code request cannot proceed, so the user is sent to the
            // common failure result page.
            if (TextUtils.isEmpty(transactionId)) {
                String errorInfo = getString(R.string.bankcard_pos_server_error);
                HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(
                    this, false, errorInfo, getString(R.string.huaweicard_opencard_title),
                    getString(R.string.huaweicard_open_failed_common_des));
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            requestSmsCode(null, null, SmsType.CREATE_ACCOUNT);
        } else if (v.getId() == R.id.change_privilege_ll) {
            // Before closing, the entered name, ID and phone are written back into the saved
            // identity info and returned with result code 222, but only when that info is
            // user-filled.
            if (identifyInfo != null && identifyInfo.isUserFilled()) {
                identifyInfo.setName(nameEditText.getText().toString());
                identifyInfo.setCertIdLast4(idCardNumberEdit.getText().toString());
                identifyInfo.setPhoneNum(getValidPhoneNumber());
                SafeIntent intent = new SafeIntent(new Intent());
                intent.putExtra("key_identify_page_res", identifyInfo);
                setResult(222, intent);
            }
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("identify", "1");
            BusinessBiUtil.reportEvent(this, "action_applycard_change_reward_package",
                getIntentBankId(), map);
            finish();
        } else if (v.getId() == R.id.opencard_privilege_operate) {
            // The new state is passed first and the field flipped after it; swapping these two
            // lines would pass the old state.
            setPrivilegeExpanded(!privilegeExpanded);
            privilegeExpanded = !privilegeExpanded;
        } else if (v.getId() == R.id.iv_more) {
            // Toggles the "more" section along with its arrow icon and description.
            if (!moreExpanded) {
                showMoreDownIcon();
                moreExpanded = true;
                moreLayout.setVisibility(View.VISIBLE);
            } else {
                showMoreUpIcon();
                moreExpanded = false;
                moreLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.ll_change) {
            // Has the same behaviour as the change-privilege branch above: save the inputs, set
            // result 222, report the event and close.
            if (identifyInfo != null && identifyInfo.isUserFilled()) {
                identifyInfo.setName(nameEditText.getText().toString());
                identifyInfo.setCertIdLast4(idCardNumberEdit.getText().toString());
                identifyInfo.setPhoneNum(getValidPhoneNumber());
                SafeIntent intent = new SafeIntent(new Intent());
                intent.putExtra("key_identify_page_res", identifyInfo);
                setResult(222, intent);
            }
            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("identify", "1");
            BusinessBiUtil.reportEvent(this, "action_applycard_change_reward_package",
                getIntentBankId(), map);
            finish();
        } else {
            LogHuaweiCard.info(logTag, "no click", false);
        }
        // Every branch reaches the instrumentation call exactly once, because each early return
        // above makes its own call.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The secure-window setup is applied before super.onCreate, that is, before the window
        // content is created.
        SecureKeyboardUtil.setSecureWindow(this);
        super.onCreate(savedInstanceState);
        // Records the current time in preferences under the bank id from the intent.
        HuaweiCardSPUtil.getInstance(this)
            .saveLong("", System.currentTimeMillis(), getIntentBankId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it always goes through onBackPressed and its retention dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHuaweiCard.info(logTag, "onNewIntent", false);
        // The new intent must be stored first so that initData reads its extras instead of the old
        // ones.
        setIntent(intent);
        initData();
    }

    /**
     * Delivered on the main thread; closes the page when activation finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        LogHuaweiCard.info(logTag, "ActiveFinishEvent step2", false);
        finish();
    }

    /**
     * 华为卡申卡页面 关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenCardResult(OpenCardResultEvent event) {
        LogHuaweiCard.info(logTag, "OpenCardResult Close page before", false);
        finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogHuaweiCard.info(logTag, "onRestart", false);
        // A non-empty code is cleared on restart only while enableFlag is set, and the flag is
        // then set to true for later restarts.
        if (!TextUtils.isEmpty(codeEditText.getText().toString().trim()) && enableFlag) {
            codeEditText.setText("");
        }
        enableFlag = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the page as stopped; shouldShowHmsDialog reports this to its caller.
        stopped = true;
    }

    /**
     * 收到关闭开卡流程事件后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent event) {
        // The page is closed even when the event is null; only the log line depends on it.
        if (event != null) {
            LogHuaweiCard.info(logTag, "close open card process", false);
        }
        finish();
    }

    /**
     * 静默挽留event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardSilentEvent(OpenCardSilentEvent event) {
        if (event != null) {
            LogHuaweiCard.info(logTag, "receiveOpenCardSilentEvent", false);
        }
        // Only records the event; onBackPressed uses it to skip the retention dialog.
        silentEventReceived = true;
    }

    @Override
    public void onInfoReady() {
        // Reports how the phone was filled: "0" if no step-one phone was stored, "1" if the
        // current input equals it, and "2" if the user changed it.
        String phoneInput =
            HuaweiCardSPUtil.getInstance(this).getString("huaweicard_step1_phone", "");
        String phoneType;
        if (!TextUtils.isEmpty(phoneInput)) {
            if (TextUtils.equals(phoneInput, otpHelper.getMobileInputText())) {
                phoneType = "1";
            } else {
                phoneType = "2";
            }
        } else {
            phoneType = "0";
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("editType", phoneType);
        BusinessBiUtil.reportEvent(this, "action_applycard_edit_phone_type", getIntentBankId(),
            map);
    }

    @Override
    public boolean checkInputValid() {
        String phone = otpHelper.getMobileInputText();
        // The phone must be non-blank and exactly 11 characters; otherwise the error is shown
        // under the phone field and the check fails.
        if (StringUtil.isBlank(phone, true) || phone.length() != 11) {
            phoneErrorTip.setError(getString(R.string.huaweicard_phone_not_legal_hint));
            return false;
        }
        return true;
    }

    @Override
    public void onLicenseUpdated() {
        LogHuaweiCard.warn(logTag, "updateLicenseNext", false);
    }
}
