// Stand-in backend: endpoints of one area of the app.
package stubserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * VIP manager: shipping, VIP goods editing (insert or update, delete), area members (list, add by
 * phone, delete, VIP password). A manager works on the areas whose managerId is theirs. The member list also serves a
 * VIP user: their own membership rows, or with isShowOther=1 every member of the areas they joined. Order lists,
 * counts, confirm receipt, export, areas and the goods list are VipApi's.
 */
public class VipManagerApi extends Api {

    @Override
    public void register(StubServer s) {
        // A new order of a managed area goes out: 0 → 1, with its send time; the buyer gets a message.
        s.route("auth/vipOrders/sendProduct.app", r -> {
            JsonObject user = manager(r);
            if (user == null) {
                return;
            }
            JsonObject order = s.find("vipOrders", "id", r.param("id"));
            if (order == null || !managed(s, user).contains(StubServer.str(order, "vipId"))) {
                r.fail("订单不存在");
            } else if (StubServer.num(order, "flowState", 0) != 0) {
                r.fail("该订单不能发货");
            } else {
                order.addProperty("flowState", 1);
                order.addProperty("sendTime", StubServer.now());
                JsonObject message = new JsonObject();
                message.addProperty("userId", StubServer.str(order, "userId"));
                message.addProperty("title", "专区订单已发货");
                message.addProperty("content", "您的专区订单" + StubServer.str(order, "orderNo") + "已发货。");
                message.addProperty("createTime", StubServer.now());
                message.addProperty("type", "indent");
                message.addProperty("skipWay", "vipOrder");
                message.addProperty("fkId", StubServer.str(order, "id"));
                message.addProperty("isRead", 0);
                s.insert("messages", message);
                r.ok("发货成功", null);
            }
        });
        // Without id: a new goods item (sale 0, sorted last); with id: that item changed. vipId must be a managed area.
        s.route("auth/vipGoods/insertOrUpdate.app", r -> {
            JsonObject user = manager(r);
            if (user == null) {
                return;
            }
            List<String> areas = managed(s, user);
            JsonObject goods = null;
            if (!r.param("id").isEmpty()) {
                goods = s.find("vipGoods", "id", r.param("id"));
                if (goods == null || !areas.contains(StubServer.str(goods, "vipId"))) {
                    r.fail("商品不存在");
                    return;
                }
            }
            String vipId = r.param("vipId");
            if (!areas.contains(vipId)) {
                r.fail("请选择专区");
                return;
            }
            if (r.param("name").isEmpty() || r.param("firstImg").isEmpty()) {
                r.fail(r.param("name").isEmpty() ? "请输入商品名称" : "请选择商品图片");
                return;
            }
            double price;
            int num;
            try {
                price = Double.parseDouble(r.param("price"));
                num = Integer.parseInt(r.param("num"));
            } catch (NumberFormatException e) {
                r.fail("单价或库存有误");
                return;
            }
            if (price < 0 || num < 0) {
                r.fail("单价或库存有误");
                return;
            }
            boolean insert = goods == null;
            if (insert) {
                goods = new JsonObject();
                goods.addProperty("id", s.newId("vg"));
                goods.addProperty("sale", 0);
                int sort = 0;
                for (JsonObject g : s.where("vipGoods", "vipId", vipId)) {
                    sort = Math.max(sort, StubServer.num(g, "sort", 0));
                }
                goods.addProperty("sort", sort + 1);
            }
            goods.addProperty("vipId", vipId);
            goods.addProperty("name", r.param("name"));
            goods.addProperty("specName", r.param("specName"));
            goods.addProperty("price", round(price));
            goods.addProperty("num", num);
            goods.addProperty("state", "1".equals(r.param("state")) ? 1 : 0);
            goods.addProperty("firstImg", r.param("firstImg"));
            if (!r.param("sort").isEmpty()) {
                goods.addProperty("sort", r.intParam("sort", StubServer.num(goods, "sort", 0)));
            }
            if (insert) {
                s.insert("vipGoods", goods);
            }
            r.ok(insert ? "新增成功" : "修改成功", StubServer.str(goods, "id"));
        });
        s.route("auth/vipGoods/delete", r -> {
            JsonObject user = manager(r);
            if (user == null) {
                return;
            }
            JsonObject goods = s.find("vipGoods", "id", r.param("id"));
            if (goods == null || !managed(s, user).contains(StubServer.str(goods, "vipId"))) {
                r.fail("商品不存在");
            } else {
                s.remove("vipGoods", goods);
                r.ok("已删除该商品", null);
            }
        });
        // Members as {id (membership), userId, nickname, account, areaName, headImg}, newest first; vipId and name
        // (nickname or phone) filter.
        s.route("auth/vipAreaJoin/queryUserByLog", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            boolean manager = StubServer.num(user, "isVipManage", 0) == 1;
            List<String> areas = manager ? managed(s, user) : joined(s, user);
            String vipId = r.param("vipId");
            String name = r.param("name");
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject m : s.rows("vipMembers")) {
                JsonObject member = s.find("users", "id", StubServer.str(m, "userId"));
                String area = StubServer.str(m, "vipId");
                if (member == null || !areas.contains(area)
                        || (!vipId.isEmpty() && !"null".equals(vipId) && !vipId.equals(area))
                        || (!manager && !"1".equals(r.param("isShowOther")) && !StubServer.str(member, "id").equals(StubServer.str(user, "id")))
                        || !(StubServer.str(member, "nickname").contains(name)
                        || StubServer.str(member, "account").contains(name))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", StubServer.str(m, "id"));
                row.addProperty("userId", StubServer.str(member, "id"));
                row.addProperty("nickname", StubServer.str(member, "nickname"));
                row.addProperty("account", StubServer.str(member, "account"));
                row.addProperty("areaName", StubServer.str(s.find("vipAreas", "id", area), "name"));
                row.addProperty("headImg", StubServer.str(member, "headImg"));
                row.addProperty("createTime", StubServer.str(m, "createTime"));
                list.add(row);
            }
            list.sort((a, b) -> StubServer.str(b, "createTime").compareTo(StubServer.str(a, "createTime")));
            r.ok(StubServer.pageObject(list, r, "list"));
        });
        // The registered user with this phone joins a managed area and becomes a VIP user.
        s.route("auth/vipAreaJoin/addToVipArea.app", r -> {
            JsonObject user = manager(r);
            if (user == null) {
                return;
            }
            String vipId = r.param("vipId");
            JsonObject member = s.userByAccount(r.param("account"));
            if (!managed(s, user).contains(vipId)) {
                r.fail("请选择区域");
            } else if (member == null) {
                r.fail("该手机号未注册");
            } else if (membership(s, vipId, StubServer.str(member, "id")) != null) {
                r.fail("该用户已在该专区");
            } else {
                JsonObject m = new JsonObject();
                m.addProperty("id", s.newId("vm"));
                m.addProperty("vipId", vipId);
                m.addProperty("userId", StubServer.str(member, "id"));
                m.addProperty("createTime", StubServer.now());
                s.insert("vipMembers", m);
                member.addProperty("isVipUser", 1);
                r.ok("新增成功", StubServer.str(m, "id"));
            }
        });
        // A membership of a managed area ends; a user left in no area is no longer a VIP user.
        s.route("auth/vipAreaJoin/delete.app", r -> {
            JsonObject user = manager(r);
            if (user == null) {
                return;
            }
            JsonObject m = s.find("vipMembers", "id", r.param("id"));
            if (m == null || !managed(s, user).contains(StubServer.str(m, "vipId"))) {
                r.fail("该用户不存在");
                return;
            }
            s.remove("vipMembers", m);
            if (s.where("vipMembers", "userId", StubServer.str(m, "userId")).isEmpty()) {
                JsonObject member = s.find("users", "id", StubServer.str(m, "userId"));
                if (member != null) {
                    member.addProperty("isVipUser", 0);
                }
            }
            r.ok("删除成功", null);
        });
        // The VIP password (6 digits) of a member of a managed area.
        s.route("auth/vipAreaJoin/updateVipPas.app", r -> {
            JsonObject user = manager(r);
            if (user == null) {
                return;
            }
            JsonObject member = s.find("users", "id", r.param("userId"));
            boolean inArea = false;
            for (String area : managed(s, user)) {
                inArea = inArea || (member != null && membership(s, area, r.param("userId")) != null);
            }
            if (!inArea) {
                r.fail("该用户不存在");
            } else if (!r.param("password").matches("\\d{6}")) {
                r.fail("密码只能是6位纯数字");
            } else {
                member.addProperty("vipPas", r.param("password"));
                r.ok("修改成功", null);
            }
        });
    }

    /** The logged-in VIP manager; answers and returns null for anyone else. */
    static JsonObject manager(Req r) throws IOException {
        JsonObject user = r.user();
        if (user != null && StubServer.num(user, "isVipManage", 0) != 1) {
            r.fail("暂时没有VIP权限");
            return null;
        }
        return user;
    }

    /** Ids of the areas the user manages. */
    static List<String> managed(StubServer s, JsonObject user) {
        List<String> ids = new ArrayList<String>();
        for (JsonObject area : s.where("vipAreas", "managerId", StubServer.str(user, "id"))) {
            ids.add(StubServer.str(area, "id"));
        }
        return ids;
    }

    /** Ids of the areas the user joined. */
    static List<String> joined(StubServer s, JsonObject user) {
        List<String> ids = new ArrayList<String>();
        for (JsonObject m : s.where("vipMembers", "userId", StubServer.str(user, "id"))) {
            ids.add(StubServer.str(m, "vipId"));
        }
        return ids;
    }

    static JsonObject membership(StubServer s, String vipId, String userId) {
        for (JsonObject m : s.where("vipMembers", "vipId", vipId)) {
            if (userId.equals(StubServer.str(m, "userId"))) {
                return m;
            }
        }
        return null;
    }

    static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }
}
