/*
 * Describes one item whose icon resource is fixed at construction, with a background icon,
 * background color and frame icon that can be changed afterwards. Being Serializable, it can be
 * passed whole between components.
 */
package com.obmero.photo.frame.entity;

import java.io.Serializable;

public class MainModel implements Serializable {
    private final int icon;
    /**
     * bgIcon and frameIcon are set to 0 explicitly, and bgColor also starts at Java's default of
     * 0.
     */
    private int bgIcon = 0;
    private int bgColor;
    private int frameIcon = 0;

    public MainModel(int icon) {
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public int getBgIcon() {
        return bgIcon;
    }

    public void setBgIcon(int bgIcon) {
        this.bgIcon = bgIcon;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getFrameIcon() {
        return frameIcon;
    }

    public void setFrameIcon(int frameIcon) {
        this.frameIcon = frameIcon;
    }
}
