/*
 * Sends mall requests to the server and returns their typed replies: login-user recommendations, a
 * paged product info list and the flash-sale page. Each call resolves the server address for its
 * API path under "WalletMall", runs the request synchronously through HttpRestClientRequest with
 * the response class, logs the outcome and returns it. Only loadSeckillPageInfo guards against
 * null, handing back an empty SeckillResponse.
 */
package com.huawei.wallet.vmall.model;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;
import com.huawei.wallet.vmall.bean.request.ProdInfoListWithPageRequest;
import com.huawei.wallet.vmall.bean.request.RecommendRequest;
import com.huawei.wallet.vmall.bean.request.SeckillPageInfoRequest;
import com.huawei.wallet.vmall.bean.response.ProdInfoListWithPageResponse;
import com.huawei.wallet.vmall.bean.response.RecommendResponse;
import com.huawei.wallet.vmall.bean.response.SeckillResponse;

public class MallSpikeService extends CommonCardServer {

    /**
     * Each path is both the API name sent in the request and the key used to look up its server
     * address.
     */
    public static final String LOGIN_USER_RECOMMEND_PATH = "api/v1/wallet.mall.getLoginUserRecommend";
    public static final String NO_LOGIN_RECOMMEND_PATH = "api/v1/wallet.mall.getNoLoginRecommend";
    public static final String PROD_INFO_LIST_PATH = "api/v1/wallet.mall.getProdInfoListWithPage";
    public static final String SECKILL_PAGE_PATH = "api/v1/wallet.mall.getSeckillPageInfo";
    public static final String TAG = "MallSpikeService";

    public MallSpikeService(Context context) {
        super(context);
    }

    /**
     * Runs on the calling thread and may return null if the client returns null; the result is
     * passed on unchanged.
     */
    public RecommendResponse loadLoginRecommend(RecommendRequest recommendRequest) {
        String serverAddress = getServerAddress(LOGIN_USER_RECOMMEND_PATH, "WalletMall");
        RecommendResponse recommendResponse = new HttpRestClientRequest(recommendRequest, LOGIN_USER_RECOMMEND_PATH, this.mContext, serverAddress).doRestClientRequest(RecommendResponse.class);
        StringBuilder sb = new StringBuilder();
        sb.append("vmallLoginRecommendData:");
        // Logs the product count or "empty"; for example, three products log
        // "vmallLoginRecommendData:3".
        sb.append(recommendResponse == null || recommendResponse.getProductList() == null ? "empty" : Integer.valueOf(recommendResponse.getProductList().size()));
        LogC.debug(TAG, sb.toString());
        return recommendResponse;
    }

    public ProdInfoListWithPageResponse loadProdInfoList(ProdInfoListWithPageRequest prodInfoListWithPageRequest) {
        String serverAddress = getServerAddress(PROD_INFO_LIST_PATH, "WalletMall");
        ProdInfoListWithPageResponse prodInfoListWithPageResponse = new HttpRestClientRequest(prodInfoListWithPageRequest, PROD_INFO_LIST_PATH, this.mContext, serverAddress).doRestClientRequest(ProdInfoListWithPageResponse.class);
        // Logged after the call, and the response is logged even when it is null.
        LogC.debug(TAG, "command: api/v1/wallet.mall.getProdInfoListWithPage request:" + prodInfoListWithPageRequest.toString());
        LogC.debug(TAG, "command:api/v1/wallet.mall.getProdInfoListWithPage response:" + prodInfoListWithPageResponse);
        return prodInfoListWithPageResponse;
    }

    public SeckillResponse loadSeckillPageInfo(SeckillPageInfoRequest seckillPageInfoRequest) {
        // With no request no network call is made, and the caller gets an empty response whose
        // lists are null and whose end flag is false.
        if (seckillPageInfoRequest == null) {
            return new SeckillResponse();
        }
        String serverAddress = getServerAddress(SECKILL_PAGE_PATH, "WalletMall");
        SeckillResponse seckillResponse = new HttpRestClientRequest(seckillPageInfoRequest, SECKILL_PAGE_PATH, this.mContext, serverAddress).doRestClientRequest(SeckillResponse.class);
        LogC.debug(TAG, "command: api/v1/wallet.mall.getSeckillPageInfo request:" + seckillPageInfoRequest.toString());
        // Replacing a null reply means this method never returns null, so callers test getPageData
        // or getSbomList rather than the response itself.
        if (seckillResponse == null) {
            return new SeckillResponse();
        }
        LogC.debug(TAG, "command:api/v1/wallet.mall.getSeckillPageInfo response:" + seckillResponse.toString());
        return seckillResponse;
    }
}
