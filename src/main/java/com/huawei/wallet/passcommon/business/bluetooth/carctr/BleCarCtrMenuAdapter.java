/*
 * Backs a RecyclerView of car-control entries for one paired car and turns a tap on an entry into
 * a Bluetooth remote command through BleDeviceClient. Each tap passes through gates in order: MAC
 * present, device bonded, extra user verification, no request in flight, and link connected. If
 * the link is down and the senseless switch is off, it connects first and sends once the
 * connection callback reports state 16. A per-holder main-looper handler arms a timeout for each
 * request, and the device reply or the timeout ends it with a toast and an analytics report. The
 * in-flight flag is shared by every holder, the authorization flag is static, and clear() undoes
 * the Bluetooth state registration made in the constructor.
 */
package com.huawei.wallet.passcommon.business.bluetooth.carctr;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.ToastStyleDialogManager;
import com.huawei.uikit.animations.drawable.HwGravitationalLoadingDrawable;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.BleDeviceConnectionListener;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.RkeCommandListener;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.bluetooth.BleDeviceClient;
import com.huawei.wallet.passcommon.business.bluetooth.constants.BleCarCtrConstants;
import com.huawei.wallet.passcommon.business.bluetooth.model.BleCarKeyInfo;
import com.huawei.wallet.passcommon.business.bluetooth.utils.BleCarKeyHianalyticsUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.util.KeyguardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 车控菜单的Adapter
 */
