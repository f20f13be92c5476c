/*
 * A home-page section view that shows a header (title, optional subtitle link, a "more" icon)
 * above a list of item rows built from a HomeModel. initView must run before loadData. It inflates
 * tmplt_two into this view and caches the inflater, the header views and llImages, and loadData
 * writes to all of these. loadData fills the header and then rebuilds llImages with one inflated
 * item_two_01 row per RecmdModel. Each row is tagged with its item so that the row's click
 * listener can read it back. Header clicks open InformationActivity, row clicks go through
 * JumpPageUtils, and each click also logs an event through MobclickAgent.
 */
package com.seldator.station.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.seldator.station.Config;
import com.seldator.station.R;
import com.seldator.station.activity.InformationActivity;
import com.seldator.station.model.HomeModel;
import com.seldator.station.model.RecmdModel;
import com.seldator.station.model.User;
import com.seldator.station.util.DateUtils;
import com.seldator.station.util.ImageLoad;
import com.seldator.station.util.JumpPageUtils;
import com.umeng.analytics.MobclickAgent;

public class HomeTemplateTwo extends BasicViewTemplate{

    private Context context;

    // 当前登陆用户信息
    private User user;

    // LayoutInflater
    private LayoutInflater mInflater;

    private TextView tvTitle;

    private TextView tvSubTitle;

    private ImageView ivTitleMore;

    private HomeModel info;

    private LinearLayout llImages;

    public HomeTemplateTwo(Context context) {
        super(context);
    }

    public HomeTemplateTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTemplateTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(){

        context = getContext();

        // 获取当前登陆用户信息
        user = Config.getInstance(context).getUser();

        mInflater = LayoutInflater.from(getContext());

        // Passing this as the root attaches the inflated layout to this view and returns this, so
        // the later findViewById calls all search the same tree.
        View view = mInflater.inflate(R.layout.tmplt_two,this);

        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        tvSubTitle = (TextView) view.findViewById(R.id.tvSubTitle);

        ivTitleMore = (ImageView) view.findViewById(R.id.ivTitleMore);

        llImages = (LinearLayout) findViewById(R.id.llImages);
    }

    public void loadData(HomeModel data){

        // With null data, a null list or an empty list, nothing changes: the title, subtitle and
        // rows from any earlier call stay on screen.
        if(data != null && data.list != null && data.list.size() > 0){
            tvTitle.setText(data.title);
            if(data.hasMore){

                tvSubTitle.setText(data.hasMoreTitle);
                tvSubTitle.setTag(data);
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeModel tag = (HomeModel) v.getTag();
                        // Opens InformationActivity with no extras; mContext is not declared in
                        // this class.
                        mContext.startActivity(new Intent(mContext, InformationActivity.class));
                        MobclickAgent.onEventValue(mContext,"home_page_channel",null,0);
                    }
                });
            }else{
                tvSubTitle.setVisibility(View.GONE);
            }
            // The more icon is rebound on every call whatever hasMore is, and it does the same
            // thing as a subtitle click.
            ivTitleMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, InformationActivity.class));
                    MobclickAgent.onEventValue(mContext,"home_page_channel",null,0);
                }
            });
            // Each call replaces the rows in llImages with one row per item.
            llImages.removeAllViews();
            for (RecmdModel item : data.list) {
                // Because the root is null, the row's layout_* attributes are not applied here,
                // and addView later gives it the container's default layout params.
                View v = mInflater.inflate(R.layout.item_two_01, null);
                v.setTag(item);
                SimpleDraweeView ivIcon = (SimpleDraweeView) v.findViewById(R.id.ivIcon);
                // This local tvTitle is the row's own title and shadows the header field of the
                // same name.
                TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                TextView tvTag = (TextView) v.findViewById(R.id.tvTag);
                TextView tvTime = (TextView) v.findViewById(R.id.tvTime);
                tvTitle.setText(item.mainTitle);
                // item.time is parsed as a decimal count of milliseconds and divided by 1000
                // before formatting, so "1500000000000" becomes 1500000000. A null or non-numeric
                // time makes parseLong throw.
                tvTime.setText(DateUtils.timeString(Long.parseLong(item.time)/1000));
                ImageLoad.setIconDrawee(ivIcon,item.imageUrl);
                // Both colors start as the same orange, and the try block overrides them from
                // tagInfo. Any failure, such as a null tagInfo or a string parseColor rejects,
                // keeps the default. If fontBackground parses but fontColor does not, the
                // background comes from tagInfo while the text color stays orange.
                int bgColor = Color.parseColor("#f9a018");
                int txColor = Color.parseColor("#f9a018");
                try {
                   bgColor = Color.parseColor(item.tagInfo.fontBackground);
                   txColor = Color.parseColor(item.tagInfo.fontColor);
                }catch (Exception e){

                }
                // The tag gets an outlined rounded rectangle with an 8 px corner radius, a 2 px
                // stroke in bgColor and no fill color set.
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(8f);
                gd.setStroke(2,bgColor);
                tvTag.setBackground(gd);
                tvTag.setTextColor(txColor);
                // Without tagInfo the tag keeps the text from its layout but still gets the
                // default orange outline and text.
                if(item.tagInfo != null){
                    tvTag.setText(item.tagInfo.content);
                }
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read back from the clicked view's tag set above, not
                        // captured from the loop.
                        RecmdModel item = (RecmdModel) v.getTag();
                        JumpPageUtils.jumpAction(mContext,item);
                        MobclickAgent.onEventValue(mContext,"home_page_news",null,0);
                    }
                });
                llImages.addView(v);

            }

        }
    }
}
