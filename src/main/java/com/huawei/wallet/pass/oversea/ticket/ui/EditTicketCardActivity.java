/*
 * Lets the user review and edit a ticket pass that arrives as JSON in the "passdata" intent extra,
 * then save it as a new pass. onCreate parses that JSON with Gson and closes the screen if the
 * extra is missing or unparseable. initViews then binds the views and fills them from the parsed
 * fields, and loadData decides on a worker thread whether the ticket's class matches the default
 * transit card or must be matched against service cards fetched through TicketResultManager. The
 * default branch sets styleIdentifier and issuerId from stored data, while the service-card branch
 * sets them only when a card's pass type matches. On confirm, saveEditedPass deletes the old pass,
 * checkPassData validates the form and builds new data from a template, and TicketResultManager
 * adds it.
 */
package com.huawei.wallet.pass.oversea.ticket.ui;

import android.content.Intent;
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
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.pass.oversea.loyalty.adapter.OverseaMemberCardJsonAdapter;
import com.huawei.wallet.pass.oversea.loyalty.util.CardAddUtils;
import com.huawei.wallet.pass.oversea.loyalty.util.DefaultCardUtil;
import com.huawei.wallet.pass.oversea.ticket.manager.TicketResultManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class EditTicketCardActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "oversea_EditTicketCardActivity";

    /**
     * Extra key set to "editActivity" when the retry-scan action relaunches
     * ScanTicketCardActivity.
     */
    private static final String JUMP_TYPE = "jumpType";

    private EditText companyEdit;

    private RelativeLayout headTitleLayout;

    private LinearLayout companyLayout;

    private ImageView defaultImage;

    private Button confirmButton;

    private EditText departureCityEdit;

    private EditText arrivalCityEdit;

    private EditText gateLabelEdit;

    private EditText cardInfoEdit;

    private TextView ticketDateView;

    private TextView retryScanView;

    private ImageView cardImage;

    private TextView mainTitleView;

    private TextView subTitleView;

    private TicketResultManager ticketResultManager;

    /**
     * Raw JSON taken from the intent; only onCreate reads this field, because saveEditedPass works
     * on a local variable of the same name.
     */
    private String passData;

    /**
     * Parsed pass; non-null once onCreate passes its checks, and read from both the UI thread and
     * worker threads afterwards.
     */
    private PassDataInfo passDataInfo;

    /**
     * Bar code value from the incoming pass, kept so saving can tell an unchanged number from a
     * duplicate of another card.
     */
    private String barCodeValue;

    /**
     * Starts as the default transit pass type read in loadData and is replaced by a matched
     * service card's pass type; it is passed to ticketTemplate when saving.
     */
    private String defaultPassType;

    /**
     * Together with issuerId, this must be non-empty by save time, or checkPassData shows an error
     * and closes the screen.
     */
    private String styleIdentifier;

    private String issuerId;

    private List<BaseServiceCardBean> serviceCards = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ticket_add_card_item);

        Intent newIntent = new SafeIntent(getIntent());
        // The intent is wrapped in SafeIntent before extras are read, and the same wrapping is
        // repeated in initViews.
        passData = newIntent.getStringExtra("passdata");
        // Both a missing extra and an empty string end the activity before any view is bound.
        if (TextUtils.isEmpty(passData)) {
            LogC.i(TAG, "passData is empty", false);
            finish();
            return;
        }
        // Gson can also return null without throwing, so the null check below covers that case as
        // well as the two catch blocks.
        try {
            Gson gson = new Gson();
            passDataInfo = gson.fromJson(passData, PassDataInfo.class);
        } catch (JsonSyntaxException syntaxException) {
            LogC.e(TAG, "parse passDataInfo occure JsonSyntaxException", false);
            passDataInfo = null;
        } catch (Exception exception) {
            LogC.e(TAG, "parse passDataInfo occure Exception", false);
            passDataInfo = null;
        }
        if (passDataInfo == null) {
            LogC.i(TAG, "passDataInfo is empty", false);
            finish();
            return;
        }
        // The manager must exist before initViews, because fillFields calls showQrCode on it.
        ticketResultManager = new TicketResultManager(this);
        initViews();
        loadData();
    }

    private void initViews() {
        mainTitleView = findViewById(R.id.tv_oversea_main_title);
        subTitleView = findViewById(R.id.tv_oversea_sub_title);
        cardImage = findViewById(R.id.iv_oversea_card_img);
        confirmButton = findViewById(R.id.ticket_confirm_button);
        // The confirm button is kept at least half the screen width wide.
        int phoneWidth = UiUtil.getScreenWith(this) / 2;
        confirmButton.setMinWidth(phoneWidth);
        ticketDateView = findViewById(R.id.ticket_date_edit);
        headTitleLayout = findViewById(R.id.ticket_card_head_title_rel);
        defaultImage = findViewById(R.id.scan_ticket_default_img);
        companyEdit = findViewById(R.id.hw_ticket_card_company_edit);
        departureCityEdit = findViewById(R.id.ticket_departure_city_edit);
        arrivalCityEdit = findViewById(R.id.ticket_arrival_city_edit);
        gateLabelEdit = findViewById(R.id.ticket_gate_label_edit);
        companyLayout = findViewById(R.id.ticket_company_lin);
        retryScanView = findViewById(R.id.hw_ticket_retry_scan);

        cardInfoEdit = findViewById(R.id.hw_ticket_card_info_edit);
        defaultImage = findViewById(R.id.scan_ticket_default_img);
        companyLayout = findViewById(R.id.ticket_company_lin);
        headTitleLayout = findViewById(R.id.ticket_card_head_title_rel);
        defaultImage = findViewById(R.id.scan_ticket_default_img);
        companyLayout = findViewById(R.id.ticket_company_lin);
        Intent newIntent = new SafeIntent(getIntent());
        // The retry-scan link is shown unless the caller passes false explicitly, since the
        // default value is true.
        boolean isShowReTry = newIntent.getBooleanExtra("showRetryScan", true);
        if (isShowReTry) {
            retryScanView.setVisibility(View.VISIBLE);
        }
        PassDataField passDataField = passDataInfo.getFields();
        // A source class id is required, because loadData and the service-card callback both
        // compare pass types against it.
        if (passDataField == null || TextUtils.isEmpty(passDataField.getSrcClassId())) {
            LogC.i(TAG, "passDataField is empty", false);
            finish();
            return;
        }
        fillFields(passDataField);
        confirmButton.setOnClickListener(this);
        retryScanView.setOnClickListener(this);
        ticketDateView.setOnClickListener(this);
        showHead(R.string.ps_member_edit_Title);
    }

    /**
     * Each view is filled only when its value is non-empty, so missing data leaves the layout's
     * default text. Values are looked up by key within a section, using the localized variant
     * chosen by PassGlobalizationUtil.
     */
    private void fillFields(PassDataField passDataField) {
        if (passDataField.getCommonFields() != null) {
            String merchantName =
                    PassGlobalizationUtil.getLanguageByPassFields(passDataField, "merchantName", "commonField", "value");
            if (!TextUtils.isEmpty(merchantName)) {
                companyEdit.setText(merchantName);
            }
        }
        if (passDataField.getBarCode() != null) {
            barCodeValue = passDataField.getBarCode().getValue();
            if (!TextUtils.isEmpty(barCodeValue)) {
                cardInfoEdit.setText(barCodeValue);
                // Puts the cursor after the last character, for example at position 5 for "12345",
                // so typing continues at the end.
                cardInfoEdit.setSelection(barCodeValue.length());

                // Draws the code for the original bar code value; later edits to the text field do
                // not redraw it here.
                ticketResultManager.showQrCode(barCodeValue, passDataInfo);
            }
        }
        if (passDataField.getTicketInfoList() != null) {
            String departureCityName =
                    PassGlobalizationUtil.getLanguageByPassFields(passDataField, "departureCityName", "ticketInfoList",
                            "value");
            if (!TextUtils.isEmpty(departureCityName)) {
                departureCityEdit.setText(departureCityName);
            }
            String arrivalCity =
                    PassGlobalizationUtil.getLanguageByPassFields(passDataField, "arrivalCityName", "ticketInfoList", "value");
            if (!TextUtils.isEmpty(arrivalCity)) {
                arrivalCityEdit.setText(arrivalCity);
            }
            String departureTime =
                    PassGlobalizationUtil.getLanguageByPassFields(passDataField, "departureTime", "ticketInfoList", "value");
            if (!TextUtils.isEmpty(departureTime)) {
                // The stored departure time is converted from UTC to local time before display,
                // and that displayed text is what checkPassData reads back.
                ticketDateView.setText(CardAddUtils.utc2Local(departureTime));
            }
            String seatNumber =
                    PassGlobalizationUtil.getLanguageByPassFields(passDataField, "seatNumber", "ticketInfoList", "value");
            if (!TextUtils.isEmpty(seatNumber)) {
                // The seat number is shown in gateLabelEdit, and saving reads it back from that
                // view as seatNumber.
                gateLabelEdit.setText(seatNumber);
            }
        }
    }

    /**
     * Runs on a worker thread to read the default card settings, and posts its view changes back
     * through runOnUiThread.
     */
    private void loadData() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                defaultPassType = DefaultCardUtil.getDefaultCardData(mContext, "transit", "passType");
                // When the ticket's class equals the default transit pass type, the default
                // picture is shown and styleIdentifier and issuerId come from the same stored
                // settings. Otherwise matching is left to the service-card callback.
                if (passDataInfo.getFields() != null && defaultPassType.equals(passDataInfo.getFields().getSrcClassId())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            headTitleLayout.setVisibility(View.GONE);
                            defaultImage.setVisibility(View.VISIBLE);
                            defaultImage.setBackgroundResource(R.drawable.ic_ticket_img);
                        }
                    });
                    styleIdentifier = DefaultCardUtil.getDefaultCardData(mContext, "transit", "classId");
                    issuerId = DefaultCardUtil.getDefaultCardData(mContext, "transit", "issuerId");
                    reportLog("initData is default card passType" + defaultPassType);
                } else {
                    ticketResultManager.updateTicketView(serviceCardCallBack, "ticket_transit");
                }
            }
        });
    }

    /**
     * Converts the returned list into service cards and applies only the first one whose pass type
     * identifier equals the ticket's source class id. For example, if three cards come back and
     * the second and third both match, only the second is applied because of the break. If none
     * match, styleIdentifier and issuerId stay unset.
     */
    private IServiceCardCallBack serviceCardCallBack = new IServiceCardCallBack() {
        @Override
        public void callSuccess(Object result) {
            List list = (List) result;
            OverseaMemberCardJsonAdapter cardAdapter = new OverseaMemberCardJsonAdapter();
            serviceCards = cardAdapter.getDataFromJson(list);
            LogC.i(TAG, "ticketServiceCardCallBack callSuccess size == " + serviceCards.size(), false);
            for (int i = 0; i < serviceCards.size(); i++) {
                if (serviceCards.get(i) != null) {
                    String passTypeIdentifier = serviceCards.get(i).getPassTypeIdentifier();
                    if (passDataInfo.getFields() != null
                            && passDataInfo.getFields().getSrcClassId().equals(passTypeIdentifier)) {
                        LogC.i(TAG, "ticketServiceCardCallBack passType=" + passTypeIdentifier, false);
                        reportLog("ticketServiceCardCallBack passType=" + passTypeIdentifier);
                        // A matched card is assumed to be a MainSubTitleBean, since the cast is
                        // not checked first.
                        MainSubTitleBean cardBean = (MainSubTitleBean) serviceCards.get(i);
                        if (cardBean != null) {
                            applyServiceCard(cardBean);
                        }
                        break;
                    }
                }
            }
        }

        // On error nothing is applied, so saving later stops at the missing styleIdentifier and
        // issuerId check.
        @Override
        public void callError(String error) {
            reportLog("ticketServiceCardCallBack callError");
            LogC.e(TAG, "ticketServiceCardCallBack callError", false);
        }
    };

    /**
     * Posts to the UI thread because it changes views. It also overwrites the three identifiers
     * that saving uses, and hides the company row because the card title replaces it.
     */
    private void applyServiceCard(final MainSubTitleBean cardBean) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                issuerId = cardBean.getIssuerId();
                styleIdentifier = cardBean.getStyleIdentifier();
                defaultPassType = cardBean.getPassTypeIdentifier();
                mainTitleView.setText(cardBean.getCardTitle());
                subTitleView.setText(cardBean.getCardDesc());
                Glide.with(mContext).load(cardBean.getCardImgdUrl()).into(cardImage);
                companyLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The network check comes before dispatch, so with no network every click, including the
        // date picker and retry scan, is dropped without feedback.
        int viewId = view.getId();
        if (!MemberShipUtils.checkNetworkAvailable(this)) {
            LogC.i(TAG, "loadData No Network", false);
            return;
        }
        if (R.id.ticket_confirm_button ==  viewId) {
            saveEditedPass();
        } else if (R.id.ticket_date_edit ==  viewId) {
            ticketResultManager.showTimePickerDialog();
        } else if (R.id.hw_ticket_retry_scan ==  viewId) {
            // Retrying forwards all of this screen's extras, including passdata, adds the jump
            // type, and closes this screen so it is not left on the back stack.
            Intent intent = new Intent(this, ScanTicketCardActivity.class);
            intent.putExtras(getIntent());
            intent.putExtra(JUMP_TYPE, "editActivity");
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
        } else {
            LogC.i(TAG, "onClick view id " + viewId, false);
        }
    }

    /**
     * An empty number and a number already used by another card are rejected on the UI thread.
     * Deleting, validating and adding run on a worker thread behind a progress dialog that is
     * always dismissed at the end.
     */
    private void saveEditedPass() {
        LogC.i(TAG, "editPassData enter", false);
        final String srcPassId = barCodeValue;
        final String passId = cardInfoEdit.getText().toString();
        if (TextUtils.isEmpty(passId)) {
            LogC.i(TAG, "click save ,card no empty is " + TextUtils.isEmpty(passId) + ",classId empty is "
                    + TextUtils.isEmpty(styleIdentifier), false);
            ToastManager.show(mContext,
                    getString(R.string.ps_member_tip_input_card_number));
            return;
        }
        // A number counts as a duplicate only if it differs from the pass's original bar code
        // value, so saving without changing the number still goes through.
        if (CardAddUtils.isExistPassCard(passId, "ticket_transit_oversea") && !passId.equals(srcPassId)) {
            ToastManager.show(mContext, getString(R.string.ps_oversea_card_exist_tip));
            return;
        }
        showProgress(getResources().getString(R.string.wallet_main_loading));
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The old pass is deleted before the new data is built. A non-zero result shows a
                // failure toast, and the steps after it still run.
                IPassManagerImpl passManager = new IPassManagerImpl();
                int deleteResult = passManager.deletePass(passDataInfo.getPassTypeIdentifier(),
                        passDataInfo.getOrganizationPassId(), "NO_REPORT_TYPE");
                if (deleteResult != 0) {
                    LogC.i(TAG, "click save ,deleteResult is fail", false);
                    ToastManager.show(mContext, getString(R.string.ps_payment_bind_card_failed));
                }
                String passData = checkPassData(passId);
                reportLog("save card is passData is empty: " + TextUtils.isEmpty(passData));
                // An empty string from checkPassData means validation failed and a toast was
                // already shown, so nothing is added.
                if (!TextUtils.isEmpty(passData)) {
                    ticketResultManager.addPrivateData(passData, passData, issuerId);
                }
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
     * Checks run in a fixed order: codabar number format, company, identifiers, departure city,
     * arrival city, departure time, then emoji. The first failure shows its toast and returns an
     * empty string. Only the identifier check also closes the screen. The seat number is optional
     * and is checked only for emoji.
     */
    public String checkPassData(String passId) {
        BarCodeInfo barCodeInfo = passDataInfo.getFields().getBarCode();
        if (barCodeInfo != null
                && "codabar".equals(barCodeInfo.getType())) {
            if (!CardAddUtils.isNumeric(passId)) {
                LogC.i(TAG, "editPassData ,barType no support", false);
                ToastManager.show(mContext, getString(R.string.ps_member_support_scan_coda_tip));
                return "";
            }
        }
        String companyName = companyEdit.getText().toString();
        if (TextUtils.isEmpty(companyName)) {
            LogC.i(TAG, "click save ,company is empty", false);
            ToastManager.show(mContext, getString(R.string.ps_member_tip_input_company));
            return "";
        }

        if (TextUtils.isEmpty(styleIdentifier)
                || TextUtils.isEmpty(issuerId)) {
            LogC.i(TAG, "click save ,classId empty is " + TextUtils.isEmpty(styleIdentifier) + ",issuerId empty is "
                    + TextUtils.isEmpty(issuerId), false);
            ToastManager.show(mContext, getString(R.string.returnCode30099des));
            finish();
            return "";
        }

        String departureCity = departureCityEdit.getText().toString();
        if (TextUtils.isEmpty(departureCity)) {
            LogC.i(TAG, "click save ,departureCity is empty", false);
            ToastManager.show(mContext, getString(R.string.ps_member_tip_departure_city));
            return "";
        }
        String arrivalCity = arrivalCityEdit.getText().toString();
        if (TextUtils.isEmpty(arrivalCity)) {
            LogC.i(TAG, "click save ,arrivalCity is empty", false);
            ToastManager.show(mContext, getString(R.string.ps_member_tip_arrival_city));
            return "";
        }
        String departureTime = ticketDateView.getText().toString();
        if (TextUtils.isEmpty(departureTime)) {
            LogC.i(TAG, "click save ,ticketDate is empty", false);
            ToastManager.show(mContext, getString(R.string.ps_member_tip_boarding_time));
            return "";
        }
        String seatNumber = gateLabelEdit.getText().toString();
        if (CardAddUtils.containsEmoji(passId)
                || CardAddUtils.containsEmoji(companyName)
                || CardAddUtils.containsEmoji(departureCity)
                || CardAddUtils.containsEmoji(arrivalCity)
                || CardAddUtils.containsEmoji(seatNumber)) {
            ToastManager.show(mContext, getString(R.string.ps_member_support_text_tip));
            return "";
        }

        // Builds the new pass data from the validated form values plus the identifiers chosen in
        // loadData or the service-card callback.
        return ticketResultManager.ticketTemplate(styleIdentifier, passId, companyName, departureCity,
                arrivalCity, departureTime, seatNumber, defaultPassType);
    }

    /**
     * Sends the message, prefixed with TAG, to the analytics reporter under a fixed event id.
     */
    private static void reportLog(String onLogStr) {
        BaseHianalyticsUtil.reportLog("WalletKitApp_015",
                TAG + " : " + onLogStr);
    }

}
