// Part of the shop server stand-in (see ShopServer): the SMS gateway, sign-in and sign-out, the
// member's identity, and what the group and mine tabs show about the member.
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static shop.ShopServer.fail;
import static shop.ShopServer.money;
import static shop.ShopServer.ok;

class Account {
    private final ShopServer s;

    Account(ShopServer s) {
        this.s = s;
    }

    // ------------------------------------------------------------------ SMS gateway

    JsonElement smsSend(ShopServer.Call c) {
        String phone = c.str("Phone");
        JsonObject o = new JsonObject();
        if (!phone.matches("1\\d{10}")) {
            o.addProperty("ErrorCode", "20001");
            o.addProperty("Message", "手机号码格式不正确");
            return o;
        }
        String code = String.format("%06d", s.random.nextInt(1000000));
        s.smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        o.addProperty("Phone", phone);
        o.addProperty("Message", "验证码已发送");
        return o;
    }

    JsonElement smsCheck(ShopServer.Call c) {
        String phone = c.str("Phone");
        String code = s.smsCodes.get(phone);
        JsonObject o = new JsonObject();
        if (code == null) {
            o.addProperty("ErrorCode", "20002");
            o.addProperty("Message", "请先获取验证码");
        } else if (!code.equals(c.str("Code"))) {
            o.addProperty("ErrorCode", "20003");
            o.addProperty("Message", "验证码错误");
        } else {
            s.smsCodes.remove(phone);
            s.smsChecked.add(phone);
            o.addProperty("Phone", phone);
            o.addProperty("Message", "验证成功");
        }
        return o;
    }

    /** WeChat's OAuth API is a sign-in service that can't be had here: a plain refusal. */
    JsonElement wechatRefusal(ShopServer.Call c) {
        c.status = 403;
        JsonObject o = new JsonObject();
        o.addProperty("errcode", 40029);
        o.addProperty("errmsg", "WeChat sign-in is not available here");
        return o;
    }

    // ------------------------------------------------------------------ sign-in

    /** Phone sign-in after the code check; a phone not seen before becomes a new member. */
    JsonElement phoneLogin(ShopServer.Call c) {
        String phone = c.str("Phone");
        if (!s.verified(phone)) {
            return fail("请先验证手机号");
        }
        JsonObject m = s.find("members", "phone", phone);
        if (m == null) {
            m = newMember(phone, "用户" + phone.substring(phone.length() - 4));
        }
        remember(c, m);
        s.signIn(c, m);
        return ok(ShopServer.pick(m, "memberId", "phone"));
    }

    /**
     * WeChat sign-in. With Phone (BindPhoneActivity) it binds the WeChat account to that phone's
     * member; signed in without Phone (MineAccountActivity) it binds it to the member; otherwise it
     * signs in the member the account is bound to.
     */
    JsonElement wechatLogin(ShopServer.Call c) {
        String unionId = c.str("UnionId");
        if (unionId.isEmpty()) {
            return fail("微信授权信息缺失");
        }
        JsonObject owner = s.find("members", "unionId", unionId);
        JsonObject m;
        if (c.has("Phone") || c.member != null) {
            String phone = c.has("Phone") ? c.str("Phone") : c.member.get("phone").getAsString();
            if (c.has("Phone") && !s.verified(phone)) {
                return fail("请先验证手机号");
            }
            m = s.find("members", "phone", phone);
            if (m == null) {
                m = newMember(phone, c.str("NickName"));
            }
            if (owner != null && owner != m) {
                return fail("该微信已绑定其他账号");
            }
            m.addProperty("unionId", unionId);
            m.addProperty("openId", c.has("OpenId") ? c.str("OpenId") : c.str("Openid"));
            if (c.has("NickName")) {
                m.addProperty("wxNickName", c.str("NickName"));
            }
            if (c.has("HeadUrl")) {
                m.addProperty("headUrl", c.str("HeadUrl"));
            }
        } else {
            m = owner;
            if (m == null) {
                return fail("该微信尚未绑定手机号");
            }
        }
        remember(c, m);
        s.signIn(c, m);
        return ok(ShopServer.pick(m, "memberId", "phone"));
    }

    /** May this phone be bound to the WeChat account? Not when it is bound to another one. */
    JsonElement checkPhone(ShopServer.Call c) {
        JsonObject m = s.find("members", "phone", c.str("Phone"));
        if (m != null && !m.get("unionId").getAsString().isEmpty()
                && !m.get("unionId").getAsString().equals(c.str("UnionId"))) {
            return fail("该手机号已绑定其他微信");
        }
        return ok(m != null);
    }

