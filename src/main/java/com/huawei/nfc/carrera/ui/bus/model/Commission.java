/*
 * Models a commission fee taken by a card issuer on top of a top-up. parseExtra reads a
 * pipe-separated issuer extra value into a fee type, a rounding method, a rate, two text params,
 * the scene in which the fee applies, and an optional title and title key. computeFee then works
 * out the fee from the amounts, but only when the configured scene is SCENE_ALL or equals the
 * currentScene the caller set beforehand. The many getters return that fee as a truncated int or
 * as text formatted for display.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse.IssuerExtra;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;

import java.io.Serializable;
import java.util.List;

public class Commission implements Serializable {
    private static final long serialVersionUID = 3411687379980278998L;
    public AlgorithmType algorithmType;
    public String param1;
    public String param2;
    public FeeType feeType;
    public double fee;
    public Scene scene;
    public Scene currentScene;
    public int rate;
    public String title;
    public String titleKey;

    public enum FeeType {
        FEE_ALL,
        FEE_RECHARGE
    }

    public enum AlgorithmType {
        ALGORITHM_ACTUAL,
        ALGORITHM_CEIL
    }

    public enum Scene {
        SCENE_ZERO,
        SCENE_ADD,
        SCENE_RECHARGE,
        SCENE_ALL,
        SCENE_NONE
    }

    public String getParam2() {
        return this.param2;
    }

    public int getFeeAsInt() {
        // The cast truncates toward zero; after computeFee has run, the fee is already a whole
        // number.
        return (int) this.fee;
    }

    public String getFeeText(String prefix) {
        return formatFee(prefix);
    }

    public String formatFee(String prefix) {
        // The fee is divided by 100 before it is formatted to two decimals and grouped; for
        // example, fee 150 is formatted from 1.5.
        String money = MoneyUtils.getGroupedAmount(MoneyUtil.formatTwoDecimals(this.fee / 100.0d));
        LogC.info("Commission", "fee=" + this.fee + ",money=" + money);
        return prefix + money;
    }

    public String getParam1() {
        return this.param1;
    }

    public Scene getScene() {
        return this.scene;
    }

    /**
     * The localized name is used only when titleKey is a multi-language key that resolves to
     * non-empty text. Otherwise the raw title is returned, and it is null if the config had fewer
     * than seven fields.
     */
    public String getLocalizedTitle(Context context) {
        String localizedTitle;
        if (!MultiLangOperate.getInstance(context).isMultiLangKey(this.titleKey)) {
            return this.title;
        }
        localizedTitle = MultiLangOperate.getInstance(context).resolveMultiLangName(this.titleKey);
        if (TextUtils.isEmpty(localizedTitle)) {
            localizedTitle = this.title;
        }
        return localizedTitle;
    }

    public void parseExtra(IssuerExtra extra) {
        // A null extra or any type other than commission sets SCENE_NONE, and with that scene
        // computeFee changes nothing.
        if (extra == null) {
            this.scene = Scene.SCENE_NONE;
        } else if ("commission".equals(extra.getExtraType())) {
            // The fields are: 0 fee type, 1 algorithm, 2 rate, 3 param1, 4 param2, 5 scene status,
            // 6 optional title, 7 optional title key. Example: "1|2|50|d|u|1" gives FEE_RECHARGE,
            // ALGORITHM_CEIL, rate 50 and SCENE_RECHARGE.
            String[] strings = extra.getExtraValue().split("\\|");
            // With fewer than six fields nothing is assigned here. String.split drops trailing
            // empty fields, so a value whose sixth field is empty also counts as too short.
            if (strings.length >= 6) {
                // Any value other than "1" means FEE_ALL in field 0 and ALGORITHM_CEIL in field 1.
                this.feeType = strings[0].equals("1") ? FeeType.FEE_RECHARGE : FeeType.FEE_ALL;
                this.algorithmType = strings[1].equals("1") ? AlgorithmType.ALGORITHM_ACTUAL : AlgorithmType.ALGORITHM_CEIL;
                try {
                    this.rate = Integer.parseInt(strings[2]);
                } catch (NumberFormatException e) {
                    LogC.e("Commission", "rate should be a number,not " + strings[2]);
                    // A rate that cannot be parsed falls back to 100.
                    this.rate = 100;
                }
                this.param1 = strings[3];
                this.param2 = strings[4];
                String status = strings[5];
                // Status 2 maps to SCENE_ADD, 1 to SCENE_RECHARGE and 99 to SCENE_ALL; anything
                // else maps to SCENE_ZERO.
                if (status.equals("2")) {
                    this.scene = Scene.SCENE_ADD;
                } else if (status.equals("1")) {
                    this.scene = Scene.SCENE_RECHARGE;
                } else if (status.equals("99")) {
                    this.scene = Scene.SCENE_ALL;
                } else {
                    this.scene = Scene.SCENE_ZERO;
                }
                if (strings.length >= 7) {
                    this.title = strings[6];
                }
                if (strings.length >= 8) {
                    this.titleKey = strings[7];
                }
            }
        } else {
            this.scene = Scene.SCENE_NONE;
        }
    }

    public Commission(IssuerExtra extra) {
        parseExtra(extra);
    }

    /**
     * A fresh instance has scene SCENE_NONE and fee 0, so computeFee leaves it at 0.
     */
    public Commission() {
        this.scene = Scene.SCENE_NONE;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCurrentScene(Scene currentScene) {
        this.currentScene = currentScene;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Commission(List<IssuerExtra> extraList) {
        // Only the first extra in the list is parsed; later entries are ignored.
        if (extraList == null || extraList.isEmpty()) {
            this.scene = Scene.SCENE_NONE;
        } else {
            parseExtra(extraList.get(0));
        }
    }

    /**
     * Example with FEE_ALL, ALGORITHM_CEIL, rate 50 and amounts 3000 and 12000: the base is 15000
     * / 10000 = 1.5, ceiled to 2, so the fee is 100. With ALGORITHM_ACTUAL the same inputs give
     * 1.5 × 50 = 75.
     */
    public void computeFee(int mixAmount, int rechargeAmount) {
        double feeBase;
        if (this.scene != Scene.SCENE_NONE) {
            // When neither condition holds, the fee keeps its previous value and is only clamped
            // and floored below.
            if (this.scene == Scene.SCENE_ALL || this.currentScene == this.scene) {
                if (this.feeType == FeeType.FEE_ALL) {
                    feeBase = (double) (mixAmount + rechargeAmount);
                } else {
                    feeBase = (double) rechargeAmount;
                }
                if (this.algorithmType != AlgorithmType.ALGORITHM_ACTUAL) {
                    feeBase = Math.ceil(feeBase / 10000.0d);
                } else {
                    feeBase /= 10000.0d;
                }
                this.fee = feeBase * ((double) this.rate);
            }
            // Fees below 1 become 0, and the result is then floored to a whole number; for
            // example, 0.6 becomes 0 and 75.9 becomes 75.
            if (this.fee < 1.0d) {
                this.fee = 0.0d;
            }
            this.fee = Math.floor(this.fee);
        }
    }

    /**
     * getAmount, getFee and getCommissionValue all return the same truncated fee.
     */
    public int getAmount() {
        return getFeeAsInt();
    }

    public int getFee() {
        return getFeeAsInt();
    }

    public int getCommissionValue() {
        return getFeeAsInt();
    }

    public void calculate(int mixAmount, int rechargeAmount) {
        computeFee(mixAmount, rechargeAmount);
    }

    /**
     * Same text as getFeeText: the prefix followed by the fee divided by 100 and formatted.
     */
    public String getAmountText(String prefix) {
        return formatFee(prefix);
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public String getDisplayTitle(Context context) {
        return getLocalizedTitle(context);
    }

    /** The fee description: the fourth field of the issuer's commission config. */
    public String getDesc() {
        return this.param1;
    }

    /** The fee help page: the fifth field of the issuer's commission config. */
    public String getHelpUrl() {
        return this.param2;
    }
}
