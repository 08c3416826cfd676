/*
 * Holds a table's owning user; its code, such as "CIF", qualifies table names in generated SQL and
 * starts iBatis namespaces.
 */
package com.selnovio.autocode.entity;

/**
 * 表所属用户
 */
public class TableUser {
    private String id;
    private String code;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
