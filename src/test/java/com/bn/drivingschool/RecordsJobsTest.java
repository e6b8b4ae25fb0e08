package com.bn.drivingschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bn.drivingschool.activity.ChargeListActivity;
import com.bn.drivingschool.activity.OrderRecordActivity;
import com.bn.drivingschool.pullrefreshview.PullToRefreshLayout;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Arrays;

/** Jobs 12 and 13: booking records and charge records. */
public class RecordsJobsTest extends AppTest {

	/** logs in and opens the booking records from the order tab's menu icon */
	private Activity bookingRecords(String id, String password) {
		Activity main = login(id, password);
		waitFor(() -> text(main, R.id.tv_home_stuname).length() > 0);
		click(main, R.id.ll_btn_order);
		click(main, R.id.iv_main_menu);
		return startNext(OrderRecordActivity.class);
	}

	/** logs in and opens the charge records from the me tab */
	private Activity chargeRecords(String id, String password) {
		Activity main = login(id, password);
		click(main, R.id.ll_btn_me);
		((ListView) main.findViewById(R.id.lv_fragment_me)).performItemClick(null, 1, 1);
		return startNext(ChargeListActivity.class);
	}

	@Test
	public void bookingRecordsPageLoadMoreRefreshAndCallTheSchool() {
		Activity records = bookingRecords("20260001", "123456");
		ListView list = (ListView) records.findViewById(R.id.orderrecord_listview);
		waitFor(() -> list.getCount() == 10);
		scrollToEnd(list);
		waitFor(() -> list.getCount() == 11);

		int before = server.requests("getschedulinglog");
		pullToRefresh((PullToRefreshLayout) records.findViewById(R.id.orderrecord_refresh_view), list);
		waitFor(() -> server.requests("getschedulinglog") == before + 1);
		waitFor(() -> list.getCount() == 10);

		row(list, 0).findViewById(R.id.btn_order_record_adapter).performClick();
		clickButton(dialog("是否拨打:0553-5881234"), "确定");
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0553-5881234", call.getDataString());
	}

	@Test
	public void eachBookingStatusShowsItsOwnParts() {
		Activity records = bookingRecords("20260001", "123456");
		ListView list = (ListView) records.findViewById(R.id.orderrecord_listview);
		waitFor(() -> list.getCount() == 10);
		View booked = row(list, 0);
		assertEquals(Arrays.asList(LocalDate.now().plusDays(2).toString(), "13:00-15:00", "已预约", "教练：", "周志刚",
				"科目二", "¥120", "联系驾校"), texts(booked));
		View unreviewed = row(list, 1);
		assertEquals("已完成", ((TextView) unreviewed.findViewById(R.id.tv_order_record_title)).getText().toString());
		assertEquals("学员未输入评价信息", ((TextView) unreviewed.findViewById(R.id.tv_order_rcord_evaluate)).getText().toString());
		assertEquals(View.GONE, unreviewed.findViewById(R.id.btn_order_record_adapter).getVisibility());
		View cancelled = row(list, 3);
		assertEquals(Arrays.asList(LocalDate.now().minusDays(9).toString(), "10:00-12:00", "已取消", "教练：", "赵德明",
				"科目二", "¥120", "违约金：", "¥20"), texts(cancelled));
		View reviewed = row(list, 5);
		assertEquals(3f, ((RatingBar) reviewed.findViewById(R.id.ratingg_bar_order_record)).getRating(), 0);
		assertEquals(View.VISIBLE, reviewed.findViewById(R.id.ll_rder_rcord_evaluate).getVisibility());
		assertEquals("今天车有点多", ((TextView) reviewed.findViewById(R.id.tv_order_rcord_evaluate)).getText().toString());
		assertEquals(View.GONE, reviewed.findViewById(R.id.ll_rder_rcord_penal_money).getVisibility());
	}

	@Test
	public void recordPagingStopsUnderTenAndNoRecordShowsThePlaceholder() {
		Activity records = bookingRecords("20260002", "654321");
		ListView list = (ListView) records.findViewById(R.id.orderrecord_listview);
		waitFor(() -> list.getCount() == 3);
		pass(3000);
		scrollToEnd(list);
		pass(3000);
		assertEquals(2, server.requests("getschedulinglog"));
		assertEquals(3, list.getCount());

		Activity none = bookingRecords("20260003", "111111");
		waitFor(() -> none.findViewById(R.id.ll_ored).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.orderrecord_refresh_view).getVisibility());
	}

	@Test
	public void chargeRecordsOpenedOfflineAskForTheNetwork() {
		login("20260001", "123456");
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		start(new Intent(app(), ChargeListActivity.class));
		assertTrue(dialog("当前网络不可用，请检查您的网络设置") != null);
	}

	@Test
	public void chargeRecordsPageLoadMoreAndRefresh() {
		Activity charges = chargeRecords("20260001", "123456");
		ListView list = (ListView) charges.findViewById(R.id.pl_chargeList_paylist);
		waitFor(() -> list.getCount() == 10);
		scrollToEnd(list);
		waitFor(() -> list.getCount() == 14);
		int before = server.requests("getchargelist");
		pullToRefresh((PullToRefreshLayout) charges.findViewById(R.id.chargeListRefresh_view), list);
		waitFor(() -> server.requests("getchargelist") == before + 1);
		waitFor(() -> list.getCount() == 10);
	}

	@Test
	public void eachChargeTypeHasItsSignAndColourAndAnEmptyRemarkShowsNone() {
		Activity charges = chargeRecords("20260001", "123456");
		ListView list = (ListView) charges.findViewById(R.id.pl_chargeList_paylist);
		waitFor(() -> list.getCount() == 10);
		String today = LocalDate.now().toString();
		assertEquals(Arrays.asList("预约扣费", "-¥120", "余额：", "¥1180", "操作人：", "系统", today + " 19:30", "备注：",
				"预约周志刚教练"), texts(row(list, 0)));
		View cash = row(list, 2);
		assertEquals(Arrays.asList("现金充值", "+¥500", "余额：", "¥1400", "操作人：", "前台-王老师",
				LocalDate.now().minusDays(5) + " 11:00", "备注：", "无"), texts(cash));
		View penalty = row(list, 4);
		assertEquals(Arrays.asList("违约金", "-¥20"), texts(penalty).subList(0, 2));
		assertEquals(charges.getResources().getColor(R.color.red_text), color(penalty));
		assertEquals(charges.getResources().getColor(R.color.green_text3), color(cash));
		assertEquals(charges.getResources().getColor(R.color.green_base), color(row(list, 0)));

		Activity none = chargeRecords("20260004", "222222");
		waitFor(() -> none.findViewById(R.id.ll_chaergelist).getVisibility() == View.VISIBLE);
		assertTrue(none.findViewById(R.id.chargeListRefresh_view).getVisibility() == View.GONE);
	}

	private static int color(View row) {
		return ((TextView) row.findViewById(R.id.tv_chargelist_item_chargetype)).getCurrentTextColor();
	}
}
