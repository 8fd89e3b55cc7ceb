/*
 * Shows a full-screen dialog with a share picture over a blurred copy of a background bitmap, plus
 * two share targets and a save-to-local action. show() gets the background from the callback and
 * blurs and darkens it on a pool thread. Back on the UI thread it sets that image, hides the
 * registered views and the top bar, fetches the share bitmap and opens the dialog. dismiss()
 * undoes the hiding, closes the dialog and notifies the callback. Saving writes a JPEG on a pool
 * thread and reports back on the UI thread, while isShareShown and isBusy stop repeated show and
 * save requests from overlapping.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.share;

import com.huawei.wallet.license.view.FullDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.EverydayTopBarView;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.utils.BlurUtil;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.util.EveryDayUtils;
import com.huawei.wallet.usercenter.main.home.checkin.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CalendarEverydayShareUiOperator {
    private IShareCallback shareCallback;

    private Dialog shareDialog;

    private Activity activity;

    private Bitmap backgroundBitmap;

    private Bitmap shareBitmap;

    /**
     * Views made INVISIBLE while the dialog is up. dismiss makes them VISIBLE again and clears the
     * list, so they must be added again with addNeedHideView before each show.
     */
    private List<View> hiddenViews = new ArrayList<>();

    private LinearLayout linearSaveToLocal;

    private LinearLayout linearWeChat;

    private LinearLayout linearWeChatMoment;

    private Button cancelBtn;

    private ImageView imageViewSharePicture;

    private ImageView imageViewBlurBg;

    private EverydayTopBarView topBar;

    private String saveName;

    /**
     * Set on entry to show and cleared by dismiss, or by show itself when no background is
     * available. A second show during the async blur therefore returns early.
     */
    private boolean isShareShown = false;

    /**
     * True from a save click until the save result reaches the UI thread. Save clicks in between
     * are ignored.
     */
    private boolean isBusy = false;

    private boolean mIsDialogDismissBan = false;

    /**
     * This constructor lets the top bar be hidden and restored along with the dialog. The
     * two-argument form leaves topBar null, and that handling is skipped.
     */
    public CalendarEverydayShareUiOperator(Activity activity, EverydayTopBarView topBar, IShareCallback shareCallback) {
        this.activity = activity;
        this.topBar = topBar;
        this.shareCallback = shareCallback;
        initDialog();
    }

    public CalendarEverydayShareUiOperator(Activity activity, IShareCallback shareCallback) {
        this.activity = activity;
        this.shareCallback = shareCallback;
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_calendar_everyday_share, null);
        shareDialog = new FullDialog(activity, R.style.TransparentDialog, view);
        shareDialog.setOnKeyListener(this::onDialogKey);
        imageViewSharePicture = view.findViewById(R.id.im_share_picture);
        imageViewBlurBg = view.findViewById(R.id.im_blur_background);
        linearSaveToLocal = view.findViewById(R.id.lt_save_to_local);
        linearWeChat = view.findViewById(R.id.lt_we_chat);
        linearWeChatMoment = view.findViewById(R.id.lt_we_chat_moment);
        cancelBtn = view.findViewById(R.id.cancel_btn);

        bindClickListeners();
    }

    /**
     * Consumes the back key and runs dismiss, which also restores hidden views and notifies the
     * callback. Other keys are not consumed.
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    private void bindClickListeners() {
        linearWeChat.setOnClickListener(this::onSaveToWeChatClick);
        linearWeChatMoment.setOnClickListener(this::onSaveToWeChatMomentClick);
        cancelBtn.setOnClickListener(this::onCancelClick);
        linearSaveToLocal.setOnClickListener(this::onSaveToLocalClick);
    }

    /**
     * Closes the dialog only when the util reports the image was sent. Otherwise it logs and the
     * dialog stays open.
     */
    private void onSaveToWeChatClick(View v) {
        boolean sendSuccess = EveryDayUtils.shareImageToWeChat(activity, shareBitmap);
        if (sendSuccess) {
            dismiss();
        } else {
            LogC.i("CalendarEverydayShareUi", "mLtWeChat-请安装微信");
        }
    }

    private void onSaveToWeChatMomentClick(View v) {
        boolean sendSuccess = EveryDayUtils.shareImageToMoments(activity, shareBitmap);
        if (sendSuccess) {
            dismiss();
        } else {
            LogC.i("CalendarEverydayShareUi", "mLtWeChatMoment-请安装微信");
        }
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onSaveToLocalClick(View v) {
        if (isBusy) {
            return;
        }
        isBusy = true;
        saveBitmapToLocal();
    }

    /**
     * dialog is show
     *
     * @return boolean
     */
    public boolean isShow() {
        return shareDialog != null && shareDialog.isShowing();
    }

    /**
     * dismiss share dialog.
     */
    public void dismiss() {
        if (mIsDialogDismissBan) {
            return;
        }
        // Reverses showShareDialog: it restores visibility, shows the top bar and closes the
        // dialog. It then tells the callback and clears isShareShown so show can run again.
        if (shareDialog != null) {
            for (View view : hiddenViews) {
                view.setVisibility(View.VISIBLE);
            }
            hiddenViews.clear();
            if (topBar != null) {
                topBar.setLayoutVisible(View.VISIBLE);
            }
            shareDialog.dismiss();
            if (shareCallback != null) {
                shareCallback.dismissCalendarShareDialog();
            }
            isShareShown = false;
            mIsDialogDismissBan = false;
        }
    }

    private void saveBitmapToLocal() {
        ThreadPoolFactory.execute(10030, new Runnable() {
            @Override
            public void run() {
                // Without a name, a fixed prefix is used. In both cases a formatted time and
                // ".jpg" are appended to form the file name.
                String fileName;
                if (TextUtils.isEmpty(saveName)) {
                    fileName = "贴士分享" + EveryDayUtils.getTimestamp() + ".jpg";
                } else {
                    fileName = saveName + EveryDayUtils.getTimestamp() + ".jpg";
                }
                // The file goes in FileUtil's root directory. For saveName "Mood" the name is
                // Mood, then the timestamp, then .jpg.
                final File file = new File(FileUtil.getRootFilePath(activity.getApplicationContext()), fileName);
                FileOutputStream out = null;
                boolean isSaved = false;
                try {
                    out = new FileOutputStream(file);
                    if (shareBitmap != null) {
                        shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                    }
                    // Registers the file's absolute path and JPEG type with MediaStore. isSaved
                    // becomes true only once both the write and this insert finish without
                    // throwing.
                    ContentValues cv = new ContentValues();
                    cv.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    cv.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                    isSaved = true;
                } catch (FileNotFoundException e) {
                    LogC.e("CalendarEverydayShareUi", "FileNotFoundException");
                } catch (IOException e) {
                    LogC.e("CalendarEverydayShareUi", "save IOException");
                } catch (SecurityException e) {
                    LogC.e("CalendarEverydayShareUi", "save SecurityException", false);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        LogC.e("CalendarEverydayShareUi", "IOException");
                    }
                }
                // Copied into a final local so the UI-thread Runnable can read it.
                final boolean saved = isSaved;
                // The result is dropped while the activity is finishing, so in that case there is
                // no toast, no dismiss and no reset of isBusy.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure only a toast appears and the dialog stays open. On
                            // success the file goes to scanMediaFile, a toast appears and the
                            // dialog closes.
                            isBusy = false;
                            if (!saved) {
                                Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            EveryDayUtils.scanMediaFile(activity, file);
                            Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * set file save name.
     *
     * @param title file name prefix
     */
    public void setSaveName(String title) {
        saveName = title;
    }

    /**
     * add hidden view.
     *
     * @param view view hidden while the dialog is shown
     */
    public void addNeedHideView(View view) {
        hiddenViews.add(view);
    }

    /**
     * show dialog.
     */
    public void show() {
        // Ignores repeat calls until dismiss resets the flag, or until a call ends without showing.
        if (isShareShown) {
            return;
        }
        // When the callback or its background bitmap is null, the flag is reset at the end and
        // nothing is shown.
        isShareShown = true;
        if (shareCallback != null) {
            backgroundBitmap = shareCallback.getBackgroundBitmap();
            if (backgroundBitmap != null) {
                // The dialog appears later, once applyBlurBackground finishes on a pool thread and
                // posts back to the UI thread.
                ThreadPoolFactory.execute(10030, new Runnable() {
                    @Override
                    public void run() {
                        applyBlurBackground();
                    }
                });
                return;
            }
        }
        isShareShown = false;
    }

    /**
     * Runs on a pool thread. It replaces backgroundBitmap with the blurred result, draws the color
     * mask onto it, then posts showBlurredBackground to the UI thread, where the views are
     * changed.
     */
    private void applyBlurBackground() {
        backgroundBitmap = BlurUtil.apply(activity, backgroundBitmap);
        EveryDayUtils.addColorMask(backgroundBitmap, activity.getResources().getColor(R.color.black_3_3));
        activity.runOnUiThread(this::showBlurredBackground);
    }

    private void showBlurredBackground() {
        imageViewBlurBg.setImageBitmap(backgroundBitmap);
        showShareDialog();
    }

    /**
     * Hides views before asking for the share bitmap. The dialog opens only when the callback
     * returns one, and that bitmap stays in shareBitmap for the share and save actions.
     */
    private void showShareDialog() {
        for (View view : hiddenViews) {
            view.setVisibility(View.INVISIBLE);
        }
        if (topBar != null) {
            topBar.setLayoutVisible(View.INVISIBLE);
        }
        shareBitmap = shareCallback.getNeedShareBitmap();
        if (shareBitmap != null) {
            imageViewSharePicture.setImageBitmap(shareBitmap);
            shareDialog.show();
        }
    }

    /**
     * Re-shows the existing dialog without fetching or blurring bitmaps again, and only while the
     * activity is alive.
     */
    public void showAfterEdit(String path) {
        if (activity != null && !activity.isFinishing() && shareDialog != null) {
            shareDialog.show();
        }
    }

    /**
     * Supplies the background to blur and the picture to share. It is told each time dismiss
     * closes the dialog.
     */
    public interface IShareCallback {
        /**
         * get Backgroud bitmap
         *
         * @return Bitmap
         */
        Bitmap getBackgroundBitmap();

        /**
         * Get shared Bitmap.
         *
         * @return Bitmap
         */
        Bitmap getNeedShareBitmap();

        /**
         * Dismiss the share dialog.
         */
        void dismissCalendarShareDialog();
    }
}
