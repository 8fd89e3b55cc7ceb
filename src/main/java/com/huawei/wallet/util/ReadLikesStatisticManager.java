/*
 * Fetches per-card read and like statistics from a server and attaches them to service cards.
 * queryStatistics turns the cards into PassInfo requests with buildPassInfoList and sends them on
 * a thread-pool worker through ServiceCardUvServer. It then reports either a status code or the
 * enriched card list through the callback. buildCardsWithStatistics matches each card to a
 * returned UvStatInfo by card id and pass type. buildStoryOptions and buildVideoOptions turn the
 * statistic items into option lists and add zero-count placeholders for any like or read entry
 * that is missing. getInstance creates one shared instance lazily.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.servicecarduv.PassInfo;
import com.huawei.wallet.base.servicecarduv.ServiceCardResponse;
import com.huawei.wallet.base.servicecarduv.ServiceCardUvServer;
import com.huawei.wallet.base.servicecarduv.UvStatInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.storycard.StoryCardBean;
import com.huawei.wallet.customview.servicecard.videocard.VideoItem;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

// 可读 可赞 的统计信息封装类
public class ReadLikesStatisticManager {
    public static final String TAG = "ReadLikesStatisticManager";
    /**
     * Guards creation of the shared instance in getInstance.
     */
    public static final Object LOCK = new Object();
    // 请求为空
    public static final int CODE_EMPTY_REQUEST = 999;
    // 查询失败
    public static final int CODE_QUERY_FAILED = 998;
    public static ReadLikesStatisticManager instance;
    /**
     * Context used to construct a new ServiceCardUvServer for each query.
     */
    public Context context;

    public ReadLikesStatisticManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation under LOCK. The context argument is not used: the instance wraps
     * BaseCommonContext.getContext(), and every later call returns that first instance.
     */
    public static ReadLikesStatisticManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ReadLikesStatisticManager(BaseCommonContext.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Placeholder option with zero count and zero flag, standing in for a like or read entry the
     * server did not return.
     */
    public final StoryCardBean.ServiceCardItem createStoryItem(String cardItemId) {
        StoryCardBean.ServiceCardItem serviceCardItem = new StoryCardBean.ServiceCardItem();
        serviceCardItem.setCardItemId(cardItemId);
        serviceCardItem.setUvTotal(0);
        serviceCardItem.setOperFlag(0);
        return serviceCardItem;
    }

    public final VideoItem.ServiceCardItem createVideoItem(String cardItemId) {
        VideoItem.ServiceCardItem serviceCardItem = new VideoItem.ServiceCardItem();
        serviceCardItem.setCardItemId(cardItemId);
        serviceCardItem.setUvTotal(0);
        serviceCardItem.setOperFlag(0);
        return serviceCardItem;
    }

    /**
     * Returns the cards that received options, in input order, and sets those options on the card
     * objects themselves. Example with cardType 1, cards [story A, video B, story C] and
     * statistics only for A: A gets its options, B matches nothing and gets placeholder options,
     * and C is dropped, giving [A, B].
     */
    public final List<BaseServiceCardBean> buildCardsWithStatistics(int cardType, List<UvStatInfo> uvStatInfoList, List<BaseServiceCardBean> cards) {
        //构建返回的卡片结果
        List<BaseServiceCardBean> result = new ArrayList<>();
        // 遍历卡片，与查询返回的 passNumber、passType 匹配，构建结果
        cardLoop:
        for (BaseServiceCardBean item : cards) {
            for (UvStatInfo uvStatInfo : uvStatInfoList) {
                // A card matches when its service card id equals the pass number and its pass type
                // identifier equals the pass type; the first matching statistic that leads to an
                // add wins.
                if (TextUtils.equals(item.getServiceCardId(), uvStatInfo.getPassNumber()) && TextUtils.equals(item.getPassTypeIdentifier(), uvStatInfo.getPassType())) {
                    // 找到了
                    if (cardType == 1) {
                        // 强制类型转换成故事卡，包含：点赞、可读
                        if (item instanceof StoryCardBean) {
                            StoryCardBean storyCardBean = (StoryCardBean) item;
                            storyCardBean.setOptionList(buildStoryOptions(uvStatInfo.getItems()));
                            if (storyCardBean.getOptionList().size() != 0) {
                                result.add(storyCardBean);
                                continue cardLoop;
                            }
                        }
                    } else if (cardType == 2) {
                        if (item instanceof VideoItem) {
                            VideoItem mediaCossItem = (VideoItem) item;
                            mediaCossItem.setOptionList(buildVideoOptions(uvStatInfo.getItems()));
                            if (mediaCossItem.getOptionList().size() != 0) {
                                result.add(mediaCossItem);
                                continue cardLoop;
                            }
                        }
                    }
                }
            }
            // 未匹配到统计数据的视频卡片，加一个没有数据的点赞可读
            if (item instanceof VideoItem) {
                VideoItem mediaCossItem = (VideoItem) item;
                mediaCossItem.setOptionList(buildVideoOptions(null));
                result.add(mediaCossItem);
            }
        }

        return result;
    }

    /**
     * Null or empty input gives two placeholders, like then read. Otherwise every statistic item
     * is copied in order. When there is exactly one item with a known id, the missing partner goes
     * in first as a placeholder, so [READ count 5, flag 1] becomes [AGREEN 0/0, READ 5/1]. A
     * single item with another id, or two or more items, gets no placeholders.
     */
    public final List<StoryCardBean.ServiceCardItem> buildStoryOptions(List<UvStatInfo.Item> list) {
        List<StoryCardBean.ServiceCardItem> options = new ArrayList<>();
        if (list == null || list.size() == 0) {
            options.add(createStoryItem("CARD_ITEM_ID_AGREEN"));
            options.add(createStoryItem("CARD_ITEM_ID_READ"));
        } else {
            String itemId;
            if (list.size() == 1) {
                itemId = list.get(0).getItemId();
                if (TextUtils.equals(itemId, "CARD_ITEM_ID_AGREEN")) {
                    options.add(createStoryItem("CARD_ITEM_ID_READ"));
                } else if (TextUtils.equals(itemId, "CARD_ITEM_ID_READ")) {
                    options.add(createStoryItem("CARD_ITEM_ID_AGREEN"));
                }
            }
            for (UvStatInfo.Item item : list) {
                StoryCardBean.ServiceCardItem storyItem = new StoryCardBean.ServiceCardItem();
                storyItem.setCardItemId(item.getItemId());
                storyItem.setUvTotal(item.getUvTotal());
                storyItem.setOperFlag(item.getOperFlag());
                options.add(storyItem);
            }
        }
        return options;
    }

    /**
     * Follows the same rules as buildStoryOptions but produces VideoItem option objects.
     */
    public final List<VideoItem.ServiceCardItem> buildVideoOptions(List<UvStatInfo.Item> list) {
        List<VideoItem.ServiceCardItem> options = new ArrayList<>();
        if (list == null || list.size() == 0) {
            options.add(createVideoItem("CARD_ITEM_ID_AGREEN"));
            options.add(createVideoItem("CARD_ITEM_ID_READ"));
        } else {
            String itemId;
            if (list.size() == 1) {
                itemId = list.get(0).getItemId();
                if (TextUtils.equals(itemId, "CARD_ITEM_ID_AGREEN")) {
                    options.add(createVideoItem("CARD_ITEM_ID_READ"));
                } else if (TextUtils.equals(itemId, "CARD_ITEM_ID_READ")) {
                    options.add(createVideoItem("CARD_ITEM_ID_AGREEN"));
                }
            }
            for (UvStatInfo.Item item : list) {
                VideoItem.ServiceCardItem serviceCardItem = new VideoItem.ServiceCardItem();
                serviceCardItem.setCardItemId(item.getItemId());
                serviceCardItem.setUvTotal(item.getUvTotal());
                serviceCardItem.setOperFlag(item.getOperFlag());
                options.add(serviceCardItem);
            }
        }
        return options;
    }

    /**
     * For an empty request the callback runs on the calling thread; otherwise it runs on a pool
     * thread, so callers cannot assume the UI thread. The card objects passed in are the ones that
     * later receive options and are returned.
     */
    public void queryStatistics(final int cardType, final List<BaseServiceCardBean> cards, final ServiceCardStatisticCallBack serviceCardStatisticCallBack) {
        // 1 、构建请求发送的列表
        final List<PassInfo> buildPassInfoList = buildPassInfoList(cards);
        if (buildPassInfoList.size() == 0) {
            LogC.error(TAG, "getReadAndLikeStatistics : request list empty, return empty result.");
            serviceCardStatisticCallBack.onCardCountReported(CODE_EMPTY_REQUEST);
            return;
        }

        // 2 、在线程中发送请求，查询可读 可赞，避免阻塞UI线程
        ThreadPoolFactory.executeByType(10010, TAG, "getReadAndLikeStatistics", new WalletRunnable() {
            @Override
            public void run() {
                // 3 、把请求的结果，返回给调用方
                ServiceCardResponse queryOperateServiceCard = new ServiceCardUvServer(context).queryOperateServiceCard(buildPassInfoList);
                // A null response counts as a query failure, the same as a non-zero return code or
                // an empty statistics list.
                if (queryOperateServiceCard == null) {
                    LogC.error(ReadLikesStatisticManager.TAG, "getReadAndLikeStatistics : queryOperateServiceCard response null.");
                    serviceCardStatisticCallBack.onCardCountReported(CODE_QUERY_FAILED);
                    return;
                }
                LogC.info(ReadLikesStatisticManager.TAG, "getReadAndLikeStatistics : returnCode : " + queryOperateServiceCard.getReturnCode() + ", response.uvStatInfo is null ? " + (queryOperateServiceCard.getUvStatInfoList() == null));
                if (queryOperateServiceCard.getReturnCode() != 0) {
                    serviceCardStatisticCallBack.onCardCountReported(CODE_QUERY_FAILED);
                } else if (queryOperateServiceCard.getUvStatInfoList() == null || queryOperateServiceCard.getUvStatInfoList().size() == 0) {
                    LogC.error(ReadLikesStatisticManager.TAG, "getReadAndLikeStatistics : queryOperateServiceCard uvStatInfo() null or size == 0.");
                    serviceCardStatisticCallBack.onCardCountReported(CODE_QUERY_FAILED);
                } else {
                    // 用查询结果构建带统计数据的卡片列表
                    List filterCardsByStatistics = ReadLikesStatisticManager.this.buildCardsWithStatistics(cardType, queryOperateServiceCard.getUvStatInfoList(), cards);
                    // 回调通知结果情况
                    serviceCardStatisticCallBack.onServiceCardsReported(filterCardsByStatistics);
                }
            }
        });
    }

    /**
     * Builds one PassInfo per card in input order, with no deduplication. Null or empty input
     * returns an empty list, which queryStatistics reports as CODE_EMPTY_REQUEST.
     */
    public final List<PassInfo> buildPassInfoList(List<BaseServiceCardBean> list) {
        List<PassInfo> passInfoList = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return passInfoList;
        }
        for (BaseServiceCardBean baseServiceCardBean : list) {
            PassInfo passInfo = new PassInfo();
            passInfo.setPassType(baseServiceCardBean.getPassTypeIdentifier());
            passInfo.setPassNumber(baseServiceCardBean.getServiceCardId());
            passInfoList.add(passInfo);
        }
        return passInfoList;
    }
}
