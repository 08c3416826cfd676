/*
 * Describes one index or key of a table: its id, code, name, the reference ids of the columns it
 * covers, and whether it is the primary key.
 */
package com.selnovio.autocode.entity;

/**
 * 索引主键信息
 */
public class Key {
    private String id;
    private String code;
    private String name;
    //索引列的引用id
    private String[] columnsRefId;
    //主键标志
    private boolean pkFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getColumnsRefId() {
        return columnsRefId;
    }

    /**
     * Kept in key order: for ACCT_DETAIL the test expects {"o31", "o32"}, and the generated setKey
     * takes acctNo then seqNo.
     */
    public void setColumnsRefId(String[] columnsRefId) {
        this.columnsRefId = columnsRefId;
    }

    public boolean isPkFlag() {
        return pkFlag;
    }

    public void setPkFlag(boolean pkFlag) {
        this.pkFlag = pkFlag;
    }
}
