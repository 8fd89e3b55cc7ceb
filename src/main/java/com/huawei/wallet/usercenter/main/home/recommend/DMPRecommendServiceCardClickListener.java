/*
 * Sends a click on a DMP recommendation to a flow chosen by the bean's pass group: the bank card
 * add, the generic card add, the access card add, or else the service card component. When the
 * click comes from the snackbar and the bean has a picture URL, the three add branches open
 * DMPRecommendActivity instead. That page builds its own listener with fromSnackBar false, so the
 * next click there goes to the add flow. After dispatch, a click that did not come from the
 * snackbar finishes the context, which must then be an Activity.
 */
package com.huawei.wallet.usercenter.main.home.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.wallet.accesscard.business.access.click.AccessCardAddClickListener;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.home.recommend.model.DMPRecommendBean;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BankCardAddListener;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardAddListener;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * service card add click
 */
public class DMPRecommendServiceCardClickListener extends WalletClickListener {
    public static final String TAG = "ServicecardClickListener";

    public DMPRecommendBean recommendBean;

    public boolean fromSnackBar;

    public DMPRecommendServiceCardClickListener(Context ctx, DMPRecommendBean bean, boolean fromSnackBar) {
        super(ctx);
        this.recommendBean = bean;
        this.fromSnackBar = fromSnackBar;
    }

    @Override
    public void onViewClick(View v) {
        handleClick(v);
    }

    @Override
    public String getTag() {
        return TAG;
    }


    /**
     * The pass group maps as follows: "1" goes to bank card add, "2" to card add, "4" or "6" to
     * access card add. Any other value, null included, goes to the "ServiceCard" component, which
     * casts context to Activity.
     */
    public final void handleClick(View v) {
        if ("1".equals(recommendBean.getPassGroup())) {
            handleBankCardAdd();
        } else if ("2".equals(recommendBean.getPassGroup())) {
            handleCardAdd();
        } else if ("4".equals(recommendBean.getPassGroup())
                || "6".equals(recommendBean.getPassGroup())) {
            handleAddCardAction();
        } else {
            ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class)
                    .jumpToServiceCard((Activity) context, recommendBean);
        }
        // The finish comes after dispatch so the flow starts first; from the snackbar the host
        // activity is kept open.
        if (!fromSnackBar) {
            ((Activity) context).finish();
        }
    }

    public final void handleAddCardAction() {
        // Example: a non-empty picUrl with fromSnackBar true opens the detail page and returns
        // before any login check. An empty picUrl goes straight to the add flow.
        if (!TextUtils.isEmpty(recommendBean.getPicUrl()) && fromSnackBar) {
            // 带动图的情况下，直接打开详情页
            openDetailPage();
            return;
        }

        // A logged-in user with an Activity context starts the access card add. A non-Activity
        // context does nothing, and a user who is not logged in is sent to tourist login.
        if (AccountManager.getInstance().isAccountLogin(context)) {
            if (context instanceof Activity) {
                new AccessCardAddClickListener((Activity) context).onClick(null);
            }
        } else {
            LoginAccountUtil.touristLogin(context, "HandlePopupClick");
        }
    }

    public final void openDetailPage() {
        Intent intent = new Intent(context, DMPRecommendActivity.class);
        // The key and Serializable type match what DMPRecommendActivity.init reads back.
        intent.putExtra("data", recommendBean);
        // This limits the intent to this app's own package.
        ActivityUtil.setIntentPackage(intent, context.getPackageName());
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    public final void handleBankCardAdd() {
        if (!TextUtils.isEmpty(recommendBean.getPicUrl()) && fromSnackBar) {
            // 带动图的情况下，直接打开详情页
            openDetailPage();
            return;
        }

        new BankCardAddListener(context).onClick(null);
    }

    public final void handleCardAdd() {
        if (!TextUtils.isEmpty(recommendBean.getPicUrl()) && fromSnackBar) {
            // 带动图的情况下，直接打开详情页
            openDetailPage();
            return;
        }

        new CardAddListener(context, 2).onClick(null);
    }
}