    /** The brands the member may enter (one shop here); also records the push registration id. */
    JsonElement brandList(ShopServer.Call c) {
        remember(c, c.member);
        JsonArray brands = new JsonArray();
        JsonObject brand = new JsonObject();
        brand.addProperty("brandId", 1);
        brand.addProperty("brandName", s.app().get("brandName").getAsString());
        brand.addProperty("isSelected", true);
        brands.add(brand);
        return ok(brands);
    }

    JsonElement logout(ShopServer.Call c) {
        if (c.member != null) {
            c.member.addProperty("registrationId", "");
        }
        s.signOut(c);
        return ok(null);
    }

    private JsonObject newMember(String phone, String nickName) {
        JsonObject m = new JsonObject();
        m.addProperty("memberId", s.nextId());
        m.addProperty("phone", phone);
        m.addProperty("name", "");
        m.addProperty("wxNickName", nickName);
        m.addProperty("headUrl", "");
        m.addProperty("unionId", "");
        m.addProperty("openId", "");
        m.addProperty("roleId", 0);
        m.addProperty("vipGrade", 0);
        m.addProperty("isAgent", false);
        m.addProperty("applyState", 0);
        m.addProperty("isSubmitOrder", false);
        m.addProperty("orderNo", "");
        m.addProperty("payPassword", "");
        m.addProperty("balance", 0);
        m.addProperty("recommendId", 0);
        m.addProperty("superId", 0);
        m.addProperty("isAuth", false);
        m.addProperty("isChecking", false);
        for (String f : new String[]{"province", "city", "area", "address", "cardID", "cardPicUrl"}) {
            m.addProperty(f, "");
        }
        m.addProperty("regTime", ShopServer.now());
        s.list("members").add(m);
        return m;
    }

    private void remember(ShopServer.Call c, JsonObject m) {
        if (c.has("RegistrationId")) {
            m.addProperty("registrationId", c.str("RegistrationId"));
        }
    }

    // ------------------------------------------------------------------ identity

    JsonElement identity(ShopServer.Call c) {
        JsonObject m = c.member;
        remember(c, m);
        JsonObject r = ShopServer.pick(m, "memberId", "name", "phone", "wxNickName", "headUrl", "isAgent",
                "roleId", "vipGrade", "applyState", "isSubmitOrder", "orderNo");
        r.addProperty("isBindWeinXin", !m.get("unionId").getAsString().isEmpty());
        r.addProperty("isPayPasswords", !m.get("payPassword").getAsString().isEmpty());
        JsonObject role = s.role(m.get("roleId").getAsInt());
        r.addProperty("roleGradeNum", role == null ? 0 : role.get("gradeNum").getAsInt());
        r.addProperty("kfLink", s.app().get("kfLink").getAsString());
        return ok(r);
    }

    JsonElement appInfo(ShopServer.Call c) {
        return ok(ShopServer.pick(s.app(), "version", "message", "androidLink"));
    }

    JsonElement unbindWechat(ShopServer.Call c) {
        if (c.member.get("unionId").getAsString().isEmpty()) {
            return fail("尚未绑定微信");
        }
        c.member.addProperty("unionId", "");
        c.member.addProperty("openId", "");
        return ok(false);
    }

    /** A new sign-in phone, checked by SMS just before. */
    JsonElement changePhone(ShopServer.Call c) {
        String phone = c.str("Phone");
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        JsonObject other = s.find("members", "phone", phone);
        if (other != null && other != c.member) {
            return fail("该手机号已被其他账号使用");
        }
        // the app sends the code it was sent as VerifyCode, without checking it first
        boolean byCode = c.str("VerifyCode").equals(s.smsCodes.get(phone));
        if (!s.verified(phone) && !byCode) {
            return fail("验证码错误");
        }
        s.smsCodes.remove(phone);
        c.member.addProperty("phone", phone);
        return ok(phone);
    }

    // ------------------------------------------------------------------ messages and questions

    private List<JsonObject> messagesOf(int memberId) {
        List<JsonObject> r = s.where("messages", m -> m.get("memberId").getAsInt() == memberId);
        r.sort((a, b) -> b.get("addTime").getAsString().compareTo(a.get("addTime").getAsString()));
        return r;
    }

