/*
 * Edits an existing air ticket pass that arrives as JSON in the "pass_data" intent extra. initView
 * sets the shared form layout, runs the parent setup and then initData. parseIntentData decodes
 * the pass, fills the card number, text fields, times and barcode, and sets passType; then a
 * background check against the default flight type and a service card search by the pass's source
 * class id set up the header. submit validates the form and sends the rebuilt pass through
 * PassCardAddManager.edit under the original pass identifiers; on success it opens the details
 * screen and closes this one.
 */
package com.huawei.wallet.pass.oversea.airticket.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.logic.OverseaPassCardReportManager;
import com.huawei.wallet.base.pass.model.PassDataField;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.common.CardTypeGroup;
import com.huawei.wallet.pass.oversea.common.ui.FormUtils;
import com.huawei.wallet.pass.oversea.common.ui.JumpUtils;
import com.huawei.wallet.pass.oversea.common.ui.ServiceCardUtils;
import com.huawei.wallet.pass.oversea.common.ui.ShowCodeUtils;
import com.huawei.wallet.pass.oversea.eventticket.ui.EventTicketCardAddActivity;
import com.huawei.wallet.pass.oversea.loyalty.util.DefaultCardUtil;
import com.huawei.wallet.pass.oversea.operator.AddCallback;
import com.huawei.wallet.pass.oversea.operator.PassCardAddManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AirTicketCardEditActivity extends AirTicketFormActivity {

    private static final String TAG3 = EventTicketCardAddActivity.class.getSimpleName();

    private PassDataInfo passDataInfo;
    private String passData;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_card_add_template);
        super.initView();

        // initData follows super.initView; the fields it fills, such as mCardNumber and the time
        // dialogs, are inherited from the parent.
        initData();
        showHead(R.string.ps_member_edit_Title);

    }

    private void initData() {
        // parseIntentData must come first because it sets passType, which the background
        // default-type check started next compares against.
        parseIntentData();
        setupArrivalTimePicker();
    }

    private void setupArrivalTimePicker() {

        setupBoardingTimePicker();
        // parseIntentData may have called finish() and left passDataInfo null; finish does not
        // stop this method, so this check keeps the lookup from running.
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            LogC.e(TAG3, "passDataInfo or fields is null");
            return;
        }
        // The search uses the pass's source class id. A found card replaces the header; on failure
        // the header is left as it is and only the default flight issuer and class ids are loaded.
        new ServiceCardUtils(this, "ticket_boardingpass").find(passDataInfo.getFields().getSrcClassId(), new ServiceCardUtils.Callback() {
            @Override
            public void onFind(final MainSubTitleBean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // fillCardInfo changes views, so it is posted to the UI thread.
                        fillCardInfo(bean);
                    }
                });
            }

            @Override
            public void onFailed() {
                issuerId = DefaultCardUtil.getDefaultCardData(AirTicketCardEditActivity.this, "flight", "issuerId");
                passStyle = DefaultCardUtil.getDefaultCardData(AirTicketCardEditActivity.this, "flight", "classId");
            }
        });
    }

    /**
     * The default-type lookup runs on the shared thread pool and only the view change goes back to
     * the UI thread; when the pass type equals the default flight type, the merchants header is
     * hidden.
     */
    private void setupBoardingTimePicker() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (AirTicketCardEditActivity.this.isDefaultPassType()) {
                    AirTicketCardEditActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AirTicketCardEditActivity.this.findViewById(R.id.card_head_with_merchants).setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns false when no default flight pass type is stored, or when passType is null or
     * differs from it.
     */
    private boolean isDefaultPassType() {
        String defaultTypeId = DefaultCardUtil.getDefaultCardData(this, "flight", "passType");
        if (defaultTypeId != null && defaultTypeId.equals(passType)) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the header with the found service card and takes its issuer id and style
     * identifier, which submit later passes to edit; an empty image URL shows the default boarding
     * ticket drawable.
     */
    private void fillCardInfo(MainSubTitleBean bean) {
        ImageView imgCardSet = findViewById(R.id.card_img);
        String imgUrl = bean.getCardImgdUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(this).load(imgUrl).into(imgCardSet);
        } else {
            imgCardSet.setImageResource(R.drawable.ic_boarding_ticket_default);
        }
        TextView tileCard = findViewById(R.id.card_title);
        tileCard.setText(bean.getCardTitle());
        issuerId = bean.getIssuerId();
        passStyle = bean.getStyleIdentifier();
        TextView cardContent = findViewById(R.id.card_content);
        cardContent.setText(bean.getCardDesc());
    }

    private void showBarCode(BarCodeInfo barCode) {
        if (barCode != null) {
            ShowCodeUtils.showCode(this, barCode.getType(), barCode.getValue());
        }
    }

    /**
     * An empty extra, or null from Gson, finishes the activity and returns with passDataInfo left
     * null, which the callers then check.
     */
    private void parseIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        passData = safeIntent.getStringExtra("pass_data");
        if (TextUtils.isEmpty(passData)) {
            LogC.i(TAG3, "passData is empty", false);
            finish();
            return;
        }
        passDataInfo = new Gson().fromJson(passData, PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.i(TAG3, "passDataInfo is empty", false);
            finish();
            return;
        }

        // The card number shown is the barcode value, not a separate field.
        fillCardNumber();
        PassDataField fields = passDataInfo.getFields();
        if (fields != null) {
            fillCommonFields(fields.getCommonFields());
            fillTimes(fields.getTimeList());
            // passType comes from the source class id; isDefaultPassType compares against it.
            passType = fields.getSrcClassId();
            showBarCode(fields.getBarCode());

        }
    }

    private void fillCardNumber() {
        if (passDataInfo != null && passDataInfo.getFields() != null) {
            BarCodeInfo barCode = passDataInfo.getFields().getBarCode();
            if (barCode != null) {
                String barText = barCode.getValue();
                mCardNumber.setText(barText);
            }
        }
    }

    /**
     * Only entries keyed departureTime and arrivalTime are used, and other keys are ignored. A
     * value that parses to null leaves its field unchanged, and a repeated key overwrites the
     * earlier one. Each parsed time updates the stored Calendar, the text field and its picker
     * dialog.
     */
    private void fillTimes(List<PassDataFieldInfo> timeList) {
        if (timeList != null) {
            for (PassDataFieldInfo dataFieldInfo : timeList) {
                if ("departureTime".equals(dataFieldInfo.getKey())) {
                    Calendar boardingTimeCalendar = FormUtils.parseUTCtoLocal(dataFieldInfo.getValue());
                    if (boardingTimeCalendar != null) {
                        String boardingTimeStr = formatDateTime(boardingTimeCalendar);
                        boardingTime = boardingTimeCalendar;
                        mBoardingTime.setText(boardingTimeStr);
                        int year = boardingTimeCalendar.get(Calendar.YEAR);
                        int month = boardingTimeCalendar.get(Calendar.MONTH);
                        int dayOfMonth = boardingTimeCalendar.get(Calendar.DAY_OF_MONTH);
                        int hour = boardingTimeCalendar.get(Calendar.HOUR_OF_DAY);
                        int minute = boardingTimeCalendar.get(Calendar.MINUTE);
                        // Calendar.MONTH is zero-based, so a time in March passes 2 here.
                        mBoardingTimeDialog.updateDate(year, month, dayOfMonth, hour, minute);
                    }
                }

                if ("arrivalTime".equals(dataFieldInfo.getKey())) {
                    Calendar arrivalTimeCalendar = FormUtils.parseUTCtoLocal(dataFieldInfo.getValue());
                    if (arrivalTimeCalendar != null) {
                        String arrivalTimeStr = formatDateTime(arrivalTimeCalendar);
                        arrivalTime = arrivalTimeCalendar;
                        mArrivalTime.setText(arrivalTimeStr);
                        int year = arrivalTimeCalendar.get(Calendar.YEAR);
                        int month = arrivalTimeCalendar.get(Calendar.MONTH);
                        int dayOfMonth = arrivalTimeCalendar.get(Calendar.DAY_OF_MONTH);
                        int hour = arrivalTimeCalendar.get(Calendar.HOUR_OF_DAY);
                        int minute = arrivalTimeCalendar.get(Calendar.MINUTE);
                        mArrivalTimeDialog.updateDate(year, month, dayOfMonth, hour, minute);
                    }
                }
            }
        }
    }

    /**
     * Every entry is offered to all five form fields with its key, and
     * FormUtils.setEditTextIfMatchKey handles the key comparison.
     */
    private void fillCommonFields(List<PassDataFieldInfo> commonFields) {
        if (commonFields != null) {
            for (PassDataFieldInfo pdInfo : commonFields) {
                FormUtils.setEditTextIfMatchKey("merchantName", mCompany, pdInfo);
                FormUtils.setEditTextIfMatchKey("departureCity", mFrom, pdInfo);
                FormUtils.setEditTextIfMatchKey("arrivalCity", mTo, pdInfo);
                FormUtils.setEditTextIfMatchKey("boardingGate", mBoardingPort, pdInfo);
                FormUtils.setEditTextIfMatchKey("seatNumber", mSeatNumber, pdInfo);
            }
        }
    }

    /**
     * A new formatter is built on each call with the default locale and time zone, so the instant
     * shows in device local time whatever the Calendar's own zone, as year/month/day and 24-hour
     * hours:minutes.
     */
    private String formatDateTime(Calendar boardingTimeCalendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return sdf.format(boardingTimeCalendar.getTime());
    }

    @Override
    public void submit(View view) {
        if (!validate()) {
            return;
        }
        // The progress dialog stays up until one of the two callbacks cancels it.
        showProgress(getResources().getString(R.string.saving));
        PassDataInfo info = createPassDataInfo();
        AddCallback callback = new AddCallback() {
            @Override
            public void success(PassDataInfo passDataInfo) {
                cancelProgress();
                // Details open with identifiers from the pass returned to the callback, which
                // shadows the field of the same name.
                JumpUtils.jumpToDetails(AirTicketCardEditActivity.this, CardTypeGroup.AIRTICKET, passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
                OverseaPassCardReportManager.getInstance(AirTicketCardEditActivity.this).reportOverseaPassCardBi(AirTicketCardEditActivity.class.getName(),
                        "hwpass.type.boardingpass.hmspublic",
                        "EDIT",
                        "SUCCESS",
                        "App");
                finish();
            }

            @Override
            public void failed(int reason) {
                cancelProgress();
                // On failure the activity stays open with the form as entered.
                showToast(getString(R.string.ps_payment_bind_card_failed));
                OverseaPassCardReportManager.getInstance(AirTicketCardEditActivity.this).reportOverseaPassCardBi(AirTicketCardEditActivity.class.getName(),
                        "hwpass.type.boardingpass.hmspublic",
                        "EDIT",
                        "FAIL",
                        "App");

            }
        };

        PassCardAddManager manager = new PassCardAddManager(this);
        // The edit targets the pass decoded from the intent by its type and organization pass ids,
        // with issuerId as last set by the service card lookup or its failure path, and new
        // content from createPassDataInfo.
        manager.edit(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), issuerId, info, callback);
    }

    @Override
    protected boolean needCompany() {
        return true;
    }
}
