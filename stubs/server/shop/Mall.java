// Part of the shop server stand-in (see ShopServer): the store (carousel, product list) and the
// signed-in member's cart.
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import static shop.ShopServer.fail;
import static shop.ShopServer.ok;

class Mall {
    private final ShopServer s;

    Mall(ShopServer s) {
        this.s = s;
    }

    JsonElement carousel(ShopServer.Call c) {
        int type = c.integer("Type", 2);
        JsonArray r = new JsonArray();
        for (JsonObject o : s.where("carousel", o -> o.get("type").getAsInt() == type)) {
            r.add(ShopServer.pick(o, "carouselImgUrl", "productId"));
        }
        return ok(r);
    }

    JsonElement productList(ShopServer.Call c) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject p : s.where("products", Mall::onShelf)) {
            JsonObject r = ShopServer.pick(p, "productId", "productName", "productMainImg", "marketPrice");
            r.addProperty("price", priceFor(c.member, p));
            rows.add(r);
        }
        JsonObject result = new JsonObject();
        result.add("commonProducts", ShopServer.page(rows, c.integer("PageIndex", 1), c.integer("PageSize", 10)));
        return ok(result);
    }

    static boolean onShelf(JsonObject p) {
        return !p.has("isDisplay") || p.get("isDisplay").getAsBoolean();
    }

    /** The unit price for this member, as the detail shows it by memberType: market, retail or agent price. */
    static double priceFor(JsonObject member, JsonObject product) {
        return product.get(new String[]{"marketPrice", "retailPrice", "agentPrice"}[memberType(member) - 1]).getAsDouble();
    }

    /** 1 visitor (market price), 2 member (retail price), 3 agent (agent price). */
    static int memberType(JsonObject member) {
        return member == null ? 1 : member.get("isAgent").getAsBoolean() ? 3 : 2;
    }

    JsonElement productDetail(ShopServer.Call c) {
        JsonObject p = s.find("products", "productId", c.integer("ProductId", 0));
        if (p == null || !onShelf(p)) {
            return fail("商品不存在或已下架");
        }
        JsonObject r = ShopServer.pick(p, "productId", "productName", "marketPrice", "retailPrice", "agentPrice",
                "commissionMoney", "productMainImg", "detailsImg", "shareTitle", "shareDesc", "amountSpecList");
        r.addProperty("memberType", memberType(c.member));
        r.add("shareImgStr", p.get("productMainImg"));
        r.addProperty("weixinShareUrl", "http://wap.shop.example/product?id=" + p.get("productId").getAsInt()
                + (c.member == null ? "" : "&edmcode=" + c.memberId()));
        JsonArray specs = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("specList")) {
            JsonObject spec = ShopServer.pick(e.getAsJsonObject(), "specId", "specValue", "specValue2");
            spec.add("displayStock", e.getAsJsonObject().get("stock"));
            specs.add(spec);
        }
        r.add("specList", specs);
        return ok(r);
    }

    /** Comments on a product, newest first; HasImg=1 keeps those with pictures. */
    JsonElement commentList(ShopServer.Call c) {
        int productId = c.integer("ProductId", 0);
        boolean withImg = c.integer("HasImg", 0) == 1;
        List<JsonObject> rows = new java.util.ArrayList<>();
        List<JsonObject> found = s.where("comments", o -> o.get("productId").getAsInt() == productId
                && (!withImg || o.getAsJsonArray("commentImg").size() > 0));
        found.sort((a, b) -> b.get("addTime").getAsString().compareTo(a.get("addTime").getAsString()));
        for (JsonObject o : found) {
            JsonObject author = s.member(o.get("memberId").getAsInt());
            JsonObject r = ShopServer.pick(o, "addTime", "content", "starCount", "commentImg");
            r.addProperty("name", author == null ? "匿名" : Account.nameOf(author));
            r.addProperty("headUrl", author == null ? "" : author.get("headUrl").getAsString());
            rows.add(r);
        }
        return ok(ShopServer.page(rows, c.integer("PageIndex", 1), c.integer("PageSize", 10)));
    }

    /** Products to buy next: on the shelf and not in the member's orders yet. */
    JsonElement recommend(ShopServer.Call c) {
        JsonArray r = new JsonArray();
        for (JsonObject p : s.where("products", Mall::onShelf)) {
            int id = p.get("productId").getAsInt();
            boolean bought = c.member != null && s.where("orders", o -> o.get("memberId").getAsInt() == c.memberId())
                    .stream().anyMatch(o -> o.getAsJsonArray("items").toString().contains("\"productId\":" + id + ","));
            if (!bought && r.size() < 4) {
                JsonObject row = ShopServer.pick(p, "productId", "productName", "productMainImg", "marketPrice");
                row.addProperty("price", priceFor(c.member, p));
                r.add(row);
            }
        }
        return ok(r);
    }

    // ------------------------------------------------------------------ express and balance

    JsonElement expressList(ShopServer.Call c) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("expressCompanies")) {
            list.add(ShopServer.pick(e.getAsJsonObject(), "expressCompanyName", "expressCompanyNo"));
        }
        JsonObject r = new JsonObject();
        r.add("expressTemplates", list);
        return ok(r);
    }

    /** The express fee: first unit's fee plus the extra fee for each further unit. */
    JsonElement expressFee(ShopServer.Call c) {
        JsonObject company = s.find("expressCompanies", "expressCompanyNo", c.integer("ExpressNo", 0));
        if (company == null) {
            return fail("请选择快递");
        }
        int units = 0;
        for (JsonElement e : JsonParser.parseString(c.str("ProductsInfo")).getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            JsonObject amount = spec(s.find("products", "productId", line.get("ProductId").getAsInt()),
                    "amountSpecList", "amountSpecId", line.get("AmountSpecId").getAsInt());
            units += line.get("ProductCount").getAsInt() * (amount == null ? 1 : amount.get("amountSpecCount").getAsInt());
        }
        if (units == 0) {
            return fail("请选择商品");
        }
        return ok(company.get("firstFee").getAsDouble() + company.get("addFee").getAsDouble() * (units - 1));
    }

    JsonElement stockBalance(ShopServer.Call c) {
        return ok(c.member.get("balance"));
    }

    // ------------------------------------------------------------------ addresses

    JsonElement addresses(ShopServer.Call c) {
        JsonArray r = new JsonArray();
        for (JsonObject a : s.where("addresses", a -> a.get("memberId").getAsInt() == c.memberId())) {
            r.add(ShopServer.pick(a, "id", "name", "phone", "province", "city", "area", "address", "isDefault"));
        }
        return ok(r);
    }

    private JsonObject address(ShopServer.Call c) {
        JsonObject a = s.find("addresses", "id", c.integer("AddressId", 0));
        return a != null && a.get("memberId").getAsInt() == c.memberId() ? a : null;
    }

    /** A new address (no AddressId) or a change to one; the member's first address becomes the default. */
    JsonElement editAddress(ShopServer.Call c) {
        if (c.str("Name").isEmpty() || !c.str("Phone").matches("1\\d{10}") || c.str("Address").isEmpty()
                || c.str("Province").isEmpty()) {
            return fail("请填写完整的收货信息");
        }
        JsonObject a;
        if (c.has("AddressId")) {
            a = address(c);
            if (a == null) {
                return fail("地址不存在");
            }
        } else {
            a = new JsonObject();
            a.addProperty("id", s.nextId());
            a.addProperty("memberId", c.memberId());
            a.addProperty("isDefault", s.where("addresses", o -> o.get("memberId").getAsInt() == c.memberId()).isEmpty());
            s.list("addresses").add(a);
        }
        for (String f : new String[]{"Name", "Phone", "Province", "City", "Area", "Address"}) {
            a.addProperty(f.toLowerCase(), c.str(f));
        }
        return ok(ShopServer.pick(a, "id", "name", "phone", "province", "city", "area", "address", "isDefault"));
    }

    JsonElement deleteAddress(ShopServer.Call c) {
        JsonObject a = address(c);
        if (a == null) {
            return fail("地址不存在");
        }
        s.list("addresses").remove(a);
        List<JsonObject> rest = s.where("addresses", o -> o.get("memberId").getAsInt() == c.memberId());
        if (a.get("isDefault").getAsBoolean() && !rest.isEmpty()) {
            rest.get(0).addProperty("isDefault", true);
        }
        return addresses(c);
    }

    JsonElement setDefaultAddress(ShopServer.Call c) {
        JsonObject a = address(c);
        if (a == null) {
            return fail("地址不存在");
        }
        for (JsonObject o : s.where("addresses", o -> o.get("memberId").getAsInt() == c.memberId())) {
            o.addProperty("isDefault", o == a);
        }
        return addresses(c);
    }

    // ------------------------------------------------------------------ company news

    /** IndexPage (from 1) and Take rows, newest first. */
    JsonElement news(ShopServer.Call c) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject n : s.where("news", n -> true)) {
            rows.add(ShopServer.pick(n, "id", "title", "imgUrl", "addTime"));
        }
        rows.sort((a, b) -> b.get("addTime").getAsString().compareTo(a.get("addTime").getAsString()));
        JsonObject r = ShopServer.page(rows, c.integer("IndexPage", 1), c.integer("Take", 10));
        r.add("list", r.remove("resultList"));
        return ok(r);
    }

    /** The home page: carousel (type 1), the newest news, notices and the introduce pictures. */
    JsonElement home(ShopServer.Call c) {
        JsonObject r = new JsonObject();
        JsonArray carousel = new JsonArray();
        for (JsonObject o : s.where("carousel", o -> o.get("type").getAsInt() == 1)) {
            JsonObject row = new JsonObject();
            row.add("imgUrl", o.get("carouselImgUrl"));
            row.addProperty("linkUrl", "http://wap.shop.example/product?id=" + o.get("productId").getAsInt());
            row.addProperty("brandId", 1);
            carousel.add(row);
        }
        r.add("carouselImgList", carousel);
        JsonObject news = ((JsonObject) news(c)).getAsJsonObject("result");
        r.add("companyNewsList", news.get("list"));
        JsonArray notices = new JsonArray();
        for (JsonElement e : news.getAsJsonArray("list")) {
            notices.add(ShopServer.pick(e.getAsJsonObject(), "id", "title"));
        }
        r.add("companyNoticeList", notices);
        for (String f : new String[]{"brandIntroduceImgUrl", "companyIntroduceImgUrl", "companyHistoryImgUrl"}) {
            r.add(f, s.app().get(f));
        }
        return ok(r);
    }

    // ------------------------------------------------------------------ cart

    private List<JsonObject> cartOf(int memberId) {
        return s.where("carts", o -> o.get("memberId").getAsInt() == memberId);
    }

    JsonElement cartCount(ShopServer.Call c) {
        int count = 0;
        for (JsonObject line : cartOf(c.memberId())) {
            count += line.get("productCount").getAsInt();
        }
        return ok(count);
    }

    JsonElement cart(ShopServer.Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject line : cartOf(c.memberId())) {
            JsonObject p = s.find("products", "productId", line.get("productId").getAsInt());
            JsonObject amount = spec(p, "amountSpecList", "amountSpecId", line.get("amountSpecId").getAsInt());
            JsonObject spec = spec(p, "specList", "specId", line.get("specId").getAsInt());
            if (p == null || amount == null || spec == null) {
                continue;
            }
            JsonObject r = ShopServer.pick(line, "productId", "amountSpecId", "specId", "productCount");
            r.add("productName", p.get("productName"));
            r.add("productImg", p.get("productMainImg"));
            r.addProperty("amountSpecValue", amount.get("amountSpecName").getAsString());
            r.add("amountSpecCount", amount.get("amountSpecCount"));
            r.add("specValue", spec.get("specValue"));
            r.add("specValue2", spec.get("specValue2"));
            r.add("stock", spec.get("stock"));
            r.addProperty("productPrice", ShopServer.money(priceFor(c.member, p) * amount.get("amountSpecCount").getAsInt()));
            r.addProperty("isDisplay", onShelf(p));
            list.add(r);
        }
        if (list.size() == 0) {
            return fail("购物车无数据");
        }
        JsonObject result = new JsonObject();
        result.add("productList", list);
        return ok(result);
    }

    static JsonObject spec(JsonObject product, String listName, String key, int id) {
        if (product == null || !product.has(listName)) {
            return null;
        }
        for (JsonElement e : product.getAsJsonArray(listName)) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject cartLine(int memberId, int productId, int amountSpecId, int specId) {
        for (JsonObject line : cartOf(memberId)) {
            if (line.get("productId").getAsInt() == productId && line.get("amountSpecId").getAsInt() == amountSpecId
                    && line.get("specId").getAsInt() == specId) {
                return line;
            }
        }
        return null;
    }

    /**
     * Adds the lines of CartInfoListStr (a JSON array of {ProductId, AmountSpecId, SpecId, ProductCount})
     * to the cart; with IsEdit true each count replaces the line's count instead.
     */
    JsonElement putInCart(ShopServer.Call c) {
        JsonElement lines = c.params.get("CartInfoListStr");
        if (lines == null) {
            return fail("请选择商品");
        }
        JsonArray array = lines.isJsonArray() ? lines.getAsJsonArray() : JsonParser.parseString(lines.getAsString()).getAsJsonArray();
        boolean edit = c.bool("IsEdit");
        int memberId = c.memberId();
        for (JsonElement e : array) {
            JsonObject in = e.getAsJsonObject();
            int productId = in.get("ProductId").getAsInt();
            int amountSpecId = in.get("AmountSpecId").getAsInt();
            int specId = in.get("SpecId").getAsInt();
            int count = in.get("ProductCount").getAsInt();
            JsonObject p = s.find("products", "productId", productId);
            JsonObject amount = spec(p, "amountSpecList", "amountSpecId", amountSpecId);
            JsonObject spec = spec(p, "specList", "specId", specId);
            if (amount == null || spec == null || !onShelf(p)) {
                return fail("商品已下架");
            }
            JsonObject line = cartLine(memberId, productId, amountSpecId, specId);
            int total = edit || line == null ? count : line.get("productCount").getAsInt() + count;
            if (total < 1) {
                return fail("商品数量不能小于1");
            }
            if (total * amount.get("amountSpecCount").getAsInt() > spec.get("stock").getAsInt()) {
                return fail("库存不足");
            }
            if (line == null) {
                line = new JsonObject();
                line.addProperty("memberId", memberId);
                line.addProperty("productId", productId);
                line.addProperty("amountSpecId", amountSpecId);
                line.addProperty("specId", specId);
                s.list("carts").add(line);
            }
            line.addProperty("productCount", total);
        }
        return cartCount(c);
    }

    JsonElement deleteFromCart(ShopServer.Call c) {
        JsonObject line = cartLine(c.memberId(), c.integer("ProductId", 0), c.integer("AmountSpecId", 0), c.integer("SpecId", 0));
        if (line == null) {
            return fail("购物车中没有该商品");
        }
        s.list("carts").remove(line);
        return cartCount(c);
    }
}
