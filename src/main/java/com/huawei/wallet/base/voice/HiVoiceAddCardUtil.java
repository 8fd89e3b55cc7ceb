/*
 * Turns a voice-assistant deep link into a screen launch for adding a card. parse reads five query
 * parameters into a VoiceCommand. excelCommand copies that command into static fields, maps action
 * and type through an asset JSON config to a motion key such as "A|B", looks up the matching
 * activity, picks an issuer ID from the wallet database by company name, and starts the activity.
 * getCardIssuerId and jumpToAddCardActivity read the static fields that excelCommand sets, so they
 * depend on that call running first, and concurrent calls share those fields.
 */
package com.huawei.wallet.base.voice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.pay.model.VoiceCommand;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.FileUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

/**
 * 添加卡券
 */
public class HiVoiceAddCardUtil {
    /**
     * Static copies of the last command passed to excelCommand; parse uses same-named locals and
     * never touches them.
     */
    private static String cardAction;
    private static String cardCompany;
    private static String cardType;
    private static String cardDetail;
    private static String cardExtInfo;

    /**
     * Returns an empty VoiceCommand when card_action_active is absent or empty, or when the Uri
     * throws UnsupportedOperationException so the locals keep their empty defaults. Otherwise all
     * five values are set, and any of them may be null.
     */
    public static VoiceCommand parse(Uri uri) {
        LogC.i("HiVoiceAddCardUtil", "parse start", false);
        VoiceCommand voiceCommand = new VoiceCommand();
        String cardAction = "";
        String cardCompany = "";
        String cardType = "";
        String cardDetail = "";
        String cardExtInfo = "";
        try {
            cardAction = uri.getQueryParameter("card_action_active");
            cardCompany = uri.getQueryParameter("card_company");
            cardType = uri.getQueryParameter("card_type");
            cardDetail = uri.getQueryParameter("card_detail");
            cardExtInfo = uri.getQueryParameter("card_ext_info");
        } catch (UnsupportedOperationException unsupportedOperationException) {
            LogC.e("HiVoiceAddCardUtil", "parse UnsupportedOperationException.", false);
        }
        if (TextUtils.isEmpty(cardAction)) {
            LogC.i("HiVoiceAddCardUtil", "parse cardAction isEmpty ", false);
            return voiceCommand;
        } else {
            voiceCommand.setAction(cardAction);
            voiceCommand.setCompany(cardCompany);
            voiceCommand.setType(cardType);
            voiceCommand.setDetail(cardDetail);
            voiceCommand.setExtInfo(cardExtInfo);
            return voiceCommand;
        }

    }

    public static void excelCommand(Context context, VoiceCommand voiceCommand) {
        LogC.i("HiVoiceAddCardUtil", "excelCommand", false);
        if (context == null) {
            LogC.e("HiVoiceAddCardUtil", "excelCommand context == null ", false);
            return;
        }

        if (voiceCommand == null) {
            LogC.e("HiVoiceAddCardUtil", "excelCommand command == null ", false);
            return;
        }
        cardAction = voiceCommand.getAction();
        cardCompany = voiceCommand.getCompany();
        cardType = voiceCommand.getType();
        cardDetail = voiceCommand.getDetail();
        cardExtInfo = voiceCommand.getExtInfo();
        LogC.d("HiVoiceAddCardUtil",
                "excelCommand voiceCardDetail # voiceCardExtInfo is empty ? "
                 + (TextUtils.isEmpty(cardDetail) + " # " 
                + TextUtils.isEmpty(cardExtInfo)),
                true);

        // An action is required, plus at least one of type or company; without them no config is
        // read and nothing is launched.
        if (TextUtils.isEmpty(cardAction)) {
            LogC.e("HiVoiceAddCardUtil", "excelCommand voiceCardAction is Empty ", false);
            return;
        }

        if (TextUtils.isEmpty(cardType) && TextUtils.isEmpty(cardCompany)) {
            LogC.e("HiVoiceAddCardUtil", "excelCommand voiceCardType and voiceCardCompany is Empty ", false);
            return;
        }

        StringBuilder motionBuilder = new StringBuilder();
        String resultActivityName = "";
        String configCardIssuerId = "";

        // The config's three lists feed the steps below. A parse failure or a missing list is
        // caught, which leaves the activity name and issuer ID empty.
        String configJson = FileUtil.readAssetFile(context.getAssets(), "voice_add_card_config.json");
        Gson gson = new Gson();
        try {
            HiVoiceInfo hiVoiceInfo = gson.fromJson(configJson, HiVoiceInfo.class);
            List<HiVoiceBean> cardActions = hiVoiceInfo.getCardActions();
            List<HiVoiceBean> cardTypes = hiVoiceInfo.getCardTypes();
            List<HiVoiceBean> cardMotions = hiVoiceInfo.getCardMotions();
            appendCardKey(motionBuilder, cardActions, cardAction);
            // The separator is appended even if no action key matched, so an unmatched action
            // yields a key like "|B", and that string must exactly equal a motion key.
            motionBuilder.append("|");
            appendCardKey(motionBuilder, cardTypes, cardType);

            LogC.e("HiVoiceAddCardUtil", "excelCommand motionBuilder : " + motionBuilder.toString(), false);
            resultActivityName = getActivityName(cardMotions, motionBuilder);
            configCardIssuerId = getCardIssuerId();
        } catch (RuntimeException runtimeException) {
            LogC.e("HiVoiceAddCardUtil", "excelCommand RuntimeException", false);
        } catch (Exception exception) {
            LogC.e("HiVoiceAddCardUtil", "excelCommand Exception", false);
        }

        // Reached even after a caught exception; an empty activity name makes the jump a logged
        // no-op.
        jumpToAddCardActivity(context, resultActivityName, configCardIssuerId);
    }

