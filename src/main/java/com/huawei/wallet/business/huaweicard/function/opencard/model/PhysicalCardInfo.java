/*
 * Holds the display data for one physical card face: names, price, selection flag, bank id, face
 * info and URLs, colors, animation frames, and four-sided cut, margin and padding values.
 * initBitmap prepares a source image by cropping it with the cut insets and then rounding its
 * corners with radius. Callers store the prepared images in a concurrent map keyed by int. A
 * separate list of bound reward package ids answers whether a given package belongs to this card.
 * Gson reads selectRewardPackageIdStr from the JSON key selectRewardPackageId.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 卡面信息，用于适配实体卡卡面
 *
 */
@KeepNotProguard
public class PhysicalCardInfo {
    private String name;
    private String subName;

    /**
     * Concurrent so images can be stored and read from different threads; getBitmaps hands out
     * this live map itself.
     */
    private final ConcurrentHashMap<Integer, Bitmap> bitmaps = new ConcurrentHashMap<>();
    private int radius;
    private boolean select;
    /**
     * Maps the JSON key selectRewardPackageId onto this field; the other fields use their own
     * names.
     */
    @SerializedName("selectRewardPackageId")
    private String selectRewardPackageIdStr;
    private boolean isFree;
    private int price;
    private String bankId;
    private CardFaceInfo cardFaceInfo;
    private String cardFaceUrl;

    /**
     * Crop insets in pixels, used only by cutBitmap; cutButton is the bottom inset.
     */
    private int cutLeft;
    private int cutRight;
    private int cutTop;
    private int cutButton;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginButton;
    /**
     * A second margin set, filled by setMarginsX independently of the plain margins.
     */
    private int marginLeftX;
    private int marginRightX;
    private int marginTopX;
    private int marginButtonX;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingButton;

    /**
     * Only ever replaced by a clone in setColors and cloned again by getColors, so callers cannot
     * change it through a shared array.
     */
    private String[] colors;

    private boolean customAnim;

    /**
     * Stored and returned by reference, unlike colors.
     */
    private ArrayList<String> frameUrls;

    private String gifUrls;

    private boolean autoPlay;

    /**
     * Final list that is refilled in place by setBindingRewardPackage rather than replaced.
     */
    private final List<String> bindRewardPackage = new ArrayList<>();

    /**
     * Parameters are named margin* but fill the cut insets, in the order left, top, right, bottom
     * (cutButton).
     */
    public void setCut(int marginLeft, int marginTop, int marginRight, int marginButton) {
        this.cutLeft = marginLeft;
        this.cutTop = marginTop;
        this.cutRight = marginRight;
        this.cutButton = marginButton;
    }

