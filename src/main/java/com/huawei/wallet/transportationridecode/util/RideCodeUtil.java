/*
 * Static helpers shared by the ride-code screens: they build and parse the "|"-joined priority
 * card-ID string, format and mask values for display (yuan amounts, ID and phone numbers, names,
 * trip text, bank card names), judge consumption records, and open the related pages and dialogs.
 * The class holds no mutable state; data comes from arguments, the local card and ride-code
 * databases, NFCPreferences and stored error info, and results are reported to analytics. Launch
 * helpers build explicit intents for this app's package and hand them to
 * SafeStartRideActivityUtil, and several finish the calling Activity after the next page starts.
 * The public methods near the end mostly forward to helpers above under the names the pages use,
 * so behaviour changes belong in the forwarded-to method.
 */
package com.huawei.wallet.transportationridecode.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeDataOperator;
import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.model.RideCodeSwitch;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.ui.bus.util.ErrorInfoUtil;
import com.huawei.nfc.carrera.ui.bus.util.QueryErrorUtil;
import com.huawei.nfc.carrera.ui.bus.widget.OpenWebViewClickableSpan;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.function.cardmanager.view.MyTrafficCardManagerActivity;
import com.huawei.wallet.transportationridecode.logic.RideCommonUtil;
import com.huawei.wallet.transportationridecode.view.RideCodeAuthActivity;
import com.huawei.wallet.transportationridecode.view.RideCodePaymentActivity;
import com.huawei.wallet.transportationridecode.view.RideCodeShowResultActivity;
import com.huawei.wallet.util.IdcardValidatorUtils;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 乘车码Util
 */
public class RideCodeUtil {

    public static final String LOG_TAG = "RideCodeUtil";

    /**
     * 24 hours of 60 minutes each.
     */
    public static final int MINUTES_PER_DAY = 1440;

    public static final int ID_CARD_LENGTH = 18;

    public static final int OLD_ID_CARD_LENGTH = 15;

    public static final int PHONE_NUMBER_LENGTH = 11;

    /**
     * getFineText compares the fine amount with this exact string, so only "0" hides the fine
     * text; "00" or "0.00" would still be shown.
     */
    public static final String NO_FINE_AMOUNT = "0";

    /**
     * Used by all three mask methods; because "*" is also in ILLEGAL_CHARS, a masked value fails
     * containsIllegalChars.
     */
    public static final String MASK_CHAR = "*";

    /**
     * Limit for buildPriorityRefIds, checked before each ID is appended to the joined string.
     */
    public static final int MAX_REF_IDS_LENGTH = 512;

    public static final int DEFAULT_SCREEN_WIDTH = 1080;

    /**
     * 检查非法字符
     */
    public static final String[] ILLEGAL_CHARS = {
        "~", "`", "!", "@", "#", "$", "%", "^", "&", "*",
        "(", ")", "_", "-", "+", "=", ":", ";", "\"", "'",
        "<", ">", ",", ".", "?", "/", "{", "}", "[", "]", "|", "\\",
        "￥", "…", "￡", "€", "₤", "•"
    };

    /**
     * 打开awards网页
     *
     * @param context 上下文
     * @param openUrl 网页地址
     */
    public static void openAwardsWebView(Context context, String openUrl) {
        // The web view opens with back navigation and sharing off and dark-theme background
        // adaptation on, under the "awards" dic name; the preference flag below is written only
        // after the launch call returns.
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(openUrl);
        intentData.setCanGoBack(false);
        intentData.setShareEnable(false);
        intentData.setBkgNeedAdapterDarkTheme(true);
        intentData.setDicName("awards");
        WalletWebViewActivity.launchWalletWebView(context, intentData);
        // 标识来自于H5
        NFCPreferences.getInstance(context).putBoolean(
            "ride_code_dump_from_h5", true);
    }

    /**
     * 打开Nfc配置页(需要通知fragment回调)
     *
     * @param targetActivity 上下文
     * @param fromFragment   来自哪个Fragment,用来通知fragment回调
     * @param from           来源
     */
    public static void openNfcSettingsWithFragment(Activity targetActivity, Fragment fromFragment, String from) {
        // Both branches use request code 1001, so the code that handles the result must match
        // 1001; passing a fragment starts the page through that fragment instead of through
        // targetActivity.
        Intent intent = new SafeIntent(new Intent());
        intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        if (fromFragment == null) {
            SafeStartRideActivityUtil.startActivityForResultWithExtra(targetActivity, intent, 1001, from);
        } else {
            SafeStartRideActivityUtil.startFragmentActivityForResult(fromFragment, intent, 1001, from);
        }
    }

    /**
     * 打开Nfc配置页
     *
     * @param targetActivity 上下文
     * @param from           来源
     */
    public static void openNfcSettingsActivity(Activity targetActivity, String from) {
        // Same intent and request code 1001 as the activity branch of openNfcSettingsWithFragment,
        // for callers without a fragment.
        Intent intent = new SafeIntent(new Intent());
        intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        SafeStartRideActivityUtil.startActivityForResultWithExtra(targetActivity, intent, 1001, from);
    }

