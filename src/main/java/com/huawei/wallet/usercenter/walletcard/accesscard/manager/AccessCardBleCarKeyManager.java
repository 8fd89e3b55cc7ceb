/*
 * Shows the Bluetooth car-key area of an access card detail page and keeps it in sync with
 * Bluetooth status and the current card. setCurrentCardItem passes the card's PassDBInfo to
 * setPassDBInfo. That calls updateCarCtrlInfo to decide carKeyEnabled, creates a BleStatusManager
 * on first use, chooses carCtrMode and then refreshes visibility. BleStatusManager reports back
 * through bleStatusCallback, which updates the status text, progress bar and connect button.
 * onResume and onPause flip inForeground, which refreshBleCarKeyView needs before it touches any
 * view, and they attach or detach the PassDBInfo on the status manager. cardBean must be set
 * before a non-null PassDBInfo reaches updateCarCtrlInfo, because that method reads
 * cardBean.getFuncType().
 */
package com.huawei.wallet.usercenter.walletcard.accesscard.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.bluetooth.carctr.BleCarCtrMenuAdapter;
import com.huawei.wallet.passcommon.business.bluetooth.carctr.BleCarCtrRecyclerView;
import com.huawei.wallet.passcommon.business.bluetooth.carctr.BleStatusManager;
import com.huawei.wallet.passcommon.business.whitecard.model.CarCtrlInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.ElderModeUtil;

/**
 * 车钥匙所需功能管理类（包括车钥匙蓝牙连接管理和操作指令管理）
 *
 */
public class AccessCardBleCarKeyManager {
    public static final String TAG = "AccessCardBleCarKeyManager";
    // 当前蓝牙状态：未知
    public static final int STATUS_UNKNOWN = -1;
    // 当前蓝牙状态：隐藏
    public static final int STATUS_HIDDEN = 0;
    // 当前蓝牙状态：显示
    public static final int STATUS_VISIBLE = 1;
    // 当前未使用
    public static final int STATUS_ALT = 2;
    // 车控菜单：不展示
    public static final int MODE_NONE = -1;
    // 车控菜单：展示
    public static final int MODE_SHOWN = 1;

    /**
     * Used for colors, dimensions, string comparison, the scan permission check and building the
     * BleStatusManager.
     */
    public final Context context;
    /**
     * Must contain both ViewStubs that initViews inflates and every id looked up after them.
     */
    public final View rootView;
    // 蓝牙的状态
    public View bleStatusEditView;
    /**
     * Section views are looked up once in initViews and are non-null after the constructor only if
     * the inflated layout holds every id.
     */
    public View carControlLayout;
    public BleCarCtrRecyclerView carCtrRecyclerView;
    public HwTextView connectButton;
    public HwProgressBar progressBar;
    public TextView statusText;
    public HwImageView authStatusImage;
    public LinearLayout usageRecordLayout;
    /**
     * Recomputed by each updateCarCtrlInfo call and gates setPassDBInfo, onResume and
     * updateMenuAuthState.
     */
    public boolean carKeyEnabled;
    public PassDBInfo passDBInfo;
    /**
     * Created lazily by the first enabled setPassDBInfo and then reused; later cards only swap its
     * PassDBInfo.
     */
    public BleStatusManager bleStatusManager;
    public CarCtrlInfo carCtrlInfo;
    // 蓝牙车控显示状态
    public int bleStatus = STATUS_UNKNOWN;
    // 车控操作状态
    public int carCtrMode;
    public ReserveInfo reserveInfo;
    public CardBean cardBean;
    /**
     * False until onResume; refreshes requested before that are dropped.
     */
    public boolean inForeground;
    public CarCtrAuthListener authListener;