    public void setMargins(int marginLeft, int marginTop, int marginRight,
            int marginButton) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginButton = marginButton;
    }

    public void setMarginsX(int marginLeftX, int marginTopX, int marginRightX,
            int marginButtonX) {
        this.marginLeftX = marginLeftX;
        this.marginTopX = marginTopX;
        this.marginRightX = marginRightX;
        this.marginButtonX = marginButtonX;
    }

    public void setPadding(int paddingLeft, int paddingTop, int paddingRight,
            int paddingButton) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingButton = paddingButton;
    }

    /**
     * The array must hold at least four values in the order left, top, right, bottom; a shorter
     * array throws ArrayIndexOutOfBoundsException.
     */
    public void setCut(int[] cut) {
        setCut(cut[0], cut[1], cut[2], cut[3]);
    }

    public void setMargins(int[] margins) {
        setMargins(margins[0], margins[1], margins[2], margins[3]);
    }

    public void setMarginsX(int[] marginsX) {
        setMarginsX(marginsX[0], marginsX[1], marginsX[2], marginsX[3]);
    }

    public void setPadding(int[] padding) {
        setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    /**
     * 裁图处理
     *
     * @param bitmap 原始图片
     * @return 裁切后的图片
     */
    private Bitmap cutBitmap(Bitmap bitmap) {
        // When every inset is zero, or the input is null, the same bitmap object is returned
        // untouched.
        boolean hasCut = cutTop != 0 || cutLeft != 0 || cutRight != 0;
        if (bitmap == null || (!hasCut && cutButton == 0)) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //保证裁切后，图片的尺寸>0
        int left = this.cutLeft + this.cutRight >= width ? 0 : this.cutLeft;
        int right = left + this.cutRight >= width ? 0 : this.cutRight;
        int top = this.cutTop + this.cutButton >= height ? 0 : this.cutTop;
        int button = top + this.cutButton >= height ? 0 : this.cutButton;
        return Bitmap.createBitmap(bitmap, left, top,
            width - left - right,
            height - top - button);
    }

    /**
     * A zero radius skips rounding and returns the input as is.
     */
    private Bitmap setBitmapRadius(Bitmap bitmap) {
        if (bitmap == null || radius == 0) {
            return bitmap;
        }
        return CardGlUtil.roundCardBitmap(bitmap, radius);
    }

    public String getBankId() {
        return bankId;
    }

    public Bitmap getBitmap(int value) {
        return bitmaps.get(value);
    }

    public int getBitmapSize() {
        return bitmaps.size();
    }

    public Map<Integer, Bitmap> getBitmaps() {
        return bitmaps;
    }

    public CardFaceInfo getCardFaceInfo() {
        return cardFaceInfo;
    }

    public String getCardFaceUrl() {
        return cardFaceUrl;
    }

    /**
     * Returns a copy, or an empty array when colors were never set.
     */
    public String[] getColors() {
        if (colors != null) {
            return colors.clone();
        }
        return new String[0];
    }

    /**
     * Null-safe count; 0 when no frame list was set.
     */
    public int getFrameUrlSize() {
        return frameUrls == null ? 0 : frameUrls.size();
    }

    public ArrayList<String> getFrameUrls() {
        return frameUrls;
    }

    public String getGifUrls() {
        return gifUrls;
    }

    public int getMarginButton() {
        return marginButton;
    }

    public int getMarginButtonX() {
        return marginButtonX;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginLeftX() {
        return marginLeftX;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginRightX() {
        return marginRightX;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginTopX() {
        return marginTopX;
    }

    /**
     * Maps null or empty to "" so callers never get null here; toString returns the raw field
     * instead.
     */
    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public int getPaddingButton() {
        return paddingButton;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPrice() {
        return price;
    }

    public int getRadius() {
        return radius;
    }

    @Nullable
    public String getSelectRewardPackageIdStr() {
        return selectRewardPackageIdStr;
    }

    public String getSubName() {
        return subName;
    }

    /**
     * 是否有关联权益包
     *
     * @return true：有；false：无；
     */
    public boolean hasBindingRewardPackage() {
        // Reads the list filled by setBindingRewardPackage; false when it is empty.
        return !ListUtils.isEmpty(bindRewardPackage);
    }

    /**
     * 初始化图片：裁切和设置圆角
     */
    public Bitmap initBitmap(Bitmap bitmap) {
        // Cuts first and rounds afterwards, so the rounded corners sit on the cropped edges.
        return setBitmapRadius(cutBitmap(bitmap));
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isCustomAnim() {
        return customAnim;
    }

    public boolean isFree() {
        return isFree;
    }

    /**
     * 查询权益id是否与当前的实体卡关联
     *
     * @param rewardPackageIdStr 权益包id字符串
     * @return true：已关联；false：未关联；
     */
    public boolean isInBindingRewardPackage(@Nullable String rewardPackageIdStr) {
        // Plain list lookup by string equality; a null id matches only if a null entry was stored.
        return bindRewardPackage.contains(rewardPackageIdStr);
    }

    public boolean isSelect() {
        return select;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * Clears first, so a null or empty input leaves no bound packages. Otherwise the elements are
     * copied, so later changes to the caller's list do not reach this object.
     */
    public void setBindingRewardPackage(@Nullable List<String> packageIdList) {
        this.bindRewardPackage.clear();
        if (ListUtils.isEmpty(packageIdList)) {
            return;
        }
        this.bindRewardPackage.addAll(packageIdList);
    }

    /**
     * ConcurrentHashMap rejects null values, so a null bitmap throws NullPointerException.
     */
    public void setBitmap(int key, Bitmap bitmap) {
        bitmaps.put(key, bitmap);
    }

    public void setCardFaceInfo(CardFaceInfo cardFaceInfo) {
        this.cardFaceInfo = cardFaceInfo;
    }

    public void setCardFaceUrl(String cardFaceUrl) {
        this.cardFaceUrl = cardFaceUrl;
    }

    /**
     * A null array is ignored and keeps the previous colors; a non-null one is cloned.
     */
    public void setColors(String[] colors) {
        if (colors != null) {
            this.colors = colors.clone();
        }
    }

    public void setCustomAnim(boolean customAnim) {
        this.customAnim = customAnim;
    }

    public void setFrameUrls(ArrayList<String> frameUrls) {
        this.frameUrls = frameUrls;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setGifUrls(String gifUrls) {
        this.gifUrls = gifUrls;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns the raw name field rather than the getName fallback.
        return name;
    }
}
