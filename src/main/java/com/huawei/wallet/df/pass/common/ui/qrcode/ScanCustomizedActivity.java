/*
 * Hosts a full-screen scan view for a payment code, reports the outcome back through the wallet
 * router, and then closes. onCreate sets the window flags and builds the scan view centred on the
 * screen. It then reads the optional amount and channel extras to fill the info panel, arms a
 * five-minute timeout, and wires the scan, flashlight and rotation listeners. Every exit path
 * (first non-empty scan value, timeout, back key, toolbar up) goes through notifyCallApp, which
 * cancels the pending timeout before dispatching a ScanResultEvent and finishing. The lifecycle
 * callbacks forward to the scan view so that its state follows the activity.
 */
package com.huawei.wallet.df.pass.common.ui.qrcode;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.scankit.ScanResultEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.df.pass.R;
import com.huawei.wallet.utils.ResourceUtil;

public class ScanCustomizedActivity extends BaseActivity {
    public static final String TAG = "ScanCustomizedActivity";

    //支付通道标识长度
    public static final int CACHESIZE = 4;

    /**
     * Five minutes in milliseconds (5 × 60 × 1000 = 300000) before the scan is abandoned with
     * result 4006.
     */
    public static final long MAX_SCAN_TIME = 5 * 60 * 1000L;

    // 扫码超时消息标识
    public static final int IMAGE_WIDTH = 256;

    /**
     * Side of the square scan frame in dp; initView multiplies it by the screen density to get
     * pixels.
     */
    public static final int SCAN_FRAME_SIZE = 240;
    //扫码区域根布局
    public FrameLayout mFrameLayout;

    public RemoteView mRemoteView;

    public Toolbar mTopToolbar;

    public LinearLayout mLinearLayout;

    public CheckBox mCheckBox;

    public TextView mAccount;

    public LinearLayout mAccountLinearLayout;

    public LinearLayout mChannelIconLayout;

    //屏幕宽度(px)
    public int mHight;

    //屏幕高度（px）
    public int mWIdth;

    public OrientationEventListener mOrientationListener;

    public String mAmount;

    public String mChannel;

    //存放支付通道ID
    public int[] mChannelArrays;

    /**
     * Last display rotation seen by the orientation listener; starting at Integer.MAX_VALUE keeps
     * the first reading from differing by 2, so the first callback only records a value.
     */
    public int mLastRotation = Integer.MAX_VALUE;

