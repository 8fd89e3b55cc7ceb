/*
 * Holds one face contour: a type code and its points, kept both as the given MLPosition list and
 * as a PointF array converted in the constructor. getCoordinatePoints returns a copy of that array
 * and rebuilds it from the list only when the array is empty. The TYPE_ constants name the type
 * codes. Code 0 is what MLFace.getFaceShape treats as a request to merge every contour.
 */
package com.huawei.hms.mlsdk.face;

import android.graphics.PointF;

import com.huawei.hms.mlsdk.common.MLPosition;
import com.huawei.hms.mlsdk.internal.client.Objects;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

public class MLFaceShape {

    private List<MLPosition> points;

    private PointF[] coordinatePoints;

    private int faceShapeType;

    public MLFaceShape(@ShapeType int shapeType, List<MLPosition> points) {
        // points must be non-null, and each entry and its X and Y must be non-null too, or
        // construction throws; every coordinate is narrowed with floatValue.
        coordinatePoints = new PointF[points.size()];

        for (int i = 0; i < points.size(); i++) {
            coordinatePoints[i] = new PointF(points.get(i).getX().floatValue(), points.get(i).getY().floatValue());
        }

        this.faceShapeType = shapeType;
        this.points = points;
    }

    public PointF[] getCoordinatePoints() {
        // The array is sized from the list at construction, so it is empty only when the list was;
        // the list is shared, so it may have gained entries since then.
        if (coordinatePoints != null && coordinatePoints.length > 0) {
            // Arrays.copyOf copies only the array, so the PointF objects are shared with this
            // shape.
            return Arrays.copyOf(coordinatePoints, coordinatePoints.length);
        } else {
            if (points != null && points.size() > 0) {
                // The rebuild is not cached; a null list entry leaves a null slot at the same
                // index.
                PointF[] coordinatePoints = new PointF[points.size()];
                for (int pointIndex = 0; pointIndex < points.size(); pointIndex++) {
                    if (points.get(pointIndex) != null) {
                        coordinatePoints[pointIndex] = new PointF(points.get(pointIndex).getX().floatValue(), points.get(
                            pointIndex).getY().floatValue());
                    }
                }
                return coordinatePoints;
            } else {
                return new PointF[0];
            }
        }
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this)
            .attribute("type", faceShapeType)
            .attribute("position", points)
            .toString();
    }

    @ShapeType
    public int getFaceShapeType() {
        return this.faceShapeType;
    }

    public List<MLPosition> getPoints() {
        // Returns the list passed to the constructor, not a copy.
        return this.points;
    }

    /**
     * Marks ints meant to hold one of the TYPE_ constants. With CLASS retention it is not visible
     * through reflection at run time, and nothing here checks the value.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface ShapeType {
    }

    /**
     * 所有轮廓点。
     */
    public static final int TYPE_ALL = 0;

    /**
     * 人脸轮廓。
     */
    public static final int TYPE_FACE = 1;

    /**
     * 左眼轮廓。
     */
    public static final int TYPE_LEFT_EYE = 2;

    /**
     * 右眼轮廓。
     */
    public static final int TYPE_RIGHT_EYE = 3;

    /**
     * 眉毛下边轮廓。
     */
    public static final int TYPE_BOTTOM_OF_LEFT_EYEBROW = 4;

    /**
     * 眉毛下边轮廓。
     */
    public static final int TYPE_BOTTOM_OF_RIGHT_EYEBROW = 5;

    /**
     * 眉毛上边轮廓。
     */
    public static final int TYPE_TOP_OF_LEFT_EYEBROW = 6;

    /**
     * 眉毛上边轮廓。
     */
    public static final int TYPE_TOP_OF_RIGHT_EYEBROW = 7;

    /**
     * 嘴唇下边轮廓。
     */
    public static final int TYPE_BOTTOM_OF_LOWER_LIP = 8;

    /**
     * 嘴唇上边轮廓。
     */
    public static final int TYPE_TOP_OF_LOWER_LIP = 9;

    /**
     * 嘴唇下边轮廓。
     */
    public static final int TYPE_BOTTOM_OF_UPPER_LIP = 10;

    /**
     * 嘴唇上边轮廓。
     */
    public static final int TYPE_TOP_OF_UPPER_LIP = 11;

    /**
     * 鼻子下边轮廓。
     */
    public static final int TYPE_BOTTOM_OF_NOSE = 12;

    /**
     * 鼻梁轮廓。
     */
    public static final int TYPE_BRIDGE_OF_NOSE = 13;
}
