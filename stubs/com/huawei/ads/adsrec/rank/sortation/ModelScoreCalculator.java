/*
 * Stand-in for the ad recommendation engine's model score calculator. The ranking model is not
 * rebuilt, so the calculator only keeps the rank parameters it is given.
 */
package com.huawei.ads.adsrec.rank.sortation;

public class ModelScoreCalculator {
    private final String rankParams;

    public ModelScoreCalculator(String rankParams) {
        this.rankParams = rankParams;
    }
}
