/*
 * Immutable event that carries one style image integer, set once in the constructor.
 */
package com.obmero.photo.frame.entity.event;

/**
 * 替换大头贴
 */
public class NkEvent {


    private final int styleImg;

    public NkEvent(int styleImg) {
        this.styleImg = styleImg;
    }

    public int getStyleImg() {
        return styleImg;
    }
}
