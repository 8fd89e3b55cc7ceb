/*
 * Turns the user's card query response and the entrance request into one EntranceEvent whose type
 * names the page to open, and also checks account statuses stored per bank. resolveEvent is the
 * entry point. A missing response or a non-zero return code gives a default error event. A
 * response with no details, or only a LITE one, goes to buildStatusNotExistEvent. Otherwise
 * buildEventFromDetails fills a SelectBankInfo through matchBankDetail or prepareBankInfo and
 * hands it to buildOpenedEvent or buildNotOpenedEvent. The request's error message field is read
 * throughout as the requested reward package, and the chosen bank is shared across entrances
 * through the encrypted preference key huawei_card_bank.
 */
package com.huawei.wallet.business.huaweicard.impl.fragment;

import static com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump.TYPE_BIND_CARD;
import static com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump.TYPE_DEFAULT;
import static com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump.TYPE_EQUITY_SWITCH;
import static com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump.TYPE_IDENTIFY;
import static com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump.TYPE_MAIN_LITE;
import static com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump.TYPE_MAIN_NEW;
import static com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump.TYPE_OPEN_CARD_NAVI;
import static com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump.TYPE_OPEN_LITE_CARD_NAVI;
import static com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump.TYPE_OPEN_SUB_CARD_NAVI;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.impl.activity.model.EntranceParams;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class EntrancePageUtil {

    public static final String TAG = "EntrancePageUtil";

    /**
     * Reward package values compared against getErrorMessage(): "1" is the default and also fills
     * empty server values, while "2" to "4" make resolveEvent force the card type to CGB.
     */
    public static final String REWARD_PACKAGE_DEFAULT = "1";

    public static final String REWARD_PACKAGE_TWO = "2";

    public static final String REWARD_PACKAGE_THREE = "3";

    public static final String REWARD_PACKAGE_FOUR = "4";

    /**
     * Wider than isUsableStatus: OPENED and ACTIVING count as valid here but not as usable.
     */
    public static final String[] VALID_ACCOUNT_STATUSES = {
            AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue(),
            AccountStatus.ACCOUNT_STATUS_LOCKED.getValue(),
            AccountStatus.ACCOUNT_STATUS_OPENED.getValue(),
            AccountStatus.ACCOUNT_STATUS_ACTIVING.getValue(),
            AccountStatus.ACCOUNT_STATUS_CANCELED.getValue()
    };

    /**
     * Resolves the entrance event from the queried card status of the user
     *
     * @param entranceParams entrance params
     * @return EntranceEvent
     */
    public static EntranceEvent resolveEvent(EntranceParams entranceParams) {
        // A missing response yields the default event with a fixed error code, and no other field
        // of the params is examined.
        if (entranceParams.getUserQueryResponse() == null) {
            return new EntranceEvent(TYPE_DEFAULT)
                    .setErrorCode(7856);
        }

        // Mutates the params: for reward packages "2", "3" or "4" the card type becomes CGB
        // whatever was requested, so every later step, including the bank id that seeds
        // SelectBankInfo, sees CGB.
        if (!TextUtils.isEmpty(entranceParams.getErrorMessage())
                && (TextUtils.equals(entranceParams.getErrorMessage(), REWARD_PACKAGE_TWO)
                || TextUtils.equals(entranceParams.getErrorMessage(), REWARD_PACKAGE_THREE)
                || TextUtils.equals(entranceParams.getErrorMessage(), REWARD_PACKAGE_FOUR))) {
            entranceParams.setCardType("CGB");
        }
        int returnCode = entranceParams.getUserQueryResponse().getReturnCode();
        if (returnCode == 0) {
            // A response whose only detail is LITE, reached with no action or with the plain
            // open-card action, is routed as if no card existed.
            if (isLiteOnly(entranceParams) && (TextUtils.isEmpty(
                    entranceParams.getActionUrl()) || TextUtils.equals(
                    "com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD", entranceParams.getActionUrl()))) {
                LogHuaweiCard.error(TAG, "OPENCARD_NAVI main for LITE", false);
                return buildStatusNotExistEvent(entranceParams);
            } else if (!ListUtils.isEmpty(entranceParams.getUserQueryResponse().getHcardBasicDetails())) {
                return buildEventFromDetails(entranceParams);

            } else {
                LogHuaweiCard.error(TAG, "OPENCARD_NAVI main", false);
                return buildStatusNotExistEvent(entranceParams);
            }
        } else {
            LogHuaweiCard.error(TAG, "query account status error", false);
            // A non-zero return code is passed through unchanged as the event's error code.
            return new EntranceEvent(TYPE_DEFAULT).setErrorCode(returnCode);
        }
    }

    public static EntranceEvent buildEventFromDetails(EntranceParams entranceParams) {
        // Besides an empty list, a null first detail also leads to the default event carrying the
        // query's return code.
        if (entranceParams.getUserQueryResponse() == null || ListUtils.isEmpty(
                entranceParams.getUserQueryResponse().getHcardBasicDetails()) || entranceParams.getUserQueryResponse()
                .getHcardBasicDetails()
                .get(0) == null) {
            LogHuaweiCard.info(TAG, "jump to else", false);
            return new EntranceEvent(TYPE_DEFAULT).setErrorCode(entranceParams.getUserQueryResponse()
                    .getReturnCode());
        }
        LogHuaweiCard.info(TAG, "response gethCardBasicDetails not null", false);
        // Starts with the requested card type as bank id and empty status and reward value; the
        // chosen branch may replace all three.
        SelectBankInfo info = new SelectBankInfo();
        info.setBankId(entranceParams.getCardType());
        // For a special bank, the card counts as opened only if a detail carries exactly that bank
        // id. Otherwise it counts as opened whenever the request is not an open-card request, and
        // prepareBankInfo then picks the bank. Example: a non-special card type with action
        // BIND_CARD makes isOpenHuaweiCardRequest false, so the opened path is taken.
        boolean isOpened = HuaweiCardUiUtil.isSpecialBank(entranceParams.getCardType()) ? matchBankDetail(
                entranceParams, info) : shouldPrepareBankInfo(entranceParams, info);
        if (isOpened) {
            return buildOpenedEvent(entranceParams, info);
        }
        return buildNotOpenedEvent(entranceParams, info);
    }

    public static EntranceEvent buildOpenedEvent(EntranceParams entranceParams, SelectBankInfo info) {

        LogHuaweiCard.info(TAG,
                "user had opened card | mBankId: " + info.getBankId() + "| rewardPackageValue = "
                        + entranceParams.getErrorMessage(), false);

        // LITE returns before the bank id is stored, so the preference keeps its earlier value.
        if ("LITE".equals(info.getBankId())) {
            return new EntranceEvent(TYPE_MAIN_LITE).setHcardUserResponse(
                            new Gson().toJson(entranceParams.getUserQueryResponse()))
                    .setStatus(info.getStatus())
                    .setBankId(info.getBankId());
        }
        // Remembers the chosen bank. prepareBankInfo reads this key when the reward package is not
        // "1", and isAccountStatusValidForBank reads it when no bank id is given.
        if (!TextUtils.isEmpty(info.getBankId())) {
            HuaweiCardSPUtil.getInstance(entranceParams.getContext()).putEncryptedString("huawei_card_bank",
                    info.getBankId());
        }
        if (TextUtils.equals(entranceParams.getActionUrl(),
                "com.huawei.huaweicard.intent.action.OPEN_HUAWEI_CITIC_SUBCARD")) {
            // The sub-card action leads to the sub-card page only when an active CITIC detail with
            // card flag "1" exists. Otherwise the stored bank is overwritten with CITIC, and the
            // main page opens for CITIC regardless of the bank chosen above.
            if (hasActiveCiticCard(entranceParams)) {
                return new EntranceEvent(TYPE_OPEN_SUB_CARD_NAVI).setHcardUserResponse(
                                new Gson().toJson(entranceParams.getUserQueryResponse()))
                        .setStatus(info.getStatus())
                        .setBankId(info.getBankId());
            } else {
                HuaweiCardSPUtil.getInstance(entranceParams.getContext()).putEncryptedString(
                        "huawei_card_bank", "CITIC");
                return new EntranceEvent(TYPE_MAIN_NEW).setHcardUserResponse(
                                new Gson().toJson(entranceParams.getUserQueryResponse()))
                        .setStatus(info.getStatus())
                        .setBankId("CITIC");
            }
        }
        // Info's reward value is non-empty only if matchBankDetail ran. After the other
        // prepareBankInfo branches it stays empty, so it never equals the requested package.
        if (isEquitySwitch(entranceParams, info.getBankId(), info.getRewardPackageValue(), info.getStatus())) {
            return new EntranceEvent(TYPE_EQUITY_SWITCH).setBankId(info.getBankId())
                    .setStatus(info.getStatus())
                    .setHcardUserResponse(new Gson().toJson(entranceParams.getUserQueryResponse()))
                    .setBankId(info.getBankId());
        }
        return new EntranceEvent(TYPE_MAIN_NEW).setHcardUserResponse(
                        new Gson().toJson(entranceParams.getUserQueryResponse()))
                .setStatus(info.getStatus())
                .setBankId(info.getBankId());
    }

    public static boolean hasActiveCiticCard(EntranceParams entranceParams) {
        for (HCardBasicDetail hCardBasicDetail : entranceParams.getUserQueryResponse().getHcardBasicDetails()) {
            if (TextUtils.equals(hCardBasicDetail.getBankId(), "CITIC") && TextUtils.equals(
                    hCardBasicDetail.getCardFlag(), "1") && TextUtils.equals(
                    AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue(), hCardBasicDetail.getStatus())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when all five checks pass, for example action OPEN_HUAWEICARD, card type CGB,
     * requested package "2", server value "1" and status active; a server value equal to the
     * requested package, or any missing value, yields false.
     */
    public static boolean isEquitySwitch(EntranceParams entranceParams, String bankId, String serverRewardValue,
            String status) {
        if (!TextUtils.equals(entranceParams.getActionUrl(), "com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD")) {
            LogHuaweiCard.info(TAG, "isEquitySwitch : action not OPEN_CARD", false);
            return false;
        }
        if (TextUtils.isEmpty(entranceParams.getCardType())) {
            LogHuaweiCard.info(TAG, "isEquitySwitch : bankId is empty", false);
            return false;
        }
        if (TextUtils.isEmpty(entranceParams.getErrorMessage())) {
            LogHuaweiCard.info(TAG, "isEquitySwitch : rewardPackageValue is empty", false);
            return false;
        }
        if (TextUtils.equals(serverRewardValue, entranceParams.getErrorMessage())) {
            LogHuaweiCard.info(TAG, "isEquitySwitch : serverRewardValue equals local rewardPackageValue", false);
            return false;
        }
        if (!TextUtils.equals(status, AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue())) {
            LogHuaweiCard.info(TAG, "isEquitySwitch : status not active", false);
            return false;
        }
        LogHuaweiCard.info(TAG, "isEquitySwitch : true", false);
        return true;
    }

    public static EntranceEvent buildNotOpenedEvent(EntranceParams entranceParams, SelectBankInfo info) {
        LogHuaweiCard.info(TAG, "user had not opened card | mBankId: " + info.getBankId() + "| rewardPackageValue = "
                + entranceParams.getErrorMessage(), false);

        // The bind-card action wins over every bank-specific choice, and its event carries the
        // chosen bank id with the serialized response.
        if (TextUtils.equals(entranceParams.getActionUrl(), "com.huawei.huaweicard.intent.action.BIND_CARD")) {
            EntranceEvent event = new EntranceEvent(TYPE_BIND_CARD);
            event.setBankId(info.getBankId());
            event.setHcardUserResponse(new Gson().toJson(entranceParams.getUserQueryResponse()));
            return event;
        }

        // A special bank with a requested reward package goes to identification; without one, it
        // falls through to the LITE or generic open-card navigation.
        if (HuaweiCardUiUtil.isSpecialBank(info.getBankId()) && !TextUtils.isEmpty(entranceParams.getErrorMessage())) {
            EntranceEvent entranceEvent = new EntranceEvent(TYPE_IDENTIFY);
            entranceEvent.setBankId(info.getBankId());
            entranceEvent.setHcardUserResponse(new Gson().toJson(entranceParams.getUserQueryResponse()));
            return entranceEvent;
        }

        if (TextUtils.equals(info.getBankId(), "LITE")) {
            return new EntranceEvent(TYPE_OPEN_LITE_CARD_NAVI).setHcardUserResponse(
                            new Gson().toJson(entranceParams.getUserQueryResponse()))
                    .setBankId(info.getBankId());
        }

        EntranceEvent event = new EntranceEvent(TYPE_OPEN_CARD_NAVI);
        event.setBankId(info.getBankId());
        event.setHcardUserResponse(new Gson().toJson(entranceParams.getUserQueryResponse()));
        return event;
    }

    /**
     * Returns true, read by the caller as opened, exactly when the request is not an open-card
     * request. Only then is info filled by prepareBankInfo; otherwise it keeps the requested card
     * type as bank id.
     */
    public static boolean shouldPrepareBankInfo(EntranceParams entranceParams, SelectBankInfo info) {
        boolean isOpenCard = isOpenHuaweiCardRequest(entranceParams);
        boolean isPrepared = false;
        if (!isOpenCard) {
            prepareBankInfo(entranceParams, info);
            isPrepared = true;
        }
        return isPrepared;
    }

    public static boolean isOpenHuaweiCardRequest(EntranceParams entranceParams) {
        // A non-empty button text, or a request without the dialog flag, is never an open-card
        // request, whatever its action.
        if (!TextUtils.isEmpty(entranceParams.getButtonText()) || !entranceParams.isShowDialog()) {
            LogHuaweiCard.info(TAG, "isOpenHuaweiCard : skipType not null or not from third", false);
            return false;
        }

        if (!TextUtils.equals(entranceParams.getActionUrl(), "com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD")) {
            LogHuaweiCard.info(TAG, "isOpenHuaweiCard : action not openCard", false);
            return false;
        }

        List<String> selectBankId = Arrays.asList("CITIC", "CGB");

        if (entranceParams.getUserQueryResponse() != null
                && !ListUtils.isEmpty(entranceParams.getUserQueryResponse().getHcardBasicDetails())) {
            List<HCardBasicDetail> matched = entranceParams.getUserQueryResponse()
                    .getHcardBasicDetails()
                    .stream()
                    .filter(item -> selectBankId.contains(item.getBankId()))
                    .collect(Collectors.toList());
            LogHuaweiCard.info(TAG, "isOpenHuaweiCard :  matched.size() = " + matched.size(), false);
            // Counts matching details rather than distinct banks: [CITIC, CGB] counts 2 and gives
            // false, [CITIC, LITE] counts 1 and gives true, and two CITIC details would also count
            // 2.
            return matched.size() != selectBankId.size();
        }
        // No response or no details counts as an open-card request.
        return true;
    }

    public static boolean isLiteOnly(EntranceParams entranceParams) {
        if (entranceParams == null) {
            return false;
        }

        HCardUserQueryResponse response = entranceParams.getUserQueryResponse();
        if (response == null) {
            return false;
        }

        List<HCardBasicDetail> details = response.getHcardBasicDetails();
        // Requires exactly one detail, so a LITE detail next to any other bank does not qualify.
        if (details == null || details.size() != 1) {
            return false;
        }

        return StringUtil.isEqual(details.get(0).getBankId(), "LITE");
    }

    public static void prepareBankInfo(EntranceParams entranceParams, SelectBankInfo mInfo) {
        // This branch also writes "1" into every detail with an empty reward value, and that
        // change appears in the JSON later attached to the event.
        if (TextUtils.equals(entranceParams.getErrorMessage(),
                REWARD_PACKAGE_DEFAULT) && !ListUtils.isEmpty(
                entranceParams.getUserQueryResponse().getHcardBasicDetails())) {
            for (HCardBasicDetail hCardBasicDetail : entranceParams.getUserQueryResponse().getHcardBasicDetails()) {
                if (TextUtils.isEmpty(hCardBasicDetail.getRewardPackageValue())) {
                    hCardBasicDetail.setRewardPackageValue(REWARD_PACKAGE_DEFAULT);
                }
                // The bank id can change mid-loop, so the result depends on detail order. With
                // card type X, [CGB with "2", CITIC active] gives bank CITIC with status active.
                // [CITIC active, CGB with "2"] gives bank CITIC with an empty status, because the
                // CITIC detail was checked while the bank was still X.
                if (TextUtils.equals(hCardBasicDetail.getBankId(),
                        "CGB") && !TextUtils.equals(hCardBasicDetail.getRewardPackageValue(),
                        REWARD_PACKAGE_DEFAULT)) {
                    mInfo.setBankId("CITIC");
                }
                if (TextUtils.equals(hCardBasicDetail.getBankId(), mInfo.getBankId())) {
                    mInfo.setStatus(hCardBasicDetail.getStatus());
                }
            }
        } else {
            // The current bank id, which is the requested card type, is passed as the default when
            // reading the stored bank.
            String sp = HuaweiCardSPUtil.getInstance(entranceParams.getContext()).getDecryptedString(
                    "huawei_card_bank", mInfo.getBankId());
            // An empty result falls back to the first detail's bank and status; on the path
            // through buildEventFromDetails the list is non-empty here.
            if (TextUtils.isEmpty(sp)) {
                mInfo.setBankId(entranceParams.getUserQueryResponse().getHcardBasicDetails().get(0).getBankId());
                mInfo.setStatus(entranceParams.getUserQueryResponse().getHcardBasicDetails().get(0).getStatus());
            } else {
                mInfo.setBankId(sp);
                // If the stored bank has no matching detail, the bank id still switches to the
                // stored value and the status stays empty.
                matchBankDetail(entranceParams, mInfo);
            }
        }
    }

    /**
     * Takes status and reward value from the first detail whose bank id equals info's, filling an
     * empty reward value with "1"; with no match, info is left unchanged and false is returned.
     */
    public static boolean matchBankDetail(EntranceParams entranceParams, SelectBankInfo mInfo) {
        boolean isOpened = false;
        List<HCardBasicDetail> hCardBasicDetails = entranceParams.getUserQueryResponse().getHcardBasicDetails();
        for (HCardBasicDetail hCardBasicDetail : hCardBasicDetails) {
            if (mInfo.getBankId().equals(hCardBasicDetail.getBankId())) {
                isOpened = true;
                mInfo.setStatus(hCardBasicDetail.getStatus());
                mInfo.setRewardPackageValue(
                        TextUtils.isEmpty(hCardBasicDetail.getRewardPackageValue()) ? REWARD_PACKAGE_DEFAULT
                                : hCardBasicDetail.getRewardPackageValue());
                break;
            }
        }
        return isOpened;
    }

    public static EntranceEvent buildStatusNotExistEvent(EntranceParams entranceParams) {
        LogHuaweiCard.info(TAG, "dealStatusNotExit bankId = " + entranceParams.getCardType() + "| rewardPackageValue = "
                + entranceParams.getErrorMessage() + ",action = " + entranceParams.getActionUrl(), false);
        // Mirrors buildNotOpenedEvent but uses the requested card type directly, because no detail
        // was selected.
        if (TextUtils.equals(entranceParams.getActionUrl(), "com.huawei.huaweicard.intent.action.BIND_CARD")) {
            EntranceEvent event = new EntranceEvent(TYPE_BIND_CARD);
            event.setBankId(entranceParams.getCardType());
            event.setHcardUserResponse(new Gson().toJson(entranceParams.getUserQueryResponse()));
            return event;
        }

        if (HuaweiCardUiUtil.isSpecialBank(entranceParams.getCardType()) && TextUtils.equals(
                entranceParams.getCardType(), "LITE")) {
            return new EntranceEvent(TYPE_OPEN_LITE_CARD_NAVI).setHcardUserResponse(
                    new Gson().toJson(entranceParams.getUserQueryResponse())).setBankId("LITE");
        } else if (HuaweiCardUiUtil.isSpecialBank(entranceParams.getCardType()) && !TextUtils.isEmpty(entranceParams.getErrorMessage())) {
            EntranceEvent entranceEvent = new EntranceEvent(TYPE_IDENTIFY);
            entranceEvent.setBankId(entranceParams.getCardType());
            return entranceEvent;
        }

        EntranceEvent event = new EntranceEvent(TYPE_OPEN_CARD_NAVI);
        // Generic open-card navigation gets a bank id only for a special bank; no response is
        // attached either way.
        if (HuaweiCardUiUtil.isSpecialBank(entranceParams.getCardType())) {
            event.setBankId(entranceParams.getCardType());
        }
        return event;
    }

    /**
     * account status whether valid
     *
     * @param mContext context
     * @param bankId   bank id
     * @return boolean
     */
    public static boolean isAccountStatusValidForBank(Context mContext, String bankId) {
        // An empty bank id falls back to the stored bank, and the status is then read per bank
        // from the preference.
        String bank = TextUtils.isEmpty(bankId) ? HuaweiCardSPUtil.getInstance(mContext).getDecryptedString(
                "huawei_card_bank", "") : bankId;
        return isValidAccountStatus(HuaweiCardSPUtil.getInstance(mContext).getStringMultiBank(
                "huawei_card_account_status", "", bank));
    }

    public static boolean isValidAccountStatus(String status) {
        return Arrays.asList(VALID_ACCOUNT_STATUSES).contains(status);
    }

    /**
     * get stored account status usable
     *
     * @param context context
     * @param bankId  bank id
     * @return boolean
     */
    public static boolean isStoredAccountUsable(Context context, String bankId) {
        // Unlike isAccountStatusValidForBank, there is no fallback to the stored bank, so an empty
        // bank id is simply not usable.
        if (TextUtils.isEmpty(bankId)) {
            return false;
        }
        return isUsableStatus(HuaweiCardSPUtil.getInstance(context).getStringMultiBank(
                "huawei_card_account_status", "", bankId));
    }

    public static boolean isUsableStatus(String status) {
        return AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue().equals(
                status) || AccountStatus.ACCOUNT_STATUS_LOCKED.getValue().equals(
                status) || AccountStatus.ACCOUNT_STATUS_CANCELED.getValue().equals(status);
    }

    /**
     * Mutable holder for the bank chosen during routing. The private constructor keeps creation
     * inside EntrancePageUtil, and every field stays an empty string until a match sets it.
     */
    public static class SelectBankInfo {
        public String bankId = "";

        public String status = "";

        public String rewardPackageValue = "";

        private SelectBankInfo() {
        }

        public String getBankId() {
            return bankId;
        }

        public String getRewardPackageValue() {
            return rewardPackageValue;
        }

        public String getStatus() {
            return status;
        }

        public void setBankId(String bankId) {
            this.bankId = bankId;
        }

        public void setRewardPackageValue(String rewardPackageValue) {
            this.rewardPackageValue = rewardPackageValue;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
