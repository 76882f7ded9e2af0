/*
 * Event that carries a background change, either as an icon integer or as a picture string. Each
 * constructor sets only one of them, so the other stays 0 or null.
 */
package com.obmero.photo.frame.entity.event;

/**
 * 更改背景图
 */
public class BgEvent {
    private int bgIcon;
    private String bgPic;

    public BgEvent(int bgIcon) {
        this.bgIcon = bgIcon;
    }

    public BgEvent(String bgPic) {
        this.bgPic = bgPic;
    }

    public int getBgIcon() {
        return bgIcon;
    }

    public String getBgPic() {
        return bgPic;
    }

}
