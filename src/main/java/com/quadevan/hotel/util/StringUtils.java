package com.quadevan.hotel.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Splits HTML into chunks: each img tag is a chunk of its own, the text between them another.
     * Empty chunks are dropped.
     */
    public static List<String> cutStringByImgTag(String targetStr) {
        List<String> splitTextList = new ArrayList<>();
        if (targetStr == null) {
            return splitTextList;
        }
        Pattern pattern = Pattern.compile("<img.*?(?:>|/>)");
        Matcher matcher = pattern.matcher(targetStr);
        int lastIndex = 0;
        while (matcher.find()) {
            if (matcher.start() > lastIndex) {
                splitTextList.add(targetStr.substring(lastIndex, matcher.start()));
            }
            splitTextList.add(targetStr.substring(matcher.start(), matcher.end()));
            lastIndex = matcher.end();
        }
        if (lastIndex != targetStr.length()) {
            splitTextList.add(targetStr.substring(lastIndex));
        }
        return splitTextList;
    }

    /**
     * The src of an img tag, or null when it has none.
     */
    public static String getImgSrc(String content) {
        Matcher matcher = Pattern.compile("src\\s*=\\s*[\"']?([^\"'>\\s]+)").matcher(content);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * The text of an HTML chunk without its p tags.
     */
    public static String getStr(String content) {
        return content.replaceAll("</?p[^>]*>", "");
    }
}
