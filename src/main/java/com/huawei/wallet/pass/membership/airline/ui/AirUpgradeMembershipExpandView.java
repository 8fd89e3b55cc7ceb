/*
 * Adds an upgrade-membership button layout to itself. When the button is tapped, it reads the
 * "url" and "passType" query parameters from the scheme link given at construction and hands them
 * to MembershipJumpUtils, which opens the add-membership page. The constructor runs its steps in a
 * fixed order: store the Activity and link, inflate, look up the button, then register this view
 * as its click listener. The analytics hook records every click, whether or not a jump happens.
 */
package com.huawei.wallet.pass.membership.airline.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;

public class AirUpgradeMembershipExpandView extends LinearLayout implements View.OnClickListener
{
    public static final String LOG_TAG = "AirUpgradeMembershipExp";
    public View contentView;
    public Activity activity;
    public Context appContext;
	//升级会员按钮
    public HwButton upgradeButton;
	
    public String schemeUrl;

	//构造函数 传入Activity、schemeUrl
	//schemeUrl：android的scheme链接，可以在一个a应用的界面跳转到另一个b应用的界面的链接
    public AirUpgradeMembershipExpandView(Activity activity, String schemeUrl)
    {
        // The view itself is built on the application context, while the layout below is inflated
        // through the Activity; the Activity is also kept for starting the jump.
        super(activity.getApplicationContext());
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
		this.schemeUrl = schemeUrl;
		//获取上下文对象，成功
        if (appContext != null)
        {
			//把定义好的XML布局加载到contentView
            contentView = LayoutInflater.from(this.activity).
				inflate(R.layout.air_upgrade_menbership_expanstion_view, this);
            // initViews must come first because bindClickListener dereferences upgradeButton.
            initViews();
            bindClickListener();
        }

    }
	//获取scheme链接中的查询参数
    public final String getQueryParam(String param)
    {
        Uri currentUri = Uri.parse(schemeUrl);
        if(currentUri == null)
        {
            return null;
        }
        String paramValue = null;
        try
        {
            paramValue = currentUri.getQueryParameter(param);
        }
        catch (UnsupportedOperationException e)
        {
            LogC.errorWithFlagRaw(LOG_TAG,"getQueryParameter UnsupportedOperationException.", false);
        }
        catch(RuntimeException e)
        {
            LogC.errorWithFlagRaw(LOG_TAG,"getQueryParameter PARAMS_NAME_IN_SCHEME fail runtimeexception ", false);
        }
        catch(Exception e)
        {
            LogC.errorWithFlagRaw(LOG_TAG,"getQueryParameter PARAMS_NAME_IN_SCHEME fail ", false);
        }
        return paramValue;
    }

    //初始化布局
    public final void initViews()
    {
		//找到id为btn_mebership_upgrade的HwButton按钮
        upgradeButton = contentView.findViewById(R.id.btn_mebership_upgrade);
    }

	//给按钮增加监听事件（通过监听事件跳转升级会员页面）
    public final void bindClickListener()
    {
        upgradeButton.setOnClickListener(this);

    }

	//升级会员方法（跳转升级会员页面）
    public final void jumpToUpgrade()
    {
        MainSubTitleBean mainSubTitle = new MainSubTitleBean();
        // Either value may be null when the link lacks that parameter; the bean carries them
        // unchanged to the jump helper.
        mainSubTitle.setRedirectUrl(getQueryParam("url"));
        mainSubTitle.setPassTypeIdentifier(getQueryParam("passType"));
        MembershipJumpUtils.jumpToMemberAddWebViewActivity(activity, mainSubTitle);
    }

    @Override
    @HAInstrumented
    public void onClick(View v)
    {
        //点击升级按钮
        if(activity != null && v.getId() == R.id.btn_mebership_upgrade)
        {
            jumpToUpgrade();
        }
        // Runs after any jump, so every click reaches the analytics hook.
        ViewClickInstrumentation.clickOnView(v);
    }
}
