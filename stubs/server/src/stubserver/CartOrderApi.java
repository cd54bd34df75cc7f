// Stand-in backend: endpoints of one area of the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Cart and my orders: the cart (list, quantity, delete, stock check), placing an order and
 * the buyer's orders (lists by state, details, cancel, confirm receipt, delete). The order list, details and delete
 * also serve the shop side (userType "shop").
 *
 * Cart rows: {id, userId, goodsId, skuId ("" for goods without SKUs), number}. Orders (one per shop): {id, indentNum,
 * userId, shopId, state "0" to ship, "1" shipped, "2" done, "3" cancelled, "4" shipped (no actions), payType, createTime,
 * addressId, linkMan, linkPhone, address, payMoney, realMoney, userDeleted, shopDeleted, sonList:[{goodsId, skuId,
 * goodsName, img, norms, price, number}]}. Paying in cash places the orders at once (stock taken, cart rows removed);
 * WeChat pay and Alipay leave a "payments" row {id, userId, payType, state "unpaid", ...} whose id is handed back as
 * indentId with the pay parameters: the orders are placed only when it is paid, which the billing stand-ins never do.
 */
public class CartOrderApi extends Api {

    @Override
    public void register(StubServer s) {
        // The user's cart grouped by shop, in the order the rows were added.
        s.route("auth/shopCar/getShopCarList", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
            for (JsonObject c : s.where("carts", "userId", StubServer.str(user, "id"))) {
                JsonObject g = s.find("goods", "id", StubServer.str(c, "goodsId"));
                if (g == null) {
                    continue;
                }
                JsonObject sku = sku(g, StubServer.str(c, "skuId"));
                String shopId = StubServer.str(g, "shopId");
                JsonObject group = groups.get(shopId);
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("shopName", StubServer.str(s.find("shops", "id", shopId), "shopName"));
                    group.add("shopCarList", new JsonArray());
                    groups.put(shopId, group);
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", StubServer.str(c, "id"));
                row.addProperty("goodsId", StubServer.str(g, "id"));
                row.addProperty("img", img(g, sku));
                row.addProperty("commodityName", StubServer.str(g, "commodityName"));
                row.addProperty("norms", norms(sku));
                row.addProperty("price", StubServer.dbl(sku == null ? g : sku, "price"));
                row.addProperty("number", StubServer.num(c, "number", 1));
                group.getAsJsonArray("shopCarList").add(row);
            }
            r.ok(new ArrayList<JsonObject>(groups.values()));
        });
        // A row's new quantity, within the stock.
        s.route("auth/shopCar/updateShopCar", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            JsonObject c = cartRow(s, user, r.param("id"));
            int number = r.intParam("number", 0);
            if (c == null) {
                r.fail("购物车商品不存在");
            } else if (number < 1) {
                r.fail("商品数量不能小于1");
            } else if (number > stock(s, c)) {
                r.fail("商品库存不足");
            } else {
                c.addProperty("number", number);
                r.ok("修改成功", null);
            }
        });
        // ids: comma-joined cart row ids of the user.
        s.route("auth/shopCar/deleteShopCar", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            int removed = 0;
            for (String id : r.param("ids").split(",")) {
                JsonObject c = cartRow(s, user, id.trim());
                if (c != null && s.remove("carts", c)) {
                    removed++;
                }
            }
            if (removed == 0) {
                r.fail("请选择商品");
            } else {
                r.ok("删除成功", null);
            }
        });
        // carId: comma-joined cart row ids; each must still be on sale and in stock.
        s.route("auth/shopCar/checkProduct", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            List<JsonObject> lines = new ArrayList<JsonObject>();
            String problem = cartLines(s, user, r.param("carId"), lines);
            if (problem != null) {
                r.fail(problem);
            } else {
                r.ok("检查通过", null);
            }
        });
        // Places the order: carIds (cart rows) or productId + number (buy now); addressId; payType wechat/alipay/cash;
        // id: the indentId of an earlier unpaid attempt, which this one replaces.
        s.route("indentApi/auth/saveIndent", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            String userId = StubServer.str(user, "id");
            String payType = r.param("payType");
            JsonObject address = s.find("addresses", "id", r.param("addressId"));
            if (address == null || !userId.equals(StubServer.str(address, "userId"))) {
                r.fail("请选择收货地址");
                return;
            }
            if (!"wechat".equals(payType) && !"alipay".equals(payType) && !"cash".equals(payType)) {
                r.fail("请选择支付方式");
                return;
            }
            List<JsonObject> lines = new ArrayList<JsonObject>();
            String problem = r.param("carIds").isEmpty()
                    ? productLine(s, r.param("productId"), r.intParam("number", 0), lines)
                    : cartLines(s, user, r.param("carIds"), lines);
            if (problem != null) {
                r.fail(problem);
                return;
            }
            JsonObject earlier = s.find("payments", "id", r.param("id"));
            if (earlier != null && userId.equals(StubServer.str(earlier, "userId"))) {
                s.remove("payments", earlier);
            }
            double money = 0;
            for (JsonObject line : lines) {
                money += StubServer.dbl(line, "price") * StubServer.num(line, "number", 0);
            }
            JsonObject data = new JsonObject();
            if ("cash".equals(payType)) {
                data.addProperty("indentId", String.join(",", place(s, user, address, payType, lines)));
                data.add("payParams", null);
                r.ok("下单成功", data);
                return;
            }
            JsonObject pay = new JsonObject();
            pay.addProperty("id", s.newId("p"));
            pay.addProperty("userId", userId);
            pay.addProperty("payType", payType);
            pay.addProperty("state", "unpaid");
            pay.addProperty("addressId", StubServer.str(address, "id"));
            pay.addProperty("carIds", r.param("carIds"));
            pay.addProperty("productId", r.param("productId"));
            pay.addProperty("number", r.param("number"));
            pay.addProperty("money", price(money));
            pay.addProperty("createTime", StubServer.now());
            s.insert("payments", pay);
            data.addProperty("indentId", StubServer.str(pay, "id"));
            data.add("payParams", "wechat".equals(payType) ? wechatParams(pay) : StubServer.tree(alipayParams(pay)));
            r.ok("订单已生成，请支付", data);
        });
        // stateStr "" all, wait "0", receive "1"/"4", perform "2"; userType member (own orders) or shop (own shop's).
        s.route("indentApi/auth/findIndentList", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            boolean shopSide = "shop".equals(r.param("userType"));
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject o : s.rows("orders")) {
                boolean mine = shopSide ? ownsShop(s, user, o) : StubServer.str(user, "id").equals(StubServer.str(o, "userId"));
                boolean hidden = "true".equals(StubServer.str(o, shopSide ? "shopDeleted" : "userDeleted"));
                if (mine && !hidden && inState(StubServer.str(o, "state"), r.param("stateStr"))) {
                    found.add(o);
                }
            }
            Collections.reverse(found);
            found.sort((a, b) -> StubServer.str(b, "createTime").compareTo(StubServer.str(a, "createTime")));
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject o : found) {
                JsonObject row = StubServer.pick(o, "id", "indentNum", "createTime", "state", "payType");
                row.addProperty("shopName", StubServer.str(s.find("shops", "id", StubServer.str(o, "shopId")), "shopName"));
                int goodsNum = 0;
                for (JsonElement e : sonList(o)) {
                    goodsNum += StubServer.num(e.getAsJsonObject(), "number", 0);
                }
                row.addProperty("goodsNum", goodsNum);
                row.addProperty("price", StubServer.str(o, "payMoney"));
                row.add("sonList", sons(o));
                rows.add(row);
            }
            r.ok(StubServer.pageObject(rows, r, "dataList"));
        });
        // One order, for its buyer or its shop.
        s.route("indentApi/auth/findIndentInfo", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            JsonObject o = s.find("orders", "id", r.param("id"));
            if (o == null || !(StubServer.str(user, "id").equals(StubServer.str(o, "userId")) || ownsShop(s, user, o))) {
                r.fail("订单不存在");
                return;
            }
            JsonObject data = StubServer.pick(o, "id", "linkMan", "linkPhone", "address", "payMoney", "realMoney",
                    "indentNum", "payType", "createTime", "state");
            data.addProperty("shopName", StubServer.str(s.find("shops", "id", StubServer.str(o, "shopId")), "shopName"));
            data.add("sonList", sons(o));
            r.ok(data);
        });
        // The buyer cancels an order not yet shipped; its stock goes back.
        s.route("indentApi/auth/updateCancelIndent", r -> {
            JsonObject o = ownOrder(s, r);
            if (o == null) {
                return;
            }
            if (!"0".equals(StubServer.str(o, "state"))) {
                r.fail("当前订单不能取消");
                return;
            }
            for (JsonElement e : sonList(o)) {
                JsonObject son = e.getAsJsonObject();
                JsonObject g = s.find("goods", "id", StubServer.str(son, "goodsId"));
                JsonObject sku = sku(g, StubServer.str(son, "skuId"));
                int number = StubServer.num(son, "number", 0);
                if (g != null) {
                    JsonObject stocked = sku == null ? g : sku;
                    stocked.addProperty("stock", StubServer.num(stocked, "stock", 0) + number);
                    g.addProperty("sales", Math.max(0, StubServer.num(g, "sales", 0) - number));
                }
            }
            o.addProperty("state", "3");
            r.ok("取消订单成功", null);
        });
        // The buyer confirms receipt of a shipped order.
        s.route("indentApi/auth/updateConfirmIndent", r -> {
            JsonObject o = ownOrder(s, r);
            if (o == null) {
                return;
            }
            if (!"1".equals(StubServer.str(o, "state"))) {
                r.fail("当前订单不能确认收货");
                return;
            }
            o.addProperty("state", "2");
            r.ok("确认收货成功", null);
        });
        // Hides a done or cancelled order from the buyer (userType member) or from the shop (userType shop).
        s.route("indentApi/auth/updateDeleteIndent", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            boolean shopSide = "shop".equals(r.param("userType"));
            JsonObject o = s.find("orders", "id", r.param("id"));
            boolean mine = o != null && (shopSide ? ownsShop(s, user, o)
                    : StubServer.str(user, "id").equals(StubServer.str(o, "userId")));
            if (!mine) {
                r.fail("订单不存在");
            } else if (!"2".equals(StubServer.str(o, "state")) && !"3".equals(StubServer.str(o, "state"))) {
                r.fail("当前订单不能删除");
            } else {
                o.addProperty(shopSide ? "shopDeleted" : "userDeleted", true);
                r.ok("删除订单成功", null);
            }
        });
    }

    // ---------------------------------------------------------------- cart and products

    /** The user's cart row with this id, or null. */
    static JsonObject cartRow(StubServer s, JsonObject user, String id) {
        JsonObject c = s.find("carts", "id", id);
        return c != null && StubServer.str(user, "id").equals(StubServer.str(c, "userId")) ? c : null;
    }

    /** The SKU of goods g with this id, or null (also for goods without SKUs). */
    static JsonObject sku(JsonObject g, String skuId) {
        if (g == null || skuId.isEmpty() || !g.has("sku")) {
            return null;
        }
        for (JsonElement e : g.getAsJsonArray("sku")) {
            if (skuId.equals(StubServer.str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String img(JsonObject g, JsonObject sku) {
        return sku == null ? StubServer.str(g, "titleImg") : StubServer.str(sku, "img");
    }

    /** The SKU's attribute values, space-separated ("" without SKU), as the pre-pay info shows them. */
    static String norms(JsonObject sku) {
        StringBuilder sb = new StringBuilder();
        if (sku != null && sku.has("attributes")) {
            for (JsonElement e : sku.getAsJsonArray("attributes")) {
                sb.append(sb.length() == 0 ? "" : " ").append(StubServer.str(e.getAsJsonObject(), "value"));
            }
        }
        return sb.toString();
    }

    /** The stock of what a cart row holds (0 when the goods or SKU is gone). */
    static int stock(StubServer s, JsonObject c) {
        JsonObject g = s.find("goods", "id", StubServer.str(c, "goodsId"));
        String skuId = StubServer.str(c, "skuId");
        JsonObject sku = sku(g, skuId);
        if (g == null || (!skuId.isEmpty() && sku == null)) {
            return 0;
        }
        return StubServer.num(sku == null ? g : sku, "stock", 0);
    }

    /**
     * A line to buy: {goodsId, skuId, shopId, goodsName, img, norms, price, number, carId}, added to lines when what
     * it names is on sale and in stock; else the reason, as the app shows it.
     */
    static String line(StubServer s, JsonObject g, JsonObject sku, int number, String carId, List<JsonObject> lines) {
        String name = StubServer.str(g, "commodityName");
        if (!"1".equals(StubServer.str(g, "state"))) {
            return name + "已下架";
        }
        if (number < 1) {
            return "请选择购买数量";
        }
        if (number > StubServer.num(sku == null ? g : sku, "stock", 0)) {
            return name + "库存不足";
        }
        JsonObject line = new JsonObject();
        line.addProperty("goodsId", StubServer.str(g, "id"));
        line.addProperty("skuId", sku == null ? "" : StubServer.str(sku, "id"));
        line.addProperty("shopId", StubServer.str(g, "shopId"));
        line.addProperty("goodsName", name);
        line.addProperty("img", img(g, sku));
        line.addProperty("norms", norms(sku));
        line.addProperty("price", price(StubServer.dbl(sku == null ? g : sku, "price")));
        line.addProperty("number", number);
        line.addProperty("carId", carId);
        lines.add(line);
        return null;
    }

    /** The lines of the user's cart rows carIds (comma-joined), or the first reason one can't be bought. */
    static String cartLines(StubServer s, JsonObject user, String carIds, List<JsonObject> lines) {
        if (carIds.trim().isEmpty()) {
            return "请选择商品";
        }
        for (String carId : carIds.split(",")) {
            JsonObject c = cartRow(s, user, carId.trim());
            JsonObject g = c == null ? null : s.find("goods", "id", StubServer.str(c, "goodsId"));
            JsonObject sku = sku(g, StubServer.str(c, "skuId"));
            if (g == null || (!StubServer.str(c, "skuId").isEmpty() && sku == null)) {
                return "购物车商品不存在";
            }
            String problem = line(s, g, sku, StubServer.num(c, "number", 0), StubServer.str(c, "id"), lines);
            if (problem != null) {
                return problem;
            }
        }
        return null;
    }

    /** The line of productId (a SKU id, or the id of goods without SKUs), or the reason it can't be bought. */
    static String productLine(StubServer s, String productId, int number, List<JsonObject> lines) {
        for (JsonObject g : s.rows("goods")) {
            JsonObject sku = sku(g, productId);
            if (sku != null || (!"1".equals(StubServer.str(g, "isNorms")) && productId.equals(StubServer.str(g, "id")))) {
                return line(s, g, sku, number, "", lines);
            }
        }
        return "商品不存在或已下架";
    }

    // ---------------------------------------------------------------- orders

    /** Places one order per shop from lines (state "0"), takes the stock, counts the sales, empties the cart rows. */
    static List<String> place(StubServer s, JsonObject user, JsonObject address, String payType, List<JsonObject> lines) {
        Map<String, JsonObject> byShop = new LinkedHashMap<String, JsonObject>();
        for (JsonObject line : lines) {
            String shopId = StubServer.str(line, "shopId");
            JsonObject o = byShop.get(shopId);
            if (o == null) {
                o = new JsonObject();
                o.addProperty("id", s.newId("o"));
                o.addProperty("indentNum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.newId(""));
                o.addProperty("userId", StubServer.str(user, "id"));
                o.addProperty("shopId", shopId);
                o.addProperty("state", "0");
                o.addProperty("payType", payType);
                o.addProperty("createTime", StubServer.now());
                o.addProperty("addressId", StubServer.str(address, "id"));
                o.addProperty("linkMan", StubServer.str(address, "name"));
                o.addProperty("linkPhone", StubServer.str(address, "phone"));
                o.addProperty("address", StubServer.str(address, "provinceCity") + StubServer.str(address, "address"));
                o.addProperty("payMoney", price(0));
                o.addProperty("userDeleted", false);
                o.addProperty("shopDeleted", false);
                o.add("sonList", new JsonArray());
                byShop.put(shopId, o);
            }
            int number = StubServer.num(line, "number", 0);
            JsonObject son = StubServer.pick(line, "goodsId", "skuId", "goodsName", "img", "norms", "price", "number");
            o.getAsJsonArray("sonList").add(son);
            o.addProperty("payMoney", price(StubServer.dbl(o, "payMoney") + StubServer.dbl(line, "price") * number));
            JsonObject g = s.find("goods", "id", StubServer.str(line, "goodsId"));
            JsonObject sku = sku(g, StubServer.str(line, "skuId"));
            JsonObject stocked = sku == null ? g : sku;
            stocked.addProperty("stock", StubServer.num(stocked, "stock", 0) - number);
            g.addProperty("sales", StubServer.num(g, "sales", 0) + number);
            JsonObject c = s.find("carts", "id", StubServer.str(line, "carId"));
            if (c != null) {
                s.remove("carts", c);
            }
        }
        List<String> ids = new ArrayList<String>();
        for (JsonObject o : byShop.values()) {
            o.addProperty("realMoney", StubServer.str(o, "payMoney"));
            s.insert("orders", o);
            ids.add(StubServer.str(o, "id"));
        }
        return ids;
    }

    /** The order r names by "id" if it is the user's own; else answers and returns null. */
    static JsonObject ownOrder(StubServer s, Req r) throws java.io.IOException {
        JsonObject user = r.user();
        if (user == null) {
            return null;
        }
        JsonObject o = s.find("orders", "id", r.param("id"));
        if (o == null || !StubServer.str(user, "id").equals(StubServer.str(o, "userId"))) {
            r.fail("订单不存在");
            return null;
        }
        return o;
    }

    static boolean ownsShop(StubServer s, JsonObject user, JsonObject order) {
        JsonObject shop = s.find("shops", "id", StubServer.str(order, "shopId"));
        return shop != null && StubServer.str(user, "id").equals(StubServer.str(shop, "userId"));
    }

    static boolean inState(String state, String stateStr) {
        switch (stateStr) {
            case "wait":
                return "0".equals(state);
            case "receive":
                return "1".equals(state) || "4".equals(state);
            case "perform":
                return "2".equals(state);
            default:
                return true;
        }
    }

    static JsonArray sonList(JsonObject o) {
        return o.has("sonList") ? o.getAsJsonArray("sonList") : new JsonArray();
    }

    /** The order's goods lines as the app reads them: img, goodsName, norms, price, number. */
    static JsonArray sons(JsonObject o) {
        JsonArray list = new JsonArray();
        for (JsonElement e : sonList(o)) {
            list.add(StubServer.pick(e.getAsJsonObject(), "img", "goodsName", "norms", "price", "number"));
        }
        return list;
    }

    // ---------------------------------------------------------------- payment parameters

    /** What the app hands WeChat pay: appid, partnerid, prepayid, package, noncestr, timestamp, sign. */
    static JsonObject wechatParams(JsonObject pay) {
        JsonObject p = new JsonObject();
        p.addProperty("appid", "wxstandin");
        p.addProperty("partnerid", "1900000000");
        p.addProperty("prepayid", "wx" + StubServer.str(pay, "id"));
        p.addProperty("package", "Sign=WXPay");
        p.addProperty("noncestr", StubServer.md5(StubServer.str(pay, "id") + "nonce").substring(0, 16));
        p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.addProperty("sign", StubServer.md5(p.toString()).toUpperCase(Locale.ROOT));
        return p;
    }

    /** What the app hands Alipay: the signed order string. */
    static String alipayParams(JsonObject pay) {
        String order = "app_id=standin&out_trade_no=" + StubServer.str(pay, "id") + "&total_amount="
                + StubServer.str(pay, "money") + "&subject=order";
        return order + "&sign=" + StubServer.md5(order);
    }

    static String price(double value) {
        return String.format(Locale.ROOT, "%.2f", Math.round(value * 100) / 100.0);
    }
}
