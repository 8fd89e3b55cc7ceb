/*
 * A swipe-screen card list item that adds display data to CardListItem: title and subtitle, a
 * two-slot image array, flags for checked, QR token, pinned and recommended, plus QR and bar code
 * strings with verification and QR-mode flags. Every accessor reads or writes a single field and
 * holds no other logic. The image array is copied on both set and get. The fields are also public,
 * so code can read or write them without going through the accessors.
 */
package com.huawei.nfc.carrera.ui.swipe.balimodel;

import android.graphics.Bitmap;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;

public class BankCardCardListItem extends CardListItem {
    public String cardSubtitle;
    /**
     * Starts with two empty slots. setCardImages replaces the whole array, so after that the
     * length follows the argument.
     */
    public Bitmap[] cardImages = new Bitmap[2];
    public String cardTitle;
    public boolean isChecked;
    public boolean isPayQrToken;
    public boolean isPinned;
    public boolean isRecommended;

    public String getCardSubtitle() {
        return this.cardSubtitle;
    }

    public Bitmap[] getCardImages() {
        // Returns a shallow copy. The caller can replace entries without touching this item's
        // array, but the Bitmap objects themselves are shared.
        return this.cardImages.clone();
    }

    public String getCardTitle() {
        return this.cardTitle;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public boolean isPayQrToken() {
        return this.isPayQrToken;
    }

    public boolean isPinned() {
        return this.isPinned;
    }

    public boolean isRecommended() {
        return this.isRecommended;
    }

    public void setCardSubtitle(String cardSubtitle) {
        this.cardSubtitle = cardSubtitle;
    }

    public void setCardImages(Bitmap[] bitmapArr) {
        // Stores a copy of the given array, so later changes to the caller's array do not reach
        // this item. A null argument throws NullPointerException at clone.
        this.cardImages = bitmapArr.clone();
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public void setPayQrToken(boolean payQrToken) {
        this.isPayQrToken = payQrToken;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setPinned(boolean pinned) {
        this.isPinned = pinned;
    }

    public void setRecommended(boolean recommended) {
        this.isRecommended = recommended;
    }

    /** A card that pays only by QR code token. */
    public boolean isOnlyQrCard() {
        return isPayQrToken;
    }

    /** The pay codes the swipe screen shows for this card, cleared while a verification is pending. */
    public String qrCode;
    public String barCode;
    public boolean isNeedVerify;
    public boolean isVerified;
    /** Whether the card shows its QR code rather than its bar code. */
    public boolean isQrMode;

    public String getQrCode() {
        return this.qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * Reads the same field as getQrCode.
     */
    public String getQrCodeStr() {
        return this.qrCode;
    }

    public String getBarCodeStr() {
        return this.barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    /**
     * Reads isNeedVerify. isVerified has no getter and is read by getStatusText.
     */
    public boolean isCodeVerifyNeeded() {
        return this.isNeedVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.isNeedVerify = needVerify;
    }

    public void setVerified(boolean verified) {
        this.isVerified = verified;
    }

    public boolean isQrMode() {
        return this.isQrMode;
    }

    public void setQrMode(boolean qrMode) {
        this.isQrMode = qrMode;
    }

    /** The verification state as the swipe log prints it. */
    public String getStatusText() {
        // Example: verified true, needVerify false, qrMode true gives "verified=true,
        // needVerify=false, qrMode=true".
        return "verified=" + this.isVerified + ", needVerify=" + this.isNeedVerify + ", qrMode=" + this.isQrMode;
    }
}
