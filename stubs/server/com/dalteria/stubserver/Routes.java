// Part of the backend stand-in: the answer shapes shared by the areas, and the list of areas.
package com.dalteria.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class Routes {
    private Routes() {
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Code", 0);
        m.put("Message", "");
        m.put("Data", data);
        return m;
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Code", code);
        m.put("Message", message);
        return m;
    }

    static int num(Map<String, String> p, String key, int dflt) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    /** Each area's paths; an area adds its class here. */
    static void register(StubServer s) {
        StartRoutes.register(s);
        ShopRoutes.register(s);
        HomeRoutes.register(s);
        SubscribeRoutes.register(s);
        ServiceRoutes.register(s);
        VolunteerRoutes.register(s);
        MineRoutes.register(s);
        ArticleRoutes.register(s);
        InteractionRoutes.register(s);
        QiniuRoutes.register(s);
    }
}
