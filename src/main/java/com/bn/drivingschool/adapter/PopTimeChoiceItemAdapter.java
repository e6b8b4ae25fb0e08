/*
 * Lists selectable time slots in a popup, one row per OrderTimeItem showing its start and end
 * time. Rows are recycled: the HolderView constructor stores itself as the inflated row's tag, and
 * getView reads it back to set both texts.
 */
package com.bn.drivingschool.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bn.drivingschool.R;
import com.bn.drivingschool.item.mode.OrderTimeItem;

/**
 * 时间选择弹窗列表适配器
 */
public class PopTimeChoiceItemAdapter extends ListItemAdapter<OrderTimeItem> {

    public PopTimeChoiceItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            view = View.inflate(myContext, R.layout.popupwindow_timechoice_item, null);
            new HolderView(view);
        }
        HolderView holder = (HolderView) view.getTag();
        // Both texts are set on every bind, so a reused row never shows the previous slot's times.
        holder.tv_pop_timeChoice_item_startTime.setText(getItem(position).getStartTime());
        holder.tv_pop_timeChoice_item_endTime.setText(getItem(position).getEndTime());
        return view;
    }


    public class HolderView {
        TextView tv_pop_timeChoice_item_startTime;
        TextView tv_pop_timeChoice_item_endTime;

        public HolderView(View view) {
            tv_pop_timeChoice_item_startTime = (TextView) view.findViewById(R.id.tv_pop_timeChoice_item_startTime);
            tv_pop_timeChoice_item_endTime = (TextView) view.findViewById(R.id.tv_pop_timeChoice_item_endTime);
            view.setTag(this);
        }
    }
}
