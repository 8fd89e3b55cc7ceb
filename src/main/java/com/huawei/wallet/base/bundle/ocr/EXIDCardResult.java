/*
 * Carries one ID-card recognition result as an Android Parcelable. The same card data can sit
 * under three sets of field names, and each set is parcelled. writeToParcel and the private Parcel
 * constructor handle 22 values, 4 ints and 18 strings, in one fixed order. The three Bitmap fields
 * are not parcelled, so a copy rebuilt from a Parcel has image, cardBitmap and cardImage set to
 * null.
 */
package com.huawei.wallet.base.bundle.ocr;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class EXIDCardResult implements Parcelable {
    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;

    /**
     * 拍摄身份证面部：1 身份证正面，2 身份证反面
     */
    public int side;
    /**
     * 姓名
     */
    public String name;
    /**
     * 生日
     */
    public String birthday;
    /**
     * 性别
     */
    public String gender;
    /**
     * 民族
     */
    public String nation;
    /**
     * 住址
     */
    public String address;
    /**
     * 签发单位
     */
    public String issueAuthority;
    /**
     * 有效期限
     */
    public String validPeriod;
    /**
     * 身份证号码
     */
    public String idNumber;
    /**
     * 置信度
     */
    public int confidence;
    /**
     * 照片 ，暂时不返回图片
     */
    public Bitmap image;

    // Names the OCR manager fills from the card recognizer: side, ID number, gender, issuing
    // authority, validity and the card image.
    public int sideType;
    public String idNum;
    public String sex;
    public String authority;
    public String validDate;
    public Bitmap cardBitmap;

    // Names the card and ID-number readers use: card type and number, ID number, validity,
    // issuing office, birth date and the side image.
    public int type;
    public String cardNumber;
    public String idNo;
    public String certId;
    public String validTime;
    public String office;
    public String birthDate;
    public Bitmap cardImage;

    public EXIDCardResult(){
    }

    /**
     * The reads must match writeToParcel in order and type, because a Parcel is read by position.
     * Reading sideType before confidence, for example, would shift every later value into the
     * wrong field.
     */
    private EXIDCardResult(Parcel in) {
        side = in.readInt();
        name = in.readString();
        birthday = in.readString();
        gender = in.readString();
        nation = in.readString();
        address = in.readString();
        issueAuthority = in.readString();
        validPeriod = in.readString();
        idNumber = in.readString();
        confidence = in.readInt();
        sideType = in.readInt();
        idNum = in.readString();
        sex = in.readString();
        authority = in.readString();
        validDate = in.readString();
        type = in.readInt();
        cardNumber = in.readString();
        idNo = in.readString();
        certId = in.readString();
        validTime = in.readString();
        office = in.readString();
        birthDate = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Creator<EXIDCardResult> CREATOR = new Creator<EXIDCardResult>() {
        @Override
        public EXIDCardResult createFromParcel(Parcel in) {
            return new EXIDCardResult(in);
        }

        @Override
        public EXIDCardResult[] newArray(int size) {
            return new EXIDCardResult[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Any new field must be written here and read in the constructor at the same position; the
     * flags are not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(side);
        dest.writeString(name);
        dest.writeString(birthday);
        dest.writeString(gender);
        dest.writeString(nation);
        dest.writeString(address);
        dest.writeString(issueAuthority);
        dest.writeString(validPeriod);
        dest.writeString(idNumber);
        dest.writeInt(confidence);
        dest.writeInt(sideType);
        dest.writeString(idNum);
        dest.writeString(sex);
        dest.writeString(authority);
        dest.writeString(validDate);
        dest.writeInt(type);
        dest.writeString(cardNumber);
        dest.writeString(idNo);
        dest.writeString(certId);
        dest.writeString(validTime);
        dest.writeString(office);
        dest.writeString(birthDate);
    }
}
