/*
 * Shows the car-control buttons in a horizontal list and keeps their state in step with the
 * Bluetooth link. initBleCarCtrList initialises each BleCarCtrMenuInfo with the pass's MAC address
 * and installs a new adapter. It then asks BleDeviceClient on a pool thread whether that device is
 * connected and passes the answer to updateBleConnectState, which refreshes every item.
 * registerCarStatusCallback adds a listener that repeats this refresh whenever the car reports a
 * state change. Item updates run on the calling thread, and the adapter is notified only on the UI
 * thread.
 */
package com.huawei.wallet.passcommon.business.bluetooth.carctr;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.passcommon.BleDeviceStateListener;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.bluetooth.BleDeviceClient;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

public class BleCarCtrRecyclerView extends HwRecyclerView {

    private Context mContext;
    private List<BleCarCtrMenuInfo> mMenuInfoList;
    /**
     * Passed to the adapter when it is created, so setActivityType must be called before
     * initBleCarCtrList to take effect.
     */
    private int mActivityType;
    private BleCarCtrMenuAdapter mBleCarCtrMenuAdapter;
    /**
     * Set only through updateBleConnectState once an adapter exists, and read by refreshCarStatus
     * and registerCarStatusCallback.
     */
    private boolean mIsDeviceConnected;

    public BleCarCtrRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public void initBleCarCtrList(PassDBInfo passDBInfo, List<BleCarCtrMenuInfo> mBleCarCtrMenuInfoList, int mLockTintColor, int mUnlockTintColor) {
        initBleCarCtrList(passDBInfo, mBleCarCtrMenuInfoList, mLockTintColor, mUnlockTintColor, 0);
    }

    public BleCarCtrRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public void initBleCarCtrList(PassDBInfo passDBInfo, List<BleCarCtrMenuInfo> mBleCarCtrMenuInfoList, int mLockTintColor, int mUnlockTintColor, int mProgressTintColor) {
        if (passDBInfo == null) {
            return;
        }

        String result = passDBInfo.getMacAddress();
        // A missing MAC address or list leaves any earlier adapter and items in place.
        if (!TextUtils.isEmpty(result) && mBleCarCtrMenuInfoList != null) {
            this.mMenuInfoList = mBleCarCtrMenuInfoList;
            for (BleCarCtrMenuInfo bleCarCtrMenuInfo : mMenuInfoList) {
                bleCarCtrMenuInfo.init(mContext, result, mLockTintColor, mUnlockTintColor, mProgressTintColor);
            }
            mBleCarCtrMenuAdapter = new BleCarCtrMenuAdapter(mContext, mMenuInfoList, passDBInfo, mActivityType);
            setAdapter(mBleCarCtrMenuAdapter);
            // The guard stops repeated initialisation from stacking another spacing decoration
            // each time. Half of the carctr_item_spacing dimension is passed, so 16 px becomes 8.
            if (getItemDecorationCount() == 0) {
                int mBaseSpacing = getResources().getDimensionPixelOffset(R.dimen.carctr_item_spacing) / 2;
                addItemDecoration(new SpaceItemDecoration(mBaseSpacing, 0, 0, 3));
            }

            // Connection state is looked up off the calling thread; until that lookup returns, the
            // items are initialised but have not yet been through updateInfo.
            ThreadPoolFactory.executeByType(10010, "BleCarCtrRecyclerView", "initBleCarCtrList2", () -> {
                updateBleConnectState(BleDeviceClient.getInstance().isDeviceConnected(result));
            });
        }
    }

    public BleCarCtrRecyclerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mContext = context;
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void refreshCarStatus() {
        if (mMenuInfoList == null || mMenuInfoList.size() <= 0) {
            return;
        }

        for (BleCarCtrMenuInfo bleCarCtrMenuInfo : mMenuInfoList) {
            bleCarCtrMenuInfo.updateInfo(mIsDeviceConnected);
        }

        UIUtil.runOnUiThread(() -> {
            mBleCarCtrMenuAdapter.notifyDataSetChanged();
        });
    }

    public void registerCarStatusCallback() {
        // Relies on mIsDeviceConnected, which is set only after the asynchronous check started by
        // initBleCarCtrList has finished; a call made earlier registers nothing.
        if (!mIsDeviceConnected) {
            return;
        }

        ThreadPoolFactory.executeByType(10010, "BleCarCtrRecyclerView", "registerCarStatusCallback", () -> {
            BleDeviceStateListener.Stub tmpCallback = new BleDeviceStateListener.Stub() {
                @Override
                public void onStateChange() throws RemoteException {
                    // Skips refreshes before an adapter exists or while the view is not visible.
                    if (mBleCarCtrMenuAdapter == null || getVisibility() != VISIBLE) {
                        return;
                    }

                    refreshCarStatus();
                }
            };
            BleDeviceClient.getInstance().registerCarStatusCallback(tmpCallback);
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null before any successful initBleCarCtrList.
        if (mBleCarCtrMenuAdapter != null) {
            mBleCarCtrMenuAdapter.clear();
        }
    }

    public void setActivityType(int mActivityType) {
        this.mActivityType = mActivityType;
    }

    public void updateAuthState(boolean authState) {
        // Called on the adapter class, not on the adapter instance this view holds.
        BleCarCtrMenuAdapter.setCarCtrAuthState(authState);
    }

    public void updateBleConnectState(boolean mIsDeviceConnected) {
        // Calls made before initBleCarCtrList has built an adapter are dropped, and the connected
        // flag is not stored either.
        if (mBleCarCtrMenuAdapter == null) {
            return;
        }

        this.mIsDeviceConnected = mIsDeviceConnected;
        mBleCarCtrMenuAdapter.setIsDeviceConnected(mIsDeviceConnected);
        refreshCarStatus();
    }
}
