/*
 * Generates one iBATIS SQL Map XML file per table from table metadata. genXmlFromTables drives
 * each table: getColumnKey first fills an ordered multimap of primary-key columns. The gen*
 * methods then append to one StringBuffer in a fixed order: the header, key and entity selects, an
 * insert, and a keyed update and delete. FileCreate writes that buffer out. Key-based statements
 * are emitted only when the multimap is non-empty. packageNameHead names the parameter and result
 * classes, and jdbcType feeds the type conversion of key columns.
 */
package com.selnovio.autocode.generate;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterators;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Lists;
import com.selnovio.autocode.entity.Column;
import com.selnovio.autocode.entity.Key;
import com.selnovio.autocode.entity.Table;
import com.selnovio.autocode.file.FileCreate;
import com.selnovio.autocode.util.DataTypeConvertUtil;
import com.selnovio.autocode.util.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * 生成Ibatis xml文件
 * 
 *
 */
public class GenIBatisXml {
	
	/**
	 * 包名及父包名
	 */
	private String packageNameHead ;
	
	/**
	 * xml文件路径
	 */
	private String xmlFilePath;
	
	/**
	 * jdbcType
	 */
	private String jdbcType;

	/**
	 * resultClass=entity
	 */
	private static String resultType_ENTITY = "entity";
	
	/**
	 * resultClass=HashMap
	 */
	private static String resultType_HASHMAP = "HashMap";
	/**
	 * Create a new GenIBatisXml object.
	 * 
	 * @param xmlFilePath
	 * @param packageNameHead
	 * @param jdbcType
	 */
	public GenIBatisXml(String xmlFilePath, String packageNameHead, String jdbcType) {
		// When the file is written, xmlFilePath is put in front of the table name with no
		// separator added, so it must end with one.
		this.xmlFilePath = xmlFilePath;
		this.packageNameHead = packageNameHead;
		this.jdbcType = jdbcType;
	}
	

	/**
	 * 生成xml文件
	 * 
	 * @param tables
	 */
	public void genXmlFromTables(Table[] tables){
		
		// Each table gets its own buffer and key map, so nothing carries over from one table to
		// the next.
		for(Table table : tables){
			
			StringBuffer xmlBuffer = new StringBuffer();
			
			// Table code and owner code are lowercased and reused in the namespace, statement ids,
			// SQL and file name, while the entity name comes from the raw code passed through
			// StringUtil.removeSep.
			String tableName = table.getTableCode().toLowerCase();
			String tableUser = table.getTableUser().getCode().toLowerCase();
			String entityName = StringUtil.removeSep(table.getTableCode());
			String comment = table.getComment();
			Column[] columns = table.getColumns();
			
			// The multimap is keyed by converted Java type and holds lowercase key column codes.
			// LinkedListMultimap keeps insertion order and duplicate keys, so two key columns of
			// the same type both survive, and later loops see them in table column order.
			LinkedListMultimap<String, String> keyColumnsMap = LinkedListMultimap.create();
			
			getColumnKey(table,keyColumnsMap);
			//Xml文件头
			genXmlHead(xmlBuffer, tableUser,tableName);
			//根据xml Key取查询，有两个，一托管另一个没有锁表，两种情况多有两种返回类型，另外一种是返回结果HashMap<String,Object>
			if(keyColumnsMap.size() > 0 ){
				
				// The locking variant passes the entity result type; its id ends in _key_lock
				// either way.
				genSelectFromKeyWithLock(xmlBuffer, tableUser,tableName, entityName, comment,true, columns,keyColumnsMap,resultType_ENTITY);//托管有锁表
				genSelectFromKeyWithLock(xmlBuffer, tableUser,tableName, entityName, comment,false, columns,keyColumnsMap,resultType_ENTITY);//无锁表，返回ResultClass=entity
				genSelectFromKeyWithLock(xmlBuffer, tableUser,tableName, entityName, comment,false, columns,keyColumnsMap,resultType_HASHMAP);//无锁表，返回ResultClass=HashMap
			}
			//根据Entity里面的字段，有只有，托管Lock表，两种情况no lock 返回ResultClass=entity，no lock  ResultClass=HashMap
			genSelectFromEntityWithLock(xmlBuffer, tableUser,tableName, entityName, comment, columns,true,resultType_ENTITY);
			genSelectFromEntityWithLock(xmlBuffer, tableUser,tableName, entityName, comment, columns,false,resultType_ENTITY);
			genSelectFromEntityWithLock(xmlBuffer, tableUser,tableName, entityName, comment, columns,false,resultType_HASHMAP);
			//添加方法
			genInsertFromEntity(xmlBuffer, tableUser,tableName, entityName, comment, columns);
			// Update and delete need a WHERE on key columns, so a table without a primary key gets
			// only the selects and the insert.
			if(keyColumnsMap.size() > 0 ){
				//更具实例更新
				genUpdateFromEntity(xmlBuffer,tableUser, tableName, entityName, comment, columns,keyColumnsMap);
				//根据xml key列删除它
				genDeleteFromKey(xmlBuffer,tableUser, tableName, entityName, comment,keyColumnsMap);
			}
			
			//Xml文件尾部
			xmlBuffer.append("</sqlMap>");
			
			//写入文件
			FileCreate.createFile(xmlFilePath, tableName, xmlBuffer.toString(), ".xml");
		}
	}

