/*
 * Screen for supplementing a ride-code trip's missing entry or exit station, driven by a required
 * "direction" extra ("01" or "02") that decides which side is pending. onCreate finishes at once
 * when that extra is empty; otherwise initViews fills both station rows and the button text from
 * the direction. Until a station has been chosen, the button opens RideCodeSelectStationActivity
 * with request code 1000; once a result returns, the button closes the screen instead. Every time
 * the station names change, both name views are measured after layout, and the shorter one is
 * raised to the taller height so the two rows line up.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.server.card.model.StationInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import huawei.widget.HwButton;
import huawei.widget.HwTextView;

import java.util.Locale;

public class RideCodeSupplementActivity extends NFCBaseActivity implements View.OnClickListener {
    private static final String TAG = RideCodeSupplementActivity.class.getSimpleName();

    private TextView cutoffTimeTv;

    private TextView inSiteNameTv;

    private TextView inSiteTimeTv;

    private TextView outSiteNameTv;

    private TextView outSiteTimeTv;

    private TextView paymentTipTv;

    private TextView successTv;

    private HwTextView failedReasonTv;

    private HwTextView analyzeTv;

    private HwTextView solutionTv;

    private HwButton supplementButton;

    private ImageView successIv;

    private LinearLayout contentLayout;

    private LinearLayout supplementStatusLayout;

    private LinearLayout stationLayout;

    private HwColumnLinearLayout failedLayout;

    /**
     * Gets condition 1 from the entry-name measurement and condition 2 from the exit-name
     * measurement; its callback leads to alignStationHeights.
     */
    private MultiCondition heightCondition;

    /**
     * Height in pixels of the entry station name view; -1 until the first measurement after
     * layout.
     */
    private int inSiteHeight = -1;

    private int outSiteHeight = -1;

    /**
     * Set when a selection result has come back; it switches the button from starting selection to
     * finishing the screen.
     */
    private boolean supplementSelected = false;

    private boolean supplementSuccess = false;

    /**
     * Trip direction from the launching intent: "01" makes the entry side the one to supplement,
     * "02" the exit side.
     */
    private String direction;

    /**
     * Station returned by the selection screen; showSuccess reads its name, so it must be set
     * before that runs.
     */
    private StationInfo supplementStation;

    public RideCodeSupplementActivity() {
        // aligns the station name heights once both have been measured
        heightCondition = new MultiCondition(3, () -> onStationHeightsMeasured(), true);
    }

    private void onStationHeightsMeasured() {
        // Moves to the UI thread because alignStationHeights changes view heights, and Android
        // only allows view changes on that thread.
        this.runOnUiThread(() -> alignStationHeights());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ridecode_supplement_activity);
        // When the direction extra is missing or empty, the activity finishes without binding any
        // views.
        if (!initParams()) {
            LogC.info(TAG, "init params failed!");
            finish();
        } else {
            initViews();
        }
    }

    private void initViews() {
        setTitle(R.string.transportation_ridecode_self_supplement_title);
        contentLayout = (LinearLayout) findViewById(R.id.content_ll);
        supplementStatusLayout = (LinearLayout) findViewById(R.id.supplement_status_ll);
        successIv = (ImageView) findViewById(R.id.success_iv);
        successTv = (TextView) findViewById(R.id.success_tv);
        paymentTipTv = (TextView) findViewById(R.id.payment_tip_tv);
        failedLayout = (HwColumnLinearLayout) findViewById(R.id.failed_layout);
        failedReasonTv = (HwTextView) findViewById(R.id.failed_reason_tv);
        analyzeTv = (HwTextView) findViewById(R.id.analyze_tv);
        solutionTv = (HwTextView) findViewById(R.id.solution_tv);
        stationLayout = (LinearLayout) findViewById(R.id.station_ll);
        inSiteNameTv = (TextView) findViewById(R.id.in_site_name_tv);
        inSiteTimeTv = (TextView) findViewById(R.id.in_site_time_tv);
        outSiteNameTv = (TextView) findViewById(R.id.out_site_name_tv);
        outSiteTimeTv = (TextView) findViewById(R.id.out_site_time_tv);
        cutoffTimeTv = (TextView) findViewById(R.id.cutoff_supplement_time_tv);
        // The format argument is a fixed literal, so the deadline shown does not depend on intent
        // or server data.
        cutoffTimeTv.setText(String.format(Locale.ROOT, getString(R.string.transportation_ridecode_cutoff_supplement_time),
                "05\u670819\u65e5 23:30"));
        supplementButton = (HwButton) findViewById(R.id.supplement_btn);
        supplementButton.setText(getEnrollText());
        supplementButton.setOnClickListener(this);
        // Initial state: isIn=true puts the "to supplement" placeholder on the pending side and
        // the fixed literal name on the other side.
        showStationName(true, "\u79cb\u540d\u5c71");
    }

    private boolean initParams() {
        Intent intent = new SafeIntent(getIntent());
        direction = intent.getStringExtra("direction");
        // Only emptiness is checked, so a value other than "01" or "02" passes, and
        // showStationName then leaves both name views unchanged.
        return !StringUtil.isEmpty(direction, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.supplement_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.supplement_action) {
            LogC.info(TAG, "show supplement rule");
        }
        return super.onOptionsItemSelected(item);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SafeIntent intent = new SafeIntent(data);
        // -1 is Activity.RESULT_OK, so a cancelled selection leaves every flag and view as it was.
        // Success is set unconditionally here, so this path always goes through showSuccess.
        if (1000 == requestCode && resultCode == -1) {
            supplementStation = (StationInfo) intent.getSerializableExtra("supplement_station");
            supplementSelected = true;
            supplementSuccess = true;
            showSupplementResult(supplementSuccess);
        }
    }

    @Override
    public void onClick(View v) {
        // A repeated tap on the same view id within WalletDoubleClickUtil's window is only logged.
        if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
            LogC.info(TAG, "double click");
        } else if (!supplementSelected) {
            startStationSelect();
        } else {
            finish();
        }
    }

    /**
     * Posting defers the reads until after the layout pass that applies the new text; an immediate
     * getHeight would return the old height, or 0 before the first layout.
     */
    private void measureStationHeights() {
        inSiteNameTv.post(() -> measureInSiteHeight());
        outSiteNameTv.post(() -> measureOutSiteHeight());
    }

    private void measureInSiteHeight() {
        inSiteHeight = inSiteNameTv.getHeight();
        heightCondition.meetCondition(1);
    }

    private void measureOutSiteHeight() {
        outSiteHeight = outSiteNameTv.getHeight();
        heightCondition.meetCondition(2);
    }

    /**
     * isIn=true is the initial state from initViews; isIn=false comes after selection and writes
     * the chosen station, plus a description, onto the pending side. Example: direction "02" with
     * isIn=false sets outSiteNameTv to the chosen name with the description, and leaves
     * inSiteNameTv as it was.
     */
    private void showStationName(boolean isIn, String name) {
        if ("01".equals(direction)) {
            if (isIn) {
                inSiteNameTv.setText(R.string.transportation_ridecode_to_supplement);
                inSiteNameTv.setTextAppearance(this, R.style.station_name_text_style);
                outSiteNameTv.setText(name);
                outSiteNameTv.setTextAppearance(this, R.style.station_name_text_style);
                measureStationHeights();
            } else {
                inSiteNameTv.setText(name);
                // The plain text set just above is replaced at once by the styled version.
                setSiteNameWithDesc(inSiteNameTv, name);
                measureStationHeights();
            }
        } else if ("02".equals(direction)) {
            if (isIn) {
                outSiteNameTv.setText(R.string.transportation_ridecode_to_supplement);
                outSiteNameTv.setTextAppearance(this, R.style.station_name_text_style);
                inSiteNameTv.setText(name);
                inSiteNameTv.setTextAppearance(this, R.style.station_name_text_style);
                measureStationHeights();
            } else {
                outSiteNameTv.setText(name);
                setSiteNameWithDesc(outSiteNameTv, name);
                measureStationHeights();
            }
        }
    }

    /**
     * Builds "station + space + description" with two styles. For a 2-character station name the
     * text is "AB desc": the station span covers [0,2), and the description span starts at index
     * 3, so the separating space at index 2 gets no span.
     */
    private void setSiteNameWithDesc(TextView siteNameTv, String station) {
        String text = station + " " + getString(R.string.transportation_ridecode_supplement_site_desc);
        SpannableString spannableString = new SpannableString(text);
        TextAppearanceSpan stationTextSpan = new TextAppearanceSpan(this, R.style.station_name_text_style);
        TextAppearanceSpan directionTextSpan = new TextAppearanceSpan(this, R.style.patch_des_text_style);
        spannableString.setSpan(stationTextSpan, 0, station.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(directionTextSpan, station.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        siteNameTv.setText(spannableString);
    }

    /**
     * Only the shorter view is changed, and equal heights leave both alone. For example, entry 120
     * px and exit 60 px sets the exit view to 120 px. A side still at -1 always counts as the
     * shorter one.
     */
    private void alignStationHeights() {
        if (inSiteHeight > outSiteHeight) {
            outSiteNameTv.setHeight(inSiteHeight);
        }
        if (outSiteHeight > inSiteHeight) {
            inSiteNameTv.setHeight(outSiteHeight);
        }
    }

    /**
     * Any direction other than "02" gets the entry wording.
     */
    private String getEnrollText() {
        String enrollText = getString(R.string.transportation_ridecode_enrollment_in);
        if ("02".equals(direction)) {
            enrollText = getString(R.string.transportation_ridecode_enrollment_out);
        }
        return enrollText;
    }

    private void showSupplementResult(boolean isSuccess) {
        // The completion text pairs with onClick: once supplementSelected is true, the next tap
        // finishes the activity.
        supplementButton.setText(R.string.nfc_remove_card_complete);
        if (isSuccess) {
            showSuccess();
        } else {
            showFailed();
        }
    }

    private void showSuccess() {
        showStationName(false, supplementStation.getStationName());
        contentLayout.setGravity(Gravity.CENTER);
        supplementStatusLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) stationLayout.getLayoutParams();
        // LayoutParams margins are in raw pixels, so this value is not scaled by screen density.
        p.topMargin = 28;
        stationLayout.setLayoutParams(p);
        cutoffTimeTv.setVisibility(View.GONE);
    }

    /**
     * The failure layout hides the station rows, the payment tip and the cutoff time, and swaps
     * the status icon and text to the failure versions.
     */
    private void showFailed() {
        contentLayout.setGravity(Gravity.CENTER);
        supplementStatusLayout.setVisibility(View.VISIBLE);
        failedLayout.setVisibility(View.VISIBLE);
        paymentTipTv.setVisibility(View.GONE);
        stationLayout.setVisibility(View.GONE);
        cutoffTimeTv.setVisibility(View.GONE);
        successIv.setImageDrawable(getResources().getDrawable(R.drawable.ic_wrong));
        successTv.setText(R.string.transportation_ridecode_supplement_failed);
    }

    private void startStationSelect() {
        // The explicit class and own package keep the request inside this app. Request code 1000
        // must match the check in onActivityResult, and the direction is forwarded so the selector
        // knows which side is being chosen.
        Intent intent = new SafeIntent(new Intent());
        intent.setPackage(getPackageName());
        intent.setClass(this, RideCodeSelectStationActivity.class);
        intent.putExtra("direction", direction);
        SafeStartActivityUtil.startActivityForResult(this, intent, 1000);
    }

}
