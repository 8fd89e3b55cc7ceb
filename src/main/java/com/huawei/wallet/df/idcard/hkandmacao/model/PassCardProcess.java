/*
 * Extracts name, gender, valid date, pass number and birth date from the recognized text of a pass
 * card into an HKAndMacaoPassResult. getResult hands the text blocks to parseBlocks, which reads
 * them as two line lists. Trimmed non-empty lines are used for name and gender; lines stripped to
 * a small character set are used for the date and number fields. Each field keeps the first line
 * that yields a value. The trimmed list is stored in lineItems because fillName reads the line
 * before a match, so it must be set before fillName runs.
 */
package com.huawei.wallet.df.idcard.hkandmacao.model;

import android.text.TextUtils;

import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.hkandmacao.Utils;
import com.huawei.wallet.hkandmacao.model.HKAndMacaoPassResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class PassCardProcess {
    public static final String TAG = "IDCardPassCardProcess";

    public final MLText mlText;
    /**
     * Set by parseBlocks. fillName finds the name at index i - 1 of this list, so while it is null
     * no name is filled.
     */
    public ArrayList<BlockItem> lineItems;

    /**
     * Holds one line's text; the item's position in its list is what links a name to the line
     * after it.
     */
    public static class BlockItem {

        public final String value;

        public BlockItem(String value) {
            this.value = value;
        }
    }

    public PassCardProcess(MLText mLText) {
        this.mlText = mLText;
    }

    // only lines containing a comma are checked, reduced to their upper-case letters
    public static boolean matchesPattern(String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // For example, "CHAN, TAI MAN" contains a comma, is reduced to "CHANTAIMAN" and matches
        // "^[A-Z]+$". A line without a comma is matched against "" and fails that pattern.
        return Pattern.matches(str, str2.contains(",") ? Utils.removeMatches(str2, "[^A-Z]") : "");
    }

    /**
     * Empty lines are dropped, so indices here can differ from those in collectFilteredLines.
     */
    public final ArrayList<BlockItem> collectTrimmedLines(List<MLText.Block> list) {
        ArrayList<BlockItem> arrayList = new ArrayList<>();
        Iterator<MLText.Block> iterator = list.iterator();
        while (iterator.hasNext()) {
            for (MLText.TextLine textLine : iterator.next().getContents()) {
                String trim = textLine.getStringValue().trim();
                if (!TextUtils.isEmpty(trim)) {
                    arrayList.add(new BlockItem(trim));
                }
            }
        }
        return arrayList;
    }

    public final ArrayList<BlockItem> collectFilteredLines(List<MLText.Block> list) {
        ArrayList<BlockItem> arrayList = new ArrayList<>();
        Iterator<MLText.Block> iterator = list.iterator();
        while (iterator.hasNext()) {
            for (MLText.TextLine textLine : iterator.next().getContents()) {
                // Keeps letters, digits, '.', '-', ',', '<', parentheses and whitespace; lines
                // that become empty are still kept.
                arrayList.add(new BlockItem(Utils.removeMatches(textLine.getStringValue(), "[^a-zA-Z0-9\\.\\-,<\\(\\)\\s]")));
            }
        }
        return arrayList;
    }

    public HKAndMacaoPassResult getResult() {
        List<MLText.Block> blocks = this.mlText.getBlocks();
        // An empty block list returns an empty result without parsing.
        if (blocks.isEmpty()) {
            LogC.info(TAG, "PassCardProcess::getResult blocks is empty");
            return new HKAndMacaoPassResult(null);
        }
        HKAndMacaoPassResult hKAndMacaoPassResult = new HKAndMacaoPassResult(null);
        parseBlocks(blocks, hKAndMacaoPassResult);
        return hKAndMacaoPassResult;
    }

    public final void parseBlocks(List<MLText.Block> list, HKAndMacaoPassResult hKAndMacaoPassResult) {
        boolean validFound = false;
        boolean numberFound = false;
        boolean birthdateFound = false;
        boolean nameFound = false;
        boolean genderFound = false;
        ArrayList<BlockItem> filteredItems = collectFilteredLines(list);
        // lineItems must be assigned before the first loop, because fillName reads it by index.
        this.lineItems = collectTrimmedLines(list);
        for (int i = 0; i < this.lineItems.size(); i++) {
            String str = this.lineItems.get(i).value;
            // Once a field is found its flag skips the extractor, so the first matching line wins
            // for each field.
            if (!nameFound) {
                nameFound = fillName(hKAndMacaoPassResult, nameFound, str, i);
            }
            if (!genderFound) {
                genderFound = fillGender(hKAndMacaoPassResult, genderFound, str);
            }
        }
        for (int i2 = 0; i2 < filteredItems.size(); i2++) {
            String str2 = filteredItems.get(i2).value;
            if (!validFound) {
                validFound = fillValidDate(hKAndMacaoPassResult, validFound, str2);
            }
            if (!numberFound) {
                numberFound = fillNumber(hKAndMacaoPassResult, numberFound, str2);
            }
            if (!birthdateFound) {
                birthdateFound = fillBirthdate(hKAndMacaoPassResult, birthdateFound, str2);
            }
        }
    }

    /**
     * Each fill method returns the flag unchanged when nothing is extracted, and true once it has
     * set its field.
     */
    public final boolean fillBirthdate(HKAndMacaoPassResult hKAndMacaoPassResult, boolean z, String str) {
        String birthdate = extractBirthdate(str);
        if (!birthdate.isEmpty()) {
            hKAndMacaoPassResult.setBirthdate(birthdate);
            z = true;
        }
        return z;
    }

    public final boolean fillGender(HKAndMacaoPassResult hKAndMacaoPassResult, boolean z, String str) {
        String gender = extractGender(str);
        if (!gender.isEmpty()) {
            hKAndMacaoPassResult.setGender(gender);
            z = true;
        }
        return z;
    }

    // the name is taken from the line before the one matching the pattern
    public final boolean fillName(HKAndMacaoPassResult hKAndMacaoPassResult, boolean z, String str, int i) {
        String str2 = "";
        if (matchesPattern("^[A-Z]+$", str)) {
            ArrayList<BlockItem> arrayList = this.lineItems;
            if (arrayList != null && i > 0) {
                // The first item can never give a name, since there is no line before it.
                str2 = arrayList.get(i - 1).value;
                LogC.debug(TAG, "isNameFlag index = " + (i - 2));
            }
        }
        if (!str2.isEmpty()) {
            hKAndMacaoPassResult.setName(str2);
            z = true;
        }
        return z;
    }

    public final boolean fillNumber(HKAndMacaoPassResult hKAndMacaoPassResult, boolean z, String str) {
        String number = extractNumber(str);
        if (!number.isEmpty()) {
            // Keeps nine characters, index 2 through 10, of the cleaned number; for example,
            // "ABC12345678<" gives "C12345678".
            hKAndMacaoPassResult.setNumber(number.substring(2, 11));
            z = true;
        }
        return z;
    }

    public final boolean fillValidDate(HKAndMacaoPassResult hKAndMacaoPassResult, boolean z, String str) {
        String validDate = extractValidDate(str);
        if (!validDate.isEmpty()) {
            hKAndMacaoPassResult.setValid(validDate);
            z = true;
        }
        return z;
    }

    public final String extractBirthdate(String str) {
        return Utils.getBirthdate(str);
    }

    public final String extractNumber(String str) {
        String number = Utils.getPassNumber(str);
        if (!number.isEmpty()) {
            // A found number is upper-cased and reduced to digits, A-Z and '<' before fillNumber
            // slices it.
            return Utils.removeMatches(number.toUpperCase(Locale.ENGLISH), "[^0-9A-Z<]");
        }
        return number;
    }

    public final String extractGender(String str) {
        return Utils.getGender(str);
    }

    public final String extractValidDate(String str) {
        return Utils.getValidDate(str);
    }
}
