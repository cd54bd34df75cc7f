// Stand-in backend: endpoints of one area of the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Account area: profile, password, addresses, favourites, feedback, FAQ, messages, version. */
public class AccountApi extends Api {

    @Override
    public void register(StubServer s) {
        // ------------------------------------------------------------ register, passwords, log out
        // The code was sent with msgType register, which getMsgCode refuses for a known phone.
        s.route("app/userApi/register.app", r -> {
            String account = r.param("account");
            if (r.param("password").isEmpty()) {
                r.fail("请输入密码");
            } else if (s.userByAccount(account) != null) {
                r.fail("该手机号已注册");
            } else if (!s.useSmsCode(account, r.param("msgCode"))) {
                r.fail("验证码错误");
            } else {
                s.createUser(account, r.param("password"));
                r.ok("注册成功", null);
            }
        });
        s.route("app/userApi/forgetPassword.app", r -> {
            JsonObject user = s.userByAccount(r.param("account"));
            if (user == null) {
                r.fail("该手机号未注册");
            } else if (r.param("password").isEmpty()) {
                r.fail("请输入新密码");
            } else if (!s.useSmsCode(r.param("account"), r.param("msgCode"))) {
                r.fail("验证码错误");
            } else {
                user.addProperty("password", r.param("password"));
                r.ok("密码重置成功", null);
            }
        });
        // The app sends the old password with the new one; a wrong old one changes nothing.
        s.route("app/userApi/auth/updatePassword.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            if (!StubServer.str(user, "password").equals(r.param("oldPassword"))) {
                r.fail("原密码错误");
                return;
            }
            if (r.param("password").isEmpty()) {
                r.fail("请输入新密码");
                return;
            }
            user.addProperty("password", r.param("password"));
            r.ok("修改成功", null);
        });
        s.route("app/userApi/exitLogin.app", r -> {
            if (r.user() == null) {
                return;
            }
            s.logout(r.token());
            r.ok("退出成功", null);
        });

        // ------------------------------------------------------------ profile
        s.route("app/userInfoApi/auth/findUserInfo.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            JsonObject info = StubServer.pick(user, "id", "headImg", "nickname", "sex", "birthday", "isShip");
            info.addProperty("isVipUser", StubServer.num(user, "isVipUser", 0));
            info.addProperty("isVipManage", StubServer.num(user, "isVipManage", 0));
            info.addProperty("isVipUserLogin", StubServer.num(user, "isVipUserLogin", 0));
            JsonObject data = new JsonObject();
            data.add("userInfo", info);
            r.ok(data);
        });
        // One field a request (nickname, sex, birthday or headImg) of the token's owner; "id" is not needed.
        s.route("app/userInfoApi/auth/updateUserInfo.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            if (r.has("nickname") && r.param("nickname").trim().isEmpty()) {
                r.fail("请输入用户名");
                return;
            }
            if (r.has("sex") && !"1".equals(r.param("sex")) && !"0".equals(r.param("sex"))) {
                r.fail("性别错误");
                return;
            }
            if (r.has("birthday") && !r.param("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
                r.fail("生日格式错误");
                return;
            }
            for (String key : new String[]{"nickname", "sex", "birthday", "headImg"}) {
                if (r.has(key)) {
                    user.addProperty(key, r.param(key));
                }
            }
            r.ok("修改成功", null);
        });

        // ------------------------------------------------------------ FAQ, feedback, version
        // All system-code rows of one type (commonProblem: question = codeKey, answer = codeValue).
        s.route("app/codeApi/findCodeTypeList.app", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : s.where("sysCodes", "type", r.param("type"))) {
                list.add(StubServer.pick(row, "codeKey", "codeValue"));
            }
            JsonObject data = new JsonObject();
            data.add("listMap", list);
            r.ok(data);
        });
        s.route("auth/feedback/saveFeedback.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            if (r.param("content").trim().isEmpty()) {
                r.fail("请填写反馈内容");
                return;
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", StubServer.str(user, "id"));
            row.addProperty("content", r.param("content"));
            row.addProperty("createTime", StubServer.now());
            s.insert("feedbacks", row);
            r.ok("提交成功", null);
        });

        // ------------------------------------------------------------ addresses
        s.route("app/addressApi/auth/findUserAddressList.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            JsonArray list = new JsonArray();
            for (JsonObject row : addresses(s, user)) {
                list.add(StubServer.pick(row, "id", "name", "phone", "provinceCity", "address", "isDefault"));
            }
            JsonObject data = new JsonObject();
            data.add("listMap", list);
            r.ok(data);
        });
        // id "" adds an address, else updates the owner's one; isDefault "1" takes the default from the others.
        s.route("app/addressApi/auth/updateAddressInfo.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            for (String key : new String[]{"name", "phone", "provinceCity", "address"}) {
                if (r.param(key).trim().isEmpty()) {
                    r.fail("请填写完整的地址信息");
                    return;
                }
            }
            JsonObject row;
            if (r.param("id").isEmpty()) {
                row = new JsonObject();
                row.addProperty("userId", StubServer.str(user, "id"));
                s.insert("addresses", row);
            } else {
                row = ownAddress(s, user, r.param("id"));
                if (row == null) {
                    r.fail("地址不存在");
                    return;
                }
            }
            for (String key : new String[]{"name", "phone", "provinceCity", "address"}) {
                row.addProperty(key, r.param(key));
            }
            boolean isDefault = "1".equals(r.param("isDefault")) || addresses(s, user).size() == 1;
            row.addProperty("isDefault", "0");
            if (isDefault) {
                makeDefault(s, user, row);
            }
            r.ok("保存成功", null);
        });
        s.route("app/addressApi/auth/setDefaultAddress.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            JsonObject row = ownAddress(s, user, r.param("id"));
            if (row == null) {
                r.fail("地址不存在");
                return;
            }
            makeDefault(s, user, row);
            r.ok("设置成功", null);
        });
        s.route("app/addressApi/auth/deleteAddress.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            JsonObject row = ownAddress(s, user, r.param("id"));
            if (row == null) {
                r.fail("地址不存在");
                return;
            }
            s.remove("addresses", row);
            r.ok("删除成功", null);
        });

        // ------------------------------------------------------------ system messages
        // The owner's messages (userId = the user, or "" for everyone), newest first; a page handed out is read.
        s.route("messageApi/auth/findMessageList", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject row : s.rows("messages")) {
                String to = StubServer.str(row, "userId");
                if (to.isEmpty() || to.equals(StubServer.str(user, "id"))) {
                    mine.add(row);
                }
            }
            Collections.sort(mine, (a, b) -> StubServer.str(b, "createTime").compareTo(StubServer.str(a, "createTime")));
            JsonArray list = new JsonArray();
            for (JsonObject row : StubServer.page(mine, r.pageIndex(), r.pageSize())) {
                list.add(StubServer.pick(row, "id", "title", "createTime", "content", "type", "skipWay", "fkId"));
                row.addProperty("isRead", 1);
            }
            JsonObject data = new JsonObject();
            data.add("data", list);
            data.addProperty("totalPages", StubServer.totalPages(mine.size(), r.pageSize()));
            r.ok(data);
        });

        // ------------------------------------------------------------ favourites (type "1" goods, "0" shops)
        s.route("app/userCollectionApi/auth/findCollectionGoodsList.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            JsonArray list = new JsonArray();
            for (JsonObject col : collections(s, user, "1")) {
                JsonObject goods = s.find("goods", "id", StubServer.str(col, "objId"));
                if (goods == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", StubServer.str(col, "id"));
                row.addProperty("goodsId", StubServer.str(goods, "id"));
                row.addProperty("titleImg", StubServer.str(goods, "titleImg"));
                row.addProperty("commodityName", StubServer.str(goods, "commodityName"));
                row.addProperty("minPrice", StubServer.str(goods, "price"));
                row.addProperty("orginPrice", StubServer.str(goods, "orginPrice"));
                row.addProperty("payNum", StubServer.num(goods, "sales", 0));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("listMap", list);
            r.ok(data);
        });
        s.route("app/userCollectionApi/auth/findCollectionShopList.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            JsonArray list = new JsonArray();
            for (JsonObject col : collections(s, user, "0")) {
                JsonObject shop = s.find("shops", "id", StubServer.str(col, "objId"));
                if (shop == null) {
                    continue;
                }
                int payNum = 0;
                int goodNum = 0;
                for (JsonObject goods : s.where("goods", "shopId", StubServer.str(shop, "id"))) {
                    payNum += StubServer.num(goods, "sales", 0);
                    if ("1".equals(StubServer.str(goods, "state"))) {
                        goodNum++;
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", StubServer.str(col, "id"));
                row.addProperty("shopId", StubServer.str(shop, "id"));
                row.addProperty("headImg", StubServer.str(shop, "headImg"));
                row.addProperty("shopName", StubServer.str(shop, "shopName"));
                row.addProperty("payNum", payNum);
                row.addProperty("goodNum", goodNum);
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("listMap", list);
            r.ok(data);
        });
        // operateType "save" adds objId to the favourites; "delete", or none (the favourites lists), removes it.
        s.route("app/userCollectionApi/auth/changeCollection.app", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            String type = r.param("type");
            String objId = r.param("objId");
            if (!"1".equals(type) && !"0".equals(type)) {
                r.fail("收藏类型错误");
                return;
            }
            JsonObject existing = null;
            for (JsonObject col : collections(s, user, type)) {
                if (StubServer.str(col, "objId").equals(objId)) {
                    existing = col;
                }
            }
            if ("save".equals(r.param("operateType"))) {
                if (s.find("1".equals(type) ? "goods" : "shops", "id", objId) == null) {
                    r.fail("1".equals(type) ? "商品不存在" : "店铺不存在");
                    return;
                }
                if (existing == null) {
                    JsonObject col = new JsonObject();
                    col.addProperty("userId", StubServer.str(user, "id"));
                    col.addProperty("objId", objId);
                    col.addProperty("type", type);
                    col.addProperty("createTime", StubServer.now());
                    s.insert("collections", col);
                }
                r.ok("收藏成功", null);
            } else if (existing == null) {
                r.fail("未收藏");
            } else {
                s.remove("collections", existing);
                r.ok("取消收藏成功", null);
            }
        });

        // ------------------------------------------------------------ order counts (Me tab badges)
        // state "0" waits to be sent, "1"/"4" sent and waiting to be received, "2" done.
        s.route("indentApi/auth/countIndentNum", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return;
            }
            int waitSend = 0;
            int waitReceive = 0;
            int isOver = 0;
            for (JsonObject order : s.where("orders", "userId", StubServer.str(user, "id"))) {
                if ("true".equals(StubServer.str(order, "userDeleted"))) {
                    continue;
                }
                String state = StubServer.str(order, "state");
                if ("0".equals(state)) {
                    waitSend++;
                } else if ("1".equals(state) || "4".equals(state)) {
                    waitReceive++;
                } else if ("2".equals(state)) {
                    isOver++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("waitSend", waitSend);
            data.addProperty("waitReceive", waitReceive);
            data.addProperty("isOver", isOver);
            r.ok(data);
        });

        // ------------------------------------------------------------ version check (the seed's appVersion)
        s.route("app/codeApi/checkUpdate.app", r -> {
            JsonObject version = s.object("appVersion");
            if (version == null) {
                r.fail("暂无版本信息");
            } else {
                r.ok(version);
            }
        });
    }

    /** The user's favourites of one type. */
    static List<JsonObject> collections(StubServer s, JsonObject user, String type) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject col : s.where("collections", "userId", StubServer.str(user, "id"))) {
            if (type.equals(StubServer.str(col, "type"))) {
                list.add(col);
            }
        }
        return list;
    }

    /** The user's addresses, the default first. */
    static List<JsonObject> addresses(StubServer s, JsonObject user) {
        List<JsonObject> list = s.where("addresses", "userId", StubServer.str(user, "id"));
        List<JsonObject> sorted = new ArrayList<JsonObject>();
        for (JsonObject row : list) {
            if ("1".equals(StubServer.str(row, "isDefault"))) {
                sorted.add(row);
            }
        }
        for (JsonObject row : list) {
            if (!sorted.contains(row)) {
                sorted.add(row);
            }
        }
        return sorted;
    }

    /** The user's address with this id, or null. */
    static JsonObject ownAddress(StubServer s, JsonObject user, String id) {
        JsonObject row = s.find("addresses", "id", id);
        return row != null && StubServer.str(row, "userId").equals(StubServer.str(user, "id")) ? row : null;
    }

    /** Makes row the user's only default address. */
    static void makeDefault(StubServer s, JsonObject user, JsonObject row) {
        for (JsonObject other : s.where("addresses", "userId", StubServer.str(user, "id"))) {
            other.addProperty("isDefault", other == row ? "1" : "0");
        }
    }
}
