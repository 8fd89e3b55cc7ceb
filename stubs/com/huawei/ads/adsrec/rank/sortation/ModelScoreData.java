/*
 * Stand-in for the ad recommendation engine's model score data. The ranking model is not rebuilt,
 * so no scores are computed.
 */
package com.huawei.ads.adsrec.rank.sortation;

import com.huawei.ads.adsrec.recall.AdRecallParam;

public class ModelScoreData {
    public ModelScoreData(ModelScoreCalculator calculator, AdRecallParam recallParam) {
    }
}
