/*
 * Builds the signed parameter string for API requests and computes the MD5 hex digest used for the
 * sign key. Values are collected in order: the object's declared fields, then the oprtUrl pairs,
 * then nonce and timestamp. A later entry with the exact same name overwrites an earlier one. The
 * entries are sorted by lower-cased key and written as lower-case key=value pairs, followed by the
 * device key digest.
 */
package com.dalteria.android.util;

import android.content.Context;

import com.dalteria.android.util.helper.DeviceHelper;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtils {
    public static String buildSignedParams(Context context, Object obj,
                                                   String oprtUrl, String nonce,
                                                   String timestamp) {
        Map<String, String> paramsMap = new HashMap<>();
        if (obj != null) {
            Class cls = obj.getClass();
            // getDeclaredFields includes private and static fields of this class only, not
            // inherited ones.
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {

                //如果可访问的成员变量为私有的，则破解权限
                field.setAccessible(true);
                try {
                    // A null field becomes empty text rather than the word null.
                    String value = String.valueOf(field.get(obj));
                    if (field.get(obj) == null) {
                        value = "";
                    }
                    paramsMap.put(field.getName(), value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        if (oprtUrl != null && oprtUrl.length() > 0) {
            String tempArgs[] = oprtUrl.split("&");
            if (tempArgs.length > 0) {
                for (int i = 0; i < tempArgs.length; i++) {
                    String temps[] = tempArgs[i].split("=");
                    if (temps.length != 0) {
                        // A bare key stores empty text, and key=value stores the value. A piece
                        // with two or more = is skipped. Example: a=1&b&c=x=y adds a=1 and b with
                        // empty text, and drops c. A trailing = as in a= also yields empty text,
                        // because split discards trailing empties.
                        if (temps.length < 3) {
                            if (temps.length == 1) {
                                paramsMap.put(temps[0], "");
                            } else {
                                paramsMap.put(temps[0], temps[1]);
                            }
                        }
                    }
                }
            }
        }

        if (nonce == null) {
            nonce = "";
        }
        if (timestamp == null) {
            timestamp = "";
        }
        paramsMap.put("nonce", nonce);
        paramsMap.put("timestamp", timestamp);

        StringBuilder stringBuilder = new StringBuilder();
        try {
            List postParamList = new ArrayList(paramsMap.entrySet());
            // Sorting compares lower-cased keys. The sort is stable, so keys that differ only in
            // case keep their HashMap iteration order.
            Collections.sort(postParamList, new Comparator() {
                public int compare(Object obj1, Object obj2) {
                    return compareEntries((Map.Entry) obj1, (Map.Entry) obj2);
                }

                public int compareEntries(Map.Entry<String, String> e1,
                                          Map.Entry<String, String> e2) {
                    return e1.getKey().toLowerCase().toString().compareTo(
                            e2.getKey().toLowerCase().toString());
                }

            });
            String key;
            String value;
            for (Object item : postParamList) {
                Map.Entry map = (Map.Entry) item;
                key = (String) map.getKey();
                value = (String) map.getValue();
                // Keys and values are both lower-cased, so Nid=ABC is written as nid=abc&.
                stringBuilder.append(key.toLowerCase() + "=" + value.toLowerCase());
                stringBuilder.append("&");
            }
            // The sign key is the upper-cased MD5 of the device key. Any exception in this block,
            // including a null from md5, makes the whole method return null.
            return stringBuilder.append("signkey=" + md5(new DeviceHelper(context).getDeviceKey()).toUpperCase())
                    .toString();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * MD5 编码 md5码
     *
     * @param src
     * @return
     */
    public static final String md5(String src) {
        // Each digest byte becomes two hex digits. Masking with 0xf after the shift removes sign
        // extension, so the byte -1 gives ff. The result is upper-cased, and any failure,
        // including a null src, returns null.
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            byte[] strTemp = src.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            String md5Src = new String(str).toUpperCase();
            return md5Src;
        } catch (Exception e) {
            return null;
        }
    }

}