    /**
     * Scans issuers in database order and returns the ID of the first issuer whose name contains
     * cardCompany. It returns an empty string when the list is null, when the company is an empty
     * string, or when nothing matches. Example: for company "X" with issuer names "X Bus" and "Y",
     * the first issuer's ID is returned.
     */
    private static String getCardIssuerId() {
        String configCardIssuerId = "";
        WalletCardInfoDBManager walletCardInfoDBManager = WalletCardInfoDBManager.getInstance(
                PayCommonContext.getInstance().getApplicationContext());
        List<IssuerInfoItem> issuerInfoItems = walletCardInfoDBManager.queryIssuerInfo();

        if (issuerInfoItems == null) {
            LogC.e("HiVoiceAddCardUtil", "getCardIssuerId issuerInfoItems == null", false);
            return configCardIssuerId;
        }

        for (int i = 0; i < issuerInfoItems.size(); i++) {
            IssuerInfoItem issuerInfoItem = issuerInfoItems.get(i);
            String configIssuerId = issuerInfoItem.getIssuerId();
            String configIssuerName = issuerInfoItem.getName();
            boolean isCardCompanyEmpty = TextUtils.isEmpty(cardCompany);
            boolean containsCardCompany = false;
            if (null != configIssuerName) {
                containsCardCompany = configIssuerName.contains(cardCompany);
            }
            if (!isCardCompanyEmpty && containsCardCompany) {
                LogC.i("HiVoiceAddCardUtil",
                        "getCardIssuerId voiceCardCompany not empty and contains , issuserId is empty ? "
                        + TextUtils.isEmpty(configIssuerId),
                        false);
                configCardIssuerId = configIssuerId;
                break;
            }
        }
        return configCardIssuerId;
    }

    private static String getActivityName(List<HiVoiceBean> cardMotions, StringBuilder motionBuilder) {
        String motionBuilderStr = motionBuilder.toString();
        String activityName = "";
        for (int i = 0; i < cardMotions.size(); i++) {
            HiVoiceBean bean = cardMotions.get(i);
            String key = bean.getKey();
            String value = bean.getValue();
            boolean containsKey = key.equals(motionBuilderStr);
            boolean containsActivity = value.contains("@activity/");
            if (containsKey && containsActivity) {
                activityName = value.substring(value.indexOf("/") + 1);
                LogC.i("HiVoiceAddCardUtil",
                        "getActivityName containsKey and containsActivity is true, activityName is empty ? "
                        + TextUtils.isEmpty(activityName),
                        false);
                break;
            }
        }
        return activityName;
    }

    /**
     * Appends the key of the first entry whose value contains the spoken text, then stops; nothing
     * is appended when no entry matches. A null text is searched as an empty string, which every
     * value contains, so the first entry's key is used.
     */
    private static void appendCardKey(StringBuilder motionBuilder, List<HiVoiceBean> cardActions, String voiceCardAction) {
        for (int j = 0; j < cardActions.size(); j++) {
            HiVoiceBean bean = cardActions.get(j);
            String key = bean.getKey();
            String value = bean.getValue();
            if (value.contains(voiceCardAction == null ? "" : voiceCardAction)) {
                motionBuilder.append(key);
                break;
            }
        }
    }

    /**
     * Only logs when the activity name is empty. Otherwise it starts that activity in a new task
     * with the issuer ID as the cardIssuerId extra, and catches any exception from the launch.
     */
    private static void jumpToAddCardActivity(Context context, String resultActivityName, String configCardIssuerId) {
        LogC.i("HiVoiceAddCardUtil", "jumpToAddCardActivity start ", false);
        try {
            if (TextUtils.isEmpty(resultActivityName)) {
                LogC.e("HiVoiceAddCardUtil", "jumpToAddCardActivity startActivity activityName == null", false);
            } else {
                //发卡机构名称以“通”或“卡”结尾时按公交卡处理
                if (!TextUtils.isEmpty(cardCompany)) {
                    String transportation = "\u901a";
                    String card = "\u5361";
                    boolean isBus = cardCompany.endsWith(transportation) || cardCompany.endsWith(card);
                    // A matching company overrides whatever activity the config chose, but the
                    // config must still have produced a non-empty name for this branch to be
                    // reached.
                    if (isBus) {
                        resultActivityName = "com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity";
                    }
                }

                Intent intent = new Intent();
                intent.setClassName(context, resultActivityName);
                intent.putExtra("cardIssuerId", configCardIssuerId);
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-Activity context without this flag fails.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(context, intent);
                LogC.i("HiVoiceAddCardUtil", "jumpToAddCardActivity resultActivityName : " + resultActivityName,
                        false);
            }
        } catch (RuntimeException runtimeException) {
            LogC.e("HiVoiceAddCardUtil", "jumpToAddCardActivity startActivity RuntimeException", false);
        } catch (Exception exception) {
            LogC.e("HiVoiceAddCardUtil", "jumpToAddCardActivity startActivity Exception", false);
        }
    }
}