    JsonElement messages(ShopServer.Call c) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject m : messagesOf(c.memberId())) {
            JsonObject r = ShopServer.pick(m, "title", "content", "addTime", "isRead");
            r.add("relationId", m.get("id"));
            rows.add(r);
        }
        return ok(ShopServer.page(rows, c.integer("PageIndex", 1), c.integer("PageSize", 10)));
    }

    /** One message (RelationId); reading it marks it read. */
    JsonElement message(ShopServer.Call c) {
        JsonObject m = s.find("messages", "id", c.integer("RelationId", c.integer("Id", 0)));
        if (m == null || m.get("memberId").getAsInt() != c.memberId()) {
            return fail("消息不存在");
        }
        m.addProperty("isRead", true);
        return ok(ShopServer.pick(m, "title", "addTime", "content"));
    }

    JsonElement allRead(ShopServer.Call c) {
        int n = 0;
        for (JsonObject m : messagesOf(c.memberId())) {
            if (!m.get("isRead").getAsBoolean()) {
                m.addProperty("isRead", true);
                n++;
            }
        }
        JsonObject r = ok(n);
        r.addProperty("message", n == 0 ? "没有未读消息" : "已将 " + n + " 条消息设为已读");
        return r;
    }

    JsonElement questions(ShopServer.Call c) {
        JsonArray r = new JsonArray();
        for (JsonElement q : s.list("questions")) {
            r.add(ShopServer.pick(q.getAsJsonObject(), "id", "title"));
        }
        return ok(r);
    }

    JsonElement question(ShopServer.Call c) {
        JsonObject q = s.find("questions", "id", c.integer("Id", 0));
        return q == null ? fail("问题不存在") : ok(ShopServer.pick(q, "id", "title", "content"));
    }

    /** Sends the month's commission data (Type, Time yyyy-MM-01) to Email: kept as an export record. */
    JsonElement dataExport(ShopServer.Call c) {
        String email = c.str("Email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("请输入正确的邮箱");
        }
        String month = c.str("Time").length() >= 7 ? c.str("Time").substring(0, 7) : "";
        int id = c.memberId();
        // Type 1 withdrawals, 2 balance records, 3 commission (awards), as DataManagerActivity lists them
        String table = c.integer("Type", 1) == 1 ? "withdrawals" : c.integer("Type", 1) == 2 ? "balanceRecords" : "awards";
        int rows = s.where(table, a -> a.get("memberId").getAsInt() == id && a.get("addTime").getAsString().startsWith(month)).size();
        JsonObject e = new JsonObject();
        e.addProperty("memberId", id);
        e.addProperty("type", c.integer("Type", 1));
        e.addProperty("month", month);
        e.addProperty("email", email);
        e.addProperty("rows", rows);
        e.addProperty("addTime", ShopServer.now());
        s.list("dataExports").add(e);
        JsonObject r = ok(rows);
        r.addProperty("message", month + " 的数据（" + rows + " 条）已发送至 " + email);
        return r;
    }

    // ------------------------------------------------------------------ group tab

    JsonElement memberEntity(ShopServer.Call c) {
        return ok(ShopServer.pick(c.member, "isAuth", "isChecking", "name", "phone", "province", "city", "area",
                "address", "cardID", "cardPicUrl"));
    }

    JsonElement teamInfo(ShopServer.Call c) {
        JsonObject m = c.member;
        int id = c.memberId();
        JsonObject r = ShopServer.pick(m, "name", "phone", "isAuth");
        JsonObject recommender = s.member(m.get("recommendId").getAsInt());
        JsonObject superior = s.member(m.get("superId").getAsInt());
        JsonObject role = s.role(m.get("roleId").getAsInt());
        String recommenderName = recommender == null ? "" : nameOf(recommender);
        r.addProperty("recommandName", m.get("isAgent").getAsBoolean() ? recommenderName : "");
        r.addProperty("userRecommandName", recommenderName);
        r.addProperty("teamCount", s.team(id).size());
        r.addProperty("recommandCount", s.where("members", o -> o.get("recommendId").getAsInt() == id).size());
        r.addProperty("roleName", role == null ? "普通会员" : role.get("roleName").getAsString());
        r.addProperty("superName", superior == null ? "公司" : nameOf(superior));
        r.addProperty("isHighest", role != null && role.get("gradeNum").getAsInt() == 1);
        String today = ShopServer.now().substring(0, 10);
        List<JsonObject> customers = s.where("members", o -> o.get("recommendId").getAsInt() == id
                && !o.get("isAgent").getAsBoolean());
        r.addProperty("cutomerCount", customers.size());
        r.addProperty("todayCustomerCount", customers.stream()
                .filter(o -> o.has("regTime") && o.get("regTime").getAsString().startsWith(today)).count());
        double share = 0;
        double todayShare = 0;
        for (JsonObject a : s.where("awards", a -> a.get("memberId").getAsInt() == id
                && a.get("type").getAsString().equals("customerShare"))) {
            share += a.get("amount").getAsDouble();
            if (a.get("addTime").getAsString().startsWith(today)) {
                todayShare += a.get("amount").getAsDouble();
            }
        }
        r.addProperty("shareEarnMoney", share);
        r.addProperty("shareEarnMoneyStr", money(share));
        r.addProperty("todayShareEarnMoney", todayShare);
        r.addProperty("todayShareEarnMoneyStr", money(todayShare));
        r.addProperty("authPic", m.get("isAuth").getAsBoolean() ? "/Upload/MZY/cert" + id + ".jpg" : "");
        return ok(r);
    }

    static String nameOf(JsonObject m) {
        String name = m.get("name").getAsString();
        return name.isEmpty() ? m.get("wxNickName").getAsString() : name;
    }

    /** The roles above the member's own, to upgrade to; isChecking while an upgrade waits for review. */
    JsonElement applyUpRoleList(ShopServer.Call c) {
        JsonObject m = c.member;
        JsonObject own = s.role(m.get("roleId").getAsInt());
        int grade = own == null ? Integer.MAX_VALUE : own.get("gradeNum").getAsInt();
        JsonArray roles = new JsonArray();
        for (JsonObject role : s.where("roles", r -> r.get("gradeNum").getAsInt() < grade)) {
            JsonObject r = ShopServer.pick(role, "id", "roleName", "authRechargeBalance");
            r.addProperty("authRechargeBalanceStr", money(role.get("authRechargeBalance").getAsDouble()));
            roles.add(r);
        }
        JsonObject r = new JsonObject();
        r.addProperty("isChecking", m.has("upgradeChecking") && m.get("upgradeChecking").getAsBoolean());
        r.add("cardId", m.get("cardID"));
        r.add("cardPicUrl", m.get("cardPicUrl"));
        r.add("roleList", roles);
        return ok(r);
    }

    // ------------------------------------------------------------------ mine tab

    /** Commission totals from the award and withdrawal records, balance, and order counts by state. */
    JsonElement commissionInfo(ShopServer.Call c) {
        int id = c.memberId();
        JsonObject r = new JsonObject();
        double all = 0;
        String[] types = {"difference", "cost", "recommand", "leaderRecommand", "teamPerformance", "leaderPerformance"};
        double[] byType = new double[types.length];
        for (JsonObject a : s.where("awards", a -> a.get("memberId").getAsInt() == id)) {
            double amount = a.get("amount").getAsDouble();
            all += amount;
            for (int i = 0; i < types.length; i++) {
                if (types[i].equals(a.get("type").getAsString())) {
                    byType[i] += amount;
                }
            }
        }
        double drawed = 0;
        double drawing = 0;
        for (JsonObject w : s.where("withdrawals", w -> w.get("memberId").getAsInt() == id)) {
            if (w.get("state").getAsInt() == 1) {
                drawed += w.get("amount").getAsDouble();
            } else if (w.get("state").getAsInt() == 0) {
                drawing += w.get("amount").getAsDouble();
            }
        }
        double wait = all - drawed - drawing;
        addMoney(r, "waitCommission", wait);
        addMoney(r, "drawingCommission", drawing);
        addMoney(r, "drawedCommission", drawed);
        r.addProperty("allCommissionStr", money(all));
        addMoney(r, "balance", c.member.get("balance").getAsDouble());
        for (int i = 0; i < types.length; i++) {
            addMoney(r, types[i] + "Award", byType[i]);
        }
        r.addProperty("waitPayCount", orderCount(id, Orders.WAIT_PAY));
        r.addProperty("waitSendCount", orderCount(id, Orders.WAIT_SEND));
        r.addProperty("sendCount", orderCount(id, Orders.SENT));
        r.addProperty("completeCount", orderCount(id, Orders.DONE));
        return ok(r);
    }

    private static void addMoney(JsonObject r, String name, double v) {
        r.addProperty(name, v);
        r.addProperty(name + "Str", money(v));
    }

    private int orderCount(int memberId, int state) {
        return s.where("orders", o -> o.get("memberId").getAsInt() == memberId
                && o.get("orderState").getAsInt() == state).size();
    }

    JsonElement messageCount(ShopServer.Call c) {
        int id = c.memberId();
        JsonObject r = new JsonObject();
        r.addProperty("count", s.where("messages", m -> m.get("memberId").getAsInt() == id
                && !m.get("isRead").getAsBoolean()).size());
        return ok(r);
    }
}
