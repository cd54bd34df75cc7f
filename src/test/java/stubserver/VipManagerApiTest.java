package stubserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The rules the VIP manager's endpoints keep (a server of its own, so the seed is untouched by other tests). */
public class VipManagerApiTest {

    private static StubServer s;
    private static String manager;
    private static String member;

    @BeforeClass
    public static void start() {
        s = StubServer.start(0);
        manager = s.login(s.userByAccount("13800000004"));
        member = s.login(s.userByAccount("13800000003"));
    }

    @AfterClass
    public static void stop() {
        s.stop();
    }

    /** Only a manager, only on their own areas' orders, goods and members. */
    @Test
    public void managerOnlyAndOwnAreasOnly() throws Exception {
        assertEquals("暂时没有VIP权限", post(member, "auth/vipOrders/sendProduct.app", "id", "vo1").get("msg").getAsString());
        assertEquals("暂时没有VIP权限", post(member, "auth/vipAreaJoin/delete.app", "id", "vm1").get("msg").getAsString());
        JsonObject other = new JsonObject();
        other.addProperty("id", "va9");
        other.addProperty("name", "别人的专区");
        other.addProperty("managerId", "u2");
        s.insert("vipAreas", other);
        assertEquals("请选择专区", post(manager, "auth/vipGoods/insertOrUpdate.app", "vipId", "va9", "name", "米",
                "specName", "1kg", "price", "1", "num", "1", "state", "1", "firstImg", "uploadFile/x.png").get("msg").getAsString());
        assertEquals("请选择专区", post(manager, "auth/vipGoods/insertOrUpdate.app", "vipId", "", "name", "米",
                "specName", "1kg", "price", "1", "num", "1", "state", "1", "firstImg", "uploadFile/x.png").get("msg").getAsString());
        assertEquals("请选择区域", post(manager, "auth/vipAreaJoin/addToVipArea.app", "vipId", "va9", "account", "13800000001")
                .get("msg").getAsString());
    }

    /** Shipping moves a new order on once, stamps it and tells the buyer. */
    @Test
    public void shipOnlyNewOrders() throws Exception {
        JsonObject vo4 = s.find("vipOrders", "id", "vo4");
        assertEquals("1", post(manager, "auth/vipOrders/sendProduct.app", "id", "vo4").get("resultState").getAsString());
        assertEquals(1, StubServer.num(vo4, "flowState", -1));
        assertEquals(false, StubServer.str(vo4, "sendTime").isEmpty());
        assertEquals("vo4", StubServer.str(s.where("messages", "userId", "u5").get(0), "fkId"));
        assertEquals("该订单不能发货", post(manager, "auth/vipOrders/sendProduct.app", "id", "vo4").get("msg").getAsString());
    }

    /** Goods: an edit keeps sale and takes the new fields; a bad number is refused; delete removes it. */
    @Test
    public void goodsEditAndDelete() throws Exception {
        JsonObject vg2 = s.find("vipGoods", "id", "vg2");
        assertEquals("修改成功", post(manager, "auth/vipGoods/insertOrUpdate.app", "id", "vg2", "vipId", "va1", "name", "土鸡蛋",
                "specName", "20枚/盒", "price", "30.5", "num", "8", "state", "0", "firstImg", "uploadFile/seed/vg2.png", "sort", "9")
                .get("msg").getAsString());
        assertEquals("土鸡蛋|30.5|8|0|9|30", StubServer.str(vg2, "name") + "|" + StubServer.str(vg2, "price") + "|"
                + StubServer.str(vg2, "num") + "|" + StubServer.str(vg2, "state") + "|" + StubServer.str(vg2, "sort") + "|"
                + StubServer.str(vg2, "sale"));
        assertEquals("单价或库存有误", post(manager, "auth/vipGoods/insertOrUpdate.app", "id", "vg2", "vipId", "va1", "name", "蛋",
                "specName", "x", "price", "abc", "num", "8", "state", "1", "firstImg", "uploadFile/a.png").get("msg").getAsString());
        assertEquals("1", post(manager, "auth/vipGoods/delete", "id", "vg2").get("resultState").getAsString());
        assertEquals(null, s.find("vipGoods", "id", "vg2"));
        assertEquals("商品不存在", post(manager, "auth/vipGoods/delete", "id", "vg2").get("msg").getAsString());
    }

    /** Members: a VIP user sees their own rows unless they ask for the others; add by a registered phone once;
     * the password is 6 digits; a user whose last membership ends is no longer a VIP user. */
    @Test
    public void members() throws Exception {
        assertEquals(2, get(member, "auth/vipAreaJoin/queryUserByLog").getAsJsonObject("data").get("total").getAsInt());
        assertEquals(2, get(member, "auth/vipAreaJoin/queryUserByLog?isShowOther=1&vipId=va1")
                .getAsJsonObject("data").get("total").getAsInt());
        assertEquals(1, get(manager, "auth/vipAreaJoin/queryUserByLog?name=13800000005")
                .getAsJsonObject("data").get("total").getAsInt());
        assertEquals("该手机号未注册", post(manager, "auth/vipAreaJoin/addToVipArea.app", "vipId", "va2", "account", "13900000000")
                .get("msg").getAsString());
        assertEquals("该用户已在该专区", post(manager, "auth/vipAreaJoin/addToVipArea.app", "vipId", "va1", "account", "13800000005")
                .get("msg").getAsString());
        assertEquals("密码只能是6位纯数字", post(manager, "auth/vipAreaJoin/updateVipPas.app", "userId", "u5", "password", "12ab56")
                .get("msg").getAsString());
        assertEquals("该用户不存在", post(manager, "auth/vipAreaJoin/updateVipPas.app", "userId", "u1", "password", "123456")
                .get("msg").getAsString());
        assertEquals("删除成功", post(manager, "auth/vipAreaJoin/delete.app", "id", "vm3").get("msg").getAsString());
        assertEquals(0, StubServer.num(s.find("users", "id", "u5"), "isVipUser", 1));
        assertEquals("该用户不存在", post(manager, "auth/vipAreaJoin/updateVipPas.app", "userId", "u5", "password", "123456")
                .get("msg").getAsString());
    }

    private static JsonObject get(String token, String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(s.baseUrl() + pathAndQuery).openConnection();
        c.setRequestProperty("token", token);
        return read(c);
    }

    private static JsonObject post(String token, String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(s.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static JsonObject read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return JsonParser.parseString(b.toString("UTF-8")).getAsJsonObject();
        } finally {
            c.disconnect();
        }
    }
}
