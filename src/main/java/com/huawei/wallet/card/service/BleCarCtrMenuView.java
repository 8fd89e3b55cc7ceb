/*
 * Lays out a car-control menu for a car key card on the swipe screen, with an optional Bluetooth
 * status row and a bond/connect button. setCardInfo starts an asynchronous load through
 * BleCarKeyController, and its callback stores the pass data and then calls show or hide. show
 * creates the BleStatusManager lazily. handleShow makes the view visible only when three things
 * hold: a show request, a report from the manager on whether to show the status row, and loaded
 * pass data. Manager callbacks set the status text, progress bar and button. The button listener
 * reads the button label to choose between bonding and connecting. Detaching from the window
 * clears the manager.
 */
package com.huawei.wallet.card.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.util.SendOpenTipsEvent;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.bluetooth.carctr.BleCarCtrMenuAdapter;
import com.huawei.wallet.passcommon.business.bluetooth.carctr.BleCarCtrMenuInfo;
import com.huawei.wallet.passcommon.business.bluetooth.carctr.BleCarCtrRecyclerView;
import com.huawei.wallet.passcommon.business.bluetooth.carctr.BleCarKeyController;
import com.huawei.wallet.passcommon.business.bluetooth.carctr.BleStatusManager;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.swipecard.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BleCarCtrMenuView extends RelativeLayout {
    private static final int HIDE_BLE_STATUS = 0;
    private static final int SHOW_BLE_STATUS = 1;
    private static final String TAG = "BleCarCtrMenuView";
    private static final int UNINITIALIZED_BLE_STATUS = -1;
    private HwImageView mBleAuthStatus;
    private HwProgressBar mBleConnectProgressBar;
    private TextView mBleStatus;
    private View mBleStatusLayout;
    private BleStatusManager mBleStatusManager;
    private BleCarCtrRecyclerView mCarCtrRecyclerView;
    private CardListItem mCardListItem;
    private int mCardViewWidth;
    private HwTextView mEnableBleConnect;
    private PassDBInfo mPassDBInfo;
    /**
     * Holds the most recent show()/hide() request; the load callback reads it to decide which one
     * to re-apply once data arrives.
     */
    private boolean mIsShow = false;
    /**
     * Stays -1 until the manager calls onShowBleStatus; then 1 shows the status row and 0 hides
     * it.
     */
    private int mShowBleStatusFlag = -1;
    /**
     * Does nothing until the manager exists, which happens in show(). Without nearby scan
     * permission it only asks the manager to request that permission. With permission, a disabled
     * adapter leads to the system-switch dialog. Otherwise the button's current label picks the
     * action; handleDeviceNotBond and handleDeviceDisconnect set those labels.
     */
    private View.OnClickListener mToConnectBleListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (BleCarCtrMenuView.this.mBleStatusManager == null) {
                return;
            }
            if (BleCarCtrMenuView.this.mContext == null) {
                return;
            }
            boolean hasNearbyPermission = WalletPermissionsUtil.checkScanPermission(BleCarCtrMenuView.this.mContext);
            LogC.info("BleCarCtrMenuView", "hasNearbyPermission:" + hasNearbyPermission);
            if (hasNearbyPermission) {
                if (!BleCarCtrMenuView.this.mBleStatusManager.getBluetoothAdapter().isEnabled()) {
                    BleCarCtrMenuView.this.mBleStatusManager.showRequestOpenSystemSwitchDialog(-18);
                } else if (BleCarCtrMenuView.this.mContext.getString(R.string.ble_click_bond).equals(BleCarCtrMenuView.this.mEnableBleConnect.getText().toString())) {
                    // The UI moves to the bonding state only when createBond returns 0; any other
                    // result leaves the button visible so the user can tap again.
                    if (BleCarCtrMenuView.this.mBleStatusManager.createBond() == 0) {
                        BleCarCtrMenuView.this.mBleStatus.setText(R.string.ble_is_bonding);
                        BleCarCtrMenuView.this.mEnableBleConnect.setVisibility(View.GONE);
                        BleCarCtrMenuView.this.mBleConnectProgressBar.setVisibility(View.VISIBLE);
                    }
                } else if (BleCarCtrMenuView.this.mContext.getString(R.string.ble_connect).equals(BleCarCtrMenuView.this.mEnableBleConnect.getText().toString())) {
                    // The connecting UI is shown right away without checking a result; later state
                    // callbacks overwrite it.
                    BleCarCtrMenuView.this.mBleStatusManager.connectBleCayKeyDevice();
                    BleCarCtrMenuView.this.mBleStatus.setText(R.string.ble_is_connecting);
                    BleCarCtrMenuView.this.mEnableBleConnect.setVisibility(View.GONE);
                    BleCarCtrMenuView.this.mBleConnectProgressBar.setVisibility(View.VISIBLE);
                } else {
                    LogC.info("BleCarCtrMenuView", "unknown operation:" + BleCarCtrMenuView.this.mEnableBleConnect.getText().toString());
                }
            } else {
                BleCarCtrMenuView.this.mBleStatusManager.requestNearbyPermission();
            }
        }
    };
    /**
     * Maps three reported states to the connecting, disconnected and not-bonded layouts. Any other
     * state is only logged and leaves the status row unchanged.
     */
    private BleStatusManager.BleStatusChangeCallback mBleStatusChangeCallback = new BleStatusManager.BleStatusChangeCallback() {
        public void onChangeBleStatus(int btState) {
            switch (btState) {
                case 1:
                    BleCarCtrMenuView.this.handleDeviceConnecting();
                    break;
                case 3:
                    BleCarCtrMenuView.this.handleDeviceDisconnect();
                    break;
                case 10:
                    BleCarCtrMenuView.this.handleDeviceNotBond();
                    break;
                default:
                    LogC.info("BleCarCtrMenuView", "unknown btState:" + btState);
                    break;
            }
            // Runs for every state, including unhandled ones. The recycler view receives true only
            // when btState is 16.
            BleCarCtrMenuView.this.mCarCtrRecyclerView.updateBleConnectState(btState == 16);
        }

        // Supplies the status-row flag that handleShow waits for; this can arrive before or after
        // show().
        public void onShowBleStatus(boolean isBleKit) {
            BleCarCtrMenuView.this.mShowBleStatusFlag = isBleKit ? 1 : 0;
            BleCarCtrMenuView.this.handleShow();
        }

        public void onShowDialog() {
            LogC.info("BleCarCtrMenuView", "connect failed and show tips");
            BleCarCtrMenuView.this.showTips();
        }
    };
    /**
     * Set in the constructor. The listeners above read it only when an event fires, so declaring
     * it after them causes no problem.
     */
    private Context mContext;

    public BleCarCtrMenuView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BleCarCtrMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before initView, because initView looks up the
     * children by id.
     */
    public BleCarCtrMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        inflate(context, R.layout.swipe_carctr_card, this);
        initView();
    }

    private void handleDeviceConnecting() {
        this.mBleStatus.setText(R.string.ble_is_connecting);
        this.mBleConnectProgressBar.setVisibility(View.VISIBLE);
        this.mBleAuthStatus.setVisibility(View.GONE);
        this.mEnableBleConnect.setVisibility(View.GONE);
    }

    private void handleDeviceDisconnect() {
        this.mBleStatus.setText(R.string.ble_not_connected);
        this.mBleConnectProgressBar.setVisibility(View.GONE);
        this.mBleAuthStatus.setVisibility(View.GONE);
        this.mEnableBleConnect.setVisibility(View.VISIBLE);
        this.mEnableBleConnect.setText(R.string.ble_connect);
    }

    private void handleDeviceNotBond() {
        this.mBleStatus.setText(R.string.ble_not_bond);
        this.mBleConnectProgressBar.setVisibility(View.GONE);
        this.mBleAuthStatus.setVisibility(View.GONE);
        this.mEnableBleConnect.setVisibility(View.VISIBLE);
        this.mEnableBleConnect.setText(R.string.ble_click_bond);
    }

    /**
     * All three conditions are required. For example, if pass data is loaded and show() was called
     * but the manager has not yet reported, the flag is still -1 and the view stays GONE. Each
     * successful pass refreshes the car status and registers the car status callback again.
     */
    private void handleShow() {
        if (this.mIsShow && this.mShowBleStatusFlag != -1 && this.mPassDBInfo != null) {
            setVisibility(View.VISIBLE);
            if (this.mShowBleStatusFlag == 1) {
                showBleStatus();
            } else {
                hideBleStatus();
            }
            BleCarCtrRecyclerView bleCarCtrRecyclerView = this.mCarCtrRecyclerView;
            if (bleCarCtrRecyclerView != null) {
                bleCarCtrRecyclerView.refreshCarStatus();
                LogC.debug("BleCarCtrMenuView", "handleShow registerCarStatusCallback passId =" + this.mPassDBInfo.getOrganizationPassId());
                this.mCarCtrRecyclerView.registerCarStatusCallback();
            }
        }
    }

    /**
     * Removes the status row and divider and gives the list equal top and bottom padding to make
     * up for them. showBleStatus resets that padding to 0.
     */
    private void hideBleStatus() {
        Context context = this.mContext;
        if (context != null) {
            this.mBleStatusLayout.setVisibility(View.GONE);
            findViewById(R.id.swipe_car_ctr_divider).setVisibility(View.GONE);
            int paddingEndRtl = context.getResources().getDimensionPixelOffset(R.dimen.padding_spacing_10dp);
            this.mCarCtrRecyclerView.setPadding(0, paddingEndRtl, 0, paddingEndRtl);
        }
    }

    private void initView() {
        this.mCarCtrRecyclerView = (BleCarCtrRecyclerView) findViewById(R.id.ble_car_ctr_list);
        this.mCarCtrRecyclerView.setActivityType(0);
        this.mBleStatusLayout = findViewById(R.id.ble_status_layout);
        this.mEnableBleConnect = (HwTextView) findViewById(R.id.ble_connect_btn);
        this.mEnableBleConnect.setOnClickListener(this.mToConnectBleListener);
        this.mBleConnectProgressBar = (HwProgressBar) findViewById(R.id.ble_connect_progressbar);
        this.mBleStatus = (TextView) findViewById(R.id.ble_status);
        this.mBleAuthStatus = (HwImageView) findViewById(R.id.ble_auth_status);
        // The view starts hidden, and only handleShow makes it visible.
        setVisibility(View.GONE);
    }

    /**
     * Each call creates a new controller, and results come back through the callback.
     * addCarCtrMenu does nothing if the context is null.
     */
    private void loadData(String passType, String productId) {
        new BleCarKeyController(this.mContext, passType, productId).loadCarCtrMenu(new BleCarKeyController.LoadCarCtrMenuCallback() {
            public void addCarCtrMenu(List<BleCarCtrMenuInfo> carCtrMenuInfoList, PassDBInfo passDBInfo) {
                if (BleCarCtrMenuView.this.mContext != null) {
                    int lineColor = BleCarCtrMenuView.this.mContext.getColor(R.color.white);
                    BleCarCtrMenuView.this.mCarCtrRecyclerView.initBleCarCtrList(passDBInfo, carCtrMenuInfoList, lineColor, lineColor, lineColor);
                    // The adapter width is the card width minus the horizontal margin on both
                    // sides. For example, a 1000 px card with a 24 px margin gives 952 px. It is
                    // applied only when the adapter is a BleCarCtrMenuAdapter.
                    if (!(BleCarCtrMenuView.this.mCarCtrRecyclerView.getAdapter() == null || !(BleCarCtrMenuView.this.mCarCtrRecyclerView.getAdapter() instanceof BleCarCtrMenuAdapter))) {
                        ((BleCarCtrMenuAdapter) BleCarCtrMenuView.this.mCarCtrRecyclerView.getAdapter()).setRecyclerViewWidth(BleCarCtrMenuView.this.mCardViewWidth - (BleCarCtrMenuView.this.mContext.getResources().getDimensionPixelOffset(R.dimen.carctr_menu_margin_horizontal) * 2));
                    }
                    // The pass data must be stored before show(), because show() does nothing
                    // while it is null. The last requested visibility is then re-applied.
                    BleCarCtrMenuView.this.mPassDBInfo = passDBInfo;
                    if (BleCarCtrMenuView.this.mIsShow) {
                        BleCarCtrMenuView.this.show();
                    } else {
                        BleCarCtrMenuView.this.hide();
                    }
                }
            }

            // hide() first clears the manager's pass data; then the local reference is dropped, so
            // later show() calls do nothing until a new load delivers data.
            public void removeCarCtrMenu() {
                BleCarCtrMenuView.this.hide();
                BleCarCtrMenuView.this.mPassDBInfo = null;
            }
        });
    }

    private void showBleStatus() {
        this.mBleStatusLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.swipe_car_ctr_divider).setVisibility(View.VISIBLE);
        this.mCarCtrRecyclerView.setPadding(0, 0, 0, 0);
    }

    /**
     * Needs the card item from setCardInfo and a SwipeActivity host. It posts the tip event on the
     * default EventBus and then asks the activity to refresh its config.
     */
    private void showTips() {
        if (this.mCardListItem == null) {
            return;
        }
        if (this.mContext != null && (this.mContext instanceof SwipeActivity)) {
            SendOpenTipsEvent sendOpenTipsEvent = new SendOpenTipsEvent();
            sendOpenTipsEvent.setTipText("1");
            sendOpenTipsEvent.setCardListItem(this.mCardListItem);
            EventBus.getDefault().post(sendOpenTipsEvent);
            ((SwipeActivity) this.mContext).refreshConfigInfo(false);
        }
    }

    /**
     * Clears the manager's pass data but keeps the manager instance, so a later show() reuses it.
     */
    public void hide() {
        this.mIsShow = false;
        setVisibility(View.GONE);
        BleStatusManager bleStatusManager = this.mBleStatusManager;
        if (bleStatusManager != null) {
            bleStatusManager.setPassDBInfo((PassDBInfo) null);
        }
    }

    /**
     * The manager is cleared but not set to null, so show() after re-attaching reuses the same
     * instance.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BleStatusManager bleStatusManager = this.mBleStatusManager;
        if (bleStatusManager != null) {
            bleStatusManager.clear();
        }
    }

    /**
     * Every touch-down inside this view stops the host activity's wave animation. It still returns
     * the superclass result, so children keep receiving events.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && this.mContext != null && (this.mContext instanceof SwipeActivity)) {
            ((SwipeActivity) this.mContext).stopWaveAnimation();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A null item is ignored. The width is stored before the load starts because the load callback
     * reads it. The caller's card item is changed: its white pass type id is overwritten with a
     * fixed value.
     */
    public void setCardInfo(CardListItem cardListItem, int cardViewWidth) {
        if (cardListItem != null) {
            this.mCardViewWidth = cardViewWidth;
            loadData(CarKeyUtil.getPassTypeByAid(cardListItem.getAid()), cardListItem.getProductId());
            this.mCardListItem = cardListItem;
            this.mCardListItem.setWhitePassTypeID("hwpass.stdcarkey.std");
        }
    }

    /**
     * The request is remembered even when no pass data is loaded yet; the load callback calls
     * show() again once data arrives.
     */
    public void show() {
        this.mIsShow = true;
        if (this.mPassDBInfo != null) {
            if (this.mBleStatusManager == null) {
                this.mBleStatusManager = new BleStatusManager(this.mContext, this.mPassDBInfo, this.mBleStatusChangeCallback);
            }
            this.mBleStatusManager.setPassDBInfo(this.mPassDBInfo);
            handleShow();
        }
    }
}
