/*
 * Holds the display data for one Bancomat card: logo resource ids, card number, status, font
 * color, validity period and the linked UniCardInfo. Callers fill a Builder through its chained
 * setters or its public fields, then call build(). build() hands the Builder to the private
 * constructor, which pulls every value back out through the Builder's static accessors. The built
 * object has getters only, so its fields cannot be reassigned after build. The UniCardInfo
 * reference is shared with the builder, not copied.
 */
package com.huawei.wallet.ui.cardpackage.bean;

import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class BancomatCardsViewInfo implements Serializable
{
    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize into this class.
     */
    private static final long serialVersionUID = 7133688901509186429L;
    private String backgroundCombinedLogoId;
    private String backgroundLogoId;
    private String bankLogoId;
    private String cardIconLogoId;
    private String cardNum;
    /**
     * Defaults to 0 when the builder never calls setCardStatus.
     */
    private int cardStatus;
    private String coBrandLogoId;
    private String fontColor;
    /**
     * False unless setOnlyCardBackground(true) was called on the builder.
     */
    private boolean isOnlyCardBackground;
    private String schemeLogoId;
    /**
     * Serialized along with this object, so a non-null value needs a serializable class for
     * serialization to succeed.
     */
    private UniCardInfo uniCardInfo;
    private String validityPeriod;

    /**
     * Private, so instances come only from Builder.build(). The accessor names do not always match
     * the field they return: getBackgroundLogoId2 returns backgroundCombinedLogoId,
     * getSchemeLogoId2 returns backgroundLogoId and getSchemeLogoIdOrigin returns schemeLogoId.
     * The assignments follow the returned fields, so every field receives its same-named builder
     * value.
     */
    private BancomatCardsViewInfo(Builder builder)
    {
        backgroundCombinedLogoId = Builder.getBackgroundLogoId2(builder);
        backgroundLogoId = Builder.getSchemeLogoId2(builder);
        bankLogoId = Builder.getBankLogoId2(builder);
        cardIconLogoId = Builder.getCardIconLogoId2(builder);
        cardNum = Builder.getCardNum2(builder);
        coBrandLogoId = Builder.getCoBrandLogoId2(builder);
        schemeLogoId = Builder.getSchemeLogoIdOrigin(builder);
        validityPeriod = Builder.getValidityPeriod2(builder);
        isOnlyCardBackground = Builder.isOnlyCardBackground2(builder);
        cardStatus = Builder.getCardStatus3(builder);
        uniCardInfo = Builder.getUniCardInfo2(builder);
        fontColor = Builder.getFontColor2(builder);
    }

    public String getBackgroundCombinedLogoId()
    {
        return backgroundCombinedLogoId;
    }

    public String getBackgroundLogoId()
    {
        return backgroundLogoId;
    }

    public String getBankLogoId()
    {
        return bankLogoId;
    }

    public String getCardIconLogoId()
    {
        return cardIconLogoId;
    }

    public String getCardNum()
    {
        return cardNum;
    }

    public int getCardStatus()
    {
        return cardStatus;
    }

    public String getCoBrandLogoId()
    {
        return coBrandLogoId;
    }

    public String getFontColor()
    {
        return fontColor;
    }

    public String getSchemeLogoId()
    {
        return schemeLogoId;
    }

    public UniCardInfo getUniCardInfo()
    {
        return uniCardInfo;
    }

    public String getValidityPeriod()
    {
        return validityPeriod;
    }

    public boolean isOnlyCardBackground()
    {
        return isOnlyCardBackground;
    }

    /**
     * Mutable, reusable builder whose fields are public and whose setters each return this for
     * chaining. Fields left unset stay null, 0 or false in the built object. Calling build() twice
     * yields two independent instances that hold the same UniCardInfo reference.
     */
    public static class Builder
    {
        public String backgroundCombinedLogoId;
        public String backgroundLogoId;
        public String bankLogoId;
        public String cardIconLogoId;
        public String cardNum;
        public int cardStatus;
        public String coBrandLogoId;
        public String fontColor;
        public boolean isOnlyCardBackground;
        public String schemeLogoId;
        public UniCardInfo uniCardInfo;
        public String validityPeriod;

        /**
         * Returns backgroundCombinedLogoId, not backgroundLogoId; the constructor assigns it to
         * the field of that name.
         */
        public static String getBackgroundLogoId2(Builder builder)
        {
            return builder.backgroundCombinedLogoId;
        }

        /**
         * Returns backgroundLogoId, not schemeLogoId; schemeLogoId is read through
         * getSchemeLogoIdOrigin instead.
         */
        public static String getSchemeLogoId2(Builder builder)
        {
            return builder.backgroundLogoId;
        }

        public static UniCardInfo getUniCardInfo2(Builder builder)
        {
            return builder.uniCardInfo;
        }

        public static String getFontColor2(Builder builder)
        {
            return builder.fontColor;
        }

        public static String getBankLogoId2(Builder builder)
        {
            return builder.bankLogoId;
        }

        public static String getCardIconLogoId2(Builder builder)
        {
            return builder.cardIconLogoId;
        }

        public static String getCardNum2(Builder builder)
        {
            return builder.cardNum;
        }

        public static String getCoBrandLogoId2(Builder builder)
        {
            return builder.coBrandLogoId;
        }

        public static String getSchemeLogoIdOrigin(Builder builder)
        {
            return builder.schemeLogoId;
        }

        public static String getValidityPeriod2(Builder builder)
        {
            return builder.validityPeriod;
        }

        public static boolean isOnlyCardBackground2(Builder builder)
        {
            return builder.isOnlyCardBackground;
        }

        public static int getCardStatus3(Builder builder)
        {
            return builder.cardStatus;
        }

        /**
         * Copies the builder's current values, so later setter calls do not change an instance
         * that is already built.
         */
        public BancomatCardsViewInfo build()
        {
            return new BancomatCardsViewInfo(this);
        }

        public Builder setBackgroundCombinedLogoId(String backgroundCombinedLogoId)
        {
            this.backgroundCombinedLogoId = backgroundCombinedLogoId;
            return this;
        }

        public Builder setBackgroundLogoId(String backgroundLogoId)
        {
            this.backgroundLogoId = backgroundLogoId;
            return this;
        }

        public Builder setBankLogoId(String bankLogoId)
        {
            this.bankLogoId = bankLogoId;
            return this;
        }

        public Builder setCardIconLogoId(String cardIconLogoId)
        {
            this.cardIconLogoId = cardIconLogoId;
            return this;
        }

        public Builder setCardNum(String str)
        {
            cardNum = str;
            return this;
        }

        public Builder setCardStatus(int cardStatus)
        {
            this.cardStatus = cardStatus;
            return this;
        }

        public Builder setCoBrandLogoId(String coBrandLogoId)
        {
            this.coBrandLogoId = coBrandLogoId;
            return this;
        }

        public Builder setFontColor(String fontColor)
        {
            this.fontColor = fontColor;
            return this;
        }

        public Builder setOnlyCardBackground(boolean boolValue)
        {
            isOnlyCardBackground = boolValue;
            return this;
        }

        public Builder setSchemeLogoId(String schemeLogoId)
        {
            this.schemeLogoId = schemeLogoId;
            return this;
        }

        public Builder setUniCardInfo(UniCardInfo uniCardInfo)
        {
            this.uniCardInfo = uniCardInfo;
            return this;
        }

        public Builder setValidityPeriod(String str)
        {
            validityPeriod = str;
            return this;
        }

    }
}
