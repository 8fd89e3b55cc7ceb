/*
 * Shows the ID card data read from the photos so the user can confirm it, lets them fill in or
 * correct gender, validity period, birth date, occupation and address, checks the values and
 * submits the upload. Setup runs from onCreate through init: intent and cache values are read, a
 * background task compresses both card photos, and the occupation list fetch leads to an account
 * query whose answer pre-fills the form. Submission (prepareForUploadHi) and photo preparation
 * (initIDCardBitmap) meet through the isClickUpload and isBitmapOver flags, guarded by the
 * activity's monitor, so uploadIDCard is started by whichever of the two finishes second. Results
 * come back through the UploadIDCardCallback methods and leave through backUI, RESULT_CODE_RELOAD
 * or a re-login flow. Shared form data lives in the UploadIDCardCache singleton.
 */
package com.huawei.petalpay.usercommon.function.idcard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIDCardCache;
import com.huawei.petalpay.userapi.impl.walletwrapper.idcard.UploadIdCardHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress.PetalAddressBean;
import com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress.PetalSelectAddressHelper;
import com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress.PetalSelectAddressViewInterface;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.PerResidesInfoCacheManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.selectaddress.PetalSelectAddressDialog;
import com.huawei.petalpay.usercommon.base.selectaddress.PetalSelectPeriodDialog;
import com.huawei.petalpay.usercommon.base.selectaddress.PetalSelectValueHelper;
import com.huawei.petalpay.usercommon.base.selectaddress.bean.PetalCategoryBean;
import com.huawei.petalpay.usercommon.base.selectaddress.utils.PetalAddressUtils;
import com.huawei.petalpay.usercommon.base.selectaddress.utils.PetalLocaleHelperUtil;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.FileUtil;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.PermanentResidesUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.idcard.helper.AddressInfo;
import com.huawei.petalpay.usercommon.function.idcard.helper.CustomerInfoHelper;
import com.huawei.petalpay.usercommon.function.idcard.inter.QueryCustomerInfoInterface;
import com.huawei.petalpay.usercommon.function.idcard.presenter.QueryCustomerInfoPresenter;
import com.huawei.petalpay.usercommon.function.idcard.presenter.UploadIDCardPresenter;
import com.huawei.petalpay.usercommon.function.idcard.util.CharactersFilter;
import com.huawei.petalpay.usercommon.function.idcard.util.SuspectedPSUtil;
import com.huawei.petalpay.usercommon.function.idcard.util.UpLoadIdCardRequestHelper;
import com.huawei.petalpay.usercommon.function.idcard.view.PetalPayModifiedIdentifyView;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.BaseItemBean;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.ChooseHelperCallback;
import com.huawei.petalpay.usercommon.ui.widget.listviewdialog.DialogListChooseHelper;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.callback.OnDateSetListener;
import com.huawei.petalpay.usercommon.walletapi.callback.UploadIDCardCallback;
import com.huawei.petalpay.usercommon.walletapi.util.AccountUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalCommonDialogHelper;
import com.huawei.petalpay.usercommon.walletapi.widget.PetalPayCustomDatePickerDialog;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Confirm uploading.
 */
