/*
 * Finds the first two adjacent digits in a string and returns them as the value, marked from their
 * start index as an exact match of length two. When no such pair exists, the marks are cleared and
 * no value is set.
 */
package com.huawei.hms.mlplugin.card.gcr;

import com.huawei.hms.mlplugin.card.gcr.RecognitionResult.MarkList;

public class DigitPairRecognizer implements Recognizer {
    @Override
    public RecognitionResult recognize(String text) {
        StringBuilder stringBuilder = new StringBuilder();
        RecognitionResult result = new RecognitionResult(text);
        MarkList markList = result.getMarkList();
        boolean pairing = false;
        int numberCount = 0;
        int length = text.length();
        for (int i = 0; i < length; i++) {
            if (!pairing) {
                // The check i + 2 <= length keeps charAt(i + 1) in range. For "AB1C23" the first
                // digit at 2 has no digit after it, so the pair is found at 4 and the value is
                // "23".
                if (i + 2 <= length && CharUtils.isDigit(text.charAt(i))) {
                    if (CharUtils.isDigit(text.charAt(i + 1))) {
                        markList.setStart(i);
                        markList.add(2, 2);
                        stringBuilder.append(text.charAt(i));
                        stringBuilder.append(text.charAt(i + 1));
                        numberCount = 2;
                        pairing = true;
                        i++;
                    }
                }
            } else if (!CharUtils.isDigit(text.charAt(i))) {
                // Only the first pair is kept; later digits are never appended.
                if (2 <= numberCount) {
                    break;
                }
            }
        }
        if (numberCount < 2) {
            markList.clear();
            return result;
        }
        result.value = stringBuilder.toString();
        return result;
    }
}
