/*
 * Checks what a logged-in student sees on the home tab, the me tab, the profile screen and the
 * pending-review screen. It also checks the date arithmetic behind the lesson reminder. Each test
 * logs in one of the server's fixture students and waits for asynchronous fields, such as the
 * name, photo and study times, before asserting. The three ids differ in balance, subject, booked
 * lesson and pending review, which selects the branch each test reaches. Follow-on screens are
 * taken with startNext, so a test can trace the flow from one activity to the next.
 */
package com.bn.drivingschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bn.drivingschool.activity.ChargeListActivity;
import com.bn.drivingschool.activity.MainActivity;
import com.bn.drivingschool.activity.OrderRecordActivity;
import com.bn.drivingschool.activity.ReferOrderActivity;
import com.bn.drivingschool.activity.SettingActivity;
import com.bn.drivingschool.activity.UserInfoActivity;
import com.bn.drivingschool.http.mode.GradeEntity;
import com.bn.drivingschool.utils.MyDateUitls;
import com.bn.drivingschool.view.CircleImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;

/** Jobs 5, 6, 7 and 14: home tab, profile, pending review, me tab. */
public class HomeJobsTest extends AppTest {

	@Test
	public void homeTabShowsTheStudentStudyTimesNextLessonAndDialsTheSchool() {
		Activity main = login("20260001", "123456");
		waitFor(() -> "张小明".equals(text(main, R.id.tv_home_stuname)));
		assertEquals("1180", text(main, R.id.tv_home_account));
		assertEquals("科目二", text(main, R.id.tv_home_grade));
		assertEquals("芜湖平安驾校", text(main, R.id.tv_home_deptname));
		assertEquals("城南分校", text(main, R.id.tv_home_deptstlist));
		CircleImageView photo = (CircleImageView) main.findViewById(R.id.civ_home_stuphoto);
		// The photo loads after the text fields, so its wait waits until it is a decoded bitmap.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);

		ViewPager pager = (ViewPager) main.findViewById(R.id.vp);
		// The pager opens on the page for the student's subject: item 1 for 科目二. Each arrow moves
		// one page, so two backs from page 2 reach page 0.
		assertEquals(1, pager.getCurrentItem());
		waitFor(() -> "2小时15分钟".equals(text(main, R.id.tv_gradetwo_llTime)));
		assertEquals("17小时0分钟", text(main, R.id.tv_gradetwo_scTime));
		click(main, R.id.iv_viewPager_next);
		assertEquals(2, pager.getCurrentItem());
		click(main, R.id.iv_viewPager_back);
		click(main, R.id.iv_viewPager_back);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("12小时0分钟", text(main, R.id.tv_gradeone_llTime));

		waitFor(() -> main.findViewById(R.id.ll_home_orderShow).getVisibility() == View.VISIBLE);
		// The booked lesson is two days ahead, which is where the reminder's 2 comes from.
		assertEquals(LocalDate.now().plusDays(2).toString(), text(main, R.id.tv_home_orderDate));
		assertEquals("13:00-15:00", text(main, R.id.tv_home_orderTime));
		assertEquals("周志刚", text(main, R.id.tv_home_mastername));
		assertEquals("科目二", text(main, R.id.tv_home_subject));
		assertEquals("温馨提示: 您的预约还有2天，请注意。", text(main, R.id.tv_home_overDay));

		// Confirming the dial question starts ACTION_CALL with a tel: URI built from the number
		// shown in the question.
		click(main, R.id.iv_home_depttel);
		clickButton(dialog("是否拨打：0553-5881234"), "确定");
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0553-5881234", call.getDataString());
		click(main, R.id.ll_home_user);
		assertTrue(startNext(UserInfoActivity.class) instanceof UserInfoActivity);
	}

