/*
 * Opens the event-ticket form prefilled from a JSON pass in the "pass_data" extra and saves
 * changes as an edit of that pass. initView lays out the base form. parsePassData then fills the
 * merchant, time, extra and barcode fields and sets passTypeIdentifier. fetchCardHeader looks up
 * the card header by that identifier, and the lookup callback or cached fallbacks set issuerId and
 * styleIdentifier, which submit and the inherited buildPassDataInfo read later. A pool task
 * compares the cached pass type with passTypeIdentifier and hides the merchant header on a match.
 */
package com.huawei.wallet.pass.ticket.common.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.CardTypeGroup;
import com.huawei.wallet.pass.common.operator.AddCallback;
import com.huawei.wallet.pass.common.operator.PassCardAddManager;
import com.huawei.wallet.pass.common.util.FormUtils;
import com.huawei.wallet.pass.common.util.JumpUtils;
import com.huawei.wallet.pass.common.util.ServiceCardUtils;
import com.huawei.wallet.pass.common.util.ShowCodeUtils;
import com.huawei.wallet.pass.membership.common.util.DefaultCardUtil;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class EventTicketCardEditActivity extends EventTicketCardFormActivity {

    public static final String TAG = "EventTicketCardEditActivity";

    /**
     * Pass parsed from the intent extra; its type and organization ids name the pass that submit
     * edits. Stays null when the extra is empty or fails to parse.
     */
    public PassDataInfo passDataInfo;

    /**
     * Raw JSON text of the "pass_data" extra, stored before any check.
     */
    public String passDataJson;

    /**
     * Every entry is passed with each of the three keys to FormUtils.setTextIfKeyMatches, which
     * decides by key whether the edit takes its text. A null list leaves the edits as they are.
     */
    private void fillMerchantFields(List<PassDataFieldInfo> list) {
        if (list != null) {
            for (PassDataFieldInfo field : list) {
                FormUtils.setTextIfKeyMatches("merchantName", this.merchantNameEdit, field);
                FormUtils.setTextIfKeyMatches("name", this.cardNameEdit, field);
                FormUtils.setTextIfKeyMatches("address", this.addressEdit, field);
            }
        }
    }

    /**
     * Runs after super.initView has created the edits that parsePassData writes into;
     * fetchCardHeader needs passDataInfo and passTypeIdentifier from the parse.
     */
    private void initCardData() {
        this.parsePassData();
        this.fetchCardHeader();
    }

    private void fetchCardHeader() {
        // Started before the null test, so it runs even when no pass loaded; a null
        // passTypeIdentifier never equals the cached type, so nothing is hidden then.
        this.loadHeaderInBackground();
        if (this.passDataInfo == null || this.passDataInfo.getFields() == null) {
            LogC.error(TAG, "passDataInfo or fields is null");
            return;
        }
        ServiceCardUtils serviceCardUtils = new ServiceCardUtils(this, "ticket_event");
        // The callback may set issuerId and styleIdentifier after this method returns, so they
        // stay unset until it fires.
        serviceCardUtils.findServiceCard(this.passDataInfo.getFields().getSrcClassId(),
            new ServiceCardUtils.Callback() {
                @Override
                public void onFound(MainSubTitleBean mainSubTitleBean) {
                    // View changes are posted to the main thread whichever thread delivers the
                    // callback; the two ids are assigned directly.
                    runOnUiThread(() -> bindCardHeaderViews(mainSubTitleBean));
                    issuerId = mainSubTitleBean.getIssuerId();
                    styleIdentifier = mainSubTitleBean.getStyleIdentifier();
                }

                @Override
                public void onFailed() {
                    // With no header found, both ids come from the cache under "eventticket", with
                    // styleIdentifier taking the value cached as "classId"; the header views are
                    // not touched.
                    issuerId = DefaultCardUtil.getCachedValue(EventTicketCardEditActivity.this, "eventticket",
                        "issuerId");
                    styleIdentifier = DefaultCardUtil.getCachedValue(EventTicketCardEditActivity.this, "eventticket",
                        "classId");
                }
            }
        );
    }

    private void fillTimeFields(List<PassDataFieldInfo> list) {
        if (list != null) {
            for (PassDataFieldInfo field : list) {
                // Only startTime entries are read; if several appear, the last parsable one wins,
                // since each overwrites the picker and the time text.
                if ("startTime".equals(field.getKey())) {
                    // The stored UTC text is converted to local time; a null result leaves the
                    // picker and time text untouched.
                    Calendar parseUtcToLocal = FormUtils.parseUtcToLocal(field.getValue());
                    if (parseUtcToLocal != null) {
                        int year = parseUtcToLocal.get(Calendar.YEAR);
                        int month = parseUtcToLocal.get(Calendar.MONTH);
                        int dayOfMonth = parseUtcToLocal.get(Calendar.DATE);
                        int hourOfDay = parseUtcToLocal.get(Calendar.HOUR_OF_DAY);
                        int minute = parseUtcToLocal.get(Calendar.MINUTE);
                        // This calendar holds only the listed fields, so its seconds are zero; the
                        // zero-based Calendar.MONTH value passes through unchanged, as
                        // GregorianCalendar expects.
                        dateTimePickerDialog.T(new java.util.GregorianCalendar(year, month, dayOfMonth, hourOfDay,
                            minute));
                        // Also sets selectedCalendar, so saving without reopening the picker sends
                        // this same time back.
                        String formatted = formatDateTime(year, month, dayOfMonth, hourOfDay, minute);
                        timeLayout.setText(formatted);
                    }
                }
            }
        }

    }

    private void parsePassData() {
        SafeIntent intent = new SafeIntent(this.getIntent());
        String passData = passDataJson = intent.getStringExtra("pass_data");
        if (TextUtils.isEmpty(passData)) {
            LogC.infoWithFlag(TAG, "passData is empty", false);
            // finish only schedules the close; control returns to initCardData, which still calls
            // fetchCardHeader, and initView still calls showHead.
            this.finish();
            return;
        } else {
            // JSON that parses to null ends the activity the same way as an empty extra.
            passDataInfo = StringUtil.fromJson(passData, PassDataInfo.class);
            if (passDataInfo == null) {
                LogC.infoWithFlag(TAG, "passDataInfo is empty", false);
                this.finish();
                return;
            } else {
                PassDataField fields = passDataInfo.getFields();
                // Needs no fields check here because fillBarCodeText tests passDataInfo and its
                // fields itself.
                this.fillBarCodeText();
                if (fields != null) {
                    this.fillMerchantFields(fields.getCommonFields());
                    this.fillAppendFields(fields.getAppendFields());
                    this.fillTimeFields(fields.getTimeList());
                    this.showBarCode(fields.getBarCode());
                    // Source class id of the loaded pass; it drives the header lookup, the cached
                    // pass-type match and the type of the rebuilt pass.
                    passTypeIdentifier = fields.getSrcClassId();
                }
            }
        }
    }

    private boolean isPassTypeMatched() {
        // A missing cached value gives false, as does a null passTypeIdentifier.
        String passType = DefaultCardUtil.getCachedValue(this, "eventticket", "passType");
        return passType != null && passType.equals(passTypeIdentifier);
    }

    private void hideMerchantHeader() {
        View header = findViewById(R.id.card_head_with_merchants);
        header.setVisibility(View.GONE);
    }

    private void hideHeaderIfEventType() {
        if (this.isPassTypeMatched()) {
            // This runs as a pool task, so the view change is posted back to the main thread.
            this.runOnUiThread(this::hideMerchantHeader);
        }
    }

    private void bindCardHeaderViews(MainSubTitleBean mainSubTitleBean) {
        // An empty or null URL shows the bundled default ticket image instead of loading one.
        ImageView imageView = (ImageView) this.findViewById(R.id.card_img);
        String imageUrl = mainSubTitleBean.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            WalletImageLoader.loadImage(new WalletImageRequest(
                "EventTicketCardEditActivity_setHead_card_img", this, imageView).setUrl(imageUrl));
        } else {
            imageView.setImageResource(R.drawable.ticket_default);
        }
        ((TextView) this.findViewById(R.id.card_content)).setText(mainSubTitleBean.getCardDesc());
        ((TextView) this.findViewById(R.id.card_title)).setText(mainSubTitleBean.getCardTitle());
    }

    /**
     * Copies the barcode value into the card number input; a pass without a barcode leaves the
     * input as is.
     */
    private void fillBarCodeText() {
        if (passDataInfo != null && passDataInfo.getFields() != null) {
            BarCodeInfo barcode = passDataInfo.getFields().getBarCode();
            if (barcode != null) {
                String inputText = barcode.getValue();
                this.inputLayout.setText(inputText);
            }
        }
    }

    private void loadHeaderInBackground() {
        ThreadPoolFactory.executeByType(10010, TAG, "setTitleLayout",
            this::hideHeaderIfEventType);
    }

    private void showBarCode(BarCodeInfo barCodeInfo) {
        if (barCodeInfo != null) {
            String barType = barCodeInfo.getType();
            String barCode = barCodeInfo.getValue();
            ShowCodeUtils.showCode(this, barType, barCode);
        }

    }

    /**
     * Returning true makes the base form add, validate and read a merchant-name edit, which
     * fillMerchantFields then fills.
     */
    @Override
    public boolean hasMerchantName() {
        return true;
    }

    /**
     * Counterpart of formatPickedDateTime for prefilled values. Calendar.set keeps the current
     * seconds and milliseconds, which the pattern hides; month index 0 prints as "01".
     */
    public final String formatDateTime(int year, int month, int dayOfMonth, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth, hour, minute);
        this.selectedCalendar = calendar;
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT_PATTERN);
        return sdf.format(calendar.getTime());
    }

    /**
     * Same pattern as fillMerchantFields, for the gate, section, row and seat entries.
     */
    public final void fillAppendFields(List<PassDataFieldInfo> list) {
        if (list != null) {
            for (PassDataFieldInfo field : list) {
                FormUtils.setTextIfKeyMatches("gate", this.gateEdit, field);
                FormUtils.setTextIfKeyMatches("section", this.sectionEdit, field);
                FormUtils.setTextIfKeyMatches("row", this.rowEdit, field);
                FormUtils.setTextIfKeyMatches("seat", this.seatEdit, field);
            }
        }
    }

    @Override
    public void initView() {
        // The layout must exist before super.initView looks up form_container in it, and the
        // prefill in initCardData needs the edits that super.initView creates.
        this.setContentView(R.layout.activity_card_add_template);
        super.initView();
        this.initCardData();
        this.showHead(R.string.ps_member_edit_Title);
    }

    @Override
    public void submit(View view) {
        // Same flow as the base submit, except it calls editCardAsync and reports "EDIT". cardData
        // is rebuilt from the form with a fresh organizationPassId, while the first two arguments
        // are the loaded pass's ids.
        if (!validateInput()) {
            return;
        }
        showProgress(getResources().getString(R.string.saving));
        PassDataInfo cardData = this.buildPassDataInfo();
        AddCallback callback = new AddCallback() {
            @Override
            public void onSuccess(PassDataInfo cardData) {
                cancelProgress();
                JumpUtils.startDetailActivity(EventTicketCardEditActivity.this,
                    CardTypeGroup.EVENT_TICKET, cardData.getPassTypeIdentifier(),
                    cardData.getOrganizationPassId());
                OverseaPassCardReportManager.getInstance(EventTicketCardEditActivity.this)
                    .reportOperateEvent(EventTicketCardEditActivity.class.getName(),
                        "hwpass.type.ticket.hmspublic", "EDIT", "SUCCESS", "App");
                finish();
            }

            @Override
            public void onError(int errorCode) {
                cancelProgress();
                // Code 1006 shows the stop-service dialog and any other code the generic failure
                // toast; both paths then report FAIL.
                if (errorCode == 1006) {
                    new StopServiceDialog().showDialog(EventTicketCardEditActivity.this);
                } else {
                    showToast(getString(R.string.ps_payment_bind_card_failed));
                }

                OverseaPassCardReportManager.getInstance(EventTicketCardEditActivity.this)
                    .reportOperateEvent(EventTicketCardEditActivity.class.getName(),
                        "hwpass.type.ticket.hmspublic", "EDIT", "FAIL", "App");
            }
        };
        PassCardAddManager passCardAddManager = new PassCardAddManager(this);
        passCardAddManager.editCardAsync(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(),
            this.issuerId, cardData, callback);

    }
}
