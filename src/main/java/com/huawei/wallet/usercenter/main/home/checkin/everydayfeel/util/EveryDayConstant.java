/*
 * Maps a mood index to a label string, a face-state key and a drawable, and maps a key back to its
 * index; the label array and the icon array share positions 0 to 4.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.util;

import com.huawei.wallet.R;

public class EveryDayConstant {
    private static String[] labels = {"大笑", "发呆", "生气", "委屈", "哭"};
    private static String[] faceStateNames = {"faceState0", "faceState1", "faceState2", "faceState3", "faceState4", "faceState5", "faceState6", "faceState7"};
    private static int[] faceIcons = {R.drawable.ic_everyday_daxiao, R.drawable.ic_everyday_fadai, R.drawable.ic_everyday_shengqi, R.drawable.ic_everyday_weiqu, R.drawable.ic_everyday_ku};

    public static final String getLabel(int index) {
        // Only an index at or past the end falls back to entry 0.
        if (index >= labels.length) {
            return labels[0];
        }
        return labels[index];
    }

    public static final String getFaceStateName(int index) {
        if (index >= faceStateNames.length) {
            return faceStateNames[0];
        }
        return faceStateNames[index];
    }

    public static final int indexOfFaceState(String faceStateName) {
        // Only the first five of the eight names are matched; any other input, null included,
        // returns -1.
        for (int i = 0; i < 5; i++) {
            if (faceStateNames[i].equals(faceStateName)) {
                return i;
            }
        }
        return -1;
    }

    public static final int getFaceIcon(int index) {
        if (index >= faceIcons.length) {
            return faceIcons[0];
        }
        return faceIcons[index];
    }
}
