/*
 * Holds the car key card's services on the swipe screen: the Bluetooth car-control menu and a row
 * of owner service icons. initData sets up both parts. The menu is shown only when
 * CarKeyUtil.isRkeSupported accepts the card's pass type and product id. Icon data is fetched on a
 * pool thread and applied on the UI thread. Taps on an icon first pass a gate that may show a
 * basic-service dialog instead of opening the service. The public show and hide methods forward to
 * the menu.
 */
package com.huawei.wallet.card.service;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.carkey.CarKeyOwnerServiceIconView;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.LoadIconListUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.UIUtil;

public class CarKeyServiceView extends LinearLayout {
    private static final String TAG = "CarKeyServiceView";
    private BleCarCtrMenuView mBleCarCtrView;
    private CarKeyOwnerServiceIconView mCarKeyOwnerServiceIconView;
    private Context mContext;

    public CarKeyServiceView(Context context) {
        this(context, (AttributeSet) null);
    }

    public CarKeyServiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarKeyServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CarKeyServiceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        inflate(context, R.layout.swipe_carkey_service_view, this);
    }

    /**
     * The child is looked up on every call. cardListItem must be non-null, because getAid is
     * called on it directly.
     */
    private void initBleCarCtrMenuView(CardListItem cardListItem, int cardViewWidth) {
        this.mBleCarCtrView = (BleCarCtrMenuView) findViewById(R.id.car_ctrl_view);
        if (this.mBleCarCtrView == null) {
            LogC.info("CarKeyServiceView", "mBleCarCtrView is null.");
            return;
        }
        if (!CarKeyUtil.isRkeSupported(CarKeyUtil.getPassTypeByAid(cardListItem.getAid()), cardListItem.getProductId())) {
            // hide() also clears the menu's Bluetooth manager pass data, not just its visibility.
            this.mBleCarCtrView.hide();
            this.mBleCarCtrView.setVisibility(View.GONE);
            return;
        }
        this.mBleCarCtrView.setVisibility(View.VISIBLE);
        // setCardInfo starts the asynchronous load, and show() is called at once after it; show()
        // only records the request until the data arrives.
        this.mBleCarCtrView.setCardInfo(cardListItem, cardViewWidth);
        showBleCarCtrlView();
    }

    private void initCarKeyOwnerServiceView(String carkeyType) {
        LogC.info("CarKeyServiceView", "srcPassType:" + carkeyType);
        this.mCarKeyOwnerServiceIconView = (CarKeyOwnerServiceIconView) findViewById(R.id.carkey_service_icon_in_swipe);
        if (this.mCarKeyOwnerServiceIconView == null) {
            LogC.info("CarKeyServiceView", "carKeyOwnerServiceIconView is null.");
        } else {
            // The recommendation data is loaded on a pool thread, and every view change is posted
            // back to the UI thread. A null group or a null bean list hides the icon row.
            ThreadPoolFactory.executeByType(10010, "CarKeyServiceView", "getRecommendData", () -> {
                BaseServiceCardGroupBean businessData = CarKeyUtil.getRecommendCardGroup(this.mContext, "WALLET_CARKEY_SWIPE_ICON", carkeyType);
                if (businessData == null || businessData.getServiceCardBeanList() == null) {
                    UIUtil.runOnUiThread(() -> {
                        this.mCarKeyOwnerServiceIconView.setVisibility(View.GONE);
                    });
                    return;
                }
                UIUtil.runOnUiThread(() -> {
                    this.mCarKeyOwnerServiceIconView.setVisibility(View.VISIBLE);
                    // For each tapped icon, the gate runs first; the service opens and keyguard
                    // dismissal is requested only when the context is an Activity.
                    this.mCarKeyOwnerServiceIconView.initData("WALLET_CARKEY_SWIPE_ICON", businessData.getServiceCardBeanList(), serviceData -> {
                        if (isNeedExtendServiceDialog(getContext(), serviceData)) {
                            return;
                        }
                        if (this.mContext instanceof Activity) {
                            LoadIconListUtil.getInstance().openServiceCard((Activity) this.mContext, serviceData);
                            SwipeResultUtil.requestDismissKeyguard(getContext());
                            return;
                        }
                        LogC.info("CarKeyServiceView", "mContext not instanceof activity.");
                    });
                });
            });
        }
    }

    /**
     * Returns true to block opening the service. A non-Activity context or null data blocks it
     * without a dialog. An open extended service, or a service that supports basic mode, lets it
     * through. Otherwise the basic-service dialog is shown and opening is blocked.
     */
    private boolean isNeedExtendServiceDialog(Context context, BaseServiceCardBean serviceData) {
        if (!(context instanceof Activity) || serviceData == null) {
            return true;
        }
        if (ExtendServiceUtil.getInstance(context).isExtendServiceOpen() || serviceData.isSuppportBaseService()) {
            return false;
        }
        BasicServiceEnableControlUtil.getInstance().showOpenDialogWithCheck((Activity) context, "basic_service_keys", context.getString(R.string.wb_basic_service_hcard_tips), false);
        LogC.info("CarKeyServiceView", "checkNeedExtendServiceDialog show extendServiceDialog");
        return true;
    }

    public void hideBleCarCtrlView() {
        if (this.mBleCarCtrView != null) {
            this.mBleCarCtrView.hide();
        }
    }

    /**
     * Sets up the menu first and then the icon row; the two do not depend on each other.
     */
    public void initData(CardListItem cardListItem, int cardViewWidth, String srcPassType) {
        initBleCarCtrMenuView(cardListItem, cardViewWidth);
        initCarKeyOwnerServiceView(srcPassType);
    }

    public void showBleCarCtrlView() {
        if (this.mBleCarCtrView != null) {
            this.mBleCarCtrView.show();
        }
    }
}
