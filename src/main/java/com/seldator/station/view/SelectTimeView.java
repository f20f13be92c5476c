/*
 * Shows a vertical block over a time grid that the user can drag whole or stretch from its top or
 * bottom handle to pick a meeting slot range. Pixel positions map to slot indices through
 * minCompany, the pixels per slot, and headCompany, an offset above the first slot. Every
 * placement goes through showWeight, which lays out the block and its handles and recolors them.
 * showEnable does the recoloring, using getEnable to test the covered slots in data. On touch
 * release each handler snaps the block onto the slot grid and then notifies OnTouchUpListener.
 */
package com.seldator.station.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.model.MettingTime;
import com.seldator.station.util.DisplayUtil;
import com.seldator.station.util.ViewBgUtils;

import java.util.ArrayList;

public class SelectTimeView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Pixels per slot; all slot arithmetic divides or multiplies by this, so it must be nonzero.
     */
    int minCompany = 100;                 //一个时间单位的长度
    int headCompany = 0;                  //第一个时间单位下面的长度
    Context  mContext;

    ImageView upimg;
    ImageView downImg;
    RelativeLayout bgLayout;
    View  view;
    TextView tvError;

    int screenWidth;
    int screenHeight;

    int lastX;
    int lastY;

    int initCompany = 100;
    int initTop = 100;
    int minTop = 0;
    int maxHeight = 0;
    int startTop;
    ArrayList<MettingTime> data = new ArrayList<>();

    public SelectTimeView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SelectTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SelectTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init(){
        view = View.inflate(mContext, R.layout.select_time_view, null);
        upimg= (ImageView)view.findViewById(R.id.ivUp);
        downImg = (ImageView)view.findViewById(R.id.ivDown);
        bgLayout = (RelativeLayout)view.findViewById(R.id.rlBgLayout);
        tvError = (TextView)view.findViewById(R.id.tvError);
        addView(view);

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels  - 50;

        upimg.setOnTouchListener(this);
        downImg.setOnTouchListener(this);
        bgLayout.setOnTouchListener(this);
    }

    //设置一个单位时间占多少长度
    public void setMinCompany( int company, int firstCopany ){
        minCompany = company;
        headCompany = firstCopany;
    }

      //移动最小距离   与setMinCompany 中的firstCompany一样这是容器的初始top
    public void setMinTop( int top){
       // This reads headCompany, so setMinCompany must be called first. With headCompany 40 and
       // top 0, minTop becomes 20.
       minTop = headCompany/2 +  top;
    }

    //设置每个时间的状态
    public void setData( ArrayList<MettingTime> data){
        this.data = data;
    }

    //设置初始位置
    public void setInitCompany(int startTime , int timeLong){
          // This also depends on setMinCompany having run. With startTime 2, timeLong 3, 100 px
          // slots and headCompany 40, the block spans 300 px and starts at 240. The task then
          // places it after a 200 ms delay.
          initCompany = timeLong * minCompany;
          initTop = startTime * minCompany + headCompany;
          new InitPositionTask().execute();
    }

    //onTouch位移
    public void setTopCompany( int company){
        // Shifts the block by company pixels, with no bounds check and no grid snapping.
        showWeight(bgLayout.getTop() + company, bgLayout.getBottom() + company );
    }
    //获取开始时间
    public int getStratTime(){
        int topCompany =  bgLayout.getTop();
        // Example with minTop 20, headCompany 40 and 100 px slots: top 320 gives (300 - 20) / 100
        // = 2.8, which rounds up to slot 3.
        double number =   (double)(Math.abs(minTop -topCompany) - headCompany/2) / (double) minCompany ;
        return  (int)Math.ceil(number);
    }
    //获取会议长度
    public int getTimeLong(){
        // Integer division drops partial slots, so a height of 290 px gives 2.
        return (bgLayout.getBottom() - bgLayout.getTop()) / minCompany;
    }

    //获取结束时间
    public int getEndTime(){
        return  getStratTime() + getTimeLong();
    }

    //纠正移动的差值
    private void epairError(){
        int topCompany =  bgLayout.getTop();
        int company = bgLayout.getBottom() - bgLayout.getTop();
        double number =   (double)(Math.abs(minTop -topCompany) - headCompany/2) / (double) minCompany ;
        if( number != Math.ceil(number)){
            number = Math.ceil(number);
            int top = (int)(minTop + minCompany * number + headCompany/2);
            showWeight(top, top + company);
        }
    }
    //设置最大长度
    public void setMaxHeight(int maxHeight){
        this.maxHeight = maxHeight;
    }

    /**
     * Positions are set directly with layout(). The error text is centered at half the block
     * height, 7 dp above and below that point. Each handle spans 100 px on either side of its
     * edge. The colors are refreshed after every placement.
     */
    private void showWeight(int top, int bottom){
         bgLayout.layout(bgLayout.getLeft(), top, bgLayout.getRight() , bottom);
         int centr = (bottom - top)/2 ;
         tvError.layout(tvError.getLeft(),centr -  DisplayUtil.dipToPixel(7) , tvError.getRight(), centr + DisplayUtil.dipToPixel(7));
         upimg.layout(upimg.getLeft(),bgLayout.getTop() - 100, upimg.getRight(), bgLayout.getTop() +100);
         downImg.layout(downImg.getLeft(),bgLayout.getBottom() - 100, downImg.getRight(), bgLayout.getBottom() + 100);
         showEnable();
    }

    public boolean getEnable(){
        int start = getStratTime();
        int end = getEndTime();
        boolean isOk = true;
        // The range is rejected when no slot data exists or the end runs past it. The loop covers
        // start up to but not including end: start 3 with length 2 checks indices 3 and 4.
        if(data == null || data.size() <= 0 || end > data.size()){
            return false;
        }
        for( int i = start;  i < end; i++){
            // A slot with status 2 or 3 marks the whole range unusable.
            if( data.get(i).getStatus() == 2 || data.get(i).getStatus() == 3  ){
                isOk = false;
                break;
            }
        }
        return isOk;
    }

    public void showEnable(){
        if( getEnable() ){
            upimg.setImageResource(R.mipmap.icon_time_up);
            downImg.setImageResource(R.mipmap.icon_time_up);
            new ViewBgUtils().setBg(bgLayout, "#4c60c3ac", "#60c3ac",  DisplayUtil.dipToPixel(1.5F), 0);
            tvError.setVisibility(View.INVISIBLE);
        }else{
                upimg.setImageResource(R.mipmap.icon_time_down);
                downImg.setImageResource(R.mipmap.icon_time_down);
                new ViewBgUtils().setBg(bgLayout, "#4cee4351", "#ee4351",  DisplayUtil.dipToPixel(1.5F), 0);
                tvError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true for the three known views makes them receive the rest of the gesture
        // after ACTION_DOWN.
        boolean flag = false;
         if( v.getId() == downImg.getId() ){
             downTouch( v,  event);   //处理下面点击事件
             flag = true;
         }else if (v.getId() == upimg.getId()){
             upTouch( v,  event);   //处理上面点击事件
             flag = true;
         }else if (v.getId() == bgLayout.getId()){
             moveTouch(v,event);
             flag = true;
         }else{
                 flag = false;
         }
          return flag;
    }

    OnTouchUpListener onTouchUpListener;
    public interface OnTouchUpListener{
        public void onTouchUp();
    }
    public void setOnTouchUpListener(OnTouchUpListener onTouchUpListener){
        this.onTouchUpListener = onTouchUpListener;
    }

    private void moveTouch(View v,MotionEvent event){
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // The top at touch-down is remembered so that the release step can measure the
                // total drag.
                startTop = bgLayout.getTop();
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:{
                int dy = (int) event.getRawY() - lastY;
                int top = bgLayout.getTop() + dy;
                int bottom = bgLayout.getBottom() + dy;
                // A move that would cross the top limit or the bottom limit (maxHeight + minTop -
                // headCompany) is ignored as a whole.
                if( top >= minTop &&  bottom <= maxHeight + minTop - headCompany){
                    showWeight(top, bottom);
                }
                //重新设置初始坐标
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            }
            case MotionEvent.ACTION_UP:{
                int endtop = bgLayout.getTop();
                int weight = endtop - startTop;
                // Java's % keeps the sign of the dividend. A drag of 250 px shifts the block back
                // up by 50, and a drag of -130 shifts it down by 30. epairError then aligns the
                // result to the grid.
                int height = weight % minCompany;
                showWeight( bgLayout.getTop()- height, bgLayout.getBottom() - height);
                epairError();     //纠正移动的差值
                if(onTouchUpListener!=null){
                    onTouchUpListener.onTouchUp();
                }
            }
            break;
        }
     }
    private void downTouch(View v,MotionEvent event){
        int action = event.getAction();
        Log.i("@@@@@@","Touch:"+action);
        switch (action){
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:{
                int dy = (int) event.getRawY() - lastY;
                int top = bgLayout.getTop();
                int bottom = bgLayout.getBottom() + dy;
                // The bottom edge may only move while the block stays taller than one slot and
                // within the bottom limit.
                if( (bottom - top) > minCompany  && bottom <= maxHeight+ minTop - headCompany ){
                    showWeight(top, bottom);
                    //重新设置初始坐标
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                }
                break;
            }
            case MotionEvent.ACTION_UP:{
                int height = bgLayout.getBottom() - bgLayout.getTop();
                // height is divided as a double before the 0.5 is added, so this rounds to the
                // nearest slot. 190 px with 100 px slots becomes 2 slots.
                int  number = (int)((double)height/minCompany + 0.5);
                height = number * minCompany;
                showWeight( bgLayout.getTop(), bgLayout.getTop() + height );
                epairError();     //纠正移动的差值
                if(onTouchUpListener!=null){
                    onTouchUpListener.onTouchUp();
                }
                break;
            }
        }
    }

    private void upTouch(View v,MotionEvent event){
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:{
                int dy = (int) event.getRawY() - lastY;
                int top = bgLayout.getTop() + dy;
                int bottom = bgLayout.getBottom() ;
                // The top edge follows the same one-slot minimum as the bottom handle, and the top
                // may not rise above minTop.
                if( (bottom - top) > minCompany && top >= minTop){
                    showWeight(top, bottom);
                    //重新设置初始坐标
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                }
                break;
            }
            case MotionEvent.ACTION_UP:{
                int height = bgLayout.getBottom() - bgLayout.getTop();
                int  number = (int)((double)height/minCompany + 0.5);
                height = number * minCompany;
                // The bottom stays fixed and the top is recomputed from the rounded height.
                // epairError may then shift the whole block to align its top.
                showWeight( bgLayout.getBottom() - height, bgLayout.getBottom() );
                epairError();     //纠正移动的差值
                if(onTouchUpListener!=null){
                    onTouchUpListener.onTouchUp();
                }
                break;
            }
        }
    }


    /**
     * The worker thread only sleeps for 200 ms. The positioning and the listener call happen in
     * onPostExecute, which runs on the UI thread.
     */
    class  InitPositionTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... voids) {
            try {
               Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            showWeight( initTop, initTop + initCompany );
            if( onTouchUpListener != null){
                onTouchUpListener.onTouchUp();
            }
        }
    }
}
