/*
 * Builds the user tab: a three-row menu list, a header with photo, name, grade and account, and
 * two startup requests that run only when online. initData builds the menu rows and reads the
 * login values from SharedPreferences. initView binds the widgets, fills the header from cached
 * user info, and then either fetches the account and starts GradeUtils or calls avu.Wifi.
 * setOnListener gives the rows to the adapter and wires the clicks. Each step uses fields set by
 * the step before, so they must run in that order.
 */
package com.bn.drivingschool.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bn.drivingschool.R;
import com.bn.drivingschool.activity.ChargeListActivity;
import com.bn.drivingschool.activity.LoginActivity;
import com.bn.drivingschool.activity.MainActivity;
import com.bn.drivingschool.activity.OrderRecordActivity;
import com.bn.drivingschool.activity.ReferOrderActivity;
import com.bn.drivingschool.activity.SettingActivity;
import com.bn.drivingschool.activity.UserInfoActivity;
import com.bn.drivingschool.adapter.Fragment_Me_Adapter;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.http.mode.GetUserInfoMode;
import com.bn.drivingschool.http.mode.GradeEntity;
import com.bn.drivingschool.http.mode.TokenMode;
import com.bn.drivingschool.item.mode.MeItem;
import com.bn.drivingschool.utils.AlertViewUtils;
import com.bn.drivingschool.utils.GradeUtils;
import com.bn.drivingschool.utils.Uiltls;
import com.bn.drivingschool.view.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseFragment implements View.OnClickListener{

	private ListView lv_fragment_me;
	private Fragment_Me_Adapter meAdapter;
	/**
	 * icon, img and content are parallel arrays read at the same index, one entry per menu row;
	 * the loop in initData runs to img.length, so a shorter icon or content array would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] icon;
	private int[] img;
	private String[] content;
	/**
	 * Stays null until initData fills it, and is handed to the adapter only in setOnListener.
	 */
	private List<MeItem> list = null;
	private MyApp app;
	private AlertViewUtils avu;
	private CircleImageView civ_me_head;
	private TextView tv_me_userName;
	private TextView tv_me_grade;
	private TextView tv_me_account;
	/**
	 * Object returned by app.getUserInfo(); the account from a successful getuserinfo response is
	 * written back into it.
	 */
	private GetUserInfoMode user;
	MainActivity main=new MainActivity();
	
	private AsyncHttpClient  httpClient;
	//sp
	private SharedPreferences sp;
	/**
	 * token, sign, clientTime and loginId are read once in initData and default to "" when a key
	 * is absent, so later preference changes are not seen until initData runs again.
	 */
	private String token;
	private String sign;
	private String clientTime;
	private String loginId;
	@Override
	protected int setLayoutResID() {
		return R.layout.fragment_me;
	}

	@Override
	protected void initData() {
		
		// Row order matters: index 0 opens OrderRecordActivity, 1 opens ChargeListActivity and 2
		// opens SettingActivity in the list click switch, so reordering these arrays means
		// reordering those cases too.
		icon = new int[]{R.drawable.user_ic_order,R.drawable.user_ic_consume,R.drawable.user_ic_setting};
		
		img = new int[]{R.drawable.list_arrow,R.drawable.list_arrow,R.drawable.list_arrow};
		
		content = new String[]{"预约记录","消费记录","设置"};

		list = new ArrayList<MeItem>();

		// Builds one MeItem per index, so the three entries give three rows.
		for (int i = 0; i < img.length; i++) {
			list.add(new MeItem(icon[i], img[i], content[i]));
		}
		app = MyApp.getMyApp();
		avu=app.getAvu();
		httpClient = app.getHttpClient();
		sp = app.getToken();
		// Preference keys are case-sensitive and must match the writer exactly: "Token", "sign",
		// "clienttime", "loginId".
		token = sp.getString("Token", "");
		sign = sp.getString("sign", "");
		clientTime = sp.getString("clienttime", "");
		loginId = sp.getString("loginId", "");
		user=app.getUserInfo();
		

	}


	@Override
	protected void initView() {
		lv_fragment_me = (ListView) view.findViewById(R.id.lv_fragment_me);
		meAdapter = new Fragment_Me_Adapter(getActivity());
		lv_fragment_me.setAdapter(meAdapter);
		
		 civ_me_head=(CircleImageView) view.findViewById(R.id.civ_me_head);
		 tv_me_userName=(TextView) view.findViewById(R.id.tv_me_userName);
		 tv_me_grade=(TextView) view.findViewById(R.id.tv_me_grade);
		 tv_me_account=(TextView) view.findViewById(R.id.tv_me_account);
		
		 // The header is filled from cached info only when the app reports it present; the account
		 // text is filled later by StrartGetuserinfo.
		 if(app.isUserInfoNotNull()){
			 tv_me_userName.setText(user.getStuname());
		     tv_me_grade.setText(user.getGrade());
			 civ_me_head.setImageUrl(user.getStuphoto());
		 }

		// Without a network neither the user info request nor the grade check starts.
		if(Uiltls.isNetwork(getActivity())){
			this.StrartGetuserinfo();
	
			GradeUtils p=new GradeUtils();
			p.StartGrade();				 
			 // The callback is installed through the static GradeUtils.setOsgc, not on the
			 // instance just created.
			 GradeUtils.setOsgc(new GradeUtils.onStartGradeCallBack() {
				 
				@Override
				public void isTagTotal(int total) {
				
				 // 有待评价的订单时弹出提示
				 if(total>0){
					
					 showAl();
					
				 }
					
				}
				
				@Override
				public void ListData(List<GradeEntity> radelist) {
					// Stored so the dialog button can pass it on; it stays null until this
					// callback runs.
					Gradelist=radelist;
				}
			});
		 }
		else{
			avu.Wifi(getActivity());
		}
	}
	  private List<GradeEntity> Gradelist=null;
	 private void showAl() {
		
		
		AlertView mAlertView;
		mAlertView = new AlertView("您有未处理的订单", "您有一个未确认订单，记录下您的体验吧!", null, null,
				new String[] { "确定" }, getActivity(), AlertView.Style.Alert,
				new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						Bundle bundle = new Bundle();
						// putParcelableArrayList needs an ArrayList, so the cast holds only if the
						// callback supplied one.
						bundle.putParcelableArrayList("grade_code", (ArrayList<GradeEntity>) Gradelist);
						Intent intent = new Intent(getActivity(), ReferOrderActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
		 
		mAlertView.show();
		
	}

	@Override
	protected void setOnListener() {
		// Needs list from initData and meAdapter from initView.
		meAdapter.setmyList(list);
		lv_fragment_me.setOnItemClickListener(listener);
		
		civ_me_head.setOnClickListener(this);
		

	}
	 private AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// position is the row index, matching the order of the arrays in initData; the
			// settings row is the only one without a network check.
			switch (position) {
			case 0:
				if (Uiltls.isNetwork(getActivity())) {
					// 预约记录
					startActivity(new Intent(getActivity(), OrderRecordActivity.class));
				} else {
					avu.Wifi(getActivity());
				}
				break;
			case 1:
				if (Uiltls.isNetwork(getActivity())) {
					// 消费记录
					startActivity(new Intent(getActivity(), ChargeListActivity.class));
				} else {
					avu.Wifi(getActivity());
				}
				break;
			case 2:
				// 设置
				startActivity(new Intent(getActivity(), SettingActivity.class));
				
				break;

			default:
				break;
			}
			
		}
	};
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.civ_me_head:
				startActivity(new Intent(getActivity(),UserInfoActivity.class));
			break;
		}
		
	}

	/**
	 * 获取个人信息
	 * */
	private void StrartGetuserinfo() {
		
		// TokenMode takes its arguments in the order loginId, clientTime, sign, token, which
		// differs from BaseEntity's order.
		TokenMode tMode1 = new TokenMode(loginId, clientTime, sign, token);

		String jsonString1 = JSON.toJSONString(tMode1);

		RequestParams rp1 = new RequestParams();
		rp1.put("action", "getuserinfo");
		// The credentials travel as one fastjson string under the "parma" key, next to
		// action=getuserinfo.
		rp1.put("parma", jsonString1);
		

		// The server URL is read from preferences at call time; a missing key yields "".
		httpClient.get(sp.getString("connectServiceUrl", ""), rp1, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				 // Decoded with the platform default charset.
				 String  json1=new String(responseBody);

				try {
					JSONObject obj=new JSONObject(json1);
					// optBoolean gives false when "status" is absent, so such a reply takes the
					// else branch.
					boolean status1=obj.optBoolean("status");
					
					if(status1==true){
						// optString returns the text of a nested object as well, so data works
						// either as an object or as a JSON string, e.g.
						// {"status":true,"data":{"account":"12"}} sets the account to 12.
						String data1=obj.optString("data");
						JSONObject obj1=new JSONObject(data1);
						String account=obj1.optString("account");
						
						tv_me_account.setText(account);
						user.setAccount(account);
						
						
					}else{// Token 校验失败时提示重新登录
						String message=obj.optString("message");
						
						// Only this exact message opens the re-login dialog; any other message is
						// ignored.
						if(TextUtils.equals(message, "校验Token失败,请重新登录！")){
							avu.showDialogs(getActivity());
							avu.setOcs(new AlertViewUtils.onAlertViewCallBack() {
								
									@Override
									public void onShowdilog(int position) {
										// Only button 0 opens LoginActivity; other positions do
										// nothing.
										if(position==0){
											startActivity(new Intent(getActivity(),LoginActivity.class));
										}
									}
								});
						}
					}
					
				} catch (JSONException e) {
					// Malformed JSON is only printed, and the account text stays unchanged.
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
				
			}
		});
		
		
	}
}
