// Stand-in for the totyu helper library (com.totyu.lib), which the registry does not serve.
package com.totyu.lib.communication.http;

import android.content.Context;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

/**
 * HTTP accessor for the older API: answers in XML are read with XStream (the result classes' aliases
 * apply, unknown elements are skipped); answers in JSON are read with Gson.
 */
public class XmlAccessor extends HttpAccessor {

    public XmlAccessor(Context context, int method) {
        super(context, method);
    }

    @Override
    protected <T> T parse(String body, Class<T> t) {
        if (body == null) return null;
        String text = body.trim();
        if (text.isEmpty()) return null;
        if (t == String.class) return t.cast(body);
        if (text.startsWith("{") || text.startsWith("[")) return mGson.fromJson(text, t);
        XStream xstream = new XStream(new DomDriver("UTF-8"));
        xstream.allowTypesByWildcard(new String[]{"com.dalteria.**"});
        xstream.ignoreUnknownElements();
        xstream.processAnnotations(t);
        xstream.alias(rootName(text), t);
        return t.cast(xstream.fromXML(text));
    }

    private static String rootName(String xml) {
        int i = 0;
        while (true) {
            i = xml.indexOf('<', i);
            if (i < 0) return "Result";
            char c = i + 1 < xml.length() ? xml.charAt(i + 1) : ' ';
            if (c != '?' && c != '!') break;
            i++;
        }
        int end = i + 1;
        while (end < xml.length() && !Character.isWhitespace(xml.charAt(end)) && xml.charAt(end) != '>'
                && xml.charAt(end) != '/') end++;
        return xml.substring(i + 1, end);
    }
}
