// Part of the shop server stand-in (see ShopServer): the member's bank cards, pay password,
// commission withdrawals, balance (金米) records and recharge.
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static shop.ShopServer.fail;
import static shop.ShopServer.money;
import static shop.ShopServer.ok;

class Wallet {
    static final String[] DRAW_STATES = {"审核中", "已到账", "已驳回"};

    private final ShopServer s;

    Wallet(ShopServer s) {
        this.s = s;
    }

    // ------------------------------------------------------------------ bank cards

    private List<JsonObject> cardsOf(int memberId) {
        return s.where("bankCards", o -> o.get("memberId").getAsInt() == memberId);
    }

    private JsonObject card(ShopServer.Call c) {
        JsonObject card = s.find("bankCards", "id", c.integer("BankId", 0));
        return card != null && card.get("memberId").getAsInt() == c.memberId() ? card : null;
    }

    JsonElement cards(ShopServer.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject card : cardsOf(c.memberId())) {
            JsonObject r = ShopServer.pick(card, "id", "bankName", "bankIconUrl", "isDefault");
            String no = card.get("bankCardNo").getAsString();
            r.addProperty("bankCardNo", "**** **** **** " + no.substring(Math.max(0, no.length() - 4)));
            rows.add(r);
        }
        return ok(ShopServer.page(rows, c.integer("PageIndex", 1), c.integer("PageSize", 100)));
    }

    /** The bank that issued the card, by the card number's first digits. */
    JsonElement bankOfCard(ShopServer.Call c) {
        String no = c.str("BankCardNo");
        if (!no.matches("\\d{12,19}")) {
            return fail("请输入正确的银行卡号");
        }
        for (JsonElement e : s.list("banks")) {
            for (JsonElement bin : e.getAsJsonObject().getAsJsonArray("cardBins")) {
                if (no.startsWith(bin.getAsString())) {
                    return ok(ShopServer.pick(e.getAsJsonObject(), "id", "bankName", "bankCode", "iconUrl"));
                }
            }
        }
        return fail("暂不支持该银行卡，请更换其他银行卡");
    }

    /** The names of the banks cards can be added for (a plain JSON array of names). */
    JsonElement existedBanks(ShopServer.Call c) {
        JsonArray names = new JsonArray();
        for (JsonElement e : s.list("banks")) {
            names.add(e.getAsJsonObject().get("bankName"));
        }
        return names;
    }

    /** The bank's branches, narrowed by each of ProvinceCode, CityCode, AreaCode that is given (code or name). */
    JsonElement branches(ShopServer.Call c) {
        String bank = c.str("BankCode");
        JsonArray r = new JsonArray();
        for (JsonObject b : s.where("bankBranches", b -> b.get("bankCode").getAsString().equalsIgnoreCase(bank)
                && matches(b, "province", c.str("ProvinceCode")) && matches(b, "city", c.str("CityCode"))
                && matches(b, "area", c.str("AreaCode")))) {
            r.add(ShopServer.pick(b, "id", "subBankName", "bankNo"));
        }
        return ok(r);
    }

    private static boolean matches(JsonObject branch, String field, String value) {
        return value.isEmpty() || value.equals(branch.get(field).getAsString())
                || value.equals(branch.has(field + "Code") ? branch.get(field + "Code").getAsString() : null);
    }

    JsonElement addCard(ShopServer.Call c) {
        JsonObject bank = s.find("banks", "id", c.integer("BankdId", 0));
        String no = c.str("BankAccountNo");
        if (bank == null || !no.matches("\\d{12,19}")) {
            return fail("银行卡信息有误");
        }
        if (c.str("CardHolderName").isEmpty()) {
            return fail("请填写持卡人姓名");
        }
        if (!s.where("bankCards", o -> o.get("bankCardNo").getAsString().equals(no)).isEmpty()) {
            return fail("该银行卡已绑定");
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", s.nextId());
        card.addProperty("memberId", c.memberId());
        card.add("bankId", bank.get("id"));
        card.add("bankName", bank.get("bankName"));
        card.addProperty("bankCardNo", no);
        card.add("bankIconUrl", bank.get("iconUrl"));
        card.addProperty("cardHolderName", c.str("CardHolderName"));
        card.addProperty("netWorkId", c.integer("NetWorkId", 0));
        card.addProperty("netWorkName", c.str("NetWorkName"));
        card.addProperty("province", c.str("Province"));
        card.addProperty("city", c.str("City"));
        card.addProperty("area", c.str("Area"));
        card.addProperty("bankNo", c.str("BankNo"));
        card.addProperty("isDefault", cardsOf(c.memberId()).isEmpty());
        s.list("bankCards").add(card);
        return ok(ShopServer.pick(card, "id", "bankName", "isDefault"));
    }

    JsonElement setDefaultCard(ShopServer.Call c) {
        JsonObject card = card(c);
        if (card == null) {
            return fail("银行卡不存在");
        }
        for (JsonObject o : cardsOf(c.memberId())) {
            o.addProperty("isDefault", o == card);
        }
        return cards(c);
    }

    JsonElement unbindCard(ShopServer.Call c) {
        JsonObject card = card(c);
        if (card == null) {
            return fail("银行卡不存在");
        }
        s.list("bankCards").remove(card);
        List<JsonObject> rest = cardsOf(c.memberId());
        if (card.get("isDefault").getAsBoolean() && !rest.isEmpty()) {
            rest.get(0).addProperty("isDefault", true);
        }
        return cards(c);
    }

    // ------------------------------------------------------------------ pay password

    JsonElement verifyPassword(ShopServer.Call c) {
        String pwd = c.member.get("payPassword").getAsString();
        if (pwd.isEmpty()) {
            return fail("请先设置支付密码");
        }
        return pwd.equals(c.str("PayPasswords")) ? ok(true) : fail("支付密码错误");
    }

    /** The first password may be set at once; changing it needs the member's phone checked by SMS just before. */
    JsonElement setPassword(ShopServer.Call c) {
        String pwd = c.str("PayPasswords");
        if (!pwd.matches("\\d{6}")) {
            return fail("支付密码为6位数字");
        }
        if (!c.member.get("payPassword").getAsString().isEmpty() && !s.verified(c.member.get("phone").getAsString())) {
            return fail("请先验证手机号");
        }
        c.member.addProperty("payPassword", pwd);
        return ok(true);
    }

    // ------------------------------------------------------------------ withdrawals

    /** What the member may still withdraw: all awards less what is withdrawn or being withdrawn. */
    double withdrawable(int memberId) {
        double r = 0;
        for (JsonObject a : s.where("awards", a -> a.get("memberId").getAsInt() == memberId)) {
            r += a.get("amount").getAsDouble();
        }
        for (JsonObject w : s.where("withdrawals", w -> w.get("memberId").getAsInt() == memberId
                && w.get("state").getAsInt() != 2)) {
            r -= w.get("amount").getAsDouble();
        }
        return r;
    }

    /** Withdrawals are paid to the member's WeChat account, so a member without an OpenId can't withdraw. */
    JsonElement withdraw(ShopServer.Call c) {
        double amount = c.dbl("CommissionMoney", 0);
        if (c.member.get("openId").getAsString().isEmpty()) {
            return fail("缺少OpenId");
        }
        if (amount <= 0) {
            return fail("请输入提现金额");
        }
        if (amount > withdrawable(c.memberId()) + 1e-9) {
            return fail("可提现佣金不足，当前可提现 " + money(withdrawable(c.memberId())) + " 元");
        }
        JsonObject w = new JsonObject();
        w.addProperty("id", s.nextId());
        w.addProperty("memberId", c.memberId());
        w.addProperty("amount", amount);
        w.addProperty("state", 0);
        w.addProperty("addTime", ShopServer.now());
        JsonObject card = s.where("bankCards", o -> o.get("memberId").getAsInt() == c.memberId()
                && o.get("isDefault").getAsBoolean()).stream().findFirst().orElse(null);
        w.addProperty("bankCardId", card == null ? 0 : card.get("id").getAsInt());
        s.list("withdrawals").add(w);
        return ok(drawRow(w));
    }

    private static JsonObject drawRow(JsonObject w) {
        JsonObject r = ShopServer.pick(w, "id", "addTime");
        r.addProperty("withDrawalMoneyStr", money(w.get("amount").getAsDouble()));
        r.add("withDrawalState", w.get("state"));
        r.addProperty("withDrawalStateStr", DRAW_STATES[w.get("state").getAsInt()]);
        return r;
    }

    /** WithDrawalState: "" for all, or 0 being checked, 1 paid, 2 refused; newest first. */
    JsonElement withdrawals(ShopServer.Call c) {
        String state = c.str("WithDrawalState");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> found = s.where("withdrawals", w -> w.get("memberId").getAsInt() == c.memberId()
                && (state.isEmpty() || w.get("state").getAsString().equals(state)));
        found.sort((a, b) -> b.get("addTime").getAsString().compareTo(a.get("addTime").getAsString()));
        for (JsonObject w : found) {
            rows.add(drawRow(w));
        }
        return ok(ShopServer.page(rows, c.integer("PageIndex", 1), c.integer("PageSize", 10)));
    }

    JsonElement withdrawal(ShopServer.Call c) {
        JsonObject w = s.find("withdrawals", "id", c.integer("DrawId", 0));
        if (w == null || w.get("memberId").getAsInt() != c.memberId()) {
            return fail("提现记录不存在");
        }
        JsonObject r = drawRow(w);
        JsonObject card = s.find("bankCards", "id", w.get("bankCardId").getAsInt());
        r.addProperty("bankName", card == null ? "微信零钱" : card.get("bankName").getAsString());
        r.addProperty("remark", w.has("remark") ? w.get("remark").getAsString() : "");
        return ok(r);
    }

    // ------------------------------------------------------------------ balance (金米)

    /** Type: -1 all, 0 money in, 1 money out; newest first. */
    JsonElement balanceRecords(ShopServer.Call c) {
        int type = c.integer("Type", -1);
        List<JsonObject> found = s.where("balanceRecords", b -> b.get("memberId").getAsInt() == c.memberId()
                && (type == -1 || b.get("type").getAsInt() == type));
        found.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : found) {
            JsonObject r = ShopServer.pick(b, "recordTypeStr", "describe", "addTime");
            r.addProperty("symbol", b.get("type").getAsInt() == 0 ? "+" : "-");
            r.addProperty("balanceStr", money(b.get("amount").getAsDouble()));
            r.addProperty("balanceLeaveStr", money(b.get("balanceLeave").getAsDouble()));
            rows.add(r);
        }
        return ok(ShopServer.page(rows, c.integer("PageIndex", 1), c.integer("PageSize", 10)));
    }

    JsonElement pricePerStock(ShopServer.Call c) {
        JsonObject r = new JsonObject();
        r.addProperty("pricePerStockStr", money(s.app().get("pricePerStock").getAsDouble()));
        return ok(r);
    }

    /** A recharge of Balance 金米, to be paid (Balance × price per 金米) by the PayType channel. */
    JsonElement recharge(ShopServer.Call c) {
        double stock = c.dbl("Balance", 0);
        if (stock <= 0) {
            return fail("请输入补货数量");
        }
        if (!c.member.get("isAgent").getAsBoolean()) {
            return fail("代理才能补货");
        }
        double amount = stock * s.app().get("pricePerStock").getAsDouble();
        JsonObject r = new JsonObject();
        r.addProperty("channelNo", s.newPayment(c.memberId(), "recharge", money(stock), amount, c.integer("PayType", 0)));
        r.addProperty("payMoney", amount);
        return ok(r);
    }

    void rechargePaid(JsonObject payment) {
        JsonObject m = s.member(payment.get("memberId").getAsInt());
        double stock = Double.parseDouble(payment.get("ref").getAsString());
        s.changeBalance(m, stock, "补货", "补货 " + money(stock) + " 金米");
    }
}
