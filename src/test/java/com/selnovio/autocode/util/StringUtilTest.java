/*
 * Checks StringUtil's name conversion from underscore codes, its blank-or-null test and its
 * trimmed splitting, each through fixed input-output pairs.
 */
package com.selnovio.autocode.util;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class StringUtilTest {

    @Test
    public void namesFromColumnAndTableCodes() {
        assertEquals("CifCust", StringUtil.removeSep("CIF_CUST"));
        // The test expects removeSep to lowercase everything after each word's first letter, so
        // camel-case input loses its inner capital.
        assertEquals("Custno", StringUtil.removeSep("custNo"));
        assertEquals("custNo", StringUtil.fomatEntityProName("cust_no", false));
        assertEquals("CustNo", StringUtil.fomatEntityProName("cust_no", true));
        assertEquals("Remark", StringUtil.fomatEntityProName("remark", true));
        // Blank input is expected to give null, not an empty name.
        assertNull(StringUtil.fomatEntityProName(" ", true));
    }

    @Test
    public void blankAndNullTextCountAsNull() {
        assertTrue(StringUtil.isNull(null));
        assertTrue(StringUtil.isNull("  "));
        // The literal text NULL also counts as null.
        assertTrue(StringUtil.isNull("NULL"));
        assertFalse(StringUtil.isNull("a"));
        assertFalse(StringUtil.isNull(Arrays.asList()));
    }

    @Test
    public void splitTrimsParts() {
        assertEquals(Arrays.asList("cif.cif_cust", "acct.acct_log"),
                StringUtil.getListSplitValues(" cif.cif_cust ; acct.acct_log", ";"));
    }
}
