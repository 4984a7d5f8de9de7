/*
 * Checks a code string against a key. After helper checks pass on each, seven code characters must
 * match values derived from a sum over the key, two must match a table-driven checksum of the key,
 * and two more must match a checksum of the code's first 27 characters. One lazily created
 * instance serves all callers.
 */
package com.tencent.map.b;

public final class a {
    private static a a_4 = null;
    private a() {
    	
    }
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized a a() {
        if (a_4 == null) {
            a_4 = new a(); 
        }
        return a_4;
    }
    
    public final boolean a(final String key, final String code) {
    	if (!i.a(key) || !i.b(code)) {
    		return false;
    	}
    	// 校验 code 中由 key 推算出的各位字符
    	if (new Object() {
        	boolean a(String key, String code) {
        		int crc = 0;
        		for (int index = 0; index < key.length(); ++index) {
        			crc += i.a(key.charAt(index));
        		}
        		// Addition binds tighter than xor, so this is ((len << 7) + len) ^ crc; for a
        		// two-character key it is 258 ^ crc.
        		crc = (key.length() << 7) + key.length() ^ crc;
        		// The 0x1F mask keeps every lookup index in 0..31.
        		int temp =  ((crc * 9 + 10) / 3 + 36) & 0x1F;
        		if (code.charAt(4) != i.a.charAt(temp)) return false;
        		temp =  ((crc * 5 + 11) / 5) & 0x1F;
        		if (code.charAt(7) != i.a.charAt(temp)) return false;
        		temp = ((crc + 10) / 3 << 3) & 0x1F;
        		if (code.charAt(12) != i.a.charAt(temp)) return false;
        		temp = ((crc * 3 + 19) / 9) & 0x1F;
        		if (code.charAt(14) != i.a.charAt(temp)) return false;
        		temp = ((crc * 3 + 39) / 8) & 0x1F;
        		if (code.charAt(19) != i.a.charAt(temp)) return false;
        		temp = (((crc / 23) + 67) / 7) & 0x1F;
        		if (code.charAt(21) != i.a.charAt(temp)) return false;
        		temp = ((((crc + 23) / 6) + 3) * 7) & 0x1F;
        		if (code.charAt(26) != i.a.charAt(temp)) return false;
        		// key 的 CRC 对应 code 的第 0、1 位
    	        int code16 = 0;
    	        for (int index = 0; index < key.length(); ++index) {
    	            // Here & binds tighter than ^, so the table entry is xored with (code16 >> 8)
    	            // & 0xFF.
    	            code16 = i.b[(code16 ^ i.a(key.charAt(index))) & 0xFF] ^ (code16 >> 8) & 0xFF;
    	        }
    	        // The low five bits select position 0, and the next five bits select position 1.
    	        if (code.charAt(0) != i.a.charAt(code16 & 0x1F)) return false;
    	        if (code.charAt(1) != i.a.charAt((code16 >> 5) & 0x1F)) return false;
    	        return true;
        	}
    	}.a(key, code)) {
    		
    		// code 前 27 位的 CRC 对应第 27、28 位
    		int code16 = 0;
    		// Only positions 0 to 26 feed this checksum, and its result is checked at positions 27
    		// and 28.
    		for (int index = 0; index < 27; ++index) {
    			code16 = i.b[(code16 ^ i.a(code.charAt(index))) & 0xFF] ^ (code16 >> 8) & 0xFF;
    		}

    		if (code.charAt(27) != i.a.charAt(code16 & 0x1F)) return false;
    		if (code.charAt(28) != i.a.charAt((code16 >> 5) & 0x1F)) return false;
    	} else {
    		return false;
    	}
    	return true;
    }
}
