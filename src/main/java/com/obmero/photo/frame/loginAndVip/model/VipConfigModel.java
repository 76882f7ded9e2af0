/*
 * Read-only holder for the price list reply; getObj can return null when nothing filled it, so
 * callers check it before iterating.
 */
package com.obmero.photo.frame.loginAndVip.model;

import java.util.List;

/**
 * The server's VIP price list: code 200 on success, a message, and the products.
 */
public class VipConfigModel {
    private int code;
    private String msg;
    private List<VipGoodsModel> obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<VipGoodsModel> getObj() {
        return obj;
    }
}
