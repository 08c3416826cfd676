/*
 * Builds one MyBatis mapper XML document per table description and writes it out through
 * FileCreate. genXmlFromTables drives the work: for each table it collects the primary-key columns
 * with getColumnKey, then calls the gen* helpers in a fixed order. Each helper appends one
 * commented statement element to a shared per-table StringBuffer. genXmlHead must run first
 * because it opens the mapper element, and the closing tag is appended only after the last helper.
 * The jdbcType field picks Oracle or MySQL syntax for the insert and batch statements, and
 * packageNameHead prefixes every namespace, parameterType and resultType class name.
 */
package com.selnovio.autocode.generate;

import com.selnovio.autocode.entity.Column;
import com.selnovio.autocode.entity.Key;
import com.selnovio.autocode.entity.Table;
import com.selnovio.autocode.file.FileCreate;
import com.selnovio.autocode.util.DataTypeConvertUtil;
import com.selnovio.autocode.util.StringUtil;

import java.util.IdentityHashMap;

public class GenMyBatisXml {

	/**
	 * Only jdbcType_ORACLE is compared with the jdbcType field in this class, so any other value,
	 * "mysql" or anything else, falls into the non-Oracle branches.
	 */
	private static String jdbcType_ORACLE = "oracle";
	private static String jdbcType_MYSQL = "mysql";
	
	/**
	 * These two values select the result form of the select statements. HashMap yields a
	 * java.util.LinkedHashMap resultType and a map-specific statement id, and anything else yields
	 * the generated entity class.
	 */
	private static String resultType_ENTITY = "entity";
	private static String resultType_HASHMAP = "HashMap";
	
	
	/**
	 * 生成的文件的路径
	 */
	private String xmlFilePath;
	
	/**
	 * 生成的实体bean所处包
	 */
	private String packageNameHead;
	
	/**
	 * 生成的数据库类型
	 */
	private String jdbcType;
	
	/**
	 * The three values are only stored here and read by every generation call, so one instance
	 * produces mappers with the same package prefix and database dialect for every table passed to
	 * it.
	 */
	public GenMyBatisXml(String xmlFilePath, String packageNameHead, String jdbcType) {
		this.xmlFilePath = xmlFilePath;
		this.packageNameHead = packageNameHead;
		this.jdbcType = jdbcType;
	}

	/**
	 * Each table is handled independently with a fresh buffer and its own output file. If an
	 * exception escapes for one table, the loop stops, and the files of the earlier tables have
	 * already been handed to FileCreate.
	 */
	public void genXmlFromTables(Table[] tables) {
		for (int i = 0; i < tables.length; i++) {

			StringBuffer xmlBuffer = new StringBuffer();
			
			Table table = tables[i];
			
			// The lowercased code is used in every from, into, update and delete clause and in the
			// output file name, while the entity name is derived from the original code.
			String tableName = table.getTableCode().toLowerCase();
			String tableUser = table.getTableUser().getCode().toLowerCase();
			String entityName = StringUtil.removeSep(table.getTableCode()); // User_Info ==> UserInfo
			// The table comment is copied verbatim into each XML comment that precedes a
			// statement, directly followed by the table name.
			String comment = table.getComment();
			
			Column[] columns = table.getColumns(); // 全部的列属性 

			// Keys are the Java type names returned by DataTypeConvertUtil and values are the
			// lowercased key column codes. IdentityHashMap compares keys by reference rather than
			// by equals.
			IdentityHashMap<String, String> keyColumnsMap = new IdentityHashMap<String, String>(); // 主键 数据类型-name 
			getColumnKey(table, keyColumnsMap);
			
			// Opening the mapper element here must precede all statement helpers, and it is closed
			// only after them.
			genXmlHead(xmlBuffer, tableUser, tableName, entityName);

			//1 主键查询(3个方法 有锁 无锁 map)
			if(keyColumnsMap.size() > 0) {
				// With no primary key found, every key-based statement is skipped. These three
				// calls yield the ids getEntityKeyLock, getEntityKey and getHashMapKey, and the
				// locked variant always returns the entity type.
				genSelectFromKeyWithLock(xmlBuffer, tableUser, tableName, entityName, comment, true, columns, keyColumnsMap, resultType_ENTITY);
				genSelectFromKeyWithLock(xmlBuffer, tableUser, tableName, entityName, comment, false, columns, keyColumnsMap, resultType_ENTITY);
				genSelectFromKeyWithLock(xmlBuffer, tableUser, tableName, entityName, comment, false, columns, keyColumnsMap, resultType_HASHMAP);
			}
			
			//2 实体查询(3个方法 有锁 无锁 map)
			genSelectFromEntityWithLock(xmlBuffer, tableUser, tableName, entityName, comment, columns, true, resultType_ENTITY);
			// Together with the call above, these produce getListEntityLock, getListEntity and
			// getListMap. They are emitted even for tables without a primary key because they
			// filter on entity properties, not on key columns.
			genSelectFromEntityWithLock(xmlBuffer, tableUser, tableName, entityName, comment, columns, false, resultType_ENTITY);
			genSelectFromEntityWithLock(xmlBuffer, tableUser, tableName, entityName, comment, columns, false, resultType_HASHMAP);
			
			//3 实体插入(2个方法 oracle和mysql批量方法不同)
			genInsertFromEntity(xmlBuffer, tableUser, tableName, entityName, comment, columns);
			// Neither insert needs a key, so both are generated for every table. Together with the
			// line above they yield the ids insEntity and insEntityBatch.
			genBatchInsertFromEntity(xmlBuffer, tableUser, tableName, entityName, comment, columns);
			
			//4 实体更新(4个方法 比较麻烦)
			if(keyColumnsMap.size() > 0) {
				// Updates and deletes address rows only through the key columns, so this whole
				// block runs only when getColumnKey found a primary key. It yields updEntity,
				// updEntityBatch, updAllowEmptyEntity, updAllowEmptyBatchEntity, delEntityKey and
				// delEntityKeyBatch.
				genUpdateFromEntity(xmlBuffer, tableUser, tableName, entityName, comment, columns, keyColumnsMap);
				genBatchUpdateFromEntity(xmlBuffer, tableUser, tableName, entityName, comment, columns, keyColumnsMap);
				genUpdateFromEntityAllowEmpty(xmlBuffer, tableUser, tableName, entityName, comment, columns, keyColumnsMap);
				genBatchUpdateFromEntityAllowEmpty(xmlBuffer, tableUser, tableName, entityName, comment, columns, keyColumnsMap);
				
				//5 根据主键删除
				genDeleteFromKey(xmlBuffer, tableUser, tableName, entityName, comment, keyColumnsMap);
				genBatchDeleteFromKey(xmlBuffer, tableUser, tableName, entityName, comment, columns, keyColumnsMap);
			}
			
			// Closes the mapper element that genXmlHead opened, after the last statement has been
			// appended.
			xmlBuffer.append("</mapper>");
			
			// A table coded User_Info produces a file named from "user_info" plus "_Mapper" with
			// the ".xml" extension under xmlFilePath.
			FileCreate.createFile(xmlFilePath, tableName + "_Mapper", xmlBuffer.toString(), ".xml"); 
		}
	}

