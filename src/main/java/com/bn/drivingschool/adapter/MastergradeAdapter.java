/*
 * Binds each trainee's rating of a coach into a row showing the comment, the rating time and a
 * star bar. It reuses rows through a HolderView stored in the row tag, so every visible field is
 * set on each call.
 */
package com.bn.drivingschool.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bn.drivingschool.R;
import com.bn.drivingschool.item.mode.MasterGradeItem;

/**
 * 学员评价列表适配器
 */
public class MastergradeAdapter extends ListItemAdapter<MasterGradeItem> {

    public MastergradeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            view = View.inflate(myContext, R.layout.activity_getmastergrade_item, null);
            new HolderView(view);
        }
        HolderView viewhold = (HolderView) view.getTag();
        // A null or empty summary shows a gray placeholder instead of blank text.
        if (getItem(position).getSummary() == null || getItem(position).getSummary().equals("") ||
                getItem(position).getSummary().length() == 0) {
            viewhold.tv_Mastergrade_summary.setText("学员未输入评价信息");
            viewhold.tv_Mastergrade_summary.setTextColor(myContext.getResources().getColor(R.color.gray_text2));
        } else {
            // The color is reset to black here because a recycled row may still carry the gray
            // placeholder color from an earlier item.
            viewhold.tv_Mastergrade_summary.setTextColor(Color.BLACK);
            viewhold.tv_Mastergrade_summary.setText(getItem(position).getSummary());
        }

        viewhold.tv_Mastergrade_gradetime.setText(getItem(position).getGradetime());

        // The grade is passed to the star bar unconverted, so it has to be on the same scale as
        // the bar's stars.
        viewhold.ratingbar_Mastergrade_grade.setRating(getItem(position).getGrade());
        return view;
    }


    public class HolderView {
        TextView tv_Mastergrade_gradetime;
        TextView tv_Mastergrade_summary;
        RatingBar ratingbar_Mastergrade_grade;

        public HolderView(View view) {
            tv_Mastergrade_gradetime = (TextView) view.findViewById(R.id.tv_Mastergrade_gradetime);
            tv_Mastergrade_summary = (TextView) view.findViewById(R.id.tv_Mastergrade_summary);
            ratingbar_Mastergrade_grade = (RatingBar) view.findViewById(R.id.ratingbar_Mastergrade_grade);
            view.setTag(this);
        }
    }
}
