/*
 * Looks up the lucky-draw banner for a category and bank. fetchLuckyDrawUrl runs the lookup on a
 * pool thread and hands the response to the callback there. queryBanner attaches the user's stored
 * draw codes and substitutes a -99 response when the service returns null.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.function.detail.model.UserDrawModel;
import com.huawei.wallet.business.huaweicard.function.detail.request.BannerQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.BannerQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.CardDetailQueryServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.List;

/**
 * 幸运抽卡的request和response封装
 *
 */
public class LuckyDrawModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = LuckyDrawModel.class.getSimpleName();

    /**
     * 获取实例
     *
     * @return LuckyDrawModel instance
     */
    public static LuckyDrawModel getInstance() {
        return LuckyDrawModel.Singleton.getInstance();
    }

    /**
     * 查询H5 Url
     *
     * @param context  Context
     * @param category 抽卡类型
     * @param bankId   bankId
     * @return banner查询响应
     */
    public BannerQueryResponse queryBanner(Context context, String category, String bankId) {
        // A null context or an empty category returns null without a request, so a callback can
        // receive null.
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(category)) {
            return null;
        }
        BannerQueryRequest request = new BannerQueryRequest(bankId);
        request.setCategory(category);
        request.setBankId(bankId);
        // Draw codes are attached only when the stored list is non-empty.
        List<Long> codes = UserDrawModel.getUserDrawCodes(context);
        if (!ListUtils.isEmpty(codes)) {
            request.setDrawCodeList(codes);
        }
        BannerQueryResponse response = new CardDetailQueryServiceImpl(context).queryBanner(request);
        // A null service result becomes a response with returnCode -99.
        if (response == null) {
            response = new BannerQueryResponse();
            response.returnCode = -99;
        }
        return response;
    }

    /**
     * 查询抽卡url 然后callback
     *
     * @param bankId   银行卡ID
     * @param category 抽卡类型
     * @param context  Context
     * @param call     callback
     */
    public void fetchLuckyDrawUrl(Context context, String category, String bankId,
            ResultCall<BannerQueryResponse> call) {
        // The lookup runs off the calling thread, and the callback is invoked on the pool thread.
        ThreadPoolFactory.executeByType(10010, TAG, "getLuckyDrawUrl",
                () -> queryBannerAndNotify(context, category, bankId, call));
    }

    public final void queryBannerAndNotify(Context context, String category, String bankId,
            ResultCall call) {
        // A null call still performs the lookup, and its result is simply dropped.
        BannerQueryResponse response = queryBanner(context, category, bankId);
        if (call != null) {
            call.onResult(response);
        }
    }

    /**
     * 单例持有类
     *
     */
    public static class Singleton {
        public static final LuckyDrawModel instance = new LuckyDrawModel();

        public static LuckyDrawModel getInstance() {
            return instance;
        }
    }
}
