/*
 * Personal-info screen built from the user record cached in MyApp. initData pairs the six labels
 * in str1 with six values read from that record into UserDetailInfoItem rows, which initView hands
 * to the inner adapter. Only when a network is available does initView fill in the name, masked ID
 * card, phone and photo. In that case it also starts the same pending-order check used by the
 * settings screen, whose callback pops a dialog and stores the order list. The adapter reuses rows
 * through HolderView objects stored as view tags.
 */
package com.bn.drivingschool.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bn.drivingschool.R;
import com.bn.drivingschool.adapter.ListItemAdapter;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.http.mode.GetUserInfoMode;
import com.bn.drivingschool.http.mode.GradeEntity;
import com.bn.drivingschool.item.mode.UserDetailInfoItem;
import com.bn.drivingschool.utils.AlertViewUtils;
import com.bn.drivingschool.utils.GradeUtils;
import com.bn.drivingschool.utils.Uiltls;
import com.bn.drivingschool.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class UserInfoActivity extends BaseActivity {

	private CircleImageView civ_userinfo_stuphoto;
	private TextView tv_userinfo_stuname, tv_userinfo_stucard, tv_userinfo_phone;
	private ListView lv_userinfo;
	private UserInfoAdapter uAdapter;
	private List<UserDetailInfoItem> list;
	private AlertViewUtils avu;

	private MyApp app;
	private GetUserInfoMode userInfo;
	/**
	 * Label order must match the value order built in initData. The adapter treats index 5 as the
	 * last row.
	 */
	private String[] str1 = new String[] { "学驾类型","责任教练", "报名时间", "IC卡号",
			"学驾阶段", "学员状态" };
	private List<GradeEntity> Gradelist = null;
	
	@Override
	protected int setLayoutResID() {

		return R.layout.activity_userinfo;
	}

	@Override
	protected void initData() {
		app = MyApp.getMyApp();
		avu = app.getAvu();
		userInfo = app.getUserInfo();
		String p1 = userInfo.getStudytype();
		String p2 = userInfo.getMastername();
		String p3 = userInfo.getRegisttime();
		String p4 = userInfo.getStuiccard();
		String p5 = userInfo.getGrade();
		String p6 = userInfo.getStatus();
		String[] str2 = new String[] { p1, p2, p3,p4, p5, p6 };
		list = new ArrayList<UserDetailInfoItem>();
		// Labels and values are paired by index, so i = 1 pairs the second label with
		// getMastername(). Both arrays have six entries.
		for (int i = 0; i < str1.length; i++) {
			list.add(new UserDetailInfoItem(str1[i], str2[i]));
		}
	}

	@Override
	protected void initView() {
		setTitleText("个人资料");
		lv_userinfo = (ListView) findViewById(R.id.lv_userinfo);
		uAdapter = new UserInfoAdapter(this);
		uAdapter.setmyList(list);
		lv_userinfo.setAdapter(uAdapter);

		tv_userinfo_stuname = (TextView) findViewById(R.id.tv_userinfo_stuname);
		tv_userinfo_stucard = (TextView) findViewById(R.id.tv_userinfo_stucard);
		tv_userinfo_phone = (TextView) findViewById(R.id.tv_userinfo_phone);
		civ_userinfo_stuphoto = (CircleImageView) findViewById(R.id.civ_userinfo_stuphoto);
		civ_userinfo_stuphoto.setBorderColor(getResources().getColor(
				R.color.gray_line));
		civ_userinfo_stuphoto.setBorderWidth(1);
		if (Uiltls.isNetwork(base)) {
			tv_userinfo_stuname.setText(userInfo.getStuname());
			String Stucard = userInfo.getStucard();
			// replace(7, 14, ...) swaps characters 7 through 13 for eight asterisks. An
			// 18-character number keeps characters 0–6 and 14–17 and becomes 19 characters long.
			// Stucard must be non-null and at least 7 characters long, or this line throws.
			StringBuffer replace = new StringBuffer(Stucard).replace(7, 14,"********");
			tv_userinfo_stucard.setText(replace.toString());
			tv_userinfo_phone.setText(userInfo.getPhone());
			civ_userinfo_stuphoto.setImageUrl(userInfo.getStuphoto());
			GradeUtils p =new GradeUtils();
			p.StartGrade();
			// Registers into the static slot shared with SettingActivity, so results go to
			// whichever screen registered last.
			GradeUtils.setOsgc(new GradeUtils.onStartGradeCallBack() {
				
				@Override
				public void isTagTotal(int total) {
					if (total>0) {
						showAl();
					} 
				}
				@Override
				public void ListData(List<GradeEntity> radelist) {
					Gradelist = radelist;
				}
			});
		} else {
			avu.Wifi(base);
		}
	}

	private void showAl() {
		final AlertView al=new AlertView("您有未处理的订单","您有一个未确认订单，记录下您的体验吧!",
				 null,null, new String[]{"确定"},base, AlertView.Style.Alert,  new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("grade_code",
								(ArrayList<GradeEntity>) Gradelist);
						Intent intent = new Intent(base, ReferOrderActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		al.show();
	}
	
	public class UserInfoAdapter extends ListItemAdapter<UserDetailInfoItem> {

		public UserInfoAdapter(Context myContext) {
			super(myContext);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated only when no recycled view is offered. The HolderView
			// constructor stores itself as the tag, so getTag below works on both paths.
			if (convertView == null) {
				convertView = View.inflate(myContext,
						R.layout.activity_userinfo_item, null);
				new HolderView(convertView);
			}
			HolderView holderView = (HolderView) convertView.getTag();

			holderView.tv_userinfo_item_key.setText(getItem(position).getText());
			holderView.tv_userinfo_item_content.setText(getItem(position).getContent());
			// Position 5 is the sixth and last row, so its divider is hidden. The else branch
			// restores the divider because a recycled view may still carry GONE.
			if (position == 5) {
				holderView.view_userinfo_item_line.setVisibility(View.GONE);
			}else{
				holderView.view_userinfo_item_line.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

	}

	public class HolderView {
		public HolderView(View view) {
			tv_userinfo_item_key = (TextView) view
					.findViewById(R.id.tv_userinfo_item_key);
			tv_userinfo_item_content = (TextView) view
					.findViewById(R.id.tv_userinfo_item_content);
			view_userinfo_item_line = view
					.findViewById(R.id.view_userinfo_item_line);
			view.setTag(this);
		}

		TextView tv_userinfo_item_key, tv_userinfo_item_content;
		View view_userinfo_item_line;
	}

	/**
	 * No view on this screen registers a click listener, so this method and onClick stay empty.
	 */
	@Override
	protected void setOnListene() {

	}

	@Override
	public void onClick(View v) {
		
	}
}
