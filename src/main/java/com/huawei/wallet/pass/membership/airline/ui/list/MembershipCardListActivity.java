/*
 * Screen that lists the user's membership cards. onCreate builds a MembershipCardListHandler and a
 * MembershipCardListViewManager, starts the first load, then finds the empty-state, loading,
 * bottom-bar and warning views. Results return as handler messages. handleSuccessData chooses
 * between the card list and the empty view, and handleFailData hides the loading view and adjusts
 * the warning layout by error code. The bottom bar's add item opens the add-card flow, and onClick
 * handles the retry and network-settings views.
 */
package com.huawei.wallet.pass.membership.airline.ui.list;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.buttonnavigationbar.ButtonBarLayout;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.airline.ui.MemberShipUtils;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.util.List;

public class MembershipCardListActivity extends BaseActivity implements View.OnClickListener, ButtonBarLayout.OnItemClickListener {
    private MembershipCardListHandler handler;

    private MembershipCardListViewManager cardListViewManager;

    private List<PassInfo> passInfoList;

    private TextView cardListMessage;

    private View dangerousLayout;

    private ClickListenerUtil clickListenerUtil;

    private ButtonBarLayout buttonBar;

    private HwProgressDialogInterface progressDialog;

    private View emptyCardView;

    private ImageView emptyCardImage;

    private TextView emptyCardName;

    private TextView emptyCardContent;

    private View loadingView;

    private View emptyLineView;

    private Drawable hintDrawable;

