/*
 * Holds a tech type string and a nested TechArgsBean of card parameters. The type is kept as a
 * string so it can be compared with TECH_TYPE_ONE. The bean stores atqa, ats and sak as strings
 * and the other parameters as ints, which stay 0 until set.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MifareTechArgs {
    /**
     * Compare with getTechType() using equals, since the type is stored as a string.
     */
    public static final String TECH_TYPE_ONE = "1";

    private TechArgsBean techArgs;

    private String techType;

    public TechArgsBean getTechArgs() {
        return techArgs;
    }

    public String getTechType() {
        return techType;
    }

    public void setTechArgs(TechArgsBean args) {
        techArgs = args;
    }

    public void setTechType(String type) {
        techType = type;
    }

    /**
     * Plain holder of card parameters; no value is checked or converted on set.
     */
    @KeepNotProguard
    public static class TechArgsBean {
        private String atqa;

        private String ats;

        private int memOption;

        private int mkCipher;

        private int nxpDesfireVersion;

        private int productFeature;

        private String sak;

        public String getAtqa() {
            return atqa;
        }

        public String getAts() {
            return ats;
        }

        public int getMemOption() {
            return memOption;
        }

        public int getMkCipher() {
            return mkCipher;
        }

        public int getNxpDesfireVersion() {
            return nxpDesfireVersion;
        }

        public int getProductFeature() {
            return productFeature;
        }

        public String getSak() {
            return sak;
        }

        public void setAtqa(String paramString) {
            atqa = paramString;
        }

        public void setAts(String paramString) {
            ats = paramString;
        }

        public void setMemOption(int paramInt) {
            memOption = paramInt;
        }

        public void setMkCipher(int paramInt) {
            mkCipher = paramInt;
        }

        public void setNxpDesfireVersion(int paramInt) {
            nxpDesfireVersion = paramInt;
        }

        public void setProductFeature(int paramInt) {
            productFeature = paramInt;
        }

        public void setSak(String paramString) {
            sak = paramString;
        }
    }
}
