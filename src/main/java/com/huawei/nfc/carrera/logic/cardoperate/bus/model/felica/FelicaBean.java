/*
 * Gson-mapped container that pairs a "chip" string with the ordered "apdus" list of FelicaApduBean
 * entries; both fields stay null until they are set or filled from JSON.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.model.felica;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FelicaBean {
    @SerializedName("apdus")
    private List<FelicaApduBean> apdus;

    @SerializedName("chip")
    private String chip;

    public List<FelicaApduBean> getApdus() {
        return this.apdus;
    }

    public String getChip() {
        return this.chip;
    }

    public void setApdus(List<FelicaApduBean> apdus) {
        this.apdus = apdus;
    }

    public void setChip(String chip) {
        this.chip = chip;
    }
}