    /**
     * 蓝牙接口回调
     */
    public final BleStatusManager.BleStatusChangeCallback bleStatusCallback = new BleStatusManager
        .BleStatusChangeCallback() {
        @Override
        public void onChangeBleStatus(int bleStatus) {
            LogC.info(TAG, "onChangeBleStatus bleStatus: " + bleStatus);
            // Codes without a case, including 16, are only logged and leave the status widgets as
            // they were.
            switch (bleStatus) {
                case 1:
                    showConnectingStatus();
                    break;
                case 3:
                    showNotConnectedStatus();
                    break;
                case 10:
                    showNotBondStatus();
                    break;
                case 11:
                    showBondingStatus();
                    break;
                default:
                    LogC.info(TAG, "unknown btState: " + bleStatus);
            }
            // 状态16表示已连接
            getCarCtrRecyclerView().updateBleConnectState(bleStatus
                == 16);
        }

        @Override
        public void onShowBleStatus(boolean isShowBleStatus) {
            LogC.info(TAG, "onShowBleStatus isShowBleStatus: " + isShowBleStatus);
            // The refresh that follows is skipped while the page is in the background; onResume
            // redoes it later.
            setBleStatusFlag(isShowBleStatus ? STATUS_VISIBLE
                : STATUS_HIDDEN);
            refreshBleCarKeyView();
        }
    };

    /**
     * 构造函数
     *
     */
    public AccessCardBleCarKeyManager(Context mContext, View viewRoot) {
        context = mContext;
        rootView = viewRoot;
        // Views are bound here, so every view field is set before any callback or setter can use
        // it.
        initViews();
    }

    /**
     * 保存Intent中传入的自动配对参数
     */
    public static boolean handleAutoPairIntent(SafeIntent intent) {
        // A null intent returns false and leaves the auto-pair state untouched.
        if (intent == null) {
            LogC.info(TAG, "intent is null.");
            return false;
        }
        String passId = intent.getStringExtra("passId");
        boolean isAutoPair = intent.getBooleanExtra("isAutoPair", false);
        LogC.info(TAG, "isAutoPair: " + isAutoPair);
        // A missing extra reaches the static setter as a null passId and false.
        BleStatusManager.setAutoPair(passId, isAutoPair);
        return true;
    }

    public void setAuthListener(CarCtrAuthListener listener) {
        this.authListener = listener;
    }

    /**
     * 设置上下文中的PassDBInfo
     */
    public final void setPassDBInfo(PassDBInfo passDBInfo) {
        this.passDBInfo = passDBInfo;
        // Recomputes carKeyEnabled and carCtrlInfo for the new pass before the branch below reads
        // them.
        updateCarCtrlInfo();
        if (carKeyEnabled) {
            if (bleStatusManager == null) {
                bleStatusManager = new BleStatusManager(context, this.passDBInfo, bleStatusCallback, 1);
            }
            bleStatusManager.setPassDBInfo(this.passDBInfo);
            // Read before the mode is chosen so that refreshBleCarKeyView can decide whether to
            // hide the usage record.
            reserveInfo = WhiteCardUtils.getReserveInfo(context, this.passDBInfo.getSrcPassTypeIdentifier());
            if (carCtrlInfo == null) {
                return;
            }
            // Door lock plus window control plus air conditioning gives the menu (MODE_SHOWN).
            // Door lock plus window control alone gives MODE_NONE, with the status row following
            // bleStatus. Door lock alone gives MODE_NONE and also forces the status row hidden.
            if (carCtrlInfo.getDoorLock() && carCtrlInfo.getWindowControl()) {
                if (carCtrlInfo.getAirConditioning()) {
                    //支持对钥匙的空调操作
                    initCarCtrMenu();
                    carCtrMode = MODE_SHOWN;
                } else {
                    //不支持对钥匙的空调操作，车控菜单不展示，蓝牙车钥匙内容显示和隐藏同步
                    carCtrMode = MODE_NONE;
                }
            } else {
                //不支持对钥匙的开关窗锁车操作，都不展示
                setBleStatusFlag(STATUS_HIDDEN);
                carCtrMode = MODE_NONE;
            }
            refreshBleCarKeyView();
        } else {
            if (bleStatusManager != null) {
                bleStatusManager.setPassDBInfo(null);
            }
            // A disabled card hides the status row, the control menu and the usage record
            // together.
            hideBleCarKeyViews();
        }
    }

    private BleCarCtrRecyclerView getCarCtrRecyclerView() {
        return this.carCtrRecyclerView;
    }

    private int setBleStatusFlag(int bleStatus) {
        this.bleStatus = bleStatus;
        return bleStatus;
    }

