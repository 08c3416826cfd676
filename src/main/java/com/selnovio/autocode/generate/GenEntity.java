/*
 * Turns table metadata (Table, Column and Key objects) into Java source text and writes one
 * generated file per table through FileCreate.createFile. Each public gen*FromTables method loops
 * over the tables, fills a fresh StringBuffer by calling private helpers in a fixed order (package
 * and class header, fields, extra methods, accessors, closing brace), and then writes the buffer
 * out. Column types come from DataTypeConvertUtil with the jdbcType given to the constructor, and
 * property names are lowercased column codes formatted by StringUtil.fomatEntityProName.
 * Primary-key columns are the columns whose ids appear in a primary-flagged Key; they go into the
 * Key class, which the Entity class extends. The remaining helpers emit method text for
 * data-access classes, and several of them branch on dataType being "ibatis" or "mybatis".
 */
package com.selnovio.autocode.generate;

import com.google.common.base.Predicate;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Maps;
import com.selnovio.autocode.entity.Column;
import com.selnovio.autocode.entity.Key;
import com.selnovio.autocode.entity.Table;
import com.selnovio.autocode.file.FileCreate;
import com.selnovio.autocode.util.DataTypeConvertUtil;
import com.selnovio.autocode.util.StringUtil;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

/***
 *@desc 生成Entity
 */
public class GenEntity {

    //包名称前缀
    private String packageNameHead;
    /**
     * Output directory passed to FileCreate.createFile for the generated <Name>Entity.java files.
     */
    private String entityFilePath;
    /**
     * Output directory passed to FileCreate.createFile for the generated <Name>Key.java files.
     */
    private String keyFilePath;
    /**
     * Output directory passed to FileCreate.createFile for the generated <Name>Dao.java
     * interfaces.
     */
    private String persistenceFilePath;
    /**
     * Compared with the exact strings "ibatis" and "mybatis" by the batch insert, update and
     * delete generators; any other value takes neither branch, so no return statement is emitted
     * for the batch call.
     */
    private String dataType;
    /**
     * Second argument to DataTypeConvertUtil.dataTypeConvert, so the same column data type can map
     * to different Java type names depending on this setting.
     */
    private String jdbcType;
    /**
     * 生成实体属性
     */
    private final String GENTYPE_ENTITY = "ENTITY";

    /**
     * 生成主键属性
     */
    private final String GENTYPE_KEY = "KEY";


    /**
     * 路径、batis类型、包名头部与数据库类型
     */
    public GenEntity(String entityFilePath, String keyFilePath, String persistenceFilePath, String dataType, String packageNameHead, String jdbcType) {
        // Stores the configuration as given, with no checks; later calls reuse these values, and
        // nothing else in this class assigns them.
        this.entityFilePath = entityFilePath;
        this.keyFilePath = keyFilePath;
        this.persistenceFilePath = persistenceFilePath;
        this.dataType = dataType;
        this.packageNameHead = packageNameHead;
        this.jdbcType = jdbcType;
    }

    /**
     * 根据实体表生成Entity对象文件
     *
     * @param tables
     */
    public void genEntityFromTables(Table[] tables) {

        // One Entity file is produced per table. An empty array writes nothing, and a null array
        // throws NullPointerException at the for-each.
        for (Table table : tables) {
            // A new buffer per table keeps one table's text out of the next table's file.
            StringBuffer entityBuffer = new StringBuffer();
            //表名作为Entity
            String entityName = StringUtil.removeSep(table.getTableCode());
            //实体描述
            String entityComment = table.getComment();
            // Entity and key packages are siblings under the same head, e.g. head "com.demo" gives
            // "com.demo.entity" and "com.demo.key"; the header imports the key class from the
            // second one because the entity extends it.
            String packageName = packageNameHead + ".entity";
            String keyPackageName = packageNameHead + ".key";
            // The header must be written first, since the package line, the import and the class
            // declaration have to precede every field and method in the emitted source.
            genClassHead(entityBuffer, entityName, entityComment, packageName,keyPackageName);

            // Maps each primary-key column's Java type to its property name. IdentityHashMap
            // compares keys by reference, so two key columns with type strings that are the same
            // instance keep only the later name, while distinct instances with equal text are both
            // kept.
            IdentityHashMap<String, String> keyColumnsMap = new IdentityHashMap<>();
            // The static type IdentityHashMap selects the getColumnKey overload at the end of the
            // class, not the LinkedListMultimap one.
            getColumnKey(table, keyColumnsMap);

            // Columns are walked twice below: first to declare fields, then to emit accessors, so
            // init() can sit between the fields and the accessors.
            Column[] columns = table.getColumns();
            for (Column column : columns) {
                //属性名称
                final String entityProName = column.getCode().toLowerCase();
                //属性类型
                String entityProType = DataTypeConvertUtil.dataTypeConvert(column.getDataType(), jdbcType);
                //注释描述
                String comment = column.getComment();
                // Maps.filterValues returns a view of the entries whose value equals this column's
                // property name; it matches by content, not by reference, so a key column is found
                // even when its name string is a different instance.
                Map<String, String> keyMap = Maps.filterValues(keyColumnsMap, new Predicate<String>() {
                    @Override
                    public boolean apply(String value) {
                        return value.equals(entityProName);
                    }
                });
                // Key columns are left out of the entity's fields because the generated Key class
                // declares them as protected fields, and the entity inherits them through "extends
                // <Name>Key".
                if (keyMap.size() > 0)
                    continue;

                // Non-key columns become private fields (GENTYPE_ENTITY), with the column comment
                // as a one-line doc comment when present.
                genClassPro(entityBuffer, entityProType, entityProName, comment, GENTYPE_ENTITY);
            }

            // init() covers every column, including key columns, because the inherited key fields
            // are visible to the entity and can also carry database defaults.
            genClassInit(entityBuffer, columns);

            // Unlike the field pass, this pass does not skip key columns, so the entity gets its
            // own getter and setter for every column, key columns included, operating on the
            // inherited protected fields.
            for (Column column : columns) {
                //注释描述
                String comment = column.getComment();
                //属性名称
                String entityProName = column.getCode().toLowerCase();
                //属性类型
                String entityProType = DataTypeConvertUtil.dataTypeConvert(column.getDataType(), jdbcType);

                // Getter then setter for each column; both repeat the column comment, and a null
                // comment emits no doc line.
                genGetMethod(entityBuffer, entityProType, entityProName, comment);
                genSetMethod(entityBuffer, entityProType, entityProName, comment);
            }

            // Closes the class body opened by genClassHead; every emitted member sits between the
            // header and this brace.
            entityBuffer.append("}");
            // The file name is the table code with separators removed by StringUtil.removeSep plus
            // "Entity", so the name matches the class declared in genClassHead.
            FileCreate.createFile(entityFilePath, entityName + "Entity", entityBuffer.toString(), ".java");
        }

    }

