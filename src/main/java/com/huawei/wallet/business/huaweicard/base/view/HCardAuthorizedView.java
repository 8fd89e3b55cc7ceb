/*
 * Shows a row with the user's usage-authorization state for one bank id, and makes it visible when
 * user info lists a card in usable status. Card status comes from loadUserInfo: a decrypted cached
 * JSON response is used if it parses with return code 0, otherwise the service model is queried;
 * handleResponse then runs showIfAuthorized on the UI thread. The authorization text comes from
 * the presenter, which is asked in bindLayout and again whenever the window becomes visible, and
 * answers through onLicenseAuthorized. A tap opens HcardAuthDetailActivity carrying the last
 * status string.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HcardUseAuthorizationPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HcardAuthDetailActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.UseAuthorizationView;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpView;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public class HCardAuthorizedView extends BaseMvpView implements UseAuthorizationView {

    public static final String TAG = "HCardAuthorizedView";

    /**
     * Intent extra key under which authStatus is passed to the detail screen.
     */
    public static final String EXTRA_AUTHORIZED = "authorized";

    public HcardUseAuthorizationPresenter presenter;

    public WalletTextViewWithBi statusText;

    /**
     * Written by updateStatusText on the UI thread and read on click; volatile keeps the latest
     * value visible across threads. It stays empty until the presenter answers.
     */
    public volatile String authStatus = "";

    /**
     * The bank id the usage-agreement and user queries are made for.
     */
    public String requestTag;

    public HCardAuthorizedView(Context activity) {
        super(activity);
    }

    @Override
    public void addPresenters() {
        // Created here and registered with the base class through addPresenter.
        presenter = new HcardUseAuthorizationPresenter();
        addPresenter(presenter);
    }

    @Override
    public void parseAttributes(Context ctx, AttributeSet attrs) {
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Card status loading starts as soon as attributes are parsed.
        loadAuthStatus();
    }

    @Override
    public int getLayoutId() {
        return R.layout.hcard_authorized_view;
    }

    @Override
    public String getPrefixTag() {
        return HCardAuthorizedView.class.getSimpleName();
    }

    public void initData(String bankId, OnChangeListener listener) {
        this.requestTag = bankId;
        setOnChangeListener(listener);
    }

    @Override
    public void bindLayout(View v) {
        statusText = findViewById(R.id.hcard_authorized_sub_tv);
        findViewById(R.id.hcard_authorized_layout).setOnClickListener(this);
        // The click listener is the view itself, so taps on the row reach onViewClicked.
        presenter.queryUsageAgreement(requestTag);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Re-queries every time the window becomes visible; the null check covers calls made
        // before addPresenters has run.
        if (visibility == VISIBLE && null != presenter) {
            presenter.queryUsageAgreement(requestTag);
        }
    }

    @Override
    public void onLicenseAuthorized(String userLoginStatus, License info) {
        // The presenter callback may arrive on another thread, so the text change is posted to the
        // UI thread.
        UIUtil.runOnUiThread(() -> {
            updateStatusText(userLoginStatus);
        });
    }

    private void loadAuthStatus() {
        loadUserInfo(response -> {
            handleResponse(response);
        });
    }

    public final void showIfAuthorized(HCardUserQueryResponse response) {
        // The first card in usable status makes the view visible. This method never hides the
        // view.
        if (response != null && response.getHcardBasicDetails() != null) {
            for (HCardBasicDetail detailResponse : response.getHcardBasicDetails()) {
                if (EntrancePageUtil.isUsableStatus(detailResponse.getStatus())) {
                    setVisibility(VISIBLE);
                    break;
                }
            }
        }
    }

    public final void handleResponse(HCardUserQueryResponse response) {
        UIUtil.runOnUiThread(() -> {
            showIfAuthorized(response);
        });
    }

    @Override
    public void onViewClicked(View v) {
        super.onViewClicked(v);
        Intent intent = new SafeIntent(new Intent(getContext(),
                HcardAuthDetailActivity.class));
        // Passes "0", "1", "" or whatever status string the presenter last delivered.
        intent.putExtra(EXTRA_AUTHORIZED, authStatus);
        SafeStartActivityUtil.startContextActivity(getContext(), intent);
    }

    public final void updateStatusText(String userLoginStatus) {
        authStatus = userLoginStatus;
        // "0" shows the huaweicard_tint_not_auth text and "1" the huaweicard_tint_has_auth text;
        // any other value is stored but leaves the text unchanged.
        if (TextUtils.equals("0", authStatus)) {
            statusText.setText(getResources().getString(R.string.huaweicard_tint_not_auth));
        } else if (TextUtils.equals("1", authStatus)) {
            statusText.setText(getResources().getString(R.string.huaweicard_tint_has_auth));
        }
    }

    public static void dispatchResult(ResultCall<HCardUserQueryResponse> call, HCardUserQueryResponse result) {
        call.onResult(result);
    }

    public final void loadUserInfo(ResultCall<HCardUserQueryResponse> call) {
        HuaweiCardSPUtil cardSPUtil = HuaweiCardSPUtil.getInstance(getContext());
        // An empty string is the default when nothing is cached.
        String responseStr = cardSPUtil.getDecryptedString("huawei_card_user_response", "");
        //缓存中有数据
        try {
            // Gson returns null for an empty string, so a missing cache falls through to the
            // network query.
            HCardUserQueryResponse response = (new Gson()).fromJson(responseStr, HCardUserQueryResponse.class);
            // Only a cached response with return code 0 is used; any other code triggers a fresh
            // query.
            if (null != response && response.getReturnCode() == 0) {
                // The Handler posts to the current thread's looper, so the cached result arrives
                // after loadUserInfo returns rather than during the call.
                Handler handler = new Handler();
                handler.post(() -> {
                    dispatchResult(call, response);
                });
                return;
            }
        } catch (JsonSyntaxException jsonException) {
            // Malformed cache content is logged and the network query is used instead.
            LogHuaweiCard.info(TAG, "JsonSyntaxException", false);
        }
        // The same callback receives the service response, so both paths end in handleResponse.
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(getContext(), call,
                new HCardUserQueryRequest(requestTag));
    }


}
