/*
 * Shows a transport card's consumption records and a banner inside a BusCardTradeRecordActivity.
 * initView reads the issuer id and overseas flag from the arguments, builds the progress dialog
 * and listeners, then picks a consume view: a StationConsumeView when the issuer supports station
 * display, otherwise a CommConsumeView. initData shows the loading dialog, passes the issuer to
 * the consume view and starts loading the banner. The consume view reports back through listeners,
 * given to it inside WeakReferences, that show or hide the dialog on the UI thread and forward
 * feedback events to the activity.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.content.Context;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.BusCardTradeRecordActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TransportServiceCard;
import com.huawei.wallet.transportationcard.function.record.StationInfoManager;
import com.huawei.wallet.transportationcard.function.record.customview.BaseConsumeView;
import com.huawei.wallet.transportationcard.function.record.customview.CommConsumeView;
import com.huawei.wallet.transportationcard.function.record.customview.StationConsumeView;
import com.huawei.wallet.util.ElderModeUtil;

import java.lang.ref.WeakReference;

public class BusCardConsumeFragment extends BaseTradeRecordFragment {
    /**
     * Passed with the issuer id to TransportServiceCard when the banner data is loaded.
     */
    public static final String BANNER_KEY = "traffic_consume_record_banner";
    public static final String TAG = "BusCardConsumeFragment";
    public CardBanner banner;
    public BaseConsumeView consumeView;
    public CurrencyBean currencyBean;
    /**
     * This field and progressListener keep strong references to the listeners, which the consume
     * view receives only wrapped in WeakReferences.
     */
    public BaseConsumeView.OnFeedBackAndHotLineListener feedBackListener;
    public String issuerId;
    /**
     * initConsumeView wraps whatever value this holds at that moment, so it must be set before
     * initView runs; a later setConsumeDataInterface call changes only this field, not what the
     * consume view holds.
     */
    public OnConsumeDataInterface consumeDataInterface;
    public boolean overseas;
    public BaseConsumeView.OnProgressListener progressListener;
    public BusCardTradeRecordActivity tradeActivity;

    public interface OnConsumeDataInterface {
        void onConsumeData(boolean z);
    }

    // Nothing to show before the consume records start loading in initData().
    @Override
    public void showProgressDialog() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bus_card_consume;
    }

    /**
     * Like setChoiceMode and setFeedBackConfig, this needs the consume view created in initView;
     * called before onCreateView it throws NullPointerException.
     */
    public void reloadData() {
        this.consumeView.refresh();
    }

    public boolean canChoose() {
        return true;
    }

    @Override
    public void initView(View view) {
        // Without arguments, issuerId stays null and overseas stays false, and those values still
        // go to the currency lookup and the consume view.
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            this.issuerId = arguments.getString("traffic_card_issuerId");
            this.overseas = arguments.getBoolean("traffic_card_is_overseas");
        }
        this.currencyBean = TransportCommonUtil.getCurrencyBean(getContext(), this.issuerId);
        this.banner = (CardBanner) view.findViewById(R.id.consume_record_banner);
        // In elder mode the banner is hidden, yet initBanner still loads data into it.
        if (ElderModeUtil.isElderModeActive()) {
            this.banner.setVisibility(View.GONE);
        }
        // initCallbacks must run before initConsumeView, which wraps the listeners it creates; in
        // the reverse order the view would get references to null.
        initCallbacks();
        initConsumeView(view);
        UiUtil.setPaddingWithSafeSide(view, 0, 0, 0, 0);
    }

    public void setChoiceMode(boolean z) {
        this.consumeView.setChoiceMode(z);
    }

    public void setFeedBackConfig(int i, int i2) {
        this.consumeView.setFeedBackConfig(i, i2);
    }

    public void setConsumeDataInterface(OnConsumeDataInterface onConsumeDataInterface) {
        this.consumeDataInterface = onConsumeDataInterface;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast without a check, so attaching this fragment to any other kind of
        // activity throws ClassCastException.
        this.tradeActivity = (BusCardTradeRecordActivity) context;
    }

    @Override
    public void initData() {
        // The dialog is not cancelable and has no cancel listener; within this class only the
        // progress listener's onDismissProgress hides it again.
        showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
        this.consumeView.onIssuerChanged(this.issuerId);
        initBanner();
    }

    private void initBanner() {
        LogTransUtil.logWarn(TAG, "get banner data...");
        this.banner.setCornerImgWidthAndHeight(16.0f, 328, 110);
        this.banner.setTopMargins(8);
        new TransportServiceCard(this.tradeActivity, this.banner, this.issuerId, BANNER_KEY).loadData();
    }

    private void initConsumeView(View view) {
        ViewGroup frameLayout = (FrameLayout) view.findViewById(R.id.fl_consume);
        // Issuers with station display get StationConsumeView; any other issuer gets
        // CommConsumeView, whose record-support flag comes from the host activity and is false
        // when the host is not a BusCardTradeRecordActivity.
        if (StationInfoManager.INSTANCE.isSupportStationShown(this.issuerId)) {
            this.consumeView = new StationConsumeView(getContext(), this.overseas);
        } else {
            boolean isRecordSupported = getActivity() instanceof BusCardTradeRecordActivity ? ((BusCardTradeRecordActivity) getActivity()).isRecordSupported() : false;
            this.consumeView = new CommConsumeView(getContext(), this.issuerId, this.overseas, isRecordSupported);
        }
        // Issuer and currency are set on both view kinds, since the StationConsumeView constructor
        // does not take the issuer id.
        this.consumeView.setIssuerId(this.issuerId);
        this.consumeView.setCurrencyBean(this.currencyBean);
        this.consumeView.setOnProgressListener(new WeakReference<>(this.progressListener));
        this.consumeView.setOnFeedBackAndHotLineListener(new WeakReference<>(this.feedBackListener));
        this.consumeView.setOnConsumeDataInterface(new WeakReference<>(this.consumeDataInterface));
        BaseConsumeView baseConsumeView = this.consumeView;
        if (baseConsumeView instanceof StationConsumeView) {
            ((StationConsumeView) baseConsumeView).setActivity(getActivity());
        }
        frameLayout.addView(this.consumeView);
    }

    private void initCallbacks() {
        // Built on the activity and not dismissed by touches outside it; the base class helpers
        // show and hide this same instance.
        this.progressDialog = WidgetBuilder.createProgressDialog(this.tradeActivity);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressListener = new BaseConsumeView.OnProgressListener() {
            public final void dismissLoading() {
                BusCardConsumeFragment busCardConsumeFragment = BusCardConsumeFragment.this;
                busCardConsumeFragment.dismissProgressDialog(busCardConsumeFragment.progressDialog);
            }

            public final void showLoading() {
                BusCardConsumeFragment busCardConsumeFragment = BusCardConsumeFragment.this;
                busCardConsumeFragment.showProgressDialog(busCardConsumeFragment.progressDialog, busCardConsumeFragment.getString(R.string.nfc_loading), false, null);
            }

            // Both progress callbacks post their work through the activity's runOnUiThread, so
            // they can be called from any thread before the dialog is touched.
            @Override
            public void onShowProgress() {
                BusCardConsumeFragment.this.tradeActivity.runOnUiThread(() -> showLoading());
            }

            @Override
            public void onDismissProgress() {
                BusCardConsumeFragment.this.tradeActivity.runOnUiThread(() -> dismissLoading());
            }
        };
        this.feedBackListener = new BaseConsumeView.OnFeedBackAndHotLineListener() {
            // Feedback events go to the activity: a request refreshes its feedback and hotline
            // state, and a failure resets its feedback mode.
            @Override
            public void onFeedBackRequested() {
                BusCardConsumeFragment.this.tradeActivity.refreshFeedbackAndHotLine();
            }

            @Override
            public void onFeedBackFailed() {
                BusCardConsumeFragment.this.tradeActivity.resetFeedbackMode();
            }
        };
    }
}