    /**
     * 根据实体表生成Key对象文件
     *
     * @param tables
     */
    public void genKeyEntityFromTables(Table[] tables) {

        // One Key file per table, built in the same per-table buffer pattern as the entity
        // generator.
        for (Table table : tables) {
            StringBuffer entityBuffer = new StringBuffer();
            //表名作为Entity
            String entityName = StringUtil.removeSep(table.getTableCode());
            String packageName = packageNameHead + ".key";
            // The key class header extends a fixed base entity type; the import for it is only
            // written when a package line is written.
            genKeyClassHead(entityBuffer, entityName, packageName);

            // A null keys array throws NullPointerException at the loop; an empty one leaves
            // columnsRefId null, producing a Key class with no fields.
            Key[] keys = table.getKeys();
            String[] columnsRefId = null;
            // Each primary-flagged key overwrites columnsRefId, so if several keys carry the flag,
            // the last one in the array decides the key columns.
            for (Key key : keys) {
                if (key.isPkFlag()) {
                    columnsRefId = key.getColumnsRefId();
                }
            }

            Column[] columns = table.getColumns();
            // LinkedListMultimap keeps entries in insertion order and allows repeated keys, so two
            // key columns of the same Java type (e.g. two Long columns) are both kept, in contrast
            // to the entity generator's map.
            LinkedListMultimap<String, String> keyColumnsMap = LinkedListMultimap.create();
            // Guards against a table without a primary key, or with an empty id list; the class is
            // then emitted with no fields, no accessors and no setKey.
            if (columnsRefId != null && columnsRefId.length > 0) {
                for (Column column : columns) {
                    for (String refId : columnsRefId) {
                        // The outer loop runs over columns and the inner over key ids, so field
                        // and parameter order follows the table's column order, not the order of
                        // ids in the key. For ids [B, A] and columns A, B, the fields come out A,
                        // B.
                        if (refId.equals(column.getId())) {
                            //属性类型
                            String entityProType = DataTypeConvertUtil.dataTypeConvert(column.getDataType(), jdbcType);
                            //属性名称
                            String entityProName = column.getCode().toLowerCase();
                            //注释描述
                            String comment = column.getComment();

                            // Key fields are protected (any genType other than GENTYPE_ENTITY) so
                            // the Entity subclass can reach them.
                            genClassPro(entityBuffer, entityProType, entityProName, comment, GENTYPE_KEY);
                            // The same type/name pair drives the accessors and setKey below,
                            // keeping field, accessor and parameter order identical.
                            keyColumnsMap.put(entityProType, entityProName);
                        }
                    }
                }
            }

            // Accessors are emitted only after all fields, so every key field is declared before
            // any method in the output.
            if (keyColumnsMap.size() > 0) {
                Iterator<Map.Entry<String, String>> keyiter = keyColumnsMap.entries().iterator();
                while (keyiter.hasNext()) {
                    Map.Entry<String, String> entry = keyiter.next();
                    String entityProType = entry.getKey();
                    String entityProName = entry.getValue();

                    // A null comment suppresses the doc line, so key accessors carry no comments
                    // even when the column has one.
                    genGetMethod(entityBuffer, entityProType, entityProName, null);
                    genSetMethod(entityBuffer, entityProType, entityProName, null);
                }
            }

            // setKey comes last and is skipped when the map is empty, so a table without a primary
            // key gets no setKey method.
            genSetKeyMethod(keyColumnsMap, entityBuffer);

            entityBuffer.append("}");
            // Written as <Name>Key.java, matching the name that the entity header imports and
            // extends.
            FileCreate.createFile(keyFilePath, entityName + "Key", entityBuffer.toString(), ".java");
        }
    }

    /**
     * 生成Persistence Dao类
     */
    public void genPersistenceEntityFromTables(Table[] tables) {
        // One DAO interface per table; its body is the fixed method list from
        // genDaoMethodFromEntity.
        for (Table table : tables) {
            StringBuffer entityBuffer = new StringBuffer();
            //表名作为Entity
            String entityName = StringUtil.removeSep(table.getTableCode());
            String tableCode = table.getTableCode().toLowerCase();
            String tableUser = table.getTableUser().getCode().toLowerCase();

            String packageName = packageNameHead + ".persistence";
            // The header derives the entity and key import packages from this package name by
            // dropping its last segment.
            genPersistenceClassHead(entityBuffer, entityName, packageName);

            // Dao接口方法,与MyBatis映射文件的语句id一一对应
            genDaoMethodFromEntity(entityName, entityBuffer);
            // Closes the interface body opened in genPersistenceClassHead.
            entityBuffer.append("}");
            // Written as <Name>Dao.java, the interface name declared by the header.
            FileCreate.createFile(persistenceFilePath, entityName + "Dao", entityBuffer.toString(), ".java");
        }
    }


    /**
     * 获取主键属性
     *
     * @param table
     * @param keyColumnsMap
     */
    private void getColumnKey(Table table, LinkedListMultimap<String, String> keyColumnsMap) {

        // Same primary-key search as in genKeyEntityFromTables, filling a LinkedListMultimap so
        // same-typed key columns keep separate entries; a null keys array throws
        // NullPointerException.
        Key[] keys = table.getKeys();
        String[] columnsRefId = null;
        // The last primary-flagged key wins if several keys carry the flag.
        for (Key key : keys) {
            if (key.isPkFlag()) {
                columnsRefId = key.getColumnsRefId();
            }
        }

        // With no primary key, or an empty id list, the map is left untouched.
        Column[] columns = table.getColumns();
        if (columnsRefId != null && columnsRefId.length > 0) {
            for (Column column : columns) {
                for (String refId : columnsRefId) {
                    // Columns are matched to key ids by id equality; the order of entries follows
                    // the table's column order.
                    if (refId.equals(column.getId())) {
                        //属性类型
                        String entityProType = DataTypeConvertUtil.dataTypeConvert(column.getDataType(), jdbcType);
                        //属性名称
                        String entityProName = column.getCode().toLowerCase();
                        // Entries map Java type to property name, the shape the method-text
                        // generators iterate over.
                        keyColumnsMap.put(entityProType, entityProName);
                    }
                }
            }
        }

    }


    /**
     * Writes the package line, the two sibling imports, a short Javadoc, the annotation and the
     * opening of the interface declaration.
     */
    private void genPersistenceClassHead(StringBuffer entityBuffer, String entityName, String packageName) {
        // The package line is written only for a non-null package name; the string check uses
        // reference comparison with "".
        if (packageName != null && packageName != "") {
            entityBuffer.append("package ").append(packageName).append(";").append("\r\n");
        }
        // Drops the last dotted segment, e.g. "com.demo.persistence" becomes "com.demo", so the
        // imports resolve to "com.demo.entity.<Name>Entity" and "com.demo.key.<Name>Key".
        String initPackage = subLastString(packageName, ".");
        entityBuffer.append("import ").append(initPackage).append(".").append("entity.").
                append(entityName).append("Entity;").append("\r\n");
        entityBuffer.append("import ").append(initPackage).append(".").append("key.").
                append(entityName).append("Key;").append("\r\n");

        // Fixed imports for a base DAO type and for the annotation placed on the interface below;
        // they do not depend on packageNameHead.
        entityBuffer.append("import com.msjf.finance.cas.common.dao.IBaseDao;").append("\r\n");
        entityBuffer.append("import com.msjf.finance.msjf.core.dao.MyBatisDao;").append("\r\n");


        entityBuffer.append("/**").append("\r\n");
        entityBuffer.append(" * @author ").append("\r\n");
        entityBuffer.append(" */").append("\r\n");

        // The generated interface is marked with the annotation imported above, directly before
        // its declaration.
        entityBuffer.append("@MyBatisDao").append("\r\n");

        // The interface has no extends clause; all its methods come from genDaoMethodFromEntity.
        entityBuffer.append("public interface ");
        entityBuffer.append(entityName).append("Dao");
        entityBuffer.append(" {");
        entityBuffer.append("\r\n");
    }


    /**
     * Emits the Key class header; it has no class comment, unlike the entity header.
     */
    private void genKeyClassHead(StringBuffer entityBuffer, String entityName, String packageName) {
        if (packageName != null && packageName != "") {
            entityBuffer.append("package ").append(packageName).append(";").append("\r\n");
            // The base-type import sits inside the package branch, so it is written only together
            // with a package line.
            entityBuffer.append("import com.msjf.finance.cas.common.dao.IBaseEntity;").append("\r\n");
        }
        entityBuffer.append("public class ");
        // Produces "public class <Name>Key  extends IBaseEntity {" with two spaces, since "Key "
        // already ends with one.
        entityBuffer.append(entityName).append("Key ").append(" extends IBaseEntity");
        entityBuffer.append(" {");
        entityBuffer.append("\r\n");
    }

