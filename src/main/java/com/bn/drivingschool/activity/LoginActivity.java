/*
 * Shows the login screen, going straight to MainActivity when a stored token exists and the
 * network is up; otherwise it starts a location client to find the current city. The first
 * location fix trims the city name and posts a message, so the handler shows the name and stops
 * location updates. SelectCityActivity can replace the city through request code 101. A valid
 * login click posts the credentials, the clientTime captured in initData and an MD5 sign as JSON.
 * A successful reply stores the token, the credentials and the chosen city's service URL, then
 * opens MainActivity.
 */
package com.bn.drivingschool.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bn.drivingschool.R;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.http.mode.GetUserInfoMode;
import com.bn.drivingschool.utils.ConnUtils;
import com.bn.drivingschool.utils.Md5Utils;
import com.bn.drivingschool.utils.Uiltls;
import com.bn.drivingschool.view.ClearEditText;
import com.bn.drivingschool.view.LoadingDialogProgress;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 *
 */
public class LoginActivity extends BaseActivity {

    private Button btn_login_Press;//登录
    private ClearEditText cet_login_userId,cet_login_userPwd;//账号和密码的输入框控件
    /**
     * loginId and passWord are re-read from the inputs on every login click. clientTime is fixed
     * once in initData and reused for the sign and the saved preferences. sign is computed in
     * startLogin.
     */
    private String loginId,passWord,clientTime,sign;
    private AsyncHttpClient httpClient;
    private MyApp app;
    private SharedPreferences sp;
    private TextView mTvNowCity; //当前城市
    private Button mBtnSelectCity; //选择城市按钮
    /**
     * Starts null and is set either by the first location fix or by the city picker result; the
     * login click checks it through ConnUtils.existCityServiceURL before sending anything.
     */
    private String connCityName;

    // 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
    private LoadingDialogProgress loadingProgress;

    /**
     * Only the first non-null fix updates the city; later fixes, which arrive about once a second
     * until the client stops, are ignored.
     */
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * Time of the previous back press; 0 means none yet, so the first press always falls outside
     * the exit window.
     */
    private long lastTime = 0;

