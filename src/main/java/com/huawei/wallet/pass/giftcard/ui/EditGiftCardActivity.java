/*
 * Lets the user edit a stored gift card pass and save it again. onCreate parses the "passdata"
 * extra into a PassDataInfo, init binds the views and prefills them through fillEditData, and
 * initData resolves the card style (classId, issuerId, passType) either from cached default values
 * or from a service-card query whose callback matches on the source class id. Tapping confirm
 * validates the input and checks permissions, then submitEdit validates further before
 * editPassData runs on a worker thread, deleting the old pass and adding a rebuilt one. classId,
 * issuerId, passType and barCodeType are shared by these steps and written from both worker and UI
 * threads.
 */
package com.huawei.wallet.pass.giftcard.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.manager.GiftCardResultManager;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.adapter.OverseaMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.common.util.CardAddUtils;
import com.huawei.wallet.pass.membership.common.util.DefaultCardUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * Handles clicks for the confirm button, the expiry date field and the retry-scan link through the
 * single onClick method.
 */
public class EditGiftCardActivity extends BaseActivity implements View.OnClickListener {
    public static final String LOG_TAG = "oversea_EditGiftCardActivity";

    /**
     * Card type passed to queryServiceCard when the style must be looked up rather than read from
     * the cache.
     */
    public static final String CARD_TYPE_GIFT = "card_gift";

    public TextView mainTitleText;
    public TextView subTitleText;
    public ImageView cardImage;
    public TextView retryScanView;
    public Button confirmButton;

    public LinearLayout companyLayout;
    public HwEditText cardNumberEdit;
    public HwEditText companyEdit;
    public HwEditText accountNameEdit;
    public TextView dateEdit;

    public RelativeLayout headTitleLayout;
    public ImageView defaultImage;

    public GiftCardResultManager giftCardResultManager;
    public SafeIntent safeIntent;
    public String classId;
    public String issuerId;
    /**
     * Set from the cached default value in initData, overwritten by updateInitView when a service
     * card matches, and passed to buildPassJson when saving.
     */
    public String passType;
    /**
     * Card number first shown in the edit field, either from the pass or from the scan result;
     * onClick compares the typed number against it so that saving an unchanged existing number is
     * allowed.
     */
    public String cardNumber;
    public String passDataJson;
    /**
     * Taken from the "barCodeType" extra after a scan, otherwise from the pass bar code; it picks
     * the drawing in showBarCode and triggers the numeric-only check in submitEdit.
     */
    public String barCodeType;
    public String expireTime;
    public PassDataInfo passDataInfo;

    public ImageView qrCodeImage;
    public ImageView barCodeImage;
    public RelativeLayout barCodeContainer;

    public List<BaseServiceCardBean> cardList = null;

