/*
 * Shows trade records inside a BusCardTradeRecordActivity by hosting a StationConsumeView for the
 * issuer named in the fragment arguments. onAttach stores the host. initView reads the issuer id,
 * resolves its currency, builds the progress and feedback listeners, and then adds the consume
 * view with weak references to them. initData shows the loading dialog and asks the view to load
 * data for the issuer, so it needs initView to have created both the dialog and the view.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.BusCardTradeRecordActivity;
import com.huawei.wallet.transportationcard.function.record.customview.BaseConsumeView;
import com.huawei.wallet.transportationcard.function.record.customview.StationConsumeView;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

public class NoPrepayCardRecordFragment extends BaseTradeRecordFragment {
    /**
     * Set in onAttach by a cast, so attaching to any other activity type throws
     * ClassCastException.
     */
    public BusCardTradeRecordActivity mActivity;

    public String mIssuerId;

    public StationConsumeView mConsumeView;

    public CurrencyBean mCurrency;

    /**
     * The consume view receives only WeakReferences, so these fields keep the listeners reachable
     * for as long as the fragment lives.
     */
    public BaseConsumeView.OnProgressListener mProgressListener;

    public BaseConsumeView.OnFeedBackAndHotLineListener mFeedBackAndHotLineListener;

    /**
     * setupConsumeView wraps the value held at that moment, so setRecordDataListener must be
     * called before initView for the view to see it.
     */
    public OnRecordeDataInterface mOnRecordeDataInterface;

    public HwProgressDialogInterface mProgressDialog15;

    private void setupListeners() {
        mProgressDialog15 = WidgetBuilder.createProgressDialog(mActivity);
        mProgressDialog15.setCanceledOnTouchOutside(false);
        // Both callbacks post their dialog work through UIUtil.runOnUiThread, so the dialog is
        // changed on the UI thread whichever thread calls them.
        mProgressListener = new BaseConsumeView.OnProgressListener() {
            private void hideProgress() {
                dismissProgressDialog(mProgressDialog15);
            }

            private void showProgress() {
                showProgressDialog(mProgressDialog15, getString(R.string.nfc_loading), false, null);
            }

            @Override
            public void onDismissProgress() {

                UIUtil.runOnUiThread(() -> hideProgress());
            }

            @Override
            public void onShowProgress() {
                UIUtil.runOnUiThread(() -> showProgress());
            }
        };

        // Feedback outcomes are forwarded to the host activity, which refreshes or resets its
        // feedback and hotline mode.
        mFeedBackAndHotLineListener = new BaseConsumeView.OnFeedBackAndHotLineListener() {
            @Override
            public void onFeedBackRequested() {
                getTradeActivity(NoPrepayCardRecordFragment.this).refreshFeedbackAndHotLine();
            }

            @Override
            public void onFeedBackFailed() {
                getTradeActivity(NoPrepayCardRecordFragment.this).resetFeedbackMode();
            }
        };

    }

    public static BusCardTradeRecordActivity getTradeActivity(NoPrepayCardRecordFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * The base class's no-argument hook is left empty; loading uses mProgressDialog15 through the
     * two-argument overloads.
     */
    @Override
    public void showProgressDialog() {

    }

    private void setupConsumeView(View view) {
        ViewGroup viewGroup = view.findViewById(R.id.fl_consume);
        mConsumeView = new StationConsumeView(getContext(), false, false);
        mConsumeView.setIssuerId(mIssuerId);
        mConsumeView.setCurrencyBean(mCurrency);
        mConsumeView.setOnProgressListener(new WeakReference<>(mProgressListener));
        mConsumeView.setOnFeedBackAndHotLineListener(new WeakReference<>(mFeedBackAndHotLineListener));
        mConsumeView.setOnRecordDataInterface(new WeakReference<>(mOnRecordeDataInterface));
        mConsumeView.setActivity(getActivity());
        viewGroup.addView(mConsumeView);

    }

    /**
     * Always true for this fragment.
     */
    public boolean isFeedbackEnabled() {
        return true;
    }

    public void setRecordDataListener(OnRecordeDataInterface dataListener) {
        mOnRecordeDataInterface = dataListener;
    }

    @Override
    public void initView(View view) {
        RelativeLayout txtView = view.findViewById(R.id.rl_notice);
        txtView.setVisibility(View.GONE);
        // The issuer id comes from the arguments under the traffic_card_issuerId key and also
        // drives the currency lookup below.
        mIssuerId = new SafeBundle(getArguments()).i0("traffic_card_issuerId");
        mCurrency = TransportCommonUtil.getCurrencyBean(getContext(), mIssuerId);
        setupListeners();
        setupConsumeView(view);
        // The root view's padding is cleared so the consume view fills it.
        UiUtil.setViewPadding(view, 0, 0, 0, 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BusCardTradeRecordActivity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_noprepay_card_swipe_record;
    }

    @Override
    public void initData() {
        // The dialog opens before the request; here it is closed only through
        // mProgressListener.onDismissProgress.
        showProgressDialog(mProgressDialog15, getString(R.string.nfc_loading), false, null);
        mConsumeView.onIssuerChanged(mIssuerId);
    }

    /**
     * Lets the host learn when records change and whether the filter should be shown.
     */
    public interface OnRecordeDataInterface {

        void onRecordsChanged(boolean isShowFilter);
    }
}
