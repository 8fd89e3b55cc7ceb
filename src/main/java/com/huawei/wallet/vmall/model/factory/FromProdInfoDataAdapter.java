/*
 * Converts a paged product-info response into display blocks. buildBlocks walks every entry of the
 * response's data map and hands each non-empty product list to buildProdInfoBlocks. That method
 * wraps the list in one block whose title and subtitle come from string resources. Each item's
 * image address is built from the caller's prefix plus the product's photo path and name.
 */
package com.huawei.wallet.vmall.model.factory;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.vmall.bean.PageProductInfo;
import com.huawei.wallet.vmall.bean.ProdInfoDataInfos;
import com.huawei.wallet.vmall.bean.response.ProdInfoListWithPageResponse;
import com.huawei.wallet.vmall.bean.ui.VmallProductBlockInfo;
import com.huawei.wallet.vmall.bean.ui.VmallProductInfo;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class FromProdInfoDataAdapter implements BaseDateAdapter<ProdInfoListWithPageResponse> {
    @Override
    public List<VmallProductBlockInfo> buildBlocks(String photoUrlPrefix, ProdInfoListWithPageResponse prodInfoResponse) {
        // A null response or an empty data map yields an empty list, never null.
        List<VmallProductBlockInfo> seckillBlocks = new ArrayList();
        if (prodInfoResponse == null) {
            return seckillBlocks;
        }
        if (!(prodInfoResponse.getDataMap() == null || prodInfoResponse.getDataMap().isEmpty())) {
            for (ProdInfoDataInfos dataInfos : prodInfoResponse.getDataMap().values()) {
                // Entries with no products are skipped, so no empty block is produced; result
                // order follows the map's value iteration order.
                if (ListUtils.isEmpty(dataInfos.getDataInfos())) {
                    continue;
                }
                seckillBlocks.addAll(buildProdInfoBlocks(photoUrlPrefix, dataInfos.getDataInfos()));
            }
        }
        return seckillBlocks;
    }

    public final List<VmallProductBlockInfo> buildProdInfoBlocks(String photoUrlPrefix, ArrayList<PageProductInfo> pageProductInfoList) {
        List<VmallProductBlockInfo> blocks = new ArrayList();
        if (ListUtils.isEmpty(pageProductInfoList)) {
            return blocks;
        }
        VmallProductBlockInfo block = new VmallProductBlockInfo();
        // Title strings come from the shared application context, so BaseCommonContext must
        // already hold a context when this runs.
        block.setBlockId(BaseCommonContext.getContext().getString(R.string.bill_catalog_mall));
        block.setBlockName(BaseCommonContext.getContext().getString(R.string.vmall_prod_subtitle));
        List<VmallProductInfo> seckillProducts = new ArrayList(8);
        for (PageProductInfo pageProductInfo : pageProductInfoList) {
            VmallProductInfo info = new VmallProductInfo();
            info.setLabel("136867");
            String tempPhotoPath = pageProductInfo.getPhotoPath();
            String tempPhotoName = pageProductInfo.getPhotoName();
            // Example: prefix "p/", path "a/product/" and name "x.png" give
            // "p/a/product/428_428_x.png"; an empty path or one without "product" gives prefix
            // plus path plus name, e.g. "p/b/x.png".
            if (TextUtils.isEmpty(tempPhotoPath) || !tempPhotoPath.contains("product")) {
                info.setProductCode(photoUrlPrefix + tempPhotoPath + tempPhotoName);
            } else {
                info.setProductCode(photoUrlPrefix + tempPhotoPath + "428_428_" + tempPhotoName);
            }
            // The current price is carried in jumpUrl, the original price in price, the product id
            // in subTitle and the SKU code in tag.
            info.setJumpUrl(pageProductInfo.getCurrentPrice());
            info.setSubTitle(pageProductInfo.getPrdId());
            info.setPrice(pageProductInfo.getOriginPrice());
            info.setTag(pageProductInfo.getSkuCode());
            seckillProducts.add(info);
        }
        block.setProductList(seckillProducts);
        blocks.add(block);
        return blocks;
    }
}
