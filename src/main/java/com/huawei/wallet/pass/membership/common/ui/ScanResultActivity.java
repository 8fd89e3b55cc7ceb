/*
 * Screen where the user confirms a scanned membership card and fills in its details. onCreate
 * inflates the layout and creates the ScanResultManager, then init reads the intent extras (title,
 * content, url, classId, issuerId, passType, barCodeType, scanResult), renders a codabar or QR
 * image of the scanned value and prefills the card number. A confirm click validates the form,
 * asks for storage permission and then builds and saves the pass JSON on a pool thread, closing
 * the progress dialog on the UI thread. passType is shared between init and that save thread: when
 * it is reloaded from cache in the background, passTypeLatch makes the save wait for it.
 */
package com.huawei.wallet.pass.membership.common.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassUiUtils;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.manager.ScanResultManager;
import com.huawei.wallet.pass.membership.common.util.CardAddUtils;
import com.huawei.wallet.pass.membership.common.util.DefaultCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the log tag, the analytics prefix and the feature-load failure key.
     */
    public static final String TAG = "oversea_ScanResultActivity";

    public static final String KEY_TITLE = "title";

    public static final String KEY_CONTENT = "content";

    public static final String KEY_URL = "url";

    public TextView mainTitleView;

    public TextView subTitleView;

    public ImageView cardImage;

    public ImageView barCodeImage;

    public LinearLayout contentLayout;

    public RelativeLayout codeContainer;

    public ImageView qrCodeImage;

    public Bitmap qrBitmap;

    public TextView retryScanView;

    public Button confirmButton;

    public TextView cardDateEdit;

    public HwEditText cardInfoEdit;

    public ScanResultManager scanResultManager;

    public HwEditText companyEdit;

    public String passType;

    /**
     * Starts at count 0, so await returns at once when passType comes only from the intent; init
     * swaps in a count-1 latch only when it starts a background load.
     */
    private CountDownLatch passTypeLatch = new CountDownLatch(0);

    public ImageView defaultImage;

    public RelativeLayout cardHeadTitleLayout;

    public LinearLayout companyLayout;

    public TextView userNameView;

    public HwEditText accountNameEdit;

    public String classId;

    public String issuerId;

    public SafeIntent safeIntent = null;

    /**
     * A single filter instance per activity; init installs it on the card number field unless any
     * card number is allowed.
     */
    public OverseaCardNoInputFilter cardNoInputFilter = new OverseaCardNoInputFilter(this);

    /**
     * Called from init and on every configuration change. On non-large screens the button is at
     * least half the screen wide (1080 px gives 540 px). Content padding is 24 dp, or 32 dp when
     * the three-column system counts as wide.
     */
    private void adjustLayoutPadding() {
        if (UiUtil.isLargeScreen()) {
            PassUiUtils.setButtonSize(this, confirmButton);
        } else {
            int screenWidth = ScreenUtil.getScreenWidth(this);
            confirmButton.setMinWidth(screenWidth / 2);
        }

        HwColumnSystem hwColumnSystem = new HwColumnSystem(this, 3);
        int column3Width = UiUtil.dipToPx(this, 24.0f);
        if (!UiUtil.isWideColumn(hwColumnSystem)) {
            contentLayout.setPadding(column3Width, 0, column3Width, 0);
            return;
        }
        column3Width = UiUtil.dipToPx(this, 32.0f);
        contentLayout.setPadding(column3Width, 0, column3Width, 0);
    }

    /**
     * An empty value means no expiry was picked and is accepted; otherwise the date is valid
     * unless its parsed timestamp is already earlier than now.
     */
    private Boolean isDateValid(String value) {
        Boolean valid = Boolean.TRUE;
        if (!TextUtils.isEmpty(value)) {
            valid = CardAddUtils.localDateTimeToStamp(value) < System.currentTimeMillis()
                ? Boolean.FALSE : Boolean.TRUE;
        }
        return valid;
    }

    /**
     * Runs on a pool thread and overwrites the passType read from the intent. countDown sits in
     * finally so a failing cache read still releases a waiting saveCard.
     */
    private void loadPassType() {
        try {
            passType = DefaultCardUtil.getCachedValue(mContext, "loyalty",
                "passType");
        } finally {
            passTypeLatch.countDown();
        }
    }

    /**
     * Only the Integer 0 from the feature load reopens the scanner by class name, copying this
     * screen's extras, adding jumpType and finishing this screen; any other value is reported as a
     * load failure.
     */
    private void onRetryScanResult(Object obj) {
        if (obj instanceof Integer && Integer.valueOf(0).equals(obj)) {
            Intent intent = new Intent();
            intent.setClassName(this,
                "com.huawei.wallet.df.pass.membership.common.ui.ScanMembershipCardActivity");
            intent.putExtras(getIntent());
            intent.putExtra("jumpType", "addActivity");
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        } else {
            BundleDFManager.getInstance().reportLoadFailure(ScanResultActivity.TAG,
                "hw_membership_retry_scan");
        }
    }

    private static void reportAnalytics(String value) {
        BaseHianalyticsUtil.reportEvent("WalletKitApp_015", TAG + " : " + value);
    }

    /**
     * An out-of-range selection is logged rather than thrown, so prefilling never crashes the
     * screen.
     */
    private void moveCursorToEnd() {
        if (cardInfoEdit != null) {
            try {
                cardInfoEdit.setSelection(cardInfoEdit.getText().length());
            } catch (IndexOutOfBoundsException e) {
                LogC.error(TAG, "setSelection error");
            }
        }
    }

    /**
     * Without a network the whole activity finishes, not just the image step.
     */
    private void showQrCode(String scanResult) {
        LogC.debug(TAG, "showQrCode start");
        boolean isNet = MemberShipUtils.checkNetworkAvailable(mContext);
        if (!isNet) {
            LogC.debug(TAG, "showQrCode No Network");
            finish();
            return;
        }

        if (safeIntent == null) {
            LogC.debug(TAG, "showQrCode safeIntent safeIntent == null");
            return;
        }

        String trueCode = scanResult;
        // Scans longer than 50 characters are cut to their first 50 for both the image and the
        // prefilled number; for example, a 60-character scan keeps characters 0 to 49.
        if (scanResult.length() > 50) {
            trueCode = scanResult.substring(0, 50);
        }
        String type = safeIntent.getStringExtra("barCodeType");
        // Codabar is drawn at 224 x 58 dp and only for all-numeric values; a non-numeric value
        // gets a toast, with no image and no prefill.
        if ("codabar".equals(type)) {
            if (CardAddUtils.isNumeric(trueCode)) {
                qrBitmap = QrCodeUtils.createCodabarBitmap(trueCode,
                    UiUtil.dipToPx(mContext, 224.0f),
                    UiUtil.dipToPx(mContext, 58.0f));
                codeContainer.setVisibility(View.VISIBLE);
                barCodeImage.setImageBitmap(qrBitmap);
                barCodeImage.setVisibility(View.VISIBLE);
                // setText runs through any installed input filter, so a value without a letter or
                // digit can be dropped here.
                cardInfoEdit.setText(trueCode);
                moveCursorToEnd();
            } else {
                ToastManager.showText(mContext,
                    getString(R.string.ps_member_support_scan_coda_tip));
            }
        } else if ("qrCode".equals(type)) {
            qrBitmap = QrCodeUtils.createQrCodeBitmap(trueCode,
                UiUtil.dipToPx(mContext, 120.0f),
                UiUtil.dipToPx(mContext, 120.0f));
            codeContainer.setVisibility(View.VISIBLE);
            qrCodeImage.setImageBitmap(qrBitmap);
            qrCodeImage.setVisibility(View.VISIBLE);
            cardInfoEdit.setText(trueCode);
            moveCursorToEnd();
        } else if (!TextUtils.isEmpty(type)) {
            LogC.info(ScanResultActivity.TAG,
                "showQrCode enter ,bar code type is " + type, false);
        }
    }

    private void init() {
        safeIntent = new SafeIntent(getIntent());

        showHead(R.string.ps_membership_membership_card_head);
        contentLayout = findViewById(R.id.membership_content);
        mainTitleView = findViewById(R.id.tv_oversea_main_title);
        subTitleView = findViewById(R.id.tv_oversea_sub_title);
        cardImage = findViewById(R.id.iv_oversea_card_img);
        cardInfoEdit = findViewById(R.id.hw_membership_card_info_edit);
        // Without this filter any characters can be typed or prefilled.
        if (!AccountComonUtil.allowAnyCardNo()) {
            cardInfoEdit.setFilters(new InputFilter[]{cardNoInputFilter});
        }
        retryScanView = findViewById(R.id.hw_membership_retry_scan);
        confirmButton = findViewById(R.id.membership_confirm_button);
        cardDateEdit = findViewById(R.id.hw_membership_card_date_edit);

        cardHeadTitleLayout = findViewById(R.id.card_head_title_rel);
        defaultImage = findViewById(R.id.scan_membership_default_img);

        companyEdit = findViewById(R.id.hw_membership_card_company_edit);
        accountNameEdit = findViewById(R.id.hw_membership_card_account_name_edit);
        companyLayout = findViewById(R.id.membership_company_lin);

        userNameView = findViewById(R.id.user_name);
        userNameView.setText(getResources().getString(R.string.ps_membership_account_name));

        cardDateEdit.setOnClickListener(this);
        codeContainer = findViewById(R.id.rl_scan_result_code_contains);
        codeContainer.setVisibility(View.GONE);

        barCodeImage = findViewById(R.id.scan_result_bar_code_img);
        qrCodeImage = findViewById(R.id.scan_result_qr_code_img);

        String title = safeIntent.getStringExtra(KEY_TITLE);
        String subTitle = safeIntent.getStringExtra(KEY_CONTENT);

        classId = safeIntent.getStringExtra("classId");
        issuerId = safeIntent.getStringExtra("issuerId");
        passType = safeIntent.getStringExtra("passType");

        // With both title and subtitle, the company is prefilled from the title and its row
        // hidden. Otherwise the header is replaced by a default image and passType is reloaded
        // from cache in the background.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(subTitle)) {
            companyLayout.setVisibility(View.GONE);
            companyEdit.setText(title);
        } else {
            cardHeadTitleLayout.setVisibility(View.GONE);
            defaultImage.setVisibility(View.VISIBLE);
            defaultImage.setBackgroundResource(R.drawable.ic_membership_img);
            // The new latch must be in place before the task is submitted, so a save never sees
            // the old count-0 latch.
            passTypeLatch = new CountDownLatch(1);
            ThreadPoolFactory.submit(10010, TAG, "init", () -> loadPassType());
        }
        mainTitleView.setText(title);
        subTitleView.setText(safeIntent.getStringExtra(KEY_CONTENT));

        WalletImageLoader.load(new WalletImageRequest("ScanResultActivity_init_" + "iv_oversea_card_img",
            getApplicationContext(), cardImage).setUrl(safeIntent.getStringExtra(KEY_URL)));

        if (safeIntent.getBooleanExtra("showRetryScan", false)) {
            retryScanView.setVisibility(View.VISIBLE);
        }
        String scanResult = safeIntent.getStringExtra("scanResult");
        // showQrCode may already have called finish when offline; init still runs on to the checks
        // below.
        if (!TextUtils.isEmpty(scanResult)) {
            showQrCode(scanResult);
        }

        // Without classId or issuerId the screen closes before the confirm and retry listeners are
        // attached; the date field's listener is already set.
        if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(issuerId)) {
            LogC.info(TAG, "classId empty is " + TextUtils.isEmpty(classId) + ";issuerId empty is "
                + TextUtils.isEmpty(issuerId), false);
            finish();
            return;
        }

        confirmButton.setOnClickListener(this);
        retryScanView.setOnClickListener(this);

        adjustLayoutPadding();
    }

    /**
     * Called from the pool thread after saving, so cancelProgress is posted to the UI thread.
     */
    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // The network check comes before every button, so offline clicks do nothing but log.
        int viewId = v.getId();
        boolean isNetwork = MemberShipUtils.checkNetworkAvailable(this);
        if (!isNetwork) {
            LogC.info(TAG, "loadData No Network", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // Checks run in a fixed order: empty number, duplicate card, codabar digits, empty
        // company, emoji, then expiry. The first failure shows a toast and stops, and every early
        // return still reports the click to the instrumentation.
        if (R.id.membership_confirm_button == viewId) {
            reportAnalytics("membership confirm save card");

            String cardNo = cardInfoEdit.getText().toString();
            if (TextUtils.isEmpty(cardNo)) {
                LogC.info(TAG, "click save ,card no empty is " + TextUtils.isEmpty(cardNo)
                    + ",classId empty is " + TextUtils.isEmpty(classId), false);
                ToastManager.showText(mContext, getString(R.string.ps_member_tip_input_card_number));
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            // The duplicate check compares the number against stored cards of type
            // card_loyalty_oversea.
            boolean cardExist = CardAddUtils.isExistPassCard(cardNo, "card_loyalty_oversea");
            if (cardExist) {
                ToastManager.showText(mContext, getString(R.string.ps_oversea_card_exist_tip));
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            String barCodeType = safeIntent.getStringExtra("barCodeType");
            if ("codabar".equals(barCodeType) && !CardAddUtils.isNumeric(cardNo)) {
                LogC.info(TAG, "click save ,barType no support", false);
                ToastManager.showText(mContext, getString(R.string.ps_member_support_scan_coda_tip));
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            String company = companyEdit.getText().toString();
            if (TextUtils.isEmpty(company)) {
                LogC.info(TAG, "click save ,company is empty", false);
                ToastManager.showText(mContext, getString(R.string.ps_member_tip_input_company));
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            String accountName = accountNameEdit.getText().toString();
            if (CardAddUtils.containsEmoji(cardNo) || CardAddUtils.containsEmoji(company)
                || CardAddUtils.containsEmoji(accountName)) {
                ToastManager.showText(mContext, getString(R.string.ps_member_support_text_tip));
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            // An unpicked date passes, because isDateValid accepts empty values.
            if (!isDateValid(scanResultManager.getSelectedDate())) {
                ToastManager.showResource(mContext,
                    R.string.hw_oversea_card_expires_date);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            PermissionsManager.getInstance().requestStoragePermission(
                new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsFail() {
                    // A denied permission only logs; no save happens and no toast is shown.
                    LogC.info(TAG, "no storage permission", false);
                }

                @Override
                public void onRequestPermissionsSucess() {
                    LogC.info(TAG, "has permission, to save", false);
                    // The progress dialog opened here is closed by saveCard through
                    // dismissProgress.
                    showProgress(getResources().getString(R.string.wallet_main_loading));
                    ThreadPoolFactory.submit(10010, TAG, "onClick",
                        () -> saveCard(company, accountName, cardNo, barCodeType));
                }

                /**
                 * Generates the pass json and saves the card.
                 */
                private void saveCard(String company, String accountName, String cardNo, String barCodeType) {
                    // Blocks until a background passType load has finished. If interrupted, the
                    // flag is restored and the save goes on with whatever passType holds; the date
                    // is read again when the save runs.
                    try {
                        passTypeLatch.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    String date = scanResultManager.getSelectedDate();
                    String passJson = scanResultManager.buildPassJson(classId, company, accountName, cardNo,
                        date, passType, barCodeType);
                    scanResultManager.saveMembershipCard(passJson, classId, issuerId);
                    dismissProgress();
                }

            }, this);
        } else if (R.id.hw_membership_retry_scan == viewId) {
            // The feature-load result comes back through onRetryScanResult.
            BundleDFManager.getInstance().loadFeature("DFBusiness",
                obj -> onRetryScanResult(obj));
        } else if (R.id.hw_membership_card_date_edit == viewId) {
            scanResultManager.showTimePickerDialog();
        } else {
            LogC.info(TAG, "onClick view id " + viewId, false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustLayoutPadding();
        // On fold screens, orientation is reset to follow the user only when getScreenState
        // reports 1.
        if (UiUtil.isFoldScreen()) {
            if (UiUtil.getScreenState(this) == 1) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init's findViewById calls, and the manager must exist
        // before any click uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        scanResultManager = new ScanResultManager(this);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the bitmap from the latest showQrCode call is held, and init calls showQrCode at
        // most once.
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
    }

    /**
     * Holds the activity through a WeakReference, so the filter does not keep it reachable; if it
     * is gone, input passes unchanged.
     */
    public static class OverseaCardNoInputFilter implements InputFilter {
        public Pattern ps = Pattern.compile("[a-zA-Z0-9]");

        public final WeakReference<ScanResultActivity> activityRef;

        public OverseaCardNoInputFilter(ScanResultActivity act) {
            activityRef = new WeakReference<>(act);
        }

        @TargetApi(11)
        @Override
        public CharSequence filter(CharSequence chars, int start, int end, Spanned spanned, int dstart,
                                   int dend) {
            // The check is whether the chunk contains at least one ASCII letter or digit, not
            // whether every character is one. Typing "-" finds none, shows a toast and is dropped
            // by returning "", while "a-" is kept whole. Returning null accepts the chunk as
            // typed.
            Matcher matcher = ps.matcher(chars);
            if (!matcher.find() && !TextUtils.isEmpty(chars)) {
                BaseActivity activityRef2 = activityRef.get();
                if (activityRef2 != null) {
                    activityRef2.showToast(ResourceUtil.getStringByName("access_edit_input_name_verify_notice"));
                    return "";
                }
            }
            return null;
        }
    }

}
