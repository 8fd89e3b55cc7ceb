package com.huawei.hms.mlplugin.card.gcr;

import android.util.Pair;

/**
 * Identification check digit parser. Parse value with format:
 * <pre>type[SPACE][CHECK]</pre>
 */
public class CheckDigitParser implements Recognizer {
    /**
     * Seventeen characters from the type token plus one check character.
     */
    private static final int PATTERN_LENGTH = 18;

    @Override
    public RecognitionResult parse(String content) {
        // Identity check.
        ContractListTypeToken tokenRecognizer = new ContractListTypeToken();

        // Keep scanning while enough content remains for a full pattern.
        for (int offset = 0; offset + PATTERN_LENGTH <= content.length();) {
            RecognitionResult match = tokenRecognizer.parse(content.substring(offset));

            // Not match, keep original value.
            if (0 == match.status) {
                break;
            }

            // Fewer than 17 characters matched, so there is no room for a check character yet.
            if (match.length < 17) {
                // Match id but not full, skip past it.
                offset += match.offset + match.length;
                continue;
            } else if (PATTERN_LENGTH <= match.length) {
                // Match id as well as [POSSIBLE]check digit. Keep the value of [0-17].
                String newValue = match.value.substring(0, PATTERN_LENGTH);
                return new RecognitionResult(
                        content,
                        newValue,
                        offset + match.offset,
                        PATTERN_LENGTH,
                        match.status);
            }

            // Reads the character right after the 17 matched ones.
            int nextIndex = offset + match.offset + 17;
            if (nextIndex >= content.length()) {
                break;
            }
            char nextChar = content.charAt(nextIndex);

            Pair<Integer,Character> checkDigit;
            if (Character.isDigit(nextChar)) {
                // First value 2: an exact digit or 'X'; 1: the character needed normalizing; 0: no
                // check character.
                checkDigit = new Pair<>(2, nextChar);
            } else if('X' == nextChar) {
                checkDigit = new Pair<>(2, nextChar);
            } else if('x' == nextChar) {
                checkDigit = new Pair<>(1, 'X');
            } else {
                char normalized = CharUtils.normalize(nextChar);
                if(Character.isDigit(normalized)) {
                    checkDigit = new Pair<>(1, normalized);
                } else if(CharUtils.equalsIgnoreCase(nextChar, 'X')) {
                    checkDigit = new Pair<>(1, 'X');
                } else if(CharUtils.equalsIgnoreCase(nextChar, 'x')) {
                    checkDigit = new Pair<>(1, 'X');
                } else {
                    checkDigit = new Pair<>(0, ' ');
                }
            }

            if(0 != checkDigit.first) {
                int status;
                // The result gets status 1 if either the token or the check character has it,
                // otherwise 2.
                if (1 == match.status
                        || 1 == checkDigit.first) {
                    // A status of 1 on either the type or the check digit carries over to the result.
                    status = 1;
                } else {
                    status = 2;
                }

                // Value is the 17 token characters plus the check character, with 'x' stored as
                // 'X'; length is always 18.
                String newValue = match.value + checkDigit.second;
                return new RecognitionResult(
                        content,
                        newValue,
                        offset + match.offset,
                        PATTERN_LENGTH,
                        status);
            } else {
                // Match type, but no check digit was found [1-17].
                offset += match.offset + PATTERN_LENGTH;
            }
        }

        return new RecognitionResult(content);
    }
}
