/*
 * Runs the application-form screen of a card-opening flow. Four input fragments (company, address,
 * contact and a collapsible "more" section) collect applicant details, and the next button is
 * enabled only while the agreement checkbox is ticked and the fragments report themselves
 * submittable. init() fixes the setup order: initData, initFragments, initView, initListener and
 * then startLocation, because each later step uses the intent extras, fragment fields or views
 * that an earlier one fills in. On submit, the page either runs face detection and verification
 * first or goes straight to validation, then builds a UserInfo from every fragment and hands it to
 * the next page. Location and address-dictionary lookups run on a thread pool and feed the shared
 * locationMap and provinceList back to the fragments, while EventBus events from later steps close
 * the page.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardConstant;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.entity.ExtraBundleInfo;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.entity.LicenseConstant;
import com.huawei.wallet.business.huaweicard.base.entity.LoanDistrict;
import com.huawei.wallet.business.huaweicard.base.entity.LoanProvince;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.event.SelectResultEvent;
import com.huawei.wallet.business.huaweicard.base.request.GetLicenseRequest;
import com.huawei.wallet.business.huaweicard.base.task.AddressDataCallBack;
import com.huawei.wallet.business.huaweicard.base.task.QueryAdressDataTask;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.KeyBoardUtils;
import com.huawei.wallet.business.huaweicard.base.util.GarraDorActionHelper;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.loation.HuaweiCardLoationManager;
import com.huawei.wallet.business.huaweicard.base.widget.ApplyProgressLayout;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.applycard.utils.H5ApplyCardDealer;
import com.huawei.wallet.business.huaweicard.function.card.presenter.LicenseQueryPresenterBase;
import com.huawei.wallet.business.huaweicard.function.card.view.LicenseView;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.ContactInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.UserInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.AddressFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.ApplyCardMoreFragment4CGB;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.ApplyCardMoreFragment4CITIC;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.BaseAddressFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.BaseApplyCardMoreFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.BaseCompanyFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.BaseContactFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.BaseEntityCardLayoutFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.BaseInputformFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.CompanyFragment4CGB;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.CompanyFragment4CITIC;
import com.huawei.wallet.business.huaweicard.function.opencard.fragment.ContactFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.ColorOperateUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.InputInformManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RetentionDialogManager;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.TaOpenCardInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 开卡信息填写页面
 */
