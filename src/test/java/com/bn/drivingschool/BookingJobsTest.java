/*
 * Drives the order tab from end to end against the test server inherited from AppTest. Each test
 * logs a student in and waits for the first page of coaches. It then exercises search, paging,
 * refresh, coach detail, reviews, the booking preview and payment. The helpers form one flow:
 * orderTab opens the list, coaches and rowTexts read it, popup fetches the latest popup window,
 * and preview taps 约TA, picks a slot and builds the LookOrderActivity that was asked for.
 * Assertions rely on the fixed data the server returns per student id, and on server.requests
 * counting calls per endpoint, so a test can prove that a request was or was not sent.
 */
package com.bn.drivingschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bn.drivingschool.activity.GetMasterGradeActivity;
import com.bn.drivingschool.activity.LookOrderActivity;
import com.bn.drivingschool.activity.MainActivity;
import com.bn.drivingschool.activity.OrderStatusActivity;
import com.bn.drivingschool.pullrefreshview.PullToRefreshLayout;
import com.bn.drivingschool.windowView.WindowViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** Jobs 8 to 11: coach search, coach detail, coach reviews, booking and payment. */
public class BookingJobsTest extends AppTest {
	/**
	 * Computed once when the class loads. The order tab is expected to default to this day, and
	 * the booking preview and home card are expected to show it.
	 */
	private static final String TOMORROW = LocalDate.now().plusDays(1).toString();

	/** logs in, opens the order tab and waits for the first page of coaches */
	private Activity orderTab(String id, String password) {
		// Waiting for the student name first means the home tab has its user data before the tab
		// switch. The coach list fills asynchronously, so the final wait keeps callers from
		// reading an empty list.
		Activity main = login(id, password);
		waitFor(() -> text(main, R.id.tv_home_stuname).length() > 0);
		click(main, R.id.ll_btn_order);
		waitFor(() -> coaches(main).getCount() > 0);
		return main;
	}

	/**
	 * Looked up on every call rather than cached, so it always reflects the views the current tab
	 * holds.
	 */
	private static ListView coaches(Activity main) {
		return (ListView) main.findViewById(R.id.content_view);
	}

	private static List<String> rowTexts(ListView list, int position) {
		return texts(row(list, position));
	}

	/**
	 * Returns whichever popup the app showed last, so a caller must open the popup it wants just
	 * before calling this.
	 */
	private static PopupWindow popup() {
		return shadowOf(app()).getLatestPopupWindow();
	}

