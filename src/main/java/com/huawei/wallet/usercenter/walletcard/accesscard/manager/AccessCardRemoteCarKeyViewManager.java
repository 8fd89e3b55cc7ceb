/*
 * Shows the remote car-key section of an access card's detail page: the vehicle's battery,
 * remaining range and update time, plus a menu of car control actions. bindCard reads the card's
 * IDs and the car-key enable flag, then shows cached vehicle status at once and queries fresh
 * status on a worker thread. Results are posted back to the UI thread, where they fill the views
 * and either rebuild or refresh the menu. The IDs set by bindCard, an in-memory cache keyed by
 * srcPassTypeId plus organizationPassId, and a static 8 second timer that resets
 * RemoteControlOperator are shared by the methods below, so bindCard must run before the refresh
 * methods.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.remotevehicle.constants.RemoteCarConstants;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteVehicleInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.operator.RemoteCarKeyControlCallback;
import com.huawei.wallet.passcommon.business.remotevehicle.operator.RemoteControlOperator;
import com.huawei.wallet.passcommon.business.remotevehicle.view.RemoteCarCtrMenuAdapter;
import com.huawei.wallet.passcommon.business.remotevehicle.view.RemoteCarCtrMenuInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.view.RemoteCarCtrRecyclerView;
import com.huawei.wallet.passcommon.business.remotevehicle.view.RemoteCarKeyViewController;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 门禁卡片车钥匙远程控制UI管理类
 */
public class AccessCardRemoteCarKeyViewManager {
    private static final String TAG = "AccessCardRemoteCarKeyViewManager";

    /**
     * Month, day, hours and minutes with no year, used for the status update time text.
     */
    private static final String TIME_FORMAT = "MM-dd HH:mm";

    private final Context context;

    private final View rootView;

    /**
     * 车钥匙车辆信息缓存
     */
    private final HashMap<String, RemoteVehicleInfo> vehicleInfoMap;

    private LinearLayout usageRecordLayout;

    private ViewGroup remoteCarLayout;

    private View remoteCarDetailLayout;

    private View remoteCarControlLayout;

    private RemoteCarCtrRecyclerView ctrMenuRecyclerView;

    private TextView updateTimeText;

    /**
     * Holds the battery value; electricityNoneText replaces it as a placeholder when a query fails
     * and no cached status exists for the card.
     */
    private TextView electricityText;

    private TextView electricityNoneText;

    private ImageView batteryImage;

    private TextView mileageText;

    private TextView mileageNoneText;

    private ImageView mileageImage;

    /**
     * Both colors are resolved once in initViews and passed to the menu in bindMenus.
     */
    private int primaryTextColor;

    private int unlockTitleColor;

    private ReserveInfo reserveInfo;

    /**
     * Used for the reserve info lookup, the status query and, with organizationPassId, the cache
     * key.
     */
    private String srcPassTypeId;

    /**
     * Used only to build the RemoteCarKeyViewController that loads the menu.
     */
    private String passTypeId;

    private String organizationPassId;

    // 当前卡的车钥匙是否启用
    private boolean isRemoteCarKey;

    /**
     * May be null; the menu adapter's auth requests are forwarded here only when a listener is
     * set.
     */
    private CarCtrAuthListener authListener;

    /**
     * 车钥匙命令字发送停止定时器
     */
    private static Runnable stopOperatorRunnable;

    /**
     * The default method is a no-op, so implementers override only what they need.
     */
    public interface CarCtrAuthListener {
        /**
         * 车控菜单请求认证
         */
        default void onAuthRequested() {}
    }

    /**
     * Clearing the static runnable means a reset posted earlier does nothing when it runs, because
     * its run method checks the field first.
     */
    public AccessCardRemoteCarKeyViewManager(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.vehicleInfoMap = new HashMap<>();
        initViews();
        stopOperatorRunnable = null;
    }

