/*
 * Edits an existing event ticket passed in as JSON under "pass_data". The parent builds the empty
 * form, then parsePassData decodes the JSON with Gson into passDataInfo. It copies the common,
 * append and time fields, the barcode and srcClassId (as passType) into the widgets. A service
 * card lookup by srcClassId then fills the card face and sets issuerId and passStyle, falling back
 * to the default "eventticket" data on failure. On submit the rebuilt pass is sent through
 * PassCardAddManager.edit under the original pass type and organization pass id, so the existing
 * pass is targeted rather than a new one added.
 */
package com.huawei.wallet.pass.oversea.eventticket.ui;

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
import com.huawei.wallet.pass.oversea.loyalty.util.DefaultCardUtil;
import com.huawei.wallet.pass.oversea.operator.AddCallback;
import com.huawei.wallet.pass.oversea.operator.PassCardAddManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Edit activity for event ticket. Responsible for the editing of the ticket details.
 *
 */
public class EventTicketCardEditActivity extends EventTicketCardFormActivity {
    private static final String TAG = EventTicketCardEditActivity.class.getSimpleName();

    // passData 数据
    private String passData;

    // passDataInfo对象
    private PassDataInfo passDataInfo;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_card_add_template);
        super.initView();
        // setupData runs after super.initView because it writes into widgets the parent creates.
        // If parsePassData calls finish, the rest of initView still runs, so later steps must
        // tolerate a null passDataInfo.
        setupData();
        showHead(R.string.ps_member_edit_Title);
    }

    private void setupData() {
        // Order matters: parsePassData sets passType, which the header check started by
        // initDateTimePicker compares against the default pass type.
        parsePassData();
        // This private method is separate from the parent's private initDateTimePicker, since
        // private methods are not overridden; the parent's picker is already set up by this point.
        initDateTimePicker();
    }

    private void showBarCode(BarCodeInfo barCodeInfo) {
        // Null-checked because parsePassData passes getBarCode() straight through.
        if (barCodeInfo != null) {
            ShowCodeUtils.showCode(this, barCodeInfo.getType(), barCodeInfo.getValue());
        }
    }

    /**
     * 默认模板时隐藏商户头部，并查询服务卡片信息填充卡面
     *
     */
    private void initDateTimePicker() {
        // Runs before the null check below, since it only needs passType.
        hideMerchantsHeaderIfDefault();
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            LogC.e(TAG, "passDataInfo or fields is null");
            return;
        }

        ServiceCardUtils serviceCardUtils = new ServiceCardUtils(this, "ticket_event");
        serviceCardUtils.find(passDataInfo.getFields().getSrcClassId(), new ServiceCardUtils.Callback() {
            @Override
            public void onFind(MainSubTitleBean bean) {
                // UI changes are posted with runOnUiThread, while issuerId and passStyle are
                // written directly on whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showCardInfo(bean);
                    }
                });
                // Only issuerId and passStyle come from the service card; passType keeps the
                // srcClassId set in parsePassData.
                issuerId = bean.getIssuerId();
                passStyle = bean.getStyleIdentifier();
            }

            @Override
            public void onFailed() {
                // On lookup failure showCardInfo never runs, so the card face keeps its layout
                // defaults. The identifiers fall back to the default event ticket data, with
                // passStyle again read from "classId".
                issuerId = DefaultCardUtil.getDefaultCardData(EventTicketCardEditActivity.this,
                        "eventticket", "issuerId");
                passStyle = DefaultCardUtil.getDefaultCardData(EventTicketCardEditActivity.this,
                        "eventticket", "classId");
            }
        });

    }

    private void hideMerchantsHeaderIfDefault() {
        // The default-data read runs on the thread pool, and only the visibility change is posted
        // back to the UI thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (isDefaultPassType()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.card_head_with_merchants).setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    private boolean isDefaultPassType() {
        String defaultPassType = DefaultCardUtil.getDefaultCardData(this, "eventticket", "passType");
        // False when no default pass type is stored; because equals is called on the default, a
        // null passType also gives false.
        return defaultPassType != null && defaultPassType.equals(passType);
    }

    private void showCardInfo(MainSubTitleBean mainSubTitleBean) {
        ImageView imageView = findViewById(R.id.card_img);
        String imgUrl = mainSubTitleBean.getCardImgdUrl();
        // Falls back to the stock ticket drawable when the service card has no image URL, as the
        // add screens do.
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(this).load(imgUrl).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.ticket_default);
        }
        TextView content = findViewById(R.id.card_content);
        content.setText(mainSubTitleBean.getCardDesc());
        TextView title = findViewById(R.id.card_title);
        title.setText(mainSubTitleBean.getCardTitle());
    }

    /**
     * 解析 传递进来的 passData
     *
     */
    private void parsePassData() {
        SafeIntent intent = new SafeIntent(getIntent());
        passData = intent.getStringExtra("pass_data");
        // With no data there is nothing to edit, so the screen closes; finish does not stop
        // initView, which goes on after this returns.
        if (TextUtils.isEmpty(passData)) {
            LogC.i(TAG, "passData is empty", false);
            finish();
            return;
        }
        // A JSON literal null decodes to null and is treated the same as missing data.
        passDataInfo = new Gson().fromJson(passData, PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.i(TAG, "passDataInfo is empty", false);
            finish();
            return;
        }
        PassDataField passDataField = passDataInfo.getFields();
        // showBarCodeNumber does its own null checks, so it is safe to call before the fields
        // check below.
        showBarCodeNumber();
        if (passDataField != null) {
            fillCommonFields(passDataField.getCommonFields());
            fillAppendFields(passDataField.getAppendFields());
            fillTimeFields(passDataField.getTimeList());
            showBarCode(passDataField.getBarCode());
            // srcClassId becomes passType, which hideMerchantsHeaderIfDefault compares and
            // createPassDataInfo writes as the rebuilt pass type identifier.
            passType = passDataField.getSrcClassId();
        }
    }

    private void showBarCodeNumber() {
        if (passDataInfo != null && passDataInfo.getFields() != null) {
            BarCodeInfo barCodeInfo = passDataInfo.getFields().getBarCode();
            if (barCodeInfo != null) {
                String value = barCodeInfo.getValue();
                // The raw barcode value prefills the ticket number field that validate checks and
                // createPassDataInfo turns back into a barcode.
                mCardNumber.setText(value);
            }
        }
    }

    private void fillCommonFields(List<PassDataFieldInfo> commonFields) {
        if (commonFields != null) {
            // Each entry is offered to all three keys, so list order does not decide which widget
            // it reaches; FormUtils matches by key.
            for (PassDataFieldInfo field : commonFields) {
                FormUtils.setEditTextIfMatchKey("merchantName", mCompany, field);
                FormUtils.setEditTextIfMatchKey("name", mTicketName, field);
                FormUtils.setEditTextIfMatchKey("address", mAddress, field);
            }
        }
    }

    private void fillAppendFields(List<PassDataFieldInfo> appendFields) {
        if (appendFields != null) {
            // Same key matching as the common fields, for the optional seat details.
            for (PassDataFieldInfo field : appendFields) {
                FormUtils.setEditTextIfMatchKey("gate", mGate, field);
                FormUtils.setEditTextIfMatchKey("section", mSection, field);
                FormUtils.setEditTextIfMatchKey("row", mRow, field);
                FormUtils.setEditTextIfMatchKey("seat", mSeat, field);
            }
        }
    }

    private void fillTimeFields(List<PassDataFieldInfo> timeList) {
        if (timeList != null) {
            for (PassDataFieldInfo field : timeList) {
                // Only "startTime" entries are used. If several parse, each one overwrites the
                // picker and field, so the last one wins.
                if ("startTime".equals(field.getKey())) {
                    Calendar calendar = FormUtils.parseUTCtoLocal(field.getValue());
                    // An unparsable value leaves the picker, the field and useTime untouched.
                    if (calendar != null) {
                        int year = calendar.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based and is passed on unchanged, which matches
                        // what updateDate and Calendar.set expect; month 0 formats as "01".
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        // Moves the picker to the stored time so reopening the dialog starts
                        // there.
                        hwDateAndTimePickerDialog.updateDate(year, month, day, hourOfDay, minute);
                        String time = updateUseTime(year, month, day, hourOfDay, minute);
                        mUseTime.setText(time);
                    }
                }
            }
        }
    }

    /**
     * 更新useTime的值
     *
     * @return 时间格式 yyyy/MM/dd HH:mm
     */
    private String updateUseTime(int year, int month, int day, int hourOfDay, int minute) {
        // Calendar.getInstance uses the local zone, matching the local values from
        // parseUTCtoLocal. Seconds and milliseconds keep those of the current moment, because this
        // set overload does not clear them.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hourOfDay, minute);

        // Stored for createPassDataInfo, which converts it back to UTC as startTime.
        useTime = calendar;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_PATTERN);
        return simpleDateFormat.format(calendar.getTime());
    }

    @Override
    public void submit(View view) {
        // Uses the same validation and pass building as the parent's add flow; only the request
        // and the BI tags differ.
        if (!validate()) {
            return;
        }
        showProgress(getResources().getString(R.string.saving));
        // pdi carries a fresh "event_ticket_" organization id, but the edit call below targets the
        // ids from the parsed passDataInfo.
        PassDataInfo pdi = createPassDataInfo();
        AddCallback addCallback = new AddCallback() {
            @Override
            public void success(PassDataInfo passDataInfo) {
                cancelProgress();
                JumpUtils.jumpToDetails(EventTicketCardEditActivity.this, CardTypeGroup.EVENT_TICKET,
                        passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
                OverseaPassCardReportManager.getInstance(EventTicketCardEditActivity.this).reportOverseaPassCardBi(EventTicketCardEditActivity.class.getName(),
                        "hwpass.type.ticket.hmspublic", "EDIT", "SUCCESS", "App");
                finish();
            }

            @Override
            public void failed(int errorCode) {
                cancelProgress();
                showToast(getString(R.string.ps_payment_bind_card_failed));
                OverseaPassCardReportManager.getInstance(EventTicketCardEditActivity.this).reportOverseaPassCardBi(EventTicketCardEditActivity.class.getName(),
                        "hwpass.type.ticket.hmspublic", "EDIT", "FAIL", "App");
            }
        };

        PassCardAddManager passCardAddManager = new PassCardAddManager(this);
        // passDataInfo here is the field parsed from the Intent. issuerId comes from the service
        // card lookup or its default fallback.
        passCardAddManager.edit(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), issuerId, pdi, addCallback);
    }


    @Override
    protected boolean needCompany() {
        return true;
    }
}
