// Stand-in backend: endpoints of one area of the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Shop management: my shop, my goods (paged, on and off the shelf), one good for editing,
 * adding and updating goods with category, SKUs and description. The shop's orders are served by CartOrderApi
 * (userType "shop").
 *
 * Goods rows are the shared ones of seed.json: {id, shopId, typeId (a leaf category), commodityName, titleImg (the
 * first of imgList), imgList, detail, price, orginPrice, stock, sales, state "1" on sale / "0" off, promotion, isNorms,
 * norms, createTime, sku:[{id, attributes:[{key, value}], price, stock, img}]}. The app writes a SKU as
 * "颜色-红,尺寸-28cm" (type-value pairs, comma-joined); that is turned into attributes and back.
 */
public class ManageApi extends Api {

    @Override
    public void register(StubServer s) {
        s.route("app/shopApi/auth/findShopInfo", r -> {
            JsonObject shop = myShop(s, r);
            if (shop != null) {
                r.ok(StubServer.pick(shop, "id", "shopName", "headImg"));
            }
        });
        // The shop's goods on and off the shelf, newest first.
        s.route("goodsApi/auth/getShopGoodsList", r -> {
            JsonObject shop = myShop(s, r);
            if (shop == null) {
                return;
            }
            List<JsonObject> goods = s.where("goods", "shopId", StubServer.str(shop, "id"));
            Collections.reverse(goods);
            goods.sort((a, b) -> StubServer.str(b, "createTime").compareTo(StubServer.str(a, "createTime")));
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject g : goods) {
                JsonObject row = StubServer.pick(g, "id", "titleImg", "commodityName", "orginPrice", "state");
                row.addProperty("stock", String.valueOf(stock(g)));
                row.addProperty("minPrice", price(minPrice(g)));
                rows.add(row);
            }
            r.ok(StubServer.pageObject(rows, r, "data"));
        });
        s.route("goodsApi/auth/updateGoodsState", r -> {
            JsonObject g = myGoods(s, r);
            if (g == null) {
                return;
            }
            String state = r.param("state");
            if (!"0".equals(state) && !"1".equals(state)) {
                r.fail("状态错误");
                return;
            }
            g.addProperty("state", state);
            r.ok("修改成功", null);
        });
        s.route("goodsApi/auth/getShopGoodsInfo", r -> {
            JsonObject g = myGoods(s, r);
            if (g != null) {
                r.ok(details(s, g));
            }
        });
        s.route("goodsApi/auth/saveGoods", r -> {
            JsonObject shop = myShop(s, r);
            if (shop == null) {
                return;
            }
            JsonObject g = new JsonObject();
            g.addProperty("id", s.newId("g"));
            g.addProperty("shopId", StubServer.str(shop, "id"));
            g.addProperty("sales", 0);
            g.addProperty("state", "1");
            g.addProperty("promotion", "0");
            g.addProperty("createTime", StubServer.now());
            g.add("sku", new JsonArray());
            if (write(s, r, g)) {
                s.insert("goods", g);
                r.ok("添加成功", null);
            }
        });
        // SKUs sent with an id are updated, without one created; SKUs not sent (and delIds) are removed.
        s.route("goodsApi/auth/updateGoods", r -> {
            JsonObject g = myGoods(s, r);
            if (g != null && write(s, r, g)) {
                r.ok("修改成功", null);
            }
        });
    }

    // ---------------------------------------------------------------- owner checks

    /** The shop of the logged-in user; null after answering when there is no login or no shop. */
    static JsonObject myShop(StubServer s, Req r) throws IOException {
        JsonObject user = r.user();
        if (user == null) {
            return null;
        }
        JsonObject shop = s.find("shops", "userId", StubServer.str(user, "id"));
        if (shop == null) {
            r.fail("您还没有店铺");
        }
        return shop;
    }

    /** The goods row "id" of the user's shop; null after answering otherwise. */
    static JsonObject myGoods(StubServer s, Req r) throws IOException {
        JsonObject shop = myShop(s, r);
        if (shop == null) {
            return null;
        }
        JsonObject g = s.find("goods", "id", r.param("id"));
        if (g == null || !StubServer.str(shop, "id").equals(StubServer.str(g, "shopId"))) {
            r.fail("商品不存在");
            return null;
        }
        return g;
    }

    // ---------------------------------------------------------------- reading a good

    /** What the edit screen reads: the category path, the fields, the SKUs as the app writes them, normsSku. */
    static JsonObject details(StubServer s, JsonObject g) {
        List<JsonObject> path = new ArrayList<JsonObject>();
        for (JsonObject t = s.find("types", "id", StubServer.str(g, "typeId")); t != null && path.size() < 10;
                t = s.find("types", "id", StubServer.str(t, "parentId"))) {
            path.add(0, t);
        }
        List<String> ids = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        for (JsonObject t : path) {
            ids.add(StubServer.str(t, "id"));
            names.add(StubServer.str(t, "typeName"));
        }
        JsonObject d = StubServer.pick(g, "id", "commodityName", "orginPrice", "detail", "imgList");
        d.addProperty("typeIds", String.join(",", ids));
        d.addProperty("typeNames", String.join(",", names));
        d.addProperty("price", StubServer.str(g, "price"));
        d.addProperty("stock", StubServer.str(g, "stock"));
        String norms = StubServer.str(g, "norms");
        if (norms.isEmpty() && !path.isEmpty()) {
            norms = StubServer.str(path.get(path.size() - 1), "property");
        }
        d.addProperty("norms", norms);
        JsonArray skus = new JsonArray();
        for (JsonElement e : array(g, "sku")) {
            JsonObject k = e.getAsJsonObject();
            JsonObject sku = new JsonObject();
            sku.addProperty("id", StubServer.str(k, "id"));
            sku.addProperty("sku", skuText(k));
            sku.addProperty("price", StubServer.str(k, "price"));
            sku.addProperty("stock", StubServer.str(k, "stock"));
            sku.addProperty("img", StubServer.str(k, "img"));
            skus.add(sku);
        }
        d.add("sku", skus);
        d.add("normsSku", normsSku(norms, skus));
        return d;
    }

    /** "颜色-红,尺寸-28cm" from a SKU's attributes. */
    public static String skuText(JsonObject sku) {
        List<String> parts = new ArrayList<String>();
        for (JsonElement a : array(sku, "attributes")) {
            parts.add(StubServer.str(a.getAsJsonObject(), "key") + "-" + StubServer.str(a.getAsJsonObject(), "value"));
        }
        return String.join(",", parts);
    }

    /** Per type of norms: {key: type, value: the distinct "type-value" parts of the SKUs, in order}. */
    static JsonArray normsSku(String norms, JsonArray skus) {
        JsonArray list = new JsonArray();
        if (norms.isEmpty()) {
            return list;
        }
        for (String type : norms.split(",")) {
            Set<String> values = new LinkedHashSet<String>();
            for (JsonElement e : skus) {
                for (String part : StubServer.str(e.getAsJsonObject(), "sku").split(",")) {
                    if (part.startsWith(type + "-")) {
                        values.add(part);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("key", type);
            JsonArray value = new JsonArray();
            for (String v : values) {
                value.add(v);
            }
            o.add("value", value);
            list.add(o);
        }
        return list;
    }

    // ---------------------------------------------------------------- writing a good

    /**
     * Writes the form of saveGoods/updateGoods into g (imgList, commodityName, typeIds, sku, price, stock, detail,
     * norms, orginPrice, delIds); answers and returns false when the form can't be taken.
     */
    static boolean write(StubServer s, Req r, JsonObject g) throws IOException {
        String imgList = r.param("imgList").trim();
        String name = r.param("commodityName").trim();
        JsonObject type = s.find("types", "id", r.param("typeIds").trim());
        if (imgList.isEmpty()) {
            r.fail("请上传商品图片");
            return false;
        }
        if (name.isEmpty()) {
            r.fail("请填写商品名称");
            return false;
        }
        if (type == null || !s.where("types", "parentId", StubServer.str(type, "id")).isEmpty()) {
            r.fail("请选择商品分类");
            return false;
        }
        JsonArray sent;
        try {
            String text = r.param("sku").trim();
            sent = text.isEmpty() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
        } catch (RuntimeException e) {
            r.fail("规格格式错误");
            return false;
        }
        Set<String> deleted = new LinkedHashSet<String>();
        for (String id : r.param("delIds").split(",")) {
            deleted.add(id.trim());
        }
        JsonArray skus = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject k = e.getAsJsonObject();
            JsonObject old = null;
            for (JsonElement o : array(g, "sku")) {
                if (!StubServer.str(k, "id").isEmpty() && StubServer.str(k, "id").equals(StubServer.str(o.getAsJsonObject(), "id"))) {
                    old = o.getAsJsonObject();
                }
            }
            if (old != null && deleted.contains(StubServer.str(old, "id"))) {
                continue;
            }
            JsonObject sku = new JsonObject();
            sku.addProperty("id", old != null ? StubServer.str(old, "id") : s.newId("k"));
            JsonArray attributes = new JsonArray();
            for (String part : StubServer.str(k, "sku").split(",")) {
                int dash = part.indexOf('-');
                JsonObject a = new JsonObject();
                a.addProperty("key", dash < 0 ? "" : part.substring(0, dash));
                a.addProperty("value", part.substring(dash + 1));
                attributes.add(a);
            }
            sku.add("attributes", attributes);
            sku.addProperty("price", price(StubServer.dbl(k, "price")));
            sku.addProperty("stock", StubServer.num(k, "stock", 0));
            sku.addProperty("img", StubServer.str(k, "img"));
            skus.add(sku);
        }
        boolean norms = skus.size() > 0;
        g.addProperty("typeId", StubServer.str(type, "id"));
        g.addProperty("commodityName", name);
        g.addProperty("imgList", imgList);
        g.addProperty("titleImg", imgList.split(",")[0].trim());
        g.addProperty("detail", r.param("detail"));
        g.addProperty("orginPrice", r.param("orginPrice").trim().isEmpty() ? "" : price(num(r.param("orginPrice"))));
        g.addProperty("isNorms", norms ? "1" : "0");
        g.addProperty("norms", r.param("norms"));
        g.add("sku", skus);
        g.addProperty("price", price(norms ? minPrice(g) : num(r.param("price"))));
        g.addProperty("stock", norms ? 0 : (int) num(r.param("stock")));
        return true;
    }

    // ---------------------------------------------------------------- helpers

    /** The lowest price: of the SKUs when there are any, else the good's own. */
    static double minPrice(JsonObject g) {
        double min = Double.MAX_VALUE;
        for (JsonElement e : array(g, "sku")) {
            min = Math.min(min, StubServer.dbl(e.getAsJsonObject(), "price"));
        }
        return min == Double.MAX_VALUE ? StubServer.dbl(g, "price") : min;
    }

    /** The stock: the SKUs' together when there are any, else the good's own. */
    static int stock(JsonObject g) {
        JsonArray skus = array(g, "sku");
        if (skus.size() == 0) {
            return StubServer.num(g, "stock", 0);
        }
        int total = 0;
        for (JsonElement e : skus) {
            total += StubServer.num(e.getAsJsonObject(), "stock", 0);
        }
        return total;
    }

    static JsonArray array(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String price(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