    /**
     * Emits the Entity header: package, the import of its Key class, an optional class comment,
     * and the declaration extending <Name>Key.
     */
    private void genClassHead(StringBuffer entityBuffer, String entityName, String comment, String packageName,String keyPackageName) {
        if (packageName != null && packageName != "") {
            entityBuffer.append("package ").append(packageName).append(";").append("\r\n");
        }
        // The key class lives in a different package, so the entity must import it to extend it.
        entityBuffer.append("import ").append(keyPackageName).append(".").append(entityName).append("Key;").append("\r\n");

        // The class doc block is written only when the table comment is non-null and not the same
        // instance as the "" literal.
        if (comment != null && comment != "") {
            entityBuffer.append("/***").append("\r\n");
            entityBuffer.append("  *").append(entityName).append("Entity").append("\r\n");
            entityBuffer.append("  *").append(comment).append("\r\n");
            entityBuffer.append("  */").append("\r\n");
        }
        entityBuffer.append("public class ");
        // E.g. entity name "UserInfo" gives "public class UserInfoEntity extends UserInfoKey {",
        // so the entity inherits the key fields and setKey.
        entityBuffer.append(entityName).append("Entity ").append("extends ").append(entityName).append("Key");
        entityBuffer.append(" {");
        entityBuffer.append("\r\n");
    }

    /**
     * Emits one field declaration with an optional one-line doc comment; genType decides its
     * access modifier.
     */
    private void genClassPro(StringBuffer entityBuffer, String entityProType, String entityProName, String comment, String genType) {
        if (comment != null & comment != "") {
            entityBuffer.append("\t/**").append(comment).append("\t**/").append("\r\n");
        }
        // Only GENTYPE_ENTITY gives private; GENTYPE_KEY and any other value give protected, which
        // lets the Entity subclass use key fields directly.
        if (this.GENTYPE_ENTITY.equals(genType)) {
            entityBuffer.append("\tprivate ");
        } else {
            entityBuffer.append("\tprotected ");
        }
        entityBuffer.append(entityProType).append(" ");
        // The false flag formats the name as used for fields and parameters; accessors use the
        // true flag for the part after get/set.
        entityBuffer.append(StringUtil.fomatEntityProName(entityProName, false)).append(";");
        entityBuffer.append("\r\n");
    }

    /**
     * Emits init(), which fills null numeric fields with the column's database default, so callers
     * can apply defaults before an insert.
     */
    private void genClassInit(StringBuffer entityBuffer, Column[] columns) {
        entityBuffer.append("\tpublic void init() {").append("\r\n");
        // Loops over all columns, key columns included, since the entity inherits key fields.
        for (Column column : columns) {
            //属性名称
            String entityProName = column.getCode().toLowerCase();
            //属性类型
            String entityProType = DataTypeConvertUtil.dataTypeConvert(column.getDataType(), jdbcType);

            // Types are matched as exact strings: float, Double, Integer, Short and Long. A column
            // with any other mapped type, or whose default StringUtil.isNull treats as empty, gets
            // no line.
            if ((entityProType.equals("float") || entityProType.equals("Double") || entityProType.equals("Integer") || entityProType.equals("Short")
                    || entityProType.equals("Long")) && !StringUtil.isNull(column.getDefaultValue())) {
                // E.g. an Integer column with default 0 yields "if (this.<field> == null)
                // this.<field> = Integer.valueOf(0);" where <field> is the formatted property
                // name.
                entityBuffer.append("\t\tif (this.").append(StringUtil.fomatEntityProName(entityProName, false)).append(" == null) ");
                entityBuffer.append("this.").append(StringUtil.fomatEntityProName(entityProName, false)).append(" = ");
                // The default value is inserted verbatim as source text, so it has to be a literal
                // that the chosen type's valueOf accepts, or the generated class will not compile.
                entityBuffer.append(entityProType).append(".valueOf(").append(column.getDefaultValue()).append(")").append(";").append("\r\n");
            }
        }
        entityBuffer.append("\t}").append("\r\n");
    }

