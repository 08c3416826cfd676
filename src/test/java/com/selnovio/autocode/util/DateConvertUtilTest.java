package com.selnovio.autocode.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DateConvertUtilTest {

    @Test
    public void javaTypesDependOnDatabase() {
        assertEquals("Double", DateConvertUtil.dataTypeConvert("NUMBER", "oracle"));
        assertEquals("String", DateConvertUtil.dataTypeConvert("LONG", "oracle"));
        assertEquals("Integer", DateConvertUtil.dataTypeConvert("INTEGER", "oracle"));
        assertEquals("Long", DateConvertUtil.dataTypeConvert("bigint", "mysql"));
        // 非mysql一律按oracle
        assertEquals("", DateConvertUtil.dataTypeConvert("bigint", null));
        assertEquals("", DateConvertUtil.dataTypeConvert("varchar2", "mysql"));
    }

    @Test
    public void jdbcTypesDependOnDatabase() {
        assertEquals("NUMERIC", DateConvertUtil.jdbcTypeConvert("NUMBER", "oracle"));
        assertEquals("INTEGER", DateConvertUtil.jdbcTypeConvert(" INTEGER ", "oracle"));
        assertEquals("CLOB", DateConvertUtil.jdbcTypeConvert("text", "mysql"));
        assertEquals("", DateConvertUtil.jdbcTypeConvert("text", "oracle"));
    }

    @Test
    public void oracleLongIsLongvarchar() {
        assertEquals("LONGVARCHAR", DateConvertUtil.jdbcTypeConvert("LONG", "oracle"));
    }
}
