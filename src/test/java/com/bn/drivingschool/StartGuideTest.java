package com.bn.drivingschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bn.drivingschool.activity.GuideActivity;
import com.bn.drivingschool.activity.LoginActivity;

import org.junit.Test;

/** Job 1: the launcher opens the guide; its start button on the last page leads to login; later starts skip it. */
public class StartGuideTest extends AppTest {

	@Test
	public void guidePagesThenLoginAndTheNextStartSkipsTheGuide() {
		Activity guide = launch();
		assertTrue(guide instanceof GuideActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
		View start = guide.findViewById(R.id.btn_guide_start);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.INVISIBLE, start.getVisibility());
		pager.setCurrentItem(1);
		idle();
		assertEquals(View.INVISIBLE, start.getVisibility());
		pager.setCurrentItem(2);
		idle();
		assertEquals(View.VISIBLE, start.getVisibility());

		start.performClick();
		assertTrue(guide.isFinishing());
		assertTrue(app().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("is_guide_show", false));
		assertTrue(startNext(LoginActivity.class) instanceof LoginActivity);

		Activity second = launch();
		assertTrue(second.isFinishing());
		assertTrue(startNext(LoginActivity.class) instanceof LoginActivity);
	}
}
