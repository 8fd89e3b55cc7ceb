/*
 * Gives activities a dialog API by forwarding each call to a HwDialogInterface that WidgetBuilder
 * creates in the constructor. The four constructors differ only in which WidgetBuilder factory
 * builds that delegate and what they pass to it. The Activity is stored only so that getActivity
 * can return it. Many setters return this, so content, buttons and title can be chained before
 * show; the rest return void. Only setOnKeyBackListener adds logic of its own, turning a back-key
 * press into a Runnable call, and onContentChanged is an empty hook for subclasses to override.
 */
package com.huawei.petalpay.usercommon.walletapi.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.ConfigChangeListener;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;

/**
 * PetalPay自定义dialog基类
 */
public class PetalPayDialog {
    /**
     * Assigned once by whichever constructor runs; protected so subclasses can call the delegate
     * directly.
     */
    protected final HwDialogInterface hwDialogInterface;
    private final Activity mActivity;

    /**
     * The scene string goes to WidgetBuilder along with the activity; setScene can replace it
     * later on the same delegate.
     */
    public PetalPayDialog(Activity activity, String scene) {
        this.mActivity = activity;
        this.hwDialogInterface = WidgetBuilder.createDialog(activity, scene);
    }

    /**
     * This is the only constructor that uses createHwDialog, passing useHwStyle through to it.
     */
    public PetalPayDialog(Activity activity, boolean useHwStyle, String scene) {
        this.mActivity = activity;
        hwDialogInterface = WidgetBuilder.createHwDialog(activity, useHwStyle, scene);
    }

    /**
     * useDeviceAttr is forwarded unchanged to WidgetBuilder.createDialog.
     */
    public PetalPayDialog(Activity activity, String scene, boolean useDeviceAttr) {
        this.mActivity = activity;
        this.hwDialogInterface = WidgetBuilder.createDialog(activity, scene, useDeviceAttr);
    }

    /**
     * Same as the three-argument form, with a ConfigChangeListener also passed to the factory.
     */
    public PetalPayDialog(Activity activity, String scene, boolean useDeviceAttr,
        ConfigChangeListener listener) {
        this.mActivity = activity;
        this.hwDialogInterface = WidgetBuilder.createDialog(activity, scene, useDeviceAttr, listener);
    }

    /**
     * 获取触发窗口的应用界面
     */
    public Activity getActivity() {
        // Returns the activity given at construction; nothing here changes it afterwards.
        return mActivity;
    }

    /**
     * 获取dialog的指定按钮
     */
    public Button getButton(int whichButton) {
        // whichButton is expected to be one of the DialogInterface.BUTTON_ constants, such as
        // BUTTON_POSITIVE.
        return hwDialogInterface.getButton(whichButton);
    }

    /**
     * 获取Listview对象
     * dialog不包含listview时，返回null
     */
    public ListView getListView() {
        return hwDialogInterface.getListView();
    }

    /**
     * 获取dialog的window对象
     */
    public Window getWindow() {
        return hwDialogInterface.getWindow();
    }

    /**
     * 取消dialog
     */
    public void cancel() {
        // Unlike dismiss, this is the path that the cancel listener documentation below says fires
        // OnCancelListener when the dialog is cancelable.
        hwDialogInterface.cancel();
    }

    /**
     * 内容变化回调，默认空实现，子类可重写
     */
    public void onContentChanged() {
    }

    /**
     * 关闭dialog
     */
    public void dismiss() {
        hwDialogInterface.dismiss();
    }

    /**
     * 隐藏dialog
     */
    public void hide() {
        hwDialogInterface.hide();
    }

    /**
     * 判断dialog是否显示
     */
    public boolean isShowing() {
        // Reflects only the delegate's state; this wrapper keeps no visibility flag of its own.
        return hwDialogInterface.isShowing();
    }

    /**
     * 处理搜索请求，交由内部dialog处理
     */
    public boolean onSearchRequested() {
        return hwDialogInterface.onSearchRequested();
    }