    private long timestamp = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogC.i("MembershipCardListActivity", "onCreate .", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.membership_card_list_activity);
        handler = new MembershipCardListHandler(this);
        cardListViewManager =
                new MembershipCardListViewManager(this, getWindow().getDecorView(), R.id.card_listview, handler);
        // Loading starts before the views are looked up. Results reach the activity only through
        // the handler's queue, which is bound to the main thread, so they are handled after
        // onCreate has finished.
        cardListViewManager.loadData();
        initViews();
        initMessageViews();
        setActivityTitle();
    }

    private void initViews() {
        emptyCardView = findViewById(R.id.empty_card);
        emptyCardImage = (ImageView) findViewById(R.id.iv_empty_card);
        emptyCardName = (TextView) findViewById(R.id.tv_empty_card_name);
        emptyCardContent = (TextView) findViewById(R.id.tv_empty_card_content);
        loadingView = findViewById(R.id.loading);
        clickListenerUtil = new ClickListenerUtil();
        buttonBar = (ButtonBarLayout) findViewById(R.id.bt_card_add);
        // The two list items become invisible but keep their space, and the more item is removed.
        // This leaves the add item, which onItemClick handles.
        buttonBar.findViewById(R.id.wallet_card_list).setVisibility(View.INVISIBLE);
        buttonBar.findViewById(R.id.wallet_card_list1).setVisibility(View.INVISIBLE);
        buttonBar.findViewById(R.id.wallet_card_list_more).setVisibility(View.GONE);
        buttonBar.setListener(this);
        buttonBar.setBackgroundColor(getResources().getColor(R.color.home_bottom_bg_color));
        View loadingLinear = findViewById(R.id.loading_linear);
        View rootLayout = findViewById(R.id.membership_card_list_root);
        emptyLineView = findViewById(R.id.tv_empty_line);
        // When WidgetBuilder.isIsNova() is true and the dark theme is off, the loading area and
        // root get a white background and the separator line is shown.
        if (WidgetBuilder.isIsNova() && !BaseActionBarUtil.getDarkTheme(mContext)) {
            loadingLinear.setBackgroundColor(getResources().getColor(R.color.emui_white));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.emui_white));
            emptyLineView.setVisibility(View.VISIBLE);
        }
        setNavigationBarColor5(R.color.home_bottom_bg_color);
    }

    private void setNavigationBarColor5(int colorId) {
        // Window.setNavigationBarColor exists only from API 21, so older versions keep the default
        // colour.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        getWindow().setNavigationBarColor((getResources()).getColor(colorId));
    }

    /**
     * 功能描述: 设置界面标题栏
     */
    private void setActivityTitle() {
        setTitle(R.string.membership_card);
    }

    private void initMessageViews() {
        dangerousLayout = findViewById(R.id.root_dangerous_layout);
        cardListMessage = (TextView) findViewById(R.id.card_list_message);
    }

    private void hideDangerousLayout() {
        dangerousLayout.setVisibility(View.GONE);
        cardListMessage.setVisibility(View.GONE);
    }

    /**
     * The drawable is loaded once and its bounds are set to its minimum size. The method then
     * hides the message and the warning layout, the same end state as hideDangerousLayout.
     */
    private void showRedHint() {
        if (hintDrawable == null) {
            hintDrawable = getResources().getDrawable(R.drawable.ic_hint_red);
        }
        hintDrawable.setBounds(0, 0, hintDrawable.getMinimumWidth(), hintDrawable.getMinimumHeight());
        cardListMessage.setVisibility(View.GONE);
        dangerousLayout.setVisibility(View.GONE);
    }

    private void refreshData() {
        // Without a network, nothing is reloaded and no dialog is shown. The dialog is created
        // once, cannot be cancelled by the user, and is dismissed when results arrive.
        if (Util.isNetworkAvailable(this)) {
            cardListViewManager.loadData();
            if (progressDialog == null) {
                progressDialog = WidgetBuilder.createProgressDialog(this);
            }
            progressDialog.setMessage(getString(R.string.wallet_main_loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Only dismisses the dialog; the object is kept so refreshData can reuse it.
     */
    private void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * dangerousLayout is used without a null check, so initMessageViews must run before any result
     * arrives. The warning shows only on rooted devices.
     */
    private void showCardList() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (emptyCardView != null) {
            emptyCardView.setVisibility(View.GONE);
        }
        if (ProductConfigUtil.isRooted()) {
            dangerousLayout.setVisibility(View.VISIBLE);
        }
        if (cardListMessage != null) {
            cardListMessage.setVisibility(View.VISIBLE);
        }
        cardListViewManager.setViewVisible(View.VISIBLE);
    }

    private void showEmptyView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (cardListMessage != null) {
            cardListMessage.setVisibility(View.GONE);
        }
        if (dangerousLayout != null) {
            dangerousLayout.setVisibility(View.GONE);
        }
        cardListViewManager.setViewVisible(View.GONE);
        if (emptyCardView != null) {
            emptyCardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 功能描述：获取数据为null时刷新界面
     */
    public void handleFailData(Message msg) {
        dismissLoadingDialog();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // msg.obj holds the boxed int code from the view manager's onError, and a null obj skips
        // the switch. Code -1 runs showRedHint, while -2 and any other code run
        // hideDangerousLayout. Each branch ends with the message and the warning layout hidden.
        if (msg.obj != null) {
            int errorCode = ((int) msg.obj);
            switch (errorCode) {
                case -1:
                    showRedHint();
                    break;
                case -2:
                    hideDangerousLayout();
                    break;
                default:
                    hideDangerousLayout();
            }
        }
    }

    /**
     * A List with at least one entry shows the card list; an empty list, a null or a non-list
     * payload shows the empty view. Example: 3 PassInfo items lead to showCardList, and an empty
     * ArrayList leads to showEmptyView. The cards themselves are bound by the view manager's
     * handleData.
     */
    public void handleSuccessData(Message msg) {
        dismissLoadingDialog();
        if (msg.obj != null && (msg.obj instanceof List)) {
            passInfoList = (List<PassInfo>) msg.obj;
            if (passInfoList != null && passInfoList.size() > 0) {
                showCardList();
            } else {
                showEmptyView();
            }
        } else {
            showEmptyView();
        }
    }

    @Override
    public void onPause() {
        // Cancels the progress that onItemClick shows before opening the add-card entry, so it
        // does not outlive the screen.
        cancelProgress();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops result delivery to the view manager. Messages already queued are dropped by the
        // handler once the weakly held activity is gone.
        cardListViewManager.unregisterPassListener();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.setting_net) {
            BaseLibUtil.jumpToSettings(this);
        } else if (i == R.id.error_alert) {
            refreshData();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (mContext == null) {
            return;
        }
        if (position == R.id.pass_card_list_add) {
            // The tap proceeds only if ClickListenerUtil accepts it and the network check passes.
            // Progress text is shown before the entry opens.
            if (clickListenerUtil.whetherResponseClick() && MemberShipUtils.checkNetworkAvailable(mContext)) {
                showProgress(getResources().getString(R.string.membership_add_card));
                MemberShipUtils.openCardEntry(this);
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
