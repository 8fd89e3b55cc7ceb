/*
 * Guide content for a traffic card: picture URLs for six pages, plus the text, URL and number
 * shown at the bottom. All nine fields are strings that the accessors store and return unchanged,
 * with no checks or conversion, and each stays null until its setter runs. The class implements
 * Serializable so instances can be written out and read back. The bottom number is kept as a
 * String, so any parsing or range check is left to the code that reads it.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class TrafficCardGuideBean extends TransCardServiceCardBean implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized instances be read back after recompiling, as long
     * as the fields stay compatible; changing it makes previously written instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1784013423941622319L;
    private String bottomNum;
    private String bottomText;
    private String bottomUrl;
    private String fifthPagePic;
    private String firstPagePic;
    private String fourthPagePic;
    private String secondPagePic;
    private String sixthPagePic;
    private String thirdPagePic;

    public String getFirstPagePic() {
        return this.firstPagePic;
    }

    public String getSecondPagePic() {
        return this.secondPagePic;
    }

    public String getThirdPagePic() {
        return this.thirdPagePic;
    }

    public String getFourthPagePic() {
        return this.fourthPagePic;
    }

    public String getFifthPagePic() {
        return this.fifthPagePic;
    }

    public String getSixthPagePic() {
        return this.sixthPagePic;
    }

    public String getBottomText() {
        return this.bottomText;
    }

    public String getBottomUrl() {
        return this.bottomUrl;
    }

    public String getBottomNum() {
        return this.bottomNum;
    }

    public void setFirstPagePic(String firstPagePic) {
        this.firstPagePic = firstPagePic;
    }

    public void setSecondPagePic(String secondPagePic) {
        this.secondPagePic = secondPagePic;
    }

    public void setThirdPagePic(String thirdPagePic) {
        this.thirdPagePic = thirdPagePic;
    }

    public void setFourthPagePic(String fourthPagePic) {
        this.fourthPagePic = fourthPagePic;
    }

    public void setFifthPagePic(String fifthPagePic) {
        this.fifthPagePic = fifthPagePic;
    }

    public void setSixthPagePic(String sixthPagePic) {
        this.sixthPagePic = sixthPagePic;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public void setBottomUrl(String bottomUrl) {
        this.bottomUrl = bottomUrl;
    }

    public void setBottomNum(String bottomNum) {
        this.bottomNum = bottomNum;
    }
}
