/*
 * Carries a list of radio items, each pairing an aid and a pass type with a radio data string,
 * plus a description and an int return code. The overridden getReturnCode and setReturnCode read
 * and write this class's own returnCode field.
 */
package com.huawei.server.uniwallet.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

public class SystemAllRadioFrequencyResponse extends ServerAccessBaseResponse {
    /**
     * radioItems starts null, so readers must check it before iterating. Nothing here checks that
     * an item has its aid or pass type set.
     */
    public List<RadioItemData> radioItems;

    public String radioDesc;

    public int returnCode;

    @KeepNotProguard
    public static class RadioItemData {
        private String aid;

        private String passType;

        private String radioData;

        public String getAid() {
            return this.aid;
        }

        public String getPassType() {
            return this.passType;
        }

        public String getRadioData() {
            return this.radioData;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setPassType(String passType) {
            this.passType = passType;
        }

        public void setRadioData(String radioData) {
            this.radioData = radioData;
        }
    }

    public List<RadioItemData> getRadioItems() {
        return this.radioItems;
    }

    public String getRadioDesc() {
        return this.radioDesc;
    }

    public void setRadioItems(List<RadioItemData> radioItems) {
        this.radioItems = radioItems;
    }

    public void setRadioDesc(String radioDesc) {
        this.radioDesc = radioDesc;
    }

    @Override
    public int getReturnCode() {
        return this.returnCode;
    }

    @Override
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}