    /**
     * 设置一个适配器，动态填充列表
     */
    public PetalPayDialog setAdapter(ListAdapter listAdapter, DialogInterface.OnClickListener onClickListener) {
        // Returns this so the list setup can be chained with the title and buttons.
        hwDialogInterface.setAdapter(listAdapter, onClickListener);
        return this;
    }

    /**
     * 配置dialog是否可被取消
     */
    public void setCancelable(boolean flag) {
        // Governs whether cancel() and the back key can close the dialog, according to the cancel
        // listener description below.
        hwDialogInterface.setCancelable(flag);
    }

    /**
     * 设置触摸dialog外部，是否取消dialog。
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        // A separate flag from setCancelable, applying only to touches outside the dialog's
        // bounds.
        hwDialogInterface.setCanceledOnTouchOutside(cancel);
    }

    /**
     * 设置dialog内容部分是否可滚动标识
     */
    public void setContentCanScroll(boolean contentScroll) {
        hwDialogInterface.setContentCanScroll(contentScroll);
    }

    /**
     * 设置dialog的自定义view
     */
    public PetalPayDialog setCustomContentView(View customView) {
        // Returns this so it can be chained; the date picker dialog uses the same delegate call to
        // place its inflated layout.
        hwDialogInterface.setCustomContentView(customView);
        return this;
    }

    /**
     * 设置对话框的自定义滚动视图
     * 使用外部自定义的可滚动内容view作为dialog的内容部分
     */
    public PetalPayDialog setCustomScrollContentView(View customScrollView) {
        hwDialogInterface.setCustomScrollContentView(customScrollView);
        return this;
    }

    /**
     * 设置dialog自定义标题
     */
    public PetalPayDialog setCustomTitleView(View titleView) {
        hwDialogInterface.setCustomTitleView(titleView);
        return this;
    }

    /**
     * 设置是否隐藏按钮上方的分割线
     */
    public void setHideLine(boolean hideLine) {
        hwDialogInterface.setHideLine(hideLine);
    }

