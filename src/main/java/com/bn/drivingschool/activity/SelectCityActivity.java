/*
 * Lets the user pick one of eleven hot-city buttons and hands the chosen name back to the screen
 * that launched it. The header first shows the string that arrived under the "LocationCity" extra.
 * Every button uses this activity as its click listener, and a click turns the button's view id
 * into an index into the array loaded in initData. The chosen name is then shown, returned under
 * "city" with result code 101, and the activity finishes. initData must have filled hotCitys
 * before any click, since getHotCity indexes it directly.
 */
package com.bn.drivingschool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bn.drivingschool.R;
import com.bn.drivingschool.utils.ConnUtils;

/**
 * 热门城市列表
 */
public class SelectCityActivity extends BaseActivity {

	private Button mBtncity1, mBtncity2, mBtncity3, mBtncity4, mBtncity5,
			mBtncity6, mBtncity7, mBtncity8, mBtncity9, mBtncity10, mBtncity11;
	private TextView mTvNowCity;

	/**
	 * Filled from ConnUtils. getHotCity reads indexes 0 through 10, so the array needs at least
	 * eleven entries or a click throws ArrayIndexOutOfBoundsException.
	 */
	private String[] hotCitys;

	@Override
	public void onClick(View v) {
		String city = getHotCity(v);
		mTvNowCity.setText(city);
		Intent data = new Intent();
		data.putExtra("city",city);
		// The launching screen must check for result code 101 and read the "city" key. Calling
		// finish() right after this delivers the result.
		setResult(101, data);
		finish();
	}

	

	@Override
	protected int setLayoutResID() {

		return R.layout.activity_selectcity;
	}

	@Override
	protected void initData() {
		hotCitys = ConnUtils.getHotCitysArray();
		
	}

	@Override
	protected void initView() {
		setTitleText(getResources().getString(R.string.tv_title_selectcity));
		mTvNowCity = (TextView) findViewById(R.id.tv_now_city);

		mBtncity1 = (Button) findViewById(R.id.btn_hotcity_1);
		mBtncity2 = (Button) findViewById(R.id.btn_hotcity_2);
		mBtncity3 = (Button) findViewById(R.id.btn_hotcity_3);
		mBtncity4 = (Button) findViewById(R.id.btn_hotcity_4);
		mBtncity5 = (Button) findViewById(R.id.btn_hotcity_5);
		mBtncity6 = (Button) findViewById(R.id.btn_hotcity_6);
		mBtncity7 = (Button) findViewById(R.id.btn_hotcity_7);
		mBtncity8 = (Button) findViewById(R.id.btn_hotcity_8);
		mBtncity9 = (Button) findViewById(R.id.btn_hotcity_9);
		mBtncity10 = (Button) findViewById(R.id.btn_hotcity_10);
		mBtncity11 = (Button) findViewById(R.id.btn_hotcity_11);
		String locationCity = getIntent().getStringExtra("LocationCity");
		mTvNowCity.setText(locationCity);
	}

	@Override
	protected void setOnListene() {
		
		mBtncity1.setOnClickListener(this);
		mBtncity2.setOnClickListener(this);
		mBtncity3.setOnClickListener(this);
		mBtncity4.setOnClickListener(this);
		mBtncity5.setOnClickListener(this);
		mBtncity6.setOnClickListener(this);
		mBtncity7.setOnClickListener(this);
		mBtncity8.setOnClickListener(this);
		mBtncity9.setOnClickListener(this);
		mBtncity10.setOnClickListener(this);
		mBtncity11.setOnClickListener(this);
	}

	/**
	 * Maps button id btn_hotcity_N to hotCitys[N-1]; for example, btn_hotcity_3 returns
	 * hotCitys[2]. A view with any other id falls to default and returns the fixed initial string.
	 */
	private String getHotCity(View v) {
		String city = "无";
		switch (v.getId()) {
		case R.id.btn_hotcity_1:
			city = hotCitys[0];
			break;
		case R.id.btn_hotcity_2:
			city = hotCitys[1];
			break;
		case R.id.btn_hotcity_3:
			city = hotCitys[2];
			break;
		case R.id.btn_hotcity_4:
			city = hotCitys[3];
			break;
		case R.id.btn_hotcity_5:
			city = hotCitys[4];
			break;
		case R.id.btn_hotcity_6:
			city = hotCitys[5];
			break;
		case R.id.btn_hotcity_7:
			city = hotCitys[6];
			break;
		case R.id.btn_hotcity_8:
			city = hotCitys[7];
			break;
		case R.id.btn_hotcity_9:
			city = hotCitys[8];
			break;
		case R.id.btn_hotcity_10:
			city = hotCitys[9];
			break;
		case R.id.btn_hotcity_11:
			city = hotCitys[10];
			break;
		default:
			break;
		}
		return city;
	}

}
