/*
 * Holds one table column as the PDM parser fills it in: id, name, code, comment, default value,
 * length as raw text and as a number, and data type. Setters store values as given, with no checks
 * or conversion.
 */
package com.selnovio.autocode.entity;

/**
 * 列信息
 */
public class Column {
    private String id;
    //列名
    private String name;
    //列代码
    private String code;
    //注释
    private String comment;
    //默认值
    private String defaultValue;
    //长度(原文)
    private String sLength;
    //长度
    private Integer length;
    //数据类型
    private String dataType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Kept as text: PdmParseTest expects "1" for the INTEGER column at index 2, and GenEntityTest
     * expects custLevel to default to Integer.valueOf(1).
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setsLength(String sLength) {
        this.sLength = sLength;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public String getDataType() {
        return dataType;
    }

    /**
     * Type name only: PdmParseTest expects VARCHAR2 with no bracketed length part.
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