    /**
     * 构造批量申请的参数
     *
     * @param cards          卡集合
     * @param refIdForCustom 要放在第一位的卡ID
     * @return 批量申请参数
     */
    public static String buildPriorityRefIds(List<BaseCardInfo> cards, String refIdForCustom) {
        // 卡ID集合
        List<String> parseRefIds = new ArrayList<>();
        // A null or empty custom ID becomes "" so the length log below cannot throw; any card
        // whose ID is also "" then counts as a match and moves to the front.
        if (TextUtils.isEmpty(refIdForCustom)) {
            refIdForCustom = "";
        }
        // 把refIdForCustom放在第一位
        BaseCardInfo baseCardInfo;
        String currentRefId;
        // Each matching ID is inserted at index 0, so it leads while the others keep list order:
        // IDs A, B, C with custom ID B give B, A, C. If several cards share the custom ID, the
        // last one found ends up first.
        for (int i = 0; i < cards.size(); i++) {
            baseCardInfo = cards.get(i);
            currentRefId = RideCommonUtil.getCardIdOf(baseCardInfo);
            if (TextUtils.equals(currentRefId, refIdForCustom)) {
                // 这个卡ID要放在第一位
                parseRefIds.add(0, currentRefId);
            } else {
                parseRefIds.add(currentRefId);
            }
        }
        LogC.info(LOG_TAG, "priorityRefId length : " + refIdForCustom.length() + " parseRefIds size : "
            + parseRefIds.size());
        StringBuilder refIdsResult = new StringBuilder();
        if (!ListUtils.isEmpty(parseRefIds)) {
            // 遍历拼装卡ID结果: 当卡ID拼装后总长度不超过512时
            for (String id : parseRefIds) {
                // Joining stops at the first ID that would take the text so far plus that ID past
                // 512; that ID and every later one are dropped, never skipped over to fit a
                // shorter one. Example: with 400 characters joined, a 20-character ID passes the
                // check and adds 21 characters with its separator.
                if (refIdsResult.length() + id.length() > MAX_REF_IDS_LENGTH) {
                    break;
                }
                // The separator goes only between IDs, so a single card yields just its ID;
                // getPriorityRefId splits this format back and takes the first entry.
                if (refIdsResult.length() != 0) {
                    refIdsResult.append("|");
                }
                refIdsResult.append(id);
            }
        }
        LogC.info(LOG_TAG, "parseRefIds: " + refIdsResult.length());
        return refIdsResult.toString();
    }

    /**
     * 乘车码相关操作数据上报
     *
     * @param context 上下文
     * @param operateFlag 操作类型
     * @param refId 卡ID
     * @param errorCode 错误码
     */
    public static void reportRideCodeOperation(Context context, String operateFlag, String refId, String errorCode) {
        // The stored ride-code record is read only for its service scope; the LinkedHashMap keeps
        // flag, cardId, serviceScope and resultCode in that order for the event. errorCode is
        // already a String, so String.valueOf turns null into the text "null".
        RideCodeDataOperator rideCodeDataOperator = new RideCodeDataOperator(context);
        RideCodeInfoItem rideCodeInfoItem = rideCodeDataOperator.queryRideCodeByCardId(refId);
        LinkedHashMap<String, String> paramsInformation = new LinkedHashMap<>();
        paramsInformation.put("flag", operateFlag);
        paramsInformation.put("cardId", refId);
        paramsInformation.put("serviceScope", rideCodeInfoItem.getServiceScope());
        paramsInformation.put("resultCode", String.valueOf(errorCode));
        NfcHianalyticsUtil.reportEventWithCommonFields(context, "Transportation_PassengerCode_Opera", null,
            paramsInformation);
    }

    /**
     * 调整endView宽度避免双行显示
     *
     * @param context   上下文
     * @param startView 起始文本控件
     * @param endView   末尾文本控件
     * @param text      末尾控件的文本
     * @param split     文本分隔符
     */
    public static void adjustEndViewWidth(final Context context, final TextView startView,
        final TextView endView, String text, String split) {
        if (context == null || endView == null || startView == null) {
            return;
        }

        if (TextUtils.isEmpty(text) || split == null) {
            return;
        }

        // String.split treats split as a regular expression and drops trailing empty parts, so
        // "ABC-" with "-" yields one part and returns here; any result other than exactly two
        // parts leaves the view untouched.
        final String[] strOfSplit = text.split(split);
        if (strOfSplit.length != 2) {
            return;
        }
        String funcText;
        // Picks the text of the wider line by character count: the longer part, or the shorter
        // part plus the separator when that is longer still. Example: "ABC--AB" with "--" gives
        // parts of 3 and 2 characters; 3 < 2 + 2, so funcText becomes "AB--".
        if (strOfSplit[0].length() > strOfSplit[1].length()) {
            funcText = strOfSplit[0];
            if (funcText.length() < strOfSplit[1].length() + split.length()) {
                funcText = strOfSplit[1] + split;
            }
        } else {
            funcText = strOfSplit[1];
            if (funcText.length() < strOfSplit[0].length() + split.length()) {
                funcText = strOfSplit[0] + split;
            }
        }

        // Both widths use endView's own paint; adding 1 before the int cast makes correctWidth at
        // least the measured width of funcText. originWidth is only logged.
        Paint paint = endView.getPaint();
        float originWidth = paint.measureText(text);
        final int correctWidth = (int) (paint.measureText(funcText) + 1);
        LogC.info(LOG_TAG, "setEndViewWidth: origin=" + originWidth + ", real=" + correctWidth);

        // Posted so the check runs after layout, when getLeft and getRight hold real positions.
        // endView is narrowed to correctWidth only when it comes within 16dp of startView, using
        // startView's right edge in LTR and the mirrored left edge in RTL, and only if it has
        // layout params.
        endView.post(new Runnable() {
            @Override
            public void run() {
                boolean isStrEndViewBeforeFear;
                if (RtlUtil.isRtlLayout()) {
                    isStrEndViewBeforeFear = (endView.getRight()
                        > (startView.getLeft() - context.getResources().getDimensionPixelSize(R.dimen.common_16dp)));
                } else {
                    isStrEndViewBeforeFear = (endView.getLeft()
                        < (startView.getRight() + context.getResources().getDimensionPixelSize(R.dimen.common_16dp)));
                }
                LogC.info(LOG_TAG, "setEndViewWidth: " + isStrEndViewBeforeFear);
                if (isStrEndViewBeforeFear && endView.getLayoutParams() != null) {
                    endView.getLayoutParams().width = correctWidth;
                    endView.requestLayout();
                }
            }
        });
    }

    /**
     * 将乘车码历史消费记录的相关字段放入Intent传递
     *
     * @param targetIntent 需要添加extra的Intent
     * @param recordItem   消费记录
     * @param cardId       卡片ID
     */
    public static void putConsumeRecordExtras(Intent targetIntent, RideCodeConsumeRecordItem recordItem, String cardId) {
        // A null record or intent writes nothing. The amount is put exactly as the record returns
        // it, without formatting, and the card ID is the caller's argument rather than a field of
        // the record.
        if (recordItem == null || targetIntent == null) {
            return;
        }
        targetIntent.putExtra("orderNo", recordItem.getOrderNo());
        targetIntent.putExtra("in_station", recordItem.getInStationName());
        targetIntent.putExtra("out_station", recordItem.getOutStationName());
        targetIntent.putExtra("consume_amount", recordItem.getTransAmount());
        targetIntent.putExtra("status", recordItem.getStatus());
        targetIntent.putExtra("card_id", cardId);
    }

