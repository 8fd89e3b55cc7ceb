/*
 * Extracts the first run of non-space characters, as judged by CharUtils.isSpace, after skipping
 * leading spaces; the result carries that word, its start offset and its length with status 2, or
 * the unchanged content when no word exists.
 */
package com.huawei.hms.mlplugin.card.gcr;

/**
 * A parser to cut off leading word in {@link RecognitionResult}.
 */
public class LeadingWordParser implements Recognizer {
    @Override
    public RecognitionResult parse(String content) {
        boolean word = false;
        int offset = 0;
        int length = 0;

        for (int index = 0; index < content.length(); ++index) {
            if (!word) {
                if (CharUtils.isSpace(content.charAt(index))) {
                    ++offset;
                } else {
                    word = true;
                    ++length;
                }
            } else {
                if (CharUtils.isSpace(content.charAt(index))) {
                    break;
                }
                ++length;
            }
        }

        if (!word) {
            return new RecognitionResult(content);
        }


        // For the content "  AB C", offset counts the two leading spaces and length stops at the
        // space after B, so the value is "AB" at offset 2, length 2.
        String trimmed = content.substring(offset, offset + length);
        return new RecognitionResult(content, trimmed, offset, length, 2);
    }
}
