/*
 * Shows the device's images in a three-column grid so the user can pick card pictures, then
 * returns the picks to the caller. Loading starts only once storage permission is held, at
 * creation or after the permission result. The loaded folders go into the shared ImagePicker, and
 * the first folder's images feed the adapter. ImagePicker also holds the selection: this activity
 * listens for selection changes to redraw cells. The preserve menu item returns the selected
 * images with result code 191.
 */
package com.huawei.wallet.other.ui;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.other.model.ImageFolder;
import com.huawei.wallet.other.model.ImageItem;
import com.huawei.wallet.other.util.GridSpacingItemDecoration;
import com.huawei.wallet.other.util.ImageDataSource;
import com.huawei.wallet.other.util.ImagePicker;
import com.huawei.wallet.other.util.ImageRecyclerAdapter;
import com.huawei.wallet.other.util.OtherReportUtils;

import java.util.List;
import java.util.Locale;

/**
 * 从本地图库选取卡片图片
 **/
public class SelectImageActivity extends CtidBaseActivity
        implements ImageDataSource.OnImagesLoadedListener, ImagePicker.OnImageSelectedListener {

    /**
     * Request code matched in onRequestPermissionsResult to tell the storage request apart from
     * others.
     */
    public static final int REQUEST_PERMISSION_STORAGE = 0x01;

    private static final String TAG = "IDCard:SelectImageActivity";

    private TextView tipsView;

    private RecyclerView recyclerView;

    private ImagePicker imagePicker;

    private ImageRecyclerAdapter adapter;

    private int selectLimit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.i(TAG, "onCreate", false);

        setContentView(R.layout.activity_select_image);
        showHead(R.string.id_other_license_pic_select);
        // A shared picker instance is cleared at start, and its select limit drives the tip text.
        imagePicker = ImagePicker.getInstance();
        imagePicker.clear();
        selectLimit = imagePicker.getSelectLimit();
        recyclerView = findViewById(R.id.rlv_pic_layout);
        tipsView = findViewById(R.id.tv_select_pic_tips);
        adapter = new ImageRecyclerAdapter(this, null);
        // The plural form is chosen by selectLimit and also filled with it. Example: with a limit
        // of 3, the quantity string for 3 is used with 3 in its placeholder.
        tipsView.setText(
                String.format(Locale.ROOT, getResources().getQuantityString(R.plurals.id_other_license_max_photo_tips,
                        selectLimit, selectLimit)));
        onImageSelected(0, null, false);
        // Registered here and removed in onDestroy, so the picker stops calling this activity once
        // it is gone.
        imagePicker.addOnImageSelectedListener(this);
        // 加载本地图片
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (checkPermission(permission.WRITE_EXTERNAL_STORAGE)) {
                // The instance is not kept: the activity is passed as its OnImagesLoadedListener,
                // and onImagesLoaded fills the grid.
                new ImageDataSource(this, null, this);
            } else {
                ActivityCompat.requestPermissions(this, new String[] {permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_STORAGE);
            }

        } else {
            new ImageDataSource(this, null, this);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.passport_preserve_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_preserve) {
            // Without a network, only a toast is shown and the activity stays open.
            if (Util.isNetworkAvailable(this)) {
                // When CtidUtil.whetherResponseClick returns false, the tap is only logged and no
                // result is sent.
                if (CtidUtil.whetherResponseClick()) {
                    Intent intent = new Intent();
                    // Returns the picker's selection under extra_result_items with result code
                    // 191, which the caller must test for.
                    intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                    setResult(191, intent);//返回选中的图片
                    finish();
                    LogC.i(TAG, "onOptionsItemSelected select image ok", false);
                } else {
                    LogC.i(TAG, "onOptionsItemSelected select image click twice", false);
                }
            } else {
                ToastManager.show(this, R.string.eid_no_network);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 查询权限
     *
     * @param permission 要查询的权限名
     * @return true:已经授权, false:未授权
     */
    public boolean checkPermission(@NonNull String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // grantResults can be empty if the request was interrupted; that case is treated as a
            // refusal, like a denial.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                new ImageDataSource(this, null, this);
            } else {
                ToastManager.show(this, getString(R.string.id_other_license_permission_fail), Toast.LENGTH_LONG);
                OtherReportUtils.reportHianalytics("IDCard_041002",
                        -1, "Other license open fail, permission is forbidden", null);
            }
        }
    }

    @Override
    public void onImagesLoaded(List<ImageFolder> imageFolders) {
        imagePicker.setImageFolders(imageFolders);
        // With no folders the adapter gets null; otherwise only the first folder's images are
        // shown.
        if (imageFolders.size() == 0) {
            adapter.refreshData(null);
        } else {
            adapter.refreshData(imageFolders.get(0).getImages());
        }

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns with 2 dp spacing converted to pixels. Example: at a density of 3, the gap
        // is 6 px.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, UiUtil.dip2px(this, 2)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean isAdd) {
        if (item == null) {
            LogC.e(TAG, "onImageSelected imageItem is null", false);
            return;
        }
        // Linear scan of the adapter by path; items with a null path are skipped, and only the
        // first match is redrawn.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if ((adapter.getItem(i).getPath() != null) && adapter.getItem(i).getPath().equals(item.getPath())) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy so the shared picker drops its reference
        // to this activity.
        if (imagePicker != null) {
            imagePicker.removeOnImageSelectedListener(this);
        }
        super.onDestroy();
    }
}