	/**
	 * Writes the XML declaration, the MyBatis 3 mapper DOCTYPE and the opening mapper tag. For
	 * packageNameHead "com.demo" and entity UserInfo, the namespace becomes
	 * "com.demo.persistence.UserInfoDao".
	 */
	private void genXmlHead(StringBuffer xmlBuffer, String tableUser, String tableName, String entityName) {
		// xml头和声明
		xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("\r\n").append("\r\n");
		xmlBuffer.append("<!DOCTYPE mapper PUBLIC \"-//mybatis.org//DTD Mapper 3.0//EN\" "
						 + " \"http://mybatis.org/dtd/mybatis-3-mapper.dtd\">").append("\r\n").append("\r\n");
		xmlBuffer.append("<mapper namespace=\"" + packageNameHead + ".persistence." + entityName + "Dao\">").append("\r\n");
	}
	
	/**
	 * Emits a select by primary key that takes the generated Key class as its parameter. isLock
	 * decides the id and adds "for update". When not locked, resultType decides between the id
	 * getHashMapKey with a LinkedHashMap result and getEntityKey with the entity result. The whole
	 * SQL sits in one CDATA block because it has no dynamic parts.
	 */
	private void genSelectFromKeyWithLock(StringBuffer xmlBuffer, String tableUser, String tableName, String entityName, String comment, boolean isLock, Column[] columns
			, IdentityHashMap<String, String> keyColumnsMap, String resultType) {
		//1 注释
		if(isLock){
			xmlBuffer.append("\t<!--").append(comment).append(tableName)
			.append(" 按主键查询锁表-->").append("\r\n");
		}else {
			xmlBuffer.append("\t<!--").append(comment).append(tableName)
			.append(" 按主键查询-->").append("\r\n");
		}
		//2 id parameterType
		if(isLock) {
			xmlBuffer.append("\t<select id=\"getEntityKeyLock\" ");
		}else { //无锁实体名不同
			if(resultType_HASHMAP.equals(resultType)) {
				xmlBuffer.append("\t<select id=\"getHashMapKey\" ");
			}else {
				xmlBuffer.append("\t<select id=\"getEntityKey\" ");
			}
		}
		// The parameter is the Key class under packageNameHead plus ".key.", and its properties
		// are what the where placeholders below refer to.
		xmlBuffer.append("parameterType=\""+ packageNameHead +".key." + entityName + "Key\" ").append("\r\n");
		//3 resultType
		if(resultType_HASHMAP.equals(resultType)) {
			xmlBuffer.append("\tresultType=\"java.util.LinkedHashMap\">").append("\r\n");
		}else {
			xmlBuffer.append("\tresultType=\"" + packageNameHead + ".entity." + entityName + "Entity\">").append("\r\n");
		}
		//4 <![CDATA[
		xmlBuffer.append("\t<![CDATA[").append("\r\n");
		//5 select sql中取的全部列
		xmlBuffer.append("\t\tselect").append("\r\n");
		// Each column is aliased in double quotes to the name StringUtil.fomatEntityProName gives
		// it, the same name the placeholders use. Every column except the last is followed by a
		// comma, so columns a and b produce a line ending in a comma and a final line without one.
		int i = 0;
		for (Column column : columns) { // 列名改为小写 select name "name", age "age"
			String columnName = column.getCode().toLowerCase();
			
			if (i == columns.length-1) {// 最后一列
				xmlBuffer.append("\t\t\t").append(columnName + " \"" + StringUtil.fomatEntityProName(columnName, false) + "\"").append("\r\n");
			} else {
				xmlBuffer.append("\t\t\t").append(columnName + " \"" + StringUtil.fomatEntityProName(columnName, false) + "\",").append("\r\n");
			}
			i++;
		}
		//6 from使用表名
		xmlBuffer.append("\t\tfrom ").append(tableUser).append(".").append(tableName).append("\r\n");
		//7 where 主键
		xmlBuffer.append("\t\twhere ").append("\r\n");
		i = 0;
		// The first key column gets no leading "and", so keys a and b produce "a = #{..}" and then
		// "and b = #{..}" on separate lines. The order follows the IdentityHashMap iteration,
		// which is not tied to insertion order.
		for (String key : keyColumnsMap.keySet()) {
			String columnName = keyColumnsMap.get(key); // table中主键列的全部名字
			
			if (i == 0) { // 第一列
				xmlBuffer.append("\t\t\t").append(columnName).append(" = ").append("#{" + StringUtil.fomatEntityProName(columnName, false) + "}").append("\r\n");
			} else {
				xmlBuffer.append("\t\t\tand ").append(columnName).append(" = ").append("#{" + StringUtil.fomatEntityProName(columnName, false) + "}").append("\r\n");
			}
			i++;
		}
		//8 锁表
		if(isLock) {
			// This line sits after the where conditions and still inside the CDATA block, because
			// the row-locking clause has to end the statement.
			xmlBuffer.append("\t\tfor update").append("\r\n");
		}
		//9 ]]>
		xmlBuffer.append("\t]]>").append("\r\n");
		//10 </select>
		xmlBuffer.append("\t</select>").append("\r\n");
	}

