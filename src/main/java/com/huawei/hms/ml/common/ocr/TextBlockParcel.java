package com.huawei.hms.ml.common.ocr;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

import java.util.List;

/**
 * One block of recognized text: its text, confidence, bounding rect, corner points and language.
 */
public class TextBlockParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TextBlockParcel> CREATOR = new Creator<TextBlockParcel>() {
        @Override
        public TextBlockParcel createFromParcel(Parcel in) {
            return new TextBlockParcel(in);
        }

        @Override
        public TextBlockParcel[] newArray(int size) {
            return new TextBlockParcel[size];
        }
    };

    private String text;

    private float confidence;

    private Rect textRect;

    private List<Point> cornerPoints;

    private String language;

    public TextBlockParcel(String text, float confidence, Rect textRect, List<Point> cornerPoints, String language) {
        this.text = text;
        this.confidence = confidence;
        this.textRect = textRect;
        this.cornerPoints = cornerPoints;
        this.language = language;
    }

    public TextBlockParcel(Parcel parcel) {
        // Ids 2 to 6 must match writeToParcel.
        ParcelReader parcelReader = new ParcelReader(parcel);
        text = parcelReader.createString(2, null);
        confidence = parcelReader.readFloat(3, 0F);
        textRect = parcelReader.readParcelable(4, Rect.CREATOR, null);
        cornerPoints = parcelReader.createTypedList(5, Point.CREATOR, null);
        language = parcelReader.createString(6, null);
        parcelReader.finish();
    }

    public String getText() {
        return text;
    }

    public float getConfidence() {
        return confidence;
    }

    public Rect getTextRect() {
        return textRect;
    }

    public List<Point> getCornerPoints() {
        return cornerPoints;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelWriter parcelWriter = new ParcelWriter(parcel);
        int startPos = parcelWriter.beginObjectHeader();
        parcelWriter.writeString(2, text, false);
        parcelWriter.writeFloat(3, confidence);
        parcelWriter.writeParcelable(4, textRect, i, false);
        parcelWriter.writeTypedList(5, cornerPoints, false);
        parcelWriter.writeString(6, language, false);
        parcelWriter.finishObjectHeader(startPos);
    }
}
