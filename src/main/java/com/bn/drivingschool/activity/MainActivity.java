/*
 * Hosts the main screen: four bottom buttons switch a FrameLayout between four tab fragments and
 * set the shared title bar for each tab. showFragment creates each fragment on first use, then
 * detaches and reattaches them, tracking the visible one in lastIndex. The title-bar menu icon
 * opens OrderRecordActivity when the network is available. Two back presses within two seconds
 * clear the user info and exit through MyApp.
 */
package com.bn.drivingschool.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.drivingschool.R;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.fragment.HomeFragment;
import com.bn.drivingschool.fragment.MeFragment;
import com.bn.drivingschool.fragment.OrderFragment;
import com.bn.drivingschool.fragment.StudyFragment;
import com.bn.drivingschool.utils.ListStaticData;
import com.bn.drivingschool.utils.Uiltls;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    public static String USER_ID = "";
    public static String SING = "";
    public static String TIME = "";
    //底部4个按钮
    private LinearLayout ll_btn_home, ll_btn_order, ll_study, ll_btn_me;
    //底部图片和文字
    private ImageView iv_home_pic, iv_order_pic, iv_me_pic,iv_main_logo, iv_main_menu;
    /**
     * tv_main_title is shared by the order, me and study tabs, and each sets its text on
     * selection.
     */
    private TextView tv_home_text, tv_order_text, tv_me_text,tv_main_title;
    private FrameLayout fl_main;
    //定义四个fragment
    private Fragment[] fragments;
    //定义request
    private RequestParams params;
    //定义client
    private AsyncHttpClient httpClient;
    //定义总的类
    private MyApp app;
    //定义调用接口
    private SharedPreferences sp;
    //总的fragment个数
    private final int FRAGMENT_NUMS = 4;
    //fragment的标志
    private static final int flag_home = 0,
            flag_order = 1,
            flag_me = 2,
            flag_study=3;
    //定义顶部
    private RelativeLayout rl_main_title;


    //记录上一个索引
    private int lastIndex = -1;
    //两次点击间隔
    private long lastTime = 0;
    //定义token
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are not restored from saved state: showFragment creates them anew,
        // and restored ones would stay attached beside them.
        super.onCreate(null);
        // Translucent status and navigation bars exist only from KitKat (API 19) onward, so older
        // devices keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Registered with MyApp, the same object whose exitApp is called on the second back press.
        MyApp.getMyApp().addActivity(this);
        setContentView(R.layout.activity_main);


        // initData must run first, because showFragment, called from initView, indexes the array
        // it allocates. Listeners come last because they need the views.
        initData();
        initView();
        setOnListener();

    }

    private void initData() {
        // One slot per tab, indexed by the flag constants; each slot stays null until its tab is
        // first shown.
        fragments = new Fragment[FRAGMENT_NUMS];
        app = MyApp.getMyApp();

    }
    private void initView() {
        //底部按钮图片
        iv_home_pic = (ImageView) findViewById(R.id.iv_home_pic);
        iv_order_pic = (ImageView) findViewById(R.id.iv_order_pic);
        iv_me_pic = (ImageView) findViewById(R.id.iv_me_pic);

        tv_home_text = (TextView) findViewById(R.id.tv_home_text);
        tv_order_text = (TextView) findViewById(R.id.tv_order_text);
        tv_me_text = (TextView) findViewById(R.id.tv_me_text);

        //底部4个按钮
        ll_btn_home = (LinearLayout) findViewById(R.id.ll_btn_home);
        ll_btn_order = (LinearLayout) findViewById(R.id.ll_btn_order);
        ll_study= (LinearLayout) findViewById(R.id.ll_study);
        ll_btn_me = (LinearLayout) findViewById(R.id.ll_btn_me);

        //fragment (主页)
        fl_main = (FrameLayout) findViewById(R.id.fl_main);
        //顶部
        rl_main_title= (RelativeLayout) findViewById(R.id.rl_main_title);
        tv_main_title= (TextView) findViewById(R.id.tv_main_title);
        iv_main_menu= (ImageView) findViewById(R.id.iv_main_menu);
        iv_main_logo= (ImageView) findViewById(R.id.iv_main_logo);

        //默认选中主页
        ll_btn_home.setSelected(true);
        // Index 0 is flag_home. With lastIndex still -1, nothing is detached, and HomeFragment is
        // created and added.
        showFragment(0);
        setTitleMenu(false,true,false);


    }
    private void setOnListener() {
        ll_btn_home.setOnClickListener(this);
        ll_btn_order.setOnClickListener(this);
        ll_study.setOnClickListener(this);
        ll_btn_me.setOnClickListener(this);
        iv_main_menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //顶部菜单：预约记录
            case R.id.iv_main_menu:
                // Connectivity is checked before the record screen opens; without it only a toast
                // appears.
                if (Uiltls.isNetwork(this)) {

                    startActivity(new Intent(this, OrderRecordActivity.class));
                }else {
                    Uiltls.showToast(this,"请检查您的网络");
                }
                break;
            //主页按钮
            case R.id.ll_btn_home:
                showFragment(flag_home);
                getCheck(true, false, false);
                setTitleBar1(true);
                setTitleMenu(false,true,false);
                break;
            //预约按钮
            case R.id.ll_btn_order:
                showFragment(flag_order);
                getCheck(false, true, false);
                tv_main_title.setText("预约");
                setTitleBar1(true);
                setTitleMenu(true,false,true);
                break;
            //我的按钮
            case R.id.ll_btn_me:
                showFragment(flag_me);
                getCheck(false, false, true);

                tv_main_title.setText("我的");
                // The me tab hides the whole title bar, though setTitleMenu still sets the parts
                // inside it.
                setTitleBar1(false);
                setTitleMenu(false,false,true);
                break;
            //学习按钮
            case R.id.ll_study:
                showFragment(flag_study);
                // getCheck has no icon or label for the study tab, so all three false clears the
                // other tabs' selection.
                getCheck(false, false, false);
                tv_main_title.setText("学习");
                setTitleBar1(true);
                setTitleMenu(false,false,true);
                break;

        }
    }

    /**
     * 按钮是否选中的方法
     */
    public void getCheck(boolean f1, boolean f2, boolean f3) {
        // Selection is set on the icons and labels, not on the button layouts. For example,
        // getCheck(false, true, false) highlights only the order tab.
        iv_home_pic.setSelected(f1);
        iv_order_pic.setSelected(f2);
        iv_me_pic.setSelected(f3);
        tv_home_text.setSelected(f1);
        tv_order_text.setSelected(f2);
        tv_me_text.setSelected(f3);
    }

    //第一步：创建fragment
    public void createFragment(int index) {
        // index must be one of the four flag values; any other value leaves the slot null.
        switch (index) {
            case flag_home:
                fragments[index] = new HomeFragment();
                break;
            case flag_order:
                fragments[index] = new OrderFragment();
                break;
            case flag_me:
                fragments[index] = new MeFragment();
                break;
            case flag_study:
                fragments[index] = new StudyFragment();
                break;


        }
    }
    //第二步：显示fragment
    public void showFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Tapping the current tab again skips everything and commits no transaction. Example: home
        // (0) to order (1) detaches HomeFragment, creates and adds OrderFragment, and sets
        // lastIndex to 1; going back to home detaches OrderFragment and reattaches HomeFragment.
        if (lastIndex != index) {

            if (lastIndex != -1) {
                ft.detach(fragments[lastIndex]);//使上一个fragment脱离视图树
            }

            if (fragments[index] == null) {
                //第一步：创建fragment
                createFragment(index);
                ft.add(R.id.fl_main, fragments[index]);//加入到容器
            } else {
                ft.attach(fragments[index]);//使当前fragment重建视图
            }

            // A single commit carries the detach together with the add or attach, so they apply
            // together.
            ft.commit();
            lastIndex = index;
        }

    }
    //两次点击回退事件
    @Override
    public void onBackPressed() {
        // lastTime starts at 0, so the first press always takes the toast branch. A second press
        // less than 2000 ms later sets both ListStaticData flags, clears the user info and exits.
        if ((System.currentTimeMillis() - lastTime) < 2000) {
            ListStaticData.isTagThrea = true;
            ListStaticData.isTagThreaTwo = true;
            MyApp.getMyApp().setUserInfo(null);
            MyApp.getMyApp().exitApp();//退出
        } else {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Each press outside the window restarts it, so only two presses under two seconds
            // apart exit.
            lastTime = System.currentTimeMillis();
        }
    }
    //全局头部是否隐藏
    public void setTitleBar1(boolean isShow){
        if (isShow){
            rl_main_title.setVisibility(View.VISIBLE);
        }else {
            rl_main_title.setVisibility(View.GONE);
        }
    }
    //设置头部的是否隐藏
    protected void setTitleMenu(boolean isShowMenu, boolean isShowLogo, boolean isShowText){
        // Each part is toggled on its own: home shows only the logo, order shows the menu and the
        // title text, and me and study show only the title text.
        if (isShowMenu){
            iv_main_menu.setVisibility(View.VISIBLE);
        }else {
            iv_main_menu.setVisibility(View.GONE);
        }
        if (isShowLogo){
            iv_main_logo.setVisibility(View.VISIBLE);
        }else {
            iv_main_logo.setVisibility(View.GONE);
        }
        if (isShowText){
            tv_main_title.setVisibility(View.VISIBLE);
        }else {
            tv_main_title.setVisibility(View.GONE);
        }


    }
}
