// Part of the shop server stand-in (see ShopServer): the member's commission, from the award
// records (by type and month) and the orders behind them.
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static shop.ShopServer.money;
import static shop.ShopServer.ok;

/**
 * Answers the calling member's commission queries from the "awards", "orders" and "withdrawals"
 * tables, reached through the ShopServer helpers where, find, member, role and team, and wraps
 * every result with ok. The private awards method is the base for most queries: it keeps the
 * member's awards of a given type and month and sorts them newest first by the addTime string.
 * Each award's orders are then looked up by its orderNos, and the member it came from by
 * fromMemberId. Request text is normalised by regex to "yyyy-MM" or "yyyy-MM-dd", and records are
 * matched to it by string prefix or comparison on addTime, so an empty month matches every record.
 * Lists go through ShopServer.page, with PageIndex defaulting to 1 and PageSize to 10. Where an
 * award is split across orders or items, it is divided by product units and gives 0 when there are
 * no units, so nothing is divided by zero.
 */
class Commission {
    static final Map<String, String> TYPE_NAMES = new LinkedHashMap<>();

    static {
        TYPE_NAMES.put("difference", "差价奖励");
        TYPE_NAMES.put("cost", "成本奖励");
        TYPE_NAMES.put("recommand", "推荐奖励");
        TYPE_NAMES.put("leaderRecommand", "联盟长推荐奖励");
        TYPE_NAMES.put("teamPerformance", "团队业绩奖励");
        TYPE_NAMES.put("leaderPerformance", "联盟长业绩奖励");
        TYPE_NAMES.put("team", "团队奖");
        TYPE_NAMES.put("teamFission", "团队裂变奖");
        TYPE_NAMES.put("area", "区域奖");
        TYPE_NAMES.put("areaRecommend", "区域推荐奖");
        TYPE_NAMES.put("introduce", "伯乐奖");
        TYPE_NAMES.put("customer", "客户包奖励");
        TYPE_NAMES.put("customerShare", "客户分享奖励");
    }

    private final ShopServer s;
    private final Wallet wallet;

    Commission(ShopServer s, Wallet wallet) {
        this.s = s;
        this.wallet = wallet;
    }

