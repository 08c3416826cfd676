/*
 * Turns underscore-separated database names into CamelCase identifiers and tests objects for blank
 * values. removeSep lower-cases first, so "USER_NAME" becomes "UserName". fomatEntityProName
 * instead keeps the case of each piece and changes only its first letter. Both rely on
 * toFirstUpperCase, which reads index 0 and so throws on an empty piece.
 */
package com.selnovio.autocode.util;

import com.google.common.base.Splitter;

import java.util.List;

/**
 * 字符串加工处理类(类功能扩展类)
 *
 */
public class StringUtil {
    /**
     * 移除字符串中的下划线并重新组合
     * @param strSource String 未进行格式化的字符串
     * @return String
     */
    public static String removeSep(String strSource) {
        String strSourceTemp = strSource.toLowerCase();
        if(!strSourceTemp.contains("_")){
            // With no underscore the whole word is capitalised, so "USER" becomes "User".
            return toFirstUpperCase(strSourceTemp);
        }
        StringBuffer after = new StringBuffer();
        // split drops trailing empty pieces but keeps leading and inner ones. So "id_" gives "Id",
        // while "_id" or "a__b" pass "" to toFirstUpperCase and throw
        // ArrayIndexOutOfBoundsException.
        String[] strs = strSourceTemp.split("_");
        for (String str : strs) {
            after.append(toFirstUpperCase(str));
        }
        return after.toString();
    }

    /**
     * 字符头大写
     * @param strSource
     * @return String
     */

    public static String toFirstUpperCase(String strSource) {
        char[] ch = strSource.toCharArray();
        // Only ASCII a–z change. Subtracting 32 maps 'a' (97) to 'A' (65); digits and non-ASCII
        // letters pass through unchanged.
        if (ch[0] >= 'a' && ch[0] <= 'z') {
            ch[0] = (char) (ch[0] - 32);
        }
        return new String(ch);
    }

    /**
     * 字符头小写
     * @param strSource
     * @return String
     */

    public static String toFirstLowerCase(String strSource) {
        char[] ch = strSource.toCharArray();
        if (ch[0] >= 'A' && ch[0] <= 'Z') {
            ch[0] = (char) (ch[0] + 32);
        }
        return new String(ch);
    }

    /**
     * 判断对象是否为null
     * @param obj
     * @return boolean
     */
    public static boolean isNull(Object obj) {
        if (obj == null) {
            return true;
        } else if (obj instanceof String) {
            // A string counts as null when it is blank after trimming or spells "null" in any
            // case, for example " NULL ". Other objects never count as null.
            return "".equals(valueOf(obj));
        }
        return false;
    }

    /**
     * 将对象转换为去除首尾空格的字符串，null返回空串
     * @param obj
     * @return String
     */
    public static String valueOf(Object obj) {
        if (obj == null) {
            return "";
        } else if (obj instanceof String) {
            String strObj = obj.toString().trim();
            if ("null".equalsIgnoreCase(strObj)) {
                return "";
            }
            return strObj;
        }
        return obj.toString().trim();
    }

    /**
     * 返回指定指定分割符的的集合列表
     * @param str
     * @param spliter
     * @return List
     */
    public static List<String> getListSplitValues(String str, String spliter) {
        return Splitter.on(spliter).trimResults().splitToList(str);
    }

    /**
     * 返回格式化后的字段属性名
     * @param entityProName
     * @param isFirstUpperCase
     * @return String
     */
    public static String fomatEntityProName(String entityProName, boolean isFirstUpperCase) {
        String returnString = null;
        if (isNull(entityProName)) {
            return returnString;
        }
        // Guava's Splitter keeps empty pieces here, so "a__b" fails the same way as in removeSep.
        List<String> spList = Splitter.on("_").trimResults().splitToList(entityProName);
        if(spList.size() == 1)
        {
            if(isFirstUpperCase)
            {
                returnString =  toFirstUpperCase(entityProName);
            }else{
                // A name without an underscore is returned exactly as given, untrimmed.
                returnString = entityProName;
            }
            return returnString;
        }
        int index = 1;
        StringBuffer stringBuffer = new StringBuffer();
        for(String str : spList)
        {
            if(isFirstUpperCase)
            {
                stringBuffer.append(toFirstUpperCase(str));
            }else{
                // In lower-camel mode the first piece stays untouched, so "user_name" gives
                // "userName", or "UserName" when isFirstUpperCase is true. With true, "USER_NAME"
                // gives "USERNAME".
                if(index == 1){
                    stringBuffer.append(str);
                }else{
                    stringBuffer.append(toFirstUpperCase(str));
                }
                index++;
            }
        }
        return stringBuffer.toString();
    }

    public static void main(String[] args) {
        String en = "kifp";
        // Prints "Kifp".
        System.out.println(fomatEntityProName(en, true));
    }
}
