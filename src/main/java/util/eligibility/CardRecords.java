package util.eligibility;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.mobilegateway.MGCardLiteEntry;
import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.CardStatus;
import com.welrotec.mfs.mwsdk.mobilegateway.exception.MGException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.codec2.TaskExecutor;
import util.sdk.security.strings.StringCipher;

/**
 * Keeps a JSON list of digital card ids and their status in the card session storage.
 */
public class CardRecords {

    private static long key;

    private static final String logTag;

    static {
        initKey();
        logTag = CardRecords.class.getSimpleName();
    }

    public static synchronized void saveCard(String digitalCardId, CardStatus cardStatus, byte[]
            digitalCardData) throws JSONException, MGException {
        CardSession.getInstance(TaskExecutor.getInstance().getContext())
                .storeCardData(digitalCardId, digitalCardData);
        CardRecords.persistCard(digitalCardId, cardStatus, digitalCardData);
    }

    private static void persistCard(String digitalCardId, CardStatus cardStatus, byte[]
            digitalCardData) throws JSONException, MGException {
        CardSession cardSession = CardSession.getInstance(TaskExecutor.getInstance().getContext());
        byte[] cardJson = cardSession.readRecords();
        cardJson = CardRecords.mergeCardJson(cardJson, digitalCardId, cardStatus,
                digitalCardData);
        cardSession.writeRecords(cardJson);
    }

    // Removes the card data and its entry from the stored card list
    public static synchronized void removeCard(String digitalCardId) throws JSONException,
            MGException {
        CardSession.getInstance(TaskExecutor.getInstance().getContext()).deleteCardData(digitalCardId);
        CardRecords.persistCard(digitalCardId, null, null);
    }

    public static Collection<MGCardLiteEntry> listCards() throws JSONException, MGException {
        byte[] cardJson = CardSession.getInstance(TaskExecutor.getInstance().getContext()).readRecords();
        List<MGCardLiteEntry> cardLiteEntries = new ArrayList<>(0);
        if (cardJson == null || cardJson.length == 0) {
            return cardLiteEntries;
        }
        JSONObject jsonObject = new JSONObject(new String(cardJson, StandardCharsets.UTF_8));
        JSONArray cardArray = jsonObject.getJSONArray(decode("",
                -1 - android.os.Process.getGidForName("")).intern());
        for (int i = 0, len = cardArray.length(); i < len; i++) {
            JSONObject cardEntryJson = cardArray.getJSONObject(i);
            String digitalCardId = cardEntryJson.getString(decode("",
                    ViewConfiguration.getMaximumFlingVelocity() >> 16).intern());
            String cardStatusString = cardEntryJson.getString(decode("",
                    -1 - (byte) KeyEvent.getModifierMetaStateMask()).intern());
            cardLiteEntries.add(new DigitalCardEntry().setDigitalCardId(digitalCardId)
                    .setCardStatus(CardStatus.valueOf(cardStatusString)));
        }
        return cardLiteEntries;
    }

    private static byte[] mergeCardJson(byte[] cardJson, String digitalCardId,
                                        CardStatus cardStatus, byte[] digitalCardData)
            throws JSONException {
        JSONObject jsonObject = (cardJson == null || cardJson.length == 0) ?
                new JSONObject(String.format(decode("",
                        KeyEvent.getDeadChar(0, 0)).intern(),
                        decode("",
                        View.resolveSizeAndState(0, 0, 0)).intern())) : new JSONObject(new
                String(cardJson, StandardCharsets.UTF_8));
        JSONArray cardsArray = jsonObject.getJSONArray(decode("",
                Color.rgb(0, 0, 0) + 16777216).intern());
        Boolean isExisting = false;
        int index = -1;
        for (int i = 0, len = cardsArray.length(); i < len; i++) {
            JSONObject entry = cardsArray.getJSONObject(i);
            if (digitalCardId.equals(entry.getString(decode("",
                    -1 - ExpandableListView.getPackedPositionChild(0L)).intern()))) {
                isExisting = true;
                index = i;
                break;
            }
        }
        if (digitalCardData == null) {
            // No card data given: remove the entry
            if (isExisting) {
                cardsArray.remove(index);
            }
        } else {
            if (!isExisting) {
                // New card: add an entry
                JSONObject entry = new JSONObject();
                float complexValue = TypedValue.complexToFloat(0);
                entry.put(decode("",
                        complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1).intern(), digitalCardId);
                entry.put(decode("",
                        ViewConfiguration.getJumpTapTimeout() >> 16).intern(), cardStatus);
                cardsArray.put(entry);
            } else {
                // Update card status
                cardsArray.getJSONObject(index).put(decode("",
                        ViewConfiguration.getDoubleTapTimeout() >> 16).intern(), cardStatus);
            }
        }
        return jsonObject.toString().getBytes();
    }

    // Returns the stored value for the given digital card id, or an empty string
    public static synchronized String getCardValue(String digitalCardId) throws MGException,
            JSONException {
        byte[] cardJson = CardSession.getInstance(TaskExecutor.getInstance().getContext()).readRecords();
        JSONObject cardJsonObj = null;
        if (cardJson != null && cardJson.length != 0) {
            cardJsonObj = new JSONObject(new String(cardJson, StandardCharsets.UTF_8));
        } else {
            // No previous records
            cardJsonObj = new JSONObject(String.format(decode("",
                    ViewConfiguration.getScrollBarFadeDuration() >> 16).intern(),
                    decode("",
                    ViewConfiguration.getTapTimeout() >> 16).intern()));
        }
        JSONArray cardsArray = cardJsonObj.getJSONArray(decode("",
                ViewConfiguration.getLongPressTimeout() >> 16).intern());
        String cardValue = "";
        for (int i = 0, len = cardsArray.length(); i < len; i++) {
            JSONObject entry = cardsArray.getJSONObject(i);
            if (digitalCardId.equals(entry.getString(decode("",
                    ViewConfiguration.getMaximumFlingVelocity() >> 16).intern()))) {
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                cardValue = entry.getString(decode("",
                        (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1).intern());
                break;
            }
        }
        return cardValue;
    }

    public static void initKey() {
        CardRecords.key = -4021322890591521224L;
    }

    // Decodes an obfuscated string constant
    private static String decode(String encoded, int seed) {
        int length;
        char[] input = null;
        long cipherKey = CardRecords.key;
        if (encoded != null) {
            input = encoded.toCharArray();
        }
        char[] chars;
        synchronized (StringCipher.lock) {
            chars = StringCipher.prepare(cipherKey, input, seed);
            StringCipher.position = 4;
            while (true) {
                length = StringCipher.position;
                if (length >= chars.length) {
                    break;
                }
                length -= 4;
                StringCipher.offset = length;
                length = StringCipher.position;
                chars[length] = (char) ((int) ((((long) chars[length]) ^ ((long) chars[StringCipher.position % 4])) ^ (((long) StringCipher.offset) * cipherKey)));
                StringCipher.position++;
            }
            length = chars.length - 4;
        }
        return new String(chars, 4, length);
    }
}
