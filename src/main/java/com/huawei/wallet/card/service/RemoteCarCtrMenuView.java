/*
 * Shows a remote-car panel on the swipe page, made of a status block (battery, range, update time)
 * and a control menu list. setPassDataInfo selects the pass, resets the shared operator, builds
 * the menu and fills the status block from stored vehicle info. show() makes the view visible and
 * starts a background status query, whose result is posted back to the UI thread to refresh both
 * parts. A touch down on this view sets a flag on the injected CardLayout; up, cancel, click, hide
 * and detach clear it. Each displayed vehicle state is kept in vehicleInfo and saved through
 * RemoteCarConstants.
 */
package com.huawei.wallet.card.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.view.CardLayout;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.constants.RemoteCarConstants;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteVehicleInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.operator.RemoteCarKeyControlCallback;
import com.huawei.wallet.passcommon.business.remotevehicle.operator.RemoteControlOperator;
import com.huawei.wallet.passcommon.business.remotevehicle.view.RemoteCarCtrMenuAdapter;
import com.huawei.wallet.passcommon.business.remotevehicle.view.RemoteCarCtrMenuInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.view.RemoteCarCtrRecyclerView;
import com.huawei.wallet.passcommon.business.remotevehicle.view.RemoteCarKeyViewController;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.Date;
import java.util.List;

/**
 * 碰一碰界面的车控菜单视图
 */
public class RemoteCarCtrMenuView extends RelativeLayout {
    private static final String TAG = "RemoteCarCtrMenuView_SwipePage";

    /**
     * Month-day plus 24-hour hour and minute, with no year.
     */
    private static final String UPDATE_FORMAT = "MM-dd HH:mm";

    private Context mContext;

    private HwAdvancedCardView mLayoutRemoteCarDetail;

    private View mLayoutRemoteCarControl;

    private RemoteCarCtrRecyclerView mRemoteCarCtrRecyclerView;

    private TextView tvUpdateTime, tvElectricity, tvElectricityNone, tvMileage, tvMileageNone;

    private ImageView imgBattery, imgMileage;

    private CardLayout mCardContainer;

    /**
     * Resolved once in initView from colour resources; both stay 0 if the context returns no
     * resources.
     */
    private int lockTintColor, unlockTintColor;

    /**
     * Last vehicle data shown by updateDetail, null until then; showErrorDetail checks it to
     * decide whether to leave the earlier figures on screen.
     */
    private RemoteVehicleInfo vehicleInfo;

    /**
     * Set by setPassDataInfo and read both when the menu controller is built and later by the
     * background status query, so it always holds the most recently set pass.
     */
    private String passId;

    private String passType;

    /**
     * Taken from the pass fields' source class ID and used as the type in queryVehicleStatus; it
     * keeps its old value when a new pass has no fields.
     */
    private String srcPassType;

    public RemoteCarCtrMenuView(Context context) {
        this(context, null);
    }

