/*
 * Decides during setup whether to show a with-cards or a no-cards fragment, keeping a progress bar
 * up until the decision. onCreate builds a MultiCondition with the value 3 and postConditionDone
 * as its callback. queryCardData then starts a card query and a quick-bind issuer query, and each
 * marks its own id done when it ends, whatever its outcome. When the condition fires, the card
 * counts choose the fragment, which is loaded once. If the EID was already queried, the with-cards
 * page is shown at once and neither query starts.
 */
package com.huawei.wallet.oobe.presentation.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.huawei.oto.ui.widget.OTOProgressBar;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.bankcard.oobe.OobeManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.oobe.domain.OOBESyncCardPresent;
import com.huawei.wallet.oobe.presentation.main.fragment.NoCardsFragment;
import com.huawei.wallet.oobe.presentation.main.fragment.WithCardsFragment;
import com.huawei.wallet.oobe.shared.utils.OOBEReportUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

public class OOBEMainActivity extends BaseActivity {
    public static final String TAG = "OOBEMainActivity";
    public static final String REPORT_PAGE_NAME = "OOBE_MainActivity";

    /**
     * Ids handed to condition.markDone, one for the card query and one for the quick-bind issuer
     * query.
     */
    public static final int QUERY_DATA_DONE = 1;
    public static final int QUICK_BIND_DONE = 2;
    public OOBESyncCardPresent syncCardPresent;
    public Fragment currentFragment;
    public FrameLayout fragmentContainer;
    public OTOProgressBar progressBar;

    private void onConditionDone() {
        LogC.info(TAG, "condition done.");
        showContentPage(decideWithCards());
    }

    private void postConditionDone() {
        // The condition may complete off the main thread, so fragment work is posted to the UI
        // thread.
        runOnUiThread(this::onConditionDone);
    }

    private void hideSystemUi(Window window) {
        if (window == null) {
            return;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private void initView() {
        setTitle("");

        RelativeLayout oobeMainLayout = findViewById(R.id.rl_oobe_main);
        UiUtil.adaptRootLayout(oobeMainLayout);

        fragmentContainer = findViewById(R.id.oobe_main_fragment_content);
        progressBar = findViewById(R.id.rl_progress_bar);

        setContentVisible(false);
    }

    /**
     * Returns false when there are no cards. Otherwise it returns true unless every card counts as
     * a bank card and the account is a child account. For example, total 3, bank 3 and child gives
     * false, while total 3, bank 2 and child gives true.
     */
    public final boolean decideWithCards() {
        int totalCardNum = OOBESyncCardPresent.getCardCount();
        int bankCardNum = OOBESyncCardPresent.getNfcCardCount();
        boolean isChildAccount = AccountComonUtil.isChildAccount();
        String msg = "[decideWithCardsOrNoCards] totalCardNum = " + totalCardNum
                + ", bankCardNum = " + bankCardNum
                + ", isChildAccount = " + isChildAccount;
        LogC.info(TAG, msg);
        // The counts and child flag are reported so each decision can be traced.
        reportStep(msg);

        if (totalCardNum == 0) {
            return false;
        }
        // 仅当全部为银行卡且为儿童账号时按无卡处理
        return (totalCardNum != bankCardNum) || (!isChildAccount);
    }

    public final void reportStep(String detail) {
        // The same text is passed as both report arguments.
        OOBEReportUtil.reportAddBankCard(REPORT_PAGE_NAME, detail, detail);
    }

    public final void showContentPage(boolean isWithCard) {
        // Only the first call creates a fragment, so the first decision sticks; later calls just
        // reveal the content.
        if (currentFragment == null) {
            // 加载新的fragment
            currentFragment = (isWithCard) ? new WithCardsFragment() : new NoCardsFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.oobe_main_fragment_content, currentFragment)
                    .commitAllowingStateLoss();

            String msg = (isWithCard) ? "load has cards page." : "load no cards page.";
            LogC.info(TAG, msg);
            reportStep(msg);
        }
        setContentVisible(true);
    }

    public final void setContentVisible(boolean contentVisible) {
        // 当子页面加载完成之前，展示的是 progressBar，所以添加卡和无卡界面默认是隐藏的
        // 当子页面加载完成时，progressBar 需要隐藏，子页面 fragment 需要展示
        fragmentContainer.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(contentVisible ? View.GONE : View.VISIBLE);
    }

    public final void queryCardData(MultiCondition condition) {
        // This path marks neither condition id, so the content is shown directly.
        if (OOBEQueryDataManager.getInstance().isEidQueried()) {
            LogC.info(TAG, "Background task running, as with cards.");
            reportStep("Background task running, as with cards.");
            showContentPage(true);
            return;
        }

        syncCardPresent = new OOBESyncCardPresent(this, new OOBESyncCardPresent.QueryCallback() {
            @Override
            public void onQueryCancelled() {
                LogC.warn(TAG, "queryDataTimeout");
                reportStep("query data timeout");
                // 查询数据完成
                condition.markDone(QUERY_DATA_DONE);
            }

            @Override
            public void onQueryResult(boolean canSyncFromPhone, boolean hasChildMode) {
                LogC.info(TAG, "queryDataFinish");
                reportStep("withCards = " + canSyncFromPhone + ", jumpToNewPage = " + hasChildMode);
                // 查询数据完成
                condition.markDone(QUERY_DATA_DONE);
            }
        }, null);
        syncCardPresent.startQueryCard(true, false);

        // 查询快速绑卡发卡行
        OOBEOpenCardHelper.queryQuickBindIssuers((code, infos, errInfo) -> {
            UIUtil.runOnMainThread(() -> {
                LogC.info(TAG, "query quick bind issuers end.");
                reportStep("query quick bind issuers end.");
                condition.markDone(QUICK_BIND_DONE);
            });
        }, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(TAG, "onActivityResult requestCode：" + requestCode + ", resultCode：" + resultCode);
        // Results are forwarded to whichever fragment was loaded.
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!OobeManager.isOobeCompleted(mContext)) {
            if (getWindow() != null && getWindow().getDecorView() != null) {
                LogC.debug(TAG, "setWindUiVisibiliy" , false);
                hideSystemUi(getWindow());
            }
        }

        setContentView(R.layout.activity_oobe_main);
        // The condition and views must exist before queryCardData, because its callbacks mark the
        // condition and showContentPage touches the views.
        MultiCondition condition = new MultiCondition(3, this::postConditionDone);
        initView();
        queryCardData(condition);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogC.debug(TAG, "onKeyDown" , false);
        // Action 0 is ACTION_DOWN. Back is consumed unless the device is provisioned
        // (set up).
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (RomUtil.isDeviceProvisioned()) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on every resume to keep the bars hidden.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            hideSystemUi(getWindow());
        }
    }
}
