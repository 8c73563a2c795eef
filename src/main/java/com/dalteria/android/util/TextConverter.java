/*
 * Decodes URL-encoded text as UTF-8; for example, a%20b+c becomes "a b c". Null or empty input
 * comes back unchanged. A malformed escape such as %G1 makes URLDecoder throw
 * IllegalArgumentException, and then the original text is returned.
 */
package com.dalteria.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 地址参数文本转换：把 URL 编码（%XX、+）的参数值解码为 UTF-8 文本；不是合法编码时原样返回。
 */
public class TextConverter {

    public static String convert(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
