/*
 * Supplies a shared frame for activities: each subclass's layout is inflated into the FrameLayout
 * of activity_base, which also carries a title bar with a title text, an icon and a back button.
 * onCreate fixes the call order: the status and navigation bars are made translucent on KitKat and
 * later, the activity is registered with MyApp, and the wrapped layout is set. Then the subclass's
 * initData, initView and setOnListene hooks run in that order. Subclasses can look up their own
 * views either through the window or through the outer view field, since both contain the inserted
 * layout.
 */
package com.bn.drivingschool.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bn.drivingschool.R;
import com.bn.drivingschool.app.MyApp;

/**
 * 基础Activity：将子类的布局加载到外层框架(activity_base)的FrameLayout中，
 * 并统一提供标题栏和返回按钮。
 */

public abstract class BaseActivity extends Activity implements OnClickListener{
	protected BaseActivity base;
	protected View view;
	protected LinearLayout ll_base_back11;
	protected TextView     tv_base_title;
	protected ImageView    iv_base_title;
	protected RelativeLayout rl_base_title;
	
	
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
		{
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams. FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams. FLAG_TRANSLUCENT_NAVIGATION);
		}
		// base has to be set before setContentView, because setContentView inflates the outer
		// frame with it as the context.
		base =this;
		MyApp.getMyApp().addActivity(base); 
		
		// Runs before initView so the title-bar fields are already assigned when subclasses call
		// setTitleText, setTitleIcon or setTitleBar.
		setContentView(setLayoutResID());
		initData();
		initView();
		setOnListene();
		
	}
	
	@Override
	public void setContentView(int layoutResID) 
	{
		//获取外层框架的XML文件的VIEW
		view=View.inflate(base, R.layout.activity_base, null);
		FrameLayout fl_base_bottom=(FrameLayout) view.findViewById(R.id.fl_base_bottom);//从外层布局获取FrameLayout控件
		
		//将子类的XML布局加载到FrameLayout中
		getLayoutInflater().inflate(layoutResID, fl_base_bottom,true);
		
		super.setContentView(view);//这里是传入外框的VIEW控件
		
		//外框控件的实例
		iv_base_title=(ImageView) view.findViewById(R.id.iv_base_title);
		ll_base_back11=(LinearLayout) view.findViewById(R.id.ll_base_back11);
		tv_base_title=(TextView) view.findViewById(R.id.tv_base_title);
		rl_base_title=(RelativeLayout) view.findViewById(R.id.rl_base_title);
		// Only the back button gets this listener, so the switch always reaches finish() and
		// closes the current activity.
		ll_base_back11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_base_back11:
					finish();
					break;
				default:
					break;
				}
			}
		});
	}
	
	protected abstract int setLayoutResID();
	 //隐藏标题栏
	protected void setTitleBar() {
		 rl_base_title.setVisibility(View.GONE);
	}
	//设置标题文字
	protected void setTitleText(String titleName) {
		tv_base_title.setText(titleName);
	}
	//隐藏标题图标
	protected void setTitleIcon() {
		iv_base_title.setVisibility(View.GONE);
	}
	
	protected abstract void initData();
	
	protected abstract void initView();
	
	
	protected abstract void setOnListene();
	
	
}
