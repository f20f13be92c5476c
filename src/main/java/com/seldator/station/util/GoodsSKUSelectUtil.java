/*
 * Resolves which SKU of a ProductType is chosen and reports it through OnSKUCallback. showSKUPop
 * takes one of three paths: with no SKUs it fails at once, with exactly one SKU it applies that
 * SKU directly, and with several it opens a dialog holding one option grid per attribute. Taps in
 * a grid write the chosen value into skusMap under the attribute id, and getSelectedSKUKey joins
 * those entries in attribute order to form the key looked up in the product's skus map. On success
 * the key, the matching SKUValue and num are written onto stype before OnSccuees receives it.
 */
package com.seldator.station.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldator.station.R;
import com.seldator.station.adapter.GoodsSKUTypeAdapter;
import com.seldator.station.model.ProductType;
import com.seldator.station.model.SKUAttrs;
import com.seldator.station.model.SKUAttrsValue;
import com.seldator.station.model.SKUValue;
import com.seldator.station.view.MyGridView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoodsSKUSelectUtil {

    Context context;
    OnSKUCallback  onSKUCallback;


    /**
     * Attribute id to the value string chosen in that attribute's grid, filled only by the adapter
     * callbacks and read back in attribute order by getSelectedSKUKey.
     */
    Map<Integer,String> skusMap=new HashMap<>();
    ProductType stype;
    /**
     * Nothing in this class changes num, so every successful result carries an input count of 1.
     */
    int num=1;
    public GoodsSKUSelectUtil(Context _context,ProductType _stype, OnSKUCallback callback){
        context=_context;
        stype=_stype;
        onSKUCallback=callback;
        // The constructor throws for a missing callback, so every later path can report OnFail or
        // OnSccuees to a live listener.
        if(onSKUCallback==null){
            throw  new RuntimeException("OnSKUCallback IS NULL");
        }
    }
    public void showSKUPop(){
        if(!checkHasSKU()){
            if(onSKUCallback!=null){
                onSKUCallback.OnFail();
            }
        }else{
            // With one SKU no dialog is shown; the single key of skus is used as is, and a key
            // with no SKUValue behind it is reported as a failure.
            if(!checkHasMoreSKU()){
                String sku=getOneSKU();
                if(StringUtils.isEmpty(sku)){
                    if(onSKUCallback!=null){
                        onSKUCallback.OnFail();
                    }
                }else{
                    if(onSKUCallback!=null){
                        SKUValue value = getSKUValue(sku);
                        if(value!=null){
                            stype.setSelectSKUKey(sku);
                            stype.setSelectSKUValue(value);
                            stype.setIntputCount(num);
                            onSKUCallback.OnSccuees(stype);
                        }else{
                            onSKUCallback.OnFail();
                        }
                    }
                }
            }else{
                LayoutInflater mInflater= LayoutInflater.from(context);
                final Dialog dialog = new Dialog(context,R.style.MessageDialog);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

                int[] wh = TransUtils.getDeviceWH(context);
                windowParams.x = 0;
                windowParams.y = wh[1];
                window.setAttributes(windowParams);
                // The dialog content is inflated without a parent, and its width is forced to
                // MATCH_PARENT only after setContentView at the setLayout call below.
                LinearLayout root = (LinearLayout) mInflater.inflate(R.layout.item_goods_select_type, null);
                dialog.setContentView(root);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();


                TextView tvName = (TextView) root.findViewById(R.id.tvName);
                TextView tvPrice = (TextView) root.findViewById(R.id.tvPrice);
                ImageView ivImg=root.findViewById(R.id.ivImg);
                Button btnAction=root.findViewById(R.id.btnAction);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The key is rebuilt from skusMap at the moment of the click; when it
                        // matches no SKUValue, OnFail fires and the dialog stays open so another
                        // choice can be made.
                        String key=getSelectedSKUKey();
                        SKUValue value=getSelectedSKUValue();
                        if(onSKUCallback!=null){
                            if(value!=null){
                                stype.setSelectSKUKey(key);
                                stype.setSelectSKUValue(value);
                                stype.setIntputCount(num);
                                onSKUCallback.OnSccuees(stype);
                                dialog.dismiss();
                            }else{
                                onSKUCallback.OnFail();
                            }
                        }
                    }
                });
                LinearLayout llSKUDiv=root.findViewById(R.id.llSKUDiv);
                //根据数据展示
                updateUI(true,btnAction,tvName,tvPrice,ivImg);

                if(stype.getAttributes()!=null || stype.getAttributes().size()>0){

                    List<SKUAttrs> attrs = stype.getAttributes();
                    for(SKUAttrs item:attrs){
                        // Attributes with no values get no grid; getSelectedSKUKey skips the same
                        // attributes, so the parts of the key stay aligned with the grids shown.
                        if(item.getValues()!=null && item.getValues().size()>0) {

                            View view = mInflater.inflate(R.layout.item_goods_select_sku, null);
                            llSKUDiv.addView(view);
                            TextView tvSkuName = (TextView) view.findViewById(R.id.tvSkuName);
                            tvSkuName.setText(item.getLabel());

                            MyGridView gvType = (MyGridView) view.findViewById(R.id.gvType);
                            // OnSuccees records the choice and refreshes price, name and image,
                            // while OnPush only records it without touching the header views.
                            GoodsSKUTypeAdapter mAdapter = new GoodsSKUTypeAdapter(context, item, new GoodsSKUTypeAdapter.OnSKUCallback() {
                                @Override
                                public void OnSuccees(int pkey,String value) {
                                    skusMap.put(pkey,value);
                                    updateUI(false,btnAction,tvName,tvPrice,ivImg);//选中状态更新
                                }

                                @Override
                                public void OnPush(int pkey,String value) {
                                    skusMap.put(pkey,value);
                                }
                            });
                            gvType.setAdapter(mAdapter);
                        }
                    }
                }

            }

        }

    }

    //是否有规格
    private boolean checkHasSKU(){
        // True only when stype exists and its skus map holds at least one entry; the other SKU
        // helpers build on this check.
        return stype!=null && stype.getSkus()!=null && stype.getSkus().size()>0;
    }
    //是否有多个规格
    private boolean checkHasMoreSKU(){
        return checkHasSKU() && stype.getSkus().size()>1;
    }
    //获取唯一规格
    private String getOneSKU(){
        // Returns the only key of skus when exactly one exists, and null in every other case.
        String key=null;
        if(checkHasSKU() && !checkHasMoreSKU()){
            Map<String,SKUValue> map=stype.getSkus();
            Set<String> keys = map.keySet();
            if(keys.size()>1){
                return null;
            }
            Iterator<String> iterator = keys.iterator();
            if(iterator.hasNext()){
                key=iterator.next();
            }
        }
        return key;
    }

    //获取默认SKUValue
    private SKUValue getDefSKUValue(){
        // Builds the key of the first value of each attribute as "attrId:valueId" parts joined by
        // commas; for example attributes 3 and 7 whose first values have ids 10 and 21 give
        // "3:10,7:21".
        StringBuffer sb=new StringBuffer();
        int len=stype.getAttributes().size();
        for(int i=0;i<len;i++){
            SKUAttrs key=stype.getAttributes().get(i);
            if(key.getValues()!=null && key.getValues().size()>0){
                int value=key.getValues().get(0).getId();
                sb.append(key.getId()+":"+value);
                if(i<(len-1)){
                    sb.append(",");
                }
            }
        }
        return getSKUValue(sb.toString());
    }


    /*根据SKU获取SKUValue*/
    private SKUValue getSKUValue(String key){

        if(checkHasSKU()){
            return stype.getSkus().get(key);
        }else{
            return null;
        }
    }
    private SKUValue getSelectedSKUValue(){
        // Resolves the key from the current grid choices against skus, or returns null when the
        // product has no SKUs.
        return checkHasSKU()?getSKUValue(getSelectedSKUKey()):null;
    }
    //获取选中
    private String getSelectedSKUKey(){
        // Appends skusMap.get(attrId) for each attribute that has values, separated by commas. If
        // the adapter stored "3:10" for attribute 3 and "7:21" for attribute 7, the key is
        // "3:10,7:21", the same form getDefSKUValue builds; an attribute with nothing chosen
        // appends the text "null", so no SKU matches.
        StringBuilder sb=new StringBuilder();
        int len=stype.getAttributes().size();
        for(int i=0;i<len;i++){
            SKUAttrs item=stype.getAttributes().get(i);
            if(item.getValues()==null || item.getValues().size()==0){
                continue;
            }
            if(sb.length()>0){
                sb.append(",");
            }
            sb.append(skusMap.get(item.getId()));
        }
        return sb.toString();
    }
    /**
     * isinit picks the default key built from each attribute's first value, otherwise the key
     * built from the current choices; a key with no SKUValue clears the texts, reports OnFail and
     * disables the confirm button.
     */
    private void updateUI(boolean isinit,Button button,TextView name,TextView price,ImageView imageView){
           SKUValue sku=null;
           if(isinit){
               sku=getDefSKUValue();
           }else{
               sku=getSelectedSKUValue();
           }
           if(sku==null){
               price.setText("");
               name.setText("");
               onSKUCallback.OnFail();
               button.setEnabled(false);
           }else{
               button.setEnabled(true);
               // An empty price string leaves the previous price text in place rather than
               // clearing it.
               String value=getTipPrice(sku);
               if(!StringUtils.isEmpty(value)){
                   price.setText(value);
               }
               if(!StringUtils.isEmpty(sku.getPic())){


               }
               // The image load runs whether or not the SKU has a picture path, so the placeholder
               // drawable shows when the path is empty.
               ImageLoad.loadImage(context,imageView,sku.getPic());
               if(stype!=null && !StringUtils.isEmpty(stype.getName())){
                   name.setText(stype.getName());
               }
           }
    }

    private void clearMainUI(TextView price){
    }
    /**
     * Formats the price as symbol, amount, "/", quantity and unit, for example "¥", 12.5, 1 and
     * "kg" give "¥12.5/1kg"; a null SKU or price, or any exception such as a missing unit, gives
     * "".
     */
    private String  getTipPrice(SKUValue value){

        try{
            if(value==null || value.getPrice()==null){
                return "";
            }
            return value.getPrice().getCurrencySymbol()+value.getPrice().getAmount() +"/"+ value.getUnit().getQuantity()
                    +value.getUnit().getUnit();
        }catch (Exception e){
            return "";
        }
    }




    public ProductType getStype() {
        return stype;
    }

    public void setStype(ProductType stype) {
        this.stype = stype;
    }

    /**
     * OnSccuees receives the same stype instance with the selected key, value and count already
     * set on it.
     */
    public interface OnSKUCallback{
        public void OnSccuees(ProductType stype);
        public void OnFail();

    }
}
