/*
 * Hosts the wallet home screen. It binds the status views, asks DcepInitPresenter to load wallet
 * info when an account is signed in, and swaps one of three fragments into R.id.dcep_content
 * according to a type code. The presenter reports back through a DcepInitViewImpl that writes to
 * the fields here, and event-bus messages carrying the same codes also switch fragments. Network
 * callbacks from the base class show or hide the no-network view. initView must run before
 * initData and before any presenter callback, because every callback touches these view fields.
 */
package com.huawei.dcep.function.account.main.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.activity.entrance.DcepActivityJumpEntrance;
import com.huawei.dcep.base.util.eventbus.MessageEvent;
import com.huawei.dcep.base.util.ui.SystemBarUtils;
import com.huawei.dcep.function.account.main.presenter.DcepInitPresenter;
import com.huawei.dcep.function.account.main.view.fragment.DcepCreateMainFragment;
import com.huawei.dcep.function.account.main.view.fragment.DcepMainFragment;
import com.huawei.dcep.function.account.main.view.fragment.DcepWalletCancelFragment;
import com.huawei.oto.ui.widget.OTOProgressBar;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * main Activity.
 */
public class DcepMainActivity extends DcepBaseActivity {
    private static final String TAG = "tag-" + DcepMainActivity.class.getSimpleName();

    OTOProgressBar initProgressBar;

    /**
     * Created in the field initializer and handed this activity. The views it uses stay null until
     * initView runs.
     */
    DcepInitViewInterface dcepInitViewInterface = new DcepInitViewImpl(this);

    Button retryBtn;

    RelativeLayout noNetworkView;

    RelativeLayout httpErrorViewRlayout;

    ConstraintLayout body;

    ScrollView scrollView;

    protected Context mContext;

    /**
     * Built in initData, which loginRefresh and the retry button rely on having run.
     */
    private DcepInitPresenter presenter;

    private boolean isLogin;

    // 创建首页
    private DcepCreateMainFragment dcepCreateMainFragment;

    // 钱包首页
    private DcepMainFragment dcepMainFragment;

    // 销户页
    private DcepWalletCancelFragment dcepWalletCancelFragment;

    @Override
    public int setLayoutId() {
        return R.layout.dcep_main_layout;
    }

    @Override
    public void initBaseOnCreate() {
        hideHead();
        setContentView(setLayoutId());
        View view = findViewById(R.id.status_bar_theme_bg_transparent);
        new SystemBarUtils(this, view, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initData because the presenter and the login checks receive it.
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        initProgressBar = findViewById(R.id.dcep_main_progressbar_layout);
        retryBtn = findViewById(R.id.dcep_retry_btn);
        noNetworkView = findViewById(R.id.dcep_main_net_error_view);
        httpErrorViewRlayout = findViewById(R.id.dcep_main__http_error_view);
        body = findViewById(R.id.layout_body);
        scrollView = findViewById(R.id.scrollview);
    }

    private void initData() {
        presenter = new DcepInitPresenter(mContext, dcepInitViewInterface);
        // A signed-out user sees the body with the button relabelled as login, and no request is
        // made. A signed-in user starts loading at once.
        isLogin = PayAccountManager.getInstance().hasLoginHWAccount(mContext);
        if (!isLogin) {
            LogC.d(TAG,"isLogin:" + isLogin);
            retryBtn.setText(R.string.dcep_btn_login);
            initProgressBar.setVisibility(View.GONE);
            body.setVisibility(View.VISIBLE);
        } else {
            presenter.initData();
        }
        // The login state is read again on every tap, so signing in after creation turns the
        // button into a retry without recreating the activity. A tap while still signed out starts
        // the login flow and returns without loading.
        retryBtn.setOnClickListener(v -> {
            isLogin = PayAccountManager.getInstance().hasLoginHWAccount(mContext);
            if (!isLogin) {
                LogC.d(TAG,"isLogin:" + isLogin);
                DcepActivityJumpEntrance.loginAccountAndJumpToMainActivity(mContext);
                return;
            }
            presenter.initData();
        });
    }

    @Override
    public void networkConnected(Context context) {
        super.networkConnected(context);
        body.setVisibility(View.VISIBLE);
        noNetworkView.setVisibility(View.GONE);
        initProgressBar.setVisibility(View.GONE);
        httpErrorViewRlayout.setVisibility(View.GONE);
    }

    @Override
    public void networkDisconnected(Context context) {
        super.networkDisconnected(context);
        noNetworkView.setVisibility(View.VISIBLE);
        body.setVisibility(View.VISIBLE);
        initProgressBar.setVisibility(View.GONE);
        httpErrorViewRlayout.setVisibility(View.GONE);
    }

    @Override
    public void loginRefresh() {
        presenter.initData();
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Only the three codes handled in setTabSelection are acted on, so other events leave the
        // current views alone.
        if (messageEvent.getType() == 1117
            || messageEvent.getType() == 1116
            || messageEvent.getType() == 1115) {
            setTabSelection(messageEvent.getType());
        }
    }

    /**
     * Each call builds a new fragment and replaces whatever is in R.id.dcep_content, and the older
     * instance in the field is dropped. For example, code 1116 hides every status view, creates a
     * DcepMainFragment and commits. An unrecognised code still runs hideFragments and commits,
     * leaving only the hide operations in the transaction.
     */
    final void setTabSelection(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 1117:
                dcepCreateMainFragment = new DcepCreateMainFragment();
                transaction.replace(R.id.dcep_content, dcepCreateMainFragment);
                break;
            case 1116:
                dcepMainFragment = new DcepMainFragment();
                transaction.replace(R.id.dcep_content, dcepMainFragment);
                break;
            case 1115:
                dcepWalletCancelFragment = new DcepWalletCancelFragment();
                transaction.replace(R.id.dcep_content, dcepWalletCancelFragment);
                break;
            default:
                LogC.i(TAG, "index is no found!");
                break;
        }
        // commitAllowingStateLoss lets the switch go through even when a presenter callback
        // arrives after the state has been saved. The change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 设置初始的时候，隐藏之前的正在加载的progressbar
     *
     * @param transaction Fragment事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Clears every status layer, including the body and the scroll view, so only the fragment
        // container's content stays visible.
        noNetworkView.setVisibility(View.GONE);
        initProgressBar.setVisibility(View.GONE);
        httpErrorViewRlayout.setVisibility(View.GONE);
        body.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        // The hide operations are queued in the same transaction as the replace that follows. Each
        // field is null until its code has been handled once.
        if (dcepCreateMainFragment != null) {
            transaction.hide(dcepCreateMainFragment);
        }
        if (dcepMainFragment != null) {
            transaction.hide(dcepMainFragment);
        }
        if (dcepWalletCancelFragment != null) {
            transaction.hide(dcepWalletCancelFragment);
        }
    }

    @Override
    public boolean isTittleBgWhite() {
        return false;
    }

    @Override
    public int titleId() {
        return 0;
    }
}