    public final void refreshBleCarKeyView() {
        if (!inForeground) {
            LogC.info(TAG, "showBleCarKeyInfo is not in foreground.");
            return;
        }

        // Unknown means neither setPassDBInfo nor BleStatusManager has yet decided whether the
        // status row is shown.
        if (bleStatus == STATUS_UNKNOWN) {
            return;
        }

        // The flag is compared as the exact string "true"; a null reserveInfo or any other value
        // keeps the usage record visible.
        boolean isNeedHideUsageRecord = reserveInfo != null
            && TextUtils.equals(reserveInfo.getIsNeedHideUsageRecord(), "true");
        if (carCtrMode == MODE_NONE) {
            bleStatusEditView.setVisibility(bleStatus == STATUS_VISIBLE
                ? View.VISIBLE : View.GONE);
            carControlLayout.setVisibility(View.GONE);
            usageRecordLayout.setVisibility(isNeedHideUsageRecord ? View.GONE
                : View.VISIBLE);
        } else if (carCtrMode == MODE_SHOWN) {
            // Both modes show the status row the same way; they differ only in the menu, and
            // MODE_SHOWN also resyncs car status and registers for updates on every refresh.
            bleStatusEditView.setVisibility(bleStatus == STATUS_VISIBLE
                ? View.VISIBLE : View.GONE);
            carControlLayout.setVisibility(View.VISIBLE);
            usageRecordLayout.setVisibility(isNeedHideUsageRecord ? View.GONE
                : View.VISIBLE);
            // 同步车辆显示状态
            carCtrRecyclerView.refreshCarStatus();
            // 注册车辆状态回调
            carCtrRecyclerView.registerCarStatusCallback();
        }
    }

    /**
     * Three gates run in order: PassDBInfo present, card function type 1, and an ICCE car-key pass
     * type. For example, a null PassDBInfo disables the key without reading cardBean.
     */
    public final void updateCarCtrlInfo() {
        if (passDBInfo == null) {
            carKeyEnabled = false;
            return;
        }
        // A non-null PassDBInfo makes cardBean required here; setCurrentCardItem assigns it just
        // before calling setPassDBInfo.
        if (cardBean.getFuncType() != 1) {
            carKeyEnabled = false;
            return;
        }
        String passTypeIdentifier = passDBInfo.getPassTypeIdentifier();
        if (!CarKeyUtil.isIcceCarKeyType(passTypeIdentifier)) {
            // The early returns keep the previous carCtrlInfo, which is why callers check
            // carKeyEnabled before trusting it.
            carKeyEnabled = false;
            return;
        }
        CarCtrlInfo ctrlInfo = CarKeyUtil.getCarCtrlInfoById(passTypeIdentifier, passDBInfo.getOrganizationPassId());
        carCtrlInfo = ctrlInfo;
        // Door lock or window control is enough to enable the key, while setPassDBInfo needs both
        // for anything beyond the usage record.
        carKeyEnabled = ctrlInfo != null && (ctrlInfo.getDoorLock() || carCtrlInfo.getWindowControl());
    }

