/*
 * Builds a fixed sequence of eight tokens on each call, alternating keyword and digit tokens:
 * "CSC", digit 9, "<", digit 7, "<", digit 7, "<", digit 1. It hands the text to a TokenMatcher
 * over that sequence and returns its result unchanged.
 */
package com.huawei.hms.mlplugin.card.gcr;

import com.huawei.hms.mlplugin.card.gcr.GcrPattern.PatternTokens.Token2;

import java.util.ArrayList;
import java.util.List;

public class MrzRecognizer implements Recognizer {
    @Override
    public RecognitionResult recognize(String text) {
        List<Token2> patternSequence = new ArrayList<Token2>();
        Token2 token21 = new Token2();
        token21.setType("keywords");
        token21.setValue("CSC");
        patternSequence.add(token21);
        Token2 token22 = new Token2();
        token22.setType("digit");
        token22.setValue(9);
        patternSequence.add(token22);
        Token2 token23 = new Token2();
        token23.setType("keywords");
        token23.setValue("<");
        patternSequence.add(token23);
        Token2 token24 = new Token2();
        token24.setType("digit");
        token24.setValue(7);
        patternSequence.add(token24);
        Token2 token25 = new Token2();
        token25.setType("keywords");
        token25.setValue("<");
        patternSequence.add(token25);
        Token2 token26 = new Token2();
        token26.setType("digit");
        token26.setValue(7);
        patternSequence.add(token26);
        Token2 token27 = new Token2();
        token27.setType("keywords");
        token27.setValue("<");
        patternSequence.add(token27);
        Token2 token28 = new Token2();
        token28.setType("digit");
        token28.setValue(1);
        patternSequence.add(token28);
        // The token list is new for each call, so no state is shared between recognitions.
        TokenMatcher matcher = new TokenMatcher(patternSequence);
        return matcher.recognize(text);
    }
}
