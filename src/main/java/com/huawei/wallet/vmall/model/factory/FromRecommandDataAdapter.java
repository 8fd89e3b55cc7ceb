/*
 * Builds product blocks from a recommendation response in two forms. buildBlocks makes one block
 * via buildProductBlock, whose image addresses join the caller's prefix with each photo path and
 * name. buildRecommendBlocks instead reads a WAP prefix from the response's JSON urlPrefix and
 * makes one block via buildPromotionBlock, which keeps photo paths raw and stores that prefix on
 * the block and on each item. Each path returns at most one block, or an empty list when there are
 * no products.
 */
package com.huawei.wallet.vmall.model.factory;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.vmall.bean.ProductDetail;
import com.huawei.wallet.vmall.bean.request.VMallRecommendUrlPrefix;
import com.huawei.wallet.vmall.bean.response.RecommendResponse;
import com.huawei.wallet.vmall.bean.ui.VmallProductBlockInfo;
import com.huawei.wallet.vmall.bean.ui.VmallProductInfo;

import java.util.ArrayList;
import java.util.List;

public class FromRecommandDataAdapter implements BaseDateAdapter<RecommendResponse> {
    public static final String TAG = "FromRecommandDataAdapter";

    @Override
    public List<VmallProductBlockInfo> buildBlocks(String photoUrlPrefix, RecommendResponse response) {
        List<VmallProductBlockInfo> recommendBlocks = new ArrayList();
        List<ProductDetail> datas = response.getProductList();
        if (ListUtils.isEmpty(datas)) {
            return recommendBlocks;
        }
        recommendBlocks.add(buildProductBlock(photoUrlPrefix, datas));
        return recommendBlocks;
    }

    public List<VmallProductBlockInfo> buildRecommendBlocks(RecommendResponse response) {
        List<VmallProductBlockInfo> datas = new ArrayList();
        // A null response and a response without products both end in the same empty list.
        List<ProductDetail> vmallRecommendDatas = response == null ? null : response.getProductList();
        if (ListUtils.isEmpty(vmallRecommendDatas)) {
            LogC.debug(TAG, "vmallRecommendDatasIsEmpty");
            return datas;
        }
        // The prefix stays empty when urlPrefix is blank, fails to parse as JSON, or has no WAP
        // value; the block is still built.
        String vmallPrefix = "";
        if (!TextUtils.isEmpty(response.getUrlPrefix())) {
            Gson gson = new Gson();
            try {
                VMallRecommendUrlPrefix vmallRecommendUrlPrefix = gson.fromJson(response.getUrlPrefix(), VMallRecommendUrlPrefix.class);
                if (!(vmallRecommendUrlPrefix == null || TextUtils.isEmpty(vmallRecommendUrlPrefix.getWAP()))) {
                    vmallPrefix = vmallRecommendUrlPrefix.getWAP();
                }
            } catch (JsonSyntaxException e) {
                LogC.debug(TAG, "vmallPrefixJsonSyntaxException");
            }
        }
        VmallProductBlockInfo block = buildPromotionBlock(vmallPrefix, vmallRecommendDatas);
        // The same WAP prefix is kept as the block subtitle and, inside buildPromotionBlock, as
        // each item's status.
        block.setSubtitle(vmallPrefix);
        datas.add(block);
        return datas;
    }

    public final VmallProductBlockInfo buildProductBlock(String photoUrlPrefix, List<ProductDetail> datas) {
        VmallProductBlockInfo block = new VmallProductBlockInfo();
        List<VmallProductInfo> products = new ArrayList();
        for (ProductDetail data : datas) {
            VmallProductInfo info = new VmallProductInfo();
            info.setLabel("136869");
            String photoPath = data.getPhotoPath();
            // Paths containing "product" get "428_428_" inserted before the photo name; other
            // paths join prefix, path and name directly.
            if (photoPath.contains("product")) {
                info.setProductCode(photoUrlPrefix + photoPath + "428_428_" + data.getPhotoName());
            } else {
                info.setProductCode(photoUrlPrefix + photoPath + data.getPhotoName());
            }
            // Here price holds the regular price and jumpUrl the promo price, matching the price
            // field use in the other adapters.
            info.setPrice(data.getPrice());
            info.setSubTitle(data.getProductId());
            info.setJumpUrl(data.getPromoPrice());
            info.setTag(data.getSkuCode());
            info.setDescription(data.getName());
            products.add(info);
        }
        block.setProductList(products);
        return block;
    }

    public final VmallProductBlockInfo buildPromotionBlock(String photoUrlPrefix, List<ProductDetail> datas) {
        VmallProductBlockInfo block = new VmallProductBlockInfo();
        List<VmallProductInfo> products = new ArrayList();
        for (ProductDetail data : datas) {
            VmallProductInfo info = new VmallProductInfo();
            info.setLabel("136869");
            // Unlike buildProductBlock, the raw photo path is stored, with no prefix or photo name
            // added.
            info.setProductCode(data.getPhotoPath());
            info.setTitle(data.getBriefName());
            info.setImageUrl(data.getPromotionInfo());
            String tempPromoPrice = data.getPromoPrice();
            String tempPrice = data.getPrice();
            // A promo price of "0" means no promotion: fall back to the regular price
            if (TextUtils.isEmpty(tempPromoPrice) || !tempPromoPrice.equals("0")) {
                info.setPrice(tempPrice);
            } else {
                tempPromoPrice = data.getPrice();
            }
            info.setBadge(tempPromoPrice);
            info.setSubTitle(data.getProductId());
            info.setJumpUrl(tempPromoPrice);
            info.setTag(data.getSkuCode());
            info.setDescription(data.getName());
            info.setStatus(photoUrlPrefix);
            products.add(info);
        }
        block.setProductList(products);
        return block;
    }
}
