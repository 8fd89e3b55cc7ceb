/*
 * Shows a scanned or manually entered membership card for the user to complete and save as an
 * oversea loyalty pass. initViews fills the screen from the launching intent: title, remark, image
 * URL, classId, issuerId, passType and any scanResult, which is drawn as a bar or QR code. When
 * title or remark is missing, passType is loaded from default card data on a pool thread, and
 * passTypeLatch lets a later save wait for it. Confirming validates the fields, asks for storage
 * permission, then builds and stores the pass through ScanResultManager on a pool thread while a
 * progress dialog shows. Retry sends the user back to the scanner.
 */
package com.huawei.wallet.pass.oversea.loyalty.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwEditText;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.oversea.loyalty.ScanResultManager;
import com.huawei.wallet.pass.oversea.loyalty.util.CardAddUtils;
import com.huawei.wallet.pass.oversea.loyalty.util.DefaultCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.concurrent.CountDownLatch;

public class ScanResultActivity extends BaseActivity implements View.OnClickListener {
    private TextView cardDateView;
    private ImageView cardImage;
    private HwEditText cardNumberEdit;
    private HwEditText accountNameEdit;
    private HwEditText companyEdit;
    private Button confirmButton;
    private TextView retryScanView;
    private TextView mainTitle;
    private TextView subTitle;
    private ScanResultManager scanResultManager;
    private ImageView defaultImage;
    private String classId;
    private String issuerId;
    private String passType;
    /**
     * Starts at zero so await returns at once when passType comes from the intent. initViews
     * replaces it with a count of one while the default passType loads.
     */
    private CountDownLatch passTypeLatch = new CountDownLatch(0);
    private SafeIntent safeIntent = null;
    private LinearLayout companyLayout;
    private RelativeLayout titleLayout;
    /**
     * Holds the generated code image so onDestroy can recycle it.
     */
    private Bitmap qrBitmap;
    private RelativeLayout codeContainer;
    private ImageView barCodeImage;
    private ImageView qrCodeImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        scanResultManager = new ScanResultManager(this);
        initViews();
    }

    private void initViews() {
        safeIntent = new SafeIntent(getIntent());
        showHead(R.string.ps_membership_membership_card_head);
        mainTitle = (TextView) findViewById(R.id.tv_oversea_main_title);
        subTitle = (TextView) findViewById(R.id.tv_oversea_sub_title);
        cardImage = (ImageView) findViewById(R.id.iv_oversea_card_img);
        cardNumberEdit = (HwEditText) findViewById(R.id.hw_membership_card_info_edit);
        retryScanView = (TextView) findViewById(R.id.hw_membership_retry_scan);
        confirmButton = (Button) findViewById(R.id.membership_confirm_button);
        cardDateView = (TextView) findViewById(R.id.hw_membership_card_date_edit);
        titleLayout = findViewById(R.id.card_head_title_rel);
        defaultImage = findViewById(R.id.scan_membership_default_img);
        companyEdit = findViewById(R.id.hw_membership_card_company_edit);
        accountNameEdit = findViewById(R.id.hw_membership_card_account_name_edit);
        companyLayout = findViewById(R.id.membership_company_lin);
        // Half the screen width becomes the button's minimum, e.g. 540 px on a 1080 px wide
        // screen.
        int windowsWidth = UiUtil.getScreenWith(this) / 2;
        confirmButton.setMinWidth(windowsWidth);
        cardDateView.setOnClickListener(this);
        codeContainer = findViewById(R.id.rl_scan_result_code_contains);
        // Hidden until showQrCode draws a code, so manual entry shows no empty code area.
        codeContainer.setVisibility(View.INVISIBLE);
        barCodeImage = findViewById(R.id.scan_result_bar_code_img);
        qrCodeImage = findViewById(R.id.scan_result_qr_code_img);
        String cardName = safeIntent.getStringExtra("title");
        String cardRemark = safeIntent.getStringExtra("content");
        classId = safeIntent.getStringExtra("classId");
        issuerId = safeIntent.getStringExtra("issuerId");
        passType = safeIntent.getStringExtra("passType");
        // With no title or remark, the generic card image shows and the company field stays
        // visible for the user to fill. The default passType is loaded in the background and
        // overwrites the intent value.
        if (TextUtils.isEmpty(cardName) || TextUtils.isEmpty(cardRemark)) {
            titleLayout.setVisibility(View.GONE);
            defaultImage.setVisibility(View.VISIBLE);
            defaultImage.setBackgroundResource(R.drawable.ic_membership_img);

            passTypeLatch = new CountDownLatch(1);
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        passType = DefaultCardUtil.getDefaultCardData(mContext, "loyalty", "passType");
                    } finally {
                        // Counting down in finally releases a waiting save even if the lookup
                        // throws.
                        passTypeLatch.countDown();
                    }
                }
            });
        } else {
            // With a known card name, the company is prefilled from it and its field is hidden.
            companyLayout.setVisibility(View.GONE);
            companyEdit.setText(cardName);
        }
        mainTitle.setText(cardName);
        subTitle.setText(safeIntent.getStringExtra("content"));
        Glide.with(mContext).load(safeIntent.getStringExtra("url")).into(cardImage);
        // Only a scan launch sets this to true; manual entry leaves the retry link hidden.
        if (safeIntent.getBooleanExtra("showRetryScan", false)) {
            retryScanView.setVisibility(View.VISIBLE);
        }
        // A scanned value prefills the card number and the code image; manual entry has none.
        String cardNo = safeIntent.getStringExtra("scanResult");
        if (!TextUtils.isEmpty(cardNo)) {
            showQrCode(cardNo);
        }

        // Both ids are needed to build the pass. Without them the screen closes before the confirm
        // and retry listeners are set, though showQrCode above has already run.
        if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(issuerId)) {
            //	parameters empty check
            LogC.i("oversea_ScanResultActivity", "classId empty is " + TextUtils.isEmpty(classId) + ";issuerId empty is " + TextUtils.isEmpty(issuerId), false);
            finish();
            return;
        } else {
            confirmButton.setOnClickListener(this);
        }
        retryScanView.setOnClickListener(this);
    }

    /**
     * An empty date means no expiry and passes. Otherwise a parsed time earlier than now fails.
     */
    private Boolean isDateValid(String date) {
        if (TextUtils.isEmpty(date)) {
            return true;
        }
        long time = CardAddUtils.shortDateTimeToStamp(date);
        if (time < System.currentTimeMillis()) {
            return false;
        }
        return true;
    }

    private void showQrCode(String cardNo) {
        LogC.i("oversea_ScanResultActivity", "showQrCode start");
        // Without network the whole screen closes, even though this runs during initViews.
        if (!MemberShipUtils.checkNetworkAvailable(mContext)) {
            LogC.i("oversea_ScanResultActivity", "showQrCode No Network");
            finish();
            return;
        }
        if (safeIntent == null) {
            LogC.i("oversea_ScanResultActivity", "showQrCode safeIntent safeIntent == null");
            return;
        }
        String barCodeStr = cardNo;
        // Codes longer than 50 characters are cut to their first 50; for example, a 60-character
        // scan keeps characters 1 to 50. That cut text also becomes the card number.
        if (barCodeStr.length() > 50) {
            barCodeStr = barCodeStr.substring(0, 50);
        }
        String type = safeIntent.getStringExtra("barCodeType");
        if ("codabar".equals(type)) {
            // A 1D code is drawn only from digits, at 224 by 58 dp. Other text shows a tip and
            // leaves the card number empty.
            if (CardAddUtils.isNumeric(barCodeStr)) {
                qrBitmap = QrCodeUtils.createOneDCode(barCodeStr, UiUtil.dp2px(mContext, 224), UiUtil.dp2px(mContext, 58));
                codeContainer.setVisibility(View.VISIBLE);
                barCodeImage.setImageBitmap(qrBitmap);
                barCodeImage.setVisibility(View.VISIBLE);
                cardNumberEdit.setText(barCodeStr);
                cardNumberEdit.setSelection(barCodeStr.length());
            } else {
                ToastManager.show(mContext, getString(R.string.ps_member_support_scan_coda_tip));
            }
        } else if ("qrCode".equals(type)) {
            // A QR code is drawn from any text, 120 dp square.
            qrBitmap = QrCodeUtils.createQRCode(barCodeStr, UiUtil.dp2px(mContext, 120), UiUtil.dp2px(mContext, 120));
            codeContainer.setVisibility(View.VISIBLE);
            qrCodeImage.setImageBitmap(qrBitmap);
            qrCodeImage.setVisibility(View.VISIBLE);
            cardNumberEdit.setText(barCodeStr);
            cardNumberEdit.setSelection(barCodeStr.length());
        } else if (!TextUtils.isEmpty(type)) {
            LogC.i("oversea_ScanResultActivity", "showQrCode enter ,bar code type is " + type, false);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Every click, including retry and date picking, is ignored while offline.
        if (!MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.i("oversea_ScanResultActivity", "loadData No Network", false);
            return;
        }
        // Checks run in order and stop at the first failure with a tip. The card number must be
        // present, not already saved as an oversea loyalty card, and all digits for codabar. The
        // company must be present, none of number, company or account name may contain emoji, and
        // the date must not be expired.
        if (R.id.membership_confirm_button == viewId) {
            reportEvent("membership confirm save card");
            final String cardNumber = cardNumberEdit.getText().toString();
            if (TextUtils.isEmpty(cardNumber)) {
                LogC.i("oversea_ScanResultActivity", "click save ,card no empty is " + TextUtils.isEmpty(cardNumber) + ",classId empty is " + TextUtils.isEmpty(classId), false);
                ToastManager.show(mContext, getString(R.string.ps_member_tip_input_card_number));
                return;
            }
            if (CardAddUtils.isExistPassCard(cardNumber, "card_loyalty_oversea")) {
                ToastManager.show(mContext, getString(R.string.ps_oversea_card_exist_tip));
                return;
            }
            final String barCodeType = safeIntent.getStringExtra("barCodeType");
            if ("codabar".equals(barCodeType)) {
                if (!CardAddUtils.isNumeric(cardNumber)) {
                    LogC.i("oversea_ScanResultActivity", "click save ,barType no support", false);
                    ToastManager.show(mContext, getString(R.string.ps_member_support_scan_coda_tip));
                    return;
                }
            }
            final String company = companyEdit.getText().toString();
            if (TextUtils.isEmpty(company)) {
                LogC.i("oversea_ScanResultActivity", "click save ,company is empty", false);
                ToastManager.show(mContext, getString(R.string.ps_member_tip_input_company));
                return;
            }
            final String accountName = accountNameEdit.getText().toString();
            if (CardAddUtils.containsEmoji(cardNumber) || CardAddUtils.containsEmoji(company) || CardAddUtils.containsEmoji(accountName)) {
                ToastManager.show(mContext, getString(R.string.ps_member_support_text_tip));
                return;
            }
            if (!isDateValid(scanResultManager.getDateAndTime())) {
                ToastManager.show(mContext, R.string.hw_oversea_card_expires_date);
                return;
            }
            // Saving starts only once storage permission is granted. On denial nothing is saved,
            // and the raw results callback does nothing.
            PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
                @Override
                public void onRequestPermissionsResult(int[] grantResults) {

                }

                @Override
                public void onRequestPermissionsSucess() {
                    LogC.i("oversea_ScanResultActivity", "has permission, to save", false);
                    showProgress(getResources().getString(R.string.wallet_main_loading));
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Waits for the default passType lookup if one was started. On
                                // interrupt it restores the flag and saves with whatever passType
                                // currently holds.
                                passTypeLatch.await();
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                            String validityDate = scanResultManager.getDateAndTime();
                            // The path returned by the template step is passed with classId and
                            // issuerId to store the card's private data.
                            String path = scanResultManager.membershipTemplate(classId, company, accountName, cardNumber, validityDate, passType, barCodeType);
                            scanResultManager.addMembershipPrivateData(path, classId, issuerId);
                            // The progress dialog is dismissed once storing returns.
                            cancelUiProgress();
                        }
                    });
                }

                @Override
                public void onRequestPermissionsFail() {
                    LogC.i("oversea_ScanResultActivity", "no storage permission", false);
                }
            }, this);
        } else if (R.id.hw_membership_retry_scan == viewId) {
            Intent intent = new Intent(this, ScanMembershipCardActivity.class);
            intent.putExtras(getIntent());
            // "addActivity" matches neither special branch in the scanner, so its next result
            // comes back to this screen. It overrides the jumpType copied from the incoming
            // extras.
            intent.putExtra("jumpType", "addActivity");
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        } else if (R.id.hw_membership_card_date_edit == viewId) {
            // The picked date is kept by ScanResultManager and read back by getDateAndTime when
            // saving.
            scanResultManager.showTimePickerDialog();
        } else {
            LogC.i("oversea_ScanResultActivity", "onClick view id " + viewId, false);
        }
    }

    /**
     * Called from the save worker thread; it hands cancelProgress to the UI thread.
     */
    public void cancelUiProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });
    }

    /**
     * Sends the action under a fixed event id, prefixed with this screen's tag.
     */
    private static void reportEvent(String action) {
        BaseHianalyticsUtil.reportLog("WalletKitApp_015", "oversea_ScanResultActivity : " + action);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the code bitmap; it is null when no code was drawn.
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
    }
}