    public RemoteCarCtrMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemoteCarCtrMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The children must be inflated before initView looks them up by ID, or every lookup would
        // return null.
        inflate(context, R.layout.layout_remote_car_swipe, this);
        initView();
        setEventListener();
    }

    /**
     * The vehicleInfo parameter shadows the field. setPassDataInfo passes null, and a successful
     * sync passes the fresh data; bindMenus receives whichever was given.
     */
    private void initCtrMenu(RemoteVehicleInfo vehicleInfo) {
        // 设置场景化类型
        mRemoteCarCtrRecyclerView.setActivityType(0);
        // 加载车控菜单
        RemoteCarKeyViewController remoteCarKeyViewController =
                new RemoteCarKeyViewController(mContext,
                        passType,
                        passId);
        // A new controller is built on each call from the current passType and passId; its
        // callback either binds and reveals the menu or hides the menu area.
        remoteCarKeyViewController.loadCarCtrMenu(new RemoteCarKeyViewController.LoadCarCtrMenuCallback() {
            @Override
            public void addCarCtrMenu(List<RemoteCarCtrMenuInfo> menus, PassDBInfo passDBInfo) {
                // lockTintColor fills both the first and last colour arguments, with
                // unlockTintColor between them; afterwards the adapter receives this view's
                // layout-param width.
                mRemoteCarCtrRecyclerView.bindMenus(passDBInfo, vehicleInfo, menus, lockTintColor, unlockTintColor,
                        lockTintColor);
                // 设置车控菜单width属性
                if (mRemoteCarCtrRecyclerView.getAdapter() != null
                        && mRemoteCarCtrRecyclerView.getAdapter() instanceof RemoteCarCtrMenuAdapter) {
                    ((RemoteCarCtrMenuAdapter) mRemoteCarCtrRecyclerView.getAdapter()).setRecyclerViewWidth(
                            getLayoutParams().width);
                }

                // The menu area is revealed only after the menus have been bound.
                if (mLayoutRemoteCarControl != null) {
                    mLayoutRemoteCarControl.setVisibility(VISIBLE);
                }
            }

            @Override
            public void removeCarCtrMenu() {
                // Hides the whole menu area when the controller calls removeCarCtrMenu instead of
                // supplying menus.
                if (mLayoutRemoteCarControl != null) {
                    mLayoutRemoteCarControl.setVisibility(GONE);
                }
            }
        });
    }

    private void initView() {
        mLayoutRemoteCarDetail = findViewById(R.id.layout_remote_car_detail);
        mLayoutRemoteCarControl = findViewById(R.id.layout_remote_car_control);
        mRemoteCarCtrRecyclerView = findViewById(R.id.remote_car_ctr_list);
        tvUpdateTime = findViewById(R.id.tv_update_time);
        tvElectricity = findViewById(R.id.tv_electricity);
        tvElectricityNone = findViewById(R.id.tv_electricity_none);
        tvMileage = findViewById(R.id.tv_mileage);
        tvMileageNone = findViewById(R.id.tv_mileage_none);
        imgBattery = findViewById(R.id.img_battery);
        imgMileage = findViewById(R.id.img_mileage);

        // Guarded so a context without resources leaves both colours at 0 instead of failing here.
        if (mContext.getResources() != null) {
            lockTintColor = mContext.getResources().getColor(R.color.remote_car_swipe_icon_lock);
            unlockTintColor = mContext.getResources().getColor(R.color.remote_car_swipe_icon_unlock);
        }

        // The view starts hidden; show() makes it visible and hide() hides it again.
        setVisibility(View.GONE);
    }

    private void setEventListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // A click ends the gesture, so the container flag is cleared before the analytics
                // hook records the click.
                if (mCardContainer != null) {
                    mCardContainer.setInterpectTouchEvent(false);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    /**
     * After a failed sync with earlier data, nothing is redrawn: the figures last set by
     * updateDetail stay visible and only an error is logged. The branch below runs only when no
     * data has been shown yet.
     */
    private void showErrorDetail() {
        // 同步失败：如果有缓存，显示缓存数据
        if (vehicleInfo != null) {
            LogC.error(TAG, "showErrorDetail, vehicleInfo is not null");
        } else {
            // With no data, the update label shows the current moment, so it marks when the
            // failure happened rather than any vehicle reading; the values are blanked, the
            // placeholder texts shown and fallback icons set.
            tvUpdateTime.setText(
                    mContext.getString(R.string.car_status_update_time, TimeUtil.formatDate(new Date(), UPDATE_FORMAT)));
            tvElectricity.setText("");
            tvElectricityNone.setVisibility(View.VISIBLE);
            tvMileage.setText("");
            tvMileageNone.setVisibility(View.VISIBLE);
            imgBattery.setImageResource(R.drawable.ic_battery7);
            imgMileage.setImageResource(R.drawable.ic_mileage7);
            if (mLayoutRemoteCarDetail != null) {
                mLayoutRemoteCarDetail.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateDetail(RemoteVehicleInfo vehicleInfo) {
        // Does nothing when the context or the info is null, for example when no info is stored
        // for the pass.
        if (mContext != null && vehicleInfo != null) {
            // A zero update time is replaced by the current time in the object itself before
            // saving, so the stored copy and the label carry the same moment.
            if (vehicleInfo.getUpdateTime() == 0) {
                vehicleInfo.setUpdateTime(
                        new Date().getTime());
            }
            // 保存车辆信息
            RemoteCarConstants.saveRemoteVehicleInfo(mContext, vehicleInfo);
            // The data is saved first, then kept as the field that showErrorDetail checks.
            this.vehicleInfo = vehicleInfo;
            // Values are shown as plain numbers: a battery power of 80 displays as "80", and the
            // icon is chosen from the same value by RemoteCarConstants.
            tvElectricity.setText(String.valueOf(vehicleInfo.getBatteryPower()));
            tvElectricity.setVisibility(View.VISIBLE);
            tvElectricityNone.setVisibility(View.GONE);
            imgBattery.setImageResource(RemoteCarConstants.getBatteryIcon(vehicleInfo.getBatteryPower()));
            tvMileage.setText(String.valueOf(vehicleInfo.getRangeRemaining()));
            tvMileage.setVisibility(View.VISIBLE);
            tvMileageNone.setVisibility(View.GONE);
            imgMileage.setImageResource(RemoteCarConstants.getMileageIcon(vehicleInfo.getRangeRemaining()));
            // Formats the (possibly just-filled) update time with UPDATE_FORMAT into the label
            // string resource.
            tvUpdateTime.setText(mContext.getString(R.string.car_status_update_time,
                    TimeUtil.formatDate(new Date(vehicleInfo.getUpdateTime()), UPDATE_FORMAT)));
            if (mLayoutRemoteCarDetail != null) {
                mLayoutRemoteCarDetail.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏车控视图
     */
    public void hide() {
        setVisibility(View.GONE);
        // The flag is cleared too, so a hidden view cannot leave the container intercepting.
        if (mCardContainer != null) {
            mCardContainer.setInterpectTouchEvent(false);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCardContainer != null) {
            mCardContainer.setInterpectTouchEvent(false);
        }
        // Resets the shared operator singleton, the same call stopOperatorTimer makes, so no timed
        // refresh outlives the detached view.
        RemoteControlOperator.getInstance().reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no container set, touch handling is left entirely to RelativeLayout.
        if (mCardContainer == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // A touch down sets the container flag and, when hosted in SwipeActivity, stops its wave
        // animation; up or cancel clears the flag, so it stays set only during a gesture on this
        // view.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mCardContainer.setInterpectTouchEvent(true);
            if (mContext != null && (mContext instanceof SwipeActivity)) {
                ((SwipeActivity) mContext).stopWaveAnimation();
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mCardContainer.setInterpectTouchEvent(false);
        }
        // The parent's result is returned in every branch, so this method observes the gesture and
        // adds no interception of its own.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 互锁设置，拦截touch事件
     */
    public void setCarContainer(CardLayout mCardContainer) {
        // May stay null; every use of the container in this class checks for null first.
        this.mCardContainer = mCardContainer;
    }

    /**
     * 数据变化
     */
    public void setPassDataInfo(PassDataInfo passInfo) {
        // A null pass is ignored and the current pass stays in place.
        if (passInfo == null) {
            return;
        }
        // Operator work for the previous pass is reset before the pass fields change.
        stopOperatorTimer();
        if (passInfo.getFields() != null) {
            srcPassType = passInfo.getFields()
                    .getSrcClassId();
        }
        // passType and passId must be set before initCtrMenu, since the controller is built from
        // them.
        this.passType = passInfo.getPassTypeIdentifier();
        this.passId = passInfo.getOrganizationPassId();
        // The menu is first built without vehicle data; a successful sync rebuilds it with data.
        initCtrMenu(null);
        // Stored info for this pass fills the status block at once; a null result leaves the block
        // unchanged.
        RemoteVehicleInfo remoteVehicleInfo = RemoteCarConstants.loadRemoteVehicleInfo(mContext,
                passId);
        updateDetail(remoteVehicleInfo);
    }

    /**
     * 显示车控视图
     */
    public void show() {
        // The view is made visible before the query starts, so the stored figures show while the
        // query runs.
        setVisibility(View.VISIBLE);
        syncVehicleStatusAndCtrMenu();
    }

    /**
     * 车控关闭定时刷新任务的定时器
     */
    public void stopOperatorTimer() {
        RemoteControlOperator.getInstance().reset();
    }

    /**
     * 同步车辆状态和车控菜单
     */
    public void syncVehicleStatusAndCtrMenu() {
        LogC.info(TAG, "syncVehicleStatusAndCtrMenu begin....");
        // The query runs on a pool thread and reads srcPassType and passId when the task runs, not
        // when it is queued; a setPassDataInfo call in between changes which pass is queried.
        ThreadPoolFactory.executeByType(10010, "RemoteCarCtrMenuView_SwipePage",
                "remoteWhiteCardOperator", () -> {
                    // 查车辆状态
                    RemoteControlOperator.getInstance()
                            .queryVehicleStatus(srcPassType,
                                    passId,
                                    new RemoteCarKeyControlCallback() {
                                        @Override
                                        public void onFail() {
                                            LogC.error(TAG, "syncVehicleStatusAndCtrMenu fial");
                                            // Views may only be changed on the UI thread, so both
                                            // callbacks post their work there.
                                            UIUtil.runOnUiThread(() -> showErrorDetail());
                                        }

                                        @Override
                                        public void onSuccess(RemoteVehicleInfo data) {
                                            LogC.info(TAG, "syncVehicleStatusAndCtrMenu success");
                                            UIUtil.runOnUiThread(() -> {
                                                // The status block is updated and saved first, then
                                                // the menu is rebuilt with the same data.
                                                updateDetail(data);
                                                initCtrMenu(data);
                                            });
                                        }
                                    });
                });
    }
}
