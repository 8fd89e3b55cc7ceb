/*
 * Warning screen shown before unsubscribing, for one issuer ID passed in the intent. init reads
 * the issuer ID and closes the screen if it is absent. It then creates the presenter and starts an
 * asynchronous card-info query that fills cardInfo. Each onStart asks the presenter to reload the
 * view state, and the presenter calls back showLoading, hideLoading and showLayoutForState. Each
 * layout is set with setContentView and binds its own buttons to onClick, which forwards them to
 * the presenter, the transfer manager or finish.
 */
package com.huawei.wallet.transportationcard.function.postpaidcard.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.function.postpaidcard.presenter.IUnsubscribePresenter;
import com.huawei.wallet.transportationcard.function.postpaidcard.presenter.UnsubscribePresenter;

public class UnsubscribeWarningActivity extends BusBaseActivity implements View.OnClickListener {
    /**
     * These values mirror the codes the presenter's query writes; 1 and 2 both show the cloud
     * layout.
     */
    public static final int STATE_INVALID = -1;
    public static final int STATE_LOCAL_CARD = 0;
    public static final int STATE_CLOUD_CARD = 1;
    public static final int STATE_CLOUD_CARD_ALT = 2;
    public static final int STATE_CARD_NOT_EXIST = 3;

    public static final String TAG = "UnsubscribeWarningActivity";

    public IUnsubscribePresenter presenter;
    public String issuerId;
    public FunIconClickManager iconClickManager;
    /**
     * Null until the asynchronous card-info query succeeds, so layouts that use it must handle
     * null.
     */
    public TrafficCardInfo cardInfo;

    @Override
    public void init() {
        super.init();
        setTitle(getString(R.string.post_paid_card_unsubscribe_warning_title));

        if (!parseIssuerId()) {
            finish();
            return;
        }
        presenter = new UnsubscribePresenter(this, issuerId);
        iconClickManager = new FunIconClickManager(this);
        presenter.queryTrafficCardInfo(issuerId, (i, trafficCardInfo) -> onCardInfoQueried(i, trafficCardInfo));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i(TAG, "onCreate");
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so returning to the screen queries the card state again and redraws
        // the layout.
        presenter.loadViewState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {

        final int id = v.getId();
        // Buttons exist only in the layout currently set, so only those bound by the last show
        // method can reach here.
        if (id == R.id.btn_transfer_out) {
            // cardInfo may still be null if the card-info query has not returned or has failed.
            iconClickManager.jumpToTransfer(cardInfo, issuerId, "");
        } else if (id == R.id.btn_continue_remove) {
            presenter.onContinueRemove();
        } else if (id == R.id.btn_continue_open) {
            presenter.onContinueOpen();
        } else if (id == R.id.btn_go_to_unsubscribe) {
            presenter.unsubscribe();
        } else if (id == R.id.btn_cancel) {
            finish();
        } else {
            LogC.e(TAG, "unknown view id.");
        }

        // Reported to analytics after the click is handled, for every id including unknown ones.
        ViewClickInstrumentation.clickOnView(v);
    }

    public void showLayoutForState(int viewState) {
        switch (viewState) {
            case STATE_LOCAL_CARD:
                showLocalLayout();
                break;
            // Falls through, so states 1 and 2 both show the cloud layout.
            case STATE_CLOUD_CARD:

            case STATE_CLOUD_CARD_ALT:
                showCloudLayout();
                break;
            case STATE_CARD_NOT_EXIST:
                showCardNotExistLayout();
                break;
            // This includes -1, which the presenter never forwards.
            default: {
                LogC.e(TAG, "illegal state");
            }
        }
    }

    public void showLoading() {
        showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
    }

    public void hideLoading() {
        dismissProgressDialog(progressDialog);
    }

    private boolean parseIssuerId() {
        SafeIntent intent = new SafeIntent(getIntent());
        issuerId = intent.getStringExtra("issuerId");
        // Null and empty extras both fail, which makes init close the screen.
        if (TextUtils.isEmpty(issuerId)) {
            LogC.e(TAG, "empty issuerId");
            return false;
        }
        return true;
    }

    private void onCardInfoQueried(int returnCode, TrafficCardInfo cardInfo) {
        // On failure cardInfo keeps its previous value, normally null.
        if (returnCode != 0) {
            LogC.e(TAG, "queryTrafficCardInfoCallback failed.");
            return;
        }
        this.cardInfo = cardInfo;
    }

    public final void showCardNotExistLayout() {
        setContentView(R.layout.activity_unsubscribe_warning_card_not_exist);
        findViewById(R.id.btn_continue_open).setOnClickListener(this);
        findViewById(R.id.btn_go_to_unsubscribe).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        TextView tvWarningNotOpened = findViewById(R.id.tv_warning_not_opened);
        // Falls back to the generic transportation title when cardInfo is null, for example when
        // this layout is drawn before the card-info query returns.
        tvWarningNotOpened.setText(getString(R.string.post_paid_card_unsubscribe_warning_text_not_open,
                cardInfo != null ? cardInfo.getName() : getString(R.string.transportation_title)));
    }

    public final void showLocalLayout() {
        // setContentView replaces the whole view tree, so listeners must be set again after every
        // layout switch.
        setContentView(R.layout.activity_unsubscribe_warning_local);
        findViewById(R.id.btn_transfer_out).setOnClickListener(this);
        findViewById(R.id.btn_continue_remove).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    public final void showCloudLayout() {
        setContentView(R.layout.activity_unsubscribe_warning_cloud);
        findViewById(R.id.btn_continue_remove).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }
}