	/**
	 * 生成XML 文件头
	 * 
	 * @param xmlBuffer
	 * @param tableUser
	 * @param tableName
	 */
	private void genXmlHead(StringBuffer xmlBuffer,String tableUser, String tableName) {
		

		xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>").append("\r\n").append("\r\n");
		xmlBuffer.append("<!DOCTYPE sqlMap PUBLIC \"-//ibatis.apache.org//DTD SQL Map 2.0//EN\" \"http://ibatis.apache.org/dtd/sql-map-2.dtd\">").append("\r\n").append("\r\n");
		// The namespace is owner_table; for example owner "app" and table "user" give "app_user",
		// and the statement ids repeat the same pair.
		xmlBuffer.append("<sqlMap namespace=\"").append(tableUser).append("_").append(tableName).append("\">").append("\r\n");
	}
	
	/**
	 * 查询方法（根据主键查询，是否锁表）
	 * 
	 * @param xmlBuffer
	 * @param tableName
	 * @param isLock
	 * @param resultType
	 */
	private void genSelectFromKeyWithLock(StringBuffer xmlBuffer,String tableUser, String tableName,String entityName,String comment, boolean isLock,Column[] columns,LinkedListMultimap<String, String> keyColumnsMap,String resultType) {
		
		
		if(isLock)
			xmlBuffer.append("\t<!--").append(comment).append(tableName).append(" 按主键查询锁表-->").append("\r\n");
		else xmlBuffer.append("\t<!--").append(comment).append(tableName).append(" 按主键查询-->").append("\r\n");
		
		// The id suffix is chosen by lock first, then by result type: a lock gives _key_lock,
		// otherwise HashMap gives _key_hashmap and entity gives _key.
		if(isLock)
			xmlBuffer.append("\t<select id=\"get_").append(tableUser).append("_").append(tableName).append("_key_lock\" ");
		else if(resultType_HASHMAP.equals(resultType)){
			xmlBuffer.append("\t<select id=\"get_").append(tableUser).append("_").append(tableName).append("_key_hashmap\" ");
		}else {
			xmlBuffer.append("\t<select id=\"get_").append(tableUser).append("_").append(tableName).append("_key\" ");
		}
		
		// Key selects take the generated Key class as parameter; for example packageNameHead
		// "com.x" and entity name "User" give "com.x.key.UserKey".
		xmlBuffer.append("parameterClass=\"").append(packageNameHead).append(".key.").append(entityName).append("Key\" ").append("\r\n");
		
		// HashMap results map to java.util.LinkedHashMap, which keeps the selected column order.
		if(resultType_HASHMAP.equals(resultType)){
			xmlBuffer.append("\tresultClass=\"java.util.LinkedHashMap\">").append("\r\n");
		}else{
			xmlBuffer.append("\tresultClass=\"").append(packageNameHead).append(".entity.").append(entityName).append("Entity\">").append("\r\n");
		}
		xmlBuffer.append("\t<![CDATA[").append("\r\n");
		//查询的结果集
		xmlBuffer.append("\t\tselect").append("\r\n");
		
		int i = 0 ;
		
		// Each column is aliased in double quotes to the property name from
		// StringUtil.fomatEntityProName, and every item but the last gets a trailing comma; i
		// tracks the position because the for-each loop gives no index.
		for(Column column : columns){
			
			String columnName = column.getCode().toLowerCase();
			
			if(i == columns.length-1)
				xmlBuffer.append("\t\t\t").append(columnName).append(" \"").append(StringUtil.fomatEntityProName(columnName,false)).append("\"").append("\r\n");
			else 
				xmlBuffer.append("\t\t\t").append(columnName).append(" \"").append(StringUtil.fomatEntityProName(columnName,false)).append("\",").append("\r\n");

			i++;
		}
		
		//查询表
		xmlBuffer.append("\t\tfrom ").append(tableUser).append(".").append(tableName).append("\r\n");
		
		xmlBuffer.append("\t\twhere ").append("\r\n");
		
		i = 0;
		
		// Key columns are ANDed in map order: the first line is a bare condition and each later
		// one starts with "and". For example, keys a and b give "a = #..#" and then "and b =
		// #..#".
		Iterator<Entry<String, String>> selectiter = keyColumnsMap.entries().iterator();
		
		while(selectiter.hasNext()){
			
			Entry<String, String> entry = selectiter.next();
			
			String columnName = entry.getValue();
			
			if(i == 0){
				xmlBuffer.append("\t\t\t").append(columnName).append(" = #").append(StringUtil.fomatEntityProName(columnName,false)).append("#").append("\r\n");
			}else{
				xmlBuffer.append("\t\t\tand ").append(columnName).append(" = #").append(StringUtil.fomatEntityProName(columnName,false)).append("#").append("\r\n");
			}
			
			i++;
		}

		//是否锁表
		if(isLock)
			xmlBuffer.append("\t\tfor update").append("\r\n");
		
		xmlBuffer.append("\t]]>").append("\r\n");
		
		xmlBuffer.append("\t</select>").append("\r\n");
		
	}
	
