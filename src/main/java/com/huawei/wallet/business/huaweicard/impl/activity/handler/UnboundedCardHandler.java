/*
 * Routes a user who opens the card entrance without a bound card to one of four outcomes: the
 * open-card guide, the card detail page, a notice dialog, or a reward web page. doSupportedBefore
 * starts an async user query, and its callback flows through handleUserQueryResponse,
 * checkBankCards and handleBankSelection. When an active bank is found, an async reward-list query
 * may show a consent dialog, and an async reward-URL query then ends in the web jump. Page starts
 * and dialogs are posted through runOnUiThread. The rewardUrl and rewardName fields are written
 * just before the posted jump reads them.
 */
package com.huawei.wallet.business.huaweicard.impl.activity.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMainActivity;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.model.HwRewardUrlModel;
import com.huawei.wallet.business.huaweicard.function.equity.model.RewardListQueryModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.DynamicRewardUrlQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardNaviActivity;
import com.huawei.wallet.business.huaweicard.impl.activity.EntranceActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 未绑定华为卡卡片
 *
 */
public class UnboundedCardHandler extends DefaultHandler implements IEntranceHandler {
    /**
     * The dialog codes below are matched in onAfterStart to close the activity once the user
     * confirms.
     */
    public static final String LOG_TAG = "UnboundedCardHandler";

    // 异常弹窗码
    public static final int ERROR_DIALOG_CODE = 666;
    // 提示弹窗码
    public static final int NOTICE_DIALOG_CODE = 667;
    // 需要跳转H5的详细权益类型
    public static final String REWARD_DETAIL_TYPE = "4";
    /**
     * Stored per-bank consent value; onUserAgree writes the same "1", so after one agreement the
     * consent dialog is skipped for that bank.
     */
    public static final String AGREED_VALUE = "1";

    /**
     * Handler state set in setRewardAndJump and read later on the UI thread by jumpToH5Page; each
     * jump overwrites both fields.
     */
    public String rewardUrl;
    public String rewardName;

    /**
     * Returns true at once, before the user query answers; all routing happens later in the query
     * callback.
     */
    @Override
    public boolean doSupportedBefore(final Activity activity, EntranceEvent event, String bankId) {
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(activity,
                response -> handleUserQueryResponse(event, activity, response), new HCardUserQueryRequest(null, null));
        return true;
    }

    /**
     * A null response is only logged, so no page or dialog follows and the entrance stays open.
     * The activity must be a BaseActivity, because it is cast before checkBankCards.
     */
    public final void handleUserQueryResponse(EntranceEvent event, Activity activity, HCardUserQueryResponse response) {
        if (response != null) {
            List<HCardBasicDetail> hcardBasicDetails = response.getHcardBasicDetails();

            // 判断用户是否点亮华为数字卡，并进入不同的流程
            // 资讯跳转默认为中信
            String diversionBankId = event.getBankId();
            // An empty bank id from the event falls back to "CITIC", and that choice is persisted
            // so later pages see the same bank type.
            if (TextUtils.isEmpty(diversionBankId)) {
                diversionBankId = "CITIC";
                saveBankId("CITIC", activity);
            }
            // No card details at all means the user has nothing to show, so the open-card guide
            // opens for the chosen bank.
            if (hcardBasicDetails == null || hcardBasicDetails.isEmpty()) {
                LogHuaweiCard.error(LOG_TAG, "hCardBasicDetailList is null", false);
                openCardNaviOnUiThread(activity, diversionBankId);
                return;
            }
            checkBankCards(hcardBasicDetails, diversionBankId, response, (BaseActivity) activity);
        } else {
            LogHuaweiCard.error(LOG_TAG, "response is null", false);
        }
    }

    // 保存bankid
    public final void saveBankId(String bankId, Activity activity) {
        // Stores the bank type derived from the id, not the id itself, under "huawei_card_bank".
        String productType = HuaweiCardCommonUtil.getBankTypeByProductId(bankId);
        HuaweiCardSPUtil.getInstance(activity).putString("huawei_card_bank", productType);
    }

