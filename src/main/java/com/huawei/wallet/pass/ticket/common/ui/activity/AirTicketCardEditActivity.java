/*
 * Edits an existing boarding pass: the form is prefilled from PassDataInfo JSON passed in the
 * "pass_data" extra, and changes are saved through PassCardAddManager.editCardAsync. initView sets
 * the layout, then parsePassData fills the barcode input, the common text fields and the two
 * date-time fields. loadServiceCardHead then starts a pool task that hides the merchant header
 * when the cached flight pass type equals passTypeIdentifier, and it looks up a service card to
 * fill that header. issuerId and passStyleIdentifier are shared state, set from the found card or
 * from cached flight values, and issuerId is passed to the edit call on submit.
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

public class AirTicketCardEditActivity extends AirTicketFormActivity {
    public static final String TAG = EventTicketCardAddActivity.class.getSimpleName();
    /**
     * Raw JSON from the intent extra, kept alongside its parsed form.
     */
    public String passDataJson;
    /**
     * Parsed pass being edited; submit reads its type identifier and organization pass id to
     * address the edit, even though the saved content is rebuilt from the form.
     */
    public PassDataInfo passDataInfo;

    /**
     * Static bridge used by the anonymous service-card callback to reach setHeadInfo on this
     * activity.
     */
    public static void updateHeadFromBean(AirTicketCardEditActivity activity, MainSubTitleBean head) {
        activity.setHeadInfo(head);
    }

    /**
     * Edit mode overrides the form's company requirement flag to true.
     */
    @Override
    public boolean isCompanyRequired() {return true;}

    @Override
    public void initView() {
        setContentView(R.layout.activity_card_add_template);
        super.initView();
        // Runs after super.initView so the form views it fills are already initialized; the header
        // title is set last.
        loadData();
        showHead(R.string.ps_member_edit_Title);
    }

    private void loadData() {
        // Parsing must come first because loadServiceCardHead reads passDataInfo. If parsing
        // finishes the activity, loadServiceCardHead still runs and only logs the null data after
        // starting the title task.
        parsePassData();
        loadServiceCardHead();
    }

    public final String formatDateTime(Calendar c) {
        // A new formatter per call using the default locale and a 24-hour clock with zero-padded
        // fields; 9:05 in the evening on the third day of month 7 renders as yyyy/07/03 21:05 with
        // the four-digit year.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(c.getTime());
    }
    public final void fillCommonFields(List<PassDataFieldInfo> commonFields) {
        // A null list is a no-op; otherwise every field is offered to all five key-to-view
        // pairings.
        if (commonFields == null) {
            return;
        }
        for (PassDataFieldInfo field : commonFields) {
            FormUtils.setTextIfKeyMatches("merchantName", company, field);
            FormUtils.setTextIfKeyMatches("departureCity", fromCity, field);
            FormUtils.setTextIfKeyMatches("arrivalCity", toCity, field);
            FormUtils.setTextIfKeyMatches("boardingGate", boardingPort, field);
            FormUtils.setTextIfKeyMatches("seatNumber", seatNumber, field);
        }
    }

    public final void loadServiceCardHead() {
        // Started before the null check, so the header-hiding task runs even when no pass data was
        // parsed.
        runTitleLayoutTask();
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            LogC.e(TAG, "passDataInfo or fields is null");
            return;
        }

        ServiceCardUtils scu = new ServiceCardUtils(
                this, "ticket_boardingpass");

        // The lookup is keyed by srcClassId under the "ticket_boardingpass" category. A found card
        // is applied on the UI thread because setHeadInfo touches views.
        scu.findServiceCard(passDataInfo.getFields().getSrcClassId(), new ServiceCardUtils.Callback() {
                @Override
                public void onFound(MainSubTitleBean bean) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AirTicketCardEditActivity.updateHeadFromBean(AirTicketCardEditActivity.this, bean);
                        }
                    });
                }

                @Override
                public void onFailed() {
                    // With no service card, issuerId and passStyleIdentifier fall back to values
                    // cached under "flight"; only fields change here, so no UI-thread hop is
                    // needed.
                    issuerId = DefaultCardUtil.getCachedValue(
                            AirTicketCardEditActivity.this, "flight", "issuerId");
                    passStyleIdentifier = DefaultCardUtil.getCachedValue(
                            AirTicketCardEditActivity.this, "flight", "classId");
                }
        });
    }

    public final void fillTimeFields(List<PassDataFieldInfo> list) {
        // A null list is ignored; only entries keyed "departureTime" or "arrivalTime" are used,
        // and a value that does not parse to a local Calendar is skipped, leaving that field
        // blank.
        if (list == null) {
            return;
        }
        for (PassDataFieldInfo timeItem : list) {
            if ("departureTime".equals(timeItem.getKey())) {
                Calendar temp = FormUtils.parseUtcToLocal(timeItem.getValue());
                if (temp != null) {
                    String formattedTime = formatDateTime(temp);
                    boardingCalendar = temp;
                    boardingTimeLayout.setText(formattedTime);
                    // Calendar field codes 1, 2, 5, 11 and 12 are YEAR, MONTH (zero-based),
                    // DAY_OF_MONTH, HOUR_OF_DAY and MINUTE. The rebuilt GregorianCalendar
                    // therefore keeps the minute but drops seconds and milliseconds.
                    int year = temp.get(1);
                    int month = temp.get(2);
                    int day = temp.get(5);
                    int hour = temp.get(11);
                    int min = temp.get(12);
                    // The picker is seeded with the same moment shown in the text field, so
                    // reopening it starts from the stored departure time.
                    boardingTimeDialog.T(new java.util.GregorianCalendar(year, month, day, hour, min));
                }
            }

            if ("arrivalTime".equals(timeItem.getKey())) {
                Calendar temp = FormUtils.parseUtcToLocal(timeItem.getValue());
                if (temp != null) {
                    String formattedTime = formatDateTime(temp);
                    arrivalCalendar = temp;
                    arrivalTimeLayout.setText(formattedTime);
                    int year = temp.get(1);
                    int month = temp.get(2);
                    int day = temp.get(5);
                    int hour = temp.get(11);
                    int min = temp.get(12);
                    // The same rebuild seeds the arrival picker, keeping arrivalCalendar, the text
                    // field and the dialog in step.
                    arrivalTimeDialog.T(new java.util.GregorianCalendar(year, month, day, hour, min));
                }
            }
        }
    }

    public final void parsePassData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        passDataJson = safeIntent.getStringExtra("pass_data");

        // A missing or empty extra leaves nothing to edit, so the activity finishes. The return
        // only leaves this method, and the caller still proceeds to loadServiceCardHead.
        if (TextUtils.isEmpty(passDataJson)) {
            LogC.m(TAG, "passData is empty", false);
            finish();
            return;
        }

        this.passDataInfo = StringUtil.fromJson(passDataJson, PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.m(TAG, "passDataInfo is empty", false);
            finish();
            return;
        }

        // Called after passDataInfo is assigned, so the barcode value can be prefilled into the
        // input.
        fillBarCode();

        PassDataField passDataField = passDataInfo.getFields();
        if (passDataField != null) {
            fillCommonFields(passDataField.getCommonFields());
            fillTimeFields(passDataField.getTimeList());
            // The source class id doubles as passTypeIdentifier, which isPassTypeMatch compares
            // against the cached flight pass type.
            this.passTypeIdentifier = passDataField.getSrcClassId();
            BarCodeInfo barCode = passDataField.getBarCode();
            showBarCode(barCode);
        }
    }

    public final boolean isPassTypeMatch() {
        String head = DefaultCardUtil.getCachedValue(
                this, "flight", "passType");
        // A missing cached value yields false, so the header stays visible.
        return head != null && head.equals(passTypeIdentifier);
    }

    public final void hideMerchantHead() {
        findViewById(R.id.card_head_with_merchants).setVisibility(View.GONE);
    }

    public final void hideHeadWhenMatched() {
        if (isPassTypeMatch()) {
            // The cache read happens on the pool thread that runs this method, and the view change
            // is posted to the UI thread.
            runOnUiThread(() -> hideMerchantHead());
        }
    }

    /**
     * Must run on the UI thread and expects a non-null bean. Besides the visuals, it overwrites
     * issuerId and passStyleIdentifier, which later feed the edit request.
     */
    public final void setHeadInfo(MainSubTitleBean head) {
        ImageView cardImgView = (ImageView) findViewById(R.id.card_img);
        String imgUrl = head.getImageUrl();

        if (!TextUtils.isEmpty(imgUrl)) {
            WalletImageLoader.loadImage(
                    new WalletImageRequest("AirTicketCardEditActivity_setHead_card_img", this, cardImgView)
                            .setUrl(imgUrl));
        } else {
            cardImgView.setImageResource(R.drawable.ic_boarding_ticket_default);
        }

        ((TextView) findViewById(R.id.card_title)).setText(head.getCardTitle());
        issuerId = head.getIssuerId();
        passStyleIdentifier = head.getStyleIdentifier();
        ((TextView) findViewById(R.id.card_content)).setText(head.getCardDesc());
    }

    public final void fillBarCode() {
        // Repeats the null checks so the method is safe before or after parsing; a pass without a
        // barcode leaves the input unchanged.
        if (passDataInfo != null && passDataInfo.getFields() != null) {
            BarCodeInfo barCodeInfo = passDataInfo.getFields().getBarCode();
            if (barCodeInfo != null) {
                String value = barCodeInfo.getValue();
                inputLayout.setText(value);
            }
        }
    }

    public final void runTitleLayoutTask() {
        // Runs hideHeadWhenMatched off the main thread under pool type 10010, because it reads
        // cached preferences first.
        ThreadPoolFactory.executeByType(
                10010, TAG, "setTitleLayout", () -> hideHeadWhenMatched());
    }

    public final void showBarCode(BarCodeInfo barCode) {
        // A null barcode shows nothing; otherwise its type and value are rendered.
        if (barCode != null) {
            ShowCodeUtils.showCode(this, barCode.getType(), barCode.getValue());
        }
    }

    @Override
    public void submit(View view) {
        // An invalid form stops here before any progress UI is shown.
        if (!validateForm()) {
            return;
        }
        showProgress(getResources().getString(R.string.saving));

        // This local shadows the field: it holds the form's new content, while the identifiers for
        // the edit call still come from this.passDataInfo.
        PassDataInfo passDataInfo = buildPassDataInfo();

        AddCallback addCallback = new AddCallback() {
            @Override
            public void onSuccess(PassDataInfo passData) {
                cancelProgress();
                // On success the detail screen opens using the identifiers returned by the save,
                // an EDIT/SUCCESS event is reported, and this screen closes.
                JumpUtils.startDetailActivity(
                        AirTicketCardEditActivity.this,
                        CardTypeGroup.AIRTICKET,
                        passData.getPassTypeIdentifier(),
                        passData.getOrganizationPassId());
                OverseaPassCardReportManager.getInstance(AirTicketCardEditActivity.this).reportOperateEvent(
                        AirTicketCardEditActivity.class.getName(),
                        "hwpass.type.boardingpass.hmspublic",
                        "EDIT",
                        "SUCCESS",
                        "App");
                finish();
            }

            @Override
            public void onError(int resultCode) {
                cancelProgress();
                // Result code 1006 shows the stop-service dialog, and any other code shows a
                // generic failure toast; both paths report EDIT/FAIL and keep the screen open for
                // retry.
                if (resultCode == 1006) {
                    new StopServiceDialog().show(AirTicketCardEditActivity.this);
                } else {
                    showToast(getString(R.string.ps_payment_bind_card_failed));
                }
                OverseaPassCardReportManager.getInstance(AirTicketCardEditActivity.this).reportOperateEvent(
                        AirTicketCardEditActivity.class.getName(),
                        "hwpass.type.boardingpass.hmspublic",
                        "EDIT",
                        "FAIL",
                        "App");
            }
        };

        PassCardAddManager addManager = new PassCardAddManager(this);
        // issuerId is whatever the service-card lookup or the cache fallback last set; if the
        // lookup has not finished yet, it is still the value the parent form left.
        addManager.editCardAsync(
                this.passDataInfo.getPassTypeIdentifier(),
                this.passDataInfo.getOrganizationPassId(),
                this.issuerId,
                passDataInfo,
                addCallback);
    }

}
