/*
 * Loads a PDM model file as XML with dom4j's SAXReader and turns each table node into a Table
 * carrying its columns, keys and owning user. parsePDM first builds a map of users keyed by Id.
 * For each table it then calls readColumns and readKeys and resolves the owner through the Ref of
 * Owner/User in that map. Any error while reading, including a table without an owner, aborts the
 * whole parse as a RuntimeException, so callers get either every table or none. main parses one
 * fixed path and prints the table names through initTable.
 */
package com.selnovio.autocode.util;

import com.selnovio.autocode.entity.Column;
import com.selnovio.autocode.entity.Key;
import com.selnovio.autocode.entity.Table;
import com.selnovio.autocode.entity.TableUser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * PDM文件解析类 (解析并返回Table类对象数组)
 *
 */
public class PdmParse {
    public static void main(String[] args) {
        PdmParse pdmParse = new PdmParse();
        Table[] tabs = pdmParse.parsePDM("D:\\cif.pdm");
        pdmParse.initTable(tabs);
    }

    /*
     * 分析表。将每个表及相关的列、主键、索引保存到内部框架(方法入口)
     * @param filePath String 文件路径
     * @return Table[] 文件中每个表信息
     */
    public Table[] parsePDM(String filePath) {
        // The zero-length array serves only as the type argument to toArray, which allocates an
        // array sized to the list.
        Table[] tables = new Table[0];
        List<Table> tableList = new ArrayList<Table>();
        Table table = null;
        Column[] columns = null;
        Key[] keys = null;
        try {
            //解析pdm
            File file = new File(filePath);
            SAXReader saxReader = new SAXReader();
            Document document = saxReader.read(file);
            //表user
            HashMap<String, TableUser> userMap = readTableUser(document);
            //解析表
            Iterator tableIterator = document.selectNodes("//c:Tables//o:Table").iterator();
            while (tableIterator.hasNext()) {
                table = new Table();
                columns = new Column[0];
                keys = new Key[0];
                Element e_table = (Element) tableIterator.next();
                table.setId(e_table.attributeValue("Id"));
                table.setTableName(e_table.elementText("Name"));
                table.setTableCode(e_table.elementText("Code"));
                table.setComment(e_table.elementText("Comment"));
                // readColumns throws NullPointerException when the table has no Columns child,
                // which ends the whole parse through the catch below.
                table.setColumns(readColumns(e_table).toArray(columns));
                table.setKeys(readKeys(e_table).toArray(keys));
                Element ownerElement = e_table.element("Owner");
                if (ownerElement == null) { //所属用户
                    // A table lacking Owner is not skipped; this throw ends the parse of every
                    // table.
                    throw new Exception("表[" + table.getTableCode() + "]无所属用户");
                } else {
                    Element userElement = ownerElement.element("User");
                    if (userElement == null)
                    {
                        throw new Exception("表[" + table.getTableCode() + "]所属用户不存在");
                    } else
                    {
                        String userid = userElement.attributeValue("Ref");
                        // An owner Ref with no matching user leaves the table's user null without
                        // any error.
                        table.setTableUser(userMap.get(userid));
                    }
                }
                tableList.add(table);
            }
        } catch (Exception e) {
            // Only the caught exception's text goes into the message, for example
            // "pdm解析失败:java.lang.Exception: 表[T_USER]无所属用户"; the exception itself is not attached
            // as the cause.
            throw new RuntimeException("pdm解析失败:" + e);
        }
        return tableList.toArray(tables);
    }

    /**
     * 读取用户节点
     * @param document
     * @return
     */
    private HashMap<String, TableUser> readTableUser(Document document) {
        // The map is keyed by the user's Id attribute, the same value that table owners reference.
        // If an Id repeats, the last user read is kept.
        HashMap<String, TableUser> userHashMap = new HashMap<String, TableUser>();
        Iterator nodeIterator = document.selectNodes("//c:Users//o:User").iterator();
        while (nodeIterator.hasNext()) {
            Element userelement = (Element) nodeIterator.next();
            TableUser tableUser = new TableUser();
            tableUser.setId(userelement.attributeValue("Id"));
            tableUser.setCode(userelement.elementTextTrim("Code"));
            tableUser.setName(userelement.elementTextTrim("Name"));
            userHashMap.put(userelement.attributeValue("Id"), tableUser);
        }
        return userHashMap;
    }

