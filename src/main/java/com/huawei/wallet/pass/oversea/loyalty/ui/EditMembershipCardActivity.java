/*
 * Lets a user edit a stored loyalty membership card. It parses the pass JSON from the launching
 * intent, fills the edit fields with card number, merchant, member name, expiry and barcode type,
 * and may draw a barcode or QR image. A background task then resolves the card's pass type, class
 * id and issuer id, either from locally stored default card data or from a service-card query
 * whose callback updates the header. On confirm, the inputs are checked and storage permission is
 * requested; a worker thread then deletes the old pass and adds a rebuilt one through
 * ScanResultManager. classId and issuerId are shared by the lookup, the callbacks and the save
 * path, so a save is refused until the lookup has filled them.
 */
package com.huawei.wallet.pass.oversea.loyalty.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwEditText;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.oversea.loyalty.ScanResultManager;
import com.huawei.wallet.pass.oversea.loyalty.adapter.OverseaMemberCardJsonAdapter;
import com.huawei.wallet.pass.oversea.loyalty.util.CardAddUtils;
import com.huawei.wallet.pass.oversea.loyalty.util.DefaultCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

/**
 * onClick handles the confirm button, the expiry date view and the retry-scan link. The activity
 * finishes early when the passdata extra is missing, parses to null, or has no fields.
 */
public class EditMembershipCardActivity extends BaseActivity implements View.OnClickListener {
    private Button confirmButton;
    private String passType;
    private HwEditText cardNumberEdit;
    private HwEditText companyEdit;
    private HwEditText accountNameEdit;
    private TextView dateView;
    private TextView mainTitleView;
    private TextView subTitleView;
    private ImageView cardImage;
    private TextView retryScanView;
    private LinearLayout companyLayout;
    /**
     * Parsed from the passdata extra in onCreate; initView only runs once this is non-null.
     */
    private PassDataInfo passDataInfo;
    private RelativeLayout codeContainerLayout;
    private RelativeLayout cardHeadTitleLayout;
    private ImageView defaultCardImage;
    private ImageView barCodeImage;
    private ImageView qrCodeImage;
    /**
     * Card number at load time, taken from the pass fields or the scan result; onClick compares it
     * with the edited text so that keeping the same number passes the duplicate check.
     */
    private String cardNumber;
    /**
     * Filled with issuerId from either the default card data or the matching service card bean;
     * saveCard refuses to save while either is empty.
     */
    private String classId;
    private String issuerId;
    /**
     * Chooses how showQrCode draws the number ("codabar", "qrCode", or log only) and whether
     * saveCard requires numeric content.
     */
    private String barCodeType;
    private String passData;
    /**
     * Raw expiry from the pass status; CardAddUtils converts it to a short date-time for display
     * and for the picker.
     */
    private String expireTime;
    private ScanResultManager scanResultManager;
    private List<BaseServiceCardBean> serviceCardBeans = null;
    /**
     * Receives the service card list started by ScanResultManager.updateLoyaltyView and converts
     * it with OverseaMemberCardJsonAdapter. It then looks for the bean whose pass type identifier
     * equals the pass's source class id.
     */
    private IServiceCardCallBack loyaltyServiceCardCallBack = new IServiceCardCallBack() {
        @Override
        public void callSuccess(Object obj) {
            EditMembershipCardActivity.this.serviceCardBeans = new OverseaMemberCardJsonAdapter().getDataFromJson((List) obj);
            LogC.i("oversea_EditMembershipCardActivity", "loyaltyServiceCardCallBack callSuccess size == " + EditMembershipCardActivity.this.serviceCardBeans.size(), false);
            // Null beans are skipped and the method returns at the first match, so later beans
            // with the same identifier are ignored; the match is cast to MainSubTitleBean.
            for (int i = 0; i < EditMembershipCardActivity.this.serviceCardBeans.size(); i++) {
                if (EditMembershipCardActivity.this.serviceCardBeans.get(i) != null) {
                    String passTypeIdentifier = EditMembershipCardActivity.this.serviceCardBeans.get(i).getPassTypeIdentifier();
                    // When the pass has no fields, no bean can match and the loop ends without
                    // touching the view.
                    if (EditMembershipCardActivity.this.passDataInfo.getFields() != null) {
                        if (EditMembershipCardActivity.this.passDataInfo.getFields().getSrcClassId().equals(passTypeIdentifier)) {
                            LogC.i("oversea_EditMembershipCardActivity", "loyaltyServiceCardCallBack show view passType=" + passTypeIdentifier, false);
                            EditMembershipCardActivity.reportLog("loyaltyServiceCardCallBack show view passType=" + passTypeIdentifier);
                            MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) EditMembershipCardActivity.this.serviceCardBeans.get(i);
                            if (mainSubTitleBean != null) {
                                // updateCardView does its view work through runOnUiThread, so it
                                // can be called from whatever thread delivers this callback.
                                EditMembershipCardActivity.this.updateCardView(mainSubTitleBean);
                                return;
                            }
                            return;
                        }
                        continue;
                    }
                }
            }
        }

