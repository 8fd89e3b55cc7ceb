package com.huawei.nfc.logic.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.nfc.logic.model.CardInfo;
import com.huawei.nfc.util.NfcStringUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The NFC cards known to the app, by card id, and their pictures, kept as files under the app's
 * files folder. One store for the process: getInstance hands out the shared repository.
 */
public class CardRepository {
    public static final String PICTURE_FOLDER = "nfc_card_pictures";

    protected final Context context;

    protected final Map<String, CardInfo> cards = new ConcurrentHashMap<>();

    protected CardRepository(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static CardRepository getInstance(Context context) {
        return com.huawei.nfc.logic.impl.CardRepository.getInstance(context);
    }

    /** Null when the card is not known. */
    public CardInfo getCardInfo(String cardId) {
        return NfcStringUtil.isEmpty(cardId) ? null : cards.get(cardId);
    }

    /** The card's picture file named pictureKey in the card's folder; null when there is none. */
    public Bitmap getCardBitmap(String cardId, String pictureKey) {
        return decodePicture(cardId, pictureKey);
    }

    protected final Bitmap decodePicture(String folder, String name) {
        if (NfcStringUtil.isEmpty(folder) || NfcStringUtil.isEmpty(name)) {
            return null;
        }
        File file = new File(new File(new File(context.getFilesDir(), PICTURE_FOLDER), folder), name);
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