    /**
     * Only entries whose bank id equals diversionBankId are counted, so activeBankIds can only
     * hold that id, possibly more than once. isCreditCard keeps the card flag of the last matching
     * entry.
     */
    public final void checkBankCards(List<HCardBasicDetail> hCardBasicDetailList, String diversionBankId, HCardUserQueryResponse response, BaseActivity baseActivity) {
        boolean isCreditCard = false;
        boolean isCitic = false;
        List<String> activeBankIds = new ArrayList<>();
        for (int i = 0; i < hCardBasicDetailList.size(); i++) {
            HCardBasicDetail hCardBasicDetail = hCardBasicDetailList.get(i);
            if (hCardBasicDetail != null) {
                if (TextUtils.equals(diversionBankId, hCardBasicDetail.getBankId())) {
                    isCitic = true;
                    // Card flag "2" marks a credit card here; such a card sets isCreditCard but is
                    // never added as active.
                    isCreditCard = TextUtils.equals("2", hCardBasicDetail.getCardFlag());
                    if (TextUtils.equals(AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue(), hCardBasicDetail.getStatus())
                            && !TextUtils.equals("2", hCardBasicDetail.getCardFlag())) {
                        // Example: with diversionBankId "CITIC" and one CITIC entry that is active
                        // and has flag "1", activeBankIds becomes ["CITIC"] and the reward list is
                        // queried.
                        activeBankIds.add(hCardBasicDetail.getBankId());
                    }
                }
            }
        }
        // 没有对应银行的卡，跳转开卡引导页
        if (activeBankIds.isEmpty() && !isCitic) {
            openCardNaviOnUiThread(baseActivity, diversionBankId);
            return;
        }
        handleBankSelection(activeBankIds, diversionBankId, response, baseActivity, isCreditCard);
    }

    public final void handleBankSelection(List<String> activeBankIds, String diversionBankId, HCardUserQueryResponse response, BaseActivity baseActivity, boolean isCreditCard) {
        // An empty list means a matching card exists but is not usable: a non-credit card goes to
        // the detail page with the full response, and a credit card gets the unsupported-type
        // notice.
        if (activeBankIds == null || activeBankIds.isEmpty()) {
            // 未点亮华为数字卡，判定是否是信用卡，如果是，显示不支持提示，非信用卡，直接跳转详情页
            if (!isCreditCard) {
                openCardDetailOnUiThread(baseActivity, response);
            } else {
                showNoticeOnUiThread(baseActivity, baseActivity.getString(R.string.hwpay_not_support_card_type));
            }
        } else {
            String selectedBankId;
            if (activeBankIds.contains(diversionBankId)) {
                selectedBankId = diversionBankId;
            } else {
                // If the diversion bank is not active, the first active bank is used and saved as
                // the new bank type.
                selectedBankId = activeBankIds.get(0);
                saveBankId(selectedBankId, baseActivity);
            }

            // 使用选定的银行查询权益列表
            queryRewardList(baseActivity, selectedBankId);
        }
    }

    public final void openCardDetailOnUiThread(final Activity baseActivity, final HCardUserQueryResponse response) {
        baseActivity.runOnUiThread(() -> startCardDetailPage(baseActivity, response));
    }

    public static void startCardDetailPage(Activity baseActivity, HCardUserQueryResponse response) {
        // The whole user-query response is serialized to JSON and passed to the detail page, which
        // then replaces the entrance activity.
        SafeIntent intent = new SafeIntent(new Intent(baseActivity, HuaweiCardMainActivity.class));
        intent.putExtra("hcard_detail_infos", new Gson().toJson(response));
        SafeStartActivityUtil.safeStartActivity(baseActivity, intent);
        baseActivity.finish();
    }

    public final void openCardNaviOnUiThread(final Activity baseActivity, final String id) {
        baseActivity.runOnUiThread(() -> startOpenCardNavi(baseActivity, id));
    }

    public static void startOpenCardNavi(Activity baseActivity, String id) {
        LogHuaweiCard.info(LOG_TAG, "queryCardStatus success jumpToOpenCardNaviPage", false);
        // Starts the guide with an empty channel and the chosen bank id, then finishes the current
        // activity.
        SafeIntent intent = new SafeIntent(null);
        intent.setClass(baseActivity, OpenCardNaviActivity.class);
        intent.putExtra("channel", "");
        intent.putExtra("diversionBankId", id);
        baseActivity.startActivity(intent);
        baseActivity.finish();
    }


    public final void queryRewardList(final BaseActivity baseActivity, final String diversionBankId) {
        RewardListQueryModel.getInstance().queryRewardListAsync(baseActivity, diversionBankId, rewardListV2Response -> onRewardListResult(baseActivity, diversionBankId, rewardListV2Response));
    }

