/*
 * Blurs bitmaps with RenderScript's intrinsic blur script over 8-bit four-channel elements. init
 * must run before blur: it creates the RenderScript context and script only when none exists, sets
 * the radius, and rebuilds the input and output allocations for the given bitmap. blur copies a
 * bitmap into the input allocation, runs the script into the output allocation and copies the
 * result out. release destroys and nulls all four objects, so the next init starts afresh.
 */
package com.huawei.wallet.customview.blurview.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * RenderScript-based Blur.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class RenderScriptBlurImpl implements BlurImpl {

  /**
   * Kept across calls; null means creation has not yet succeeded or release has run.
   */
  public RenderScript renderScript;
  public ScriptIntrinsicBlur blurScript;

  public Allocation inputAllocation;
  public Allocation outputAllocation;

  @Override
  public void blur(Bitmap image, Bitmap outputBitmap) {
    //Set the input
    inputAllocation.copyFrom(image);
    blurScript.setInput(inputAllocation);
    blurScript.forEach(outputAllocation);
    outputAllocation.copyTo(outputBitmap);
  }

  @Override
  public boolean init(Context context, Bitmap image, float radius) {
    // Render script init.
    if (renderScript == null) {
      try {
        renderScript = RenderScript.create(context);
        // Create an Intrinsic Blur Script using the Renderscript
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
      } catch (RSRuntimeException e) {
        // Destroys whatever was created before the failure, so renderScript is null again and the
        // next init retries creation.
        release();
        return false;
      }
    }

    blurScript.setRadius(radius);

    // Allocations from an earlier init match the earlier bitmap, so they are destroyed before ones
    // matching this image are built.
    if (inputAllocation != null) {
      inputAllocation.destroy();
      inputAllocation = null;
    }
    if (outputAllocation != null) {
      outputAllocation.destroy();
      outputAllocation = null;
    }

    inputAllocation = Allocation.createFromBitmap(renderScript, image, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

    // The output takes the input's type, so both bitmaps passed to blur must match the size and
    // config of the bitmap given to init.
    outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
    return true;
  }

  @Override
  public void release() {
    if (inputAllocation != null) {
      inputAllocation.destroy();
      inputAllocation = null;
    }
    if (outputAllocation != null) {
      outputAllocation.destroy();
      outputAllocation = null;
    }
    if (blurScript != null) {
      blurScript.destroy();
      blurScript = null;
    }
    if (renderScript != null) {
      renderScript.destroy();
      renderScript = null;
    }
  }
}
