/*
 * Generates MyBatis mapper files from the test PDM into a fresh temporary folder per call and
 * checks them for Oracle and MySQL: exact text fragments, the list and order of statement ids, and
 * how the if-test guards behave when run through MyBatis' own ExpressionEvaluator. KEY_STATEMENTS
 * is shared with GenEntityTest, which checks that the DAO declares a method for each id.
 */
package com.selnovio.autocode.generate;

import com.selnovio.autocode.entity.Table;
import com.selnovio.autocode.util.PdmParse;
import com.selnovio.autocode.util.PdmParseTest;
import org.apache.ibatis.scripting.xmltags.ExpressionEvaluator;
import org.dom4j.Node;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.selnovio.autocode.generate.GenTestSupport.read;
import static com.selnovio.autocode.generate.GenTestSupport.statementIds;
import static com.selnovio.autocode.generate.GenTestSupport.statements;
import static org.junit.Assert.*;

public class GenMyBatisXmlTest {

    /** 有主键的表的全部语句id,与Dao方法同名 */
    public static final List<String> KEY_STATEMENTS = Arrays.asList("getEntityKeyLock", "getEntityKey", "getHashMapKey",
            "getListEntityLock", "getListEntity", "getListMap", "insEntity", "insEntityBatch", "updEntity", "updEntityBatch",
            "updAllowEmptyEntity", "updAllowEmptyBatchEntity", "delEntityKey", "delEntityKeyBatch");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns the temporary root, where mapper files are named after the lowercased table code
     * plus _Mapper.xml.
     */
    private File generate(String jdbcType) {
        Table[] tables = new PdmParse().parsePDM(PdmParseTest.PDM);
        new GenMyBatisXml(folder.getRoot().getPath() + File.separator, "com.selnovio", jdbcType).genXmlFromTables(tables);
        return folder.getRoot();
    }

    @Test
    public void oracleMapper() throws Exception {
        File out = generate("oracle");
        File mapper = new File(out, "cif_cust_Mapper.xml");
        String xml = read(mapper);
        assertTrue(xml.contains("<mapper namespace=\"com.selnovio.persistence.CifCustDao\">"));
        // Lock variants add for update after the key condition, with the table qualified by its
        // owner.
        assertTrue(xml.contains("\t\tfrom cif.cif_cust\r\n\t\twhere \r\n\t\t\tcust_no = #{custNo}\r\n\t\tfor update"));
        assertTrue(xml.contains("#{custLevel, jdbcType=INTEGER}"));
        // oracle批量插入为 begin ... ;end; 块
        assertTrue(xml.contains("\t\tbegin\r\n\t\t<foreach item=\"item\" index=\"index\" collection=\"list\" open=\"\" close=\"\" separator=\";\">"));
        assertTrue(xml.contains("\t\t;end;"));
        // Here only the count is compared; the next test checks the exact order for acct_detail.
        assertEquals(KEY_STATEMENTS.size(), statementIds(mapper).size());
    }

    @Test
    public void oracleBatchInsertHasDaoMethodName() throws Exception {
        File out = generate("oracle");
        assertEquals(KEY_STATEMENTS, statementIds(new File(out, "acct_detail_Mapper.xml")));
    }

    @Test
    public void mysqlMapper() throws Exception {
        File out = generate("mysql");
        File mapper = new File(out, "cif_cust_Mapper.xml");
        String xml = read(mapper);
        // mysql批量插入为一条多值insert
        assertTrue(xml.contains("\t\tvalues\r\n\t]]>\r\n\t\t<foreach item=\"item\" index=\"index\" collection=\"list\" open=\"\" close=\"\" separator=\",\">"));
        assertFalse(xml.contains(";end;"));
        assertEquals(KEY_STATEMENTS, statementIds(mapper));
    }

    @Test
    public void zeroAndDateConditionsAreKept() throws Exception {
        File mapper = new File(generate("oracle"), "cif_cust_Mapper.xml");
        Map<String, Object> entity = new HashMap<String, Object>();
        entity.put("custName", "");
        // Zero and a date must count as present, an empty string as absent; columns missing from
        // the map evaluate as null.
        entity.put("custLevel", 0);
        entity.put("openDate", new Date());
        ExpressionEvaluator evaluator = new ExpressionEvaluator();
        for (String statement : new String[]{"select[@id='getListEntity']/where", "update[@id='updEntity']/set"}) {
            List<String> kept = new ArrayList<String>();
            // The XPath picks the test attribute of each if element directly under the where of
            // getListEntity and the set of updEntity.
            for (Node test : statements(mapper).selectNodes("/mapper/" + statement + "/if/@test")) {
                if (evaluator.evaluateBoolean(test.getText(), entity)) {
                    // Keeps the text before the first space, which the expected list treats as the
                    // property name.
                    kept.add(test.getText().substring(0, test.getText().indexOf(' ')));
                }
            }
            // 0与日期保留,空串去掉
            assertEquals(statement, Arrays.asList("custLevel", "openDate"), kept);
        }
    }

    @Test
    public void tableWithoutKeyHasNoKeyStatements() throws Exception {
        // Without a key, only the list queries and the two inserts are generated.
        File out = generate("oracle");
        assertEquals(Arrays.asList("getListEntityLock", "getListEntity", "getListMap", "insEntity", "insEntityBatch"),
                statementIds(new File(out, "acct_log_Mapper.xml")));
    }
}
