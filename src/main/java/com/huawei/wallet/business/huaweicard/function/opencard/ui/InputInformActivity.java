/*
 * Runs the supplementary-information step of a card application. The user fills in work, home,
 * contact and personal fields, accepts two agreements, and moves on to the next opening step with
 * a built UserInfo. Most entries are mirrored into the OpenCardManage singleton as they change. On
 * start the page refills from that store when the last saved timestamp is within CACHE_TIME
 * minutes, and clears it otherwise. Dictionary fields come from DiscValueDialogHelper dialogs, and
 * picking an industry or vocation clears its children and asks DiscQueryPresenter whether a child
 * list exists. Apply type "3" runs face detection and verification before submitting, while "1"
 * submits directly.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.setting.WebviewPrivacyActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.support.widget.HwButton;
import com.huawei.support.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.request.GetDicsRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetDicsResponse;
import com.huawei.wallet.business.huaweicard.base.util.EdithTextFilterUtil;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.GarraDorActionHelper;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.loation.HuaweiCardLoationManager;
import com.huawei.wallet.business.huaweicard.base.view.discvaluechoose.DiscValueDialogHelper;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.CompanyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.ContactInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.PersonInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.UserInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.DiscQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.view.DiscView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.ui.selectadress.AddressUtil;
import com.huawei.wallet.ui.selectadress.view.SelectAddressView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class [申请卡片时填写补充信息的页面]
 *
 */
