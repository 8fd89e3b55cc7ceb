/*
 * Shows remote vehicle control menu items in a horizontal list. The constructor installs a
 * horizontal LinearLayoutManager. bindMenus initialises each menu entry with the vehicle info and
 * the three icon background colours, then wraps the list in a new RemoteCarCtrMenuAdapter. That
 * adapter also receives activityType, so setActivityType has to run before bindMenus to take
 * effect. Detaching the view clears the adapter, and updateAuthState passes the authorisation flag
 * to the adapter's static setter.
 */
package com.huawei.wallet.passcommon.business.remotevehicle.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteVehicleInfo;

import java.util.List;

/**
 * 远程车控菜单容器类
 */
public class RemoteCarCtrRecyclerView extends HwRecyclerView {
    /**
     * Read only when bindMenus builds the adapter, so a later change does not reach an adapter
     * that already exists.
     */
    public int activityType;

    public Context context;

    public RemoteCarCtrMenuAdapter menuAdapter;

    public RemoteCarCtrRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public RemoteCarCtrRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemoteCarCtrRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Horizontal orientation makes the item spacing below a gap on each item's left edge
        // rather than above it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
    }

    /**
     * 更新菜单列表
     *
     * @param passDBInfo 标准卡实体
     * @param remoteVehicleInfo 车辆信息
     * @param menuInfos 车控菜单列表
     * @param normalIconBgColor 可车控的正常Icon背景颜色
     * @param disableIconBgColor 不可车控的正常Icon背景颜色
     * @param loadingIcongBgColor 加载状态Icon背景颜色
     */
    public void bindMenus(PassDBInfo passDBInfo, RemoteVehicleInfo remoteVehicleInfo,
        List<RemoteCarCtrMenuInfo> menuInfos, int normalIconBgColor, int disableIconBgColor, int loadingIcongBgColor) {
        // A null list returns early and leaves any adapter that is already bound in place.
        if (menuInfos == null) {
            return;
        }
        // Every entry is initialised before it reaches the adapter, so the adapter always receives
        // prepared entries.
        for (RemoteCarCtrMenuInfo menuInfo : menuInfos) {
            menuInfo.init(context, remoteVehicleInfo, normalIconBgColor, disableIconBgColor,
                loadingIcongBgColor);
        }
        // Each call builds a fresh adapter and replaces the previous one.
        menuAdapter = new RemoteCarCtrMenuAdapter(context, passDBInfo, activityType, menuInfos);
        setAdapter(menuAdapter);
        refreshMenuItemSpacing();
    }

    private void refreshMenuItemSpacing() {
        // bindMenus can run many times, so the decoration is added only once; otherwise the gaps
        // would add up on each rebind.
        if (getItemDecorationCount() == 0) {
            addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // The first item sits flush with the start, and every later item gets
                    // carctr_item_spacing on its left, so three items get two gaps.
                    if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() == 0) {
                        outRect.left = 0;
                    } else {
                        outRect.left = (int) context.getResources().getDimension(R.dimen.carctr_item_spacing);
                    }
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the adapter's resources when the view leaves the window; nothing happens if no
        // menus were ever bound.
        if (menuAdapter != null) {
            menuAdapter.clear();
        }
    }

    /**
     * 设置打开车控的查询方式
     *
     * @param activityType 标识
     */
    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    /**
     * 刷新车控按钮的授权状态
     */
    public void updateAuthState(boolean authState) {
        // The flag is only forwarded after bindMenus has created an adapter; before that the call
        // does nothing, even though the setter is static.
        if (menuAdapter != null) {
            RemoteCarCtrMenuAdapter.setCarCtrAuthState(authState);
        }
    }
}
