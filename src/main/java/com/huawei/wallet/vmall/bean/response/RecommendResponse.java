/*
 * Carries a recommended product list plus a URL prefix returned by the mall server.
 * MallSpikeService.loadLoginRecommend receives it as the result type of its REST call.
 */
package com.huawei.wallet.vmall.bean.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.vmall.bean.ProductDetail;

import java.util.List;

@KeepNotProguard
public class RecommendResponse extends CardServerBaseResponse {

    private List<ProductDetail> productList;
    /**
     * Kept apart from the products; nothing in this class joins it to their paths.
     */
    private String urlPrefix;

    public List<ProductDetail> getProductList() {
        return this.productList;
    }

    public String getUrlPrefix() {
        return this.urlPrefix;
    }

    public void setProductList(List<ProductDetail> productList) {
        this.productList = productList;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    @Override
    public String toString() {
        // Returns a short fixed message when ListUtils reports the list empty, so an empty result
        // doesn't print as a full object dump.
        if (ListUtils.isEmpty(this.productList)) {
            return "RecommendResponse productList empty";
        }
        return "RecommendResponse{productList=" + this.productList + '}';
    }
}
