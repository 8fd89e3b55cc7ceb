/*
 * Lets the user register the missing station of a ride-code trip, using trip identifiers and the
 * one known station passed in the launch intent. The page shows the known station beside a
 * placeholder, and the button opens RideCodeSelectStationActivity. The chosen station comes back
 * through onActivityResult, which sends the request through the presenter. The presenter answers
 * through showSupplementSuccessView or showSupplementFailedView, and each posts its layout change
 * to the UI thread through a helper task that calls back into a static dispatch method. After any
 * outcome the same button finishes the page, and only a success leaves RESULT_OK for the caller.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeSupplementContract;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeSupplementPresenter;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.TimeUtil;

import huawei.widget.HwButton;
import huawei.widget.HwTextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.StationLayoutCondition;
import unnamed.DismissProgressTask3;
import unnamed.SupplementSuccessTask;
import unnamed.SupplementFailedTask;
import unnamed.InSiteMeasureListener;
import unnamed.OutSiteMeasureListener;
import unnamed.StationHeightTask;

public class RideCodeSupplementActivity extends TransportBaseMvpActivity implements RideCodeSupplementContract
    .SupplementView {
    private static final String TAG = RideCodeSupplementActivity.class.getSimpleName();

    /**
     * Same value as Activity.RESULT_OK. It is used both to filter onActivityResult and as the
     * result this page returns after a success.
     */
    private static final int RESULT_OK = -1;

    /**
     * Request code for the station picker, matched in onActivityResult so that other results are
     * ignored.
     */
    private static final int CHOOSE_STATION_REQUEST = 1000;

    private LinearLayout contentLayout;

    private LinearLayout resultLayout;

    private ImageView successIv;

    private TextView successTv;

    private TextView paymentTipTv;

    private HwColumnLinearLayout failedLayout;

    private HwTextView failedReasonTv;

    private HwTextView analyzeTv;

    private HwTextView solutionTv;

    private LinearLayout stationLayout;

    private TextView inSiteNameTv;

    private TextView inSiteTimeTv;

    private TextView outSiteNameTv;

    private TextView outSiteTimeTv;

    private TextView cutoffTimeTv;

    private HwButton supplementBtn;

    private RideCodeSupplementPresenter presenter;

    private StationInfo stationInfo;

    /**
     * "01" means the intent carried the exit station, so the entry station is the one to
     * supplement. Any other value means the intent carried the entry station.
     */
    private String direction;

    private String opId;

    private String serviceId;

    private String tripNo;

    private String fellowNo;

    private String inStationName;

    private String inStationTime;

    private String outStationName;

    private String outStationTime;

    private String claimTimeLimit;

    /**
     * Measured pixel height of the entry station name; -1 until its measure callback has run.
     */
    private int inSiteHeight = -1;

    private int outSiteHeight = -1;

    /**
     * Set by both the success and the failure callbacks, so after any result the button finishes
     * the page instead of reopening the picker.
     */
    private boolean supplementSuccess = false;

    /**
     * Set only on success; it decides whether RESULT_OK is returned and which return event is
     * reported.
     */
    private boolean hasResult = false;

    /**
     * 0 after success or the server error code after failure; reported with the finish click
     * event.
     */
    private int errorCode;

    /**
     * The two measure callbacks notify it with 1 and 2, and StationLayoutCondition is handed the
     * outcome.
     */
    private MultiCondition multiCondition = new MultiCondition(
        3, new StationLayoutCondition(this), true);

    /**
     * Equalises the name heights on the calling thread, unlike postApplyStationHeights, which goes
     * through the UI thread.
     */
    private void requestStationHeightSync() {
        applyStationHeights();
    }

    private void hideProgressInternal() {
        cancelProgress();
    }

    private void postApplyStationHeights() {
        // Hands the height work to a StationHeightTask on the UI thread, so it may be called from
        // a background callback.
        runOnUiThread(new StationHeightTask(this));
    }

    @Override
    public void addPresenters() {
        // Created only once, so repeated calls register the same presenter instance.
        if (presenter == null) {
            presenter = new RideCodeSupplementPresenter();
        }
        addPresenter(presenter);
    }

    @Override
    public void init() {
        // A bad intent finishes the page before any view is looked up, so no view field is set on
        // that path.
        if (!parseIntentParams()) {
            finish();
            return;
        }
        initViews();
    }

    @Override
    public String getPrefixTag() {
        return RideCodeSupplementActivity.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ridecode_supplement_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        setTitle(R.string.transportation_ridecode_self_supplement_title);
        contentLayout = findViewById(R.id.content_ll);
        resultLayout = findViewById(R.id.supplement_result_ll);
        successIv = findViewById(R.id.success_iv);
        successTv = findViewById(R.id.success_tv);
        paymentTipTv = findViewById(R.id.payment_tip_tv);
        failedLayout = findViewById(R.id.failed_layout);
        failedReasonTv = findViewById(R.id.failed_reason_tv);
        analyzeTv = findViewById(R.id.analyze_tv);
        solutionTv = findViewById(R.id.solution_tv);
        stationLayout = findViewById(R.id.station_ll);
        inSiteNameTv = findViewById(R.id.in_site_name_tv);
        inSiteTimeTv = findViewById(R.id.in_site_time_tv);
        outSiteNameTv = findViewById(R.id.out_site_name_tv);
        outSiteTimeTv = findViewById(R.id.out_site_time_tv);
        cutoffTimeTv = findViewById(R.id.cutoff_supplement_time_tv);
        fillCutoffTime();
        supplementBtn = findViewById(R.id.supplement_btn);
        supplementBtn.setText(getSupplementButtonText());
        supplementBtn.setOnClickListener(new OnClickListener());
        fillStationViews();
    }

    /**
     * Reads all trip extras, then rejects the launch if any required value is blank. The shared
     * "stationName" and "stationTime" extras are stored as the exit station when direction is "01"
     * and as the entry station otherwise. The station check runs before the direction check, so a
     * null direction first fills the entry fields and is then rejected at the direction test.
     */
    private boolean parseIntentParams() {
        final SafeIntent intent = new SafeIntent(getIntent());
        direction = intent.getStringExtra("direction");
        opId = intent.getStringExtra("opId");
        serviceId = intent.getStringExtra("serviceId");
        tripNo = intent.getStringExtra("tripNo");
        fellowNo = intent.getStringExtra("fellowNo");
        claimTimeLimit = intent.getStringExtra("claimTimeLimit");
        if (TextUtils.equals("01", direction)) {
            outStationName = intent.getStringExtra("stationName");
            outStationTime = intent.getStringExtra("stationTime");
            if (StringUtil.isEmpty(outStationName, true) || StringUtil.isEmpty(outStationTime,
                true)) {
                LogC.i(TAG, "init params failed, outStationName or outStationTime is empty");
                return false;
            }
        } else {
            inStationName = intent.getStringExtra("stationName");
            inStationTime = intent.getStringExtra("stationTime");
            if (StringUtil.isEmpty(inStationName, true) || StringUtil.isEmpty(inStationTime, true)) {
                LogC.i(TAG, "init params failed, inStationName or inStationTime is empty");
                return false;
            }
        }
        if (StringUtil.isEmpty(direction, true)) {
            LogC.i(TAG, "init params failed, supplementType is empty");
            return false;
        }
        if (StringUtil.isEmpty(opId, true)) {
            LogC.i(TAG, "init params failed, opId is empty");
            return false;
        }
        if (StringUtil.isEmpty(serviceId, true)) {
            LogC.i(TAG, "init params failed, serviceId is empty");
            return false;
        }
        if (StringUtil.isEmpty(tripNo, true)) {
            LogC.i(TAG, "init params failed, tripNo is empty");
            return false;
        }
        if (StringUtil.isEmpty(fellowNo, true)) {
            LogC.i(TAG, "init params failed, fellowNo is empty");
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before the base class finishes, so a successful supplement is reported
        // even when the user leaves with Back.
        finishWithResultIfSuccess();
        super.onBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // After a successful result the return arrow reports the success-return event; otherwise
        // it reports the plain return event.
        if (hasResult) {
            NfcHianalyticsUtil.reportTransportationBi(this,
                "TRANSPORTATION_CLICK_EVENT_SELF_REGISTER_SUCCESS_RETURN",
                null, null);
        } else {
            NfcHianalyticsUtil.reportTransportationBi(this,
                "TRANSPORTATION_CLICK_EVENT_SELF_REGISTER_RETURN",
                null, null);
        }
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick does nothing; the page stays as it was and the button can be
        // used again.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (CHOOSE_STATION_REQUEST == requestCode) {
            // Shows the progress before the request is sent; dismissProgress hides it later.
            showProgress();
            final SafeIntent safeIntent = new SafeIntent(data);
            // Kept in a field because applySuccessLayout reads the chosen station name from it
            // once the presenter reports success.
            stationInfo = safeIntent.getParcelableExtra("supplement_station");
            Map<String, String> params = new HashMap<>();
            params.put("opId", opId);
            params.put("serviceId", serviceId);
            params.put("tripNo", tripNo);
            params.put("fellowNo", fellowNo);
            // The ticket type is always sent as "1". The direction and trip identifiers come from
            // the launch intent, and the line and station come from the picked station.
            params.put("ticketType", "1");
            params.put("direction", direction);
            params.put("lineNo", stationInfo.getLineNo());
            params.put("lineName", stationInfo.getLineName());
            params.put("stationNo", stationInfo.getStationNo());
            params.put("stationName", stationInfo.getStationName());
            presenter.supplement(params);
        }
    }

    @Override
    public void showProgress() {
        super.showProgress(getString(com.huawei.nfc.R.string.nfc_loading));
    }

    @Override
    public void dismissProgress() {
        // Posted to the UI thread so the presenter may call this from any thread.
        this.runOnUiThread(new DismissProgressTask3(this));
    }

    @Override
    public void showSupplementSuccessView() {
        // The flags are set at once on the calling thread, while the view change waits for the
        // posted SupplementSuccessTask.
        errorCode = 0;
        supplementSuccess = true;
        hasResult = true;
        this.runOnUiThread(new SupplementSuccessTask(this));
    }

    /**
     * Fills the missing side with the chosen station and the current time, then centres the result
     * block. It pushes the station row down and turns the button into a completion button. The top
     * margin of 28 is in raw pixels, because LayoutParams margins are pixel values.
     */
    private void applySuccessLayout() {
        showStationName(stationInfo.getStationName());
        contentLayout.setGravity(Gravity.CENTER);
        resultLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stationLayout
            .getLayoutParams();
        params.topMargin = 28;
        stationLayout.setLayoutParams(params);
        supplementBtn.setText(R.string.nfc_remove_card_complete);
        cutoffTimeTv.setVisibility(View.GONE);
    }

    @Override
    public void showSupplementFailedView(TrafficErrorInfo errorInfo) {
        // Marks that a result has arrived but leaves hasResult false, so the next click finishes
        // the page without RESULT_OK.
        supplementSuccess = true;
        // errorInfo is read here on the calling thread, before the layout task is posted.
        errorCode = errorInfo.getErrorCode();
        this.runOnUiThread(new SupplementFailedTask(this, errorInfo));
    }

    /**
     * Swaps the success icon and text for the failure ones and fills in the reason, analysis and
     * suggestion from the server. It hides the station row, payment tip and cutoff time, so only
     * the failure details and the completion button remain.
     */
    private void applyFailedLayout(TrafficErrorInfo errorInfo) {
        contentLayout.setGravity(Gravity.CENTER);
        resultLayout.setVisibility(View.VISIBLE);
        failedLayout.setVisibility(View.VISIBLE);
        successIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_wrong));
        successTv.setText(R.string.transportation_ridecode_supplement_failed);
        failedReasonTv.setText(errorInfo.getErrorReason());
        analyzeTv.setText(errorInfo.getErrorDetail());
        solutionTv.setText(errorInfo.getErrorSuggest());
        supplementBtn.setText(R.string.nfc_remove_card_complete);
        paymentTipTv.setVisibility(View.GONE);
        stationLayout.setVisibility(View.GONE);
        cutoffTimeTv.setVisibility(View.GONE);
    }

    /**
     * Posting to each view defers the height read until after the pending layout pass, when
     * getHeight returns the measured value instead of 0.
     */
    private void waitForStationMeasure() {
        inSiteNameTv.post(new InSiteMeasureListener(this));
        outSiteNameTv.post(new OutSiteMeasureListener(this));
    }

    /**
     * Runs from the in-site posted task; it stores the height and signals condition 1 of
     * multiCondition.
     */
    private void onInSiteMeasured() {
        inSiteHeight = inSiteNameTv.getHeight();
        multiCondition.notifyCondition(1);
    }

    /**
     * Same as onInSiteMeasured for the exit name, signalling condition 2.
     */
    private void onOutSiteMeasured() {
        outSiteHeight = outSiteNameTv.getHeight();
        multiCondition.notifyCondition(2);
    }

    /**
     * The side being supplemented gets the placeholder text and no time. The known side gets its
     * name and its time reformatted to MM/dd HH:mm. Both names get the station style before the
     * heights are measured.
     */
    private void fillStationViews() {
        if (TextUtils.equals("01", direction)) {
            inSiteNameTv.setText(R.string.transportation_ridecode_to_supplement);
            outSiteNameTv.setText(outStationName);
            outSiteTimeTv.setText(TransportDateUtil.parseDateToString(outStationTime,
                "MM/dd HH:mm"));
        } else {
            outSiteNameTv.setText(R.string.transportation_ridecode_to_supplement);
            inSiteNameTv.setText(inStationName);
            inSiteTimeTv.setText(TransportDateUtil.parseDateToString(inStationTime,
                "MM/dd HH:mm"));
        }
        inSiteNameTv.setTextAppearance(this, R.style.station_name_text_style);
        outSiteNameTv.setTextAppearance(this, R.style.station_name_text_style);
        waitForStationMeasure();
    }

    /**
     * Uses the device's current time as the time for the supplemented station, not a value from
     * the server. Measuring again is needed because the name plus its description may wrap to a
     * different number of lines.
     */
    private void showStationName(String stationName) {
        String stationTime = TimeUtil.formatDate2String(Calendar.getInstance().getTime(),
            "MM/dd HH:mm");
        if (TextUtils.equals("01", direction)) {
            inSiteNameTv.setText(stationName);
            setStationNameSpan(inSiteNameTv, stationName);
            inSiteTimeTv.setText(stationTime);
        } else {
            outSiteNameTv.setText(stationName);
            setStationNameSpan(outSiteNameTv, stationName);
            outSiteTimeTv.setText(stationTime);
        }
        waitForStationMeasure();
    }

    /**
     * Styles the name and the status description differently within one TextView. For "Central"
     * (length 7), the text is "Central " plus the description. The name span covers 0 to 7, and
     * the description span starts at 8, after the separating space.
     */
    private void setStationNameSpan(TextView textView, String stationName) {
        String stationNameText = stationName + " " + getString(R.string
            .transportation_ridecode_supplement_site_desc);
        SpannableString spannableString = new SpannableString(stationNameText);
        TextAppearanceSpan stationNameSpan = new TextAppearanceSpan(this, R.style
            .station_name_text_style);
        TextAppearanceSpan statusDesSpan = new TextAppearanceSpan(this, R.style.patch_des_text_style);
        spannableString.setSpan(stationNameSpan, 0, stationName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(statusDesSpan, stationName.length() + 1, stationNameText.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Grows the shorter name view to the taller one's height so the two station columns line up.
     * For example, entry 80 and exit 40 set the exit view to 80. Equal heights change nothing.
     */
    private void applyStationHeights() {
        if (inSiteHeight > outSiteHeight) {
            outSiteNameTv.setHeight(inSiteHeight);
        }
        if (outSiteHeight > inSiteHeight) {
            inSiteNameTv.setHeight(outSiteHeight);
        }
    }

    private String getSupplementButtonText() {
        String supplementButtonText = getString(R.string.transportation_ridecode_enrollment_in);
        // Only "02" selects the exit wording; "01" and any other value get the entry wording.
        if ("02".equals(direction)) {
            supplementButtonText = getString(R.string.transportation_ridecode_enrollment_out);
        }
        return supplementButtonText;
    }

    private void fillCutoffTime() {
        // A blank claim limit leaves the cutoff view with its layout text. Otherwise the limit is
        // normalised to MM/dd HH:mm, converted by getFormatMonthDateHour, and inserted into the
        // localised sentence.
        if (!StringUtil.isEmpty(claimTimeLimit, true)) {
            String cutoffTime = TransportDateUtil.parseDateToString(claimTimeLimit,
                "MM/dd HH:mm");
            cutoffTimeTv.setText(String.format(Locale.ROOT, getString(R.string
                .transportation_ridecode_cutoff_supplement_time), TransportDateUtil.getFormatMonthDateHour(this,
                cutoffTime, "MM/dd HH:mm")));
        }
    }

    private void openStationSelection() {
        // Targets the picker inside this app's own package. It passes only the direction, opId and
        // serviceId the picker needs, and the pick comes back through onActivityResult with
        // CHOOSE_STATION_REQUEST.
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setClass(this, RideCodeSelectStationActivity.class);
        intent.putExtra("direction", direction);
        intent.putExtra("opId", opId);
        intent.putExtra("serviceId", serviceId);
        SafeStartActivityUtil.startActivityForResult(this, intent, CHOOSE_STATION_REQUEST);
    }

    /**
     * Sets RESULT_OK only after a success and returns whether it did. Callers still finish the
     * page themselves.
     */
    private boolean finishWithResultIfSuccess() {
        if (hasResult) {
            setResult(RESULT_OK);
            return true;
        } else {
            return false;
        }
    }

    // Entry points used by the helper tasks and callbacks in the unnamed package.
    public static void dispatchOutSiteMeasured(RideCodeSupplementActivity activity) {
        activity.onOutSiteMeasured();
    }

    public static void dispatchInSiteMeasured(RideCodeSupplementActivity activity) {
        activity.onInSiteMeasured();
    }

    public static void dispatchSuccessLayout(RideCodeSupplementActivity activity) {
        activity.applySuccessLayout();
    }

    public static void dispatchFailedLayout(RideCodeSupplementActivity activity, TrafficErrorInfo errorInfo) {
        activity.applyFailedLayout(errorInfo);
    }

    /**
     * Runs the equalisation on the caller's thread; dispatchPostStationHeights is the variant that
     * goes through the UI thread.
     */
    public static void dispatchStationHeightSync(RideCodeSupplementActivity activity) {
        activity.requestStationHeightSync();
    }

    public static void dispatchHideProgress(RideCodeSupplementActivity activity) {
        activity.hideProgressInternal();
    }

    public static void dispatchPostStationHeights(RideCodeSupplementActivity activity) {
        activity.postApplyStationHeights();
    }

    /**
     * Clicks on the same view id within the double-click window are dropped. Before any result, a
     * click opens the station picker and reports the confirm event. After a result, a click sets
     * the result if it was a success, finishes the page, and reports the finish event with
     * errorCode.
     */
    class OnClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
                LogC.i(TAG, "double click");
                return;
            }
            if (!supplementSuccess) {
                openStationSelection();
                Map<String, String> map = new LinkedHashMap<>();
                map.put("type", direction);
                NfcHianalyticsUtil.reportTransportationBi(RideCodeSupplementActivity.this,
                    "TRANSPORTATION_CLICK_EVENT_SELF_REGISTER_ENSURE", null, null);
            } else {
                finishWithResultIfSuccess();
                RideCodeSupplementActivity.this.finish();
                NfcHianalyticsUtil.reportResultCodeEvent(RideCodeSupplementActivity.this,
                    "TRANSPORTATION_CLICK_EVENT_SELF_REGISTER_FINISH", null,
                    errorCode, null);
            }
        }
    }
}
