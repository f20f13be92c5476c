/*
 * Shows a dialog listing NashCardPay rows with a title and card number, set up through chained
 * setters that store values and return this. setData also builds the adapter, so it must run
 * before showDialg; otherwise the list gets a null adapter and stays empty. showDialg reads the
 * stored values when it is called. Because the dialog cannot be cancelled or closed by an outside
 * touch, its close button is the only way out.
 */
package com.seldator.station.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.adapter.NashCardPayAdapter;
import com.seldator.station.model.NashCardPay;

import java.util.ArrayList;

public class CardPayListDialogUtils {
    String title,cardNo;
    ArrayList<NashCardPay> data=new ArrayList<>() ;
    Context mContext;
    NashCardPayAdapter mAdapter;

    public CardPayListDialogUtils(Context context){mContext=context;}

    public CardPayListDialogUtils setTitle(String title){
        this.title = title;
        return this;
    }
    public CardPayListDialogUtils setData(ArrayList<NashCardPay> data){
        this.data = data;
        mAdapter=new NashCardPayAdapter(mContext,data);

        return this;
    }
    public CardPayListDialogUtils setCardNo(String cardNo){
        this.cardNo = cardNo;
        return  this;
    }

    public void showDialg(){
        final AlertDialog alertDialogForVolu = new AlertDialog.Builder(mContext).create();
        alertDialogForVolu.setCancelable(false);
        alertDialogForVolu.setCanceledOnTouchOutside(false);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown; setting the window content afterwards replaces that layout.
        alertDialogForVolu.show();
        Window window = alertDialogForVolu.getWindow();
        window.setBackgroundDrawableResource(R.drawable.bg_dlg_trs);
        window.setContentView(R.layout.pay_list_dialog);
        TextView tvTitle=(TextView)window.findViewById(R.id.tvTitle);
        TextView tvCardNo=(TextView)window.findViewById(R.id.tvCardNo);
        ListView listView=(ListView)window.findViewById(R.id.lvList);
        Button btnAction=(Button)window.findViewById(R.id.btnAction);
// 调整界面
        listView.setAdapter(mAdapter);
        // When StringUtils.isEmpty is true, the view is set to empty text rather than keeping
        // whatever the layout holds.
        if(!StringUtils.isEmpty(title)){
            tvTitle.setText(title);
        }else {
            tvTitle.setText("");
        }
        if(!StringUtils.isEmpty(cardNo)){
            tvCardNo.setText("卡号："+cardNo);
        }else {
            tvCardNo.setText("");
        }
        // 设置点击关闭按钮事件
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogForVolu.dismiss();
            }
        });
    }
}