	/**
	 * 查询方法（根据实体，是否锁表）
	 * 
	 * @param xmlBuffer
	 * @param tableName
	 * @param isLock
	 * @param resultType
	 */
	private void genSelectFromEntityWithLock(StringBuffer xmlBuffer,String tableUser, String tableName,String entityName,String comment,Column[] columns, boolean isLock,String resultType) {

		if(isLock)
			xmlBuffer.append("\t<!--").append(comment).append(tableName).append(" 按实体查询锁表-->").append("\r\n");
		else xmlBuffer.append("\t<!--").append(comment).append(tableName).append(" 按实体查询-->").append("\r\n");
		//查询的ID
		if(isLock)
			xmlBuffer.append("\t<select id=\"get_").append(tableUser).append("_").append(tableName).append("_lock\" ");
		else if(resultType_HASHMAP.equals(resultType)){
			xmlBuffer.append("\t<select id=\"get_").append(tableUser).append("_").append(tableName).append("_hashmap\" ");
		}else{
			xmlBuffer.append("\t<select id=\"get_").append(tableUser).append("_").append(tableName).append("\" ");
		}
		
		// Here the parameter is the Entity class itself, whose filled properties become filters.
		xmlBuffer.append("parameterClass=\"").append(packageNameHead).append(".entity.").append(entityName).append("Entity\" ").append("\r\n");
		
		if(resultType_HASHMAP.equals(resultType)){
			xmlBuffer.append("\tresultClass=\"java.util.LinkedHashMap\">").append("\r\n");
		}else{
			xmlBuffer.append("\tresultClass=\"").append(packageNameHead).append(".entity.").append(entityName).append("Entity\">").append("\r\n");
		}
		xmlBuffer.append("\t<![CDATA[").append("\r\n");
		//查询的结果集
		xmlBuffer.append("\t\tselect").append("\r\n");
		
		int i = 0 ;
		
		for(Column column : columns){
			
			String columnName = column.getCode().toLowerCase();
			
			if(i == columns.length-1)
				xmlBuffer.append("\t\t\t").append(columnName).append(" \"").append(StringUtil.fomatEntityProName(columnName,false)).append("\"").append("\r\n");
			else 
				xmlBuffer.append("\t\t\t").append(columnName).append(" \"").append(StringUtil.fomatEntityProName(columnName,false)).append("\",").append("\r\n");

			i++;
		}
		
		//查询表
		xmlBuffer.append("\t\tfrom ").append(tableUser).append(".").append(tableName).append("\r\n");
		
		// "where 1 = 1" is always true, so every dynamic condition below can start with "and" even
		// when it is the first one present.
		xmlBuffer.append("\t\twhere 1 = 1 ").append("\r\n");
		
		// The CDATA block is closed before the isNotEmpty tags so that iBATIS parses them as
		// elements and not as SQL text.
		xmlBuffer.append("\t]]>").append("\r\n");

		i = 0 ;
		
		// One isNotEmpty per column adds "and col=#prop#" only when that property is non-empty at
		// run time; with no property set, the query returns every row.
		for(Column column : columns){
			
			String columnName = column.getCode().toLowerCase();
			xmlBuffer.append("\t\t<isNotEmpty prepend=\" and \" property=\"").append(StringUtil.fomatEntityProName(columnName,false)).append("\"> ");
			xmlBuffer.append("<![CDATA[").append(columnName).append("=#").append(StringUtil.fomatEntityProName(columnName,false)).append("#]]>");
			xmlBuffer.append("</isNotEmpty>").append("\r\n");
		}
		
		//是否锁表
		if(isLock)
			xmlBuffer.append("\t<![CDATA[for update ]]>").append("\r\n");
		
		xmlBuffer.append("\t</select>").append("\r\n");
		
	}
	
