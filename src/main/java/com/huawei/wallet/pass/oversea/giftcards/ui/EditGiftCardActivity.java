/*
 * Lets the user edit a saved overseas gift card, which arrives as JSON in the "passdata" extra and
 * is parsed into a PassDataInfo. The form is filled from the pass fields, or from a scan result
 * when "isScan" is set, and a codabar or QR preview of the number is drawn. initData then works on
 * a worker thread. A card matching the default gift template takes its ids from DefaultCardUtil;
 * any other card is looked up through GiftCardResultManager, whose answer reaches
 * serviceCardCallBack and then fillCardBean. Confirm validates the form, asks for storage
 * permission, and has saveCard replace the old pass off the UI thread.
 */
package com.huawei.wallet.pass.oversea.giftcards.ui;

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
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.oversea.giftcards.manager.GiftCardResultManager;
import com.huawei.wallet.pass.oversea.loyalty.adapter.OverseaMemberCardJsonAdapter;
import com.huawei.wallet.pass.oversea.loyalty.util.CardAddUtils;
import com.huawei.wallet.pass.oversea.loyalty.util.DefaultCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

/**
 * Edit screen for one gift card. classId, issuerId and passType are filled either by the
 * default-card branch of initData or by fillCardBean, and saveCard refuses to save while classId
 * or issuerId is empty.
 */
