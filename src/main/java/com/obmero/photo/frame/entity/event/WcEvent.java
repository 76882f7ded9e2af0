/*
 * Immutable event that holds wcImg. Its getter is named getStyleImg rather than after the field.
 */
package com.obmero.photo.frame.entity.event;

/**
 * 修改背景窗框图
 */
public class WcEvent {
    private final int wcImg;

    public WcEvent(int wcImg) {
        this.wcImg = wcImg;
    }

    public int getStyleImg() {
        return wcImg;
    }
}
