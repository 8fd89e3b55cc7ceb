/*
 * Drives the ride code card group on the card page: the constructor finds the CardGroupView and
 * shows it empty, and loadData asks the ride code manager for QR code infos only when the
 * DFBusiness module is loaded. The query result comes back through onRideQRCodesQueried, which
 * turns it into zero or one card bean, redraws the view and reports the count to
 * CardNumCountManager. cardBeans keeps the last result so onConfigurationChanged can redraw
 * without querying again. setListeners wires the add, detail and help click handlers, and
 * showCardView sets visibility from account, device and cached support checks.
 */
package com.huawei.wallet.usercenter.cards.ridecode;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.util.Router;
import com.huawei.oto.server.ServerConstant;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.RideCodeCardViewBean;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.usercenter.cards.ridecode.click.RideCodeCardAddListener;
import com.huawei.wallet.usercenter.cards.ridecode.click.RideCodeCardDetailClickListener;
import com.huawei.wallet.usercenter.cards.ridecode.click.RideCodeHelpClickListener;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.usercenter.main.life.ConfigurationUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class RideCodeCardViewManager implements QueryRideQRCodeCallback {
    /**
     * Built once when the class loads from the server base URL; every path that redraws the group
     * passes it to setTitle.
     */
    public static final String EMPTY_IMAGE_URL = ServerConstant.getBaseUrl() + "/HiWallet/cloudRes/ic_empty_traffic.png";

    public static final String TAG = RideCodeCardViewManager.class.getSimpleName();

    public CardGroupView cardGroupView;

    public Activity activity;

    /**
     * The beans last drawn; cleared and refilled on each query result.
     */
    public ArrayList<CardViewBean> cardBeans = new ArrayList();

    /**
     * The given view must contain a CardGroupView under ridecodeLayoutId, or the cast fails; the
     * group starts with an empty list until a query result arrives.
     */
    public RideCodeCardViewManager(Activity activity, View view, int ridecodeLayoutId) {
        this.activity = activity;
        cardGroupView = (CardGroupView) view.findViewById(ridecodeLayoutId);
        cardGroupView.applyConfiguration(ConfigurationUtils.getConfiguration());
        CardGroupView.setCloudResHead(ServerConstant.getBaseUrl());
        cardGroupView.setTitle(EMPTY_IMAGE_URL);
        cardGroupView.setDataList(new ArrayList(0));
    }

    /**
     * Hidden means GONE, so the group takes no layout space; a null group is ignored.
     */
    private void setCardVisible(boolean z) {
        int i;
        if (z) {
            i = View.VISIBLE;
        } else {
            i = View.GONE;
        }
        if (cardGroupView != null) {
            cardGroupView.setVisibility(i);
        }
    }

    public boolean isCardVisible() {
        return cardGroupView != null && cardGroupView.getVisibility() == View.VISIBLE;
    }

    /**
     * Only tears down the group view; nothing here reloads data.
     */
    public void onLanguageChanged() {
        LogC.debugWithFlag(TAG, "languageChange", false);
        cardGroupView.onDestroyView();
    }

    /**
     * When the DFBusiness module is not loaded, no query is made and the group keeps what it last
     * showed.
     */
    public void loadData() {
        LogC.info(TAG, "loadData");
        if (BundleDFManager.getInstance().isApkLoaded("DFBusiness")) {
            Router.getTransportationRideCodeManager(activity).getRideCodeQRInfos(activity, this);
        }
    }

    /**
     * Reapplies the configuration and then redraws from cardBeans instead of querying again.
     */
    public void onConfigurationChanged(Configuration configuration) {
        cardGroupView.applyConfiguration(configuration);
        cardGroupView.setDataList(cardBeans);
        cardGroupView.setTitle(EMPTY_IMAGE_URL);
    }

    public void setListeners() {
        cardGroupView.setCardAddListener(new RideCodeCardAddListener(activity));
        cardGroupView.setItemClickListener(new RideCodeCardDetailClickListener(activity));
        cardGroupView.setCardHelpListener(new RideCodeHelpClickListener(activity));
    }

    /**
     * The group is shown only when isTouristChina is true and isOtherPhone is false, and, if show
     * is true, cached ride code support is also required; for example show=true with no cached
     * support hides it.
     */
    public void showCardView(boolean show) {
        boolean visible = false;
        if ((show && !RideCodeSupportUtil.getCachedRideCodeSupport(activity)) || !AccountComonUtil.isTouristChina(activity) || PhoneDeviceUtil.isOtherPhone()) {
            visible = false;
        } else {
            visible = true;
        }
        LogC.info(TAG, "ride code showCardView: " + visible);
        setCardVisible(visible);
    }

    @Override
    public void onRideQRCodesQueried(int returnCode, List<RideQRCodeInfo> rideQRCodeInfos, List<RideQRCodeInfo> otherRideQRCodes) {
        LogC.info(TAG, "QueryRideQRCodeCallbackImpl, returnCode = " + returnCode);
        // Cleared before either branch so a previous result is never drawn again or counted twice.
        cardBeans.clear();
        if (ListUtils.isEmpty(rideQRCodeInfos) && ListUtils.isEmpty(otherRideQRCodes)) {
            cardGroupView.setTitle(EMPTY_IMAGE_URL);
            cardGroupView.setDataList(new ArrayList(0));
            CardNumCountManager.cardNumCount.setRideCodeCount(0);
        } else {
            CardViewBean cardViewBean = new RideCodeCardViewBean();
            cardViewBean.setCardName(activity.getString(R.string.hw_card_package_ride_code_global));
            cardViewBean.setDefaultImageId(com.huawei.base.R.drawable.ride_code_default_pic);
            cardViewBean.setLogoImageId(R.drawable.ic_empty_default_ridecode_logo);
            List<CardViewBean> datas = new ArrayList<>(1);
            datas.add(cardViewBean);
            cardGroupView.setDataList(datas);
            cardBeans.addAll(datas);
            CardNumCountManager.cardNumCount.setRideCodeCount(cardBeans.size());
        }
        // The total is recomputed on both paths after the ride code count is set.
        CardNumCountManager.updateTotalCard();
    }
}
