/*
 * Shows a paged list of account records for the account number passed in the launching Intent,
 * with a title and row layout chosen by the Intent's wallet type. initViews checks both extras and
 * then wires a pull-to-refresh list; every pull, and the first load, goes through getDataList.
 * getDataList asks Biz.getWalletlist for the page in pageNum and either replaces or extends mData.
 * MyAdapter renders from mData, so the list is only correct after notifyDataSetChanged runs on the
 * success path.
 */
package com.seldator.station.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seldator.station.R;
import com.seldator.station.model.BalanceList;
import com.seldator.station.model.BalanceType;
import com.seldator.station.model.ConsumedType;
import com.seldator.station.model.MoneyType;
import com.seldator.station.model.PageType;
import com.seldator.station.model.StaffType;
import com.seldator.station.network.Biz;
import com.seldator.station.util.ToastUtils;
import com.seldator.station.view.NothingView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * 消费记录 ,账户明细
 *
 */
public class BalanceListActivity extends GActivity{

    /**
     * Empty-state view, shown only when the first page comes back with no rows.
     */
    private NothingView nvEmpty;
    private PullToRefreshListView listview;
    private ListView MyListview;
    private MyAdapter mMyAdapter;
    /**
     * Account number sent with every page request; initViews finishes the activity if it is empty.
     */
    private String accountNo;
    /**
     * Read from the "type" extra: 1 picks the first title and the staff row layout, and any other
     * non-zero value picks the other title and layout.
     */
    private int walletType;// 员工余额还是门店余额
    /**
     * Next page to request: it starts at 1, goes back to 1 on a pull from the top, and goes up by
     * one only after a page that returned rows.
     */
    private int pageNum=1;
    private int pageSize = 20;
    /**
     * Rows shared with MyAdapter; it is null until the first non-empty page arrives and is
     * replaced on page 1 and appended to on later pages.
     */
    private List<BalanceList> mData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_list);
        initViews();
    }
    /**
     * Validates the Intent extras before building any views, so an invalid launch finishes without
     * touching the list.
     */
    private void initViews(){
        accountNo = getIntent().getStringExtra("accountNo");
        walletType = getIntent().getIntExtra("type",0);
        // getIntExtra defaults to 0, so a missing "type" extra is treated as an invalid account
        // type.
        if(walletType == 0 ){
            ToastUtils.showShortTost(mContext,R.string.accout_type_erro);
            finish();
            // The return after finish() is needed because finish() does not stop this method, and
            // the view setup and request below would still run.
            return;
        }else if(walletType == 1){

            setNavigationTitle(R.string.balance_list);
        }else{
            setNavigationTitle(R.string.balance_list1);
        }
        if(TextUtils.isEmpty(accountNo)){
            ToastUtils.showShortTost(mContext,R.string.accout_no_erro);
            finish();
            return;
        }
        nvEmpty = (NothingView)findViewById(R.id.nvEmpty);
        listview = (PullToRefreshListView)findViewById(R.id.listview);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current date and time before the request is
                // sent.
                String label = DateUtils.formatDateTime(mContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull from the top restarts at page 1, so the result replaces mData. A pull
                // from the bottom keeps pageNum, which already points one past the last page that
                // returned rows, so it fetches the next page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    pageNum = 1;
                } else if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                }
                getDataList();
            }
        });
        listview.getRefreshableView().setHeaderDividersEnabled(false);
        // BOTH enables pull-down refresh and pull-up load-more on the same list.
        listview.setMode(PullToRefreshBase.Mode.BOTH); //上拉下拉都有
        listview.setShowIndicator(false);
        MyListview = listview.getRefreshableView();
        registerForContextMenu(MyListview);
        //添加点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        getDataList();
    }

    /**
     * Sends pageNum, pageSize and accountNo, all as strings, and handles the reply in the
     * listener. With pageSize 20, a pull-up after two full pages sends pageNum "3".
     */
    private void getDataList(){

        Hashtable<String,Object> params = new Hashtable<String,Object>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        params.put("accountNo", accountNo);
        Biz.getWalletlist(mContext,new Biz.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // A missing "list" or "page" key becomes an empty string here; the null checks
                // below cover a parse that yields null.
                List<BalanceList> rets = JSON.parseArray(json.optString("list", ""), BalanceList.class);
                PageType pageType = JSON.parseObject(json.optString("page", ""), PageType.class);
                // Rows returned: page 1 replaces mData and later pages append to it. addAll cannot
                // hit a null mData, because pageNum only rises above 1 after page 1 has assigned
                // mData.
                if(rets!=null && rets.size()>0){
                    if (pageNum == 1) {
                        mData = rets;
                    } else {
                        mData.addAll(rets);
                    }
                    checkShowNoUI(false);
                    // Incremented only on a non-empty reply, so a failed or empty page is
                    // requested again on the next pull.
                    pageNum++;
                }else if(pageNum == 1 && (rets == null|| rets.size()   <=0)){
                    ToastUtils.showShortTost(mContext,R.string.no_data);
                    checkShowNoUI(true);
                }else if(pageType != null && !pageType.isHasMore() ){
                    ToastUtils.showShortTost(mContext,R.string.endofpage);
                }

                // The adapter is created and attached on the first successful reply, including an
                // empty one, so getCount can read a null mData before any rows have arrived.
                if (mMyAdapter == null) {
                    mMyAdapter = new MyAdapter();
                    listview.setAdapter(mMyAdapter);
                }
                mMyAdapter.notifyDataSetChanged();
                // Each of the three callbacks calls onRefreshComplete; without it the pull
                // indicator would stay spinning after the request ends.
                listview.onRefreshComplete();

            }

            @Override
            public void onError(String tag) {
                listview.onRefreshComplete();
            }

            @Override
            public void onNetWorkError(String msg) {
                ToastUtils.showShortTost(mContext,msg);
                listview.onRefreshComplete();
            }
        },params);


    }
    /**
     * Resets the image, message and hidden button on every call, then shows or hides the empty
     * view.
     */
    private void checkShowNoUI(boolean isShow){
        nvEmpty.setImg(R.mipmap.empty_record);
        nvEmpty.setBtnVisible(View.GONE);
        nvEmpty.setMsg("没有记录");
        if (isShow){
            nvEmpty.setVisibility(View.VISIBLE);
        }else{
            nvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * Builds six BalanceList entries by hand with the same subject, amounts, type and staff, and
     * flow values 1, 2, 2, 2, 2, 1, each created at the current time in milliseconds.
     */
    private List<BalanceList> testData(){

        List<BalanceList> list = new ArrayList<>();
        BalanceList item = null;
        item = new BalanceList();
        list.add(item);
        item.setSubject("会议室预定");
        item.setCreateTime(""+System.currentTimeMillis());
        item.setFlow("1");
        MoneyType moneyType = new MoneyType();
        moneyType.setAmount("83.00");
        moneyType.setCurrency("CNY");
        moneyType.setCurrencySymbol("¥");
        item.setMoney(moneyType);

        BalanceType balanceType = new BalanceType();
        balanceType.setAmount("19800.00");
        balanceType.setCurrency("CNY");
        balanceType.setCurrencySymbol("¥");
        item.setBalance(balanceType);

        ConsumedType consumedType = new ConsumedType();
        consumedType.setCode("1");
        consumedType.setDesc("订单退款");
        consumedType.setLable("订单消费");

        item.setType(consumedType);

        StaffType staffType = new StaffType();
        staffType.setId("11");
        staffType.setPhone("123213131");
        staffType.setUsername("员工名字");

        item.setStaff(staffType);

        item = new BalanceList();
        list.add(item);
        item.setSubject("会议室预定");
        item.setCreateTime(""+System.currentTimeMillis());
        item.setFlow("2");
        moneyType = new MoneyType();
        moneyType.setAmount("83.00");
        moneyType.setCurrency("CNY");
        moneyType.setCurrencySymbol("¥");
        item.setMoney(moneyType);

        balanceType = new BalanceType();
        balanceType.setAmount("19800.00");
        balanceType.setCurrency("CNY");
        balanceType.setCurrencySymbol("¥");
        item.setBalance(balanceType);

        consumedType = new ConsumedType();
        consumedType.setCode("1");
        consumedType.setDesc("订单退款");
        consumedType.setLable("订单消费");

        item.setType(consumedType);

        staffType = new StaffType();
        staffType.setId("11");
        staffType.setPhone("123213131");
        staffType.setUsername("员工名字");

        item.setStaff(staffType);

        item = new BalanceList();
        list.add(item);
        item.setSubject("会议室预定");
        item.setCreateTime(""+System.currentTimeMillis());
        item.setFlow("2");
        moneyType = new MoneyType();
        moneyType.setAmount("83.00");
        moneyType.setCurrency("CNY");
        moneyType.setCurrencySymbol("¥");
        item.setMoney(moneyType);

        balanceType = new BalanceType();
        balanceType.setAmount("19800.00");
        balanceType.setCurrency("CNY");
        balanceType.setCurrencySymbol("¥");
        item.setBalance(balanceType);

        consumedType = new ConsumedType();
        consumedType.setCode("1");
        consumedType.setDesc("订单退款");
        consumedType.setLable("订单消费");

        item.setType(consumedType);

        staffType = new StaffType();
        staffType.setId("11");
        staffType.setPhone("123213131");
        staffType.setUsername("员工名字");

        item.setStaff(staffType);

        item = new BalanceList();
        list.add(item);
        item.setSubject("会议室预定");
        item.setCreateTime(""+System.currentTimeMillis());
        item.setFlow("2");
        moneyType = new MoneyType();
        moneyType.setAmount("83.00");
        moneyType.setCurrency("CNY");
        moneyType.setCurrencySymbol("¥");
        item.setMoney(moneyType);

        balanceType = new BalanceType();
        balanceType.setAmount("19800.00");
        balanceType.setCurrency("CNY");
        balanceType.setCurrencySymbol("¥");
        item.setBalance(balanceType);

        consumedType = new ConsumedType();
        consumedType.setCode("1");
        consumedType.setDesc("订单退款");
        consumedType.setLable("订单消费");

        item.setType(consumedType);

        staffType = new StaffType();
        staffType.setId("11");
        staffType.setPhone("123213131");
        staffType.setUsername("员工名字");

        item.setStaff(staffType);


        item = new BalanceList();
        list.add(item);
        item.setSubject("会议室预定");
        item.setCreateTime(""+System.currentTimeMillis());
        item.setFlow("2");
        moneyType = new MoneyType();
        moneyType.setAmount("83.00");
        moneyType.setCurrency("CNY");
        moneyType.setCurrencySymbol("¥");
        item.setMoney(moneyType);

        balanceType = new BalanceType();
        balanceType.setAmount("19800.00");
        balanceType.setCurrency("CNY");
        balanceType.setCurrencySymbol("¥");
        item.setBalance(balanceType);

        consumedType = new ConsumedType();
        consumedType.setCode("1");
        consumedType.setDesc("订单退款");
        consumedType.setLable("订单消费");

        item.setType(consumedType);

        staffType = new StaffType();
        staffType.setId("11");
        staffType.setPhone("123213131");
        staffType.setUsername("员工名字");

        item.setStaff(staffType);



        item = new BalanceList();
        list.add(item);
        item.setSubject("会议室预定");
        item.setCreateTime(""+System.currentTimeMillis());
        item.setFlow("1");
        moneyType = new MoneyType();
        moneyType.setAmount("83.00");
        moneyType.setCurrency("CNY");
        moneyType.setCurrencySymbol("¥");
        item.setMoney(moneyType);

        balanceType = new BalanceType();
        balanceType.setAmount("19800.00");
        balanceType.setCurrency("CNY");
        balanceType.setCurrencySymbol("¥");
        item.setBalance(balanceType);

        consumedType = new ConsumedType();
        consumedType.setCode("1");
        consumedType.setDesc("订单退款");
        consumedType.setLable("订单消费");

        item.setType(consumedType);

        staffType = new StaffType();
        staffType.setId("11");
        staffType.setPhone("123213131");
        staffType.setUsername("员工名字");

        item.setStaff(staffType);
        return list;
    }
    /**
     * Renders mData rows; it reads walletType and mData straight from the enclosing activity.
     */
    private class MyAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            // Returns 0 while mData is null, so the list can be attached before the first page
            // arrives.
            return (mData != null && mData.size()>0) ? mData
                    .size() : 0;
        }

        @Override
        public BalanceList getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are identified only by their position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows carry their ViewHolder as the view tag, so findViewById runs only once
            // for each inflated row.
            ViewHolder viewHolder  = null;
            if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_balance_list_item,null);
                viewHolder = new ViewHolder();
                viewHolder.tvName = (TextView)convertView.findViewById(R.id.tvName);
                viewHolder.tvTime = (TextView)convertView.findViewById(R.id.tvTime);
                viewHolder.tvDiff = (TextView)convertView.findViewById(R.id.tvDiff);
                viewHolder.tvSum = (TextView)convertView.findViewById(R.id.tvSum);
                viewHolder.tvUserName = (TextView)convertView.findViewById(R.id.tvUserName);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            BalanceList item = mData.get(position);
            // Row title is the type description and the subject joined by "-".
            viewHolder.tvName.setText(item.getType().getDesc()+"-"+item.getSubject());
            // tvSum shows the account balance after this record, not the amount of the change.
            viewHolder.tvSum.setText(item.getBalance().getAmount());
            // For wallet type 1, tvTime holds the date and the user-name field is hidden. For
            // other types the two fields swap roles: tvUserName shows the date and tvTime shows
            // the staff name, or nothing when there is no staff.
            if(walletType == 1){ // 员工余额
                // createTime must be a numeric string, because Long.parseLong throws
                // NumberFormatException on anything else.
                viewHolder.tvTime.setText(com.seldator.station.util.DateUtils.converDataString(Long.parseLong(item.getCreateTime())));
                viewHolder.tvUserName.setVisibility(View.GONE);
            }else{
                viewHolder.tvUserName.setVisibility(View.VISIBLE);
                viewHolder.tvUserName.setText(com.seldator.station.util.DateUtils.converDataString(Long.parseLong(item.getCreateTime())));
                if(item.getStaff() != null){
                    viewHolder.tvTime.setText("员工:"+item.getStaff().getUsername());
                }else{
                    viewHolder.tvTime.setText("");
                }
            }
            //1 入账 收入

            if("1".equalsIgnoreCase(item.getFlow())){ //收入
                // Flow "1" prefixes the amount with "+", flow "2" with "-", and any other flow
                // shows the bare amount; each case has its own text colour. For example, amount
                // "83.00" with flow "2" displays "-83.00".
                viewHolder.tvDiff.setText("+"+item.getMoney().getAmount());
                viewHolder.tvDiff.setTextColor(Color.parseColor("#dd5356"));
            }else if("2".equalsIgnoreCase(item.getFlow())){
                viewHolder.tvDiff.setText("-"+item.getMoney().getAmount());
                viewHolder.tvDiff.setTextColor(Color.parseColor("#60c3ac"));
            }else{
                viewHolder.tvDiff.setText(item.getMoney().getAmount());
                viewHolder.tvDiff.setTextColor(Color.parseColor("#666666"));
            }

            return convertView;
        }

    }

    /**
     * Holds the five text views of one row layout so getView can refill a recycled row without
     * looking them up again.
     */
    public class ViewHolder{
        TextView tvName;
        TextView tvTime;
        TextView tvDiff;
        TextView tvSum;
        TextView tvUserName;

    }
}
