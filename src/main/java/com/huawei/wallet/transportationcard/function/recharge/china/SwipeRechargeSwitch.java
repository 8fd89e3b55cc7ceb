/*
 * Holds the swipe-recharge configuration for transport cards, filled from JSON by updateValues and
 * read through getters, many of which are plain aliases of other getters. Some getters add
 * fallbacks: an empty deposit becomes "10", empty tips fall back to a string resource, and pay
 * channels are filtered against the installed app's version code. getConfig exposes the
 * configuration object matched by BaseSwitch as text.
 */
package com.huawei.wallet.transportationcard.function.recharge.china;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * fetch swipe recharge coreConfig data
 */
public class SwipeRechargeSwitch extends BaseSwitch {
    public static final String TAG = "SwipeRechargeSwitch";

    /**
     * Fallback used by getBalanceDeposit when the configured deposit is empty or null.
     */
    public static final String DEFAULT_BALANCE_DEPOSIT = "10";

    public String balanceDeposit;

    public String orderDesc;

    /**
     * Array of objects, each holding a payChannel and an optional minimum app version; filtered in
     * getAvailablePayChannels.
     */
    public JSONArray payChannels;

    /**
     * 温馨提示
     */
    public String payTips;

    public String rechargePrompt;

    /**
     * Hwpay渠道提示
     */
    public String hwpayTips;

    public boolean open;

    /**
     * Both this and showEntrance start true; isEntrustEntranceVisible needs both to be true.
     */
    public boolean entrustSwitch = true;

    public boolean showEntrance = true;

    public String rentFee;

    /**
     * Monthly swipe-recharge amount in fen, as configured.
     */
    public String amount;

    public String title;

    public String subTitle;

    public String url;

    /**
     * 强制显示/隐藏开关开启状态
     */
    public boolean forceSwitchOn = false;

    /**
     * 开通页展示电子公交，电子智能卡开关
     */
    public boolean showEntranceAtOpenPage;

    /**
     * app的黑名单
     */
    public String appidBlacklist;

    /**
     * Uses the shared application context from BaseCommonContext rather than one supplied by the
     * caller.
     */
    public SwipeRechargeSwitch(JSONObject json) {
        super(BaseCommonContext.getContext(), json);
    }

    /**
     * @return the appidBlacklist
     */
    public String getAppidBlacklist() {
        return appidBlacklist;
    }

    public String getBalanceDeposit() {
        // Writes the default back into the field, so after the first call balanceDeposit itself is
        // no longer empty.
        if (TextUtils.isEmpty(balanceDeposit)) {
            balanceDeposit = DEFAULT_BALANCE_DEPOSIT;
        }
        return balanceDeposit;
    }

