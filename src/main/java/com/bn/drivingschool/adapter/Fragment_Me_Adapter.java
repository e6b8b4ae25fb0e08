/*
 * Renders each MeItem of the inherited list as one row of the personal-center list, with a text
 * label and two images. Rows are inflated once and then recycled: HolderView caches the looked-up
 * child views in the row's tag, so getView only rebinds values on reuse.
 */
package com.bn.drivingschool.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bn.drivingschool.R;
import com.bn.drivingschool.item.mode.MeItem;

/**
 * 个人中心 ListView 的适配器
 */
public class Fragment_Me_Adapter extends ListItemAdapter<MeItem> {


    public Fragment_Me_Adapter(Context myContext) {
        super(myContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a fresh row needs inflating; the HolderView constructor stores itself as the row's
        // tag, which is why its result is not kept here.
        if (convertView == null) {
            convertView = View.inflate(myContext, R.layout.fragment_me_item, null);
            new HolderView(convertView);
        }

        HolderView viewhold = (HolderView) convertView.getTag();
        viewhold.me_tv_text.setText(getItem(position).getContent());
        // Both getIcon and getImg values are used as drawable resource ids, not as bitmaps or
        // paths.
        viewhold.me_iv_icon.setImageResource(getItem(position).getIcon());
        viewhold.me_iv_go.setImageResource(getItem(position).getImg());
        return convertView;
    }


    public class HolderView {
        ImageView me_iv_icon;
        TextView me_tv_text;
        ImageView me_iv_go;

        public HolderView(View view) {
            me_tv_text = (TextView) view.findViewById(R.id.me_tv_text);
            me_iv_icon = (ImageView) view.findViewById(R.id.me_iv_icon);
            me_iv_go= (ImageView) view.findViewById(R.id.me_iv_go);
            view.setTag(this);
        }
    }
}