public class BleCarCtrMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BleCarCtrMenuAdapter";

    /**
     * 提示弹框显示时长（毫秒）
     */
    private static final long DIALOG_DURATION = 2000;

    /**
     * 是否有车控权限
     */
    private static boolean mHasCarCtrAuth = false;

    private final Context mContext;

    /**
     * 是否是无感开关开启
     */
    private boolean mIsBleSenselessSwitchEnable;

    /**
     * Fixed at construction and empty when no pass info is given; an empty value makes taps and
     * report() return without doing anything.
     */
    private final String mMacAddress;

    /**
     * Supplied by the caller and not copied here; refreshCarStatus updates its entries in place,
     * and its size sets both the item count and the width split in onCreateViewHolder.
     */
    private final List<BleCarCtrMenuInfo> mMenuInfoList;

    /**
     * Supplies the MAC matched against Bluetooth events, the pass identifiers used to read the
     * senseless switch, and the device handed to connectPassDevice.
     */
    private PassDBInfo mPassDBInfo;

    /**
     * 蓝牙连接状态变化回调
     */
    private ConnectStateChangeListener mConnectStateChangeListener;

    /**
     * 当前车是否连接
     */
    private boolean mIsDeviceConnected;

    /**
     * 当前车控请求是否正在发送（等待设备响应过程）
     */
    private boolean mIsCarCtrLoading;

    /**
     * RecyclerView宽度
     */
    private int mRecyclerViewWidth;
    /**
     * Random id created when the callback is registered; clear() passes the same id back to
     * unregister.
     */
    private String callbackId;

    /**
     * 操作View所在的Activity类型
     */
    private int mActivityType;

    /**
     * 校验listener
     */
    public interface AuthListener {
        /**
         * 检验接口
         */
        void onNeedAuth();
    }

    /**
     * 检验监听器
     */
    private AuthListener mAuthListener;

    /**
     * Kept so clear() can unregister the same stub instance that was registered.
     */
    private BleDeviceConnectionListener mBleStatusCallback;

    /**
     * 构造器
     *
     * @param context      AndroidContext
     * @param infoList     车控功能列表
     * @param passDBInfo   device信息
     * @param activityType 画中画/常规
     */
    public BleCarCtrMenuAdapter(Context context, List<BleCarCtrMenuInfo> infoList, @NonNull PassDBInfo passDBInfo,
        int activityType) {
        mContext = context;
        mMenuInfoList = infoList;
        mPassDBInfo = passDBInfo;
        mMacAddress = passDBInfo != null ? passDBInfo.getMacAddress() : "";
        mActivityType = activityType;
        if (mPassDBInfo != null) {
            // Read once here and read again on every setIsDeviceConnected call, so the click path
            // sees the current switch value.
            mIsBleSenselessSwitchEnable = CarKeyUtil.isBleSenselessSwitchOpen(context,
                mPassDBInfo.getPassTypeIdentifier(), mPassDBInfo.getOrganizationPassId());
        }
        // Registration starts in the constructor; clear() is the matching call that unregisters
        // it.
        registerBtConnectStateChangeCallback();
    }

    /**
     * Builds a Bluetooth state stub that drops events for other or unbonded cars and forwards the
     * rest to whichever connect listener is currently set.
     */
    private void registerBtConnectStateChangeCallback() {
        mBleStatusCallback = new BleDeviceConnectionListener.Stub() {
            @Override
            public void onEvent(String macAddress, int state, int errCode) throws RemoteException {
                LogC.info(TAG, "onEvent:" + state);

                // checkBluetoothAddress also rejects null, so the equals call below always
                // receives a non-null address.
                if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
                    LogC.info(TAG, "mac address is illegal");
                    return;
                }
                if (mPassDBInfo == null) {
                    LogC.info(TAG, "mPassDBInfo is null ");
                    return;
                }
                if (!macAddress.equals(mPassDBInfo.getMacAddress())) {
                    LogC.info(TAG, "macAddress not match");
                    return;
                }
                // 已配对设备的两种断开状态统一按3处理
                if (state == 3 || state == 4) {
                    // Both states reach the listener as 3, and only when the car is still bonded;
                    // for example, 4 from a bonded car arrives as 3, while 3 or 4 from an unbonded
                    // car is dropped. All other states pass through unchanged.
                    if (BleDeviceClient.getInstance().isDeviceBonded(macAddress)) {
                        state = 3;
                    } else {
                        LogC.info(TAG, "macAddress not bond");
                        return;
                    }
                }
                // The listener is set only while a tap is waiting for a connection, so events that
                // arrive at any other time are ignored.
                if (mConnectStateChangeListener != null) {
                    mConnectStateChangeListener.onConnectStateChange(state);
                }
            }
        };
        // Registration runs on a pool thread, so callbackId stays null until this task has run.
        ThreadPoolFactory.executeByType(10010, TAG, "registerBtDeviceStateCallback",
            () -> {
                callbackId = UUID.randomUUID().toString();
                BleDeviceClient.getInstance().registerBtDeviceStateCallback(callbackId, mBleStatusCallback);
            });
    }

    private void registerConnectStateChangeListener(ConnectStateChangeListener listener) {
        mConnectStateChangeListener = listener;
    }

    /**
     * 车控操作的事件上报
     *
     * @param desc    车控操作描述信息
     * @param isValid 操作是否成功
     */
    private void report(String desc, boolean isValid) {
        // Reporting is skipped without a MAC or without car key info from the client.
        if (TextUtils.isEmpty(mMacAddress)) {
            return;
        }
        BleCarKeyInfo carKeyInfo = BleDeviceClient.getInstance().getCarKeyInfo(mMacAddress);
        if (carKeyInfo == null) {
            LogC.info(TAG, "report fail, carKeyInfo is null");
            return;
        }
        // The detail string joins the activity type and the description; for example, type 1 with
        // desc "X" gives "|source:1|desc:X".
        BleCarKeyHianalyticsUtil.onReportBoth(carKeyInfo, "icce_carctr_click",
            "2430", "|source:" + mActivityType + "|desc:" + desc,
            isValid);
    }

    /**
     * 刷新是否拥有车控权限
     *
     * @param hasAuth 车控权限
     */
    public static void setCarCtrAuthState(boolean hasAuth) {
        // Static, so one call affects every adapter in the process; once true, isNeedAuth returns
        // false.
        mHasCarCtrAuth = hasAuth;
    }

    /**
     * 显示toast提示信息
     *
     * @param toastText toast文本信息
     */
    private void showToast(String toastText) {
        if (mContext == null || TextUtils.isEmpty(toastText)) {
            return;
        }
        // Type 1 shows a plain toast and type 0 shows a dialog-style toast for DIALOG_DURATION;
        // any other type shows nothing.
        if (mActivityType == 1) {
            ToastManager.showToastText(mContext, toastText);
        } else if (mActivityType == 0) {
            ToastStyleDialogManager.showDialogAsync(mContext, toastText, DIALOG_DURATION);
        }
    }

    private void unRegisterConnectStateChangeListener() {
        mConnectStateChangeListener = null;
    }

    /**
     * 清除监听回调
     */
    public void clear() {
        // Dismisses any pending dialog toast, then unregisters the Bluetooth callback on the same
        // pool type used for registration.
        ToastStyleDialogManager.dismissDialogAsync();
        ThreadPoolFactory.executeByType(10010, TAG, "clear",
            () -> BleDeviceClient.getInstance().unRegisterBtDeviceStateCallback(callbackId, mBleStatusCallback));
    }

    @Override
    public int getItemCount() {
        return mMenuInfoList == null ? 0 : mMenuInfoList.size();
    }

    /**
     * 判断是否需要校验
     *
     * @return 校验结果
     */
    public boolean isNeedAuth() {
        // Verification is needed only when every condition holds: the activity type is not 0, a
        // user id exists, at least one of pay password, fingerprint or face is available, the
        // preference flag is on, no lock-screen security is set, and the static authorization flag
        // is still false.
        if (mActivityType == 0) {
            return false;
        }
        if (StringUtil.isEmpty(AccountManager.getInstance().getAccountInfo2().getUserId(), true)) {
            return false;
        }
        boolean hasPayPassword = WalletInfoManager.getInstance().isPayPassSet(
            AccountManager.getInstance().getAccountInfo2().getUserId());
        boolean hasFinger = FingerInfoController.canPayByFingerPrint(
            AccountManager.getInstance().getAccountInfo2().getUserId());
        boolean hasFace =
            WalletInfoManager.canPayByFace(AccountManager.getInstance().getAccountInfo2().getUserId());
        // With no password, fingerprint or face method set up, there is nothing to verify with, so
        // no verification is asked for.
        if (hasPayPassword || hasFinger || hasFace) {
            return UserCenterPreferences.getInstance(mContext).getBoolean(
                "print_finger_verify_car_enable", false)
                && !KeyguardUtil.hasSetLockInfo(mContext) && !mHasCarCtrAuth;
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any other holder type is left unbound.
        if (!(holder instanceof BleCarCtrMenuViewHolder)) {
            return;
        }
        BleCarCtrMenuViewHolder viewHolder = (BleCarCtrMenuViewHolder) holder;
        viewHolder.setCarCtrInfo(mMenuInfoList.get(position));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.ble_car_ctr_menu_item, parent, false);
        // Shares the measured list width equally among all entries after removing the gaps. For
        // example, width 1000, spacing 20 and 4 entries give (1000 - 60) / 4 = 235. Before
        // setRecyclerViewWidth is called the width is 0, the result is negative, and the layout
        // width stays as inflated.
        int size = mMenuInfoList.size();
        if (size > 0) {
            int spacing =
                mContext.getResources().getDimensionPixelOffset(R.dimen.carctr_item_spacing);
            int width = (mRecyclerViewWidth - spacing * (size - 1)) / size;
            if (width > 0) {
                itemView.getLayoutParams().width = width;
            }
        }
        return new BleCarCtrMenuViewHolder(itemView);
    }

    /**
     * 设置校验监听器
     *
     * @param authListener 校验监听器
     */
    public void setAuthListener(AuthListener authListener) {
        mAuthListener = authListener;
    }

    /**
     * 设置当前车是否连接
     *
     * @param isDeviceConnected 车连接状态
     */
    public void setIsDeviceConnected(boolean isDeviceConnected) {
        // Also re-reads the senseless switch, because the click path uses it to decide between
        // connecting itself and failing.
        mIsDeviceConnected = isDeviceConnected;
        if (mPassDBInfo != null) {
            mIsBleSenselessSwitchEnable = CarKeyUtil.isBleSenselessSwitchOpen(mContext,
                mPassDBInfo.getPassTypeIdentifier(), mPassDBInfo.getOrganizationPassId());
        }
    }

    /**
     * 设置RecyclerView宽度
     *
     * @param width RecyclerView宽度
     */
    public void setRecyclerViewWidth(int width) {
        mRecyclerViewWidth = width;
        // The dialog toast is sized to the list plus both horizontal margins; for example, 1000
        // plus 2 × 24 gives 1048.
        ToastStyleDialogManager.setDialogWidth(width + mContext.getResources().getDimensionPixelOffset(
            R.dimen.carctr_list_margin_horizontal) * 2);
    }

    /**
     * 蓝牙连接状态变化回调
     */
    public interface ConnectStateChangeListener {
        /**
         * 连接状态变化回调
         *
         * @param state 状态码
         */
        void onConnectStateChange(int state);
    }

    /**
     * Each holder owns its own timeout handler, its bound menu info, and the command value of its
     * latest request.
     */
    public class BleCarCtrMenuViewHolder extends RecyclerView.ViewHolder {
        /**
         * 车控功能的UI
         */
        private final HwImageView mCarCtrMenuLogo;

        private final HwProgressBar mCarCtrProgress;

        private final HwTextView mCarCtrMenuTitle;

        private final HwTextView mCarCtrMenuTitleEld;

        private BleCarCtrHandler mMessageHandler;

        /**
         * 车控功能的基本信息
         */
        private BleCarCtrMenuInfo mCarCtrInfo;

        /**
         * Captured when a request starts, so result and timeout texts refer to the command
         * actually sent.
         */
        private String mCarCtrValue;

        public BleCarCtrMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            mCarCtrMenuLogo = itemView.findViewById(R.id.car_ctr_image);
            mCarCtrMenuTitle = itemView.findViewById(R.id.car_ctr_menu_title);
            mCarCtrMenuTitleEld = itemView.findViewById(R.id.car_ctr_menu_title_eld);
            mCarCtrProgress = itemView.findViewById(R.id.car_ctr_progressbar);
            // Bound to the main looper, so timeout handling runs on the UI thread.
            mMessageHandler = new BleCarCtrHandler(Looper.getMainLooper());
            setLoadingStatus(false);
            // Type 1 keeps only the alternate title and type 0 only the normal one; any other type
            // shows both.
            if (mActivityType == 1) {
                mCarCtrMenuTitle.setVisibility(View.GONE);
            } else if (mActivityType == 0) {
                mCarCtrMenuTitleEld.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(view -> {
                // 没有设备蓝牙地址，无法进行车控操作，跳出。
                if (TextUtils.isEmpty(mMacAddress)) {
                    return;
                }
                // Commands need a bonded car; an unbonded one gets a toast and a failed report
                // instead.
                if (!BleDeviceClient.getInstance().isDeviceBonded(mMacAddress)) {
                    showToast(mContext.getString(R.string.ble_not_bond));
                    report("The device is not paired with car through Bluetooth", false);
                    return;
                }
                // 车控需要一次密码/指纹/人脸校验
                if (isNeedAuth()) {
                    // Besides the report, the only effect is the listener callback; with no
                    // listener set, the tap simply ends.
                    LogC.info(TAG, "Car ctr failed, need auth.");
                    report("The operation need auth.", false);
                    if (mAuthListener != null) {
                        mAuthListener.onNeedAuth();
                    }
                    return;
                }
                // 上一个车控请求正在执行
                if (mIsCarCtrLoading) {
                    // The loading flag belongs to the adapter, so a request pending on any entry
                    // blocks taps on every entry.
                    LogC.info(TAG, "Car ctr failed, the previous operation is not complete.");
                    String toastText = String.format(Locale.ROOT,
                        mContext.getString(R.string.ble_carctr_loading),
                        mContext.getString(R.string.ble_carctr_retry_later));
                    showToast(toastText);
                    report("The previous operation is not complete.", false);
                    return;
                }
                // 用户没有连接蓝牙，无法进行车控操作，跳出。
                // 只有非无感的卡才需要控制连接和断开连接的逻辑
                if (!mIsDeviceConnected) {
                    LogC.info(TAG, "Car ctr failed, device is not connected, mIsNeedAutoConnect="
                        + mIsBleSenselessSwitchEnable);
                    // With the senseless switch on, the adapter does not connect on its own; it
                    // reports that the car is not connected.
                    if (mIsBleSenselessSwitchEnable) {
                        showToast(mContext.getString(R.string.ble_carctr_fail_not_connect));
                        report("The device is not connected to the car through Bluetooth.", false);
                        return;
                    }
                    // 车控需要先连接蓝牙
                    BleDeviceClient.getInstance().connectPassDevice(mPassDBInfo, true, false, 0);
                    setLoadingStatus(true);
                    registerConnectStateChangeListener(state -> {
                        LogC.info(TAG, "state:" + state);
                        // Only 16 and 3 end the wait: 16 sends the command and 3 clears loading.
                        // The listener removes itself after either, so it fires once, while any
                        // other state keeps it waiting.
                        if (state != 16 && state != 3) {
                            return;
                        }
                        if (state == 16) {
                            requestCarCtr();
                        } else if (state == 3) {
                            setLoadingStatus(false);
                            report("The device is not connected to the car through Bluetooth.", false);
                        }
                        unRegisterConnectStateChangeListener();
                    });
                    return;
                }
                requestCarCtr();
            });
        }

        /**
         * Result codes are 0 for success, 1 for device failure and 2 for timeout. Success and
         * failure texts come from BleCarCtrConstants, keyed by mCarCtrValue.
         */
        private void handleCarCtrResult(int result) {
            String toastText;
            switch (result) {
                case 0:
                    // The pending timeout is removed so it cannot fire later and end a request
                    // that has already been answered.
                    mMessageHandler.removeMessages(0);
                    toastText = mContext.getString(BleCarCtrConstants.getSuccessStringRes(mCarCtrValue));
                    report(toastText, true);
                    break;
                case 1:
                    mMessageHandler.removeMessages(0);
                    toastText = mContext.getString(BleCarCtrConstants.getFailureStringRes(mCarCtrValue));
                    report(toastText, false);
                    break;
                case 2:
                    // On timeout, the command callback held by the client is cleared.
                    BleDeviceClient.getInstance().clearRkeCommandCallback();
                    toastText = String.format(Locale.ROOT,
                        mContext.getString(R.string.ble_carctr_fail_timeout),
                        mContext.getString(R.string.ble_carctr_retry));
                    report(mContext.getString(BleCarCtrConstants.getFailureStringRes(mCarCtrValue)) + " Timeout.",
                        false);
                    break;
                default:
                    LogC.info(TAG, "handleCarCtrResult unkown result.");
                    // An empty text makes showToast return, so an unknown code only ends loading.
                    toastText = "";
                    break;
            }
            // Turning loading off also triggers refreshCarStatus through setLoadingStatus.
            setLoadingStatus(false);
            showToast(toastText);
        }

        /**
         * Updates every entry with the current connection flag, then rebinds the whole list on the
         * UI thread, so each holder picks up new titles, icons and colours.
         */
        private void refreshCarStatus() {
            if (mMenuInfoList != null && mMenuInfoList.size() > 0) {

                for (BleCarCtrMenuInfo bleCarCtrMenuInfo : mMenuInfoList) {
                    bleCarCtrMenuInfo.updateInfo(mIsDeviceConnected);
                }
                UIUtil.runOnUiThread(() -> BleCarCtrMenuAdapter.this.notifyDataSetChanged());
            }
        }

        private void refreshRes() {
            // Both title views receive the same text and colour, because the activity type decides
            // which one is visible.
            mCarCtrMenuTitle.setText(mCarCtrInfo.getTitle());
            mCarCtrMenuTitle.setTextColor(mCarCtrInfo.getTintColor());
            mCarCtrMenuTitleEld.setText(mCarCtrInfo.getTitle());
            mCarCtrMenuTitleEld.setTextColor(mCarCtrInfo.getTintColor());
            mCarCtrMenuLogo.setImageResource(mCarCtrInfo.getIconId());
            mCarCtrMenuLogo.setImageTintList(ColorStateList.valueOf(mCarCtrInfo.getTintColor()));
            Drawable progressDrawable = mCarCtrProgress.getIndeterminateDrawable();
            // The progress tint is applied only for that drawable type and only when a non-zero
            // colour is set.
            if (progressDrawable instanceof HwGravitationalLoadingDrawable &&
                mCarCtrInfo.getProgressTintColor() != 0) {
                ((HwGravitationalLoadingDrawable) progressDrawable).r(mCarCtrInfo.getProgressTintColor());
            }
        }

        /**
         * Sends the entry's pending command with a timeout armed first; it is called directly from
         * a tap or from the connect listener once state 16 arrives.
         */
        private void requestCarCtr() {
            // 获取待执行的车控命令并请求车控
            mCarCtrValue = mCarCtrInfo.getToBeExecuteValue();
            LogC.info(TAG, "requestCarCtr mCarCtrValue=" + mCarCtrValue + ", mIsBleSenselessSwitchEnable"
                + mIsBleSenselessSwitchEnable);
            // An empty command clears any loading state set during the connect flow and sends
            // nothing.
            if (TextUtils.isEmpty(mCarCtrValue)) {
                setLoadingStatus(false);
                return;
            }
            setLoadingStatus(true);
            // The timeout length depends on the entry's label; if no reply arrives in time,
            // message 0 routes to handleCarCtrResult(2).
            mMessageHandler.sendMessageDelayed(mMessageHandler.obtainMessage(0),
                BleCarCtrConstants.getTimeout(mCarCtrInfo.getLabel()));
            BleDeviceClient.getInstance().sendRkeCommand(mMacAddress, mCarCtrValue, new RkeCommandListener.Stub() {
                @Override
                public void onResponse(String status) throws RemoteException {
                    LogC.info(TAG, "onRKECommandResponse status=" + status + ",mCarCtrValue="
                        + mCarCtrValue);
                    // Only the exact status "00" counts as success; any other value, including
                    // null, is treated as failure.
                    if (TextUtils.equals(status, "00")) {
                        handleCarCtrResult(0);
                    } else {
                        handleCarCtrResult(1);
                    }
                }
            });
            // When the senseless switch is off, the client is asked to clear and resend its
            // disconnect event for this car after the command goes out.
            if (!mIsBleSenselessSwitchEnable) {
                BleDeviceClient.getInstance().clearAndResendDisconnectEvent(mMacAddress);
            }
        }

        /**
         * Does nothing when the state is unchanged, so view swaps, the list refresh and the client
         * update happen only on real transitions. The flag itself changes at once on the calling
         * thread, while the views change later on the UI thread.
         */
        private void setLoadingStatus(boolean isLoading) {
            if (mIsCarCtrLoading == isLoading) {
                return;
            }
            mIsCarCtrLoading = isLoading;
            UIUtil.runOnUiThread(() -> {
                if (mIsCarCtrLoading) {
                    mCarCtrProgress.setVisibility(View.VISIBLE);
                    mCarCtrMenuLogo.setVisibility(View.GONE);
                } else {
                    mCarCtrProgress.setVisibility(View.GONE);
                    mCarCtrMenuLogo.setVisibility(View.VISIBLE);
                    refreshCarStatus();
                }
            });
            // The client is told per MAC whether a car-control request is waiting for a reply.
            BleDeviceClient.getInstance().setCarCtrWaitingStatus(mMacAddress, mIsCarCtrLoading);
        }

        /**
         * 设置车辆控制命令
         *
         * @param carCtrInfo 车辆控制命令
         */
        public void setCarCtrInfo(BleCarCtrMenuInfo carCtrInfo) {
            mCarCtrInfo = carCtrInfo;
            // Applies the new entry's texts, icon and colours at once on every bind.
            refreshRes();
        }

        public class BleCarCtrHandler extends Handler {
            public BleCarCtrHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(@NonNull Message msg) {
                // Only message 0, the timeout posted by requestCarCtr, is handled; other codes are
                // ignored.
                switch (msg.what) {
                    case 0:
                        LogC.info(TAG, "Car ctr failed, response time out.");
                        handleCarCtrResult(2);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
