/*
 * Checks that a.a().a returns false for a null key, a key without dashes, a key changed in its
 * last character, a null code, a shortened or altered code, and the unaltered code too.
 */
package com.tencent.map.b;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class KeyCheckTest {

    private static final String KEY = "ABCDE-FGHIJ-KLMNO-PQRST-UVWXY-Z2345";

    @Test
    public void refusesBadKeysAndCodes() {
        String code = "AAAAAAAAAAAAAAAAAAAAAAAAAAAAA";
        assertFalse(a.a().a(null, code));
        assertFalse(a.a().a("ABCDEFGHIJKLMNOPQRSTUVWXYZ2345ABCDE", code));
        assertFalse(a.a().a("ABCDE-FGHIJ-KLMNO-PQRST-UVWXY-Z2341", code));
        assertFalse(a.a().a(KEY, null));
        assertFalse(a.a().a(KEY, code.substring(1)));
        assertFalse(a.a().a(KEY, code.substring(1) + "0"));
        assertFalse(a.a().a(KEY, code));
    }
}