        @Override
        public void callError(String str) {
            EditMembershipCardActivity.reportLog("loyaltyServiceCardCallBack  callError");
            LogC.e("oversea_EditMembershipCardActivity", "loyaltyServiceCardCallBack callError", false);
        }
    };

    /**
     * Binds the views and fills them from the parsed pass. It needs passDataInfo and
     * scanResultManager to be set first, and it finishes the activity when the pass has no fields.
     */
    private void initView() {
        this.mainTitleView = (TextView) findViewById(R.id.tv_oversea_main_title);
        this.subTitleView = (TextView) findViewById(R.id.tv_oversea_sub_title);
        this.cardImage = (ImageView) findViewById(R.id.iv_oversea_card_img);
        this.cardNumberEdit = (HwEditText) findViewById(R.id.hw_membership_card_info_edit);
        this.retryScanView = (TextView) findViewById(R.id.hw_membership_retry_scan);
        this.confirmButton = (Button) findViewById(R.id.membership_confirm_button);
        this.cardHeadTitleLayout = (RelativeLayout) findViewById(R.id.card_head_title_rel);
        this.defaultCardImage = (ImageView) findViewById(R.id.scan_membership_default_img);
        // The confirm button is at least half the screen width; for example, a width of 1080 gives
        // a minimum of 540.
        int screenWith = UiUtil.getScreenWith(this) / 2;
        this.confirmButton.setMinWidth(screenWith);
        this.companyLayout = (LinearLayout) findViewById(R.id.membership_company_lin);
        this.codeContainerLayout = (RelativeLayout) findViewById(R.id.rl_scan_result_code_contains);
        // Hidden until showQrCode produces a bitmap, which makes it visible.
        this.codeContainerLayout.setVisibility(View.INVISIBLE);
        this.barCodeImage = (ImageView) findViewById(R.id.scan_result_bar_code_img);
        this.qrCodeImage = (ImageView) findViewById(R.id.scan_result_qr_code_img);
        this.companyEdit = (HwEditText) findViewById(R.id.hw_membership_card_company_edit);
        this.accountNameEdit = (HwEditText) findViewById(R.id.hw_membership_card_account_name_edit);
        this.dateView = (TextView) findViewById(R.id.hw_membership_card_date_edit);
        this.dateView.setOnClickListener(this);
        // The retry-scan link shows unless the caller passes showRetryScan false; a missing extra
        // counts as true.
        if (new SafeIntent(getIntent()).getBooleanExtra("showRetryScan", true)) {
            this.retryScanView.setVisibility(View.VISIBLE);
        }
        PassDataField fields = this.passDataInfo.getFields();
        if (fields == null) {
            LogC.i("oversea_EditMembershipCardActivity", "passDataField is empty", false);
            finish();
            return;
        }
        // Fields are filled before the click listeners are attached, and the listeners are skipped
        // entirely when the activity finished above.
        setEditData(fields);
        this.confirmButton.setOnClickListener(this);
        this.retryScanView.setOnClickListener(this);
        showHead(R.string.ps_oversea_card_menu_item_edit);
    }

    /**
     * Fills expiry, card number, merchant and member name from the pass fields and picks the
     * barcode type. With the isScan extra true, the card number and bar type come from the
     * scanResult and barCodeType extras instead, and a code image is drawn.
     */
    private void setEditData(PassDataField passDataField) {
        String str = "";
        if (!(passDataField == null || passDataField.getStatus() == null)) {
            this.expireTime = passDataField.getStatus().getExpireTime();
            // str keeps the converted short date-time so the same text can seed ScanResultManager
            // below; with no expiry it stays empty.
            if (!TextUtils.isEmpty(this.expireTime)) {
                str = CardAddUtils.utc2shortDateTime(this.expireTime);
                this.dateView.setText(CardAddUtils.cutOffDate(str));
            }
        }
        // The picker is only primed when an expiry exists; saveCard skips its past-date check when
        // getDateAndTime returns empty.
        if (!(this.scanResultManager == null || TextUtils.isEmpty(this.expireTime))) {
            this.scanResultManager.updateTimePickerDialog(this.expireTime);
            this.scanResultManager.setDateAndTime(str);
        }
        if (!(passDataField == null || passDataField.getCommonFields() == null)) {
            // Without a scan, the card number is the localized "cardNumber" common field of the
            // stored pass.
            if (!getIntent().getBooleanExtra("isScan", false)) {
                this.cardNumber = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "cardNumber", "commonField", "value");
            } else {
                this.cardNumber = getIntent().getStringExtra("scanResult");
            }
            if (!TextUtils.isEmpty(this.cardNumber)) {
                this.cardNumberEdit.setText(this.cardNumber);
                // Puts the cursor after the last character of the number.
                this.cardNumberEdit.setSelection(this.cardNumber.length());
                if (this.scanResultManager != null) {
                    this.scanResultManager.showQrCode(this.cardNumber, this.passDataInfo);
                }
            }
            String languageByPassFields = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "merchantName", "commonField", "value");
            if (!TextUtils.isEmpty(languageByPassFields)) {
                this.companyEdit.setText(languageByPassFields);
            }
            languageByPassFields = PassGlobalizationUtil.getLanguageByPassFields(passDataField, "memberName", "commonField", "value");
            if (!TextUtils.isEmpty(languageByPassFields)) {
                this.accountNameEdit.setText(languageByPassFields);
            }
        }
        // barCodeType is chosen after the card-number branch; in the scan case the scanned number
        // is passed straight to showQrCode.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        if (safeIntent.getBooleanExtra("isScan", false)) {
            this.barCodeType = safeIntent.getStringExtra("barCodeType");
            LogC.i("oversea_EditMembershipCardActivity", "setEditData barType from re-edit", false);
            showQrCode(this.cardNumber);
        } else if (passDataField != null) {
            this.barCodeType = passDataField.getBarCode().getType();
            LogC.i("oversea_EditMembershipCardActivity", "setEditData barType from default", false);
        }
        LogC.i("oversea_EditMembershipCardActivity", "setEditData barType = " + this.barCodeType, false);
    }

    /**
     * Draws the card number as a one-dimensional codabar code or a QR code, depending on
     * barCodeType, and writes the possibly shortened number back into the edit field. Without a
     * network it finishes the activity.
     */
    private void showQrCode(String str) {
        LogC.i("oversea_EditMembershipCardActivity", "showQrCode start");
        if (MemberShipUtils.checkNetworkAvailable(this.mContext)) {
            // Text longer than 50 characters is cut to its first 50; for example, a 60-character
            // scan keeps characters 0 to 49, and that replaces the edit field's text.
            if (str.length() > 50) {
                str = str.substring(0, 50);
            }
            if ("codabar".equals(this.barCodeType)) {
                // Non-numeric codabar content only gets a toast: no image is drawn and the edit
                // field is left as it was.
                if (CardAddUtils.isNumeric(str)) {
                    // The one-dimensional code is 224 dp wide and 58 dp high, converted to pixels
                    // for this screen.
                    Bitmap createOneDCode = QrCodeUtils.createOneDCode(str, UiUtil.dp2px(this.mContext, 224.0f), UiUtil.dp2px(this.mContext, 58.0f));
                    if (createOneDCode != null) {
                        this.codeContainerLayout.setVisibility(View.VISIBLE);
                        this.barCodeImage.setVisibility(View.VISIBLE);
                        this.barCodeImage.setImageBitmap(createOneDCode);
                    }
                    this.cardNumberEdit.setText(str);
                    this.cardNumberEdit.setSelection(str.length());
                } else {
                    ToastManager.show(this.mContext, getString(R.string.ps_member_support_scan_coda_tip));
                }
            } else if ("qrCode".equals(this.barCodeType)) {
                // QR images are square, 120 dp on each side.
                Bitmap createQRCode = QrCodeUtils.createQRCode(str, UiUtil.dp2px(this.mContext, 120.0f), UiUtil.dp2px(this.mContext, 120.0f));
                if (createQRCode != null) {
                    this.codeContainerLayout.setVisibility(View.VISIBLE);
                    this.qrCodeImage.setVisibility(View.VISIBLE);
                    this.qrCodeImage.setImageBitmap(createQRCode);
                }
                this.cardNumberEdit.setText(str);
                this.cardNumberEdit.setSelection(str.length());
            } else if (!TextUtils.isEmpty(this.barCodeType)) {
                LogC.i("oversea_EditMembershipCardActivity", "showQrCode enter ,bar code type is " + this.barCodeType, false);
            }
        } else {
            LogC.i("oversea_EditMembershipCardActivity", "showQrCode No Network");
            finish();
        }
    }

    /**
     * Resolves passType, classId and issuerId on a pool thread. If the stored default loyalty pass
     * type equals the pass's source class id, local default data is used and the header is swapped
     * for the default logo; otherwise a service-card query starts whose result arrives in
     * loyaltyServiceCardCallBack.
     */
    private void initData() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EditMembershipCardActivity.this.passType = DefaultCardUtil.getDefaultCardData(EditMembershipCardActivity.this.mContext, "loyalty", "passType");
                // The default loyalty card uses local data instead of the service card query
                if (EditMembershipCardActivity.this.passDataInfo.getFields() != null && EditMembershipCardActivity.this.passType.equals(EditMembershipCardActivity.this.passDataInfo.getFields().getSrcClassId())) {
                    // View changes are posted to the UI thread because this block runs on a pool
                    // thread.
                    EditMembershipCardActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EditMembershipCardActivity.this.cardHeadTitleLayout.setVisibility(View.GONE);
                            EditMembershipCardActivity.this.defaultCardImage.setVisibility(View.VISIBLE);
                            EditMembershipCardActivity.this.defaultCardImage.setBackgroundResource(R.drawable.oversea_loyalty_card_logo);
                        }
                    });
                    // These ids are written on the worker thread and read later by saveCard on the
                    // UI thread.
                    EditMembershipCardActivity.this.classId = DefaultCardUtil.getDefaultCardData(EditMembershipCardActivity.this.mContext, "loyalty", "classId");
                    EditMembershipCardActivity.this.issuerId = DefaultCardUtil.getDefaultCardData(EditMembershipCardActivity.this.mContext, "loyalty", "issuerId");
                    EditMembershipCardActivity.reportLog("initData is default card passType" + EditMembershipCardActivity.this.passType);
                    return;
                }
                // In this branch the ids are filled only if the callback finds a matching bean.
                EditMembershipCardActivity.this.scanResultManager.updateLoyaltyView(EditMembershipCardActivity.this.loyaltyServiceCardCallBack, "card_loyalty");
            }
        });
    }

    /**
     * Copies the identifiers from the matched service card into the fields used by saveCard and
     * shows its title and description. Glide loads the card image from the bean's URL, and the
     * company row is hidden.
     */
    private void updateCardView(final MainSubTitleBean mainSubTitleBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EditMembershipCardActivity.this.issuerId = mainSubTitleBean.getIssuerId();
                EditMembershipCardActivity.this.classId = mainSubTitleBean.getStyleIdentifier();
                EditMembershipCardActivity.this.passType = mainSubTitleBean.getPassTypeIdentifier();
                EditMembershipCardActivity.this.mainTitleView.setText(mainSubTitleBean.getCardTitle());
                EditMembershipCardActivity.this.subTitleView.setText(mainSubTitleBean.getCardDesc());
                Glide.with(EditMembershipCardActivity.this.mContext).load(mainSubTitleBean.getCardImgdUrl()).into(EditMembershipCardActivity.this.cardImage);
                EditMembershipCardActivity.this.companyLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Order matters: passDataInfo must be parsed and scanResultManager created before initView and
     * initData, since both read them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_scan_result);
        this.passData = new SafeIntent(getIntent()).getStringExtra("passdata");
        if (TextUtils.isEmpty(this.passData)) {
            LogC.i("oversea_EditMembershipCardActivity", "passData is empty", false);
            finish();
            return;
        }
        // Gson returns null for JSON that holds only a null literal; the check below finishes the
        // activity in that case.
        this.passDataInfo = new Gson().fromJson(this.passData, PassDataInfo.class);
        if (this.passDataInfo == null) {
            LogC.i("oversea_EditMembershipCardActivity", "passDataInfo is empty", false);
            finish();
            return;
        }
        this.scanResultManager = new ScanResultManager(this);
        initView();
        initData();
    }

    /**
     * While the network is unavailable, every click is ignored and only a log entry is written.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (!MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.i("oversea_EditMembershipCardActivity", "loadData No Network", false);
        } else if (R.id.membership_confirm_button == id) {
            String str = this.cardNumber;
            String obj = this.cardNumberEdit.getText().toString();
            // An empty card number stops here with a toast; the log also records whether classId
            // is empty.
            if (TextUtils.isEmpty(obj)) {
                LogC.i("oversea_EditMembershipCardActivity", "click save ,card no empty is " + TextUtils.isEmpty(obj) + ",classId empty is " + TextUtils.isEmpty(this.classId), false);
                ToastManager.show(this.mContext, getString(R.string.ps_member_tip_input_card_number));
            } else if (!CardAddUtils.isExistPassCard(obj, "card_loyalty_oversea") || str.equals(obj)) {
                saveCard(obj);
            } else {
                ToastManager.show(this.mContext, getString(R.string.ps_oversea_card_exist_tip));
            }
        } else if (R.id.hw_membership_card_date_edit == id) {
            // The date view opens ScanResultManager's picker, whose chosen value saveCard later
            // reads with getDateAndTime.
            this.scanResultManager.showTimePickerDialog();
        } else if (R.id.hw_membership_retry_scan == id) {
            // Restarts scanning with the same extras plus jumpType "editActivity", then closes
            // this screen.
            Intent intent = new Intent(this, ScanMembershipCardActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("jumpType", "editActivity");
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        } else {
            LogC.i("oversea_EditMembershipCardActivity", "onClick view id " + id, false);
        }
    }

    /**
     * Checks in order: company text, classId and issuerId, numeric content for codabar, emoji in
     * any of the three fields, and an expiry not in the past. The first failure shows a toast and
     * stops; missing ids also finish the activity.
     */
    private void saveCard(final String str) {
        Editable text = this.companyEdit.getText();
        final String obj = text != null ? text.toString() : "";
        if (TextUtils.isEmpty(obj)) {
            LogC.i("oversea_EditMembershipCardActivity", "click save ,company is empty", false);
            ToastManager.show(this.mContext, getString(R.string.ps_member_tip_input_company));
        } else if (TextUtils.isEmpty(this.classId) || TextUtils.isEmpty(this.issuerId)) {
            LogC.i("oversea_EditMembershipCardActivity", "click save ,classId empty is " + TextUtils.isEmpty(this.classId) + ",issuerId empty is " + TextUtils.isEmpty(this.issuerId), false);
            ToastManager.show(this.mContext, getString(R.string.returnCode30099des));
            finish();
        } else {
            // Only a codabar type with non-numeric content is rejected here; an empty or different
            // bar type passes.
            if (!(TextUtils.isEmpty(this.barCodeType) || !"codabar".equals(this.barCodeType) || CardAddUtils.isNumeric(str))) {
                LogC.i("oversea_EditMembershipCardActivity", "click save ,barType no support", false);
                ToastManager.show(this.mContext, getString(R.string.ps_member_support_scan_coda_tip));
                return;
            }
            final String accountName = this.accountNameEdit.getText().toString();
            if (CardAddUtils.containsEmoji(str) || CardAddUtils.containsEmoji(obj) || CardAddUtils.containsEmoji(accountName)) {
                ToastManager.show(this.mContext, getString(R.string.ps_member_support_text_tip));
            } else {
                final String dateAndTime = this.scanResultManager.getDateAndTime();
                // A picked date earlier than the current time is rejected; an empty date skips the
                // check.
                if (!TextUtils.isEmpty(dateAndTime) && CardAddUtils.shortDateTimeToStamp(dateAndTime) < System.currentTimeMillis()) {
                    ToastManager.show(this.mContext, getString(R.string.hw_oversea_card_expires_date));
                    return;
                }
                // The save work only starts in the success callback; on failure only a log is
                // written and nothing is deleted or added.
                PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                    @Override
                    public void onRequestPermissionsResult(int[] iArr) {
                    }

                    @Override
                    public void onRequestPermissionsSucess() {
                        LogC.i("oversea_EditMembershipCardActivity", "has permission, to save", false);
                        // Progress is shown before the worker starts, and each worker path closes
                        // it on the UI thread.
                        EditMembershipCardActivity.this.showProgress(EditMembershipCardActivity.this.getResources().getString(R.string.wallet_main_loading));
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The old pass is removed before the edited one is added again
                                if (new IPassManagerImpl().deletePass(EditMembershipCardActivity.this.passDataInfo.getPassTypeIdentifier(), EditMembershipCardActivity.this.passDataInfo.getOrganizationPassId(), "NO_REPORT_TYPE") != 0) {
                                    LogC.i("oversea_EditMembershipCardActivity", "click save ,deleteResult is fail", false);
                                    EditMembershipCardActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            EditMembershipCardActivity.this.cancelProgress();
                                            ToastManager.show(EditMembershipCardActivity.this.mContext, EditMembershipCardActivity.this.getString(R.string.returnCode30099des));
                                        }
                                    });
                                    return;
                                }
                                // Rebuilds pass data from the edited inputs plus the ids resolved
                                // earlier; the data is then added under the same classId and
                                // issuerId.
                                String template = EditMembershipCardActivity.this.scanResultManager.membershipTemplate(EditMembershipCardActivity.this.classId, obj, accountName, str, dateAndTime, EditMembershipCardActivity.this.passType, EditMembershipCardActivity.this.barCodeType);
                                EditMembershipCardActivity.reportLog("save card is passData is empty:" + TextUtils.isEmpty(template));
                                // The result of the add is not checked here; progress is closed
                                // afterwards either way and the activity stays open.
                                EditMembershipCardActivity.this.scanResultManager.addMembershipPrivateData(template, EditMembershipCardActivity.this.classId, EditMembershipCardActivity.this.issuerId);
                                EditMembershipCardActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EditMembershipCardActivity.this.cancelProgress();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onRequestPermissionsFail() {
                        LogC.i("oversea_EditMembershipCardActivity", "no storage permission", false);
                    }
                }, this);
            }
        }
    }

    /**
     * Sends the message to the analytics log under event id WalletKitApp_015, prefixed with this
     * screen's tag.
     */
    private static void reportLog(String str) {
        BaseHianalyticsUtil.reportLog("WalletKitApp_015", "oversea_EditMembershipCardActivity : " + str);
    }
}
