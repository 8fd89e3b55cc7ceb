/*
 * Shows the details of one Nol traffic ticket passed in through the launching intent. When that
 * ticket carries a transfer order, it also offers retry and cancel actions for it. onCreate reads
 * the ticket and issuer id and finishes at once if either is missing. Only then are initView and
 * initData run, in that order, because initData writes into the views that initView binds. The
 * issuer record loaded in initData is shared with onClick, where retry resubmits the pending order
 * through the card operate API and cancel opens the refund screen.
 */
package com.huawei.wallet.transportationcard.function.nol.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.NolTrafficTicketInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.function.nol.callback.RetryBuyTicketCallBack;
import com.huawei.wallet.transportationcard.function.nol.enumerate.EnumNolTicketName;
import com.huawei.wallet.transportationcard.function.nol.utils.NolTransferDataUtil;
import com.huawei.wallet.transportationcard.function.nol.utils.NolUtil;

public class TicketInfoActivity extends BusBaseActivity implements View.OnClickListener {
    public static final String EXTRA_TICKET_INFO = "ticketInfo";
    public static final String LOG_TAG = "TicketInfoActivity";
    public HwButton cancelButton;
    public TextView classTypeDes;
    public TextView classTypeTitle;
    public LinearLayout buttonLayout;
    public LinearLayout contentLayout;
    public TextView effectiveDes;
    public TextView effectiveTitle;
    public TextView expiredDes;
    public TextView expiredTitle;
    /**
     * Loaded from the wallet card database in initData using issuerId. onClick reads its issuer id
     * for both retry and cancel, so those actions rely on the lookup having found a record.
     */
    public IssuerInfoItem issuerInfo;
    public String issuerId;
    public HwProgressDialogInterface progressDialog;
    public HwButton retryButton;
    public TextView statusDes;
    public TextView statusTitle;
    /**
     * Deserialized from the EXTRA_TICKET_INFO extra. A non-null transfer order on it switches the
     * screen into its abnormal-order mode with visible action buttons and red status text.
     */
    public NolTrafficTicketInfo ticketInfo;
    public TextView zoneDes;
    public TextView zoneTitle;

    /**
     * Static accessors let the anonymous NFC callback in onClick reach the private loading method
     * and the shared progress dialog.
     */
    public static void showActivityLoading(TicketInfoActivity ticketInfoActivity) {
        ticketInfoActivity.showLoadingDialog();
    }

    public static HwProgressDialogInterface getProgressDialog(TicketInfoActivity ticketInfoActivity) {
        return ticketInfoActivity.progressDialog;
    }

