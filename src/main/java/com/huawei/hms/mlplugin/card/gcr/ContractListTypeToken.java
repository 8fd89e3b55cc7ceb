package com.huawei.hms.mlplugin.card.gcr;

/**
 * Recognizes the digit run of an identification number: from the first digit on, every character
 * that is a digit or normalizes to one. The value holds the normalized run; status is 2 when all
 * characters were digits, 1 when some needed normalizing, 0 when no digit was found.
 */
public class ContractListTypeToken implements Recognizer {
    @Override
    public RecognitionResult parse(String content) {
        int start = 0;
        while (start < content.length() && !CharUtils.isDigit(content.charAt(start))) {
            start++;
        }
        if (start == content.length()) {
            return new RecognitionResult(content);
        }
        StringBuilder value = new StringBuilder();
        int status = 2;
        for (int i = start; i < content.length(); i++) {
            char ch = content.charAt(i);
            if (CharUtils.isDigit(ch)) {
                value.append(ch);
                continue;
            }
            char normalized = CharUtils.normalize(ch);
            if (!CharUtils.isDigit(normalized)) {
                break;
            }
            value.append(normalized);
            status = 1;
        }
        return new RecognitionResult(content, value.toString(), start, value.length(), status);
    }
}