    /**
     * Emits setKey(...) with one parameter per key entry and one assignment per parameter; nothing
     * is emitted for an empty map.
     */
    private void genSetKeyMethod(LinkedListMultimap<String, String> keyColumnsMap, StringBuffer entityBuffer) {
        int i = 0;
        // The guard keeps an empty map from producing a dangling "public void setKey(" line.
        if (keyColumnsMap.size() > 0) {
            entityBuffer.append("\tpublic void setKey(");
            Iterator<Map.Entry<String, String>> iter = keyColumnsMap.entries().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String entityProType = entry.getKey();
                String entityProName = entry.getValue();

                // The counter marks the last entry, which closes the parameter list. For entries
                // (Long id, String code): i=0 writes "Long id," and i=1 writes "String code) {",
                // with no space after the comma.
                if (i == keyColumnsMap.size() - 1) {
                    entityBuffer.append(entityProType).append(" ").append(StringUtil.fomatEntityProName(entityProName, false)).append(") {");
                    entityBuffer.append("\r\n");
                } else {
                    entityBuffer.append(entityProType).append(" ").append(StringUtil.fomatEntityProName(entityProName, false)).append(",");
                }
                ++i;
            }


            // A second iteration over the same ordered entries writes the body, so assignments
            // follow the parameter order.
            Iterator<Map.Entry<String, String>> constructoriter = keyColumnsMap.entries().iterator();
            while (constructoriter.hasNext()) {
                Map.Entry<String, String> entry = constructoriter.next();
                String entityProName = entry.getValue();

                // Field and parameter share the same formatted name, so the explicit "this." is
                // what assigns the field instead of the parameter itself.
                entityBuffer.append("\t\tthis.").append(StringUtil.fomatEntityProName(entityProName, false)).append(" ");
                entityBuffer.append("= ").append(StringUtil.fomatEntityProName(entityProName, false)).append(";").append("\r\n");
            }

            entityBuffer.append("\t}").append("\r\n");
        }
    }

    /**
     * Emits a getter; the key generator passes a null comment, which skips the doc line, while the
     * entity generator passes the column comment.
     */
    private void genGetMethod(StringBuffer entityBuffer, String entityProType, String entityProName, String comment) {
        // 无注释时不写注释行
        if (comment != null) {
            entityBuffer.append("\t/**").append(comment).append("\t**/");
            entityBuffer.append("\r\n");
        }
        // The getter's return type is the converted Java type, the same one used for the field
        // declaration.
        entityBuffer.append("\t").append("public ");
        entityBuffer.append(entityProType).append(" ");
        // The name is "get" plus the name formatted with the true flag; the body returns the field
        // formatted with the false flag.
        entityBuffer.append("get").append(StringUtil.fomatEntityProName(entityProName, true)).append("()")
                .append(" {");
        entityBuffer.append("\r\n");
        entityBuffer.append("\t\t").append("return this.").append(StringUtil.fomatEntityProName(entityProName, false)).append(";");
        entityBuffer.append("\r\n").append("\t").append("}").append("\r\n");
    }


    /**
     * Emits a setter in the same layout as genGetMethod; a null comment omits the doc line.
     */
    private void genSetMethod(StringBuffer entityBuffer, String entityProType, String entityProName, String comment) {
        if (comment != null) {
            entityBuffer.append("\t/**").append(comment).append("\t**/");
            entityBuffer.append("\r\n");
        }
        entityBuffer.append("\t").append("public void ");
        // The setter name uses the true flag, while the parameter and field use the false flag, so
        // one parameter assigns one field.
        entityBuffer.append("set").append(StringUtil.fomatEntityProName(entityProName, true));
        entityBuffer.append("(").append(entityProType).append(" ").append(StringUtil.fomatEntityProName(entityProName, false)).append(")").
                append(" {");
        entityBuffer.append("\r\n");
        entityBuffer.append("\t\t").append("this.").append(StringUtil.fomatEntityProName(entityProName, false)).append(" =").
                append(" ").append(StringUtil.fomatEntityProName(entityProName, false)).append(";");
        entityBuffer.append("\r\n").append("\t").append("}").append("\r\n");
    }

    /**
     * Emits the fixed DAO method declarations: key-based reads (with and without a lock), a map
     * read, entity-based list reads, single and batch insert and update, update variants named
     * AllowEmpty, and single and batch delete by key.
     */
    private void genDaoMethodFromEntity(String entityName, StringBuffer entityBuffer) {
        // Each declaration gets a Javadoc built from a literal whose lines end in "\n", while the
        // declarations themselves end in "\r\n".
        entityBuffer.append("    /**\n" +
                "     * 按主键查询锁表\n" +
                "     *\n" +
                "     * @param v 主键\n" +
                "     * @return 实体\n" +
                "     */\n");
        // E.g. entity "User" gives "User Entity getEntityKeyLock(UserKey entityKey);" with tab and
        // space padding between the return type and the name.
        entityBuffer.append("    ").append(entityName).append("Entity\t").
                append("  ").append("\tgetEntityKeyLock(").append(entityName).append("Key").append(" entityKey);").append("\r\n");


        entityBuffer.append("    /**\n" +
                "     * 按主键查询\n" +
                "     *\n" +
                "     * @param v\n" +
                "     * @return\n" +
                "     */\n");
        entityBuffer.append("    ").append(entityName).append("Entity\t").
                append("  ").append("\tgetEntityKey(").append(entityName).append("Key").append(" entityKey);").append("\r\n");


        entityBuffer.append("    /**\n" +
                "     * 按主键查询锁表\n" +
                "     *\n" +
                "     * @param v\n" +
                "     * @return\n" +
                "     */\n");
        // Returns the raw Map type, with the key object as its only parameter.
        entityBuffer.append("    ").append("Map").append("\t").
                append("  ").append("\tgetHashMapKey(").append(entityName).append("Key").append(" entityKey);").append("\r\n");

        entityBuffer.append("    /**\n" +
                "     * 按实体查询锁表\n" +
                "     *\n" +
                "     * @param K\n" +
                "     * @return\n" +
                "     */\n");
        // List-returning reads take an Entity instance as the filter object rather than a Key.
        entityBuffer.append("    ").append("List<").append(entityName).append("Entity>\t").
                append("  ").append("\tgetListEntityLock(").append(entityName).append("Entity").append(" entity);").append("\r\n");


        entityBuffer.append("    /**\n" +
                "     * 按实体查询\n" +
                "     *\n" +
                "     * @param K\n" +
                "     * @return\n" +
                "     */\n");
        entityBuffer.append("    ").append("List<").append(entityName).append("Entity>\t").
                append("  ").append("\tgetListEntity(").append(entityName).append("Entity").append(" entity);").append("\r\n");


        entityBuffer.append("    /**\n" +
                "     * 按实体查询\n" +
                "     *\n" +
                "     * @param K\n" +
                "     * @return\n" +
                "     */\n");
        // The List<Map> variant returns rows as raw maps instead of entity objects.
        entityBuffer.append("    ").append("List<").append("Map>\t").
                append("  ").append("\tgetListMap(").append(entityName).append("Entity").append(" entity);").append("\r\n");


        entityBuffer.append("   /**\n" +
                "     * 按实体新增记录\n" +
                "     *\n" +
                "     * @param K\n" +
                "     * @return\n" +
                "     */\n");
        // Write methods return Integer, presumably the affected row count reported by the mapper.
        entityBuffer.append("    ").append("Integer\t").
                append("  ").append("\tinsEntity(").append(entityName).append("Entity").append(" entity);").append("\r\n");


        entityBuffer.append("    /**\n" +
                "     * 按批量实体新增记录\n" +
                "     *\n" +
                "     * @param K\n" +
                "     * @return\n" +
                "     */\n");
        // Batch variants take a List of entities under the same parameter name "entity".
        entityBuffer.append("    ").append("Integer\t").
                append("  ").append("\tinsEntityBatch(").append("List<").append(entityName).append("Entity>").append(" entity);").append("\r\n");


        entityBuffer.append("    /**\n" +
                "     * 按实体更新记录\n" +
                "     *\n" +
                "     * @param K\n" +
                "     * @return\n" +
                "     */\n");
        entityBuffer.append("    ").append("Integer\t").
                append("  ").append("\tupdEntity(").append(entityName).append("Entity").append(" entity);").append("\r\n");

        entityBuffer.append("    /**\n" +
                "     * 批量实体更新记录\n" +
                "     *\n" +
                "     * @param K\n" +
                "     * @return\n" +
                "     */\n");
        entityBuffer.append("    ").append("Integer\t").
                append("  ").append("\tupdEntityBatch(").append("List<").append(entityName).append("Entity>").append(" entity);").append("\r\n");

        entityBuffer.append("    /**\n" +
                "     * 按实体更新记录\n" +
                "     *\n" +
                "     * @param K\n" +
                "     * @return\n" +
                "     */\n");
        entityBuffer.append("    ").append("Integer\t").
                append("  ").append("\tupdAllowEmptyEntity(").append(entityName).append("Entity").append(" entity);").append("\r\n");

        entityBuffer.append("    /**\n" +
                "     * 批量实体更新记录\n" +
                "     *\n" +
                "     * @param K\n" +
                "     * @return\n" +
                "     */\n");
        entityBuffer.append("    ").append("Integer\t").
                append("  ").append("\tupdAllowEmptyBatchEntity(").append("List<").append(entityName).append("Entity>").append(" entity);").append("\r\n");


        entityBuffer.append("    /**\n" +
                "     * 按主键删除记录\n" +
                "     *\n" +
                "     * @param v\n" +
                "     * @return\n" +
                "     */\n");
        // Delete takes the Key object, so only the primary-key fields take part in it.
        entityBuffer.append("    ").append("Integer\t").
                append("  ").append("\tdelEntityKey(").append(entityName).append("Key").append(" entityKey);").append("\r\n");


        entityBuffer.append("    /**\n" +
                "     * 根据主键批量删除记录\n" +
                "     *\n" +
                "     * @param v\n" +
                "     * @return\n" +
                "     */\n");
        // Batch delete takes a List of Key objects under the parameter name "entityKey".
        entityBuffer.append("    ").append("Integer\t").
                append("  ").append("\tdelEntityKeyBatch(").append("List<").append(entityName).append("Key>").append(" entityKey);").append("\r\n");
    }

    /**
     * Emits a list query method whose body calls this.query with a statement id
     * "get_<tableUser>_<tableName>" and the entity as parameter; any exception is logged and
     * rethrown wrapped.
     */
    private void genQueryEntityListFromEntity(String tableUser, String entityName, String tableName, StringBuffer entityBuffer,
                                              boolean isLock) {
        // isLock chooses both the method name (queryEntityListLock vs queryEntityList) and the
        // statement id suffix, so the two stay paired.
        if (isLock) {
            entityBuffer.append("\t").append("public List<").append(entityName)
                    .append("Entity> queryEntityListLock(").append(entityName).append("Entity");
        } else {
            entityBuffer.append("\t").append("public List<").append(entityName)
                    .append("Entity> queryEntityList(").append(entityName).append("Entity");
        }
        entityBuffer.append(" entity) {").append("\r\n");
        entityBuffer.append("\t\t").append("try{").append("\r\n");
        // E.g. tableUser "app", tableName "orders", isLock true gives the statement id
        // "get_app_orders_lock".
        if (isLock) {
            entityBuffer.append("\t\t\t").append("return this.query(\"get_").append(tableUser).append("_")
                    .append(tableName).append("_lock\"").append(",");
        } else {
            entityBuffer.append("\t\t\t").append("return this.query(\"get_").append(tableUser).append("_")
                    .append(tableName).append("\"").append(",");
        }

        entityBuffer.append(" entity);").append("\r\n");
        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }


    /**
     * Emits cache(Key) or cacheLock(Key), which calls a generic cache(...) with a key statement
     * id, the key and the Key class literal.
     */
    private void genCacheFromKey(String tableUser, String entityName, String tableName, StringBuffer entityBuffer,
                                 boolean isLock) {
        if (isLock) {
            entityBuffer.append("\tpublic int cacheLock(").append(entityName).append("Key");
        } else {
            entityBuffer.append("\tpublic int cache(").append(entityName).append("Key");
        }
        entityBuffer.append(" key) {").append("\r\n");
        entityBuffer.append("\t\t").append("try{").append("\r\n");
        // Lock and non-lock variants differ only by the "_lock" suffix on
        // "get_<user>_<table>_key".
        if (isLock) {
            entityBuffer.append("\t\t\t").append("return cache(\"get_").append(tableUser).append("_")
                    .append(tableName).append("_key_lock\"").append(",");
        } else {
            entityBuffer.append("\t\t\t").append("return cache(\"get_").append(tableUser).append("_")
                    .append(tableName).append("_key").append("\"").append(",");
        }
        // The Key class literal is passed along with the key, so the called cache method gets the
        // key's concrete type.
        entityBuffer.append(" key, ").append(entityName).append("Key").append(".class").append(");").append("\r\n");
        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits queryEntity(Key) or queryEntityLock(Key), which runs the key statement and returns the
     * first row or null.
     */
    private void genQueryEntityFromKey(String tableUser, String entityName, String tableName, StringBuffer entityBuffer,
                                       boolean isLock) {

        if (isLock) {
            entityBuffer.append("\tpublic ").append(entityName).append("Entity queryEntityLock(").append(entityName).append("Key");
        } else {
            entityBuffer.append("\tpublic ").append(entityName).append("Entity queryEntity(").append(entityName).append("Key");
        }
        entityBuffer.append(" key) {").append("\r\n");
        entityBuffer.append("\t\t").append("try{").append("\r\n");
        // Both variants fetch a list with the key statement and differ only in the "_lock" suffix
        // on the id.
        if (isLock) {
            entityBuffer.append("\t\t\t").append("List<").append(entityName).append("Entity> entityList = ")
                    .append("this.query(\"get_").append(tableUser).append("_").append(tableName)
                    .append("_key_lock\"").append(",");
        } else {
            entityBuffer.append("\t\t\t").append("List<").append(entityName).append("Entity> entityList = ")
                    .append("this.query(\"get_").append(tableUser).append("_").append(tableName)
                    .append("_key\"").append(",");
        }
        entityBuffer.append(" key);").append("\r\n");
        // An empty or null result returns null; otherwise only the first element is returned, and
        // any further rows are ignored.
        entityBuffer.append("\t\t\t").append("if(entityList == null || entityList.size() == 0) {").append("\r\n");
        entityBuffer.append("\t\t\t\t").append("return null;").append("\r\n");
        entityBuffer.append("\t\t\t").append("}").append(" else {").append("\r\n");
        entityBuffer.append("\t\t\t\t").append("return entityList.get(0);").append("\r\n");
        entityBuffer.append("\t\t\t").append("}").append("\r\n");
        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits cache(...) taking the raw key columns as parameters; it builds a Key with setKey and
     * delegates to cache(key).
     */
    public void genCacheFromKeyColumn(StringBuffer entityBuffer, String entityName, LinkedListMultimap<String, String> keyColumnsMap) {
        entityBuffer.append("\t").append("public int cache(");

        int i = 0;
        Iterator<Map.Entry<String, String>> iter = keyColumnsMap.entries().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String entityProType = entry.getKey();
            String entityProName = entry.getValue();
            // Parameter names are the property names as passed, not formatted by
            // fomatEntityProName. The list is closed only at the last entry, so the map needs at
            // least one entry.
            if (i == keyColumnsMap.size() - 1) {
                entityBuffer.append(entityProType).append(" ").append(entityProName).append(") {").append("\r\n");
            } else {
                entityBuffer.append(entityProType).append(" ").append(entityProName).append(",");
            }
            ++i;
        }
        entityBuffer.append("\t\t").append("try{").append("\r\n");
        // A new Key is created per call, so the generated method keeps no key state between calls.
        entityBuffer.append("\t\t\t").append(entityName).append("Key").append(" key = ");
        entityBuffer.append("new ").append(entityName).append("Key();").append("\r\n");

        i = 0;
        // Arguments are passed to setKey in the same multimap order as the parameters, matching
        // the order in which genSetKeyMethod declares them.
        entityBuffer.append("\t\t\t").append("key.setKey(");
        Iterator<Map.Entry<String, String>> methoditer = keyColumnsMap.entries().iterator();
        while (methoditer.hasNext()) {
            Map.Entry<String, String> entry = methoditer.next();
            String entityProName = entry.getValue();
            if (i == keyColumnsMap.size() - 1) {
                entityBuffer.append(entityProName).append(");").append("\r\n");
            } else {
                entityBuffer.append(entityProName).append(", ");
            }
            ++i;
        }
        // Delegates to the cache(Key) overload emitted by genCacheFromKey.
        entityBuffer.append("\t\t\t").append("return cache(key);").append("\r\n");
        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits queryEntity(...) taking raw key columns; it builds a Key like genCacheFromKeyColumn
     * and delegates to queryEntity(key).
     */
    public void genQueryEntityFromKeyColumn(StringBuffer entityBuffer, String entityName,
                                            LinkedListMultimap<String, String> keyColumnsMap) {
        // The parameter list follows the same last-entry rule, so the map must be non-empty.
        entityBuffer.append("\tpublic ").append(entityName).append("Entity queryEntity(");

        int i = 0;
        Iterator<Map.Entry<String, String>> iter = keyColumnsMap.entries().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String entityProType = entry.getKey();
            String entityProName = entry.getValue();
            if (i == keyColumnsMap.size() - 1) {
                entityBuffer.append(entityProType).append(" ").append(entityProName).append(") {").append("\r\n");
            } else {
                entityBuffer.append(entityProType).append(" ").append(entityProName).append(",");
            }
            ++i;
        }
        entityBuffer.append("\t\t").append("try{").append("\r\n");
        entityBuffer.append("\t\t\t").append(entityName).append("Key").append(" key = ");
        entityBuffer.append("new ").append(entityName).append("Key();").append("\r\n");

        i = 0;
        entityBuffer.append("\t\t\t").append("key.setKey(");
        Iterator<Map.Entry<String, String>> methoditer = keyColumnsMap.entries().iterator();
        while (methoditer.hasNext()) {
            Map.Entry<String, String> entry = methoditer.next();
            String entityProName = entry.getValue();
            if (i == keyColumnsMap.size() - 1) {
                entityBuffer.append(entityProName).append(");").append("\r\n");
            } else {
                entityBuffer.append(entityProName).append(", ");
            }
            ++i;
        }
        // The result is cast to the entity type, so the called queryEntity(key) may declare a
        // broader return type.
        entityBuffer.append("\t\t\t").append("return (").append(entityName).append("Entity)this.queryEntity(key);").append("\r\n");
        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits getEntityListWithCache(entity, lockflag), which loads through cacheLock or cache, then
     * returns this.getEntityList().
     */
    private void genGetEntityListWithCacheFromEntity(String entityName, String tableName, StringBuffer innerBuffer) {
        innerBuffer.append("\t").append("public ").append("List<").append(entityName).append("Entity> getEntityListWithCache(");
        innerBuffer.append(entityName).append("Entity entity, boolean lockflag) {").append("\r\n");
        // lockflag picks the locking or plain cache call before the list is read, so the list
        // reflects whatever that call loaded.
        innerBuffer.append("\t\t").append("if(lockflag){").append("\r\n");
        innerBuffer.append("\t\t\t").append("cacheLock(entity);").append("\r\n");
        innerBuffer.append("\t\t").append("} else{").append("\r\n");
        innerBuffer.append("\t\t\t").append("cache(entity);").append("\r\n");
        innerBuffer.append("\t\t").append("}").append("\r\n");
        // The result comes from getEntityList(), not from the cache call's return value.
        innerBuffer.append("\t\t").append("return  this.getEntityList();").append("\r\n");
        innerBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits getEntityWithCache(key, lockflag): it caches with the chosen variant, then looks the
     * key up in this.getEntityMap().
     */
    private void genGetEntityWithCacheFromKey(String entityName, String tableName, StringBuffer innerBuffer) {
        innerBuffer.append("\t").append("public ").append(entityName).append("Entity").append(" getEntityWithCache(");
        innerBuffer.append(entityName).append("Key key, boolean lockflag) {").append("\r\n");
        innerBuffer.append("\t\t").append("if(lockflag){").append("\r\n");
        innerBuffer.append("\t\t\t").append("cacheLock(key);").append("\r\n");
        innerBuffer.append("\t\t").append("} else{").append("\r\n");
        innerBuffer.append("\t\t\t").append("cache(key);").append("\r\n");
        innerBuffer.append("\t\t").append("}").append("\r\n");
        // The lookup depends on the map that the cache call fills, with the Key object itself used
        // as the map key.
        innerBuffer.append("\t\t").append("Map<?, ?> mapEntity = this.getEntityMap();").append("\r\n");

        // A null map or a null key returns null rather than throwing.
        innerBuffer.append("\t\t").append("if(mapEntity == null || key == null) {").append("\r\n");
        innerBuffer.append("\t\t\t").append("return null;").append("\r\n");
        innerBuffer.append("\t\t").append("}").append("\r\n");
        innerBuffer.append("\t\t").append("return ").append("(").append(entityName).append("Entity)").append("mapEntity.get(key);").append("\r\n");
        innerBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits getEntity(Key), a lookup in getEntityMap() without a cache call first, so it finds
     * only entries already loaded.
     */
    private void genGetEntityFromKey(String entityName, String tableName, StringBuffer innerBuffer) {
        innerBuffer.append("\t").append("public ").append(entityName).append("Entity").append(" getEntity(");
        innerBuffer.append(entityName).append("Key key) {").append("\r\n");
        // Same null handling as the cached variant: a null map or key returns null, and otherwise
        // the mapped value is cast to the entity.
        innerBuffer.append("\t\t").append("Map<?, ?> mapEntity = this.getEntityMap();").append("\r\n");

        innerBuffer.append("\t\t").append("if(mapEntity == null || key == null) {").append("\r\n");
        innerBuffer.append("\t\t\t").append("return null;").append("\r\n");
        innerBuffer.append("\t\t").append("}").append("\r\n");
        innerBuffer.append("\t\t").append("return ").append("(").append(entityName).append("Entity)").append("mapEntity.get(key);").append("\r\n");
        innerBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits getEntity(...) taking raw key columns: builds a Key through setKey, then looks it up
     * in getEntityMap() inside a try block whose exceptions are logged and rethrown wrapped.
     */
    private void genGetEntityFromKeyColumn(String entityName, String tableName, StringBuffer entityBuffer,
                                           LinkedListMultimap<String, String> keyColumnsMap) {
        entityBuffer.append("\t").append("public ").append(entityName).append("Entity").append(" getEntity(");

        int i = 0;
        Iterator<Map.Entry<String, String>> iter = keyColumnsMap.entries().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String entityProType = entry.getKey();
            String entityProName = entry.getValue();
            if (i == keyColumnsMap.size() - 1) {
                entityBuffer.append(entityProType).append(" ").append(entityProName).append(") {").append("\r\n");
            } else {
                entityBuffer.append(entityProType).append(" ").append(entityProName).append(",");
            }
            ++i;
        }
        entityBuffer.append("\t\t").append("try{").append("\r\n");
        entityBuffer.append("\t\t\t").append(entityName).append("Key").append(" key = ");
        entityBuffer.append("new ").append(entityName).append("Key();").append("\r\n");

        i = 0;
        entityBuffer.append("\t\t\t").append("key.setKey(");
        Iterator<Map.Entry<String, String>> methoditer = keyColumnsMap.entries().iterator();
        while (methoditer.hasNext()) {
            Map.Entry<String, String> entry = methoditer.next();
            String entityProName = entry.getValue();
            if (i == keyColumnsMap.size() - 1) {
                entityBuffer.append(entityProName).append(");").append("\r\n");
            } else {
                entityBuffer.append(entityProName).append(", ");
            }
            ++i;
        }

        // Reads the map only after the key is built, so the lookup uses a fully set key.
        entityBuffer.append("\t\t\t").append("Map<?, ?> mapEntity = this.getEntityMap();").append("\r\n");

        entityBuffer.append("\t\t\t").append("if(mapEntity == null || key == null) {").append("\r\n");
        entityBuffer.append("\t\t\t\t").append("return null;").append("\r\n");
        entityBuffer.append("\t\t\t").append("}").append("\r\n");
        entityBuffer.append("\t\t\t").append("return ").
                append("(").append(entityName).append("Entity)").append("mapEntity.get(key);").append("\r\n");

        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits insert(entity, isInit), which runs the "ins_<user>_<table>" statement and can call
     * init() first.
     */
    private void genInsFromEntityWithInit(String tableUser, String entityName, String tableName,
                                          StringBuffer entityBuffer) {
        entityBuffer.append("\t").append("public ").append("int insert(").append(entityName).append("Entity");
        entityBuffer.append(" entity, boolean isInit) {").append("\r\n");

        entityBuffer.append("\t\t").append("try{").append("\r\n");
        // init() is the method from genClassInit, so isInit true fills null numeric fields with
        // column defaults before the row is inserted.
        entityBuffer.append("\t\t\t").append("if(isInit) entity.init();").append("\r\n");
        // E.g. tableUser "app", tableName "orders" gives the statement id "ins_app_orders".
        entityBuffer.append("\t\t\t").append("return insert(\"ins_").append(tableUser)
                .append("_").append(tableName).append("\", entity);").append("\r\n");
        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits insert(entity), which always calls insert(entity, true), so defaults are applied by
     * default.
     */
    private void genInsFromEntity(String entityName, StringBuffer entityBuffer) {
        entityBuffer.append("\t").append("public ").append("int insert(").append(entityName).append("Entity");
        entityBuffer.append(" entity) {").append("\r\n");

        entityBuffer.append("\t\t").append("try{").append("\r\n");
        // Delegation keeps the single try/catch wrapping in one place, the two-argument overload.
        entityBuffer.append("\t\t\t").append("return insert(entity, true);").append("\r\n");
        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits insert(List, isInit): an empty or null list returns 0, each element is initialised
     * when asked, and then the batch is inserted according to dataType.
     */
    private void genBatchInsFromListWithInit(String tableUser, String entityName, String tableName,
                                             StringBuffer entityBuffer) {
        entityBuffer.append("\t").append("public ").append("int insert(").append("List<").append(entityName).append("Entity>");
        entityBuffer.append(" lisIns, boolean isInit){").append("\r\n");
        entityBuffer.append("\t\t").append("try{").append("\r\n");
        // The null check is written first so the size and isEmpty calls in the generated condition
        // never run on null.
        entityBuffer.append("\t\t\t").append("if((lisIns == null) || (lisIns.size() == 0) || (lisIns.isEmpty()))  return 0;").append("\r\n");
        // Elements are cast to the entity type and init() is called on each in list order.
        entityBuffer.append("\t\t\t").append("if(isInit) {").append("\r\n");
        entityBuffer.append("\t\t\t\t").append("for(int i=0; i< lisIns.size(); i++){").append("\r\n");
        entityBuffer.append("\t\t\t\t\t").append("((").append(entityName).append("Entity)").append("lisIns.get(i)).init();").append("\r\n");
        entityBuffer.append("\t\t\t\t").append("}").append("\r\n");
        entityBuffer.append("\t\t\t").append("}").append("\r\n");

        // For ibatis the whole list goes to the single-row statement id; for mybatis a one-element
        // list uses the single statement and a longer list uses the "_batch" id.
        if ("ibatis".equals(this.dataType)) {
            entityBuffer.append("\t\t\t").append("return insert(\"ins_").append(tableUser)
                    .append("_").append(tableName).append("\", lisIns);").append("\r\n");
        } else if ("mybatis".equals(this.dataType)) {
            // E.g. a list of size 1 runs "ins_<user>_<table>" with lisIns.get(0); size 3 runs
            // "ins_<user>_<table>_batch" with the whole list.
            entityBuffer.append("\t\t\t").append("if (lisIns.size() == 1) {").append("\r\n");
            entityBuffer.append("\t\t\t\t").append("return insert(\"ins_").append(tableUser)
                    .append("_").append(tableName).append("\", lisIns.get(0));").append("\r\n");
            entityBuffer.append("\t\t\t").append("} else {").append("\r\n");
            // The batch statement id is the single-row id with "_batch" appended.
            entityBuffer.append("\t\t\t\t").append("return insert(\"ins_").append(tableUser)
                    .append("_").append(tableName).append("_batch\", lisIns);").append("\r\n");
            entityBuffer.append("\t\t").append("}");
        }

        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits insert(List), which delegates to insert(list, true) so every element is initialised.
     */
    private void genBatchInsFromList(String entityName, StringBuffer entityBuffer) {
        entityBuffer.append("\t").append("public ").append("int insert(").append("List<").append(entityName).append("Entity>");
        entityBuffer.append(" lisIns) {").append("\r\n");

        entityBuffer.append("\t\t").append("try{").append("\r\n");
        entityBuffer.append("\t\t\t").append("return insert(lisIns, true);").append("\r\n");
        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }


    /**
     * Emits update(entity), running "upd_<user>_<table>" with the entity as its parameter.
     */
    private void genUpdFromEntity(String tableUser, String entityName, String tableName, StringBuffer entityBuffer) {
        entityBuffer.append("\t").append("public ").append("int update(").append(entityName).append("Entity entity) {").append("\r\n");
        entityBuffer.append("\t\t").append("try{").append("\r\n");
        entityBuffer.append("\t\t\t").append("return update(\"upd_").append(tableUser).append("_").append(tableName).
                append("\", entity);").append("\r\n");
        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits update(List): empty or null returns 0; ibatis passes the list to the single statement;
     * mybatis routes one element to update(entity) and longer lists to the "_batch" id.
     */
    private void genBatchUpdFromList(String tableUser, String entityName, String tableName, StringBuffer entityBuffer) {
        entityBuffer.append("\t").append("public ").append("int update(").append("List<").append(entityName).append("Entity>");
        entityBuffer.append(" listUpd) {").append("\r\n");

        entityBuffer.append("\t\t").append("try{").append("\r\n");
        // The emptiness check returns 0 before any statement runs, so an empty list never reaches
        // the mapper.
        entityBuffer.append("\t\t\t").append("if((listUpd == null) || (listUpd.size() == 0) || (listUpd.isEmpty()))  return 0;").
                append("\r\n");

        if ("ibatis".equals(this.dataType)) {
            entityBuffer.append("\t\t\t").append("return update(\"upd_").append(tableUser).append("_").append(tableName).
                    append("\", listUpd);").append("\r\n");
        } else if ("mybatis".equals(this.dataType)) {
            // A one-element list is unpacked and handed to the generated update(entity), reusing
            // its statement and error handling.
            entityBuffer.append("\t\t\t").append("if (listUpd.size() == 1) {").append("\r\n");
            entityBuffer.append("\t\t\t\t").append(entityName).append("Entity").append(" entity = ");
            entityBuffer.append("listUpd.get(0);").append("\r\n");
            // The call resolves to the single-entity overload emitted by genUpdFromEntity, not to
            // this list method.
            entityBuffer.append("\t\t\t\t").append("return update(").append("entity);").append("\r\n");
            entityBuffer.append("\t\t\t").append("} else {").append("\r\n");
            entityBuffer.append("\t\t\t\t").append("return update(\"upd_").append(tableUser).append("_").append(tableName).
                    append("_batch\", listUpd);").append("\r\n");
            entityBuffer.append("\t\t\t").append("}");
        }

        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits updateAllowEmpty(entity), running the "upd_allow_empty_<user>_<table>" statement,
     * separate from the plain update id.
     */
    private void genUpdFromEntityAllowEmpty(String tableUser, String entityName, String tableName, StringBuffer entityBuffer) {
        entityBuffer.append("\t").append("public ").append("int updateAllowEmpty(").append(entityName).
                append("Entity entity) {").append("\r\n");
        entityBuffer.append("\t\t").append("try{").append("\r\n");
        // E.g. tableUser "app", tableName "orders" gives "upd_allow_empty_app_orders".
        entityBuffer.append("\t\t\t").append("return update(\"upd_allow_empty_").
                append(tableUser).append("_").append(tableName).
                append("\", entity);").append("\r\n");
        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits updateAllowEmpty(List) following the same empty, ibatis and mybatis routing as
     * genBatchUpdFromList, with the allow-empty statement ids.
     */
    private void genBatchUpdFromListAllowEmpty(String tableUser, String entityName, String tableName, StringBuffer entityBuffer) {
        entityBuffer.append("\t").append("public ").append("int updateAllowEmpty(").append("List<").append(entityName).append("Entity>");
        entityBuffer.append(" listUpd) {").append("\r\n");

        entityBuffer.append("\t\t").append("try{").append("\r\n");
        entityBuffer.append("\t\t\t").append("if((listUpd == null) || (listUpd.size() == 0) || (listUpd.isEmpty()))  return 0;").
                append("\r\n");

        if ("ibatis".equals(this.dataType)) {
            entityBuffer.append("\t\t\t").append("return update(\"upd_allow_empty_").append(tableUser).append("_").
                    append(tableName).append("\", listUpd);").append("\r\n");
        } else if ("mybatis".equals(this.dataType)) {
            // A one-element list is unpacked and sent to the single updateAllowEmpty(entity),
            // keeping the allow-empty statement.
            entityBuffer.append("\t\t\t").append("if (listUpd.size() == 1) {").append("\r\n");
            entityBuffer.append("\t\t\t\t").append(entityName).append("Entity").append(" entity = ");
            entityBuffer.append("listUpd.get(0);").append("\r\n");

            // Delegates to the allow-empty single update, not to the plain update, so the single
            // and batch paths use the same kind of statement.
            entityBuffer.append("\t\t\t\t").append("return updateAllowEmpty(").append("entity);").append("\r\n");
            entityBuffer.append("\t\t\t").append("} else {").append("\r\n");
            entityBuffer.append("\t\t\t\t").append("return update(\"upd_allow_empty_").append(tableUser).append("_").
                    append(tableName).append("_batch\", listUpd);").append("\r\n");
            entityBuffer.append("\t\t\t").append("}");
        }

        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits delete(Key) running "del_<user>_<table>_key" with the key object.
     */
    private void genDelFromKey(String tableUser, String entityName, String tableName, StringBuffer entityBuffer) {
        entityBuffer.append("\t").append("public ").append("int delete(").append(entityName).append("Key");
        entityBuffer.append(" key) {").append("\r\n");

        entityBuffer.append("\t\t").append("try{").append("\r\n");
        // E.g. tableUser "app", tableName "orders" gives "del_app_orders_key".
        entityBuffer.append("\t\t\t").append("return delete(\"del_").append(tableUser).append("_").append(tableName).
                append("_key\", key);").append("\r\n");
        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits deleteKey(...) taking raw key columns; it builds a Key through setKey and delegates to
     * delete(key). The map must be non-empty to close the parameter list.
     */
    private void genDelFromKeyColumn(StringBuffer entityBuffer, String entityName, LinkedListMultimap<String, String> keyColumnsMap) {
        // Named deleteKey rather than delete so that a single key column cannot clash with
        // delete(List) or delete(Key).
        entityBuffer.append("\t").append("public ").append("int deleteKey(");

        int i = 0;
        Iterator<Map.Entry<String, String>> iter = keyColumnsMap.entries().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String entityProType = entry.getKey();
            String entityProName = entry.getValue();
            if (i == keyColumnsMap.size() - 1) {
                entityBuffer.append(entityProType).append(" ").append(entityProName).append(") {").append("\r\n");
            } else {
                entityBuffer.append(entityProType).append(" ").append(entityProName).append(",");
            }
            ++i;
        }
        entityBuffer.append("\t\t").append("try{").append("\r\n");
        entityBuffer.append("\t\t\t").append(entityName).append("Key").append(" key = ");
        entityBuffer.append("new ").append(entityName).append("Key();").append("\r\n");

        i = 0;
        entityBuffer.append("\t\t\t").append("key.setKey(");
        Iterator<Map.Entry<String, String>> methoditer = keyColumnsMap.entries().iterator();
        while (methoditer.hasNext()) {
            Map.Entry<String, String> entry = methoditer.next();
            String entityProName = entry.getValue();
            if (i == keyColumnsMap.size() - 1) {
                entityBuffer.append(entityProName).append(");").append("\r\n");
            } else {
                entityBuffer.append(entityProName).append(", ");
            }
            ++i;
        }
        // Delegates to the delete(Key) method emitted by genDelFromKey.
        entityBuffer.append("\t\t\t").append("return delete(key);").append("\r\n");
        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits delete(List<Key>) following the same empty, ibatis and mybatis routing as the batch
     * update, with "del_..._key" and "del_..._key_batch" ids.
     */
    private void genBatchDelFromList(String tableUser, String entityName, String tableName, StringBuffer entityBuffer) {
        entityBuffer.append("\t").append("public ").append("int delete(").append("List<").append(entityName).append("Key>");
        entityBuffer.append(" listDel) {").append("\r\n");

        entityBuffer.append("\t\t").append("try{").append("\r\n");
        // An empty or null list returns 0 before any statement runs.
        entityBuffer.append("\t\t\t").append("if((listDel == null) || (listDel.size() == 0) || (listDel.isEmpty()))  return 0;").append("\r\n");

        // For ibatis the whole list is passed to the single-key delete statement id.
        if ("ibatis".equals(this.dataType)) {
            entityBuffer.append("\t\t\t").append("return delete(\"del_").append(tableUser).append("_").append(tableName).
                    append("_key\", listDel);").append("\r\n");
        } else if ("mybatis".equals(this.dataType)) {
            // A one-element list is unpacked into a Key and handed to the generated delete(key).
            entityBuffer.append("\t\t\t").append("if (listDel.size() == 1) {").append("\r\n");
            entityBuffer.append("\t\t\t\t").append(entityName).append("Key").append(" key = ");
            entityBuffer.append("listDel.get(0);").append("\r\n");

            entityBuffer.append("\t\t\t\t").append("return delete(").append("key);").append("\r\n");
            entityBuffer.append("\t\t\t").append("} else {").append("\r\n");
            // Longer lists use the "_key_batch" statement id with the whole list.
            entityBuffer.append("\t\t\t\t").append("return delete(\"del_").append(tableUser).append("_").append(tableName).
                    append("_key_batch\", listDel);").append("\r\n");

            entityBuffer.append("\t\t\t").append("}");
        }

        entityBuffer.append("\t\t} catch(Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }


    /**
     * Emits queryPageComm, which calls this.queryPage(sql, pageNumber, pageSize, param), takes the
     * result list from the returned page info, logs the row count at debug level and returns the
     * list.
     */
    private void genQueryPageComm(StringBuffer entityBuffer) {
        entityBuffer.append("\t").append("public ").append("List<Map> queryPageComm(String sql,int pageNumber,int pageSize,Object param) {").
                append("\r\n");
        entityBuffer.append("\t\t").append("List<Map> ret = null;").append("\r\n");
        entityBuffer.append("\t\t").append("PageInfo pageInfo;").append("\r\n");
        entityBuffer.append("\t\t").append("try {").append("\r\n");
        // Exceptions from the page query are logged and rethrown wrapped, so the generated method
        // returns normally only after a successful query.
        entityBuffer.append("\t\t\t").append("pageInfo = this.queryPage(sql, pageNumber, pageSize, param);").append("\r\n");
        // A null page info leaves ret null, so the caller gets null rather than an empty list.
        entityBuffer.append("\t\t\t").append("if ( pageInfo != null ) {").append("\r\n");
        entityBuffer.append("\t\t\t\t").append("ret = pageInfo.getResultList();").append("\r\n");
        entityBuffer.append("\t\t\t").append("}").append("\r\n");
        // The row count falls back to 0 when the list is null, so the debug line is logged either
        // way.
        entityBuffer.append("\t\t\t").append("int rows = ret == null ? 0 : ret.size();").append("\r\n");
        entityBuffer.append("\t\t\t").append("Logger.debug(\"本次分页查询出\"+rows+\"条数据，相关参数: sql:\"+sql+\",pageNumber:\"+pageNumber+\",pageSize:\"+pageSize+\",params:\"+param.toString());").
                append("\r\n");
        entityBuffer.append("\t\t").append("} catch (Exception e) {").append("\r\n");
        entityBuffer.append("\t\t\t\t").append("Logger.error(e.getMessage(),e);").append("\r\n");
        entityBuffer.append("\t\t\t\t").append("throw new WsRuntimeException(e.getMessage(), e);").append("\r\n");
        entityBuffer.append("\t\t").append("}").append("\r\n");
        // ret is returned after the try block; it stays null when no page info came back.
        entityBuffer.append("\t\t").append("return ret;").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Emits queryPage with string page arguments, which converts them and delegates to
     * queryPageComm.
     */
    private void genQueryPage(StringBuffer entityBuffer) {
        entityBuffer.append("\t").append("public ").append("List<Map> queryPage(String sql,String pageNumber,String pageSize,Object param) {").append("\r\n");
        // Integer.valueOf runs outside any try block here, so a non-numeric page string throws
        // NumberFormatException directly to the caller of the generated method.
        entityBuffer.append("\t\t").append("return this.queryPageComm(sql,Integer.valueOf(pageNumber),Integer.valueOf(pageSize),param) ;").append("\r\n");
        entityBuffer.append("\t").append("}").append("\r\n");
    }

    /**
     * Returns src up to but not including the last occurrence of sep, e.g.
     * ("com.demo.persistence", ".") gives "com.demo"; a null src throws NullPointerException at
     * contains.
     */
    private String subLastString(String src, String sep) {
        // Without the separator the input is returned unchanged, e.g. "demo" stays "demo".
        if (!src.contains(sep)) {
            return src;
        } else {
            // A separator at index 0 gives an empty result, e.g. ".demo" becomes "".
            int lastIndex = src.lastIndexOf(sep);
            return src.substring(0, lastIndex);
        }
    }

    /**
     * Same primary-key search as the multimap overload, filling an IdentityHashMap;
     * genEntityFromTables uses it only to test which columns are key columns.
     */
    private void getColumnKey(Table table, IdentityHashMap<String, String> keyColumnsMap) {

        // A null keys array throws NullPointerException at the loop; the last primary-flagged key
        // decides the key column ids.
        Key[] keys = table.getKeys();
        String[] columnsRefId = null;
        for (Key key : keys) {
            if (key.isPkFlag()) {
                columnsRefId = key.getColumnsRefId();
            }
        }

        Column[] columns = table.getColumns();
        if (columnsRefId != null && columnsRefId.length > 0) {
            for (Column column : columns) {
                for (String refId : columnsRefId) {
                    // Columns are matched to key ids by id equality; a column listed twice in the
                    // ids yields two puts with the same type string.
                    if (refId.equals(column.getId())) {
                        //属性类型
                        String entityProType = DataTypeConvertUtil.dataTypeConvert(column.getDataType(), jdbcType);
                        //属性名称
                        String entityProName = column.getCode().toLowerCase();
                        // Keys are compared by reference, so a put whose type string is the same
                        // instance as an earlier one replaces that entry's name; only the value
                        // test in genEntityFromTables reads these entries.
                        keyColumnsMap.put(entityProType, entityProName);
                    }
                }
            }
        }

    }
}
