/*
 * Keeps token cards in an in-memory map keyed by card reference and mirrors each change to
 * TokenSharedPreferencesManager, passing the current encryptedData with every read and write.
 * encryptedData also acts as the lock: every card operation begins with requireUnlocked, which
 * throws BCTokenSDKLockedException while it is null. The map is loaded lazily on the first
 * unlocked access and written back to storage as a whole list after each change. Per-card helpers
 * manage used token records, the portal URL and a list of offline barcodes that can be joined into
 * text, popped from the front or pruned by expiry.
 */
package at.privatra.sdk.token.hms;

import android.text.TextUtils;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

final class TokenCardStore {
    public TokenSharedPreferencesManager storage;
    /**
     * This value is passed to storage on every read and write, and null means locked.
     * setEncryptedData sets it and clear nulls it.
     */
    public byte[] encryptedData;
    /**
     * Null means not loaded yet, so every operation calls ensureLoaded before touching the map.
     */
    public LinkedHashMap<String, BCTokenCardDto> cards;

    public TokenCardStore(TokenSharedPreferencesManager tokenSharedPreferencesManager) {
        this.storage = tokenSharedPreferencesManager;
        // clear starts the store locked and unloaded, so setEncryptedData must run before any card
        // operation succeeds.
        clear();
    }

    public final void saveCard(BCTokenCardDto bCTokenCardDto) throws BCTokenException {
        requireUnlocked();
        ensureLoaded();
        // A known reference keeps its existing object, updated through copyFrom, and its place in
        // the map. A new reference is appended at the end.
        if (this.cards.containsKey(bCTokenCardDto.getReference())) {
            this.cards.get(bCTokenCardDto.getReference()).copyFrom(bCTokenCardDto);
        } else {
            this.cards.put(bCTokenCardDto.getReference(), bCTokenCardDto);
        }
        // The whole card list is copied into a new LinkedList and written on every change, not
        // just the changed card.
        this.storage.setCards(this.encryptedData, new LinkedList(this.cards.values()));
    }

    public final void clearUsedTokens(String str) throws BCTokenException {
        requireUnlocked();
        ensureLoaded();
        // An unknown reference is ignored with no error and no write.
        if (this.cards.containsKey(str)) {
            this.cards.get(str).setUsedTokens(new LinkedList());
            this.storage.setCards(this.encryptedData, new LinkedList(this.cards.values()));
            BCLog.d("BCTokenCardManager", new StringBuilder().append("Cleared used tokens for ").append(str).append(" in shared preferences").toString());
        }
    }

    public final void addUsedToken(String str, TokenIdRecord tokenIdRecord) throws BCTokenException {
        requireUnlocked();
        ensureLoaded();
        if (this.cards.containsKey(str)) {
            LinkedList usedTokens = this.cards.get(str).getUsedTokens();
            // A card without a list gets a fresh one, so the first recorded token creates it.
            if (usedTokens == null) {
                usedTokens = new LinkedList();
            }
            usedTokens.add(tokenIdRecord);
            this.cards.get(str).setUsedTokens(usedTokens);
            this.storage.setCards(this.encryptedData, new LinkedList(this.cards.values()));
            BCLog.d("BCTokenCardManager", new StringBuilder().append("Stored used tokens for ").append(str).append(" in shared preferences ").append(TextUtils.join((CharSequence) ", ", usedTokens)).toString());
        }
    }

    public final void setPortalUrl(String str, String str2) throws BCTokenException {
        requireUnlocked();
        ensureLoaded();
        if (this.cards.containsKey(str)) {
            this.cards.get(str).setPortalUrl(str2);
            this.storage.setCards(this.encryptedData, new LinkedList(this.cards.values()));
            BCLog.d("BCTokenCardManager", new StringBuilder().append("Stored portalUrl for ").append(str).append(" in shared preferences ").append(str2).toString());
        }
    }

