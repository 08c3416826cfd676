package com.selnovio.autocode.util;

import com.google.common.collect.Maps;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

public class PropertiesUtil {

    /**
     * Reads conf/gen.properties relative to the working directory as UTF-8 and returns every entry
     * as a plain map. Any read or parse failure becomes a RuntimeException. The file is closed
     * either way.
     */
    public static Map<String, String> readProp() {
        Properties prop = new Properties();
        Map<String, String> proMap = Maps.newHashMap();
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("conf/gen.properties"), "utf-8"))) {
            prop.load(bufferedReader);
            //获取所有属性名
            Enumeration en = prop.propertyNames();

            System.out.println("属性文件读取:");
            while (en.hasMoreElements()) {
                String key = (String) en.nextElement();
                String value = prop.getProperty(key);
                System.out.println(key + ":" + value);
                proMap.put(key, value);
            }
            return proMap;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
}
