/*
 * A read-only dish record: getters only, no setters, so its values are fixed once the object is
 * built. It is Serializable so it can ride inside a serialized PSZOrder line.
 */
package com.welrodor.business.model.entity;

import java.io.Serializable;

/**
 * A dish of the shop. goodsImg and makingProcess hold comma-joined image keys; status 1 = on sale.
 */
public class Goods implements Serializable {

    private int id;
    private String goodsName;
    private int goodsLabelId;
    private double goodsPrice;
    private String goodsImg;
    private int stock;
    private String goodsDesc;
    private String makingProcess;
    private int status;
    /**
     * Ordering key kept as given; this class neither sorts by it nor checks it.
     */
    private int sort;

    public int getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsLabelId() {
        return goodsLabelId;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public int getStock() {
        return stock;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getMakingProcess() {
        return makingProcess;
    }

    public int getStatus() {
        return status;
    }

    public int getSort() {
        return sort;
    }
}
