/*
 * Implements ServiceCardManagerApi by handing each request to the IServiceCard component looked up
 * in the HMF ComponentRepository under "ServiceCard". Every public method runs its work as a
 * ThreadPoolFactory task, so callers never block. The download methods fire requestServiceCard, or
 * reset, with no callback. The two query methods go through queryServiceCardList with a card name
 * held in a field, and turn IServiceCardCallBack results into QueryGuideCallback.onGuideLoaded.
 * The stored context is passed into each requestServiceCard call.
 */
package com.huawei.wallet.logic.servicecardapi.impl;

import android.content.Context;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.servicecard.ServiceCardManagerApi;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.opencard.guide.QueryGuideCallback;

import java.util.List;

/**
 *  服务卡片管理类
 *
 */
public class ServiceCardManager implements ServiceCardManagerApi
{
    public static final String TAG = "ServiceCardManager";

    // the service card name of the opencard guide page
    public String guideCardName = "guide_card_open";

    // the service card name of discount shopping guide page
    public String discountCardName = "MemberShipDiscountCard";

    /**
     * Kept for the manager's lifetime and read on worker threads whenever a card request is
     * issued.
     */
    public Context context;

    public ServiceCardManager(Context context)
    {
        this.context = context;
    }

    /**
     * 下载直达标签卡片
     */
    @Override
    public void downloadNfcDirectServiceCard()
    {
        LogC.infoWithFlag(TAG, "downloadNFCDirectServiceCard begin", false);
        // Despite its name, the task only calls reset() on the service-card component and sends no
        // card request.
        ThreadPoolFactory.executeByType(10040, TAG, "downloadNFCDirectServiceCard",
            new WalletRunnable()
            {
                @Override
                public void run()
                {
                    ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).reset();
                }
            });
    }

    /**
     * 查询折扣商圈卡片信息
     * @param guideCallback 查询结果回调
     */
    @Override
    public void queryDiscountShoppingCard(final QueryGuideCallback guideCallback)
    {
        LogC.infoWithFlag(TAG, "queryDiscountShoppingCard begin", false);
        queryServiceCardList(discountCardName, new IServiceCardCallBack<List<String>>()
        {
            @Override
            public void onSuccess(List<String> obj)
            {
                LogC.infoWithFlag(TAG, "queryDiscountShoppingCard,success", false);
                // An empty or null list returns without notifying guideCallback at all, so the
                // caller gets no result in that case.
                if (obj == null || obj.size() == 0)
                {
                    LogC.info(TAG, "obj is null");
                    return;
                }
                if (guideCallback == null)
                {
                    LogC.info(TAG, "queryDiscountShoppingCard is null");
                    return;
                }

                // Only a non-empty list reaches the callback.
                guideCallback.onGuideLoaded(obj);

            }

            @Override
            public void onError(String error)
            {
                LogC.infoWithFlag(TAG, "queryDiscountShoppingCard,failed", false);
                if (guideCallback == null)
                {
                    LogC.info(TAG, "queryDiscountShoppingCard is null");
                    return;
                }

                // A failure is reported as onGuideLoaded(null) and the error text is dropped, so
                // listeners can tell failure from success only by the null list.
                guideCallback.onGuideLoaded(null);

            }
        });
    }

    /**
     * 下载暂停服务卡片的数据
     * @param fronCardManager 卡片参数
     */
    @Override
    public void downloadStopServiceCard(final String fronCardManager)
    {
        LogC.infoWithFlag(TAG, "downloadStopServiceCard begin", false);
        ThreadPoolFactory.executeByType(10040, TAG, "downloadStopServiceCard",
            new WalletRunnable()
            {
                @Override
                public void run()
                {
                    // Requests the "StopService" card with the given parameter and a null
                    // callback, so the outcome is never reported back.
                    ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).requestServiceCard(context, "StopService", fronCardManager, null);
                }
            });
    }

    /**
     * 引导开卡，查询引导开卡卡片是否下载成功
     * @param guideCallback 查询结果回调
     */
    @Override
    public void queryGuideOpenCard(final QueryGuideCallback guideCallback)
    {
        LogC.infoWithFlag(TAG, "queryGuideOpenCard begin", false);
        // Queries by the guide card name held in guideCardName, which could be changed to query a
        // different card.
        queryServiceCardList(guideCardName, new IServiceCardCallBack<List<String>>()
        {
            @Override
            public void onError(String error)
            {
                LogC.infoWithFlag(TAG, "queryGuideOpenCard,failed", false);
                if (guideCallback == null)
                {
                    LogC.info(TAG, "queryGuideCallback is null");
                    return;
                }

                // As in the discount query, an error reaches the listener as a null list.
                guideCallback.onGuideLoaded(null);

            }

            @Override
            public void onSuccess(List<String> obj)
            {
                LogC.infoWithFlag(TAG, "queryGuideOpenCard,success", false);
                if (obj == null || obj.size() == 0)
                {
                    // An empty result is swallowed here too, leaving the guide callback uncalled.
                    LogC.info(TAG, "obj is null");
                    return;
                }
                if (guideCallback == null)
                {
                    LogC.info(TAG, "queryGuideCallback is null");
                    return;
                }

                guideCallback.onGuideLoaded(obj);
            }
        });
    }

    /**
     * 下载直达NFC标签卡片
     * @param fronCardManager 卡片参数
     */
    @Override
    public void downloadDirectNfcServiceCard(final String fronCardManager)
    {
        LogC.infoWithFlag(TAG, "downloadNFCDirectServiceCard begin", false);
        ThreadPoolFactory.executeByType(10040, TAG, "downloadNFCDirectServiceCard",
            new WalletRunnable()
            {
                @Override
                public void run()
                {
                    // Same flow as the stop-service download but with the "HuaweiDirectNFCTag"
                    // card type, and no callback is passed.
                    ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).requestServiceCard(context, "HuaweiDirectNFCTag", fronCardManager, null);
                }
            });
    }

    /**
     * 查询服务卡片列表
     * @param cardType 参与查询的卡片类型
     * @param callBack  进行查询回调的IServiceCardCallBack实例
     */
    public final void queryServiceCardList(final String cardType, final IServiceCardCallBack callBack)
    {
        // Shared by both query methods. cardType is sent with a null parameter, and the callBack
        // is forwarded untouched, so it runs wherever the component chooses to invoke it.
        ThreadPoolFactory.executeByType(10040, TAG, "queryServiceCardList",
            new WalletRunnable()
            {
                @Override
                public void run()
                {
                    ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class)
                        .requestServiceCard(context, cardType, null, callBack);
                }
            });
    }
}