    /**
     * Unlike the other status views, this leaves the auth status image as it is.
     */
    public final void showBondingStatus() {
        statusText.setText(R.string.ble_is_bonding);
        connectButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void showConnectingStatus() {
        statusText.setText(R.string.ble_is_connecting);
        progressBar.setVisibility(View.VISIBLE);
        authStatusImage.setVisibility(View.GONE);
        connectButton.setVisibility(View.GONE);
    }

    /**
     * The button label set here is read back by onConnectButtonClick to pick the connect action.
     */
    public final void showNotConnectedStatus() {
        statusText.setText(R.string.ble_not_connected);
        progressBar.setVisibility(View.GONE);
        authStatusImage.setVisibility(View.GONE);
        connectButton.setVisibility(View.VISIBLE);
        connectButton.setText(R.string.ble_connect);
    }

    /**
     * The "click to bond" label makes the next button press start bonding instead of connecting.
     */
    public final void showNotBondStatus() {
        statusText.setText(R.string.ble_not_bond);
        progressBar.setVisibility(View.GONE);
        authStatusImage.setVisibility(View.GONE);
        connectButton.setVisibility(View.VISIBLE);
        connectButton.setText(R.string.ble_click_bond);
    }

    /**
     * True while the car control layout is shown.
     */
    public boolean isShowing() {
        // Safe to call before or without a layout; a null layout counts as not showing.
        return carControlLayout != null && carControlLayout.getVisibility() == View.VISIBLE;
    }

    public final void hideBleCarKeyViews() {
        bleStatusEditView.setVisibility(View.GONE);
        carControlLayout.setVisibility(View.GONE);
        usageRecordLayout.setVisibility(View.GONE);
    }

    /**
     * Setting a ViewStub visible inflates it, so the lookups below find ids inside whichever
     * variant, elder or normal, was inflated.
     */
    public final void initViews() {
        if (ElderModeUtil.isElderModeActive()) {
            ((ViewStub) rootView.findViewById(R.id.access_ble_info_elder)).setVisibility(View.VISIBLE);
        } else {
            ((ViewStub) rootView.findViewById(R.id.access_ble_info)).setVisibility(View.VISIBLE);
        }
        bleStatusEditView = rootView.findViewById(
            R.id.ble_status_edit);
        carControlLayout =
            rootView.findViewById(R.id.access_detail_car_control_layout);
        carCtrRecyclerView = rootView.findViewById(R.id.ble_car_ctr_list);
        connectButton = rootView.findViewById(R.id.ble_connect_btn);
        connectButton.setOnClickListener(v -> onConnectButtonClick(v));
        progressBar = rootView.findViewById(R.id.ble_connect_progressbar);
        statusText = rootView.findViewById(R.id.ble_status);
        authStatusImage = rootView.findViewById(R.id.ble_auth_status);
        usageRecordLayout = rootView.findViewById(R.id.ll_usage_record);
    }

    /**
     * Checks run in order: status manager present, scan permission granted, Bluetooth adapter
     * enabled, then the action picked from the button label. Each exit path reports the click to
     * ViewClickInstrumentation.
     */
    @HAInstrumented
    public final void onConnectButtonClick(View view) {
        if (bleStatusManager == null) {
            LogC.info(TAG, "connect ble onclick: mBleStatusManager is null.");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (!WalletPermissionsUtil.checkScanPermission(context)) {
            bleStatusManager.requestNearbyPermission();
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (!bleStatusManager.getBluetoothAdapter().isEnabled()) {
            bleStatusManager.showRequestOpenSystemSwitchDialog(-18);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        String btnText = connectButton.getText().toString();
        // The action is chosen by comparing the visible label with the localized strings, so it
        // depends on showNotBondStatus or showNotConnectedStatus having set it.
        if (context.getString(R.string.ble_click_bond).equals(btnText)) {
            // The bonding state is shown only when createBond returns 0; any other result leaves
            // the button visible for another try.
            if (bleStatusManager.createBond() == 0) {
                statusText.setText(R.string.ble_is_bonding);
                connectButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        } else if (context.getString(R.string.ble_connect).equals(btnText)) {
            // The connecting state is shown right away whatever the connect call does; the
            // callback later replaces it with the real status.
            bleStatusManager.connectBleCayKeyDevice();
            statusText.setText(R.string.ble_is_connecting);
            connectButton.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            LogC.info(TAG, "unknown operation:" + btnText);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 初始化车控菜单
     *
     */
    public final void initCarCtrMenu() {
        // Needs reserveInfo already set by setPassDBInfo, since the menu list is built from it.
        if (passDBInfo == null) {
            LogC.warn(TAG, "initCarCtrMenu mCurrentPassData is null", false);
            return;
        }
        int supportMenuColor = context.getColor(R.color.emui_color_text_primary);
        int notSupportMenuColor = context.getColor(R.color.car_key_title_unlock);
        carCtrRecyclerView.setActivityType(1);
        carCtrRecyclerView.initBleCarCtrList(passDBInfo,
            CarKeyUtil.getCarCtrlMenuList(reserveInfo), supportMenuColor, notSupportMenuColor);
        // 如果菜单adapter已经初始化，则需要设置列表大小
        if (carCtrRecyclerView.getAdapter() != null && carCtrRecyclerView.getAdapter() instanceof BleCarCtrMenuAdapter) {
            // The menu width is the screen width minus card, menu and safe-side margins, each
            // counted on both sides. For example 1080 - 2*48 - 2*24 - 2*0 = 936 px.
            final int cardGap = context.getResources().getDimensionPixelOffset(R.dimen.margin_l);
            int menuGap = context.getResources().getDimensionPixelOffset(R.dimen.carctr_menu_margin);
            int menuWidth = ScreenUtil.getScreenWidth(context)
                - cardGap * 2 - menuGap * 2 - UiUtil.getSafeSideDistance() * 2;
            ((BleCarCtrMenuAdapter) carCtrRecyclerView.getAdapter()).setRecyclerViewWidth(menuWidth);
            ((BleCarCtrMenuAdapter) carCtrRecyclerView.getAdapter()).setAuthListener(
                this::notifyAuthListener);
        }
    }

    public boolean isCarKeyEnabled() {
        return carKeyEnabled;
    }

    public final void notifyAuthListener() {
        // Does nothing when no listener has been set.
        if (authListener != null) {
            authListener.onAuthNeeded();
        }
    }

    // 支持空调操作时重新初始化车控菜单并刷新
    public void updateMenuAuthState() {
        // Rebuilds the menu only for a pass with air conditioning, the same case in which
        // setPassDBInfo builds it.
        if (carKeyEnabled && carCtrlInfo != null && carCtrlInfo.getAirConditioning()) {
            initCarCtrMenu();
            carCtrMode = MODE_SHOWN;
            refreshBleCarKeyView();
        }
    }

    /**
     * 释放蓝牙状态管理资源
     *
     */
    public void releaseBleStatus() {
        if (bleStatusManager != null) {
            // Does nothing if the manager was never created because no enabled car key was set.
            bleStatusManager.clear();
        }
    }

    public void onPause() {
        // Detaching the pass here and setting it again in onResume limits the manager to the pass
        // while the page is in the foreground.
        inForeground = false;
        if (bleStatusManager != null) {
            bleStatusManager.setPassDBInfo(null);
        }
    }

    public void onResume() {
        // Set before the early return, so a later setPassDBInfo can still refresh the views.
        inForeground = true;
        if (!carKeyEnabled || passDBInfo == null) {
            return;
        }
        if (bleStatusManager != null) {
            bleStatusManager.setPassDBInfo(passDBInfo);
        }
        refreshBleCarKeyView();
    }

    public void onAuthSuccess() {
        // Passes the successful authorization on to the car-control list.
        carCtrRecyclerView.updateAuthState(true);
    }

    public void setCurrentCardItem(CardBean cardBean) {
        if (cardBean == null) {
            return;
        }

        // Cards whose data is not an IPassDataImpl are ignored and keep the current pass.
        if (cardBean.getOrgData() instanceof IPassDataImpl) {
            IPassDataImpl passData = (IPassDataImpl) cardBean.getOrgData();
            if (passData != null && passData.getPassDBInfo() != null && passData.getPassDBInfo().getMainInfo() != null
                && passDBInfo != null) {
                String organizationPassId = passData.getPassDBInfo().getMainInfo().getOrganizationPassId();
                // For the same organizationPassId, the method returns before cardBean is replaced,
                // so the current pass is not set up again.
                if (TextUtils.equals(organizationPassId, passDBInfo.getOrganizationPassId())) {
                    LogC.info(TAG, "setCurrentItem, same organizationPassId and return.");
                    return;
                }
            }
            // Assigned before setPassDBInfo because updateCarCtrlInfo reads the function type from
            // this bean.
            this.cardBean = cardBean;
            // A missing PassDBInfo passes null, which disables the key and hides its views.
            setPassDBInfo(passData.getPassDBInfo() == null ? null : passData.getPassDBInfo().getMainInfo());
        }
    }

    /**
     * The default is a no-op, so an implementation only overrides it if it needs to react.
     */
    public interface CarCtrAuthListener {
        default void onAuthNeeded() {
        }
    }
}