    public final void onRewardListResult(BaseActivity baseActivity, String diversionBankId, RewardListV2Response rewardListV2Response) {
        // Replacement rewards are checked before achieved ones, so a type-"4" replacement entry
        // wins even if achieved rewards also have one.
        if (rewardListV2Response.getReturnCode() == 0) {
            List<RewardInfo> replaceList = rewardListV2Response.getReplaceRewards();
            if (showUnionPermissionIfNeeded(baseActivity, diversionBankId, replaceList)) {
                return;
            }
            LogHuaweiCard.info(LOG_TAG, "search achievement info list", false);
            List<RewardInfo> rewardInfos = rewardListV2Response.getAchievedRewards();
            if (rewardInfos != null) {
                // This mutates the response's achieved list in place before it is scanned.
                removeExpiredRewards(rewardInfos);
                if (showUnionPermissionIfNeeded(baseActivity, diversionBankId, rewardInfos)) {
                    return;
                }
                // Reached when no remaining achieved reward needs the web page; the notice says
                // the bank is not supported.
                showNoticeOnUiThread(baseActivity, baseActivity.getString(R.string.bankcard_creditcard_not_support_bank_tip));
            }
        } else {
            LogHuaweiCard.error(LOG_TAG, "queryRewardList is error", false);
        }
    }

    public final void showNoticeOnUiThread(final Activity baseActivity, final String tipInfo) {
        baseActivity.runOnUiThread(() -> showNoticeDialog(baseActivity, tipInfo));
    }

    public static void showNoticeDialog(Activity baseActivity, String tipInfo) {
        // 显示提示弹窗
        EntranceActivity entranceActivity = (EntranceActivity) baseActivity;
        entranceActivity.showDialogTip(NOTICE_DIALOG_CODE, entranceActivity.getString(R.string.huaweipay_nice_suggest), tipInfo,
                entranceActivity.getString(R.string.huaweipay_agree), null, false);
    }

    public final boolean showUnionPermissionIfNeeded(BaseActivity baseActivity, String diversionBankId, List<RewardInfo> rewardInfoList) {
        // Consent is read per bank id with "" as default, so a bank never agreed to compares
        // unequal to AGREED_VALUE.
        String agreedValue = HuaweiCardSPUtil.getInstance(baseActivity).getStringByBank("huawei_card_agree_msg_to_union", "", diversionBankId);
        if (rewardInfoList != null) {
            for (int i = 0; i < rewardInfoList.size(); i++) {
                RewardInfo rewardInfo = rewardInfoList.get(i);
                // Only the first non-null entry of detail type "4" is acted on; the method returns
                // true right after it.
                if (rewardInfo == null || !TextUtils.equals(REWARD_DETAIL_TYPE, rewardInfo.getDetailType())) {
                    continue;
                }
                if (!AGREED_VALUE.equals(agreedValue)) {
                    // Agree stores consent and continues to the URL query, while cancel and back
                    // both dismiss the dialog and finish the activity.
                    baseActivity.showDialogFragment(new CommonBaseDialogFragment(baseActivity.getString(R.string.huaweipay_nice_suggest),
                            baseActivity.getString(R.string.huaweicard_union_equity_new_tip),
                            baseActivity.getString(R.string.huaweipay_agree),
                            dialogFragment -> onUserAgree(baseActivity, diversionBankId, rewardInfo, dialogFragment),
                            baseActivity.getString(R.string.hwpay_cancel),
                            dialogFragment -> onUserDisagree(baseActivity, dialogFragment),
                            dialogFragment -> onBackPressed(baseActivity, dialogFragment),
                            false));
                    LogHuaweiCard.info(LOG_TAG, "Shown permission request", false);
                } else {
                    LogHuaweiCard.info(LOG_TAG, "jump to H5", false);
                    // Consent was already given for this bank, so the URL is fetched without
                    // asking again.
                    queryRewardUrlAndJump(diversionBankId, rewardInfo.getRewardId(), rewardInfo.getName(), baseActivity);
                }
                return true;
            }
        }
        return false;
    }

    public static void onUserDisagree(BaseActivity baseActivity, CommonBaseDialogFragment commonBaseDialogFragment) {
        commonBaseDialogFragment.dismissAllowingStateLoss();
        LogHuaweiCard.info(LOG_TAG, "User disagreed", false);
        baseActivity.finish();
    }

    public static void onBackPressed(BaseActivity baseActivity, CommonBaseDialogFragment commonBaseDialogFragment) {
        commonBaseDialogFragment.dismissAllowingStateLoss();
        LogHuaweiCard.info(LOG_TAG, "Back pressed", false);
        baseActivity.finish();
    }


