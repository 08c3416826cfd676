/*
 * Pins the Java and JDBC type mappings, which differ by database and accept type names in any
 * case.
 */
package com.selnovio.autocode.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DataTypeConvertUtilTest {

    @Test
    public void javaTypesDependOnDatabase() {
        assertEquals("Double", DataTypeConvertUtil.dataTypeConvert("NUMBER", "oracle"));
        assertEquals("String", DataTypeConvertUtil.dataTypeConvert("LONG", "oracle"));
        assertEquals("Integer", DataTypeConvertUtil.dataTypeConvert("INTEGER", "oracle"));
        assertEquals("Long", DataTypeConvertUtil.dataTypeConvert("bigint", "mysql"));
        // 非mysql一律按oracle
        assertEquals("", DataTypeConvertUtil.dataTypeConvert("bigint", null));
        assertEquals("", DataTypeConvertUtil.dataTypeConvert("varchar2", "mysql"));
    }

    @Test
    public void jdbcTypesDependOnDatabase() {
        assertEquals("NUMERIC", DataTypeConvertUtil.jdbcTypeConvert("NUMBER", "oracle"));
        // Only the JDBC mapping trims, so padded names still match here.
        assertEquals("INTEGER", DataTypeConvertUtil.jdbcTypeConvert(" INTEGER ", "oracle"));
        assertEquals("CLOB", DataTypeConvertUtil.jdbcTypeConvert("text", "mysql"));
        assertEquals("", DataTypeConvertUtil.jdbcTypeConvert("text", "oracle"));
    }

    @Test
    public void oracleLongIsLongvarchar() {
        // The Java mapping for the same LONG gives String.
        assertEquals("LONGVARCHAR", DataTypeConvertUtil.jdbcTypeConvert("LONG", "oracle"));
    }
}
