/*
 * Looks for one keyword in a string, first as an exact substring and otherwise as an in-order
 * sequence of equal or similar characters. Enough matches yield the keyword as the value, with a
 * mark span over where it appears to sit in the text.
 */
package com.huawei.hms.mlplugin.card.gcr;

import com.huawei.hms.mlplugin.card.gcr.RecognitionResult.MarkList;

public class KeywordRecognizer implements Recognizer {
    private String keyword;
    // Minimum number of matching characters for keywords of length 0..10.
    private static int[] lengthThresholds = {0, 1, 2, 3, 3, 4, 4, 5, 6, 7, 7};

    public KeywordRecognizer(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public RecognitionResult recognize(String text) {
        RecognitionResult result = new RecognitionResult(text);
        MarkList markList = result.getMarkList();
        if (keyword == null) {
            return result;
        }
        int index = text.indexOf(keyword);
        int similarCount = 0;
        if (-1 != index) {
            markList.setStart(index);
            markList.add(keyword.length(), 2);
            result.value = keyword;
            return result;
        }
        int length = keyword.length();
        // For keywords longer than ten characters the threshold is 80% rounded down, so 15
        // characters need 12 matches.
        int matchCount = length <= 10 ? lengthThresholds[length] : (int)(0.8f * length);
        int textIndex = 0;
        int keywordStart = -1, textStart = -1;
        int keywordEnd = -1, textEnd = -1;
        // Greedy scan: each keyword character searches forward from just after the last match, and
        // a character with no match is skipped without moving textIndex. The loop stops once the
        // text is used up.
        for (int i = 0; i < keyword.length(); i++) {
            char keywordChar = keyword.charAt(i);
            for (int j = textIndex; j < text.length(); j++) {
                if (keywordChar == text.charAt(j)
                        || CharUtils.isSimilar(keywordChar, text.charAt(j))) {
                    textIndex = j + 1;
                    similarCount++;
                    if (-1 == keywordStart) {
                        keywordStart = i;
                        keywordEnd = i;
                        textStart = j;
                        textEnd = j;
                    } else {
                        keywordEnd = i;
                        textEnd = j;
                    }
                    break;
                }
            }
            if (text.length() <= textIndex) {
                break;
            }
        }
        int beginIndex = keywordStart, beginData = textStart;
        int endIndex = keywordEnd, endTxt = textEnd;
        if (matchCount <= similarCount) {
            // Extend the matched span to where the whole keyword would start and end.
            int beginData_ = 0;
            // Moves the start back by the number of unmatched leading keyword characters, but not
            // before index 0. If the first match is keyword index 2 at text index 5, the span
            // starts at 3.
            if (beginIndex != 0) {
                beginData_ = beginData - Math.min(beginIndex, beginData);
            } else {
                beginData_ = beginData;
            }
            int endData_ = endTxt;
            if ((keyword.length() - 1) != endIndex) {
                // Likewise extends the end by the number of unmatched trailing characters, capped
                // at the last text index.
                endData_ += Math.min((keyword.length() - 1) - endIndex, (text.length() - 1) - endTxt);
            }
            markList.setStart(beginData_);
            markList.add(endData_ - beginData_ + 1, 1);
            result.value = keyword;
            return result;
        }
        markList.clear();
        return result;
    }
}
