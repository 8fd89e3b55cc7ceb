package com.huawei.hms.mlplugin.card.gcr;

/**
 * Turns recognized text into a {@link RecognitionResult}. Recognizers implement recognize, parsers
 * implement parse; each form answers through the other.
 */
public interface Recognizer {
    default RecognitionResult recognize(String text) {
        return parse(text);
    }

    default RecognitionResult parse(String content) {
        return recognize(content);
    }
}
