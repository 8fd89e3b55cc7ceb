/*
 * Converts a seckill response into display blocks, one per session that has products. buildBlocks
 * iterates the response's page-data map and passes each non-empty activity list to
 * buildSeckillBlocks. For every activity and each of its sessions, that method builds a block
 * carrying the activity background image, the session start and end times, and the session's
 * product items. Both prices go through VmallUtils.cutFen before being stored.
 */
package com.huawei.wallet.vmall.model.factory;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.vmall.VmallUtils;
import com.huawei.wallet.vmall.bean.SeckillActivityInfo;
import com.huawei.wallet.vmall.bean.SeckillSbomInfo;
import com.huawei.wallet.vmall.bean.SessionInfo;
import com.huawei.wallet.vmall.bean.response.SeckillResponse;
import com.huawei.wallet.vmall.bean.ui.VmallProductBlockInfo;
import com.huawei.wallet.vmall.bean.ui.VmallProductInfo;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class FromSeckillDataAdapter implements BaseDateAdapter<SeckillResponse> {
    @Override
    public List<VmallProductBlockInfo> buildBlocks(String photoUrlPrefix, SeckillResponse seckillResponse) {
        // A null response or empty page data yields an empty list.
        List<VmallProductBlockInfo> seckillBlocks = new ArrayList();
        if (seckillResponse == null) {
            return seckillBlocks;
        }
        if (!(seckillResponse.getPageData() == null || seckillResponse.getPageData().isEmpty())) {
            for (ArrayList<SeckillActivityInfo> activityInfos : seckillResponse.getPageData().values()) {
                if (!ListUtils.isEmpty(activityInfos)) {
                    seckillBlocks.addAll(buildSeckillBlocks(photoUrlPrefix, activityInfos));
                }
            }
        }
        return seckillBlocks;
    }

    public final List<VmallProductBlockInfo> buildSeckillBlocks(String photoUrlPrefix, ArrayList<SeckillActivityInfo> activityInfoList) {
        List<VmallProductBlockInfo> blocks = new ArrayList();
        if (ListUtils.isEmpty(activityInfoList)) {
            return blocks;
        }
        // Activities with no sessions and sessions with no products add no block, so the result
        // can be shorter than the session count.
        for (SeckillActivityInfo seckillInfo : activityInfoList) {
            ArrayList<SessionInfo> sessionList = seckillInfo.getSessions();
            if (!ListUtils.isEmpty(sessionList)) {
                for (SessionInfo session : sessionList) {
                    VmallProductBlockInfo block = new VmallProductBlockInfo();
                    // Every block gets the same resource title and subtitle, read through
                    // BaseCommonContext, which must already hold a context.
                    block.setBlockId(BaseCommonContext.getContext().getString(R.string.vmall_seckill_title));
                    block.setBlockName(BaseCommonContext.getContext().getString(R.string.vmall_seckill_subtitle));
                    // typeCode carries the activity's background image, so every session of one
                    // activity shares it.
                    block.setTypeCode(seckillInfo.getBgImgUrl());
                    block.setStartTime(session.getSnapUpStartTime());
                    block.setEndTime(session.getSnapUpEndTime());
                    List<SeckillSbomInfo> skbomList = session.getSbomList();
                    if (!ListUtils.isEmpty(skbomList)) {
                        List<VmallProductInfo> seckillProducts = new ArrayList(8);
                        for (SeckillSbomInfo sbomInfo : skbomList) {
                            VmallProductInfo info = new VmallProductInfo();
                            info.setLabel("136868");
                            String tempPhotoPath = sbomInfo.getPhotoPath();
                            String tempPhotoName = sbomInfo.getPhotoName();
                            // Example: prefix "p/", path "a/product/" and name "x.png" give
                            // "p/a/product/428_428_x.png"; path "a/misc/" gives "p/a/misc/x.png".
                            if (tempPhotoPath.contains("product")) {
                                info.setProductCode(photoUrlPrefix + tempPhotoPath + "428_428_" + tempPhotoName);
                            } else {
                                info.setProductCode(photoUrlPrefix + tempPhotoPath + tempPhotoName);
                            }
                            // The regular price goes to price and the seckill price to jumpUrl,
                            // both passed through VmallUtils.cutFen first.
                            info.setPrice(VmallUtils.cutFen(sbomInfo.getPrice()));
                            info.setSubTitle(sbomInfo.getProductId());
                            info.setJumpUrl(VmallUtils.cutFen(sbomInfo.getSecKillPrice()));
                            info.setTag(sbomInfo.getSkuCode());
                            seckillProducts.add(info);
                        }
                        // The block is added only once it has products, after the whole product
                        // loop.
                        block.setProductList(seckillProducts);
                        blocks.add(block);
                    }
                }
            }
        }
        return blocks;
    }
}
