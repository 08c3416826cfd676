/*
 * Translates a column type name read from a PDM model into two strings a code generator can use:
 * the Java type name from dataTypeConvert and the JDBC type name from jdbcTypeConvert. Each method
 * lower-cases the given type. It then picks one of two lookup chains: the first when the database
 * kind is exactly "mysql", the second for any other value, including null. A type that matches no
 * branch yields an empty string. The two chains are independent, so on mysql a type such as "bit"
 * gets a JDBC name but no Java name.
 */
package com.selnovio.autocode.util;

public class DataTypeConvertUtil {

    /**
     * PDM的字段类型映射JAVA类型
     * @param dataType String PDM字段类型
     * @param jdbcType String 数据库类型(mysql或其他)
     * @return String 与dataType所对应的JAVA类型(字符串)
     */
    public static String dataTypeConvert(String dataType,String jdbcType){
        // Stays empty when nothing below matches, so callers get "" rather than null for an
        // unknown type.
        String javaDataType = "";
        // Lower-casing makes "BIGINT" and "bigint" equal. The text is not trimmed here, so " int"
        // matches nothing, and a null dataType throws NullPointerException.
        String lowCaseDataType = dataType.toLowerCase();
        // The comparison is exact and case-sensitive, so "MySQL" or "mysql " falls through to the
        // else chain.
        if("mysql".equals(jdbcType)){
            if(lowCaseDataType.equals("bigint"))
            {
                javaDataType = "Long";
            }else if(lowCaseDataType.equals("tinyint"))
            {
                javaDataType = "Byte";
            }else if(lowCaseDataType.equals("smallint"))
            {
                javaDataType = "Short";
            }else if(lowCaseDataType.equals("mediumint")||lowCaseDataType.equals("integer")||lowCaseDataType.equals("int"))
            {
                javaDataType = "Integer";
            }else if (lowCaseDataType.equals("float"))
            {
                javaDataType = "Float";
            }else if (lowCaseDataType.equals("double")||lowCaseDataType.equals("decimal")||lowCaseDataType.equals("numeric"))
            {
                // decimal and numeric both map to the floating-point Double rather than an exact
                // decimal type.
                javaDataType = "Double";
            }else if (lowCaseDataType.equals("char")||lowCaseDataType.equals("varchar")||lowCaseDataType.equals("tinytext")
                    ||lowCaseDataType.equals("text")||lowCaseDataType.equals("longtext")||lowCaseDataType.equals("mediumtext"))
            {
                javaDataType = "String";
            }else if (lowCaseDataType.equals("blob")||lowCaseDataType.equals("mediumblob")||lowCaseDataType.equals("longblob"))
            {
                javaDataType = "byte[]";
            }else if (lowCaseDataType.equals("date")||lowCaseDataType.equals("time")||lowCaseDataType.equals("year")
                    ||lowCaseDataType.equals("datetime")||lowCaseDataType.equals("timestamp"))
            {
                // All date and time kinds, including year and time, collapse into the single name
                // "Date".
                javaDataType = "Date";
            }
        }else{
            // Non-mysql chain. For example, ("NUMBER","oracle") lower-cases to "number" and
            // returns "Double", while "timestamp" has no branch here and returns "".
            if(lowCaseDataType.equals("varchar2") || lowCaseDataType.equals("varchar") || lowCaseDataType.equals("char")
                    || lowCaseDataType.equals("clob") || lowCaseDataType.equals("longvarchar")|| lowCaseDataType.equals("long")){
                javaDataType = "String";
            }else if(lowCaseDataType.equals("binary_double") || lowCaseDataType.equals("number") || lowCaseDataType.equals("decimal")|| lowCaseDataType.equals("double")){
                javaDataType = "Double";
            }else if(lowCaseDataType.equals("binary_float")||lowCaseDataType.equals("float")){
                javaDataType = "Float";
            }else if(lowCaseDataType.equals("blob")||lowCaseDataType.equals("raw")){
                javaDataType = "byte[]";
            }else if(lowCaseDataType.equals("date")){
                javaDataType = "Date";
            }else if(lowCaseDataType.equals("integer")||lowCaseDataType.equals("INTEGER")||lowCaseDataType.equals("int")||lowCaseDataType.equals("smallint")){
                javaDataType = "Integer";
            }
        }
        return new String(javaDataType);
    }

