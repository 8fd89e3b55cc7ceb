package com.huawei.hms.mlplugin.card.gcr;

/**
 * The default result parser that converts a raw string into {@link RecognitionResult}.
 */
public class PlainStringParser implements Recognizer {
    /**
     * The default implementation of the parser method in {@link Recognizer}.
     *
     * @param rawString The raw string that the {@link Recognizer} perform parsing.
     * @return {@link RecognitionResult}
     */
    @Override
    public RecognitionResult parse(String rawString) {
        // Returns the same single-argument result the other parsers use when nothing matches, so
        // the input passes through unchanged.
        return new RecognitionResult(rawString);
    }
}