	@Test
	public void anOverdrawnStudentSeesTheOverdraftInRedAndNoLessonNorReviewPrompt() {
		Activity main = login("20260002", "654321");
		waitFor(() -> "王芳".equals(text(main, R.id.tv_home_stuname)));
		TextView account = (TextView) main.findViewById(R.id.tv_home_account);
		// A balance of −50 is rendered as 透支¥50 in red instead of as a plain number.
		assertEquals("透支¥50", account.getText().toString());
		assertEquals(main.getResources().getColor(R.color.red_text), account.getCurrentTextColor());
		assertEquals("科目三", text(main, R.id.tv_home_grade));
		// Subject three opens the pager on item 2.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
		// With no lesson, the lesson card is made INVISIBLE rather than GONE, and the no-lesson
		// card takes its place.
		waitFor(() -> main.findViewById(R.id.ll_home_orderShow).getVisibility() == View.INVISIBLE);
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home_noOrderShow).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_home_overDay).getVisibility());
		// A second of waiting proves that no late pending-review prompt comes for this student.
		pass(1000);
		assertNull(findDialog("您有未处理的订单"));
	}

	@Test
	public void daysBetweenCountsWholeDaysForward_AcrossMonthEnds_AndBackward() throws Exception {
		// Counts signed calendar days from the first date to the second. Jan 30 to Feb 2 is 3,
		// across a year end is 1, the same day is 0, and Mar 1 back to Feb 27 in 2026 is −2.
		assertEquals(3, MyDateUitls.daysBetween("2026-01-30", "2026-02-02"));
		assertEquals(1, MyDateUitls.daysBetween("2026-12-31", "2027-01-01"));
		assertEquals(0, MyDateUitls.daysBetween("2026-03-29", "2026-03-29"));
		assertEquals(-2, MyDateUitls.daysBetween("2026-03-01", "2026-02-27"));
	}

	@Test
	public void profileShowsSixRowsAndTheMaskedIdCard() {
		Activity main = login("20260001", "123456");
		waitFor(() -> "张小明".equals(text(main, R.id.tv_home_stuname)));
		click(main, R.id.ll_home_user);
		Activity profile = startNext(UserInfoActivity.class);
		assertEquals("张小明", text(profile, R.id.tv_userinfo_stuname));
		// Only the first seven and last four characters show, with eight asterisks between them.
		assertEquals("3402021********2413", text(profile, R.id.tv_userinfo_stucard));
		assertEquals("13855330001", text(profile, R.id.tv_userinfo_phone));
		ListView rows = (ListView) profile.findViewById(R.id.lv_userinfo);
		// The adapter holds six label and value pairs, which texts reads flattened in order.
		assertEquals(6, rows.getAdapter().getCount());
		assertEquals(java.util.Arrays.asList("学驾类型", "C1", "责任教练", "李国强", "报名时间",
				LocalDate.now().minusDays(120).toString(), "IC卡号", "IC20260001", "学驾阶段", "科目二", "学员状态", "在培"),
				texts(rows));
		CircleImageView photo = (CircleImageView) profile.findViewById(R.id.civ_userinfo_stuphoto);
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void aPendingReviewIsPromptedAndSentAndThenNoLongerAsked() {
		Activity main = login("20260001", "123456");
		// Student 20260001 has a past lesson without a review, so login prompts at once, and 确定
		// opens the review screen filled from that lesson.
		clickButton(dialog("您有未处理的订单"), "确定");
		Activity refer = startNext(ReferOrderActivity.class);
		String lessonDay = LocalDate.now().minusDays(3).toString();
		assertEquals(lessonDay, text(refer, R.id.tv_referorder_date));
		assertEquals("09:00-11:00", text(refer, R.id.tv_referorder_time));
		assertEquals("王建", text(refer, R.id.tv_referorder_mastername));
		assertEquals("100", text(refer, R.id.tv_referorder_payMoney));

		// Back without a comment is blocked: the screen stays open and a toast asks for a comment.
		refer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		refer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(refer.isFinishing());
		assertEquals("学员未输入评价信息", ShadowToast.getTextOfLatestToast());

		EditText comment = (EditText) refer.findViewById(R.id.et_referorder_pinJia);
		// Setting exactly fifty characters already shows the length toast.
		comment.setText(new String(new char[50]).replace('\0', '好'));
		assertEquals("评价内容不能超过50个字", ShadowToast.getTextOfLatestToast());
		comment.setText("王教练讲解耐心");
		((RatingBar) refer.findViewById(R.id.rBar_referorder_pingFen)).setRating(4);
		// Sending finishes both the review screen and the main screen, and a fresh main screen
		// starts. The second of waiting then proves the prompt is not raised again.
		click(refer, R.id.btn_referorder_Press);
		waitFor(() -> refer.isFinishing());
		assertTrue(main.isFinishing());
		Activity again = startNext(MainActivity.class);
		waitFor(() -> "张小明".equals(text(again, R.id.tv_home_stuname)));
		pass(1000);
		assertNull(findDialog("您有未处理的订单"));

		click(again, R.id.ll_btn_order);
		click(again, R.id.iv_main_menu);
		Activity records = startNext(OrderRecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.orderrecord_listview);
		waitFor(() -> list.getChildCount() > 0);
		// The sent comment appears in the order records, and the failure message prints the rows
		// for diagnosis.
		assertTrue(texts(list).toString(), texts(list).contains("王教练讲解耐心"));
	}

	@Test
	public void aRefusedReviewShowsTheMessageAndClosesTheLoadingDialog() {
		login("20260003", "111111");
		// The lesson is built locally with 9999 as its last argument. The server refuses to review
		// it, and its message is shown as a toast.
		ArrayList<GradeEntity> lessons = new ArrayList<GradeEntity>();
		lessons.add(new GradeEntity("09:00-11:00", LocalDate.now().toString(), "王建", "100", 9999));
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("grade_code", lessons);
		Activity refer = start(new Intent(app(), ReferOrderActivity.class).putExtras(bundle));
		click(refer, R.id.btn_referorder_Press);
		waitFor(() -> ShadowToast.showedToast("没有需要评价的课程！"));
		// Loading must close on the refusal while the screen stays open.
		assertFalse(loadingShown(refer));
		assertFalse(refer.isFinishing());
	}

	@Test
	public void meTabShowsTheStudentAndItsRowsOpenTheirScreens() {
		Activity main = login("20260001", "123456");
		waitFor(() -> "张小明".equals(text(main, R.id.tv_home_stuname)));
		click(main, R.id.ll_btn_me);
		assertEquals("张小明", text(main, R.id.tv_me_userName));
		assertEquals("科目二", text(main, R.id.tv_me_grade));
		waitFor(() -> "1180".equals(text(main, R.id.tv_me_account)));
		CircleImageView head = (CircleImageView) main.findViewById(R.id.civ_me_head);
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable);

		ListView rows = (ListView) main.findViewById(R.id.lv_fragment_me);
		// Rows 0, 1 and 2 open the order records, the charges and the settings, and the head image
		// opens the profile.
		assertEquals(java.util.Arrays.asList("预约记录", "消费记录", "设置"), texts(rows));
		rows.performItemClick(null, 0, 0);
		assertTrue(startNext(OrderRecordActivity.class) instanceof OrderRecordActivity);
		rows.performItemClick(null, 1, 1);
		assertTrue(startNext(ChargeListActivity.class) instanceof ChargeListActivity);
		rows.performItemClick(null, 2, 2);
		assertTrue(startNext(SettingActivity.class) instanceof SettingActivity);
		click(main, R.id.civ_me_head);
		assertTrue(startNext(UserInfoActivity.class) instanceof UserInfoActivity);
	}
}
