/*
 * Records which card and document types the add-card flow may offer, as a set of boolean slots
 * filled through Builder and copied into the bean by its private constructor. Several slots carry
 * other documents than their names say. The Builder's document-named setters and the bean's
 * document-named getters read and write the same underlying fields, so the pairing between them
 * decides what a flag means, not the field names. Slots that no setter touches stay false because
 * boolean fields default to false.
 */
package com.huawei.wallet.eidcard.model;

public class SupportCardBean {
    public boolean supportIdCard;

    public boolean supportPassport;

    public boolean supportFace;

    public boolean supportBank;

    public boolean supportNfc;

    public boolean supportBus;

    public boolean supportQrcode;

    public boolean supportTransit;//交通卡

    public boolean supportSocialCard;

    public boolean supportElectronicCard;

    public boolean supportStudentCard;

    public boolean supportHealthCard;


    /**
     * Only Builder.build reaches this constructor, and it copies every builder slot, so later
     * changes to the builder do not affect a bean already built.
     */
    private SupportCardBean(Builder builder){
        supportSocialCard = builder.supportSocialCard;
        supportElectronicCard = builder.supportElectronicCard;
        supportStudentCard = builder.supportStudentCard;
        supportHealthCard = builder.supportHealthCard;
        // These static getters are called through the builder instance and just return the
        // builder's field, the same value a direct field read would give.
        supportNfc = builder.getSupportNfc(builder);
        supportFace = builder.getSupportFace(builder);
        supportQrcode = builder.getSupportQrcode(builder);
        supportIdCard = builder.getSupportIdCard(builder);
        supportPassport = builder.getSupportPassport(builder);
        supportBank = builder.getSupportBank(builder);
        supportTransit = builder.getSupportTransit(builder);
        supportBus = builder.getSupportBus(builder);
    }

    public boolean isSupportIdCard() {
        return supportIdCard;
    }

    public boolean isSupportPassport() {
        return supportPassport;
    }

    public boolean isSupportFace() {
        return supportFace;
    }

    public boolean isSupportBank() {
        return supportBank;
    }

    public boolean isSupportNfc() {
        return supportNfc;
    }

    public boolean isSupportBus() {
        return supportBus;
    }

    public boolean isSupportQrcode() {
        return supportQrcode;
    }

    public boolean isSupportTransit() {
        return supportTransit;
    }

    // The add-card entry fills the builder by slot: face eID, nfc Huawei Pay for eID, idCard
    // driver, passport driving, bank HK / Macao pass, transit other documents.
    public boolean isSupportEid() {
        return supportFace;
    }

    public boolean isEidSupportHuaweiPay() {
        return supportNfc;
    }

    /**
     * Returns the same slot as isEidSupportHuaweiPay, so the two can never differ.
     */
    public boolean isSupportHuaweiPay() {
        return supportNfc;
    }

    public boolean isSupportDriver() {
        return supportIdCard;
    }

    public boolean isSupportDriving() {
        return supportPassport;
    }

    /**
     * Reads the bank slot, so this is true only after withSupportBank(true) on the builder or
     * setSupportBank(true) on the bean.
     */
    public boolean isSupportHkAndMacao() {
        return supportBank;
    }

    public boolean isSupportOther() {
        return supportTransit;
    }

    public boolean isSupportSocialCard() {
        return supportSocialCard;
    }

    public boolean isSupportElectronicCard() {
        return supportElectronicCard;
    }

    public boolean isSupportStudentCard() {
        return supportStudentCard;
    }

    public boolean isSupportHealthCard() {
        return supportHealthCard;
    }

    /**
     * These setters change a built bean directly and never touch the builder; the social,
     * electronic, student and health flags have no setter method here and keep their built values.
     */
    public void setSupportIdCard(boolean supportIdCard) {
        this.supportIdCard = supportIdCard;
    }

    public void setSupportPassport(boolean supportPassport) {
        this.supportPassport = supportPassport;
    }

    public void setSupportFace(boolean supportFace) {
        this.supportFace = supportFace;
    }

    public void setSupportBank(boolean supportBank) {
        this.supportBank = supportBank;
    }

    public void setSupportNfc(boolean supportNfc) {
        this.supportNfc = supportNfc;
    }

    public void setSupportBus(boolean supportBus) {
        this.supportBus = supportBus;
    }

    public void setSupportQrcode(boolean supportQrcode) {
        this.supportQrcode = supportQrcode;
    }

