/*
 * Handles taps on access-card views in a card list. A tap whose view or tag is null is ignored,
 * and a tap within 800 ms of the previous one is dropped. Otherwise permissions are requested
 * through PermissionsManager and, only on success, the tag goes through handleClickStatic to
 * handleCardClickAfterPermission. Outside isChina2, the card data inside a CardViewBean opens an
 * all-detail screen via AccessCardClickManager together with the list given at construction. With
 * isChina2 the tag is wrapped into, or taken out as, a CardBean for the one-card pass page.
 */
package com.huawei.wallet.accesscard.business.access.click;

import android.app.Activity;
import android.view.View;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBeanCon;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class AccessCardDetailClickListener extends WalletClickListener
{
    public static final String TAG = "AccessCardDetailClickListener";

    /**
     * Passed unchanged to every all-detail call, where it is saved as the "cardList" JSON.
     */
    public List<CardBean> cardBeans;

    public AccessCardClickManager clickManager;

    public AccessCardDetailClickListener(Activity activity, List<CardBean> cardBeans)
    {
        super(activity);
        clickManager = new AccessCardClickManager(activity);
        this.cardBeans = cardBeans;
    }

    @Override
    public void onViewClick(View v)
    {
        LogC.infoWithFlag(TAG, "onClickItem", false);
        if (v == null || v.getTag() == null)
        {
            return;
        }

        Object tag = v.getTag();
        // Keyed by the constant TAG rather than the view id, so taps on different cards share one
        // key.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 800L))
        {
            LogC.infoWithFlag(TAG, "isDoubleClick", false);
            return;
        }
        checkPermissionThenHandle(tag);

    }

    @Override
    public String getTag()
    {
        return TAG;
    }

    public final void openCardDetailFromTag(Object tag)
    {
        // Precondition: the tag must be a CardViewBean, because this cast is unchecked.
        CardViewBean cardViewBean = (CardViewBean) tag;
        if (cardViewBean.getOrgData() instanceof UniCardInfo)
        {
            UniCardInfo cardInfo = (UniCardInfo) cardViewBean.getOrgData();
            int imageId = cardViewBean.getLocalImageId();
            clickManager.toAllDetailByCardInfo(cardInfo, imageId, cardBeans);
        }
        else if (cardViewBean.getOrgData() instanceof IPassData)
        {
            IPassData cardInfo = (IPassData) cardViewBean.getOrgData();
            // Pass data is always sent with card type 3, so toAllDetailByPassData picks
            // detail_title, since only type 2 selects the global title.
            clickManager.toAllDetailByPassData(cardInfo, 3, cardBeans);
        }
        else if (cardViewBean.getOrgData() instanceof CardBean)
        {
            CardBeanCon accessCardBean =
                    (CardBean) cardViewBean.getOrgData();
            // A CardBean wrapper without its own original data is logged and ignored.
            if (accessCardBean == null || accessCardBean.getOrgData() == null)
            {
                LogC.info(TAG, "cardBean is null");
                return;
            }
            if (accessCardBean.getOrgData() instanceof UniCardInfo)
            {
                UniCardInfo cardInfo = (UniCardInfo) accessCardBean.getOrgData();
                // The image id comes from the outer view bean, not from the wrapped CardBean.
                int imageId = cardViewBean.getLocalImageId();
                clickManager.toAllDetailByCardInfo(cardInfo, imageId, cardBeans);
            }
            else if (accessCardBean.getOrgData() instanceof IPassDataImpl)
            {
                IPassDataImpl cardInfo = (IPassDataImpl) accessCardBean.getOrgData();
                clickManager.toAllDetailByPassData(cardInfo, 3, cardBeans);
            }
        }
        else
        {
            LogC.info(TAG, "click other");
        }
    }

    /**
     * Lets outside callers reuse the same repeat-tap and permission checks as a real tap.
     */
    public void handleViewClick(View view) {
        this.onViewClick(view);
    }

    public final void handleCardClickAfterPermission(Object tag)
    {
        // On this path analytics are reported even when openCardDetailFromTag matched no data
        // type.
        if (!AccountComonUtil.isChina2())
        {
            openCardDetailFromTag(tag);
            reportCardClickAnalytics();
            return;
        }


        if (tag instanceof CardViewBean)
        {
            CardViewBean cardViewBean = (CardViewBean) tag;
            // A fresh bean copies the view bean's original data and card type so toMyAccessPage
            // gets a CardBean; other tag types are ignored and not reported.
            CardBean cardBean = new CardBean(-1);
            cardBean.setOrgData(cardViewBean.getOrgData());
            cardBean.setCardType(cardViewBean.getCardType());
            clickManager.toMyAccessPage(cardBean);
            reportCardClickAnalytics();
        }
        else if (tag instanceof CardViewBeanEx)
        {
            CardViewBeanEx cardVBeanEx = ((CardViewBeanEx) tag);
            clickManager.toMyAccessPage(cardVBeanEx.getCardBean());
            reportCardClickAnalytics();
        }

    }

    public final void checkPermissionThenHandle(final Object tag)
    {
        // The second argument is null; a failed request only logs, so the tap has no effect.
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx()
        {
            @Override
            public void onRequestPermissionsFail()
            {
                LogC.infoWithFlag(TAG, "onHandleClickCardCheckPermission onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsSucess()
            {
                LogC.infoWithFlag(TAG, "onHandleClickCardCheckPermission onRequestPermissionsSucess", false);
                handleClickStatic(AccessCardDetailClickListener.this, tag);
            }
        }, null);
    }

    /**
     * Every card tap sends the same fixed event fields under "wallet_card_package".
     */
    public final void reportCardClickAnalytics() {
        LinkedHashMap<String, String> events = new LinkedHashMap<>();
        events.put("issureID", "t_huawei_mjk");
        events.put("actionCode", "5");
        events.put("actionDesc", "Wallet_CardPackage user click accessCard item");
        events.put("resultCode", "0");
        events.put("resultDesc", "from Wallet_CardPackage enter into AccessCardAllDetailActivity");
        WalletHiAnalytics.reportBiEvent(0, "wallet_card_package", events);
    }

    /**
     * Called from the anonymous permission callback with the outer instance passed in explicitly.
     */
    public static void handleClickStatic(AccessCardDetailClickListener accessCardDetailClickListener, Object obj)
    {
        accessCardDetailClickListener.handleCardClickAfterPermission(obj);
    }
}
