/*
 * Runs the hard-wallet cancellation while showing an animated GIF and a simulated progress bar.
 * onCreate hides the header, disables back, starts a periodic task that advances the bar, and
 * reads wallet level and aid from the intent. The persisted "sp_hardwallet_state" picks the step.
 * An empty value calls deleteHardWallet. HARD_WALLET_IS_DELETE_SUCCESS calls cancelHardWallet. Two
 * callback fields receive presenter results. Errors open the fail screen with the aid, lost
 * network toasts and finishes, and cancel success opens the success screen. onDestroy shuts the
 * executor down.
 */
package com.huawei.dcep.function.account.cancel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.activity.entrance.DcepActivityJumpEntrance;
import com.huawei.dcep.base.constant.enums.CancelWalletState;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ta.TaCardManger;
import com.huawei.dcep.base.util.ui.DcepPicCloudRes;
import com.huawei.dcep.function.account.cancel.presenter.DcepCancelPresenter;
import com.huawei.dcep.function.account.cancel.view.inter.DcepCancelHardWalletInter;
import com.huawei.dcep.function.account.cancel.view.inter.DcepDeleteHardWalletInter;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.security.SecureRandom;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 注销进度页面
 */
public class DcepCancelProgressActivity extends DcepBaseActivity {
    private static final String TAG = "tag-" + DcepCancelProgressActivity.class.getSimpleName();
    private String dcepAid;
    private Context context;
    /**
     * Used here only as a precondition: without it the screen closes before any request is made.
     */
    private String walletLevel;//钱包类型

    private DcepCancelPresenter dcepCancelPresenter;
    private ProgressBar progressBar;

    private ScheduledExecutorService scheduledThreadPool;
    /**
     * Simulated progress value, written by the executor thread in stepProgress rather than the UI
     * thread.
     */
    private int pro = 0;

    @Override
    public int setLayoutId() {
        return R.layout.dcep_cancel_progress;
    }

    @Override
    public int titleId() {
        return R.string.dcep_cancel_title;
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideHead();
        setOnBackAct(false);//禁用回退功能
        context = this;
        initView();
        initData();
    }

    private void initView() {
        progressBar = findViewById(R.id.progress);
        ImageView imageView = findViewById(R.id.imageView_gif);
        Glide.with(this)
                .asGif()
                .load(DcepPicCloudRes.DCEP_CANCEL_DCEP_GIF)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        //定时任务
        scheduledThreadPool = Executors.newScheduledThreadPool(5);
        // Starts at once and ticks every 100 ms. Only this one periodic task is submitted,
        // although the pool holds five threads.
        scheduledThreadPool.scheduleAtFixedRate(() -> stepProgress(), 0, 100, TimeUnit.MILLISECONDS);
    }

    private void stepProgress(){
        // Stops adding once pro reaches 920. With a fixed step of 15 it goes 0, 15, … 915, and
        // then one more step to 930. That happens after 62 ticks, about 6.1 s, and the bar then
        // stays there until a callback navigates away.
        if (pro < 920) {
            pro = pro + getRandomNum();
            progressBar.setProgress(pro);
            LogC.i(TAG, "progressBar:" + pro);
        }
    }

    private int getRandomNum() {
        SecureRandom secureRandom = new SecureRandom();
        // nextInt(1) can only return 0, so this always yields 15.
        return 15 + secureRandom.nextInt(1) * 5;
    }

    //初始化数据
    private void initData() {
        walletLevel = getIntent().getStringExtra("wallet_level");
        dcepAid = getIntent().getStringExtra("dcep_aid");
        // Without a wallet level the screen toasts and finishes, and the return skips creating the
        // presenter and starting any request.
        if (TextUtils.isEmpty(walletLevel)) {
            ToastManager.show(this, R.string.dcep_get_walletinfo_failed);
            finish();
            return;
        }
        dcepCancelPresenter = new DcepCancelPresenter(this);
        // Both callbacks are registered before either request is issued, so the first result
        // cannot arrive with no listener set.
        dcepCancelPresenter.setDeleteHardWalletInter(deleteHardWalletInter);
        dcepCancelPresenter.setCancelHardWalletInter(cancelHardWalletInter);
        // The flag persists between launches, so a cancellation whose delete step already
        // succeeded resumes at the cancel step. If the value is non-empty but not the
        // delete-success state, neither call runs and only the animation continues.
        String walletState = DcepSpUtil.getInstance(this).getString("sp_hardwallet_state", "");
        if (TextUtils.isEmpty(walletState)) {
            //核心钱包之前没有注销成功
            dcepCancelPresenter.deleteHardWallet();
        } else if (TextUtils.equals(walletState, CancelWalletState.HARD_WALLET_IS_DELETE_SUCCESS.toString())) {
            //核心钱包已经注销成功
            dcepCancelPresenter.cancelHardWallet();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Shutdown stops the periodic ticks. Without it the task would keep updating the bar of a
        // destroyed activity.
        if (scheduledThreadPool != null) {
            scheduledThreadPool.shutdown();
        }
    }

    //核心硬件钱包删除回调--
    DcepDeleteHardWalletInter deleteHardWalletInter = new DcepDeleteHardWalletInter() {
        @Override
        public void onStart() {
        }
        @Override
        public void netWorkUnConnected() {
            ToastManager.show(context, R.string.dcep_no_network);
            finish();
        }
        @Override
        public void onSuccess(JSONObject result) {
            //注销成功所有清空卡信息
            TaCardManger.dcepTaRemoveCard(context, dcepAid);
        }
        @Override
        public void onError(JSONObject jsonObject) {
            // The aid is forwarded so the fail screen can pass it back to a new progress screen on
            // retry.
            DcepActivityJumpEntrance.jumpToCancelFailActivity(DcepCancelProgressActivity.this, dcepAid);
            finish();
        }
    };

    //硬件钱包注销回调
    DcepCancelHardWalletInter cancelHardWalletInter = new DcepCancelHardWalletInter() {
        @Override
        public void onStart() {
        }
        @Override
        public void netWorkUnConnected() {
            ToastManager.show(context, R.string.dcep_no_network);
            finish();
        }
        @Override
        public void onSuccess(JSONObject result) {
            //注销成功，注销结果页面
            Intent intent = new Intent(DcepCancelProgressActivity.this, DcepCancelSuccessActivity.class);
            // The success screen is started with no extras, and finishing here keeps the
            // back-disabled progress screen off the stack.
            startActivity(intent);
            finish();
        }
        @Override
        public void onError(JSONObject jsonObject) {
            DcepActivityJumpEntrance.jumpToCancelFailActivity(DcepCancelProgressActivity.this, dcepAid);
            finish();
        }
    };

}
