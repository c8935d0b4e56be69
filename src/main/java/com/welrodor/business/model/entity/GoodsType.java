/*
 * A dish label: its numeric id and display text, read-only once built.
 */
package com.welrodor.business.model.entity;

/**
 * A dish label (/goodsLabel/list).
 */
public class GoodsType {

    private int id;
    private String label;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
