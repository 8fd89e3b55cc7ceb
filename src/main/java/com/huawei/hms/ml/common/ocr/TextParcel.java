/*
 * Holds a recognized text result: the text, its confidence, a bounding Rect, corner Points, a
 * language, and nested lists of TextBlockParcel and TextPlateParcel items. The Parcel constructor
 * and writeToParcel mirror each other over ids 2 to 8. Nested lists are written with
 * writeTypedList and rebuilt through each element type's CREATOR, so those types must stay
 * parcelable. Fields are set only by the constructors, and the getters return the stored
 * references unchanged.
 */
package com.huawei.hms.ml.common.ocr;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

import java.util.List;

public class TextParcel extends AbstractSafeParcelable {

    private String text;

    private float confidence;

    private Rect textRect;

    private List<Point> cornerPoints;

    private String language;

    private List<TextBlockParcel> blocks;

    private List<TextPlateParcel> plateParcels;

    public static final Parcelable.Creator<TextParcel> CREATOR = new Creator<TextParcel>() {

        @Override
        public TextParcel createFromParcel(Parcel in) {
            return new TextParcel(in);
        }

        @Override
        public TextParcel[] newArray(int size) {
            return new TextParcel[size];
        }
    };

    /**
     * Leaves every reference field null and confidence at 0F, so callers of the getters must
     * handle null.
     */
    public TextParcel() {
    }

    public TextParcel(String text, float confidence, Rect textRect, List<Point> cornerPoints, String language,
            List<TextBlockParcel> blocks, List<TextPlateParcel> plateParcels) {
        this.text = text;
        this.confidence = confidence;
        this.textRect = textRect;
        this.cornerPoints = cornerPoints;
        this.language = language;
        this.blocks = blocks;
        this.plateParcels = plateParcels;
    }

    public TextParcel(Parcel parcel) {
        ParcelReader parcelReader = new ParcelReader(parcel);
        text = parcelReader.createString(2, null);
        confidence = parcelReader.readFloat(3, 0F);
        // The Rect and the Point list are rebuilt with the platform's own CREATORs, matching the
        // writeParcelable and writeTypedList calls under ids 4 and 5.
        textRect = parcelReader.readParcelable(4, Rect.CREATOR, null);
        cornerPoints = parcelReader.createTypedList(5, Point.CREATOR, null);
        language = parcelReader.createString(6, null);
        blocks = parcelReader.createTypedList(7, TextBlockParcel.CREATOR, null);
        plateParcels = parcelReader.createTypedList(8, TextPlateParcel.CREATOR, null);
        parcelReader.finish();
    }

    public List<TextBlockParcel> getBlocks() {
        return blocks;
    }

    public float getConfidence() {
        return confidence;
    }

    public List<Point> getCornerPoints() {
        return cornerPoints;
    }

    public String getLanguage() {
        return language;
    }

    public List<TextPlateParcel> getPlateParcels() {
        return plateParcels;
    }

    public String getText() {
        return text;
    }

    public Rect getTextRect() {
        return textRect;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelWriter parcelWriter = new ParcelWriter(parcel);
        // beginObjectHeader returns a start position that finishObjectHeader needs after the last
        // field, so every field write must sit between those two calls.
        int startPos = parcelWriter.beginObjectHeader();
        parcelWriter.writeString(2, text, false);
        parcelWriter.writeFloat(3, confidence);
        // The incoming flags are passed on, so the Rect is written with the same flags as this
        // object.
        parcelWriter.writeParcelable(4, textRect, i, false);
        parcelWriter.writeTypedList(5, cornerPoints, false);
        parcelWriter.writeString(6, language, false);
        parcelWriter.writeTypedList(7, blocks, false);
        parcelWriter.writeTypedList(8, plateParcels, false);
        parcelWriter.finishObjectHeader(startPos);
    }
}
