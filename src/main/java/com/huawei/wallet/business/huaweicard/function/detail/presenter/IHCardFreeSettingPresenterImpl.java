/*
 * Queries and updates the card's password-free payment setting for a category code. Both public
 * methods hand the work to a pool thread under task type 10010, where a new
 * CardDetailQueryServiceImpl makes a synchronous request and the outcome goes to the view given to
 * the constructor. A null service response is replaced by one with returnCode -99, so it follows
 * the same failure path as a server error.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.request.SecretFreeSettingUpdateRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.SecretFreeSettingQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.CardDetailQueryServiceImpl;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardFreeSettingView;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.ResourceUtil;

public class IHCardFreeSettingPresenterImpl implements IHCardFreeSettingPresenter {
    public static final String TAG = "IHCardFreeSettingPresenterImpl";

    /**
     * Used from pool threads; the constructor stores it without a null check and every result path
     * dereferences it.
     */
    public HuaweiCardFreeSettingView view;

    public Context context;

    public IHCardFreeSettingPresenterImpl(Context context, HuaweiCardFreeSettingView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void queryFreeSetting(String categoryCode) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryFreeSettingStatus", () -> queryFreeSettingStatus(categoryCode));
    }

    @Override
    public void updateFreeSetting(String categoryCode, int freeNopinSwitch, FaceAuthInfo faceAuthInfo, int needAllPass, String pin) {
        // The argument order changes here: pin and needAllPass are swapped relative to this
        // method's signature when passed to updateFreeSettingStatus.
        ThreadPoolFactory.executeByType(10010, TAG, "updateFreeSettingStatus", () -> updateFreeSettingStatus(categoryCode, freeNopinSwitch, faceAuthInfo, pin, needAllPass));
    }

    public final void queryFreeSettingStatus(String categoryCode) {
        HuaweiCardBaseRequest huaweiCardBaseRequest = new HuaweiCardBaseRequest(categoryCode);
        CardDetailQueryServiceImpl cardDetailQueryService = new CardDetailQueryServiceImpl(this.context);
        SecretFreeSettingQueryResponse response = cardDetailQueryService.querySecretFreeSetting(huaweiCardBaseRequest);
        if (response == null) {
            LogHuaweiCard.error(TAG, "queryFreeSettingStatus response is null.", false);
            response = new SecretFreeSettingQueryResponse();
            response.returnCode = -99;
        }
        // On success the view gets the switch status from the response; on failure an empty string
        // is the fallback error text.
        if (response.returnCode == 0) {
            int status = response.getSwitchStatus();
            this.view.onFreeTypeSelected(status);
        } else {
            this.view.onFreeSettingMessage(response.getErrorCodeMsg(""));
        }
    }

    public final void updateFreeSettingStatus(String categoryCode, int freeNopinSwitch, FaceAuthInfo faceAuthInfo, String pin, int needAllPass) {
        SecretFreeSettingUpdateRequest request = new SecretFreeSettingUpdateRequest(categoryCode);
        request.setSwitchStatus(freeNopinSwitch);
        request.setFaceAuthInfo(faceAuthInfo);
        // pin and needAllPass are combined into one client pass info object by
        // HuaweiCardCommonUtil.buildClientPassInfo.
        request.setClientPassInfo(HuaweiCardCommonUtil.buildClientPassInfo(pin, needAllPass));
        CardDetailQueryServiceImpl service = new CardDetailQueryServiceImpl(this.context);
        HuaweiCardBaseResponse response = service.updateSecretFreeSetting(request);
        if (response == null) {
            LogHuaweiCard.error(TAG, "queryFreeSettingStatus response is null.", false);
            response = new HuaweiCardBaseResponse();
            response.returnCode = -99;
        }
        if (response.returnCode == 0) {
            this.view.onFreeSettingDone();
        } else {
            // The fallback message is the string resource named paychange_error_system_error,
            // whose id is looked up by name in this.context and whose text is read through the
            // view's own context; getErrorCodeMsg receives it as the default.
            this.view.onFreeSettingFailed(response.getErrorCodeMsg(this.view.getContext().getString(ResourceUtil.getStringId(this.context, "paychange_error_system_error"))));
        }
    }
}
