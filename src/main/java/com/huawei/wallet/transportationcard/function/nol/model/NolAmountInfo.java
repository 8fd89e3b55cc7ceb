/*
 * Holds the amount and product settings for a Nol card in four groups: card settings, e-purse
 * settings, a list of products that each carry their own fares, and product settings. Every type
 * here only stores what its setters receive and returns it from its getters, with no checks,
 * conversions or defaults beyond Java's own. An unset int reads 0, and an unset object or list
 * reads null. Readers walk from this root into the nested beans, so each getter on the way down
 * may return null if that part was never set.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class NolAmountInfo
{
    /**
     * Card-level group. It stays null until setCardParam is called, so callers check it before
     * reading its int values.
     */
    private CardParamBean cardParam;
    
    private EpurseParamBean epurseParam;
    
    /**
     * Products offered, each with its own fares list. The getter hands back this same list object,
     * so changes made through it show up here.
     */
    private List<ProductListBean> productList;
    
    private ProductParamBean productParam;
    
    /**
     * Getters in this class and in every nested bean below return the stored field itself. A list
     * comes back as the same object, not a copy.
     */
    public CardParamBean getCardParam()
    {
        return cardParam;
    }
    
    public EpurseParamBean getEpurseParam()
    {
        return epurseParam;
    }
    
    public List<ProductListBean> getProductList()
    {
        return productList;
    }
    
    public ProductParamBean getProductParam()
    {
        return productParam;
    }
    
    /**
     * Setters keep the argument as given, null included, and copy no list. A caller's later edits
     * to a list it passed in reach this object.
     */
    public void setCardParam(CardParamBean cardParam)
    {
        this.cardParam = cardParam;
    }
    
    public void setEpurseParam(EpurseParamBean epurseParam)
    {
        this.epurseParam = epurseParam;
    }
    
    public void setProductList(List<ProductListBean> productList)
    {
        this.productList = productList;
    }
    
    public void setProductParam(ProductParamBean productParam)
    {
        this.productParam = productParam;
    }
    
    /**
     * Four int settings for the card as a whole: acardFee, cardRefundExpiry, cardRetirementPeriod
     * and refundCollectionDay. Each reads 0 until set, and nothing here checks sign or range, so a
     * stored 0 cannot be told apart from a missing value.
     */
    @KeepNotProguard
    public static class CardParamBean
    {
        private int acardFee;
        
        private int cardRefundExpiry;
        
        private int cardRetirementPeriod;
        
        private int refundCollectionDay;
        
        public int getAcardFee()
        {
            return acardFee;
        }
        
        public int getCardRefundExpiry()
        {
            return cardRefundExpiry;
        }
        
        public int getCardRetirementPeriod()
        {
            return cardRetirementPeriod;
        }
        
        public int getRefundCollectionDay()
        {
            return refundCollectionDay;
        }
        
        public void setAcardFee(int acardFee)
        {
            this.acardFee = acardFee;
        }
        
        public void setCardRefundExpiry(int cardRefundExpiry)
        {
            this.cardRefundExpiry = cardRefundExpiry;
        }
        
        public void setCardRetirementPeriod(int cardRetirementPeriod)
        {
            this.cardRetirementPeriod = cardRetirementPeriod;
        }
        
        public void setRefundCollectionDay(int refundCollectionDay)
        {
            this.refundCollectionDay = refundCollectionDay;
        }
    }
    
    /**
     * E-purse settings. Most are plain ints, but initialBalances and topUpAmounts are kept as raw
     * strings, so any split or parse into separate amounts is left to whoever reads this bean.
     */
    @KeepNotProguard
    public static class EpurseParamBean
    {
        private int cardSaleMinPurse;
        
        private String initialBalances;
        
        /**
         * No check ties this to minTopupAmount, so a caller that needs the minimum to stay at or
         * below the maximum has to enforce that itself.
         */
        private int maxTopupAmount;
        
        private int minTopupAmount;
        
        /**
         * purseMaxRV and purseMaxRVPersoA are two independent ints. Neither is derived from or
         * limited by the other here.
         */
        private int purseMaxRV;
        
        private int purseMaxRVPersoA;
        
        private String topUpAmounts;
        
        public int getCardSaleMinPurse()
        {
            return cardSaleMinPurse;
        }
        
        public String getInitialBalances()
        {
            return initialBalances;
        }
        
        public int getMaxTopupAmount()
        {
            return maxTopupAmount;
        }
        
        public int getMinTopupAmount()
        {
            return minTopupAmount;
        }
        
        public int getPurseMaxRV()
        {
            return purseMaxRV;
        }
        
        public int getPurseMaxRVPersoA()
        {
            return purseMaxRVPersoA;
        }
        
        public String getTopUpAmounts()
        {
            return topUpAmounts;
        }
        
        public void setCardSaleMinPurse(int cardSaleMinPurse)
        {
            this.cardSaleMinPurse = cardSaleMinPurse;
        }
        
        public void setInitialBalances(String initialBalances)
        {
            this.initialBalances = initialBalances;
        }
        
        public void setMaxTopupAmount(int maxTopupAmount)
        {
            this.maxTopupAmount = maxTopupAmount;
        }
        
        public void setMinTopupAmount(int minTopupAmount)
        {
            this.minTopupAmount = minTopupAmount;
        }
        
        public void setPurseMaxRV(int purseMaxRV)
        {
            this.purseMaxRV = purseMaxRV;
        }
        
        public void setPurseMaxRVPersoA(int purseMaxRVPersoA)
        {
            this.purseMaxRVPersoA = purseMaxRVPersoA;
        }
        
        public void setTopUpAmounts(String topUpAmounts)
        {
            this.topUpAmounts = topUpAmounts;
        }
    }
    
    /**
     * One product: its code, its full and abbreviated names, the paymentMethods it accepts as
     * Integer values, and a list of fares.
     */
    @KeepNotProguard
    public static class ProductListBean
    {
        private List<FaresBean> fares;
        
        /**
         * Entries are boxed Integers, so an element may be null, and unboxing such an element into
         * an int throws NullPointerException.
         */
        private List<Integer> paymentMethods;
        
        private String productCode;
        
        private String productName;
        
        private String productNameAbbre;
        
        public List<FaresBean> getFares()
        {
            return fares;
        }
        
        public List<Integer> getPaymentMethods()
        {
            return paymentMethods;
        }
        
        public String getProductCode()
        {
            return productCode;
        }
        
        public String getProductName()
        {
            return productName;
        }
        
        public String getProductNameAbbre()
        {
            return productNameAbbre;
        }
        
        public void setFares(List<FaresBean> fares)
        {
            this.fares = fares;
        }
        
        public void setPaymentMethods(List<Integer> paymentMethods)
        {
            this.paymentMethods = paymentMethods;
        }
        
        public void setProductCode(String productCode)
        {
            this.productCode = productCode;
        }
        
        public void setProductName(String productName)
        {
            this.productName = productName;
        }
        
        public void setProductNameAbbre(String productNameAbbre)
        {
            this.productNameAbbre = productNameAbbre;
        }
        
        /**
         * One fare of a product. price and surcharge are ints, and tierNumber is a string. Each
         * end of the effective period appears twice, as effectiveStartDate and effectiveEndDate
         * and as the matching ...Str fields. All four are strings stored without parsing, and
         * nothing keeps each pair in step.
         */
        @KeepNotProguard
        public static class FaresBean
        {
            private String effectiveEndDate;
            
            private String effectiveEndDateStr;
            
            private String effectiveStartDate;
            
            private String effectiveStartDateStr;
            
            /**
             * price and surcharge are separate fields. Nothing here adds them, so any total is
             * computed by the caller.
             */
            private int price;
            
            private int surcharge;
            
            private String tierNumber;
            
            public String getEffectiveEndDate()
            {
                return effectiveEndDate;
            }
            
            public String getEffectiveEndDateStr()
            {
                return effectiveEndDateStr;
            }
            
            public String getEffectiveStartDate()
            {
                return effectiveStartDate;
            }
            
            public String getEffectiveStartDateStr()
            {
                return effectiveStartDateStr;
            }
            
            public int getPrice()
            {
                return price;
            }
            
            public int getSurcharge()
            {
                return surcharge;
            }
            
            public String getTierNumber()
            {
                return tierNumber;
            }
            
            public void setEffectiveEndDate(String effectiveEndDate)
            {
                this.effectiveEndDate = effectiveEndDate;
            }
            
            public void setEffectiveEndDateStr(String effectiveEndDateStr)
            {
                this.effectiveEndDateStr = effectiveEndDateStr;
            }
            
            public void setEffectiveStartDate(String effectiveStartDate)
            {
                this.effectiveStartDate = effectiveStartDate;
            }
            
            public void setEffectiveStartDateStr(String effectiveStartDateStr)
            {
                this.effectiveStartDateStr = effectiveStartDateStr;
            }
            
            public void setPrice(int price)
            {
                this.price = price;
            }
            
            public void setSurcharge(int surcharge)
            {
                this.surcharge = surcharge;
            }
            
            public void setTierNumber(String tierNumber)
            {
                this.tierNumber = tierNumber;
            }
        }
    }
    
    /**
     * Product-level ints: cardProdPreEffective plus one renew-day value each for the 7-, 30-, 90-
     * and 365-day passes. The 7-day field is named renewDay7DayPass, without the max prefix the
     * others carry, so look it up by that exact name.
     */
    @KeepNotProguard
    public static class ProductParamBean
    {
        /**
         * All five values default to 0 when absent, the same as an explicit 0.
         */
        private int cardProdPreEffective;
        
        private int maxRenewDay30DayPass;
        
        private int maxRenewDay365DayPass;
        
        private int maxRenewDay90DayPass;
        
        private int renewDay7DayPass;
        
        public int getCardProdPreEffective()
        {
            return cardProdPreEffective;
        }
        
        public int getMaxRenewDay30DayPass()
        {
            return maxRenewDay30DayPass;
        }
        
        public int getMaxRenewDay365DayPass()
        {
            return maxRenewDay365DayPass;
        }
        
        public int getMaxRenewDay90DayPass()
        {
            return maxRenewDay90DayPass;
        }
        
        public int getRenewDay7DayPass()
        {
            return renewDay7DayPass;
        }
        
        public void setCardProdPreEffective(int cardProdPreEffective)
        {
            this.cardProdPreEffective = cardProdPreEffective;
        }
        
        public void setMaxRenewDay30DayPass(int maxRenewDay30DayPass)
        {
            this.maxRenewDay30DayPass = maxRenewDay30DayPass;
        }
        
        public void setMaxRenewDay365DayPass(int maxRenewDay365DayPass)
        {
            this.maxRenewDay365DayPass = maxRenewDay365DayPass;
        }
        
        public void setMaxRenewDay90DayPass(int maxRenewDay90DayPass)
        {
            this.maxRenewDay90DayPass = maxRenewDay90DayPass;
        }
        
        public void setRenewDay7DayPass(int renewDay7DayPass)
        {
            this.renewDay7DayPass = renewDay7DayPass;
        }
    }
    
}
