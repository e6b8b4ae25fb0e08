/*
 * Shows a trainee's lesson orders, one row each, and lets a booked order open a phone-call prompt.
 * getView shows the status text and picks a layout by status: cancelled rows show the penalty,
 * finished rows show the rating and comment, booked rows show a call button. The button opens an
 * alert with the phone number read from MyApp's token preferences, and the tapped alert button's
 * index is forwarded to the DrivingSchoolPhoneCallBack set with setDspc. The list itself is held
 * and changed through the inherited ListItemAdapter methods.
 */
package com.bn.drivingschool.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bn.drivingschool.R;
import com.bn.drivingschool.app.MyApp;
import com.bn.drivingschool.item.mode.OrderRecord_adapter;

/**
 * 订单记录界面适配器
 */

public class OrderRecordAdapter extends ListItemAdapter<OrderRecord_adapter> {

    /**
     * Filled on each showAl call from MyApp's token preferences; nothing else reads it.
     */
    private SharedPreferences sp;
    public OrderRecordAdapter(Context myContext) {
        super(myContext);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            view = View.inflate(myContext, R.layout.activity_order_record_adapter, null);
            new HolderView(view);
        }
        HolderView viewhold = (HolderView) view.getTag();


        viewhold.tv_order_record_title.setText(getItem(position).getStatus());
        // Each status branch sets all four optional parts to visible or gone, since a recycled row
        // keeps whatever visibility its previous item left.
        if(getItem(position).getStatus().equals("已取消")){

            viewhold.tv_order_record_title.setTextColor(Color.BLUE);
            viewhold.ll_rder_rcord_penal_money.setVisibility(View.VISIBLE);
            viewhold.ll_rder_rcord_evaluate.setVisibility(View.GONE);
            viewhold.btn_order_record_adapter.setVisibility(View.GONE);
            viewhold.ratingg_bar_order_record.setVisibility(View.GONE);
        }

        // A finished order is the only case that shows the stars, with the trainee's grade as the
        // rating.
        if (getItem(position).getStatus().equals("已完成")) {
            viewhold.ratingg_bar_order_record.setRating(getItem(position).getGrade());
            viewhold.tv_order_record_title.setTextColor(Color.RED);
            viewhold.ll_rder_rcord_evaluate.setVisibility(View.VISIBLE);
            viewhold.ll_rder_rcord_penal_money.setVisibility(View.GONE);
            viewhold.btn_order_record_adapter.setVisibility(View.GONE);
            viewhold.ratingg_bar_order_record.setVisibility(View.VISIBLE);
        }
        // Only a booked order gets the call button.
        if (getItem(position).getStatus().equals("已预约")) {
            viewhold.tv_order_record_title.setTextColor(myContext.getResources().getColor(R.color.green_base));
            viewhold.btn_order_record_adapter.setVisibility(View.VISIBLE);
            viewhold.ll_rder_rcord_evaluate.setVisibility(View.GONE);
            viewhold.ll_rder_rcord_penal_money.setVisibility(View.GONE);
            viewhold.ratingg_bar_order_record.setVisibility(View.GONE);
        }
        viewhold.tv_order_rcord_mastername.setText(getItem(position).getMastername());
        // Charge and penalty are shown as given with a yuan sign in front, so a charge of 120
        // reads ¥120.
        viewhold.tv_order_rcord_money.setText("¥" + getItem(position).getCharge());
        // An empty comment is replaced with the placeholder text; unlike the rating list, the text
        // color is not changed here.
        if(getItem(position).getGradesummary().equals("")){
            viewhold.tv_order_rcord_evaluate.setText("学员未输入评价信息");
        }else{
            viewhold.tv_order_rcord_evaluate.setText(getItem(position).getGradesummary());

        }
        viewhold.tv_order_rcord_penal_money.setText("¥" + getItem(position).getPenalty());
        viewhold.tv_order_rcord_time.setText(getItem(position).getStarttime());
        viewhold.tv_order_rcord_timeD.setText(getItem(position).getDuring());
        viewhold.tv_order_rcord_subject.setText(getItem(position).getSubject());

        // The listener is reset on each bind and does not use the row position, so every booked
        // row opens the same prompt.
        viewhold.btn_order_record_adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAl();
            }
        });


        return view;
    }

    /**
     * Builds and shows a two-button alert asking whether to dial the saved phone number; a missing
     * phone key yields an empty number in the message.
     */
    private void showAl(){
        sp = MyApp.getMyApp().getToken();
        String depttel=sp.getString("phone","");

        AlertView alertView = new AlertView("提示", "是否拨打:" + depttel, null, null, new String[]{"取消", "确定"}, myContext, AlertView.Style.Alert, new OnItemClickListener(){
            // This position is the index of the tapped alert button, not a list row; with no
            // callback set, the tap does nothing further here.
            public void onItemClick(Object o,int position){
                if (dspc != null) {
                    dspc.onDrivingSchoolPhoneCallBack(position);
                }
            }
        });
         alertView.show();
    }

    public void setDspc(DrivingSchoolPhoneCallBack dspc) {
        this.dspc = dspc;
    }

    /**
     * Receiver for alert button taps; stays null until setDspc is called.
     */
    public DrivingSchoolPhoneCallBack dspc = null;

    /**
     * Gets the alert button index chosen in the call prompt.
     */
    public interface DrivingSchoolPhoneCallBack {
        void onDrivingSchoolPhoneCallBack(int position);
    }

    /**
     * Caches the twelve child views of one order row and stores itself as the row's tag on
     * construction.
     */
    public class HolderView {

        TextView tv_order_record_title;
        TextView tv_order_rcord_mastername;
        TextView tv_order_rcord_money;
        TextView tv_order_rcord_penal_money;
        TextView tv_order_rcord_evaluate;
        TextView tv_order_rcord_time;
        TextView tv_order_rcord_timeD;
        TextView tv_order_rcord_subject;
        Button btn_order_record_adapter;
        RatingBar ratingg_bar_order_record;
        LinearLayout ll_rder_rcord_penal_money;
        LinearLayout ll_rder_rcord_evaluate;


        public HolderView(View view) {
            tv_order_record_title = (TextView) view.findViewById(R.id.tv_order_record_title);
            tv_order_rcord_mastername = (TextView) view.findViewById(R.id.tv_order_rcord_mastername);
            tv_order_rcord_money = (TextView) view.findViewById(R.id.tv_order_rcord_money);
            tv_order_rcord_penal_money = (TextView) view.findViewById(R.id.tv_order_rcord_penal_money);
            tv_order_rcord_evaluate = (TextView) view.findViewById(R.id.tv_order_rcord_evaluate);
            tv_order_rcord_time = (TextView) view.findViewById(R.id.tv_order_rcord_time);
            tv_order_rcord_timeD = (TextView) view.findViewById(R.id.tv_order_rcord_timeD);
            tv_order_rcord_subject = (TextView) view.findViewById(R.id.tv_order_rcord_subject);
            btn_order_record_adapter = (Button) view.findViewById(R.id.btn_order_record_adapter);
            ratingg_bar_order_record = (RatingBar) view.findViewById(R.id.ratingg_bar_order_record);
            ll_rder_rcord_penal_money = (LinearLayout) view.findViewById(R.id.ll_rder_rcord_penal_money);
            ll_rder_rcord_evaluate = (LinearLayout) view.findViewById(R.id.ll_rder_rcord_evaluate);
            view.setTag(this);
        }
    }

}
