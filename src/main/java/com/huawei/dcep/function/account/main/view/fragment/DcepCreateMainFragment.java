/*
 * Shows the wallet creation entry page with a single open button. A tap is ignored during a fast
 * double click, shows a toast when offline, opens DcepCreateActivity for a signed-in account, and
 * otherwise starts the account login page. A successful login is announced through a
 * package-scoped local broadcast rather than by opening the create page.
 */
package com.huawei.dcep.function.account.main.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseFragment;
import com.huawei.dcep.base.util.ui.ToastUtils;
import com.huawei.dcep.function.account.create.view.DcepCreateActivity;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.NoDoubleClickUtils;

/**
 * 钱包创建首页.
 */
public class DcepCreateMainFragment extends DcepBaseFragment {
    private ScrollView scrollview;

    private Button openDcepBtn;

    private View statuBarView;

    private static final String TAG = "tag-" + DcepCreateMainFragment.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogC.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.dcep_create_main_fragment_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        scrollview = (ScrollView) view.findViewById(R.id.scrollview);
        openDcepBtn = (Button) view.findViewById(R.id.dcep_splash_next_btn);

        // The checks run in order: the double-click guard first so a quick second tap does
        // nothing, then connectivity, then the login state read at tap time.
        openDcepBtn.setOnClickListener(v -> {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                ToastUtils.showToast(R.string.no_network);
            } else {
                // 钱包创建页面
                if (AccountManager.getInstance().hasLoginHWAccount(mContext)) {
                    Intent intent = new Intent(mActivity, DcepCreateActivity.class);
                    startActivity(intent);
                } else {
                    LogC.i(TAG, "current mode is tourist, need to login.");
                    loginAccountAndJumpToMainActivity();
                }
            }
        });

    }

    private void loginAccountAndJumpToMainActivity() {
        // Login completes asynchronously. Neither callback opens the create page, so the user taps
        // again after signing in.
        AccountManager.getInstance().loginHWAccountNeedPage(mContext, false, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.i(TAG, "tourst mode login success, and send broadcast to refresh homepage data.", false);
                Intent intent = new Intent();
                // Setting the package and sending through LocalBroadcastManager keeps the refresh
                // intent inside this app's process. Receivers must register for this exact action
                // string.
                intent.setPackage(mContext.getPackageName());
                intent.setAction("com.wallet.tourst.refresh_mainpage_data");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                // 首页要刷新
            }

            @Override
            public void onLoginError(int i) {
                // A failure is only logged with its code, and the page stays as it is.
                LogC.i(TAG, "tourst mode login error, errorCode = " + i, false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
