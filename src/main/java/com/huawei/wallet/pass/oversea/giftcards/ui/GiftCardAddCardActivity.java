/*
 * Shows a form for adding a gift card, filled from intent extras: title, content, image url,
 * classId, issuerId, passType and, when arriving from the scanner, the scanned value with its code
 * type. onCreate creates the result manager and wraps the intent before initView reads any extras.
 * initView draws a barcode or QR bitmap when a scan value is present, and closes the screen when
 * classId or issuerId is missing. Confirm runs a chain of checks, asks for storage permission,
 * then builds a gift template and adds private data on a pool thread. Retry reopens the scanner
 * with the same extras, and the date field opens the manager's time picker, whose value is read
 * back when checking expiry and saving.
 */
package com.huawei.wallet.pass.oversea.giftcards.ui;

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
import com.huawei.wallet.pass.oversea.giftcards.manager.GiftCardResultManager;
import com.huawei.wallet.pass.oversea.loyalty.util.CardAddUtils;
import com.huawei.wallet.pass.oversea.loyalty.util.DefaultCardUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class GiftCardAddCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Owns the date picked in the time picker; getDateAndTime is read for the expiry check and
     * again when the template is built.
     */
    private GiftCardResultManager resultManager;
    private TextView mainTitle;
    private TextView subTitle;
    private ImageView cardImage;
    private RelativeLayout cardHeadTitleLayout;
    private TextView retryScanText;
    private RelativeLayout scanResultCodeContainer;
    private ImageView barCodeImage;
    private ImageView qrCodeImage;
    private ImageView defaultImage;
    private HwEditText cardInfoEdit;
    private HwEditText companyEdit;
    private HwEditText accountNameEdit;
    private TextView dateEdit;
    private Button confirmButton;
    /**
     * Stays null until onCreate assigns it, and initView and showQrCode both read extras through
     * it, so it must be set before initView runs.
     */
    private SafeIntent safeIntent = null;
    private String classId;
    private String issuerId;
    /**
     * Taken from the "passType" extra, or replaced by default gift data loaded on a pool thread
     * when the title or content is missing; it is passed into the template on save.
     */
    private String passType;
    private LinearLayout companyLayout;
    /**
     * Holds the last generated code image so onDestroy can recycle it.
     */
    private Bitmap codeBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        // The manager and safeIntent are created before initView because initView and the click
        // handlers use both.
        resultManager = new GiftCardResultManager(this);
        safeIntent = new SafeIntent(getIntent());
        initView();
    }

    private void initView() {
        showHead(R.string.ps_membership_gift_card_head);
        mainTitle = findViewById(R.id.tv_oversea_main_title);
        subTitle = findViewById(R.id.tv_oversea_sub_title);
        cardImage = findViewById(R.id.iv_oversea_card_img);
        cardInfoEdit = findViewById(R.id.hw_membership_card_info_edit);
        retryScanText = findViewById(R.id.hw_membership_retry_scan);
        confirmButton = findViewById(R.id.membership_confirm_button);
        cardHeadTitleLayout = findViewById(R.id.card_head_title_rel);
        defaultImage = findViewById(R.id.scan_membership_default_img);
        companyEdit = findViewById(R.id.hw_membership_card_company_edit);
        accountNameEdit = findViewById(R.id.hw_membership_card_account_name_edit);
        dateEdit = findViewById(R.id.hw_membership_card_date_edit);
        companyLayout = findViewById(R.id.membership_company_lin);
        // The confirm button is at least half the screen wide, e.g. 540 px on a 1080 px screen.
        int buttonMinWidth = UiUtil.getScreenWith(this) / 2;
        confirmButton.setMinWidth(buttonMinWidth);
        dateEdit.setOnClickListener(this);
        scanResultCodeContainer = findViewById(R.id.rl_scan_result_code_contains);
        // INVISIBLE keeps the container's layout space; showQrCode makes it visible only after it
        // has drawn a code.
        scanResultCodeContainer.setVisibility(View.INVISIBLE);
        barCodeImage = findViewById(R.id.scan_result_bar_code_img);
        qrCodeImage = findViewById(R.id.scan_result_qr_code_img);
        subTitle.setText(safeIntent.getStringExtra("content"));
        Glide.with(mContext).load(safeIntent.getStringExtra("url")).into(cardImage);
        if (safeIntent.getBooleanExtra("showRetryScan", false)) {
            retryScanText.setVisibility(View.VISIBLE);
        }
        String title = safeIntent.getStringExtra("title");
        mainTitle.setText(title);
        String scanContent = safeIntent.getStringExtra("content");
        classId = safeIntent.getStringExtra("classId");
        issuerId = safeIntent.getStringExtra("issuerId");
        passType = safeIntent.getStringExtra("passType");
        // Without a title or content there is no card header to show, so a generic gift image is
        // displayed and the user types the company; otherwise the company is filled from the title
        // and its row is hidden.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(scanContent)) {
            cardHeadTitleLayout.setVisibility(View.GONE);
            defaultImage.setVisibility(View.VISIBLE);
            defaultImage.setBackgroundResource(R.drawable.ic_gift_img);
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread; passType is replaced only when this task finishes,
                    // and the save path reads it later.
                    passType = DefaultCardUtil.getDefaultCardData(mContext, "gift", "passType");
                }
            });

        } else {
            companyLayout.setVisibility(View.GONE);
            companyEdit.setText(title);
        }
        // The scanner screen puts "scanResult" only after a successful decode; manual entry leaves
        // it out, so no code is drawn.
        String scanResult = safeIntent.getStringExtra("scanResult");
        if (!TextUtils.isEmpty(scanResult)) {
            showQrCode(scanResult);
        }
        // Both ids are needed by giftTemplate and addPrivateData; the click listeners are
        // registered only when both are present, otherwise the screen logs which id was empty and
        // finishes.
        if (!TextUtils.isEmpty(classId) && !TextUtils.isEmpty(issuerId)) {
            confirmButton.setOnClickListener(this);
            retryScanText.setOnClickListener(this);
            return;
        }
        LogC.i("oversea_GiftCardAddCardActivity", "init classId empty is " + TextUtils.isEmpty(classId)
            + ";issuerId empty is " + TextUtils.isEmpty(issuerId), false);
        finish();
    }

    private void showQrCode(String content) {
        String transContent;
        String barCodeType;
        LogC.i("oversea_GiftCardAddCardActivity", "showQrCode enter", false);
        // With no network the whole screen finishes, not just the code drawing.
        if (!MemberShipUtils.checkNetworkAvailable(mContext)) {
            LogC.i("oversea_GiftCardAddCardActivity", "loadData No Network", false);
            finish();
            return;
        }
        if (safeIntent == null) {
            LogC.i("oversea_GiftCardAddCardActivity", "safeIntent is empty", false);
            return;
        }
        transContent = content;
        // Only the first 50 characters are kept, e.g. a 60-character scan fills the card number
        // field and the image with characters 0–49.
        if (content.length() > 50) {
            transContent = content.substring(0, 50);
        }
        barCodeType = safeIntent.getStringExtra("barCodeType");
        // A codabar value must be numeric to draw a one-dimensional code; otherwise only a toast
        // is shown and the number field stays unfilled.
        if ("codabar".equals(barCodeType)) {
            if (CardAddUtils.isNumeric(transContent)) {
                // One-dimensional codes are drawn as a 224 × 58 dp strip, while QR codes below use
                // a 120 dp square.
                int width = UiUtil.dp2px(mContext, 224.0f);
                int height = UiUtil.dp2px(mContext, 58.0f);
                codeBitmap = QrCodeUtils.createOneDCode(transContent, width, height);
                scanResultCodeContainer.setVisibility(View.VISIBLE);
                barCodeImage.setImageBitmap(codeBitmap);
                barCodeImage.setVisibility(View.VISIBLE);
                cardInfoEdit.setText(transContent);
                // Places the cursor after the inserted number.
                cardInfoEdit.setSelection(transContent.length());
            } else {
                ToastManager.show(mContext, getString(
                    R.string.ps_member_support_scan_coda_tip));
            }
        } else if ("qrCode".equals(barCodeType)) {
            int barCodeSize = UiUtil.dp2px(mContext, 120.0f);
            codeBitmap = QrCodeUtils.createQRCode(transContent, barCodeSize, barCodeSize);
            scanResultCodeContainer.setVisibility(View.VISIBLE);
            qrCodeImage.setImageBitmap(codeBitmap);
            qrCodeImage.setVisibility(View.VISIBLE);
            cardInfoEdit.setText(transContent);
            cardInfoEdit.setSelection(transContent.length());
        } else if (!TextUtils.isEmpty(barCodeType)) {
            LogC.i("oversea_GiftCardAddCardActivity", "showQrCode enter ,bar code type is " + barCodeType,
                false);
        }
    }

    /**
     * An empty date counts as no expiry and passes; otherwise the parsed timestamp must be at or
     * after the current time, so a date equal to now is still accepted.
     */
    private Boolean isNotExpired(String expiredDate) {
        return TextUtils.isEmpty(expiredDate) || CardAddUtils.shortDateTimeToStamp(
            expiredDate) >= System.currentTimeMillis();
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        // The network check comes first for every click, so the date picker and retry also do
        // nothing while offline.
        if (!MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.i("oversea_GiftCardAddCardActivity", "onClick loadData No Network", false);
            return;
        }
        // The checks run in order (card number present, not already stored as a gift pass, numeric
        // for codabar, company present, no emoji, not expired), and each failure shows a toast and
        // stops.
        if (R.id.membership_confirm_button == viewId) {
            final String cardNo = cardInfoEdit.getText().toString();
            if (TextUtils.isEmpty(cardNo)) {
                LogC.i("oversea_GiftCardAddCardActivity", "click save ,card no empty is " + TextUtils.isEmpty(
                    cardNo) + ",classId empty is " + TextUtils.isEmpty(classId), false);
                ToastManager.show(mContext, getString(
                    R.string.ps_member_tip_input_card_number));
                return;
            }
            if (CardAddUtils.isExistPassCard(cardNo, "card_gift_oversea")) {
                ToastManager.show(mContext, getString(R.string.ps_oversea_card_exist_tip));
                return;
            }
            // The code type comes from the intent, so a typed number still has to be numeric if
            // the last scan was codabar.
            String barCodeType = safeIntent.getStringExtra("barCodeType");
            if ("codabar".equals(barCodeType) && !CardAddUtils.isNumeric(cardNo)) {
                LogC.i("oversea_GiftCardAddCardActivity", "click save ,barType no support", false);
                ToastManager.show(mContext, getString(
                    R.string.ps_member_support_scan_coda_tip));
                return;
            }
            final String company = companyEdit.getText().toString();
            if (TextUtils.isEmpty(company)) {
                LogC.i("oversea_GiftCardAddCardActivity", "click save ,company is empty", false);
                ToastManager.show(mContext, getString(R.string.ps_member_tip_input_company));
                return;
            }
            final String accountName = accountNameEdit.getText().toString();
            if (CardAddUtils.containsEmoji(cardNo) || CardAddUtils.containsEmoji(company)
                || CardAddUtils.containsEmoji(accountName) || CardAddUtils.containsEmoji(cardNo)) {
                ToastManager.show(mContext, getString(
                    R.string.ps_member_support_text_tip));
                return;
            }
            if (!isNotExpired(resultManager.getDateAndTime())) {
                ToastManager.show(mContext, R.string.hw_oversea_card_expires_date);
                return;
            }
            // Saving starts only after storage permission is granted; on refusal the click just
            // logs and nothing is stored.
            PermissionsManager.getInstance().requestStoragePermissions(
                new PermissionsManager.PermissionsResultsCallbackEx() {
                    @Override
                    public void onRequestPermissionsSucess() {
                        LogC.i("oversea_GiftCardAddCardActivity", "has permission, to save", false);
                        // The progress dialog is shown here on the UI thread and dismissed through
                        // runOnUiThread once addPrivateData returns on the pool thread.
                        showProgress(getResources().getString(R.string.wallet_main_loading));
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The date is read again at save time, so it reflects the picker
                                // value when the save runs.
                                String date = resultManager.getDateAndTime();
                                String giftTemplate = resultManager.giftTemplate(
                                    classId, company, accountName, cardNo, date, passType, barCodeType);
                                resultManager.addPrivateData(giftTemplate, classId, issuerId);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelProgress();
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onRequestPermissionsFail() {
                        LogC.i("oversea_GiftCardAddCardActivity", "no storage permission", false);
                    }

                    @Override
                    public void onRequestPermissionsResult(int[] permissions) {
                    }
                }, this);
        } else if (R.id.hw_membership_retry_scan == viewId) {
            // Copies all current extras and sets jumpType to "addActivity", replacing any
            // "editActivity" value so the scanner sends its result back to this add screen.
            Intent rescanIntent = new Intent(this, GiftCardScanMembershipCardActivity.class);
            rescanIntent.putExtras(getIntent());
            rescanIntent.putExtra("jumpType", "addActivity");
            SafeStartActivityUtil.startActivity(this, rescanIntent);
            finish();
        } else if (R.id.hw_membership_card_date_edit == viewId) {
            resultManager.showTimePickerDialog();
        } else {
            LogC.i("oversea_GiftCardAddCardActivity", "onClick view id " + viewId, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only after the views are torn down, because the code images
        // display it while the screen is alive.
        if (codeBitmap != null) {
            codeBitmap.recycle();
        }
    }
}
