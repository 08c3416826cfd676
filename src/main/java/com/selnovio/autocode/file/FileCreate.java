/*
 * Writes a text string to a file as UTF-8, replacing any file already at that path and creating
 * missing parent folders first. createFile builds the path and prepares the folder, then hands the
 * File to writeIntoFile, which does the actual write.
 */
package com.selnovio.autocode.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class FileCreate {

	
	/**
	 * 创建文件
	 * 
	 * @param path
	 * @param fileName
	 * @param content
	 * @param fileExtension
	 * @return
	 */
	public static boolean createFile(String path,String fileName, String content, String fileExtension)
	{		
		String filePath = path + fileName + fileExtension;
		File file = new File(filePath);
		File fileparent = file.getParentFile();
		if(file.exists()){
			file.delete();
		}
		if(fileparent != null && !fileparent.exists()){
			fileparent.mkdirs();	
		}
		
		try {
			file.createNewFile();
			writeIntoFile(file, content);
		} catch (IOException e) {
			// 创建失败交给调用方,不报成功
			throw new RuntimeException("文件创建失败:" + filePath, e);
		}
		
		// Any IOException from creating the file becomes a RuntimeException above, so reaching
		// this line means createFile returns true.
		return true;
	}
	
	/**
	 * 写入文件
	 * 
	 * @param file 文件
	 * @param content
	 */
	private static void writeIntoFile(File file, String content)
	{
		PrintWriter printWriter = null;
		try {
			printWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file),
			"utf-8"));
			printWriter.write(content.toCharArray());
			printWriter.flush();
		} catch (FileNotFoundException e) {
			throw new RuntimeException("文件写入失败:" + file.getPath(), e);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} finally {
			if (printWriter != null) {
				// Closing in finally releases the stream even when the write throws.
				printWriter.close();
			}
		} 
	}
	
	public static void main(String[] args) {
		
		String content = "public class Test{\r\n\tprivate String hello;\r\n}";
		createFile("D://", "a", content, ".java");
	}
}