    public void setSupportTransit(boolean supportTransit) {
        this.supportTransit = supportTransit;
    }

    /**
     * Fields are public and start false; each setter and with-method stores one flag and returns
     * this, so calls can be chained before build.
     */
    public static class Builder{
        public boolean supportIdCard;

        public boolean supportPassport;

        public boolean supportFace;

        public boolean supportBank;

        public boolean supportNfc;

        public boolean supportBus;

        public boolean supportQrcode;

        public boolean supportTransit;//交通卡

        public boolean supportSocialCard;

        public boolean supportElectronicCard;

        public boolean supportStudentCard;

        public boolean supportHealthCard;

        public Builder(){}

        // The card-manager menu names the documents: each lands in the slot that the readers of
        // the bean use for it (eID face, driver licence idCard, vehicle licence passport, ID card bus).
        public Builder setSupportEidCard(boolean supported) {
            return withSupportFace(supported);
        }

        /**
         * Example: Builder().setSupportDriverLicense(true).build() makes both isSupportDriver()
         * and isSupportIdCard() return true, since both read the same slot.
         */
        public Builder setSupportDriverLicense(boolean supported) {
            return withSupportIdCard(supported);
        }

        public Builder setSupportVehicleLicense(boolean supported) {
            return withSupportPassport(supported);
        }

        /**
         * Unlike withSupportIdCard, this fills the bus slot, so
         * Builder().setSupportIdCard(true).build() gives isSupportBus() true and isSupportIdCard()
         * false.
         */
        public Builder setSupportIdCard(boolean supported) {
            return withSupportBus(supported);
        }

        /**
         * The four extra card flags map one to one onto bean fields of the same name, with no
         * aliasing.
         */
        public Builder setSupportSocialCard(boolean supported) {
            this.supportSocialCard = supported;
            return this;
        }

        public Builder setSupportElectronicCard(boolean supported) {
            this.supportElectronicCard = supported;
            return this;
        }

        public Builder setSupportStudentCard(boolean supported) {
            this.supportStudentCard = supported;
            return this;
        }

        public Builder setSupportHealthCard(boolean supported) {
            this.supportHealthCard = supported;
            return this;
        }

        public SupportCardBean build(){
            return new SupportCardBean(this);
        }

        /**
         * The with-methods write the raw slots by field name; the document-named setters above are
         * wrappers over four of them.
         */
        public Builder withSupportIdCard(boolean supportIdCard){
            this.supportIdCard = supportIdCard;
            return this;
        }

        public Builder withSupportPassport(boolean supportPassport){
            this.supportPassport = supportPassport;
            return this;
        }

        public Builder withSupportFace(boolean supportFace){
            this.supportFace = supportFace;
            return this;
        }

        public Builder withSupportBank(boolean supportBank){
            this.supportBank = supportBank;
            return this;
        }

        /**
         * Only withSupportNfc reaches the slot read by both HuaweiPay getters; the qrcode, bank
         * and transit slots are likewise reachable only through their with-methods.
         */
        public Builder withSupportNfc(boolean supportNfc){
            this.supportNfc = supportNfc;
            return this;
        }

        public Builder withSupportBus(boolean supportBus){
            this.supportBus = supportBus;
            return this;
        }

        public Builder withSupportQrcode(boolean supportQrcode){
            this.supportQrcode = supportQrcode;
            return this;
        }

        public Builder withSupportTransit(boolean supportTransit){
            this.supportTransit = supportTransit;
            return this;
        }

        /**
         * Static accessors that take the builder as an argument; the bean constructor calls them
         * for eight slots and reads the other four fields directly.
         */
        public static boolean getSupportNfc(Builder builder){
            return builder.supportNfc;
        }

        public static boolean getSupportFace(Builder builder) {
            return builder.supportFace;
        }

        public static boolean getSupportQrcode(Builder builder) {
            return builder.supportQrcode;
        }

        public static boolean getSupportIdCard(Builder builder) {
            return builder.supportIdCard;
        }

        public static boolean getSupportBank(Builder builder) {
            return builder.supportBank;
        }

        public static boolean getSupportBus(Builder builder) {
            return builder.supportBus;
        }

        public static boolean getSupportPassport(Builder builder) {
            return builder.supportPassport;
        }

        public static boolean getSupportTransit(Builder builder) {
            return builder.supportTransit;
        }
    }
}
