/*
 * Records how the card screen was entered: by double-clicking the power button, from a
 * black-screen fingerprint, from an app shortcut, and which jump source was given. Every flag
 * starts false and the jump source starts empty. `create()` and the setters, which each return
 * `this`, allow one chained expression such as
 * `create().setFromAppShortCut(true).setJumpSrc(src)`. `toString` prints all four values for
 * logging.
 */
package com.huawei.nfc.carrera.ui.swipe;

public class CardTapEntrance {
    public boolean fromDoubleClickPowerBtn = false;

    public boolean fromBlackScreenFinger = false;

    public boolean fromAppShortCut = false;

    public String jumpSrc = "";

    public static CardTapEntrance create() {
        return new CardTapEntrance();
    }

    public String getJumpSrc() {
        return this.jumpSrc;
    }

    public boolean isFromAppShortCut() {
        return this.fromAppShortCut;
    }

    public boolean isFromBlackScreenFinger() {
        return this.fromBlackScreenFinger;
    }

    public boolean isFromDoubleClickPowerBtn() {
        return this.fromDoubleClickPowerBtn;
    }

    public CardTapEntrance setFromAppShortCut(boolean fromAppShortCut) {
        this.fromAppShortCut = fromAppShortCut;
        return this;
    }

    public CardTapEntrance setFromBlackScreenFinger(boolean fromBlackScreenFinger) {
        this.fromBlackScreenFinger = fromBlackScreenFinger;
        return this;
    }

    public CardTapEntrance setFromDoubleClickPowerBtn(boolean fromDoubleClickPowerBtn) {
        this.fromDoubleClickPowerBtn = fromDoubleClickPowerBtn;
        return this;
    }

    public CardTapEntrance setJumpSrc(String jumpSrc) {
        this.jumpSrc = jumpSrc;
        return this;
    }

    @Override
    public String toString() {
        return "CardTapEntrance{jumpSrc=" + this.jumpSrc + ", fromDoubleClickPowerBtn="
                + this.fromDoubleClickPowerBtn + ", fromBlackScreenFinger=" + this.fromBlackScreenFinger
                + ", fromAppShortCut=" + this.fromAppShortCut + "}";
    }
}