    /**
     * 设置dialog的内容区为显示列表
     */
    public PetalPayDialog setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        // Returns this; listener receives the dialog and the index of the tapped item.
        hwDialogInterface.setItems(items, listener);
        return this;
    }

    /**
     * 设置dialog的内容区显示的列表
     *
     * @param container 自定义view
     */
    public PetalPayDialog setListContentView(View container) {
        hwDialogInterface.setListContentView(container);
        return this;
    }

    /**
     * 设置dialog被取消时的监听器
     * 以下2种方式会触发本监听器
     * 1、当按下返回按键时
     * 2、当使用cancel()方法时，同时dialog是可取消的。
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        hwDialogInterface.setOnCancelListener(cancelListener);
    }

    /**
     * 设置一个监听器为dialog被关闭时调用
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        hwDialogInterface.setOnDismissListener(dismissListener);
    }

    /**
     * 设置回退键事件
     */
    public void setOnKeyBackListener(final Runnable keyBackListener) {
        // A null Runnable returns early and installs nothing, so any key listener already set
        // stays in place.
        if (keyBackListener == null) {
            return;
        }

        // setOnKeyListener passes its listener to this same delegate setter, so the two methods
        // act on one key listener slot.
        hwDialogInterface.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Keys other than back fall through to the false return, leaving them to the
                // dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    /* Verify event type to avoid triggering double events. */
                    if(event.getAction() == KeyEvent.ACTION_DOWN){
                        //backKeyCode返回键
                        keyBackListener.run();
                        // Returning true consumes the press so the dialog's own back handling does
                        // not act on it; the matching ACTION_UP reaches the false return below.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 设置key事件监听器
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        // Hands the listener straight to the delegate with no null check, unlike
        // setOnKeyBackListener.
        hwDialogInterface.setOnKeyListener(keyListener);
    }

    /**
     * 设置dialog显示的监听器
     */
    public void setOnShowListener(DialogInterface.OnShowListener showListener) {
        hwDialogInterface.setOnShowListener(showListener);
    }

    /**
     * 设置dialog的使用场景
     */
    public void setScene(String scene) {
        hwDialogInterface.setScene(scene);
    }

    /**
     * 此对话框是否返回搜索请求,主要用来控制dialog是否处理onSearchRequested事件
     */
    public void setSearchRequestedReturn(boolean retrun) {
        hwDialogInterface.setSearchRequestedReturn(retrun);
    }

    /**
     * 设置dialog的showingOnClick属性
     *
     * @param windowType showingOnClick标志
     */
    public void setShowingOnClick(boolean windowType) {
        hwDialogInterface.setShowingOnClick(windowType);
    }

    /**
     * 设置dialog显示单选按钮的列表
     */
    public PetalPayDialog setSingleChoiceItems(CharSequence[] items, int checkedItem,
        DialogInterface.OnClickListener listener) {
        // checkedItem is the index shown as selected at first; listener receives the tapped index.
        hwDialogInterface.setSingleChoiceItems(items, checkedItem, listener);
        return this;
    }

    /**
     * dialog标题栏右上角关闭按钮
     */
    public PetalPayDialog setTitleCloseButton(DialogInterface.OnClickListener closeListener) {
        // Returns this for chaining; closeListener runs when the title's close button is tapped.
        hwDialogInterface.setTitleCloseButton(closeListener);
        return this;
    }

    /**
     * 显示dialog
     */
    public void show() {
        hwDialogInterface.show();
    }

    /**
     * 设置dialog的内容message
     */
    public PetalPayDialog setMessage(int id) {
        // Takes a string resource id; the String and SpannableString overloads below take
        // ready-made text.
        hwDialogInterface.setMessage(id);
        return this;
    }

    /**
     * 设置【取消】按钮
     */
    public PetalPayDialog setNegativeButton(int id, DialogInterface.OnClickListener listener) {
        // The int overloads take string resource ids, while the CharSequence versions further down
        // take literal text.
        hwDialogInterface.setNegativeButton(id, listener);
        return this;
    }

    /**
     * 设置中间【关闭】按钮
     */
    public PetalPayDialog setNeutralButton(int id, DialogInterface.OnClickListener listener) {
        hwDialogInterface.setNeutralButton(id, listener);
        return this;
    }

    /**
     * 设置【确定】按钮
     */
    public PetalPayDialog setPositiveButton(int id, DialogInterface.OnClickListener listener) {
        hwDialogInterface.setPositiveButton(id, listener);
        return this;
    }

    /**
     * 设置title标题
     */
    public void setTitle(int id) {
        // Returns void, unlike setTitle(String), so it cannot take part in a chain of setters.
        hwDialogInterface.setTitle(id);
    }

    /**
     * 设置dialog的内容message
     */
    public PetalPayDialog setMessage(String message) {
        hwDialogInterface.setMessage(message);
        return this;
    }

    /**
     * 设置dialog的富文本内容message
     */
    public PetalPayDialog setMessage(SpannableString spString) {
        hwDialogInterface.setMessage(spString);
        return this;
    }

    /**
     * 设置【取消】按钮
     */
    public PetalPayDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        hwDialogInterface.setNegativeButton(text, listener);
        return this;
    }

    /**
     * 设置中间【关闭】按钮
     */
    public PetalPayDialog setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        hwDialogInterface.setNeutralButton(text, listener);
        return this;
    }

    /**
     * 设置【确定】按钮
     */
    public PetalPayDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        hwDialogInterface.setPositiveButton(text, listener);
        return this;
    }

    /**
     * 设置dialog的title
     */
    public PetalPayDialog setTitle(String title) {
        // Returns this, so it can be chained with setMessage and the button setters before show.
        hwDialogInterface.setTitle(title);
        return this;
    }
}