    /**
     * Receives the service-card query started in initData and, for the first card whose pass type
     * identifier equals the pass's source class id, hands it to updateInitView; if no card
     * matches, classId and issuerId stay unset and submitEdit later refuses to save.
     */
    public IServiceCardCallBack serviceCardCallBack = new IServiceCardCallBack() {
        @Override
        public void onError(String str) {
            reportEvent("giftServiceCardCallBack callError");
            LogC.errorWithFlagRaw(LOG_TAG,
                "giftServiceCardCallBack callError", false);
        }

        @Override
        public void onSuccess(Object obj) {
            // The raw list is converted into card beans; this runs on whatever thread the manager
            // calls back on, which is why updateInitView moves its work onto the UI thread.
            cardList = new OverseaMemberCardJsonAdapter().getDataFromJson((List) obj);
            LogC.infoWithFlag(LOG_TAG,
                "giftServiceCardCallBack callSuccess size == " + cardList.size(), false);
            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i) == null) {
                    continue;
                }
                String passType = cardList.get(i).getPassTypeIdentifier();
                // init has already finished the activity when the source class id is empty, so a
                // match here means a non-empty id equals the card's pass type.
                if (passDataInfo.getFields() != null && passDataInfo.getFields().getSrcClassId().equals(
                    passType)) {
                    LogC.infoWithFlag(LOG_TAG, "giftServiceCardCallBackpassType=" + passType, false);
                    reportEvent("giftServiceCardCallBack passType=" + passType);
                    MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) cardList.get(i);
                    if (mainSubTitleBean != null) {
                        updateInitView(mainSubTitleBean);
                    }
                    // Returning stops at the first match, so later cards with the same pass type
                    // are ignored.
                    return;
                }
            }

        }
    };

    /**
     * Every event goes out immediately under one fixed event id, with the activity tag prefixed to
     * the message.
     */
    private static void reportEvent(String str) {
        BaseHianalyticsUtil.reportLogImmediately("WalletKitApp_015", "oversea_EditGiftCardActivity" + " : " + str);
    }

    private void init() {
        mainTitleText = (TextView) findViewById(R.id.tv_oversea_main_title);
        subTitleText = (TextView) findViewById(R.id.tv_oversea_sub_title);
        cardImage = (ImageView) findViewById(R.id.iv_oversea_card_img);
        cardNumberEdit = (HwEditText) findViewById(R.id.hw_membership_card_info_edit);
        retryScanView = (TextView) findViewById(R.id.hw_membership_retry_scan);
        confirmButton = (Button) findViewById(R.id.membership_confirm_button);
        barCodeContainer = (RelativeLayout) findViewById(R.id.rl_scan_result_code_contains);
        // INVISIBLE rather than GONE keeps the code area's space in the layout until showBarCode
        // draws a bitmap and reveals it.
        barCodeContainer.setVisibility(View.INVISIBLE);
        barCodeImage = (ImageView) findViewById(R.id.scan_result_bar_code_img);
        qrCodeImage = (ImageView) findViewById(R.id.scan_result_qr_code_img);

        // Minimum width is half the screen width; onConfigurationChanged recomputes it from the
        // window width after a resize.
        int buttonWidth = ScreenUtil.getScreenWidth(mContext) / 2;
        confirmButton.setMinWidth(buttonWidth);

        companyLayout = (LinearLayout) findViewById(R.id.membership_company_lin);
        companyEdit = (HwEditText) findViewById(R.id.hw_membership_card_company_edit);
        accountNameEdit = (HwEditText) findViewById(R.id.hw_membership_card_account_name_edit);
        dateEdit = (TextView) findViewById(R.id.hw_membership_card_date_edit);

        dateEdit.setOnClickListener(this);

        headTitleLayout = (RelativeLayout) findViewById(R.id.card_head_title_rel);
        defaultImage = (ImageView) findViewById(R.id.scan_membership_default_img);

        // The link is only made visible here when "showRetryScan" is absent or true.
        if (safeIntent.getBooleanExtra("showRetryScan", true)) {
            retryScanView.setVisibility(View.VISIBLE);
        }

        PassDataField passDataField = passDataInfo.getFields();

        // Without a source class id, neither the style lookup nor the saved pass can be matched,
        // so the activity closes before any listener is attached.
        if (passDataField == null || TextUtils.isEmpty(passDataField.getSrcClassId())) {
            LogC.infoWithFlag(LOG_TAG, "passDataField is empty", false);
            finish();
            return;
        }

        // Prefilling runs before the listeners are set, and it may itself finish the activity
        // through showBarCode when there is no network.
        fillEditData(passDataField);

        confirmButton.setOnClickListener(this);
        retryScanView.setOnClickListener(this);
        showHead(R.string.ps_oversea_card_menu_item_edit);
    }

    private void initData() {
        // The cache read and the service query run off the UI thread; any view change must go back
        // through runOnUiThread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "initData", () -> {
            passType = DefaultCardUtil.getCachedValue(mContext, "gift", "passType");

            // The default gift card uses locally cached style data instead of querying the service card
            if (passDataInfo.getFields() != null && passType.equals(
                passDataInfo.getFields().getSrcClassId())) {
                // The default card has no service-card title or image, so the header is hidden and
                // a built-in gift image is shown instead.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        headTitleLayout.setVisibility(View.GONE);
                        defaultImage.setVisibility(View.VISIBLE);
                        defaultImage.setBackgroundResource(R.drawable.ic_gift_img);
                    }
                });
                // classId and issuerId come from the same cache as passType, and the return skips
                // the service query so the callback never overwrites them.
                classId = DefaultCardUtil.getCachedValue(mContext, "gift", "classId");
                issuerId = DefaultCardUtil.getCachedValue(mContext, "gift", "issuerId");
                EditGiftCardActivity.reportEvent("initData is default card passType" + passType);
                return;
            }
            // For any other card, the ids are filled later by serviceCardCallBack through
            // updateInitView; until then submitEdit finds them empty.
            giftCardResultManager.queryServiceCard(serviceCardCallBack, CARD_TYPE_GIFT);
        });
    }

    /**
     * Called after the DFBusiness module load; an Integer 0 is treated as success, and anything
     * else goes to the module-failure handler.
     */
    private void handleRetryScan(Object obj) {
        if (obj instanceof Integer && ((Integer) obj).intValue() == 0) {
            Intent intent = new Intent();
            intent.setClassName(this,
                "com.huawei.wallet.df.pass.giftcard.ui.GiftCardScanMembershipCardActivity");
            // All extras of the current intent are forwarded, so the scan screen receives the same
            // pass data, plus a jumpType marking that it came from editing.
            intent.putExtras(getIntent());
            intent.putExtra("jumpType", "editActivity");

            SafeStartActivityUtil.startActivityPlain(this, intent);

            // This activity closes; the scan screen starts a fresh edit flow.
            finish();
        } else {
            BundleDFManager.getInstance().handleModuleLoadFailure(LOG_TAG, "hw_membership_retry_scan");
        }
    }

    /**
     * Every exit path calls clickOnView, so the analytics instrumentation sees the click even when
     * it is rejected early.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // Without network, every click is ignored, including the date picker and retry scan.
        if (!MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.infoWithFlag(LOG_TAG, "loadData No Network", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (R.id.membership_confirm_button == viewId) {
            String cardNo = cardNumberEdit.getText().toString();
            if (TextUtils.isEmpty(cardNo)) {
                LogC.infoWithFlag(LOG_TAG, "click save ,card no empty is " + TextUtils.isEmpty(
                    cardNo) + ",classId empty is " + TextUtils.isEmpty(classId), false);
                ToastManager.showToastText(mContext, getString(
                    R.string.ps_member_tip_input_card_number));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // An existing number is rejected when it differs from the original one, or when it
            // came from a scan even though it matches. Example: editing card "123" and typing
            // "456", which is already stored, is rejected; keeping "123" without scanning passes
            // because it is the card being edited.
            if (CardAddUtils.isExistPassCard(cardNo, "card_gift_oversea")) {
                if (!cardNo.equals(cardNumber)) {
                    ToastManager.showToastText(mContext, getString(R.string.ps_oversea_card_exist_tip));
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                } else if (safeIntent.getBooleanExtra("isScan", false)) {
                    ToastManager.showToastText(mContext, getString(R.string.ps_oversea_card_exist_tip));
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
            }
            // Saving goes ahead only after the permission check succeeds; on failure the click is
            // only logged.
            PermissionsManager.getInstance().checkPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsSucess() {
                    submitEdit(cardNo);
                }

                @Override
                public void onRequestPermissionsFail() {
                    LogC.infoWithFlag(LOG_TAG, "edit card onRequestPermissionsFail", false);
                }

            }, null);

        } else if (R.id.hw_membership_card_date_edit == viewId) {
            // The picker lives in the manager, and submitEdit reads the chosen date back through
            // getDate.
            giftCardResultManager.showTimePickerDialog();
        } else if (R.id.hw_membership_retry_scan == viewId) {
            // Retry scan needs a dynamically delivered module, so it is loaded first and
            // handleRetryScan reacts to the load result.
            BundleDFManager.getInstance().loadFeatureModule("DFBusiness", o -> handleRetryScan(o));
        } else {
            LogC.infoWithFlag(LOG_TAG, "onClick view id " + viewId, false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs the remaining checks in order (company, resolved style ids, codabar digits, emoji,
     * expiry), each stopping with a toast, then starts the save on a worker thread.
     */
    public final void submitEdit(String cardNo) {
        String company = "";
        if (companyEdit.getText() != null) {
            company = companyEdit.getText().toString();
        }

        if (TextUtils.isEmpty(company)) {
            LogC.infoWithFlag(LOG_TAG, "click save ,company is empty", false);
            ToastManager.showToastText(mContext, getString(
                R.string.ps_member_tip_input_company));
            return;
        }

        // Empty ids mean initData has not resolved the style or no service card matched; saving
        // cannot build the pass, so the screen closes.
        if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(issuerId)) {
            LogC.infoWithFlag(LOG_TAG, "click save ,classId empty is " + TextUtils.isEmpty(
                classId) + ",issuerId empty is " + TextUtils.isEmpty(issuerId), false);
            ToastManager.showToastText(mContext,
                getString(R.string.returnCode30099des));
            finish();
            return;
        }

        // The codabar check is applied to cardNo, the number typed by the user.
        if (!TextUtils.isEmpty(barCodeType) && "codabar".equals(
            barCodeType) && !CardAddUtils.isNumeric(cardNo)) {
            LogC.infoWithFlag(LOG_TAG, "click save ,barType no support", false);
            ToastManager.showToastText(mContext, getString(R.string.ps_member_support_scan_coda_tip));
            return;
        }

        String nickName = accountNameEdit.getText().toString();
        // cardNo, company and nickName must all be free of emoji; otherwise one generic
        // text-support toast is shown.
        if (!CardAddUtils.containsEmoji(cardNo) && !CardAddUtils.containsEmoji(company)
            && !CardAddUtils.containsEmoji(nickName)) {
            String date = giftCardResultManager.getDate();
            // An empty date means no expiry and is accepted; a date whose local timestamp is
            // earlier than now is rejected.
            if (!TextUtils.isEmpty(date) && CardAddUtils.localDateTimeToStamp(
                date) < System.currentTimeMillis()) {
                ToastManager.showToastText(mContext,
                    getString(R.string.hw_oversea_card_expires_date));
                return;
            }
            // The progress dialog shown here is cancelled at the end of editPassData on both the
            // failure and the success path.
            showProgress(getResources().getString(R.string.wallet_main_loading));
            // Copied into an effectively final local so the lambda can capture it.
            String finalCompany = company;
            ThreadPoolFactory.executeByType(10010, LOG_TAG, "editPassData",
                () -> editPassData(finalCompany, nickName, cardNo, date));
        } else {
            ToastManager.showToastText(mContext, getString(
                R.string.ps_member_support_text_tip));
        }
    }

    /**
     * Runs on a worker thread started by submitEdit and uses the classId, issuerId, passType and
     * barCodeType resolved earlier.
     */
    public final void editPassData(String company, String nickName, String cardNo, String date) {
        // The edited card replaces the old one: delete it first, then add the new pass data
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        String passTypeId = passDataInfo.getPassTypeIdentifier();
        // The delete is flagged "NO_REPORT_TYPE" because this removal is part of an edit rather
        // than a user deletion.
        DeleteWhiteCardExtraParams deleteWhiteCardExtraParams = new DeleteWhiteCardExtraParams(
            "NO_REPORT_TYPE");
        // A non-zero result means the delete failed. It is logged and shown, and the add below
        // is skipped.
        if (iPassManager.deleteWhiteCardLegacy(passTypeId, passDataInfo.getOrganizationPassId(),
            deleteWhiteCardExtraParams) != 0) {
            LogC.infoWithFlag(LOG_TAG, "click save ,deleteResult is fail", false);
            ToastManager.showToastText(mContext,
                getString(R.string.returnCode30099des));
            runOnUiThread(() -> cancelProgress());
            return;
        }
        // The new pass JSON is built from the edited values together with the style ids resolved
        // in initData or updateInitView.
        String encryptData = giftCardResultManager.buildPassJson(classId, company,
            nickName, cardNo, date, passType, barCodeType);
        // The add result is not checked here, and the progress dialog is cancelled afterward
        // either way.
        giftCardResultManager.addGiftCard(encryptData, classId, issuerId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
    }

    /**
     * Prefills the expiry date, card number, company and member name from the pass, or from the
     * scan extras after a re-scan, and sets barCodeType before drawing the code.
     */
    public final void fillEditData(PassDataField passDataField) {
        String expireDate = "";
        if (passDataField.getStatus() != null) {
            // The stored expiry is UTC; it is converted to local date-time text and then shortened
            // to a local date for display.
            expireTime = passDataField.getStatus().getExpireTime();
            if (!TextUtils.isEmpty(expireTime)) {
                expireDate = CardAddUtils.utcToLocalDateTimeText(
                    expireTime);
                dateEdit.setText(CardAddUtils.utcToLocalDate(expireDate));
            }
        }
        // The picker and the manager's date are seeded only when an expiry exists, so submitEdit
        // sees an empty date for cards without one.
        if (giftCardResultManager != null && !TextUtils.isEmpty(expireTime)) {
            giftCardResultManager.updateDatePicker(expireTime);
            giftCardResultManager.setDate(expireDate);
        }
        if (passDataField.getCommonFields() != null) {
            // After a re-scan, the scanned value replaces the pass's stored card number.
            if (!safeIntent.getBooleanExtra("isScan", false)) {
                cardNumber = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField,
                    "cardNumber", "commonField", "value");
            } else {
                cardNumber = safeIntent.getStringExtra("scanResult");
            }
            if (!TextUtils.isEmpty(cardNumber)) {
                cardNumberEdit.setText(cardNumber);
                moveCursorToEnd();
                // barCodeType has not been assigned yet at this point in a first fill, so this
                // call usually draws nothing; the calls after barCodeType is set below do the
                // drawing.
                showBarCode(cardNumber);
            }

            // The company field is prefilled from the pass's merchantName field.
            String company = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField,
                "merchantName",
                "commonField", "value");

            if (!TextUtils.isEmpty(company)) {
                companyEdit.setText(company);
            }
            String memberName = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField,
                "memberName",
                "commonField", "value");
            if (!TextUtils.isEmpty(memberName)) {
                accountNameEdit.setText(memberName);
            }
        }

        // The bar code type follows the card number's source: the scan extra after a re-scan,
        // otherwise the pass's own bar code.
        if (safeIntent.getBooleanExtra("isScan", false)) {
            barCodeType = safeIntent.getStringExtra("barCodeType");
            LogC.infoWithFlag(LOG_TAG, "setEditData barType from re-edit", false);
            if (!TextUtils.isEmpty(cardNumber)) {
                showBarCode(cardNumber);
            }
        } else {
            BarCodeInfo barCodeInfo = passDataField.getBarCode();
            if (barCodeInfo != null) {
                barCodeType = barCodeInfo.getType();
                LogC.infoWithFlag(LOG_TAG, "setEditData barType from default", false);
                if (!TextUtils.isEmpty(cardNumber)) {
                    showBarCode(cardNumber);
                }
            }
        }
        LogC.infoWithFlag(LOG_TAG, "setEditData barType = " + barCodeType, false);
    }

    /**
     * Puts the cursor after the prefilled number; an IndexOutOfBoundsException from setSelection
     * is only logged.
     */
    public final void moveCursorToEnd() {
        if (cardNumberEdit != null) {
            try {
                cardNumberEdit.setSelection(cardNumberEdit.getText().length());
            } catch (IndexOutOfBoundsException e) {
                LogC.error(LOG_TAG, "setSelection error");
            }
        }
    }

    /**
     * Draws the number as a codabar or QR image; with no network the whole activity finishes, not
     * just the drawing.
     */
    public final void showBarCode(String no) {
        LogC.info(LOG_TAG, "showQrCode start");
        if (!MemberShipUtils.checkNetworkAvailable(mContext)) {
            LogC.info(LOG_TAG, "showQrCode No Network");
            finish();
            return;
        }
        Bitmap bitmap;
        // Only the first 50 characters are encoded
        String data = no;
        // Only the first 50 characters are encoded; a 60-character number draws the first 50
        // characters.
        if (no.length() > 50) {
            data = no.substring(0, 50);
        }
        if ("codabar".equals(barCodeType)) {
            // Codabar is drawn only for numeric data at 224 x 58 dp; non-numeric data gets a toast
            // and no image.
            if (CardAddUtils.isNumeric(data)) {
                bitmap = QrCodeUtils.createCodabarBitmap(data,
                    UiUtil.dpToPx(mContext, 224.0f),
                    UiUtil.dpToPx(mContext, 58.0f));
            } else {
                ToastManager.showToastText(mContext, getString(
                    R.string.ps_member_support_scan_coda_tip));
                return;
            }
            if (bitmap != null) {
                barCodeContainer.setVisibility(View.VISIBLE);
                barCodeImage.setVisibility(View.VISIBLE);
                barCodeImage.setImageBitmap(bitmap);
            }
        } else if ("qrCode".equals(barCodeType)) {
            // QR codes are drawn square at 120 x 120 dp.
            bitmap = QrCodeUtils.createQrCodeBitmap(data,
                UiUtil.dpToPx(mContext, 120.0f),
                UiUtil.dpToPx(mContext, 120.0f));
            if (bitmap != null) {
                barCodeContainer.setVisibility(View.VISIBLE);
                qrCodeImage.setVisibility(View.VISIBLE);
                qrCodeImage.setImageBitmap(bitmap);
            }
        } else if (!TextUtils.isEmpty(barCodeType)) {
            LogC.infoWithFlag(LOG_TAG, "showQrCode enter ,bar code type is " + barCodeType, false);
        }
    }

    /**
     * Writes issuerId, classId and passType on the UI thread, shows the card's title, description
     * and image, and hides the company row.
     */
    public final void updateInitView(MainSubTitleBean subTitleBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                issuerId = subTitleBean.getIssuerId();

                classId = subTitleBean.getStyleIdentifier();

                passType = subTitleBean.getPassTypeIdentifier();

                mainTitleText.setText(subTitleBean.getCardTitle());

                subTitleText.setText(subTitleBean.getCardDesc());

                WalletImageLoader.loadImage(
                        new WalletImageRequest("EditGiftCardActivity_updateInitView_iv_oversea_card_img", mContext,
                        cardImage).setUrl(subTitleBean.getImageUrl()));
                companyLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (confirmButton != null) {
            // Uses the window width rather than the screen width, so multi-window and fold changes
            // resize the button.
            int buttonWidth = ScreenUtil.getWindowWidth(this) / 2;
            confirmButton.setMinWidth(buttonWidth);
        }
        // On a foldable device in the screen status tested here, orientation is handed back to the
        // user's setting.
        if (UiUtil.isScreenFoldable() && UiUtil.getScreenStatus(this) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * Setup order: read and parse the pass JSON, create the manager, bind and prefill the views,
     * then resolve the card style; empty or unparsable pass data closes the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        safeIntent = new SafeIntent(getIntent());
        passDataJson = safeIntent.getStringExtra("passdata");
        if (TextUtils.isEmpty(passDataJson)) {
            LogC.infoWithFlag(LOG_TAG, "passData is empty", false);
            finish();
            return;
        }
        passDataInfo = StringUtil.fromJson(passDataJson,
            PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.infoWithFlag(LOG_TAG, "passDataInfo is empty", false);
            finish();
            return;
        }
        // The manager must exist before init, because fillEditData seeds its date picker and date.
        giftCardResultManager = new GiftCardResultManager(this);
        init();
        initData();
    }
}
