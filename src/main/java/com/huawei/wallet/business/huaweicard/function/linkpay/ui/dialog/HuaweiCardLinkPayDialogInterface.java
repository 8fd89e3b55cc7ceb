/*
 * Shows a prompt asking the user to link a Huawei card with one of the two LinkType options, and
 * decides per bank whether that prompt may appear. Configs are loaded from a dictionary into the
 * shared DIALOG_CONFIGS map by preloadDialogConfigs or loadDialogConfigs. canShowDialog must run
 * after that load, since it returns false while the map is empty; it combines the config with
 * per-bank values kept in HuaweiCardSPUtil. onCreate updates the stored show date, initDialog
 * builds the view with tip text from HuaweiCardPayStorageUtil, and the confirm button starts the
 * chosen link flow. Show and confirm actions are reported through reportBiEvent.
 */
package com.huawei.wallet.business.huaweicard.function.linkpay.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.linkpay.util.HuaweiCardPayStorageUtil;
import com.huawei.wallet.business.huaweicard.function.linkpay.util.HuaweiPayLinkUtils;
import com.huawei.wallet.business.huaweicard.function.linkpay.util.PetalPayLinkUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * dialog that prompts linking a huawei card to huawei pay or petal pay
 */
public final class HuaweiCardLinkPayDialogInterface extends CommonAlertDialogListener {
    /**
     * Tag for every log line here; it is the simple class name.
     */
    public static final String LOG_TAG = HuaweiCardLinkPayDialogInterface.class.getSimpleName();

    /**
     * Event id reported on confirm for HUAWEI_PAY, and the desc of the show event for that type.
     */
    public static final String EVENT_LINK_HUAWEI_PAY = "LinkHuaweiPay";

    /**
     * Event id reported on confirm for PETAL_PAY, and the desc of the show event for that type.
     */
    public static final String EVENT_LINK_PETAL_PAY = "LinkPetalPay";

    /**
     * Event id reported each time initDialog builds the view.
     */
    public static final String EVENT_SHOW_DIALOG = "ShowDialog";

    /**
     * the event path for dialog
     */
    public static final String SCENE_ID = "HuaweiCardLinkPay";

    /**
     * exposure times
     */
    public static final String DIALOG_SHOWN_TIMES_KEY = "dialogShownTimes";

    /**
     * last shown time of dialog
     */
    public static final String DIALOG_EXP_SP_KEY = "dialogExpSPKey";

    /**
     * key of max days dic
     */
    public static final String DIC_MAX_SHOW_DAYS_KEY = "LinkHuaweiPayDialog";

    /**
     * dictionary group
     */
    public static final String DIC_CATEGORY = "HCardLinkPay";

    /**
     * dialog configs
     */
    public static final ConcurrentHashMap<String, ShowDialogConfig> DIALOG_CONFIGS = new ConcurrentHashMap<>();

    /**
     * 选择绑定类型
     */
    public enum LinkType {
        /**
         * 绑定华为支付
         */
        HUAWEI_PAY,
        /**
         * 绑定花小分
         */
        PETAL_PAY
    }

    /**
     * Bank the prompt is for. It keys the per-bank preference values written in onCreate, the tips
     * lookup, the reported events and the link flow.
     */
    public final String bankId;

    /**
     * Image URL that loadCardFace loads into the card face view with rounded corners.
     */
    public final String cardFaceUrl;

    /**
     * Chooses the title, the tip text, the reported events and the link flow started on confirm.
     */
    public final LinkType linkType;

    /**
     * constructor
     *
     * @param bankId 银行ID
     * @param cardFaceUrl 卡面图
     * @param linkType 绑定类型
     */
    public HuaweiCardLinkPayDialogInterface(@NonNull String bankId, @NonNull String cardFaceUrl,
        @NonNull LinkType linkType) {
        this.bankId = bankId;
        this.cardFaceUrl = cardFaceUrl;
        this.linkType = linkType;
    }

