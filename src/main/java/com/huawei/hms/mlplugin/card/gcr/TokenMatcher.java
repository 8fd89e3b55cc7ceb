package com.huawei.hms.mlplugin.card.gcr;

import com.huawei.hms.mlplugin.card.gcr.GcrPattern.PatternTokens.Token2;
import com.huawei.hms.mlplugin.card.gcr.RecognitionResult.MarkList;

import java.util.List;

/**
 * Finds the first place in the text where the tokens stand one after another: each "keywords"
 * token as its literal text, each "digit" token as that many digits. The match is the result's
 * value, each token marked as found; without a match the marks stay empty.
 */
public class TokenMatcher implements Recognizer {
    private final List<Token2> tokens;

    public TokenMatcher(List<Token2> tokens) {
        this.tokens = tokens;
    }

    @Override
    public RecognitionResult recognize(String text) {
        RecognitionResult result = new RecognitionResult(text);
        for (int start = 0; start < text.length(); start++) {
            int end = matchAt(text, start);
            if (end >= 0) {
                MarkList markList = result.getMarkList();
                markList.setStart(start);
                for (Token2 token : tokens) {
                    markList.add(tokenLength(token), 2);
                }
                result.value = text.substring(start, end);
                return result;
            }
        }
        return result;
    }

    private int matchAt(String text, int start) {
        int pos = start;
        for (Token2 token : tokens) {
            if ("digit".equals(token.getType())) {
                int count = tokenLength(token);
                if (pos + count > text.length()) {
                    return -1;
                }
                for (int i = pos; i < pos + count; i++) {
                    if (!CharUtils.isDigit(text.charAt(i))) {
                        return -1;
                    }
                }
                pos += count;
            } else {
                String keyword = String.valueOf(token.getValue());
                if (!text.startsWith(keyword, pos)) {
                    return -1;
                }
                pos += keyword.length();
            }
        }
        return pos;
    }

    private static int tokenLength(Token2 token) {
        Object value = token.getValue();
        if ("digit".equals(token.getType())) {
            return value instanceof Integer ? (Integer) value : 0;
        }
        return String.valueOf(value).length();
    }
}
