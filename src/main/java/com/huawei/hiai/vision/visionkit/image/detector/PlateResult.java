package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Plate detect result info
 *
 *
 */
public class PlateResult  {
    @SerializedName("plates")
    private List<Plate> plates;

    /**
     * Starts with an empty list, so getPlates() is not null before any data is set.
     */
    public PlateResult() {
        // set default value
        this.plates = new ArrayList<>(0);
    }

    /**
     * method to copy plate detect result
     *
     * @param plateResult plateResult
     */
    public void copyData(PlateResult plateResult) {
        int size = plateResult.plates.size();
        this.plates = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            Plate plate = plateResult.plates.get(i);
            Plate newPlate = new Plate();
            newPlate.setTopLeft(plate.getTopLeft());
            newPlate.setTopRight(plate.getTopRight());
            newPlate.setBottomRight(plate.getBottomRight());
            newPlate.setBottomLeft(plate.getBottomLeft());
            newPlate.setConfidence(plate.getConfidence());
            this.plates.add(newPlate);
        }
    }

    /**
     * get different plates from this picture
     *
     * @return List<Plate>
     */
    public List<Plate> getPlates() {
        return plates;
    }

    /**
     * set Plates
     *
     * @param plates plates
     */
    public void setPlates(List<Plate> plates) {
        this.plates = plates;
    }
}