	/**
	 * 约TA on the coach's row, then the slot in the time popup once the unfinished-booking check
	 * has answered: the booking preview, built without idling, so its detail has not come yet
	 */
	private static Activity preview(Activity main, int coach, int slot) {
		// The time popup appears only after the unfinished-booking check has answered, hence the
		// wait before its slot list is read.
		row(coaches(main), coach).findViewById(R.id.tv_order_item_yueta).performClick();
		waitFor(() -> popup() != null && popup().isShowing());
		ListView slots = (ListView) popup().getContentView().findViewById(R.id.lv_pop_timeChoice_list);
		// The click is made with a null view and the position as id. The activity it starts is
		// recorded rather than run, so it is fetched from the shadow next.
		slots.performItemClick(null, slot, slot);
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(LookOrderActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume without the detail request answering, so callers
		// must wait for the pay amount before asserting on the preview.
		return Robolectric.buildActivity(LookOrderActivity.class, intent).setup().get();
	}

	@Test
	public void coachSearchByPagesSubjectDateAndName() throws Exception {
		Activity main = orderTab("20260003", "111111");
		ListView list = coaches(main);
		assertEquals(TOMORROW, text(main, R.id.tv_order_date));
		// The first page holds five coaches. Scrolling to the end loads one more, and a second
		// scroll finds nothing, which is why getmasterlist stays at two requests even after 3000
		// ms.
		assertEquals(5, list.getCount());
		// Row texts read in order: name, phone, review count and the 约TA button.
		assertEquals(java.util.Arrays.asList("李国强", "电话：13905530001", "评论(13)", "约TA"), rowTexts(list, 0));
		assertEquals("王    建", rowTexts(list, 1).get(0));
		ImageView badge = (ImageView) row(list, 0).findViewById(R.id.iv_order_item_matertype);
		assertEquals(R.drawable.ic_badge_gold, shadowOf(badge.getDrawable()).getCreatedFromResId());

		scrollToEnd(list);
		waitFor(() -> list.getCount() == 6);
		// The sixth coach's review count is shown capped as 999+.
		assertEquals("评论(999+)", rowTexts(list, 5).get(2));
		scrollToEnd(list);
		pass(3000);
		assertEquals(2, server.requests("getmasterlist"));

		// Pulling to refresh reloads from the first page, so the six rows drop back to the first
		// page's five.
		pullToRefresh((PullToRefreshLayout) main.findViewById(R.id.refresh_view), list);
		waitFor(() -> server.requests("getmasterlist") == 3);
		waitFor(() -> list.getCount() == 5);

		type(main, R.id.et_order_search, "王");
		click(main, R.id.btn_order_search);
		waitFor(() -> list.getCount() == 1);
		assertEquals("王    建", rowTexts(list, 0).get(0));

		// Choosing subject three through the grade popup reloads at once. With the 王 filter still
		// typed, that reload ends with the ll_refresh placeholder shown and the list hidden.
		click(main, R.id.ll_order_choiceGrade);
		popup().getContentView().findViewById(R.id.tv_popup_gradeChoice_grade3).performClick();
		assertEquals("科目三", text(main, R.id.tv_order_grade));
		waitFor(() -> main.findViewById(R.id.ll_refresh).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.refresh_view).getVisibility());
		// Clearing the name and searching again gives subject three's two coaches.
		type(main, R.id.et_order_search, "");
		click(main, R.id.btn_order_search);
		waitFor(() -> list.getCount() == 2);
		assertEquals("郑    伟", rowTexts(list, 0).get(0));

		// Moving the date three days ahead narrows subject three to a single coach.
		pickDate(main, LocalDate.now().plusDays(3));
		assertEquals(LocalDate.now().plusDays(3).toString(), text(main, R.id.tv_order_date));
		click(main, R.id.btn_order_search);
		waitFor(() -> list.getCount() == 1);
		assertEquals("冯春雨", rowTexts(list, 0).get(0));
	}

