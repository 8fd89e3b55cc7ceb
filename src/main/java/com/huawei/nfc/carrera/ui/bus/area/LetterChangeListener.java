/*
 * Two callbacks, each taking a letter string: selected and released.
 */
package com.huawei.nfc.carrera.ui.bus.area;

public interface LetterChangeListener {
    void onLetterReleased(String str);

    void onLetterSelected(String str);
}