    /**
     * PDM的字段类型映射JDBC类型
     * @param dataType String PDM字段类型
     * @param jdbc String 数据库类型(mysql或其他)
     * @return String 与dataType所对应的JDBC类型(字符串)
     */
    public static String jdbcTypeConvert(String dataType,String jdbc){
        String jdbcType = "";
        // Unlike dataTypeConvert, this also trims, so " Varchar " becomes "varchar" and maps to
        // "VARCHAR".
        String lowCaseDataType = dataType.toLowerCase().trim();
        if("mysql".equals(jdbc)){
            // The mysql chain also accepts the spellings varchar2 and binary_float, which
            // dataTypeConvert's mysql chain does not map.
            if(lowCaseDataType.equals("varchar2") || lowCaseDataType.equals("varchar"))//字符串型
            {
                jdbcType = "VARCHAR";
            }else if(lowCaseDataType.equals("char")) //CHAR型
            {
                jdbcType = "CHAR";
            }else if(lowCaseDataType.equals("double")) //双精度型
            {
                jdbcType = "DOUBLE";
            }else if(lowCaseDataType.equals("float")||lowCaseDataType.equals("binary_float")) //浮点型
            {
                jdbcType = "FLOAT";
            }else if(lowCaseDataType.equals("numeric")) //数值型
            {
                // "numeric" and "decimal" keep separate JDBC names here, although dataTypeConvert
                // turns both into Double.
                jdbcType = "NUMERIC";
            }else if(lowCaseDataType.equals("decimal")) //定点数值型
            {
                jdbcType = "DECIMAL";
            }else if(lowCaseDataType.equals("blob")) //二进制
            {
                jdbcType = "BLOB";
            }else if(lowCaseDataType.equals("date")) //时间型
            {
                jdbcType = "DATE";
            }else if(lowCaseDataType.equals("timestamp")||lowCaseDataType.equals("datetime")) //时间戳
            {
                jdbcType = "TIMESTAMP";
            }else if(lowCaseDataType.equals("integer")||lowCaseDataType.equals("int")||lowCaseDataType.equals("mediumint")) //整型
            {
                // Example: ("MEDIUMINT","mysql") lower-cases to "mediumint" and returns "INTEGER".
                jdbcType = "INTEGER";
            }else if(lowCaseDataType.equals("char")) //字符
            {
                jdbcType = "CHAR";
            }else if(lowCaseDataType.equals("text")) //字符
            {
                // Only text maps to CLOB here; tinytext, mediumtext and longtext have no branch
                // and return "".
                jdbcType = "CLOB";
            }else if(lowCaseDataType.equals("bigint")) //BIGINT
            {
                jdbcType = "BIGINT";
            }else if(lowCaseDataType.equals("bit")) //BIT
            {
                jdbcType = "BIT";
            }else if(lowCaseDataType.equals("blob")) //BLOB
            {
                jdbcType = "BLOB";
            }else if(lowCaseDataType.equals("smallint")) //SMALLINT
            {
                jdbcType = "SMALLINT";
            }else if(lowCaseDataType.equals("tinyint")) //TINYINT
            {
                jdbcType = "TINYINT";
            }else if(lowCaseDataType.equals("real")) //REAL
            {
                jdbcType = "REAL";
            }
        }else{
            // Non-mysql chain. Here "integer" is the only integer spelling accepted, so "int" and
            // "smallint" return "" even though dataTypeConvert maps them to Integer.
            if(lowCaseDataType.equals("varchar2") || lowCaseDataType.equals("varchar")) //字符串
            {
                jdbcType = "VARCHAR";
            }else if(lowCaseDataType.equals("binary_double")) //双精度型
            {
                jdbcType = "DOUBLE";
            }else if(lowCaseDataType.equals("number")) //数值型
            {
                jdbcType = "NUMERIC";
            }else if(lowCaseDataType.equals("binary_float")) //浮点型
            {
                jdbcType = "FLOAT";
            }else if(lowCaseDataType.equals("blob")) //二进制
            {
                jdbcType = "BLOB";
            }else if(lowCaseDataType.equals("date")) //时间型
            {
                jdbcType = "DATE";
            }else if(lowCaseDataType.equals("timestamp")) //时间戳
            {
                jdbcType = "TIMESTAMP";
            }else if(lowCaseDataType.equals("integer")) //整型
            {
                jdbcType = "INTEGER";
            }else if(lowCaseDataType.equals("char")) //字符
            {
                jdbcType = "CHAR";
            }else if(lowCaseDataType.equals("clob")) //字符
            {
                jdbcType = "CLOB";
            }else if(lowCaseDataType.equals("long")) //字符
            {
                // "long" is treated as a character type and maps to LONGVARCHAR, consistent with
                // dataTypeConvert giving it String.
                jdbcType = "LONGVARCHAR";
            }else if(lowCaseDataType.equals("raw")) //二进制
            {
                // raw maps to VARBINARY here, while dataTypeConvert gives it byte[].
                jdbcType = "VARBINARY";
            }
        }
        // The result is "" when no branch matched, for example ("json","mysql").
        return jdbcType;
    }
}
