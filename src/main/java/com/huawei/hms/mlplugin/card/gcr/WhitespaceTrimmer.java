/*
 * Strips leading and trailing characters for which Character.isSpaceChar holds, so tabs and
 * newlines are kept, and returns the trimmed text with its start offset, length and status 2, or
 * the unchanged content when the input is empty or all spaces.
 */
package com.huawei.hms.mlplugin.card.gcr;

/**
 * A parser to trim all heading and trailing whitespace.
 */
public class WhitespaceTrimmer implements Recognizer {
    @Override
    public RecognitionResult parse(String content) {
        int start = 0;
        int end = content.length() - 1;

        while (start < content.length() && Character.isSpaceChar(content.charAt(start))) {
            ++start;
        }

        while (end >= 0 && Character.isSpaceChar(content.charAt(end))) {
            --end;
        }

        if (end < start) {
            return new RecognitionResult(content);
        }


        // For "␣ab␣", start is 1 and end stops at 2; ++end turns it into the exclusive bound 3,
        // giving "ab" with offset 1 and length 2.
        String rightTrimmed = content.substring(start, ++end);
        return new RecognitionResult(content, rightTrimmed, start, end - start, 2);
    }
}
