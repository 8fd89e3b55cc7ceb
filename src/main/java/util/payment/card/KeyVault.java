package util.payment.card;

import android.graphics.Color;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.exception.CPSKeyStoreException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import util.crypto.bytes.ByteUtil2;
import util.notify.NotificationHolder;
import util.card2.CardInfo2;
import util.payment.text.cipher.StringCipher;

public final class KeyVault {

    private static final String TAG = KeyVault.class.getSimpleName();

    private static int counter = 1;
    private static int state;

    public static boolean hasCard() {
        boolean isCardKeyInKeyStore;

        state = (counter + 77) % 128;

        switch (state % 2) {
            case 0:
                isCardKeyInKeyStore = CardStorage.isPresent();

                state = (counter + 1) % 128;

                switch (state % 2) {
                    case 0:
                        return isCardKeyInKeyStore;
                    default:
                        throw null;
                }
            default:
                CardStorage.isPresent();
                throw null;
        }
    }

    public static void saveCard(CardInfo2 card) throws CPSKeyStoreException {
        state = (counter + 7) % 128;
        storeCard(card);
        state = (counter + 1) % 128;
    }

    public static CardProvider loadCard() throws CPSKeyStoreException {
        byte[] data = null;
        state = (counter + 37) % 128;

        switch (state % 2) {
            case 0:
                String text;
                HashMap m = CardStorage.loadMap(NotificationHolder.getInstance().getContext());
                if (m != null) {
                    counter = (state + 27) % 128;
                    data = ByteUtil2.encode(m);
                    state = (counter + 29) % 128;
                }
                if (data == null || data.length == 0) {
                    return null;
                }
                try {
                    text = new String(data, decryptString("", 1 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern());
                } catch (UnsupportedEncodingException e1) {
                    text = new String(data);
                }
                CardProvider cl = CardCodec.fromText(text);
                counter = (state + 49) % 128;
                return cl;
            default:
                CardStorage.loadMap(NotificationHolder.getInstance().getContext());
                throw null;
        }
    }

    private static void storeCard(CardInfo2 card) throws CPSKeyStoreException {
        if (card == null) {
            throw new IllegalArgumentException(decryptString("", Color.blue(0) + 1).intern());
        }
        CardProvider p = CardCodec.toProvider(card);
        if (p != null) {
            String s = CardCodec.toText(p);
            if (s == null) {
                counter = (state + 39) % 128;
                return;
            }
            byte[] data = ByteUtil2.pack(s.getBytes());
            CardStorage.store(data);
            state = (counter + 69) % 128;
        }
    }

    public static void initSeed() {
        stringSeed = -386815486018421683L;
    }

    private static long stringSeed;

    static {
        initSeed();
        state = (counter + 85) % 128;
    }

    // Decodes an obfuscated string: every character after the first four is XOR-ed with one of those four.
    private static String decryptString(String s, int key) {
        char[] chars;
        if (s != null) {
            chars = s.toCharArray();
        } else {
            chars = null;
        }
        synchronized (StringCipher.lock) {
            char[] decoded = StringCipher.decipher(stringSeed, chars, key);
            StringCipher.cursor = 4;
            while (StringCipher.cursor < decoded.length) {
                StringCipher.keyIndex = StringCipher.cursor - 4;
                int position = StringCipher.cursor;
                decoded[position] = (char) (int) (decoded[position] ^ decoded[position % 4] ^ StringCipher.keyIndex * stringSeed);
                StringCipher.cursor++;
            }
            return new String(decoded, 4, decoded.length - 4);
        }
    }
}