    /**
     * 没有添加银行卡的提示
     *
     * @param from      上下文
     * @param isApply   申请or开码(true申请,false开码)
     * @param refCardId 卡ID
     */
    public static void showAddBankCardDialog(final Context from, final boolean isApply, final String refCardId) {
        // The dialog is not cancelable, so back presses and outside taps do not close it and the
        // user must pick a button; from must be non-null because its strings are read here. Each
        // listener reports the click to ViewClickInstrumentation after its own action.
        final HwDialogInterface dialog = WidgetBuilder
            .createDialog(from);
        dialog.setCancelable(false);
        dialog.setTitle(from.getString(com.huawei.nfc.R.string.nfc_add_bank_card));
        dialog.setMessage(from.getString(
            com.huawei.wallet.transportationcard.R.string.transportation_has_no_huawei_pay_bank_card_for_traffic_message));
        dialog.setNegativeButton(com.huawei.nfc.R.string.nfc_cancel,
            new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog1,
                    int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ViewClickInstrumentation.clickOnDialog(dialog1, which);
                }
            });
        // The positive button passes isApply and refCardId unchanged to
        // RideCommonUtil.addBankCard; this listener itself does not call dismiss.
        dialog.setPositiveButton(com.huawei.nfc.R.string.add_title,
            new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog2,
                    int which) {
                    // 弹绑卡
                    RideCommonUtil.addBankCard(from, isApply, refCardId);
                    ViewClickInstrumentation.clickOnDialog(dialog2, which);
                }
            });
        dialog.show();
    }

    /**
     * 增加屏幕亮度
     *
     * @param activity 当前页面
     */
    public static void setMaxScreenBrightness(Activity activity) {
        if (activity != null) {
            // Overrides brightness for this window only, at 0.8 of full (1.0) rather than the
            // maximum; the system brightness setting is not changed.
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.screenBrightness = 0.8F;
            activity.getWindow().setAttributes(attributes);
        }
    }

    /**
     * 无网络弹框
     *
     * @param activity 上下文
     * @param listener 监听
     */
    public static void showNoNetworkDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // A finishing Activity is refused as well as a null one. The dialog gets an empty title,
        // the no-network text and one OK button wired to the caller's listener.
        if (activity == null || activity.isFinishing()) {
            LogC.errorWithFlagRaw(LOG_TAG, "showNoNetworkDialog and activity is null.", false);
            return;
        }
        HwDialogUtil.showTitledMessageDialog(activity, "",
            ResourceUtil.getString17("transportation_toast_request_net_error"),
            ResourceUtil.getString17("wb_ok"), listener);
    }

    /**
     * 罚款提示
     *
     * @param consumeRecordItem 消费记录实体
     * @return 罚款描述和金额
     */
    public static String getFineText(RideCodeConsumeRecordItem consumeRecordItem) {
        if (consumeRecordItem == null) {
            return "";
        }
        // Only the exact string "0" suppresses the text. Example: a fine of "200" with description
        // D gives D followed by formatYuanAmount("200"); in RTL languages the amount comes first,
        // and formatYuanAmount also puts its ¥ after the number.
        String fineAmount = consumeRecordItem.getFineAmount();
        if (NO_FINE_AMOUNT.equals(fineAmount)) {
            return "";
        }
        String fineDesc = consumeRecordItem.getFineDesc();
        if (RtlUtil.isRtlLanguage()) {
            return formatYuanAmount(fineAmount) + fineDesc;
        } else {
            return fineDesc + formatYuanAmount(fineAmount);
        }
    }

    /**
     * 行程描述
     *
     * @param context 上下文
     * @param consumeRecordItem 消费记录
     * @return 行程描述
     */
    public static String getTravelDescription(Context context, RideCodeConsumeRecordItem consumeRecordItem) {
        if (consumeRecordItem == null) {
            return "";
        }
        String inStationName;
        String outStationName;
        StringBuilder travelDes = new StringBuilder();
        // Any service ID other than "01" or "02", including null, adds no type word.
        String serviceId = consumeRecordItem.getServiceId();
        if ("01".equals(serviceId)) {
            // 01代表地铁
            travelDes.append(context.getString(
                com.huawei.wallet.transportationcard.R.string.transportation_ridecode_travel_type_subway));
        } else if ("02".equals(serviceId)) {
            // 02代表公交
            travelDes.append(context.getString(
                com.huawei.wallet.transportationcard.R.string.transportation_ridecode_travel_type_bus));
        }
        // Stations are added only when both are non-blank, always after a space, so service ID
        // "03" with stations A and B gives " A - B" with a leading space; getTransStation builds
        // the same pair without that space.
        inStationName = consumeRecordItem.getInStationName();
        outStationName = consumeRecordItem.getOutStationName();
        if (!StringUtil.isEmpty(inStationName, true) && !StringUtil.isEmpty(outStationName, true)) {
            travelDes.append(" ").append(inStationName).append(" - ").append(outStationName);
        }
        return travelDes.toString();
    }

    /**
     * 寻找被加的新卡: 发行商ID不在当前列表中且状态为2的卡
     *
     * @param currentCardList 当前列表
     * @param newCardList     刷新后的列表
     * @return 被加的卡
     */
    public static BaseCardInfo findNewCardNotIn(List<BaseCardInfo> currentCardList, List<BaseCardInfo> newCardList) {
        // Null or empty refreshed list returns null at once; equal list sizes also return null,
        // even when the two lists hold different cards.
        if (ListUtils.isEmpty(newCardList)) {
            return null;
        }

        // 数量相同说明没有新卡
        if (!ListUtils.isEmpty(currentCardList) && newCardList.size() == currentCardList.size()) {
            return null;
        }
        // Cards are matched by issuer ID only, so a new card from an issuer already in
        // currentCardList is never returned, while cards with blank issuer IDs never match and
        // count as new. With an empty current list every card qualifies, and the first with status
        // 2 is returned.
        for (BaseCardInfo baseCardInfo : newCardList) {
            if (containsSameIssuerId(currentCardList, baseCardInfo)) {
                continue;
            }
            if (baseCardInfo.getCardStatus() == 2) {
                return baseCardInfo;
            }
        }
        return null;
    }

    /**
     * 错误信息extra推入intent
     *
     * @param targetIntent  需要添加extra的Intent
     * @param errorCode     错误码
     * @param errorHead     错误信息抬头
     * @param error         错误信息
     * @param errorEncourage 错误引导信息
     */
    public static void putErrorExtras(Intent targetIntent, int errorCode, String errorHead, String error,
        String errorEncourage) {
        // An errorCode of 0 writes nothing, so 0 acts as "no error"; the code itself is never
        // written, only the three texts, which may be null.
        if (targetIntent == null || errorCode == 0) {
            return;
        }
        targetIntent.putExtra("error_reason", errorHead);
        targetIntent.putExtra("error_detail", error);
        targetIntent.putExtra("error_suggest", errorEncourage);
    }

    /**
     * 某一卡和另外一些卡发行商ID是否相同
     *
     * @param cards    不同的卡列表
     * @param baseCard 某一张卡
     * @return 存在相同发行商ID时为true
     */
    public static boolean containsSameIssuerId(List<BaseCardInfo> cards, BaseCardInfo baseCard) {
        // Null or empty cards, or a null baseCard, give false. Blank issuer IDs on either side are
        // skipped rather than compared, so two cards that both lack an issuer ID never count as
        // the same issuer.
        if (ListUtils.isEmpty(cards) || baseCard == null) {
            return false;
        }
        for (BaseCardInfo cardInfo : cards) {
            String cardInfoIssuerId = cardInfo.getBankIssuerId();
            String baseCardIssuerId = baseCard.getBankIssuerId();
            if (StringUtil.isEmpty(cardInfoIssuerId, true) || StringUtil.isEmpty(baseCardIssuerId, true)) {
                continue;
            }
            if (cardInfoIssuerId.equals(baseCardIssuerId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 给指定文本设置样式,有链接时添加点击事件打开网页
     *
     * @param context 上下文
     * @param desc 要设置样式的文本
     * @param openUrl 点击打开的网页地址
     * @param spannableStrBuilder 完整文本
     */
    public static void applyLinkSpan(Context context, String desc, String openUrl,
        SpannableStringBuilder spannableStrBuilder) {
        if (TextUtils.isEmpty(desc) || context == null || spannableStrBuilder == null) {
            return;
        }
        // Only the first occurrence of desc is styled, and an absent desc leaves the builder
        // unchanged. SPAN_EXCLUSIVE_EXCLUSIVE keeps the spans from growing over text later
        // inserted at either edge.
        int targetStart = spannableStrBuilder.toString().indexOf(desc);
        if (targetStart == -1) {
            return;
        }
        int targetEndIndex = targetStart + desc.length();
        // With a URL, the range gets an OpenWebViewClickableSpan carrying desc and openUrl plus
        // the blue medium style; without one, only the primary regular style is applied and
        // nothing is clickable.
        if (!TextUtils.isEmpty(openUrl)) {
            TextAppearanceSpan valueTextSpan = new TextAppearanceSpan(context,
                com.huawei.wallet.transportationcard.R.style.emui_blue_medium_body2);
            spannableStrBuilder.setSpan(new OpenWebViewClickableSpan(context, desc, openUrl, true),
                    targetStart, targetEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStrBuilder.setSpan(valueTextSpan, targetStart, targetEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            TextAppearanceSpan valueTextSpan = new TextAppearanceSpan(context,
                com.huawei.wallet.transportationcard.R.style.emui_primary_regular_body2);
            spannableStrBuilder.setSpan(valueTextSpan, targetStart, targetEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 是否含有非法字符
     *
     * @param inputStr 用户输入的字符
     * @return Boolean true为含非法字符
     */
    public static boolean containsIllegalChars(String inputStr) {
        // Input rejected by StringUtil.isEmpty(inputStr, true), null and empty included, returns
        // true, so false always means non-empty text. Matching is by substring, so one listed
        // character anywhere fails: "ab-c" fails on "-", while characters not in the list, such as
        // spaces or CJK text, pass.
        if (StringUtil.isEmpty(inputStr, true)) {
            return true;
        }
        for (String x : ILLEGAL_CHARS) {
            if (inputStr.contains(x)) {
                LogC.info(LOG_TAG, "checkIllegalStr: " + x);
                return true;
            }
        }
        return false;
    }

    /**
     * 错误码:申请重复
     *
     * @param context  上下文
     * @param errCode  错误码
     * @param refCardId  卡ID
     * @param listener 弹框按钮监听
     * @return boolean false说明没展示弹框
     */
    public static boolean showRegisterRepeatDialog(Context context, int errCode, String refCardId,
                                                   DialogInterface.OnClickListener listener) {
        // Only these three codes take this path; 11113007 and 11113034 pick the mobile-check
        // message and 11113033 the ID-check message, each filled with the card's stored name. Any
        // other code returns false without reporting or showing anything. The event is reported
        // before the stored record for refCardId is read.
        if (11113007 == errCode
                || 11113033 == errCode
                || 11113034 == errCode) {
            // 申请重复
            RideCommonUtil.reportEventResult("RideCode_001", "RideCode_001004", refCardId, errCode + "",
                    "RideCodeUtil register ridecode repeat", "-1");
            RideCodeDataOperator rideCodeDataOperator = new RideCodeDataOperator(context);
            RideCodeInfoItem rideCodeInfoItem = rideCodeDataOperator.queryRideCodeByCardId(refCardId);
            String msg = (11113007 == errCode
                    || 11113034 == errCode)
                    ? context.getString(
                    com.huawei.wallet.transportationcard.R.string.transportation_ride_code_apply_mobile_check,
                    rideCodeInfoItem.getCardName())
                    : context.getString(
                    com.huawei.wallet.transportationcard.R.string.transportation_ride_code_apply_id_check,
                    rideCodeInfoItem.getCardName());
            HwDialogUtil.showFinishingMessageDialog(context,
                    msg, context.getString(com.huawei.wallet.transportationcard.R.string.transportation_know_notice),
                    listener);
            return true;
        }
        return false;
    }

    /**
     * 是否有过优惠
     *
     * @param consumeRecordItem 消费记录
     * @return boolean 是否有过优惠
     */
    public static boolean isDiscounted(RideCodeConsumeRecordItem consumeRecordItem) {
        if (consumeRecordItem == null) {
            return false;
        }

        // True only when both amounts are present, neither discount field is nonzero, and the base
        // amount is greater than the charged amount, i.e. a lower charge with no recorded
        // discount. Example: base "300", charged "200" and both discounts "0" give true; a
        // discount of "100" gives false.
        String baseAmount = consumeRecordItem.getBaseAmount();
        String transAmount = consumeRecordItem.getTransAmount();
        if (StringUtil.isEmpty(baseAmount, true) || StringUtil.isEmpty(transAmount, true)) {
            return false;
        }

        // Either nonzero discount field makes the result false before the amounts are compared.
        String fcAmount = consumeRecordItem.getDiscountAmount();
        String ptAmount = consumeRecordItem.getMerDiscountAmount();
        if (!TransportMoneyUtil.getInstance().isZeroAmount(fcAmount)
            || !TransportMoneyUtil.getInstance().isZeroAmount(ptAmount)) {
            return false;
        }
        return TransportMoneyUtil.getInstance().isGreaterThan(baseAmount, transAmount);
    }

    /**
     * 遮掩身份证 保留前八位和后两位
     *
     * @param id 身份证号码
     * @return String 遮掩后
     */
    public static String maskIdCardNumber(String id) {
        // Only IDs accepted by IdcardValidatorUtils are masked; anything else, including null and
        // empty, comes back unchanged. Keeping 8 leading and 2 trailing characters leaves length
        // minus 10 stars: an 18-character ID becomes 8 characters, 8 stars and 2 characters, and a
        // 15-character ID, if accepted, keeps 8, masks 5 and keeps 2.
        if (TextUtils.isEmpty(id)) {
            return id;
        }
        if (IdcardValidatorUtils.isValidIdCard(id)) {
            StringBuilder result = new StringBuilder(id.substring(0, 8));
            for (int i = 0; i < id.length() - 10; i++) {
                result.append(MASK_CHAR);
            }
            result.append(id.substring(id.length() - 2));
            return result.toString();
        }
        return id;
    }

    /**
     * 遮掩电话号码 保留前三位和后四位
     *
     * @param number 原手机号码
     * @return String 遮掩后的
     */
    public static String maskPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        // Only 11-character input is masked, whatever its content; e.g. "12345678901" becomes
        // "123****8901". Other lengths, null and empty return the input unchanged.
        if (number.length() == PHONE_NUMBER_LENGTH) {
            StringBuilder result = new StringBuilder(number.substring(0, 3));
            for (int i = 0; i < 4; i++) {
                result.append(MASK_CHAR);
            }
            result.append(number.substring(7, 11));
            return result.toString();
        }
        return number;
    }

    /**
     * 遮掩姓名
     *
     * @param name 姓名
     * @return String 遮掩后的
     */
    public static String maskName(String name) {
        // Unlike the other mask methods, blank input returns "" instead of the input. The first
        // char stays and each remaining char becomes a star, so a three-character name gives its
        // first character plus "**" and a one-character name is returned unmasked.
        if (StringUtil.isEmpty(name, true)) {
            return "";
        }
        StringBuilder result = new StringBuilder(name.substring(0, 1));
        int size = name.length();
        for (int i = 1; i < size; i++) {
            result.append(MASK_CHAR);
        }
        return result.toString();
    }

    /**
     * 消费记录状态
     *
     * @param consumeRecordItem 消费记录对象
     * @return String 状态文本
     */
    public static String getStatusText(RideCodeConsumeRecordItem consumeRecordItem) {
        if (consumeRecordItem == null) {
            return "";
        }
        // "00" and "03" are the same statuses hasUnfinishedOrder looks for; every other status,
        // null included, maps to the "unknow" string.
        String status = consumeRecordItem.getStatus();
        if ("00".equals(status) || "03".equals(status)) {
            // 处理中
            return ResourceUtil.getString17("hw_recharge_pending_payment");
        }
        return ResourceUtil.getString17("unknow");
    }

    /**
     * 银行卡显示名称
     *
     * @param context 上下文
     * @param base 卡信息
     * @param bank 发卡行信息
     * @return String 显示名称
     */
    public static String getBankCardDisplayName(Context context, BaseCardInfo base, BankIssuerInfo bank) {
        // base is dereferenced at once, so it must not be null; a null bank only leaves the issuer
        // name empty for buildCardName.
        LogC.info(LOG_TAG, "bank card type is " + base.getCardType());
        String issuerName = "";
        if (bank == null) {
            LogC.info(LOG_TAG, "bank card issuerName is empty");
        } else {
            issuerName = bank.getIssuerName();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(buildCardName(context, issuerName, base));
        String nick = base.getCardNickname();
        String cardNo = base.getCardDesc();
        // The card description is appended in full-width parentheses unless the nickname is "1" or
        // the description is shorter than 4 characters; name N with description "1234" gives
        // "N（1234）".
        if (!TextUtils.equals(nick, "1")
                && !TextUtils.isEmpty(cardNo)
                && cardNo.length() >= 4) {
            sb.append("（" + cardNo + "）");
        }
        // U+200F is the Unicode right-to-left mark; prefixing it makes the whole string start in
        // right-to-left direction.
        if (RtlUtil.isRtlLayout()) {
            // 特殊RTL字符
            sb.insert(0, "\u200F");
        }
        return sb.toString();
    }

    /**
     * 构建名称
     *
     * @param context 上下文
     * @param issuerName 发卡行名称
     * @param baseCard 卡信息
     * @return String 卡名称
     */
    public static String buildCardName(Context context, String issuerName, BaseCardInfo baseCard) {
        // Checks run in a fixed order: the two listed issuer IDs always take the name from the
        // local database; then, when AccountComonUtil.isTouristChina is false, the plain issuer
        // name; then card type 2; then nickname "2"; and finally the issuer name with the credit
        // label.
        String issuerID = baseCard.getBankIssuerId();
        LogC.info(LOG_TAG, "getCardName issuerID=" + issuerID);
        if ("48159100".equals(issuerID) || "48179100".equals(issuerID)) {
            return getCardNameFromDb(context, baseCard);
        }
        if (!AccountComonUtil.isTouristChina(context)) {
            return issuerName;
        }
        int cardType = baseCard.getCardType();
        String nick = baseCard.getCardNickname();
        String designID;
        if (2 == cardType) {
            if (TextUtils.equals(nick, "1")) {
                // The string is found by resource name at run time; its ID goes through
                // String.valueOf and back through Integer.parseInt before getString.
                designID = String.valueOf(ResourceUtil.getStringId(context, "globalsearch_keyword_all_13"));
                return context.getString(Integer.parseInt(designID));
            }
            String name;
            name = issuerName + context.getText(com.huawei.nfc.R.string.nfc_card_type_debit);
            return name;
        }
        if (TextUtils.equals(nick, "2")) {
            // Nickname "2" gives a fixed card title plus, when Router returns a non-empty name for
            // the card's product, a space and that name.
            String aliasTitle = context.getString(com.huawei.base.R.string.huaweicard_title);
            String cardName = Router.getInstance(context).getHuaweiCardName(context, baseCard.getBankProductId(),
                    baseCard.getCardNickname());
            if (!TextUtils.isEmpty(cardName)) {
                aliasTitle += " " + cardName;
            }
            return aliasTitle;
        }
        return issuerName + context.getText(com.huawei.nfc.R.string.nfc_card_type_credit);
    }

    /**
     * 得到错误描述, 本地没有时按错误码构建
     *
     * @param context 上下文
     * @param errorCode 错误码
     * @return TrafficErrorInfo 错误信息
     */
    public static TrafficErrorInfo getTrafficErrorInfo(Context context, int errorCode) {
        // Error info stored in preferences for this code wins; only when none is stored is one
        // built from the code, with an empty extra text.
        TrafficErrorInfo trafficErrorInfo = QueryErrorUtil.readFromSP(context, errorCode);
        if (trafficErrorInfo == null) {
            trafficErrorInfo = ErrorInfoUtil.buildErrorInfo(context, errorCode, "");
        }
        return trafficErrorInfo;
    }

    /**
     * 获得优先卡 传拼接的卡ID 得到第一张
     *
     * @param refIds 以"|"拼接的卡ID
     * @return String 第一张卡ID
     */
    public static String getPriorityRefId(String refIds) {
        String[] refIdsArray;
        // Splits on a literal "|" (escaped because split takes a regular expression) and returns
        // the first part: "A|B" gives "A", "|B" gives "", and "||" splits to an empty array, which
        // also gives "". Null or empty input returns "".
        if (!TextUtils.isEmpty(refIds)) {
            refIdsArray = refIds.split("\\|");
            LogC.info(LOG_TAG, "getPriorityRefId size: " + refIdsArray.length);
            return refIdsArray.length > 0 ? refIdsArray[0] : "";
        }
        return "";
    }

    /**
     * 从数据库得到卡名称
     *
     * @param context 上下文
     * @param baseCardInfo 卡信息
     * @return String 卡名称
     */
    public static String getCardNameFromDb(Context context, BaseCardInfo baseCardInfo) {
        // Issuer 48159100 first tries the product name for the card's product ID; if no product
        // row exists, and for every other issuer, the issuer row's name is used, or null when that
        // row is missing too.
        String issuerId = baseCardInfo.getBankIssuerId();
        if ("48159100".equals(issuerId)) {
            CardProductInfoItem uniQueCardProductInfoItem = WalletCardInfoDBManager.getInstance(context)
                    .getCardProductInfo(baseCardInfo.getBankProductId());
            LogC.debug(LOG_TAG, "getQuickPassCardName queryCardProductInfoById=" + (uniQueCardProductInfoItem == null
                    ? "empty" : uniQueCardProductInfoItem.getProductName()));
            if (uniQueCardProductInfoItem != null) {
                return uniQueCardProductInfoItem.getProductName();
            }
        }
        IssuerInfoItem db = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
        return db == null ? null : db.getIssuerName();
    }

    /**
     * 金额由"分"格式化成"元"并加上"¥", RTL语言时符号在后
     *
     * @param fen 金额
     * @return 格式化成"元"
     */
    public static String formatYuanAmount(String fen) {
        // MoneyUtils.fenToYuan converts fen to yuan at 100 fen per yuan, so "150" becomes 1.5 yuan
        // in that method's format, with ¥ before it, or after it in RTL languages.
        String result = MoneyUtils.fenToYuan(fen);
        if (RtlUtil.isRtlLanguage()) {
            return result + "¥";
        } else {
            return "¥" + result;
        }
    }

    /**
     * 启动乘车码结果页面
     *
     * @param context        上下文
     * @param registerResult 申请或开码的结果
     * @param cardId         卡ID
     * @param isApplyCode    是否是申请乘车码
     * @return 是否启动乘车码结果页面,(true启动了,false没启动)
     */
    public static boolean startRideCodeResultActivity(Context context, int registerResult,
        String cardId, boolean isApplyCode) {
        // A result of 0 means there is nothing to show and returns false; any other value is
        // passed to the result page as its error code.
        if (registerResult == 0) {
            return false;
        }
        Intent intent = new SafeIntent(new Intent());
        intent.setClassName(
                "com.huawei.wallet", RideCodeShowResultActivity.class.getName());
        intent.putExtra("error_code", registerResult);
        intent.putExtra("card_id", cardId);
        intent.putExtra("is_apply_code", isApplyCode);
        // The result page starts first, then the calling Activity, if context is one, is finished;
        // the failure event uses the apply IDs or the open IDs depending on isApplyCode.
        SafeStartRideActivityUtil.startActivity(context, intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // 申请乘车码失败
        RideCommonUtil.reportEventResult(
                isApplyCode ? "RideCode_001" : "RideCode_005",
                isApplyCode ? "RideCode_001004" : "RideCode_005003",
                cardId,
                registerResult + "",
                context.getClass().getSimpleName() + " register ridecode failed errorCode: " + registerResult,
                "-1");
        return true;
    }

    /**
     * 启动乘车码鉴权
     *
     * @param context 上下文
     * @param cardId  卡ID
     */
    public static void startRideCodeAuthActivity(Context context, String cardId) {
        // Only the card ID is passed, and the caller stays open.
        Intent intent = new SafeIntent(new Intent());
        intent.setClassName(
                "com.huawei.wallet", RideCodeAuthActivity.class.getName());
        intent.putExtra("card_id", cardId);
        SafeStartRideActivityUtil.startActivity(context, intent);
    }

    /**
     * 启动公共交通主页
     *
     * @param activity 上下文
     * @param refId    卡ID
     */
    public static void startTrafficMainActivity(Activity activity, String refId) {
        // FLAG_ACTIVITY_CLEAR_TOP removes pages above an existing TrafficMainActivity in the task;
        // unlike openTrafficMainWithFlags, the caller is not finished and refId is put even when
        // empty.
        Intent data = new SafeIntent(new Intent());
        data.putExtra("card_id", refId);
        data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        data.setClassName("com.huawei.wallet",
        		TrafficMainActivity.class.getName());
        data.putExtra("jump_to_ridecode", true);
        SafeStartRideActivityUtil.startActivity(activity, data);
    }

    /**
     * 启动乘车码页面
     *
     * @param context        上下文
     * @param isApplyOperate 是否是申请乘车码操作流程
     * @param refId          卡ID
     */
    public static void startRideCodePaymentActivity(Context context, boolean isApplyOperate, String refId) {
        // When called from RideCodeAuthActivity, that class name travels in
        // "is_from_payment_code"; from any other context the extra is absent. The caller is not
        // finished here.
        LogTransUtil.logWarn(LOG_TAG, "goPriorityActivity isApplyOperate -> " + isApplyOperate);
        Intent intent = new SafeIntent(new Intent());
        intent.setClassName(
                "com.huawei.wallet", RideCodePaymentActivity.class.getName());
        if (context instanceof RideCodeAuthActivity) {
            intent.putExtra("is_from_payment_code", context.getClass().getName());
        }
        intent.putExtra("is_apply_code", isApplyOperate);
        intent.putExtra("card_id", refId);
        SafeStartRideActivityUtil.startActivity(context, intent);
    }

    /**
     * 打开公交卡Main
     *
     * @param context 上下文
     * @param cardId  卡ID
     */
    public static void openTrafficMain(Context context, String cardId) {
        openTrafficMainWithApply(context, cardId, false);
    }

    /**
     * 打开公交卡Main
     *
     * @param context     上下文
     * @param cardId      卡ID
     * @param isApplyCode 是否是申请乘车码
     */
    public static void openTrafficMainWithApply(Context context, String cardId, boolean isApplyCode) {
        openTrafficMainWithFlags(context, cardId, isApplyCode, false);
    }

    /**
     * 启动交通主页（带flag）
     *
     * @param context          上下文
     * @param cardId           卡ID
     * @param isApplyCode      是否是申请乘车码
     * @param isShowIntroduced 是否是引入模式
     */
    public static void openTrafficMainWithFlags(Context context, String cardId, boolean isApplyCode,
        boolean isShowIntroduced) {
        // card_id is left out when empty, while jump_to_ridecode is always true.
        Intent intent = new SafeIntent(new Intent());
        intent.setClassName("com.huawei.wallet",
        		TrafficMainActivity.class.getName());
        if (!TextUtils.isEmpty(cardId)) {
            intent.putExtra("card_id", cardId);
        }
        intent.putExtra("jump_to_ridecode", true);
        intent.putExtra("is_apply_code", isApplyCode);
        // Introduced mode brings an existing TrafficMainActivity forward without closing pages
        // above it; otherwise CLEAR_TOP removes the pages above it.
        if (isShowIntroduced) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        SafeStartRideActivityUtil.startActivity(context, intent);
        // After the start, any calling Activity except MyTrafficCardManagerActivity is finished; a
        // non-Activity context only starts the page.
        if (context instanceof MyTrafficCardManagerActivity) {
            // 卡管理页面不关闭
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 以下变量必须都不为null且长度不为0
     *
     * @param cardId   卡ID
     * @param issuerId 发行商ID
     * @param serialId 序列号
     * @return boolean
     */
    public static boolean areAllNotEmpty(String cardId, String issuerId, String serialId) {
        // TextUtils.isEmpty checks only null and zero length, so whitespace-only values count as
        // present.
        return !TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(issuerId) && !TextUtils.isEmpty(serialId);
    }

    /**
     * 是否有未完成的行程
     *
     * @param consumeRecordItems 消费记录
     * @return boolean
     */
    public static boolean hasUnfinishedOrder(List<RideCodeConsumeRecordItem> consumeRecordItems) {
        // The loop stops at the first record with status "00" or "03", the same pair getStatusText
        // shows as pending.
        if (ListUtils.isEmpty(consumeRecordItems)) {
            return false;
        }
        boolean hasUnfinishedOrder = false;
        for (RideCodeConsumeRecordItem consumeRecordItem : consumeRecordItems) {
            if ("00".equals(consumeRecordItem.getStatus()) || "03".equals(consumeRecordItem.getStatus())) {
                hasUnfinishedOrder = true;
                break;
            }
        }
        LogC.info(LOG_TAG, "hasUnfinishOrder: " + hasUnfinishedOrder);
        return hasUnfinishedOrder;
    }

    /**
     * 打开乘车码H5界面
     *
     * @param rideCodeInfo   当前乘车码对应卡的信息
     * @param rideCodeSwitch 乘车码开关
     */
    public static void openRideCodeH5Url(RideCodeInfoItem rideCodeInfo, RideCodeSwitch rideCodeSwitch) {
        // The switch's url is used as an activity class name inside this app's package, not as a
        // web address; the web address goes along as the "h5Url" extra with the card ID, and the
        // start uses the context from BaseCommonContext rather than a caller's.
        if (rideCodeInfo == null || rideCodeSwitch == null) {
            LogC.info(LOG_TAG, "param is null");
            return;
        }
        String url = rideCodeSwitch.getUrl();
        if (StringUtil.isEmpty(url, true)) {
            LogC.info(LOG_TAG, "url is empty");
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(BaseCommonContext.getContext().getPackageName(), url);
        intent.putExtra("card_id", rideCodeInfo.getCardId());
        intent.putExtra("h5Url", rideCodeSwitch.getH5Url());
        SafeStartRideActivityUtil.startActivity(BaseCommonContext.getContext(), intent);
    }

    // The names the ride-code pages call the helpers above by.

    public static void handleNoBankCard(Context context, boolean isApply, String refCardId) {
        showAddBankCardDialog(context, isApply, refCardId);
    }

    public static void requestOpenNfc(Activity targetActivity, Fragment fromFragment, String from) {
        openNfcSettingsWithFragment(targetActivity, fromFragment, from);
    }

    /**
     * Goes through reportRideCodeOperation, which reads the stored ride-code record for refId to
     * get its service scope.
     */
    public static void reportOperateResult(Context context, String operateFlag, String refId, String errorCode) {
        reportRideCodeOperation(context, operateFlag, refId, errorCode);
    }

    public static void putRepayExtras(Intent targetIntent, RideCodeConsumeRecordItem recordItem, String cardId) {
        putConsumeRecordExtras(targetIntent, recordItem, cardId);
    }

    /**
     * openCardDetail and the two-argument openRideCode both open the traffic main page with
     * isApplyCode false, which finishes the caller unless it is the card manager page.
     */
    public static void openCardDetail(Context context, String cardId) {
        openTrafficMain(context, cardId);
    }

    public static void openRideCode(Context context, String cardId) {
        openTrafficMain(context, cardId);
    }

    public static void openRideCode(Context context, String cardId, boolean isApplyCode) {
        openTrafficMainWithApply(context, cardId, isApplyCode);
    }

    public static void jumpToUrl(RideCodeInfoItem rideCodeInfo, RideCodeSwitch rideCodeSwitch) {
        openRideCodeH5Url(rideCodeInfo, rideCodeSwitch);
    }

    /**
     * Same test as isDiscounted: a base amount above the charge with no recorded discount.
     */
    public static boolean isDiscountByDifference(RideCodeConsumeRecordItem consumeRecordItem) {
        return isDiscounted(consumeRecordItem);
    }

    public static boolean hasUnpaidOrder(List<RideCodeConsumeRecordItem> consumeRecordItems) {
        return hasUnfinishedOrder(consumeRecordItems);
    }

    /**
     * Returns whether a result page was started, which happens exactly when registerResult is
     * nonzero.
     */
    public static boolean handleApplyResult(Context context, int registerResult, String cardId, boolean isApplyCode) {
        return startRideCodeResultActivity(context, registerResult, cardId, isApplyCode);
    }

    public static String getTransDescription(Context context, RideCodeConsumeRecordItem consumeRecordItem) {
        return getTravelDescription(context, consumeRecordItem);
    }

    /** The trip's type word alone (service id "01" subway, "02" bus, as getTravelDescription); "" otherwise. */
    public static String getTransTypeDescription(RideCodeConsumeRecordItem consumeRecordItem) {
        // Uses the context held by BaseCommonContext, so callers need not pass one; a null record
        // or context gives "".
        Context context = BaseCommonContext.getContext();
        if (consumeRecordItem == null || context == null) {
            return "";
        }
        if ("01".equals(consumeRecordItem.getServiceId())) {
            return context.getString(
                com.huawei.wallet.transportationcard.R.string.transportation_ridecode_travel_type_subway);
        }
        if ("02".equals(consumeRecordItem.getServiceId())) {
            return context.getString(
                com.huawei.wallet.transportationcard.R.string.transportation_ridecode_travel_type_bus);
        }
        return "";
    }

    /** The trip's stations as "in - out", or "" unless both are present (as getTravelDescription). */
    public static String getTransStation(RideCodeConsumeRecordItem consumeRecordItem) {
        // Same both-or-nothing rule as getTravelDescription but without its leading space:
        // stations A and B give "A - B".
        if (consumeRecordItem == null) {
            return "";
        }
        String inStationName = consumeRecordItem.getInStationName();
        String outStationName = consumeRecordItem.getOutStationName();
        if (StringUtil.isEmpty(inStationName, true) || StringUtil.isEmpty(outStationName, true)) {
            return "";
        }
        return inStationName + " - " + outStationName;
    }

    public static String getPriorityRefIds(List<BaseCardInfo> cards, String refIdForCustom) {
        return buildPriorityRefIds(cards, refIdForCustom);
    }

    public static String getBankCardName(Context context, BaseCardInfo base, BankIssuerInfo bank) {
        return getBankCardDisplayName(context, base, bank);
    }

    public static String formatAmount(String fen) {
        return formatYuanAmount(fen);
    }

    /**
     * findNewCard and findNewBankCard run the same issuer-ID and status-2 check; neither looks at
     * the card type.
     */
    public static BaseCardInfo findNewCard(List<BaseCardInfo> currentCardList, List<BaseCardInfo> newCardList) {
        return findNewCardNotIn(currentCardList, newCardList);
    }

    public static BaseCardInfo findNewBankCard(List<BaseCardInfo> currentCardList, List<BaseCardInfo> newCardList) {
        return findNewCardNotIn(currentCardList, newCardList);
    }

    public static void addLinkSpan(Context context, String desc, String openUrl, SpannableStringBuilder builder) {
        applyLinkSpan(context, desc, openUrl, builder);
    }

    /** Back to the swipe-card screen, which then prefers the given ride code card. */
    public static void backToSwipeCard(Activity activity, String cardId) {
        // The card ID goes under "riding_code_card_id", not the "card_id" key the other launchers
        // use; the target class is RideCommonUtil.SWIPE_ACTIVITY_CLASS, and the current activity
        // is not finished.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), RideCommonUtil.SWIPE_ACTIVITY_CLASS);
        intent.putExtra("riding_code_card_id", cardId);
        SafeStartRideActivityUtil.startActivity(activity, intent);
    }

    /** Opens an activity of this app named by a ride-code switch's jump page. */
    public static void jumpToPage(Activity activity, String jumpPage) {
        // jumpPage must be a full class name inside the activity's own package; no extras are
        // added and the caller stays open.
        if (activity == null || StringUtil.isEmpty(jumpPage, true)) {
            LogC.info(LOG_TAG, "jumpToPage param is empty");
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), jumpPage);
        SafeStartRideActivityUtil.startActivity(activity, intent);
    }
}