    /*
     * 对表的字段读取
     * @param e_table Element 节点Table对象
     * @return List 对象
     */
    private List<Column> readColumns(Element e_table) {
        List<Column> columnsList = new ArrayList<Column>();
        Column column = null;
        // Only direct Column children of the table's Columns element are read, in document order.
        Iterator columnsIterator = e_table.element("Columns").elements("Column").iterator();
        while (columnsIterator.hasNext()) {
            column = new Column();
            Element e_column = (Element) columnsIterator.next();
            column.setId(e_column.attributeValue("Id"));
            column.setName(e_column.elementTextTrim("Name"));
            column.setCode(e_column.elementTextTrim("Code"));
            column.setComment(e_column.elementTextTrim("Comment"));
            column.setDefaultValue(e_column.elementTextTrim("DefaultValue"));
            column.setsLength(e_column.elementTextTrim("Length"));
            // A missing Length gives null, while a non-numeric one throws NumberFormatException
            // and fails the parse. The raw text is also kept separately through setsLength.
            column.setLength(e_column.elementTextTrim("Length")==null?null:Integer.parseInt(e_column.elementTextTrim("Length")));
            // Strips the size suffix, so "Float(15,6)" becomes "Float" and "varchar(32)" becomes
            // "varchar". indexOf must be above 0, so a type starting with "(" is kept whole. A
            // missing DataType throws NullPointerException.
            if(e_column.elementTextTrim("DataType").indexOf("(")>0){ //处理Float(15,6)之类的数据
                column.setDataType(e_column.elementTextTrim("DataType").substring(0,e_column.elementTextTrim("DataType").indexOf("(")));
            }else{
                column.setDataType(e_column.elementTextTrim("DataType"));
            }
            columnsList.add(column);
        }
        return columnsList;
    }

    /*
     * 对索引主键读取
     * @param e_table Element 节点Table对象
     * @return List 对象
     */
    private List<Key> readKeys(Element e_table) {
        List<Key> keysList = new ArrayList<Key>();
        Key key = null;
        // A table with no Keys element yields an empty list, so its keys array is empty.
        if(e_table.element("Keys")==null){
            return keysList;
        }
        String keys_primarykey_ref_id = "";
        // For an Element, isNull is true only when it is null, so any PrimaryKey element is read.
        // One without a Key child throws NullPointerException.
        if(!StringUtil.isNull(e_table.element("PrimaryKey"))){
            keys_primarykey_ref_id = e_table.element("PrimaryKey").element("Key").attributeValue("Ref");
        }
        Iterator keyIterator = e_table.element("Keys").elements("Key").iterator();
        while (keyIterator.hasNext()) {
            key = new Key();
            Element e_key = (Element) keyIterator.next();
            // Keys that list no columns are dropped entirely.
            if (e_key.element("Key.Columns") == null) {
                continue;
            }
            key.setId(e_key.attributeValue("Id"));
            key.setCode(e_key.elementTextTrim("Code"));
            key.setName(e_key.elementTextTrim("Name"));
            // Every child of Key.Columns is taken, and its Ref holds the Id of one of this table's
            // columns.
            List columnList = e_key.element("Key.Columns").elements();
            String[] columnsRefId = new String[columnList.size()];
            for (int i = 0; i < columnList.size(); i++) {
                columnsRefId[i] = ((Element) columnList.get(i)).attributeValue("Ref");
            }
            key.setColumnsRefId(columnsRefId);
            // Only the key whose Id equals the PrimaryKey reference gets the flag; every other key
            // keeps the Key default.
            if(keys_primarykey_ref_id.equals(key.getId())){
                key.setPkFlag(true); //主键标志
            }
            keysList.add(key);
        }
        return keysList;
    }

    /**
     * 收集并输出各表名称
     * @param tabs
     */
    public void initTable(Table[] tabs)
    {
        List<String> list = new ArrayList<String>();
        for(Table tab : tabs)
        {
            list.add(tab.getTableName());
            // Prints each table name on its own line, in parse order.
            System.out.println(tab.getTableName());
        }

    }


}
