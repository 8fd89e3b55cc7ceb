package util.card;

import android.text.TextUtils;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardState;

public final class CardStateParser {

    private static int lastState;
    private static int nextState = 1;
    /**
     * Converts a card state string into a DigitalizedCardState enum value.
     *
     * @param stateToParse the card state as string
     * @return the card state as enum value, or null if the string is null, empty or unknown
     */
    public static DigitalizedCardState parseCardState(String stateToParse) {
        DigitalizedCardState parsedState = null;
        if (stateToParse == null) {
            return parsedState;
        }
        lastState = ((nextState | 109) + (nextState & 109)) % 128;
        if (!TextUtils.isEmpty(stateToParse)) {
            if (stateToParse.equalsIgnoreCase(DigitalizedCardState.ACTIVE.name())) {
                int step = lastState + 35;
                nextState = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
                parsedState = DigitalizedCardState.ACTIVE;
            } else if (stateToParse.equalsIgnoreCase(DigitalizedCardState.SUSPENDED.name())) {
                lastState = ((nextState ^ 27) + ((nextState & 27)<<1)) % 128;
                nextState = (lastState + 27) % 128;
                parsedState = DigitalizedCardState.SUSPENDED;
            } else if (stateToParse.equalsIgnoreCase(DigitalizedCardState.RETIRED.name())) {
                lastState = ((nextState ^ 89) + ((nextState & 89)<<1)) % 128;
                parsedState = DigitalizedCardState.RETIRED;
            }
            lastState = ((nextState ^ 67) + ((nextState & 67)<<1)) % 128;
        }
        return parsedState;
    }
}