	/**
	 * 添加方法(根据实体新增)
	 * 
	 * @param xmlBuffer
	 * @param tableName
	 * @param entityName
	 * @param comment
	 * @param columns
	 */
	private void genInsertFromEntity(StringBuffer xmlBuffer,String tableUser, String tableName,String entityName,String comment,Column[] columns) {
		
		xmlBuffer.append("\t<!--").append(comment).append(tableName).append(" 按实体新增记录-->").append("\r\n");
		
		xmlBuffer.append("\t<insert id=\"ins_").append(tableUser).append("_").append(tableName).append("\" ");
		xmlBuffer.append("parameterClass=\"").append(packageNameHead).append(".entity.").append(entityName).append("Entity\">").append("\r\n");
		xmlBuffer.append("\t<![CDATA[").append("\r\n");
		xmlBuffer.append("\t\tinsert into ").append(tableUser).append(".").append(tableName).append("(").append("\r\n");
		
		// i counts from 1 to break the column list every five names. When i % 5 == 1 an indented
		// line opens, when i % 5 == 0 the line ends after its comma, and the last column (i ==
		// columns.length) gets no comma. With 7 columns, c1 to c5 sit on one line, then c6,c7 on
		// the next.
		int i = 1;
		
		for(Column column : columns){
			
			if(i % 5 == 1){
				
				if(i == columns.length){
					xmlBuffer.append("\t\t\t").append(column.getCode().toLowerCase()).append("\r\n");
				}else{
					xmlBuffer.append("\t\t\t").append(column.getCode().toLowerCase()).append(",");
				}
			}else if(i % 5 == 0){
				if(i == columns.length){
					xmlBuffer.append(column.getCode().toLowerCase()).append("\r\n");
				}else{
					xmlBuffer.append(column.getCode().toLowerCase()).append(",").append("\r\n");
				}
			}else{
				if(i == columns.length){
					xmlBuffer.append(column.getCode().toLowerCase()).append("\r\n");
				}else{
					xmlBuffer.append(column.getCode().toLowerCase()).append(",");
				}
			}
			i++;
		}
		
		xmlBuffer.append("\t\t) values(").append("\r\n");
		
		i = 1;
		
		// The values list repeats the same layout, so each #prop# lines up with the column in the
		// same position above.
		for(Column column : columns){
			
			String columnName = column.getCode().toLowerCase();
			
			if(i % 5 == 1){
				if(i == columns.length){
					xmlBuffer.append("\t\t\t").append("#").append(StringUtil.fomatEntityProName(columnName,false)).append("#").append("\r\n");
				}else{
					xmlBuffer.append("\t\t\t").append("#").append(StringUtil.fomatEntityProName(columnName,false)).append("#").append(",");
				}
			}else if(i % 5 == 0){
				if(i == columns.length){
					xmlBuffer.append("#").append(StringUtil.fomatEntityProName(columnName,false)).append("#").append("\r\n");
				}else{
					xmlBuffer.append("#").append(StringUtil.fomatEntityProName(columnName,false)).append("#").append(",").append("\r\n");
				}
			}else{
				if(i == columns.length){
					xmlBuffer.append("#").append(StringUtil.fomatEntityProName(columnName,false)).append("#").append("\r\n");
				}else{
					xmlBuffer.append("#").append(StringUtil.fomatEntityProName(columnName,false)).append("#").append(",");
				}
			}
			i++;
		}
		
		xmlBuffer.append("\t)]]>").append("\r\n");
		xmlBuffer.append("\t</insert>").append("\r\n");
	}
	