    /**
     * channel is the bank id here; it keys the stored consent and is passed on as the bank for the
     * URL query.
     */
    public final void onUserAgree(BaseActivity baseActivity, String channel, RewardInfo rewardInfo, CommonBaseDialogFragment commonBaseDialogFragment) {
        commonBaseDialogFragment.dismissAllowingStateLoss();
        LogHuaweiCard.info(LOG_TAG, "User agreed", false);
        HuaweiCardSPUtil.getInstance(baseActivity).putStringByBank("huawei_card_agree_msg_to_union", "1", channel);
        queryRewardUrlAndJump(channel, rewardInfo.getRewardId(), rewardInfo.getName(), baseActivity);
    }

    public final void queryRewardUrlAndJump(String bankId, long rewardId, String name, BaseActivity baseActivity) {
        // queryRewardUrl takes no reward id argument, so the id is set on the shared model
        // instance first.
        HwRewardUrlModel.getInstance().setRewardId(rewardId);
        HwRewardUrlModel.getInstance().queryRewardUrl(baseActivity, bankId, response -> onRewardUrlResult(name, baseActivity, bankId, response));
    }

    public final void onRewardUrlResult(String name, BaseActivity baseActivity, String channelCode, DynamicRewardUrlQueryResponse response) {
        if (response.getReturnCode() == 0) {
            String url = response.getRewardUrl();
            // A success with an empty URL ends silently, with no jump and no message.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            setRewardAndJump(url, name, baseActivity, channelCode);
        } else {
            LogHuaweiCard.error(LOG_TAG, "queryEquityUrl is error", false);
            // 显示错误信息
            UIThread.runOnUiThread(() -> showRewardUrlError(response, baseActivity));
        }
    }

    public static void showRewardUrlError(DynamicRewardUrlQueryResponse response, BaseActivity baseActivity) {
        // Uses the server's title and description when present; otherwise it shows the generic
        // system-error string.
        ErrorInfo errorInfo = response.getErrorInfo();
        if (errorInfo != null) {
            baseActivity.showErrorMessage(ERROR_DIALOG_CODE, errorInfo.getTitle(), errorInfo.getDescription(), baseActivity.getString(R.string.nfc_ok), null, false);
        } else {
            baseActivity.showErrorMessage(ERROR_DIALOG_CODE, baseActivity.getString(R.string.nfc_account_system_error), baseActivity.getString(R.string.nfc_ok), null, false);
        }
    }

    public final void removeExpiredRewards(List<RewardInfo> rewardInfoList) {
        // 删除过期的奖励条目
        Iterator<RewardInfo> iterator = rewardInfoList.iterator();
        while (iterator.hasNext()) {
            RewardInfo rewardInfo = iterator.next();
            // An entry is removed when it has replace info with a non-empty disappear date and
            // isEarlierThanWithFormat(disappearDate, currentDate, "yyyy-MM-dd") returns false.
            // Entries without replace info or without a date are kept.
            if (rewardInfo.getRewardReplaceInfo() != null
                    && !TextUtils.isEmpty(rewardInfo.getRewardReplaceInfo().getOldRewardDisappearDate())
                    && !HuaweiCardDateUtil.isEarlierThanWithFormat(
                    rewardInfo.getRewardReplaceInfo().getOldRewardDisappearDate(),
                    rewardInfo.getRewardReplaceInfo().getCurrentDate(), "yyyy-MM-dd")) {
                iterator.remove();
            }
        }
    }

    public final void setRewardAndJump(String rewardUrl, String rewardName, Activity activity, String diverseId) {
        // A null activity drops the jump and leaves the fields unchanged.
        if (activity == null) {
            return;
        }
        // The fields are assigned before posting, so the posted jumpToH5Page reads this reward's
        // URL and name.
        this.rewardUrl = rewardUrl;
        this.rewardName = rewardName;
        activity.runOnUiThread(() -> continueToH5Page(activity, diverseId));
    }

    public final void continueToH5Page(Activity activity, String diverseId) {
        jumpToH5Page(activity, diverseId);
    }

    public final void jumpToH5Page(Activity activity, String diverseId) {
        // Opens the stored URL with the reward name as title and the bank id, then closes the
        // entrance activity.
        HuaweiCardPageJumpUtil.getInstance().openWebPageWithOptions(activity, rewardUrl, rewardName, true, diverseId);
        activity.finish();
    }

    @Override
    public void onAfterStart(Activity activity, int resultCode) {
        // Only the two dialog codes of this handler finish the activity; super.onAfterStart still
        // runs for every code.
        if (resultCode == ERROR_DIALOG_CODE || resultCode == NOTICE_DIALOG_CODE) {
            activity.finish();
        } else {
            LogHuaweiCard.info(LOG_TAG, "onAlertDialogPositiveCallBack other type", false);
        }
        super.onAfterStart(activity, resultCode);
    }

}