    /**
     * Views are looked up once from rootView; later methods reuse these references and do not look
     * them up again.
     */
    private void initViews() {
        usageRecordLayout = rootView.findViewById(R.id.ll_usage_record);
        remoteCarLayout = rootView.findViewById(R.id.layout_remote_car);
        remoteCarDetailLayout = rootView.findViewById(R.id.layout_remote_car_detail);
        remoteCarControlLayout = rootView.findViewById(R.id.layout_remote_car_control);
        ctrMenuRecyclerView = rootView.findViewById(R.id.remote_car_ctr_list);

        updateTimeText = rootView.findViewById(R.id.tv_update_time);
        electricityText = rootView.findViewById(R.id.tv_electricity);
        electricityNoneText = rootView.findViewById(R.id.tv_electricity_none);
        mileageText = rootView.findViewById(R.id.tv_mileage);
        mileageNoneText = rootView.findViewById(R.id.tv_mileage_none);
        batteryImage = rootView.findViewById(R.id.img_battery);
        mileageImage = rootView.findViewById(R.id.img_mileage);
        primaryTextColor = context.getColor(R.color.emui_color_text_primary);
        unlockTitleColor = context.getColor(R.color.car_key_title_unlock);
    }

    /**
     * 远程控车车钥匙使能状态
     * @return true： 使能
     *         false：不使能
     */
    public boolean isRemoteCarKeyEnabled() {
        return isRemoteCarKey;
    }

    /**
     * 綁定卡片信息，更新车钥匙车控菜单
     *
     * @param bean 数据
     */
    public void bindCard(CardBean bean) {
        // A null bean is ignored and leaves all fields, views and the timer unchanged.
        if (bean == null) {
            return;
        }
        // Runs before isRemoteCarKey is recomputed below, so scheduling depends on the flag left
        // by the previously bound card (false on the first bind).
        scheduleStopOperatorTimer();
        // For data that is not pass data, only the views are hidden; the ID fields keep the
        // previous card's values.
        if (!(bean.getOrgData() instanceof IPassDataImpl)) {
            hideRemoteCarViews();
            return;
        }
        IPassDataImpl orgData = (IPassDataImpl) bean.getOrgData();
        PassDBInfo passDBInfo = orgData.getPassDBInfo().getMainInfo();
        srcPassTypeId = passDBInfo.getSrcPassTypeIdentifier();
        passTypeId = passDBInfo.getPassTypeIdentifier();
        organizationPassId = passDBInfo.getOrganizationPassId();
        // The reserve info later decides whether the usage record list is hidden.
        reserveInfo = WhiteCardUtils.getReserveInfo(context, srcPassTypeId);
        PassDataInfo passDataInfo = PassUtil.jsonToObject(orgData.getPassData(), PassDataInfo.class);
        // The enable flag comes from the parsed pass data; every public refresh path checks it
        // first.
        isRemoteCarKey = CarKeyUtil.isFunctionBit16Info(passDataInfo);
        initRemoteCarKeyView();
    }


    /**
     * 设置认证监听
     *
     * @param listener 认证监听
     */
    public void setAuthListener(CarCtrAuthListener listener) {
        this.authListener = listener;
    }

    /**
     * 车钥匙远程控制，发送命令字定时器，定时8秒结束
     */
    public void scheduleStopOperatorTimer() {
        // No timer is started while the car key is disabled.
        if (!isRemoteCarKey) {
            return;
        }
        // Only one timer is pending at a time; a call while one is posted neither restarts nor
        // extends it.
        if (stopOperatorRunnable == null){
            stopOperatorRunnable = new Runnable() {
                @Override
                public void run() {
                    LogC.info(TAG, "stopOperatorTimer runnable is null = " + (stopOperatorRunnable == null));
                    // Clearing the field, by stopOperatorTimer or a menu click, turns this run
                    // into a log line with no reset.
                    if (stopOperatorRunnable != null) {
                        RemoteControlOperator.getInstance().reset();
                        stopOperatorRunnable = null;
                    }
                }
            };
            // The Handler uses the calling thread's looper, and the reset fires after 8000 ms.
            new Handler().postDelayed(stopOperatorRunnable, 8000L);
        }
    }