public class NewInputInformActivity extends BaseMvpActivity
        implements View.OnClickListener, FaceVerifyView, LicenseView, IInputInform,
        GarraDorActionHelper.QueryActionCallBack, FaceDetectHelper.FaceDetectResultCallBack, AddressDataCallBack {
    /**
     * Returned by getPrefixTag and used as the tag of every log line written here.
     */
    public static final String LOG_TAG38 = "NewInputInformActivity";

    /**
     * Shared literal "1": the default job status in validateAndBuildUserInfo and jumpToNextStep,
     * the second argument of the license request, and one of the needFaceVerify values that turn
     * face verification on.
     */
    public static final String VALUE_ONE = "1";

    /**
     * Mode value handed to FaceDetectHelper.startFaceDetectOnce by startFaceDetect.
     */
    public static final int FACE_DETECT_MODE_ID = 1;

    public static final int FACE_DETECT_MODE_VERIFY = 2;

    public static final int DEFAULT_FACE_DETECT_COUNT = 3;

    /**
     * Intent extra keys read once by parseIntentExtras; each matching field stays null when its
     * extra is absent.
     */
    public static final String KEY_NEED_FACE_VERIFY = "key_need_face_verify";

    public static final String KEY_LICENSES = "key_licenses";

    public static final String KEY_MOBILE_NO = "key_mobileno";

    public static final String KEY_APPLY_TYPE  = "applyType";

    public static final String KEY_CERTIF_ID  = "key_certifid";

    public static final String KEY_NAME  = "key_name";

    public static final String KEY_TRANSACTION_ID = "key_trono";

    public static final String KEY_BANK_LICENSE_URL  = "key_banklicenseurl";

    public static final String KEY_CREDIT_INQUIRY_LICENSE_URL  = "key_creditinquirylicenseurl";

    /**
     * 0xB, that is 11. pickContact starts the picker with it, and onActivityResult only handles
     * results carrying the same code.
     */
    public static final int REQUEST_CODE_PICK_CONTACT = 0xB;

    /**
     * Delay in milliseconds between hiding the keyboard in scrollToTop and re-measuring positions
     * in scrollToPosition.
     */
    public static final long SCROLL_DELAY_MILLIS = 150L;

    /**
     * Keys of the saved-instance bundle. onSaveInstanceState writes these three and restoreState
     * reads them back, so a new saved field needs an entry in both.
     */
    public static final String KEY_NEED_FACE_VERIFY_BUNDLE = "bundle_key_need_face_verify";

    public static final String KEY_PROVINCE_CACHE = "bundle_key_province_cache";

    public static final String KEY_CURRENT_CHECK_STATUS = "bundle_key_current_check_status";

    /**
     * Every form fragment, in the order that fillUserInfo, setSubmitEnabled and setLocationMap
     * visit them. On a fresh start the order is company, address, contact, then more; after
     * recreation it follows the fragment manager's order.
     */
    public List<BaseInputformFragment> inputFragments;

    public TextView bankDescView;

    public BaseCompanyFragment companyFragment;

    public BaseAddressFragment addressFragment;

    public BaseContactFragment contactFragment;

    public BaseApplyCardMoreFragment moreFragment;

    public LinearLayout moreInfoLayout;

    /**
     * Distinct tags passed to setTitle5; once there are as many as there are input fragments, the
     * entity cards are notified.
     */
    public Set<String> readyFragmentTags;

    public ImageView moreInfoImage;

    public TextView licenseTextView;

    public CheckBox agreementCheckBox;

    public HwButton nextButton;

    public ApplyProgressLayout progressLayout;

    public ScrollView scrollView;

    /**
     * Cached open-card info read by loadOpenCardInfo; getOpenCardInfo fills it lazily when it is
     * null.
     */
    public TaOpenCardInfo taOpenCardInfo;

    public LicenseQueryPresenterBase licensePresenter;

    /**
     * Built by validateAndBuildUserInfo and read by jumpToNextStep, which dereferences it, so it
     * must be built before any jump.
     */
    public UserInfo userInfo;

    public String transactionId;

    public RewardPackage rewardPackage;

    public GarraDorActionHelper garraDorHelper;

    public FaceVerifyPresenter faceVerifyPresenter;

    /**
     * Province list from the address task. It is kept across recreation through KEY_PROVINCE_CACHE
     * so that getProvinces can serve it without reloading.
     */
    public ArrayList<LoanProvince> provinceList;

    /**
     * -1 means no count was supplied; onActionNumber sets it and onNoAction resets it to -1.
     */
    public int faceDetectCount = -1;

    /**
     * Stays 0 until one of the job setters runs. It becomes 1 after setHint, 2 after setCardType
     * and 3 after showError, and each of those returns early when the state already matches.
     */
    public int entityCardState;

    /**
     * Raw intent string; in needFaceVerify only "0" turns face verification off.
     */
    public String needFaceVerify;

    public String applyType;

    public String userName;

    public String certifId;

    public String mobileNo;

    public HwDialogInterface retainDialog;

    public ImageView retainSampleImage;

    /**
     * Taken from the latest SelectResultEvent; jumpToNextStep sends it as "2" when true and "1"
     * when false.
     */
    public boolean selectAuthorize = false;

    /**
     * Stored by setNextEnabled and returned by isValid. It defaults to true, including when the
     * saved bundle lacks the key.
     */
    public boolean currentCheckStatus = true;

    /**
     * Last location accepted by the dictionary check, possibly incomplete. getInputValues exposes
     * it only when province, city and district are all non-empty.
     */
    public Map<String, String> locationMap = null;

    public boolean needEntity;

    /**
     * Re-evaluates the next button. An unticked agreement or a false needLock disables it at once.
     * Otherwise, every fragment whose input type differs from type must accept
     * setSubmitEnabled(passValid); because && short-circuits, the fragment of the given type is
     * never asked. Passing null, as onAgreementCheckedChanged does, therefore checks every
     * fragment with a non-null type. Only when all checks pass is the button enabled and the
     * choice reported.
     */
    @Override
    public void switchInputType(BaseInputformFragment.InputType type, boolean needLock, boolean passValid) {
        if (!isAgreementChecked()) {
            setNextButtonEnabled(nextButton, false);
            return;
        }
        if (!needLock) {
            setNextButtonEnabled(nextButton, false);
            return;
        }
        for (BaseInputformFragment fragment : inputFragments) {
            if (fragment.getInputType() != type && !fragment.setSubmitEnabled(passValid)) {
                setNextButtonEnabled(nextButton, false);
                return;
            }
        }
        setNextButtonEnabled(nextButton, true);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("applyType", "1");
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_choose_liscen", getIntentBankId(), linkedHashMap);
    }

    /**
     * Creates each presenter only if it is absent, so a presenter made earlier
     * (onFaceDetectSuccess can create faceVerifyPresenter) is reused, then registers both with the
     * base activity.
     */
    @Override
    public void addPresenters() {
        if (faceVerifyPresenter == null) {
            faceVerifyPresenter = new FaceVerifyPresenter();
        }
        if (licensePresenter == null) {
            licensePresenter = new LicenseQueryPresenterBase();
        }
        addPresenter(licensePresenter);
        addPresenter(faceVerifyPresenter);
    }

    /**
     * Back never finishes directly. A retention dialog is shown, and only its cancel action calls
     * finish(); confirm keeps the user on the page.
     */
    @Override
    public void onBackPressed() {
        RetentionDialogManager.showRetentionDialogWithListener(this, getIntentBankId(),
                new RetentionDialogManager.BtnListener() {

                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onConfirm() {
                    }
                }, false);
    }

    @Override
    public void clearInputs() {
    }

    /**
     * Returns the mobile number from the intent extras, or null when that extra was missing.
     */
    @Override
    public String getCardType() {
        return mobileNo;
    }

    /**
     * Returns the transaction id from the intent extras.
     */
    @Override
    public String getDisplayText() {
        return transactionId;
    }

    /**
     * Gives callers the located address only once all three parts are present; a partial or absent
     * location yields null.
     */
    @Override
    public Map<String, String> getInputValues() {
        return isLocationComplete(locationMap) ? locationMap : null;
    }

    /**
     * Loads lazily on first use. initView also loads the info, so later calls normally return the
     * cached object.
     */
    @Override
    public TaOpenCardInfo getOpenCardInfo() {
        if (taOpenCardInfo == null) {
            loadOpenCardInfo();
        }
        return taOpenCardInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_inputinform;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return LOG_TAG38;
    }

    /**
     * Opens the system contact picker through pickContact; the chosen contact comes back in
     * onActivityResult.
     */
    @Override
    public void hideKeyboard() {
        pickContact();
    }

    /**
     * The order matters. initFragments needs the bank id read by initData, initView binds the view
     * fields and commits the fragments into their containers, and initListener uses those fields;
     * swapping steps would leave null views or fragments. The devops report marks entry into the
     * page.
     */
    @Override
    public void init() {
        initData();
        initFragments();
        initView();
        initListener();
        startLocation();

        faceVerifyPresenter.reportDevOpBi("HuaweiCard_001", "HuaweiCard_001009", "0",
                "enter input inform activity", "", "0", getIntentBankId(), null);
    }

    /**
     * Returns false while the checkbox view is not yet bound, so callers before initView get a
     * defined answer; afterwards it mirrors the agreement tick.
     */
    @Override
    public boolean isEditable() {
        if (agreementCheckBox == null) {
            return false;
        }
        return agreementCheckBox.isChecked();
    }

    /**
     * Takes the last four characters of certifId and passes them to isOddCardDigit; an id ending
     * in 1234 passes "1234". A null id, or one shorter than four characters, is logged and yields
     * false.
     */
    @Override
    public boolean isLoading() {
        String certId;
        if (certifId != null && certifId.length() >= 4) {
            certId = certifId.substring(certifId.length() - 4);
        } else {
            LogHuaweiCard.error(LOG_TAG38, "not legal certId", false);
            return false;
        }
        return HuaweiCardCommonUtil.isOddCardDigit(certId);
    }

    /**
     * A masked id containing "*" gives -1 because no age can be read from it; otherwise the age is
     * derived from the id number.
     */
    @Override
    public int getCurrentPosition() {
        if (certifId.contains("*")) {
            return -1;
        }
        return HuaweiCardDateUtil.getAgeFromIdNumber(certifId);
    }

    /**
     * Switches the entity cards to state 2: every entity-card fragment gets HOME unchecked, and
     * the more section hides the company phone. Repeated calls while already in state 2 do
     * nothing.
     */
    @Override
    public void setCardType(String type) {
        if (entityCardState == 2) {
            return;
        }
        for (BaseInputformFragment fragment : inputFragments) {
            if (fragment instanceof BaseEntityCardLayoutFragment) {
                ((BaseEntityCardLayoutFragment) fragment).onEntityChecked(
                        BaseEntityCardLayoutFragment.EntityType.HOME, false);
            }
        }
        if (moreFragment != null) {
            moreFragment.hideCompanyPhone(type);
        }
        entityCardState = 2;
    }

    /**
     * Switches to state 1: entity-card fragments get COMPANY checked, and the more section shows
     * the company phone. A repeat while in state 1 is ignored.
     */
    @Override
    public void setHint(String hint) {
        if (entityCardState == 1) {
            return;
        }
        for (BaseInputformFragment fragment : inputFragments) {
            if (fragment instanceof BaseEntityCardLayoutFragment) {
                ((BaseEntityCardLayoutFragment) fragment).onEntityChecked(
                        BaseEntityCardLayoutFragment.EntityType.COMPANY, true);
            }
        }
        if (moreFragment != null) {
            moreFragment.showCompanyPhone(hint);
        }
        entityCardState = 1;
    }

    /**
     * Records a fragment as ready under its tag. Because the tags live in a set, repeats do not
     * count twice. With the four fragments of a fresh start, the fourth distinct tag triggers
     * notifyEntityCards. Any call after that, even with a known tag, triggers it again because the
     * size stays equal.
     */
    @Override
    public void setTitle5(String businessType) {
        if (readyFragmentTags == null) {
            readyFragmentTags = new HashSet<>();
        }
        readyFragmentTags.add(businessType);
        if (inputFragments == null) {
            LogHuaweiCard.warn(LOG_TAG38, "inputFragments not be null,plz check the scene", false);
            return;
        }
        if (readyFragmentTags.size() == inputFragments.size()) {
            notifyEntityCards();
        }
    }

    @Override
    public void onActionNumber(int faceCount) {
        this.faceDetectCount = faceCount;
    }

    @Override
    public boolean isValid() {
        return currentCheckStatus;
    }

    /**
     * Handles the contact picker. Name and number are used only when both are non-empty. Otherwise
     * both stay null and fillContactInfo turns them into empty strings, so a contact lacking
     * either field clears both inputs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_CONTACT && data != null) {
            String phoneNumber = null;
            String phoneName = null;
            ContactInfo contactInfo = HuaweiCardCommonUtil.getContactFromIntent(getApplicationContext(), data);
            if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getMobileNo()) && !TextUtils.isEmpty(
                    contactInfo.getName())) {
                phoneNumber = contactInfo.getMobileNo();
                phoneName = contactInfo.getName();
            }
            fillContactInfo(phoneName, phoneNumber);
        }
    }

    /**
     * Only dialog button id 47 starts face detection; every id still reaches the base class first.
     */
    @Override
    public void onAlertDialogPositiveClick(int buttonId) {
        super.onAlertDialogPositiveClick(buttonId);
        if (buttonId == 47) {
            startFaceDetect();
        }
    }

    /**
     * The more row toggles the section: a hidden fragment is expanded and a shown one collapsed.
     * The next button runs submitApply before each fragment's onCleared, so validation reads the
     * fields before that hook runs.
     */
    @Override
    public void onClickView(View view) {
        super.onClickView(view);
        int viewId = view.getId();
        if (viewId == R.id.layout_show_more) {
            boolean isShow = moreFragment.isHidden();
            setMoreInfoExpanded(isShow);
            BusinessBiUtil.reportBiWithExtras(this, "action_applycard_click_moreinfomation",
                    getIntentBankId(), null);
        } else if (viewId == R.id.inputinform_button_next) {
            submitApply();
            commitFragmentData();
            // 开卡：后台用户点击提交次数统计
            faceVerifyPresenter.reportDevOpBi("HuaweiCard_001", "HuaweiCard_001005", "0",
                    "success", "", "0", getIntentBankId(), null);
        } else {
            LogHuaweiCard.error(LOG_TAG38, "click other case", false);
        }
    }

    /**
     * Replaces the list contents rather than appending, so a second address load does not
     * duplicate provinces.
     */
    @Override
    public void onDataCallBack(List<LoanProvince> loanProvinces) {
        if (provinceList == null) {
            provinceList = new ArrayList<>();
        }
        provinceList.clear();
        provinceList.addAll(loanProvinces);
    }

    /**
     * Cancellation is reported as faceDetectResult "2". Failure uses "1" and success uses "0" in
     * the two methods below, all under the same event name.
     */
    @Override
    public void onFaceDetectCanceled() {
        // 统计人脸检测取消
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("faceDetectResult", "2");
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_newcard_identify_result",
                getIntentBankId(), linkedHashMap);
        LogHuaweiCard.info(LOG_TAG38, "onFaceDetectCanceled", false);
    }

    /**
     * The toast is posted with runOnUiThread, which works from any calling thread; an empty
     * message falls back to the generic failure text.
     */
    @Override
    public void onFaceDetectFailed(String message) {
        LogHuaweiCard.info(LOG_TAG38, "onFaceDetectFailed ：" + message, false);
        // 统计人脸检测失败
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("faceDetectResult", "1");
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_newcard_identify_result",
                getIntentBankId(), linkedHashMap);
        runOnUiThread(() -> showFaceTestError(message));
    }

    /**
     * Shows a progress indicator, which the verification outcome later removes (showFaceFailed and
     * onFaceVerified both cancel it), then sends the captured face data with the transaction id to
     * faceVerifyPresenter. The presenter is recreated here if absent, so the call never
     * dereferences null.
     */
    @Override
    public void onFaceDetectSuccess(byte[] values) {
        showProgress(getString(R.string.loading));
        // 统计人脸检测成功
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("faceDetectResult", "0");
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_newcard_identify_result",
                getIntentBankId(), linkedHashMap);
        if (faceVerifyPresenter == null) {
            faceVerifyPresenter = new FaceVerifyPresenter();
        }
        faceVerifyPresenter.verifyFaceWithUse(getIntentBankId(), values, "4", transactionId);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    /**
     * The back key is routed to onBackPressed and consumed, so it too goes through the retention
     * dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Registers with EventBus before anything else, so the finish events are received for the
     * page's whole life. Saved state is restored before super.onCreate runs, so anything that call
     * triggers already sees the restored province cache, face flag and check status.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        SecureKeyboardUtil.enableSecureKeyboard(this);

        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        super.onCreate(savedInstanceState);
        // 获取开卡页面开始时间
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
    }

    /**
     * Unregisters first, then lets the company fragment save its card info one last time before
     * the base teardown.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (companyFragment != null) {
            companyFragment.saveCardInfo();
        }
        super.onDestroy();
    }

    @Override
    public void onFaceRecordCanceled() {

    }

    @Override
    public void onFaceRecordSuccess(String s) {

    }

    /**
     * This and the two other finish subscribers below run on the main thread and close the page
     * when a later step posts its event.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent activeFinishEvent) {
        LogHuaweiCard.info(LOG_TAG38, "ActiveFinishEvent step3", false);
        finish();
    }

    /**
     * Saves the three values that restoreState reads back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(KEY_PROVINCE_CACHE, provinceList);
        outState.putString(KEY_NEED_FACE_VERIFY_BUNDLE, needFaceVerify);
        outState.putBoolean(KEY_CURRENT_CHECK_STATUS, currentCheckStatus);
    }

    /**
     * Clears any progress indicator when the page leaves the foreground.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenCardResult(OpenCardResultEvent event) {
        LogHuaweiCard.info(LOG_TAG38, "OpenCardResult Close page before", false);
        finish();
    }

    /**
     * Runs on the main thread; a null event leaves the previous choice in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSelectResultEvent(SelectResultEvent event) {
        if (event != null) {
            selectAuthorize = event.getSelectResult();
            LogHuaweiCard.info(LOG_TAG38, "getSelectResultEvent isSelectAuthorize is " + selectAuthorize, false);
        }
    }

    @Override
    public void onNoAction() {
        faceDetectCount = -1;
    }

    /**
     * Finishes even when event is null; the null check only guards the log line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent event) {
        if (event != null) {
            LogHuaweiCard.info(LOG_TAG38, "close open card process", false);
        }
        finish();
    }

    @Override
    public void onFaceDetectStatus(String message) {
    }

    /**
     * Measures how far the view's top sits below the scroll view's top on screen; zero means it is
     * already aligned. Otherwise the keyboard is hidden and scrollToPosition runs later with the
     * same two arrays.
     */
    @Override
    public void scrollToTop(View position) {
        int[] positionLocation = new int[2];
        int[] scrollViewLocation = new int[2];
        position.getLocationOnScreen(positionLocation);
        scrollView.getLocationOnScreen(scrollViewLocation);
        int positionTopOffset = positionLocation[1] - scrollViewLocation[1];
        if (positionTopOffset == 0) {
            return;
        }
        KeyBoardUtils.hideKeyboard(this);
        // 延迟滚动，因为需要等待软件盘被关闭之后，才能正确的获取位置信息
        new Handler().postDelayed(() -> scrollToPosition(position, positionLocation, scrollViewLocation),
                SCROLL_DELAY_MILLIS);
    }

    /**
     * Re-measures both positions, since hiding the keyboard may have moved the layout, and scrolls
     * by the difference. For example, a view at screen y 900 inside a scroll view at y 200 scrolls
     * by 700, bringing the view to the top. Returns quietly if the scroll view was never bound.
     */
    public final void scrollToPosition(View position, int[] positionLocation, int[] scrollViewLocation) {
        if (scrollView == null) {
            return;
        }
        position.getLocationOnScreen(positionLocation);
        scrollView.getLocationOnScreen(scrollViewLocation);
        scrollView.scrollBy(0, (positionLocation[1] - scrollViewLocation[1]));
    }

    /**
     * Only records the flag for isValid; the button itself is not touched here.
     */
    @Override
    public void setNextEnabled(boolean isEnabled) {
        this.currentCheckStatus = isEnabled;
    }

    /**
     * Fills a missing user id from the signed-in account and always stamps the bank id, then
     * stores the object as JSON through WalletTaManager.setToken; loadOpenCardInfo reads it back
     * with getSeid. A storage error is only logged.
     */
    @Override
    public void setOpenCardInfo(TaOpenCardInfo info) {
        LogHuaweiCard.info(LOG_TAG38, "start save card Info", false);
        if (TextUtils.isEmpty(info.getUserId())) {
            info.setUserId(AccountManager.getInstance().getUserIdFromPreferences(this));
        }
        info.setBankId(getIntentBankId());
        String taOpenCardResult = new Gson().toJson(info);
        try {
            WalletTaManager.getOrInitInstance(getApplicationContext()).setToken(taOpenCardResult);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogHuaweiCard.info(LOG_TAG38, "setHuaweiCardInfo exception", false);
        }
    }

    /**
     * The static enabledFlag is shared state: the retain dialog is requested only while the flag
     * is false, and the flag is then set to true, so later calls skip the dialog while it stays
     * true.
     */
    @Override
    public void showEntityCard(String showCardTips, BaseEntityCardLayoutFragment view) {
        if (!HuaweiCardConstant.enabledFlag) {
            showRetainDialog(getIntentBankId(), view);
            HuaweiCardConstant.enabledFlag = true;
        }
    }

    /**
     * Switches to state 3: entity-card fragments get HOME checked and the company phone is shown.
     * Repeats in state 3 are ignored.
     */
    @Override
    public void showError(String error) {
        if (entityCardState == 3) {
            return;
        }
        for (BaseInputformFragment fragment : inputFragments) {
            if (fragment instanceof BaseEntityCardLayoutFragment) {
                ((BaseEntityCardLayoutFragment) fragment).onEntityChecked(
                        BaseEntityCardLayoutFragment.EntityType.HOME, true);
            }
        }
        if (moreFragment != null) {
            moreFragment.showCompanyPhone(error);
        }
        entityCardState = 3;
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        LogHuaweiCard.error(LOG_TAG38, "getLicenseFail", false);
    }

    /**
     * A non-empty code is treated as the face token: it is reported with verifyFaceResult "0" and
     * passed to onFaceVerified on the UI thread. An empty code goes to showFaceVerifyResult with
     * an empty message, which ends in the generic failure toast.
     */
    @Override
    public void showFaceVerifyFailed(String errorCode) {
        LogHuaweiCard.info(LOG_TAG38, "verifyFaceSuccess ", false);
        if (TextUtils.isEmpty(errorCode)) {
            showFaceVerifyResult("");
            return;
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("verifyFaceResult", "0");
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_newcard_verify_face_result",
                getIntentBankId(), linkedHashMap);
        runOnUiThread(() -> onFaceVerified(errorCode));
    }

    /**
     * Reports verifyFaceResult "1" with the message, then removes the progress indicator and shows
     * the toast on the UI thread.
     */
    @Override
    public void showFaceVerifyResult(String errorMsg) {
        LogHuaweiCard.info(LOG_TAG38, "verifyFaceFailed ：" + errorMsg, false);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("verifyFaceResult", "1");
        linkedHashMap.put("errorMsg", errorMsg);
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_newcard_verify_face_result",
                getIntentBankId(), linkedHashMap);
        runOnUiThread(() -> showFaceFailed(errorMsg));
    }

    /**
     * Moves the progress bar by entityWeight only when the two flags differ: edit true adds the
     * weight and edit false subtracts it. With progress 40 and weight 10, agreementChecked false
     * and edit true give 50, while equal flags leave 40.
     */
    @Override
    public void showInputFragment(int entityWeight, BaseInputformFragment fragment,
            boolean agreementChecked, boolean edit) {
        if (agreementChecked == edit) {
            return;
        }
        if (edit) {
            progressLayout.setProgress(progressLayout.getProgress() + entityWeight);
        } else {
            progressLayout.setProgress(progressLayout.getProgress() - entityWeight);
        }
    }

    /**
     * A null or empty list is logged and leaves the license text unset.
     */
    @Override
    public void showLicenses(List<License> licenses) {
        LogHuaweiCard.info(LOG_TAG38, "getLicenseSuccess", false);
        if (!Util.isListEmpty(licenses)) {
            showLicenseText(licenses);
        } else {
            LogHuaweiCard.error(LOG_TAG38, "licenses is null", false);
        }
    }

    /**
     * Works in two passes. First, every fragment's shouldShowEntityCard must return true;
     * otherwise the failing fragment is logged and false is returned before anything is built.
     * Then a fresh UserInfo with job status "1" is passed through each fragment's fillUserInfo in
     * list order, and the intent's mobile number, name and id overwrite whatever the fragments
     * set. The final verdict comes from InputInformManage.validateAndReport.
     */
    public final boolean validateAndBuildUserInfo() {
        for (BaseInputformFragment fragment : inputFragments) {
            if (!fragment.shouldShowEntityCard()) {
                LogHuaweiCard.error(LOG_TAG38,
                        "checkAreaCodeValid false, fragment is" + fragment.getClass().getSimpleName(), false);
                return false;
            }
        }
        userInfo = new UserInfo();
        userInfo.setJobStatus(VALUE_ONE);
        for (BaseInputformFragment fragment : inputFragments) {
            // The returned object replaces userInfo, so each fragment receives the previous
            // fragment's result.
            userInfo = fragment.fillUserInfo(userInfo);
        }
        userInfo.getPersonInfo().setMobileNo(mobileNo);
        userInfo.getPersonInfo().setName(userName);
        userInfo.getPersonInfo().setCertifId(certifId);
        return InputInformManage.validateAndReport(getIntentBankId(), userInfo);
    }

    /**
     * Can only disable the button. The first fragment refusing setSubmitEnabled(true) turns it off
     * and stops the loop, but a run where every fragment passes leaves the button unchanged.
     */
    public final void checkFragmentsValid() {
        for (BaseInputformFragment fragment : inputFragments) {
            if (!fragment.setSubmitEnabled(true)) {
                setNextButtonEnabled(nextButton, false);
                return;
            }
        }
    }

    /**
     * Prefers the company fragment's bundle info and falls back to the address fragment's when
     * that is null; returns null when either fragment is missing.
     */
    public final ExtraBundleInfo getExtraBundleInfo() {
        if (companyFragment == null || addressFragment == null) {
            return null;
        }
        ExtraBundleInfo job = companyFragment.buildExtraBundleInfo();
        return job == null ? addressFragment.buildExtraBundleInfo() : job;
    }

    /**
     * Success path of face verification: clears the progress indicator, then jumps only if the
     * user info validates, passing the verification token as the face id.
     */
    public final void onFaceVerified(String token) {
        cancelProgress();
        if (validateAndBuildUserInfo()) {
            jumpToNextStep(token);
        } else {
            LogHuaweiCard.error(LOG_TAG38, "UserInfoEntity fail.", false);
        }
    }

    /**
     * Requires userInfo from validateAndBuildUserInfo. The extras carry the transaction id, the
     * authorization choice, applyType and the face id, which is empty when no face check ran; the
     * whole intent extras bundle goes along as the reward bundle. Only applyType "3" or "1" jumps;
     * any other value is logged, yet the next-button report is sent in every case.
     */
    public final void jumpToNextStep(String faceId) {
        checkFragmentsValid();
        if (TextUtils.isEmpty(userInfo.getJobStatus())) {
            LogHuaweiCard.info(LOG_TAG38, "jobStatus is null", false);
            userInfo.setJobStatus(VALUE_ONE);
        }
        Map<String, String> extras = new HashMap<>();
        extras.put("key_transaction_id", transactionId);
        extras.put("key_isSelectAuthorize", selectAuthorize ? "2" : "1");
        ExtraBundleInfo info = getExtraBundleInfo();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle rewardBundle = getIntent() == null ? null : safeIntent.getExtras();
        extras.put("key_applytype", applyType);
        extras.put("key_face_id", faceId);
        if (TextUtils.equals("3", applyType) || TextUtils.equals("1", applyType)) {
            HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardWithUserInfo(
                    this, userInfo, rewardBundle, info, extras);
        } else {
            LogHuaweiCard.info(LOG_TAG38, "system error", false);
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("applyType", applyType);
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_click_step3_nextbutton",
                getIntentBankId(), linkedHashMap);
    }

    /**
     * Calls onCleared on each fragment in list order.
     */
    public final void commitFragmentData() {
        for (BaseInputformFragment fragment : inputFragments) {
            fragment.onCleared();
        }
    }

    /**
     * Unlike isEditable, this assumes the checkbox is already bound.
     */
    public final boolean isAgreementChecked() {
        return agreementCheckBox.isChecked();
    }

    /**
     * Fills only three containers here; the more fragment is placed lazily by setMoreInfoExpanded.
     * commitAllowingStateLoss lets the commit go through even after the activity state has been
     * saved.
     */
    public final void replaceFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_company, companyFragment);
        transaction.replace(R.id.fragment_address, addressFragment);
        transaction.replace(R.id.fragment_contact, contactFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Re-applies the card-specific button style after each change to the enabled state.
     */
    public final void setNextButtonEnabled(HwButton button, boolean isEnabled) {
        button.setEnabled(isEnabled);
        PhysicalCardManage.getInstance().applyButtonStyle(button, getContext());
    }

    /**
     * After recreation, the fragment manager already holds the old fragments. Collecting them
     * first binds them to the fields, so the init methods below, which create only missing
     * fragments, add no duplicates.
     */
    private void initFragments() {
        if (!getSupportFragmentManager().getFragments().isEmpty()) {
            collectFragments();
        }
        if (inputFragments == null) {
            inputFragments = new ArrayList<>();
        }
        initCompanyFragment();
        initAddressFragment();
        initContactFragment();
        initMoreFragment();
    }

    /**
     * Bank id "CGB" selects the CGB variant, and every other id, including null, selects the CITIC
     * one; initMoreFragment follows the same rule.
     */
    public final void initCompanyFragment() {
        if (companyFragment == null) {
            // 根据bankId创建不同的BaseCompanyFragment，兼容既可以是CGB又可以是CITIC
            companyFragment = TextUtils.equals("CGB", getIntentBankId())
                    ? new CompanyFragment4CGB()
                    : new CompanyFragment4CITIC();
            companyFragment.setArguments(buildBasicRouteBundle());
            inputFragments.add(companyFragment);
        }
    }

    public final void initAddressFragment() {
        if (addressFragment == null) {
            addressFragment = new AddressFragment();
            addressFragment.setArguments(buildBasicRouteBundle());
            inputFragments.add(addressFragment);
        }
    }

    public final void initContactFragment() {
        if (contactFragment == null) {
            contactFragment = new ContactFragment();
            contactFragment.setArguments(buildBasicRouteBundle());
            inputFragments.add(contactFragment);
        }
    }

    public final void initMoreFragment() {
        if (moreFragment == null) {
            moreFragment = TextUtils.equals("CGB", getIntentBankId())
                    ? new ApplyCardMoreFragment4CGB()
                    : new ApplyCardMoreFragment4CITIC();
            moreFragment.setArguments(buildBasicRouteBundle());
            inputFragments.add(moreFragment);
        }
    }

    /**
     * 收集需要的fragments
     */
    public final void collectFragments() {
        if (inputFragments == null) {
            inputFragments = new ArrayList<>();
        }
        // Each recovered fragment is bound to its field, given a fresh route bundle and appended,
        // so here inputFragments follows the fragment manager's order.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseCompanyFragment) {
                companyFragment = (BaseCompanyFragment) fragment;
                companyFragment.setArguments(buildBasicRouteBundle());
                inputFragments.add(companyFragment);
            }
            if (fragment instanceof BaseAddressFragment) {
                addressFragment = (BaseAddressFragment) fragment;
                addressFragment.setArguments(buildBasicRouteBundle());
                inputFragments.add(addressFragment);
            }
            if (fragment instanceof BaseContactFragment) {
                contactFragment = (BaseContactFragment) fragment;
                contactFragment.setArguments(buildBasicRouteBundle());
                inputFragments.add(contactFragment);
            }
            if (fragment instanceof BaseApplyCardMoreFragment) {
                moreFragment = (BaseApplyCardMoreFragment) fragment;
                moreFragment.setArguments(buildBasicRouteBundle());
                inputFragments.add(moreFragment);
            }
        }
    }

    /**
     * Sets the arrow icon and its accessibility text for the new state, makes sure the more
     * fragment exists and is placed in its container, and then shows or hides it. initView calls
     * this with false, so the section starts collapsed.
     */
    public final void setMoreInfoExpanded(boolean expanded) {
        if (expanded) {
            moreInfoImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_huaweicard_pack_up));
            moreInfoImage.setContentDescription(getString(R.string.huaweicard_up_img_read));
        } else {
            moreInfoImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_huaweicard_pack_down));
            moreInfoImage.setContentDescription(getString(R.string.huaweicard_down_img_read));
        }
        if (BaseActionBarUtil.isDarkTheme(this)) {
            GlideUtils.tintImageDrawable(moreInfoImage, -1);
        }
        initMoreFragment();
        // Adds the fragment to its container the first time only; later calls just toggle its
        // visibility.
        if (!moreFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_more, moreFragment)
                    .commitAllowingStateLoss();
        }
        if (expanded) {
            getSupportFragmentManager().beginTransaction().show(moreFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().hide(moreFragment).commitAllowingStateLoss();
        }
    }

    public final void setLicenseText(SpannableString spannableString) {
        licenseTextView.setText(spannableString);
    }

    /**
     * Null or empty values become empty strings, and only fragments of the concrete
     * ContactFragment type receive them.
     */
    public final void fillContactInfo(String phoneName, String phoneNumber) {
        if (TextUtils.isEmpty(phoneName)) {
            phoneName = "";
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = "";
        }
        for (BaseInputformFragment fragment : inputFragments) {
            if (fragment instanceof ContactFragment) {
                ((ContactFragment) fragment).fillContact(phoneName, phoneNumber);
            }
        }
    }

    /**
     * Builds a new bundle on every call, so no two fragments share one; the route data carries
     * only the bank id.
     */
    @NonNull
    public final Bundle buildBasicRouteBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_KEY_HWC_BASIC_ROUTE_DATA",
                new BasicRouteData(getIntentBankId(), null));
        return bundle;
    }

    /**
     * Chooses its message the same way as showFaceTestError, but also cancels the progress
     * indicator shown during verification.
     */
    public final void showFaceFailed(String errorMsg) {
        cancelProgress();
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast12(errorMsg);
        } else {
            showToast12(getString(R.string.huaweicard_entity_face_test_failed_content));
        }
    }

    /**
     * A count of zero or less, including the initial -1 and the value after resetFaceDetectCount,
     * falls back to 3. After onActionNumber(5), detection runs with 5.
     */
    public void startFaceDetect() {
        // This activity is passed in as the detection callback, so its onFaceDetect methods
        // receive the outcome; the applyType "3" report marks the start of detection.
        FaceDetectHelper.getInstance().startFaceDetectOnce(
                this, FACE_DETECT_MODE_ID, faceDetectCount <= 0 ? DEFAULT_FACE_DETECT_COUNT : faceDetectCount, false,
                this);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("applyType", "3");
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_newcard_identify",
                getIntentBankId(), linkedHashMap);
    }

    /**
     * Only "0" disables face verification; null, empty, "1" or any other value such as "2" returns
     * true.
     */
    public boolean needFaceVerify() {
        if (TextUtils.isEmpty(needFaceVerify)) {
            return true;
        }
        if (TextUtils.equals(VALUE_ONE, needFaceVerify)) {
            return true;
        }
        return !TextUtils.equals("0", needFaceVerify);
    }

    /**
     * Fills the progress bar's step labels with reward names, then formats the service
     * description, a string resource looked up by name, with the bank's display name. "CGB" gets
     * its own name and every other id gets the CITIC one, and Locale.ROOT keeps the formatting
     * locale-independent.
     */
    public final void initBottomDesc() {
        progressLayout.setCurrentProgressTextList(getRewardNames(rewardPackage));
        String bankString;
        if (TextUtils.equals(getIntentBankId(), "CGB")) {
            bankString = getString(R.string.huaweicard_bank_cgb);
        } else {
            bankString = getString(R.string.huaweicard_bank_citic);
        }
        bankDescView.setText(String.format(Locale.ROOT, getString(
                ResourceUtil.getStringId(BaseCommonContext.getContext(), "paychange_bottom_service_desc")),
                bankString));
    }

    /**
     * Reads the launch extras into fields. The reward package is taken only when the extras exist
     * and hold a value under "key_reward_package".
     */
    private void parseIntentExtras() {
        SafeIntent intent = new SafeIntent(getIntent());
        if (getIntent() == null) {
            return;
        }
        transactionId = intent.getStringExtra(KEY_TRANSACTION_ID);
        userName = intent.getStringExtra(KEY_NAME);
        certifId = intent.getStringExtra(KEY_CERTIF_ID);
        mobileNo = intent.getStringExtra(KEY_MOBILE_NO);
        applyType = intent.getStringExtra(KEY_APPLY_TYPE);
        needFaceVerify = intent.getStringExtra(KEY_NEED_FACE_VERIFY);
        SafeBundle safeBundle = new SafeBundle(intent.getExtras());
        // 获取奖励
        if (intent.getExtras() != null && safeBundle.T("key_reward_package") != null) {
            rewardPackage = (RewardPackage) safeBundle.T("key_reward_package");
        }
    }

    /**
     * Counterpart of onSaveInstanceState. A missing check status defaults to true, and a missing
     * string or list becomes null.
     */
    public final void restoreState(Bundle savedInstanceState) {
        SafeBundle safeBundle = new SafeBundle(savedInstanceState);
        needFaceVerify = safeBundle.getString(KEY_NEED_FACE_VERIFY_BUNDLE);
        provinceList = safeBundle.getParcelableArrayList(KEY_PROVINCE_CACHE);
        currentCheckStatus = safeBundle.getBoolean(KEY_CURRENT_CHECK_STATUS, true);
    }

    /**
     * Binds views before anything uses them, colours the progress bar from the card theme with the
     * button color as fallback, places the fragments, collapses the more section, requests
     * licenses, loads cached open-card info and fills the bottom texts. initBottomDesc relies on
     * progressLayout and bankDescView being bound above.
     */
    private void initView() {
        setTitle(getString(R.string.huaweicard_opencard_title));
        agreementCheckBox = findViewById(R.id.inputinform_checkbox_chosen);
        nextButton = findViewById(R.id.inputinform_button_next);
        licenseTextView = findViewById(R.id.inputinform_textview_text);
        moreInfoImage = findViewById(R.id.inputinform_iv_moreinfo);
        moreInfoLayout = findViewById(R.id.layout_show_more);
        progressLayout = findViewById(R.id.apply_progress_layout);
        scrollView = findViewById(R.id.scoll_inputinform);
        bankDescView = findViewById(R.id.tv_bank_apply_des);
        int tabColor = getResources().getColor(R.color.huaweicard_apply_card_button_color, getTheme());
        progressLayout.setProgressColor(ColorOperateUtil.parseColorOrDefault(
                PhysicalCardManage.getInstance().getColor2(0), tabColor));
        replaceFragments();
        setMoreInfoExpanded(false);
        initLicenseText();
        loadOpenCardInfo();
        initBottomDesc();
    }

    /**
     * Intent extras are parsed first because every later step reads the bank id or these fields.
     * The promotion flag is then reset for this bank, the action query is started with this
     * activity as its callback, and the address dictionary load begins in the background.
     */
    private void initData() {
        parseIntentExtras();
        HuaweiCardSPUtil.getInstance(this).putValue("huawei_authorize_promotion", Boolean.FALSE, getIntentBankId());
        garraDorHelper = new GarraDorActionHelper("scene_input_inform");
        garraDorHelper.setCallBack(this);
        garraDorHelper.queryAction();
        // 加载地址
        loadAddressData();
    }

    /**
     * Both clickable views report to this activity, and a checkbox change re-evaluates the next
     * button through onAgreementCheckedChanged.
     */
    private void initListener() {
        moreInfoLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        agreementCheckBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> onAgreementCheckedChanged(buttonView, isChecked));
    }

    /**
     * Passes isChecked as both needLock and passValid with no input type. Ticking therefore checks
     * every fragment, and unticking disables the button.
     */
    @HAInstrumented
    public final void onAgreementCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switchInputType(null, isChecked, isChecked);
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    /**
     * Builds the dialog once and reuses it: its positive button clears the entity inputs of the
     * fragment passed in on that first build, and the negative button only dismisses. While the
     * dialog is showing, further requests return early. The dialog itself appears only after
     * loadRetainSample finishes, with or without the image.
     */
    public void showRetainDialog(String bankName, BaseEntityCardLayoutFragment view) {
        if (retainDialog == null) {
            retainDialog = WidgetBuilder.createDialog(this);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_entity_retain, null);
            retainSampleImage = contentView.findViewById(R.id.entity_retain_card_sample);
            retainDialog.setHideLine(true);
            retainDialog.setCustomContentView(contentView);
            retainDialog.setCancelable(true);
            retainDialog.setCanceledOnTouchOutside(true);
            // The positive button is styled only if the dialog already exposes it at build time.
            if (retainDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
                retainDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextAppearance(this,
                                R.style.Widget_Emui_HwButton_Emphasize_Red_Enable);
                retainDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setBackground(ResourcesCompat.getDrawable(getResources(),
                                R.drawable.revision_hwbutton_emphasize_emui_enable, getTheme()));
            }
            retainDialog.setPositiveButton(getString(R.string.huaweicard_entity_card_retain_btn_yes),
                    (dialog, which) -> confirmRetainCard(view, dialog, which));
            retainDialog.setNegativeButton(getString(R.string.huaweicard_entity_card_retain_btn_no),
                    (dialog, which) -> cancelRetainCard(dialog, which));
        }
        if (retainDialog.isShowing()) {
            return;
        }
        // Any bank id other than "CGB" uses the CITIC sample image.
        String imageUrl;
        if (TextUtils.equals("CGB", getIntentBankId())) {
            imageUrl = HuaweiCardCloudRes.entityRetainCardCbgImage;
        } else if (TextUtils.equals("CITIC", getIntentBankId())) {
            imageUrl = HuaweiCardCloudRes.entityRetainCardCiticImage;
        } else {
            imageUrl = HuaweiCardCloudRes.entityRetainCardCiticImage;
        }
        if (retainSampleImage == null) {
            return;
        }
        loadRetainSample(imageUrl);
    }

    /**
     * Loads the sample as a bitmap with Glide, caching the decoded resource on disk. Success puts
     * the bitmap into the image and shows the dialog; failure shows the dialog without it, so the
     * user is asked either way. Both paths post to the UI thread.
     */
    public final void loadRetainSample(String imageUrl) {
        Glide.with(getContext()).asBitmap().load(imageUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(new CustomTarget<Bitmap>() {

            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                runOnUiThread(() -> showBitmapDialog(bitmap));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                runOnUiThread(this::showDialog);
                super.onLoadFailed(errorDrawable);
            }

            private void showBitmapDialog(Bitmap bitmap) {
                retainSampleImage.setImageBitmap(bitmap);
                retainDialog.show();
            }

            public final void showDialog() {
                retainDialog.show();
            }
        });
    }

    /**
     * Opens the system picker for phone-number entries ("vnd.android.cursor.dir/phone_v2" is the
     * contacts phone content type); the result arrives in onActivityResult under
     * REQUEST_CODE_PICK_CONTACT.
     */
    public void pickContact() {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setAction("android.intent.action.PICK");
        safeIntent.addCategory("android.intent.category.DEFAULT");
        safeIntent.setType("vnd.android.cursor.dir/phone_v2");
        SafeStartActivityUtil.safeStartActivityForResult(this, safeIntent, REQUEST_CODE_PICK_CONTACT);
    }

    /**
     * Makes the license text's links clickable with a click color, then requests the open-card
     * license set for this bank. Without a license presenter, no request is made and the text
     * stays empty.
     */
    public final void initLicenseText() {
        final LocalLinkMovementMethod m = LocalLinkMovementMethod.getInstance();
        m.setClickColor(getApplication().getResources().getColor(R.color.wt_license_click_h5, getTheme()));
        licenseTextView.setMovementMethod(m);
        if (licensePresenter != null) {
            GetLicenseRequest getLicenseRequest = new GetLicenseRequest(getIntentBankId(), VALUE_ONE);
            getLicenseRequest.setUseScene(LicenseConstant.UseScene.OPEN_CARD_BANK);
            licensePresenter.getLicense(getLicenseRequest);
        }
    }

    /**
     * Collects the non-null license names in order and picks a format string by their count. Five,
     * four, three or two names fill the matching template; any other count, such as one or six, is
     * logged and leaves the text unset. Each name in the text becomes a clickable span that opens
     * its license.
     */
    @SuppressLint("StringFormatMatches")
    public final void showLicenseText(final List<License> licenses) {
        if (Util.isListEmpty(licenses)) {
            LogHuaweiCard.error(LOG_TAG38, "cgbOpenLicenses is null", false);
            return;
        }
        List<String> licenseTexts = new ArrayList<>();
        for (int index = 0; index < licenses.size(); index++) {
            if (licenses.get(index) != null) {
                licenseTexts.add(licenses.get(index).getLicenseName());
            }
        }
        String content;
        String[] keyArr = new String[licenseTexts.size()];
        licenseTexts.toArray(keyArr);
        if (keyArr.length == 5) {
            content = getString(R.string.huaweicard_inputinform_license_cgb_five, keyArr[0],
                    keyArr[1], keyArr[2], keyArr[3], keyArr[4]);
        } else if (keyArr.length == 4) {
            content = getString(R.string.huaweicard_inputinform_license_cgb, keyArr[0], keyArr[1], keyArr[2],
                    keyArr[3]);
        } else if (keyArr.length == 3) {
            content = getString(R.string.huaweicard_inputinform_license_cgb_no_tax, keyArr[0], keyArr[1],
                    keyArr[2]);
        } else if (keyArr.length == 2) {
            content = getString(R.string.huaweicard_inputinform_license, keyArr[0], keyArr[1]);
        } else {
            LogHuaweiCard.error(LOG_TAG38, "keyArr is error", false);
            return;
        }
        int color = getApplication().getResources().getColor(R.color.wallet_revision_theme_color, getTheme());
        int pressColor = color;
        if (WidgetBuilder.isHonor()) {
            pressColor = getApplication().getResources().getColor(R.color.wallet_revision_theme_color_60,
                    getTheme());
        }
        SpannableString spannableString = new SpannableString(content);
        SpanUtil.setClickSpans(spannableString, pressColor,
                (customStr) -> {openLicenseDetail(licenses, customStr);}, keyArr);
        // runOnUiThread runs the update directly on the UI thread or posts it there from any other
        // thread.
        runOnUiThread(() -> setLicenseText(spannableString));
    }

    /**
     * Ignores rapid repeat taps, then opens the web page of every license whose name equals the
     * tapped text.
     */
    public final void openLicenseDetail(List<License> licenses, String customerStr) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(LOG_TAG38, "don't handle duplicate click scene...", false);
            return;
        }
        for (License license : licenses) {
            if (TextUtils.equals(license.getLicenseName(), customerStr)) {
                HuaweiCardPageJumpUtil.getInstance().openLicenseWebPage(
                        this, license.getLicenseUrl(), customerStr, getIntentBankId());
            }
        }
    }

    /**
     * Chooses the dictionary filter by bank, then runs the query on the thread pool; this activity
     * is passed as the task's callback, so results land in onDataCallBack.
     */
    public final void loadAddressData() {
        String filterId = TextUtils.equals(getIntentBankId(), "CGB")
                ? "address_cgb_filter"
                : "address_citic_filter";

        ThreadPoolFactory.executeByType(10010, LOG_TAG38, "setAddressData",
                new QueryAdressDataTask(this,
                        "huaweicard.dic",
                        filterId, this, ""));
    }

    /**
     * Starts a location request whose result is delivered to onLocationResult.
     */
    public void startLocation() {
        new HuaweiCardLoationManager(null).loadLocation(this, this::onLocationResult);
    }

    /**
     * 检测是否能选本地区
     */
    public void checkDistrictList(final List<LoanDistrict> loanDistricts, final Map<String, String> map) {
        String provinceName = map.get("province");
        String cityName = map.get("city");
        String districtName = map.get("district");
        // The map is applied only when no dictionary entry equals its province, city or district;
        // a single match returns here and leaves locationMap unchanged. An empty or null list also
        // returns without applying the map.
        if (loanDistricts == null || loanDistricts.isEmpty()) {
            return;
        }
        for (int i = 0; i < loanDistricts.size(); i++) {
            LoanDistrict loanDistrict = loanDistricts.get(i);
            if (TextUtils.equals(provinceName, loanDistrict.getValue())
                    || TextUtils.equals(cityName, loanDistrict.getValue())
                    || TextUtils.equals(districtName, loanDistrict.getValue())) {
                return;
            }
        }
        applyLocationMap(map);
    }

    /**
     * True only for a non-null map with non-empty "province", "city" and "district" values.
     */
    public boolean isLocationComplete(Map<String, String> locationMap) {
        return locationMap != null
                && !TextUtils.isEmpty(locationMap.get("province"))
                && !TextUtils.isEmpty(locationMap.get("city"))
                && !TextUtils.isEmpty(locationMap.get("district"));
    }

    /**
     * Runs on a pool thread because getDicDataSync reads synchronously. No dictionary data means
     * there is no filter, so the location is applied as is; malformed JSON is logged and the
     * location is dropped.
     */
    public final void loadDistrictFromDic(Map map) {
        String petalPath = TextUtils.equals(getIntentBankId(), "CGB")
                ? "address_cgb_filter"
                : "address_citic_filter";
        String dicData = GetDicUtil.getDicDataSync("huaweicard.dic", petalPath);
        if (dicData != null) {
            try {
                List<LoanDistrict> districtList = new Gson().fromJson(dicData, new MyTypeToken().getType());
                checkDistrictList(districtList, map);
            } catch (JsonSyntaxException e) {
                LogHuaweiCard.error(LOG_TAG38, "Json2List error", false);
            }
        } else {
            applyLocationMap(map);
        }
    }

    /**
     * Stores the map even when it is incomplete, so getInputValues sees the latest state, but
     * pushes it to the fragments only when it is complete.
     */
    public void applyLocationMap(Map<String, String> map) {
        locationMap = map;
        if (!isLocationComplete(locationMap)) {
            return;
        }
        for (BaseInputformFragment fragment : inputFragments) {
            fragment.setLocationMap(locationMap);
        }
    }

    /**
     * A null package gives an empty list; otherwise RewardOverPresenter filters the retention
     * rewards and their names are kept in order.
     */
    public List<String> getRewardNames(RewardPackage rewardPackage) {
        List<RewardInfo> tempList;
        if (rewardPackage == null) {
            tempList = new ArrayList<>();
        } else {
            tempList = RewardOverPresenter.filterRetentionRewards(rewardPackage.getAllRewardInfos());
        }
        List<String> rewardNames = new ArrayList<>();
        if (!tempList.isEmpty()) {
            for (int i = 0; i < tempList.size(); i++) {
                rewardNames.add(tempList.get(i).getName());
            }
        }
        return rewardNames;
    }

    /**
     * Serves the cached provinces when there are any. Otherwise it starts a reload and returns a
     * new empty list, so the caller must ask again after onDataCallBack fills the cache.
     */
    @Override
    public List<LoanProvince> getProvinces() {
        if (provinceList != null && !provinceList.isEmpty()) {
            return provinceList;
        }
        loadAddressData();
        return new ArrayList<>();
    }

    /**
     * Always starts from an empty TaOpenCardInfo. An empty stored value or the "accountRemove"
     * marker keeps it empty. Stored info for a different user is discarded, the marker is written
     * in its place, and the method returns before the cache-use report. Storage or JSON errors are
     * logged and also leave the empty object.
     */
    public final void loadOpenCardInfo() {
        taOpenCardInfo = new TaOpenCardInfo();
        try {
            WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(getApplicationContext());
            String taOpenCardResult = walletTaManager.getSeid();
            if (TextUtils.isEmpty(taOpenCardResult) || TextUtils.equals("accountRemove", taOpenCardResult)) {
                LogHuaweiCard.warn(LOG_TAG38, "getHuaweiCardInfo empty or info is accountRemove", false);
            } else {
                taOpenCardInfo = new Gson().fromJson(taOpenCardResult,
                        TaOpenCardInfo.class);
                if (!TextUtils.equals(taOpenCardInfo.getUserId(),
                        AccountManager.getInstance().getUserIdFromPreferences(this))) {
                    taOpenCardInfo = new TaOpenCardInfo();
                    WalletTaManager.getOrInitInstance(this).setToken("accountRemove");
                    return;
                }
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogHuaweiCard.error(LOG_TAG38, "getHuaweiCardInfo WalletTaSystemErrorException", false);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.error(LOG_TAG38, "getHuaweiCardInfo jsonSyntaxException", false);
        }
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_click_step3_usetacache",
                getIntentBankId(), null);
    }

    /**
     * When the company fragment's reloadJob returns true, nothing else happens; otherwise every
     * entity-card fragment gets COMPANY checked.
     */
    public void notifyEntityCards() {

        if(companyFragment.reloadJob()){
            return;
        }
        for (BaseInputformFragment fragment : inputFragments) {
            if (fragment instanceof BaseEntityCardLayoutFragment) {
                ((BaseEntityCardLayoutFragment) fragment).onEntityChecked(
                        BaseEntityCardLayoutFragment.EntityType.COMPANY, true);
            }
        }
    }

    /**
     * Saves the company card info first, so it persists whichever path follows. When face
     * verification is required, a false isWithinHourRange(9, 18) shows a tip dialog instead of
     * starting detection. Without face verification, the user info is validated and the next page
     * is opened with an empty face id.
     */
    private void submitApply() {
        companyFragment.saveCardInfo();
        if (needFaceVerify()) {
            if (!HuaweiCardDateUtil.isWithinHourRange(9, 18)) {
                H5ApplyCardDealer.showFaceAuthTipDialog(this);
                return;
            }
            startFaceDetect();
        } else if (validateAndBuildUserInfo()) {
            jumpToNextStep("");
        } else {
            LogHuaweiCard.error(LOG_TAG38, "UserInfoEntity fail.", false);
        }
    }

    /**
     * Captures the generic type List<LoanDistrict> so Gson can build typed elements in
     * loadDistrictFromDic.
     */
    public static class MyTypeToken extends TypeToken<List<LoanDistrict>> {
        private MyTypeToken() {
        }
    }

    /**
     * An empty country, or a zero sum of longitude and latitude such as 0.0 and 0.0, counts as
     * failure and is only logged; otherwise the dictionary check moves to the thread pool.
     */
    public final void onLocationResult(String country, double longitude, double latitude, boolean isCountry,
            Map map) {
        if (TextUtils.isEmpty(country) || longitude + latitude == 0.0d) {
            LogHuaweiCard.info(LOG_TAG38, "getFromServer get location failed", false);
            return;
        }
        ThreadPoolFactory.executeByType(10010, LOG_TAG38, "load location",
                (WalletRunnable) () -> loadDistrictFromDic(map));
    }

    /**
     * Toast used by onFaceDetectFailed; unlike showFaceFailed, it leaves any progress indicator
     * alone.
     */
    private void showFaceTestError(String message) {
        if (!TextUtils.isEmpty(message)) {
            showToast12(message);
        } else {
            showToast12(getString(R.string.huaweicard_entity_face_test_failed_content));
        }
    }

    /**
     * Static accessors for the retain dialog and its sample image.
     */
    public static HwDialogInterface getRetainDialog(NewInputInformActivity activity) {
        return activity.retainDialog;
    }

    public static ImageView getRetainSampleImage(NewInputInformActivity activity) {
        return activity.retainSampleImage;
    }

    /**
     * Dismisses the dialog, clears the entity inputs of the fragment passed to showEntityCard,
     * then records the click for analytics.
     */
    @HAInstrumented
    public static void confirmRetainCard(BaseEntityCardLayoutFragment view, DialogInterface dialog, int which) {
        dialog.dismiss();
        view.clearEntityInputs();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Dismisses only and keeps the entity inputs, then records the click.
     */
    @HAInstrumented
    public static void cancelRetainCard(DialogInterface dialog, int which) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Plain flag with no other effect in this class.
     */
    @Override
    public boolean isNeedEntity() {
        return needEntity;
    }

    @Override
    public void setNeedEntity(boolean needEntity) {
        this.needEntity = needEntity;
    }

    /**
     * Whether the entity card layout shows its error state (entityCardState 3).
     */
    @Override
    public boolean isShowError() {
        return entityCardState == 3;
    }

    /**
     * The job setters drive the entity-card state: a normal job is setHint's state 1, a special
     * job setCardType's state 2 and a retirement job showError's state 3.
     */
    @Override
    public void setNormalJob(String job) {
        setHint(job);
    }

    @Override
    public void setSpecialJob(String job) {
        setCardType(job);
    }

    @Override
    public void setRetirementJob(String job) {
        showError(job);
    }

    /**
     * The special job is offered only where the bank handles it (bank function "1041", as in
     * CompanyFragment4CGB); elsewhere it is filtered from the job list.
     */
    @Override
    public boolean isJobStatusFilterEnabled() {
        return !BankFunctionsetUtil.getInstance(this).hasBankFunction("1041", getIntentBankId());
    }
}
