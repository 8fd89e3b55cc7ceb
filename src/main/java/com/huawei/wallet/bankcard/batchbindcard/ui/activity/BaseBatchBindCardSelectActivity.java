/*
 * Abstract base activity for choosing cards in a grid before a batch bind. The adapter's check
 * events reach onItemCheckChanged, which passes only Boolean payloads on to the subclass. Tapping
 * next runs a repeat-click guard and a network check, then a block check. If the card is not
 * blocked, the bind check starts and its result comes back through onVerifyResult into
 * onCheckPassed. The grid's span count comes from the screen status, and updateGridLayout rebuilds
 * it on configuration changes.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.ui.adapter.BatchBindCardItemAdapter;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.blockexp.BlockExpResponse;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.cardpackage.view.SpaceItemDecoration;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.uprealname.ui.activity.UPRealNameEditActivity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * onCreate swaps mContext to the application context, sets the layout, then runs initData,
 * initView and initEvent in order. initEvent needs cardAdapter and nextButton from initView.
 */
public abstract class BaseBatchBindCardSelectActivity extends BaseActivity {
    public static final String TAG = "BaseBatchBindCardSelectActivity";

    /**
     * 获取数据源
     */
    public List<CardViewBeanEx> allCards = new ArrayList<>();

    public List<CardViewBeanEx> selectedCards = new ArrayList<>();

    public HwRecyclerView cardRecyclerView;

    public BatchBindCardItemAdapter cardAdapter;

    public HwTextView nextButton;

    // 绑卡检查
    public BindCardCheckManager mCheckManager;

    public CardBiInfo biInfo = new CardBiInfo();

    /**
     * Read only by updateConfirmButton, where zero or less disables the next button. Subclasses
     * have to keep it in step with the selection.
     */
    public int selectedCount = 0;

    public SpaceItemDecoration mSpaceDecoration;

    /**
     * 数据初始化回调
     */
    public abstract void initData();

    /**
     * 组件初始化回调
     */
    public abstract void initView();

    /**
     * 选择框点击事件回调
     *
     * @param isChecked 是否选中
     * @param position  元素位置
     */
    public abstract void onItemChecked(boolean isChecked, int position);

    /**
     * 事件初始化
     */
    public void initEvent() {
        // checkInfo is set up where it is declared, so it is ready here even though its
        // declaration comes later in the class.
        mCheckManager = new BindCardCheckManager(this, checkInfo);
        cardAdapter.setItemViewClickListener((type, position, object) -> onItemCheckChanged(type, position, object));
        // 下一步事件绑定
        nextButton.setOnClickListener(view -> onConfirmClick(view));
        // Redraws the list after the click listener is attached.
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter position that takes a full grid row. The default of -1 matches no position, so every
     * item takes one span.
     */
    public int mHighlightPosition = -1;

    /**
     * 选择框点击事件回调
     *
     * @param type      事件类型
     * @param position  元素位置
     * @param msgObject 回调对象
     */
    public final void onItemCheckChanged(int type, int position, Object msgObject) {
        LogC.k(TAG, " item check position is" + position);
        // Any other payload, including null, is ignored, and the type argument is never read.
        if (msgObject instanceof Boolean) {
            boolean isChecked = (boolean) msgObject;
            onItemChecked(isChecked, position);
        }
    }

    /**
     * 绑卡检查信息
     */
    public BindCardCheckInfo checkInfo = new BindCardCheckInfo();

    @HAInstrumented
    public final void onConfirmClick(View view) {
        // A repeat click on the same view id is dropped. clickOnView is called before each early
        // return as well as at the end.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.q(TAG, "onClick confirm add doubleClick");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // mContext here is the application context that onCreate assigned.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            SecureKeyboardUtil.showToast(this, R.string.no_network);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG, "action_next_step", "", "", 1, 0);
        // Starts the async chain: checkBlockExp, then handleBlockExpResponse, then
        // startBindCardCheck, then onVerifyResult, then onCheckPassed.
        checkBlockExp();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Only resultCode is used, passed as onCheckPassed's position argument. type and phoneNum are
     * dropped.
     */
    public final void onVerifyResult(int resultCode, int type, String phoneNum) {
        onCheckPassed(resultCode);
    }

    public abstract void onCheckPassed(int position);

    /**
     * 绑卡检查
     */
    public final void startBindCardCheck() {
        if (mCheckManager == null) {
            mCheckManager = new BindCardCheckManager(this, checkInfo);
        }
        // Sets the flag on the same checkInfo object the manager was built with, so the manager
        // sees it when start runs.
        checkInfo.setCheckFlag(true);
        mCheckManager.start((resultCode, type, phoneNum) -> onVerifyResult(resultCode, type, phoneNum), 88);
    }

    public final void handleBlockExpResponse(BlockExpResponse response) {
        // When blocked, setProgressVisible(true) is called and a block dialog is shown. The bind
        // check is then skipped.
        if (response.isControlFlag()) {
            setProgressVisible(true);
            BlockExpUtil.showBlockDialogOnUiThread(this, response, null);
            // 关闭实名编辑页面
            WalletActivityManager.finishActivitiesByClassName(UPRealNameEditActivity.class.getName());
            return;
        }

        // runOnUiThread runs the check at once if already on the UI thread, and otherwise posts it
        // there.
        runOnUiThread(() -> startBindCardCheck());
    }

    /**
     * 检查是否受管控，未受管控时继续绑卡检查
     */
    public void checkBlockExp() {
        // false is passed before the block check, and true on the blocked path and after a failed
        // pay password check. What each value shows is up to the subclass.
        setProgressVisible(false);
        BlockExpUtil.checkBankcardBlock(this, response -> handleBlockExpResponse(response));
    }

    public abstract void setProgressVisible(final boolean isVisible);

    public void updateConfirmButton() {
        // A count of zero or less greys the button with the 40 theme colour and disables it. Any
        // positive count restores the full colour.
        if (selectedCount <= 0) {
            nextButton.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color_40));
            nextButton.setEnabled(false);
        } else {
            nextButton.setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
            nextButton.setEnabled(true);
        }
    }

