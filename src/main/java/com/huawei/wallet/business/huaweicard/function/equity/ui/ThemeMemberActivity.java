/*
 * Shows a theme-membership equity screen. A ThemeMemberFragment shows the icon, name, description
 * and status detail, while the activity owns the operation and go-theme buttons. The presenter
 * query runs on every onStart. Its callbacks store the status string and post updateButtonState on
 * the UI thread, which picks the button state and forwards the same status and count to the
 * fragment. Losing the network shows a failure layout and sets a flag, so the next reconnection
 * runs the query again exactly once. The stored status then decides whether the operation button
 * claims the equity or opens the theme manager.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.ThemeMemberPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.ui.fragment.ThemeMemberFragment;
import com.huawei.wallet.business.huaweicard.function.equity.view.ThemeMemberView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ThemeMemberActivity extends BaseMvpActivity implements ThemeMemberView {
    public static final String TAG = "ThemeMemberActivity";

    public ThemeMemberPresenter presenter;

    public HwButton operationButton;

    public HwButton goThemeButton;

    public LinearLayout progressBarLayout;

    /**
     * Last status from the presenter, read by onOperationClick. It is null until the first result,
     * so earlier clicks only log.
     */
    public String status;

    public HwTextView queryStatusFailedText;

    public ThemeMemberFragment memberFragment;

    /**
     * Set on disconnect and cleared on the next connect, so a retry runs only after a real loss of
     * network.
     */
    public boolean pendingNetworkRetry = false;

    public LinearLayout networkFailLayout;

    public String iconUrl;

    public String memberName;

    public String description;

    @Override
    public void addPresenters() {
        if (this.presenter == null) {
            this.presenter = new ThemeMemberPresenter();
        }
        addPresenter(this.presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme_member;
    }

    @Override
    public String getPrefixTag() {
        return "ThemeMemberActivity";
    }

    @Override
    public void init() {
        readIntentExtras();
        initView();
        showMemberFragment();
    }

    private void showMemberFragment() {
        // Reuses an existing fragment instead of creating a second one.
        if (this.memberFragment == null) {
            this.memberFragment = new ThemeMemberFragment();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(com.huawei.wallet.business.huaweicard.R.id.fragment_content, this.memberFragment);
        // Commits even if the activity state was already saved, instead of throwing.
        ft.commitAllowingStateLoss();
    }

    private void readIntentExtras() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.iconUrl = intent.getStringExtra("icon_url");
        this.memberName = intent.getStringExtra("name");
        this.description = intent.getStringExtra("description");
    }

    private void initView() {
        this.progressBarLayout = (LinearLayout) findViewById(com.huawei.wallet.business.huaweicard.R.id.progress_bar_layout);
        this.operationButton = (HwButton) findViewById(com.huawei.wallet.business.huaweicard.R.id.btn_op);
        this.goThemeButton = (HwButton) findViewById(com.huawei.wallet.business.huaweicard.R.id.btn_go_theme);
        this.queryStatusFailedText = (HwTextView) findViewById(R.id.tv_query_status_failed);
        this.networkFailLayout = (LinearLayout) findViewById(com.huawei.wallet.business.huaweicard.R.id.network_fail_layout);
        // The network-settings button is looked up inside the failure layout, not the whole
        // window.
        HwButton networkSetButton = (HwButton) this.networkFailLayout.findViewById(com.huawei.wallet.business.huaweicard.R.id.set_network_button);
        setTitle(this.memberName);
        this.operationButton.setOnClickListener(this);
        this.goThemeButton.setOnClickListener(this);
        networkSetButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Querying on every start refreshes the status, for example when returning from the theme
        // manager. The progress shown here stays until updateStatusUi or showQueryFailed hides it.
        this.presenter.queryThemeMember(getIntentBankId());
        this.memberFragment.loadIcon(this.iconUrl);
        this.memberFragment.setName(this.memberName);
        this.memberFragment.setDetail(this.description);
        this.progressBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        if (!this.pendingNetworkRetry) {
            return;
        }
        // The flag is cleared before the new query, so repeated connect events do not start more
        // queries.
        this.pendingNetworkRetry = false;
        this.networkFailLayout.setVisibility(View.GONE);
        this.progressBarLayout.setVisibility(View.VISIBLE);
        this.presenter.queryThemeMember(getIntentBankId());
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        // Hides the progress and shows the failure layout, whose button opens network settings.
        this.progressBarLayout.setVisibility(View.GONE);
        this.networkFailLayout.setVisibility(View.VISIBLE);
        this.pendingNetworkRetry = true;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (com.huawei.wallet.business.huaweicard.R.id.btn_op == viewId) {
            onOperationClick();
        } else if (com.huawei.wallet.business.huaweicard.R.id.btn_go_theme == viewId) {
            openThemeManager();
        } else if (com.huawei.wallet.business.huaweicard.R.id.set_network_button == viewId) {
            BaseLibUtil.openNetworkSettings(this);
        } else {
            LogHuaweiCard.info("ThemeMemberActivity", "click the void btn", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void onOperationClick() {
        // "3" and "7" claim the equity with a loading progress, which showClaimFailedDialog or
        // showClaimedState later cancels. "5" opens the theme manager, and any other value,
        // including null, only logs.
        if ("3".equals(this.status) || "7".equals(this.status)) {
            showProgress(getString(com.huawei.wallet.business.huaweicard.R.string.loading));
            this.presenter.receiveThemeMember(getIntentBankId());
        } else if ("5".equals(this.status)) {
            openThemeManager();
        } else {
            LogHuaweiCard.info("ThemeMemberActivity", "this status can not click,pls check", false);
        }
    }

    public final void openThemeManager() {
        String schemeUri = HuaweiCardProperties.getThemeMemberScheme(this);
        SafeIntent safeIntent = new SafeIntent(new Intent("android.intent.action.VIEW", Uri.parse(schemeUri)));
        // Limits the VIEW intent for the configured scheme to the theme manager package.
        safeIntent.setPackage("com.huawei.android.thememanager");
        SafeStartActivityUtil.safeStartActivity(this, safeIntent);
    }

    @Override
    public void onThemeMemberEmpty() {
        // Handled as a successful claim: the progress is cancelled and the screen moves to status
        // "5".
        runOnUiThread(() -> showClaimedState());
    }

    @Override
    public void onThemeMemberCountLoaded(String status, int remainingCount) {
        // Stored on the calling thread before the UI update is posted, so onOperationClick sees it
        // as soon as it is set.
        this.status = status;
        runOnUiThread(() -> updateStatusUi(status, remainingCount));
    }

    public final void showQueryFailed() {
        this.progressBarLayout.setVisibility(View.GONE);
        this.queryStatusFailedText.setVisibility(View.VISIBLE);
        // "-1" is used only on screen and gives a disabled generic claim button. The status field
        // itself keeps its previous value.
        updateButtonState("-1", 0);
    }

    @Override
    public void onThemeMemberFailed(String resCode, String resDesc) {
        LogHuaweiCard.info("ThemeMemberActivity", "query status failed", false);
        runOnUiThread(() -> showQueryFailed());
    }

    @Override
    public void onThemeMemberUpdated(String resCode, String resDesc) {
        // Any call here ends the claim with the failure dialog, which also cancels the claim
        // progress.
        runOnUiThread(() -> showClaimFailedDialog());
    }

    public final void showClaimFailedDialog() {
        cancelProgress();
        showDialogTip(1, getString(com.huawei.wallet.business.huaweicard.R.string.huaweicard_repay_auto_tips),
                getString(com.huawei.wallet.business.huaweicard.R.string.huaweicard_equity_claiming_failed, new Object[] {"950800"}),
                getResources().getString(com.huawei.wallet.business.huaweicard.R.string.huaweicard_common_know), null, false);
    }

    public final void showClaimedState() {
        cancelProgress();
        this.status = "5";
        updateButtonState(this.status, 0);
    }

    public final void updateStatusUi(String status, int remainingCount) {
        this.progressBarLayout.setVisibility(View.GONE);
        this.queryStatusFailedText.setVisibility(View.GONE);
        updateButtonState(status, remainingCount);
    }

    public final void updateButtonState(String status, int remainingCount) {
        // Go-theme is hidden first, and only status "5" shows it again.
        this.goThemeButton.setVisibility(View.GONE);
        if ("1".equals(status) || "2".equals(status)) {
            // INVISIBLE keeps the button's space in the layout, unlike GONE in the "5" branch.
            this.operationButton.setVisibility(View.INVISIBLE);
        } else if ("4".equals(status)) {
            this.operationButton.setVisibility(View.VISIBLE);
            this.operationButton.setText(getString(com.huawei.wallet.business.huaweicard.R.string.huaweicard_equity_end_of_activity));
            this.operationButton.setEnabled(false);
        } else if ("3".equals(status)) {
            this.operationButton.setVisibility(View.VISIBLE);
            // remainingCount is turned into a string and passed as the end date, and one day is
            // added. For example, if getDaysBetween yields 4, the button shows the plural for 5.
            int remainingDays = HuaweiCardDateUtil.getDaysBetween(HuaweiCardDateUtil.getCurrentDate(), "" + remainingCount) + 1;
            // Stored so that status "7" can show the same remaining days later.
            HuaweiCardSPUtil.getInstance(this).putInt("last_success_expire_time", remainingDays);
            TextView button = this.operationButton;
            Resources resources = getResources();
            int pluralsId = com.huawei.wallet.business.huaweicard.R.plurals.huaweicard_equity_remaining_days;
            button.setText(resources.getQuantityString(pluralsId, remainingDays, new Object[] {Integer.valueOf(remainingDays)}));
            this.operationButton.setEnabled(true);
        } else if ("7".equals(status)) {
            this.operationButton.setVisibility(View.VISIBLE);
            int expireTime = HuaweiCardSPUtil.getInstance(this).getInt("last_success_expire_time", -1);
            this.operationButton.setEnabled(true);
            // -1 is the read default and means no "3" result was saved yet, so the generic claim
            // text is shown instead of a day count.
            if (-1 == expireTime) {
                this.operationButton.setText(getString(
                            com.huawei.wallet.business.huaweicard.R.string.huaweicard_equit_claim_common));
            } else {
                this.operationButton.setText(getResources()
                        .getQuantityString(com.huawei.wallet.business.huaweicard.R.plurals.huaweicard_equity_remaining_days, expireTime,
                            Integer.valueOf(expireTime)));
            }
        } else if ("5".equals(status)) {
            this.operationButton.setVisibility(View.GONE);
            this.goThemeButton.setVisibility(View.VISIBLE);
        } else if ("6".equals(status)) {
            this.operationButton.setVisibility(View.VISIBLE);
            this.operationButton.setText(getString(com.huawei.wallet.business.huaweicard.R.string.huaweicard_equity_collecting));
            this.operationButton.setEnabled(false);
        } else if ("-1".equals(status)) {
            this.operationButton.setVisibility(View.VISIBLE);
            this.operationButton.setText(getString(com.huawei.wallet.business.huaweicard.R.string.huaweicard_equit_claim_common));
            this.operationButton.setEnabled(false);
        } else {
            LogHuaweiCard.info("ThemeMemberActivity", "member status error", false);
        }
        // Runs after every branch, including unknown statuses, so the fragment always gets the
        // same status and count as the buttons.
        updateFragmentStatus(status, remainingCount);
    }

    public final void updateFragmentStatus(String status, int remainingCount) {
        // Guards against the fragment field being null.
        if (this.memberFragment == null) {
            LogHuaweiCard.info("ThemeMemberActivity", "fragment must not be null!", false);
            return;
        }
        this.memberFragment.updateStatus(status, remainingCount);
    }
}
