/*
 * Checks text against a fixed 32-character alphabet. The first check expects six dash-separated
 * groups of five characters; the second expects 29 bare characters. A 256-entry table is filled
 * once when the class loads.
 */
package com.tencent.map.b;

public final class i {
    // 32 个合法字符, 下标即字符的值
    public static final String a = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    // CRC-16 (多项式 0xA001) 查表
    public static final int[] b = new int[256];

    static {
        for (int n = 0; n < 256; ++n) {
            int c = n;
            for (int k = 0; k < 8; ++k) {
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xA001 : c >>> 1;
            }
            b[n] = c;
        }
    }

    // key 形如 XXXXX-XXXXX-XXXXX-XXXXX-XXXXX-XXXXX
    public static boolean a(String key) {
        if (key == null || key.length() != 35) {
            return false;
        }
        for (int index = 0; index < key.length(); ++index) {
            char c = key.charAt(index);
            // Positions 5, 11, 17, 23 and 29 must be dashes and every other position must be in
            // the alphabet; lowercase letters fail because the lookup is case-sensitive.
            if (index % 6 == 5 ? c != '-' : a(c) < 0) {
                return false;
            }
        }
        return true;
    }

    // code 为 29 个合法字符
    public static boolean b(String code) {
        if (code == null || code.length() != 29) {
            return false;
        }
        for (int index = 0; index < code.length(); ++index) {
            if (a(code.charAt(index)) < 0) {
                return false;
            }
        }
        return true;
    }

    public static int a(char c) {
        return a.indexOf(c);
    }
}
