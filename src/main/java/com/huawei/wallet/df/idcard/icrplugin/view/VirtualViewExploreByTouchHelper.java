/*
 * Exposes the viewfinder's drawn elements to accessibility services as virtual views whose ids are
 * their positions in items, a list the viewfinder clears and refills on each frame. Hit tests and
 * node bounds use each item's bounds, and an accessibility click becomes a clicked event whose
 * population step carries out the action. Id 0 is treated as the torch, 1 as back and 2 as the
 * tip, matching the order in which drawOverlay adds them.
 */
package com.huawei.wallet.df.idcard.icrplugin.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCapture;

import java.util.ArrayList;
import java.util.List;

/**
 * Accessibility helper exposing the elements drawn on the viewfinder as virtual views.
 */
public class VirtualViewExploreByTouchHelper extends ExploreByTouchHelper {
    public static final int STATUS_CANCELLED = -2;

    /**
     * An item's index here is its virtual view id; each item needs non-null bounds before it is
     * added.
     */
    public List<ViewBase> items = new ArrayList<ViewBase>();

    public Context context;

    public CameraManager cameraManager;

    /**
     * 构造函数
     *
     * @param host host view
     */
    public VirtualViewExploreByTouchHelper(@NonNull View host) {
        super(host);
    }

    /**
     * Only an Activity context can be finished; the cancelled status is set before onCardDectected
     * so that call already sees it.
     */
    public final void exitActivity() {
        if (context instanceof Activity) {
            MLCnIcrCapture.getInstance().setStatus(STATUS_CANCELLED);
            MLCnIcrCapture.getInstance().onCardDectected();
            ((Activity) context).finish();
        }
    }

    @Override
    public int getVirtualViewAt(float x, float y) {
        // Returns the first item whose bounds contain the point, so where rects overlap the lower
        // index wins.
        for (int i = 0, count = items.size(); i < count; i++) {
            Rect rc = items.get(i).bounds;
            if (rc.contains((int) x, (int) y)) {
                return i;
            }
        }

        return ExploreByTouchHelper.INVALID_ID;
    }

    @Override
    public void getVisibleVirtualViews(List<Integer> virtualViewIds) {
        for (int i = 0, count = items.size(); i < count; i++) {
            virtualViewIds.add(i);
        }
    }

    @Override
    public boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            // The action itself runs in onPopulateEventForVirtualView, which ExploreByTouchHelper
            // calls while it builds this event.
            sendEventForVirtualView(virtualViewId, AccessibilityEvent.TYPE_VIEW_CLICKED);
            return true;
        }

        return false;
    }

    @Override
    public void onPopulateEventForVirtualView(int virtualViewId, @NonNull AccessibilityEvent event) {
        event.setContentDescription(items.get(virtualViewId).description);
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            Log.i("VirtualViewExplore", "VirtualViewExploreByTouchHelper TYPE_VIEW_CLICKED is on virtualViewId: " + virtualViewId);
            // Id 0 is the torch, the first item drawOverlay adds; a click flips it between on and
            // off.
            if (virtualViewId == 0) {
                if (cameraManager != null) {
                    if ("torch".equals(cameraManager.getTorchStatus())) {
                        cameraManager.setTorchStatus("off");
                    } else {
                        cameraManager.setTorchStatus("torch");
                    }
                }
            }

            if (virtualViewId == 1) {
                exitActivity();
            }

            if (virtualViewId == 2) {
                Log.i("VirtualViewExplore", "tipsText is on");
            }
        }
    }

    @Override
    public void onPopulateNodeForVirtualView(int virtualViewId,
            @NonNull AccessibilityNodeInfoCompat node) {
        ViewBase view = items.get(virtualViewId);

        node.addAction(AccessibilityNodeInfo.ACTION_CLICK);
        node.setBoundsInParent(view.bounds);
        // The torch is shown as a checkable switch whose checked state mirrors the current torch
        // status; cameraManager must already be set, as onDraw does before it adds any items.
        if (virtualViewId == 0) {
            node.setClassName(Switch.class.getName());
            node.setCheckable(true);

            if ("torch".equals(cameraManager.getTorchStatus())) {
                node.setContentDescription("闪光灯");
                node.setChecked(true);
            } else {
                node.setContentDescription("闪光灯");
                node.setChecked(false);
            }
        } else {
            node.setContentDescription(view.description);
        }
    }

}
