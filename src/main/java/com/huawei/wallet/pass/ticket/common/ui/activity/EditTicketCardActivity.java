/*
 * Lets the user edit an existing transit ticket pass and save it again in place of the old one.
 * onCreate parses the "passdata" extra into passDataInfo and closes the screen if it is missing or
 * unparsable. init then fills the form from the pass fields, and initData resolves issuerId,
 * classId and passType on a worker thread, either from cached "transit" values or through
 * serviceCardCallBack. A confirm click goes through editPassDataImp and then deleteAndSavePassData
 * on a worker thread, which deletes the old pass and validates the form through editPassData. If
 * editPassData finds classId or issuerId still empty at save time, it closes the activity instead
 * of saving.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.membership.common.adapter.OverseaMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.common.util.CardAddUtils;
import com.huawei.wallet.pass.membership.common.util.DefaultCardUtil;
import com.huawei.wallet.pass.ticket.common.manager.TicketResultManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class EditTicketCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Card type key handed to TicketResultManager.loadServiceCard when the cached default card
     * does not match this pass.
     */
    public static final String ticketTransitType = "ticket_transit";

    /**
     * Used for log lines, as the task name for worker-thread jobs, and as the prefix of every
     * analytics message sent by reportEvent.
     */
    public static final String logTag = "oversea_EditTicketCardActivity";

    public TextView mainTitleView;
    public TextView subTitleView;

    public TextView ticketDateEdit;
    public ImageView cardImageView;
    public Button confirmButton;
    public EditText companyEdit;
    public EditText cardInfoEdit;
    public EditText departureCityEdit;
    public EditText arrivalCityEdit;
    public TextView retryScanView;

    public EditText gateLabelEdit;

    public RelativeLayout headTitleLayout;
    public ImageView scanDefaultImageView;
    public LinearLayout companyLayout;

    /**
     * Barcode value of the pass being edited; the duplicate check in editPassDataImp lets this
     * exact number through so the user can save without changing it.
     */
    public String barCodeValue;

    /**
     * Set only in onCreate; once onCreate completes normally it is non-null, and init, initData,
     * the callback and the save path read it without null checks.
     */
    public PassDataInfo passDataInfo;

    /**
     * issuerId, classId and passType are filled either from cache in initData or by updateInitView
     * after a service card match; editPassData refuses to save while classId or issuerId is empty.
     */
    public String issuerId;
    public String classId;
    public String passType;
    public String passDataJson;

    /**
     * Replaced on each successful service card load in serviceCardCallBack.onSuccess.
     */
    public List<BaseServiceCardBean> serviceCardBeans = null;

    public TicketResultManager ticketResultManager;
    public IServiceCard serviceCard;

    private void init() {
        mainTitleView = (TextView) findViewById(R.id.tv_oversea_main_title);
        subTitleView = (TextView) findViewById(R.id.tv_oversea_sub_title);
        cardImageView = findViewById(R.id.iv_oversea_card_img);
        confirmButton = (Button) findViewById(R.id.ticket_confirm_button);
        // The confirm button's minimum width is half of screenWdith; onConfigurationChanged
        // recomputes it so it follows rotation and resizing.
        int screenWdith = ScreenUtil.e(this);
        confirmButton.setMinWidth(screenWdith / 2);
        ticketDateEdit = (TextView) findViewById(R.id.ticket_date_edit);
        headTitleLayout = (RelativeLayout) findViewById(R.id.ticket_card_head_title_rel);
        scanDefaultImageView = (ImageView) findViewById(R.id.scan_ticket_default_img);
        companyEdit = (EditText) findViewById(R.id.hw_ticket_card_company_edit);
        departureCityEdit = (EditText) findViewById(R.id.ticket_departure_city_edit);
        arrivalCityEdit = (EditText) findViewById(R.id.ticket_arrival_city_edit);
        gateLabelEdit = (EditText) findViewById(R.id.ticket_gate_label_edit);
        companyLayout = (LinearLayout) findViewById(R.id.ticket_company_lin);
        retryScanView = (TextView) findViewById(R.id.hw_ticket_retry_scan);
        cardInfoEdit = (EditText) findViewById(R.id.hw_ticket_card_info_edit);
        scanDefaultImageView = (ImageView) findViewById(R.id.scan_ticket_default_img);
        companyLayout = (LinearLayout) findViewById(R.id.ticket_company_lin);
        headTitleLayout = (RelativeLayout) findViewById(R.id.ticket_card_head_title_rel);
        scanDefaultImageView = (ImageView) findViewById(R.id.scan_ticket_default_img);
        companyLayout = (LinearLayout) findViewById(R.id.ticket_company_lin);
        // The retry link is shown unless the caller explicitly passes showRetryScan as false.
        if (new SafeIntent(getIntent()).getBooleanExtra("showRetryScan", true)) {
            retryScanView.setVisibility(View.VISIBLE);
        }
        // srcClassId is what initData and the callback compare against cached and service card
        // pass types; without it no style can be resolved, so the screen closes and click
        // listeners are never attached.
        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField != null && !TextUtils.isEmpty(passDataField.getSrcClassId())) {
            initEditPassData(passDataField);
            confirmButton.setOnClickListener(this);
            retryScanView.setOnClickListener(this);
            ticketDateEdit.setOnClickListener(this);
            showHead(R.string.ps_member_edit_Title);
        } else {
            LogC.m(logTag, "passDataField is empty", false);
            finish();
            return;
        }
    }

    private void initData() {
        // Cache reads and the service card request run off the UI thread.
        ThreadPoolFactory.executeByType(10010, logTag, "initData", () -> {
            passType = DefaultCardUtil.getCachedValue(mContext, "transit", "passType");
            // When the pass's srcClassId equals the cached default passType, the header is swapped
            // for a fixed default image and the ids come from the same cache, skipping the network
            // lookup.
            if (passDataInfo.getFields() != null && passType.equals(passDataInfo.getFields().getSrcClassId())) {
                // This block runs on a worker thread, so view changes are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        headTitleLayout.setVisibility(View.GONE);
                        scanDefaultImageView.setVisibility(View.VISIBLE);
                        scanDefaultImageView.setBackgroundResource(R.drawable.ic_ticket_img);
                    }
                });
                classId = DefaultCardUtil.getCachedValue(mContext, "transit", "classId");
                issuerId = DefaultCardUtil.getCachedValue(mContext, "transit", "issuerId");
                reportEvent("initData is default card passType" + passType);
            }
            else {
                // The result arrives in serviceCardCallBack, which may set the ids and header
                // later.
                ticketResultManager.loadServiceCard(serviceCardCallBack, ticketTransitType);
            }
        });
    }


    /**
     * Copies localized pass values into the form; each field is written only when its value is
     * non-empty, otherwise the layout's default stays. The seatNumber value goes into the gate
     * field, and departureTime is converted from UTC to local time before display.
     */
    private void initEditPassData(PassDataField passDataField) {
        if (passDataField.getCommonFields() != null) {
            String companyValue = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, "merchantName",
                    "commonField", "value");
            if (!TextUtils.isEmpty(companyValue)) {
                companyEdit.setText(companyValue);
            }
        }
        if (passDataField.getBarCode() != null) {
            barCodeValue = passDataField.getBarCode().getValue();
            if (!TextUtils.isEmpty(barCodeValue)) {
                cardInfoEdit.setText(barCodeValue);
                // Puts the cursor after the prefilled number; an IndexOutOfBoundsException here is
                // only logged, so the form still loads.
                try {
                    cardInfoEdit.setSelection(cardInfoEdit.getText().length());
                }
                catch (IndexOutOfBoundsException e) {
                    LogC.e(logTag, "setSelection error");
                }
                // Renders the existing barcode value as a code image through the manager.
                ticketResultManager.showQrCode(barCodeValue, passDataInfo);
            }
        }
        if (passDataField.getTicketInfoList() != null) {
            String departureCity = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, "departureCityName",
                    "ticketInfoList", "value");
            if (!TextUtils.isEmpty(departureCity)) {
                departureCityEdit.setText(departureCity);
            }
            String arrivalCity = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, "arrivalCityName",
                    "ticketInfoList", "value");
            if (!TextUtils.isEmpty(arrivalCity)) {
                arrivalCityEdit.setText(arrivalCity);
            }
            String ticketDateValue = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, "departureTime",
                    "ticketInfoList", "value");
            if (!TextUtils.isEmpty(ticketDateValue)) {
                ticketDateEdit.setText(CardAddUtils.utcToLocalDateTime(ticketDateValue));
            }
            String gateValue = PassGlobalizationUtil.getLocalizedPassFieldValue(passDataField, "seatNumber",
                    "ticketInfoList", "value");
            if (!TextUtils.isEmpty(gateValue)) {
                gateLabelEdit.setText(gateValue);
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns "", which
     * deleteAndSavePassData treats as nothing to add. Order: codabar needs a numeric number, then
     * company, classId and issuerId, departure city, arrival city, date, and finally no emoji in
     * five fields; the gate label may be empty. For example, a codabar barcode with card number
     * "A12" fails isNumeric and returns "" before the company is checked.
     */
    public final String editPassData(String cardNumber) {
        PassDataField passDataField = passDataInfo.getFields();
        BarCodeInfo barCode = passDataField.getBarCode();

        if (null != barCode && "codabar".equals(barCode.getType()) && !CardAddUtils.isNumeric(cardNumber)) {
            LogC.m(logTag, "editPassData ,barType no support", false);
            ToastManager.showToastText(mContext, getString(R.string.ps_member_support_scan_coda_tip));
            return "";
        }

        String companyValue = companyEdit.getText().toString();
        if (TextUtils.isEmpty(companyValue)) {
            LogC.m(logTag, "click save ,company is empty", false);
            ToastManager.showToastText(mContext, getString(R.string.ps_member_tip_input_company));
            return "";
        }

        // Reached when neither the cache nor a service card match supplied the ids; the activity
        // closes because the user cannot fix this from the form.
        if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(issuerId)) {
            LogC.m(logTag, "click save ,classId empty is " + TextUtils.isEmpty(classId) + ",issuerId empty is "
                    + TextUtils.isEmpty(issuerId), false);
            ToastManager.showToastText(mContext, getString(R.string.returnCode30099des));
            finish();
            return "";
        }

        String departureCity = departureCityEdit.getText().toString();
        if (TextUtils.isEmpty(departureCity)) {
            LogC.m(logTag, "click save ,departureCity is empty", false);
            ToastManager.showToastText(mContext, getString(R.string.ps_member_tip_departure_city));
            return "";
        }

        String arrivalCity = arrivalCityEdit.getText().toString();
        if (TextUtils.isEmpty(arrivalCity)) {
            LogC.m(logTag, "click save ,arrivalCity is empty", false);
            ToastManager.showToastText(mContext, getString(R.string.ps_member_tip_arrival_city));
            return "";
        }
        String ticketDate = ticketDateEdit.getText().toString();
        if (TextUtils.isEmpty(ticketDate)) {
            LogC.m(logTag, "click save ,ticketDate is empty", false);
            ToastManager.showToastText(mContext, getString(R.string.ps_member_tip_boarding_time));
            return "";
        }
        String gateLabel = gateLabelEdit.getText().toString();

        // The date is not part of this emoji check; the other five values are.
        if (CardAddUtils.containsEmoji(cardNumber) || CardAddUtils.containsEmoji(companyValue) || CardAddUtils.containsEmoji(departureCity)
                || CardAddUtils.containsEmoji(arrivalCity) || CardAddUtils.containsEmoji(gateLabel)) {
            ToastManager.showToastText(mContext, getString(R.string.ps_member_support_text_tip));
            return "";
        }
        // Returns the new pass JSON built by the manager from the validated values and the
        // resolved ids.
        return ticketResultManager.buildPassData(classId, cardNumber, companyValue, departureCity, arrivalCity, ticketDate,
                gateLabel, passType);
    }

    /**
     * Called from serviceCardCallBack, possibly on a background thread; the ids are assigned
     * inside the UI-thread runnable, so they are set only once it has run. It fills the header
     * from the bean and hides the company row.
     */
    private void updateInitView(MainSubTitleBean mainSubTitleBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                issuerId = mainSubTitleBean.getIssuerId();
                classId = mainSubTitleBean.getStyleIdentifier();
                passType = mainSubTitleBean.getPassTypeIdentifier();
                mainTitleView.setText(mainSubTitleBean.getCardTitle());
                subTitleView.setText(mainSubTitleBean.getCardDesc());
                WalletImageLoader.loadImage(new WalletImageRequest("EditTicketCardActivity_updateInitView_iv_oversea_card_img", mContext, cardImageView).setUrl(mainSubTitleBean.d()));
                companyLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Every path, including the no-network early return, calls
     * ViewClickInstrumentation.clickOnView before leaving, so each click is recorded once.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (!MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.m(logTag, "loadData No Network", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (R.id.ticket_confirm_button == id) {
            editPassDataImp();
        }
        else if (R.id.ticket_date_edit == id) {
            ticketResultManager.showDatePicker();
        }
        else if (R.id.hw_ticket_retry_scan == id) {
            // The outcome is delivered to handleRetryScanResult.
            BundleDFManager.z().Q("DFBusiness", o -> handleRetryScanResult(o));
        }
        else {
            LogC.m(logTag, "onClick view id " + id, false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs on the UI thread for the confirm button and does the cheap checks before any
     * worker-thread work. The duplicate check under "ticket_transit_oversea" skips the pass's own
     * number: if "12345" is the original barcode and already saved, keeping "12345" passes, but
     * changing it to another saved number shows the exists toast.
     */
    public final void editPassDataImp() {
        LogC.m(logTag, "editPassData enter", false);
        String cardNumber = cardInfoEdit.getText().toString();
        if (TextUtils.isEmpty(cardNumber)) {
            LogC.m(logTag, "click save ,card no empty is " + TextUtils.isEmpty(cardNumber) + ",classId empty is " + TextUtils.isEmpty(classId), false);
            ToastManager.showToastText(mContext, getString(R.string.ps_member_tip_input_card_number));
            return;
        }
        if (CardAddUtils.isExistPassCard(cardNumber, "ticket_transit_oversea") && !cardNumber.equals(barCodeValue)) {
            ToastManager.showToastText(mContext, getString(R.string.ps_oversea_card_exist_tip));
            return;
        }
        // The progress dialog is cancelled at the end of deleteAndSavePassData on every path
        // through it.
        showProgress(getResources().getString(R.string.wallet_main_loading));

        ThreadPoolFactory.executeByType(10010, logTag, "editPassData", () -> deleteAndSavePassData(cardNumber));
    }

    /**
     * Runs on a worker thread and deletes the old pass before building the new one. A non-zero
     * delete result only shows a toast; validation and the save are still attempted. When
     * editPassData returns "", nothing is added.
     */
    public final void deleteAndSavePassData(String cardNumber) {
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        // The old pass is identified by the pass type identifier and organization pass id from the
        // parsed passdata, with "NO_REPORT_TYPE" as the extra parameter.
        int deleteResult = iPassManager.deleteWhiteCardLegacy(passDataInfo.getPassTypeIdentifier(),
                passDataInfo.getOrganizationPassId(), new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));

        if (deleteResult != 0) {
            LogC.m(logTag, "click save ,deleteResult is fail", false);
            ToastManager.showToastText(mContext, getString(R.string.ps_payment_bind_card_failed));
        }

        String json = editPassData(cardNumber);
        if (!TextUtils.isEmpty(json)) {
            ticketResultManager.addPrivateData(json, json, issuerId);
        }

        // Posted to the UI thread because the dialog was shown there and this method runs on a
        // worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
            }
        });

    }

    /**
     * An Integer 0 result opens the scan screen by class name, forwards all current extras plus
     * jumpType "editActivity", and closes this screen. Any other result is passed to
     * BundleDFManager.z().c0 with the log tag and the retry view name.
     */
    private void handleRetryScanResult(Object obj) {
        if (obj instanceof Integer && 0 == ((Integer) obj).intValue()) {
            Intent scanTicketCardAddIntent = new Intent();
            scanTicketCardAddIntent.setClassName(this, "com.huawei.wallet.df.pass.ticket.common.ui.activity.ScanTicketCardActivity");
            scanTicketCardAddIntent.putExtras(getIntent());
            scanTicketCardAddIntent.putExtra("jumpType", "editActivity");

            SafeStartActivityUtil.startActivity(this, scanTicketCardAddIntent);
            finish();
        }
        else {
            BundleDFManager.z().c0(logTag, "hw_ticket_retry_scan");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (UiUtil.C() && UiUtil.E(this) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        // confirmButton stays null when onCreate closed the screen before init ran.
        if (confirmButton != null) {
            int screenWdith = ScreenUtil.e(this);
            confirmButton.setMinWidth(screenWdith / 2);
        }
    }

    /**
     * Order matters: ticketResultManager must exist before init, because initEditPassData calls
     * showQrCode, and init must bind the views that initData's UI-thread block changes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_add_card_item);
        passDataJson = new SafeIntent(getIntent())
                .getStringExtra("passdata");
        if (TextUtils.isEmpty(passDataJson)) {
            LogC.m(logTag, "passData is empty", false);
            finish();
            return;
        }
        // Both a JsonSyntaxException and any other exception leave passDataInfo null, so every
        // parse failure reaches the same finish below.
        try {
            passDataInfo = new Gson().fromJson(passDataJson, PassDataInfo.class);
        }
        catch (JsonSyntaxException e) {
            LogC.j(logTag, "parse passDataInfo occure JsonSyntaxException", false);
            passDataInfo = null;
        }
        catch (Exception e) {
            LogC.j(logTag, "parse passDataInfo occure Exception", false);
            passDataInfo = null;
        }
        if (passDataInfo == null) {
            LogC.m(logTag, "passDataInfo is empty", false);
            finish();
            return;
        }
        ticketResultManager = new TicketResultManager(this);
        init();
        initData();
    }

    /**
     * onSuccess treats the payload as a list of JSON strings and converts them through the
     * adapter. The first non-null bean whose passTypeIdentifier equals the pass's srcClassId is
     * used as a MainSubTitleBean for updateInitView, and the loop stops there. With no match the
     * ids stay unset and a later save closes the screen. onError only reports and logs.
     */
    public IServiceCardCallBack serviceCardCallBack = new IServiceCardCallBack() {
        @Override
        public void onError(String jsonData) {
            reportEvent("ticketServiceCardCallBack callError");
            LogC.j(logTag, "ticketServiceCardCallBack callError", false);
        }

        @Override
        public void onSuccess(Object jsonData) {
            List<String> serviceCardBeanList = (List<String>) jsonData;
            ServiceCardJsonBaseAdapter serviceCardJsonAdapter = new OverseaMemberCardJsonAdapter();
            serviceCardBeans = serviceCardJsonAdapter.getDataFromJson(serviceCardBeanList);
            LogC.m(logTag, "ticketServiceCardCallBack callSuccess size == " + serviceCardBeans.size(), false);
            for (int i = 0; i < serviceCardBeans.size(); i++) {
                if (serviceCardBeans.get(i) != null) {
                    String passTypeIdentifier = serviceCardBeans.get(i).getPassTypeIdentifier();
                    if (passDataInfo.getFields() != null
                            && passDataInfo.getFields().getSrcClassId().equals(passTypeIdentifier)) {
                        LogC.m(logTag, "ticketServiceCardCallBack passType=" + passTypeIdentifier, false);
                        reportEvent("ticketServiceCardCallBack passType=" + passTypeIdentifier);
                        MainSubTitleBean mainSubTitleBean = (MainSubTitleBean) serviceCardBeans.get(i);
                        if (mainSubTitleBean != null) {
                            updateInitView(mainSubTitleBean);
                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * Sends the fixed event id "WalletKitApp_015" with the message prefixed by logTag to
     * BaseHianalyticsUtil.h.
     */
    private static void reportEvent(String str) {
        BaseHianalyticsUtil.h("WalletKitApp_015", logTag + " : " + str);
    }
}