    /**
     * The message content is ignored; any message shows the current connCityName and ends location
     * updates after the first fix.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mTvNowCity.setText(connCityName);
            mLocClient.stop();
        }
    };

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        app = MyApp.getMyApp();
        httpClient = app.getHttpClient();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh-mm-ss");
        // Captured once per screen instance, so repeated login attempts here share the same
        // timestamp and therefore the same sign.
        clientTime = sdf.format(System.currentTimeMillis());

        sp = app.getToken();
        // This value is overwritten from the input field before startLogin reads it.
        loginId = sp.getString("Token", "");
        String token = sp.getString("Token", "");

        // Without a network neither branch runs, so mLocClient stays null and the city can only
        // come from the picker.
        if (Uiltls.isNetwork(base)){
            if (!TextUtils.isEmpty(token)){
                startActivity(new Intent(LoginActivity.this,MainActivity.class));
                finish();
            }else {
                // 定位初始化
                mLocClient = new LocationClient(this);
                mLocClient.registerLocationListener(myListener);
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true); //打开gps
                option.setCoorType("bd09ll"); //设置坐标类型
                // Requests a fix every 1000 ms; mHandler stops the client after the first one is
                // handled.
                option.setScanSpan(1000);
                option.setAddrType("all");
                // An address is needed so that BDLocation.getCity returns a name in the listener.
                option.setIsNeedAddress(true);
                mLocClient.setLocOption(option);
                mLocClient.start();
            }
        }
    }

    @Override
    protected void initView() {
        setTitleIcon();
        btn_login_Press = (Button) view.findViewById(R.id.btn_login_Press);
        cet_login_userId = (ClearEditText) view.findViewById(R.id.cet_login_userId);
        cet_login_userPwd = (ClearEditText) view.findViewById(R.id.cet_login_userPwd);
        mTvNowCity = (TextView) view.findViewById(R.id.tv_now_city);
        mBtnSelectCity = (Button) view.findViewById(R.id.btn_select_city);
    }

    @Override
    protected void setOnListene() {
        btn_login_Press.setOnClickListener(this);
        mBtnSelectCity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_select_city:
                Intent intent = new Intent(this, SelectCityActivity.class);
                intent.putExtra("LocationCity", connCityName);
                // The current city goes out as "LocationCity", and onActivityResult matches the
                // reply by the same code 101.
                startActivityForResult(intent, 101);
                break;

            case R.id.btn_login_Press:
                loginId = cet_login_userId.getText().toString();
                passWord = cet_login_userPwd.getText().toString();
                // Checks run in a fixed order (both empty, id empty, password empty, unsupported
                // city, no network), and only the first failure is shown.
                if (loginId.equals("") && passWord.equals("")){
                    Uiltls.showToast(base,"请输入用户名和密码");
                }else if (loginId.equals("")){
                    Uiltls.showToast(base,"请输入用户名");
                }else if (passWord.equals("")){
                    Uiltls.showToast(base,"请输入密码");
                }else if (!ConnUtils.existCityServiceURL(connCityName)) {
                    Uiltls.showToast(base,"该城市暂未开通服务哦!");
                }else if (!Uiltls.isNetwork(this)){
                    Uiltls.showToast(this,"请检查您的网络！");
                }else {
                    startLogin();
                }
                break;
        }
    }

    private void startLogin() {
        loadingProgress = LoadingDialogProgress.show(this, "加载中...", true, null);
        // The sign is the MD5 of loginId, then clientTime, then a constant suffix, joined without
        // separators.
        sign = Md5Utils.MD5(loginId + clientTime + "SIGN_SALT_PLACEHOLDER");
        GetUserInfoMode login = new GetUserInfoMode(loginId,passWord,clientTime,sign);
        String jsonString = JSON.toJSONString(login);
        RequestParams rp = new RequestParams();
        rp.put("action","login");
        // The server reads the JSON body under the key "parma", spelled exactly this way.
        rp.put("parma",jsonString);
        httpClient.post(ConnUtils.SEVER_URL, rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String json = new String(bytes);
                    JSONObject obj = new JSONObject(json);
                    // optBoolean yields false when "status" is missing, so such replies take the
                    // failure branch.
                    boolean status = obj.optBoolean("status");
                    if (status){
                        String token= obj.optString("token");
                        SharedPreferences Token = app.getToken();
                        SharedPreferences.Editor edit = Token.edit();
                        edit.putString("Token", token);
                        edit.putString("loginId",loginId);
                        edit.putString("clienttime",clientTime);
                        edit.putString("sign",sign);
                        // The stored password is the Md5Utils.PBKDF2 result for the password and
                        // loginId, not the typed text.
                        edit.putString("password",Md5Utils.PBKDF2(passWord, loginId));
                        // Saves the service URL of the city used at login so later requests go to
                        // that city's server.
                        edit.putString("connectServiceUrl",ConnUtils.getCityServiceURL(connCityName)); //保存当前选择要连接的城市
                        edit.commit();
                        loadingProgress.dismiss();
                        // If the activity is already finishing, the preferences are still saved
                        // but no navigation happens.
                        if (!isFinishing()) {
                            startActivity(new Intent(LoginActivity.this,MainActivity.class));
                            Uiltls.showToast(LoginActivity.this,"登陆成功");
                            finish();
                        }
                    }else {
                        String message = obj.optString("message");
                        // Both known server messages produce the same toast. Any other message
                        // shows nothing, but the dialog is still closed below.
                        if (TextUtils.equals(message,"学员不存在！")){
                            Uiltls.showToast(LoginActivity.this,"用户名或密码错误，请重新填写");
                        }else if (TextUtils.equals(message,"密码不正确！")){
                            Uiltls.showToast(LoginActivity.this,"用户名或密码错误，请重新填写");
                        }
                        // Keeps the loading dialog up for 2 seconds after a rejected login before
                        // dismissing it.
                        new Thread(){
                            public void run() {
                                try {
                                    sleep(2000);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                loadingProgress.dismiss();
                            };
                        }.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply body that is not valid JSON is reported to the user the same way as
                    // a failed request.
                    Uiltls.showToast(base,"网络异常");
                    loadingProgress.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Uiltls.showToast(base,"网络异常");
                loadingProgress.dismiss();
            }
        });
    }

    // 读取输入的账号和密码
    private void CheckUser() {
        loginId = cet_login_userId.getText().toString();
        passWord = cet_login_userPwd.getText().toString();
    }

    // 判断返回次数选择退出程序或继续操作
    @Override
    public void onBackPressed() {
        // Two presses less than 2000 ms apart close the app. A press at t=5000 shows the toast and
        // sets lastTime; another at t=6500 exits, while one at t=7500 only shows the toast again.
        if (System.currentTimeMillis() - lastTime < 2000) {
            finish();
            System.exit(0);
        } else {
            Uiltls.showToast(this, "再按一次退出程序");
            lastTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so any returned intent updates the city; if the "city" extra
        // is missing, the city becomes null.
        if (requestCode == 101 && data != null) {
            String city = data.getStringExtra("city");

            connCityName = city;
            mTvNowCity.setText(city);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mLocClient is null when a token existed or the network was down at startup.
        if (mLocClient != null)
            mLocClient.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {
                if (isFirstLoc) { //判断是否是第一次定位
					isFirstLoc = false;

                    // getCity may return null, which the length check below guards against.
                    connCityName = location.getCity();
                    // 截取掉最后的“市”
                    if (connCityName != null && connCityName.length() > 0) {
                        // Drops the final character; for example, a three-character name becomes
                        // substring(0, 2), its first two characters.
                        connCityName = connCityName.substring(0, connCityName.length() - 1);
                    }

					// isFirstLoc is already false here, so fixes that arrive before the handler
					// stops the client change nothing.
					mHandler.sendMessage(new Message());

				}

			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
