// Stand-in backend: endpoints of one area of the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Shopping area: home, unread count, categories, goods, search, shops, adding to the cart and the
 * pre-pay price check (favourite changes are AccountApi's changeCollection). A goods row with isNorms "1" is bought by
 * SKU (productId = the SKU's id); any other goods row is bought as itself (productId = the goods id). Cart rows are
 * {userId, goodsId, skuId ("" without SKUs), number}.
 */
public class ShopApi extends Api {

    @Override
    public void register(final StubServer s) {
        s.route("homeApi/findHomePage", new StubServer.Handler() {
            public void handle(Req r) throws IOException {
                JsonObject home = s.object("home");
                JsonObject data = new JsonObject();
                data.add("banner", array(home, "banner"));
                data.add("board", array(home, "board"));
                data.addProperty("newMessage", "");
                JsonArray type = new JsonArray();
                for (JsonObject t : children(s, "")) {
                    type.add(StubServer.pick(t, "id", "typeName", "icon"));
                }
                data.add("type", type);
                data.add("extend", array(home, "extend"));
                r.ok(data);
            }
        });
        s.route("homeApi/findTypeAdvertis.app", new StubServer.Handler() {
            public void handle(Req r) throws IOException {
                JsonObject home = s.object("home");
                JsonElement ad = home == null ? null : home.get("typeAdvertis");
                r.ok(ad == null || ad.isJsonNull() ? null : ad);
            }
        });
        // The category tree, three levels; every level but the last carries a dataList array.
        s.route("typeApi/findTypeList", new StubServer.Handler() {
            public void handle(Req r) throws IOException {
                JsonArray list = new JsonArray();
                for (JsonObject top : children(s, "")) {
                    JsonObject one = StubServer.pick(top, "id", "typeName", "icon");
                    JsonArray twos = new JsonArray();
                    for (JsonObject second : children(s, StubServer.str(top, "id"))) {
                        JsonObject two = StubServer.pick(second, "id", "typeName", "icon");
                        JsonArray threes = new JsonArray();
                        for (JsonObject third : children(s, StubServer.str(second, "id"))) {
                            JsonObject three = StubServer.pick(third, "id", "typeName", "icon", "property");
                            three.add("dataList", new JsonArray());
                            threes.add(three);
                        }
                        two.add("dataList", threes);
                        twos.add(two);
                    }
                    one.add("dataList", twos);
                    list.add(one);
                }
                r.ok(list);
            }
        });
        s.route("goodsApi/findPromotionGoodsList", new StubServer.Handler() {
            public void handle(Req r) throws IOException {
                List<JsonElement> cells = new ArrayList<JsonElement>();
                for (JsonObject g : onSale(s)) {
                    if ("1".equals(StubServer.str(g, "promotion"))) {
                        cells.add(cell(g));
                    }
                }
                r.ok(StubServer.pageObject(cells, r, "data"));
            }
        });
        // Filter: commodityName (part of the name), shopId, typeIds (a category of any level, with its descendants);
        // sort: default (as listed), sales (most first), priceLow, priceHigh (by the lowest price).
        s.route("goodsApi/findGoodsList", new StubServer.Handler() {
            public void handle(Req r) throws IOException {
                List<JsonObject> found = filterGoods(s, r.param("commodityName"), r.param("shopId"), r.param("typeIds"));
                sortGoods(found, r.param("sort"));
                List<JsonElement> cells = new ArrayList<JsonElement>();
                for (JsonObject g : found) {
                    cells.add(cell(g));
                }
                JsonObject data = StubServer.pageObject(cells, r, "data");
                data.addProperty("totalGoodsNum", cells.size());
                r.ok(data);
            }
        });
        s.route("app/shopApi/findShopList", new StubServer.Handler() {
            public void handle(Req r) throws IOException {
                String name = r.param("shopName").trim();
                List<JsonElement> cells = new ArrayList<JsonElement>();
                for (JsonObject shop : s.rows("shops")) {
                    if (StubServer.str(shop, "shopName").contains(name)) {
                        JsonObject cell = StubServer.pick(shop, "id", "headImg", "shopName");
                        cell.addProperty("totalSales", totalSales(s, StubServer.str(shop, "id")));
                        cell.addProperty("goodsNum", filterGoods(s, "", StubServer.str(shop, "id"), "").size());
                        cells.add(cell);
                    }
                }
                r.ok(StubServer.pageObject(cells, r, "data"));
            }
        });
        // The shop header and its goods tabs: "全部" (id "") then each top category the shop sells in.
        s.route("app/shopApi/findShopById", new StubServer.Handler() {
            public void handle(Req r) throws IOException {
                JsonObject shop = s.find("shops", "id", r.param("id"));
                if (shop == null) {
                    r.fail("店铺不存在");
                    return;
                }
                String shopId = StubServer.str(shop, "id");
                List<JsonObject> goods = filterGoods(s, "", shopId, "");
                JsonObject data = StubServer.pick(shop, "id", "headImg", "shopName");
                data.addProperty("totalSales", totalSales(s, shopId));
                data.addProperty("goodsNum", goods.size());
                data.addProperty("isCollect", collection(s, r.userOrNull(), shopId, "0") == null ? "0" : "1");
                JsonArray type = new JsonArray();
                JsonObject all = new JsonObject();
                all.addProperty("id", "");
                all.addProperty("name", "全部");
                type.add(all);
                for (JsonObject top : children(s, "")) {
                    if (!filterGoods(s, "", shopId, StubServer.str(top, "id")).isEmpty()) {
                        JsonObject tab = new JsonObject();
                        tab.addProperty("id", StubServer.str(top, "id"));
                        tab.addProperty("name", StubServer.str(top, "typeName"));
                        type.add(tab);
                    }
                }
                data.add("type", type);
                r.ok(data);
            }
        });
        s.route("goodsApi/findGoodsInfo", new StubServer.Handler() {
            public void handle(Req r) throws IOException {
                JsonObject g = s.find("goods", "id", r.param("id"));
                if (g == null || !"1".equals(StubServer.str(g, "state"))) {
                    r.fail("商品不存在或已下架");
                    return;
                }
                r.ok(details(s, g, r.userOrNull()));
            }
        });
        // The unread dot: the user's unread messages (addressed to the user or to everyone); no notices are kept.
        s.route("messageApi/auth/findNoReadNum", new StubServer.Handler() {
            public void handle(Req r) throws IOException {
                JsonObject user = r.user();
                if (user == null) {
                    return;
                }
                int unread = 0;
                for (JsonObject m : s.rows("messages")) {
                    String to = StubServer.str(m, "userId");
                    if ((to.isEmpty() || to.equals(StubServer.str(user, "id"))) && StubServer.num(m, "isRead", 0) == 0) {
                        unread++;
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("messageNum", unread);
                data.addProperty("noticeNum", 0);
                r.ok(data);
            }
        });
        s.route("auth/shopCar/saveShopCar", new StubServer.Handler() {
            public void handle(Req r) throws IOException {
                JsonObject user = r.user();
                if (user == null) {
                    return;
                }
                Product p = product(s, r.param("productId"));
                int number = r.intParam("number", 0);
                if (p == null) {
                    r.fail("商品不存在或已下架");
                    return;
                }
                if (number < 1) {
                    r.fail("请选择购买数量");
                    return;
                }
                String userId = StubServer.str(user, "id");
                JsonObject row = null;
                for (JsonObject c : s.where("carts", "userId", userId)) {
                    if (p.goodsId().equals(StubServer.str(c, "goodsId")) && p.skuId().equals(StubServer.str(c, "skuId"))) {
                        row = c;
                    }
                }
                int already = row == null ? 0 : StubServer.num(row, "number", 0);
                if (already + number > p.stock()) {
                    r.fail("商品库存不足");
                    return;
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", s.newId("c"));
                    row.addProperty("userId", userId);
                    row.addProperty("goodsId", p.goodsId());
                    row.addProperty("skuId", p.skuId());
                    row.addProperty("createTime", StubServer.now());
                    s.insert("carts", row);
                }
                row.addProperty("number", already + number);
                r.ok("加入购物车成功", null);
            }
        });
        // Prices a pending order: productId + number (buy now) or carIds (comma list of the user's cart rows).
        s.route("goodsApi/auth/findPrePayInfo", new StubServer.Handler() {
            public void handle(Req r) throws IOException {
                JsonObject user = r.user();
                if (user == null) {
                    return;
                }
                String userId = StubServer.str(user, "id");
                List<Product> products = new ArrayList<Product>();
                List<Integer> numbers = new ArrayList<Integer>();
                if (!r.param("carIds").isEmpty()) {
                    for (String carId : r.param("carIds").split(",")) {
                        JsonObject c = s.find("carts", "id", carId.trim());
                        if (c == null || !userId.equals(StubServer.str(c, "userId"))) {
                            r.fail("购物车商品不存在");
                            return;
                        }
                        String skuId = StubServer.str(c, "skuId");
                        Product p = product(s, skuId.isEmpty() ? StubServer.str(c, "goodsId") : skuId);
                        if (p == null) {
                            r.fail("商品已下架");
                            return;
                        }
                        products.add(p);
                        numbers.add(StubServer.num(c, "number", 0));
                    }
                } else {
                    Product p = product(s, r.param("productId"));
                    if (p == null) {
                        r.fail("商品不存在或已下架");
                        return;
                    }
                    products.add(p);
                    numbers.add(r.intParam("number", 0));
                }
                JsonArray infoList = new JsonArray();
                double total = 0;
                for (int i = 0; i < products.size(); i++) {
                    Product p = products.get(i);
                    int number = numbers.get(i);
                    if (number < 1) {
                        r.fail("请选择购买数量");
                        return;
                    }
                    if (number > p.stock()) {
                        r.fail(StubServer.str(p.goods, "commodityName") + "库存不足");
                        return;
                    }
                    JsonObject shop = s.find("shops", "id", StubServer.str(p.goods, "shopId"));
                    JsonObject info = null;
                    for (JsonElement e : infoList) {
                        if (StubServer.str(shop, "id").equals(StubServer.str(e.getAsJsonObject(), "shopId"))) {
                            info = e.getAsJsonObject();
                        }
                    }
                    if (info == null) {
                        info = new JsonObject();
                        info.addProperty("shopId", StubServer.str(shop, "id"));
                        info.addProperty("shopImg", StubServer.str(shop, "headImg"));
                        info.addProperty("shopName", StubServer.str(shop, "shopName"));
                        info.addProperty("totalPrice", 0);
                        info.add("shopCarList", new JsonArray());
                        infoList.add(info);
                    }
                    JsonObject line = new JsonObject();
                    line.addProperty("img", p.img());
                    line.addProperty("commodityName", StubServer.str(p.goods, "commodityName"));
                    line.addProperty("norms", p.norms());
                    line.addProperty("price", p.price());
                    line.addProperty("number", number);
                    info.getAsJsonArray("shopCarList").add(line);
                    info.addProperty("totalPrice", money(StubServer.dbl(info, "totalPrice") + p.price() * number));
                    total += p.price() * number;
                }
                JsonObject data = new JsonObject();
                JsonObject address = null;
                for (JsonObject a : s.where("addresses", "userId", userId)) {
                    if ("1".equals(StubServer.str(a, "isDefault"))) {
                        address = a;
                    }
                }
                data.addProperty("isDefault", address == null ? "0" : "1");
                JsonObject addressInfo = new JsonObject();
                if (address != null) {
                    addressInfo.addProperty("addressId", StubServer.str(address, "id"));
                    addressInfo.addProperty("name", StubServer.str(address, "name"));
                    addressInfo.addProperty("phone", StubServer.str(address, "phone"));
                    addressInfo.addProperty("provinceCity", StubServer.str(address, "provinceCity"));
                    addressInfo.addProperty("address", StubServer.str(address, "address"));
                }
                data.add("addressInfo", addressInfo);
                data.add("infoList", infoList);
                data.addProperty("totalPrice", money(total));
                data.addProperty("isCash", "1");
                r.ok(data);
            }
        });
    }

    // ---------------------------------------------------------------- categories

    /** The categories under parentId ("" = the top level), by their sort field. */
    static List<JsonObject> children(StubServer s, String parentId) {
        List<JsonObject> list = s.where("types", "parentId", parentId);
        Collections.sort(list, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return StubServer.num(a, "sort", 0) - StubServer.num(b, "sort", 0);
            }
        });
        return list;
    }

    /** True if category typeId is ancestorId or lies below it. */
    static boolean under(StubServer s, String typeId, String ancestorId) {
        for (int depth = 0; depth < 10 && !typeId.isEmpty(); depth++) {
            if (typeId.equals(ancestorId)) {
                return true;
            }
            typeId = StubServer.str(s.find("types", "id", typeId), "parentId");
        }
        return false;
    }

    // ---------------------------------------------------------------- goods

    static List<JsonObject> onSale(StubServer s) {
        return s.where("goods", "state", "1");
    }

    /** On-sale goods matching every filter given (an empty filter matches all). */
    static List<JsonObject> filterGoods(StubServer s, String name, String shopId, String typeIds) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        List<String> types = typeIds.trim().isEmpty() ? new ArrayList<String>() : Arrays.asList(typeIds.split(","));
        for (JsonObject g : onSale(s)) {
            if (!StubServer.str(g, "commodityName").contains(name.trim())) {
                continue;
            }
            if (!shopId.isEmpty() && !shopId.equals(StubServer.str(g, "shopId"))) {
                continue;
            }
            boolean typeMatch = types.isEmpty();
            for (String t : types) {
                typeMatch |= under(s, StubServer.str(g, "typeId"), t.trim());
            }
            if (typeMatch) {
                list.add(g);
            }
        }
        return list;
    }

    static void sortGoods(List<JsonObject> goods, String sort) {
        if ("sales".equals(sort)) {
            Collections.sort(goods, new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    return StubServer.num(b, "sales", 0) - StubServer.num(a, "sales", 0);
                }
            });
        } else if ("priceLow".equals(sort) || "priceHigh".equals(sort)) {
            final int sign = "priceLow".equals(sort) ? 1 : -1;
            Collections.sort(goods, new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    return sign * Double.compare(minPrice(a), minPrice(b));
                }
            });
        }
    }

    /** The lowest price of a goods row: of its SKUs when it has them, else its own price. */
    static double minPrice(JsonObject g) {
        if ("1".equals(StubServer.str(g, "isNorms"))) {
            double min = Double.MAX_VALUE;
            for (JsonElement e : array(g, "sku")) {
                min = Math.min(min, StubServer.dbl(e.getAsJsonObject(), "price"));
            }
            if (min != Double.MAX_VALUE) {
                return min;
            }
        }
        return StubServer.dbl(g, "price");
    }

    /** A grid cell: id, titleImg, commodityName, minPrice, sales, orginPrice. */
    static JsonObject cell(JsonObject g) {
        JsonObject c = StubServer.pick(g, "id", "titleImg", "commodityName");
        c.addProperty("minPrice", price(minPrice(g)));
        c.addProperty("sales", StubServer.num(g, "sales", 0));
        c.addProperty("orginPrice", StubServer.str(g, "orginPrice"));
        return c;
    }

    static int totalSales(StubServer s, String shopId) {
        int total = 0;
        for (JsonObject g : s.where("goods", "shopId", shopId)) {
            total += StubServer.num(g, "sales", 0);
        }
        return total;
    }

    /** The goods detail the details screen and the SKU dialog read. */
    static JsonObject details(StubServer s, JsonObject g, JsonObject user) {
        String id = StubServer.str(g, "id");
        boolean norms = "1".equals(StubServer.str(g, "isNorms"));
        JsonObject d = StubServer.pick(g, "id", "commodityName", "imgList", "detail", "isNorms");
        d.addProperty("productId", norms ? "" : id);
        d.addProperty("minPrice", price(minPrice(g)));
        d.addProperty("price", price(StubServer.dbl(g, "price")));
        d.addProperty("sales", StubServer.num(g, "sales", 0));
        d.addProperty("mainImage", StubServer.str(g, "titleImg"));
        d.addProperty("isCollect", collection(s, user, id, "1") == null ? "0" : "1");
        JsonArray skus = new JsonArray();
        int stock = 0;
        if (norms) {
            for (JsonElement e : array(g, "sku")) {
                JsonObject k = e.getAsJsonObject();
                JsonObject sku = new JsonObject();
                sku.addProperty("id", StubServer.str(k, "id"));
                sku.addProperty("mainImage", StubServer.str(k, "img"));
                sku.addProperty("stockQuantity", StubServer.num(k, "stock", 0));
                // the app reads sellingPrice as a whole number (a long)
                sku.addProperty("sellingPrice", Math.round(StubServer.dbl(k, "price")));
                sku.add("attributes", array(k, "attributes"));
                skus.add(sku);
                stock += StubServer.num(k, "stock", 0);
            }
        } else {
            stock = StubServer.num(g, "stock", 0);
        }
        d.addProperty("stockQuantity", stock);
        d.add("sku", skus);
        JsonObject shop = s.find("shops", "id", StubServer.str(g, "shopId"));
        JsonObject shopInfo = StubServer.pick(shop == null ? new JsonObject() : shop, "id", "headImg", "shopName");
        shopInfo.addProperty("totalSales", totalSales(s, StubServer.str(g, "shopId")));
        shopInfo.addProperty("goodsNum", filterGoods(s, "", StubServer.str(g, "shopId"), "").size());
        d.add("shopInfo", shopInfo);
        JsonArray recommend = new JsonArray();
        for (JsonObject other : filterGoods(s, "", StubServer.str(g, "shopId"), "")) {
            if (!id.equals(StubServer.str(other, "id")) && recommend.size() < 4) {
                JsonObject c = new JsonObject();
                c.addProperty("id", StubServer.str(other, "id"));
                c.addProperty("title_img", StubServer.str(other, "titleImg"));
                c.addProperty("commodity_name", StubServer.str(other, "commodityName"));
                c.addProperty("minPrice", price(minPrice(other)));
                c.addProperty("sales", StubServer.num(other, "sales", 0));
                c.addProperty("orgin_price", StubServer.str(other, "orginPrice"));
                recommend.add(c);
            }
        }
        d.add("recommendList", recommend);
        return d;
    }

    // ---------------------------------------------------------------- products (what is bought)

    /** One thing that can be bought: a goods row's SKU, or a goods row without SKUs. */
    static final class Product {
        final JsonObject goods;
        final JsonObject sku; // null without SKUs

        Product(JsonObject goods, JsonObject sku) {
            this.goods = goods;
            this.sku = sku;
        }

        String goodsId() {
            return StubServer.str(goods, "id");
        }

        String skuId() {
            return sku == null ? "" : StubServer.str(sku, "id");
        }

        int stock() {
            return StubServer.num(sku == null ? goods : sku, "stock", 0);
        }

        double price() {
            return StubServer.dbl(sku == null ? goods : sku, "price");
        }

        String img() {
            return sku == null ? StubServer.str(goods, "titleImg") : StubServer.str(sku, "img");
        }

        /** The SKU's attribute values, space-separated ("" without SKUs). */
        String norms() {
            StringBuilder sb = new StringBuilder();
            for (JsonElement e : array(sku, "attributes")) {
                sb.append(sb.length() == 0 ? "" : " ").append(StubServer.str(e.getAsJsonObject(), "value"));
            }
            return sb.toString();
        }
    }

    /** The on-sale product with this id (a SKU id, or the id of goods without SKUs), or null. */
    static Product product(StubServer s, String productId) {
        for (JsonObject g : onSale(s)) {
            if ("1".equals(StubServer.str(g, "isNorms"))) {
                for (JsonElement e : array(g, "sku")) {
                    if (productId.equals(StubServer.str(e.getAsJsonObject(), "id"))) {
                        return new Product(g, e.getAsJsonObject());
                    }
                }
            } else if (productId.equals(StubServer.str(g, "id"))) {
                return new Product(g, null);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** user's favourite of objId with this type, or null (also null for a guest). */
    static JsonObject collection(StubServer s, JsonObject user, String objId, String type) {
        if (user == null) {
            return null;
        }
        for (JsonObject c : s.where("collections", "userId", StubServer.str(user, "id"))) {
            if (objId.equals(StubServer.str(c, "objId")) && type.equals(StubServer.str(c, "type"))) {
                return c;
            }
        }
        return null;
    }

    /** An array field of row, or an empty array. */
    static JsonArray array(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String price(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
