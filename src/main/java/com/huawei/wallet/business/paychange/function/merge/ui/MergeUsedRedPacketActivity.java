/*
 * Shows the history of used red packets and coupons. init finds the views, builds the presenter
 * and the adapter, and reads accountStatus from the intent. Each onResume asks the presenter for
 * used awards with type "2". The presenter answers through showAwardRecords, which switches
 * between the list and the no-data panel and refills the activity-owned awards list on the UI
 * thread. A network-failure panel replaces the list when no connection is found, and tapping it
 * re-checks the connection and re-runs onResume. Tapping an item routes by the award's receive
 * account type.
 */
package com.huawei.wallet.business.paychange.function.merge.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.activity.presenter.impl.ActivityAwardRecordPresenter;
import com.huawei.wallet.business.paychange.function.activity.reponse.model.ActivityAward;
import com.huawei.wallet.business.paychange.function.activity.view.ActivityView;
import com.huawei.wallet.business.paychange.function.activity.view.widget.BaseItemPresent;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.ui.BankAccountUtil;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MergeRedPackageAdapter;
import com.huawei.wallet.business.paychange.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.ArrayList;
import java.util.List;

public class MergeUsedRedPacketActivity extends BaseMvpActivity
        implements ActivityView.ActivityAwardRecordViewInterface, BaseItemPresent<ActivityAward>, View.OnClickListener {
    public static final String TAG = "MergeUsedRedPacketActivity";

    public RelativeLayout noDataLayout;
    public RelativeLayout usedRedPacketLayout;
    public HwTextView couponTipText;
    public NoSrollListView awardListView;

    public ActivityAwardRecordPresenter awardRecordPresenter;
    public LinearLayout networkFailLayout;
    public HwButton setNetworkButton;
    /**
     * Filled from the "accountStatus" extra in init, defaulting to an empty string when the key is
     * absent, and stays null when the intent has no extras. bindItem needs it to be non-empty
     * before it opens the account bill.
     */
    public String accountStatus;

    /**
     * Backing list handed to redPacketAdapter in init. showAwardRecords clears and refills this
     * same instance rather than replacing it, then passes it again through updateData.
     */
    public List<ActivityAward> awards = new ArrayList<ActivityAward>();
    public MergeRedPackageAdapter redPacketAdapter;
    public List<ActivityAward> usedAwardList = new ArrayList<>();
    public List<ActivityAward> expiredAwardList = new ArrayList<>();

    /**
     * Takes the visibilities in the order network panel, used list, coupon tip. All three are
     * skipped while networkFailLayout is still null, which is the case before init has found the
     * views.
     */
    private void setNetworkViewsVisibility(int networkVisibility, int usedVisibility, int couponVisibility) {
        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(networkVisibility);
            usedRedPacketLayout.setVisibility(usedVisibility);
            couponTipText.setVisibility(couponVisibility);
        }
    }

    @Override
    public void showAwardRecords(List<ActivityAward> awardList, int awardType) {
        // A null or empty result shows the no-data panel and returns before awards is touched, so
        // the adapter keeps whatever it held before.
        if (awardList == null || awardList.isEmpty()) {
            LogPayChange.warn(TAG, " awardList is null ", false);
            updateListVisibility(false);
            return;
        }
        if (awardList.size() > 0) {
            LogPayChange.info(TAG, "awardList.size() > 0", false);
            updateListVisibility(true);
        } else {
            LogPayChange.info(TAG, "awardList.size() =|< 0", false);
            updateListVisibility(false);
        }
        // Android requires ListView adapter data to change on the main thread, so both the list
        // mutation and the refresh are posted there; the presenter may call this from any thread.
        runOnUiThread(() -> {
            awards.clear();

            awards.addAll(awardList);

            refreshAdapter(awardType);
        });
    }

    /**
     * true shows the list and hides the no-data panel, false does the reverse. The coupon tip is
     * hidden in both cases.
     */
    public final void updateListVisibility(final boolean hasAward) {
        runOnUiThread(() -> {
            if (hasAward) {
                usedRedPacketLayout.setVisibility(View.VISIBLE);
                couponTipText.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                usedRedPacketLayout.setVisibility(View.GONE);
                couponTipText.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Must run on the main thread. showAwardRecords calls it only from inside its runOnUiThread
     * block, after awards has been refilled.
     */
    public final void refreshAdapter(int awardType) {
        redPacketAdapter.updateData(awards, awardType);
        redPacketAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindItem(ActivityAward activityAward) {
        // The award id also keys the fast-click check below, so items without one are ignored.
        if (activityAward == null || TextUtils.isEmpty(activityAward.getAwardId())) {
            LogPayChange.info(TAG, "requestId is empty ", false);
            return;
        }
        // The debounce is keyed by award id rather than by view, so repeated taps on the same
        // award are dropped.
        if (WalletDoubleClickUtil.isFastClickForKey(activityAward.getAwardId())) {
            LogPayChange.warn(TAG, "is fast click", false);
            return;
        }
        // Only the exact string "1" takes the account-bill branch. Any other value, including
        // null, calls openPetalPay with false.
        if (TextUtils.equals(activityAward.getReceiveAccountType(), "1")) {
            if (!TextUtils.isEmpty(accountStatus)) {
                BankAccountUtil.getInstance().openAccountBill(this, accountStatus);
            } else {
                LogPayChange.warn(TAG, "mAccountStatus is null", false);
            }
        } else {
            BankAccountUtil.getInstance().openPetalPay(this, false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_merge_used_red_packet;
    }

    @Override
    public void init() {
        showHead(R.string.petalpay_red_packet_and_card_coupon_history);
        // The presenter must exist before onResume, which skips the query while it is null.
        awardRecordPresenter = new ActivityAwardRecordPresenter(this, this);
        usedRedPacketLayout = (RelativeLayout) findViewById(R.id.used_redpacket_rela);
        noDataLayout = (RelativeLayout) findViewById(R.id.used_redpacket_nodata_rela);
        awardListView = (NoSrollListView) findViewById(R.id.used_redpacket_listview);
        couponTipText = (HwTextView) findViewById(R.id.used_coupon_tip);
        couponTipText.setText(
                getResources().getString(R.string.petalpay_red_packet_and_card_coupon_used_tip, 3));

        // 网络异常
        networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        setNetworkButton = (HwButton) findViewById(R.id.set_network_button);
        // Keeps the button at least half the screen wide; for example, a 1080 px wide screen gives
        // a minimum of 540 px.
        setNetworkButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        setNetworkButton.setOnClickListener(this);
        // Chooses the initial panel from connectivity at creation time; onResume and onClick
        // update it later.
        if (NetworkUtil.isNetworkConnected(this)) {
            setNetworkViewsVisibility(View.GONE, View.VISIBLE, View.GONE);
        } else {
            setNetworkViewsVisibility(View.VISIBLE, View.GONE, View.GONE);
        }
        // Built on the same awards instance that showAwardRecords later refills.
        // setPresenter(this) makes item taps arrive in bindItem.
        redPacketAdapter = new MergeRedPackageAdapter(this, awards, "2");
        redPacketAdapter.setPresenter(this);
        awardListView.setAdapter(redPacketAdapter);
        Intent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            accountStatus = bundle.getString("accountStatus", "");
        }
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        // Debounced per view id, so the settings button and the failure panel are throttled
        // separately.
        if (WalletDoubleClickUtil.isFastClick(view.getId())) {
            LogPayChange.warn(TAG, "is fast click", false);
            return;
        }
        if (view.getId() == R.id.set_network_button) {
            LogPayChange.info(TAG, "onClick set_network_button", false);
            BaseLibUtil.openNetworkSettings(this);
            return;
        }
        // Does nothing while still offline. Once connected it restores the list and calls onResume
        // directly to issue a fresh query.
        if (view.getId() == R.id.network_fail_layout) {
            LogPayChange.info(TAG, "onClick network_fail_layout", false);
            boolean isNetworkAvailable = NetworkUtil.isNetworkConnected(this);
            if (!isNetworkAvailable) {
                LogPayChange.warn(TAG, " onClick network is not connect ", false);
                return;
            }
            setNetworkViewsVisibility(View.GONE, View.VISIBLE, View.GONE);
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When offline, the panel set by init stays as it is, but the query for type "2" is still
        // sent.
        if (awardRecordPresenter != null) {
            boolean isNetworkAvailable = NetworkUtil.isNetworkConnected(this);
            if (isNetworkAvailable) {
                setNetworkViewsVisibility(View.GONE, View.VISIBLE, View.GONE);
            }
            awardRecordPresenter.queryUsedAwards("2");
        }
    }
}
