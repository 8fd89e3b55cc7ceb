/*
 * Static helpers for membership card screens. They order the card list by card type, refresh the
 * NFC status of a card, keep an authorization flag in pass preferences, launch the authorization
 * and card-list web view activities, and query remote config dictionaries. The main entry path
 * runs openCardEntry, then checkAuthorized. An authorized user goes on to openVmallCardList, which
 * builds the card-list URL from a stored host or an asynchronous host query, and then
 * startCardListWebView; anyone else is sent to the authorization activity. queryAddUrl keeps its
 * latest result in the static cachedAddUrl, which also serves as the default value for the next
 * query.
 */
package com.huawei.wallet.pass.membership.airline.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.storage.sp.PassPreferences;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.membership.mall.view.MembershipSilverMerchantDetailView;
import com.huawei.wallet.pass.ticket.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.pass.ticket.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MemberShipUtils
{
    public static final String AUTHORIZE_KEY = "authorize";

    public static final String TAG = "MemberShipUtils";

    /**
     * Holds the last add URL reported by queryAddUrl; a failed query resets it to an empty string.
     */
    public static String cachedAddUrl = "";

    public MemberShipUtils()
    {
    }

    public static String cacheAddUrl(String url)
    {
        cachedAddUrl = url;
        return cachedAddUrl;
    }

    //打开用户的卡列表
    public static void openCardList(Activity context, String url)
    {
        startCardListWebView(context,url);
    }

    //排列卡顺序逻辑：卡类型502（沃尔玛）第一，卡类型1002次之，其余卡片最后
    public static void sortCardList(List<CardViewBean> allCardList)
    {
        // The order within each group is kept for card types 502 and the other types, while null
        // entries are dropped. For input types [7, 1002, 502, 3], the result is [502, 1002, 7, 3].
        // Type-1002 cards appear only as returned by the ticket adapter, unused ones first and
        // then disabled ones.
        if(allCardList == null)
        {
            LogC.errorWithFlagRaw(TAG,"dealWithWalmartToFirst allCardList == null", false);
            return;
        }

        //定义个新的卡列表（卡类型1002）的卡片
        List<CardViewBean> t10020002CardList = new CopyOnWriteArrayList();
        //定义一个新的卡列表（沃尔玛）
        List<CardViewBean> WalmartCardListTmp = new CopyOnWriteArrayList();
        //定义一个新的卡列表（普通那些）
        List<CardViewBean> normalCardListTmp = new CopyOnWriteArrayList();

        for (int i = 0; i < allCardList.size(); i++)
        {
            CardViewBean cardViewBean = allCardList.get(i);

            if(cardViewBean == null)
            {
                LogC.errorWithFlagRaw(TAG,"dealWithWalmartToFirst bean == null", false);
                continue;
            }

            if(502 == cardViewBean.getCardType())
            {
                WalmartCardListTmp.add(cardViewBean);
            }
            else if(1002 == cardViewBean.getCardType())
            {
                // Type-1002 cards get their rights status updated while they are grouped, before
                // the ticket adapter reorders them.
                updateLoyaltyRightStatus(cardViewBean);

                t10020002CardList.add(cardViewBean);

            }
            else
            {
                normalCardListTmp.add(cardViewBean);
            }
        }

        // 整理卡类型1002的列表，再将其加入合并列表中
        List<CardViewBean> t10020002CardPassList = new CopyOnWriteArrayList<>();
        t10020002CardPassList.addAll(TicketPassDataAdapter.getUnusedTickets(t10020002CardList));
        t10020002CardPassList.addAll(TicketPassDataAdapter.getDisabledTickets(t10020002CardList));
        // The sort-info check runs on the arranged type-1002 list before it is merged.
        TicketPassCommonUtil.checkPassTicketSortInfo("membership", t10020002CardPassList);

        // 合并列表：沃尔玛卡片列表 -》 卡类型1002列表 -》 普通卡列表
        WalmartCardListTmp.addAll(t10020002CardPassList);
        WalmartCardListTmp.addAll(normalCardListTmp);

        // Clearing and refilling the caller's list changes it in place, so any holder of that
        // reference sees the new order.
        allCardList.clear();
        allCardList.addAll(WalmartCardListTmp); // 将重新排序后的列表添加回allCardList中
    }
	
	//日志
    public static void logCardListInfo(String step, List<CardViewBean> allCardList)
    {
        // Only a null list produces a log entry; a non-null list is not logged.
        if (allCardList == null)
        {
            LogC.errorWithFlagRaw(TAG,step + " : debugShowCardListInfo allCardList == null", false);
        }
    }

    public static void logCardList(String step, List<CardViewBean> allCardList) {
        logCardListInfo(step, allCardList);
    }

	//判断是否授权
    public static boolean isAuthorized(Activity activity)
    {
        return PassPreferences.getInstance(activity).getBoolean(AUTHORIZE_KEY,false);
    }

	//刷新卡状态
    public static void refreshCardStatus(Context context, CardViewBean cardViewBean)
    {
        // cardViewBean is dereferenced before the context check, so it must be non-null; non-NFC
        // cards return unchanged.
        if(!cardViewBean.isNFC())
        {
            return;
        }
        if(context == null)
        {
            LogC.infoWithFlag(TAG,"context is null", false);
            return;
        }
        String passId = cardViewBean.getCardPassId();
        BaseCardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardInfoByPassId(passId);
        // The bean is updated only when the TA record exists and its status is 2.
        if(taCardInfo == null || taCardInfo.getCardStatus() != 2)
        {
            LogC.infoWithFlag(TAG,"taCardInfo is null", false);
            return;
        }
        boolean cardIsDefaultOld;
        // With intelligent switching on, the card is always shown as not default, whatever the TA
        // record says.
        if(!IntelligentSwitchCardUtil.isSwitchOn(context)){
            cardIsDefaultOld = DefaultCardUtil.isDefaultCardRef(context, taCardInfo.isDefault(), taCardInfo.getAid());
        }else{
            LogC.infoWithFlag(TAG,"IntelligentSwitchCardUtil  SwitchOn",false);
            cardIsDefaultOld = false;
        }
        cardViewBean.setDefault(cardIsDefaultOld);
        // The status is stored as its decimal string, for example "2".
        cardViewBean.setCardStatus("" + taCardInfo.getCardStatus());

    }

	//判断网络是否可用
    public static boolean checkNetworkAvailable(Context act)
    {
        // When there is no network, a toast is shown before false is returned, so callers need not
        // show their own message.
        if(!Util.isNetworkAvailable(act))
        {
            ToastManager.showToast(act, R.string.no_network);
            return false;
        }

        return true;
    }

	//用户授权
    public static void startAuthorizeActivity(Activity activity)
    {
        Intent intent = new Intent();
        intent.setClass(activity, MembershipAuthorizeActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);

    }

	//查看用户的卡列表
    public static void startCardListWebView(Activity activity, String cardListUrl)
    {
        Intent intent = new Intent();
        // The explicit class set below picks the target activity; the action and the extras travel
        // with the intent.
        intent.setAction("com.huawei.wallet.membership.cardlist");
        intent.putExtra("intent_bundle_url", cardListUrl);
        intent.putExtra("title", activity.getResources().getString(R.string.membership_card));
        intent.setClass(activity, MemberShipWebViewActivity.class);

        SafeStartActivityUtil.startActivity(activity, intent);
    }

	//打开商城的会员卡列表
    public static void openVmallCardList(Activity activity)
    {
        // A non-empty host stored in preferences builds the URL at once. Otherwise the host is
        // fetched asynchronously, and the callback opens the same web view through openCardList.
        // In both cases the fixed card-list path is appended to the host.
        String urlHostName = CfgUrlManager.getInstance(activity).queryDicItemFromSp(
            "url.pcpay.vmall");

        if (!TextUtils.isEmpty(urlHostName))
        {
            LogC.infoWithFlag(TAG,"hostUrl in sp is not null.", false);
            String vmallCardUrl = urlHostName + "/cch5/huaweipaycdn/vipCard_list/index.html";
            startCardListWebView(activity, vmallCardUrl);
        }
        else
        {
            CfgUrlManager.getInstance(activity).queryDicItem("url.pcpay.vmall", new QueryCfgUrlDicCallback() {
                @Override
                public void onQueryCfgUrlDicsFinish(String urlHost)
                {
                    LogC.infoWithFlag(TAG,"queryHostUrl success.", false);
                    String hostUrl = urlHost + "/cch5/huaweipaycdn/vipCard_list/index.html";
                    openCardList(activity,hostUrl);
                }
            });
        }

    }

    public static boolean isActivityFinished(Activity activity)
    {
        // A null Activity counts as finished.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

	//判断是否授权
    public static boolean checkAuthorized(Activity activity)
    {
        return isAuthorized(activity );
    }

	//设置是授权
    public static void setAuthorized(Activity activity)
    {
        // This class only ever writes true to the flag, so authorization stays recorded once set.
        PassPreferences.getInstance(activity).putBoolean(AUTHORIZE_KEY,true);
    }

	//先判断是否授权，在打开用户的卡列表
    public static void openCardEntry(Activity activity)
    {
        if (checkAuthorized(activity))
        {
            openVmallCardList(activity);
        }
        else
        {
            startAuthorizeActivity(activity);
        }
    }

    /**
     * Reports the pay flag through the callback: false on failure or an empty result, and true
     * only when the result string is exactly "true". The two string parameters are passed back
     * unchanged, and nothing is reported when the callback is null.
     */
    public static void queryWxPayFlag(Activity context, MembershipSilverMerchantDetailView.WxPayCallBack callBack,String param1,String param2)
    {
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("membership_discount_wxpay_dicname");
        defaultQueryDicsRequest.setItemName("membership_discount_wxpay_itemname");
        defaultQueryDicsRequest.setDefaultValue("false");

        // The arguments are copied into final locals so that the anonymous callback below can use
        // them.
        final Activity activity = context;
        final MembershipSilverMerchantDetailView.WxPayCallBack payCallBack = callBack;
        final String wxPayUrl = param1;
        final String wxAccessToken = param2;
        PortDicsManager.getInstance(activity).asyncQueryDics(defaultQueryDicsRequest,
            new QueryDicsResponseCallback()
            {
                @Override
                public void onFail(int i)
                {
                    LogC.infoWithFlag(TAG,"get wxpay flag from portdic failed ,use default rule ,error is" + i, false);

                    if(payCallBack != null)
                    {
                        payCallBack.onPayResult(false, wxPayUrl, wxAccessToken);
                    }
                }

                @Override
                public void onSuccess(Object obj, int i)
                {
                    LogC.infoWithFlag(TAG,"get wxpay flag from portdic success", false);
                    // obj.toString() is called on the result before any null check.
                    if(TextUtils.isEmpty(obj.toString()))
                    {
                        if(payCallBack != null)
                        {
                            payCallBack.onPayResult(false, wxPayUrl, wxAccessToken);
                        }
                        return;
                    }
                    boolean wxPayFlag = obj.toString().equals("true");
                    if(payCallBack != null)
                    {
                        payCallBack.onPayResult(wxPayFlag, wxPayUrl, wxAccessToken );
                    }
                }
            });
    }

    /**
     * The current cached URL is sent as the default value. A failure clears the cache, and a
     * success stores the result cast to String.
     */
    public static void queryAddUrl(Activity activity)
    {
        DefaultQueryDicsRequest defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName("membership_add_url_dicname");
        defaultQueryDicsRequest.setItemName("membership_add_url_itemname");
        defaultQueryDicsRequest.setDefaultValue(cachedAddUrl);

        PortDicsManager.getInstance(activity).asyncQueryDics(defaultQueryDicsRequest,
                new QueryDicsResponseCallback()
                {
                    @Override
                    public void onFail(int i)
                    {
                        LogC.infoWithFlag(TAG,"get add url from portdic failed ,use default rule ,error is" + i, false);
                        cacheAddUrl("");
                    }

                    @Override
                    public void onSuccess(Object obj, int i)
                    {
                        LogC.infoWithFlag(TAG,"get add url from portdic success", false);
                        cacheAddUrl((String)obj);
                    }
                });
    }

    //更新权益状态
    public static void updateLoyaltyRightStatus(CardViewBean cardViewBean)
    {
        // Only cards of the public loyalty pass type that also count as overseas white cards are
        // checked.
        if(TextUtils.equals(cardViewBean.getCardPassType(), "hwpass.type.loyalty.hmspublic")
                && OverseaWhiteCardUtils.isOverseaWhiteCard(cardViewBean.getCardPassType(),
                cardViewBean.getCardPassId(),BaseCommonContext.getContext()))
        {
            BaseCardInfo baseCardInfo= WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).
                    getCardInfoByPassId(cardViewBean.getCardPassId());
            // When no TA record exists or its status is not 2, the rights text is set to the
            // string resource named "detail_to_active", found by name at run time.
            if(baseCardInfo == null || baseCardInfo.getCardStatus() != 2)
            {
                cardViewBean.setCardRightStatus(BaseCommonContext.getContext().getResources().
                        getString(ResourceUtil.getStringId(BaseCommonContext.getContext(),"detail_to_active")));
            }
        }

    }
}
