// Stand-in backend: endpoints of one area of the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP customer: VIP and manager login, VIP password reset, areas, VIP goods, order creation, order
 * lists with counts and totals, detail, cancel, confirm receipt, return, export. Areas, goods lists, order lists,
 * counts and confirm receipt serve the VIP manager too: a VIP user sees the areas they joined and their own orders
 * (an area's statement, asked with its vipId, shows all its members' orders); a manager sees the areas they manage
 * and all their orders.
 * Order flowState: 0 待发货, 1 待收货, 2 已完成, 3 已取消, 4 已退货; isRefund 1 = a finished order that may be returned.
 */
public class VipApi extends Api {

    static final String[] STATES = {"待发货", "待收货", "已完成", "已取消", "已退货"};

    @Override
    public void register(StubServer s) {
        s.route("app/userApi/auth/vipUserLogin.app", r -> login(s, r, "isVipUser", "vipPas"));
        s.route("app/userApi/auth/vipManageLogin.app", r -> login(s, r, "isVipManage", "managePas"));
        // New VIP (vipPas) or manager (managePas) password, with the SMS code sent to the account.
        s.route("app/userApi/auth/updateVipPas.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            String key = r.has("managePas") ? "managePas" : "vipPas";
            String pas = r.param(key);
            if (!StubServer.str(user, "account").equals(r.param("account"))) {
                r.fail("手机号码与当前账号不符");
            } else if (!pas.matches("\\d{6}")) {
                r.fail("密码只能是6位纯数字");
            } else if (!s.useSmsCode(r.param("account"), r.param("msgCode"))) {
                r.fail("验证码错误");
            } else {
                user.addProperty(key, pas);
                r.ok("修改成功", null);
            }
        });
        // A bare array [{id, name}], optionally filtered by name.
        s.route("auth/vipArea/findUserArea.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            JsonArray list = new JsonArray();
            for (JsonObject area : areas(s, user)) {
                if (StubServer.str(area, "name").contains(r.param("name"))) {
                    list.add(StubServer.pick(area, "id", "name"));
                }
            }
            r.ok(list);
        });
        // Goods of the user's areas (or of vipId), by sort; state and name filter when sent.
        s.route("auth/vipGoods/queryGoodsList.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            List<String> areaIds = ids(areas(s, user));
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject g : s.rows("vipGoods")) {
                String vipId = StubServer.str(g, "vipId");
                if (areaIds.contains(vipId) && (!given(r.param("vipId")) || r.param("vipId").equals(vipId))
                        && (r.param("state").isEmpty() || r.param("state").equals(StubServer.str(g, "state")))
                        && StubServer.str(g, "name").contains(r.param("name"))) {
                    list.add(g);
                }
            }
            list.sort((a, b) -> StubServer.num(a, "sort", 0) - StubServer.num(b, "sort", 0));
            r.ok(StubServer.pageObject(list, r, "list"));
        });
        s.route("auth/vipOrders/addVipOrder.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            addOrder(s, r, user);
        });
        // With id: one order; else a page of orders with remark {goodsNum, totalMoney} over all that match.
        s.route("auth/vipOrders/queryVipOrders.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            if (r.has("id")) {
                JsonObject order = visibleOrder(s, user, r.param("id"));
                if (order == null) {
                    r.fail("订单不存在");
                } else {
                    r.ok(orderBean(s, order));
                }
                return;
            }
            List<JsonObject> orders = orders(s, user, r);
            List<JsonObject> beans = new ArrayList<JsonObject>();
            int goodsNum = 0;
            double totalMoney = 0;
            for (JsonObject o : orders) {
                beans.add(orderBean(s, o));
                for (JsonElement son : o.getAsJsonArray("sonList")) {
                    goodsNum += StubServer.num(son.getAsJsonObject(), "num", 0);
                }
                totalMoney += StubServer.dbl(o, "payMoney");
            }
            r.reply("1", "成功", StubServer.pageObject(beans, r, "list"),
                    StubServer.map("goodsNum", goodsNum, "totalMoney", round(totalMoney)));
        });
        s.route("auth/vipOrders/countNoReadNum", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            int[] counts = new int[5];
            for (JsonObject o : orders(s, user, r)) {
                counts[StubServer.num(o, "flowState", 0)]++;
            }
            r.ok(StubServer.map("waitSend", counts[0], "waitReceive", counts[1], "isOver", counts[2],
                    "isReturn", counts[4]));
        });
        // The buyer cancels a new order: its goods go back to stock.
        s.route("auth/vipOrders/cancelOrder.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            JsonObject order = ownOrder(s, user, r.param("id"));
            if (order == null) {
                r.fail("订单不存在");
            } else if (StubServer.num(order, "flowState", 0) != 0) {
                r.fail("该订单不能取消");
            } else {
                restock(s, order);
                order.addProperty("flowState", 3);
                r.ok("取消成功", null);
            }
        });
        // The buyer (or the area's manager) confirms a shipped order, with the signed note's picture when sent.
        s.route("auth/vipOrders/sureReceive.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            JsonObject order = visibleOrder(s, user, r.param("id"));
            if (order == null || !(mine(user, order) || manages(s, user, order))) {
                r.fail("订单不存在");
            } else if (StubServer.num(order, "flowState", 0) != 1) {
                r.fail("该订单不能确认收货");
            } else {
                order.addProperty("flowState", 2);
                order.addProperty("isRefund", 1);
                order.addProperty("receiveTime", StubServer.now());
                order.addProperty("receiveVoucher", r.param("receiveVoucher"));
                r.ok("已确认收货", null);
            }
        });
        // The buyer returns a finished order that may be returned: its goods go back to stock.
        s.route("auth/vipOrders/refundProduct.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            JsonObject order = ownOrder(s, user, r.param("id"));
            if (order == null) {
                r.fail("订单不存在");
            } else if (StubServer.num(order, "flowState", 0) != 2 || StubServer.num(order, "isRefund", 0) != 1) {
                r.fail("该订单不能退货");
            } else {
                restock(s, order);
                order.addProperty("flowState", 4);
                order.addProperty("isRefund", 0);
                r.ok("已提交申请", null);
            }
        });
        // The orders (one by id, or by the list filters plus account) as an .xls file; token as a parameter.
        s.route("export/exportVipOrders", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            List<JsonObject> orders = new ArrayList<JsonObject>();
            if (given(r.param("id"))) {
                JsonObject order = visibleOrder(s, user, r.param("id"));
                if (order == null) {
                    r.fail("订单不存在");
                    return;
                }
                orders.add(order);
            } else {
                orders = orders(s, user, r);
            }
            r.raw(200, "application/vnd.ms-excel", XlsWriter.write("订单", sheet(s, orders)));
        });
    }

    private static void login(StubServer s, Req r, String flag, String key) throws java.io.IOException {
        JsonObject user = r.user();
        if (user == null) {
            return;
        }
        if (StubServer.num(user, flag, 0) != 1) {
            r.fail("暂时没有VIP权限");
        } else if (StubServer.str(user, key).isEmpty() || !StubServer.str(user, key).equals(r.param(key))) {
            r.fail("密码错误");
        } else {
            user.addProperty("isVipUserLogin", 1);
            r.ok("登录成功", null);
        }
    }

    /** Checks the JSON order {orderSons:[{goodsId, num}], remarks, addressId}; takes the goods from stock. */
    private static void addOrder(StubServer s, Req r, JsonObject user) throws java.io.IOException {
        JsonObject body = r.json().isJsonObject() ? r.json().getAsJsonObject() : new JsonObject();
        JsonObject address = s.find("addresses", "id", StubServer.str(body, "addressId"));
        JsonArray sons = body.has("orderSons") && body.get("orderSons").isJsonArray()
                ? body.getAsJsonArray("orderSons") : new JsonArray();
        if (address == null || !StubServer.str(address, "userId").equals(StubServer.str(user, "id"))) {
            r.fail("请选择地址");
            return;
        }
        if (sons.size() == 0) {
            r.fail("请选择商品");
            return;
        }
        List<String> areaIds = ids(areas(s, user));
        String vipId = null;
        Map<JsonObject, Integer> picked = new LinkedHashMap<JsonObject, Integer>();
        for (JsonElement e : sons) {
            JsonObject son = e.getAsJsonObject();
            JsonObject goods = s.find("vipGoods", "id", StubServer.str(son, "goodsId"));
            int num = StubServer.num(son, "num", 0);
            if (goods == null || StubServer.num(goods, "state", 0) != 1
                    || !areaIds.contains(StubServer.str(goods, "vipId"))) {
                r.fail("商品已下架");
                return;
            }
            if (vipId != null && !vipId.equals(StubServer.str(goods, "vipId"))) {
                r.fail("请选择同一专区的商品");
                return;
            }
            vipId = StubServer.str(goods, "vipId");
            int total = num + (picked.containsKey(goods) ? picked.get(goods) : 0);
            if (num < 1) {
                r.fail("商品数量不能小于1");
                return;
            }
            if (total > StubServer.num(goods, "num", 0)) {
                r.fail(StubServer.str(goods, "name") + "库存不足");
                return;
            }
            picked.put(goods, total);
        }
        JsonArray sonList = new JsonArray();
        double payMoney = 0;
        for (Map.Entry<JsonObject, Integer> p : picked.entrySet()) {
            JsonObject g = p.getKey();
            int num = p.getValue();
            g.addProperty("num", StubServer.num(g, "num", 0) - num);
            g.addProperty("sale", StubServer.num(g, "sale", 0) + num);
            double subtotal = round(StubServer.dbl(g, "price") * num);
            JsonObject son = new JsonObject();
            son.addProperty("goodsId", StubServer.str(g, "id"));
            son.addProperty("goodsName", StubServer.str(g, "name"));
            son.addProperty("goodsImg", StubServer.str(g, "firstImg"));
            son.addProperty("specName", StubServer.str(g, "specName"));
            son.addProperty("price", StubServer.dbl(g, "price"));
            son.addProperty("num", num);
            son.addProperty("subtotal", subtotal);
            sonList.add(son);
            payMoney += subtotal;
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", s.newId("vo"));
        order.addProperty("orderNo", "V" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + StubServer.str(order, "id").substring(2));
        order.addProperty("userId", StubServer.str(user, "id"));
        order.addProperty("vipId", vipId);
        order.addProperty("flowState", 0);
        order.addProperty("isRefund", 0);
        order.addProperty("createTime", StubServer.now());
        order.addProperty("sendTime", "");
        order.addProperty("receiveTime", "");
        order.addProperty("receiveVoucher", "");
        order.addProperty("remarks", StubServer.str(body, "remarks"));
        order.addProperty("addressId", StubServer.str(address, "id"));
        order.addProperty("linkMan", StubServer.str(address, "name"));
        order.addProperty("linkPhone", StubServer.str(address, "phone"));
        order.addProperty("provinceCity", StubServer.str(address, "provinceCity"));
        order.addProperty("address", StubServer.str(address, "address"));
        order.addProperty("payMoney", round(payMoney));
        order.addProperty("isRead", 0);
        order.add("sonList", sonList);
        s.insert("vipOrders", order);
        r.ok("提交成功", StubServer.str(order, "id"));
    }

    /** The areas a manager manages, or the areas a VIP user joined. */
    static List<JsonObject> areas(StubServer s, JsonObject user) {
        String userId = StubServer.str(user, "id");
        if (StubServer.num(user, "isVipManage", 0) == 1) {
            return s.where("vipAreas", "managerId", userId);
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject area : s.rows("vipAreas")) {
            for (JsonObject m : s.where("vipMembers", "vipId", StubServer.str(area, "id"))) {
                if (userId.equals(StubServer.str(m, "userId"))) {
                    list.add(area);
                    break;
                }
            }
        }
        return list;
    }

    static List<String> ids(List<JsonObject> rows) {
        List<String> ids = new ArrayList<String>();
        for (JsonObject row : rows) {
            ids.add(StubServer.str(row, "id"));
        }
        return ids;
    }

    /** A filter value the app sent: "", "null" and "-1" mean none. */
    static boolean given(String value) {
        return !value.isEmpty() && !"null".equals(value) && !"-1".equals(value);
    }

    static boolean mine(JsonObject user, JsonObject order) {
        return StubServer.str(user, "id").equals(StubServer.str(order, "userId"));
    }

    static boolean manages(StubServer s, JsonObject user, JsonObject order) {
        return StubServer.num(user, "isVipManage", 0) == 1
                && ids(areas(s, user)).contains(StubServer.str(order, "vipId"));
    }

    /** The order if the user may see it (their own, or one of an area they manage or belong to). */
    static JsonObject visibleOrder(StubServer s, JsonObject user, String id) {
        JsonObject order = s.find("vipOrders", "id", id);
        if (order == null) {
            return null;
        }
        return mine(user, order) || ids(areas(s, user)).contains(StubServer.str(order, "vipId")) ? order : null;
    }

    static JsonObject ownOrder(StubServer s, JsonObject user, String id) {
        JsonObject order = s.find("vipOrders", "id", id);
        return order != null && mine(user, order) ? order : null;
    }

    /**
     * The orders the user may list, newest first, filtered by flowState, vipId, goodsName, nickname, account,
     * minTime..maxTime (days, both ends included).
     */
    static List<JsonObject> orders(StubServer s, JsonObject user, Req r) {
        boolean manager = StubServer.num(user, "isVipManage", 0) == 1;
        List<String> areaIds = ids(areas(s, user));
        String vipId = r.param("vipId");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : s.rows("vipOrders")) {
            String area = StubServer.str(o, "vipId");
            boolean visible = (manager || (given(vipId) && areaIds.contains(area))) ? areaIds.contains(area) : mine(user, o);
            JsonObject buyer = s.find("users", "id", StubServer.str(o, "userId"));
            String day = StubServer.str(o, "createTime");
            day = day.length() >= 10 ? day.substring(0, 10) : day;
            if (visible
                    && (!given(vipId) || vipId.equals(area))
                    && (!given(r.param("flowState")) || r.param("flowState").equals(StubServer.str(o, "flowState")))
                    && (!given(r.param("goodsName")) || hasGoods(o, r.param("goodsName")))
                    && (!given(r.param("nickname")) || r.param("nickname").equals(StubServer.str(buyer, "nickname")))
                    && (!given(r.param("account")) || r.param("account").equals(StubServer.str(buyer, "account")))
                    && (!given(r.param("minTime")) || day.compareTo(r.param("minTime")) >= 0)
                    && (!given(r.param("maxTime")) || day.compareTo(r.param("maxTime")) <= 0)) {
                list.add(o);
            }
        }
        // newest first; orders of the same second, the one placed last first
        java.util.Collections.reverse(list);
        list.sort((a, b) -> StubServer.str(b, "createTime").compareTo(StubServer.str(a, "createTime")));
        return list;
    }

    static boolean hasGoods(JsonObject order, String name) {
        for (JsonElement son : order.getAsJsonArray("sonList")) {
            if (StubServer.str(son.getAsJsonObject(), "goodsName").contains(name)) {
                return true;
            }
        }
        return false;
    }

    /** The order as the app's OrderBean: the stored order plus areaName, nickname and account of the buyer. */
    static JsonObject orderBean(StubServer s, JsonObject order) {
        JsonObject bean = order.deepCopy();
        JsonObject buyer = s.find("users", "id", StubServer.str(order, "userId"));
        bean.addProperty("areaName", StubServer.str(s.find("vipAreas", "id", StubServer.str(order, "vipId")), "name"));
        bean.addProperty("nickname", StubServer.str(buyer, "nickname"));
        bean.addProperty("account", StubServer.str(buyer, "account"));
        return bean;
    }

    static void restock(StubServer s, JsonObject order) {
        for (JsonElement e : order.getAsJsonArray("sonList")) {
            JsonObject son = e.getAsJsonObject();
            JsonObject g = s.find("vipGoods", "id", StubServer.str(son, "goodsId"));
            if (g != null) {
                int num = StubServer.num(son, "num", 0);
                g.addProperty("num", StubServer.num(g, "num", 0) + num);
                g.addProperty("sale", Math.max(0, StubServer.num(g, "sale", 0) - num));
            }
        }
    }

    /** One row per order line, then a total row. */
    static List<List<Object>> sheet(StubServer s, List<JsonObject> orders) {
        List<List<Object>> rows = new ArrayList<List<Object>>();
        rows.add(Arrays.<Object>asList("订单编号", "专区", "下单人", "手机号码", "商品名称", "规格", "单价", "数量", "小计",
                "订单金额", "订单状态", "下单时间", "收货人", "联系电话", "收货地址", "留言"));
        int goodsNum = 0;
        double totalMoney = 0;
        for (JsonObject o : orders) {
            JsonObject bean = orderBean(s, o);
            for (JsonElement e : o.getAsJsonArray("sonList")) {
                JsonObject son = e.getAsJsonObject();
                rows.add(Arrays.<Object>asList(StubServer.str(o, "orderNo"), StubServer.str(bean, "areaName"),
                        StubServer.str(bean, "nickname"), StubServer.str(bean, "account"),
                        StubServer.str(son, "goodsName"), StubServer.str(son, "specName"),
                        StubServer.dbl(son, "price"), StubServer.num(son, "num", 0), StubServer.dbl(son, "subtotal"),
                        StubServer.dbl(o, "payMoney"), STATES[StubServer.num(o, "flowState", 0)],
                        StubServer.str(o, "createTime"), StubServer.str(o, "linkMan"), StubServer.str(o, "linkPhone"),
                        StubServer.str(o, "provinceCity") + StubServer.str(o, "address"), StubServer.str(o, "remarks")));
                goodsNum += StubServer.num(son, "num", 0);
            }
            totalMoney += StubServer.dbl(o, "payMoney");
        }
        rows.add(Arrays.<Object>asList("合计", "", "", "", "", "", "", goodsNum, "", round(totalMoney)));
        return rows;
    }

    static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }
}
