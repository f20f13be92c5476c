/*
 * Plain holder whose accessors store and return references as given, without copying, so the lists
 * and the skus map are shared with whoever set or read them. The product-level price and extra sit
 * beside the per-SKU values in skus, and nothing here chooses between them. The nested types it
 * holds (GoodsType, SKUValue and SKUAttrs) each declare Serializable themselves, which Java
 * serialization of this object requires.
 */
package com.seldator.station.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Product (cleaning, pay-bill) with its SKUs. skus is keyed by the attribute picks joined as
 * "attrId:valueId,attrId:valueId". The intput* and select* fields hold what the user entered and
 * chose; they travel with the product in a Bundle, so everything here is serializable.
 */
public class ProductType implements Serializable {
    private int id;
    private String name;
    /**
     * A wrapper object rather than a bare int, so getType().getCode() needs a null check when no
     * type was set.
     */
    private GoodsType type;
    private List<String> label1;
    private List<String> label2;
    private String listPic;
    private String detailUrl;
    private SKUValue price;
    private SKUExtra extra;
    /**
     * Looked up by exact key string. A key built with the picks in another order or with extra
     * spaces will not match, and get then returns null.
     */
    private Map<String, SKUValue> skus;
    private List<SKUAttrs> attributes;
    /**
     * Defaults to 0 when never set; nothing here rejects a negative count.
     */
    private int intputCount;
    /**
     * User input kept unparsed; nothing here checks that it is a number or that it is non-empty.
     */
    private String intputPrice;
    /**
     * Not checked against skus and not kept in step with selectSKUValue, so code that changes the
     * pick must set both.
     */
    private String selectSKUKey;
    private SKUValue selectSKUValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GoodsType getType() {
        return type;
    }

    public void setType(GoodsType type) {
        this.type = type;
    }

    public List<String> getLabel1() {
        return label1;
    }

    public void setLabel1(List<String> label1) {
        this.label1 = label1;
    }

    public List<String> getLabel2() {
        return label2;
    }

    public void setLabel2(List<String> label2) {
        this.label2 = label2;
    }

    public String getListPic() {
        return listPic;
    }

    public void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public SKUValue getPrice() {
        return price;
    }

    public void setPrice(SKUValue price) {
        this.price = price;
    }

    public SKUExtra getExtra() {
        return extra;
    }

    public void setExtra(SKUExtra extra) {
        this.extra = extra;
    }

    public Map<String, SKUValue> getSkus() {
        return skus;
    }

    public void setSkus(Map<String, SKUValue> skus) {
        this.skus = skus;
    }

    public List<SKUAttrs> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<SKUAttrs> attributes) {
        this.attributes = attributes;
    }

    public int getIntputCount() {
        return intputCount;
    }

    public void setIntputCount(int intputCount) {
        this.intputCount = intputCount;
    }

    public String getIntputPrice() {
        return intputPrice;
    }

    public void setIntputPrice(String intputPrice) {
        this.intputPrice = intputPrice;
    }

    public String getSelectSKUKey() {
        return selectSKUKey;
    }

    public void setSelectSKUKey(String selectSKUKey) {
        this.selectSKUKey = selectSKUKey;
    }

    public SKUValue getSelectSKUValue() {
        return selectSKUValue;
    }

    public void setSelectSKUValue(SKUValue selectSKUValue) {
        this.selectSKUValue = selectSKUValue;
    }

    /**
     * Kind of the product as a code; an order is placed with this code as its type.
     */
    public static class GoodsType implements Serializable {
        /**
         * A plain int that is 0 until set; nothing here limits it to known kinds.
         */
        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
