/*
 * Hosts the screen where a user confirms or types the details of an overseas gift card and saves
 * it. onCreate wraps the launching intent in safeIntent before init runs, because init reads
 * titles, ids, the pass type and any scanned code from it and closes the screen when the class or
 * issuer id is missing. A click on the confirm button checks the card number, company, text
 * content and expiry date in turn, asks for storage permission, then builds and stores the card
 * through GiftCardResultManager on a pool thread. The date field and the retry-scan link route
 * through the same onClick, and onDestroy recycles the code bitmap drawn by showScanCode.
 */
package com.huawei.wallet.pass.giftcard.ui;

import android.content.Intent;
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
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.giftcard.manager.GiftCardResultManager;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.util.CardAddUtils;
import com.huawei.wallet.pass.membership.common.util.DefaultCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class GiftCardAddCardActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "oversea_GiftCardAddCardActivity";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_URL = "url";
    public TextView subTitleView;
    public ImageView cardImageView;
    public TextView retryScanView;
    public Button confirmButton;
    public TextView mainTitleView;
    public ImageView defaultImageView;
    public ImageView barCodeImageView;
    public ImageView qrCodeImageView;
    public RelativeLayout cardHeadTitleLayout;
    public HwEditText cardNumberEdit;
    public HwEditText companyEdit;
    public LinearLayout companyLayout;
    public HwEditText accountNameEdit;
    public TextView dateView;
    /**
     * Read from the intent in init; when it is empty, init closes the screen before the confirm
     * listener is attached.
     */
    public String issuerId;
    /**
     * Bitmap drawn by showScanCode for a codabar or QR result; it is recycled in onDestroy.
     */
    public Bitmap codeBitmap;
    public String classId;
    /**
     * Set from the intent in init, but loadDefaultPassType may overwrite it later from a pool
     * thread when the title or content extra is missing.
     */
    public String passType;
    public RelativeLayout codeContainer;
    public GiftCardResultManager resultManager;
    /**
     * Stays null until onCreate wraps the launching intent, so init and showScanCode must not run
     * before that.
     */
    public SafeIntent safeIntent = null;

    /**
     * Static accessors that let the anonymous permission callback in onClick read this activity's
     * state when it saves the card.
     */
    public static String getIssuerId(GiftCardAddCardActivity giftCardAddCardActivity) {
        return giftCardAddCardActivity.issuerId;
    }

    public static GiftCardResultManager getResultManager(GiftCardAddCardActivity giftCardAddCardActivity) {
        return giftCardAddCardActivity.resultManager;
    }

    public static String getClassId(GiftCardAddCardActivity giftCardAddCardActivity) {
        return giftCardAddCardActivity.classId;
    }

    public static String getPassType(GiftCardAddCardActivity giftCardAddCardActivity) {
        return giftCardAddCardActivity.passType;
    }

    /**
     * Called with the result of loading the DFBusiness module; only an Integer 0 counts as
     * success. On success it forwards every extra of the current intent, plus jumpType
     * "addActivity", to the scan screen and closes this one. Any other result is reported to
     * BundleDFManager as a failed load.
     */
    private void handleRetryScan(Object obj) {
        if ((obj instanceof Integer) && ((Integer) obj).intValue() == 0) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.huawei.wallet.df.pass.giftcard.ui.GiftCardScanMembershipCardActivity");
            intent.putExtras(getIntent());
            intent.putExtra("jumpType", "addActivity");
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
            return;
        }
        BundleDFManager.getInstance().onModuleLoadFailed(TAG, "hw_membership_retry_scan");
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Every click is ignored while the network is unavailable, and the instrumentation hook
        // still records it.
        if (!MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.info(TAG, "onClick loadData No Network", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Checks run in a fixed order and stop at the first failure, each showing its own toast:
        // empty card number, card already saved under "card_gift_oversea", non-numeric number for
        // a codabar code, empty company, emoji in any field, then an expired date.
        if (R.id.membership_confirm_button == id) {
            String cardNo = this.cardNumberEdit.getText().toString();
            if (TextUtils.isEmpty(cardNo)) {
                LogC.info(TAG, "click save ,card no empty is " + TextUtils.isEmpty(cardNo) + ",classId empty is " + TextUtils.isEmpty(this.classId), false);
                ToastManager.showToastText(this.mContext, getString(R.string.ps_member_tip_input_card_number));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (CardAddUtils.isExistPassCard(cardNo, "card_gift_oversea")) {
                ToastManager.showToastText(this.mContext, getString(R.string.ps_oversea_card_exist_tip));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            String barType = this.safeIntent.getStringExtra("barCodeType");
            if ("codabar".equals(barType) && !CardAddUtils.isNumeric(cardNo)) {
                LogC.info(TAG, "click save ,barType no support", false);
                ToastManager.showToastText(this.mContext, getString(R.string.ps_member_support_scan_coda_tip));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            String company = this.companyEdit.getText().toString();
            if (TextUtils.isEmpty(company)) {
                LogC.info(TAG, "click save ,company is empty", false);
                ToastManager.showToastText(this.mContext, getString(R.string.ps_member_tip_input_company));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            String accountName = this.accountNameEdit.getText().toString();
            // Rejects emoji in the card number, company or account name; the account name may be
            // empty, but the company was already required above.
            if (CardAddUtils.containsEmoji(cardNo) || CardAddUtils.containsEmoji(company)
                    || CardAddUtils.containsEmoji(accountName) || CardAddUtils.containsEmoji(cardNo)) {
                ToastManager.showToastText(this.mContext, getString(R.string.ps_member_support_text_tip));
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // An empty date passes here, so the expiry date is optional; only a date already in
            // the past blocks saving.
            if (!isCardDateValid(this.resultManager.getDate())) {
                ToastManager.showToastRes(this.mContext, R.string.hw_oversea_card_expires_date);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Nothing is saved without storage permission; on refusal the callback only logs, and
            // no toast or progress is shown.
            PermissionsManager.getInstance().requestStoragePermission(new PermissionsManager.PermissionsResultsCallbackEx() {
                // Runs on a worker thread: builds and saves the card, then hides the progress dialog
                public final void saveCardInBackground(String company, String accountName, String cardNo, String barType) {
                    // Builds the pass JSON from the chosen date, class id and pass type and the
                    // values checked in onClick, then adds the card under this class and issuer
                    // id.
                    String expiryDate = GiftCardAddCardActivity.getResultManager(GiftCardAddCardActivity.this).getDate();
                    String cardInfo = GiftCardAddCardActivity.getResultManager(GiftCardAddCardActivity.this)
                            .buildPassJson(GiftCardAddCardActivity.getClassId(GiftCardAddCardActivity.this), company, accountName, cardNo, expiryDate,
                            GiftCardAddCardActivity.getPassType(GiftCardAddCardActivity.this), barType);
                    GiftCardAddCardActivity.getResultManager(GiftCardAddCardActivity.this)
                            .addGiftCard(cardInfo, GiftCardAddCardActivity.getClassId(GiftCardAddCardActivity.this),
                            GiftCardAddCardActivity.getIssuerId(GiftCardAddCardActivity.this));
                    // cancelProgress is posted to the UI thread because this method runs on a pool
                    // thread, and the progress dialog was shown on the UI thread.
                    GiftCardAddCardActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GiftCardAddCardActivity.this.cancelProgress();
                        }
                    });
                }

                @Override
                public void onRequestPermissionsFail() {
                    LogC.info(TAG, "no storage permission", false);
                }

                @Override
                public void onRequestPermissionsSucess() {
                    LogC.info(TAG, "has permission, to save", false);
                    // The progress dialog is shown before the save starts and is closed only by
                    // saveCardInBackground.
                    showProgress(getResources().getString(R.string.wallet_main_loading));
                    // Passes the values read on the UI thread as arguments, so later edits to the
                    // fields cannot change the card being saved.
                    ThreadPoolFactory.executeByType(10010, TAG, "onClick", () -> saveCardInBackground(company, accountName, cardNo, barType));
                }
            }, this);
        } else if (R.id.hw_membership_retry_scan == id) {
            // Retry scan first loads the dynamic module, and handleRetryScan chooses what to do
            // from its result.
            BundleDFManager.getInstance().loadModule("DFBusiness", result -> handleRetryScan(result));
        } else if (R.id.hw_membership_card_date_edit == id) {
            this.resultManager.showTimePickerDialog();
        } else {
            LogC.info(TAG, "onClick view id " + id, false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Finds the views and fills them from the intent extras, then chooses one of two layouts. When
     * the title or content extra is missing, it hides the header, shows the default gift image and
     * loads the cached pass type on a pool thread. Otherwise the company row is hidden and the
     * company field takes the title.
     */
    private void init() {
        showHead(R.string.ps_membership_gift_card_head);
        this.mainTitleView = (TextView) findViewById(R.id.tv_oversea_main_title);
        this.subTitleView = (TextView) findViewById(R.id.tv_oversea_sub_title);
        this.cardImageView = (ImageView) findViewById(R.id.iv_oversea_card_img);
        this.cardNumberEdit = (HwEditText) findViewById(R.id.hw_membership_card_info_edit);
        this.retryScanView = (TextView) findViewById(R.id.hw_membership_retry_scan);
        this.confirmButton = (Button) findViewById(R.id.membership_confirm_button);
        this.cardHeadTitleLayout = (RelativeLayout) findViewById(R.id.card_head_title_rel);
        this.defaultImageView = (ImageView) findViewById(R.id.scan_membership_default_img);
        this.companyEdit = (HwEditText) findViewById(R.id.hw_membership_card_company_edit);
        this.accountNameEdit = (HwEditText) findViewById(R.id.hw_membership_card_account_name_edit);
        this.dateView = (TextView) findViewById(R.id.hw_membership_card_date_edit);
        this.companyLayout = (LinearLayout) findViewById(R.id.membership_company_lin);
        int screenWidth = ScreenUtil.getScreenWidth(this);
        // The confirm button is made at least half the screen wide; onConfigurationChanged sets it
        // again when the width changes.
        this.confirmButton.setMinWidth(screenWidth / 2);
        this.dateView.setOnClickListener(this);
        this.codeContainer = (RelativeLayout) findViewById(R.id.rl_scan_result_code_contains);
        // The code area stays hidden until showScanCode draws a barcode or QR code.
        this.codeContainer.setVisibility(View.INVISIBLE);
        this.barCodeImageView = (ImageView) findViewById(R.id.scan_result_bar_code_img);
        this.qrCodeImageView = (ImageView) findViewById(R.id.scan_result_qr_code_img);
        this.subTitleView.setText(this.safeIntent.getStringExtra("content"));
        WalletImageLoader.load(new WalletImageRequest("GiftCardAddCardActivity_init_iv_oversea_card_img", this.mContext, this.cardImageView).setUrl(this.safeIntent.getStringExtra(KEY_URL)));
        if (this.safeIntent.getBooleanExtra("showRetryScan", false)) {
            this.retryScanView.setVisibility(View.VISIBLE);
        }
        String stringExtra = this.safeIntent.getStringExtra("title");
        this.mainTitleView.setText(stringExtra);
        String stringExtra2 = this.safeIntent.getStringExtra("content");
        this.classId = this.safeIntent.getStringExtra("classId");
        this.issuerId = this.safeIntent.getStringExtra("issuerId");
        this.passType = this.safeIntent.getStringExtra("passType");
        if (TextUtils.isEmpty(stringExtra) || TextUtils.isEmpty(stringExtra2)) {
            this.cardHeadTitleLayout.setVisibility(View.GONE);
            this.defaultImageView.setVisibility(View.VISIBLE);
            this.defaultImageView.setBackgroundResource(R.drawable.ic_gift_img);
            ThreadPoolFactory.executeByType(10010, TAG, "init", () -> loadDefaultPassType());
        } else {
            this.companyLayout.setVisibility(View.GONE);
            this.companyEdit.setText(stringExtra);
        }
        // Any scan result is shown before the id check below, so a scanned code may be drawn just
        // before the screen closes for a missing id.
        String stringExtra3 = this.safeIntent.getStringExtra("scanResult");
        if (!TextUtils.isEmpty(stringExtra3)) {
            showScanCode(stringExtra3);
        }
        // The confirm and retry-scan listeners are attached only when both ids are present; when
        // one is empty the screen finishes and those two controls never respond.
        if (TextUtils.isEmpty(this.classId) || TextUtils.isEmpty(this.issuerId)) {
            LogC.info(TAG, "init classId empty is " + TextUtils.isEmpty(this.classId) + ";issuerId empty is " + TextUtils.isEmpty(this.issuerId), false);
            finish();
            return;
        }
        this.confirmButton.setOnClickListener(this);
        this.retryScanView.setOnClickListener(this);
    }

    /**
     * Returns true for an empty string, treating the date as not set. Otherwise it turns the date
     * into epoch milliseconds with CardAddUtils and rejects it only when that moment is earlier
     * than now. For example, with the clock at 1000 ms, a date whose stamp is 999 gives false and
     * one of 1000 gives true.
     */
    public final Boolean isCardDateValid(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if (CardAddUtils.localDateTimeToStamp(str) < System.currentTimeMillis()) {
            return false;
        }
        return true;
    }

    /**
     * Runs on a pool thread from init and replaces the pass type with the cached "gift" value.
     */
    public final void loadDefaultPassType() {
        this.passType = DefaultCardUtil.getCachedValue(this.mContext, "gift", "passType");
    }

    /**
     * Draws the scanned code and copies its text into the card-number field. Without a network it
     * closes the screen. Text over 50 characters is cut to its first 50, so a 60-character scan
     * keeps characters 0 to 49.
     */
    public final void showScanCode(String var){
        LogC.info(TAG, "showQrCode enter", false);
        if (!MemberShipUtils.checkNetworkAvailable(this.mContext)) {
            LogC.info(TAG, "loadData No Network", false);
            finish();
            return ;
        }

        if(this.safeIntent == null){
            LogC.info(TAG,"safeIntent is empty",false);
            return;
        }
        if (var.length() > 50){
            var = var.substring(0, 50);
        }

        String type = this.safeIntent.getStringExtra("barCodeType");
        // Codabar is drawn only for numeric text, as a 224 by 58 dp barcode; other text gets a
        // toast, and the number field is left as it was.
        if("codabar".equals(type)){
            if(CardAddUtils.isNumeric(var)){
                this.codeBitmap = QrCodeUtils.createBarCodeBitmap(var, UiUtil.dpToPx(this.mContext, 224f), UiUtil.dpToPx(this.mContext, 58f));
                this.codeContainer.setVisibility(View.VISIBLE);
                this.barCodeImageView.setImageBitmap(this.codeBitmap);
                this.barCodeImageView.setVisibility(View.VISIBLE);
                this.cardNumberEdit.setText(var);
                moveCursorToEnd();
            }else {
                ToastManager.showToastText(this.mContext,getString(R.string.ps_member_support_scan_coda_tip));
            }
        }else if("qrCode".equals(type)){
            // A QR code is drawn at 120 by 120 dp from the text, which may be of any kind.
            this.codeBitmap = QrCodeUtils.createQrCodeBitmap(var, UiUtil.dpToPx(this.mContext, 120f), UiUtil.dpToPx(this.mContext, 120f));
            this.codeContainer.setVisibility(View.VISIBLE);
            this.qrCodeImageView.setImageBitmap(this.codeBitmap);
            this.qrCodeImageView.setVisibility(View.VISIBLE);
            this.cardNumberEdit.setText(var);
            moveCursorToEnd();
        }else if(!TextUtils.isEmpty(type)){
            LogC.info(TAG,"showQrCode enter ,bar code type is "+type,false);
        }
    }

    /**
     * Puts the cursor after the text just placed in the field; a failed selection is logged and
     * not thrown.
     */
    private void moveCursorToEnd(){
        if(this.cardNumberEdit != null){
            try{
                this.cardNumberEdit.setSelection(this.cardNumberEdit.getText().length());
            }catch (IndexOutOfBoundsException e){
                LogC.e(TAG, "setSelection error");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The button may still be null when the configuration changes, so the minimum width is set
        // again only after init has found it.
        if (this.confirmButton != null) {
            int screenWidth = ScreenUtil.getScreenWidth(this);
            this.confirmButton.setMinWidth(screenWidth / 2);
        }
        // The requested orientation is changed only on a tablet whose display mode is 1.
        if (UiUtil.isTabletDevice() && UiUtil.getDisplayMode(this) == 1) {
            setRequestedOrientation(2);
        }
    }

    /**
     * The layout must be set before the manager and intent wrapper are made, and both must exist
     * before init, which reads the views, the manager's owner and the intent.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_scan_result);
        this.resultManager = new GiftCardResultManager(this);
        this.safeIntent = new SafeIntent(getIntent());
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the code bitmap's pixels when the screen is destroyed; it stays null when no
        // code was drawn.
        Bitmap bitmap = this.codeBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

}
