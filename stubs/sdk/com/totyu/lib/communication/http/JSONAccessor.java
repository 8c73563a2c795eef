// Stand-in for the totyu helper library (com.totyu.lib), which the registry does not serve.
package com.totyu.lib.communication.http;

import android.content.Context;

/** HTTP accessor whose answers are JSON, parsed with Gson. */
public class JSONAccessor extends HttpAccessor {

    public JSONAccessor(Context context, int method) {
        super(context, method);
    }

    @Override
    protected <T> T parse(String body, Class<T> t) {
        if (body == null || body.trim().isEmpty()) return null;
        if (t == String.class) return t.cast(body);
        return mGson.fromJson(body, t);
    }
}
