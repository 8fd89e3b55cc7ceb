package util.crypto3;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardState;

import util.card2.CardConfig;
import util.card2.CardProfile;

public final class CardFactory {
    private static int savedIndex = 1;
    private static int index;

    public static CardConfig createCard(DigitalizedCardState state) {
        CardConfig instance = new CardConfig(1, 0, 0, state, false, null, -1, 1, 0, 1, 0, 0);
        int encoded = savedIndex + 7;
        index = encoded % 128;
        if (encoded % 2 != 0) {
            throw null;
        }
        return instance;
    }

    public static CardConfig copyCard(CardConfig original) {
        CardConfig copy = new CardConfig(
                original.getWidth(),
                original.getHeight(),
                original.getDepth(),
                original.getState(),
                true,
                original.getDetails(),
                original.getLimit(),
                original.getOffset(),
                original.getSize(),
                original.getIndex(),
                original.getCount(),
                original.getTimeout());
        int current = index;
        int encoded = (current & 93) + (current | 93);
        savedIndex = encoded % 128;
        return copy;
    }

    public static CardConfig createCardWithState(int width, int height, CardProfile profile, int offset, int size, int timeout) {
        CardConfig card = new CardConfig(0, width, height, DigitalizedCardState.SUSPENDED, true, profile, offset, 1, 0, 1, size, timeout);
        int encoded = index;
        encoded = (encoded ^ 117) + ((encoded & 117) << 1);
        savedIndex = encoded % 128;
        if (encoded % 2 == 0) {
            throw null;
        }
        return card;
    }

}
