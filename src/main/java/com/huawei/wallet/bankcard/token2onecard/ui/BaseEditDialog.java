/*
 * Base for edit dialogs pinned to the bottom of the screen. onCreate removes the title and lets
 * the subclass build its content through initContent. It then makes the window transparent, full
 * width, as tall as its content and centered at the bottom. Subclasses assign contentView inside
 * initContent and can call adjustWidth and disableSoftInputOnFocus from there.
 */
package com.huawei.wallet.bankcard.token2onecard.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseEditDialog extends Dialog {
	public static final String TAG = "BaseEditDialog";

	/**
	 * Assigned by subclasses, never by this class.
	 */
	public View contentView;

	/**
	 * Width in dp that adjustWidth converts to pixels in one of its two cases.
	 */
	public final static float dialogWidthDp = 400;

	/**
	 * 构造弹窗
	 *
	 * @param context
	 */
	public BaseEditDialog(@NonNull Context context) {
		super(context);
	}

	/**
	 * Called from onCreate after the title feature is requested, so implementations are where
	 * setContentView happens.
	 */
	public abstract void initContent();

	/**
	 * Does nothing until a subclass assigns contentView. The cast requires its parent to be a
	 * LinearLayout. When UiUtil.E returns 1, the width comes from UiUtil.dpToPx with dialogWidthDp;
	 * otherwise it fills the parent.
	 */
	public void adjustWidth() {
		if (null == contentView) {
			return;
		}
		LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		if (1 == UiUtil.E(this.getContext())) {
			contentLayoutParams.width = UiUtil.dpToPx(this.getContext(), dialogWidthDp);
		} else {
			contentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		contentView.setLayoutParams(contentLayoutParams);
	}

	/**
	 * Hides the soft keyboard for the whole window, then uses reflection to stop this field from
	 * opening the keyboard on focus. Any reflection failure is only logged, and the field keeps
	 * its default focus behavior.
	 */
	public void disableSoftInputOnFocus(EditText editText) {
		try {
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			Method setShowSoftInputOnFocusMethod = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
			setShowSoftInputOnFocusMethod.setAccessible(true);
			setShowSoftInputOnFocusMethod.invoke(editText, false);
		} catch (NoSuchMethodException e) {
			LogC.j(TAG, "setShowSoftInputOnFocus NoSuchMethodException", false);
		} catch (IllegalAccessException e) {
			LogC.j(TAG, "setShowSoftInputOnFocus IllegalAccessException", false);
		} catch (InvocationTargetException e) {
			LogC.j(TAG, "setShowSoftInputOnFocus InvocationTargetException", false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which initContent calls; otherwise
		// Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initContent();
		Window window = this.getWindow();
		if (null != window) {
			window.setBackgroundDrawableResource(R.drawable.transparent);
			// ORs the translucent status flag into the existing flags, so flags already set stay
			// set.
			window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			// Full width and content height; the next line anchors the window at the bottom
			// center.
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		}
	}
}
