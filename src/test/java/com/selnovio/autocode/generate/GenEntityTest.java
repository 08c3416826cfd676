/*
 * Parses the shared test PDM and, before each test, writes entity, key and DAO sources for its
 * three tables into a temporary folder; the tests then match exact fragments of that text,
 * including tabs and \r\n line ends. The last test calls two buffer-writing methods directly with
 * hand-built key columns instead of reading files.
 */
package com.selnovio.autocode.generate;

import com.google.common.collect.LinkedListMultimap;
import com.selnovio.autocode.entity.Table;
import com.selnovio.autocode.util.PdmParse;
import com.selnovio.autocode.util.PdmParseTest;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static com.selnovio.autocode.generate.GenTestSupport.read;
import static org.junit.Assert.*;

public class GenEntityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String out;

    @Before
    public void generate() {
        out = folder.getRoot().getPath() + File.separator;
        Table[] tables = new PdmParse().parsePDM(PdmParseTest.PDM);
        // Output folders, then "mybatis", the base package and the database; the generated
        // packages are the base package plus entity, key or persistence.
        GenEntity genEntity = new GenEntity(out + "entity/", out + "key/", out + "persistence/",
                "mybatis", "com.selnovio", "oracle");
        genEntity.genEntityFromTables(tables);
        genEntity.genKeyEntityFromTables(tables);
        genEntity.genPersistenceEntityFromTables(tables);
    }

    @Test
    public void writesEntityKeyAndDao() throws Exception {
        String entity = read(new File(out + "entity/CifCustEntity.java"));
        assertTrue(entity.startsWith("package com.selnovio.entity;\r\nimport com.selnovio.key.CifCustKey;"));
        assertTrue(entity.contains("public class CifCustEntity extends CifCustKey {"));
        // 主键列不在实体中声明,但有存取方法
        assertFalse(entity.contains("String custNo;"));
        assertTrue(entity.contains("\tprivate String custName;"));
        assertTrue(entity.contains("public String getCustNo()"));
        // The PDM default "1" for the INTEGER column shows up as a null check that sets
        // Integer.valueOf(1).
        assertTrue(entity.contains("\t\tif (this.custLevel == null) this.custLevel = Integer.valueOf(1);"));

        String key = read(new File(out + "key/AcctDetailKey.java"));
        assertTrue(key.contains("public class AcctDetailKey  extends IBaseEntity {"));
        // Key fields follow the key's column order, and non-key columns such as amount stay out of
        // the Key class.
        assertTrue(key.contains("\tprotected String acctNo;\r\n\tprotected Integer seqNo;"));
        assertFalse(key.contains("amount"));
        assertTrue(key.contains("\tpublic void setKey(String acctNo,Integer seqNo) {\r\n\t\tthis.acctNo = acctNo;\r\n\t\tthis.seqNo = seqNo;"));

        // 无主键的表: Key类没有字段和setKey
        assertFalse(read(new File(out + "key/AcctLogKey.java")).contains("setKey"));

        String dao = read(new File(out + "persistence/CifCustDao.java"));
        assertTrue(dao.startsWith("package com.selnovio.persistence;\r\nimport com.selnovio.entity.CifCustEntity;\r\nimport com.selnovio.key.CifCustKey;"));
        assertTrue(dao.contains("public interface CifCustDao {"));
        assertTrue(dao.endsWith("}"));
    }

    @Test
    public void daoDeclaresTheMapperStatements() throws Exception {
        String dao = read(new File(out + "persistence/AcctDetailDao.java"));
        // Matching is exact: the return type and method name are separated by a tab, two spaces
        // and a tab.
        assertTrue(dao.contains("AcctDetailEntity\t  \tgetEntityKey(AcctDetailKey entityKey);"));
        assertTrue(dao.contains("Integer\t  \tinsEntityBatch(List<AcctDetailEntity> entity);"));
        // Every mapper statement id for a keyed table must have a DAO method of the same name, so
        // the two generators stay in step.
        for (String method : GenMyBatisXmlTest.KEY_STATEMENTS) {
            assertTrue(method, dao.contains("\t" + method + "("));
        }
    }

    @Test
    public void keyColumnWritersBuildKeyFromArguments() {
        // A LinkedListMultimap keeps insertion order and lets several columns share one Java type
        // as key; the type maps to the column name, which becomes the argument name unchanged.
        LinkedListMultimap<String, String> keyColumns = LinkedListMultimap.create();
        keyColumns.put("String", "acct_no");
        keyColumns.put("Integer", "seq_no");
        GenEntity genEntity = new GenEntity(out, out, out, "mybatis", "com.selnovio", "oracle");

        StringBuffer cache = new StringBuffer();
        genEntity.genCacheFromKeyColumn(cache, "AcctDetail", keyColumns);
        assertTrue(cache.toString().startsWith("\tpublic int cache(String acct_no,Integer seq_no) {\r\n"));
        assertTrue(cache.toString().contains("\t\t\tAcctDetailKey key = new AcctDetailKey();\r\n\t\t\tkey.setKey(acct_no, seq_no);\r\n\t\t\treturn cache(key);"));

        StringBuffer query = new StringBuffer();
        genEntity.genQueryEntityFromKeyColumn(query, "AcctDetail", keyColumns);
        assertTrue(query.toString().startsWith("\tpublic AcctDetailEntity queryEntity(String acct_no,Integer seq_no) {\r\n"));
        assertTrue(query.toString().contains("return (AcctDetailEntity)this.queryEntity(key);"));
    }
}