    public final void setBarcodes(String str, LinkedList<Barcode> linkedList) throws BCTokenException {
        requireUnlocked();
        ensureLoaded();
        if (this.cards.containsKey(str)) {
            this.cards.get(str).setOfflineBarcodes(linkedList);
            this.storage.setCards(this.encryptedData, new LinkedList(this.cards.values()));
            BCLog.d("BCTokenCardManager", new StringBuilder().append("Stored barcodes for ").append(str).append(" in shared preferences ").append(TextUtils.join((CharSequence) ", ", linkedList)).toString());
        }
    }

    /** Replaces the stored cards, merging into known ones and skipping deleted cards. */
    public final void setCards(LinkedList<BCTokenCardDto> linkedList) throws BCTokenException {
        requireUnlocked();
        ensureLoaded();
        // A fresh map is built in input order, so cached cards missing from the input are dropped
        // from both cache and storage. For example, cache {A, B} and input [B, C] with C DELETED
        // gives {B}, with B merged through copyFrom.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (BCTokenCardDto bCTokenCardDto : linkedList) {
            if (BCCardState.valueOf(bCTokenCardDto.getState()) != BCCardState.DELETED) {
                if (this.cards.containsKey(bCTokenCardDto.getReference())) {
                    BCTokenCardDto bCTokenCardDto2 = this.cards.get(bCTokenCardDto.getReference());
                    bCTokenCardDto2.copyFrom(bCTokenCardDto);
                    linkedHashMap.put(bCTokenCardDto2.getReference(), bCTokenCardDto2);
                } else {
                    linkedHashMap.put(bCTokenCardDto.getReference(), bCTokenCardDto);
                }
            }
        }
        this.cards = linkedHashMap;
        this.storage.setCards(this.encryptedData, new LinkedList(linkedHashMap.values()));
    }

    /**
     * A loaded cache is kept as is; only after clear or reset does the next access reload from
     * storage with the new value.
     */
    public final void setEncryptedData(byte[] bArr) {
        this.encryptedData = bArr;
    }

    public final BCCard getCard(String str) throws BCTokenException {
        requireUnlocked();
        ensureLoaded();
        BCTokenCardDto bCTokenCardDto = this.cards.get(str);
        // Returns null for an unknown reference.
        return bCTokenCardDto != null ? bCTokenCardDto.toBCCard() : null;
    }

    public final LinkedList getCards() throws BCTokenException {
        requireUnlocked();
        ensureLoaded();
        LinkedList linkedList = new LinkedList();
        for (Map.Entry entry : this.cards.entrySet()) {
            // push inserts at the front, so the result reverses map order: cards A, B, C come out
            // as C, B, A.
            linkedList.push(((BCTokenCardDto) entry.getValue()).toBCCard());
        }
        return linkedList;
    }

    public final String getPortalUrl(String str) throws BCTokenException {
        requireUnlocked();
        ensureLoaded();
        BCTokenCardDto bCTokenCardDto = this.cards.get(str);
        return bCTokenCardDto != null ? bCTokenCardDto.getId() : null;
    }

    /** Loads the cards from storage on first access. */
    public final void ensureLoaded() {
        // This method does no lock check of its own; its callers run requireUnlocked first, so
        // storage receives non-null encryptedData.
        if (this.cards == null) {
            LinkedList<BCTokenCardDto> cards = this.storage.getCards(this.encryptedData);
            this.cards = new LinkedHashMap();
            for (BCTokenCardDto bCTokenCardDto : cards) {
                // When two stored cards share a reference, the later one replaces the earlier in
                // the map.
                this.cards.put(bCTokenCardDto.getReference(), bCTokenCardDto);
            }
        }
    }

    public final String getBarcodesCsv(String str) throws BCTokenException {
        requireUnlocked();
        ensureLoaded();
        if (this.cards.containsKey(str)) {
            LinkedList offlineBarcodes = this.cards.get(str).getOfflineBarcodes();
            if (offlineBarcodes != null) {
                StringBuilder stringBuilder = new StringBuilder();
                Iterator it = offlineBarcodes.iterator();
                // i marks the first element: a comma goes before every barcode except the first.
                // For example, A, B, C gives "A,B,C", and an empty list gives "".
                int i = 1;
                while (it.hasNext()) {
                    Barcode barcode = (Barcode) it.next();
                    if (i != 0) {
                        i = 0;
                    } else {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(barcode.getBarcode());
                }
                return stringBuilder.toString();
            }
        }
        // An unknown card, or one with no barcode list, also gives an empty string.
        return "";
    }

    public final void reset() {
        clear();
    }

    public final LinkedList<TokenIdRecord> getUsedTokens(String str) throws BCTokenException {
        requireUnlocked();
        ensureLoaded();
        if (this.cards.containsKey(str)) {
            LinkedList<TokenIdRecord> usedTokens = this.cards.get(str).getUsedTokens();
            if (usedTokens != null) {
                return usedTokens;
            }
        }
        // An unknown card or a missing list yields a new empty list, and nothing is written.
        return new LinkedList();
    }

    public final void clear() {
        // Both fields are nulled together: the store is locked, and the next unlocked access
        // reloads from storage.
        this.encryptedData = null;
        this.cards = null;
    }

    public final void requireUnlocked() throws BCTokenException {
        if (this.encryptedData == null) {
            throw new BCTokenSDKLockedException();
        }
    }

    public final String popBarcode(String str) throws BCTokenException {
        requireUnlocked();
        ensureLoaded();
        if (this.cards.containsKey(str)) {
            LinkedList<Barcode> offlineBarcodes = this.cards.get(str).getOfflineBarcodes();
            if (offlineBarcodes != null && offlineBarcodes.size() > 0) {
                // pop takes the head, so barcodes are handed out in list order. The shortened list
                // is saved through setBarcodes, which repeats the lock and load checks.
                Barcode barcode = offlineBarcodes.pop();
                BCLog.d("BCTokenCardManager", new StringBuilder().append("Pop barcode for ").append(str).append(": ").append(barcode.toJsonString()).toString());
                setBarcodes(str, offlineBarcodes);
                return barcode.getBarcode();
            }
        }
        BCLog.d("BCTokenCardManager", new StringBuilder().append("Pop barcode for ").append(str).append(": null").toString());
        // Returns null when the card is unknown or has no barcodes left.
        return null;
    }

    public final void removeCard(String str) throws BCTokenException {
        requireUnlocked();
        ensureLoaded();
        // Storage is written only when a card was actually removed.
        if (this.cards.remove(str) != null) {
            this.storage.setCards(this.encryptedData, new LinkedList(this.cards.values()));
        }
    }

    /** Keeps only the barcodes that are still valid. */
    public final void validateBarcodes(String str) throws BCTokenException {
        requireUnlocked();
        ensureLoaded();
        BCLog.d("BCTokenCardManager", new StringBuilder().append("Validate barcodes for ").append(str).toString());
        if (this.cards.containsKey(str)) {
            LinkedList<Barcode> offlineBarcodes = this.cards.get(str).getOfflineBarcodes();
            // A null or empty list leaves storage untouched.
            if (offlineBarcodes != null && offlineBarcodes.size() > 0) {
                Date date = new Date();
                LinkedList linkedList = new LinkedList();
                for (Barcode barcode : offlineBarcodes) {
                    // Only barcodes expiring strictly after now are kept, in their original order,
                    // and a missing validUntil counts as expired. For example, at 12:00 the values
                    // 11:59 and 12:00 are dropped and 12:01 is kept.
                    if (barcode.getValidUntil() != null && barcode.getValidUntil().after(date)) {
                        linkedList.addLast(barcode);
                    }
                }
                setBarcodes(str, linkedList);
            }
        }
    }
}
