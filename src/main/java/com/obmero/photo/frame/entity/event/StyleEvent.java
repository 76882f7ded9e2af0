/*
 * Immutable event that carries one style image integer, fixed at construction.
 */
package com.obmero.photo.frame.entity.event;

/**
 * 修改背景窗框图
 */
public class StyleEvent {
    private final int styleImg;

    public StyleEvent(int styleImg) {
        this.styleImg = styleImg;
    }

    public int getStyleImg() {
        return styleImg;
    }
}
