// Part of the shop server stand-in (see ShopServer): the group side, where members become agents
// (apply, pay, agent order, upgrade) and agents see their agent and recommend trees, customers,
// trajectory, intent agents and the orders of those below them.
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static shop.ShopServer.fail;
import static shop.ShopServer.money;
import static shop.ShopServer.ok;

class Agents {
    private final ShopServer s;

    Agents(ShopServer s) {
        this.s = s;
    }

    private String roleName(JsonObject m) {
        JsonObject role = m == null ? null : s.role(m.get("roleId").getAsInt());
        return role == null ? "会员" : role.get("roleName").getAsString();
    }

    private String nameOf(int memberId) {
        JsonObject m = s.member(memberId);
        return m == null ? "公司" : Account.nameOf(m);
    }

    /** The member asked for (MemberId; 0 or none: the signed-in one) if it is the member or in the member's team. */
    private JsonObject teamMember(ShopServer.Call c, List<JsonObject> team) {
        int id = c.integer("MemberId", 0);
        if (id == 0 || id == c.memberId()) {
            return c.member;
        }
        for (JsonObject m : team) {
            if (m.get("memberId").getAsInt() == id) {
                return m;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ agent tree (by superId)

    private JsonObject node(JsonObject m) {
        int id = m.get("memberId").getAsInt();
        JsonObject r = ShopServer.pick(m, "memberId", "phone", "area", "address", "headUrl");
        r.addProperty("name", Account.nameOf(m));
        r.addProperty("roleName", roleName(m));
        r.addProperty("recommandName", nameOf(m.get("recommendId").getAsInt()));
        r.addProperty("balanceStr", money(m.get("balance").getAsDouble()));
        r.addProperty("lowMemberCount", s.where("members", o -> o.get("superId").getAsInt() == id).size());
        r.addProperty("recommandCount", s.where("members", o -> o.get("recommendId").getAsInt() == id).size());
        r.add("chartLowMemberInfoResponseListX", new JsonArray());
        return r;
    }

    /** How many of the member's team hold each role. */
    JsonElement lowRoles(ShopServer.Call c) {
        List<JsonObject> team = s.team(c.memberId());
        JsonArray r = new JsonArray();
        for (JsonElement e : s.list("roles")) {
            JsonObject role = e.getAsJsonObject();
            JsonObject row = ShopServer.pick(role, "id", "roleName");
            row.addProperty("lowMemberCount", team.stream().filter(m -> m.get("roleId").equals(role.get("id"))).count());
            r.add(row);
        }
        return ok(r);
    }

    /** The members directly below MemberId (0: the signed-in member) in the agent tree. */
    JsonElement lowMembers(ShopServer.Call c) {
        JsonObject top = teamMember(c, s.team(c.memberId()));
        if (top == null) {
            return fail("该代理不在您的团队中");
        }
        int id = top.get("memberId").getAsInt();
        JsonArray r = new JsonArray();
        for (JsonObject m : s.where("members", o -> o.get("superId").getAsInt() == id)) {
            r.add(node(m));
        }
        return ok(r);
    }

    private static boolean matches(JsonObject m, String keyWords) {
        return !keyWords.isEmpty() && (Account.nameOf(m).contains(keyWords) || m.get("phone").getAsString().contains(keyWords));
    }

    JsonElement searchTeam(ShopServer.Call c) {
        String key = c.str("KeyWords");
        JsonArray r = new JsonArray();
        for (JsonObject m : s.team(c.memberId())) {
            if (matches(m, key)) {
                r.add(node(m));
            }
        }
        return ok(r);
    }

    /** The path from the member's direct agent down to MemberId, each level nested in the one above. */
    JsonElement superRelation(ShopServer.Call c) {
        JsonObject target = teamMember(c, s.team(c.memberId()));
        if (target == null || target == c.member) {
            return fail("该代理不在您的团队中");
        }
        JsonObject child = null;
        for (JsonObject m = target; m != null && m != c.member; m = s.member(m.get("superId").getAsInt())) {
            JsonObject n = node(m);
            if (child != null) {
                n.getAsJsonArray("chartLowMemberInfoResponseListX").add(child);
            }
            child = n;
        }
        JsonArray top = new JsonArray();
        top.add(child);
        JsonObject r = new JsonObject();
        r.add("lowMemberInfoList", top);
        return ok(r);
    }

    // ------------------------------------------------------------------ recommend tree (by recommendId)

    private List<JsonObject> recommended(int memberId) {
        List<JsonObject> all = s.where("members", o -> o.get("recommendId").getAsInt() == memberId);
        for (int i = 0; i < all.size(); i++) {
            int below = all.get(i).get("memberId").getAsInt();
            all.addAll(s.where("members", o -> o.get("recommendId").getAsInt() == below));
        }
        return all;
    }

    JsonElement recommendChildren(ShopServer.Call c) {
        JsonObject top = teamMember(c, recommended(c.memberId()));
        if (top == null) {
            return fail("该会员不在您的推荐关系中");
        }
        int id = top.get("memberId").getAsInt();
        JsonArray r = new JsonArray();
        for (JsonObject m : s.where("members", o -> o.get("recommendId").getAsInt() == id)) {
            r.add(node(m));
        }
        return ok(r);
    }

    JsonElement searchRecommended(ShopServer.Call c) {
        String key = c.str("KeyWords");
        JsonArray r = new JsonArray();
        for (JsonObject m : recommended(c.memberId())) {
            if (matches(m, key)) {
                r.add(node(m));
            }
        }
        return ok(r);
    }

    /** The recommend chain from the signed-in member down to MemberId. */
    JsonElement recommendRelation(ShopServer.Call c) {
        JsonObject target = teamMember(c, recommended(c.memberId()));
        if (target == null) {
            return fail("该会员不在您的推荐关系中");
        }
        List<JsonObject> chain = new ArrayList<>();
        for (JsonObject m = target; m != null; m = m == c.member ? null : s.member(m.get("recommendId").getAsInt())) {
            JsonObject row = new JsonObject();
            row.add("recommandId", m.get("memberId"));
            row.addProperty("name", Account.nameOf(m));
            chain.add(row);
        }
        Collections.reverse(chain);
        JsonArray r = new JsonArray();
        chain.forEach(r::add);
        return ok(r);
    }

    // ------------------------------------------------------------------ code, trajectory, customers

    /** The member's recommend code: a QR code of the member's recommend link, kept as a picture; answers its address. */
    JsonElement qrCode(ShopServer.Call c) throws Exception {
        if (!c.member.get("isAuth").getAsBoolean()) {
            return fail("授权代理才有推荐码");
        }
        String link = "http://wap.shop.example/auth?edmcode=" + c.memberId()
                + "&name=" + URLEncoder.encode(Account.nameOf(c.member), StandardCharsets.UTF_8);
        BitMatrix code = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 400, 400);
        String path = "/qrcode/auth-" + c.memberId() + ".png";
        s.pictures.put(path, ShopServer.png(code.getWidth(), code.getHeight(), (x, y) -> code.get(x, y) ? 0 : 0xFFFFFF));
        return ok(s.pictureUrl(path));
    }

    JsonElement trajectory(ShopServer.Call c) {
        List<JsonObject> found = s.where("trajectories", t -> t.get("memberId").getAsInt() == c.memberId());
        found.sort((a, b) -> b.get("addTime").getAsString().compareTo(a.get("addTime").getAsString()));
        JsonArray r = new JsonArray();
        for (JsonObject t : found) {
            JsonObject row = ShopServer.pick(t, "operatorName", "addTime");
            row.addProperty("superName", nameOf(t.get("superId").getAsInt()));
            row.addProperty("recommandName", nameOf(t.get("recommendId").getAsInt()));
            JsonObject role = s.role(t.get("roleId").getAsInt());
            row.addProperty("roleName", role == null ? "会员" : role.get("roleName").getAsString());
            row.add("memberRecordTypeStr", t.get("type"));
            r.add(row);
        }
        return ok(r);
    }

    void addTrajectory(JsonObject m, String type, String operator) {
        JsonObject t = new JsonObject();
        t.add("memberId", m.get("memberId"));
        t.add("superId", m.get("superId"));
        t.add("recommendId", m.get("recommendId"));
        t.add("roleId", m.get("roleId"));
        t.addProperty("type", type);
        t.addProperty("operatorName", operator);
        t.addProperty("addTime", ShopServer.now());
        s.list("trajectories").add(t);
    }

    /** Members the signed-in one recommended who are no agents, with their orders and what they earned the member. */
    private JsonElement customers(ShopServer.Call c, String keyWords) {
        int id = c.memberId();
        List<JsonObject> rows = new ArrayList<>();
        double profit = 0;
        for (JsonObject m : s.where("members", o -> o.get("recommendId").getAsInt() == id && !o.get("isAgent").getAsBoolean())) {
            if (keyWords != null && !matches(m, keyWords)) {
                continue;
            }
            int cid = m.get("memberId").getAsInt();
            double award = 0;
            for (JsonObject a : s.where("awards", a -> a.get("memberId").getAsInt() == id && a.get("fromMemberId").getAsInt() == cid)) {
                award += a.get("amount").getAsDouble();
            }
            double orders = 0;
            for (JsonObject o : s.where("orders", o -> o.get("memberId").getAsInt() == cid && Orders.state(o) != Orders.WAIT_PAY
                    && Orders.state(o) != Orders.CANCELLED && Orders.state(o) != Orders.VOIDED)) {
                orders += o.get("orderPrice").getAsDouble();
            }
            profit += award;
            JsonObject row = ShopServer.pick(m, "phone", "headUrl", "isAuth");
            row.addProperty("name", Account.nameOf(m));
            row.add("userRecommandTime", m.get("regTime"));
            row.addProperty("awardMoneyStr", money(award));
            row.addProperty("allOrderPriceStr", money(orders));
            rows.add(row);
        }
        JsonObject page = ShopServer.page(rows, c.integer("PageIndex", 1), c.integer("PageSize", 10));
        JsonObject r = new JsonObject();
        r.add("total", page.get("totalCount"));
        r.addProperty("profitMoneyStr", money(profit));
        r.add("customerInfoList", page.get("resultList"));
        return ok(r);
    }

    JsonElement customers(ShopServer.Call c) {
        return customers(c, null);
    }

    JsonElement searchCustomers(ShopServer.Call c) {
        return customers(c, c.str("KeyWords"));
    }

    // ------------------------------------------------------------------ intent agents

    JsonElement develops(ShopServer.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : s.where("develops", d -> d.get("ownerId").getAsInt() == c.memberId() && d.get("state").getAsInt() == 0)) {
            rows.add(ShopServer.pick(d, "memberId", "name", "phone", "applyReason"));
        }
        return ok(ShopServer.page(rows, c.integer("PageIndex", 1), c.integer("PageSize", 10)));
    }

    private JsonObject develop(ShopServer.Call c) {
        JsonObject d = s.find("develops", "memberId", c.integer("DevelopId", 0));
        return d != null && d.get("ownerId").getAsInt() == c.memberId() && d.get("state").getAsInt() == 0 ? d : null;
    }

    /** Ignores an intent agent. Its caller reads "IsSuccess". */
    JsonElement ignore(ShopServer.Call c) {
        JsonObject d = develop(c);
        JsonObject r = d == null ? fail("意向代理不存在") : ok(null);
        r.add("IsSuccess", r.get("isSuccess"));
        if (d != null) {
            d.addProperty("state", 1);
        }
        return r;
    }

    /** With DevelopId -1: the agents directly below, to pick from; else hands the intent agent to LowId. */
    JsonElement distribute(ShopServer.Call c) {
        int lowId = c.integer("LowId", -1);
        if (c.integer("DevelopId", -1) != -1) {
            JsonObject d = develop(c);
            JsonObject low = s.member(lowId);
            if (d == null) {
                return fail("意向代理不存在");
            }
            if (low == null || low.get("superId").getAsInt() != c.memberId()) {
                return fail("请选择下级代理");
            }
            d.addProperty("ownerId", lowId);
        }
        JsonArray r = new JsonArray();
        for (JsonObject m : s.where("members", o -> o.get("superId").getAsInt() == c.memberId() && o.get("isAgent").getAsBoolean())) {
            JsonObject row = new JsonObject();
            row.add("agentId", m.get("memberId"));
            row.addProperty("name", Account.nameOf(m));
            row.add("roleId", m.get("roleId"));
            row.addProperty("roleName", roleName(m));
            r.add(row);
        }
        JsonObject reply = ok(r);
        if (c.integer("DevelopId", -1) != -1) {
            reply.addProperty("message", "分配成功");
        }
        return reply;
    }

    // ------------------------------------------------------------------ lower orders

    private JsonObject subOrder(ShopServer.Call c) {
        JsonObject o = s.find("orders", "orderNo", c.str("OrderNo"));
        return o != null && o.get("sellerId").getAsInt() == c.memberId() ? o : null;
    }

    private static void operated(ShopServer.Call c, JsonObject o, String what) {
        JsonObject op = new JsonObject();
        op.addProperty("memberId", c.memberId());
        op.addProperty("type", what);
        op.addProperty("time", ShopServer.now());
        if (!o.has("sellerOps")) {
            o.add("sellerOps", new JsonArray());
        }
        o.getAsJsonArray("sellerOps").add(op);
    }

    /** The last thing this member did to the order, or null. */
    private static JsonObject lastOp(JsonObject o, int memberId) {
        JsonObject last = null;
        if (o.has("sellerOps")) {
            for (JsonElement e : o.getAsJsonArray("sellerOps")) {
                if (e.getAsJsonObject().get("memberId").getAsInt() == memberId) {
                    last = e.getAsJsonObject();
                }
            }
        }
        return last;
    }

    /** Type: -1 all to handle or handled, 0 to send, 4 cancel asked, 110 handled by this member. */
    JsonElement pendingOrders(ShopServer.Call c) {
        int type = c.integer("Type", -1);
        int id = c.memberId();
        List<JsonObject> mine = s.where("orders", o -> (o.get("sellerId").getAsInt() == id && Orders.state(o) != Orders.WAIT_PAY)
                || lastOp(o, id) != null);
        mine.sort((a, b) -> b.get("addTime").getAsString().compareTo(a.get("addTime").getAsString()));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : mine) {
            JsonObject op = lastOp(o, id);
            boolean current = o.get("sellerId").getAsInt() == id;
            if (type == 110 ? op == null : type != -1 && !(current && Orders.state(o) == type)) {
                continue;
            }
            JsonObject row = ShopServer.pick(o, "orderNo", "addTime", "receiveName", "receivePhone", "receiveProvince",
                    "receiveCity", "receiveArea", "receiveAddress");
            row.addProperty("orderState", current ? Orders.state(o) : 3);
            row.addProperty("orderTypeStr", Orders.TYPE_NAMES[o.get("orderType").getAsInt()]);
            row.addProperty("submitName", nameOf(o.get("memberId").getAsInt()));
            row.addProperty("orderRecordTypeStr", op == null ? "" : op.get("type").getAsString());
            row.addProperty("operatTime", op == null ? "" : op.get("time").getAsString());
            row.addProperty("orderPriceStr", money(o.get("orderPrice").getAsDouble()));
            double cost = 0;
            JsonArray details = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject p = s.find("products", "productId", item.get("productId").getAsInt());
                JsonObject amount = Mall.spec(p, "amountSpecList", "amountSpecId", item.get("amountSpecId").getAsInt());
                cost += p == null || amount == null ? 0 : p.get("agentPrice").getAsDouble() * amount.get("amountSpecCount").getAsInt()
                        * item.get("productCount").getAsInt();
                JsonObject d = ShopServer.pick(item, "productName", "productMainPicUrl", "productCount", "productAmountSpecValue",
                        "productSpecValue", "productSpecValue2");
                d.addProperty("productPriceStr", money(item.get("price").getAsDouble()));
                details.add(d);
            }
            row.addProperty("collectPriceStr", money(cost));
            row.add("orderDetails", details);
            rows.add(row);
        }
        JsonObject page = ShopServer.page(rows, c.integer("PageIndex", 1), c.integer("PageSize", 10));
        JsonObject r = new JsonObject();
        r.addProperty("waitCount", s.where("orders", o -> o.get("sellerId").getAsInt() == id && Orders.state(o) == Orders.WAIT_SEND).size());
        r.addProperty("wpplyCancelCount", s.where("orders", o -> o.get("sellerId").getAsInt() == id && Orders.state(o) == Orders.CANCEL_ASKED).size());
        r.add("resultList", page.get("resultList"));
        return ok(r);
    }

    JsonElement sendOrder(ShopServer.Call c) {
        JsonObject o = subOrder(c);
        if (o == null || Orders.state(o) != Orders.WAIT_SEND) {
            return fail("该订单不能发货");
        }
        if (c.str("ExpressNo").isEmpty()) {
            return fail("请填写快递单号");
        }
        o.addProperty("orderState", Orders.SENT);
        o.addProperty("sendTime", ShopServer.now());
        o.addProperty("expressCompanyNo", c.integer("Express", 0));
        o.addProperty("expressValue", c.str("ExpressValue"));
        o.addProperty("expressNo", c.str("ExpressNo"));
        JsonObject trace = new JsonObject();
        trace.addProperty("acceptTime", ShopServer.now());
        trace.addProperty("acceptStation", c.str("ExpressValue") + " 已揽收，运单号 " + c.str("ExpressNo"));
        o.getAsJsonArray("expressTrace").add(trace);
        operated(c, o, "发货");
        return ok(Orders.head(o));
    }

    /** Hands the order up to the member's own superior (or the company) to send. */
    JsonElement collectOrder(ShopServer.Call c) {
        JsonObject o = subOrder(c);
        if (o == null || Orders.state(o) != Orders.WAIT_SEND) {
            return fail("该订单不能汇总");
        }
        o.add("sellerId", c.member.get("superId"));
        operated(c, o, "汇总");
        return ok(Orders.head(o));
    }

    /** The seller's answer to a cancel request: IsPass voids the order (paid back), otherwise it goes back to be sent. */
    JsonElement checkCancel(ShopServer.Call c) {
        JsonObject o = subOrder(c);
        if (o == null || Orders.state(o) != Orders.CANCEL_ASKED) {
            return fail("该订单没有取消申请");
        }
        if (c.bool("IsPass")) {
            new Orders(s).cancelled(o);
            operated(c, o, "审核通过");
        } else {
            if (c.str("FailReason").isEmpty()) {
                return fail("请填写否决原因");
            }
            o.addProperty("orderState", Orders.WAIT_SEND);
            o.addProperty("cancelFailReason", c.str("FailReason"));
            operated(c, o, "审核否决：" + c.str("FailReason"));
        }
        return ok(Orders.head(o));
    }

    /** The express companies as a plain array of {id, expressName}. */
    JsonElement allExpress(ShopServer.Call c) {
        JsonArray r = new JsonArray();
        for (JsonElement e : s.list("expressCompanies")) {
            JsonObject row = new JsonObject();
            row.add("id", e.getAsJsonObject().get("expressCompanyNo"));
            row.add("expressName", e.getAsJsonObject().get("expressCompanyName"));
            r.add(row);
        }
        return r;
    }

    // ------------------------------------------------------------------ becoming an agent

    /** The roles one may apply for, with what authorising costs. */
    JsonElement authRoles(ShopServer.Call c) {
        JsonArray r = new JsonArray();
        for (JsonElement e : s.list("roles")) {
            JsonObject row = ShopServer.pick(e.getAsJsonObject(), "id", "roleName");
            row.addProperty("authRechargeBalance", money(e.getAsJsonObject().get("authRechargeBalance").getAsDouble()));
            r.add(row);
        }
        return ok(r);
    }

    /** The application form: kept on the member, who then pays for it (applyState 17). */
    JsonElement applyAuth(ShopServer.Call c) {
        JsonObject m = c.member;
        JsonObject role = s.role(c.integer("RoleId", 0));
        if (m.get("isAgent").getAsBoolean()) {
            return fail("您已是授权代理");
        }
        if (role == null) {
            return fail("请选择授权级别");
        }
        if (c.str("Name").isEmpty() || c.str("Address").isEmpty()) {
            return fail("请填写完整的资料");
        }
        if (role.get("gradeNum").getAsInt() == 1 && c.str("CardId").isEmpty()) {
            return fail("请填写身份证号");
        }
        String recommand = c.str("RecommandId");
        JsonObject recommender = recommand.length() == 11 ? s.find("members", "phone", recommand) : s.find("members", "memberId", recommand);
        m.addProperty("name", c.str("Name"));
        for (String f : new String[]{"Province", "City", "Area", "Address"}) {
            m.addProperty(f.toLowerCase(), c.str(f));
        }
        m.addProperty("cardID", c.str("CardId"));
        m.addProperty("cardPicUrl", c.str("CardPic"));
        m.add("applyRoleId", role.get("id"));
        m.addProperty("applyPhone", c.str("Phone"));
        if (recommender != null && m.get("recommendId").getAsInt() == 0) {
            m.add("recommendId", recommender.get("memberId"));
        }
        m.addProperty("applyState", 17);
        return ok(ShopServer.pick(m, "memberId", "applyState"));
    }

    private JsonElement payInfo(JsonObject m, JsonObject role) {
        JsonObject r = ShopServer.pick(m, "name", "phone", "province", "city", "area", "address", "cardPicUrl");
        r.add("cardID", m.get("cardID"));
        r.addProperty("roleGradeNum", role.get("gradeNum").getAsInt());
        r.addProperty("regionName", m.has("regionName") ? m.get("regionName").getAsString() : m.get("city").getAsString());
        r.addProperty("weixinId", m.get("openId").getAsString());
        JsonObject recommender = s.member(m.get("recommendId").getAsInt());
        r.addProperty("isRecommand", recommender != null);
        r.addProperty("recommandName", recommender == null ? "" : Account.nameOf(recommender));
        r.add("roleName", role.get("roleName"));
        r.addProperty("authRechargeBalanceStr", money(role.get("authRechargeBalance").getAsDouble()));
        return ok(r);
    }

    JsonElement authPayInfo(ShopServer.Call c) {
        JsonObject role = c.member.has("applyRoleId") ? s.role(c.member.get("applyRoleId").getAsInt()) : null;
        return role == null ? fail("没有待支付的授权申请") : payInfo(c.member, role);
    }

    JsonElement upgradePayInfo(ShopServer.Call c) {
        JsonObject role = c.member.has("upgradeRoleId") ? s.role(c.member.get("upgradeRoleId").getAsInt()) : null;
        return role == null ? fail("没有待支付的升级申请") : payInfo(c.member, role);
    }

    private JsonElement pay(ShopServer.Call c, String kind, String roleField) {
        JsonObject role = c.member.has(roleField) ? s.role(c.member.get(roleField).getAsInt()) : null;
        if (role == null) {
            return fail("没有待支付的申请");
        }
        JsonObject r = new JsonObject();
        r.addProperty("channelNo", s.newPayment(c.memberId(), kind, role.get("id").getAsString(),
                role.get("authRechargeBalance").getAsDouble(), c.integer("PayType", 0)));
        return ok(r);
    }

    JsonElement authPay(ShopServer.Call c) {
        return pay(c, "auth", "applyRoleId");
    }

    JsonElement upgradePay(ShopServer.Call c) {
        return pay(c, "upgrade", "upgradeRoleId");
    }

    /** Drops the application waiting to be paid. */
    JsonElement cancelAuthPay(ShopServer.Call c) {
        JsonObject m = c.member;
        if (!m.has("applyRoleId") && !m.has("upgradeRoleId")) {
            return fail("没有待支付的申请");
        }
        m.remove("applyRoleId");
        m.remove("upgradeRoleId");
        m.addProperty("applyState", m.get("isAgent").getAsBoolean() ? 1 : 0);
        return ok(ShopServer.pick(m, "applyState"));
    }

    /** Paid authorisation: the member becomes an agent with the role's 金米; the top grade waits for review. */
    void authPaid(JsonObject payment) {
        JsonObject m = s.member(payment.get("memberId").getAsInt());
        JsonObject role = s.role(Integer.parseInt(payment.get("ref").getAsString()));
        becomeRole(m, role, "授权");
        m.remove("applyRoleId");
        m.addProperty("isAuth", true);
        m.addProperty("applyState", role.get("gradeNum").getAsInt() == 1 ? 2 : 18);
        m.addProperty("isChecking", role.get("gradeNum").getAsInt() == 1);
    }

    /** Paid upgrade: the new role and its 金米; an upgrade to the top grade waits for review. */
    void upgradePaid(JsonObject payment) {
        JsonObject m = s.member(payment.get("memberId").getAsInt());
        JsonObject role = s.role(Integer.parseInt(payment.get("ref").getAsString()));
        becomeRole(m, role, "升级");
        m.remove("upgradeRoleId");
        boolean top = role.get("gradeNum").getAsInt() == 1;
        m.addProperty("upgradeChecking", top);
        m.addProperty("isChecking", top);
        m.addProperty("applyState", top ? 2 : 19);
    }

    private void becomeRole(JsonObject m, JsonObject role, String how) {
        m.add("roleId", role.get("id"));
        m.addProperty("isAgent", true);
        m.addProperty("isSubmitOrder", false);
        m.addProperty("orderNo", "");
        if (m.get("superId").getAsInt() == 0) {
            m.add("superId", m.get("recommendId"));
        }
        double stock = role.get("authRechargeBalance").getAsDouble() / s.app().get("pricePerStock").getAsDouble();
        s.changeBalance(m, stock, how, how + role.get("roleName").getAsString() + "，充入 " + money(stock) + " 金米");
        addTrajectory(m, how, "本人");
    }

    /** An upgrade to a higher role (RoleId), paid by the PayType channel. */
    JsonElement applyUpgrade(ShopServer.Call c) {
        JsonObject m = c.member;
        JsonObject role = s.role(c.integer("RoleId", 0));
        JsonObject own = s.role(m.get("roleId").getAsInt());
        if (!m.get("isAgent").getAsBoolean() || own == null) {
            return fail("请先申请授权");
        }
        if (role == null || role.get("gradeNum").getAsInt() >= own.get("gradeNum").getAsInt()) {
            return fail("请选择更高的级别");
        }
        if (role.get("gradeNum").getAsInt() == 1 && (c.str("CardId").isEmpty() || c.str("RegionName").isEmpty())) {
            return fail("请填写身份证号和大区名称");
        }
        if (c.has("CardId")) {
            m.addProperty("cardID", c.str("CardId"));
        }
        if (c.has("CardPicUrl")) {
            m.addProperty("cardPicUrl", c.str("CardPicUrl"));
        }
        if (c.has("RegionName")) {
            m.addProperty("regionName", c.str("RegionName"));
        }
        m.add("upgradeRoleId", role.get("id"));
        return pay(c, "upgrade", "upgradeRoleId");
    }

    // ------------------------------------------------------------------ agent order

    /** The products an agent order may hold, at the agent price; prompt says what the order must reach. */
    JsonElement authProducts(ShopServer.Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject p : s.where("products", Mall::onShelf)) {
            JsonObject r = ShopServer.pick(p, "productId", "productName", "productMainImg", "agentPrice", "amountSpecList");
            r.add("productMainImgStr", p.get("productMainImg"));
            JsonArray specs = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("specList")) {
                JsonObject spec = ShopServer.pick(e.getAsJsonObject(), "specId", "specValue", "specValue2");
                spec.add("displayStock", e.getAsJsonObject().get("stock"));
                specs.add(spec);
            }
            r.add("specList", specs);
            list.add(r);
        }
        JsonObject r = new JsonObject();
        r.addProperty("prompt", "金米余额 " + money(c.member.get("balance").getAsDouble()) + "，下单金额从金米中扣除");
        r.add("productList", list);
        return ok(r);
    }

    JsonElement balance(ShopServer.Call c) {
        return ok(money(c.member.get("balance").getAsDouble()));
    }

    /**
     * The agent order after authorising (OrderType 4), upgrading (5) or for a region (0), paid from 金米.
     * An authorised or upgraded member keeps applyState 18/19 with the order submitted; a region's 100 becomes 1.
     */
    JsonElement submitAuthOrder(ShopServer.Call c) {
        JsonObject m = c.member;
        int state = m.get("applyState").getAsInt();
        if ((state != 18 && state != 19 && state != 100) || m.get("isSubmitOrder").getAsBoolean()) {
            return fail("当前无需提交代理订单");
        }
        JsonArray lines = JsonParser.parseString(c.str("ProductList")).getAsJsonArray();
        if (lines.size() == 0) {
            return fail("请选择产品");
        }
        JsonObject reply = new Orders(s).place(m, lines, c.integer("MemberAddressId", 0), 0, c.str("Remark"));
        if (!reply.get("isSuccess").getAsBoolean()) {
            return reply;
        }
        String orderNo = reply.getAsJsonObject("result").get("orderNo").getAsString();
        JsonObject order = s.find("orders", "orderNo", orderNo);
        order.addProperty("orderType", state == 19 ? 3 : 2);
        m.addProperty("isSubmitOrder", true);
        m.addProperty("orderNo", orderNo);
        if (state == 100) {
            m.addProperty("applyState", 1);
        }
        JsonObject r = new JsonObject();
        r.addProperty("orderNo", orderNo);
        return ok(r);
    }
}