	/**
	 * Emits a select whose filter is built at run time from the properties of an entity parameter.
	 * The fixed select and from parts are in CDATA, but the where part must stay outside it so
	 * that MyBatis parses the where and if elements. When every property fails its test, no where
	 * clause is produced and all rows are returned.
	 */
	private void genSelectFromEntityWithLock(StringBuffer xmlBuffer, String tableUser, String tableName, String entityName, String comment, Column[] columns, boolean isLock, String resultType) {
		if(isLock){
			xmlBuffer.append("\t<!--").append(comment).append(tableName)
			.append(" 按实体查询锁表-->").append("\r\n");
		}else {
			xmlBuffer.append("\t<!--").append(comment).append(tableName)
			.append(" 按实体查询-->").append("\r\n");
		}
		if(isLock) {
			xmlBuffer.append("\t<select id=\"getListEntityLock\" ");
		}else {
			if(resultType_HASHMAP.equals(resultType)) {
				xmlBuffer.append("\t<select id=\"getListMap\" ");
			}else {
				xmlBuffer.append("\t<select id=\"getListEntity\" ");
			}
		}
		// The parameter here is the entity class rather than the Key class, because every column,
		// key or not, can serve as a filter.
		xmlBuffer.append("parameterType=\""+ packageNameHead +".entity." + entityName + "Entity\" ").append("\r\n");
		
		if(resultType_HASHMAP.equals(resultType)) {
			xmlBuffer.append("\tresultType=\"java.util.LinkedHashMap\">").append("\r\n");
		}else {
			xmlBuffer.append("\tresultType=\"" + packageNameHead + ".entity." + entityName + "Entity\">").append("\r\n");
		}
		
		xmlBuffer.append("\t<![CDATA[").append("\r\n");
		// select columun
		xmlBuffer.append("\t\tselect").append("\r\n");
		int i = 0;
		for (Column column : columns) { // 列名改为小写 select name "name", age "age"
			String columnName = column.getCode().toLowerCase();
			if (i == columns.length-1) {// 最后一列
				xmlBuffer.append("\t\t\t").append(columnName + " \"" + StringUtil.fomatEntityProName(columnName, false) + "\"").append("\r\n");
			} else {
				xmlBuffer.append("\t\t\t").append(columnName + " \"" + StringUtil.fomatEntityProName(columnName, false) + "\",").append("\r\n");
			}
			i++;
		}
		// from
		xmlBuffer.append("\t\tfrom ").append(tableUser).append(".").append(tableName).append("\r\n");
		
		xmlBuffer.append("\t]]>").append("\r\n");
		
		i = 0;
		xmlBuffer.append("\t<where>").append("\r\n");
		// Every column becomes an optional equality condition, so the entity acts as a
		// query-by-example template.
		for (Column column : columns) { // entity的属性组织where后面的sql
			String columnName = column.getCode().toLowerCase();
			// The Java type decides whether the test also rejects empty strings, as the comment
			// below explains for non-String types.
			String entityProType = DataTypeConvertUtil.dataTypeConvert(column.getDataType(), jdbcType);
			// 只有字符串再比较空串: OGNL中数字0等于'',日期与''比较会抛异常
			xmlBuffer.append("\t\t<if test=\"").append(StringUtil.fomatEntityProName(columnName, false)).append(" != null ")
			.append("String".equals(entityProType) ? "and " + StringUtil.fomatEntityProName(columnName, false) + "!= \'\' " : "").append("\">");
			// Each condition starts with " and ". MyBatis's where element removes the leading and
			// from the first surviving condition and adds the WHERE keyword.
			xmlBuffer.append("<![CDATA[").append(" and ").append(columnName).append("=").append("#{" + StringUtil.fomatEntityProName(columnName, false) + "}]]>");
			xmlBuffer.append("</if>").append("\r\n");
		}
		xmlBuffer.append("\t</where>").append("\r\n");
		
		// For the locked variant the clause follows the closing where element, so it ends up after
		// whatever conditions MyBatis kept.
		if(isLock) {
			xmlBuffer.append("\t<![CDATA[for update ]]>").append("\r\n");
		}
		
		xmlBuffer.append("\t</select>").append("\r\n");
	}

