/*
 * Parses the shared test PDM and checks tables, columns, keys and owners field by field; the
 * second test strips every owner from a copy of the file and expects parsing to fail with a
 * message naming the table. The PDM constant is reused by the generator tests as their input.
 */
package com.selnovio.autocode.util;

import com.selnovio.autocode.entity.Column;
import com.selnovio.autocode.entity.Key;
import com.selnovio.autocode.entity.Table;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.*;

public class PdmParseTest {

    public static final String PDM = "src/test/resources/test.pdm";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void parsesTablesColumnsKeysAndOwners() {
        Table[] tables = new PdmParse().parsePDM(PDM);
        // Three tables in file order: CIF_CUST, then ACCT_DETAIL, then one without a primary key.
        assertEquals(3, tables.length);

        Table cust = tables[0];
        assertEquals("CIF_CUST", cust.getTableCode());
        assertEquals("客户表", cust.getTableName());
        assertEquals("客户信息", cust.getComment());
        assertEquals("CIF", cust.getTableUser().getCode());
        Column[] columns = cust.getColumns();
        assertEquals(5, columns.length);
        assertEquals("CUST_NO", columns[0].getCode());
        // 类型去掉括号部分
        assertEquals("VARCHAR2", columns[0].getDataType());
        assertEquals("INTEGER", columns[2].getDataType());
        // Default values stay as text.
        assertEquals("1", columns[2].getDefaultValue());
        Key[] keys = cust.getKeys();
        assertEquals(1, keys.length);
        assertTrue(keys[0].isPkFlag());
        // One reference id for a single-column key, two for ACCT_DETAIL's composite key.
        assertArrayEquals(new String[]{"o21"}, keys[0].getColumnsRefId());

        Table detail = tables[1];
        assertEquals("ACCT", detail.getTableUser().getCode());
        assertEquals("NUMBER", detail.getColumns()[2].getDataType());
        assertArrayEquals(new String[]{"o31", "o32"}, detail.getKeys()[0].getColumnsRefId());

        // 无主键的表
        assertEquals(0, tables[2].getKeys().length);
    }

    @Test
    public void tableWithoutOwnerFails() throws Exception {
        String pdm = new String(Files.readAllBytes(Paths.get(PDM)), StandardCharsets.UTF_8);
        File file = folder.newFile("noOwner.pdm");
        // (?s) lets the non-greedy match span line breaks, so each Owner element is removed whole,
        // one at a time.
        Files.write(file.toPath(), pdm.replaceAll("(?s)<c:Owner>.*?</c:Owner>", "").getBytes(StandardCharsets.UTF_8));
        try {
            new PdmParse().parsePDM(file.getPath());
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("pdm解析失败"));
            // The message names CIF_CUST, the first table in the file.
            assertTrue(e.getMessage(), e.getMessage().contains("CIF_CUST"));
        }
    }
}
