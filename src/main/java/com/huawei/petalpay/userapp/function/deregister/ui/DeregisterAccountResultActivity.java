/*
 * Shows the outcome of an account deregistration and leaves the page on its own after a short
 * countdown, or when the confirm button or back is pressed. init wires the views, then reads the
 * "result", "reason" and "deregister_return_invoke_page" extras to fill them, then starts the
 * timer. This order matters because parsing writes into views found earlier. On success the user's
 * local account state is cleared. Every exit goes through exitPage, which either hands result code
 * 2002 back to the caller or reopens the account balance page, depending on returnToInvokePage.
 */
package com.huawei.petalpay.userapp.function.deregister.ui;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.PayChangeUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalPayTalkBackUtils;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.deregister.common.DeregisterAccountConstant;
import com.huawei.petalpay.userapp.function.deregister.presenter.DeregisterAccountResultPresenter;
import com.huawei.petalpay.userapp.function.deregister.ui.inter.IDeregisterAccountResultView;
import com.huawei.petalpay.userapp.function.detail.ui.PetalPayAccountBalanceActivity;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.util.PetalPayInfoCache;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 注销三方支付结果页
 */
public class DeregisterAccountResultActivity extends BaseMvpActivity implements View.OnClickListener , IDeregisterAccountResultView {

    /**
     * Click descriptor built once in the static block and reused by every onClick call to create
     * the join point sent to the click reporter.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    private TextView descView;
    private TextView titleView;
    private ImageView resultImage;
    private TextView timerView;
    /**
     * Created lazily in startCountDown and cancelled in onDestroy. Its onFinish calls exitPage, so
     * a timer left running could try to finish a page that is already destroyed.
     */
    private CountDownTimer countDownTimer;
    private DeregisterAccountResultPresenter presenter;

    // 注销成功后是否需要返回至调用页面标记位
    private boolean returnToInvokePage = false;

    static {
        ajc$preClinit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_petal_deregister_account_result;
    }

    @Override
    public String getPrefixTag() {
        return "DeregisterAccountResultActivity";
    }

    @Override
    public void init() {
        initViews();
        // Must run after initViews, because the result handling writes to titleView, descView and
        // resultImage.
        parseIntentResult();
        startCountDown();
    }

    @Override
    public void addPresenters() {
        // Reuses an existing presenter, so repeated calls register the same instance rather than a
        // new one each time.
        if (presenter == null) {
            presenter = new DeregisterAccountResultPresenter();
        }

        addToPresenters(presenter);
    }

    @Override
    public void onBackPressed() {
        LogPetalPay.info("DeregisterAccountResultActivity","onBackPressed",false);
        exitPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 关闭计时器
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // The join point is built before exitPage so that the finally block can report the click
        // even if exitPage throws.
        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
        try {
            exitPage();
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(point);
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("DeregisterAccountResultActivity.java", DeregisterAccountResultActivity.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.userapp.function.deregister.ui.DeregisterAccountResultActivity", "android.view.View", "view", "", "void"), 111);
    }

    /**
     * 页面退出
     */
    private void exitPage(){
        // When set, the page just returns 2002 to whoever started it; otherwise the balance page
        // is brought up. finish runs in both cases.
        if (returnToInvokePage) {
            setResult(2002);
        } else {
            // 返回到账户余额页面
            LogPetalPay.info("DeregisterAccountResultActivity", "DeregisterAccount end And result is Success" , false);
            // Tells the payment pages to refresh before navigating, since the account state has
            // changed.
            PayChangeUtil.noticePayChangePageRefresh(this);
            SafeIntent intent = new SafeIntent(null);
            intent.setClass(this,PetalPayAccountBalanceActivity.class);
            // CLEAR_TOP removes activities stacked above an existing balance page, so the
            // deregistration screens are not left above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        finish();
    }
    private void initViews(){
        setBizReportEvent("action_deregister_open_result_page_enter", "action_deregister_close_result_page_leave");
        hideHead();
        titleView = findViewById(R.id.result_desc);
        descView = findViewById(R.id.result_desc_text);
        resultImage = findViewById(R.id.result_image);
        timerView = findViewById(R.id.result_timer);

        HwButton confirmBtn = findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(this);
    }

    /**
     * 注销失败或成功以后开启计时器展示结果，读屏模式下5s，否则3s
     */
    private void startCountDown(){
        if (countDownTimer == null) {
            // Lasts 5000 ms when a screen reader is on and 3000 ms otherwise, ticking every 1000
            // ms.
            countDownTimer = new CountDownTimer(PetalPayTalkBackUtils.isScreenReaderEnable(mContext) ? 5000 : 3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The remaining seconds are truncated and then increased by one. A first tick
                    // at about 2990 ms left of a 3000 ms timer gives 2, so the page shows 3.
                    String currentTime = String.valueOf((int) (millisUntilFinished / 1000));
                    String contentText = String.format(Locale.ROOT,
                            getResources().getString(R.string.petalpay_addcard_result_automatic_return), Integer.parseInt(currentTime) + 1);
                    timerView.setText(contentText);
                    // Keeps the countdown text from taking clicks while it updates.
                    timerView.setClickable(false);
                }

                @Override
                public void onFinish() {
                    exitPage();
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * 注销成功后删除用户缓存数据，设置用户为非开通状态
     */
    private void deleteUserData(){
        LogPetalPay.info("DeregisterAccountResultActivity","DeregisterAccount success, delete user data", false);
        // Marks the account as not opened and wipes the cached account info, then sets the shared
        // account id marker to "not_allowed_unregister".
        PetalPayAccountManager.getInstance(mContext).setAccountOpen(false);
        PetalPayInfoCache.getInstance(mContext).deleteAllCacheInfo();
        DeregisterAccountConstant.getInstance().setAccountId("not_allowed_unregister");
    }

    /**
     * 解析页面入参展示页面结果
     * 注销结果
     */
    private void parseIntentResult() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        BaseBundle bundle = safeIntent.getExtras();
        // Without extras nothing is filled in and returnToInvokePage stays false, so the page
        // still counts down and exits to the balance page.
        if (bundle == null) {
            LogPetalPay.info(getPrefixTag(), "getIntentData bundle is null.", false);
            return;
        }
        String resultDataStr = bundle.getString("result");
        returnToInvokePage = bundle.getBoolean("deregister_return_invoke_page");
        String failMsg = bundle.getString("reason","");
        // Only the exact strings "success" and "failed" are recognised; TextUtils.equals treats a
        // null result as neither.
        if (TextUtils.equals(resultDataStr, "success")) {
            titleView.setText(R.string.petalpay_deregister_result_success);
            // Local account data is cleared only on success, and the default result image is kept.
            deleteUserData();
        } else if(TextUtils.equals(resultDataStr, "failed")){
            titleView.setText(R.string.petalpay_deregister_result_failed);
            resultImage.setImageResource(R.drawable.petalpay_deposit_evaslution_resutl);
            descView.setText(failMsg);
            descView.setVisibility(View.VISIBLE);
            // 注销失败页，不论任何来源点击完成，均需要返回调用页面。
            returnToInvokePage = true;
        } else{
            LogPetalPay.info("DeregisterAccountResultActivity result is others error", false);
            // For any other result value the page is marked to return to the caller and closed at
            // once.
            returnToInvokePage = true;
            finish();
        }
    }
}