	/**
	 * Emits the single-row insert with id insEntity, which takes the entity class. The two
	 * branches differ only in the database name in the XML comment. The whole statement is static,
	 * so it is wrapped in one CDATA block.
	 */
	private void genInsertFromEntity(StringBuffer xmlBuffer, String tableUser, String tableName, String entityName, String comment, Column[] columns) {
		if (jdbcType_ORACLE.equals(jdbcType)) {
			xmlBuffer.append("\t<!--").append(comment).append(tableName)
			.append(" 按实体新增记录 oracle-->").append("\r\n");
			xmlBuffer.append("\t<insert id=\"insEntity\" ");
			xmlBuffer.append("parameterType=\"" + packageNameHead + ".entity." + entityName + "Entity\">").append("\r\n"); // 参数实体bean有得包名属性
		} else {
			xmlBuffer.append("\t<!--").append(comment).append(tableName)
			.append(" 按实体新增记录 mysql-->").append("\r\n");
			xmlBuffer.append("\t<insert id=\"insEntity\" ");
			xmlBuffer.append("parameterType=\"" + packageNameHead + ".entity." + entityName + "Entity\">").append("\r\n");
		}
		
		xmlBuffer.append("\t<![CDATA[").append("\r\n");
		xmlBuffer.append("\t\tinsert into ").append(tableUser).append(".").append(tableName).append("(").append("\r\n");
		
		//columun
		int i = 1;
		// A 1-based counter i lays out five names per line. i % 5 == 1 starts an indented line, i
		// % 5 == 0 ends a line, and only the last column (i == columns.length) omits the comma.
		// For seven columns the output is "c1,c2,c3,c4,c5," on one line and "c6,c7" on the next.
		for (Column column : columns) {
			if (i % 5 == 1) { // 首列
				if(i == columns.length) {
					xmlBuffer.append("\t\t\t").append(column.getCode().toLowerCase()).append("\r\n");
				}else {
					xmlBuffer.append("\t\t\t").append(column.getCode().toLowerCase()).append(",");
				}
			} else if (i % 5 == 0) { // 每行5条
				if(i == columns.length) {
					xmlBuffer.append(column.getCode().toLowerCase()).append("\r\n");
				}else {
					xmlBuffer.append(column.getCode().toLowerCase()).append(",").append("\r\n");
				}
			} else { //每行第2-4条
				if(i == columns.length) {
					xmlBuffer.append(column.getCode().toLowerCase()).append("\r\n");
				}else {
					xmlBuffer.append(column.getCode().toLowerCase()).append(",");
				}
			}
			i++;
		}
		//value
		xmlBuffer.append("\t\t) values(").append("\r\n");
		i = 1;
		// The values follow exactly the same layout and column order as the column list above,
		// which keeps each placeholder aligned with its column. Each placeholder carries an
		// explicit jdbcType from DataTypeConvertUtil, so MyBatis can bind a null property without
		// inferring its type.
		for (Column column : columns) {
			String columnName = column.getCode().toLowerCase();
			if (i % 5 == 1) { // 首列
				if (i == columns.length) {
					xmlBuffer.append("\t\t\t").append("#{" + StringUtil.fomatEntityProName(columnName, false) 
							+ ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}")
							.append("\r\n");
				} else {
					xmlBuffer.append("\t\t\t").append("#{" + StringUtil.fomatEntityProName(columnName, false) 
							+ ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append(",");
				}
			} else if (i % 5 == 0) { // 每行5条
				if (i == columns.length) {
					xmlBuffer.append("#{" + StringUtil.fomatEntityProName(columnName, false) 
							+ ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}")
							.append("\r\n");
				} else {
					xmlBuffer.append("#{" + StringUtil.fomatEntityProName(columnName, false) 
							+ ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append(",").append("\r\n");
				}
			} else { //每行第2-4条
				if(i == columns.length) {
					xmlBuffer.append("#{" + StringUtil.fomatEntityProName(columnName, false) 
							+ ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append("\r\n");
				}else {
					xmlBuffer.append("#{" + StringUtil.fomatEntityProName(columnName, false) 
							+ ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append(",");
				}
			}
			i++;
		}
		// The closing parenthesis and the CDATA end share one line, because the loop above already
		// ended with a newline after the last value.
		xmlBuffer.append("\t)]]>").append("\r\n");
		
		xmlBuffer.append("\t</insert>").append("\r\n");
	}
	
	/**
	 * Both variants use the id insEntityBatch and iterate a parameter bound as "list". Only the
	 * SQL around the per-row values differs.
	 */
	private void genBatchInsertFromEntity(StringBuffer xmlBuffer, String tableUser, String tableName, String entityName
			, String comment, Column[] columns) {
		//按批量实体新增orcl方法和mysql不同 步骤一样
		if (jdbcType_ORACLE.equals(jdbcType)) {
			// The two databases need different batch syntax, so this branch decides the
			// statement's shape.
			genBatchInsertFromEntityOracle(xmlBuffer, tableUser, tableName, entityName, comment, columns);
		}else {
			genBatchInsertFromEntityMysql(xmlBuffer, tableUser, tableName, entityName, comment, columns);
		}
	}
	
	/**
	 * Emits one insert per list element inside an anonymous PL/SQL block. The block opens with
	 * begin, the foreach separates the inserts with ";", and ";end;" terminates the last insert
	 * and closes the block. For two elements the text reads "begin insert ... values(...) ; insert
	 * ... values(...) ;end;". No CDATA is used, so the foreach element is parsed and the column
	 * codes and placeholders appear as plain XML text.
	 */
	private void genBatchInsertFromEntityOracle(StringBuffer xmlBuffer, String tableUser, String tableName, String entityName
			, String comment, Column[] columns) {
		xmlBuffer.append("\t<!--").append(comment).append(tableName)
		.append(" 按批量实体新增记录oracle-->").append("\r\n");
		// 与MySQL及Dao方法同名
		xmlBuffer.append("\t<insert id=\"insEntityBatch\" ");
		//参数实体bean有得包名属性
		xmlBuffer.append("parameterType=\"" + packageNameHead + ".entity." + entityName + "Entity\">").append("\r\n"); // 参数实体bean有得包名属性
		xmlBuffer.append("\t\tbegin").append("\r\n"); // begin
		
		int i = 1;
		// Placeholders inside the loop use the "item." prefix because the foreach binds each list
		// element to the name item.
		xmlBuffer.append("\t\t<foreach item=\"item\" index=\"index\" collection=\"list\" open=\"\" close=\"\" separator=\";\">").append("\r\n");
		
		xmlBuffer.append("\t\t\tinsert into ").append(tableUser).append(".").append(tableName).append("(").append("\r\n");
		//columun
		for (Column column : columns) {
			
			// This uses the same five-per-line layout as genInsertFromEntity, with one extra tab
			// because the insert sits inside the foreach.
			if (i % 5 == 1) { // 首列
				if(i == columns.length) {
					xmlBuffer.append("\t\t\t\t").append(column.getCode().toLowerCase()).append("\r\n");
				}else {
					xmlBuffer.append("\t\t\t\t").append(column.getCode().toLowerCase()).append(",");
				}
			} else if (i % 5 == 0) { // 每行5条
				if(i == columns.length) {
					xmlBuffer.append(column.getCode().toLowerCase()).append("\r\n");
				}else {
					xmlBuffer.append(column.getCode().toLowerCase()).append(",").append("\r\n");
				}
			} else { //每行第2-4条
				if(i == columns.length) {
					xmlBuffer.append(column.getCode().toLowerCase()).append("\r\n");
				}else {
					xmlBuffer.append(column.getCode().toLowerCase()).append(",");
				}
			}
			i++;
		}
		
		xmlBuffer.append("\t\t\t)").append("\r\n");
		//values
		i = 1;
		xmlBuffer.append("\t\t\tvalues(").append("\r\n");
		for (Column column : columns) {
			
			String columnName = column.getCode().toLowerCase();
			
			if (i % 5 == 1) { // 首列
				if (i == columns.length) {
					xmlBuffer.append("\t\t\t\t").append("#{item." + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append("\r\n");
				} else {
					xmlBuffer.append("\t\t\t\t").append("#{item." + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append(",");
				}
			} else if (i % 5 == 0) { // 每行5条
				if (i == columns.length) {
					xmlBuffer.append("#{item." + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append("\r\n");
				} else {
					xmlBuffer.append("#{item." + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append(",").append("\r\n");
				}
			} else { //每行第2-4条
				if(i == columns.length) {
					xmlBuffer.append("#{item." + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append("\r\n");
				}else {
					xmlBuffer.append("#{item." + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append(",");
				}
			}
			i++;
		}
		xmlBuffer.append("\t\t\t)").append("\r\n");
		
		//end
		xmlBuffer.append("\t\t</foreach>").append("\r\n");
		xmlBuffer.append("\t\t;end;").append("\r\n"); // oracle后缀为;end;
		
		xmlBuffer.append("\t</insert>").append("\r\n");
	}
	
	/**
	 * Emits one multi-row insert. The fixed header up to the VALUES keyword is in CDATA, then a
	 * foreach outside CDATA repeats a parenthesised value tuple per list element, joined by ",".
	 * For two elements the statement reads "insert into u.t(cols) values ( ... ) , ( ... )".
	 */
	private void genBatchInsertFromEntityMysql(StringBuffer xmlBuffer, String tableUser, String tableName, String entityName
			, String comment, Column[] columns) {
		xmlBuffer.append("\t<!--").append(comment).append(tableName)
		.append(" 按批量实体新增记录mysql-->").append("\r\n");
		xmlBuffer.append("\t<insert id=\"insEntityBatch\" ");
		//参数实体bean有得包名属性
		xmlBuffer.append("parameterType=\"" + packageNameHead + ".entity." + entityName + "Entity\">").append("\r\n"); // 参数实体bean有得包名属性
		
		xmlBuffer.append("\t<![CDATA[").append("\r\n");
		xmlBuffer.append("\t\tinsert into ").append(tableUser).append(".").append(tableName).append("(").append("\r\n");
		
		//columun
		int i = 1;
		for (Column column : columns) {
			
			if (i % 5 == 1) { // 首列
				if(i == columns.length) {
					xmlBuffer.append("\t\t\t").append(column.getCode().toLowerCase()).append("\r\n");
				}else {
					xmlBuffer.append("\t\t\t").append(column.getCode().toLowerCase()).append(",");
				}
			} else if (i % 5 == 0) { // 每行5条
				if(i == columns.length) {
					xmlBuffer.append(column.getCode().toLowerCase()).append("\r\n");
				}else {
					xmlBuffer.append(column.getCode().toLowerCase()).append(",").append("\r\n");
				}
			} else { //每行第2-4条
				if(i == columns.length) {
					xmlBuffer.append(column.getCode().toLowerCase()).append("\r\n");
				}else {
					xmlBuffer.append(column.getCode().toLowerCase()).append(",");
				}
			}
			i++;
		}
		
		xmlBuffer.append("\t\t)").append("\r\n");
		xmlBuffer.append("\t\tvalues").append("\r\n");
		// The CDATA block has to end here so that the following foreach is parsed as a MyBatis
		// element rather than as literal text.
		xmlBuffer.append("\t]]>").append("\r\n");
		
		//values
		i = 1;
		xmlBuffer.append("\t\t<foreach item=\"item\" index=\"index\" collection=\"list\" open=\"\" close=\"\" separator=\",\">").append("\r\n");
		xmlBuffer.append("\t\t\t(").append("\r\n");
		for (Column column : columns) {
			
			String columnName = column.getCode().toLowerCase();
			
			// This uses the same five-per-line layout, and each tuple is built from one element's
			// properties through the item. prefix.
			if (i % 5 == 1) { // 首列
				if (i == columns.length) {
					xmlBuffer.append("\t\t\t\t").append("#{item." + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append("\r\n");
				} else {
					xmlBuffer.append("\t\t\t\t").append("#{item." + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append(",");
				}
			} else if (i % 5 == 0) { // 每行5条
				if (i == columns.length) {
					xmlBuffer.append("#{item." + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append("\r\n");
				} else {
					xmlBuffer.append("#{item." + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append(",").append("\r\n");
				}
			} else { //每行第2-4条
				if(i == columns.length) {
					xmlBuffer.append("#{item." + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append("\r\n");
				}else {
					xmlBuffer.append("#{item." + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}").append(",");
				}
			}
			i++;
		}
		xmlBuffer.append("\t\t\t)").append("\r\n");
		
		//end
		xmlBuffer.append("\t\t</foreach>").append("\r\n");
		
		xmlBuffer.append("\t</insert>").append("\r\n");
	}
	
	/**
	 * Emits updEntity, which writes only the properties that pass a null or empty test and matches
	 * the row by its key columns. The update head and the where clause are static CDATA, while the
	 * set part is dynamic. MyBatis's set element adds SET and drops the trailing comma that each
	 * assignment ends with.
	 */
	private void genUpdateFromEntity(StringBuffer xmlBuffer, String tableUser, String tableName, String entityName, String comment, Column[] columns, IdentityHashMap<String, String> keyColumnsMap) {
		//1 注释
		xmlBuffer.append("\t<!--").append(comment).append(tableName)
		.append(" 按实体更新记录-->").append("\r\n");
		//2 id parameterType
		xmlBuffer.append("\t<update id=\"updEntity\" ");
		xmlBuffer.append("parameterType=\"" + packageNameHead + ".entity." + entityName + "Entity\">").append("\r\n"); // 参数实体bean有得包名属性
		
		//update ***
		xmlBuffer.append("\t<![CDATA[").append("\r\n");
		xmlBuffer.append("\t\tupdate ").append(tableUser).append(".").append(tableName).append("\r\n");
		xmlBuffer.append("\t]]>").append("\r\n");
		
		//set 因此处对数字类型特殊处理 ( item != null and item != 0 相等时也要更新)
		int i = 0;
		xmlBuffer.append("\t<set>").append("\r\n");
		for (Column column : columns) {// 每个属性都判断
			
			String columnName = column.getCode().toLowerCase();
			String entityProType = DataTypeConvertUtil.dataTypeConvert(column.getDataType(), jdbcType);
			
			// Types other than Integer and Double need only a non-null test, plus a
			// non-empty-string test for String. For Integer and Double, OGNL treats 0 as equal to
			// '', so "x != null and x != ''" alone would skip a zero. The trailing "or x == 0"
			// brings it back, since and binds tighter than or: a value of 5 passes the first half
			// and a value of 0 passes the second.
			if(!"Integer".equals(entityProType) && !"Double".equals(entityProType)) {
				xmlBuffer.append("\t\t <if test=\"").append(StringUtil.fomatEntityProName(columnName, false)).append(" != null ")
				.append("String".equals(entityProType) ? "and " + StringUtil.fomatEntityProName(columnName, false) + " != \'\' " : "").append("\">");
			}else {
				xmlBuffer.append("\t\t <if test=\"").append(StringUtil.fomatEntityProName(columnName, false)).append(" != null ")
				.append("and ").append(StringUtil.fomatEntityProName(columnName, false)).append(" != \'\' ")
				.append("or ").append(StringUtil.fomatEntityProName(columnName, false)).append(" == 0 \">");
			}
			
			// Every assignment ends with a comma inside CDATA, and the set element removes the
			// last one, whichever column it belongs to.
			xmlBuffer.append("<![CDATA[").append(column.getCode().toLowerCase()).append("=")
			.append("#{" + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}")
			.append(",]]></if>").append("\r\n");
		}
		xmlBuffer.append("\t</set>").append("\r\n");
		
		//where
		i = 0;
		// Key columns are joined by " and " and the last one ends the line, so keys a and b give "
		// where a = #{a} and b = #{b}". Key columns also appear in the set part, so a non-null key
		// is assigned the same value it is matched on.
		xmlBuffer.append("\t<![CDATA[ where ");
		for (String key : keyColumnsMap.keySet()) {
			String keyColumn = keyColumnsMap.get(key); // table中主键列的全部名字
			if (i == keyColumnsMap.size() - 1) { // 最后一列
				xmlBuffer.append(keyColumn).append(" = ").append("#{" + StringUtil.fomatEntityProName(keyColumn, false) + "}").append("\r\n");
			} else {
				xmlBuffer.append(keyColumn).append(" = ").append("#{" + StringUtil.fomatEntityProName(keyColumn, false) + "}").append(" and ");
			}
			i++;
		}
		xmlBuffer.append("\t]]>").append("\r\n");
		
		xmlBuffer.append("\t</update>").append("\r\n");
	}
	
	/**
	 * Emits updEntityBatch, where the foreach repeats one update per list element, joined by ";".
	 * For Oracle the foreach opens with begin and closes with ";end;" to form one PL/SQL block.
	 * For MySQL it only appends a final ";", so the updates go out as a semicolon-separated series
	 * of statements.
	 */
	private void genBatchUpdateFromEntity(StringBuffer xmlBuffer, String tableUser, String tableName, String entityName, String comment, Column[] columns, IdentityHashMap<String, String> keyColumnsMap) {
		
		if (jdbcType_ORACLE.equals(jdbcType)) {
			xmlBuffer.append("\t<!--").append(comment).append(tableName)
			.append(" 批量实体更新记录 oracle-->").append("\r\n");
			xmlBuffer.append("\t<update id=\"updEntityBatch\" ");
			xmlBuffer.append("parameterType=\"" + packageNameHead + ".entity." + entityName + "Entity\">").append("\r\n"); // 参数实体bean有得包名属性
			//begin
			xmlBuffer.append("\t\t<foreach item=\"item\" index=\"index\" collection=\"list\" open=\"begin\" close=\";end;\" separator=\";\">").append("\r\n");
		} else {
			xmlBuffer.append("\t<!--").append(comment).append(tableName)
			.append(" 批量实体更新记录 mysql-->").append("\r\n");
			xmlBuffer.append("\t<update id=\"updEntityBatch\" ");
			xmlBuffer.append("parameterType=\"" + packageNameHead + ".entity." + entityName + "Entity\">").append("\r\n"); // 参数实体bean有得包名属性
			//begin
			xmlBuffer.append("\t\t<foreach item=\"item\" index=\"index\" collection=\"list\" open=\"\" close=\";\" separator=\";\">").append("\r\n");
		}
		//1 update ***
		xmlBuffer.append("\t\t\tupdate ").append(tableUser).append(".").append(tableName).append("\r\n");
		
		//2 set 因此处对数字类型特殊处理 ( item != null and item != 0 相等时也要更新)
		int i = 0;
		xmlBuffer.append("\t\t<set>").append("\r\n");
		for (Column column : columns) {// 每个属性都判断
			
			String columnName = column.getCode().toLowerCase();
			String entityProType = DataTypeConvertUtil.dataTypeConvert(column.getDataType(), jdbcType);
			
			if(!"Integer".equals(entityProType) && !"Double".equals(entityProType)) {
				// These are the same tests as in genUpdateFromEntity, applied to each list element
				// through the item. prefix.
				xmlBuffer.append("\t\t <if test=\"").append("item." + StringUtil.fomatEntityProName(columnName, false)).append(" != null ")
				.append("String".equals(entityProType) ? "and item." + StringUtil.fomatEntityProName(columnName, false) + " != \'\' " : "").append("\">");
			}else {
				xmlBuffer.append("\t\t <if test=\"").append("item." + StringUtil.fomatEntityProName(columnName, false)).append(" != null ")
				.append("and item.").append(StringUtil.fomatEntityProName(columnName, false)).append(" != \'\' ")
				.append("or item.").append(StringUtil.fomatEntityProName(columnName, false)).append(" == 0 \">");
			}
			
			xmlBuffer.append("<![CDATA[").append(columnName).append("=")
			.append("#{item." + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}")
			.append(",]]></if>").append("\r\n");
		}
		xmlBuffer.append("\t\t\t</set>").append("\r\n");
		
		//3 where
		i = 0;
		// This uses the same key join as the single update, but each placeholder reads from the
		// current list element.
		xmlBuffer.append("\t\t\t<![CDATA[ where ");
		for (String key : keyColumnsMap.keySet()) {
			String keyColumn = keyColumnsMap.get(key); // table中主键列的全部名字
			if (i == keyColumnsMap.size() - 1) { // 最后一列
				xmlBuffer.append(keyColumn).append(" = ").append("#{item." + StringUtil.fomatEntityProName(keyColumn, false) + "}").append("\r\n");
			} else {
				xmlBuffer.append(keyColumn).append(" = ").append("#{item." + StringUtil.fomatEntityProName(keyColumn, false) + "}").append(" and ");
			}
			i++;
		}
		xmlBuffer.append("\t\t\t]]>").append("\r\n");
		
		//4 end
		xmlBuffer.append("\t\t</foreach>").append("\r\n");
		
		//5 </update>
		xmlBuffer.append("\t</update>").append("\r\n");
	}
	
	/**
	 * Emits updAllowEmptyEntity, which differs from updEntity only in its tests. Non-numeric
	 * properties are written whenever they are non-null, so an empty string does overwrite the
	 * column. Integer and Double use "x != null or x == 0".
	 */
	private void genUpdateFromEntityAllowEmpty(StringBuffer xmlBuffer, String tableUser, String tableName, String entityName, String comment, Column[] columns, IdentityHashMap<String, String> keyColumnsMap) {
		//1 注释
		xmlBuffer.append("\t<!--").append(comment).append(tableName)
		.append(" 按实体更新记录-->").append("\r\n");
		//2 id parameterType
		xmlBuffer.append("\t<update id=\"updAllowEmptyEntity\" ");
		xmlBuffer.append("parameterType=\"" + packageNameHead + ".entity." + entityName + "Entity\">").append("\r\n"); // 参数实体bean有得包名属性
		
		//update ***
		xmlBuffer.append("\t<![CDATA[").append("\r\n");
		xmlBuffer.append("\t\tupdate ").append(tableUser).append(".").append(tableName).append("\r\n");
		xmlBuffer.append("\t]]>").append("\r\n");
		
		//set
		int i = 0;
		xmlBuffer.append("\t<set>").append("\r\n");
		for (Column column : columns) {// 每个属性都判断
			
			String columnName = column.getCode().toLowerCase();
			String entityProType = DataTypeConvertUtil.dataTypeConvert(column.getDataType(), jdbcType);
			
			if(!"Integer".equals(entityProType) && !"Double".equals(entityProType)) {
				xmlBuffer.append("\t\t <if test=\"").append(StringUtil.fomatEntityProName(columnName, false)).append(" != null ")
				.append("\"").append("> ");
			}else {
				xmlBuffer.append("\t\t <if test=\"").append(StringUtil.fomatEntityProName(columnName, false)).append(" != null ")
				.append("or ").append(StringUtil.fomatEntityProName(columnName, false)).append(" == 0 \">");
			}
			
			xmlBuffer.append("<![CDATA[").append(column.getCode().toLowerCase()).append("=")
			.append("#{" + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}")
			.append(",]]></if>").append("\r\n");
		}
		xmlBuffer.append("\t</set>").append("\r\n");
		
		//where
		i = 0;
		xmlBuffer.append("\t<![CDATA[ where ");
		for (String key : keyColumnsMap.keySet()) {
			String keyColumn = keyColumnsMap.get(key); // table中主键列的全部名字
			if (i == keyColumnsMap.size() - 1) { // 最后一列
				xmlBuffer.append(keyColumn).append(" = ").append("#{" + StringUtil.fomatEntityProName(keyColumn, false) + "}").append("\r\n");
			} else {
				xmlBuffer.append(keyColumn).append(" = ").append("#{" + StringUtil.fomatEntityProName(keyColumn, false) + "}").append(" and ");
			}
			i++;
		}
		xmlBuffer.append("\t]]>").append("\r\n");
		
		xmlBuffer.append("\t</update>").append("\r\n");
	}
	
	/**
	 * Emits updAllowEmptyBatchEntity, which combines the foreach framing of
	 * genBatchUpdateFromEntity with the null-only tests of genUpdateFromEntityAllowEmpty.
	 */
	private void genBatchUpdateFromEntityAllowEmpty(StringBuffer xmlBuffer, String tableUser, String tableName, String entityName, String comment, Column[] columns, IdentityHashMap<String, String> keyColumnsMap) {
		if (jdbcType_ORACLE.equals(jdbcType)) {
			xmlBuffer.append("\t<!--").append(comment).append(tableName)
			.append(" 批量实体更新记录 oracle-->").append("\r\n");
			xmlBuffer.append("\t<update id=\"updAllowEmptyBatchEntity\" ");
			xmlBuffer.append("parameterType=\"" + packageNameHead + ".entity." + entityName + "Entity\">").append("\r\n"); // 参数实体bean有得包名属性
			//begin
			xmlBuffer.append("\t\t<foreach item=\"item\" index=\"index\" collection=\"list\" open=\"begin\" close=\";end;\" separator=\";\">").append("\r\n");
		} else {
			xmlBuffer.append("\t<!--").append(comment).append(tableName)
			.append(" 批量实体更新记录 mysql-->").append("\r\n");
			xmlBuffer.append("\t<update id=\"updAllowEmptyBatchEntity\" ");
			xmlBuffer.append("parameterType=\"" + packageNameHead + ".entity." + entityName + "Entity\">").append("\r\n"); // 参数实体bean有得包名属性
			//begin
			xmlBuffer.append("\t\t<foreach item=\"item\" index=\"index\" collection=\"list\" open=\"\" close=\";\" separator=\";\">").append("\r\n");
		}
		//1 update ***
		xmlBuffer.append("\t\t\tupdate ").append(tableUser).append(".").append(tableName).append("\r\n");
		
		//2 set
		int i = 0;
		xmlBuffer.append("\t\t<set>").append("\r\n");
		for (Column column : columns) {// 每个属性都判断
			
			String columnName = column.getCode().toLowerCase();
			String entityProType = DataTypeConvertUtil.dataTypeConvert(column.getDataType(), jdbcType);
			
			if(!"Integer".equals(entityProType) && !"Double".equals(entityProType)) {
				xmlBuffer.append("\t\t <if test=\"").append("item." + StringUtil.fomatEntityProName(columnName, false)).append(" != null ")
				.append("\">");
			}else {
				xmlBuffer.append("\t\t <if test=\"").append("item." + StringUtil.fomatEntityProName(columnName, false)).append(" != null ")
				.append("or item.").append(StringUtil.fomatEntityProName(columnName, false)).append(" == 0 \">");
			}
			
			xmlBuffer.append("<![CDATA[").append(columnName).append("=")
			.append("#{item." + StringUtil.fomatEntityProName(columnName, false) + ", jdbcType="+ DataTypeConvertUtil.jdbcTypeConvert(column.getDataType(), jdbcType) + "}")
			.append(",]]></if>").append("\r\n");
		}
		xmlBuffer.append("\t\t\t</set>").append("\r\n");
		
		//3 where
		i = 0;
		xmlBuffer.append("\t\t\t<![CDATA[ where ");
		for (String key : keyColumnsMap.keySet()) {
			String keyColumn = keyColumnsMap.get(key); // table中主键列的全部名字
			if (i == keyColumnsMap.size() - 1) { // 最后一列
				xmlBuffer.append(keyColumn).append(" = ").append("#{item." + StringUtil.fomatEntityProName(keyColumn, false) + "}").append("\r\n");
			} else {
				xmlBuffer.append(keyColumn).append(" = ").append("#{item." + StringUtil.fomatEntityProName(keyColumn, false) + "}").append(" and ");
			}
			i++;
		}
		xmlBuffer.append("\t\t\t]]>").append("\r\n");
		
		//4 end
		xmlBuffer.append("\t\t</foreach>").append("\r\n");
		
		//5 </update>
		xmlBuffer.append("\t</update>").append("\r\n");
	}
	
	/**
	 * Emits delEntityKeyBatch, a single delete whose where clause is the disjunction of every
	 * element's key match. The foreach wraps the list in parentheses and joins the groups with
	 * "or". Since SQL and binds tighter than or, two elements with keys a and b give "where ( a =
	 * #{..} and b = #{..} or a = #{..} and b = #{..} )".
	 */
	private void genBatchDeleteFromKey(StringBuffer xmlBuffer, String tableUser, String tableName, String entityName, String comment, Column[] columns, IdentityHashMap<String, String> keyColumnsMap) {
		xmlBuffer.append("\t<!--").append(comment).append(tableName)
		.append(" 根据主键批量删除记录  -->").append("\r\n");
		xmlBuffer.append("\t<delete id=\"delEntityKeyBatch\" ");
		xmlBuffer.append("parameterType=\"" + packageNameHead + ".key." + entityName + "Key\">").append("\r\n"); // 参数实体bean有得包名属性
		
		// delete xxx
		xmlBuffer.append("\t\tdelete from ").append(tableUser).append(".").append(tableName).append(" where").append("\r\n");
		
		xmlBuffer.append("\t\t<foreach item=\"item\" index=\"index\" collection=\"list\" open=\"(\" close=\")\" separator=\"or\">").append("\r\n");
		
		// where
		int i = 0;
		// Each element's key condition is its own CDATA section, so the foreach repeats it once
		// per list element.
		xmlBuffer.append("\t\t\t<![CDATA[ ");
		for (String key : keyColumnsMap.keySet()) {
			String keyColumn = keyColumnsMap.get(key); // table中主键列的全部名字
			if (i == keyColumnsMap.size() - 1) { // 最后一列
				xmlBuffer.append(keyColumn).append(" = ").append("#{item." + StringUtil.fomatEntityProName(keyColumn, false) + "}").append("\r\n");
			} else {
				xmlBuffer.append(keyColumn).append(" = ").append("#{item." + StringUtil.fomatEntityProName(keyColumn, false) + "}").append(" and ");
			}
			i++;
		}
		xmlBuffer.append("\t\t\t]]>").append("\r\n");
		
		xmlBuffer.append("\t\t</foreach>").append("\r\n");
		
		// </delete>
		xmlBuffer.append("\t</delete>").append("\r\n");
	}
	
	/**
	 * Emits delEntityKey, a static delete of the row identified by the Key class's properties. The
	 * key columns are joined by " and " exactly as in the update statements.
	 */
	private void genDeleteFromKey(StringBuffer xmlBuffer, String tableUser, String tableName, String entityName, String comment, IdentityHashMap<String, String> keyColumnsMap) {
		xmlBuffer.append("\t<!--").append(comment).append(tableName)
		.append(" 按主键删除记录-->").append("\r\n");
		xmlBuffer.append("\t<delete id=\"delEntityKey\" ");
		xmlBuffer.append("parameterType=\"" + packageNameHead + ".key." + entityName + "Key\">").append("\r\n"); // 参数实体bean有得包名属性
		
		// delete xxx
		xmlBuffer.append("\t<![CDATA[").append("\r\n");
		xmlBuffer.append("\t\tdelete from ").append(tableUser).append(".").append(tableName).append("\r\n");
		xmlBuffer.append("\t\twhere").append("\r\n");
		
		xmlBuffer.append("\t\t\t");
		
		// where
		int i = 0;
		for (String key : keyColumnsMap.keySet()) {
			String keyColumn = keyColumnsMap.get(key); // table中主键列的全部名字
			if (i == keyColumnsMap.size() - 1) { // 最后一列
				xmlBuffer.append(keyColumn).append(" = ").append("#{" + StringUtil.fomatEntityProName(keyColumn, false) + "}").append("\r\n");
			} else {
				xmlBuffer.append(keyColumn).append(" = ").append("#{" + StringUtil.fomatEntityProName(keyColumn, false) + "}").append(" and ");
			}
			i++;
		}
		xmlBuffer.append("\t]]>").append("\r\n");
		
		// </delete>
		xmlBuffer.append("\t</delete>").append("\r\n");
	}
	
	/**
	 * 获取主键信息
	 * @param table
	 */
	private void getColumnKey(Table table
			, IdentityHashMap<String, String> keyColumnsMap){
		//pk的columnRefId
		Key[] keys = table.getKeys();
		// If several keys carry the primary-key flag, the last one wins. With none, columnsRefId
		// stays null, the map stays empty, and genXmlFromTables skips every key-based statement.
		String[] columnsRefId = null;
		for (Key key : keys) {
			if(key.isPkFlag()) {
				columnsRefId = key.getColumnsRefId();
			}
		}
		//全部列
		Column[] columns = table.getColumns();
		//获取主键对应的列
		if(columnsRefId != null && columnsRefId.length > 0) {
			// A column enters the map when its id equals one of the primary key's referenced ids.
			// For example, ref id "c1" matching a column coded "USER_ID" stores "user_id" under
			// that column's Java type name. The outer loop runs over the columns, so matches are
			// found in column order.
			for (Column column : columns) {
				for (String refId : columnsRefId) {
					if(refId.equals(column.getId())) {
						String entityProType = DataTypeConvertUtil.dataTypeConvert(column.getDataType(), jdbcType);
						String entityProName = column.getCode().toLowerCase();
						keyColumnsMap.put(entityProType, entityProName);
					}
				}
			}
		}
	}
}
