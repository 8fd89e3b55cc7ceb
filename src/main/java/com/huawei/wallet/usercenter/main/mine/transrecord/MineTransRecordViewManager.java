/*
 * Controls the transaction-record row on the card center's Mine page: whether it is shown and
 * whether its red-dot badge is lit. refreshTransRecordView decides visibility through canShowView,
 * applies it with showView, and for a shown row calls requestRedPoint. On phones failing
 * isHuaweiPayPhone the decision uses non-pay bank card control info; when that is absent or
 * negative a pool task waits for the dictionaries and may show the row later. The badge state
 * lives in isShowRedPoint and is written by an async callback.
 */
package com.huawei.wallet.usercenter.main.mine.transrecord;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.mine.MyItemSingleView;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * 为了控制卡中心的我的界面的交易记录
 *
 */
public class MineTransRecordViewManager {
    public static final String TAG = "MineTransRecordViewManager";
    public Activity activity;

    /**
     * Stays null when the constructor or setItemView gets another view type;
     * refreshTransRecordView checks this, while setItemDividerVisible, updateRedPointIcon and
     * showView expect it set.
     */
    public MyItemSingleView itemView;

    /**
     * Optional divider shown and hidden together with the row.
     */
    public View line3View = null;

    /**
     * Last server answer for the badge; false until the first callback, so the first
     * updateRedPointIcon hides the icon.
     */
    public boolean isShowRedPoint;

    public MineTransRecordViewManager(Activity activity, View view){
        this.activity = activity;
        if (view instanceof MyItemSingleView) {
            itemView = (MyItemSingleView) view;
        }
    }

    // 交易记录显示逻辑：国内非第三方机型，且支持对应业务
    public void refreshTransRecordView(final boolean isChina,final Context context,final boolean isInCountryAllowPay,final String mCountryCode) {
        if (itemView == null) {
            LogC.errorWithFlag(TAG, "canShowTransRecord null", false);
            return ;
        }
        final boolean canShowTransRecord = canShowView(isChina,context, isInCountryAllowPay,mCountryCode);
        showView(canShowTransRecord);
        if (canShowTransRecord) {
            requestRedPoint();
        }
    }


    public boolean canShowView(final boolean isChina,final Context context,final boolean isInCountryAllowPay,final String mCountryCode) {
        // Outside the country, or on a third-party phone, the row is hidden with no further
        // checks.
        if (!isChina || PhoneDeviceUtil.isThirdPartyPhone()) {
            LogC.errorWithFlag(TAG, "canShowView !isChina or thirdPartyPhone", false);
            return false;
        }
        boolean isSupport = false;
        if (!CommonUtil.isHuaweiPayPhone()) {
            QuerySupportNonPayBankCardManager manager = new QuerySupportNonPayBankCardManager(context);
            // Needs both cached control info and support; a missing cache counts as unsupported
            // for now.
            isSupport = manager.hasControlInfo() && manager.isSupportNonPayBankCard();
            if (!isSupport) {
               // 没有同步过的情况下需要取同步
                ThreadPoolFactory.execute(10010, TAG, "canShowView", () -> onNoPayControlSynced(manager));
            }
        } else {
            // Pay phones need Offline_Bank_Card support for the country code and
            // isInCountryAllowPay both true.
            isSupport = SupportBusinessManager.getInstance(context).isSupportBusiness("Offline_Bank_Card", mCountryCode) && isInCountryAllowPay;
        }
        return isSupport;
    }

    public final void onNoPayControlSynced(QuerySupportNonPayBankCardManager manager) {
        QuerySupportNonPayBankCardManager.waitForDicts();
        LogC.infoWithFlag(TAG, "has sync no pay control info", false);
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only shows the row; a negative result after syncing leaves the earlier hidden
                // state unchanged.
                if (manager.hasControlInfo() && manager.isSupportNonPayBankCard()) {
                    // 同步后支持则显示
                    showView(true);
                }
            }
        });
    }

    /**
     * 设置itemView画布底部分割线
     */
    public void setItemDividerVisible(boolean visible) {
        itemView.setItemDividerVisible(visible);
    }

    public void setItemView(View itemView) {
        if (itemView instanceof MyItemSingleView) {
            this.itemView = (MyItemSingleView) itemView;
        }
    }

    public void bindClickListener() {
        if (itemView != null) {
            itemView.setOnClickListener(new MineTransRecordClick(activity));
        }
    }

    public void requestRedPoint() {
        // Applies the cached isShowRedPoint at once, before the throttle, so a throttled call
        // still shows the last known badge.
        updateRedPointIcon();
        // Skips the server query when isRepeatGlobalClickWithin reports another call inside 1000
        // ms.
        if (WalletDoubleClickUtil.isRepeatGlobalClickWithin(1000L)) {
            LogC.error(TAG, "setTransRedPoint fast click");
            return;
        }
        // 请求api 查询交易记录红点
        FinancialServiceModuleUtil.getBankCardCupService().queryTransRedPoint(new CallBack<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Stored first, then the icon is updated through runOnUiThread because it touches
                // views.
                isShowRedPoint = result;
                activity.runOnUiThread(() -> {
                    LogC.info(TAG, "setTransRedPoint isShowRedPoint = " + isShowRedPoint);
                    updateRedPointIcon();
                });
            }
        });
    }

    public final void updateRedPointIcon() {
        if (isShowRedPoint) {
            itemView.getUpdateIcon().setVisibility(View.VISIBLE);
        } else {
            itemView.getUpdateIcon().setVisibility(View.GONE);
        }
    }

    public void setLine3View(View view) {
        this.line3View = view;
    }

    public final void showView(boolean isSupport) {
        LogC.infoWithFlag(TAG, "showView isSupport = " + isSupport + " isHuaweiPayPhone = " + CommonUtil.isHuaweiPayPhone() + " null != mRlMineLine3 = " + (line3View != null), false);
        if (!isSupport) {
            // 不支持时，将交易记录容器的上一级父容器内边距设置为0
            ViewGroup parent = (ViewGroup) itemView.getParent().getParent();
            parent.setPadding(0, 0, 0, 0);
        }
        ((ViewGroup) itemView.getParent()).setVisibility(isSupport ? View.VISIBLE : View.GONE);
        if (this.line3View != null) {
            this.line3View.setVisibility(isSupport ? View.VISIBLE : View.GONE);
        }
    }
}
