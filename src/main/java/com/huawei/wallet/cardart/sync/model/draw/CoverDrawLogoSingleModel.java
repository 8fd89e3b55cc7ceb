/*
 * Draws icons from a provider onto a card's background bitmap and saves the result as a PNG at a
 * per-service drawn-face path. drawCardLogo is the entry point. It fetches the background and
 * reserves the target path in the shared drawingPaths list. It then asks the BitmapProvider for
 * the top-left, top-right, bottom-left and bottom-right icons, in that order, and passes each to
 * its corner drawer, which reports whether it drew. Corner offsets and heights are given on a
 * 1248×780 reference card and scaled to the real background size. Icon bitmaps are recycled after
 * the save attempt.
 */
package com.huawei.wallet.cardart.sync.model.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.NfcStorageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CoverDrawLogoSingleModel {
    /**
     * Reference card size in which icon rects and heights are given. The drawers divide by these
     * to map values onto the real background.
     */
    public static final int CARD_HEIGHT = 780;
    public static final int CARD_WIDTH = 1248;
    public static final int DEFAULT_ICON_SIZE = 182;
    public static final int DEFAULT_INSET = 64;
    public static final int DEFAULT_MARGIN = 24;
    public static final String logTag = "CoverDrawLogoSingleModel";
    /**
     * Assigned only inside getInstance's lock. Because it is volatile, threads that skip the lock
     * see the fully built instance.
     */
    public static volatile CoverDrawLogoSingleModel instance = null;
    // Target paths of card faces that are currently being drawn
    public List<String> drawingPaths = new CopyOnWriteArrayList<>();

    /**
     * Closing the buffered stream also flushes it and closes the wrapped file stream. The second
     * close matters when the buffered stream was never created. An IOException from a close is
     * logged and not rethrown.
     */
    public static void closeStreams(BufferedOutputStream bufferedOutputStream, FileOutputStream fileOutputStream) {
        try {
            if (bufferedOutputStream != null) {
                bufferedOutputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            LogC.error(logTag, "drawCardLogo close stream fail", false);
        }
    }

    /**
     * The outer check avoids the lock once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static CoverDrawLogoSingleModel getInstance() {
        if (instance == null) {
            synchronized (CoverDrawLogoSingleModel.class) {
                if (instance == null) {
                    instance = new CoverDrawLogoSingleModel();
                }
            }
        }
        return instance;
    }

    public Bitmap loadCardLogo(Context context, String cardId, String serviceId, int width) {
        return null;
    }

    /**
     * Returns null in three cases: the per-app face file is missing, the background cannot be
     * loaded, or the same target path is already being drawn. Returns the original background when
     * no corner drew. Otherwise it returns the new composed bitmap, even if saving it failed.
     * Throwables other than IOException are rethrown after cleanup.
     */
    public Bitmap drawCardLogo(Context context, String cardId, String serviceId, String appName, BitmapProvider iconProvider) {
        String cardFacePath = NfcStorageUtil.getCardFacePath(context, appName);
        if (new File(cardFacePath).exists()) {
            Bitmap cardBackground = CardPicRescManager.getInstance(context).getCardBitmap(serviceId, appName, 1);
            if (cardBackground == null) {
                LogC.error(logTag, "original cardFace is null", false);
                return null;
            }
            // Output goes to a per-service path, separate from the per-app face checked above. So
            // each service gets its own composed file and its own entry in drawingPaths.
            String tempCardFacePath = NfcStorageUtil.getDrawnCardFacePath(context, serviceId, appName);
            // Keeps two calls from drawing to the same target file at once. The check and add
            // run under the list's lock so they act as one step.
            synchronized (this.drawingPaths) {
                if (this.drawingPaths.contains(tempCardFacePath)) {
                    LogC.info(logTag, "drawCardLogo already in drawing list");
                    return null;
                }
                this.drawingPaths.add(tempCardFacePath);
            }
            // Matches the background's config. A null config falls back to RGB_565.
            Bitmap resultBgPic = Bitmap.createBitmap(cardBackground.getWidth(), cardBackground.getHeight(), cardBackground.getConfig() == null ? Bitmap.Config.RGB_565 : cardBackground.getConfig());
            Canvas canvas = new Canvas(resultBgPic);
            // The filter applies its paint flags to every draw on this canvas, including the icon
            // draws below.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            Paint paintMain = new Paint();
            paintMain.setColor(-16777216);
            // The identity matrix copies the background 1:1 before the icons are layered over it.
            canvas.drawBitmap(cardBackground, new Matrix(), paintMain);
            // A null bean, bitmap or rect from the provider only marks that corner as not drawn.
            DrawIconBean leftTopIcon = iconProvider.getLeftTopIcon(context);
            boolean hasLeftTopIcon = drawLeftTopIcon(cardBackground, canvas, paintMain, leftTopIcon);
            DrawIconBean rightTopIcon = iconProvider.getRightTopIcon(context);
            boolean hasRightTopIcon = drawRightTopIcon(cardBackground, canvas, paintMain, rightTopIcon);
            DrawIconBean leftIconBottom = iconProvider.getLeftBottomIcon(context);
            boolean hasLeftBottomIcon = drawLeftBottomIcon(cardBackground, canvas, paintMain, leftIconBottom);
            DrawIconBean rightBottomIcon = iconProvider.getRightBottomIcon(context);
            boolean hasRightBottomIcon = drawRightBottomIcon(cardBackground, canvas, paintMain, rightBottomIcon);
            // With no icons, the unused output is recycled and the path reservation released.
            // Nothing is written to disk, and the caller gets the unmodified background.
            if (!hasLeftTopIcon && !hasLeftBottomIcon && !hasRightTopIcon && !hasRightBottomIcon) {
                this.drawingPaths.remove(tempCardFacePath);
                recycleBitmap(resultBgPic);
                return cardBackground;
            }
            // Write to a temporary file first, then rename it to the target path
            String cardFacePathTemp = tempCardFacePath + ".tmp";
            // Declared outside the try so each catch can close whichever streams were opened.
            BufferedOutputStream bufferedOutputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(cardFacePathTemp);
                bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                // Quality 100 has no effect for PNG, which is lossless.
                boolean isCompressed = resultBgPic.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
                if (isCompressed) {
                    bufferedOutputStream.flush();
                    LogC.debug(logTag, "drawCardLogo compress success", false);
                } else {
                    LogC.error(logTag, "drawCardLogo compress fail", false);
                }
                // Icons are recycled only for corners that drew. The composed output is kept
                // because it is returned.
                if (hasLeftTopIcon) {
                    recycleBitmap(leftTopIcon.getBitmap());
                }
                if (hasLeftBottomIcon) {
                    recycleBitmap(leftIconBottom.getBitmap());
                }
                if (hasRightTopIcon) {
                    recycleBitmap(rightTopIcon.getBitmap());
                }
                if (hasRightBottomIcon) {
                    recycleBitmap(rightBottomIcon.getBitmap());
                }
                closeStreams(bufferedOutputStream, fileOutputStream);
                LogC.info(logTag, "drawCardLogo closeStream");
                // The file is written under the .tmp name and renamed only when compress
                // succeeded. A failed rename is only logged.
                if (isCompressed && !new File(cardFacePathTemp).renameTo(new File(tempCardFacePath))) {
                    LogC.info(logTag, "drawCardLogo rename failed");
                }
                // Releasing the path lets a later call draw this target again.
                this.drawingPaths.remove(tempCardFacePath);
                return resultBgPic;
            } catch (FileNotFoundException e) {
                LogC.error(logTag, "drawCardLogo save drawed cardFace local fail,FileNotFoundException", false);
                if (hasLeftTopIcon) {
                    recycleBitmap(leftTopIcon.getBitmap());
                }
                if (hasLeftBottomIcon) {
                    recycleBitmap(leftIconBottom.getBitmap());
                }
                if (hasRightTopIcon) {
                    recycleBitmap(rightTopIcon.getBitmap());
                }
                if (hasRightBottomIcon) {
                    recycleBitmap(rightBottomIcon.getBitmap());
                }
                closeStreams(bufferedOutputStream, fileOutputStream);
                LogC.info(logTag, "drawCardLogo closeStream");
                if (!new File(cardFacePathTemp).renameTo(new File(tempCardFacePath))) {
                    LogC.info(logTag, "drawCardLogo rename failed");
                }
                this.drawingPaths.remove(tempCardFacePath);
                return resultBgPic;
            } catch (IOException e2) {
                LogC.error(logTag, "drawCardLogo save drawed cardFace local fail,IOException", false);
                if (hasLeftTopIcon) {
                    recycleBitmap(leftTopIcon.getBitmap());
                }
                if (hasLeftBottomIcon) {
                    recycleBitmap(leftIconBottom.getBitmap());
                }
                if (hasRightTopIcon) {
                    recycleBitmap(rightTopIcon.getBitmap());
                }
                if (hasRightBottomIcon) {
                    recycleBitmap(rightBottomIcon.getBitmap());
                }
                closeStreams(bufferedOutputStream, fileOutputStream);
                LogC.info(logTag, "drawCardLogo closeStream");
                if (!new File(cardFacePathTemp).delete()) {
                    LogC.info(logTag, "drawCardLogo delete temp failed");
                }
                this.drawingPaths.remove(tempCardFacePath);
                return resultBgPic;
            } catch (Throwable th) {
                if (hasLeftTopIcon) {
                    recycleBitmap(leftTopIcon.getBitmap());
                }
                if (hasLeftBottomIcon) {
                    recycleBitmap(leftIconBottom.getBitmap());
                }
                if (hasRightTopIcon) {
                    recycleBitmap(rightTopIcon.getBitmap());
                }
                if (hasRightBottomIcon) {
                    recycleBitmap(rightBottomIcon.getBitmap());
                }
                closeStreams(bufferedOutputStream, fileOutputStream);
                LogC.info(logTag, "drawCardLogo closeStream");
                throw th;
            }
        } else {
            // With no card face on disk, a card art sync is requested for cardId and nothing is
            // drawn.
            LogC.info(logTag, "drawCardLogo origin cardFace is null");
            WalletCardArt.getInstance().syncCardArt(context, cardId, null);
            return null;
        }
    }

    /**
     * Applies one uniform scale so the drawn height equals the bean's height on the 780-unit
     * reference, mapped to the background. The left edge is rect.left scaled by width, and the
     * bottom edge sits 2×rect.top pixels above the card bottom. Example: background 624×390, icon
     * 100 px tall, height 182, rect (64, 24). Then scale = 182×390/(100×780) = 0.91, left =
     * 624×64/1248 = 32, and top = 390 − 91 − 48 = 251. Returns false without drawing if the bean,
     * bitmap or rect is null.
     */
    public final boolean drawLeftBottomIcon(Bitmap cardpicBmp, Canvas canvas, Paint paint, DrawIconBean drawIconBean) {
        boolean hasIcon;
        if (drawIconBean == null || drawIconBean.getBitmap() == null || drawIconBean.getRect() == null) {
            hasIcon = false;
        } else {
            Rect iconRect = drawIconBean.getRect();
            Bitmap iconBitmap = drawIconBean.getBitmap();
            float scaleWH = ((float) (drawIconBean.getHeight() * cardpicBmp.getHeight())) / ((float) (iconBitmap.getHeight() * CARD_HEIGHT));
            int left = (cardpicBmp.getWidth() * iconRect.left) / CARD_WIDTH;
            float top = ((float) cardpicBmp.getHeight()) - (((float) iconBitmap.getHeight()) * scaleWH) - ((float) (iconRect.top * 2));
            Matrix matrixMarkBitmap = new Matrix();
            matrixMarkBitmap.postScale(scaleWH, scaleWH);
            matrixMarkBitmap.postTranslate((float) left, top);
            canvas.drawBitmap(iconBitmap, matrixMarkBitmap, paint);
            hasIcon = true;
        }
        return hasIcon;
    }

    /**
     * Scales each axis by the ratio of background size to reference size, so the icon tracks the
     * card and the bean's height is not read. The position is rect.left and rect.top mapped from
     * 1248×780, with integer division truncating. Example: a 2496×1560 background gives scale 2.0
     * on both axes, and rect (64, 64) maps to (128, 128).
     */
    public final boolean drawLeftTopIcon(Bitmap cardpicBmp, Canvas canvas, Paint paint, DrawIconBean drawIconBean) {
        boolean hasIcon = false;
        if (!(drawIconBean == null || drawIconBean.getBitmap() == null || drawIconBean.getRect() == null)) {
            Rect iconRect = drawIconBean.getRect();
            Bitmap iconBitmap = drawIconBean.getBitmap();
            float scaleW = ((float) cardpicBmp.getWidth()) / 1248.0f;
            float scaleH = ((float) cardpicBmp.getHeight()) / 780.0f;
            int left = (cardpicBmp.getWidth() * iconRect.left) / CARD_WIDTH;
            int top = (cardpicBmp.getHeight() * iconRect.top) / CARD_HEIGHT;
            Matrix matrixMarkBitmap = new Matrix();
            matrixMarkBitmap.postScale(scaleW, scaleH);
            matrixMarkBitmap.postTranslate((float) left, (float) top);
            canvas.drawBitmap(iconBitmap, matrixMarkBitmap, paint);
            hasIcon = true;
        }
        return hasIcon;
    }

    /**
     * Uses the same height-based uniform scale as the bottom-left drawer. The right edge sits
     * rect.left background pixels from the card's right edge, without width scaling, and the
     * bottom edge sits 2×rect.top above the bottom. Example: 1248×780 background, 200×100 icon,
     * height 182, rect (48, 24). Then scale = 1.82, left = 1248 − 364 − 48 = 836, and top = 780 −
     * 182 − 48 = 550.
     */
    public final boolean drawRightBottomIcon(Bitmap cardpicBmp, Canvas canvas, Paint paint, DrawIconBean drawIconBean) {
        boolean hasIcon;
        if (drawIconBean == null || drawIconBean.getBitmap() == null || drawIconBean.getRect() == null) {
            hasIcon = false;
        } else {
            Rect iconRect = drawIconBean.getRect();
            Bitmap iconBitmap = drawIconBean.getBitmap();
            float scaleWH = ((float) (drawIconBean.getHeight() * cardpicBmp.getHeight())) / ((float) (iconBitmap.getHeight() * CARD_HEIGHT));
            float left = ((float) cardpicBmp.getWidth()) - (((float) iconBitmap.getWidth()) * scaleWH) - ((float) iconRect.left);
            float top = ((float) cardpicBmp.getHeight()) - (((float) iconBitmap.getHeight()) * scaleWH) - ((float) (iconRect.top * 2));
            Matrix matrixMarkBitmap = new Matrix();
            matrixMarkBitmap.postScale(scaleWH, scaleWH);
            matrixMarkBitmap.postTranslate(left, top);
            canvas.drawBitmap(iconBitmap, matrixMarkBitmap, paint);
            hasIcon = true;
        }
        return hasIcon;
    }

    /**
     * Uses the height-based uniform scale. The right edge sits rect.right background pixels from
     * the card's right edge, and the top is rect.top mapped from the 780 reference height;
     * rect.left is not read.
     */
    public final boolean drawRightTopIcon(Bitmap cardpicBmp, Canvas canvas, Paint paint, DrawIconBean drawIconBean) {
        boolean hasIcon = false;
        if (!(drawIconBean == null || drawIconBean.getBitmap() == null || drawIconBean.getRect() == null)) {
            Bitmap iconBitmap = drawIconBean.getBitmap();
            Rect iconRect = drawIconBean.getRect();
            float scaleWH = ((float) (drawIconBean.getHeight() * cardpicBmp.getHeight())) / ((float) (iconBitmap.getHeight() * CARD_HEIGHT));
            float left = ((float) cardpicBmp.getWidth()) - (((float) iconBitmap.getWidth()) * scaleWH) - ((float) iconRect.right);
            float top = ((float) (cardpicBmp.getHeight() * iconRect.top)) / 780.0f;
            Matrix matrixMarkBitmap = new Matrix();
            matrixMarkBitmap.postScale(scaleWH, scaleWH);
            matrixMarkBitmap.postTranslate(left, top);
            canvas.drawBitmap(iconBitmap, matrixMarkBitmap, paint);
            hasIcon = true;
        }
        return hasIcon;
    }

    /**
     * Skips null bitmaps and ones already recycled, so repeated calls on the same bitmap are
     * harmless.
     */
    public final void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
