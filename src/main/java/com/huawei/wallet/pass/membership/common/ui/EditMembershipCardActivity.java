/*
 * Lets the user edit a stored overseas loyalty card and save it back as a new pass. onCreate
 * parses the card JSON from the launching intent, init binds the views and fills the form through
 * setEditData, and initData resolves classId, issuerId and passType on a worker thread. Those come
 * either from cached default-card values or from a service-card list delivered to
 * serviceCardCallBack, which hands the matching entry to updateInitView. A confirm click validates
 * the input in onClick and saveCard, asks for storage permission, then deletes the old pass and
 * saves a rebuilt one off the UI thread. saveCard only proceeds once classId and issuerId have
 * been filled by one of those two paths; otherwise it shows an error and closes the screen.
 */
package com.huawei.wallet.pass.membership.common.ui;

import android.content.Intent;
import android.content.res.Configuration;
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

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassUiUtils;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.adapter.OverseaMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.common.manager.ScanResultManager;
import com.huawei.wallet.pass.membership.common.util.CardAddUtils;
import com.huawei.wallet.pass.membership.common.util.DefaultCardUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class EditMembershipCardActivity extends BaseActivity implements View.OnClickListener {
    public static final String logTag = "oversea_EditMembershipCardActivity";

    TextView mainTitleView;

    TextView subTitleView;

    ImageView cardImageView;

    /**
     * Barcode format used both to render the code in showQrCode and to validate and build the
     * saved pass; taken from the intent's "barCodeType" on the scan path, else from the stored
     * pass's barcode.
     */
    private String barType;

    private LinearLayout companyLayout;

    /**
     * Wrapper over the launching intent, read for "isScan", "scanResult", "barCodeType" and
     * "showRetryScan" after onCreate.
     */
    private SafeIntent safeIntent;

    private TextView retryScanView;

    private TextView dateEdit;

    /**
     * Same value as the literal passed to loadServiceCard in initData.
     */
    public static final String cardType = "card_loyalty";

    private Button confirmButton;

    private HwEditText cardNumberEdit;

    private HwEditText companyEdit;

    private HwEditText accountNameEdit;

    private LinearLayout contentLayout;

    private RelativeLayout cardHeadTitleLayout;

    private ImageView defaultImageView;

    private String passData;

    /**
     * Card number shown when the screen opened; onClick compares the edited number with it so
     * re-saving an unchanged card is not rejected as a duplicate.
     */
    private String cardNumber;

    /**
     * Parsed from the "passdata" extra; onCreate finishes when parsing yields null, so every later
     * method reads it without a null check.
     */
    private PassDataInfo passDataInfo;

    private RelativeLayout scanResultContainer;

    private ImageView barCodeImageView;

    private ImageView qrCodeImageView;

    private ScanResultManager scanResultManager;

    private List<BaseServiceCardBean> serviceCardList = null;

    private IServiceCard serviceCard;

    /**
     * classId, issuerId and passType are filled either from the cache in initData or by
     * updateInitView, and saveCard refuses to save while classId or issuerId is empty.
     */
    private String classId;

    private String passType;

    private String issuerId;

    /**
     * Raw UTC expiry string from the pass status, kept so the date picker can be seeded from it.
     */
    private String expireTime;

    private TextView userNameView;

    /**
     * Receives the service-card list requested in initData; an error is only logged and reported,
     * leaving the identifiers unset.
     */
    private IServiceCardCallBack serviceCardCallBack = new IServiceCardCallBack() {
        @Override
        public void onError(String message) {
            EditMembershipCardActivity.reportToHianalytics("loyaltyServiceCardCallBack  callError");
            LogC.warn("oversea_EditMembershipCardActivity", "loyaltyServiceCardCallBack callError", false);
        }

        @Override
        public void onSuccess(Object result) {
            // The result is cast to a list of JSON strings, so any other result type raises
            // ClassCastException here.
            List<String> list = (List<String>) result;
            ServiceCardJsonBaseAdapter serviceCardJsonBaseAdapter = new OverseaMemberCardJsonAdapter();
            EditMembershipCardActivity.this.serviceCardList = serviceCardJsonBaseAdapter.getDataFromJson(list);
            LogC.info("oversea_EditMembershipCardActivity", "loyaltyServiceCardCallBack callSuccess size == " + EditMembershipCardActivity.this.serviceCardList.size(), false);
            // Picks the first non-null entry whose pass type identifier equals the pass's source
            // class id; if none matches, no identifiers are filled and a later save ends in the
            // error branch of saveCard.
            for (int i = 0; i < EditMembershipCardActivity.this.serviceCardList.size(); i++) {
                if (EditMembershipCardActivity.this.serviceCardList.get(i) == null)
                    continue;
                String passTypeIdentifier = EditMembershipCardActivity.this.serviceCardList.get(i).getPassTypeIdentifier();
                if (EditMembershipCardActivity.this.passDataInfo.getFields() != null && EditMembershipCardActivity.this.passDataInfo.getFields().getSrcClassId().equals(passTypeIdentifier)) {
                    LogC.info("oversea_EditMembershipCardActivity", "loyaltyServiceCardCallBack show view passType=" + passTypeIdentifier, false);
                    EditMembershipCardActivity.reportToHianalytics("loyaltyServiceCardCallBack show view passType=" + passTypeIdentifier);
                    // The matched entry is cast to MainSubTitleBean, so the adapter is expected to
                    // produce that bean type for this card kind.
                    MainSubTitleBean mainSubTitleBean = (MainSubTitleBean)EditMembershipCardActivity.this.serviceCardList.get(i);
                    if (mainSubTitleBean != null)
                        EditMembershipCardActivity.this.updateInitView(mainSubTitleBean);
                    break;
                }
            }
        }
    };

    /**
     * Sizes the confirm button and the side padding; called from init and again on every
     * configuration change so folds and rotations recompute it.
     */
    private void adjustLayoutPadding() {
        if (UiUtil.isLargeScreenDevice()) {
            PassUiUtils.setButtonSize(this, this.confirmButton);
        } else {
            // Half the screen width as the minimum button width, e.g. a 1080 px wide screen gives
            // 540 px.
            int i = ScreenUtil.getScreenWidth(this) / 2;
            this.confirmButton.setMinWidth(i);
        }
        HwColumnSystem hwColumnSystem = new HwColumnSystem(this, 3);
        // 24 dp side padding normally, raised to 32 dp when the three-column system reports a
        // large column.
        int i1 = UiUtil.dp2px(this, 24.0F);
        if (!UiUtil.isLargeColumn(hwColumnSystem)) {
            this.contentLayout.setPadding(i1, 0, i1, 0);
            return;
        }
        i1 = UiUtil.dp2px(this, 32.0F);
        this.contentLayout.setPadding(i1, 0, i1, 0);
    }

    /**
     * An Integer 0 from the module loader means the module is available; any other value goes to
     * the load-failure handler.
     */
    private void handleRetryScanResult(Object result) {
        if (result instanceof Integer && ((Integer)result).intValue() == 0) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.huawei.wallet.df.pass.membership.common.ui.ScanMembershipCardActivity");
            // Forwards all current extras plus jumpType=editActivity so the scan screen knows it
            // came from editing, then finishes so this screen is not left behind it.
            intent.putExtras(getIntent());
            intent.putExtra("jumpType", "editActivity");
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        } else {
            BundleDFManager.getInstance().handleLoadFailure("oversea_EditMembershipCardActivity", "hw_membership_retry_scan");
        }
    }

    /**
     * All events share one event id; the tag prefix separates this screen's messages.
     */
    private static void reportToHianalytics(String message) {
        BaseHianalyticsUtil.reportEvent("WalletKitApp_015", "oversea_EditMembershipCardActivity : " + message);
    }

    /**
     * Fills the form from the stored pass, or from the fresh scan when the intent carries
     * isScan=true.
     */
    private void setEditData(PassDataField passDataField) {
        String memberName = "";
        String cardPageDate = "";
        if (passDataField != null && passDataField.getStatus() != null) {
            String expireValue = passDataField.getStatus().getExpireTime();
            this.expireTime = expireValue;
            if (!TextUtils.isEmpty(expireValue)) {
                // The UTC expiry becomes local date-time text; only its date part is shown, while
                // the full text seeds the picker's selection that saveCard later reads back.
                cardPageDate = CardAddUtils.utcToLocalDateTimeText(this.expireTime);
                this.dateEdit.setText(CardAddUtils.utcToLocalDate(cardPageDate));
            }
        }
        // expireTime stays null when the pass has no status or no expiry, so the picker keeps its
        // own default.
        if (this.scanResultManager != null && !TextUtils.isEmpty(this.expireTime)) {
            this.scanResultManager.updateDatePicker(this.expireTime);
            this.scanResultManager.setSelectedDate(cardPageDate);
        }
        if (passDataField != null && passDataField.getCommonFields() != null) {
            // On the scan path the scanned text replaces the stored number, and setEditData later
            // renders it with showQrCode.
            if (!this.safeIntent.getBooleanExtra("isScan", false)) {
                this.cardNumber = PassGlobalizationUtil.getFieldValue(passDataField, "cardNumber", "commonField", "value");
            } else {
                this.cardNumber = this.safeIntent.getStringExtra("scanResult");
            }
            if (!TextUtils.isEmpty(this.cardNumber)) {
                this.cardNumberEdit.setText(this.cardNumber);
                moveCursorToEnd();
                if (this.scanResultManager != null)
                    this.scanResultManager.showBarCode(this.cardNumber, this.passDataInfo);
            }
            String merchantName = PassGlobalizationUtil.getFieldValue(passDataField, "merchantName", "commonField", "value");
            if (!TextUtils.isEmpty(merchantName))
                this.companyEdit.setText(merchantName);
            memberName = PassGlobalizationUtil.getFieldValue(passDataField, "memberName", "commonField", "value");
            if (!TextUtils.isEmpty(memberName))
                this.accountNameEdit.setText(memberName);
        }
        // The scanned barcode type wins over the stored one so the preview and the saved pass use
        // the format just scanned.
        if (this.safeIntent.getBooleanExtra("isScan", false)) {
            this.barType = this.safeIntent.getStringExtra("barCodeType");
            LogC.info("oversea_EditMembershipCardActivity", "setEditData barType from re-edit", false);
            showQrCode(this.cardNumber);
        } else if (passDataField != null) {
            this.barType = passDataField.getBarCode().getType();
            LogC.info("oversea_EditMembershipCardActivity", "setEditData barType from default", false);
        }
        LogC.info("oversea_EditMembershipCardActivity", "setEditData barType = " + this.barType, false);
    }

    /**
     * Places the caret after the text; an IndexOutOfBoundsException from setSelection is caught
     * and only logged.
     */
    private void moveCursorToEnd() {
        if (this.cardNumberEdit == null)
            return;
        try {
            this.cardNumberEdit.setSelection(this.cardNumberEdit.getText().length());
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            LogC.error("oversea_EditMembershipCardActivity", "setSelection error");
        }
    }

    /**
     * Checks run in order: company present, classId and issuerId present, codabar numbers numeric,
     * no emoji in any of the three fields, expiry not in the past; each failure shows a toast and
     * stops, and only missing identifiers also close the screen.
     */
    private void saveCard(String cardNumberText) {
        String company;
        Editable editable = this.companyEdit.getText();
        if (editable != null) {
            company = editable.toString();
        } else {
            company = "";
        }
        if (TextUtils.isEmpty(company)) {
            LogC.info("oversea_EditMembershipCardActivity", "click save ,company is empty", false);
            ToastManager.show(this.mContext, getString(com.huawei.wallet.pass.R.string.ps_member_tip_input_company));
            return;
        }
        if (!TextUtils.isEmpty(this.classId) && !TextUtils.isEmpty(this.issuerId)) {
            // Repeats the numeric rule from showQrCode so a hand-typed non-numeric number cannot
            // be saved as codabar.
            if (!TextUtils.isEmpty(this.barType) && "codabar".equals(this.barType) && !CardAddUtils.isNumeric(cardNumberText)) {
                LogC.info("oversea_EditMembershipCardActivity", "click save ,barType no support", false);
                ToastManager.show(this.mContext, getString(com.huawei.wallet.pass.R.string.ps_member_support_scan_coda_tip));
                return;
            }
            Editable editable1 = this.accountNameEdit.getText();
            String accountName = editable1.toString();
            if (!CardAddUtils.containsEmoji(cardNumberText) && !CardAddUtils.containsEmoji(company) && !CardAddUtils.containsEmoji(accountName)) {
                // An empty selected date skips the expiry check, so a card without an expiry can
                // still be saved.
                String selectedDate = this.scanResultManager.getSelectedDate();
                // The selected local date-time is turned into epoch milliseconds; a date earlier
                // than now, e.g. yesterday, is rejected.
                if (!TextUtils.isEmpty(selectedDate) && CardAddUtils.localDateTimeToStamp(selectedDate) < System.currentTimeMillis()) {
                    ToastManager.show(this.mContext, getString(com.huawei.wallet.pass.R.string.hw_oversea_card_expires_date));
                    return;
                }
                PermissionsManager.getInstance().requestStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx() {
                        // Runs on a pool thread; a non-zero delete result is treated as failure,
                        // so nothing is saved and only the progress dialog is dismissed.
                        private void saveData(String companyName, String memberName, String number, String expireDate) {
                            // the old pass is removed first; the edited one is saved only if that succeeds
                            IPassManagerImpl iPassManagerImpl = new IPassManagerImpl();
                            int i = iPassManagerImpl.deletePass(EditMembershipCardActivity.this.passDataInfo.getPassTypeIdentifier(), EditMembershipCardActivity.this.passDataInfo.getOrganizationPassId(), new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));
                            if (i != 0) {
                                LogC.info("oversea_EditMembershipCardActivity", "click save ,deleteResult is fail", false);
                                ToastManager.show(EditMembershipCardActivity.this.mContext, EditMembershipCardActivity.this.getString(com.huawei.wallet.pass.R.string.returnCode30099des));
                                EditMembershipCardActivity.this.runOnUiThread(() -> EditMembershipCardActivity.this.cancelProgress());
                                return;
                            }
                            // classId, passType and barType are read from the activity fields at
                            // this moment, while the text values come from the click.
                            String passDataJson = EditMembershipCardActivity.this.scanResultManager.buildPassJson(EditMembershipCardActivity.this.classId, companyName, memberName, number, expireDate, EditMembershipCardActivity.this.passType, EditMembershipCardActivity.this.barType);
                            EditMembershipCardActivity.this.scanResultManager.saveMembershipCard(passDataJson, EditMembershipCardActivity.this.classId, EditMembershipCardActivity.this.issuerId);
                            EditMembershipCardActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EditMembershipCardActivity.this.cancelProgress();
                                    }
                                });
                        }
                        
                        @Override
                        public void onRequestPermissionsFail() {
                            LogC.info("oversea_EditMembershipCardActivity", "no storage permission", false);
                        }
                        
                        // The success path shows the loading dialog first, and saveData dismisses
                        // it on the UI thread when it finishes.
                        @Override
                        public void onRequestPermissionsSucess() {
                            LogC.info("oversea_EditMembershipCardActivity", "has permission, to save", false);
                            EditMembershipCardActivity editMembershipCardActivity = EditMembershipCardActivity.this;
                            editMembershipCardActivity.showProgress(editMembershipCardActivity.getResources().getString(com.huawei.wallet.pass.R.string.wallet_main_loading));
                            // company, accountName, cardNumberText and selectedDate are captured
                            // at click time, so edits typed after the click do not reach the saved
                            // pass.
                            ThreadPoolFactory.execute(10010, "oversea_EditMembershipCardActivity", "editPassData", () -> saveData(company, accountName, cardNumberText, selectedDate));
                        }
                    },  this);
                return;
            }
            ToastManager.show(this.mContext, getString(com.huawei.wallet.pass.R.string.ps_member_support_text_tip));
            return;
        }
        // Reached when neither the cached default card nor the service-card callback supplied both
        // identifiers.
        LogC.info("oversea_EditMembershipCardActivity", "click save ,classId empty is " + TextUtils.isEmpty(this.classId) + ",issuerId empty is " + TextUtils.isEmpty(this.issuerId), false);
        ToastManager.show(this.mContext, getString(com.huawei.wallet.pass.R.string.returnCode30099des));
        finish();
    }

    /**
     * Renders a preview of the scanned code; it is called only on the scan path and closes the
     * screen when no network is available.
     */
    private void showQrCode(String content) {
        Bitmap bitmap;
        LogC.debug("oversea_EditMembershipCardActivity", "showQrCode start");
        if (!MemberShipUtils.checkNetworkAvailable(this.mContext)) {
            LogC.debug("oversea_EditMembershipCardActivity", "showQrCode No Network");
            finish();
            return;
        }
        // Content longer than 50 characters is cut, e.g. a 60-character scan keeps its first 50,
        // and the cut text is what goes into the number field.
        if (content.length() > 50)
            content = content.substring(0, 50);
        // Codabar accepts numeric content only and is drawn at 224×58 dp; a non-numeric scan only
        // shows a toast and leaves the field unchanged.
        if ("codabar".equals(this.barType)) {
            if (CardAddUtils.isNumeric(content)) {
                bitmap = QrCodeUtils.createCodabarBitmap(content, UiUtil.dp2px(this.mContext, 224.0F), UiUtil.dp2px(this.mContext, 58.0F));
                if (bitmap != null) {
                    this.scanResultContainer.setVisibility(View.VISIBLE);
                    this.barCodeImageView.setVisibility(View.VISIBLE);
                    this.barCodeImageView.setImageBitmap(bitmap);
                }
                this.cardNumberEdit.setText(content);
                moveCursorToEnd();
            } else {
                ToastManager.show(this.mContext, getString(com.huawei.wallet.pass.R.string.ps_member_support_scan_coda_tip));
            }
        } else if ("qrCode".equals(this.barType)) {
            // QR content is drawn at 120×120 dp; any other non-empty type is only logged and gets
            // no preview.
            bitmap = QrCodeUtils.createQrCodeBitmap(content, UiUtil.dp2px(this.mContext, 120.0F), UiUtil.dp2px(this.mContext, 120.0F));
            if (bitmap != null) {
                this.scanResultContainer.setVisibility(View.VISIBLE);
                this.qrCodeImageView.setVisibility(View.VISIBLE);
                this.qrCodeImageView.setImageBitmap(bitmap);
            }
            this.cardNumberEdit.setText(content);
            moveCursorToEnd();
        } else if (!TextUtils.isEmpty(this.barType)) {
            LogC.info("oversea_EditMembershipCardActivity", "showQrCode enter ,bar code type is " + this.barType, false);
        }
    }

    /**
     * Switches to the UI thread because the service-card callback may arrive on another thread,
     * then takes the identifiers and header from the matched bean.
     */
    private void updateInitView(final MainSubTitleBean bean) {
        runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EditMembershipCardActivity.this.issuerId = bean.getIssuerId();
                    EditMembershipCardActivity.this.classId = bean.getStyleIdentifier();
                    EditMembershipCardActivity.this.passType = bean.getPassTypeIdentifier();
                    EditMembershipCardActivity.this.mainTitleView.setText(bean.getCardTitle());
                    EditMembershipCardActivity.this.subTitleView.setText(bean.getCardDesc());
                    WalletImageLoader.load(new WalletImageRequest("EditMembershipCardActivity_updateInitView_iv_oversea_card_img", EditMembershipCardActivity.this.mContext, EditMembershipCardActivity.this.cardImageView).setUrl(bean.getImageUrl()));
                    // The company row is hidden here, so saveCard's non-empty company check relies
                    // on the merchant name setEditData put into the field.
                    EditMembershipCardActivity.this.companyLayout.setVisibility(View.GONE);
                }
            });
    }

    /**
     * Binds views and fills the form; it depends on safeIntent, passDataInfo and scanResultManager
     * being set by onCreate first.
     */
    private void init() {
        this.mainTitleView = (TextView)findViewById(R.id.tv_oversea_main_title);
        this.subTitleView = (TextView)findViewById(R.id.tv_oversea_sub_title);
        this.cardImageView = (ImageView)findViewById(R.id.iv_oversea_card_img);
        this.contentLayout = (LinearLayout)findViewById(R.id.membership_content);
        this.cardNumberEdit = (HwEditText)findViewById(R.id.hw_membership_card_info_edit);
        this.retryScanView = (TextView)findViewById(R.id.hw_membership_retry_scan);
        this.confirmButton = (Button)findViewById(R.id.membership_confirm_button);
        this.cardHeadTitleLayout = (RelativeLayout)findViewById(R.id.card_head_title_rel);
        this.defaultImageView = (ImageView)findViewById(R.id.scan_membership_default_img);
        // Initial button width, which adjustLayoutPadding at the end replaces on large-screen
        // devices.
        int i = ScreenUtil.getScreenWidth(this) / 2;
        this.confirmButton.setMinWidth(i);
        this.companyLayout = (LinearLayout)findViewById(R.id.membership_company_lin);
        this.scanResultContainer = (RelativeLayout)findViewById(R.id.rl_scan_result_code_contains);
        this.scanResultContainer.setVisibility(View.GONE);
        this.barCodeImageView = (ImageView)findViewById(R.id.scan_result_bar_code_img);
        this.qrCodeImageView = (ImageView)findViewById(R.id.scan_result_qr_code_img);
        this.companyEdit = (HwEditText)findViewById(R.id.hw_membership_card_company_edit);
        this.accountNameEdit = (HwEditText)findViewById(R.id.hw_membership_card_account_name_edit);
        this.userNameView = (TextView)findViewById(R.id.user_name);
        this.userNameView.setText(getResources().getString(com.huawei.wallet.pass.R.string.ps_membership_account_name));
        TextView textView = (TextView)findViewById(R.id.hw_membership_card_date_edit);
        this.dateEdit = textView;
        textView.setOnClickListener(this);
        // The retry-scan link shows unless the caller passes showRetryScan=false.
        if (this.safeIntent.getBooleanExtra("showRetryScan", true))
            this.retryScanView.setVisibility(View.VISIBLE);
        PassDataField passDataField = this.passDataInfo.getFields();
        // A pass without fields closes the screen before any click listener is attached.
        if (passDataField == null) {
            LogC.info("oversea_EditMembershipCardActivity", "passDataField is empty", false);
            finish();
            return;
        }
        setEditData(passDataField);
        this.confirmButton.setOnClickListener(this);
        this.retryScanView.setOnClickListener(this);
        showHead(R.string.ps_oversea_card_menu_item_edit);
        adjustLayoutPadding();
    }

    /**
     * Runs on a pool thread: when the cached default loyalty passType equals the pass's source
     * class id, the card is the default card, so the logo replaces the header and classId and
     * issuerId come from the cache; otherwise the service-card list is requested.
     */
    private void initData() {
        ThreadPoolFactory.execute(10010, "oversea_EditMembershipCardActivity", "initData", () -> {
                    this.passType = DefaultCardUtil.getCachedValue(this.mContext, "loyalty", "passType");
                    // A null cached passType always takes the service-card path.
                    if (this.passDataInfo.getFields() != null && this.passType != null && this.passType.equals(this.passDataInfo.getFields().getSrcClassId())) {
                        runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EditMembershipCardActivity.this.cardHeadTitleLayout.setVisibility(View.GONE);
                                    EditMembershipCardActivity.this.defaultImageView.setVisibility(View.VISIBLE);
                                    EditMembershipCardActivity.this.defaultImageView.setBackgroundResource(R.drawable.oversea_loyalty_card_logo);
                                }
                            });
                        this.classId = DefaultCardUtil.getCachedValue(this.mContext, "loyalty", "classId");
                        this.issuerId = DefaultCardUtil.getCachedValue(this.mContext, "loyalty", "issuerId");
                        reportToHianalytics("initData is default card passType" + this.passType);
                    } else {
                        this.scanResultManager.loadServiceCard(this.serviceCardCallBack, "card_loyalty");
                    }
                });
    }

    /**
     * Without network every click is only logged and nothing else happens.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int i = view.getId();
        if (!MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.info("oversea_EditMembershipCardActivity", "loadData No Network", false);
        } else {
            Editable editable;
            if (R.id.membership_confirm_button == i) {
                String oldCardNumber = this.cardNumber;
                editable = this.cardNumberEdit.getText();
                String newCardNumber = editable.toString();
                if (TextUtils.isEmpty(newCardNumber)) {
                    LogC.info("oversea_EditMembershipCardActivity", "click save ,card no empty is " + TextUtils.isEmpty(newCardNumber) + ",classId empty is " + TextUtils.isEmpty(this.classId), false);
                    ToastManager.show(this.mContext, getString(R.string.ps_member_tip_input_card_number));
                } else {
                    // A number already used by a card of type "card_loyalty_oversea" is rejected
                    // when it differs from the original (it belongs to another card) or when the
                    // screen came from a scan; an unchanged number on a plain edit, e.g. original
                    // "123" kept as "123", matches only this card and may be saved.
                    if (CardAddUtils.isExistPassCard(newCardNumber, "card_loyalty_oversea")) {
                        if (!newCardNumber.equals(oldCardNumber)) {
                            ToastManager.show(this.mContext, getString(R.string.ps_oversea_card_exist_tip));
                            // The instrumentation call is repeated before each early return so
                            // every click is still recorded once.
                            ViewClickInstrumentation.clickOnView(view);
                            return;
                        }
                        if (this.safeIntent.getBooleanExtra("isScan", false)) {
                            ToastManager.show(this.mContext, getString(R.string.ps_oversea_card_exist_tip));
                            ViewClickInstrumentation.clickOnView(view);
                            return;
                        }
                    }
                    saveCard(newCardNumber);
                }
            } else if (R.id.hw_membership_card_date_edit == i) {
                this.scanResultManager.showTimePickerDialog();
            } else if (R.id.hw_membership_retry_scan == i) {
                // Loads the "DFBusiness" module first; handleRetryScanResult opens the scan screen
                // only if loading reports 0.
                BundleDFManager.getInstance().loadModule("DFBusiness", result -> handleRetryScanResult(result));
            } else {
                LogC.info("oversea_EditMembershipCardActivity", "onClick view id " + i, false);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Re-sizes the layout after any configuration change; on a foldable device, when UiUtil
     * reports orientation 1, the requested orientation is set to 2.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        adjustLayoutPadding();
        if (UiUtil.isFoldableDevice() && UiUtil.getScreenOrientation(this) == 1)
            setRequestedOrientation(2);
    }

    /**
     * Order matters: the intent is wrapped and parsed first, an empty or unparsable "passdata"
     * finishes the screen, and ScanResultManager is created before init because setEditData uses
     * it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_scan_result);
        this.safeIntent = new SafeIntent(getIntent());
        this.passData = this.safeIntent.getStringExtra("passdata");
        if (TextUtils.isEmpty(this.passData)) {
            LogC.info("oversea_EditMembershipCardActivity", "passData is empty", false);
            finish();
            return;
        }
        this.passDataInfo = StringUtil.<PassDataInfo>fromJson(this.passData, PassDataInfo.class);
        if (this.passDataInfo == null) {
            LogC.info("oversea_EditMembershipCardActivity", "passDataInfo is empty", false);
            finish();
            return;
        }
        this.scanResultManager = new ScanResultManager(this);
        init();
        initData();
    }
}
