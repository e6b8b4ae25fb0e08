/*
 * Shows three full-screen guide images in a ViewPager the first time the app is opened, then leads
 * to login. The start button becomes visible only on the last page. Tapping it writes
 * "is_guide_show" = true to the "config" preferences and opens LoginActivity. On later launches
 * onCreate finds that flag and goes straight to login without building any views. Back must be
 * pressed twice within two seconds to end the process.
 */
package com.bn.drivingschool.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bn.drivingschool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 引导页面
 */
public class GuideActivity extends Activity implements View.OnClickListener{

    private ViewPager vp_guide;
    private TextView btn_guide_start;
    /**
     * The order of the drawables sets the page order, and the last index is the page that shows
     * the start button.
     */
    private static final int[] IMAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
    /**
     * One ImageView per drawable, built in initData; the adapter reads from it, so it must be
     * filled before the adapter is set.
     */
    private List<ImageView> list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 引导页已经看过(is_guide_show)时直接进入登录界面
        if (getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("is_guide_show", false)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            // Returning here skips the layout and listeners, because the activity is already
            // finishing.
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        // initData must run before initView, which sets the adapter that reads list. setOnListener
        // must run after initView, which finds the button.
        initData();
        initView();
        setOnListener();
    }

    private void initData() {
        list = new ArrayList<>();
        for (int i = 0; i < IMAGES.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(IMAGES[i]);
            list.add(iv);
        }
    }

    private void initView() {
        btn_guide_start = (TextView) findViewById(R.id.btn_guide_start);
        vp_guide = (ViewPager) findViewById(R.id.vp_guide);
        vp_guide.setAdapter(new ViewPagerAdapter());
        vp_guide.setOnPageChangeListener(listener);
    }

    public ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // With three images, only position 2 makes the button visible; any other page hides
            // it.
            if (position == IMAGES.length - 1) {
                btn_guide_start.setVisibility(View.VISIBLE);
            } else {
                btn_guide_start.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void setOnListener() {
        btn_guide_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_guide_start:
                SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
                // commit writes the flag synchronously, so it is stored before LoginActivity
                // starts.
                sp.edit().putBoolean("is_guide_show", true).commit();
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return IMAGES == null ? 0 : IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page reuses its prebuilt ImageView. A view can have only one parent, so
            // destroyItem must remove it before it can be added again.
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Time of the last back press that showed the toast. Starting at 0 means the first press only
     * shows the toast.
     */
    private long lastTime = 0;

    @Override
    public void onBackPressed() {
        // Presses at 10000 ms and 11500 ms are 1500 ms apart, so the app exits. At 10000 ms and
        // 12500 ms the toast shows again and the timer restarts.
        if (System.currentTimeMillis() - lastTime < 2000) {
            finish();
            System.exit(0);
        } else {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastTime = System.currentTimeMillis();
        }
    }
}