    public String getHwpayTips() {
        return hwpayTips;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    /**
     * Returns an empty list when no channels are configured. Example: app version 100 with entries
     * {version 90, A} and {version 120, B} yields [A]; an entry without a version defaults to 0
     * and is always kept.
     */
    public List<String> getAvailablePayChannels(Context context) {
        if (payChannels == null) {
            return new ArrayList<String>();
        }
        int version = PackageUtil.getVersionCode(context);
        List<String> channels = new ArrayList<>();
        try {
            for (int i = 0; i < payChannels.length(); i++) {
                JSONObject object = payChannels.getJSONObject(i);
                int neededVersion = JsonUtil.getInt(object, "version", 0);
                String channel = JsonUtil.getString(object, "payChannel");
                if (version >= neededVersion) {
                    channels.add(channel);
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "getPayChannel JSONException");
        }
        return channels;
    }

    public String getPayTips(Context context) {
        // Empty or null configured tips fall back to the transportation_swipe_recharge_think_tips
        // string resource.
        if (TextUtils.isEmpty(payTips)) {
            return context.getResources().getString(R.string.transportation_swipe_recharge_think_tips);
        }
        return payTips;
    }

    public String getRechargePrompt() {
        return rechargePrompt;
    }

    /**
     * 开通页标题
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 开通页URL
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 开通页提示
     *
     * @return rentFee
     */
    public String getRentFee() {
        return rentFee;
    }

    /**
     * 开通页副标题
     *
     * @return subTitle
     */
    public String getSubTitle() {
        return subTitle;
    }

    public boolean isEntrustSwitch() {
        return entrustSwitch;
    }

    /**
     * 强制显示/隐藏开关开启状态
     *
     * @return forceSwitchOn
     */
    public Boolean getForceSwitchOn() {
        // Autoboxes the primitive field, so the result is never null.
        return forceSwitchOn;
    }

    /**
     * 电子交通卡开通页是否有入口
     *
     * @return true 有入口
     */
    public boolean isEntrustEntranceVisible() {
        // Returns false as soon as either entrustSwitch or showEntrance is off.
        return entrustSwitch && showEntrance;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isShowEntrance() {
        return showEntrance;
    }

    public boolean isShowEntranceAtOpenPage() {
        return showEntranceAtOpenPage;
    }

    /**
     * 强制显示/隐藏开关开启状态
     *
     * @param forceSwitchOn 强制显示/隐藏开关开启状态
     */
    public void setForceSwitchOn(Boolean forceSwitchOn) {
        // Unboxes the argument, so passing null throws NullPointerException.
        this.forceSwitchOn = forceSwitchOn;
    }

    /**
     * 开通页提示
     *
     * @param punishFee 开通页提示
     */
    public void setRentFee(String punishFee) {
        rentFee = punishFee;
    }

    /**
     * 开通页副标题
     *
     * @param subTitle 开通页副标题
     */
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * 开通页标题
     *
     * @param title 开通页标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 开通页URL
     *
     * @param url 开通页URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Re-reads every field from obj after BaseSwitch has handled it; a key missing from obj
     * overwrites the earlier value with JsonUtil's missing-key result, so a partial object does
     * not keep previous settings.
     */
    @Override
    public void updateValues(JSONObject obj) {
        super.updateValues(obj);
        balanceDeposit = JsonUtil.getString(obj, "balanceDeposit");
        open = JsonUtil.getBoolean(obj, "open");
        payChannels = JsonUtil.getJSONArray(obj, "payChannels");
        orderDesc = JsonUtil.getString(obj, "orderDesc");
        entrustSwitch = JsonUtil.getBoolean(obj, "entrustSwitch");
        payTips = JsonUtil.getString(obj, "payTips");
        rechargePrompt = JsonUtil.getString(obj, "rechargePrompt");
        hwpayTips = JsonUtil.getString(obj, "hwpayTips");
        showEntrance = JsonUtil.getBoolean(obj, "showEntrance");
        rentFee = JsonUtil.getString(obj, "rentFee");
        amount = JsonUtil.getString(obj, "amount");
        // forceSwitchOn defaults to false when absent, while showEntranceAtOpenPage below defaults
        // to true.
        forceSwitchOn = JsonUtil.optBoolean(obj, "forceSwitchOn", false);
        title = JsonUtil.getString(obj, "title");
        subTitle = JsonUtil.getString(obj, "subTitle");
        url = JsonUtil.getString(obj, "url");
        appidBlacklist = JsonUtil.getString(obj, "appidBlacklist");
        showEntranceAtOpenPage = JsonUtil.optBoolean(obj, "showEntranceAtOpenPage", true);
    }
    public String getDescription() {
        return orderDesc;
    }

    public List<String> getAppIds(Context context) {
        return getAvailablePayChannels(context);
    }

    public String getThinkTips(Context context) {
        return getPayTips(context);
    }

    public String getTips() {
        return rechargePrompt;
    }

    public String getBlacklist() {
        return appidBlacklist;
    }

    public boolean isSwipeRechargeEnabled() {
        return open;
    }

    /**
     * Returns the same value as isSwipeRechargeEnabled and isOpen: all three return open.
     */
    public boolean isDefaultChecked() {
        return open;
    }

    /**
     * Requires both entrustSwitch and showEntrance, whereas isEntrustEnabled returns entrustSwitch
     * alone.
     */
    public boolean isEntrustSupported() {
        return isEntrustEntranceVisible();
    }

    public boolean isEntrustEnabled() {
        return entrustSwitch;
    }

    public boolean isForceOn() {
        return forceSwitchOn;
    }

    public String getSubtitle() {
        return subTitle;
    }

    public String getAmount() {
        return amount;
    }

    public String getRentPrice() {
        return rentFee;
    }

    public String getDepositYuan() {
        // Goes through getBalanceDeposit, so the "10" fallback applies here too.
        return getBalanceDeposit();
    }

    /** The matched configuration as JSON text, "" when none matched. */
    public String getConfig() {
        JSONObject cfg = getMatchedCfgJsonObjct();
        return cfg == null ? "" : cfg.toString();
    }
}