public class UploadIDCardConfirmActivity extends PetalPayBaseActivity
        implements
        View.OnClickListener,
        PetalSelectAddressViewInterface,
        PetalSelectValueHelper.OnSelectValueListener,
        QueryCustomerInfoInterface,
        UploadIDCardCallback,
        ChooseHelperCallback,
        PetalPayModifiedIdentifyView,
        OnDateSetListener {

    /**
     * Result code that onActivityResult expects back for request code 76; only this value starts a
     * new upload attempt.
     */
    private static final int RESULT_CODE_LOGIN_SUCCESS = 5;

    /**
     * Defines processing result code when id_card_photos needs to be re-uploaded.
     */
    public static final int RESULT_CODE_RELOAD = 203;

    private static final String TAG = "UploadIDCardConfirmActivity";
    /**
     * Earliest date the birth date picker allows; showBirthDatePickerDialog converts it to
     * milliseconds and uses the current time as the upper bound.
     */
    private static final String START_DATE = "1900-01-01";

    /**
     * Text placed into the oversize toast; the byte check in initIDCardBitmap compares against 512
     * * 1000 = 512,000 bytes.
     */
    private static final String FILE_OVER_SIZE = "500KB";
    /**
     * Minimum age in years for a birth date entered on the special-card path; it is also formatted
     * into the age error message.
     */
    private static final int AGE_OF_DUTY = 18;

    private static final int MIN_INPUT_DETAIL_LENGTH = 6;

    /**
     * Dialog id for certificate errors that require retaking the photos.
     */
    public static final int CERTIFICATE_ERROR_MSG_WHAT = 310020;

    /**
     * Dialog id for the under-age tip from checkSpecialIDInfoRequired; none of the alert handlers
     * in this class react to it, so only the base activity handles its buttons.
     */
    public static final int WHAT_AGE_ERROR = 310030;

    /**
     * Dialog id for the real-name verification errors in showHint; back or the positive button
     * only hides the dialog.
     */
    public static final int WHAT_REAL_NAME_VERIFICATION_ERROR = 310031;

    public static final int WHAT_ADDRESS_INVALID_HINT = 310032;

    /**
     * Dialog id shared by the one-time hint in showInvalidInfoHint and the validity-period
     * rejection in prepareForUploadHi.
     */
    private static final int DIALOG_WHAT_INVALID_NFO = 310033;

    /**
     * Dialog id for the photo quality tips built by SuspectedPSUtil; the alert handlers treat it
     * the same as WHAT_REAL_NAME_VERIFICATION_ERROR.
     */
    private static final int DIALOG_WHAT_FUZZ_BLUR_BLACK_WHITE = 310034;

    /**
     * Stored as the end date when the period dialog returns an empty end time, so an open-ended
     * validity period never reaches the cache as an empty string.
     */
    private static final String LONG_TERM_STR = "长期";

    private HwButton mOKBut;
    private HwButton mRetryBut;
    /**
     * Paths of the front and back photo files from the launch bundle; initIDCardBitmap decodes
     * them and derives the upload file names from them.
     */
    private String faceBmpPath;
    private String backBmpPath;
    /**
     * Name, ID number and gender shown in the form; for regular cards they are decrypted from
     * UploadIDCardCache, for special cards name and number come masked from the cached account
     * info and gender stays null.
     */
    private String eidName;
    private String certificateID;
    private String gender;
    private RelativeLayout mGenderLayout;
    private HwTextView mGenderText;

    /**
     * Validity period of a regular card as read from UploadIDCardCache; it stays null for special
     * cards, which pick the period through the dialog instead.
     */
    private String validDate;
    private RelativeLayout mPeriodLayout;
    private HwTextView mPeriodText;

    private HwEditText mNameEdit;
    private LinearLayout mCareerInfoLayout;
    private LinearLayout mAddressLayout;
    private HwTextView mAddressChooseText;
    private HwTextView mCountryText;
    private HwTextView mIdNumberText;

    private LinearLayout mBirthDateLayout;
    private HwTextView mBirthDateText;
    private HwImageView mBirthDateArrow;
    private HwImageView mGenderArrow;
    private HwImageView mPeriodArrow;

    private DialogListChooseHelper chooseHelper;
    /**
     * The two gender options built in initGenderDialog; index 0 has item type 1 and index 1 has
     * item type 2, matching the codes showGender reads from the account.
     */
    private List<BaseItemBean> itemBeans;
    private BaseItemBean itemBean;
    /**
     * Index of the preselected gender option, pushed into the dialog each time showGenderDialog
     * opens it.
     */
    private int currentPos = 0;

    /**
     * Card type from the launch bundle; every branch between the regular flow and the special
     * (foreigner or permanent resident) flow tests this value.
     */
    private String mIdType;

    private HwTextView mCareerInfoTv;

    /**
     * Created on the first occupation click and refreshed on later clicks, so the list follows the
     * current age filter.
     */
    private PetalSelectValueHelper selectValueHelper;

    /**
     * Region code from the account info of special cards; initView falls back to CN when it is
     * empty.
     */
    private String mRegionCode;

    private QueryCustomerInfoPresenter infoPresenter;

    private UploadIDCardPresenter idCardPresenter;

    private PetalSelectAddressDialog mAddressDialog;
    /**
     * Province, city, district and detail address gathered from the address dialog; setUserInfo
     * serialises it to JSON and encrypts it.
     */
    private AddressInfo mAddressInfo = new AddressInfo();

    /**
     * Photo state written by the background task in initIDCardBitmap and read by uploadIDCard on
     * the UI thread. isBitmapOver and isClickUpload form the handshake between photo preparation
     * and the confirm click and are written inside blocks synchronised on this activity.
     */
    private boolean isOverSize = false;
    private boolean isBitmapEmpty = false;
    private boolean isBitmapOver = false;
    private boolean isClickUpload = false;
    /**
     * Upload file names and compressed JPEG bytes of both photos; the bytes are sent only on the
     * special-card path.
     */
    private String mFaceFileName;
    private String mBackFileName;
    private byte[] mFaceByte;
    private byte[] mBackByte;

    /**
     * Occupation category list.
     */
    private List<PetalCategoryBean> categoryBeans = new ArrayList<>();

    /**
     * Occupation text, detail address typed in the dialog and full address text; all three survive
     * recreation through onSaveInstanceState and take priority over server data when the form is
     * refilled.
     */
    private String occupationName = "";
    private String mDetailChooseAddress = "";
    private String mCompleteChooseAddress = "";

    private CustomerInfoHelper mCustomerInfoHelper = CustomerInfoHelper.getInstance();
    /**
     * Limits showInvalidInfoHint to one hint per activity instance, whichever check triggers
     * first.
     */
    private boolean mHasShowInvalidInfoHint = false;

    /**
     * Launch target from the bundle; it picks the return path in uploadIDCard and uploadSuccess
     * and the re-login route in showHint.
     */
    private String targetUI;

    @Override
    public Context getContext() {
        return UploadIDCardConfirmActivity.this;
    }

    /**
     * Init.
     */
    public void init() {
        // The intent has to be parsed before initView, because initView reads mIdType, eidName,
        // gender, certificateID and validDate; initListening comes after initView because it uses
        // the views initView looks up.
        setTitle(getString(R.string.petalpay_common_eid_title_new));

        SafeIntent intent = new SafeIntent(getIntent());
        resolveIntentBundle(intent);

        initView();
        initListening();

        // The background photo task can only call into this presenter after a confirm click, and
        // that click needs init to have finished.
        idCardPresenter = new UploadIDCardPresenter(this, this, mIdType);
        // This request starts the chain that fills the form: showOccupationList stores the list
        // and queries the account, and queryPetalPayAccountCallback then fills gender, occupation
        // and address.
        mCustomerInfoHelper.obtainOccupationList(this,
                (UploadIDCardConfirmActivity.this::showOccupationList));
    }

    @Override
    public void modifiedPeriodCallback(String startTime, String endTime) {
        // Both dates are cached before validation, so an invalid permanent-resident period stays
        // in the cache while the text view keeps its old value and the period dialog reopens once
        // the notice is closed.
        UploadIDCardCache.getInstance().setStartDate(startTime);
        UploadIDCardCache.getInstance().setEndDate(TextUtils.isEmpty(endTime) ? LONG_TERM_STR : endTime);
        if (PermanentResidesUtil.isPermanentResidesScene(mIdType)) {
            if (!PermanentResidesUtil.isIdCardValidPeriodOk(startTime, endTime)) {
                PetalCommonDialogHelper
                        .showNotice(UploadIDCardConfirmActivity.this, getResources().getString(R.string.petalpay_invalid_date_error_tips),
                                () -> showPeriodDialog());
                return;
            }
        }
        // Reached only for an accepted period; formatPeriod builds the display text and the normal
        // text colour marks it as valid.
        String showStr = PermanentResidesUtil.formatPeriod(startTime, endTime);
        //Date range is valid.
        setTextColorContent(mPeriodText, showStr, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        // Request code 76 counts only with RESULT_CODE_LOGIN_SUCCESS, and then the whole
        // validation and upload sequence runs again. Request code 7004 is the manual review screen
        // started in uploadManualReview; its response JSON is handled as a successful upload
        // whatever the result code.
        if (requestCode == 76) {
            if (resultCode == RESULT_CODE_LOGIN_SUCCESS) {
                prepareForUploadHi();
            }
        } else if (requestCode == 7004) {
            SafeIntent safeIntent = new SafeIntent(data);
            uploadSuccess(safeIntent.getStringExtra("upload_response_json_str_key"));
        }
    }

    @Override
    public void onAlertDialogKeyBack(int nDialogConstant) {
        super.onAlertDialogKeyBack(nDialogConstant);

        // Back on these three dialogs only hides them; back on the certificate error never
        // triggers the retake path.
        if (nDialogConstant == CERTIFICATE_ERROR_MSG_WHAT || nDialogConstant == DIALOG_WHAT_FUZZ_BLUR_BLACK_WHITE
                || nDialogConstant == WHAT_REAL_NAME_VERIFICATION_ERROR) {
            hideAlertDialog();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int nDialogConstant) {
        super.onAlertDialogNegativeClick(nDialogConstant);

        // The cancel button of the certificate error dialog dismisses it and keeps the user on
        // this screen.
        if (nDialogConstant == CERTIFICATE_ERROR_MSG_WHAT) {
            hideAlertDialog();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int nDialogConstant) {
        super.onAlertDialogPositiveClick(nDialogConstant);
        // Positive on the certificate error returns RESULT_CODE_RELOAD so the caller starts photo
        // capture again, the same as the retry button.
        if (nDialogConstant == CERTIFICATE_ERROR_MSG_WHAT) {
            setResult(RESULT_CODE_RELOAD);
            finish();
        } else if (nDialogConstant == WHAT_REAL_NAME_VERIFICATION_ERROR
                || nDialogConstant == DIALOG_WHAT_FUZZ_BLUR_BLACK_WHITE) {
            hideAlertDialog();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // backUI sets RESULT_OK with result cancel and finishes, so the caller sees a cancel
        // inside an OK result.
        backUI("cancel", "");
    }

    @Override
    @HAInstrumented
    public void onClick(final View v) {

        int id = v.getId();
        // Quick repeated clicks on the same view id are dropped before any branch runs.
        if (PetalPayDoubleClickUtil.isDoubleClick(id)) {
            LogPetalPay.info(TAG, "isFastDoubleClick");
            return;
        }
        if (id == R.id.ok_but) {
            reportClickForBiz("action_upload_id_card_confirm_page_ok_btn");
            // OK runs the full validation chain; the upload itself may still wait for the
            // background photo task.
            prepareForUploadHi();
        } else if (id == R.id.ll_account_address) {

            reportClickForBiz("action_upload_id_card_confirm_page_select_btn");
            showSelectAddressDlg();
        } else if (id == R.id.btn_retry) {
            reportClickForBiz("action_upload_id_card_confirm_page_retake_btn");
            // Retry asks the caller, through RESULT_CODE_RELOAD, to capture the photos again;
            // initView hides this button for special cards.
            setResult(RESULT_CODE_RELOAD);
            finish();
        } else if (id == R.id.ll_career_info || id == R.id.tv_career_info) {
            // Career Info: choose the occupation.
            List<PetalCategoryBean> filterOccupation = CustomerInfoHelper.getInstance()
                    .filterOccupationByAge(getAge(), categoryBeans);
            // The occupation list is filtered by the age from getAge on every click, so a birth
            // date entered on the special path changes which occupations appear the next time.
            if (selectValueHelper == null) {
                selectValueHelper = new PetalSelectValueHelper(this, this, getString(R.string
                        .petalpay_account_new_select_career),
                        UploadIDCardCache.getInstance().getOccupationCode(), filterOccupation);
            } else {
                selectValueHelper.refreshShowValue(UploadIDCardCache.getInstance().getOccupationCode(),
                        filterOccupation);
            }
            selectValueHelper.showDialog();
        } else if (UploadIdCardHelper.isSpecialIDCard(mIdType)) {
            if (id == R.id.id_gender_view || id == R.id.id_gender_text) {
                showGenderDialog();
            } else if (id == R.id.ll_birth_date) {
                showBirthDatePickerDialog();
            } else if (id == R.id.time_show_layout) {
                showPeriodDialog();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The overlay protection is applied before super.onCreate, ahead of any window content.
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);

        setContentView(UITool.isElderMode() ? R.layout.petalpay_upload_id_card_confirm_elder :
                R.layout.petalpay_upload_id_card_confirm);
        // Restoring the saved address and occupation before init lets showAddress and
        // showOccupation prefer them over the server values once the account query answers.
        if (savedInstanceState != null) {
            getSelectedAddress(savedInstanceState);
        }
        // Registers the events reported when this page is entered and left.
        setBizReportEvent("action_upload_id_card_confirm_page_enter",
                "action_upload_id_card_confirm_page_leave");
        init();
    }

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months start at 0, so 1 is added: for example 1990, 4, 7 is merged as year
        // 1990, month 5, day 7. The text shown is later parsed with the yyyy-MM-dd pattern in
        // checkSpecialIDInfoRequired and getAge.
        String date = PetalPayTimeUtil.mergeDate(year, monthOfYear + 1, dayOfMonth);
        String showStr = PetalPayTimeUtil.formatDate(date);
        setTextColorContent(mBirthDateText, showStr, false);
    }

    @Override
    public void onDestroy() {
        // The address helper is a singleton, so its province, city and district selection is reset
        // here instead of carrying over into its next use.
        super.onDestroy();
        // Clear the province/city/district selection state.
        PetalSelectAddressHelper.getInstance().clear();
        if (mAddressDialog != null) {
            mAddressDialog = null;
        }
    }

    @Override
    public void onItemChoose(String key, int position, String posName) {
        LogPetalPay.info(TAG, "onItemChoose");
        // A tap updates both the chosen bean and currentPos, so reopening the dialog preselects
        // the last choice.
        itemBean = itemBeans.get(position);
        currentPos = position;
        setTextColorContent(mGenderText, itemBean.getItemDesc(), false);
    }

    @Override
    public void onNegativeBtnClicked() {
        LogPetalPay.info(TAG, "onNegativeBtnClicked");
        // nothing to do.

    }

    @Override
    public void onPositiveBtnClicked(String key, int position) {
        LogPetalPay.info(TAG, "onPositiveBtnClicked");

        // The confirm button updates the text but not currentPos; the position comes only from
        // onItemChoose.
        itemBean = itemBeans.get(position);
        setTextColorContent(mGenderText, itemBean.getItemDesc(), false);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the same three keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            getSelectedAddress(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The full address is reread from the text view, not taken from the field, so the text
        // currently shown is what gets saved.
        mCompleteChooseAddress = mAddressChooseText.getText().toString().trim();
        outState.putString("key_input_address", mDetailChooseAddress);
        outState.putString("key_complete_address", mCompleteChooseAddress);
        outState.putString("key_selected_occ", occupationName);
    }

    /**
     * Callback after account unfreezing is complete.
     */
    public void onUnfreezeFinish() {
        // Reached only from the unfreeze path of uploadSuccess; it returns success with an empty
        // response string.
        backUI("success", "");
    }

    /*
    * Query PetalPay account information callback.
    */
    @Override
    public void queryPetalPayAccountCallback(final QueryCustomerInfoResponse response) {
        LogPetalPay.info(TAG, "queryPetalPayAccountCallback");
        // The response may arrive on another thread, so loading is dismissed and the form filled
        // on the UI thread. Only result code 000000 with account info present fills the form; any
        // other answer just logs and leaves the fields as they are.
        runOnUiThread(() -> {
            cancelLoading();
            if (response != null && TextUtils.equals(response.getResultCode(), "000000")) {
                if (response.getPetalPayAccountInfo() != null) {
                    PetalPayAccountInfo petalPayAccountInfo = response.getPetalPayAccountInfo();
                    if (petalPayAccountInfo != null) {
                        // City and occupation codes are cached first, so a submit that never
                        // touches these fields still sends the account's values.
                        UploadIDCardCache.getInstance().setCityCode(petalPayAccountInfo.getCityCode());
                        PetalAddressUtils.setCitySplitContent(petalPayAccountInfo);
                        UploadIDCardCache.getInstance().setOccupationCode(petalPayAccountInfo.getOccupationCode());
                        showCustomerInfo(petalPayAccountInfo);
                    }
                } else {
                    LogPetalPay.warn(TAG, "queryPetalPayAccountCallback AccountInfo is empty", false);
                }
            } else {
                LogPetalPay.warn(TAG, "queryPetalPayAccountCallback response error", false);
            }
        });
    }

    @Override
    public void selectAddressCallback(PetalAddressBean addressBean) {
        LogPetalPay.info(TAG, "selectAddressCallback addressBean = " + (addressBean != null));
        // A null bean from the dialog is ignored and the previous address stays.
        if (addressBean == null) {
            LogPetalPay.error(TAG, "addressBean is null");
            return;
        }
        // Save the selected city code.
        UploadIDCardCache.getInstance().setCityCode(addressBean.getFinalCode());
        mCompleteChooseAddress = PetalSelectAddressHelper.getAddressDisplayValue(addressBean);
        // The separate parts go into mAddressInfo, which setUserInfo later serialises to JSON.
        mAddressInfo.setArea(addressBean.getDistrictValue());
        mAddressInfo.setCity(addressBean.getCityValue());
        mAddressInfo.setProvince(addressBean.getProvinceValue());
        // A non-empty detail address is appended to the region text with no separator and
        // remembered for the validity check and for prefilling the dialog next time; an empty one
        // leaves the earlier detail in place.
        if (!TextUtils.isEmpty(addressBean.getAddress())) {
            mAddressInfo.setAddress(addressBean.getAddress());
            mDetailChooseAddress = addressBean.getAddress();
            mCompleteChooseAddress = mCompleteChooseAddress + addressBean.getAddress();
        }
        // The colour is decided by mDetailChooseAddress, so when this pick had no detail part the
        // older detail still decides whether the address turns red.
        setAddressView(mCompleteChooseAddress, mDetailChooseAddress);
    }

    @Override
    public void selectValueCallback(PetalCategoryBean categoryBean) {
        LogPetalPay.info(TAG, "selectValueCallback");
        if (categoryBean == null) {
            LogPetalPay.info(TAG, "selectValueCallback categoryBean is null");
            return;
        }
        // The category id becomes the occupation code that isOccupationCodeValid checks at submit;
        // the name is kept separately so it survives recreation.
        UploadIDCardCache.getInstance().setOccupationCode(categoryBean.getCategoryId());
        // Career Info
        mCareerInfoTv.setText(categoryBean.getCategoryName());
        mCareerInfoTv.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
        occupationName = categoryBean.getCategoryName();
    }

    @Override
    public void uploadCancel() {
        // Cancel only logs; no form state changes.
        LogPetalPay.info(TAG, "uploadCancel", false);
    }

    /**
     * Failed to upload certificate information.
     */
    @Override
    public void uploadFailed(String respCode, final String msg) {
        LogPetalPay.info(TAG, "respCode=" + respCode);
        String finalMsg = msg;
        // For CST310006 the message is replaced with a verify-failed text holding the masked real
        // name when one can be obtained; otherwise the server message stays.
        if ("CST310006".equals(respCode)) {
            String cachedRealName =
                    PetalPayAccountManager.getInstance(mContext).getMaskRealNameByAnyWay();
            if (!TextUtils.isEmpty(cachedRealName)) {
                finalMsg =
                        getString(R.string.petalpay_certificate_info_verify_failed, cachedRealName);
            }
        }

        // CST210027 gets a local gender message only for regular cards.
        if (!UploadIdCardHelper.isSpecialIDCard(mIdType)) {
            if ("CST210027".equals(respCode)) {
                finalMsg = getString(R.string.petalpay_upload_nine_essence_gender_incorrect);
            }
        }

        // An empty message falls back to the generic system error; showHint then chooses a dialog,
        // a toast or re-login based on the code.
        showHint(respCode, TextUtils.isEmpty(finalMsg)
                ? getString(R.string.petalpay_common_system_error) : finalMsg);
    }

    @Override
    public void uploadManualReview(String responseJsonStr) {
        // The upload response is handed to the manual review screen; its result comes back under
        // request code 7004 and is finished as an upload success.
        Intent manualIntent = new Intent();
        manualIntent.putExtra("upload_response_json_str_key", responseJsonStr);
        manualIntent.setClass(UploadIDCardConfirmActivity.this, ManualReviewActivity.class);
        SafeStartActivityUtil.startActivityForResult(this, manualIntent, 7004);
    }

    @Override
    public void uploadSuccess(final String responseJsonStr) {
        LogPetalPay.info(TAG, "uploadSuccess end", false);

        // Callbacks may come from a worker thread, so everything runs on the UI thread. The stored
        // upload flag is cleared first, then a toast is shown unless a regular card is in EDD
        // disposal.
        runOnUiThread(() -> {
            PetalPayAccountManager.getInstance(getApplicationContext()).setUploadIDCardFlag("");
            if (UploadIdCardHelper.isSpecialIDCard(mIdType)) {
                Toast.makeText(this, getString(R.string.petalpay_common_upgrade_introduction_new_tips12),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (!PetalPayAccountManager.getInstance(getApplicationContext()).isInEddDisposal()) {
                    Toast.makeText(this, getString(R.string.petalpay_common_finish_ocr), Toast
                            .LENGTH_SHORT).show();
                }
            }

            // For unfreeze_account the activity stays open until the unfreeze task calls
            // onUnfreezeFinish; every other target returns at once with the response JSON.
            if ("unfreeze_account".equals(targetUI)) {
                NineEssenceManager.getInstance().notifyStartUnfreezeTask(UploadIDCardConfirmActivity.this::onUnfreezeFinish);
            } else {
                cancelProgress();
                backUI("success", responseJsonStr);
            }
        });
    }

    /**
     * Handle return values.
     *
     * @param result      result.
     * @param responseStr responseStr.
     */
    private void backUI(String result, String responseStr) {
        // Every exit through here uses RESULT_OK; callers tell outcomes apart by back_result_key
        // (success or cancel) and back_bean_key (the response or an empty string).
        final String methodName = "uploadSuccess";
        LogPetalPay.info(TAG, methodName, false);
        Intent intent = new SafeIntent(null);
        intent.putExtra("back_result_key", result);
        intent.putExtra("back_bean_key", responseStr);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only a non-empty detail address is checked, and the hint shares the one-shot flag, so it
     * appears only if no other hint was shown first.
     */
    private void checkDetailAddressInvalidDialogHint() {
        if (!TextUtils.isEmpty(mDetailChooseAddress)) {
            if (!mCustomerInfoHelper.isAddressValid(mDetailChooseAddress)) {
                // 2: invalid address
                showInvalidInfoHint(2);
            }
        }
    }

    /**
     * Check whether the ID card information of foreigners and permanent residents is correctly filled in.
     *
     * @return check result.
     */
    private boolean checkSpecialIDInfoRequired() {
        // Regular cards skip every check here and pass. The placeholder comparisons work because
        // untouched fields still show the petalpay_account_new_selecting text.
        if (UploadIdCardHelper.isSpecialIDCard(mIdType)) {
            String genderStr = mGenderText.getText().toString().trim();
            if (TextUtils.equals(genderStr, getString(R.string.petalpay_account_new_selecting))) {
                showSafeToast(getString(R.string.petalpay_common_valid_gender_choose_tips));
                return false;
            }
            //ID Card Effective Date.
            String periodStr = mPeriodText.getText().toString().trim();
            if (TextUtils.equals(periodStr, getString(R.string.petalpay_account_new_selecting))) {
                showSafeToast(getString(R.string.petalpay_common_valid_peroid_choose_tips));
                return false;
            }

            // Permanent residents take their birthday from PerResidesInfoCacheManager, which is
            // why initView hides the birth date row for them.
            if (PermanentResidesUtil.isPermanentResidesScene(mIdType)) {
                //PR scenario.
                UploadIDCardCache.getInstance().setBirthDay(PerResidesInfoCacheManager.getInstance().getBirthDay());
            } else {
                //Other foreigner scenarios.
                boolean isIllegalArgument = false;
                //Date of Birth.
                String birthStr = mBirthDateText.getText().toString().trim();
                if (TextUtils.equals(birthStr, getString(R.string.petalpay_account_new_selecting))) {
                    showSafeToast(getString(R.string.petalpay_common_valid_birthday_choose_tips));
                    return false;
                }
                // The birthday is cached before the age check, so a rejected birth date stays in
                // the cache until the user corrects it.
                Date birthDate = PetalPayTimeUtil.parseDate(birthStr, "yyyy-MM-dd");
                UploadIDCardCache.getInstance().setBirthDay(birthStr);
                // When isDateAgeThanSetAge returns false for AGE_OF_DUTY, the age dialog opens and
                // the upload stops.
                if (!AccountUtil.isDateAgeThanSetAge(birthDate, AGE_OF_DUTY)) {
                    isIllegalArgument = true;
                }

                if (isIllegalArgument) {
                    showDialogTip(WHAT_AGE_ERROR, "",
                            mContext.getString(R.string.petalpay_common_coin_eid_age_tips, AGE_OF_DUTY),
                            mContext.getString(R.string.petalpay_common_known));
                    return false;
                }
            }

        }
        return true;
    }

    private void dealImageAddress(String addressResult) {
        // The OCR address is resolved asynchronously and the callback returns to the UI thread
        // before touching views. A match goes through selectAddressCallback so it behaves like a
        // manual pick; no match shows the placeholder.
        PetalSelectAddressHelper.findAddressBean(addressResult, addressBean -> runOnUiThread(() -> {
            if (addressBean != null) {
                //Filling in Global Address Data for Location Selection.
                PetalSelectAddressHelper.getInstance().fillWithAddressBean(addressBean);
                //Handle address callback.
                selectAddressCallback(addressBean);
                checkDetailAddressInvalidDialogHint();
            } else {
                setAddressView("", "");
            }
        }));
    }

    /**
     * Sources in priority order: the account age when above 0; for special cards, the birth date
     * text in yyyy-MM-dd unless it still shows the placeholder; then the cached birthday in
     * yyyyMMdd. With no account age and a cached 19900507, the age is computed from that date; if
     * every source fails the result is 0. The special-card branch returns PetalPayTimeUtil's
     * result as is, without the above-zero check.
     */
    private int getAge() {
        final int error = 0;

        PetalPayAccountInfo mPetalPayAccountInfo = PetalPayAccountManager.getInstance(this).getPetalPayAccountInfo();
        if (mPetalPayAccountInfo != null && mPetalPayAccountInfo.getAge() > 0) {
            return mPetalPayAccountInfo.getAge();
        }

        if (UploadIdCardHelper.isSpecialIDCard(mIdType)) {
            String birthDay = mBirthDateText.getText().toString().trim();
            if (!TextUtils.equals(birthDay, getString(R.string.petalpay_account_new_selecting))) {
                return PetalPayTimeUtil.getAge(birthDay, "yyyy-MM-dd");
            }
        }
        String day = UploadIDCardCache.getInstance().getBirthDay();
        int age = PetalPayTimeUtil.getAge(day, "yyyyMMdd");
        if (age > 0) {
            return age;
        }
        return error;
    }

    private void getSelectedAddress(Bundle savedInstanceState) {
        // Reads back the three strings saved under the same keys in onSaveInstanceState.
        SafeBundle bundle = new SafeBundle(savedInstanceState);
        mDetailChooseAddress = bundle.i0("key_input_address");
        mCompleteChooseAddress = bundle.i0("key_complete_address");
        occupationName = bundle.i0("key_selected_occ");
    }

    private void initButtonView() {
        // The button bar is rebuilt from a layout chosen by elder mode, so the OK and retry
        // buttons are looked up in the inflated view. initView calls this first because it and
        // initListening both use these buttons.
        LinearLayout layout = findViewById(R.id.btn_layout);
        layout.removeAllViews();
        View bottomView;
        if (UITool.isElderMode()) {
            bottomView = getLayoutInflater().inflate(R.layout.petalpay_upload_id_card_confirm_bottom_elder, null);
        } else {
            bottomView = getLayoutInflater().inflate(R.layout.petalpay_upload_id_card_confirm_bottom, null);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomView.setLayoutParams(layoutParams);
        layout.addView(bottomView);

        mOKBut = bottomView.findViewById(R.id.ok_but);
        mRetryBut = bottomView.findViewById(R.id.btn_retry);
    }

    private void initGenderDialog() {
        // Unless gender equals the literal checked here, position 1, the second item built below,
        // is preselected; on the special path gender is null, so position 1 applies until
        // showGender changes it.
        if (!"男".equals(gender)) {
            currentPos = 1;
        }
        chooseHelper = new DialogListChooseHelper();
        itemBeans = new ArrayList<>();
        BaseItemBean baseItemBean = new BaseItemBean();
        baseItemBean.setItemDesc(getString(R.string.petalpay_account_new_gender_male));
        // Item types 1 and 2 match the gender codes that showGender reads from the account.
        baseItemBean.setItemType("1");
        itemBeans.add(baseItemBean);
        BaseItemBean baseItemBeanFeMale = new BaseItemBean();
        baseItemBeanFeMale.setItemDesc(getString(R.string.petalpay_account_new_gender_female));
        baseItemBeanFeMale.setItemType("2");
        itemBeans.add(baseItemBeanFeMale);
        DialogListChooseHelper.HelperConfig config = new DialogListChooseHelper.HelperConfig();
        config.setDialogTitle(getString(R.string.petalpay_account_new_selecting));
        config.setNegativeBtnStr(getString(R.string.petalpay_common_cancle));
        config.setShowRadioButton(true);
        // This activity receives onItemChoose and the button callbacks for these two items.
        chooseHelper.chooseItem(this, config, itemBeans, this);
    }

    private void initListening() {
        // The gender dialog and the gender, birth date and period listeners exist only for special
        // cards, which onClick relies on.
        if (UploadIdCardHelper.isSpecialIDCard(mIdType)) {
            initGenderDialog();
            mGenderLayout.setOnClickListener(this);
            mBirthDateLayout.setOnClickListener(this);
            mPeriodLayout.setOnClickListener(this);
        }
        mCareerInfoLayout.setOnClickListener(this);
        mCareerInfoTv.setOnClickListener(this);
        mAddressLayout.setOnClickListener(this);
        mOKBut.setOnClickListener(this);
        mRetryBut.setOnClickListener(this);
    }

    public void initIDCardBitmap() {
        // Runs on a pool thread: it decodes both photos, derives upload names, copies the validity
        // period into the cache and compresses the images. Both exits set isBitmapOver under the
        // activity lock and, if the user has already pressed OK, start the upload themselves.
        ThreadPoolManagerUtils.execute(TAG, "initIDCardBitmap", () -> {
            LogPetalPay.info(TAG, "initIDCardBitmap start isBitmapOver = " + isBitmapOver
                    + "; isClickUpload = " + isClickUpload, false);
            Bitmap frontBitmap;
            Bitmap backBitmap;
            frontBitmap = FileUtil.getBitMapFromFile(faceBmpPath, true);
            backBitmap = FileUtil.getBitMapFromFile(backBmpPath, true);
            // Names are derived only when one is missing and both files exist; for example a front
            // file named front_tmp gives front_tmp.jpg. Otherwise they stay as they were.
            if (TextUtils.isEmpty(mFaceFileName) || TextUtils.isEmpty(mBackFileName)) {
                File fileFront = new File(faceBmpPath);
                File fileBack = new File(backBmpPath);
                if (fileFront.exists() && fileBack.exists()) {
                    mFaceFileName = fileFront.getName() + ".jpg";
                    mBackFileName = fileBack.getName() + ".jpg";
                }
            }
            // A value with a hyphen is split and its first two pieces become start and end, so
            // 20200101-20300101 gives 20200101 and 20300101; without a hyphen the cached dates
            // stay unchanged.
            if (!TextUtils.isEmpty(validDate)) {
                String[] showValidDate = validDate.split("-");
                if (showValidDate.length > 1) {
                    UploadIDCardCache.getInstance().setStartDate(showValidDate[0]);
                    UploadIDCardCache.getInstance().setEndDate(showValidDate[1]);
                }
            }
            // A missing photo is recorded in isBitmapEmpty; uploadIDCard then shows a file-missing
            // toast instead of uploading.
            if (frontBitmap == null || backBitmap == null) {
                isBitmapEmpty = true;
                boolean isClicked;
                synchronized (UploadIDCardConfirmActivity.this) {
                    isBitmapOver = true;
                    isClicked = isClickUpload;
                }
                if (isClicked) {
                    uploadIDCard();
                }
                return;
            }
            //Compression Ratio.
            int percent = 100;
            // Special cards are compressed at quality 90, regular cards at 100.
            if (UploadIdCardHelper.isSpecialIDCard(mIdType)) {
                percent = 90;
            }
            mFaceByte = FileUtil.getBitmapBytes(frontBitmap, percent);
            mBackByte = FileUtil.getBitmapBytes(backBitmap, percent);
            //500KB is the upper limit.
            if (mFaceByte.length > (512 * 1000) || mBackByte.length > (512 * 1000)) {
                // Either photo above 512,000 bytes marks the pair as oversize (a 520,000-byte
                // front image is enough), and uploadIDCard then refuses with the oversize toast.
                isOverSize = true;
            }
            // Setting the flag and reading the click state in one synchronised step matches the
            // block in prepareForUploadHi, so only the side that finishes second calls
            // uploadIDCard.
            boolean isClicked;
            synchronized (UploadIDCardConfirmActivity.this) {
                isBitmapOver = true;
                isClicked = isClickUpload;
            }
            if (isClicked) {
                uploadIDCard();
            }
            LogPetalPay.info(TAG, "initIDCardBitmap end", false);
        });
    }

    private void initView() {
        // Builds the button bar first, because the special-card branch below hides the retry
        // button it creates.
        initButtonView();
        mGenderLayout = findViewById(R.id.id_gender_view);
        mGenderText = findViewById(R.id.id_gender_text);
        mPeriodLayout = findViewById(R.id.time_show_layout);
        mPeriodText = findViewById(R.id.time_text);

        mNameEdit = findViewById(R.id.name_edit);
        mCareerInfoLayout = findViewById(R.id.ll_career_info);
        mCareerInfoTv = findViewById(R.id.tv_career_info);

        mAddressLayout = findViewById(R.id.ll_account_address);
        mAddressChooseText = findViewById(R.id.tv_account_info_address);
        mIdNumberText = findViewById(R.id.id_number_text);
        mCountryText = findViewById(R.id.country_text);

        // Regular cards get CharactersFilter on the name field; the special branch below removes
        // all filters.
        mNameEdit.setFilters(new InputFilter[]{new CharactersFilter()});

        if (UploadIdCardHelper.isSpecialIDCard(mIdType)) {
            mBirthDateLayout = findViewById(R.id.ll_birth_date);
            mBirthDateText = findViewById(R.id.tv_birth_date);
            mBirthDateArrow = findViewById(R.id.iv_birth_date_arrow);
            mGenderArrow = findViewById(R.id.id_gender_arrow);
            mPeriodArrow = findViewById(R.id.time_arrow);
            mBirthDateLayout.setVisibility(View.VISIBLE);
            mGenderArrow.setVisibility(View.VISIBLE);
            mBirthDateArrow.setVisibility(View.VISIBLE);
            mPeriodArrow.setVisibility(View.VISIBLE);

            // Special cards hide the retry button and show the arrows that mark gender, birth date
            // and period as editable.
            mRetryBut.setVisibility(View.GONE);
            mNameEdit.setFilters(new InputFilter[0]);

            if (PermanentResidesUtil.isPermanentResidesScene(mIdType)) {
                mBirthDateLayout.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(eidName)) {
            mNameEdit.setText(eidName);
            // Moves the cursor to the end of the name; a failing setSelection is logged and
            // ignored.
            try {
                mNameEdit.setSelection(mNameEdit.getText().toString().length());
            } catch (ArrayIndexOutOfBoundsException e) {
                LogPetalPay.error(TAG, "setSelection ArrayIndexOutOfBoundsException", false);
            } catch (IllegalArgumentException e) {
                LogPetalPay.error(TAG, "setSelection IllegalArgumentException", false);
            }
        }
        //Gender
        if (!TextUtils.isEmpty(gender)) {
            setTextColorContent(mGenderText, gender, false);
        }
        //Identity Number
        if (!TextUtils.isEmpty(certificateID)) {
            mIdNumberText.setText(certificateID);
        }

        //Default to CN when no region code is known.
        String regionCode = TextUtils.isEmpty(mRegionCode) ? "CN" : mRegionCode;
        // getHomeCountryName receives CN whenever mRegionCode is empty, which is always true for
        // regular cards, since only the special branch of resolveIntentBundle sets it.
        mCountryText.setText(PetalLocaleHelperUtil.getHomeCountryName(regionCode));
        // The period is shown last because showIdCardPeriod may open the one-time invalid-info
        // hint.
        showIdCardPeriod();
    }

    /**
     * Empty text shows the placeholder in red; otherwise the address is red only when
     * isAddressValid rejects the detail part.
     */
    private void setAddressView(String showStr, String detailAddress) {
        //Address Information.
        if (TextUtils.isEmpty(showStr)) {
            setTextColorContent(mAddressChooseText,
                    getString(R.string.petalpay_account_new_selecting), true);
        } else {
            //Show the address in red when the detail address is invalid.
            boolean isInvalidAddress = !mCustomerInfoHelper.isAddressValid(detailAddress);
            setTextColorContent(mAddressChooseText, showStr, isInvalidAddress);
        }
    }

    private void setTextColorContent(HwTextView textView, String content, boolean isRed) {
        // Form fields go through here so colour and text stay in step; red marks a missing or
        // invalid value.
        textView.setTextColor(getResources().getColor(isRed ? R.color.emui_functional_red : R.color
                .emui_color_text_secondary));
        textView.setText(content);
    }

    private void setUserInfo() {
        // Values are encrypted with the wallet key before caching; gender is cached as the
        // displayed text, not as the 1 or 2 code.
        UploadIDCardCache.getInstance().setName(PetalPayAegisAESUtil.encryptByWallet(mNameEdit
                .getText().toString().trim()));
        UploadIDCardCache.getInstance().setGender(PetalPayAegisAESUtil.encryptByWallet(mGenderText
                .getText().toString().trim()));
        // The card number is cached only for special cards; regular cards keep the OCR number
        // already in the cache.
        if (UploadIdCardHelper.isSpecialIDCard(mIdType)) {
            UploadIDCardCache.getInstance().setCardNum(PetalPayAegisAESUtil.encryptByWallet(mIdNumberText
                    .getText().toString().trim()));
        }
        String addressJson = "";
        try {
            // If serialisation fails, an encrypted empty string is stored as the address info.
            addressJson = new Gson().toJson(mAddressInfo);
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException e) {
            LogPetalPay.warn(TAG, "mAddressInfo Exception", false);
        }
        UploadIDCardCache.getInstance().setAddressInfo(PetalPayAegisAESUtil.encryptByWallet(addressJson));
    }

    private void showAddress(PetalPayAccountInfo petalPayAccountInfo) {
        //Address Information.
        String completeAddress = mCompleteChooseAddress;
        // A restored or picked address wins; otherwise the account's display city text and contact
        // address are joined directly, city first.
        if (TextUtils.isEmpty(completeAddress)) {
            completeAddress = "";
            if (!TextUtils.isEmpty(petalPayAccountInfo.getCityInfo())) {
                completeAddress = PetalSelectAddressHelper.getDisplayCityInfo(petalPayAccountInfo.getCityInfo());
            }
            //Detailed Address Information.
            if (!TextUtils.isEmpty(petalPayAccountInfo.getContactAddress())) {
                mDetailChooseAddress = petalPayAccountInfo.getContactAddress();
                completeAddress = completeAddress + (mDetailChooseAddress);
            }
        }

        // With nothing from either source, the OCR address in the cache is decrypted and resolved
        // through dealImageAddress.
        if (TextUtils.isEmpty(completeAddress)) {
            dealImageAddress(PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance()
                    .getAddress()));
        } else {
            setAddressView(completeAddress, mDetailChooseAddress);
            checkDetailAddressInvalidDialogHint();
        }
    }

    private void showBirthDatePickerDialog() {
        // The picker opens on today's date and is limited to START_DATE through the current time.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        PetalPayCustomDatePickerDialog datePickerDialog = new PetalPayCustomDatePickerDialog(getContext(),
                this, year, month, day, false);
        long minDate = PetalPayTimeUtil.getInstance().dayToMillis(START_DATE);
        long maxDate = System.currentTimeMillis();
        datePickerDialog.updateDateLimit(minDate, maxDate);
        datePickerDialog.show(true);
    }

    /**
     * Each step may open the one-time hint; after the period hint from initView, occupation is
     * checked before address, so an invalid occupation takes the single hint before a
     * synchronously checked address.
     */
    private void showCustomerInfo(@NonNull PetalPayAccountInfo petalPayAccountInfo) {
        //Gender Information.
        showGender(petalPayAccountInfo);
        //career Information.
        showOccupation(petalPayAccountInfo);
        //Address Information.
        showAddress(petalPayAccountInfo);
    }

    private void showGender(@NonNull PetalPayAccountInfo petalPayAccountInfo) {
        //Gender Information.
        if (TextUtils.isEmpty(gender)) {
            if (!TextUtils.isEmpty(petalPayAccountInfo.getGender())) {
                if (TextUtils.equals(petalPayAccountInfo.getGender(), "1")) {
                    setTextColorContent(mGenderText, getString(R.string.petalpay_account_new_gender_male), false);
                    currentPos = 0;
                } else if (TextUtils.equals(petalPayAccountInfo.getGender(), "2")) {
                    setTextColorContent(mGenderText, getString(R.string.petalpay_account_new_gender_female), false);
                    currentPos = 1;
                }
            }
        }
    }

    private void showGenderDialog() {
        // Does nothing for regular cards, where chooseHelper is never built.
        if (chooseHelper != null) {
            chooseHelper.showDialog();
            chooseHelper.setCurrentPos(currentPos);
        }
    }

    private void showHint(final String responseCode, final String responseMsg) {
        // Progress is always dismissed first. Codes that ServerResultCode treats as re-login go to
        // login verification: a direct jump for the two upgrade targets and open_account_direct,
        // reLoginVerify for any other target.
        runOnUiThread(() -> {
            cancelProgress();
            if (ServerResultCode.isReLoginVerify(responseCode)) {
                if (TextUtils.equals(targetUI, "upgrade_account")
                        || TextUtils.equals(targetUI, "upgrade_account_direct")
                        || TextUtils.equals(targetUI, "open_account_direct")) {
                    VerifyAccountServiceModel.getInstance()
                            .jumpToVerifyLoginActivity(UploadIDCardConfirmActivity.this, true);
                } else {
                    VerifyAccountServiceModel.getInstance()
                            .reLoginVerify(UploadIDCardConfirmActivity.this, true, "CST600005");
                }
            } else {
                // CST310020 and CST310006 give a two-button dialog with the message, CST310029 a
                // single retake button with an expiry text; both use CERTIFICATE_ERROR_MSG_WHAT,
                // whose positive button returns RESULT_CODE_RELOAD.
                if ("CST310020".equals(responseCode)
                        || "CST310006".equals(responseCode)) {
                    showDialogTip(CERTIFICATE_ERROR_MSG_WHAT, "", responseMsg,
                            getResources().getString(R.string.petalpay_common_eid_retake_upload),
                            getResources().getString(R.string.cancel), false, true);
                } else if ("CST310029".equals(responseCode)) {
                    showDialogTip(CERTIFICATE_ERROR_MSG_WHAT, "", getResources()
                                .getString(R.string.petalpay_common_upload_image_expired),
                        getResources().getString(R.string.petalpay_common_eid_retake_upload),
                        "", false, false);
                } else if ("CST310034".equals(responseCode)
                        || "CST310041".equals(responseCode)
                        || "CST310042".equals(responseCode)) {
                    // The remaining listed codes show single-button dialogs that only close; any
                    // code not listed becomes a toast.
                    showDialogTip(WHAT_REAL_NAME_VERIFICATION_ERROR, "",
                            responseMsg, getResources().getString(R.string.petalpay_common_known), "", false, false);
                } else if ("CST310045".equals(responseCode)
                        || "CST310048".equals(responseCode)) {
                    showDialogTip(DIALOG_WHAT_FUZZ_BLUR_BLACK_WHITE, "",
                            SuspectedPSUtil.obtainFuzzBlurOrWhiteBlackTips(this),
                            getResources().getString(R.string.petalpay_common_known), "", false, false);
                } else {
                    showSafeToast(responseMsg);
                }
            }
        });
    }

    private void showIdCardPeriod() {
        // Nothing happens for special cards, since validDate is set only for regular cards.
        if (!TextUtils.isEmpty(validDate)) {
            String dayOfBirth = UploadIDCardCache.getInstance().getBirthDay();
            boolean hasError = false;
            //Only the authentication information is valid and can be uploaded.
            if (!UploadIdCardHelper.isSpecialIDCard(mIdType)) {
                if (!mCustomerInfoHelper.isIdCardPeriodValidFromOCR(validDate, dayOfBirth)) {
                    LogPetalPay.warn(TAG, "ID Card Validity Error");
                    // 3: invalid ID card validity period
                    showInvalidInfoHint(3);
                    hasError = true;
                }
            }

            // splitValidDate supplies start and end for display; fewer than two parts leaves the
            // period text as laid out.
            String[] showValidDate = UploadIdCardHelper.splitValidDate(validDate);
            if (showValidDate.length > 1) {
                String showStr = PermanentResidesUtil.formatPeriod(showValidDate[0], showValidDate[1]);
                setTextColorContent(mPeriodText, showStr, hasError);
            }
        }
    }

    private void showInvalidInfoHint(int invalidType) {
        // The flag is set before the type is checked, so an unknown type also uses up the single
        // hint.
        if (mHasShowInvalidInfoHint) {
            return;
        }
        mHasShowInvalidInfoHint = true;
        int recourseId;
        // Type 3 is the validity period, 2 the address and 4 the occupation, as passed by the
        // callers.
        if (invalidType == 3) {
            recourseId = R.string.petalpay_id_card_validity_error_hint;
        } else if (invalidType == 2) {
            recourseId = R.string.petalpay_address_check_invalid_hint;
        } else if (invalidType == 4) {
            recourseId = R.string.petalpay_occupation_invalid_hint;
        } else {
            LogPetalPay.warn(TAG, "unknown error type");
            return;
        }
        showDialogTip(DIALOG_WHAT_INVALID_NFO, "",
                getString(recourseId), getString(R.string.petalpay_common_known));
    }

    private void showOccupation(@NonNull PetalPayAccountInfo petalPayAccountInfo) {
        // The name is looked up from the account's occupation code in the list fetched before the
        // query, which is why the query waits for showOccupationList.
        String searchName = PetalSelectValueHelper.searchSelectCode(this,
                petalPayAccountInfo.getOccupationCode(), categoryBeans);

        // A restored or already picked name wins over the looked-up one.
        if (TextUtils.isEmpty(occupationName)) {
            occupationName = searchName;
        }
        boolean hasError = false;
        if (mCustomerInfoHelper.isOccupationCodeInvalidHit(petalPayAccountInfo)) {
            // 4: invalid occupation
            showInvalidInfoHint(4);
            hasError = true;
        }
        mCareerInfoTv.setText(occupationName);
        // The text turns red when the account has no occupation code or the code is flagged
        // invalid.
        if (TextUtils.isEmpty(petalPayAccountInfo.getOccupationCode()) || hasError) {
            mCareerInfoTv.setTextColor(getResources().getColor(R.color.petal_functional_red));
        } else {
            mCareerInfoTv.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
        }
    }

    private void showOccupationList(List<PetalCategoryBean> list) {
        LogPetalPay.info(TAG, "showOccupationList");
        runOnUiThread(() -> {
            // A null list ends here, so the account query never runs and the form keeps its
            // initial values.
            if (list != null) {
                categoryBeans.clear();
                categoryBeans.addAll(list);
            } else {
                return;
            }
            // The presenter is reused across calls; queryPetalPayAccountCallback dismisses the
            // loading indicator.
            if (infoPresenter == null) {
                infoPresenter = new QueryCustomerInfoPresenter(UploadIDCardConfirmActivity.this,
                        UploadIDCardConfirmActivity.this);
            }
            showLoading();
            infoPresenter.queryPetalPayAccount();
        });
    }

    private void showPeriodDialog() {
        // A new dialog is built each time; its result arrives in modifiedPeriodCallback.
        PetalSelectPeriodDialog periodDialog = new PetalSelectPeriodDialog(this, this);
        periodDialog.show();
    }

    private void showSelectAddressDlg() {
        LogPetalPay.info(TAG, "showSelectAddressDlg address click");
        // Empty province, city and district values in the shared helper are set to an empty string
        // before the dialog reads them.
        if (TextUtils.isEmpty(PetalSelectAddressHelper.getInstance().getProvinceValue())) {
            PetalSelectAddressHelper.getInstance().setProvinceValue("");
        }
        //City
        if (TextUtils.isEmpty(PetalSelectAddressHelper.getInstance().getCityValue())) {
            PetalSelectAddressHelper.getInstance().setCityValue("");
        }
        //District
        if (TextUtils.isEmpty(PetalSelectAddressHelper.getInstance().getDistrictValue())) {
            PetalSelectAddressHelper.getInstance().setDistrictValue("");
        }
        // The dialog is created once and reused; a known detail address is prefilled.
        if (mAddressDialog == null) {
            mAddressDialog = new PetalSelectAddressDialog(this, getFragmentManager(), this);
        }
        if (!TextUtils.isEmpty(mDetailChooseAddress)) {
            mAddressDialog.setAddressDetails(mDetailChooseAddress);
        }
        mAddressDialog.show();
    }

    private void uploadIDCard() {
        // Always runs on the UI thread, whether called from the click or from the photo task.
        // Until the photos are ready it only logs, and the photo task calls again on finishing if
        // the user has clicked.
        runOnUiThread(() -> {
            if (isBitmapOver) {
                // Missing photos are reported before oversize ones; both end the progress dialog
                // and stop.
                if (isBitmapEmpty) {
                    LogPetalPay.warn(TAG, "callBack isBitmapEmpty is true", false);
                    cancelProgress();
                    showSecureToast(getString(R.string.petalpay_common_file_no_exist));
                    return;
                } else if (isOverSize) {
                    LogPetalPay.warn(TAG, "callBack isOverSize is true", false);
                    cancelProgress();
                    showSafeToast(getString(R.string.petalpay_common_file_over_size, FILE_OVER_SIZE));
                    return;
                }

                /*
                 * For account opening or upgrade, return the OCR result directly to the caller.
                 */
                if (TextUtils.equals(targetUI, "open_account")
                        || TextUtils.equals(targetUI, "upgrade_account")) {
                    // For open_account and upgrade_account nothing is sent: the caller receives
                    // the encrypted JSON of the cached start and end dates as the response string.
                    Toast.makeText(UploadIDCardConfirmActivity.this, getString(R.string.petalpay_common_finish_ocr),
                            Toast.LENGTH_SHORT).show();
                    backUI("success",
                            PetalPayAegisAESUtil.encryptByWallet(UpLoadIdCardRequestHelper.beanToJson(UploadIDCardCache
                            .getInstance().getStartDate(), UploadIDCardCache.getInstance().getEndDate(),
                            "")));
                    return;
                }
                // Special cards upload both compressed photos with their names; regular cards call
                // uploadIDCardConfirm without passing any image bytes.
                if (UploadIdCardHelper.isSpecialIDCard(mIdType)) {
                    idCardPresenter.uploadIDCard(mFaceByte, mBackByte, mFaceFileName, mBackFileName);
                } else {
                    idCardPresenter.uploadIDCardConfirm();
                }
            } else {
                LogPetalPay.info(TAG, "wait for init bitmap finish");
            }
        });
    }

    /**
     * Get ready to upload certification information.
     */
    private void prepareForUploadHi() {
        // Throttled under its own fixed id, separate from the per-view check in onClick, so a
        // repeat from OK or from the login result inside the double-click window is dropped.
        if (PetalPayDoubleClickUtil.isDoubleClick(R.id.forget_pwd_new_card_item)) {
            LogPetalPay.info(TAG, "isFastDoubleClick", false);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(this)) {
            showSafeToast(getString(R.string.petalpay_network_fail));
            return;
        }
        // determines whether the residents name is updated.
        String curName = mNameEdit.getText().toString().trim();
        // An empty name stops here; a name that differs from eidName is only reported as an event,
        // never rejected.
        if (TextUtils.isEmpty(curName)) {
            showSafeToast(getString(R.string.petalpay_common_eid_real_name_hints));
            return;
        } else {
            if (!curName.equals(eidName)) {
                CustomReport.with(this).onEvent("PetalPay_event_modify_real_name");
            }
        }
        // Checking ID Information of Foreigners and Permanent Residents
        if (checkSpecialIDInfoRequired()) {
            // For Year of Expiry
            if (!UploadIdCardHelper.isSpecialIDCard(mIdType)) {
                // Regular cards must pass the same validity check as in showIdCardPeriod; here the
                // dialog appears on every failed submit, not just once.
                String dayOfBirth = UploadIDCardCache.getInstance().getBirthDay();
                if (!mCustomerInfoHelper.isIdCardPeriodValidFromOCR(validDate, dayOfBirth)) {
                    showDialogTip(DIALOG_WHAT_INVALID_NFO, "",
                            getString(R.string.petalpay_id_card_validity_error_hint),
                            getString(R.string.petalpay_common_known));
                    return;
                }
            }

            //Checking occupation information.
            String careerStr = mCareerInfoTv.getText().toString().trim();
            // An untouched occupation field still shows the placeholder and blocks submit.
            if (TextUtils.equals(careerStr, getString(R.string.petalpay_account_new_selecting))) {
                showSafeToast(getString(R.string.petalpay_account_new_select_career_tips));
                return;
            }
            //The age is the user's age.
            int age = getAge();
            // The cached occupation code must suit the age from getAge; a failure shows only a
            // toast and stops.
            String occCode = UploadIDCardCache.getInstance().getOccupationCode();
            if (!mCustomerInfoHelper.isOccupationCodeValid(age, occCode)) {
                showSafeToast(getString(R.string.petalpay_occupation_invalid_hint));
                return;
            }

            //Checking address information.
            mCompleteChooseAddress = mAddressChooseText.getText().toString().trim();
            // The full address is read from the text view, so both an empty text and the
            // placeholder count as missing.
            if (TextUtils.isEmpty(mCompleteChooseAddress) || TextUtils.equals(mCompleteChooseAddress,
                    getString(R.string.petalpay_account_new_selecting))) {
                showSafeToast(getString(R.string.petalpay_account_new_address_complete_info));
                return;
            }
            // The detail part alone decides validity, the same rule setAddressView uses to colour
            // the address red.
            if (!mCustomerInfoHelper.isAddressValid(mDetailChooseAddress)) {
                showSafeToast(getString(R.string.petalpay_address_input_invalid_hint));
                return;
            }
            // All checks passed: the contact address and the encrypted user fields are cached
            // before the upload reads them.
            UploadIDCardCache.getInstance().setContactAddress(mDetailChooseAddress);
            setUserInfo();
            boolean isReady;
            // Setting the click flag and reading the photo state under the same lock as
            // initIDCardBitmap means only the side that finishes second starts the upload; until
            // then the progress dialog stays up.
            synchronized (this) {
                isClickUpload = true;
                isReady = isBitmapOver;
            }
            showProgress(getString(R.string.petalpay_common_upload));
            if (isReady) {
                uploadIDCard();
            }
        }
    }

    /**
     * Parse bundle parameters.
     */
    private void resolveIntentBundle(SafeIntent intent) {
        // Without the bundle, mIdType is null, no photo paths are read and initIDCardBitmap never
        // starts, so isBitmapOver stays false and uploadIDCard only logs that it is waiting.
        Bundle bundle = intent.getBundleExtra("payChangeBundleNameEid");
        mIdType = (bundle == null) ? null : bundle.getString("idType");

        // Special cards take the masked name and number and the region from the cached account
        // info, then clear UploadIDCardCache so values from an earlier OCR flow are not reused.
        if (UploadIdCardHelper.isSpecialIDCard(mIdType)) {
            PetalPayAccountInfo petalPayAccountInfo = PetalPayAccountManager.getInstance(this).getPetalPayAccountInfo();
            if (petalPayAccountInfo != null) {
                eidName = petalPayAccountInfo.getCustNameMask();
                certificateID = petalPayAccountInfo.getIdNoMask();
                mRegionCode = petalPayAccountInfo.getRegionCode();
            }

            UploadIDCardCache.getInstance().clearAll();
        } else {
            // Regular cards read the OCR results from the cache, decrypting name, number and
            // gender; the validity period is read without decryption.
            eidName = PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance().getName());
            certificateID = PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance().getCardNum());
            gender = PetalPayAegisAESUtil.decryptByWallet(UploadIDCardCache.getInstance().getGender());
            validDate = UploadIDCardCache.getInstance().getValiddate();
        }

        LogPetalPay.info(TAG, "data parcel data size start", false);
        if (bundle == null) {
            LogPetalPay.warn(TAG, "this activity need valid bundle data!", false);
        } else {
            faceBmpPath = bundle.getString("payChangeBundleKeyFaceFilePath", "");
            backBmpPath = bundle.getString("payChangeBundleKeyBackFilePath", "");
            // Photo preparation starts as soon as the paths are known and runs alongside the rest
            // of setup.
            targetUI = bundle.getString("jump_target_key");
            initIDCardBitmap();
        }
    }
}