public class EditGiftCardActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "oversea_EditGiftCardActivity";

    private TextView mainTitleView;

    private TextView dateView;

    private HwEditText cardNumberEdit;

    private HwEditText companyEdit;

    private ImageView cardImageView;

    private TextView subTitleView;

    /**
     * Card number shown when the screen opened, taken from the pass fields or from the scan
     * result. onClick compares the typed number with it so that keeping the same number skips the
     * duplicate-card check.
     */
    private String cardNumber;

    /**
     * UTC expiry string from the pass status. When it is non-empty it seeds both the date view and
     * the resultManager time picker.
     */
    private String expireTime;

    private Button confirmButton;

    private HwEditText accountNameEdit;

    private TextView retryScanView;

    private RelativeLayout codeContainer;

    private ImageView barCodeImage;

    private ImageView qrCodeImage;

    private String classId;

    private String passType;

    /**
     * Chooses the preview in showQrCode: "codabar" or "qrCode" draws a code, and any other value
     * draws nothing. It comes from the "barCodeType" extra after a scan, otherwise from the pass's
     * barCode info.
     */
    private String barCodeType;

    private GiftCardResultManager resultManager;

    private LinearLayout companyLayout;

    private PassDataInfo passDataInfo;

    private String passData;

    private String issuerId;

    private List<BaseServiceCardBean> serviceCards = null;

    private ImageView defaultImage;

    private RelativeLayout cardHeadTitleLayout;

    /**
     * Receives the service-card list as JSON strings, parses it with the oversea member-card
     * adapter, and looks for the card whose pass type identifier equals this pass's srcClassId. If
     * nothing matches, classId and issuerId stay unset, so a later save stops with an error toast
     * and closes the screen.
     */
    private IServiceCardCallBack serviceCardCallBack = new IServiceCardCallBack() {
        @Override
        public void callSuccess(Object object) {
            List<String> itemList = (List<String>) object;
            OverseaMemberCardJsonAdapter giftCardJsonAdapter = new OverseaMemberCardJsonAdapter();
            serviceCards = giftCardJsonAdapter.getDataFromJson(itemList);
            LogC.i(TAG, "giftServiceCardCallBack callSuccess size == " + serviceCards.size(), false);

            for (int i = 0; i < serviceCards.size(); i++) {
                if (serviceCards.get(i) == null) {
                    continue;
                }
                String passTypeEnter = serviceCards.get(i).getPassTypeIdentifier();
                if ((passDataInfo.getFields() != null)
                        && passDataInfo.getFields().getSrcClassId().equals(passTypeEnter)) {
                    LogC.i(TAG, "giftServiceCardCallBackpassType=" + passTypeEnter, false);
                    reportHianalytics("giftServiceCardCallBack passType=" + passTypeEnter);
                    // Matching entries are cast to MainSubTitleBean. The return after the first
                    // match means any later entry with the same identifier is ignored.
                    MainSubTitleBean card = (MainSubTitleBean) serviceCards.get(i);
                    if (card != null) {
                        fillCardBean(card);
                    }
                    return;
                }
            }
        }

        @Override
        public void callError(String erroStr) {
            // An error is only reported and logged, so the ids stay unset, just as when no card
            // matches.
            reportHianalytics("giftServiceCardCallBack callError");
            LogC.e(TAG, "giftServiceCardCallBack callError", false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        passData = new SafeIntent(getIntent()).getStringExtra("passdata");
        if (TextUtils.isEmpty(passData)) {
            LogC.i(TAG, "passData is empty", false);
            finish();
            return;
        }
        // Gson can return null here, for example when the extra holds the JSON literal null, so
        // the screen closes instead of working with no pass.
        passDataInfo = (new Gson()).fromJson(passData, PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.i(TAG, "passDataInfo is empty", false);
            finish();
            return;
        }
        // Must be created before initViews, because setEditData calls updateTimePickerDialog and
        // setDateAndTime on it and skips both while it is null.
        resultManager = new GiftCardResultManager(this);
        initViews();
        initData();
    }

    private void initViews() {
        mainTitleView = findViewById(R.id.tv_oversea_main_title);
        subTitleView = findViewById(R.id.tv_oversea_sub_title);
        cardImageView = findViewById(R.id.iv_oversea_card_img);
        cardNumberEdit = findViewById(R.id.hw_membership_card_info_edit);
        retryScanView = findViewById(R.id.hw_membership_retry_scan);
        confirmButton = findViewById(R.id.membership_confirm_button);
        codeContainer = findViewById(R.id.rl_scan_result_code_contains);
        // Kept invisible, but still taking its space, until showQrCode has a bitmap to display.
        codeContainer.setVisibility(View.INVISIBLE);
        barCodeImage = findViewById(R.id.scan_result_bar_code_img);
        qrCodeImage = findViewById(R.id.scan_result_qr_code_img);

        // Confirm button is at least half the screen width; on a 1080 px wide screen that gives
        // 540 px.
        int minWidth = UiUtil.getScreenWith(this) / 2;
        confirmButton.setMinWidth(minWidth);
        companyLayout = findViewById(R.id.membership_company_lin);
        companyEdit = findViewById(R.id.hw_membership_card_company_edit);
        accountNameEdit = findViewById(R.id.hw_membership_card_account_name_edit);

        dateView = findViewById(R.id.hw_membership_card_date_edit);
        cardHeadTitleLayout = (RelativeLayout) findViewById(R.id.card_head_title_rel);
        defaultImage = findViewById(R.id.scan_membership_default_img);
        dateView.setOnClickListener(this);
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        // The retry-scan link shows unless the caller passes showRetryScan=false, since the extra
        // defaults to true.
        boolean isShowRetryScan = safeIntent.getBooleanExtra("showRetryScan", true);

        if (isShowRetryScan) {
            retryScanView.setVisibility(View.VISIBLE);
        }
        PassDataField passDataField = passDataInfo.getFields();

        // Without a srcClassId the pass cannot be matched to a template, either the default one or
        // a service card, so the screen closes.
        if ((passDataField == null) || TextUtils.isEmpty(passDataField.getSrcClassId())) {
            LogC.i(TAG, "passDataField is empty", false);
            finish();
            return;
        }
        setEditData(passDataField);
        confirmButton.setOnClickListener(this);
        retryScanView.setOnClickListener(this);
        showHead(R.string.ps_oversea_card_menu_item_edit);
    }

    /**
     * Copies the pass fields into the form. The expiry goes into dateView in cut-off form, while
     * the full short date goes to resultManager, which is where saveCard reads the date back. The
     * number, merchant name and member name are read in the current language through
     * PassGlobalizationUtil.
     */
    private void setEditData(final PassDataField passDataField) {
        String date = "";
        if (passDataField.getStatus() != null) {
            expireTime = passDataField.getStatus().getExpireTime();
            if (!TextUtils.isEmpty(expireTime)) {
                date = CardAddUtils.utc2shortDateTime(expireTime);
                dateView.setText(CardAddUtils.cutOffDate(date));
            }
        }
        if (resultManager != null && !TextUtils.isEmpty(expireTime)) {
            resultManager.updateTimePickerDialog(expireTime);
            resultManager.setDateAndTime(date);
        }
        if (passDataField.getCommonFields() != null) {
            // After a scan, the scanned value in "scanResult" replaces the stored card number.
            boolean isScan = getIntent().getBooleanExtra("isScan", false);
            if (!isScan) {
                cardNumber = PassGlobalizationUtil.getLanguageByPassFields(passDataField,
                        "cardNumber", "commonField", "value");
            } else {
                cardNumber = getIntent().getStringExtra("scanResult");
            }
            if (!TextUtils.isEmpty(cardNumber)) {
                cardNumberEdit.setText(cardNumber);
                // Places the cursor after the last character so the user can keep typing.
                cardNumberEdit.setSelection(cardNumber.length());
                showQrCode(cardNumber);
            }
            String merchantName = PassGlobalizationUtil.getLanguageByPassFields(passDataField,
                    "merchantName", "commonField", "value");
            if (!TextUtils.isEmpty(merchantName)) {
                companyEdit.setText(merchantName);
            }
            String memberName = PassGlobalizationUtil.getLanguageByPassFields(passDataField,
                    "memberName", "commonField", "value");
            if (!TextUtils.isEmpty(memberName)) {
                accountNameEdit.setText(memberName);
            }
        }
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        boolean isScan = safeIntent.getBooleanExtra("isScan", false);
        // barCodeType is still unset on entry, so the earlier showQrCode call draws nothing. The
        // code is drawn here, once the type is known from the scan extras or from the stored
        // barCode info.
        if (isScan) {
            barCodeType = safeIntent.getStringExtra("barCodeType");
            LogC.i(TAG, "setEditData barType from re-edit", false);
            if (!TextUtils.isEmpty(cardNumber)) {
                showQrCode(cardNumber);
            }
        } else {
            //get barcode data from json
            BarCodeInfo barCodeInfo = passDataField.getBarCode();
            if (barCodeInfo != null) {
                barCodeType = barCodeInfo.getType();
                LogC.i(TAG, "setEditData barType from default", false);
                if (!TextUtils.isEmpty(cardNumber)) {
                    showQrCode(cardNumber);
                }
            }
        }
        LogC.i(TAG, "setEditData barType = " + barCodeType, false);
    }

    /**
     * The default-card lookup runs on the thread pool, and only the view changes are posted back
     * to the UI thread. A pass whose srcClassId equals the default gift passType gets the built-in
     * gift image and the stored default ids. Any other pass asks resultManager for the "card_gift"
     * service cards, and the answer arrives in serviceCardCallBack.
     */
    private void initData() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                passType = DefaultCardUtil.getDefaultCardData(mContext, "gift", "passType");
                if ((passDataInfo.getFields() != null) && passType.equals(
                        passDataInfo.getFields().getSrcClassId())) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cardHeadTitleLayout.setVisibility(View.GONE);
                            defaultImage.setVisibility(View.VISIBLE);
                            defaultImage.setBackgroundResource(R.drawable.ic_gift_img);
                        }
                    });
                    classId = DefaultCardUtil.getDefaultCardData(mContext, "gift", "classId");
                    issuerId = DefaultCardUtil.getDefaultCardData(mContext, "gift", "issuerId");

                    reportHianalytics("initData is default card passType" + passType);

                } else {
                    resultManager.updateView(serviceCardCallBack, "card_gift");
                }
            }
        });
    }

    /**
     * Posted to the UI thread because the callback may arrive elsewhere. It takes the ids and pass
     * type from the matched service card, shows its title, description and image, and hides the
     * company row. companyEdit still holds the prefilled merchant name, and saveCard checks that
     * value.
     */
    private void fillCardBean(final MainSubTitleBean cardBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                issuerId = cardBean.getIssuerId();
                classId = cardBean.getStyleIdentifier();
                passType = cardBean.getPassTypeIdentifier();
                mainTitleView.setText(cardBean.getCardTitle());
                subTitleView.setText(cardBean.getCardDesc());
                Glide.with(mContext).load(cardBean.getCardImgdUrl()).into(cardImageView);
                companyLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示 二维码 或 一维码
     *
     * @param originData String
     */
    private void showQrCode(String originData) {
        // Without a network connection the whole screen closes, not just the preview.
        LogC.i(TAG, "showQrCode start");
        if (!MemberShipUtils.checkNetworkAvailable(mContext)) {
            LogC.i(TAG, "showQrCode No Network");
            finish();
            return;
        }
        String showCodeValue = originData;
        // Only the first 50 characters are encoded; a 60-character number is shown with its last
        // 10 characters dropped.
        if (originData.length() > 50) {
            showCodeValue = originData.substring(0, 50);
        }
        // Codabar is drawn only for numeric text, as a 224 x 58 dp bar code; non-numeric text
        // shows a tip instead. A QR code is drawn at 120 x 120 dp. A null bitmap leaves the
        // container hidden.
        if ("codabar".equals(barCodeType)) {
            if (CardAddUtils.isNumeric(showCodeValue)) {
                Bitmap barCodeBitmap = QrCodeUtils.createOneDCode(showCodeValue, UiUtil.dp2px(mContext, 224.0F),
                        UiUtil.dp2px(mContext, 58.0F));
                if (barCodeBitmap != null) {
                    codeContainer.setVisibility(View.VISIBLE);
                    barCodeImage.setVisibility(View.VISIBLE);
                    barCodeImage.setImageBitmap(barCodeBitmap);
                }
            } else {
                ToastManager.show(mContext, getString(R.string.ps_member_support_scan_coda_tip));
            }
        } else if ("qrCode".equals(barCodeType)) {
            Bitmap qrCodeBitmap = QrCodeUtils.createQRCode(showCodeValue, UiUtil.dp2px(mContext, 120.0F),
                    UiUtil.dp2px(mContext, 120.0F));
            if (qrCodeBitmap != null) {
                codeContainer.setVisibility(View.VISIBLE);
                qrCodeImage.setVisibility(View.VISIBLE);
                qrCodeImage.setImageBitmap(qrCodeBitmap);
            }
        } else {
            if (!TextUtils.isEmpty(barCodeType)) {
                LogC.i(TAG, "showQrCode enter ,bar code type is " + barCodeType, false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The network check comes before the button is identified, so without a connection every
        // button silently does nothing.
        int buttonId = view.getId();
        if (!MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.i(TAG, "loadData No Network", false);
            return;
        }
        if (R.id.membership_confirm_button == buttonId) {
            final String cardNo = cardNumberEdit.getText().toString();
            if (TextUtils.isEmpty(cardNo)) {
                LogC.i(TAG, "click save ,card no empty is "
                        + TextUtils.isEmpty(cardNo) + ",classId empty is " + TextUtils.isEmpty(classId), false);
                ToastManager.show(mContext, getString(R.string.ps_member_tip_input_card_number));
                return;
            }

            // The existing-card check only applies when the number differs from the one the screen
            // opened with; otherwise saving the card would collide with itself.
            if (CardAddUtils.isExistPassCard(cardNo, "card_gift_oversea") && !cardNo.equals(cardNumber)) {
                ToastManager.show(mContext, getString(R.string.ps_oversea_card_exist_tip));
                return;
            }
            // Saving happens only after storage permission is granted. A refusal is only logged,
            // and the form stays as it is.
            PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager
                    .PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsSucess() {
                    saveCard(cardNo);
                }

                @Override
                public void onRequestPermissionsFail() {
                    LogC.i(TAG, "edit card onRequestPermissionsFail", false);
                }

                @Override
                public void onRequestPermissionsResult(int[] grantResults) {
                }
            }, null);
        } else if (R.id.hw_membership_card_date_edit == buttonId) {
            resultManager.showTimePickerDialog();
        } else if (R.id.hw_membership_retry_scan == buttonId) {
            // Hands the current extras on to the scan screen with jumpType "editActivity", then
            // closes this one so the scan result opens a fresh edit screen.
            Intent intent = new Intent(this, GiftCardScanMembershipCardActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra("jumpType", "editActivity");
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        } else {
            LogC.i(TAG, "onClick view id " + buttonId, false);
        }
    }

    /**
     * Checks run in a fixed order: company text, template ids, codabar digits, emoji, then expiry
     * date. Only when all pass does the worker thread replace the pass. Each failed check shows a
     * toast and returns. Missing ids also close the screen, because they cannot be fixed from this
     * form.
     */
    private void saveCard(final String cardNo) {
        String companyCardRes = "";
        Editable editableName = companyEdit.getText();
        if (editableName != null) {
            companyCardRes = editableName.toString();
        }
        if (TextUtils.isEmpty(companyCardRes)) {
            LogC.i(TAG, "click save ,company is empty", false);
            ToastManager.show(mContext, getString(R.string.ps_member_tip_input_company));
            return;
        }

        if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(issuerId)) {
            LogC.i(TAG, "click save ,classId empty is " + TextUtils.isEmpty(classId)
                    + ",issuerId empty is " + TextUtils.isEmpty(issuerId), false);
            ToastManager.show(mContext, getString(R.string.returnCode30099des));
            finish();
            return;
        }

        // codabar only supports numeric card numbers
        if (!TextUtils.isEmpty(barCodeType)) {
            // This test and the emoji test below read cardNo, the number typed by the user.
            if ("codabar".equals(barCodeType) && !CardAddUtils.isNumeric(cardNo)) {
                LogC.i(TAG, "click save ,barType no support", false);
                ToastManager.show(mContext, getString(R.string.ps_member_support_scan_coda_tip));
                return;
            }
        }

        final String company = companyCardRes;
        final String accountName = accountNameEdit.getText().toString();

        // 扫描结果不支持特殊字符显示
        if (CardAddUtils.containsEmoji(cardNo)
                || CardAddUtils.containsEmoji(company)
                || CardAddUtils.containsEmoji(accountName)) {
            ToastManager.show(mContext, getString(R.string.ps_member_support_text_tip));
            return;
        }

        // An empty date skips the expiry check, so a card with no expiry can be saved. A non-empty
        // date is compared with the clock; a date one hour before now is rejected.
        final String date = resultManager.getDateAndTime();

        if (!TextUtils.isEmpty(date) && CardAddUtils.shortDateTimeToStamp(date) < System.currentTimeMillis()) {
            ToastManager.show(mContext, getString(R.string.hw_oversea_card_expires_date));
            return;
        }

        // The progress dialog is cancelled on the UI thread on both the failed-delete path and the
        // success path below.
        showProgress(getResources().getString(R.string.wallet_main_loading));

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                IPassManagerImpl passManager = new IPassManagerImpl();
                // Editing is a delete followed by a fresh add under the same data. A failed delete
                // shows a toast, and the add below is skipped.
                int deleteResult = passManager.deletePass(passDataInfo.getPassTypeIdentifier(),
                        passDataInfo.getOrganizationPassId(), "NO_REPORT_TYPE");
                // delete failed
                if (deleteResult != 0) {
                    LogC.i(TAG, "click save ,deleteResult is fail", false);
                    ToastManager.show(mContext, getString(R.string.returnCode30099des));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cancelProgress();
                        }
                    });
                    return;
                }
                // giftTemplate builds the new pass data from the form values and the resolved ids.
                // addPrivateData then stores it under classId and issuerId, so both must be set
                // before this point.
                String offine = resultManager.giftTemplate(classId,
                        company, accountName, cardNo, date, passType, barCodeType);
                resultManager.addPrivateData(offine, classId, issuerId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelProgress();
                    }
                });
            }
        });
    }

    /**
     * Sends the message, prefixed with TAG, as a log under the event id WalletKitApp_015. It is
     * static so the anonymous callback and the worker runnables can call it.
     */
    private static void reportHianalytics(String message) {
        BaseHianalyticsUtil.reportLog("WalletKitApp_015", TAG + " : " + message);
    }
}
