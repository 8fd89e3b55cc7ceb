/*
 * Shows the user's real-name verification details and decides whether they may continue the access
 * card flow. On view creation it builds an account auth service with real-name scopes and silently
 * signs in. The sign-in callback stores the authorization code and requests the real-name detail
 * from the server on a worker thread. LocalHandler moves the result to the UI thread, where it
 * fills the name, the ID and the verification types and sets the single action button. The
 * button's string tag chooses between an interactive sign-in and the next fragment, and firstQuery
 * allows one automatic verification launch per query cycle.
 */
package com.huawei.wallet.superaccesscard.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.accesscard.util.Utils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.superaccesscard.R;
import com.huawei.wallet.superaccesscard.beanmodel.RealNameModeBean;
import com.huawei.wallet.superaccesscard.callback.OAuthSilentSignInCallBack;
import com.huawei.wallet.superaccesscard.impl.CertfySwitchFragmentCallBack;
import com.huawei.wallet.superaccesscard.server.SuperAccessServer;
import com.huawei.wallet.superaccesscard.server.request.RealNameRequest;
import com.huawei.wallet.superaccesscard.server.response.RealNameDetailResponse;
import com.huawei.wallet.superaccesscard.ui.adapter.VerifyTypeAdapter;
import com.huawei.wallet.superaccesscard.utils.RealNameUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class CertifyingFragment extends BaseSuperAccessFragment implements View.OnClickListener {
    public static final String LOG_TAG = "CertifyingFragment";

    /**
     * Message codes passed from requestUserDetail to LocalHandler; they only need to differ from
     * each other.
     */
    public static final int MSG_QUERY_SUCCESS = 7;

    public static final int MSG_QUERY_FAILED = 8;

    public AccountAuthService authService;

    public AccountAuthParams authParams;

    /**
     * One callback instance is reused for every silent sign-in, including the new query made after
     * the verification activity returns.
     */
    public MyOAuthSilentSignInCallBack signInCallBack = new MyOAuthSilentSignInCallBack();

    /**
     * Written by the sign-in callback and read by requestUserDetail on the worker thread; it stays
     * empty until a sign-in returns an account.
     */
    public String authCode = "";

    /**
     * Stays true until a state "0" response has opened the verification activity once. The auth
     * button resets it, so a retry the user starts can open the activity again.
     */
    public boolean firstQuery = true;

    public TextView nameText;

    public TextView idNumText;

    public TextView authModeTitle;

    public HwAdvancedCardView authModeLayout;

    public HwRecyclerView recyclerView;

    public HwButton nextButton;

    /**
     * Its messages arrive through direct handleMessage calls from the worker thread, not through a
     * message queue.
     */
    public LocalHandler localHandler = new LocalHandler();

    /**
     * Values stored as the next button's tag. onClick checks for AUTH_TAG and treats any other
     * string as the next step.
     */
    public interface BtnTag {
        String NEXT_TAG = "next";

        String AUTH_TAG = "auth";
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_certifying, container, false);
        // initView must run first, because initData writes placeholder text into the views that
        // initView looks up.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        nameText = view.findViewById(R.id.tv_name);
        idNumText = view.findViewById(R.id.tv_id_num);
        authModeTitle = view.findViewById(R.id.tv_auth_mode_title);
        authModeLayout = view.findViewById(R.id.layout_auth_mode);
        recyclerView = view.findViewById(R.id.recyclerview);
        nextButton = view.findViewById(R.id.btn_next);
        // 默认隐藏认证方式和按钮，需要在接口返回后设置显示
        authModeTitle.setVisibility(View.GONE);
        authModeLayout.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        nextButton.setOnClickListener(this);
        // The padding call runs only when the ROM is not below API 21; on older ROMs only an error
        // is logged.
        if (RomVersionUtil.isRomBelowApi21()) {
            LogC.error(LOG_TAG, "EMUI Lower Than Need SDK");
        } else {
            UiUtil.setPaddingWithSafeSide(view.findViewById(R.id.layout_certify_content), 0, 0, 0, 0);
        }
    }

    private void initData() {
        // Both fields show the querying text until a response with state "1" replaces them.
        nameText.setText(getResources().getString(R.string.nfc_bus_card_querying));
        idNumText.setText(getResources().getString(R.string.nfc_bus_card_querying));

        // The scopes ask for the real-name state, the anonymous identity and the certificate type.
        // setAuthorizationCode requests the code that requestUserDetail later sends to the server.
        List<Scope> scopeList = new ArrayList<>();
        scopeList.add(new Scope("https://www.huawei.com/auth/account/realname/state"));
        scopeList.add(new Scope("https://www.huawei.com/auth/account/realname/identity.anonymous"));
        scopeList.add(new Scope("https://www.huawei.com/auth/account/realname/ctf.type"));
        authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setScopeList(scopeList).setAuthorizationCode().createParams();
        authService = AccountAuthManager.getService(hostActivity, authParams);
        // The query starts at once, so the view is filled asynchronously while loading is shown.
        queryRealNameState();
    }

    /**
     * State "0": only the first such response in a cycle opens the verification activity, and the
     * button becomes the auth action. State "1": fills the name and ID, shows the verification
     * types and offers next. Any other state only logs and leaves the button as it was. For every
     * state, the preference is written as 1 only for "1" and as 0 otherwise.
     */
    public final void handleDetailResponse(RealNameDetailResponse detailResponse) {

        if (TextUtils.equals(detailResponse.getState(), "0")) {
            if (firstQuery) {
                firstQuery = false;
                startRealNameVerify();
            }
            setNextButton(BtnTag.AUTH_TAG, ResourceUtil.getStringId(hostActivity, "child_other_card_click"));
        } else if (TextUtils.equals(detailResponse.getState(), "1")) {
            nameText.setText(detailResponse.getRealName());
            idNumText.setText(detailResponse.getCtfCode());
            showVerifyTypes(detailResponse);
            setNextButton(BtnTag.NEXT_TAG, R.string.ac_match_next_step);
        } else {
            LogC.info(LOG_TAG, "auth ing...");
        }
        UserCenterPreferences.getInstance(getContext()).putInt("is_account_real_name", TextUtils.equals(detailResponse.getState(), "1") ? 1 : 0);
    }

    // 进入实名认证逻辑
    public final void startRealNameVerify() {
        // Every verification mode is enabled before the launch. Request code 3256 is the value
        // onActivityResult matches in order to query the state again.
        RealNameModeBean mode = new RealNameModeBean();
        mode.setBindbank(true);
        mode.setEid(true);
        mode.setFace(true);
        mode.setInput(true);
        mode.setOcr(true);
        mode.setManual(true);
        RealNameUtil.getInstance().startRealNameActivity(this, mode, 3256);
    }

    /**
     * Setting the tag together with the text keeps the label and the action that onClick performs
     * in step.
     */
    public final void setNextButton(String nameTag, int resid) {
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setTag(nameTag);
        nextButton.setText(resid);
    }

    public final void showVerifyTypes(RealNameDetailResponse detailResponse) {

        // TextUtils.isEmpty also covers null, so a missing list hides the title and the card.
        if (TextUtils.isEmpty(detailResponse.getVerifyType())) {
            authModeTitle.setVisibility(View.GONE);
            authModeLayout.setVisibility(View.GONE);
        } else {
            authModeTitle.setVisibility(View.VISIBLE);
            authModeLayout.setVisibility(View.VISIBLE);
            // verifyType is comma-separated; for example "a,b" becomes two adapter rows.
            String[] verifyTypes = detailResponse.getVerifyType().split(",");
            VerifyTypeAdapter adapter = new VerifyTypeAdapter(hostActivity, verifyTypes);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 通过免密登录获取用户授权码
     */
    public void queryRealNameState() {
        // With no host there is no query and no loading indicator.
        if (hostActivity == null) {
            return;
        }
        // The indicator is hidden by the callback when no account is returned, or by
        // requestUserDetail after the server call.
        hostActivity.showLoading();
        SuperAccessServer.oauthSilentSignIn(authService, signInCallBack);
    }

    @Override
    public void saveFragmentState(Bundle bundle) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 进行实名认证 执行完再次免密登录查询一次认证状态
        if (requestCode == 3256) {
            queryRealNameState();
        }
    }

    @Override
    public void onFragmentConfigChanged(Configuration config) {

    }


    /**
     * 支持获取用户授权码
     */
    public class MyOAuthSilentSignInCallBack implements OAuthSilentSignInCallBack {

        private MyOAuthSilentSignInCallBack() {
        }

        /**
         * With an account, it keeps the authorization code and moves the server request off the
         * calling thread. Without one, it hides loading, shows the no-network toast only for
         * result 2005 and turns the button into the auth action for an interactive sign-in.
         */
        @Override
        public void onSignInResult(int result, AuthAccount authAccount) {
            if (hostActivity == null) {
                return;
            }
            LogC.infoWithFlag(getLogTag(), "authAccount resule is : " + (authAccount != null), false);
            if (authAccount != null) {
                authCode = authAccount.getAuthorizationCode();
                ThreadPoolFactory.executeByType(10010, getLogTag(), "MyOAuthSilentSignInCallBack", this::requestUserDetail);
            } else {
                hostActivity.hideLoading();
                if (2005 == result) {
                    ToastManager.showToastWithDuration(hostActivity, R.string.error_no_network_failed, Toast.LENGTH_SHORT);
                }

                setNextButton(BtnTag.AUTH_TAG, ResourceUtil.getStringId(hostActivity, "child_other_card_click"));
            }
        }

        /**
         * 获取账户实名信息
         */
        public final void requestUserDetail() {
            // Runs on the worker thread and sends the stored code with query range flag 1. Calling
            // handleMessage directly is enough, because the handler posts its UI work to the main
            // thread.
            RealNameRequest realNameRequest = new RealNameRequest();
            realNameRequest.setCode(authCode);
            realNameRequest.setQueryRangeFlag(1);
            SuperAccessServer accessServer = new SuperAccessServer(hostActivity);
            CardServerBaseResponse responseObj = accessServer.getRealNameDetail(realNameRequest);
            Message message = new Message();
            // Only return code 0 forwards the response object, and processMessag still checks that
            // it is a RealNameDetailResponse.
            if (responseObj.getReturnCode() == 0) {
                message.what = MSG_QUERY_SUCCESS;
                message.obj = responseObj;
                localHandler.handleMessage(message);
            } else {
                message.what = MSG_QUERY_FAILED;
                localHandler.handleMessage(message);
            }
            // Runs after the handler call returns, whichever branch was taken.
            hostActivity.hideLoading();
        }
    }

    public class LocalHandler extends Handler {

        private LocalHandler() {
        }

        /**
         * Drops the message when the fragment has no host or is not added, so a removed fragment's
         * views are not updated.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (hostActivity == null || !isAdded()) {
                LogC.errorWithFlagRaw(getLogTag(), "CertifyingFragment is null", false);
                return;
            }
            hostActivity.runOnUiThread(() -> processMessag(msg));
        }

        public final void processMessag(Message msg) {
            switch (msg.what) {
                case MSG_QUERY_SUCCESS:
                    // A success message whose object is null or of another type is ignored, and
                    // the button keeps its current state.
                    if (msg.obj != null && msg.obj instanceof RealNameDetailResponse) {
                        RealNameDetailResponse responseObj = (RealNameDetailResponse) msg.obj;
                        LogC.infoWithFlag(getLogTag(), "query_user_detail_success, responseCode is : " + responseObj.getState(), false);
                        handleDetailResponse(responseObj);
                    }
                    break;
                case MSG_QUERY_FAILED:
                    LogC.infoWithFlag(getLogTag(), "query_user_detail_failed", false);
                    // A failed query offers the auth action and a retry toast.
                    setNextButton(BtnTag.AUTH_TAG, ResourceUtil.getStringId(hostActivity, "child_other_card_click"));
                    ToastManager.showToast(hostActivity, ResourceUtil.getStringId(hostActivity, "eid_request_exp_an_retry"));
                    break;
                default:
                    LogC.info(getLogTag(), "handleMessage default.");
                    break;

            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();

        // Every exit path of this method reports the click to the analytics instrumentation
        // exactly once, including this early return.
        if (!Utils.shouldHandleClick()) {
            LogC.infoWithFlag(LOG_TAG, "whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (id == R.id.btn_next) {
            Object tag = view.getTag();
            if (tag == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (tag instanceof String) {
                String text = tag.toString();

                if (TextUtils.equals(text, BtnTag.AUTH_TAG)) {
                    // Resetting the flag lets the next state "0" response open the verification
                    // activity again.
                    firstQuery = true;
                    // 判断网络连接状态
                    if (!NetworkUtil.isNetworkConnected(hostActivity)) {
                        ToastManager.showToastWithDuration(hostActivity, R.string.error_no_network_failed,
                                Toast.LENGTH_SHORT);
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    // The interactive sign-in intent is limited to the account package and started
                    // through the host activity with request code 1001.
                    Intent intent = authService.getSignInIntent();
                    intent.setPackage("com.huawei.hwid");
                    SafeStartActivityUtil.startActivityForResultPlain(hostActivity, intent,
                            1001);
                } else {
                    // check 非认证状态，就转到下一个流程
                    // 替换用户认证状态, 设置UserPreference
                    UserCenterPreferences.getInstance(getContext()).putInt("is_account_real_name", 1);
                    // Any string tag other than AUTH_TAG reaches this switch.
                    hostActivity.switchToNextFragment(new CertfySwitchFragmentCallBack(hostActivity));
                }
            }
        } else {
            LogC.info(LOG_TAG, "click other.");
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
