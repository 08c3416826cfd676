/*
 * Shared helpers for generator tests: read a generated file as UTF-8 text, parse generated XML
 * with dom4j, and list the ids of the top-level statements.
 */
package com.selnovio.autocode.generate;

import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 生成器测试共用: 读文件、读XML语句id
 */
public class GenTestSupport {

    public static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * 解析XML(不下载DTD)
     */
    public static Document statements(File file) throws Exception {
        SAXReader reader = new SAXReader();
        // Turns off loading the external DTD named in the DOCTYPE, so parsing needs no network.
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return reader.read(file);
    }

    /**
     * 各语句的id
     */
    public static List<String> statementIds(File file) throws Exception {
        List<String> ids = new ArrayList<String>();
        // Only direct children of the root that carry an id are taken, in document order.
        for (Node node : statements(file).selectNodes("/*/*[@id]")) {
            ids.add(node.valueOf("@id"));
        }
        return ids;
    }
}
