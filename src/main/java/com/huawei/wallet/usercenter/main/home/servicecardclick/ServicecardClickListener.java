/*
 * Click handler for service card views in a list. A click reads the card bean and its list
 * position from the view's tags, uses the position to pick a JSON string from servicecardJsonList,
 * and opens the card through the IServiceCard service once two gates pass. The type given at
 * construction picks the path: 1 calls onTypeOneClick, 2 runs the item handler, and any other
 * value does nothing. Because the position tag indexes the shared list, the tags and the list must
 * be built in the same order.
 */
package com.huawei.wallet.usercenter.main.home.servicecardclick;

import android.app.Activity;
import android.view.View;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.membership.hotel.zhouji.UpdateAppDialog;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.TouristBiReportUtil;
import com.huawei.wallet.utils.FastSDKUtils;

import java.util.List;

public class ServicecardClickListener extends WalletClickListener {
    public static final String LOG_TAG = "ServicecardClickListener";
    public static final int TYPE_ACTION = 1;
    public static final int TYPE_ITEM_CLICK = 2;
    /**
     * Compared with the literals 1 and 2 in onViewClick, which match TYPE_ACTION and
     * TYPE_ITEM_CLICK.
     */
    public int type;
    /**
     * One JSON string per card, in the same order as the position tags on the item views.
     */
    public List<String> servicecardJsonList;

    public ServicecardClickListener(Activity activity, List<String> servicecardJsonList, int type) {
        super(activity);
        this.type = type;
        this.servicecardJsonList = servicecardJsonList;
    }

    @Override
    public void onViewClick(View v) {
        if (1 == this.type) {
            onTypeOneClick();
        } else if (2 == this.type) {
            handleItemClick(v);
        }
    }

    public final void onTypeOneClick() {
    }

    public final void handleItemClick(View currentView) {
        LogC.info(LOG_TAG, "begin to click servicecard item", false);
        if (this.servicecardJsonList == null || this.servicecardJsonList.isEmpty()) {
            LogC.info(LOG_TAG, "mServicecardJsonList is empty", false);
            return;
        }
        // The view must carry both tags, servicecard_item_bean and servicecard_item_position. The
        // position has to be a valid index into servicecardJsonList.
        BaseServiceCardBean serviceCardBean = (BaseServiceCardBean) currentView.getTag(R.id.servicecard_item_bean);
        int positionIndex = ((Integer) currentView.getTag(R.id.servicecard_item_position)).intValue();
        // The click is reported before either gate runs, so blocked clicks are counted too. For
        // example, position 3 reports "ServicecardClickListenerRecommend3".
        TouristBiReportUtil.getInstance().reportTouristClick(this.context, LOG_TAG + "Recommend" + positionIndex);
        String servicecardJson = this.servicecardJsonList.get(positionIndex);
        // Guest gate: a user who is not logged in and whose card JSON contains "quickApp" or
        // "hwfastapp" is sent to the guest login flow, and the card is not opened.
        if (!AccountManager.getInstance().isAccountLogin(this.context) && (servicecardJson.contains("quickApp") || servicecardJson.contains("hwfastapp"))) {
            LogC.info(LOG_TAG, "tourist mode current item is quickApp, jump to login", false);
            LoginAccountUtil.touristLogin(this.context, LOG_TAG);
            return;
        }
        if (servicecardJson.contains("com.ihg.huawei")) {
            LogC.info(LOG_TAG, "current click item is ihg", false);
            // The hotel quick app needs a minimum fast app engine version
            int ihgJumpVersion = UserCenterPreferences.getInstance(this.context).getInt("fastapp_min_versioncode_sp_key", 20201303);
            // The dialog needs an Activity. When the installed version is too low but the context
            // is not an Activity, the check is skipped and the card opens anyway.
            if (PackageUtil.getVersionCode(this.context, FastSDKUtils.getFastAppPackageName()) < ihgJumpVersion && this.context instanceof Activity) {
                new UpdateAppDialog((Activity) this.context, FastSDKUtils.getFastAppPackageName(), ihgJumpVersion).showIfUpdateNeeded();
                return;
            }
        }
        // Reached only when neither gate returned. The bean, the context and the raw JSON are
        // handed to the IServiceCard found under "ServiceCard".
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).showServiceCard(this.context, serviceCardBean, servicecardJson);
    }

    @Override
    public String getTag() {
        return LOG_TAG;
    }
}