    /**
     * can show dialog for a given bankId
     *
     * @param bankIdArg bankId
     * @return Condition of can be shown
     */
    public static boolean canShowDialog(String bankIdArg) {
        // An empty map means configs were never loaded or none was valid, so the prompt is not
        // offered for any bank.
        if (DIALOG_CONFIGS.isEmpty()) {
            LogHuaweiCard.warn(LOG_TAG, "Expired data is not loaded", false);
            return false;
        }
        ShowDialogConfig dialogConfig = DIALOG_CONFIGS.get(bankIdArg);
        if (dialogConfig == null) {
            LogHuaweiCard.warn(LOG_TAG, bankIdArg + " expired data is not configured", false);
            return false;
        }
        // The count is read per bank with a default of 0. It is compared to maxShows, which
        // loadDialogConfigs keeps above 0, so a bank with no stored count passes this check.
        long countExposed = HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).getLongMultiBank(DIALOG_SHOWN_TIMES_KEY, 0L, bankIdArg);
        if (countExposed >= dialogConfig.getMaxShows()) {
            LogHuaweiCard.info(LOG_TAG, "Reached max shown times: " + countExposed + "-" + bankIdArg, false);
            return false;
        }
        long lastExposedDate = HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).getLongMultiBank(DIALOG_EXP_SP_KEY, 0L, bankIdArg);
        // Whole days since the stored date, truncated by TimeUnit: 47 hours gives 1. With no
        // stored date (0), the difference is the full epoch time, so the check passes. With
        // Long.MAX_VALUE stored, as onCreate can store, the result is negative and below any
        // intervalDays.
        long daysDiff = TimeUnit.DAYS.convert(System.currentTimeMillis() - lastExposedDate, TimeUnit.MILLISECONDS);
        LogHuaweiCard.info(LOG_TAG, "Last show interval " + daysDiff + " with " + dialogConfig.getIntervalDays() + " limit", false);
        // Example: with intervalDays 7, a show 3 days ago gives 3 >= 7, which is false; a show 8
        // days ago gives true.
        return daysDiff >= dialogConfig.getIntervalDays();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long lastShownDate = HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).getLongMultiBank(DIALOG_EXP_SP_KEY, 0L, bankId);
        long targetShownDate;
        // On the first show the current time is stored, so the next show waits intervalDays. Once
        // a date exists, Long.MAX_VALUE replaces it, after which the difference in canShowDialog
        // is negative and this class no longer offers the prompt for this bank.
        if (lastShownDate != 0) {
            targetShownDate = Long.MAX_VALUE;
            LogHuaweiCard.debug(LOG_TAG, "last show link " + lastShownDate, false);
        } else {
            targetShownDate = System.currentTimeMillis();
            LogHuaweiCard.debug(LOG_TAG, "first time show link " + targetShownDate, false);
        }
        HuaweiCardSPUtil.getInstance(BaseCommonContext.getContext()).putLongMultiBank(DIALOG_EXP_SP_KEY, targetShownDate, bankId);
    }

    @Override
    public void initDialog(HwDialogInterface hwDialogInterface, CommonBaseDialogFragment dialogFragment) {
        Context ctx = hwDialogInterface.getWindow().getContext();
        LayoutInflater inflater = dialogFragment.getLayoutInflater();
        ViewGroup dialogContainer = (ViewGroup) (dialogFragment.getView());
        // Inflated against the fragment view for layout params but not attached (false);
        // setCustomContentView attaches it.
        View contentView = inflater.inflate(R.layout.dialog_huaweicard_bind_pay, dialogContainer, false);

        HwImageView ivCardFace = contentView.findViewById(R.id.iv_dialog_huaweicard_bind_card_face);
        HwTextView tvTitle = contentView.findViewById(R.id.tv_dialog_huaweicard_bind_card_title);
        HwTextView tvDesc = contentView.findViewById(R.id.tv_dialog_huaweicard_bind_card_des);
        // Posted so the image load runs after the content view is in the layout.
        contentView.post(() -> loadCardFace(ivCardFace, ctx));

        String cardTitle;
        String cardDesc;
        if (linkType == LinkType.HUAWEI_PAY) {
            cardTitle = ctx.getString(R.string.bankcard_bind_huawei_pay);
            // The tip comes from the cache in HuaweiCardPayStorageUtil and is an empty string when
            // tips for this bank are not loaded yet.
            cardDesc = HuaweiCardPayStorageUtil.getHuaweiPayTips(bankId);
            // The show event carries the link event name as its desc.
            reportBiEvent(EVENT_SHOW_DIALOG, EVENT_LINK_HUAWEI_PAY, bankId);
        } else {
            cardTitle = ctx.getString(R.string.bankcard_bind_petal_pay);
            cardDesc = HuaweiCardPayStorageUtil.getPetalPayTips(bankId);
            reportBiEvent(EVENT_SHOW_DIALOG, EVENT_LINK_PETAL_PAY, bankId);
        }

        hwDialogInterface.setCustomContentView(contentView);
        // Outside touches do not close the prompt; only the buttons and the back key below dismiss
        // it.
        hwDialogInterface.setCanceledOnTouchOutside(false);
        hwDialogInterface.setNegativeButton(R.string.hwpay_cancel, (dialog, which) -> {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        });
        hwDialogInterface.setPositiveButton(R.string.bankcard_bind_card, (dialog, which) -> {
            onConfirmClick(dialogFragment, dialog, which);
        });
        hwDialogInterface.setOnKeyListener((dialog, keyCode, event) -> {
            // Only the ACTION_DOWN of back is consumed and dismisses, so the dialog closes once
            // per press. The following ACTION_UP and all other keys return false and go to default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                dialog.dismiss();
                return true;
            }
            return false;
        });

        tvTitle.setText(cardTitle);
        tvDesc.setText(cardDesc);
    }

    /**
     * loads the dialog configs from the dictionary in background, unless already loaded
     */
    public static void preloadDialogConfigs() {
        // Returns at once if any config is present, so after one successful load the dictionary is
        // not read again.
        if (!DIALOG_CONFIGS.isEmpty()) {
            LogHuaweiCard.warn(LOG_TAG, "Already loaded max allowed days for bank: " + DIALOG_CONFIGS.size(), false);
            return;
        }
        // The dictionary read in loadDialogConfigs is synchronous, so it runs on the pool instead
        // of the calling thread.
        ThreadPoolFactory.executeByType(10010,
                LOG_TAG, "loadMaxAllowShowDays", HuaweiCardLinkPayDialogInterface::loadDialogConfigs);
    }

    /**
     * load dialog expire dic configs
     */
    public static void loadDialogConfigs() {
        // Blocking dictionary read; callers other than preloadDialogConfigs must keep it off the
        // main thread.
        String configDic = GetDicUtil.getDicDataSync(DIC_CATEGORY, DIC_MAX_SHOW_DAYS_KEY);
        // With no data the map stays as it was, so canShowDialog keeps returning false if nothing
        // was loaded before.
        if (StringUtil.isBlank(configDic, true)) {
            LogHuaweiCard.error(LOG_TAG, "Max allow show link pay dialog days is empty!", false);
            return;
        }
        try {
            Gson gson = new Gson();
            // The whole text is parsed before the loop, so a syntax error stores no entries. The
            // list subclass tells Gson the element type.
            ShowDialogConfigList configs = gson.fromJson(configDic, ShowDialogConfigList.class);
            // Entries are checked in order, and an invalid one is skipped. Valid configs before
            // and after it are stored. Example: [A ok, B with intervalDays 0, C ok] keeps A and C.
            for (final ShowDialogConfig eachData : configs) {
                if (StringUtil.isEmpty(eachData.bankId)) {
                    LogHuaweiCard.error(LOG_TAG, "No bank id of configure: " + gson.toJson(eachData), false);
                    continue;
                }
                if (eachData.intervalDays <= 0) {
                    LogHuaweiCard.error(LOG_TAG, "Bad interval days: " + gson.toJson(eachData), false);
                    continue;
                }
                if (eachData.maxShows <= 0) {
                    LogHuaweiCard.error(LOG_TAG, "Bad interval days: " + gson.toJson(eachData), false);
                    continue;
                }
                // The map is not cleared first: a later entry with the same bank ID replaces an
                // earlier one, and entries from earlier loads stay.
                DIALOG_CONFIGS.put(eachData.getBankId(), eachData);
            }
        } catch (JsonSyntaxException suppress) {
            LogHuaweiCard.error(LOG_TAG, "Max allow show link pay dialog days is bad:" + configDic, false);
        }
    }

    /**
     * reportBiEvent
     *
     * @param eventId bi event id
     * @param desc    path
     * @param bankId  bank id
     */
    public static void reportBiEvent(@NonNull String eventId, @Nullable String desc, @Nullable String bankId) {
        // The ordered map keeps the key order scene_id, channel, event_id, desc in the report.
        LinkedHashMap<String, String> extra = new LinkedHashMap<>();
        extra.put("scene_id", SCENE_ID);
        extra.put("channel", "popup");
        extra.put("event_id", eventId);
        // desc is left out when null or empty, as in the confirm events, which pass null.
        if (!StringUtil.isEmpty(desc)) {
            extra.put("desc", desc);
        }
        BusinessBiUtil.reportBiWithExtras(BaseCommonContext.getContext(), SCENE_ID, bankId, extra);
    }

    @KeepNotProguard
    public static class ShowDialogConfig {
        /**
         * Gson fills these fields from JSON keys with the same names, e.g.
         * {"bankId":"CGB","intervalDays":7,"maxShows":2}.
         */
        private String bankId;
        /**
         * Minimum whole days between shows; entries with 0 or less are dropped on load.
         */
        private int intervalDays;

        /**
         * Upper limit on the stored shown count checked in canShowDialog; entries with 0 or less
         * are dropped on load.
         */
        private int maxShows;

        /**
         * Private constructor, so instances here come only from Gson parsing in loadDialogConfigs.
         */
        private ShowDialogConfig() {
        }

        public String getBankId() {
            return bankId;
        }

        public int getIntervalDays() {
            return intervalDays;
        }

        public int getMaxShows() {
            return maxShows;
        }

        public void setBankId(String bankId) {
            this.bankId = bankId;
        }

        public void setIntervalDays(int intervalDays) {
            this.intervalDays = intervalDays;
        }

        public void setMaxShows(int maxShows) {
            this.maxShows = maxShows;
        }
    }

    /**
     * A concrete list type lets gson.fromJson take a Class while still knowing the element type,
     * without a TypeToken.
     */
    public static class ShowDialogConfigList extends ArrayList<ShowDialogConfig> {
    }

    public String getBankId() {
        return bankId;
    }

    /**
     * load the card face image into the view
     *
     * @param ivCardFace ivCardFace
     * @param context    context
     */
    private void loadCardFace(HwImageView ivCardFace, Context context) {
        // The request uses the application context; the dialog context only supplies the corner
        // radius in pixels.
        WalletImageLoader.loadImage(new WalletImageRequest(true, (LOG_TAG + "_cardFace"),
            BaseCommonContext.getContext().getApplicationContext(), ivCardFace)
            .setUrl(cardFaceUrl)
            .setRequestOptions(RequestOptions.bitmapTransform(new RoundedCorners(
                context.getResources().getDimensionPixelSize(R.dimen.huaweicard_dialog_card_radius)))));
    }

    @HAInstrumented
    private void onConfirmClick(CommonBaseDialogFragment dialogFragmentArg, DialogInterface dialog, int which) {
        // HUAWEI_PAY needs the hosting activity to start its flow, while PETAL_PAY takes only the
        // bank ID. Each reports its event without a desc.
        switch (linkType) {
            case HUAWEI_PAY:
                HuaweiPayLinkUtils.startBindHuaweiPay(bankId, dialogFragmentArg.getActivity());
                reportBiEvent(EVENT_LINK_HUAWEI_PAY, null, bankId);
                break;
            case PETAL_PAY:
                PetalPayLinkUtils.startBindPetalPay(bankId);
                reportBiEvent(EVENT_LINK_PETAL_PAY, null, bankId);
                break;
            default:
                break;
        }
        // The dialog is dismissed after either flow is started.
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }
}