    public void updateGridLayout() {
        LogC.m(TAG, "setGridLayoutManager", false);
        final int screenStatus = BatchCardUtil.getScreenStatus(mContext);
        // The screen status from BatchCardUtil sets the column count, and the same status is later
        // passed to the spacing decoration.
        final int spanCount = BatchCardUtil.getSpanCount(screenStatus);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, spanCount);
        int finalSpanCount = spanCount;

        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With spanCount 2 and mHighlightPosition 0, item 0 takes both columns and every
                // other item takes one. With a single column, every item takes one.
                if (finalSpanCount > 1 && position == mHighlightPosition) {
                    return finalSpanCount;
                }
                return 1;
            }
        });
        cardRecyclerView.setLayoutManager(mLayoutManager);

        // This also runs on every configuration change, so the old decoration is removed first to
        // keep spacing from stacking.
        if (mSpaceDecoration != null) {
            cardRecyclerView.removeItemDecoration(mSpaceDecoration);
        }
        mSpaceDecoration = new SpaceItemDecoration(mContext, screenStatus, cardAdapter);
        mSpaceDecoration.setTestMode(true);
        cardRecyclerView.addItemDecoration(mSpaceDecoration);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.m(TAG, "onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode, false);
        // Passes results for the bind check's launched pages to the manager. This needs initEvent
        // or startBindCardCheck to have created it.
        mCheckManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back press is reported after super handles it, and the same event name is used for
        // the home arrow.
        ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG, "back_key_press", "", "", 1, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.m(TAG, "onConfigurationChanged", false);
        updateGridLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context replaces mContext, and the network check, grid layout and
        // spacing decoration all use it.
        mContext = this.getApplicationContext();

        setContentView(R.layout.activity_batch_select_card_layout);

        initData();
        initView();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.k(TAG, "onDestroy");
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG, "back_key_press", "", "", 1, 0);
    }

    @Override
    public void onPayPassVerifyFail(String callbackTag, VerifyPwdOrQuizResponse response) {
        super.onPayPassVerifyFail(callbackTag, response);
        // After a failed pay password check, progress visibility is reset to true, the same as on
        // the blocked path.
        setProgressVisible(true);
    }

    @Override
    public void setReportData(Map<String, String> dataMap) {
        super.setReportData(dataMap);
        ConvergenceBindCardReportUtils.fillReportParams(dataMap, biInfo);
    }
}
