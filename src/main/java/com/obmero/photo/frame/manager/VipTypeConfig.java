/*
 * Maps VIP tier names to codes and back, using each name's position in NAMES as its code.
 */
package com.obmero.photo.frame.manager;

import com.obmero.photo.frame.loginAndVip.model.VipGoodsModel;

/**
 * VIP tier names as shown and sold, and the codes the server stores: "0" lifetime, "1" yearly,
 * "2" monthly.
 */
public final class VipTypeConfig {
    /**
     * Each entry's index is its stored code, so reordering this array changes what existing codes
     * mean.
     */
    private static final String[] NAMES = {VipGoodsModel.FOREVER_VIP, VipGoodsModel.YEAR_VIP, VipGoodsModel.MONTH_VIP};

    private VipTypeConfig() {
    }

    /**
     * Tier name to code; an unknown name gives "".
     */
    public static String getVipType(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return String.valueOf(i);
            }
        }
        return "";
    }

    /**
     * Code to tier name; an unknown code gives "".
     */
    public static String getVipName(String code) {
        // Example: "1" matches i = 1 and gives YEAR_VIP; null or "3" match nothing and give "".
        for (int i = 0; i < NAMES.length; i++) {
            if (String.valueOf(i).equals(code)) {
                return NAMES[i];
            }
        }
        return "";
    }
}
