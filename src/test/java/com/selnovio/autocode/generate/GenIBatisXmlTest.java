/*
 * Generates iBatis sqlMap files from the test PDM and checks the one for ACCT_DETAIL, which has a
 * two-column key, and the one for ACCT_LOG, a table without key that gets only the select and
 * insert statements.
 */
package com.selnovio.autocode.generate;

import com.selnovio.autocode.entity.Table;
import com.selnovio.autocode.util.PdmParse;
import com.selnovio.autocode.util.PdmParseTest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;

import static com.selnovio.autocode.generate.GenTestSupport.read;
import static com.selnovio.autocode.generate.GenTestSupport.statementIds;
import static org.junit.Assert.*;

public class GenIBatisXmlTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesSqlMap() throws Exception {
        Table[] tables = new PdmParse().parsePDM(PdmParseTest.PDM);
        new GenIBatisXml(folder.getRoot().getPath() + File.separator, "com.selnovio", "oracle").genXmlFromTables(tables);

        File sqlMap = new File(folder.getRoot(), "acct_detail.xml");
        String xml = read(sqlMap);
        // The namespace joins the owner code and the table code, both lowercased: acct plus
        // acct_detail.
        assertTrue(xml.contains("<sqlMap namespace=\"acct_acct_detail\">"));
        assertTrue(xml.contains("parameterClass=\"com.selnovio.key.AcctDetailKey\""));
        assertTrue(xml.contains("\t\twhere \r\n\t\t\tacct_no = #acctNo#\r\n\t\t\tand seq_no = #seqNo#\r\n"));
        // Key columns are set to themselves so the SET list is never empty, and each other column
        // is added only when its property is not empty.
        assertTrue(xml.contains("update acct.acct_detail set acct_no = acct_no,seq_no = seq_no ]]>\r\n"
                + "\t<isNotEmpty prepend=\" , \" property=\"amount\"><![CDATA[amount=#amount#]]></isNotEmpty>\r\n"
                + "\t<![CDATA[ where "));
        // Order is exact: key lookups, list queries, insert, update, then delete by key.
        assertEquals(Arrays.asList("get_acct_acct_detail_key_lock", "get_acct_acct_detail_key", "get_acct_acct_detail_key_hashmap",
                "get_acct_acct_detail_lock", "get_acct_acct_detail", "get_acct_acct_detail_hashmap",
                "ins_acct_acct_detail", "upd_acct_acct_detail", "del_acct_acct_detail_key"), statementIds(sqlMap));

        assertEquals(Arrays.asList("get_acct_acct_log_lock", "get_acct_acct_log", "get_acct_acct_log_hashmap", "ins_acct_acct_log"),
                statementIds(new File(folder.getRoot(), "acct_log.xml")));
    }
}
