/*
 * Builds a bind-card entry row for a management page and starts it hidden. It shows the row only
 * when a supported-banks query succeeds, the bank list is non-empty and the function switch for
 * this bankId is enabled. createView must run before the row can change, and createPresenters must
 * run before requestData, refreshData or onStatusChanged do anything. Query results come back
 * through the BanksSupportedView callbacks, which post their visibility changes to the UI thread
 * of the hosting FragmentActivity. A click on the row is dropped if it is a double click and
 * blocked if there is no network; otherwise it starts OpenCardNaviActivity with bankId and reports
 * an analytics event.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardNaviActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理页面添加绑卡
 */
@Deprecated
public class HcardBindCardViewHelper implements IHcardManagementViewHelper, BanksSupported.BanksSupportedView {
    public static final String TAG = "HcardEntityManagerViewHelper";

    /**
     * Held weakly, so the helper does not stop the page's Context from being collected; getContext
     * and the callbacks can therefore get null.
     */
    public final WeakReference<Context> contextRef;

    /**
     * The same id goes to the function-switch check, to the launched activity as key_old_bankid
     * and to the analytics report.
     */
    public String bankId;

    public HcBasicListItem item;

    public View rootView;

    public BanksSupportedQueryPresenter presenter;

    public HcardBindCardViewHelper(Context context, String bankId) {
        contextRef = new WeakReference<>(context);
        this.bankId = bankId;
    }

    @Override
    public View createView(ViewGroup group) {
        // Inflated with attachToRoot false, so the caller adds the returned view; it stays GONE
        // until a successful query makes it visible.
        rootView = LayoutInflater.from(group.getContext()).inflate(R.layout.layout_bind_card, group, false);
        item = rootView.findViewById(R.id.item_bind_card);
        bindClickListener();
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onBanksSupportedError(String reqID, String intentCode) {
        LogHuaweiCard.error(TAG, "banksSupportedQuery Fail", false);
        Context context = contextRef.get();
        // instanceof is also false for null, so a collected or non-FragmentActivity context ends
        // the callback before any view is touched.
        if (!(context instanceof FragmentActivity)) {
            LogHuaweiCard.error(TAG, "this context is null", false);
            return;
        }
        ((FragmentActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 查询失败时隐藏绑卡入口
                rootView.setVisibility(View.GONE);
            }
        }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Splits the usable row width into five equal shares: the title may use at most four and the
     * right part at least one. For example, a 1080 screen with paddings of 48 and 48 gives 984,
     * then 196 per share by integer division, so the title is capped at 784.
     */
    public void adjustLayoutWidth() {
        if (rootView != null) {
            ConstraintLayout layout1 = rootView.findViewById(R.id.cl_common_setting);
            int screenWidth = UiUtil.getScreenWidth(getContext());
            int totalWith = screenWidth
                - layout1.getPaddingStart()
                - layout1.getPaddingEnd(); // 布局的总宽度
            int itemWidth = totalWith / 5; // 每个item的宽度

            ConstraintLayout layout = rootView.findViewById(R.id.cl_right_content);
            TextView contentText = rootView.findViewById(R.id.tv_title);
            contentText.setMaxWidth(itemWidth * 4); // 内容部分的最大宽度占比
            layout.setMinimumWidth(itemWidth); // 右侧部分的最小宽度占比 1份
        }
    }

    public void onRelease() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void refreshData(boolean isRefreshBottomBrickData, String cardId, String cardSubId) {
        // All three arguments are ignored; any refresh simply repeats the supported-banks query.
        requestData();
    }

    @Override
    public void refreshIfVisible() {
    }

    /**
     * The presenter is created once, lazily, and reused. requestData (also run by refreshData) does
     * nothing until this has been called.
     */
    @Override
    public List<IBasePresenter<?>> createPresenters() {
        List<IBasePresenter<?>> presenters = new ArrayList<>();
        if (presenter == null) {
            presenter = new BanksSupportedQueryPresenter();
        }
        presenters.add(presenter);
        return presenters;
    }

    /**
     * Does nothing until createPresenters has created the presenter; the result arrives through
     * onBanksSupported or onBanksSupportedError.
     */
    public void requestData() {
        if (presenter != null) {
            presenter.queryAllBanks();
        }
    }

    @Override
    public Context getContext() {
        return contextRef.get();
    }

    public final void bindClickListener() {
        if (item != null) {
            // Nothing is bound if the layout has no item_bind_card view.
            item.setOnClickListener(this::handleClick);
        }
    }

    @HAInstrumented
    private void handleClick(View v) {
        // Each exit path, early ones included, calls clickOnView, so the instrumentation records
        // every click.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        if (!NetworkUtil.isNetworkConnected(getContext())) {
            BaseLibUtil.showNoNetworkTip(getContext());
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        // The target activity is set by explicit class; channel and smooth2Second are fixed
        // values, and only bankId varies between rows.
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(getContext(), OpenCardNaviActivity.class);
        intent.putExtra("channel", "0");
        intent.putExtra("smooth2Second", false);
        intent.putExtra("key_old_bankid", bankId);
        getContext().startActivity(intent);
        // Reported after the activity is started, with bankId as the event data.
        BusinessBiUtil.reportEvent(getContext(), "action_manage_bind_card", bankId);
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void setContainerVisible(boolean isShow) {
        if (rootView != null) {
            rootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBanksSupported(String reqID, BanksSupportedResponse response) {
        // 接口拉取data信息
        LogHuaweiCard.info(TAG, "banksSupportedQuery Success", false);
        // A null response leaves the row as it is, which stays hidden if no query has succeeded
        // yet.
        if (response != null) {
            final List<?> bankInfos = response.getBankInfos();
            Context context = contextRef.get();
            if (!(context instanceof FragmentActivity)) {
                LogHuaweiCard.error(TAG, "the context is null", false);
                return;
            }
            ((FragmentActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The switch is read when the runnable runs on the UI thread, using the fixed
                    // function id together with bankId.
                    boolean isHcardOpen = BankFunctionsetUtil.getInstance(getContext())
                        .isFunctionEnabled("1019", bankId);
                    // The row appears only if both conditions hold; for example, three supported
                    // banks with the switch off still hide it.
                    if (bankInfos == null || bankInfos.isEmpty() || !isHcardOpen) {
                        // 不支持时，不展示我要绑卡入口
                        setContainerVisible(false);
                    } else {
                        // 支持时，展示我要绑卡入口
                        setContainerVisible(true);
                    }
                }
            }
            );
        }
    }

    /**
     * Any status change re-runs the query, whatever its arguments.
     */
    public void onStatusChanged(boolean isSync, String resultCode, String memo) {
        requestData();
    }
}
