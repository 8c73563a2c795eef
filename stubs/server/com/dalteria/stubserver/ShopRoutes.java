// Part of the backend stand-in: the shop (merchants, products, flash sale, subjects, search history),
// orders and their states, delivery addresses, comments, favourites, activities and their sign-up.
// Order types: 0 a ticket (virtual, with an extraction code), 1 goods sent to an address.
// Order states: 0 to pay, 1 not used, 2 used (to comment), 3 commented, -1 closed, -2 refund asked,
// -3 refunded, -4 refund refused.
package com.dalteria.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static com.dalteria.stubserver.Routes.fail;
import static com.dalteria.stubserver.Routes.num;
import static com.dalteria.stubserver.Routes.ok;
import static com.dalteria.stubserver.Store.str;

/**
 * Registers handlers on a StubServer that read and change JSON records held in a Store, grouped
 * under names such as shopProducts, shopOrders, shopAddresses, collections, activities and
 * activitySignups. Each handler gets the request parameters as a string map, finds the caller
 * through user() by the Token parameter, and answers with the maps from Routes.ok or fail. Buying
 * and activity sign-up both add records to shopOrders with IDs from nextOrderId, so the later
 * order, refund, comment, prepay and pay-result routes all act on those same records. A product's
 * stock is held by raising its SaledCount, which left() subtracts from MaxCount.
 */
final class ShopRoutes {
    private ShopRoutes() {
    }

    private static final int RELOGIN = 40001;
    private static final String RELOGIN_MSG = "登录已失效，请重新登录";