	/**
	 * 修改方法,根据实体
	 * 
	 * @param xmlBuffer
	 * @param tableName
	 * @param entityName
	 * @param comment
	 * @param columns
	 * @param keyColumnsMap
	 */
	private void genUpdateFromEntity(StringBuffer xmlBuffer,String tableUser, String tableName,String entityName,String comment,Column[] columns,LinkedListMultimap<String, String> keyColumnsMap) {
		
		xmlBuffer.append("\t<!--").append(comment).append(tableName).append(" 按实体更新记录-->").append("\r\n");
		
		xmlBuffer.append("\t<update id=\"upd_").append(tableUser).append("_").append(tableName).append("\" ");
		
		xmlBuffer.append("parameterClass=\"").append(packageNameHead).append(".entity.").append(entityName).append("Entity\">").append("\r\n");
		
		xmlBuffer.append("\t<![CDATA[").append("\r\n");
		
		// The SET list starts with each key column assigned to itself. This no-op makes the list
		// non-empty, so every dynamic column below can prepend a comma without leaving a leading
		// one.
		xmlBuffer.append("\t\tupdate ").append(tableUser).append(".").append(tableName).append(" set ");
		
		
		
		// With no key columns, the first table column is assigned to itself instead;
		// genXmlFromTables only calls this method when keys exist.
		if(keyColumnsMap.size() == 0 || keyColumnsMap.isEmpty()){
			xmlBuffer.append(columns[0].getCode().toLowerCase()).append(" = ").append(columns[0].getCode().toLowerCase()).append(" ]]>").append("\r\n");
		}
	
		int i = 0;
		Iterator<Entry<String, String>> setiter = keyColumnsMap.entries().iterator();
		
		while(setiter.hasNext()){
			
			Entry<String, String> entry = setiter.next();
			
			String keyColumn = entry.getValue();
			
			// Commas go between the key assignments and the last one closes the CDATA; for
			// example, keys a and b give "a = a,b = b ]]>".
			if(i == keyColumnsMap.size()-1){
				xmlBuffer.append(keyColumn).append(" = ").append(keyColumn).append(" ]]>").append("\r\n");
			}else{
				xmlBuffer.append(keyColumn).append(" = ").append(keyColumn).append(",");
			}
		i++;
		}
		// columnList gathers the key columns that also appear among the table's columns, in column
		// order; it is printed to standard output as a trace.
		final List<String> columnList = Lists.newArrayList();
		
		for(Column column : columns){
			Iterator<Entry<String, String>> keyIter = keyColumnsMap.entries().iterator();
			String columnName = column.getCode().toLowerCase();
			while(keyIter.hasNext()){
				Entry<String, String> entry = keyIter.next();
				String keyColumn = entry.getValue();
				if(columnName.equals(keyColumn)){
					columnList.add(keyColumn);
				}
			}
		}
		

		System.out.println("tableName:"+tableName+","+columnList.toString());
		int keyCount = 0;
		// Key columns are skipped so they are not set twice. keyCount counts the skipped keys, and
		// once it reaches columnList.size() the lookup stops, because every key has been passed.
		for(Column column : columns){
			String columnName = column.getCode().toLowerCase();	
			if(!StringUtil.isNull(columnList)&&columnList.size()>keyCount){
				// Guava's Iterators.indexOf returns the position of the first matching element, or
				// -1 when none matches.
				int existIndex = Iterators.indexOf(columnList.iterator(), new Predicate<String>() {
					@Override
					public boolean apply(String value) {
						return value.equals(columnName);
					}
				});
				// 主键列已在set开头赋值,跳过
				if(existIndex != -1){
					keyCount++;
					continue;
				}
			}
			// Each non-key column is added as ", col=#prop#" only when its property is non-empty,
			// so unset fields keep their stored values.
			xmlBuffer.append("\t<isNotEmpty prepend=\" , \" property=\"").append(StringUtil.fomatEntityProName(columnName,false)).append("\">");
			xmlBuffer.append("<![CDATA[").append(columnName).append("=#").append(StringUtil.fomatEntityProName(columnName,false)).append("#]]></isNotEmpty>").append("\r\n");			
		}
		
		i = 0 ;
		// The WHERE clause reopens CDATA and joins the key conditions with "and", binding each one
		// to its property on the entity.
		xmlBuffer.append("\t<![CDATA[ where ");
		Iterator<Entry<String, String>> whereiter = keyColumnsMap.entries().iterator();
		
		while(whereiter.hasNext()){
			
			Entry<String, String> entry = whereiter.next();
			
			String keyColumn = entry.getValue();
			
			if(i == keyColumnsMap.size()-1){
				xmlBuffer.append(keyColumn).append(" = #").append(StringUtil.fomatEntityProName(keyColumn,false)).append("#").append("\r\n");
			}else{
				xmlBuffer.append(keyColumn).append(" = #").append(StringUtil.fomatEntityProName(keyColumn,false)).append("# and ");
			}
		i++;
		}
		
		xmlBuffer.append("\t]]>").append("\r\n");
		
		xmlBuffer.append("\t</update>").append("\r\n");
	
	}
	