    /**
     * Drops the pending 8 second reset, so it does nothing once it runs.
     */
    public void stopOperatorTimer() {
        stopOperatorRunnable = null;
    }

    /**
     * True while the remote car control layout is shown.
     */
    public boolean isShowing() {
        return remoteCarControlLayout != null && remoteCarControlLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 同步车况状态到UI控件
     */
    public void syncVehicleStatusAndCtrMenu(boolean isUpdateMenuInfo) {
        LogC.info(TAG, "syncVehicleStatusAndCtrMenu begin....");
        // fetchVehicleStatus runs on a pooled thread, so the query does not block the UI; the flag
        // is passed through to choose how the menu is updated.
        ThreadPoolFactory.executeByType(10010, TAG,
            "remoteWhiteCardOperator", () -> fetchVehicleStatus(isUpdateMenuInfo));
    }

    private void fetchVehicleStatus(boolean isUpdateMenuInfo) {
        // Both callbacks touch views, so each one posts its work to the UI thread.
        RemoteControlOperator.getInstance().queryVehicleStatus(srcPassTypeId, organizationPassId,
                new RemoteCarKeyControlCallback() {

                    @Override
                    public void onFail() {
                        LogC.error(TAG, "syncVehicleStatusAndCtrMenu fial");
                        UIUtil.runOnUiThread(() -> onFailed());
                    }

                    @Override
                    public void onSuccess(RemoteVehicleInfo info) {
                        LogC.info(TAG, "syncVehicleStatusAndCtrMenu success");
                        UIUtil.runOnUiThread(() -> handleVehicleInfo(info, isUpdateMenuInfo));
                    }

                    // showErrorDetail shows placeholders only when nothing is cached for the card.
                    private void onFailed() {
                        showErrorDetail();
                    }
                    // True refreshes the existing adapter in place; false rebuilds the whole menu
                    // through setupCarCtrMenu.
                    private void handleVehicleInfo(RemoteVehicleInfo info, boolean isUpdateMenuInfo) {
                        updateRemoteCarStatus(info);
                        if (isUpdateMenuInfo) {
                            updateCtrMenuInfo(info);
                            return;
                        }
                        setupCarCtrMenu(info);
                    }
                });
    }

    /**
     * 车钥匙使能时重新初始化远程车控视图
     */
    public void refreshRemoteCarKeyView() {
        // Reloads cached status and starts a new query for the card bound last.
        if (!isRemoteCarKey) {
            return;
        }
        initRemoteCarKeyView();
    }

    /**
     * 刷新车辆状态信息，会重新发送命令字查询车况状态；车钥匙未使能时隐藏车控布局
     */
    public void refreshVehicleStatus() {
        // A disabled key hides the views here, unlike refreshRemoteCarKeyView, which returns
        // without touching them.
        if (!isRemoteCarKey) {
            hideRemoteCarViews();
            return;
        }
        syncVehicleStatusAndCtrMenu(false);
    }

    /**
     * 隐藏车控UI控件布局
     */
    private void hideRemoteCarViews() {
        if (remoteCarDetailLayout != null) {
            remoteCarDetailLayout.setVisibility(View.GONE);
        }
        if (remoteCarControlLayout != null) {
            remoteCarControlLayout.setVisibility(View.GONE);
        }
    }

    private void initRemoteCarKeyView() {
        LogC.info(TAG, "initRemoteCarKeyView");
        // 如果车钥匙使能关闭，则隐藏车控布局内容
        if (!isRemoteCarKey) {
            LogC.info(TAG, "initRemoteCarKeyView not remote car key");
            hideRemoteCarViews();
            return;
        }

        // The usage record is hidden only when the reserve flag equals the exact string "true"; a
        // missing reserve info keeps it visible.
        boolean isNeedHideUsageRecord = reserveInfo != null && TextUtils
                .equals(reserveInfo.getIsNeedHideUsageRecord(), "true");
        usageRecordLayout.setVisibility(isNeedHideUsageRecord ? View.GONE : View.VISIBLE);
        // Cached status is shown first, then the query started below replaces it once it succeeds.
        loadRemoteCarInfo();
        syncVehicleStatusAndCtrMenu(false);
    }

    private void updateCtrMenuInfo(RemoteVehicleInfo vehicleInfo) {
        // Does nothing until bindMenus has set a RemoteCarCtrMenuAdapter, for example before the
        // first menu load.
        if (ctrMenuRecyclerView != null && ctrMenuRecyclerView.getAdapter() != null && ctrMenuRecyclerView.getAdapter()
                instanceof RemoteCarCtrMenuAdapter) {
            ((RemoteCarCtrMenuAdapter) ctrMenuRecyclerView.getAdapter()).updateMenuInfos(vehicleInfo);
        }
    }

    private void setupCarCtrMenu(RemoteVehicleInfo vehicleInfo) {
        int margin = context.getResources()
                .getDimensionPixelOffset(com.huawei.wallet.passcommon.R.dimen.margin_l);
        // Menu width is the screen width minus a margin on each side and the safe side distance on
        // each side; for example, 1080 − 2×48 − 2×0 = 984 pixels.
        int recyclerViewWidth = ScreenUtil.getScreenWidth(context) -
            margin * 2 - UiUtil.getSafeSideDistance() * 2;
        ctrMenuRecyclerView.setActivityType(1);
        RemoteCarKeyViewController controller = new RemoteCarKeyViewController(context,
            passTypeId, organizationPassId);
        // The controller calls back either to add the menu and show the layouts or to hide the
        // control layout.
        controller.loadCarCtrMenu(new RemoteCarKeyViewController.LoadCarCtrMenuCallback() {
            @Override
            public void addCarCtrMenu(List<RemoteCarCtrMenuInfo> carCtrMenuInfos,
                                      PassDBInfo passDBInfo) {
                // vehicleInfo may be null here when loadRemoteCarInfo found nothing cached or
                // stored.
                ctrMenuRecyclerView.bindMenus(passDBInfo, vehicleInfo, carCtrMenuInfos,
                        primaryTextColor, unlockTitleColor, 0);
                if (ctrMenuRecyclerView.getAdapter() != null
                        && ctrMenuRecyclerView.getAdapter() instanceof RemoteCarCtrMenuAdapter) {
                    RemoteCarCtrMenuAdapter adapter = (RemoteCarCtrMenuAdapter) ctrMenuRecyclerView
                            .getAdapter();
                    adapter.setRecyclerViewWidth(recyclerViewWidth);
                    // These listeners link menu actions back to this manager: auth requests go to
                    // authListener, status updates refresh the views, and clicks cancel the reset
                    // timer.
                    adapter.setAuthListener(() -> onAuthRequested());
                    adapter.setVehicleInfoUpdateListener(info -> onVehicleInfoUpdated(info));
                    // A menu click clears the runnable, so the pending 8 second reset skips
                    // resetting the operator.
                    adapter.setClickMenuListener(() -> clearStopOperatorRunnable());
                }

                if (remoteCarLayout != null) {
                    remoteCarLayout.setVisibility(View.VISIBLE);
                }

                if (remoteCarControlLayout != null) {
                    remoteCarControlLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void removeCarCtrMenu() {
                if (remoteCarControlLayout != null) {
                    remoteCarControlLayout.setVisibility(View.GONE);
                }
            }

            private void clearStopOperatorRunnable() {
                if (stopOperatorRunnable != null) {
                    stopOperatorRunnable = null;
                }
            }

            private void onAuthRequested() {
                if (authListener != null) {
                    authListener.onAuthRequested();
                }
            }

            // Shows the new status at once, then queries again with true so the menu is refreshed
            // in place rather than rebuilt.
            private void onVehicleInfoUpdated(RemoteVehicleInfo info) {
                updateRemoteCarStatus(info);
                syncVehicleStatusAndCtrMenu(true);
            }
        });
    }

    /**
     * 刷新车控菜单的认证状态
     */
    public void refreshAuthState() {
        if (ctrMenuRecyclerView != null) {
            // Always passes true, whatever the current auth state of the menu.
            ctrMenuRecyclerView.updateAuthState(true);
        }
    }

    private void loadRemoteCarInfo() {
        // The key is the two IDs joined with no separator, for example "A" + "12" gives "A12". On
        // a miss, the status stored on the device for organizationPassId is used instead.
        RemoteVehicleInfo vehicleInfo = vehicleInfoMap.get(srcPassTypeId + organizationPassId);
        if (vehicleInfo == null) {
            vehicleInfo = RemoteCarConstants.loadRemoteVehicleInfo(context,
                    organizationPassId);
        }
        // The menu is built even when no status is found, so the controls appear before the first
        // query returns.
        setupCarCtrMenu(vehicleInfo);
        if (vehicleInfo != null) {
            updateRemoteCarStatus(vehicleInfo);
        }
        if (remoteCarDetailLayout != null) {
            remoteCarDetailLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the status views from one vehicle snapshot and both caches it in memory and saves it
     * to storage.
     */
    private void updateRemoteCarStatus(RemoteVehicleInfo vehicleInfo) {
        if (!isRemoteCarKey) {
            return;
        }
        if (vehicleInfo == null) {
            return;
        }
        // An update time of 0 is replaced with the current time, so the shown time is when the
        // status arrived.
        if (vehicleInfo.getUpdateTime() == 0) {
            vehicleInfo.setUpdateTime(new Date().getTime());
        }
        // Saving here is what lets loadRemoteCarInfo and showErrorDetail find this status later.
        vehicleInfoMap.put(srcPassTypeId + organizationPassId, vehicleInfo);
        RemoteCarConstants.saveRemoteVehicleInfo(context, vehicleInfo);
        electricityText.setText(String.valueOf(vehicleInfo.getBatteryPower()));
        electricityText.setVisibility(View.VISIBLE);
        electricityNoneText.setVisibility(View.GONE);
        // The battery and mileage icons are chosen by RemoteCarConstants from the numeric level.
        batteryImage.setImageResource(RemoteCarConstants.getBatteryIcon(vehicleInfo.getBatteryPower()));
        mileageText.setText(String.valueOf(vehicleInfo.getRangeRemaining()));
        mileageText.setVisibility(View.VISIBLE);
        mileageNoneText.setVisibility(View.GONE);
        mileageImage.setImageResource(RemoteCarConstants.getMileageIcon(vehicleInfo.getRangeRemaining()));
        updateTimeText.setText(context.getString(R.string.car_status_update_time,
                TimeUtil.formatDate(new Date(vehicleInfo.getUpdateTime()), TIME_FORMAT)));
        if (remoteCarDetailLayout != null) {
            remoteCarDetailLayout.setVisibility(View.VISIBLE);
        }
        if (remoteCarLayout != null) {
            remoteCarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorDetail() {
        if (!isRemoteCarKey) {
            return;
        }
        if(vehicleInfoMap == null) {
            LogC.error(TAG, "showErrorDetail, vehicleInfoHashMap is null");
            return;
        }
        // When a cached status exists, the last known values stay on screen instead of
        // placeholders.
        RemoteVehicleInfo vehicleInfo = vehicleInfoMap.get(srcPassTypeId + organizationPassId);
        if(vehicleInfo != null) {
            return;
        }
        // With no status to show, the update time shows the moment of the failure.
        updateTimeText.setText(context.getString(R.string.car_status_update_time,
                TimeUtil.formatDate(new Date(), TIME_FORMAT)));

        mileageText.setText("");
        mileageNoneText.setVisibility(View.VISIBLE);
        electricityText.setText("");
        electricityNoneText.setVisibility(View.VISIBLE);
        // Fixed default icons replace the level-based ones while the values are unknown.
        batteryImage.setImageResource(R.drawable.ic_battery7);
        mileageImage.setImageResource(R.drawable.ic_mileage7);

        if (remoteCarLayout != null) {
            remoteCarLayout.setVisibility(View.VISIBLE);
        }
        if (remoteCarDetailLayout != null) {
            remoteCarDetailLayout.setVisibility(View.VISIBLE);
        }
    }
}
