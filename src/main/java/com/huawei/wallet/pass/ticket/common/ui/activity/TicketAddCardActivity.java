/*
 * Lets the user enter and save an overseas transit ticket. It fills a form from intent extras
 * (title, content, image url, classId, issuerId, passType and an optional scanned code) and checks
 * the typed fields. It then hands them to a TicketResultManager, which builds the pass data and
 * submits it with classId and issuerId. Submission and the default pass type lookup run on pool
 * threads and return to the UI thread only to cancel the progress dialog, or to set passType and
 * enable confirm. Every click is first gated by a network check. The retry link loads a feature
 * module and then reopens the scan screen with this activity's extras.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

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

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.util.CardAddUtils;
import com.huawei.wallet.pass.membership.common.util.DefaultCardUtil;
import com.huawei.wallet.pass.ticket.common.manager.TicketResultManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class TicketAddCardActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "oversea_TicketAddCardActivity";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_URL = "url";
    public TextView mainTitleView;
    public TextView subTitleView;
    public ImageView cardImageView;
    public Button confirmButton;
    public ImageView defaultTicketImage;
    public RelativeLayout headTitleLayout;
    /**
     * Bound to the same view id as ticketDateText: this reference receives the click that opens
     * the date picker, and the other is read when the request is built.
     */
    public TextView ticketDateEdit;
    public EditText companyEdit;
    public LinearLayout companyLayout;
    public EditText departureCityEdit;
    public EditText arrivalCityEdit;
    public TextView ticketDateText;
    public EditText gateLabelEdit;
    public TextView retryScanView;
    public EditText cardInfoEdit;
    public ImageView barCodeImage;
    public ImageView qrCodeImage;
    public String issuerId;
    public String classId;
    public String passType;
    /**
     * Holds the latest QR or codabar image rendered by showTicketCode; it is recycled in
     * onDestroy.
     */
    public Bitmap codeBitmap;
    public TicketResultManager ticketResultManager;
    /**
     * Null until init wraps the launch intent; showTicketCode returns early while it is null.
     */
    public SafeIntent safeIntent = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ticket_add_card_item);
        // Created before init, so the manager exists before any listener registered there can
        // fire.
        this.ticketResultManager = new TicketResultManager(this);
        init();
    }

    private void init() {
        this.safeIntent = new SafeIntent(getIntent());
        showHead(R.string.ps_membership_ticket_head);
        this.mainTitleView = (TextView) findViewById(R.id.tv_oversea_main_title);
        this.subTitleView = (TextView) findViewById(R.id.tv_oversea_sub_title);
        this.cardImageView = (ImageView) findViewById(R.id.iv_oversea_card_img);
        this.confirmButton = (Button) findViewById(R.id.ticket_confirm_button);
        this.ticketDateEdit = (TextView) findViewById(R.id.ticket_date_edit);
        this.headTitleLayout = (RelativeLayout) findViewById(R.id.ticket_card_head_title_rel);
        this.defaultTicketImage = (ImageView) findViewById(R.id.scan_ticket_default_img);
        this.companyEdit = (EditText) findViewById(R.id.hw_ticket_card_company_edit);
        this.departureCityEdit = (EditText) findViewById(R.id.ticket_departure_city_edit);
        this.arrivalCityEdit = (EditText) findViewById(R.id.ticket_arrival_city_edit);
        this.ticketDateText = (TextView) findViewById(R.id.ticket_date_edit);
        this.gateLabelEdit = (EditText) findViewById(R.id.ticket_gate_label_edit);
        this.companyLayout = (LinearLayout) findViewById(R.id.ticket_company_lin);
        this.retryScanView = (TextView) findViewById(R.id.hw_ticket_retry_scan);
        this.cardInfoEdit = (EditText) findViewById(R.id.hw_ticket_card_info_edit);
        // The retry-scan link is made visible only when showRetryScan is true; otherwise its
        // layout visibility is kept.
        if (this.safeIntent.getBooleanExtra("showRetryScan", false)) {
            this.retryScanView.setVisibility(View.VISIBLE);
        }
        // Confirm is at least half the screen width, e.g. 540 px on a 1080 px wide screen.
        this.confirmButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        this.ticketDateEdit.setOnClickListener(this);
        this.retryScanView.setOnClickListener(this);
        String title = this.safeIntent.getStringExtra("title");
        String content = this.safeIntent.getStringExtra("content");
        this.passType = this.safeIntent.getStringExtra("passType");
        this.classId = this.safeIntent.getStringExtra("classId");
        this.issuerId = this.safeIntent.getStringExtra("issuerId");
        // If title or content is missing, the head title is hidden (8 is View.GONE) and the
        // default ticket image is shown. The intent's passType is then replaced by the transit
        // default, read on a worker thread, and the confirm button stays disabled until it is set.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            this.confirmButton.setEnabled(false);
            this.headTitleLayout.setVisibility(View.GONE);
            this.defaultTicketImage.setVisibility(View.VISIBLE);
            this.defaultTicketImage.setBackgroundResource(R.drawable.ic_ticket_img);
            ThreadPoolFactory.execute(10010, TAG, "init", () -> loadDefaultPassType());
        } else {
            // With both title and content present, the company row is hidden and its field is
            // filled from title, so the company check in buildTicketRequest passes without user
            // input.
            this.companyLayout.setVisibility(View.GONE);
            this.companyEdit.setText(title);
        }
        // The header texts are set even when empty, but the header is hidden in that case.
        this.mainTitleView.setText(title);
        this.subTitleView.setText(this.safeIntent.getStringExtra("content"));
        WalletImageLoader.load(new WalletImageRequest("TicketAddCardActivity_init_iv_oversea_card_img", this.mContext, this.cardImageView).setUrl(this.safeIntent.getStringExtra("url")));
        this.barCodeImage = (ImageView) findViewById(R.id.scan_result_bar_code_img);
        this.qrCodeImage = (ImageView) findViewById(R.id.scan_result_qr_code_img);
        // This check runs after the views are filled. An empty classId or issuerId finishes the
        // screen before the scanned code is shown and before the confirm listener is attached.
        if (TextUtils.isEmpty(this.classId) || TextUtils.isEmpty(this.issuerId)) {
            LogC.info(TAG, "classId empty is " + TextUtils.isEmpty(this.classId) + ";issuerId empty is " + TextUtils.isEmpty(this.issuerId), false);
            finish();
            return;
        }
        // A code scanned on the previous screen prefills the card number field through
        // showTicketCode.
        String cardNo = this.safeIntent.getStringExtra("scanResult");
        if (!TextUtils.isEmpty(cardNo)) {
            showTicketCode(cardNo);
        }
        this.confirmButton.setOnClickListener(this);
    }

    /**
     * Runs on a pool thread to read the cached transit passType. It then sets the field and
     * re-enables confirm on the UI thread, so confirm cannot build a request before the intent's
     * passType has been replaced.
     */
    private void loadDefaultPassType() {
        String defaultPassType = DefaultCardUtil.getCachedValue(this.mContext, "transit", "passType");
        runOnUiThread(() -> {
            this.passType = defaultPassType;
            this.confirmButton.setEnabled(true);
        });
    }

    /**
     * Validates the form in a fixed order and returns "" after a toast for the first failure, or
     * else the string from buildPassData. First the card number must be present, not already saved
     * as ticket_transit_oversea, and numeric when the scan was codabar. Then company, departure
     * city, arrival city and date must be present, and no text field may contain emoji. The gate
     * label may be empty but is still emoji-checked. Example: card "12A" with barCodeType codabar
     * fails the numeric test and returns "" before company is read.
     */
    public final String buildTicketRequest() {
        String cardNum = this.cardInfoEdit.getText().toString();
        if (TextUtils.isEmpty(cardNum)) {
            LogC.info(TAG, "click save ,card no empty is " + TextUtils.isEmpty(cardNum) + ",classId empty is " + TextUtils.isEmpty(this.classId), false);
            ToastManager.show(this.mContext, getString(R.string.ps_member_tip_input_card_number));
            return "";
        } else if (CardAddUtils.isExistPassCard(cardNum, "ticket_transit_oversea")) {
            ToastManager.show(this.mContext, getString(R.string.ps_oversea_card_exist_tip));
            return "";
        } else if ("codabar".equals(this.safeIntent.getStringExtra("barCodeType")) && !CardAddUtils.isNumeric(cardNum)) {
            LogC.info(TAG, "click save ,barType no support", false);
            ToastManager.show(this.mContext, getString(R.string.ps_member_support_scan_coda_tip));
            return "";
        } else {
            String company = this.companyEdit.getText().toString();
            if (TextUtils.isEmpty(company)) {
                LogC.info(TAG, "click save ,company is empty", false);
                ToastManager.show(this.mContext, getString(R.string.ps_member_tip_input_company));
                return "";
            }
            String departureCity = this.departureCityEdit.getText().toString();
            if (TextUtils.isEmpty(departureCity)) {
                LogC.info(TAG, "click save ,departureCity is empty", false);
                ToastManager.show(this.mContext, getString(R.string.ps_member_tip_departure_city));
                return "";
            }
            String arrivalCity = this.arrivalCityEdit.getText().toString();
            if (TextUtils.isEmpty(arrivalCity)) {
                LogC.info(TAG, "click save ,arrivalCity is empty", false);
                ToastManager.show(this.mContext, getString(R.string.ps_member_tip_arrival_city));
                return "";
            }
            String ticketDate = this.ticketDateText.getText().toString();
            if (TextUtils.isEmpty(ticketDate)) {
                LogC.info(TAG, "click save ,ticketDate is empty", false);
                ToastManager.show(this.mContext, getString(R.string.ps_member_tip_boarding_time));
                return "";
            }
            String gateLabel = this.gateLabelEdit.getText().toString();
            if (CardAddUtils.containsEmoji(cardNum) || CardAddUtils.containsEmoji(company)) {
                ToastManager.show(this.mContext, getString(R.string.ps_member_support_text_tip));
                return "";
            } else if (CardAddUtils.containsEmoji(departureCity) || CardAddUtils.containsEmoji(arrivalCity) || CardAddUtils.containsEmoji(gateLabel)) {
                ToastManager.show(this.mContext, getString(R.string.ps_member_support_text_tip));
                return "";
            } else {
                // passType here is the intent value or, when title or content was missing, the
                // cached transit default.
                return this.ticketResultManager.buildPassData(this.classId, cardNum, company, departureCity, arrivalCity, ticketDate, gateLabel, this.passType);
            }
        }
    }

    /**
     * Called on a pool thread from onClick: addPrivateData runs there, and only the progress
     * dismissal is posted to the UI thread.
     */
    public final void submitTicket(String url) {
        this.ticketResultManager.addPrivateData(url, this.classId, this.issuerId);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                TicketAddCardActivity.this.cancelProgress();
            }
        });
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Without network the click is only recorded; confirm, date picker and retry scan all do
        // nothing.
        int id = view.getId();
        if (!MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.info(TAG, "onClick loadData No Network", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (R.id.ticket_confirm_button == id) {
            // An empty string means validation failed and a toast was already shown, so no
            // progress dialog or submission starts.
            String requestUrl = buildTicketRequest();
            if (!TextUtils.isEmpty(requestUrl)) {
                showProgress(getResources().getString(R.string.wallet_main_loading));
                ThreadPoolFactory.execute(10010, TAG, "onClick", () -> submitTicket(requestUrl));
            }
        } else if (R.id.ticket_date_edit == id) {
            this.ticketResultManager.showDatePicker();
        } else if (R.id.hw_ticket_retry_scan == id) {
            // The scan screen lives in the DFBusiness module; the flow continues in
            // onScanModuleLoaded once the module request completes.
            BundleDFManager.getInstance().requestModule("DFBusiness", result -> onScanModuleLoaded(result));
        } else {
            LogC.info(TAG, "onClick view id " + id, false);
        }
        // Recorded after the handling for every view id, including unknown ones.
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Only an Integer 0 counts as a loaded module. The scan activity is then started by class name
     * with all extras of this launch plus jumpType addActivity, and this screen finishes. Any
     * other result, including null or a non-Integer, goes to handleModuleError.
     */
    public final void onScanModuleLoaded(Object result) {
        if ((result instanceof Integer) && ((Integer) result).intValue() == 0) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.huawei.wallet.df.pass.ticket.common.ui.activity.ScanTicketCardActivity");
            intent.putExtras(getIntent());
            intent.putExtra("jumpType", "addActivity");
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
            return;
        }
        BundleDFManager.getInstance().handleModuleError(TAG, "hw_ticket_retry_scan");
    }

    /**
     * Places the cursor after the prefilled text, e.g. at index 12 for a 12-character code; an
     * IndexOutOfBoundsException from setSelection is logged and ignored.
     */
    private void moveCursorToEnd() {
        EditText editText = this.cardInfoEdit;
        if (editText != null) {
            try {
                editText.setSelection(editText.getText().length());
            } catch (IndexOutOfBoundsException e) {
                LogC.e(TAG, "setSelection error");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no code was rendered, in which case there is nothing to recycle.
        Bitmap bitmap = this.codeBitmap;
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Renders the scanned code and copies it into cardInfoEdit according to the barCodeType extra:
     * qrCode gives a 120×120 dp QR image, and a numeric codabar gives a 224×58 dp bar image.
     * Without network the whole activity finishes instead.
     */
    public final void showTicketCode(String barCodeNum) {
        LogC.info(TAG, "showTicketQrCode enter", false);
        if (!MemberShipUtils.checkNetworkAvailable(this.mContext)) {
            LogC.info(TAG, "showTicketQrCode No Network", false);
            finish();
            return;
        }
        SafeIntent safeIntent = this.safeIntent;
        if (safeIntent == null) {
            LogC.info(TAG, "showTicketQrCode safeIntent is empty", false);
            return;
        }
        // Only the first 50 characters are encoded and shown
        if (barCodeNum.length() > 50) {
            barCodeNum = barCodeNum.substring(0, 50);
        }
        String barCodeType = safeIntent.getStringExtra("barCodeType");
        if ("qrCode".equals(barCodeType)) {
            this.codeBitmap = QrCodeUtils.createQrCode(barCodeNum,
                    com.huawei.wallet.customview.util.UiUtil.dipToPx(this.mContext, 120.0f),
                    com.huawei.wallet.customview.util.UiUtil.dipToPx(this.mContext, 120.0f));
            this.qrCodeImage.setImageBitmap(this.codeBitmap);
            this.qrCodeImage.setVisibility(View.VISIBLE);
            this.cardInfoEdit.setText(barCodeNum);
            moveCursorToEnd();
        }
        // The codabar test is a separate if, so after a qrCode render the else-if below also logs
        // the type. Any other non-empty type is only logged and leaves the card field empty.
        if ("codabar".equals(barCodeType)) {
            if (CardAddUtils.isNumeric(barCodeNum)) {
                this.codeBitmap = QrCodeUtils.createCodabarCode(barCodeNum,
                        com.huawei.wallet.customview.util.UiUtil.dipToPx(this.mContext, 224.0f),
                        com.huawei.wallet.customview.util.UiUtil.dipToPx(this.mContext, 58.0f));
                this.barCodeImage.setImageBitmap(this.codeBitmap);
                this.barCodeImage.setVisibility(View.VISIBLE);
                this.cardInfoEdit.setText(barCodeNum);
                moveCursorToEnd();
            } else {
                ToastManager.show(this.mContext, getString(R.string.ps_member_support_scan_coda_tip));
            }
        } else if (!TextUtils.isEmpty(barCodeType)) {
            LogC.info(TAG, "showQrCode enter ,bar code type is " + barCodeType, false);
        }
    }
}
