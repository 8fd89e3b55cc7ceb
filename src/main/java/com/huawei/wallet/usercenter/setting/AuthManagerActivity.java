/*
 * Shows an auth management screen with one clickable card whose label and click behaviour depend
 * on two flags from a UnionPay open-info query. onCreate inflates the layout, wires the card and
 * calls loadAuthInfo. loadAuthInfo shows a progress dialog and runs queryAuthInfo on a pool
 * thread, whose callback onOpenInfoResult sets the flags and posts the label update to the UI
 * thread. A click opens UpCloudFlashPayAuthManagerActivity directly when either flag is set;
 * otherwise it runs the auth-dialog processor first, whose success callback opens the same
 * activity. Coming back from that activity with RESULT_OK clears both flags, and onResume then
 * redraws the label.
 */
package com.huawei.wallet.usercenter.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.response.GetCloudFlashPayOpenInfoResponse;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.dialog.CommonDialogManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.OpenUpAccountDialog;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UpCloudFlashPayAuthManagerActivity;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayAuthBaseProcessor;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

public class AuthManagerActivity extends BaseActivity
        implements View.OnClickListener
{
    public static final String LOG_TAG = "AuthManagerActivity";

    /**
     * Set together with isPhoneQuickPassAuth, either from the query result or from the dialog
     * callback. When either flag is true, a card click skips the auth dialog and goes straight to
     * the auth activity.
     */
    public boolean isUnionPayQuickPassAuth = false;

    public boolean isPhoneQuickPassAuth = false;

    public boolean isFromMinimalActivity = false;

    public LinearLayout cloudFlashPayLayout;

    public TextView cloudFlashPayTextView;

    /**
     * Replaced on each showAuthDialog call; its callback delivers the outcome to
     * onAuthDialogResult.
     */
    public UnionPayAuthBaseProcessor authProcessor;

    private void initView()
    {
        showHead(R.string.bankcard_auth_manager);
        this.cloudFlashPayLayout = findViewById(R.id.up_cloudflashpay_layout);
        this.cloudFlashPayLayout.setOnClickListener(this);
        this.cloudFlashPayTextView = findViewById(R.id.up_cloudflashpay_tv);

        // 从极简页面进入时，为卡片增加12dp边距
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // A missing extra defaults to false, so the card keeps its standard margins.
        isFromMinimalActivity = safeIntent.getBooleanExtra(
                "isFromMinimalActivity", false);
        if (isFromMinimalActivity)
        {
            int margin = UiUtil.dpToPx(this, 12.0f);
            ViewUtil.setHorizontalMargins(findViewById(R.id.auth_card_view), margin, margin);
        }

    }

    public final void startCloudFlashPayAuthActivity()
    {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this, UpCloudFlashPayAuthManagerActivity.class);
        // Request code 901 is matched in onActivityResult, which clears both flags when this
        // activity returns RESULT_OK.
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, 901);
    }

    public final void refreshAuthTextOnUi()
    {
        updateAuthText();
    }

    public final void onOpenInfoResult(Integer resultCode, GetCloudFlashPayOpenInfoResponse data)
    {
        cancelProgress();
        boolean isResponseValid = (data != null);
        // A non-zero code or a null response leaves both flags at their previous values and shows
        // a server-connection toast.
        if ((resultCode.intValue() == 0) && isResponseValid)
        {
            // UP 云闪付
            this.isUnionPayQuickPassAuth =
                    (TextUtils.equals(data.getUserOpenFlag(), "0")) && (TextUtils
                            .equals(data.getUserAuthType(), "1"));

            this.isPhoneQuickPassAuth =
                    (TextUtils.equals(data.getUserOpenFlag(),
                            "0")) && (TextUtils.equals(data.getUserAuthType(), "0"));
            LogC.info(LOG_TAG,
                    "getUnionAccountOpenedInfo isUnionPayQuickPassAuth :" + isUnionPayQuickPassAuth
                            + ",isPhoneQuickPassAuth :" + isPhoneQuickPassAuth + ",authType:"
                            + data.getUserAuthType());
        }
        else
        {
            ToastManager.showToast(this, R.string.unconnect_server);
            LogC.error(LOG_TAG,
                    "getUnionAccountOpenedInfo error resultCode :" + resultCode
                            + ",isResponseValid :" + isResponseValid);
        }
        // The query was started from a pool thread, so the label update is posted to the UI thread
        // rather than run in place. It runs on both the success and the error paths.
        runOnUiThread(() ->
        {
            refreshAuthTextOnUi();
        });
    }

    public final void queryAuthInfo()
    {
        UnionPayQuickPassAuthUtil.queryUnionPayAuthInfo(this::onOpenInfoResult);
    }

    public final void onAuthDialogResult(int resultCode, UnionPayAuthInfo authInfo, ErrorInfo errorInfo)
    {
        LogC.info(LOG_TAG, "showAuthDialog auth result :" + resultCode);
        // Zero opens the auth activity. Either way, both flags are then re-read from
        // UnionPayQuickPassAuthUtil rather than from a fresh query.
        if (resultCode == 0)
        {
            startCloudFlashPayAuthActivity();
        }
        isUnionPayQuickPassAuth = UnionPayQuickPassAuthUtil.isCloudUserType();
        isPhoneQuickPassAuth = UnionPayQuickPassAuthUtil.isNormalUserType();
    }

    public final void updateAuthText()
    {
        // Only phone-auth true with union-auth false picks the yunshanfu label; every other
        // combination shows the manage title.
        if ((!isUnionPayQuickPassAuth) && (isPhoneQuickPassAuth))
        {
            this.cloudFlashPayTextView.setText(R.string.bankcard_auth_yunshanfu);
        }
        else
        {
            this.cloudFlashPayTextView.setText(
                    R.string.bankcard_unionpay_auth_manage_title);
        }
    }

    public final void loadAuthInfo()
    {
        showProgress(getString(R.string.nfc_loading));
        // The progress dialog shown above is dismissed in onOpenInfoResult once the query answers.
        ThreadPoolFactory.executeByType(10010,
                "AuthManagerActivity", "getUnionPayQuickPassAuthInfo", (WalletRunnable) this::queryAuthInfo);
    }

    public final void showAuthDialog()
    {
        UnionPayAuthInfo authInfo = new UnionPayAuthInfo();
        authInfo.setFromType("auth_manage_entrance");
        authProcessor =
                new UnionPayShowAuthDialogProcessor(this, this::onAuthDialogResult);
        authProcessor.startProcess(authInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auth_manager);
        // 初始化面板
        initView();

        // 请求云闪付认证信息
        loadAuthInfo();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // 更新云闪付文字显示
        updateAuthText();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.infoWithFlag(LOG_TAG, "onActivityResult requestCode ："
                + requestCode + ", resultCode :" + resultCode, false);
        // -1 is Activity.RESULT_OK. Clearing both flags makes the next click show the auth dialog
        // again, and onResume, which runs after this, switches the label to the manage title. Any
        // other result leaves the flags untouched.
        if (901 == requestCode && -1 == resultCode)
        {
            this.isUnionPayQuickPassAuth = false;
            this.isPhoneQuickPassAuth = false;
            return;
        }
        LogC.errorWithFlagRaw(LOG_TAG, "onActivityResult else", false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Closes the shared OpenUpAccountDialog instance when this screen goes away.
        OpenUpAccountDialog.getInstance().closeDialog();
    }

    @HAInstrumented
    @Override
    public void onClick(View view)
    {
        // Checks run in order: repeated click, feature support, network. Each early return still
        // reports the click to ViewClickInstrumentation, as the normal path does at the end.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId()))
        {
            LogC.infoWithFlag(LOG_TAG, "double click return.", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (!ProductConfigUtil.isFeatureSupported())
        {
            LogC.infoWithFlag(LOG_TAG, "onClick, this is not owner.", false);
            CommonDialogManager tempCommonDialogManager = new CommonDialogManager();
            tempCommonDialogManager.showOnlyOwnerDialog(mContext, null);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (!NetworkUtil.isNetworkConnected(mContext))
        {
            ToastManager.showToast(this, R.string.huaweipay_network_error);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.up_cloudflashpay_layout)
        {
            // Either flag set means auth already exists, so management opens directly; with
            // neither set, the auth dialog must succeed first.
            if ((this.isUnionPayQuickPassAuth) || (this.isPhoneQuickPassAuth))
            {
                startCloudFlashPayAuthActivity();
            }
            else
            {
                showAuthDialog();
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
