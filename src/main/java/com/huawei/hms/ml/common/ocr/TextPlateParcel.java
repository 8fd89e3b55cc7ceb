/*
 * Describes one detected plate region: a possibility score, a bounding Rect, an integer type, its
 * outline Points and the recognized content string. TextParcel nests a list of these and rebuilds
 * them through CREATOR, so the ids 2 to 6 used in writeToParcel and the Parcel constructor must
 * keep matching. There is no no-argument constructor, so every instance comes from the
 * five-argument constructor or from a Parcel.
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

public class TextPlateParcel extends AbstractSafeParcelable {

    /**
     * Both constructors overwrite this 0 initializer.
     */
    private float possibility = 0;

    private Rect rect;

    private int type;

    private List<Point> points;

    private String content;

    public static final Parcelable.Creator<TextPlateParcel> CREATOR = new Creator<TextPlateParcel>() {
        @Override
        public TextPlateParcel createFromParcel(Parcel in) {
            return new TextPlateParcel(in);
        }

        @Override
        public TextPlateParcel[] newArray(int size) {
            return new TextPlateParcel[size];
        }
    };

    public TextPlateParcel(float possibility, Rect rect, int type, List<Point> points, String content) {
        this.possibility = possibility;
        this.rect = rect;
        this.type = type;
        this.points = points;
        this.content = content;
    }

    public TextPlateParcel(Parcel parcel) {
        ParcelReader parcelReader = new ParcelReader(parcel);
        possibility = parcelReader.readFloat(2, 0);
        rect = parcelReader.readParcelable(3, Rect.CREATOR, null);
        // The type is read with -1 as its fallback argument, while the other numeric reads in
        // these parcels pass 0.
        type = parcelReader.readInt(4, -1);
        points = parcelReader.createTypedList(5, Point.CREATOR, null);
        content = parcelReader.createString(6, null);
        parcelReader.finish();
    }

    public String getContent() {
        return content;
    }

    public List<Point> getPoints() {
        return points;
    }

    public float getPossibility() {
        return possibility;
    }

    public Rect getRect() {
        return rect;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelWriter parcelWriter = new ParcelWriter(parcel);
        // The start position is kept so finishObjectHeader can close the object after field 6.
        // Writing the fields in id order matches the read order in the Parcel constructor.
        int startPos = parcelWriter.beginObjectHeader();
        parcelWriter.writeFloat(2, possibility);
        parcelWriter.writeParcelable(3, rect, i, false);
        parcelWriter.writeInt(4, type);
        parcelWriter.writeTypedList(5, points, false);
        parcelWriter.writeString(6, content, false);
        parcelWriter.finishObjectHeader(startPos);
    }
}
