/*
 * Gathers one parsed table: its name, code and comment, its columns and keys as arrays, and the
 * owning user whose code qualifies the table in generated SQL, as in "cif.cif_cust".
 */
package com.selnovio.autocode.entity;

/**
 * 表信息
 */
public class Table {
    private String id;
    //表名
    private String tableName;
    //表代码
    private String tableCode;
    //表注释
    private String comment;
    //列
    private Column[] columns;
    //索引主键
    private Key[] keys;
    //所属用户
    private TableUser tableUser;

    public void setId(String id) {
        this.id = id;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * PdmParseTest expects "CIF_CUST"; generated mapper files use it lowercased, as in
     * cif_cust_Mapper.xml.
     */
    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Column[] getColumns() {
        return columns;
    }

    public void setColumns(Column[] columns) {
        this.columns = columns;
    }

    /**
     * PdmParseTest expects an empty array, not null, for a table without keys.
     */
    public Key[] getKeys() {
        return keys;
    }

    public void setKeys(Key[] keys) {
        this.keys = keys;
    }

    public TableUser getTableUser() {
        return tableUser;
    }

    public void setTableUser(TableUser tableUser) {
        this.tableUser = tableUser;
    }
}