public class InputInformActivity extends BaseMvpActivity
        implements View.OnClickListener, SelectAddressView.OnHuaweiCardAddressSelectListener, DiscView,
        FaceDetectHelper.FaceDetectResultCallBack, FaceVerifyView, GarraDorActionHelper.QueryActionCallBack {
    /**
     * Measured in minutes, not milliseconds: initViews divides the age of the saved timestamp by
     * 60000 and compares the result with this value. Cached entries are therefore reused for up to
     * 5 whole minutes after the last save.
     */
    public static final long CACHE_TIME = 5L;
    /**
     * Intent extra keys for the values read in loadIntentExtras. That method reads the same
     * literal strings directly rather than through these constants, so renaming a key means
     * changing both places.
     */
    public static final String KEY_BANKLICENSEURL = "key_banklicenseurl";
    public static final String KEY_CERTIFID = "key_certifid";
    public static final String KEY_CREDITINQUIRYLICENSEURL = "key_creditinquirylicenseurl";
    public static final String KEY_MOBILENO = "key_mobileno";
    public static final String KEY_NAME = "key_name";
    public static final String KEY_TRONO = "key_trono";
    private static final String TAG = "InputInformActivity";
    private FaceVerifyPresenter faceVerifyPresenter;
    private CheckBox agreementCheckBox;
    private HwButton nextButton;
    private TextView agreementText;
    private TextView moreInfoText;
    private ImageView contactImage;
    private ImageView moreInfoImage;
    private LinearLayout employeeLayout;
    private LinearLayout personLayout;
    private LinearLayout positionContainer;
    private LinearLayout vocationContainer;
    private HwErrorTipTextLayout vocationLayout;
    private ClearEditTextWithLine vocationEdit;
    private HwErrorTipTextLayout homeAreaLayout;
    private ClearEditTextWithLine homeAreaEdit;
    private HwErrorTipTextLayout addressLayout;
    private ClearEditTextWithLine addressEdit;
    private HwErrorTipTextLayout contactLayout;
    private ClearEditTextWithLine contactEdit;
    private HwErrorTipTextLayout contactNumberLayout;
    private ClearEditTextWithLine contactNumberEdit;
    private HwErrorTipTextLayout relationLayout;
    private ClearEditTextWithLine relationEdit;
    private HwErrorTipTextLayout workNameLayout;
    private ClearEditTextWithLine workNameEdit;
    private HwErrorTipTextLayout workAddressLayout;
    private ClearEditTextWithLine workAddressEdit;
    private HwErrorTipTextLayout workAreaLayout;
    private ClearEditTextWithLine workAreaEdit;
    private HwErrorTipTextLayout industryLayout;
    private ClearEditTextWithLine industryEdit;
    private HwErrorTipTextLayout positionLayout;
    private ClearEditTextWithLine positionEdit;
    private HwErrorTipTextLayout maritalStatusLayout;
    private ClearEditTextWithLine maritalStatusEdit;
    private HwErrorTipTextLayout educationLayout;
    private ClearEditTextWithLine educationEdit;
    private HwErrorTipTextLayout annualIncomeLayout;
    private ClearEditTextWithLine annualIncomeEdit;
    private HwErrorTipTextLayout residentTypeLayout;
    private ClearEditTextWithLine residentTypeEdit;
    private HwErrorTipTextLayout zipCodeLayout;
    private ClearEditTextWithLine zipCodeEdit;
    private HwErrorTipTextLayout phoneCodeLayout;
    private ClearEditTextWithLine phoneCodeEdit;
    private ClearEditTextWithLine emailEdit;
    /**
     * Built by buildUserInfo immediately before submitApply and passed to the next page. It stays
     * null until the first build.
     */
    private UserInfo userInfo;
    /**
     * Filled by onFaceDetectSuccess with the deflater-compressed image and its flags. The
     * verification request itself receives the raw bytes.
     */
    private FaceAuthInfo faceAuthInfo;
    private SelectAddressView selectAddressView;
    private DiscValueDialogHelper discValueDialogHelper;
    private DiscQueryPresenter discQueryPresenter;
    private GarraDorActionHelper garraDorActionHelper;
    private String transactionId;
    private String name;
    private String certifId;
    private String mobileNo;
    /**
     * Read from the intent. "1" submits directly and "3" requires face verification first; for any
     * other value the next button only logs.
     */
    private String applyType;
    /**
     * Home address parts, set together by the address-selected callback or restored from
     * OpenCardManage. isHomeAddressEmpty treats the address as incomplete unless province, city,
     * district and address code are all non-empty; the two codes are only used to preselect the
     * picker.
     */
    private String homeProvince;
    private String homeProvinceCode;
    private String homeCity;
    private String homeCityCode;
    private String homeDistrict;
    private String homeAddressCode;
    /**
     * Company address parts, kept the same way as the home ones. isCompanyAddressEmpty checks them
     * with the same four-field rule.
     */
    private String companyProvince;
    private String companyProvinceCode;
    private String companyCity;
    private String companyCityCode;
    private String companyDistrict;
    private String companyAddressCode;
    /**
     * Set to "1" by setDefaultJobStatus and possibly replaced from the cache, then sent as the
     * UserInfo job status. It is separate from the "jobStatus" dictionary category, which fills
     * job and vocationId instead.
     */
    private String jobStatus;
    /**
     * Selected industry value and its dictionary id. industryId is the parent id for the vocation
     * dialog and the vocation list query.
     */
    private String industry;
    private String industryId;
    /**
     * Selected vocation value and its id. vocationId is the parent id for the position dialog and
     * the position query.
     */
    private String job;
    private String vocationId;
    private String position;
    private String maritalStatus;
    private String education;
    private String annualIncome;
    private String residentType;
    private String relation;
    /**
     * Category of the most recent dictionary query. queryDiscData writes it and onDicsLoaded reads
     * it to choose which container to show or hide, so if two queries overlap, the later category
     * applies to whichever response arrives.
     */
    private String discCategory;
    /**
     * Target of the next address result. The address-selected callback receives no view, so it
     * routes on this id; both the picker click and the location fill must set it before the
     * callback runs.
     */
    private int selectedAddressViewId;
    /**
     * Count supplied by the action helper callback. The sentinel -1 comes back after onNoAction,
     * and startFaceDetect replaces any value not above zero with 3.
     */
    private int actionNumber = -1;
    /**
     * True while the cancel dialog should be visible. It is saved in onSaveInstanceState and
     * checked at the end of initViews, so a recreated activity shows the dialog again.
     */
    private boolean isShowDialog = false;
    /**
     * Region map from the location result, read through the keys "province", "city", "district"
     * and "adCode". It stays null until a location with a province and non-zero coordinates
     * arrives.
     */
    private Map<String, String> locationRegion = null;
    /**
     * Whole minutes since the last account save. When no timestamp is stored it keeps its default
     * 0, which counts as fresh, so fillSavedData still runs.
     */
    private long updateTime;
    private String bankLicenseUrl = "";
    private String creditInquiryLicenseUrl = "";

    /**
     * Accepts a location only when the province is present and the coordinates do not sum to zero;
     * for example, 0.0 + 0.0 counts as no fix. An accepted region is stored for the address picker
     * and applied to empty address fields.
     */
    private void onLocationResult(String province, double latitude, double longitude, boolean locationFlag,
            Map<String, String> region) {
        if (TextUtils.isEmpty(province) || latitude + longitude == 0) {
            LogHuaweiCard.info(TAG, "getFromServer get location failed", false);
            return;
        }
        LogHuaweiCard.info(TAG, "getFromServer get location success", false);
        locationRegion = region;
        // The loader callback may run off the main thread. The region is stored first and the
        // field updates are posted to the UI thread, because they set EditText content.
        runOnUiThread(() -> applyLocationAddress());
    }

    private void applyLocationAddress() {
        fillAddressFromLocation(locationRegion);
    }

    /**
     * Creates the presenter only once, so a repeated call registers the same instance instead of
     * replacing it.
     */
    @Override
    public void addPresenters() {
        if (faceVerifyPresenter == null) {
            faceVerifyPresenter = new FaceVerifyPresenter();
        }
        addPresenter(faceVerifyPresenter);
    }

    @Override
    public void init() {
        // The order matters. Extras must be read before the views use them, and initViews restores
        // cached text before bindListeners attaches the watchers, so restored text does not
        // re-save itself or re-run validation. The location request starts last, so its fill does
        // fire the watchers.
        loadIntentExtras(); // 获得intent
        initViews(); // 初始化界面
        bindListeners(); // 绑定监听
        new HuaweiCardLoationManager().loadLocation(this,
                (province, latitude, longitude, locationFlag, region) -> onLocationResult(province, latitude,
                        longitude, locationFlag, region));
        // Reports page entry through the face-verify presenter, using the bank id from the intent.
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_001", "HuaweiCard_001009", "enter input inform activity",
                "enter input inform activity", "", "0", getIntentBankId(), null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_inputinform_main;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // 注册EventBus
        EventBus.getDefault().register(this);
        // 如果存在，则重新获取数据
        if (bundle != null) {
            // Restores isShowDialog before super.onCreate, and EventBus registration also happens
            // first. Unregistering happens in onDestroy, so the subscriptions cover the whole life
            // of the activity.
            reSetCommonData(bundle);
        }
        super.onCreate(bundle);
    }

    private void loadIntentExtras() {
        // With a null intent every value stays as it was. A missing extra yields null, which also
        // replaces the "" defaults of the two licence URLs.
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        this.transactionId = intent.getStringExtra("key_trono");
        this.name = intent.getStringExtra("key_name");
        this.certifId = intent.getStringExtra("key_certifid");
        this.mobileNo = intent.getStringExtra("key_mobileno");
        this.bankLicenseUrl = intent.getStringExtra("key_banklicenseurl");
        this.creditInquiryLicenseUrl = intent.getStringExtra("key_creditinquirylicenseurl");
        this.applyType = intent.getStringExtra("applyType");
    }

    private void initViews() {
        // Marks the window as secure through UIUtil before any personal data is shown.
        setTitle(getString(R.string.huaweicard_applycard));
        UIUtil.setHwSecureFlag(getWindow(), true);
        employeeLayout = (LinearLayout) findViewById(R.id.inputinform_layout_employee);
        personLayout = findViewById(R.id.inputinform_layout_person);
        vocationLayout = findViewById(R.id.inputinform_edithtextlayout_vocation);
        vocationEdit = findViewById(R.id.inputinform_edithtext_vocation);
        homeAreaLayout = findViewById(R.id.inputinform_edithtextlayout_homearea);
        homeAreaEdit = findViewById(R.id.inputinform_edithtext_homearea);
        addressLayout = findViewById(R.id.inputinform_edithtextlayout_adress);
        addressEdit = findViewById(R.id.inputinform_edithtext_adress);
        contactLayout = findViewById(R.id.inputinform_edithtextlayout_contanct);
        contactEdit = findViewById(R.id.inputinform_edithtext_contanct);
        contactNumberLayout = findViewById(R.id.inputinform_edithtextlayout_contanctnumber);
        contactNumberEdit = findViewById(R.id.inputinform_edithtext_contanctnumber);
        this.contactImage = findViewById(R.id.inputinform_imageview_contanct);
        relationLayout = findViewById(R.id.inputinform_edithtextlayout_relation);
        relationEdit = findViewById(R.id.inputinform_edithtext_relation);
        this.agreementCheckBox = findViewById(R.id.inputinform_checkbox_chosen);
        this.nextButton = findViewById(R.id.inputinform_button_next);
        this.agreementText = findViewById(R.id.inputinform_textview_text);
        workNameLayout = findViewById(R.id.inputinform_edithtextlayout_workname);
        workNameEdit = findViewById(R.id.inputinform_edithtext_workname);
        workAddressLayout = findViewById(R.id.inputinform_edithtextlayout_workaddress);
        workAddressEdit = findViewById(R.id.inputinform_edithtext_workaddress);
        workAreaLayout = findViewById(R.id.inputinform_edithtextlayout_workarea);
        workAreaEdit = findViewById(R.id.inputinform_edithtext_workarea);
        moreInfoText = findViewById(R.id.inputinform_tv_moreinfo);
        moreInfoImage = findViewById(R.id.inputinform_iv_moreinfo);
        industryLayout = findViewById(R.id.inputinform_edithtextlayout_industry);
        industryEdit = findViewById(R.id.inputinform_edithtext_industry);
        positionLayout = findViewById(R.id.inputinform_edithtextlayout_position);
        positionEdit = findViewById(R.id.inputinform_edithtext_position);
        maritalStatusLayout = findViewById(R.id.inputinform_edithtextlayout_maritalstatus);
        maritalStatusEdit = findViewById(R.id.inputinform_edithtext_maritalstatus);
        educationLayout = findViewById(R.id.inputinform_edithtextlayout_education);
        educationEdit = findViewById(R.id.inputinform_edithtext_education);
        annualIncomeLayout = findViewById(R.id.inputinform_edithtextlayout_annualincome);
        annualIncomeEdit = findViewById(R.id.inputinform_edithtext_annualincome);
        residentTypeLayout = findViewById(R.id.inputinform_edithtextlayout_residenttype);
        residentTypeEdit = findViewById(R.id.inputinform_edithtext_residenttype);
        zipCodeLayout = findViewById(R.id.inputinform_edithtextlayout_zipcode);
        zipCodeEdit = findViewById(R.id.inputinform_edithtext_officenumber_zipcode);
        phoneCodeLayout = findViewById(R.id.inputinform_edithtextlayout_phonecode);
        phoneCodeEdit = findViewById(R.id.inputinform_edithtext_officenumber_phonecode);
        emailEdit = findViewById(R.id.inputinform_edithtext_email);
        positionContainer = findViewById(R.id.inputinform_layout_position);
        vocationContainer = findViewById(R.id.inputinform_layout_vocation);

        // setDefaultJobStatus runs before fillSavedData so a cached job status can replace "1".
        // toggleMoreInfo flips whatever visibility the layout declares for the personal section,
        // so the section starts opposite to its layout state.
        setupAgreementText();
        setDefaultJobStatus();
        toggleMoreInfo();
        setupEditStates();
        // Queries the action count for this scene. onActionNumber or onNoAction later sets
        // actionNumber, which startFaceDetect reads.
        garraDorActionHelper = new GarraDorActionHelper("scene_input_inform");
        garraDorActionHelper.setCallBack(this);
        garraDorActionHelper.queryAction();
        String saveTimeStr = HuaweiCardSPUtil.getInstance(mContext).getString("huawei_card_save_account_name_time", "");
        // The stored value is epoch milliseconds written by saveAccountTime. For example, a save 7
        // minutes ago gives 420000 / 60000 = 7, which is above CACHE_TIME 5, so the cache is
        // cleared.
        if (!TextUtils.isEmpty(saveTimeStr)) {
            // 距上次保存的分钟数
            updateTime = (System.currentTimeMillis() - Long.parseLong(saveTimeStr)) / 60000L;
        }
        LogHuaweiCard.info(TAG, "updateTime：" + updateTime, false);
        // Ages up to exactly 5 minutes keep the data, because integer division rounds down; for
        // example, 359 seconds gives 5. Clearing happens before any field reads the store.
        if (updateTime > CACHE_TIME) {
            OpenCardManage.clearAccountInfo();
        } else {
            LogHuaweiCard.info(TAG, "setData：", false);
            fillSavedData();
        }
        // Runs only when the flag came back from a saved state or was set earlier in this
        // instance.
        if (isShowDialog) {
            showCancelDialog();
        }
    }

    private void fillSavedData() {
        // Each filler copies only non-empty cached values, so fields with nothing cached keep
        // their defaults. The home and company fillers depend on the address parts they restore
        // themselves.
        fillPersonData();
        fillCompanyData();
        fillHomeArea();
        fillContactData();
        fillCompanyInfo();
    }

    /**
     * Restores the six home address fields first and sets the display text only when all four
     * required parts are present. A half-saved address therefore leaves the field empty and
     * validation asks for a new choice.
     */
    private void fillHomeArea() {
        LogHuaweiCard.info(TAG, "setHomeAreaData start", false);
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getHomeCity())) {
            this.homeCity = OpenCardManage.getInstance().getHomeCity();
        }
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getHomeCityCode())) {
            this.homeCityCode = OpenCardManage.getInstance().getHomeCityCode();
        }
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getHomeDrisit())) {
            this.homeDistrict = OpenCardManage.getInstance().getHomeDrisit();
        }
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getHomeProvince())) {
            this.homeProvince = OpenCardManage.getInstance().getHomeProvince();
        }
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getHomeProvinceCode())) {
            this.homeProvinceCode = OpenCardManage.getInstance().getHomeProvinceCode();
        }
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getHomeAddressCode())) {
            this.homeAddressCode = OpenCardManage.getInstance().getHomeAddressCode();
        }
        // isHomeAddressEmpty reads the fields assigned just above, so those assignments must come
        // first.
        if (!isHomeAddressEmpty() && !TextUtils.isEmpty(OpenCardManage.getInstance().getHomeareaEt())) {
            homeAreaEdit.setText(OpenCardManage.getInstance().getHomeareaEt());
        }
    }


    /**
     * Copies the free-text company, contact and street fields straight from the cache into their
     * EditTexts. Because the watchers are not attached yet, this does not write back to the store.
     */
    private void fillCompanyInfo() {
        LogHuaweiCard.info(TAG, "setCompanyInfo start", false);
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getWorknameEt())) {
            workNameEdit.setText(OpenCardManage.getInstance().getWorknameEt());
        }
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getWorkareaEt())) {
            workAreaEdit.setText(OpenCardManage.getInstance().getWorkareaEt());
        }

        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getOfficeNumberZipCode())) {
            zipCodeEdit.setText(OpenCardManage.getInstance().getOfficeNumberZipCode());
        }
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getOfficeNumberPhoneCode())) {
            phoneCodeEdit.setText(OpenCardManage.getInstance().getOfficeNumberPhoneCode());
        }

        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getContanctEt())) {
            contactEdit.setText(OpenCardManage.getInstance().getContanctEt());
        }
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getContanctnumberEt())) {
            contactNumberEdit.setText(OpenCardManage.getInstance().getContanctnumberEt());
        }
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getAdressEt())) {
            addressEdit.setText(OpenCardManage.getInstance().getAdressEt());
        }
    }

    /**
     * Restores the job status and the industry, vocation and position chain. Child ids and texts
     * are restored only when the parent value exists, and the vocation and position containers are
     * shown only when cached text exists for them, since they otherwise appear only after a
     * dictionary query.
     */
    private void fillContactData() {
        LogHuaweiCard.info(TAG, "setContactData start", false);
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getJobStatus())) {
            this.jobStatus = OpenCardManage.getInstance().getJobStatus();
        }

        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getIndustry())) {
            this.industry = OpenCardManage.getInstance().getIndustry();
            if (!TextUtils.isEmpty(OpenCardManage.getInstance().getIndustryId())) {
                this.industryId = OpenCardManage.getInstance().getIndustryId();
            }
            if (!TextUtils.isEmpty(OpenCardManage.getInstance().getIndustryEt())) {
                industryEdit.setText(OpenCardManage.getInstance().getIndustryEt());
            }
        }

        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getJob())) {
            this.job = OpenCardManage.getInstance().getJob();
            if (!TextUtils.isEmpty(OpenCardManage.getInstance().getVocationId())) {
                this.vocationId = OpenCardManage.getInstance().getVocationId();
            }
            if (!TextUtils.isEmpty(OpenCardManage.getInstance().getVocationEt())) {
                vocationContainer.setVisibility(View.VISIBLE);
                vocationEdit.setText(OpenCardManage.getInstance().getVocationEt());
            }
        }

        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getPosition())) {
            this.position = OpenCardManage.getInstance().getPosition();
            if (!TextUtils.isEmpty(OpenCardManage.getInstance().getPositionEt())) {
                positionContainer.setVisibility(View.VISIBLE);
                positionEdit.setText(OpenCardManage.getInstance().getPositionEt());
            }
        }
    }

    /**
     * Company counterpart of fillHomeArea. The work address text appears only when province, city,
     * district and address code are all restored.
     */
    private void fillCompanyData() {
        LogHuaweiCard.info(TAG, "setCompanyData start", false);
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getCompanyCity())) {
            this.companyCity = OpenCardManage.getInstance().getCompanyCity();
        }
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getCompanyCityCode())) {
            this.companyCityCode = OpenCardManage.getInstance().getCompanyCityCode();
        }
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getCompanyProvince())) {
            this.companyProvince = OpenCardManage.getInstance().getCompanyProvince();
        }
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getCompanyProvinceCode())) {
            this.companyProvinceCode = OpenCardManage.getInstance().getCompanyProvinceCode();
        }
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getCompanyDrisit())) {
            this.companyDistrict = OpenCardManage.getInstance().getCompanyDrisit();
        }
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getCompanyAddressCode())) {
            this.companyAddressCode = OpenCardManage.getInstance().getCompanyAddressCode();
        }
        // Relies on the company fields assigned above, in the same way as the home area check.
        if (!isCompanyAddressEmpty() && !TextUtils.isEmpty(OpenCardManage.getInstance().getWorkaddressEt())) {
            workAddressEdit.setText(OpenCardManage.getInstance().getWorkaddressEt());
        }
    }

    /**
     * Restores each personal dictionary value and shows its text only when the value itself was
     * cached. These EditTexts have no watchers, so their texts are cached separately by
     * applyDiscValue.
     */
    private void fillPersonData() {
        LogHuaweiCard.info(TAG, "setPersonData start", false);
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getAritalstatus())) {
            this.maritalStatus = OpenCardManage.getInstance().getAritalstatus();
            if (!TextUtils.isEmpty(OpenCardManage.getInstance().getMaritalstatusEt())) {
                maritalStatusEdit.setText(OpenCardManage.getInstance().getMaritalstatusEt());
            }
        }

        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getEducation())) {
            this.education = OpenCardManage.getInstance().getEducation();
            if (!TextUtils.isEmpty(OpenCardManage.getInstance().getEducationEt())) {
                educationEdit.setText(OpenCardManage.getInstance().getEducationEt());
            }
        }
        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getMannualincome())) {
            this.annualIncome = OpenCardManage.getInstance().getMannualincome();
            if (!TextUtils.isEmpty(OpenCardManage.getInstance().getAnnualincomeEt())) {
                annualIncomeEdit.setText(OpenCardManage.getInstance().getAnnualincomeEt());
            }
        }

        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getMresidenttype())) {
            this.residentType = OpenCardManage.getInstance().getMresidenttype();
            if (!TextUtils.isEmpty(OpenCardManage.getInstance().getResidenttypeEt())) {
                residentTypeEdit.setText(OpenCardManage.getInstance().getResidenttypeEt());
            }
        }

        if (!TextUtils.isEmpty(OpenCardManage.getInstance().getRelation())) {
            this.relation = OpenCardManage.getInstance().getRelation();
            if (!TextUtils.isEmpty(OpenCardManage.getInstance().getRelationEt())) {
                relationEdit.setText(OpenCardManage.getInstance().getRelationEt());
            }
        }
    }

    private void setupAgreementText() {
        // 协议文案设置
        LocalLinkMovementMethod linkMovementMethod = LocalLinkMovementMethod.getInstance();
        // Applies the click colour through LocalLinkMovementMethod, which also makes the spans in
        // agreementText respond to taps.
        linkMovementMethod.setClickColor(getApplication().getResources()
                .getColor(com.huawei.base.R.color.wt_license_click_h5));
        agreementText.setMovementMethod(linkMovementMethod);
        String bankAgreement = getString(R.string.huaweicard_inputinform_bank_agreement_new);
        String creditAgreement = getString(R.string.huaweicard_inputinform_credit_agreement_new1);
        // The licence string has both agreement titles inserted into it. SpanUtil then makes those
        // title substrings clickable and passes the tapped title back to onAgreementClick.
        String linkStr = getString(R.string.huaweicard_inputinform_license, bankAgreement, creditAgreement);
        int hrefColor = getApplication().getResources()
                .getColor(com.huawei.base.R.color.emui_functional_blue);
        int clickColor;
        // The accent colour is used only when the WidgetBuilder check is true; otherwise links
        // keep the functional blue colour.
        if (WidgetBuilder.isHonor()) {
            clickColor = getApplication().getResources()
                    .getColor(com.huawei.base.R.color.emui_accent_honor);
        } else {
            clickColor = hrefColor;
        }
        SpannableString spannableString = new SpannableString(linkStr);
        SpanUtil.makeTextClickable(spannableString, clickColor,
                agreement -> onAgreementClick(bankAgreement, creditAgreement, agreement), bankAgreement,
                creditAgreement);
        agreementText.setText(spannableString);

    }

    /**
     * Routes by comparing the tapped text with each title. If both titles were the same string,
     * the bank URL would always win because it is tested first.
     */
    private void onAgreementClick(String bankAgreement, String creditAgreement, String agreement) {
        if (TextUtils.equals(bankAgreement, agreement)) {
            LogHuaweiCard.debug(TAG, "jump to bankAgreement", false);
            openWebViewPage(bankLicenseUrl, agreement);
        } else if (TextUtils.equals(creditAgreement, agreement)) {
            LogHuaweiCard.debug(TAG, "jump to creditAgreement", false);
            openWebViewPage(creditInquiryLicenseUrl, agreement);
        } else {
            LogHuaweiCard.debug(TAG, "nothing  click the protocol", false);
        }
    }

    /**
     * Class[跳转协议页(委托银行、金融信息)]
     *
     */
    private void openWebViewPage(String url, String title) {
        // The URL comes from the intent extras and the title is the tapped span text. Back
        // navigation inside the page is allowed and sharing is not.
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setUrl(url);
        webViewIntentData.setTitle(title);
        webViewIntentData.setShowTitle(true);
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setShowBackArrow(true);
        webViewIntentData.setCanGoBack(true);
        WebviewPrivacyActivity.startPrivacyWebViewActivity(this, webViewIntentData);
    }

    /**
     * Picker-backed fields lose focus, cursor and the clear icon, so a tap opens a dialog instead
     * of the keyboard. bindListeners later attaches click listeners, and in Android that makes a
     * view clickable again, so setClickable(false) here does not block the taps.
     */
    private void setupEditStates() {
        // 工作地址设置为可点击，不可编辑
        workAddressEdit.setClickable(true);
        workAddressEdit.setFocusable(false);
        workAddressEdit.setCursorVisible(false);
        workAddressEdit.setClearFunctionEnable(false);
        // 居住地区设置为不可编辑
        homeAreaEdit.setClickable(false);
        homeAreaEdit.setFocusable(false);
        homeAreaEdit.setCursorVisible(false);
        homeAreaEdit.setClearFunctionEnable(false);

        // 现工作单位隶属部门设置不可编辑
        vocationEdit.setClickable(false);
        vocationEdit.setFocusable(false);
        vocationEdit.setCursorVisible(false);
        vocationEdit.setClearFunctionEnable(false);

        // 与联系人关系设置为不可编辑
        relationEdit.setClickable(false);
        relationEdit.setFocusable(false);
        relationEdit.setCursorVisible(false);
        relationEdit.setClearFunctionEnable(false);

        // 现工作单位职位设置不可编辑
        positionEdit.setClickable(false);
        positionEdit.setFocusable(false);
        positionEdit.setCursorVisible(false);
        positionEdit.setClearFunctionEnable(false);

        // 现工作单位所属行业设置不可编辑
        industryEdit.setClickable(false);
        industryEdit.setFocusable(false);
        industryEdit.setCursorVisible(false);
        industryEdit.setClearFunctionEnable(false);

        // 婚姻状况设置不可编辑
        maritalStatusEdit.setClickable(false);
        maritalStatusEdit.setFocusable(false);
        maritalStatusEdit.setCursorVisible(false);
        maritalStatusEdit.setClearFunctionEnable(false);

        // 个人年收入设置不可编辑
        annualIncomeEdit.setClickable(false);
        annualIncomeEdit.setFocusable(false);
        annualIncomeEdit.setCursorVisible(false);
        annualIncomeEdit.setClearFunctionEnable(false);

        // 教育程度设置不可编辑
        educationEdit.setClickable(false);
        educationEdit.setFocusable(false);
        educationEdit.setCursorVisible(false);
        educationEdit.setClearFunctionEnable(false);

        // 居住类型设置不可编辑
        residentTypeEdit.setClickable(false);
        residentTypeEdit.setFocusable(false);
        residentTypeEdit.setCursorVisible(false);
        residentTypeEdit.setClearFunctionEnable(false);
        addressEdit.setClickable(false);
        contactEdit.setClearFunctionEnable(false);
        // Next stays disabled until updateNextButton sees the checkbox checked and every required
        // input valid.
        nextButton.setEnabled(false);
        workNameEdit.setClearFunctionEnable(false);
        contactNumberEdit.setClearFunctionEnable(false);
        zipCodeEdit.setClearFunctionEnable(false);
        phoneCodeEdit.setClearFunctionEnable(false);
        // Applies the project's name filter with a length of 30 to the four free-text fields.
        EdithTextFilterUtil.applyNameFilterWithLength(this, workNameEdit, 30);
        EdithTextFilterUtil.applyNameFilterWithLength(this, workAreaEdit, 30);
        EdithTextFilterUtil.applyNameFilterWithLength(this, addressEdit, 30);
        EdithTextFilterUtil.applyNameFilterWithLength(this, contactEdit, 30);

    }

    /**
     * Writes the default into OpenCardManage straight away, so the store holds a job status even
     * before any user input.
     */
    private void setDefaultJobStatus() {
        this.jobStatus = "1";
        employeeLayout.setVisibility(View.VISIBLE);
        OpenCardManage.getInstance().setJobStatus(jobStatus);
    }

    private void bindListeners() {
        // Every picker field has a listener on both its layout and its EditText, because a tap can
        // land on either; onClick treats both ids the same.
        workAddressLayout.setOnClickListener(this);
        workAddressEdit.setOnClickListener(this);
        homeAreaLayout.setOnClickListener(this);
        homeAreaEdit.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        contactImage.setOnClickListener(this);
        moreInfoImage.setOnClickListener(this);
        moreInfoText.setOnClickListener(this);
        vocationLayout.setOnClickListener(this);
        vocationEdit.setOnClickListener(this);
        relationLayout.setOnClickListener(this);
        relationEdit.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        industryEdit.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        positionEdit.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        educationEdit.setOnClickListener(this);
        maritalStatusLayout.setOnClickListener(this);
        maritalStatusEdit.setOnClickListener(this);
        annualIncomeLayout.setOnClickListener(this);
        annualIncomeEdit.setOnClickListener(this);
        residentTypeLayout.setOnClickListener(this);
        residentTypeEdit.setOnClickListener(this);

        // Each watcher below follows one pattern. Non-empty trimmed text clears the error and is
        // stored in OpenCardManage, while emptied text is not written, so the store keeps the last
        // non-empty value. Every change then re-runs validation for the next button.
        homeAreaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(homeAreaEdit.getText().toString().trim())) {
                    homeAreaLayout.setError(null);
                    OpenCardManage.getInstance().setHomeareaEt(homeAreaEdit.getText().toString().trim());
                }
                updateNextButton();
            }
        });

        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
                    addressLayout.setError(null);
                    OpenCardManage.getInstance().setAdressEt(addressEdit.getText().toString().trim());
                }
                updateNextButton();
            }
        });

        contactEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
                    // Keeps the caret at the end of the trimmed name, for example after the
                    // contact picker replaces the whole text.
                    contactEdit.setSelection(contactEdit.getText().toString().trim().length());
                    contactLayout.setError(null);
                    OpenCardManage.getInstance().setContanctEt(contactEdit.getText().toString().trim());
                }
                updateNextButton();
            }
        });

        contactNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(contactNumberEdit.getText().toString().trim())) {
                    contactNumberLayout.setError(null);
                    OpenCardManage.getInstance().setContanctnumberEt(contactNumberEdit.getText().toString().trim());
                }
                updateNextButton();
            }
        });

        // 工作单位名称
        workNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(workNameEdit.getText().toString().trim())) {
                    workNameLayout.setError(null);
                    OpenCardManage.getInstance().setWorknameEt(workNameEdit.getText().toString().trim());
                }
                updateNextButton();
            }
        });

        // 工作单位地址
        workAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(workAddressEdit.getText().toString().trim())) {
                    workAddressLayout.setError(null);
                    OpenCardManage.getInstance().setWorkaddressEt(workAddressEdit.getText().toString().trim());
                }
                updateNextButton();
            }
        });

        workAreaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(workAreaEdit.getText().toString().trim())) {
                    workAreaLayout.setError(null);
                    OpenCardManage.getInstance().setWorkareaEt(workAreaEdit.getText().toString().trim());
                }
                updateNextButton();
            }
        });

        vocationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(vocationEdit.getText().toString().trim())) {
                    vocationLayout.setError(null);
                    OpenCardManage.getInstance().setVocationEt(vocationEdit.getText().toString().trim());
                }
                updateNextButton();
            }
        });
        industryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(industryEdit.getText().toString().trim())) {
                    industryLayout.setError(null);
                    OpenCardManage.getInstance().setIndustryEt(industryEdit.getText().toString().trim());
                }
                updateNextButton();
            }
        });

        positionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(positionEdit.getText().toString().trim())) {
                    positionLayout.setError(null);
                    OpenCardManage.getInstance().setPositionEt(positionEdit.getText().toString().trim());
                }
                updateNextButton();
            }
        });

        relationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(relationEdit.getText().toString().trim())) {
                    relationLayout.setError(null);
                    OpenCardManage.getInstance().setRelationEt(relationEdit.getText().toString().trim());
                }
                updateNextButton();
            }
        });

        // Ticking or unticking the agreement re-checks the whole form, since the button needs both
        // the tick and valid input.
        agreementCheckBox.setOnCheckedChangeListener(
                (compouButton, isChecked) -> onAgreementChecked(compouButton, isChecked));
        zipCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(zipCodeEdit.getText().toString().trim())) {
                    zipCodeLayout.setError(null);
                    OpenCardManage.getInstance().setOfficeNumberZipCode(zipCodeEdit.getText().toString().trim());
                }
                updateNextButton();
            }
        });

        phoneCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(phoneCodeEdit.getText().toString().trim())) {
                    phoneCodeLayout.setError(null);
                    OpenCardManage.getInstance().setOfficeNumberPhoneCode(phoneCodeEdit.getText().toString().trim());
                }
                updateNextButton();
            }
        });

    }

    /**
     * Class[监听是否已选择协议]
     */
    private void onAgreementChecked(CompoundButton compouButton, boolean isChecked) {
        // The arguments are ignored; only the re-check matters.
        updateNextButton();
    }

    /**
     * Class[根据是否同意协议和输入是否完整设置按钮可用状态]
     */
    private void updateNextButton() {
        // Validation runs on every call and may set an error on the first failing field, even one
        // the user has not reached yet.
        if (isAgreementValid()) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Fills each address field from the location only when OpenCardManage holds no text for it, so
     * cached or typed choices are kept. Both fills go through the address-selected callback, so
     * its six-value check applies here too.
     */
    private void fillAddressFromLocation(Map<String, String> locationRegion) {
        AddressUtil addressUtil = new AddressUtil(this);
        // 工作地址设置定位地址
        if (TextUtils.isEmpty(OpenCardManage.getInstance().getWorkaddressEt())) {
            // Must be set before the callback, which uses this id to decide that the work fields
            // receive the values.
            this.selectedAddressViewId = R.id.inputinform_edithtextlayout_workaddress;

            // Province and city codes are looked up by name through AddressUtil, and adCode and
            // the district name are passed as they are. If a lookup returns empty, the callback
            // rejects the whole fill and the field stays empty.
            onHuaweiCardAddressSelected(addressUtil.getProvinceCode(locationRegion.get("province")),
                    locationRegion.get("province"),
                    addressUtil.getCityCode(locationRegion.get("province"), locationRegion.get("city")),
                    locationRegion.get("city"), locationRegion.get("adCode"),
                    locationRegion.get("district"));
        }

        // 居住地址设置定位地址
        if (TextUtils.isEmpty(OpenCardManage.getInstance().getHomeareaEt())) {
            // Switches the target to the home area, so the second callback writes the home fields;
            // the first fill has already run to completion.
            this.selectedAddressViewId = R.id.inputinform_edithtextlayout_homearea;

            onHuaweiCardAddressSelected(addressUtil.getProvinceCode(locationRegion.get("province")),
                    locationRegion.get("province"),
                    addressUtil.getCityCode(locationRegion.get("province"), locationRegion.get("city")),
                    locationRegion.get("city"), locationRegion.get("adCode"),
                    locationRegion.get("district"));

        }
    }

    @Override
    public void onClick(View view) {
        // Taps that NoDoubleClickUtils flags as fast repeats are dropped before any dialog or
        // submission starts.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        int viewId = view.getId();
        // Both address fields share one picker. The id is stored so the later selection callback
        // knows which set of fields to fill.
        if (viewId == R.id.inputinform_edithtextlayout_workaddress
                || viewId == R.id.inputinform_edithtext_workaddress
                || viewId == R.id.inputinform_edithtextlayout_homearea
                || viewId == R.id.inputinform_edithtext_homearea) {
            this.selectedAddressViewId = viewId;
            showAddressPicker(viewId);

            BusinessBiUtil.reportBusinessBi(InputInformActivity.this, "action_applycard_choose_address",
                    null);
        } else if (viewId == R.id.inputinform_button_next) {
            // The BI success event is sent after onNextClick returns, whether or not the
            // submission went ahead.
            onNextClick();
            faceVerifyPresenter.reportDevOpBi("HuaweiCard_001", "HuaweiCard_001005", "0",
                    "success", "", "0", getIntentBankId(), null);
        } else if (viewId == R.id.inputinform_imageview_contanct) {
            checkContactPermission();
        } else if (viewId == R.id.inputinform_tv_moreinfo || viewId == R.id.inputinform_iv_moreinfo) {
            toggleMoreInfo();
            BusinessBiUtil.reportBusinessBi(InputInformActivity.this, "action_applycard_click_moreinfomation", null);
        } else {
            // Any other id falls through to the dictionary dialog dispatch.
            showFieldDialog(viewId);
        }
    }

    /**
     * Opens the dictionary dialog for the tapped field. The category string passed here is the key
     * that applyDiscValue switches on, and the current text preselects the entry. These categories
     * have no parent, so the id is "".
     */
    private void showFieldDialog(int viewId) {
        if (viewId == R.id.inputinform_edithtextlayout_relation
                || viewId == R.id.inputinform_edithtext_relation) {
            LogHuaweiCard.debug(TAG, "show relation dialog", false);
            showDiscDialog("relation", relationEdit.getText().toString().trim(), "");
        } else if (viewId == R.id.inputinform_edithtextlayout_industry
                || viewId == R.id.inputinform_edithtext_industry) {
            LogHuaweiCard.debug(TAG, "show industry dialog", false);
            showDiscDialog("industry", industryEdit.getText().toString().trim(), "");
        } else if (viewId == R.id.inputinform_edithtextlayout_maritalstatus
                || viewId == R.id.inputinform_edithtext_maritalstatus) {
            LogHuaweiCard.debug(TAG, "show maritalstatus dialog", false);
            showDiscDialog("maritalStatus", maritalStatusEdit.getText().toString().trim(), "");
        } else if (viewId == R.id.inputinform_edithtextlayout_education
                || viewId == R.id.inputinform_edithtext_education) {
            LogHuaweiCard.debug(TAG, "show education dialog", false);

            showDiscDialog("education", educationEdit.getText().toString().trim(), "");

        } else if (viewId == R.id.inputinform_edithtextlayout_annualincome
                || viewId == R.id.inputinform_edithtext_annualincome) {
            LogHuaweiCard.debug(TAG, "show annualincome dialog", false);

            showDiscDialog("annualIncome", annualIncomeEdit.getText().toString().trim(), "");

        } else if (viewId == R.id.inputinform_edithtextlayout_residenttype
                || viewId == R.id.inputinform_edithtext_residenttype) {
            LogHuaweiCard.debug(TAG, "show residenttype dialog", false);
            showDiscDialog("residentType", residentTypeEdit.getText().toString().trim(), "");

        } else {
            showVocationDialog(viewId);
        }
    }

    /**
     * Dependent dialogs pass the parent's id, so vocations are listed for the chosen industry and
     * positions for the chosen vocation. Unknown ids only log.
     */
    private void showVocationDialog(int viewId) {
        if (viewId == R.id.inputinform_edithtextlayout_vocation
                || viewId == R.id.inputinform_edithtext_vocation) {
            LogHuaweiCard.debug(TAG, "show vocation dialog", false);
            showDiscDialog("jobStatus", vocationEdit.getText().toString().trim(), this.industryId);
        } else if (viewId == R.id.inputinform_edithtextlayout_position
                || viewId == R.id.inputinform_edithtext_position) {
            LogHuaweiCard.debug(TAG, "show position dialog", false);
            showDiscDialog("position", positionEdit.getText().toString().trim(), this.vocationId);
        } else {
            LogHuaweiCard.debug(TAG, "do nothing click", false);
        }
    }

    /**
     * Class[显示form服务器返回的dialog(工作单位隶属部门、所属行业、职位等)]
     *
     */
    private void showDiscDialog(String type, String value, String id) {
        // A single helper instance is reused. The first call passes everything to the constructor,
        // and later calls reload the list for the new type and parent id and then show the dialog
        // with the current value.
        if (discValueDialogHelper == null) {
            discValueDialogHelper = new DiscValueDialogHelper(this, type, "", value, id);
        } else {
            discValueDialogHelper.loadDics(type, id);
            discValueDialogHelper.setTitleAndShow(value);
        }
        // The listener is replaced on every call so that the captured type matches the dialog now
        // open; otherwise a later selection would be applied to the previous category.
        discValueDialogHelper.setListener(
                (selectedValue, text, selectedId) -> onDiscValueSelected(type, selectedValue, text, selectedId));
    }

    private void onDiscValueSelected(String idHamp, String value, String text, String id) {
        // Selections without a value or display text are ignored.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(text)) {
            return;
        }
        applyDiscValue(idHamp, value, text, id);
    }

    /**
     * Class[选择不同项，更新显示]
     *
     */
    private void applyDiscValue(String idHamp, String value, String text, String id) {
        // Each case returns early when the chosen value equals the current one, so re-picking the
        // same entry never resets dependent fields or sends BI. Cases not listed leave everything
        // as it is.
        switch (idHamp) {
            case "jobStatus":
                // A new vocation clears the position in the view, the field and the store, then
                // asks whether positions exist under the new vocation id.
                if (TextUtils.equals(this.job, value)) {
                    return;
                }
                this.job = value;
                OpenCardManage.getInstance().setJob(this.job);
                this.vocationId = id;
                OpenCardManage.getInstance().setVocationId(this.vocationId);
                vocationEdit.setText(text);
                positionEdit.setText("");
                this.position = "";
                OpenCardManage.getInstance().setPosition(this.position);
                // The response arrives in onDicsLoaded, which shows or hides positionContainer.
                queryDiscData("position", id);
                break;
            case "relation":
                if (TextUtils.equals(this.relation, value)) {
                    return;
                }
                this.relation = value;
                OpenCardManage.getInstance().setRelation(this.relation);
                // The relation watcher stores the display text, so only the value is written here.
                relationEdit.setText(text);
                BusinessBiUtil.reportBusinessBi(InputInformActivity.this, "action_applycard_choose_relationship",
                        null);
                break;
            case "industry":
                // A new industry clears vocation and position, hides the position section and asks
                // for the vocation list under the new industry id. For example, changing industry
                // A to B leaves job "" and position "" until new picks are made.
                if (TextUtils.equals(this.industry, value)) {
                    return;
                }
                this.industry = value;
                OpenCardManage.getInstance().setIndustry(this.industry);
                this.industryId = id;
                OpenCardManage.getInstance().setIndustryId(this.industryId);
                industryEdit.setText(text);
                vocationEdit.setText("");
                positionEdit.setText("");
                this.job = "";
                this.position = "";
                OpenCardManage.getInstance().setJob(this.job);
                OpenCardManage.getInstance().setPosition(this.position);
                // Hidden here directly because no position query is made until a vocation is
                // chosen again.
                positionContainer.setVisibility(View.GONE);
                queryDiscData("jobStatus", id);
                BusinessBiUtil.reportBusinessBi(InputInformActivity.this, "action_applycard_choose_conpanyproperties",
                        null);
                break;
            case "position":
                if (TextUtils.equals(this.position, value)) {
                    return;
                }
                this.position = value;
                OpenCardManage.getInstance().setPosition(this.position);
                positionEdit.setText(text);
                BusinessBiUtil.reportBusinessBi(InputInformActivity.this, "action_applycard_choose_job",
                        null);
                break;
            case "maritalStatus":
                if (TextUtils.equals(this.maritalStatus, value)) {
                    return;
                }
                this.maritalStatus = value;
                // These fields have no text watcher, so the display text is cached explicitly;
                // without it fillPersonData could not restore the field.
                OpenCardManage.getInstance().setAritalstatus(this.maritalStatus);
                OpenCardManage.getInstance().setMaritalstatusEt(text);
                maritalStatusEdit.setText(text);
                BusinessBiUtil.reportBusinessBi(InputInformActivity.this, "action_applycard_choose_maritalstatus",
                        null);
                break;
            case "education":
                if (TextUtils.equals(this.education, value)) {
                    return;
                }
                this.education = value;
                OpenCardManage.getInstance().setEducation(this.education);
                OpenCardManage.getInstance().setEducationEt(text);
                educationEdit.setText(text);
                BusinessBiUtil.reportBusinessBi(InputInformActivity.this, "action_applycard_choose_euducation",
                        null);
                break;
            case "annualIncome":
                if (TextUtils.equals(this.annualIncome, value)) {
                    return;
                }
                this.annualIncome = value;
                // Stored under the cache's own setter names, which fillPersonData reads back.
                OpenCardManage.getInstance().setMannualincome(this.annualIncome);
                OpenCardManage.getInstance().setAnnualincomeEt(text);
                annualIncomeEdit.setText(text);
                BusinessBiUtil.reportBusinessBi(InputInformActivity.this, "action_applycard_choose_icome",
                        null);
                break;
            case "residentType":
                if (TextUtils.equals(this.residentType, value)) {
                    return;
                }
                this.residentType = value;
                // Same explicit caching as marital status and education, for the same reason.
                OpenCardManage.getInstance().setMresidenttype(this.residentType);
                OpenCardManage.getInstance().setResidenttypeEt(text);
                residentTypeEdit.setText(text);
                BusinessBiUtil.reportBusinessBi(InputInformActivity.this, "action_applycard_choose_residenttype",
                        null);
                break;
            default:
                break;
        }
    }

    /**
     * Records the category first, so onDicsLoaded knows which section the response controls. The
     * presenter is created on first use, and the request has an empty bank id and uses the
     * selected id as its parent.
     */
    private void queryDiscData(String idAmp, String id) {
        this.discCategory = idAmp;
        if (discQueryPresenter == null) {
            discQueryPresenter = new DiscQueryPresenter(this);
        }
        GetDicsRequest getDicsRequest = new GetDicsRequest("");
        getDicsRequest.setBankId("");
        getDicsRequest.setCategory(idAmp);
        getDicsRequest.setParentId(id);
        discQueryPresenter.queryDiscs(getDicsRequest);
    }

    private void toggleMoreInfo() {
        // The null guard covers calls made before personLayout has been found. Each call flips
        // visibility and swaps the arrow icon to match the new state.
        if (personLayout == null) {
            return;
        }
        personLayout.setVisibility(personLayout.getVisibility() == View.VISIBLE
                ? View.GONE : View.VISIBLE);
        moreInfoImage.setImageDrawable(personLayout.getVisibility() == View.VISIBLE
                ? ContextCompat.getDrawable(this, R.drawable.ic_huaweicard_pack_up)
                : ContextCompat.getDrawable(this, R.drawable.ic_huaweicard_pack_down));
        // In the dark theme both the contact and arrow icons are tinted with -1 after every
        // toggle, since the arrow drawable was just replaced.
        if (BaseActionBarUtil.getDarkTheme(this)) {
            GlideUtils.tintDrawable(contactImage, -1);
            GlideUtils.tintDrawable(moreInfoImage, -1);
        }
    }

    /**
     * Class[动态判断权限]
     */
    @SuppressLint("WrongConstant")
    private void checkContactPermission() {
        // Before API 23, or when the permission is already granted, the picker opens immediately.
        // Otherwise the request uses code 10, which onRequestPermissionsResult checks before
        // opening the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat
                .checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS}, 10);
        } else {
            pickContact();
        }
    }

    /**
     * Opens a phone-number picker with request code 11, which onActivityResult matches to read the
     * chosen row.
     */
    private void pickContact() {
        Intent intentContact = new Intent();
        intentContact.setAction(Intent.ACTION_PICK);
        intentContact.addCategory(Intent.CATEGORY_DEFAULT);
        intentContact.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        SafeStartActivityUtil.startActivityForResult(InputInformActivity.this, intentContact, 11);
    }

    private void showAddressPicker(int viewId) {
        // The picker is built and wired to this activity once and then reused. Its arguments are
        // set only on that first creation.
        if (selectAddressView == null) {
            selectAddressView = new SelectAddressView();
            Bundle args = new Bundle();
            args.putString("selectaddress_bundle_disc", "");
            args.putString("selectaddress_bundle_item", "");
            selectAddressView.setArguments(args);
            selectAddressView.setHuaweiCardAddressListener(this);
        }

        // The preselection must be set before show so that the picker opens on the right region.
        setAddressForField(viewId);
        selectAddressView.show(getFragmentManager(), "address");
    }

    /**
     * For an empty field, a usable location preselects the picker; otherwise the stored codes do,
     * which may be null on first use. A field that already has text always reopens on its stored
     * codes.
     */
    private void setAddressForField(int viewId) {
        if (R.id.inputinform_edithtextlayout_workaddress == viewId
                || R.id.inputinform_edithtext_workaddress == viewId) {
            if (TextUtils.isEmpty(workAddressEdit.getText())) {
                if (hasLocationAddress()) {
                    fillFromLocationAddress();
                } else {
                    selectAddressView.setAdressDataOnShow(this.companyProvinceCode,
                            this.companyCityCode, this.companyAddressCode);
                }
            } else {
                selectAddressView.setAdressDataOnShow(this.companyProvinceCode,
                        this.companyCityCode, this.companyAddressCode);
            }
        } else if (R.id.inputinform_edithtextlayout_homearea == viewId
                || R.id.inputinform_edithtext_homearea == viewId) {
            if (TextUtils.isEmpty(homeAreaEdit.getText())) {
                if (hasLocationAddress()) {
                    fillFromLocationAddress();
                } else {
                    selectAddressView.setAdressDataOnShow(this.homeProvinceCode, this.homeCityCode,
                            this.homeAddressCode);
                }
            } else {
                selectAddressView.setAdressDataOnShow(this.homeProvinceCode, this.homeCityCode,
                        this.homeAddressCode);
            }
        } else {
            LogHuaweiCard.debug(TAG, "nothing to do", false);
        }
    }

    private boolean hasLocationAddress() {
        // Returns true only when the region exists and has province, city and adCode. The district
        // is not required for preselection.
        return locationRegion == null
                || TextUtils.isEmpty(locationRegion.get("province"))
                || TextUtils.isEmpty(locationRegion.get("city"))
                || TextUtils.isEmpty(locationRegion.get("adCode")) ? false : true;
    }

    /**
     * Call only after hasLocationAddress returns true, since it reads locationRegion without a
     * null check.
     */
    private void fillFromLocationAddress() {
        AddressUtil addressUtil = new AddressUtil(this);
        selectAddressView.setAdressDataOnShow(addressUtil.getProvinceCode(locationRegion.get("province")),
                addressUtil.getCityCode(locationRegion.get("province"), locationRegion.get("city")),
                locationRegion.get("adCode"));
    }

    private void onNextClick() {
        // For type "3", the user info is built later in onFaceVerified, after verification
        // succeeds. Type "1" builds and submits at once with an empty face id.
        if (TextUtils.equals("3", applyType)) {
            startFaceDetect();
        } else if (TextUtils.equals("1", applyType)) {
            buildUserInfo();
            submitApply("");
        } else {
            LogHuaweiCard.info(TAG, "other else", false);
        }
    }

    private void submitApply(String faceId) {
        // If either address lost a required part, both display fields are cleared and the button
        // is re-checked, which disables it because those fields are now empty. Nothing is
        // submitted.
        boolean isAddressEmpty = isCompanyAddressEmpty() || isHomeAddressEmpty();
        if (isAddressEmpty) {
            LogHuaweiCard.info(TAG, "address is null，back out", false);
            homeAreaEdit.setText("");
            workAddressEdit.setText("");
            updateNextButton();
            return;
        }
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("key_transaction_id", transactionId);
        // Both apply types jump with the same UserInfo. Only type "3" adds the face id to the
        // extras map.
        if (TextUtils.equals("3", applyType)) {
            dataMap.put("key_applytype", "3");
            dataMap.put("key_face_id", faceId);
            HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardWithUserInfo(this, userInfo, null, null, dataMap);
        } else if (TextUtils.equals("1", applyType)) {
            dataMap.put("key_applytype", "1");
            HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardWithUserInfo(this, userInfo, null, null, dataMap);
        } else {
            LogHuaweiCard.info(TAG, "system error", false);
        }
        // This BI event is sent even when the apply type matched neither branch.
        LinkedHashMap<String, String> bimap = new LinkedHashMap<>();
        bimap.put("applyType", applyType);
        BusinessBiUtil.reportBusinessBi(InputInformActivity.this, "action_applycard_click_step3_nextbutton", bimap);
    }

    /**
     * Builds a new UserInfo from the fields and the visible inputs on each call. It ends by
     * stamping the save time, so the cached entries stay valid for the next CACHE_TIME minutes.
     */
    private void buildUserInfo() {
        userInfo = new UserInfo();
        userInfo.setJobStatus(this.jobStatus);

        //构造个人信息
        PersonInfo personInfo = new PersonInfo();
        personInfo.setMobileNo(this.mobileNo);
        personInfo.setHomeAddressCode(this.homeAddressCode);
        personInfo.setName(this.name);
        personInfo.setCertifId(this.certifId);
        personInfo.setEducation(this.education);
        personInfo.setMaritalStatus(this.maritalStatus);
        personInfo.setResidentType(this.residentType);
        personInfo.setAnnualIncome(this.annualIncome);
        // Email is optional, so empty input is sent as "".
        String emailStr = TextUtils.isEmpty(emailEdit.getText().toString().trim())
                ? "" : emailEdit.getText().toString().trim();
        personInfo.setEmailAddress(emailStr);
        // The home street detail comes from addressEdit, with all whitespace removed by
        // removeWhitespace.
        AddressInfo homeAddressInfo = buildAddressInfo(
                this.homeProvince, this.homeCity, this.homeDistrict, this.homeAddressCode,
                HuaweiCardCommonUtil.removeWhitespace(addressEdit.getText().toString().trim()));
        personInfo.setHomeAddress(homeAddressInfo);
        userInfo.setPersonInfo(personInfo);

        // 构造联系人信息
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setName(HuaweiCardCommonUtil
                .removeWhitespace(contactEdit.getText().toString().trim()));
        contactInfo.setMobileNo(contactNumberEdit.getText().toString().trim());
        contactInfo.setRelation(this.relation);
        // Exactly one contact is sent, wrapped as a one-element list.
        ContactInfo[] contactInfos = {contactInfo};
        userInfo.setContactInfos(Arrays.asList(contactInfos));

        // 构造工作单位信息
        CompanyInfo companyInfo = new CompanyInfo();
        companyInfo.setIndustry(this.industry);
        companyInfo.setCompanyAddressCode(this.companyAddressCode);
        // Position and job are sent only while their sections are visible. A hidden section sends
        // "" even if an older value is still held.
        companyInfo.setPosition(positionContainer.getVisibility() == View.VISIBLE
                ? this.position : "");
        companyInfo.setJob(vocationContainer.getVisibility() == View.VISIBLE
                ? this.job : "");
        companyInfo.setCompanyName(HuaweiCardCommonUtil
                .removeWhitespace(workNameEdit.getText().toString().trim()));
        // 号码格式：区号-号码
        if (!TextUtils.isEmpty(zipCodeEdit.getText().toString().trim())
                && !TextUtils.isEmpty(phoneCodeEdit.getText().toString().trim())) {
            // Both parts must be present to be joined. For example, "010" and "1234567" become
            // "010-1234567", and if either part is empty "" is sent.
            companyInfo.setOfficeNumber(zipCodeEdit.getText().toString().trim()
                    + "-" + phoneCodeEdit.getText().toString().trim());
        } else {
            companyInfo.setOfficeNumber("");
        }
        // The company street detail comes from workAreaEdit, not from workAddressEdit, which only
        // shows the region.
        AddressInfo companyAddressInfo = buildAddressInfo(
                this.companyProvince, this.companyCity, this.companyDistrict, this.companyAddressCode,
                HuaweiCardCommonUtil.removeWhitespace(workAreaEdit.getText().toString().trim()));
        companyInfo.setCompanyAddress(companyAddressInfo);
        userInfo.setCompanyInfo(companyInfo);

        // 记录保存时间，用于判断缓存是否过期
        saveAccountTime();
    }

    /**
     * A single empty part makes the whole address count as empty; submitApply and fillCompanyData
     * rely on this rule.
     */
    private boolean isCompanyAddressEmpty() {
        return TextUtils.isEmpty(this.companyProvince)
                || TextUtils.isEmpty(this.companyCity)
                || TextUtils.isEmpty(this.companyDistrict)
                || TextUtils.isEmpty(this.companyAddressCode);
    }

    private boolean isHomeAddressEmpty() {
        return TextUtils.isEmpty(this.homeProvince)
                || TextUtils.isEmpty(this.homeCity)
                || TextUtils.isEmpty(this.homeDistrict)
                || TextUtils.isEmpty(this.homeAddressCode);
    }

    /**
     * Stores the current epoch milliseconds as a string; initViews parses it back to decide
     * whether the cache is still fresh.
     */
    private void saveAccountTime() {
        HuaweiCardSPUtil.getInstance(mContext).putString("huawei_card_save_account_name_time",
                String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Empty parts are only logged. The AddressInfo is built with whatever values were given,
     * including nulls.
     */
    private AddressInfo buildAddressInfo(String province, String city, String district, String districtCode, String address) {
        if (TextUtils.isEmpty(province)) {
            LogHuaweiCard.info(TAG, "province is null", false);
        }
        if (TextUtils.isEmpty(city)) {
            LogHuaweiCard.info(TAG, "city is null", false);
        }
        if (TextUtils.isEmpty(district)) {
            LogHuaweiCard.info(TAG, "district is null", false);
        }
        if (TextUtils.isEmpty(districtCode)) {
            LogHuaweiCard.info(TAG, "districtCode is null", false);
        }
        if (TextUtils.isEmpty(address)) {
            LogHuaweiCard.info(TAG, "address is null", false);
        }
        AddressInfo addressInfo = new AddressInfo();
        addressInfo.setProvince(province);
        addressInfo.setCity(city);
        addressInfo.setArea(district);
        addressInfo.setAreaCode(districtCode);
        addressInfo.setAddress(address);
        return addressInfo;
    }

    private boolean isAgreementValid() {
        // The checkbox is tested first, so while it is unticked checkInput does not run and no
        // field errors are set.
        if (!agreementCheckBox.isChecked() || !checkInput()) {
            return false;
        }
        // Every passing check sends this BI event, which includes the re-checks run by each text
        // change once the form is valid.
        LinkedHashMap<String, String> bimap = new LinkedHashMap<>();
        bimap.put("applyType", "1");
        BusinessBiUtil.reportBusinessBi(InputInformActivity.this, "action_applycard_choose_liscen", bimap);
        return true;
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so at most one error is
     * set per call. Work fields come first through isHaveInputWork.
     */
    private boolean checkInput() {
        if (!isHaveInputWork()) {
            return false;
        }
        if (TextUtils.isEmpty(homeAreaEdit.getText().toString().trim())) {
            homeAreaLayout.setError(getString(R.string.paychange_loan_sign_sign_apply_adress_choose));
            return false;
        }
        if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
            addressLayout.setError(getString(R.string.huaweicard_inputinform_homearea_text));
            return false;
        }
        if (TextUtils.isEmpty(relationEdit.getText().toString().trim())) {
            relationLayout.setError(getString(R.string.paychange_loan_sign_sign_apply_adress_choose));
            return false;
        }
        if (TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
            contactLayout.setError(getString(R.string.huaweicard_inputinform_contanct_text));
            return false;
        }
        // The number is not trimmed here, unlike the stored value, so surrounding spaces are
        // passed to PhoneUtil.isMobileNumber.
        String contactNumber = contactNumberEdit.getText().toString();
        if (TextUtils.isEmpty(contactNumber)) {
            contactNumberLayout.setError(getString(R.string.huaweicard_inputinform_contanctnumber_text));
            return false;
        }
        if (!PhoneUtil.isMobileNumber(contactNumber)) {
            contactNumberLayout.setError(getString(R.string.huaweicard_open_account_error_phone_correct));
            return false;
        }
        // The office number is optional as a pair: both empty or both filled passes. For example,
        // zip "010" with an empty number flags the number, and the reverse flags the zip.
        boolean isOpZipEmpty = TextUtils.isEmpty(zipCodeEdit.getText().toString().trim());
        boolean isOpNumberEmpty = TextUtils.isEmpty(phoneCodeEdit.getText().toString().trim());
        if (isOpZipEmpty != isOpNumberEmpty) {
            if (isOpZipEmpty) {
                zipCodeLayout.setError(getString(R.string.huaweicard_inputinform_officenumber_code));
            } else {
                phoneCodeLayout.setError(getString(R.string.huaweicard_inputinform_officenumber_number));
            }
            return false;
        }
        return true;
    }

    /**
     * The industry, job and position checks read the selected values, not the display text. Job
     * and position are required only while their sections are visible.
     */
    private boolean isHaveInputWork() {
        if (TextUtils.isEmpty(workNameEdit.getText().toString().trim())) {
            workNameLayout.setError(getString(R.string.huaweicard_inputinform_workname_text));
            return false;
        }
        if (TextUtils.isEmpty(this.industry)) {
            industryLayout.setError(getString(R.string.paychange_loan_sign_sign_apply_adress_choose));
            return false;
        }
        if (TextUtils.isEmpty(this.job) && vocationContainer.getVisibility() == View.VISIBLE) {
            vocationLayout.setError(getString(R.string.paychange_loan_sign_sign_apply_adress_choose));
            return false;
        }
        if (TextUtils.isEmpty(this.position) && positionContainer.getVisibility() == View.VISIBLE) {
            positionLayout.setError(getString(R.string.paychange_loan_sign_sign_apply_adress_choose));
            return false;
        }
        if (TextUtils.isEmpty(workAddressEdit.getText().toString().trim())) {
            workAddressLayout.setError(getString(R.string.paychange_loan_sign_sign_apply_adress_choose));
            return false;
        }
        if (TextUtils.isEmpty(workAreaEdit.getText().toString().trim())) {
            workAreaLayout.setError(getString(R.string.huaweicard_inputinform_homearea_text));
            return false;
        }
        return true;
    }

    private void startFaceDetect() {
        // Uses the action count from the helper when it is positive, and 3 otherwise. For example,
        // onActionNumber(2) gives 2, while -1 from onNoAction, or no callback yet, gives 3.
        FaceDetectHelper.getInstance().startFaceDetectOnce(this, 1, actionNumber > 0 ? actionNumber : 3, false, this);
        LinkedHashMap<String, String> bimap = new LinkedHashMap<>();
        bimap.put("applyType", "3");
        BusinessBiUtil.reportBusinessBi(InputInformActivity.this, "action_applycard_newcard_identify", bimap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the page directly; it always asks first. The flag is set so that a
        // recreation while the dialog is open shows it again.
        showCancelDialog();
        isShowDialog = true;
    }

    private void showCancelDialog() {
        showDialogTip(1, getString(R.string.huaweicard_opencard_cancel_title),
                getString(R.string.huaweicard_inputinform_cancel_hint), getString(R.string.huaweicard_sure),
                getString(R.string.huaweicard_cancle), false);

    }

    @Override
    public void onAlertDialogPositiveClick(int dialogAction) {
        // Action 1 is the id passed in showCancelDialog. Confirming stamps the save time so that
        // cached input survives for CACHE_TIME minutes if the user returns, then closes the page.
        if (dialogAction == 1) {
            isShowDialog = false;
            saveAccountTime();
            finish();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogAction) {
        isShowDialog = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 10 is the contacts permission request. A denial does nothing further.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent event) {
        // The event is only logged when non-null; the page finishes either way.
        if (event != null) {
            LogHuaweiCard.info(TAG, "close open card process", false);
        }
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        LogHuaweiCard.info(TAG, "ActiveFinishEvent step3", false);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenCardResult(OpenCardResultEvent event) {
        LogHuaweiCard.info(TAG, "OpenCardResult Close page before", false);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 is the contact picker. A null result, such as a cancel, leaves the fields
        // unchanged, and any exception while reading is logged and ignored.
        if (requestCode == 11) {
            if (data != null) {
                try {
                    Uri uri = data.getData();
                    ContentResolver contemts = this.getContentResolver();
                    Cursor cursor
                            = uri != null ? contemts.query(uri, new String[] {
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null) : null;
                    String name = null;
                    String phone = null;
                    if (cursor != null) {
                        // Loops over all returned rows and keeps the last row's name and number.
                        while (cursor.moveToNext()) {
                            name = cursor.getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            phone = cursor.getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        cursor.close();
                    }
                    // Only a non-empty number is normalised. Empty values are written as "", which
                    // clears the existing text.
                    if (!TextUtils.isEmpty(phone)) {
                        phone = normalizePhoneNumber(phone);
                    }
                    contactEdit.setText(TextUtils.isEmpty(name) ? "" : name);
                    contactNumberEdit.setText(TextUtils.isEmpty(phone) ? "" : phone);
                } catch (RuntimeException e) {
                    LogHuaweiCard.debug(TAG, "select contanct fail,runtime exception", false);
                } catch (Exception e) {
                    LogHuaweiCard.debug(TAG, "select contanct fail", false);
                }
            }
        }
    }

    /**
     * Turns dashes into spaces, removes all spaces, then removes every "+86", "+0086" and "+". For
     * example, "+86 138-0000-0000" becomes "13800000000", and "0086 13800000000" becomes
     * "008613800000000", after which the prefix check cuts it to "13800000000".
     */
    private String normalizePhoneNumber(String phone) {
        String intermediate = phone.replaceAll("-", " ");
        intermediate = intermediate.replaceAll(" ", "");
        intermediate = intermediate.replace("+86", "");
        intermediate = intermediate.replace("+0086", "");
        intermediate = intermediate.replace("+", "");
        // Only strings longer than 4 characters are checked. Both prefixes are taken from the same
        // string before any cut, so at most one of the two cuts applies; any such string starting
        // with "86" loses those two digits.
        if (intermediate.length() > 4) {
            String prefix2 = intermediate.substring(0, 2);
            String prefix4 = intermediate.substring(0, 4);
            if (TextUtils.equals(prefix2, "86")) {
                intermediate = intermediate.substring(2);
            }
            if (TextUtils.equals(prefix4, "0086")) {
                intermediate = intermediate.substring(4);
            }
        }
        return intermediate;
    }

    /**
     * Class[选择好地区（省，市，区）的回调]
     *
     */
    @Override
    public void onHuaweiCardAddressSelected(String provinceCode, String province, String cityCode, String city, String adCode, String districtTitle) {
        // Used by the picker and by the location fill. All six values must be non-empty, otherwise
        // nothing changes.
        if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(province)
                || TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(city) || TextUtils.isEmpty(adCode)
                || TextUtils.isEmpty(districtTitle)) {
            LogHuaweiCard.debug(TAG, "gps location error", false);
            return;
        }
        // Builds the display text as province/city/district; for example, province A, city B and
        // district C show as "A/B/C".
        String address = province + "/" + city + "/" + districtTitle;
        if (R.id.inputinform_edithtextlayout_workaddress == this.selectedAddressViewId
                || R.id.inputinform_edithtext_workaddress == this.selectedAddressViewId) {
            this.companyProvince = province;
            OpenCardManage.getInstance().setCompanyProvince(this.companyProvince);
            this.companyProvinceCode = provinceCode;
            OpenCardManage.getInstance().setCompanyProvinceCode(this.companyProvinceCode);
            this.companyCity = city;
            OpenCardManage.getInstance().setCompanyCity(this.companyCity);
            this.companyCityCode = cityCode;
            OpenCardManage.getInstance().setCompanyCityCode(this.companyCityCode);
            this.companyDistrict = districtTitle;
            OpenCardManage.getInstance().setCompanyDrisit(this.companyDistrict);
            this.companyAddressCode = adCode;
            OpenCardManage.getInstance().setCompanyAddressCode(this.companyAddressCode);
            // Setting this text fires the work address watcher, which caches the text and re-runs
            // validation.
            workAddressEdit.setText(address);
        } else if (R.id.inputinform_edithtextlayout_homearea == this.selectedAddressViewId
                || R.id.inputinform_edithtext_homearea == this.selectedAddressViewId) {
            this.homeProvince = province;
            OpenCardManage.getInstance().setHomeProvince(this.homeProvince);
            this.homeProvinceCode = provinceCode;
            OpenCardManage.getInstance().setHomeProvinceCode(this.homeProvinceCode);
            this.homeCity = city;
            OpenCardManage.getInstance().setHomeCity(this.homeCity);
            this.homeCityCode = cityCode;
            OpenCardManage.getInstance().setHomeCityCode(this.homeCityCode);
            this.homeDistrict = districtTitle;
            OpenCardManage.getInstance().setHomeDrisit(this.homeDistrict);
            this.homeAddressCode = adCode;
            OpenCardManage.getInstance().setHomeAddressCode(this.homeAddressCode);
            // Likewise fires the home area watcher, which caches the text and re-runs validation.
            homeAreaEdit.setText(address);
        } else {
            LogHuaweiCard.debug(TAG, "nothing to select", false);
        }
    }

    @Override
    public void onDicsLoaded(GetDicsResponse getDicsResponse) {
        // Posted to the UI thread because it changes view visibility. A null response is ignored
        // and changes nothing.
        runOnUiThread(() -> {
            if (getDicsResponse != null) {
                List<DicInfo> discInfoList = getDicsResponse.getDicInfos();
                if (discInfoList != null && !discInfoList.isEmpty()) {
                    // A non-empty list shows the section for the queried category and an empty or
                    // missing list hides it. Validation re-runs because isHaveInputWork depends on
                    // that visibility.
                    setDiscSectionVisible(true);
                } else {
                    setDiscSectionVisible(false);
                }
                updateNextButton();
            }
        });
    }

    private void setDiscSectionVisible(boolean visible) {
        // discCategory must have been set by queryDiscData first. Categories other than
        // "jobStatus" and "position" change nothing.
        switch (this.discCategory) {
            case "jobStatus":
                vocationContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            case "position":
                positionContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDicsError(String errMsg) {
        // A failed query is only logged, so section visibility stays as it was.
        LogHuaweiCard.debug(TAG, "query disc error ：" + errMsg, false);
    }

    @Override
    public void onFaceDetectSuccess(byte[] bytes) {
        // The compressed image is kept in faceAuthInfo, and a progress indicator is shown until
        // one of the verify callbacks clears it.
        faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("01");
        faceAuthInfo.setImageContent(BitMapUtils.compressForDeflater(bytes));
        showProgress(getString(R.string.loading));
        // The result comes back through showFaceVerifyFailed or showFaceVerifyResult.
        faceVerifyPresenter.verifyFaceWithUse(getIntentBankId(), bytes, "4", transactionId);
    }

    @Override
    public void onFaceDetectFailed(String errorMsg) {
        LogHuaweiCard.info(TAG, "onFaceDetectFailed ：" + errorMsg, false);
        // Posted to the UI thread to show the toast, with the given message or a default text when
        // it is empty.
        runOnUiThread(() -> {
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastManager.show(mContext, errorMsg);
            } else {
                ToastManager.show(mContext, getString(R.string.huaweicard_entity_face_test_failed_content));
            }
        });
    }

    @Override
    public void onFaceDetectCanceled() {
        // Cancelling only logs; the user can tap next again.
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
    }


    @Override
    public void showFaceVerifyFailed(String s) {
        LogHuaweiCard.info(TAG, "verifyFaceSuccess ", false);
        // This callback is the one that continues the flow. Its string is used as the face id for
        // submitApply, after progress is cleared and the user info is built.
        runOnUiThread(() -> onFaceVerified(s));
    }

    private void onFaceVerified(String s) {
        cancelProgress();
        buildUserInfo();
        submitApply(s);
    }

    @Override
    public void showFaceVerifyResult(String errorMsg) {
        LogHuaweiCard.info(TAG, "verifyFaceFailed ：" + errorMsg, false);
        runOnUiThread(() -> {
            cancelProgress();
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastManager.show(mContext, errorMsg);
            } else {
                ToastManager.show(mContext, getString(R.string.huaweicard_entity_face_test_failed_content));
            }
        });
    }

    /**
     * Face-record and status callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onFaceRecordSuccess(String s) {

    }

    @Override
    public void onFaceRecordCanceled() {

    }

    @Override
    public void onFaceDetectStatus(String s) {

    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the cancel-dialog flag is saved, and it is read back by reSetCommonData in
        // onCreate.
        saveDialogData(outState);
        super.onSaveInstanceState(outState);
    }

    private void saveDialogData(Bundle outState) {
        LogHuaweiCard.info(TAG, "onSaveInstanceState saveCommonData", false);
        outState.putBoolean("isShowDialog", isShowDialog);
    }

    private void reSetCommonData(Bundle savedInstanceState) {
        LogHuaweiCard.info(TAG, "onSaveInstanceState reSetCommonData", false);
        // A missing key gives false, so a bundle without the flag does not reshow the dialog.
        isShowDialog = savedInstanceState.getBoolean("isShowDialog");
    }

    @Override
    public void onActionNumber(int number) {
        // Stored for startFaceDetect, which uses it only when it is above zero.
        this.actionNumber = number;
    }

    @Override
    public void onNoAction() {
        // Resets to the sentinel, so startFaceDetect falls back to 3.
        actionNumber = -1;
    }
}
