/*
 * Immutable event that pairs a style image integer with a type integer. Both are fixed when the
 * event is constructed.
 */
package com.obmero.photo.frame.entity.event;

/**
 * 修改背景窗框图
 */
public class CjEvent {
    private final int styleImg;
    private final int type;

    public CjEvent(int styleImg, int type) {
        this.styleImg = styleImg;
        this.type = type;
    }

    public int getStyleImg() {
        return styleImg;
    }

    public int getType() {
        return type;
    }
}
