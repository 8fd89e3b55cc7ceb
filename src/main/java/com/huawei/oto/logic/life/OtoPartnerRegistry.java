package com.huawei.oto.logic.life;

import com.huawei.oto.model.BannerItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The services the current partner brings built in. Empty until a partner registers some; the
 * life service then looks services up in the stored service list instead.
 */
public final class OtoPartnerRegistry {
    private static final OtoPartnerRegistry INSTANCE = new OtoPartnerRegistry();

    public final List<BannerItem> banners = new CopyOnWriteArrayList<BannerItem>();

    private OtoPartnerRegistry() {
    }

    public static OtoPartnerRegistry getInstance() {
        return INSTANCE;
    }
}
