/*
 * A ListView that, while attached to a window, registers a ScrollToTopReceiver built around
 * itself, and unregisters it on detach. Both steps are skipped when
 * PetalPayPhoneDeviceUtil.isThirdPartyPhone() is true. scrollOverDistanceToTopProc first jumps a
 * far-scrolled list back to three viewport heights and then smooth-scrolls to the first item.
 */
package com.huawei.petalpay.usercommon.ui.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.ui.widget.listview.rigisterbroadcast.RegisterReceiverUtil;
import com.huawei.petalpay.usercommon.ui.widget.listview.rigisterbroadcast.ScrollToTopReceiver;

/**
 * LIstView for scroll to top
 *
 */
public class ScrollToTopListView extends ListView {

    private static final String TAG = "ScrollToTopListView";

    /**
     * The context captured at attach, so that detach unregisters from the same context.
     */
    private Context mContext;

    private ScrollToTopReceiver mListViewReceiver;

    /**
     * 构造函数
     * @param context Context
     */
    public ScrollToTopListView(Context context) {
        super(context);
    }

    /**
     * 构造函数
     * @param context Context
     * @param attrs AttributeSet
     */
    public ScrollToTopListView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }
    /**
     * 构造函数
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyle int
     */
    public ScrollToTopListView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogPetalPay.info(TAG,"onAttachedToWindow",false);

        mContext = getContext();

        // When this returns true, no receiver is created; the same check on detach then skips
        // unregistering.
        if(PetalPayPhoneDeviceUtil.isThirdPartyPhone()){
            LogPetalPay.info(TAG,"register isThirdPartyPhone.");
            return;
        }

        mListViewReceiver = new ScrollToTopReceiver(this,true);
        RegisterReceiverUtil.register(mContext, mListViewReceiver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogPetalPay.info(TAG,"onDetachedFromWindow",false);

        if(PetalPayPhoneDeviceUtil.isThirdPartyPhone()){
            LogPetalPay.info(TAG,"onDetachedFromWindow isThirdPartyPhone.");
            return;
        }

        // Nulled after unregistering, so a repeated detach does not unregister twice.
        if(mListViewReceiver != null && mContext != null){
            mContext.unregisterReceiver(mListViewReceiver);
            mListViewReceiver = null;
        }
    }

    /**
     * 点击顶部, 将滚动距离超过三页的ListView滚动到顶部
     */
    public void scrollOverDistanceToTopProc(){
        // 计算屏幕可滚动的高度
        int listViewHeight = computeVerticalScrollExtent();
        // 记录下listview 要滑动的高度
        int fastHeight = listViewHeight * 3;
        // 计算出此时listview滑动的高度
        int scrollHeight = computeVerticalScrollOffset();
        // 如果listview滚动高度超过了要滑动的高度,向上滚动到第一页
        if (scrollHeight > fastHeight) {
            // Jumps without animation so that only three viewport heights remain above. Example:
            // extent 800 gives 2400, and an offset of 5000 scrolls by -2600 before the smooth
            // scroll.
            scrollBy(0,fastHeight-scrollHeight);
        }
        // 然后在使用ListView自带的滚动到顶部功能.
        smoothScrollToPosition(0);
    }
}