    private void initView() {
        this.contentLayout = (LinearLayout) findViewById(R.id.layoutContent);
        this.classTypeTitle = (TextView) findViewById(R.id.ticketClassTypeTitle);
        this.zoneTitle = (TextView) findViewById(R.id.ticketZonsTitle);
        this.effectiveTitle = (TextView) findViewById(R.id.ticketEffectiveTitle);
        this.expiredTitle = (TextView) findViewById(R.id.ticketExpiredTitle);
        this.statusTitle = (TextView) findViewById(R.id.ticketStatusTitle);
        this.classTypeDes = (TextView) findViewById(R.id.ticketClassTypeDes);
        this.zoneDes = (TextView) findViewById(R.id.ticketZonsDes);
        this.effectiveDes = (TextView) findViewById(R.id.ticketEffectiveDes);
        this.expiredDes = (TextView) findViewById(R.id.ticketExpiredDes);
        this.statusDes = (TextView) findViewById(R.id.ticketStatusDes);
        this.buttonLayout = (LinearLayout) findViewById(R.id.layoutBtn);
        this.retryButton = (HwButton) findViewById(R.id.btnRetry);
        this.cancelButton = (HwButton) findViewById(R.id.btnCancel);
        // Action buttons are shown and wired only for tickets with a pending transfer order.
        // Otherwise the button layout is left untouched and the buttons get no click listener, so
        // retry and cancel never reach onClick.
        if (this.ticketInfo.getTransferOrder() != null) {
            this.buttonLayout.setVisibility(View.VISIBLE);
            this.retryButton.setOnClickListener(this);
            this.cancelButton.setOnClickListener(this);
        }
        // Created here so that showLoadingDialog and the RetryBuyTicketCallBack started in onClick
        // work with the same dialog instance. Touching outside it does not cancel it.
        this.progressDialog = WidgetBuilder.createProgressDialog(this);
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    private void initData() {
        this.issuerInfo = WalletCardInfoDBManager.getInstance(this).getIssuerInfo(this.issuerId);
        UiUtil.setViewMargins(this.contentLayout, 0, 0, 0, 0);
        setRowText(this.classTypeTitle, this.classTypeDes,
                EnumNolTicketName.getTicketNameByKey(this, this.ticketInfo.getProductName()));
        // Tickets with a transfer order show only the zone names, while normal tickets show the
        // zone description. Both are derived from the same zone validity value.
        String serviceDescription = this.ticketInfo.getTransferOrder() != null
                ? NolUtil.getZoneNames(this, this.ticketInfo.getZoneValidity())
                : NolUtil.getZoneDescription(this, this.ticketInfo.getZoneValidity());
        setRowText(this.zoneTitle, this.zoneDes, serviceDescription);
        // A missing start time becomes an empty string before it is passed through
        // convertDateFormat with identical input and output patterns. The row text is always the
        // formatted date, a space, and that converted time.
        String validityStartTime = TextUtils.isEmpty(this.ticketInfo.getValidityStartTime()) ? "" : this.ticketInfo.getValidityStartTime();
        setRowText(this.effectiveTitle, this.effectiveDes, NolTransferDataUtil.formatDisplayDate(this, this.ticketInfo.getValidityStartDate()) + " " + TransportDateUtil.convertDateFormat(validityStartTime, "HH:mm:ss", "HH:mm:ss"));
        String validityEndTime = !TextUtils.isEmpty(this.ticketInfo.getValidityEndTime())
                ? this.ticketInfo.getValidityEndTime() : "";
        setRowText(this.expiredTitle, this.expiredDes,
                NolTransferDataUtil.formatDisplayDate(this, this.ticketInfo.getValidityEndDate()) + " " + TransportDateUtil.convertDateFormat(validityEndTime, "HH:mm:ss", "HH:mm:ss"));
        // The zone text variable is reused for the status row. A transfer order takes priority
        // over the usage flag and is drawn in the functional red colour. Otherwise isUsed 0 means
        // unused, and any other value, such as 1, means in use.
        if (this.ticketInfo.getTransferOrder() != null) {
            serviceDescription = getString(R.string.transportation_ticket_abnormal_status_global);
            this.statusDes.setTextColor(getResources().getColor(R.color.wallet_functional_red));
        } else if (this.ticketInfo.getIsUsed() == 0) {
            serviceDescription = getString(R.string.transportation_ticket_type_unused);
        } else {
            serviceDescription = getString(R.string.transportation_ticket_type_inuse);
        }
        setRowText(this.statusTitle, this.statusDes, serviceDescription);
    }

    /**
     * Each title keeps its current layout text, re-justified through AlignedTextUtils with the
     * argument 4, and is capped at a third of the screen width. On a 1080 pixel wide screen, for
     * example, a title can be at most 360 pixels wide. The value text goes into the second view.
     */
    public final void setRowText(TextView titleName, TextView rowView, String rowText) {
        titleName.setMaxWidth(UiUtil.getScreenWidth(this) / 3);
        titleName.setText(AlignedTextUtils.justifyText(titleName.getText().toString(), 4));
        rowView.setText(rowText);
    }

    private void showLoadingDialog() {
        // Skips the call when the dialog is absent or already showing, so repeated retry taps do
        // not issue repeated show calls.
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.setMessage(getString(R.string.nfc_loading));
            this.progressDialog.show();
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnRetry) {
            final CardOperateLogicApi cardOperateApi = LogicApiFactory.createCardOperateLogicApi(getApplicationContext());
            final String callerInfo = "Use queryUnfinishTicketData, there is unfinished ticket order to solve, card issue is " + this.issuerInfo.getIssuerId() + ", from TicketInfoActivity";
            // Retry first asks the NFC open API to check NFC auto-open. Only in its callback is
            // the loading dialog shown and the unfinished order for this issuer resubmitted. The
            // ticket's transfer order id is handed to RetryBuyTicketCallBack together with the
            // shared progress dialog.
            Router.getNFCOpenApi(this).checkNfcAutoOpen(this, new CheckNFCAutoOpenCallback() {
                @Override
                public void onNfcAutoOpenChecked() {
                    TicketInfoActivity.showActivityLoading(TicketInfoActivity.this);
                    cardOperateApi.handleUnfinishedOrderWithFlag(TicketInfoActivity.this.issuerInfo.getIssuerId(), 13, true, new RetryBuyTicketCallBack(TicketInfoActivity.this, TicketInfoActivity.getProgressDialog(TicketInfoActivity.this), TicketInfoActivity.this.ticketInfo.getTransferOrder().getOrderId(), TicketInfoActivity.this.issuerInfo, 7, true), callerInfo);
                }
            });
        } else if (id == R.id.btnCancel) {
            LogC.info(LOG_TAG, "TicketInfoActivity try cancel ticket order.");
            // Cancel does not finish this screen; it opens the refund flow for the same issuer
            // record.
            NolUtil.jumpRefundTicketActivity(this, this.issuerInfo);
        } else {
            LogC.debug(LOG_TAG, "onclick nothing.");
        }
        // Runs after every branch, including the unmatched one, so each tap is reported to the
        // click instrumentation.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.transportation_ticket_info);
        setContentView(R.layout.activity_ticket_info);
        SafeIntent intent = new SafeIntent(getIntent());
        this.ticketInfo = (NolTrafficTicketInfo) intent.getSerializableExtra(EXTRA_TICKET_INFO);
        this.issuerId = intent.getStringExtra("traffic_card_issuerId");
        // Both extras are required. A null ticket or an empty issuer id ends the activity before
        // any view is bound, so initView and initData can assume ticketInfo is non-null.
        if (this.ticketInfo == null || TextUtils.isEmpty(this.issuerId)) {
            LogC.info(LOG_TAG, "params is null.");
            finish();
            return;
        }
        initView();
        initData();
    }
}
