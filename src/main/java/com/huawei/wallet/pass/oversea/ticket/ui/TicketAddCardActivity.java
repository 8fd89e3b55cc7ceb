/*
 * Collects a transit ticket's fields in a form and submits them as private pass data. initViews
 * reads the launching intent: title, content and url fill the header, classId and issuerId are
 * required or the screen closes, and a scanResult is drawn as a QR or codabar image and copied
 * into the card-number field. A confirm click runs collectTicketData, which validates each field
 * in order and builds the payload through TicketResultManager. It then calls addPrivateData on a
 * pool thread while a progress dialog shows. The retry link goes back to ScanTicketCardActivity,
 * and onDestroy recycles any generated code bitmap.
 */
package com.huawei.wallet.pass.oversea.ticket.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.oversea.loyalty.util.CardAddUtils;
import com.huawei.wallet.pass.oversea.loyalty.util.DefaultCardUtil;
import com.huawei.wallet.pass.oversea.ticket.manager.TicketResultManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class TicketAddCardActivity extends BaseActivity implements View.OnClickListener {
    private Button confirmButton;
    private EditText companyEdit;
    private RelativeLayout titleLayout;
    private LinearLayout companyLayout;
    private EditText departureCityEdit;
    private EditText arrivalCityEdit;
    private TextView dateText;
    private EditText gateLabelEdit;
    private EditText cardNoEdit;
    private TextView retryScanText;
    private ImageView barCodeImage;
    private ImageView qrCodeImage;
    private ImageView defaultImage;
    /**
     * Last generated code bitmap; showTicketCode sets it, and onDestroy recycles it.
     */
    private Bitmap qrBitmap;
    private TextView mainTitle;
    private TextView subTitle;
    private ImageView cardImage;
    private SafeIntent safeIntent = null;
    private TextView dateEdit;
    private TicketResultManager resultManager;
    /**
     * classId and issuerId come from the intent and must both be non-empty for the screen to stay
     * open.
     */
    private String classId;
    private String issuerId;
    /**
     * Comes from the intent, or is replaced by default transit card data when no header title or
     * content was passed.
     */
    private String passType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_add_card_item);
        // Created before initViews; onClick uses it for the date picker, the payload template and
        // the submit.
        this.resultManager = new TicketResultManager(this);
        initViews();
    }

    private void initViews() {
        this.safeIntent = new SafeIntent(getIntent());

        showHead(R.string.ps_membership_ticket_head);
        this.mainTitle =  findViewById(R.id.tv_oversea_main_title);
        this.subTitle =  findViewById(R.id.tv_oversea_sub_title);
        this.cardImage = findViewById(R.id.iv_oversea_card_img);
        this.confirmButton = findViewById(R.id.ticket_confirm_button);
        this.dateEdit = findViewById(R.id.ticket_date_edit);
        this.titleLayout =  findViewById(R.id.ticket_card_head_title_rel);
        this.defaultImage =  findViewById(R.id.scan_ticket_default_img);
        this.companyEdit =  findViewById(R.id.hw_ticket_card_company_edit);
        this.departureCityEdit = findViewById(R.id.ticket_departure_city_edit);
        this.arrivalCityEdit =  findViewById(R.id.ticket_arrival_city_edit);
        this.dateText =  findViewById(R.id.ticket_date_edit);
        this.gateLabelEdit =  findViewById(R.id.ticket_gate_label_edit);
        this.companyLayout = findViewById(R.id.ticket_company_lin);
        this.retryScanText = findViewById(R.id.hw_ticket_retry_scan);
        this.cardNoEdit =  findViewById(R.id.hw_ticket_card_info_edit);
        // The retry link shows only when the scanner set showRetryScan to true; manual entry
        // passes false.
        if (this.safeIntent.getBooleanExtra("showRetryScan", false)) {
            this.retryScanText.setVisibility(View.VISIBLE);
        }
        // Confirm button is at least half the screen width, e.g. 540 px on a 1080 px screen.
        int buttonWidth = UiUtil.getScreenWith(this) / 2;
        this.confirmButton.setMinWidth(buttonWidth);
        this.dateEdit.setOnClickListener(this);
        this.retryScanText.setOnClickListener(this);
        String title = this.safeIntent.getStringExtra("title");
        String content = this.safeIntent.getStringExtra("content");
        this.passType = this.safeIntent.getStringExtra("passType");
        this.classId = this.safeIntent.getStringExtra("classId");
        this.issuerId = this.safeIntent.getStringExtra("issuerId");
        // Without both title and content, the header is hidden and a default image is shown.
        // passType is then overwritten from default card data read on a pool thread, and the
        // confirm button stays disabled until it is set on the UI thread.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            this.confirmButton.setEnabled(false);
            this.titleLayout.setVisibility(View.GONE);
            this.defaultImage.setVisibility(View.VISIBLE);
            this.defaultImage.setBackgroundResource(R.drawable.ic_ticket_img);
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final String defaultPassType = DefaultCardUtil.getDefaultCardData(TicketAddCardActivity.this.mContext, "transit", "passType");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TicketAddCardActivity.this.passType = defaultPassType;
                            TicketAddCardActivity.this.confirmButton.setEnabled(true);
                        }
                    });
                }
            });
        } else {
            // With a header, the company row is hidden but prefilled with the title, so the
            // company check in collectTicketData passes.
            this.companyLayout.setVisibility(View.GONE);
            this.companyEdit.setText(title);
        }
        // Runs in both branches, so the header texts are set even when they are empty and hidden.
        this.mainTitle.setText(title);
        this.subTitle.setText(this.safeIntent.getStringExtra("content"));
        Glide.with(this.mContext).load(this.safeIntent.getStringExtra("url")).into(this.cardImage);
        this.barCodeImage =  findViewById(R.id.scan_result_bar_code_img);
        this.qrCodeImage =  findViewById(R.id.scan_result_qr_code_img);
        // Both IDs are required; finishing here returns before scanResult is drawn and before the
        // confirm listener is attached, though the default-data task above may already be running.
        if (TextUtils.isEmpty(this.classId) || TextUtils.isEmpty(this.issuerId)) {
            LogC.i("oversea_TicketAddCardActivity", "classId empty is " + TextUtils.isEmpty(this.classId) + ";issuerId empty is " + TextUtils.isEmpty(this.issuerId), false);
            finish();
            return;
        }
        String scanResult = this.safeIntent.getStringExtra("scanResult");
        // Manual entry carries no scanResult, so no code image is drawn and the card number stays
        // blank.
        if (!TextUtils.isEmpty(scanResult)) {
            showTicketCode(scanResult);
        }
        this.confirmButton.setOnClickListener(this);
    }

    /**
     * Draws the scanned value as a QR or one-dimensional code and prefills the card-number field,
     * placing the cursor at the end. Without network the activity is closed, which ends the whole
     * add flow. Any barCodeType other than "qrCode" or a numeric "codabar" leaves both images
     * hidden and the field empty.
     */
    private void showTicketCode(String scanResult) {
        LogC.i("oversea_TicketAddCardActivity", "showTicketQrCode enter", false);
        if (!MemberShipUtils.checkNetworkAvailable(this.mContext)) {
            LogC.i("oversea_TicketAddCardActivity", "showTicketQrCode No Network", false);
            finish();
        } else if (this.safeIntent == null) {
            LogC.i("oversea_TicketAddCardActivity", "showTicketQrCode safeIntent is empty", false);
        } else {
            // The generated code holds at most the first 50 characters of the scan result
            String scanCreateResult = scanResult;
            // E.g. an 80-character result keeps characters 0 to 49, so both the image and the
            // card-number field hold 50 characters.
            if (scanResult.length() > 50) {
                scanCreateResult = scanResult.substring(0, 50);
            }
            String barCodeType = this.safeIntent.getStringExtra("barCodeType");
            // "qrCode" draws a 120 dp square QR; this type also falls through to the final branch
            // below and is logged there.
            if ("qrCode".equals(barCodeType)) {
                this.qrBitmap = QrCodeUtils.createQRCode(scanCreateResult, UiUtil.dp2px(this.mContext, 120.0f), UiUtil.dp2px(this.mContext, 120.0f));
                this.qrCodeImage.setImageBitmap(this.qrBitmap);
                this.qrCodeImage.setVisibility(View.VISIBLE);
                this.cardNoEdit.setText(scanCreateResult);
                this.cardNoEdit.setSelection(scanCreateResult.length());
            }
            if ("codabar".equals(barCodeType)) {
                // Codabar needs an all-numeric value; it is drawn at 224 by 58 dp. A non-numeric
                // value only shows a toast and leaves the field empty.
                if (CardAddUtils.isNumeric(scanCreateResult)) {
                    this.qrBitmap = QrCodeUtils.createOneDCode(scanCreateResult, UiUtil.dp2px(this.mContext, 224.0f), UiUtil.dp2px(this.mContext, 58.0f));
                    this.barCodeImage.setImageBitmap(this.qrBitmap);
                    this.barCodeImage.setVisibility(View.VISIBLE);
                    this.cardNoEdit.setText(scanCreateResult);
                    this.cardNoEdit.setSelection(scanCreateResult.length());
                    return;
                }
                ToastManager.show(this.mContext, getString(R.string.ps_member_support_scan_coda_tip));
            } else if (!TextUtils.isEmpty(barCodeType)) {
                LogC.i("oversea_TicketAddCardActivity", "showQrCode enter ,bar code type is " + barCodeType, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Without network every click, including the date picker and retry link, is only logged.
        if (!MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.i("oversea_TicketAddCardActivity", "onClick loadData No Network", false);
        } else if (R.id.ticket_confirm_button == viewId) {
            final String ticketData = collectTicketData();
            // An empty string means a validation step failed and has already shown its toast.
            if (!TextUtils.isEmpty(ticketData)) {
                showProgress(getResources().getString(R.string.wallet_main_loading));
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Submission runs off the UI thread; the progress dialog is dismissed once
                        // addPrivateData returns.
                        TicketAddCardActivity.this.resultManager.addPrivateData(ticketData, TicketAddCardActivity.this.classId, TicketAddCardActivity.this.issuerId);
                        TicketAddCardActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TicketAddCardActivity.this.cancelProgress();
                            }
                        });
                    }
                });
            }
        } else if (R.id.ticket_date_edit == viewId) {
            this.resultManager.showTimePickerDialog();
        } else if (R.id.hw_ticket_retry_scan == viewId) {
            Intent intent = new Intent(this, ScanTicketCardActivity.class);
            intent.putExtras(getIntent());
            // "addActivity" makes the scanner route its result back to this add screen rather than
            // the edit screen.
            intent.putExtra("jumpType", "addActivity");
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        } else {
            LogC.i("oversea_TicketAddCardActivity", "onClick view id " + viewId, false);
        }
    }

    /**
     * Validates the form in a fixed order and stops at the first failure with a toast, returning
     * an empty string. The checks are: card number present, not already saved as a
     * "ticket_transit_oversea" pass, numeric when the type is codabar, company, departure and
     * arrival present, date text present, and no emoji in the five free-text fields. On success it
     * returns the template built by resultManager.
     */
    private String collectTicketData() {
        String cardNo = this.cardNoEdit.getText().toString();
        if (TextUtils.isEmpty(cardNo)) {
            LogC.i("oversea_TicketAddCardActivity", "click save ,card no empty is " + TextUtils.isEmpty(cardNo) + ",classId empty is " + TextUtils.isEmpty(this.classId), false);
            ToastManager.show(this.mContext, getString(R.string.ps_member_tip_input_card_number));
            return "";
        } else if (CardAddUtils.isExistPassCard(cardNo, "ticket_transit_oversea")) {
            ToastManager.show(this.mContext, getString(R.string.ps_oversea_card_exist_tip));
            return "";
        } else if (!"codabar".equals(this.safeIntent.getStringExtra("barCodeType")) || CardAddUtils.isNumeric(cardNo)) {
            String company = this.companyEdit.getText().toString();
            if (TextUtils.isEmpty(company)) {
                LogC.i("oversea_TicketAddCardActivity", "click save ,company is empty", false);
                ToastManager.show(this.mContext, getString(R.string.ps_member_tip_input_company));
                return "";
            }
            String depatureStr = this.departureCityEdit.getText().toString();
            if (TextUtils.isEmpty(depatureStr)) {
                LogC.i("oversea_TicketAddCardActivity", "click save ,departureCity is empty", false);
                ToastManager.show(this.mContext, getString(R.string.ps_member_tip_departure_city));
                return "";
            }
            String arrivalStr = this.arrivalCityEdit.getText().toString();
            if (TextUtils.isEmpty(arrivalStr)) {
                LogC.i("oversea_TicketAddCardActivity", "click save ,arrivalCity is empty", false);
                ToastManager.show(this.mContext, getString(R.string.ps_member_tip_arrival_city));
                return "";
            }
            String ticketData = this.dateText.getText().toString();
            if (TextUtils.isEmpty(ticketData)) {
                LogC.i("oversea_TicketAddCardActivity", "click save ,ticketDate is empty", false);
                ToastManager.show(this.mContext, getString(R.string.ps_member_tip_boarding_time));
                return "";
            }
            // Gate label is optional; it is checked only for emoji, and an empty value is passed
            // through.
            String gateLabel = this.gateLabelEdit.getText().toString();
            if (CardAddUtils.containsEmoji(cardNo) || CardAddUtils.containsEmoji(company) || CardAddUtils.containsEmoji(depatureStr) || CardAddUtils.containsEmoji(arrivalStr) || CardAddUtils.containsEmoji(gateLabel)) {
                ToastManager.show(this.mContext, getString(R.string.ps_member_support_text_tip));
                return "";
            }
            return this.resultManager.ticketTemplate(this.classId, cardNo, company, depatureStr, arrivalStr, ticketData, gateLabel, this.passType);
        } else {
            LogC.i("oversea_TicketAddCardActivity", "click save ,barType no support", false);
            ToastManager.show(this.mContext, getString(R.string.ps_member_support_scan_coda_tip));
            return "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only set when a code was generated, so it may be null here.
        if (this.qrBitmap != null) {
            this.qrBitmap.recycle();
        }
    }
}
