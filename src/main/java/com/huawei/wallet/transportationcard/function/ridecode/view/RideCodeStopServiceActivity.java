/*
 * Runs a screen that stops the ride-code service, either for one card (flag "1") or for all
 * services (any other non-empty flag), using the intent extras checked at start-up. Once the
 * extras pass, it finds its views and asks the presenter for a background image. A tap on the stop
 * button then calls the presenter, which reports back through the contract methods. Those methods
 * move their UI work onto the main thread with runOnUiThread. The serviceStopped field is shared
 * between the result callbacks and the click handler: after a success, the same button closes the
 * screen instead of stopping again.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.mvp.TransportBaseMvpActivity;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeStopServiceContract;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeStopServicePresenter;
import com.huawei.wallet.ui.carddisplay.HwScrollView;
import com.huawei.wallet.utils.BaseLibUtil;

import huawei.widget.HwButton;

public class RideCodeStopServiceActivity extends TransportBaseMvpActivity implements RideCodeStopServiceContract.StopServiceView {
    private static final String log_tag = RideCodeStopServiceActivity.class.getSimpleName();
    private String cardId;
    private String opId;
    private String serviceId;
    /**
     * Set to true by the success view and to false by the failure view; onStopClick reads it to
     * decide between finishing and calling the presenter again.
     */
    private boolean serviceStopped = false;
    /**
     * "1" requires cardId, opId and serviceId and stops that one service; "2" only changes the
     * success text; any other non-empty value goes to queryUnfinishedBusiness.
     */
    private String stopServiceFlag;
    private RideCodeStopServicePresenter presenter;
    private View loadFailLayout;
    private Button refreshButton;
    private LinearLayout buttonLayout;
    private HwButton stopServiceButton;
    private ImageView bgView;

    private HwScrollView scrollView;
    private LinearLayout stopSuccessLayout;
    private TextView successTextView;

    private LinearLayout actionBarLayout;
    private ImageView homeBackImage;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addPresenters() {
        // The null check keeps a single presenter instance if this runs more than once;
        // loadBgImage and doStopService use this field.
        if (presenter == null) {
            presenter = new RideCodeStopServicePresenter();
        }
        addPresenter(presenter);
    }

    @Override
    public void init() {
        // Returning after finish() stops the view lookups and the background request, because
        // later code uses fields that are only set once validation passes.
        if (!parseIntentParams()) {
            finish();
            return;
        }
        initViews();
        loadBgImage();
    }

    @Override
    public String getPrefixTag() {
        return RideCodeStopServiceActivity.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ridecode_stop_service_activity;
    }


    private boolean parseIntentParams() {
        SafeIntent intent = new SafeIntent(getIntent());
        stopServiceFlag = intent.getStringExtra("stop_service_flag");
        cardId = intent.getStringExtra("card_id");
        opId = intent.getStringExtra("opId");
        serviceId = intent.getStringExtra("serviceId");
        // The substitution happens before validation, so an extra of "03" is checked and later
        // sent to stopService as "01"; other values pass through unchanged.
        if ("03".equals(serviceId)) {
            serviceId = "01";
        }
        // A null or blank flag fails whatever the other extras hold, because both doStopService
        // and the success text depend on it.
        if (StringUtil.isEmpty(stopServiceFlag, true)) {
            LogC.i(log_tag, "init params failed, stop service flag is empty");
            return false;
        }
        // Only flag "1" checks the three ids; for example, flag "2" with no card_id extra still
        // returns true.
        if ("1".equals(stopServiceFlag)) {
            if (StringUtil.isEmpty(cardId, true)) {
                LogC.i(log_tag, "init params failed, cardId is empty");
                return false;
            }
            if (StringUtil.isEmpty(opId, true)) {
                LogC.i(log_tag, "init params failed, opId is empty");
                return false;
            }
            if (StringUtil.isEmpty(serviceId, true)) {
                LogC.i(log_tag, "init params failed, serviceId is empty");
                return false;
            }
        }
        return true;
    }

    private void initViews() {
        // Hides the system action bar so the layout's own bar with img_home_back is used until the
        // success view calls showActionBar(true).
        showActionBar(false);
        loadFailLayout = findViewById(R.id.loadFailLayout);
        // Tapping the failure layout retries the stop through OnClickListener, which hides this
        // layout and calls doStopService.
        loadFailLayout.setOnClickListener(new OnClickListener());
        refreshButton = findViewById(R.id.refresh_btn_layout);
        // The refresh button opens the system settings screen rather than retrying, for example so
        // the user can fix connectivity.
        refreshButton.setOnClickListener(v -> jumpToSettings(v));

        actionBarLayout = findViewById(R.id.layout_actionbar);
        homeBackImage = findViewById(R.id.img_home_back);
        homeBackImage.setOnClickListener(new OnClickListener());

        bgView = findViewById(R.id.bg_view);

        scrollView = findViewById(R.id.stop_service_sv);
        // The listener is never removed, so every global layout pass posts another scroll to the
        // bottom, keeping the stop button area in view whenever content changes.
        addScrollLayoutListener();

        stopSuccessLayout = findViewById(R.id.stop_success_layout);
        successTextView = findViewById(R.id.success_dis_tv);

        buttonLayout = findViewById(R.id.button_ll);
        stopServiceButton = findViewById(R.id.stop_service_btn);
        stopServiceButton.setOnClickListener(new OnClickListener());
    }

    private void jumpToSettings(View v) {
        BaseLibUtil.jumpToSettings(getApplicationContext());
    }

    private void addScrollLayoutListener() {
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> postScrollToBottom());
    }

    /**
     * Roll to the bottom through the thread
     */
    private void postScrollToBottom() {
        // Posting to the view's queue delays fullScroll until the current layout pass has
        // finished, so the scroll uses the final content height.
        scrollView.post(new Runnable() {
            public void run() {
                scrollToBottom();
            }
        });
    }

    /**
     * Roll to the bottom
     */
    private void scrollToBottom() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void loadBgImage() {
        presenter.getBgImage();
    }

    @Override
    public void showActionBar(boolean aping) {
        // false hides the system bar; true swaps the custom bar for the system bar with the title,
        // but only once initViews has set actionBarLayout.
        if (!aping && getActionBar() != null) {
            getActionBar().hide();
        } else if (getActionBar() != null) {
            if (actionBarLayout != null) {
                actionBarLayout.setVisibility(View.GONE);
                getActionBar().show();
                setTitle(R.string.transportation_ridecode_stop_service_title);
            }
        }
    }

    private void setBgImage(Drawable draw) {
        bgView.setImageDrawable(draw);
    }

    @Override
    public void setBgView(Drawable drawable) {
        // The presenter may call this from a worker thread, so the drawable is applied on the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBgImage(drawable);
            }
        });
    }

    @Override
    public void showUnRegisterSuccessView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showStopSuccessView();
            }
        });
    }

    private void showStopSuccessView() {
        // Switches to the system action bar, then hides both the content and the failure layout,
        // so only the result layout and the button remain.
        showActionBar(true);
        scrollView.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        stopSuccessLayout.setVisibility(View.VISIBLE);
        // Only flag "2" replaces the text; for flag "1" the layout's default success text stays.
        if ("2".equals(stopServiceFlag)) {
            successTextView.setText(R.string.transportation_ridecode_stop_all_service_result);
        }
        // From this point onStopClick finishes the activity instead of sending another stop
        // request.
        serviceStopped = true;
        showFinishedButton();
    }

    @Override
    public void showFinishedButton() {
        // The button row is made visible again because showLoadFailView hides it.
        buttonLayout.setVisibility(View.VISIBLE);
        stopServiceButton.setText(R.string.nfc_remove_card_complete);
        stopServiceButton.setTextColor(getResources().getColor(R.color.emui_functional_blue));
        stopServiceButton.setBackground(getResources().getDrawable(R.drawable.hwbutton_default_emui));
    }

    @Override
    public void showUnRegisterFailedView() {
        // The flag is cleared right away on the caller's thread, before the view change runs on
        // the main thread.
        serviceStopped = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadFailView();
            }
        });
    }

    private void showLoadFailView() {
        scrollView.setVisibility(View.GONE);
        // The button row is hidden so the failure layout's tap-to-retry is the only way to repeat
        // the request.
        buttonLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        // Unlike dismissProgress, this is not wrapped in runOnUiThread; its caller here,
        // doStopService, runs from click handlers on the main thread.
        showProgress(getString(com.huawei.nfc.R.string.nfc_loading));
    }

    @Override
    public void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgressDialog();
            }
        });
    }

    private void cancelProgressDialog() {
        cancelProgress();
    }

    /**
     * The progress dialog is shown before the request, and the presenter is expected to close it
     * through dismissProgress.
     */
    private void doStopService() {
        showProgress();
        if ("1".equals(stopServiceFlag)) {
            presenter.stopService(opId, serviceId, cardId);
        } else {
            presenter.queryUnfinishedBusiness();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Repeated taps on the same view id are dropped, which keeps one click from sending
            // duplicate stop requests.
            if (WalletDoubleClickUtil.isDoubleClick(id)) {
                LogC.i(log_tag, "double click");
                return;
            }
            if (id == R.id.stop_service_btn) {
                onStopClick();
                // The analytics event is reported after onStopClick, both for a stop attempt and
                // for the finish tap after success.
                NfcHianalyticsUtil.reportTransportationBi(RideCodeStopServiceActivity.this,
                        "CLICK_EVENT_TRAFFIC_MANAGER_STOP_SERVICE_ENSURE", null, null);
            } else if (id == R.id.img_home_back) {
                onBackPressed();
                NfcHianalyticsUtil.reportTransportationBi(RideCodeStopServiceActivity.this,
                        "CLICK_EVENT_TRAFFIC_MANAGER_STOP_SERVICE_RETURN", null, null);
            } else if (id == R.id.loadFailLayout) {
                // The failure layout is hidden before retrying, so a second failure shows it again
                // through showLoadFailView.
                loadFailLayout.setVisibility(View.GONE);
                doStopService();
            }
        }
    }

    private void onStopClick() {
        // After a success the button reads as complete, so a tap closes the screen instead of
        // stopping the service twice.
        if (serviceStopped) {
            finish();
            return;
        }
        doStopService();
    }
}
