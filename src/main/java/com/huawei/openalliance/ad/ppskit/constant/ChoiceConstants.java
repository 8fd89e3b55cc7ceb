/*
 * Choice codes 0 to 3, held both as ints and as strings.
 */
package com.huawei.openalliance.ad.ppskit.constant;

import java.util.Arrays;
import java.util.List;

public interface ChoiceConstants {
    int choiceZero = 0;
    int choiceOne = 1;
    int choiceTwo = 2;
    int choiceThree = 3;
    String choiceOneValue = "1";
    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException.
     */
    List<String> choiceValues = Arrays.asList("0", "1", "2", "3");
}
