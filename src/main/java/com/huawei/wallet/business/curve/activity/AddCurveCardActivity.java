/*
 * Shows the flow for adding a card and drives it through the states held by a CurveController.
 * onCreate builds the views, the controller and a background product-picture query, then reads the
 * "opencard" launch extra. Every onResume runs initData: it works out the state, updates the tips
 * and the button label, and shows the success layout only in the done state. A button tap lets the
 * controller act on the current state and, once the state is done, records the card and closes the
 * screen. The default-card flag from the checkbox is shared by the button and every exit path, and
 * each of them sets the card as default when the flag is true.
 */
package com.huawei.wallet.business.curve.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.business.curve.util.CurveController;
import com.huawei.wallet.business.curve.util.CurveDataModel;
import com.huawei.wallet.business.curve.util.CurveReportUtil;
import com.huawei.wallet.business.curve.util.CurveState;
import com.huawei.wallet.business.curve.util.CurveUtil;
import com.huawei.wallet.business.curve.view.CurveCardView;
import com.huawei.wallet.business.financialcommon.api.model.task.QueryProductPicCommTask;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * add bank card
 */
public class AddCurveCardActivity extends BasePayActivity {
    public static final String TAG = "AddCurveCardActivity";

    public TextView tipInfoContent1View;

    public TextView tipInfoContent2View;

    public TextView tipInfoContent3View;

    public CurveCardView bindCardAnimationView;

    public HwButton curveButton;

    public View curveIntroductionView;

    public TextView tipInfoView;

    public CheckBox defaultCardCheckBox;

    /**
     * True only while the default-card checkbox is ticked and its row is visible; showSuccessView
     * recomputes it, and the button, home, back and back-key handlers read it.
     */
    public boolean defaultCardChecked = false;

    public LinearLayout setDefaultCardLayout;

    public ImageView addSuccessImageView;

    public TextView addSuccessTextView;

    /**
     * Created in initView, so onCreate always runs before initData or a click touches it; it holds
     * the state that initData and the button handler read and change.
     */
    public CurveController curveController;

    public LinearLayout tipsLayout;

    /**
     * Launch parameter refreshed by onNewIntent; the value "0" makes initData set the state
     * directly instead of calling checkCurveState.
     */
    public String openCardParam;

    private void getIntentData() {
        // Reads from getIntent(), which onNewIntent replaces beforehand, so the newest launch
        // intent wins.
        Intent intent = new SafeIntent(getIntent());
        openCardParam = intent.getStringExtra("opencard");
    }

    private void initData() {
        CurveState state;
        // With "0" the state becomes waiting-for-NFC-setting, then moves to done when the
        // foreground preference is allowed; any other value, including null, lets the controller
        // work out the state.
        if ("0".equals(openCardParam)) {
            curveController.setCurveState(CurveState.CURVE_STATE_WAIT_NFC_SETTING);
            if (CurveUtil.isForegroundPreferenceAllowed()) {
                curveController.setCurveState(CurveState.CURVE_STATE_DONE);
            }
            state = curveController.getCurveState();
        } else {
            state = curveController.checkCurveState();
        }

        LogC.info(TAG, "initData extraParam" + openCardParam + "state==" + state);

        curveController.updateTips(tipInfoContent1View, tipInfoContent2View, tipInfoContent3View);

        // Resets to the add-card layout before the switch, so only the done case ends on the
        // success view; this also clears defaultCardChecked because the default-card row is
        // hidden.
        showSuccessView(false);

        switch (state) {
            case CURVE_STATE_WAIT_DOWNLOAD:
                // Sent through LocalBroadcastManager with the application context, so only
                // receivers in this process are told to refresh the card data.
                Intent intent = new Intent();
                intent.setAction("NOTIFY_REFRESH_CURVE_CARD_DATA");
                LocalBroadcastManager.getInstance(BaseCommonContext.getContext()).sendBroadcast(intent);

                curveButton.setText(R.string.oversea_bank_curve_download);
                break;
            case CURVE_STATE_WAIT_NFC_SETTING:
                curveButton.setText(R.string.oversea_bank_curve_set_nfc);
                break;
            case CURVE_STATE_WAIT_ENABLE:
                curveButton.setText(R.string.oversea_bank_curve_to_enable);
                break;
            case CURVE_STATE_DONE:
                curveButton.setText(R.string.bank_card_credit_card_finish);
                // When the state is already done on resume, the card is recorded here, before the
                // user taps the finish button.
                CurveDataModel.addCurveCard(mContext);
                showSuccessView(true);
                break;
            default:
                Log.i(TAG, "Invalid state = " + state);
                break;
        }
    }