    /**
     * 处理扫码超时消息
     */
    public Handler mMaxTimeHandler = new Handler() {
        // Only the timeout code ends the scan here; it reports 4006 with an empty message, the
        // same result as the back and up actions.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == IMAGE_WIDTH) {
                LogC.m(TAG, "timeout finish activity", false);
                notifyCallApp(4006, "");
            }
        }
    };

    /**
     * Order matters here: setWindow requests a window feature, which has to happen before
     * setContentView. initView must build mRemoteView before its onCreate is forwarded. initData
     * must fill mAmount and mChannel before initAccountMsgLayout reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置该Activity在竖屏状态下显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setWindow();
        super.onCreate(savedInstanceState);
        LogC.k(TAG, "onCreate");
        setContentView(R.layout.activity_scan_customized_layout);
        //隐藏原生状态条，自定义状态条
        initToolBar();
        initView();
        // 通过创建RemoteView，将RemoteView添加到View中来加载扫码结果识别
        mRemoteView.onCreate(savedInstanceState);
        initData();
        initAccountMsgLayout();
        initEvent();
    }

    /**
     * 将扫码结果返回调用的应用并关闭页面
     */
    public final void notifyCallApp(int resultCode, String msg) {
        // Removing the pending timeout first means the handler cannot send a second 4006 event
        // after a result has already been reported.
        LogC.m(TAG, "notifyCallApp", false);
        mMaxTimeHandler.removeMessages(IMAGE_WIDTH);
        ScanResultEvent event = new ScanResultEvent();
        event.d(resultCode);
        event.c(msg);
        Router.getWalletCommonManager(mContext).handleScanResult(event);
        finish();
    }

    /**
     * 设置透明状态栏与导航栏，保持屏幕常亮
     */
    public final void setWindow() {
        // Translucent status and navigation bars let the layout draw behind them, which is why
        // initToolBar pushes the toolbar down by the status bar height; keep-screen-on stops the
        // display from sleeping during the scan.
        Window mWindow = getWindow();
        mWindow.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        mWindow.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        mWindow.setBackgroundDrawableResource(com.huawei.wallet.pass.R.color.transpaent);
    }

    /**
     * 自定义状态条，用Toolbar加载帧布局实现
     */
    private void initToolBar() {
        //通过状态条高度，自定义状态条
        int statusHight = UiUtil.getStatusBarHeight(this);
        mTopToolbar = (Toolbar) findViewById(R.id.scanqrcode_hwtoolbar);
        //给自定义的状态条添加margin，使其与状态栏高度一致
        ViewGroup.MarginLayoutParams toolBarCustomView = (FrameLayout.LayoutParams) mTopToolbar.getLayoutParams();
        // The cast above requires the toolbar's parent to supply FrameLayout layout params; the
        // top margin equals the status bar height in pixels.
        toolBarCustomView.setMargins(0, statusHight, 0, 0);
        mTopToolbar.setLayoutParams(toolBarCustomView);
        // Making the toolbar the action bar means its up arrow arrives as android.R.id.home in
        // onOptionsItemSelected.
        setActionBar(mTopToolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(ResourceUtil.b(this, "scanqrcode_sdk_title"));
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds the scan view with a bounding box of SCAN_FRAME_SIZE dp centred on the screen.
     * Example: density 3 gives 240 × 3 = 720 px, so half is 360. On a 1080 × 2340 screen, left =
     * 540 − 360 = 180, right = 900, top = 1170 − 360 = 810 and bottom = 1530. The int cast happens
     * before halving.
     */
    private void initView() {
        mFrameLayout = (FrameLayout) findViewById(R.id.rim);
        mLinearLayout = (LinearLayout) findViewById(R.id.scanqrcode_flash_btn_layout);
        mCheckBox = (CheckBox) findViewById(R.id.scanqrcode_btn_light_control);
        float density = getResources().getDisplayMetrics().density; //获取设备的物理像素密度
        // mHight receives the width and mWIdth the height, and the rectangle below uses them in
        // exactly that sense.
        mHight = getResources().getDisplayMetrics().widthPixels;
        mWIdth = getResources().getDisplayMetrics().heightPixels;
        Rect rect = new Rect();
        //扫码框居中显示
        int halfFrameSize = (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.left = mHight / 2 - halfFrameSize;
        rect.right = mHight / 2 + halfFrameSize;
        rect.top = mWIdth / 2 - halfFrameSize;
        rect.bottom = mWIdth / 2 + halfFrameSize;
        mRemoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(8191).build();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFrameLayout.addView(mRemoteView, params);
        //设置展示扫码信息
        TextView view = (TextView) findViewById(R.id.scanqrcode_tv_account_title);
        view.setText(ResourceUtil.b(this, "scanqrcode_sdk_pay_tips"));
        TextView mScanHint = (TextView) findViewById(R.id.scan_tip);
        mScanHint.setText(ResourceUtil.b(this, "scanqrcode_sdk_default_desc"));
    }

    /**
     * Both extras are optional; a missing one leaves the field null, which initAccountMsgLayout
     * treats like an empty string.
     */
    private void initData() {
        //获取数据
        SafeIntent safeIntent = new SafeIntent(getIntent());
        mAmount = safeIntent.getStringExtra("pos_amount");
        mChannel = safeIntent.getStringExtra("pos_channel");
    }

    /**
     * The amount panel shows only for a non-empty amount, prefixed with a yuan sign. The channel
     * row shows only for a four-character string other than "0000"; each '0' then hides the icon
     * at the same index. Example: "1010" keeps icons 0 and 2 and hides 1 and 3. Any character
     * other than '0' leaves its icon visible.
     */
    public final void initAccountMsgLayout() {
        mAccount = (TextView) findViewById(R.id.scanqrcode_tv_account);
        mAccountLinearLayout = (LinearLayout) findViewById(R.id.scanqrcode_account_msg_layout);
        mChannelIconLayout = (LinearLayout) findViewById(R.id.scanqrcode_channel_icon_layout);
        //支付账户信息
        if (TextUtils.isEmpty(mAmount)) {
            mAccountLinearLayout.setVisibility(View.GONE);
        } else {
            mAccountLinearLayout.setVisibility(View.VISIBLE);
            mAccount.setText("¥" + mAmount);
        }
        mChannelArrays = new int[]{R.id.channel_icon_hw, R.id.channel_icon_zfb, R.id.channel_icon_wx, R.id.channel_icon_yl};
        if (TextUtils.isEmpty(mChannel) || CACHESIZE != mChannel.length() || "0000".equals(mChannel)) {
            mChannelIconLayout.setVisibility(View.GONE);
        } else {
            mChannelIconLayout.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer(mChannel);
            for (int i = 0; i < buffer.length(); i++) {
                if (String.valueOf(buffer.charAt(i)).equals("0")) {
                    ImageView imageView = (ImageView) findViewById(mChannelArrays[i]);
                    imageView.setVisibility(View.GONE);
                }
            }
        }
        //发送扫码超时消息，超时后通知调用方
        mMaxTimeHandler.sendEmptyMessageDelayed(IMAGE_WIDTH, MAX_SCAN_TIME);
    }

    private void initEvent() {
        mRemoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                LogC.k(TAG, "onResult");
                // Only the first entry of the result array is used, and only when it has a
                // non-empty original value; otherwise the callback does nothing and the activity
                // stays open.
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    notifyCallApp(4005, result[0].getOriginalValue());
                }
            }
        });
        //点击手电筒按钮，开启，关闭闪光灯
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Tapping the layout only flips the checkbox; the light itself is switched by the
                // checkbox listener, so both tap paths end in the same call.
                mCheckBox.setChecked(!mCheckBox.isChecked());
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        //点击关闭/开启手电筒发生的事件
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LogC.k(TAG, "onCheckedChanged isChecked " + b);
                // The checked value b is not passed on; switchLight is called on every change, in
                // either direction.
                mRemoteView.switchLight();
                ViewClickInstrumentation.clickOnView(compoundButton);
            }
        });
        // 9.0及以上版本采用此方法监听横竖屏切换，并重新调用对应的横竖屏配置文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            initOrientationEventListener();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.k(TAG, "onActivityResult requestCode is " + requestCode);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogC.k(TAG, "onStart");
        // Each lifecycle callback is forwarded to the scan view after the superclass call, so the
        // view's state tracks the activity's.
        mRemoteView.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
        LogC.k(TAG, "onResume");
        mRemoteView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.k(TAG, "onPause");
        mRemoteView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogC.k(TAG, "onStop");
        mRemoteView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.k(TAG, "onDestroy");
        // The pending timeout is dropped here too, covering exits that bypass notifyCallApp, and
        // the orientation listener is disabled so it stops calling into a destroyed activity.
        mMaxTimeHandler.removeMessages(IMAGE_WIDTH);
        mRemoteView.onDestroy();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogC.k(TAG, "onRequestPermissionsResult");
        // The scan view receives the permission result, with this activity passed in, before the
        // superclass does.
        mRemoteView.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 监听横竖屏切换，并重新调用对应的横竖屏配置文件
     */
    public final void initOrientationEventListener() {
        // Display rotation values run from 0 to 3 in quarter turns, so a difference of 2 means a
        // 180-degree flip, for example 1 to 3. A quarter turn such as 0 to 1 or 3 to 0 only
        // updates mLastRotation. Any RuntimeException is logged and leaves mLastRotation
        // unchanged.
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                try {
                    int currentRotation = getWindowManager().getDefaultDisplay().getRotation();
                    //屏幕旋转180度（方向值相差2）时重建页面
                    if (Math.abs(mLastRotation - currentRotation) == 2) {
                        recreate();
                        LogC.k(TAG, "onOrientationChanged: currentRotation" + currentRotation);
                    }
                    mLastRotation = currentRotation;
                } catch (RuntimeException e) {
                    LogC.e(TAG, "onOrientationChanged exception");
                }
            }
        };
        mOrientationListener.enable();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogC.k(TAG, "onBackPressed back click");
        // Back reports 4006 with an empty message, like the timeout does.
        notifyCallApp(4006, "");
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        //android.R.id.home是返回键的id，finish当前页面
        if (item.getItemId() == android.R.id.home) {
            LogC.k(TAG, "onOptionsItemSelected back click");
            notifyCallApp(4006, "");
        }
        boolean handled = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return handled;
    }
}