	@Test
	public void aPastDateFallsBackToToday() {
		Activity main = orderTab("20260003", "111111");
		// A date before today is refused with a toast, and the shown date is reset to today rather
		// than kept at the default of tomorrow.
		pickDate(main, LocalDate.now().minusDays(1));
		assertEquals(LocalDate.now().toString(), text(main, R.id.tv_order_date));
		assertEquals("请选择正确的时间！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The date popup's content is a ViewGroup whose first child is the DatePicker. updateDate
	 * takes a zero-based month, hence getMonthValue() - 1, so March becomes 2. Confirming with 确定
	 * and then idling lets the chosen date apply before the caller asserts.
	 */
	private static void pickDate(Activity main, LocalDate date) {
		click(main, R.id.ll_order_choiceDate);
		View content = popup().getContentView();
		DatePicker picker = (DatePicker) ((android.view.ViewGroup) content).getChildAt(0);
		picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		viewWithText(content, "确定").performClick();
		idle();
	}

	@Test
	public void coachDetailShowsTheTappedCoachAndCloses() {
		Activity main = orderTab("20260003", "111111");
		// Tapping the row body (rl) rather than 约TA opens the coach detail. The name there has no
		// padding, while the list row showed 王    建.
		row(coaches(main), 1).findViewById(R.id.rl).performClick();
		Activity detail = startNext(WindowViewActivity.class);
		assertEquals("王建", text(detail, R.id.tv_window_mastername));
		assertEquals("13905530002", text(detail, R.id.tv_window_masterPhone));
		assertEquals("JL002", text(detail, R.id.tv_window_masno));
		assertEquals("银牌教练员", text(detail, R.id.tv_window_grade));
		assertEquals("皖B2345学", text(detail, R.id.tv_window_carno));
		ImageView badge = (ImageView) detail.findViewById(R.id.iv_windowview_gradeType);
		assertEquals(R.drawable.ic_badge_silver, shadowOf(badge.getDrawable()).getCreatedFromResId());
		click(detail, R.id.ll_window_close);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void coachReviewsComeTenAPageWithLoadMoreAndRefresh() {
		Activity main = orderTab("20260003", "111111");
		row(coaches(main), 0).findViewById(R.id.tv_order_item_gradesum).performClick();
		Activity reviews = startNext(GetMasterGradeActivity.class);
		ListView list = (ListView) reviews.findViewById(R.id.mastergrade_listview);
		// Reviews come ten per page. A scroll to the end adds the last three (13 in all), and a
		// further scroll finds none, so three getmastergrade requests are made.
		waitFor(() -> list.getCount() == 10);
		assertEquals("直角转弯讲得很好", rowTexts(list, 0).get(1));
		scrollToEnd(list);
		waitFor(() -> list.getCount() == 13);
		// Row 10 is the first row of the second page. A review without text shows a placeholder in
		// the gray_text2 colour.
		TextView empty = (TextView) row(list, 10).findViewById(R.id.tv_Mastergrade_summary);
		assertEquals("学员未输入评价信息", empty.getText().toString());
		assertEquals(reviews.getResources().getColor(R.color.gray_text2), empty.getCurrentTextColor());
		scrollToEnd(list);
		pass(3000);
		assertEquals(3, server.requests("getmastergrade"));

		// Refreshing reloads the first page only, so the thirteen rows drop back to ten with a
		// fourth request.
		pullToRefresh((PullToRefreshLayout) reviews.findViewById(R.id.mastergrade_refresh_view), list);
		waitFor(() -> server.requests("getmastergrade") == 4);
		waitFor(() -> list.getCount() == 10);

		// The coach in row 2 has no reviews, so the placeholder layout replaces the list.
		row(coaches(main), 2).findViewById(R.id.tv_order_item_gradesum).performClick();
		Activity none = startNext(GetMasterGradeActivity.class);
		waitFor(() -> none.findViewById(R.id.ll_mastergrade_refresh).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.mastergrade_refresh_view).getVisibility());
	}

	@Test
	public void coachReviewsAskForANewLoginWhenTheTokenIsRefused() throws Exception {
		Activity main = orderTab("20260003", "111111");
		// Logging the same student in again elsewhere makes the server refuse the token this
		// session holds.
		loginElsewhere("20260003", "111111");
		row(coaches(main), 0).findViewById(R.id.tv_order_item_gradesum).performClick();
		Activity reviews = startNext(GetMasterGradeActivity.class);
		// Confirming the refusal must close the loading dialog and send the student to the login
		// screen.
		clickButton(dialog("登陆信息验证失败"), "确定");
		assertFalse(loadingShown(reviews));
		assertTrue(startNext(com.bn.drivingschool.activity.LoginActivity.class) != null);
	}

	@Test
	public void bookingPaysFromTheBalanceAndTheHomeCardShowsTheLesson() throws Exception {
		Activity main = orderTab("20260003", "111111");
		// Coach 1, slot 2 is 15:00-17:00 at ¥150, against the ¥100 shown in overMoney.
		Activity look = preview(main, 1, 2);
		waitFor(() -> "¥150".equals(text(look, R.id.tv_lookorder_payMoney)));
		assertEquals("科目二", text(look, R.id.tv_lookorder_grade));
		assertEquals(TOMORROW, text(look, R.id.tv_lookorder_date));
		assertEquals("15:00-17:00", text(look, R.id.tv_lookorder_orderTime));
		assertEquals("2小时", text(look, R.id.tv_lookorder_overTime));
		assertEquals("¥100", text(look, R.id.tv_lookorder_overMoney));
		assertEquals("王建", text(look, R.id.tv_lookorder_userName));
		assertEquals(R.drawable.ic_badge_silver,
				shadowOf(((ImageView) look.findViewById(R.id.iv_lookOrder_grade)).getDrawable()).getCreatedFromResId());

		Thread.sleep(900);
		click(look, R.id.btn_lookorder_qorder);
		// The ¥100 balance is below the ¥150 price, so the overdraft question appears and 确定 goes
		// ahead with the booking.
		clickButton(dialog("您的账户余额不足以支付本次预约，系统将为您透支本次预约差额。请问是否继续预约？"), "确定");
		waitFor(() -> look.isFinishing());
		Activity status = startNext(OrderStatusActivity.class);
		assertEquals(status.getString(R.string.tv_isOk_content1), text(status, R.id.tv_isOk1));
		assertEquals(status.getString(R.string.tv_isOk_content2), text(status, R.id.tv_isOk2));
		click(status, R.id.btn_back_Press);
		Activity home = startNext(MainActivity.class);
		// 100 − 150 leaves −50, which the home card shows as 透支¥50.
		waitFor(() -> "透支¥50".equals(text(home, R.id.tv_home_account)));
		waitFor(() -> home.findViewById(R.id.ll_home_orderShow).getVisibility() == View.VISIBLE);
		assertEquals(TOMORROW, text(home, R.id.tv_home_orderDate));
		assertEquals("15:00-17:00", text(home, R.id.tv_home_orderTime));
		assertEquals("王建", text(home, R.id.tv_home_mastername));
		// The lesson is tomorrow, so the reminder counts 1 day.
		assertEquals("温馨提示: 您的预约还有1天，请注意。", text(home, R.id.tv_home_overDay));

		// back on the order tab that checked before the booking, 约TA asks again
		row(coaches(main), 0).findViewById(R.id.tv_order_item_yueta).performClick();
		// The order tab's earlier check does not stop the second tap: the unfinished-booking
		// dialog now appears.
		assertTrue(dialog("您有未完成的预约订单，请完成后再预约") != null);
	}

	@Test
	public void theOverdraftIsAskedOnlyWhenTheBalanceIsBelowThePrice() throws Exception {
		Activity main = orderTab("20260003", "111111");
		// Three previews of one coach: slot 0 costs ¥80, slot 1 ¥100 and slot 2 ¥150, against a
		// ¥100 balance. Only the last is below the balance.
		Activity above = preview(main, 1, 0);
		Activity equal = preview(main, 1, 1);
		// a slow answer: the booking button is tapped before the preview's detail has come
		server.delay = 2000;
		Activity below = preview(main, 1, 2);
		// The later confirmpay count of 2 shows that this early tap, made before the price
		// arrived, sent no payment.
		click(below, R.id.btn_lookorder_qorder);
		server.delay = 0;
		waitFor(() -> "¥80".equals(text(above, R.id.tv_lookorder_payMoney))
				&& "¥100".equals(text(equal, R.id.tv_lookorder_payMoney))
				&& "¥150".equals(text(below, R.id.tv_lookorder_payMoney)));

		Thread.sleep(900);
		click(below, R.id.btn_lookorder_qorder);
		// Cancelling the overdraft question sends nothing and leaves the preview open.
		clickButton(dialog("您的账户余额不足以支付本次预约，系统将为您透支本次预约差额。请问是否继续预约？"), "取消");
		pass(500);
		assertEquals(0, server.requests("confirmpay"));
		assertFalse(below.isFinishing());

		Thread.sleep(900);
		// A price equal to the balance books without asking and reports success through the status
		// extra.
		click(equal, R.id.btn_lookorder_qorder);
		waitFor(() -> equal.isFinishing());
		assertTrue(shadowOf(app()).getNextStartedActivity().getBooleanExtra("status", false));

		Thread.sleep(900);
		// This preview still holds the ¥100 balance it loaded, so it does not ask about an
		// overdraft. The server refuses this second booking, and the status screen shows the
		// refusal wording.
		click(above, R.id.btn_lookorder_qorder);
		waitFor(() -> above.isFinishing());
		assertEquals(2, server.requests("confirmpay"));
		Activity refused = startNext(OrderStatusActivity.class);
		assertEquals(refused.getString(R.string.tv_isNo_content1), text(refused, R.id.tv_isOk1));
		assertEquals(refused.getString(R.string.tv_isNo_content2), text(refused, R.id.tv_isOk2));
		assertNull(findDialog("您的账户余额不足以支付本次预约，系统将为您透支本次预约差额。请问是否继续预约？"));
	}

	@Test
	public void anUnfinishedBookingBlocksBookingAgain() {
		Activity main = orderTab("20260001", "123456");
		// Student 20260001 already has a booked lesson, so 约TA stops at this dialog.
		row(coaches(main), 0).findViewById(R.id.tv_order_item_yueta).performClick();
		assertTrue(dialog("您有未完成的预约订单，请完成后再预约") != null);
	}

	@Test
	public void anotherSubjectIsAskedAboutAndANegativeBalanceCannotPay() {
		Activity main = orderTab("20260002", "654321");
		// This student is on 科目三, so 约TA on a coach of another subject first asks whether to
		// continue. 确定 then opens the slot popup.
		row(coaches(main), 0).findViewById(R.id.tv_order_item_yueta).performClick();
		clickButton(dialog("您当前所处的科目尚未完成,请问是否继续预约?"), "确定");
		ListView slots = (ListView) popup().getContentView().findViewById(R.id.lv_pop_timeChoice_list);
		assertTrue(popup().isShowing());
		assertEquals(2, slots.getAdapter().getCount());
		popup().dismiss();

		click(main, R.id.ll_order_choiceGrade);
		popup().getContentView().findViewById(R.id.tv_popup_gradeChoice_grade3).performClick();
		// Two-character names are padded with spaces in the rows, so the spaces are stripped
		// before comparing.
		waitFor(() -> coaches(main).getCount() > 0 && "郑伟".equals(rowTexts(coaches(main), 0).get(0).replace(" ", "")));
		Activity look = preview(main, 0, 0);
		// A balance of −50 shows as ¥-50, and the booking button is disabled rather than offering
		// an overdraft.
		waitFor(() -> "¥-50".equals(text(look, R.id.tv_lookorder_overMoney)));
		assertFalse(look.findViewById(R.id.btn_lookorder_qorder).isEnabled());
	}

	@Test
	public void orderStatusFailureWordings() {
		// The same intent is reused with only message replaced. The balance message gets its own
		// red wording with the second line hidden, while the slot message gets the generic refusal
		// texts with both lines visible.
		Intent intent = new Intent(app(), OrderStatusActivity.class);
		intent.putExtra("status", false);
		intent.putExtra("message", "余额不足！");
		Activity poor = Robolectric.buildActivity(OrderStatusActivity.class, intent).setup().get();
		assertEquals("预约失败,您的余额不足!", text(poor, R.id.tv_isOk1));
		assertEquals(View.INVISIBLE, poor.findViewById(R.id.tv_isOk2).getVisibility());
		assertEquals(poor.getResources().getColor(R.color.red_text), ((TextView) poor.findViewById(R.id.tv_isOk1)).getCurrentTextColor());
		intent.putExtra("message", "该时段已被预约或已过期！");
		Activity taken = Robolectric.buildActivity(OrderStatusActivity.class, intent).setup().get();
		assertEquals(taken.getString(R.string.tv_isNo_content1), text(taken, R.id.tv_isOk1));
		assertEquals(View.VISIBLE, taken.findViewById(R.id.tv_isOk2).getVisibility());
	}
}
