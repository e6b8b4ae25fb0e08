/*
 * Displays one entry of the shared static list ListStaticData.listMaster in a window without a
 * title bar, choosing the entry by the "position" extra of the starting intent. onCreate sets the
 * layout first, then initView binds the views and copies the entry's photo, text fields and grade
 * badge into them, then setOnListener wires the close area. Beyond its view references the
 * activity keeps no state of its own. It reads the list once at creation and does not refresh if
 * the list changes later.
 */
package com.bn.drivingschool.windowView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bn.drivingschool.R;
import com.bn.drivingschool.utils.ListStaticData;
import com.bn.drivingschool.view.CircleImageView;

/**
 * The activity acts as its own click listener, so one onClick can dispatch by view id.
 */
public class WindowViewActivity extends Activity implements View.OnClickListener{
	private LinearLayout ll_window_close;//关闭窗口

	private CircleImageView civ_window_head;//头像
	private TextView tv_window_mastername;//昵称
	private ImageView iv_windowview_gradeType;//等级图片
	private TextView tv_window_masterPhone;//手机号码
	private TextView tv_window_iccard;//身份证号
	private TextView tv_window_masno;//教练编号
	private TextView tv_window_teachAge;//教龄
	private TextView tv_window_grade;//等级
	private TextView tv_window_deptname;//所属驾校
	private TextView tv_window_fenZhi;//所属分支
	private TextView tv_window_studytype;//教学车型
	private TextView tv_window_carno;//车牌
	private TextView tv_window_teachStuNo;//教学限制
	private TextView tv_window_kaoHe;//所带学生考核及格率
	private TextView tv_window_score;//教练最所带学生满意度评分
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because requesting a window feature after the
		// content is set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_windowview);
		initView();
		setOnListener();
	}

	/**
	 * Binds the views by id and fills them from the list entry; it needs setContentView to have
	 * run first, or findViewById returns null.
	 */
	private void initView() {
		ll_window_close = (LinearLayout) findViewById(R.id.ll_window_close);
		civ_window_head = (CircleImageView) findViewById(R.id.civ_window_head);
		tv_window_mastername = (TextView) findViewById(R.id.tv_window_mastername);
		iv_windowview_gradeType = (ImageView) findViewById(R.id.iv_windowview_gradeType);
		tv_window_masterPhone = (TextView) findViewById(R.id.tv_window_masterPhone);
		tv_window_iccard = (TextView) findViewById(R.id.tv_window_iccard);
		tv_window_masno = (TextView) findViewById(R.id.tv_window_masno);
		tv_window_teachAge = (TextView) findViewById(R.id.tv_window_teachAge);
		tv_window_grade = (TextView) findViewById(R.id.tv_window_grade);
		tv_window_deptname = (TextView) findViewById(R.id.tv_window_deptname);
		tv_window_fenZhi = (TextView) findViewById(R.id.tv_window_fenZhi);
		tv_window_studytype = (TextView) findViewById(R.id.tv_window_studytype);
		tv_window_carno = (TextView) findViewById(R.id.tv_window_carno);
		tv_window_teachStuNo = (TextView) findViewById(R.id.tv_window_teachStuNo);
		
		// The caller must put an Integer under "position" that is a valid index into listMaster,
		// otherwise the cast or the get call below fails.
		Intent intent = getIntent();
		int position = (Integer) intent.getExtras().get("position");
		civ_window_head.setImageUrl(ListStaticData.listMaster.get(position).getPhoto());//头像
		// Draws a one-pixel gray ring around the round avatar.
		civ_window_head.setBorderColor(getResources().getColor(R.color.gray_line));
		civ_window_head.setBorderWidth(1);
		tv_window_mastername.setText(ListStaticData.listMaster.get(position).getMastername());//昵称
		tv_window_masterPhone.setText(ListStaticData.listMaster.get(position).getPhone());//手机号码
		tv_window_iccard.setText(ListStaticData.listMaster.get(position).getIccard());//证件号码
		tv_window_masno.setText(ListStaticData.listMaster.get(position).getMasno());//教练编号
		tv_window_teachAge.setText(ListStaticData.listMaster.get(position).getStudyage());//教龄
		tv_window_deptname.setText(ListStaticData.listMaster.get(position).getDeptname());//所属驾校
		tv_window_studytype.setText(ListStaticData.listMaster.get(position).getStudytype());//教学车型
		tv_window_carno.setText(ListStaticData.listMaster.get(position).getCarno());//车牌
		tv_window_teachStuNo.setText(ListStaticData.listMaster.get(position).getStudylimit());//教学限制
		tv_window_grade.setText(ListStaticData.listMaster.get(position).getMatertype());//教练等级
		// The badge is picked by exact text match on the grade, so "银牌教练员" shows the silver badge,
		// and any other value leaves whatever image the layout set.
		if (ListStaticData.listMaster.get(position).getMatertype().equals("金牌教练员")) {
			iv_windowview_gradeType.setImageResource(R.drawable.ic_badge_gold);
		}
		if (ListStaticData.listMaster.get(position).getMatertype().equals("银牌教练员")) {
			iv_windowview_gradeType.setImageResource(R.drawable.ic_badge_silver);
		}
		if (ListStaticData.listMaster.get(position).getMatertype().equals("铜牌教练员")) {
			iv_windowview_gradeType.setImageResource(R.drawable.ic_badge_bronze);
		}
	}

	/**
	 * Only the close area gets a listener; the other views are display only.
	 */
	private void setOnListener() {
		ll_window_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// finish ends this activity, so the screen that started it shows again.
		case R.id.ll_window_close://关闭窗口
			finish();
			break;

		default:
			break;
		}
		
	}

}