    static void register(StubServer s) {
        // Shop home: sliders, subjects, classifies (TypeValue = MenuTypeInClassify) and hot products.
        s.on("/api/Merchant/Index", (st, p) -> {
            String menu = p.getOrDefault("MenuTypeInClassify", "1");
            Map<String, Object> m = fail(0, "");
            m.put("MerchantSlider", st.all("shopSliders"));
            m.put("Subjects", st.all("shopSubjects"));
            m.put("Classifys", st.find("shopClassifys", c -> str(c, "TypeValue").equals(menu)));
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject pr : st.find("shopProducts", pr -> bool(pr, "Hot"))) {
                hot.add(product(pr));
            }
            m.put("HotRecommends", hot);
            return m;
        });
        // More products under the hot ones, paged.
        s.on("/api/Merchant/GetHotRecommend", (st, p) -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject pr : st.find("shopProducts", pr -> true)) {
                all.add(product(pr));
            }
            return ok(paged(all, num(p, "Page", 1), num(p, "PageSize", 20)));
        });
        // Merchants of a classify (-1 or 0: all), filtered by the key; a key is kept in the search history.
        s.on("/api/Merchant/QueryMerchantsNew", (st, p) -> {
            remember(st, p.getOrDefault("Key", ""));
            List<JsonObject> list = new ArrayList<>(st.find("shopMerchants",
                    mc -> inClassify(mc, p) && matches(str(mc, "Name"), p)));
            if ("Top".equals(p.get("Type"))) {
                list.sort(Comparator.comparingDouble((JsonObject mc) -> mc.get("Grade").getAsDouble()).reversed());
            } else {
                list.sort(Comparator.comparingDouble(mc -> mc.get("Distance").getAsDouble()));
            }
            return ok(paged(list, num(p, "Page", 1), num(p, "PageSize", 15)));
        });
        s.on("/api/Merchant/QueryProductsSeach", (st, p) -> {
            remember(st, p.getOrDefault("Key", ""));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject pr : st.find("shopProducts", pr -> inClassify(pr, p) && matches(str(pr, "Title"), p))) {
                list.add(product(pr));
            }
            return ok(paged(list, num(p, "Page", 1), num(p, "PageSize", 15)));
        });
        // The searches made, newest first.
        s.on("/api/Merchant/SercherHistorys", (st, p) -> {
            List<JsonObject> list = st.find("shopSearches", x -> true);
            list.sort(Comparator.comparingLong((JsonObject x) -> x.get("Idx").getAsLong()).reversed());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Data", Store.page(list, num(p, "Page", 1), num(p, "PageSize", 15)));
            return ok(data);
        });
        // A product as sold: price, stock, limits, merchant.
        s.on("/api/Merchant/GetSalesPromotionsDetail", (st, p) -> {
            JsonObject pr = productById(st, p.getOrDefault("SPId", ""));
            if (pr == null) {
                return fail(1, "商品不存在");
            }
            JsonObject mc = merchant(st, str(pr, "MerchantId"));
            JsonObject d = new JsonObject();
            d.addProperty("Idx", pr.get("ProductId").getAsInt());
            d.addProperty("Merchants_Idx", pr.get("MerchantId").getAsInt());
            d.addProperty("MerchantsTitle", mc == null ? "" : str(mc, "Name"));
            for (String k : Arrays.asList("Title", "Image", "ProductType", "PresentPrice", "OriginalPrice", "Freight", "OnceMaxCount", "MaxCount")) {
                d.add(k, pr.get(k));
            }
            d.add("SoldCount", pr.get("SaledCount"));
            return ok(d);
        });
        // Flash sale: products of a grab session (GrapType 0 now, 1 next) with the stock left.
        s.on("/api/Merchant/GrabProducts", (st, p) -> {
            String type = p.getOrDefault("GrapType", "0");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject pr : st.find("shopProducts", pr -> pr.has("GrapType") && str(pr, "GrapType").equals(type))) {
                JsonObject q = product(pr);
                JsonObject mc = merchant(st, str(pr, "MerchantId"));
                q.addProperty("MerchantName", mc == null ? "" : str(mc, "Name"));
                q.addProperty("ExitCount", left(pr));
                list.add(q);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("GrapProducts", Store.page(list, num(p, "Page", 1), num(p, "PageSize", 15)));
            JsonObject sale = st.object("shopGrab");
            data.put("AnotherStartTime", str(sale, "0".equals(type) ? "NextStart" : "AfterStart"));
            data.put("TimeStamp", 0);
            return ok(data);
        });
        // A subject and its products.
        s.on("/api/Merchant/GetSujectsDatail", (st, p) -> {
            String id = p.getOrDefault("SubId", "");
            JsonObject sub = st.first("shopSubjects", x -> str(x, "Idx").equals(id));
            if (sub == null) {
                return fail(1, "专题不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject pr : st.find("shopProducts", pr -> str(pr, "SubjectId").equals(id))) {
                list.add(product(pr));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Subject", sub);
            data.put("SubjectProducts", Store.page(list, num(p, "Page", 1), num(p, "PageSize", 15)));
            return ok(data);
        });
        s.on("/api/User/QueryAddress", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            boolean onlyDefault = "true".equalsIgnoreCase(p.get("IsOnlyDefault"));
            List<JsonObject> list = st.find("shopAddresses", a -> str(a, "UserIdx").equals(str(u, "ID"))
                    && (!onlyDefault || bool(a, "IsDefault")));
            // the default one first: the order screen takes the first as the receiver
            list.sort(Comparator.comparing((JsonObject a) -> !bool(a, "IsDefault")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Data", Store.page(list, num(p, "Page", 1), num(p, "PageSize", 15)));
            return ok(data);
        });
        // Adds (ID 0) or changes an address of the user; a new default clears the others'.
        s.on("/api/User/Address/update", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            for (String k : Arrays.asList("Name", "PhoneNum", "Address")) {
                if (p.getOrDefault(k, "").trim().isEmpty()) {
                    return fail(1, "请填写完整的收货信息");
                }
            }
            String uid = str(u, "ID");
            String id = p.getOrDefault("ID", "0");
            JsonObject a;
            if (num(p, "ID", 0) == 0) {
                a = new JsonObject();
                a.addProperty("UserIdx", u.get("ID").getAsInt());
                st.add("shopAddresses", a, "ID");
            } else {
                a = st.first("shopAddresses", x -> str(x, "ID").equals(id) && str(x, "UserIdx").equals(uid));
                if (a == null) {
                    return fail(1, "地址不存在");
                }
            }
            boolean def = "true".equalsIgnoreCase(p.get("IsDefault")) || "1".equals(p.get("IsDefault"));
            if (def) {
                for (JsonObject o : st.find("shopAddresses", x -> str(x, "UserIdx").equals(uid))) {
                    o.addProperty("IsDefault", 0);
                }
            }
            for (String k : Arrays.asList("Name", "PhoneNum", "Address", "ZipCode")) {
                a.addProperty(k, p.getOrDefault(k, "").trim());
            }
            a.addProperty("IsDefault", def ? 1 : 0);
            Map<String, Object> saved = ok(a.get("ID").getAsInt());
            saved.put("Message", "保存成功");
            return saved;
        });
        // Buying: refused when the stock left can't cover the count; the stock is held by the order.
        s.on("/api/Pay/GenerateOrders", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            JsonObject pr = productById(st, p.getOrDefault("Coupon_Idx", ""));
            if (pr == null) {
                return fail(1, "商品不存在");
            }
            int count = num(p, "Count", 1);
            if (count < 1 || count > pr.get("OnceMaxCount").getAsInt()) {
                return fail(1, "购买数量超出限制");
            }
            if (left(pr) < count) {
                return fail(2, "商品已抢光");
            }
            JsonObject address = null;
            if (pr.get("ProductType").getAsInt() == 1) {
                String aid = p.getOrDefault("UserAddressIdx", "");
                address = st.first("shopAddresses", a -> str(a, "ID").equals(aid) && str(a, "UserIdx").equals(str(u, "ID")));
                if (address == null) {
                    return fail(1, "请选择收货地址");
                }
            }
            double price = pr.get("PresentPrice").getAsDouble() * count + pr.get("Freight").getAsDouble();
            pr.addProperty("SaledCount", pr.get("SaledCount").getAsInt() + count);
            JsonObject o = new JsonObject();
            o.addProperty("OrderID", nextOrderId(st));
            o.addProperty("UserIdx", u.get("ID").getAsInt());
            o.addProperty("OrderType", pr.get("ProductType").getAsInt());
            o.addProperty("OrderStatus", price == 0 ? 1 : 0);
            o.addProperty("SalesIdx", pr.get("ProductId").getAsInt());
            o.addProperty("OrderName", str(pr, "Title"));
            o.addProperty("Image", str(pr, "Image"));
            o.addProperty("Url", str(pr, "Url"));
            o.addProperty("Count", count);
            o.addProperty("UnitPrice", pr.get("PresentPrice").getAsDouble());
            o.addProperty("Freight", pr.get("Freight").getAsDouble());
            o.addProperty("Price", price);
            o.addProperty("LeaveWord", p.getOrDefault("LeaveWord", ""));
            o.addProperty("ExtractionCode", price == 0 ? code(o) : "");
            if (address != null) {
                o.add("UserAddress", address.deepCopy());
            }
            st.add("shopOrders", o, null);
            return ok(orderAnswer(o));
        });
        // A user's orders: Type 0 all, 1 not used, 2 to comment; newest first, paged.
        s.on("/api/Pay/QueryUserOrders", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            int type = num(p, "Type", 0);
            List<JsonObject> list = st.find("shopOrders", o -> str(o, "UserIdx").equals(str(u, "ID"))
                    && (type == 0 || o.get("OrderStatus").getAsInt() == type));
            list.sort(Comparator.comparing((JsonObject o) -> str(o, "OrderID")).reversed());
            Map<String, Object> data = paged(list, num(p, "Page", 1), num(p, "PageSize", 15));
            data.put("AllCount", list.size());
            data.put("PayWays", Arrays.asList("WX", "ZFB"));
            return ok(data);
        });
        s.on("/api/Pay/GetOrderPayDetail", (st, p) -> {
            JsonObject o = userOrder(st, p, p.getOrDefault("OrderId", ""));
            if (o == null) {
                return user(st, p) == null ? fail(RELOGIN, RELOGIN_MSG) : fail(1, "订单不存在");
            }
            JsonObject d = o.deepCopy();
            d.addProperty("OrderNo", str(o, "OrderID"));
            JsonObject pr = productById(st, str(o, "SalesIdx"));
            JsonObject mc = pr == null ? null : merchant(st, str(pr, "MerchantId"));
            d.addProperty("MerchantName", mc == null ? "" : str(mc, "Name"));
            d.addProperty("MerchantUrl", mc == null ? "" : str(mc, "Url"));
            d.addProperty("MerchantImage", mc == null ? "" : str(mc, "Image"));
            d.addProperty("Notice", pr == null ? "" : str(pr, "Notice"));
            d.addProperty("ValidTime", pr == null ? "" : str(pr, "ValidTime"));
            // an order never paid (to pay, closed) still carries the pay fields, empty
            for (String k : Arrays.asList("PayWay", "PayTime")) {
                if (!d.has(k)) {
                    d.addProperty(k, "");
                }
            }
            return ok(d);
        });
        // Asking for a refund: only an order not used yet.
        s.on("/api/Pay/Order/refund", (st, p) -> {
            JsonObject o = userOrder(st, p, p.getOrDefault("OrderId", ""));
            if (o == null) {
                return user(st, p) == null ? fail(RELOGIN, RELOGIN_MSG) : fail(1, "订单不存在");
            }
            if (o.get("OrderStatus").getAsInt() != 1 || o.get("OrderType").getAsInt() != 0) {
                return fail(1, "该订单不能申请退款");
            }
            o.addProperty("OrderStatus", -2);
            return ok("");
        });
        // Paying an order to pay: the wallet's order (the wallet app then decides; none here).
        Function<Boolean, StubServer.Route> prepay = activity -> (st, p) -> {
            JsonObject o = userOrder(st, p, p.getOrDefault("OrderID", ""));
            if (o == null) {
                return user(st, p) == null ? fail(RELOGIN, RELOGIN_MSG) : fail(1, "订单不存在");
            }
            if (o.get("OrderStatus").getAsInt() != 0) {
                return fail(1, "订单不是待付款状态");
            }
            JsonObject d = new JsonObject();
            d.addProperty("OrderID", str(o, "OrderID"));
            // The prepay ID here is only the order ID with a prefix, whereas WeChat Pay returns
            // its own prepay ID from its unified order call.
            d.addProperty("PrePayID", "prepay-" + str(o, "OrderID"));
            // The app ID and the merchant ID are fixed values; WeChat Pay expects the registered
            // app's ID and the merchant account's own ID.
            d.addProperty("AppId", "WX_APP_ID_PLACEHOLDER");
            d.addProperty("Mch_Id", "1000000");
            // The nonce is derived from the order ID's hash code, so the same order always gets
            // the same nonce, whereas WeChat Pay expects a random string on each call.
            d.addProperty("Nonce_Str", Long.toHexString(str(o, "OrderID").hashCode()));
            d.addProperty("Time_Stamp", String.valueOf(System.currentTimeMillis() / 1000));
            // For ZFB the package is a short fixed string carrying only out_trade_no, whereas an
            // Alipay app-pay order string holds app_id, method, biz_content and an RSA signature.
            // For any other PayWay it is the fixed Sign=WXPay value, which WeChat Pay's app
            // payment also uses.
            d.addProperty("Package", "ZFB".equals(p.get("PayWay")) ? "alipay_sdk=stub&out_trade_no=" + str(o, "OrderID") : "Sign=WXPay");
            // The sign is the hex hash code of the JSON built so far, with no merchant key. WeChat
            // Pay signs these fields with MD5 or HMAC-SHA256 over the sorted parameters and the
            // merchant API key, or with RSA in its v3 API, so this sign does not verify against
            // the real service.
            d.addProperty("Sign", Integer.toHexString(d.toString().hashCode()));
            Map<String, Object> m = ok(d);
            m.put("Token", p.getOrDefault("Token", ""));
            return m;
        };
        s.on("/api/Pay/PrePay", prepay.apply(false));
        s.on("/api/ActivityPay/PrePay", prepay.apply(true));
        // A shop comment for a used order; an empty one is refused. The order becomes commented.
        s.on("/api/Merchant/Comment/create", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            if (p.getOrDefault("Detail", "").trim().isEmpty()) {
                return fail(1, "评论内容不能为空");
            }
            JsonObject o = userOrder(st, p, p.getOrDefault("OrderId", ""));
            if (o != null && o.get("OrderStatus").getAsInt() != 2) {
                return fail(1, "该订单不能评论");
            }
            JsonObject c = new JsonObject();
            c.addProperty("SalesIdx", num(p, "Id", num(p, "idx", 0)));
            c.addProperty("Type", num(p, "Type", num(p, "TypeValue", 2)));
            c.addProperty("UserIdx", u.get("ID").getAsInt());
            c.addProperty("UserName", str(u, "User_Name"));
            c.addProperty("Image", str(u, "Image"));
            c.addProperty("Value", num(p, "Value", 0));
            c.addProperty("Expense", parse(p.get("Expense")));
            c.addProperty("Detail", p.get("Detail").trim());
            c.addProperty("PostDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            st.add("shopComments", c, "Idx");
            if (o != null) {
                o.addProperty("OrderStatus", 3);
            }
            Map<String, Object> m = fail(0, "评论成功");
            m.put("Result", true);
            return m;
        });
        // The comments of one product (Type 2, as the comment screen posts them), newest first, paged.
        s.on("/api/Merchant/QueryComments", (st, p) -> {
            String id = p.getOrDefault("Id", "");
            String type = p.getOrDefault("Type", "");
            if (id.isEmpty()) {
                return fail(1, "缺少商品编号");
            }
            List<JsonObject> list = st.find("shopComments", c -> str(c, "SalesIdx").equals(id)
                    && (type.isEmpty() || str(c, "Type").equals(type)));
            list.sort(Comparator.comparingLong((JsonObject c) -> c.get("Idx").getAsLong()).reversed());
            return ok(paged(list, num(p, "Page", 1), num(p, "PageSize", 15)));
        });
        // Favourites (collections of TypeValue 1 merchant, 2 product, 12 activity).
        s.on("/api/Merchant/QueryFavoriteMerchants", (st, p) -> favourites(st, p, 1, id -> merchant(st, id), "Page"));
        s.on("/api/Merchant/QueryFavoriteProduct", (st, p) -> favourites(st, p, 2, id -> {
            JsonObject pr = productById(st, id);
            if (pr == null) {
                return null;
            }
            JsonObject f = product(pr);
            f.addProperty("Idx", pr.get("ProductId").getAsInt());
            JsonObject mc = merchant(st, str(pr, "MerchantId"));
            f.addProperty("MerchantsTitle", mc == null ? "" : str(mc, "Name"));
            return f;
        }, "Page"));
        s.on("/api/MyColleActivity", (st, p) -> {
            Object r = favourites(st, p, 12, id -> st.first("activities", a -> str(a, "ActivityID").equals(id)), "PageIndex");
            if (r instanceof Map && ((Map<?, ?>) r).get("Data") instanceof Map) {
                return ok(((Map<?, ?>) ((Map<?, ?>) r).get("Data")).get("Data"));
            }
            return r;
        });
        s.on("/api/Article/DeleteCollection", (st, p) -> {
            JsonObject u = user(st, p);
            Map<String, Object> m = new LinkedHashMap<>();
            if (u == null) {
                m.put("Result", false);
                m.put("Message", RELOGIN_MSG);
                return m;
            }
            boolean removed = st.remove("collections", c -> str(c, "UserId").equals(str(u, "ID"))
                    && str(c, "TypeValue").equals(p.getOrDefault("TypeValue", ""))
                    && str(c, "TypeIndex").equals(p.getOrDefault("TypeIndex", "")));
            m.put("Code", 0);
            m.put("Result", removed);
            m.put("Message", removed ? "取消收藏成功" : "未收藏");
            m.put("Integral", 0);
            return m;
        });
        // Activities: the city's list, and the ones the user signed up for.
        s.on("/api/HotActivity", (st, p) -> {
            String type = p.getOrDefault("Type", "");
            List<JsonObject> list = st.find("activities", a -> type.isEmpty() || str(a, "ActivityType").equals(type));
            return ok(Store.page(list, num(p, "Page", 1), num(p, "PageSize", 10)));
        });
        s.on("/api/MyParActivity", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sign : st.find("activitySignups", x -> str(x, "UserIdx").equals(str(u, "ID")))) {
                JsonObject a = st.first("activities", x -> str(x, "ActivityID").equals(str(sign, "Activity_Idx")));
                if (a != null && !list.contains(a)) {
                    list.add(a);
                }
            }
            return ok(Store.page(list, num(p, "PageIndex", 1), num(p, "PageSize", 15)));
        });
        // Signing up: a free activity is signed up at once; a paid one makes an order to pay.
        s.on("/api/ActivityPay/GenerateOrders", (st, p) -> {
            JsonObject u = user(st, p);
            if (u == null) {
                return fail(RELOGIN, RELOGIN_MSG);
            }
            String aid = p.getOrDefault("Activity_Idx", "");
            JsonObject a = st.first("activities", x -> str(x, "ActivityID").equals(aid));
            if (a == null) {
                return fail(1, "活动不存在");
            }
            if (p.getOrDefault("UserName", "").trim().isEmpty() || p.getOrDefault("PhoneNum", "").trim().isEmpty()) {
                return fail(1, "请填写姓名和电话");
            }
            int count = Math.max(1, num(p, "Count", 1));
            double price = a.has("Price") ? a.get("Price").getAsDouble() * count : 0;
            JsonObject sign = new JsonObject();
            for (String k : Arrays.asList("UserName", "PhoneNum", "LeaveWord", "Gender")) {
                sign.addProperty(k, p.getOrDefault(k, ""));
            }
            sign.addProperty("OrderID", nextOrderId(st));
            sign.addProperty("UserIdx", u.get("ID").getAsInt());
            sign.addProperty("Activity_Idx", a.get("ActivityID").getAsInt());
            sign.addProperty("Count", count);
            sign.addProperty("Price", price);
            st.add("activitySignups", sign, null);
            JsonObject o = new JsonObject();
            o.addProperty("OrderID", str(sign, "OrderID"));
            o.addProperty("UserIdx", u.get("ID").getAsInt());
            o.addProperty("OrderType", 0);
            o.addProperty("OrderStatus", price == 0 ? 1 : 0);
            o.addProperty("SalesIdx", a.get("ActivityID").getAsInt());
            o.addProperty("OrderName", str(a, "ActivityName"));
            o.addProperty("Image", str(a, "Image"));
            o.addProperty("Url", str(a, "Url"));
            o.addProperty("Count", count);
            o.addProperty("UnitPrice", a.has("Price") ? a.get("Price").getAsDouble() : 0);
            o.addProperty("Freight", 0);
            o.addProperty("Price", price);
            o.addProperty("LeaveWord", p.getOrDefault("LeaveWord", ""));
            o.addProperty("ExtractionCode", price == 0 ? code(o) : "");
            st.add("shopOrders", o, null);
            return ok(orderAnswer(o));
        });
        // The sign-up's order after paying (or a free one): refused while it is still to pay.
        s.on("/api/ActivityPay/GetOrderPayResult", (st, p) -> {
            String id = p.getOrDefault("OrderId", "");
            JsonObject o = userOrder(st, p, id);
            JsonObject sign = st.first("activitySignups", x -> str(x, "OrderID").equals(id));
            if (o == null || sign == null) {
                return user(st, p) == null ? fail(RELOGIN, RELOGIN_MSG) : fail(1, "订单不存在");
            }
            if (o.get("OrderStatus").getAsInt() == 0) {
                return fail(1, "订单尚未支付");
            }
            JsonObject d = sign.deepCopy();
            d.addProperty("PayWay", o.get("Price").getAsDouble() == 0 ? "免费" : "WX");
            d.addProperty("ActivityOrderDetailUrl", "https://voteapiv3.vendor.example/Activity/OrderDetail?OrderId=" + id);
            return ok(d);
        });
        // Youzan shop sign-in (its own answer shape): a token for the app's client, for a user or a guest.
        s.on("/sso/open/initToken", (st, p) -> youzanToken(p, "guest"));
        // Only checks that open_user_id names a user in the store. No request goes to Youzan, and
        // the token comes from youzanToken like a guest's, differing only in the cookie value and
        // the token text.
        s.on("/sso/open/login", (st, p) -> {
            String uid = p.getOrDefault("open_user_id", "");
            if (st.first("users", u -> str(u, "ID").equals(uid)) == null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("code", 1);
                m.put("msg", "用户不存在");
                return m;
            }
            return youzanToken(p, "user" + uid);
        });
    }

    // ---- helpers

    static JsonObject user(Store st, Map<String, String> p) {
        String token = p.getOrDefault("Token", "");
        return token.isEmpty() ? null : st.first("users", u -> str(u, "Token").equals(token));
    }

    /**
     * Any non-empty client_id and client_secret are accepted, and the token is built from the
     * client_id's hash code, so every caller with the same client_id and the same user gets the
     * same token. Youzan's open platform checks the pair against a registered app and issues its
     * own token.
     */
    private static Map<String, Object> youzanToken(Map<String, String> p, String who) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (p.getOrDefault("client_id", "").isEmpty() || p.getOrDefault("client_secret", "").isEmpty()) {
            m.put("code", 1);
            m.put("msg", "client_id 或 client_secret 无效");
            return m;
        }
        JsonObject d = new JsonObject();
        d.addProperty("access_token", "yz-" + who + "-" + Integer.toHexString(p.get("client_id").hashCode()));
        d.addProperty("cookie_key", "open_cookie_" + p.get("client_id"));
        d.addProperty("cookie_value", who);
        m.put("code", 0);
        m.put("msg", "");
        m.put("data", d);
        return m;
    }

    private static JsonObject userOrder(Store st, Map<String, String> p, String id) {
        JsonObject u = user(st, p);
        return u == null || id.isEmpty() ? null
                : st.first("shopOrders", o -> str(o, "OrderID").equals(id) && str(o, "UserIdx").equals(str(u, "ID")));
    }

    private static Object favourites(Store st, Map<String, String> p, int typeValue, Function<String, JsonObject> lookup, String pageKey) {
        JsonObject u = user(st, p);
        if (u == null) {
            return fail(RELOGIN, RELOGIN_MSG);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : st.find("collections", c -> str(c, "UserId").equals(str(u, "ID"))
                && str(c, "TypeValue").equals(String.valueOf(typeValue)))) {
            JsonObject item = lookup.apply(str(c, "TypeIndex"));
            if (item != null) {
                list.add(item);
            }
        }
        return ok(paged(list, num(p, pageKey, 1), num(p, "PageSize", 15)));
    }

    private static Map<String, Object> paged(List<JsonObject> list, int page, int size) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("AllPage", size <= 0 ? 1 : (list.size() + size - 1) / size);
        data.put("Data", Store.page(list, page, size));
        return data;
    }

    private static JsonObject product(JsonObject pr) {
        JsonObject q = new JsonObject();
        for (String k : Arrays.asList("ProductId", "Title", "Image", "Url", "PresentPrice", "OriginalPrice", "SaledCount")) {
            q.add(k, pr.get(k));
        }
        return q;
    }

    private static JsonObject productById(Store st, String id) {
        return st.first("shopProducts", pr -> str(pr, "ProductId").equals(id));
    }

    private static JsonObject merchant(Store st, String id) {
        return st.first("shopMerchants", mc -> str(mc, "Idx").equals(id));
    }

    private static int left(JsonObject pr) {
        return pr.get("MaxCount").getAsInt() - pr.get("SaledCount").getAsInt();
    }

    private static boolean inClassify(JsonObject o, Map<String, String> p) {
        int c = num(p, "ClassifyID", -1);
        return c <= 0 || str(o, "ClassifyId").equals(String.valueOf(c));
    }

    private static boolean matches(String name, Map<String, String> p) {
        String key = p.getOrDefault("Key", "").trim();
        return key.isEmpty() || name.contains(key);
    }

    private static void remember(Store st, String key) {
        String k = key.trim();
        if (k.isEmpty()) {
            return;
        }
        st.remove("shopSearches", x -> str(x, "SearchName").equals(k));
        JsonObject x = new JsonObject();
        x.addProperty("SearchName", k);
        long max = 0;
        for (JsonElement e : st.all("shopSearches")) {
            max = Math.max(max, e.getAsJsonObject().get("Idx").getAsLong());
        }
        x.addProperty("Idx", max + 1);
        st.add("shopSearches", x, null);
    }

    private static boolean bool(JsonObject o, String key) {
        String v = str(o, key);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String nextOrderId(Store st) {
        long max = 150000;
        for (JsonElement e : st.all("shopOrders")) {
            max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), "OrderID")));
        }
        return String.valueOf(max + 1);
    }

    private static String code(JsonObject o) {
        String id = str(o, "OrderID");
        return id.substring(Math.max(0, id.length() - 8));
    }

    private static JsonObject orderAnswer(JsonObject o) {
        JsonObject d = new JsonObject();
        d.addProperty("Order_Idx", str(o, "OrderID"));
        d.addProperty("Price", o.get("Price").getAsDouble());
        JsonArray ways = new JsonArray();
        ways.add("WX");
        ways.add("ZFB");
        d.add("PayWays", ways);
        return d;
    }
}