    /** "2018-12", "2018-1", "2018年1月" or "2018-12-01" as "2018-12"; "" when there is no month in it. */
    static String month(String text) {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})").matcher(text);
        return m.find() ? m.group(1) + "-" + (m.group(2).length() == 1 ? "0" : "") + m.group(2) : "";
    }

    /** "2018-1-5" as "2018-01-05"; "" when it is no date. */
    static String day(String text) {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(text);
        return m.find() ? String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : "";
    }

    /** The member's awards of the type (null: any), in the month if one is given, newest first. */
    private List<JsonObject> awards(ShopServer.Call c, String type, String month) {
        int id = c.memberId();
        List<JsonObject> r = s.where("awards", a -> a.get("memberId").getAsInt() == id
                && (type == null || a.get("type").getAsString().equals(type))
                && (month.isEmpty() || a.get("addTime").getAsString().startsWith(month)));
        r.sort((a, b) -> b.get("addTime").getAsString().compareTo(a.get("addTime").getAsString()));
        return r;
    }

    private static double sum(List<JsonObject> awards) {
        double r = 0;
        for (JsonObject a : awards) {
            r += a.get("amount").getAsDouble();
        }
        return r;
    }

    private static void addMoney(JsonObject r, String name, double v) {
        r.addProperty(name, v);
        r.addProperty(name + "Str", money(v));
    }

    private String nameOf(int memberId) {
        JsonObject m = s.member(memberId);
        return m == null ? "公司" : Account.nameOf(m);
    }

    private JsonObject firstOrder(JsonObject award) {
        JsonArray nos = award.getAsJsonArray("orderNos");
        return nos.size() == 0 ? null : s.find("orders", "orderNo", nos.get(0).getAsString());
    }

    private List<JsonObject> orders(JsonObject award) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement no : award.getAsJsonArray("orderNos")) {
            JsonObject o = s.find("orders", "orderNo", no.getAsString());
            if (o != null) {
                r.add(o);
            }
        }
        return r;
    }

    static String completeTime(JsonObject order) {
        for (String f : new String[]{"receiveTime", "sendTime", "payTime"}) {
            if (order.has(f) && !order.get(f).getAsString().isEmpty()) {
                return order.get(f).getAsString();
            }
        }
        return order.get("addTime").getAsString();
    }

    private static int units(JsonObject order) {
        int n = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            n += e.getAsJsonObject().get("productCount").getAsInt();
        }
        return n;
    }

    // ------------------------------------------------------------------ totals

    /** Totals: all, withdrawn, being withdrawn, not yet effective (order not complete) and what may be withdrawn. */
    JsonElement totals(ShopServer.Call c) {
        List<JsonObject> all = awards(c, null, "");
        double uneffective = 0;
        for (JsonObject a : all) {
            JsonObject o = firstOrder(a);
            if (o != null && Orders.state(o) != Orders.DONE && Orders.state(o) != Orders.RECEIVED) {
                uneffective += a.get("amount").getAsDouble();
            }
        }
        double drawed = 0;
        double drawing = 0;
        for (JsonObject w : s.where("withdrawals", w -> w.get("memberId").getAsInt() == c.memberId())) {
            int state = w.get("state").getAsInt();
            drawed += state == 1 ? w.get("amount").getAsDouble() : 0;
            drawing += state == 0 ? w.get("amount").getAsDouble() : 0;
        }
        JsonObject r = new JsonObject();
        r.addProperty("allCommissionStr", money(sum(all)));
        addMoney(r, "drawedCommission", drawed);
        addMoney(r, "drawingCommission", drawing);
        addMoney(r, "uneffectiveCommission", uneffective);
        addMoney(r, "waitCommission", wallet.withdrawable(c.memberId()));
        return ok(r);
    }

    /** The month's (Time) awards by type, in the shape of the mine tab's commission info. */
    JsonElement statistics(ShopServer.Call c) {
        String month = month(c.str("Time"));
        JsonObject r = new JsonObject();
        double all = 0;
        for (String type : new String[]{"difference", "cost", "recommand", "leaderRecommand", "teamPerformance", "leaderPerformance"}) {
            double v = sum(awards(c, type, month));
            addMoney(r, type + "Award", v);
            all += v;
        }
        r.addProperty("allCommissionStr", money(all));
        return ok(r);
    }

    /** The month's commission records: awards in, withdrawals out (Type "" both, "0" in, "1" out). */
    JsonElement records(ShopServer.Call c) {
        String month = month(c.str("Time"));
        String type = c.str("Type");
        List<JsonObject> rows = new ArrayList<>();
        if (!type.equals("1")) {
            for (JsonObject a : awards(c, null, month)) {
                rows.add(record(a.get("addTime").getAsString(), true, a.get("amount").getAsDouble(),
                        TYPE_NAMES.get(a.get("type").getAsString()), a.get("remark").getAsString()));
            }
        }
        if (!type.equals("0")) {
            for (JsonObject w : s.where("withdrawals", w -> w.get("memberId").getAsInt() == c.memberId()
                    && w.get("addTime").getAsString().startsWith(month) && w.get("state").getAsInt() != 2)) {
                rows.add(record(w.get("addTime").getAsString(), false, w.get("amount").getAsDouble(), "佣金提现",
                        Wallet.DRAW_STATES[w.get("state").getAsInt()]));
            }
        }
        rows.sort((a, b) -> b.get("checkTime").getAsString().compareTo(a.get("checkTime").getAsString()));
        double total = 0;
        for (JsonObject row : rows) {
            total += row.get("amount").getAsDouble() * (row.get("isIncome").getAsBoolean() ? 1 : -1);
        }
        JsonObject page = ShopServer.page(rows, c.integer("PageIndex", 1), c.integer("PageSize", 10));
        JsonObject r = new JsonObject();
        addMoney(r, "totalCommission", total);
        r.add("totalCount", page.get("totalCount"));
        r.add("commissionList", page.get("resultList"));
        return ok(r);
    }

    private static JsonObject record(String time, boolean income, double amount, String typeStr, String describe) {
        JsonObject r = new JsonObject();
        r.addProperty("checkTime", time);
        r.addProperty("isIncome", income);
        r.addProperty("amount", amount);
        r.addProperty("remark", (income ? "+" : "-") + money(amount));
        r.addProperty("timeDescribe", describe);
        r.addProperty("typeStr", typeStr);
        return r;
    }

    // ------------------------------------------------------------------ order awards

    /** An award row about its order: orderNo, buyer name, complete time, order price, award, remark. */
    private JsonObject orderRow(JsonObject a) {
        JsonObject o = firstOrder(a);
        JsonObject r = new JsonObject();
        r.addProperty("orderNo", o == null ? "" : o.get("orderNo").getAsString());
        r.addProperty("name", nameOf(a.get("fromMemberId").getAsInt()));
        r.addProperty("completeTime", o == null ? a.get("addTime").getAsString() : completeTime(o));
        r.addProperty("orderPriceStr", money(o == null ? 0 : o.get("orderPrice").getAsDouble()));
        r.addProperty("awardMoneyStr", money(a.get("amount").getAsDouble()));
        r.add("remark", a.get("remark"));
        return r;
    }

    /** Difference (type difference) or cost awards between StartTime and EndTime (days). */
    private JsonElement betweenDays(ShopServer.Call c, String type, String listName) {
        String from = day(c.str("StartTime"));
        String to = day(c.str("EndTime"));
        List<JsonObject> found = awards(c, type, "");
        found.removeIf(a -> (!from.isEmpty() && a.get("addTime").getAsString().compareTo(from) < 0)
                || (!to.isEmpty() && a.get("addTime").getAsString().substring(0, 10).compareTo(to) > 0));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : found) {
            rows.add(orderRow(a));
        }
        JsonObject r = new JsonObject();
        r.addProperty("allDifferenceAwardStr", money(sum(found)));
        r.add(listName, ShopServer.page(rows, c.integer("PageIndex", 1), c.integer("PageSize", 10)).get("resultList"));
        return ok(r);
    }

    JsonElement differenceAwards(ShopServer.Call c) {
        return betweenDays(c, "difference", "differenceAwardList");
    }

    JsonElement costAwards(ShopServer.Call c) {
        return betweenDays(c, "cost", "costAwardList");
    }

    private JsonElement orderAwards(ShopServer.Call c, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : awards(c, type, "")) {
            JsonObject r = orderRow(a);
            JsonObject from = s.member(a.get("fromMemberId").getAsInt());
            JsonObject role = from == null ? null : s.role(from.get("roleId").getAsInt());
            r.addProperty("roleName", role == null ? "会员" : role.get("roleName").getAsString());
            r.addProperty("recommandLevel", levelName(a));
            rows.add(r);
        }
        return ok(ShopServer.page(rows, c.integer("PageIndex", 1), c.integer("PageSize", 10)));
    }

    JsonElement introduceAwards(ShopServer.Call c) {
        return orderAwards(c, "introduce");
    }

    JsonElement customerAwards(ShopServer.Call c) {
        return orderAwards(c, "customer");
    }

    JsonElement customerShareAwards(ShopServer.Call c) {
        return orderAwards(c, "customerShare");
    }

    private static String levelName(JsonObject a) {
        return !a.has("recommandLevel") ? "" : a.get("recommandLevel").getAsInt() == 1 ? "直推" : "间推";
    }

    // ------------------------------------------------------------------ team and area awards

    JsonElement teamAwards(ShopServer.Call c) {
        JsonArray r = new JsonArray();
        for (JsonObject a : awards(c, "team", "")) {
            JsonObject row = ShopServer.pick(a, "id", "addTime", "isTeamLeader");
            row.addProperty("addTimeStr", month(a.get("addTime").getAsString()));
            double my = a.get("myShipMentMoney").getAsDouble();
            double area = a.get("areaShipMentMoney").getAsDouble();
            addMoney(row, "myShipMentMoney", my);
            addMoney(row, "areaShipMentMoney", area);
            addMoney(row, "awardMoney", a.get("amount").getAsDouble());
            row.addProperty("formula", "(" + money(my) + "+" + money(area) + ")×" + a.get("rate").getAsString() + "%");
            r.add(row);
        }
        return ok(r);
    }

    /** The team behind a team award (Id): the member first, then each member below, and what they bought in the award's month. */
    JsonElement teamAwardDetails(ShopServer.Call c) {
        JsonObject a = s.find("awards", "id", c.integer("Id", 0));
        String month = a == null ? month(c.str("AddTime")) : month(a.get("addTime").getAsString());
        JsonArray r = new JsonArray();
        List<JsonObject> team = withTeam(c.memberId());
        for (JsonObject m : team) {
            JsonObject row = ShopServer.pick(m, "phone");
            row.addProperty("name", Account.nameOf(m));
            JsonObject role = s.role(m.get("roleId").getAsInt());
            row.addProperty("roleName", role == null ? "会员" : role.get("roleName").getAsString());
            row.addProperty("recommandName", nameOf(m.get("recommendId").getAsInt()));
            row.addProperty("shipMentStr", money(bought(m.get("memberId").getAsInt(), month)));
            r.add(row);
        }
        return ok(r);
    }

    /** What the member's orders of the month (not cancelled) came to. */
    private double bought(int memberId, String month) {
        double r = 0;
        for (JsonObject o : monthOrders(memberId, month)) {
            r += o.get("orderPrice").getAsDouble();
        }
        return r;
    }

    private List<JsonObject> monthOrders(int memberId, String month) {
        return s.where("orders", o -> o.get("memberId").getAsInt() == memberId && o.get("addTime").getAsString().startsWith(month)
                && Orders.state(o) != Orders.CANCELLED && Orders.state(o) != Orders.WAIT_PAY);
    }

    /** Team fission awards grouped by month. */
    JsonElement fissionAwards(ShopServer.Call c) {
        Map<String, JsonObject> byMonth = new LinkedHashMap<>();
        for (JsonObject a : awards(c, "teamFission", "")) {
            String month = month(a.get("addTime").getAsString());
            JsonObject group = byMonth.computeIfAbsent(month, k -> {
                JsonObject g = new JsonObject();
                g.addProperty("addTimeStr", k);
                g.addProperty("total", 0.0);
                g.add("awardDetails", new JsonArray());
                return g;
            });
            JsonObject from = s.member(a.get("fromMemberId").getAsInt());
            JsonObject row = new JsonObject();
            row.addProperty("name", nameOf(a.get("fromMemberId").getAsInt()));
            row.addProperty("phone", from == null ? "" : from.get("phone").getAsString());
            JsonObject role = from == null ? null : s.role(from.get("roleId").getAsInt());
            row.addProperty("roleName", role == null ? "会员" : role.get("roleName").getAsString());
            row.addProperty("recommandLevel", levelName(a));
            row.add("rechargeStock", a.get("rechargeStock"));
            row.add("awardsSingleMoney", a.get("awardsSingleMoney"));
            row.add("awardMoney", a.get("amount"));
            group.getAsJsonArray("awardDetails").add(row);
            group.addProperty("total", group.get("total").getAsDouble() + a.get("amount").getAsDouble());
        }
        JsonArray r = new JsonArray();
        for (JsonObject g : byMonth.values()) {
            g.addProperty("awardMoneyStr", money(g.remove("total").getAsDouble()));
            r.add(g);
        }
        return ok(r);
    }

    JsonElement areaAwards(ShopServer.Call c) {
        JsonArray r = new JsonArray();
        for (JsonObject a : awards(c, "area", "")) {
            JsonObject row = ShopServer.pick(a, "id", "city", "remark", "myShipMentMoney", "areaShipMentMoney");
            row.addProperty("addTimeStr", month(a.get("addTime").getAsString()));
            row.addProperty("allAwardsStr", money(a.get("amount").getAsDouble()));
            double orders = 0;
            for (JsonObject o : orders(a)) {
                orders += o.get("orderPrice").getAsDouble();
            }
            row.addProperty("areaOrderPriceStr", money(orders));
            r.add(row);
        }
        return ok(r);
    }

    /** The orders behind an area award (Id), each with its share of the award by units. */
    JsonElement areaAwardOrders(ShopServer.Call c) {
        JsonObject a = s.find("awards", "id", c.integer("Id", 0));
        List<JsonObject> rows = new ArrayList<>();
        if (a != null && a.get("memberId").getAsInt() == c.memberId()) {
            List<JsonObject> orders = orders(a);
            int all = 0;
            for (JsonObject o : orders) {
                all += units(o);
            }
            for (JsonObject o : orders) {
                JsonObject row = ShopServer.pick(o, "orderNo", "addTime");
                row.addProperty("memberName", nameOf(o.get("memberId").getAsInt()));
                row.addProperty("orderStateStr", Orders.STATE_NAMES[Orders.state(o)]);
                row.addProperty("orderStockStr", money(o.get("orderPrice").getAsDouble()));   // 金米, one per yuan of the order
                row.addProperty("awardMoneyStr", money(all == 0 ? 0 : a.get("amount").getAsDouble() * units(o) / all));
                JsonArray details = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject item = ShopServer.pick(e.getAsJsonObject(), "productName", "productSpecValue", "productCount", "productMainPicUrl");
                    item.addProperty("productStockStr", money(e.getAsJsonObject().get("price").getAsDouble() * e.getAsJsonObject().get("productCount").getAsInt()));
                    details.add(item);
                }
                row.add("orderDetails", details);
                rows.add(row);
            }
        }
        return ok(ShopServer.page(rows, c.integer("PageIndex", 1), c.integer("PageSize", 10)));
    }

    JsonElement areaRecommendAwards(ShopServer.Call c) {
        JsonArray r = new JsonArray();
        for (JsonObject a : awards(c, "areaRecommend", "")) {
            JsonObject row = ShopServer.pick(a, "id", "city", "remark");
            row.addProperty("addTimeStr", month(a.get("addTime").getAsString()));
            row.addProperty("awardMoneyStr", money(a.get("amount").getAsDouble()));
            row.addProperty("name", nameOf(a.get("fromMemberId").getAsInt()));
            addMoney(row, "areaShipMentMoney", a.get("areaShipMentMoney").getAsDouble());
            r.add(row);
        }
        return ok(r);
    }

    // ------------------------------------------------------------------ recommend awards

    /** The month's (StartTime) recommend awards, one row per recommended member and level, or per leader for the leader's awards. */
    private JsonElement recommendAwards(ShopServer.Call c, String type, String detailsName) {
        String month = month(c.str("StartTime"));
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        List<JsonObject> found = awards(c, type, month);
        for (JsonObject a : found) {
            int from = a.get("fromMemberId").getAsInt();
            int leader = a.has("leaderMemberId") ? a.get("leaderMemberId").getAsInt() : 0;
            int shown = leader != 0 ? leader : from;
            JsonObject row = rows.computeIfAbsent(leader != 0 ? "leader " + leader : from + "/" + levelName(a), k -> {
                JsonObject m = s.member(shown);
                JsonObject n = new JsonObject();
                n.addProperty("from_MemberId", from);
                n.addProperty("from_Leader_MemberId", leader);
                n.addProperty("name", nameOf(shown));
                n.addProperty("phone", m == null ? "" : m.get("phone").getAsString());
                n.addProperty("headUrl", m == null ? "" : m.get("headUrl").getAsString());
                n.add("recommandLevel", a.get("recommandLevel"));
                n.addProperty("recommandLevelStr", levelName(a));
                n.addProperty("awardsMoney", 0.0);
                n.addProperty("shipmentMoney", 0.0);
                n.addProperty("productCount", 0);
                n.add(detailsName, new JsonArray());
                return n;
            });
            row.addProperty("awardsMoney", row.get("awardsMoney").getAsDouble() + a.get("amount").getAsDouble());
            for (JsonObject o : orders(a)) {
                row.addProperty("shipmentMoney", row.get("shipmentMoney").getAsDouble() + o.get("orderPrice").getAsDouble());
                row.addProperty("productCount", row.get("productCount").getAsInt() + units(o));
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject p = new JsonObject();
                    p.add("name", item.get("productName"));
                    p.add("amountSpecValue", item.get("productAmountSpecValue"));
                    p.add("mainPicUrl", item.get("productMainPicUrl"));
                    p.add("mainPicUrlStr", item.get("productMainPicUrl"));
                    p.add("productCount", item.get("productCount"));
                    row.getAsJsonArray(detailsName).add(p);
                }
            }
        }
        List<JsonObject> list = new ArrayList<>(rows.values());
        for (JsonObject row : list) {
            row.addProperty("awardsMoneyStr", money(row.get("awardsMoney").getAsDouble()));
            row.addProperty("shipmentMoneyStr", money(row.get("shipmentMoney").getAsDouble()));
        }
        JsonObject r = new JsonObject();
        addMoney(r, "allRecommandAward", sum(found));
        r.addProperty("total", list.size());
        r.add("recommandAwardList", ShopServer.page(list, c.integer("PageIndex", 1), c.integer("PageSize", 10)).get("resultList"));
        return ok(r);
    }

    JsonElement recommandAwards(ShopServer.Call c) {
        return recommendAwards(c, "recommand", "recommandOrderDetails");
    }

    JsonElement leaderRecommandAwards(ShopServer.Call c) {
        return recommendAwards(c, "leaderRecommand", "leaderRecommandOrderDetails");
    }

    /** The orders behind the month's recommend awards from one member (and level), or through one leader. */
    private JsonElement recommendDetails(ShopServer.Call c, String type) {
        String month = month(c.str("StartTime"));
        int from = c.integer("From_MemberId", 0);
        int leader = c.integer("From_Leader_MemberId", 0);
        int level = c.integer("RecommandLevel", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : awards(c, type, month)) {
            if ((from != 0 && a.get("fromMemberId").getAsInt() != from)
                    || (leader != 0 && (!a.has("leaderMemberId") || a.get("leaderMemberId").getAsInt() != leader))
                    || (level != 0 && a.has("recommandLevel") && a.get("recommandLevel").getAsInt() != level)) {
                continue;
            }
            for (JsonObject o : orders(a)) {
                int units = units(o);
                JsonObject row = ShopServer.pick(o, "orderNo");
                row.addProperty("orderStateStr", Orders.STATE_NAMES[Orders.state(o)]);
                row.addProperty("completeTime", completeTime(o));
                row.addProperty("awardsMoneyStr", money(a.get("amount").getAsDouble()));
                row.addProperty("name", nameOf(o.get("memberId").getAsInt()));
                JsonArray details = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject d = ShopServer.pick(item, "productName", "productMainPicUrl", "productAmountSpecValue",
                            "productSpecValue", "productSpecValue2", "productCount");
                    double unit = units == 0 ? 0 : a.get("amount").getAsDouble() / units;
                    d.addProperty("awardsMoneyUnitStr", money(unit));
                    d.addProperty("awardsMoneyStr", money(unit * item.get("productCount").getAsInt()));
                    details.add(d);
                }
                row.add("orderDetails", details);
                rows.add(row);
            }
        }
        return ok(ShopServer.page(rows, c.integer("PageIndex", 1), c.integer("PageSize", 10)));
    }

    JsonElement recommandDetails(ShopServer.Call c) {
        return recommendDetails(c, "recommand");
    }

    JsonElement leaderRecommandDetails(ShopServer.Call c) {
        return recommendDetails(c, "leaderRecommand");
    }

    // ------------------------------------------------------------------ performance awards

    /** Products sold in the month by the given members' orders: name, count, picture. */
    private JsonArray shipments(List<Integer> memberIds, String month, double unitAward) {
        Map<String, JsonObject> byProduct = new LinkedHashMap<>();
        for (int id : memberIds) {
            for (JsonObject o : monthOrders(id, month)) {
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject row = byProduct.computeIfAbsent(item.get("productName").getAsString(), k -> {
                        JsonObject n = new JsonObject();
                        n.add("productName", item.get("productName"));
                        n.add("productMainPicUrl", item.get("productMainPicUrl"));
                        n.add("productMainPicUrlStr", item.get("productMainPicUrl"));
                        n.addProperty("productSellCount", 0);
                        if (unitAward >= 0) {
                            addMoney(n, "awardsMoneyUnit", unitAward);
                        }
                        return n;
                    });
                    row.addProperty("productSellCount", row.get("productSellCount").getAsInt() + item.get("productCount").getAsInt());
                }
            }
        }
        JsonArray r = new JsonArray();
        byProduct.values().forEach(r::add);
        return r;
    }

    private List<Integer> ids(List<JsonObject> members) {
        List<Integer> r = new ArrayList<>();
        for (JsonObject m : members) {
            r.add(m.get("memberId").getAsInt());
        }
        return r;
    }

    /** Team performance: for the month's (Time) award, per recommended agent, what their team sold. */
    JsonElement teamPerformance(ShopServer.Call c) {
        String month = month(c.str("Time"));
        JsonArray r = new JsonArray();
        for (JsonObject a : awards(c, "teamPerformance", month)) {
            int recommended = a.get("fromMemberId").getAsInt();
            JsonObject row = new JsonObject();
            addMoney(row, "awardsMoney", a.get("amount").getAsDouble());
            row.addProperty("recommandId", recommended);
            row.addProperty("recommandName", nameOf(recommended));
            List<JsonObject> team = withTeam(recommended);
            row.add("teamShipMentList", shipments(ids(team), month, -1));
            row.add("teamShipMentDetails", teamPerformanceDetails(team, month));
            r.add(row);
        }
        return ok(r);
    }

    private JsonArray teamPerformanceDetails(List<JsonObject> team, String month) {
        JsonArray r = new JsonArray();
        for (JsonObject m : team) {
            JsonObject row = new JsonObject();
            row.addProperty("name", Account.nameOf(m));
            row.add("memberId", m.get("memberId"));
            JsonObject role = s.role(m.get("roleId").getAsInt());
            row.addProperty("isCEO", role != null && role.get("gradeNum").getAsInt() == 1);
            List<Integer> one = new ArrayList<>();
            one.add(m.get("memberId").getAsInt());
            row.add("teamShipMentDetails", shipments(one, month, -1));
            r.add(row);
        }
        return r;
    }

    /** One member's (MemberId) team in the month, as teamShipMentDetails rows. */
    JsonElement teamPerformanceDetail(ShopServer.Call c) {
        String month = month(c.str("Time"));
        int id = c.integer("MemberId", 0);
        List<JsonObject> team = withTeam(id);
        return ok(teamPerformanceDetails(team, month));
    }

    /** Leader performance: for the month's award, my and my team's sales, and each member's counts. */
    JsonElement leaderPerformance(ShopServer.Call c) {
        String month = month(c.str("Time"));
        JsonArray r = new JsonArray();
        for (JsonObject a : awards(c, "leaderPerformance", month)) {
            int recommended = a.get("fromMemberId").getAsInt();
            List<JsonObject> team = withTeam(recommended);
            int units = 0;
            for (JsonObject m : team) {
                for (JsonObject o : monthOrders(m.get("memberId").getAsInt(), month)) {
                    units += units(o);
                }
            }
            double unit = units == 0 ? 0 : a.get("amount").getAsDouble() / units;
            JsonObject row = new JsonObject();
            addMoney(row, "awardsMoney", a.get("amount").getAsDouble());
            row.addProperty("recommandId", recommended);
            row.addProperty("recommandName", nameOf(recommended));
            List<Integer> me = new ArrayList<>();
            me.add(c.memberId());
            row.add("myShipMentList", shipments(me, month, unit));
            row.add("teamShipMentList", shipments(ids(team), month, unit));
            row.add("teamShipMentDetails", leaderDetails(team, month));
            r.add(row);
        }
        return ok(r);
    }

    private JsonArray leaderDetails(List<JsonObject> team, String month) {
        JsonArray r = new JsonArray();
        for (JsonObject m : team) {
            int id = m.get("memberId").getAsInt();
            int mine = 0;
            for (JsonObject o : monthOrders(id, month)) {
                mine += units(o);
            }
            int theirs = 0;
            for (JsonObject t : s.team(id)) {
                for (JsonObject o : monthOrders(t.get("memberId").getAsInt(), month)) {
                    theirs += units(o);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", Account.nameOf(m));
            row.addProperty("memberId", id);
            row.addProperty("myShipMent", mine);
            row.addProperty("teamShipMent", theirs);
            r.add(row);
        }
        return r;
    }

    JsonElement leaderPerformanceDetail(ShopServer.Call c) {
        String month = month(c.str("Time"));
        int id = c.integer("MemberId", 0);
        List<JsonObject> team = withTeam(id);
        return ok(leaderDetails(team, month));
    }

    /** The member (where there is one) first, then every member below it in the agent tree. */
    private List<JsonObject> withTeam(int memberId) {
        List<JsonObject> team = s.team(memberId);
        if (s.member(memberId) != null) {
            team.add(0, s.member(memberId));
        }
        return team;
    }
}
