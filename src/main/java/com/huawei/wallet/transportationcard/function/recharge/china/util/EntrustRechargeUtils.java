/*
 * Static helpers for the auto and swipe recharge flow of transport cards. getRechargeType picks
 * the recharge mode from the issuer's two switches and any existing auto-recharge contract.
 * getAutoRechargeList gathers card numbers from the local TA and from the cloud list, queries the
 * server once for their contracts, and keeps those with status "0" paid through "huaweipayonline".
 * loadServiceTips fetches a tip URL from the dictionary; showServiceTipsOnUi then moves the
 * rendering to the UI thread, where showServiceTips draws the tip text with a clickable link. The
 * rest reads swipe-switch config, opens web pages and formats deposit amounts.
 */
package com.huawei.wallet.transportationcard.function.recharge.china.util;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.AutoRecharge;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.CommonClickableSpan;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.model.HomeCloudModel;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.AutoRechargeUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.SwipeRechargeUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAutoRechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryTrafficCardListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAutoRechargeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.recharge.china.SwipeRechargeSwitch;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EntrustRechargeUtils {
    public static final String logTag = "EntrustRechargeUtils";

    /**
     * 开通自动充值
     */
    public static final String rechargeTypeAuto = "1";

    /**
     * These are the string codes getRechargeType returns: "1" for auto, "2" for swipe, or
     * rechargeTypeNone "-1" when neither applies. The int fields carry the same 1 and 2 as
     * numbers.
     */
    public static final String rechargeTypeSwipe = "2";

    public static final int rechargeTypeAutoValue = 1;

    public static final int rechargeTypeSwipeValue = 2;

    public static final String rechargeTypeNone = "-1";

    /**
     * 刷卡充值开通及开关配置说明
     */
    public static final String swipeRechargeServiceTipUrl = "swipe_recharge_service_tip_url";

    /**
     * 校验账号是否与本地登录账号一致
     *
    * @param currentAccount 待校验的账号
    * @return 是否是同一账号
    */
    public static boolean isSameAccount(String currentAccount) {
        // 请求接口返回的用户id
        String accountString = currentAccount;
        // 本地登录账号
        String currentAccountString = AccountManager.getInstance().getUserId();
        // An empty or null account from the response counts as the same account. Any other value
        // must equal the logged-in user id exactly, so a missing local id gives false.
        return TextUtils.isEmpty(accountString) || TextUtils.equals(accountString, currentAccountString);
    }

    /**
     * 查询云端交通卡列表
     *
     * @param context 上下文
     * @return 云端交通卡列表
     */
    public static List<TrafficCardListItem> getCloudTrafficCards(Context context) {
        // Starts as an empty list, so a non-zero return code yields no cards rather than null.
        List<TrafficCardListItem> trafficCards = new ArrayList<>();
        QueryTrafficCardListRequest queryTrafficCardListRequest = new QueryTrafficCardListRequest();
        queryTrafficCardListRequest.setQueryFlag("0");
        TransportCommonCardServer transportCommonCardServer = new TransportCommonCardServer(context);
        QueryTrafficCardListResponse queryTrafficCardListResponse = transportCommonCardServer.queryTrafficCardList(
                queryTrafficCardListRequest);
        if (queryTrafficCardListResponse.getReturnCode() == 0) {
            LogC.info(logTag, "getCloudCards end");
            Bundle cloudBundle = new Bundle();
            // The counts and lists of the response are copied under the Bundle keys passed to
            // HomeCloudModel.parseBundleCardItems, which builds the list items from that Bundle.
            cloudBundle.putLong("cloudCardCount", queryTrafficCardListResponse.getTotalAmount());
            cloudBundle.putLong("freeCardCount", queryTrafficCardListResponse.getCardBalance());
            cloudBundle.putLong("shareCardCount", queryTrafficCardListResponse.getPendingAmount());
            cloudBundle.putLong("applyRefundCardCount", queryTrafficCardListResponse.getRefundAmount());
            cloudBundle.putSerializable("cloudCardList", queryTrafficCardListResponse.getNormalCards());
            cloudBundle.putSerializable("freeCardList", queryTrafficCardListResponse.getExpiredCards());
            cloudBundle.putSerializable("shareCardList", queryTrafficCardListResponse.getActiveCards());
            cloudBundle.putSerializable("applyRefundCardList", queryTrafficCardListResponse.getTransferCards());
            HomeCloudModel homeCloudModel = new HomeCloudModel(BaseCommonContext.getContext());
            trafficCards = homeCloudModel.parseBundleCardItems(cloudBundle);
        }
        return trafficCards;
    }

    /**
     * 获取本地TA中的交通卡列表
     *
     * @param context 上下文
     * @return 本地交通卡列表
     */
    public static List<TrafficCardListItem> getTaTrafficCards(Context context) {
        // Only non-null cards with group type 2 are kept. The card number is stored in both
        // statusText and imageUrl, where getEffectiveCardNo and getAutoRechargeList read it back.
        // With no TA cards the result is an empty list, never null.
        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(context);
        ArrayList<TACardInfo> taCards = walletTaManager.getCardList();
        List<TrafficCardListItem> malList = new ArrayList<>();
        if (!(taCards == null || taCards.isEmpty())) {
            for (TACardInfo taCardInfo : taCards) {
                if (taCardInfo != null) {
                    if (taCardInfo.getCardGroupType() == 2) {
                        TrafficCardListItem cardListItem = new TrafficCardListItem();
                        cardListItem.setIssueId(taCardInfo.getIssuerId());
                        cardListItem.setStatusText(taCardInfo.getCardNo());
                        cardListItem.setImageUrl(taCardInfo.getCardNo());
                        malList.add(cardListItem);
                    }
                }
            }
        }
        return malList;
    }

    /**
     * 获取充值渠道类型
     *
     * @param context  上下文
     * @param issuerId 发卡方ID
     * @param phoneNo  手机号
     * @return 充值渠道类型
     */
    public static String getRechargeType(Context context, String issuerId, String phoneNo) {
        /*
         * 自动充值开关
         */
        BaseSwitch autoSwitch = AutoRechargeUtil.getAutoRechargeSwitch(
                context, issuerId);
        /*
         * 刷卡充值开关
         */
        BaseSwitch swipeSwitch = SwipeRechargeUtil.getSwipeRechargeSwitch(context, issuerId);
        // A null switch counts as closed.
        boolean isAutoOpen = (autoSwitch != null && autoSwitch.getSwitchValue(context));

        // Whether this phone already holds an auto-recharge contract; this decides the mode in the
        // first two rules below.
        boolean isAutoEntrust = AutoRechargeUtil.hasEntrust(
                context,
                EntrustRechargeUtils.rechargeTypeAuto,
                phoneNo
        );

        // 自动充值开关未开但已签约自动充值，按自动充值处理
        if (!isAutoOpen && isAutoEntrust) {
            return EntrustRechargeUtils.rechargeTypeAuto;
        }

        // Trace: auto off with a contract returns "1" at the rule above. Auto off, swipe on and no
        // contract gives "2", and both off without a contract gives "-1".
        boolean isSwipeOpen = (swipeSwitch != null && swipeSwitch.getSwitchValue(context));

        // 两者都开启时，已签约自动充值则优先自动充值
        if (isAutoOpen && isSwipeOpen) {
            if (isAutoEntrust) {
                return EntrustRechargeUtils.rechargeTypeAuto;
            } else {
                return EntrustRechargeUtils.rechargeTypeSwipe;
            }
        }

        // 只开启一种时，按开启的那种走
        if (isAutoOpen) {
            return EntrustRechargeUtils.rechargeTypeAuto;
        } else if (isSwipeOpen) {
            return EntrustRechargeUtils.rechargeTypeSwipe;
        } else {
            return EntrustRechargeUtils.rechargeTypeNone;
        }
    }

    /**
     * 获取刷卡充值开关中的配置
     *
     * @param context  上下文
     * @param issuerId 发卡方ID
     * @return 配置，无开关时为空串
     */
    public static String getSwipeRechargeConfig(Context context, String issuerId) {
        SwipeRechargeSwitch swipeRechargeSwitch = SwipeRechargeUtil.getSwipeRechargeSwitch(context, issuerId);
        if (swipeRechargeSwitch != null) {
            return swipeRechargeSwitch.getConfig();
        }
        return "";
    }

    /**
     * 在钱包网页中打开网址
     *
     * @param context 上下文
     * @param title   标题
     * @param url     网址
     */
    public static void openWebPage(Context context, String title, String url) {
        // The intent data is built first, but the activity starts only for a non-empty url; an
        // empty url returns with no page and no log.
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setTitle(title);
        if (!TextUtils.isEmpty(url)) {
            WalletWebViewActivity.start(context, walletWebViewIntentData);
        }
    }

    /**
     * The first tip is string tips1 formatted with 1, the card name and the show-more label; the
     * second is tips2 formatted with 2. This changes views, so it must run on the UI thread, which
     * showServiceTipsOnUi arranges.
     */
    public static void showServiceTips(Context context,
                                        String cardName,
                                        String serviceTipUrl,
                                        HwTextView serviceTipsInfoHui960,
                                        HwTextView rentEntrustServiceTips1,
                                        View rentEntrustServiceTipsNew) {

        String showMoreStr = context.getResources().getString(R.string.transportation_show_more_products);
        String serviceTips = context.getString(R.string.transportation_swiperecharge_service_tips1, 1, cardName, showMoreStr);
        StringBuilder serviceTipString = new StringBuilder(serviceTips);
        // Finds where the show-more label landed in the formatted text so that only that part
        // links to serviceTipUrl. For example, a 4-character label found at index 10 gives a span
        // from 10 to 14. If the label is not in the text, index is -1 and the first view keeps its
        // old text.
        int index = serviceTipString.indexOf(showMoreStr);
        if (index != -1) {
            SpannableString showMoreServiceTips = new SpannableString(serviceTipString);
            showMoreServiceTips.setSpan(new CommonClickableSpan(context, serviceTipUrl),
                    index, index + showMoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            serviceTipsInfoHui960.setText(showMoreServiceTips);
            // LinkMovementMethod lets the TextView pass taps on to the clickable span.
            serviceTipsInfoHui960.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // The second tip and the container are set even when no link was made above.
        String serviceTip2 = context.getResources().getString(R.string.transportation_swiperecharge_service_tips2, 2);
        rentEntrustServiceTips1.setText(serviceTip2);
        rentEntrustServiceTipsNew.setVisibility(View.VISIBLE);
    }

    public static void showServiceTipsOnUi(
            Context context,
            String cardName,
            HwTextView serviceTipsInfoHui960,
            HwTextView rentEntrustServiceTips1,
            View rentEntrustServiceTipsNew,
            String serviceTipUrl) {
        // An empty URL means no tips: the views stay untouched and nothing is posted.
        if (TextUtils.isEmpty(serviceTipUrl)) {
            LogC.e(logTag, "Dic is empty");
            return;
        }

        // Views change only inside this posted block, so callers may invoke this method from any
        // thread.
        UIUtil.runOnUiThread(
                () -> showServiceTips(context, cardName, serviceTipUrl, serviceTipsInfoHui960, rentEntrustServiceTips1, rentEntrustServiceTipsNew));

    }

    /**
     * 获取自动充值签约列表
     *
     * @param context 上下文
     * @return 自动充值签约列表
     */
    public static List<AutoRecharge> getAutoRechargeList(Context context) {
        // rechargeIds collects every card number sent to the server. idList holds only the local
        // TA numbers and is used below to tell local cards from cloud ones.
        List<String> rechargeIds = new ArrayList<>();
        List<String> idList = new ArrayList<>();
        List<TrafficCardListItem> taCardList = getTaTrafficCards(context);
        // Both lookups run first, so every call makes the cloud list request before the
        // auto-recharge query.
        List<TrafficCardListItem> cloudCards = getCloudTrafficCards(context);
        if (!ListUtils.isEmpty(taCardList)) {
            for (TrafficCardListItem item : taCardList) {
                rechargeIds.add(item.getStatusText());
                idList.add(item.getStatusText());
            }
        }
        if (!ListUtils.isEmpty(cloudCards)) {
            for (TrafficCardListItem item : cloudCards) {
                // Cloud items carry their number in subDesc, not statusText. A card found in both
                // sources is sent twice.
                rechargeIds.add(item.getSubDesc());
            }
        }
        // Stays null when there are no ids or the query fails, so callers must handle null as well
        // as an empty list.
        List<AutoRecharge> autoRechargeList = null;
        if (!ListUtils.isEmpty(rechargeIds)) {
            QueryAutoRechargeRequest queryAutoRechargeList = new QueryAutoRechargeRequest();
            queryAutoRechargeList.setRechargeIds(rechargeIds);
            TransportCommonCardServer transportCommonCardServer = new TransportCommonCardServer(context,
                    "TransportationCard");
            QueryAutoRechargeResponse queryAutoRechargeResponse =
                    transportCommonCardServer.queryAutoRecharge(queryAutoRechargeList);
            if (queryAutoRechargeResponse.returnCode == 0) {
                autoRechargeList = queryAutoRechargeResponse.getData();
            }
        }
        if (!ListUtils.isEmpty(autoRechargeList)) {
            Iterator<AutoRecharge> iterator = autoRechargeList.iterator();
            while (iterator.hasNext()) {
                AutoRecharge recharge = iterator.next();
                /**
                 * 判断本地是否有卡
                 */
                if (idList.contains(recharge.getLogicCardNo())) {
                    /**
                     * 本地有卡
                     */
                    recharge.setRetryCount(1);
                } else {
                    /**
                     * 本地无卡
                     */
                    recharge.setRetryCount(3);
                }
                // Local cards got retry count 1 and cloud-only cards 3 before this filter runs.
                // Kept are only records with status "0" and pay channel "huaweipayonline".
                // Iterator.remove edits the list from getData in place while it is walked.
                if (!"0".equals(recharge.getStatus())) {
                    iterator.remove();
                    continue;
                }
                if (!"huaweipayonline".equals(recharge.getPayChannel())) {
                    iterator.remove();
                }
            }
        }
        return autoRechargeList;
    }

    /**
     * Asks the dictionary for the swipeRechargeServiceTipUrl entry of the general config group.
     * The callback hands the value to showServiceTipsOnUi, which drops an empty value and draws on
     * the UI thread.
     */
    public static void loadServiceTips(Context context,
                                                         String cardName,
                                                         HwTextView serviceTipsInfoHui960,
                                                         HwTextView rentEntrustServiceTips1,
                                                         View rentEntrustServiceTipsNew) {
        GetDicUtil.getDicDataWithCallback(
                Constants.Dics.transportCardGeneralConfig,
                swipeRechargeServiceTipUrl,
                s -> showServiceTipsOnUi(
                        context,
                        cardName,
                        serviceTipsInfoHui960,
                        rentEntrustServiceTips1,
                        rentEntrustServiceTipsNew,
                        s));
    }

    /**
     * The entrust record's balance deposit, which arrives in fen like its minimum balance, as
     * whole yuan text, the form AutoRechargeUtil.getBalanceDeposit readers parse: "2000" gives
     * "20". Empty or unreadable input gives "".
     */
    public static String formatBalanceDeposit(Context context, String balanceDepositFen) {
        // Null, empty or unparsable input gives "" instead of an exception.
        if (TextUtils.isEmpty(balanceDepositFen)) {
            return "";
        }
        try {
            // Trimming accepts padded input. Integer division drops the remainder, so "2050" also
            // gives "20" and "99" gives "0".
            return String.valueOf(Long.parseLong(balanceDepositFen.trim()) / 100);
        } catch (NumberFormatException e) {
            LogC.e(logTag, "formatBalanceDeposit NumberFormatException");
            return "";
        }
    }

    /** The issuer's swipe-recharge balance deposit in yuan, "" when it has no switch. */
    public static String getBalanceDeposit(Context context, String issuerId) {
        // The switch value is returned as is; unlike formatBalanceDeposit, no fen conversion
        // happens here.
        SwipeRechargeSwitch swipeRechargeSwitch = SwipeRechargeUtil.getSwipeRechargeSwitch(context, issuerId);
        return swipeRechargeSwitch == null ? "" : swipeRechargeSwitch.getBalanceDeposit();
    }
}
