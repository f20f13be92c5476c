/*
 * loadData fills the header with the section title and shows the more-text only when hasMore is
 * set. Both the more-text and the arrow icon open InformationActivity and log a home_page_channel
 * event. A tap on a grid cell looks up its RecmdModel through the adapter and hands it to
 * JumpPageUtils.jumpAction. A repeat loadData replaces the adapter and the listeners.
 */
package com.seldator.station.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.activity.InformationActivity;
import com.seldator.station.model.HomeModel;
import com.seldator.station.model.RecmdModel;
import com.seldator.station.util.JumpPageUtils;
import com.seldator.station.view.gallery.MImageAdapter;
import com.umeng.analytics.MobclickAgent;

/**
 * Home card that shows a title row and the section's RecmdModels as a two-column grid of
 * item_one_01 cells (icon, title, subtitle). initView runs from the constructor, before loadData.
 */
public class HomeTemplateOne extends BasicViewTemplate{

    private TextView tvTitle;

    private TextView tvSubTitle;

    private ImageView ivTitleMore;

    private MyGridView gvImages;

    public HomeTemplateOne(Context context) {
        super(context);
    }

    public HomeTemplateOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTemplateOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(){

        // Inflating with this as the root attaches tmplt_one directly under this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tmplt_one,this);

        // inflate with a root returns the root, so these lookups search this view's own tree.
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);

        ivTitleMore = (ImageView) view.findViewById(R.id.ivTitleMore);

        gvImages = (MyGridView) view.findViewById(R.id.gvImages);
    }

    public void loadData(HomeModel data){

        // With null data or an empty list nothing is touched.
        if(data != null && data.list != null && data.list.size() > 0){
            tvTitle.setText(data.title);
            // hasMoreTitle is only read when hasMore is true.
            if(data.hasMore){
                tvSubTitle.setText(data.hasMoreTitle);
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, InformationActivity.class));
                        MobclickAgent.onEventValue(mContext,"home_page_channel",null,0);
                    }
                });
            }else{
                tvSubTitle.setVisibility(View.GONE);
            }
            // The arrow is wired on every load, even when hasMore is false, so it always opens
            // InformationActivity.
            ivTitleMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, InformationActivity.class));
                    MobclickAgent.onEventValue(mContext,"home_page_channel",null,0);
                }
            });
            // Final so the click listener can read items from it; a new adapter replaces the old
            // one on each load.
            final MImageAdapter adapter = new MImageAdapter(mContext, data.list);
            // MyGridView measures all its rows, so every item shows at once inside the page's
            // scroll view.
            gvImages.setAdapter(adapter);
            gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RecmdModel item = adapter.getItem(position);
                    JumpPageUtils.jumpAction(mContext,item);
                }
            });
        }
    }
}