    private void initListener() {
        curveButton.setOnClickListener(view -> {
            // A repeated tap on the same view is ignored but still passed to click
            // instrumentation.
            if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                LogC.infoWithFlag(TAG, "double click", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The controller may change the state here, so it is read again right after and one
            // tap can complete the flow.
            curveController.handleStateClick(this);
            if (curveController.getCurveState() == CurveState.CURVE_STATE_DONE) {
                CurveReportUtil.report("curve add card");
                CurveUtil.jumpToCardDetailActivity();
                CurveDataModel.addCurveCard(mContext);
                if (defaultCardChecked) {
                    CurveDataModel.setDefaultCard(mContext, "curvecard");
                }
                finish();
            }
            ViewClickInstrumentation.clickOnView(view);
        });
        defaultCardCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            defaultCardChecked = isChecked;
            ViewClickInstrumentation.clickOnView(buttonView);
        });
    }

    private void initView() {
        tipInfoContent1View = findViewById(com.huawei.wallet.business.curve.R.id.tipInfoContent1);
        tipInfoContent2View = findViewById(com.huawei.wallet.business.curve.R.id.tipInfoContent2);
        tipInfoContent3View = findViewById(com.huawei.wallet.business.curve.R.id.tipInfoContent3);
        curveButton = findViewById(com.huawei.wallet.business.curve.R.id.curveButton);
        curveIntroductionView = findViewById(com.huawei.wallet.business.curve.R.id.curveIntroductionView);
        setDefaultCardLayout = findViewById(com.huawei.wallet.business.curve.R.id.setDefaultCardView);
        defaultCardCheckBox = findViewById(com.huawei.wallet.business.curve.R.id.set_default_card);
        tipInfoView = findViewById(com.huawei.wallet.business.curve.R.id.tipInfo);
        tipsLayout = findViewById(com.huawei.wallet.business.curve.R.id.tipsView);
        bindCardAnimationView = findViewById(com.huawei.wallet.business.curve.R.id.iv_bind_card_animation);
        curveController = new CurveController(mContext);
        addSuccessImageView = findViewById(com.huawei.wallet.business.curve.R.id.addCurveSuccess);
        addSuccessTextView = findViewById(com.huawei.wallet.business.curve.R.id.addCurveSuccessText);

        // Runs the picture query on the thread pool; the task is given bindCardAnimationView and
        // this activity.
        QueryProductPicCommTask queryProductPicCommTask =
                new QueryProductPicCommTask("000001_43985_01", this, bindCardAnimationView);
        ThreadPoolFactory.executeByType(10010, TAG, "QueryProductPicCommTask",
                queryProductPicCommTask);
    }

    public final void showSuccessView(boolean isSuccess) {
        if (isSuccess) {
            showHead(getString(R.string.oversea_bank_curve_card));
            addSuccessImageView.setVisibility(View.VISIBLE);
            addSuccessTextView.setVisibility(View.VISIBLE);
            curveIntroductionView.setVisibility(View.GONE);
            setDefaultCardLayout.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
        } else {
            showHead(getString(R.string.oversea_bank_curve_add_card));
            addSuccessImageView.setVisibility(View.GONE);
            addSuccessTextView.setVisibility(View.GONE);
            curveIntroductionView.setVisibility(View.VISIBLE);
            setDefaultCardLayout.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.VISIBLE);
        }
        // Example: the box was ticked on the success view, then showSuccessView(false) hides the
        // row, so the flag becomes false and no exit path sets the default card.
        defaultCardChecked =
                (defaultCardCheckBox.isChecked() && setDefaultCardLayout.getVisibility() == View.VISIBLE) ? true : false;
        LogC.info(TAG, "showSuccessView, isCheckButton value is " + defaultCardChecked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogC.info(TAG, "onCreate");
        // The layout must be set before initView looks up its views.
        setContentView(com.huawei.wallet.business.curve.R.layout.curve_add_card_layout);

        showHead(getString(R.string.oversea_bank_curve_add_card));

        // initView comes first because initListener attaches to curveButton and
        // defaultCardCheckBox and uses curveController, all of which it creates.
        initView();
        getIntentData();
        initListener();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the stored intent lets getIntentData read the new extra; the onResume that
        // follows then runs initData with it.
        setIntent(intent);
        LogC.info(TAG, "onNewIntent");

        getIntentData();

        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding the state on every resume shows any change made while the screen was in the
        // background.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button reports the event, applies the default-card choice and finishes;
        // super and instrumentation still run afterwards.
        if (android.R.id.home == item.getItemId()) {
            CurveReportUtil.report("add card press left title back");
            if (defaultCardChecked) {
                CurveDataModel.setDefaultCard(mContext, "curvecard");
            }
            finish();
        }

        boolean isOnOptionItemSelected = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return isOnOptionItemSelected;
    }

    @Override
    public void onBackPressed() {
        // The report and the default-card update run after the default back handling.
        super.onBackPressed();
        CurveReportUtil.report("add card press back");
        if (defaultCardChecked) {
            CurveDataModel.setDefaultCard(mContext, "curvecard");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports its own event and applies the default-card choice before the
        // default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CurveReportUtil.report("add card press back key");
            if (defaultCardChecked) {
                CurveDataModel.setDefaultCard(mContext, "curvecard");
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
