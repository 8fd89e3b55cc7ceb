/*
 * Pairs a ladder marketing reward item with its status. Equality and hashing look only at the
 * reward item's rewardId and ignore status. Two instances for the same reward therefore collapse
 * into one entry in a Set or Map even when their statuses differ.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui.entity;

import android.text.TextUtils;

import java.util.Objects;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.function.equity.response.model.LadderMktgConfigItem;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.LadderMktgConfigItemStatus;

public class EquityStatusData {
    public LadderMktgConfigItem rewardItem;
    public LadderMktgConfigItemStatus status;

    public EquityStatusData(LadderMktgConfigItem ladderMktgConfigItem, LadderMktgConfigItemStatus ladderMktgConfigItemStatus) {
        this.rewardItem = ladderMktgConfigItem;
        this.status = ladderMktgConfigItemStatus;
    }

    public LadderMktgConfigItem getRewardItem() {
        return this.rewardItem;
    }

    public LadderMktgConfigItemStatus getStatus() {
        return this.status;
    }

    public void setRewardItem(LadderMktgConfigItem ladderMktgConfigItem) {
        this.rewardItem = ladderMktgConfigItem;
    }

    public void setStatus(LadderMktgConfigItemStatus ladderMktgConfigItemStatus) {
        this.status = ladderMktgConfigItemStatus;
    }

    /**
     * A null reward item equals only another null reward item. Otherwise TextUtils.equals compares
     * the ids, so two null ids also count as equal.
     */
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        EquityStatusData equityStatusData = (EquityStatusData) obj;
        if (equityStatusData.getRewardItem() == null && getRewardItem() == null) {
            return true;
        }
        if (equityStatusData.getRewardItem() == null || getRewardItem() == null) {
            return false;
        }
        return TextUtils.equals(equityStatusData.getRewardItem().getRewardId(), getRewardItem().getRewardId());
    }

    /**
     * Consistent with equals: a null reward item and a null rewardId both hash to 0, and equal ids
     * give equal hashes.
     */
    public int hashCode() {
        return getRewardItem() == null ? 0 : Objects.hashCode(getRewardItem().getRewardId());
    }
}