	/**
	 * 根据XMLKey列删除
	 * 
	 * @param xmlBuffer
	 * @param tableName
	 * @param entityName
	 * @param comment
	 * @param keyColumnsMap
	 */
	private void genDeleteFromKey(StringBuffer xmlBuffer,String tableUser, String tableName,String entityName,String comment,LinkedListMultimap<String, String> keyColumnsMap) {
		xmlBuffer.append("\t<!--").append(comment).append(tableName).append(" 按主键删除记录-->").append("\r\n");
		
		xmlBuffer.append("\t<delete id=\"del_").append(tableUser).append("_").append(tableName).append("_key\" ");
		
		// Deletion binds against the Key class, as the key selects do, not against the entity.
		xmlBuffer.append("parameterClass=\"").append(packageNameHead).append(".key.").append(entityName).append("Key\">").append("\r\n");

		xmlBuffer.append("\t<![CDATA[").append("\r\n");
		
		xmlBuffer.append("\t\tdelete from ").append(tableUser).append(".").append(tableName).append("\r\n");
		
		xmlBuffer.append("\t\twhere").append("\r\n");
		
		xmlBuffer.append("\t\t\t");
		int i = 0;
		Iterator<Entry<String, String>> whereiter = keyColumnsMap.entries().iterator();
		
		while(whereiter.hasNext()){
			
			Entry<String, String> entry = whereiter.next();
			
			String keyColumn = entry.getValue();
			
			// Joining works as in the update's WHERE: for example, keys a and b give "a = #..# and
			// b = #..#" followed by a line break.
			if(i == keyColumnsMap.size()-1){
				xmlBuffer.append(keyColumn).append(" = #").append(StringUtil.fomatEntityProName(keyColumn,false)).append("#").append("\r\n");
			}else{
				xmlBuffer.append(keyColumn).append(" = #").append(StringUtil.fomatEntityProName(keyColumn,false)).append("# and ");
			}
		i++;
		}
		xmlBuffer.append("\t]]>").append("\r\n");
		
		xmlBuffer.append("\t</delete>").append("\r\n");
		
	
	}
	
	/**
	 * Fills keyColumnsMap from the table's primary key. The last Key with isPkFlag set wins, and
	 * its referenced column ids are matched against column ids. Each match is stored as converted
	 * type mapped to lowercase column code, so a primary key over two columns yields two entries.
	 */
	private void getColumnKey(Table table,LinkedListMultimap<String, String> keyColumnsMap){
		
		Key[] keys = table.getKeys();
		
		String[] columnsRefId = null;
		
		for(Key key : keys){
			if(key.isPkFlag()){
				columnsRefId = key.getColumnsRefId();
			}
		}
		
		Column[] columns = table.getColumns();
		
		// No primary key, or one with no columns, leaves the map empty, which turns off the keyed
		// statements.
		if(columnsRefId != null && columnsRefId.length  > 0 ){
			
			// Looping over columns on the outside and refIds on the inside puts entries in table
			// column order, not key definition order.
			for(Column column : columns){
				
				for(String refId : columnsRefId){
					
					if(refId.equals(column.getId())){
						// The type is converted using the jdbcType given to the constructor;
						// elsewhere in this class only the map's values are read.
						String entityProType = DataTypeConvertUtil.dataTypeConvert(column.getDataType(), jdbcType);

						String entityProName = column.getCode().toLowerCase();
						
						keyColumnsMap.put(entityProType, entityProName);
					}
				}
			}
		}
	}
	
}
