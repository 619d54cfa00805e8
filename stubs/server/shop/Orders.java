// Part of the shop server stand-in (see ShopServer): submitting, paying and following the
// member's orders (list, detail, cancel, confirm receipt, express trace, comments).
package shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;

import static shop.ShopServer.fail;
import static shop.ShopServer.money;
import static shop.ShopServer.ok;

class Orders {
    // orderState values as the order screens read them
    static final int WAIT_SEND = 0;     // paid, waiting to be sent
    static final int SENT = 1;          // waiting to be received
    static final int RECEIVED = 2;      // waiting for a comment
    static final int DONE = 3;
    static final int CANCEL_ASKED = 4;  // paid, the buyer asked to cancel; the seller decides
    static final int CANCELLED = 5;
    static final int WAIT_PAY = 6;
    static final int VOIDED = 8;        // cancelled after payment, paid back
    static final String[] STATE_NAMES = {"待发货", "待收货", "待评价", "已完成", "申请取消", "已取消", "待付款", "已拆单", "已作废"};
    static final String[] TYPE_NAMES = {"", "零售单", "授权单", "升级单"};
    static final String[] PAY_TYPES = {"", "支付宝", "", "", "微信支付", "", "余额支付"};

    private final ShopServer s;

    Orders(ShopServer s) {
        this.s = s;
    }

    JsonObject order(ShopServer.Call c) {
        JsonObject o = s.find("orders", "orderNo", c.str("OrderNo"));
        return o != null && o.get("memberId").getAsInt() == c.memberId() ? o : null;
    }

    static int state(JsonObject o) {
        return o.get("orderState").getAsInt();
    }

    // ------------------------------------------------------------------ submit

    /**
     * ProductListStr: JSON array of {ProductId, AmountSpecId, SpecId, ProductCount}. Agents pay the
     * goods from their balance (金米) at once and pay by a channel only what OrderMoeny (the
     * order's 合计 as the screen shows it) is above the goods; everyone else pays the goods by a channel.
     */
    JsonElement submit(ShopServer.Call c) {
        return place(c.member, JsonParser.parseString(c.str("ProductListStr")).getAsJsonArray(),
                c.integer("MemberAddressId", 0), c.dbl("OrderMoeny", 0), c.str("Remark"));
    }

    /** Places the order (see submit); answers {orderNo, isNeedPay} or a refusal. */
    JsonObject place(JsonObject m, JsonArray in, int addressId, double orderMoney, String remark) {
        int memberId = m.get("memberId").getAsInt();
        JsonObject address = s.find("addresses", "id", addressId);
        if (address == null || address.get("memberId").getAsInt() != memberId) {
            return fail("请选择收货地址");
        }
        if (in.size() == 0) {
            return fail("请选择商品");
        }
        JsonArray items = new JsonArray();
        double goods = 0;
        for (JsonElement e : in) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = s.find("products", "productId", line.get("ProductId").getAsInt());
            JsonObject amount = Mall.spec(p, "amountSpecList", "amountSpecId", line.get("AmountSpecId").getAsInt());
            JsonObject spec = Mall.spec(p, "specList", "specId", line.get("SpecId").getAsInt());
            int count = line.get("ProductCount").getAsInt();
            if (amount == null || spec == null || !Mall.onShelf(p)) {
                return fail("商品已下架");
            }
            if (count < 1 || count * amount.get("amountSpecCount").getAsInt() > spec.get("stock").getAsInt()) {
                return fail(p.get("productName").getAsString() + " 库存不足");
            }
            double price = Mall.priceFor(m, p) * amount.get("amountSpecCount").getAsInt();
            goods += price * count;
            JsonObject item = new JsonObject();
            item.add("productId", p.get("productId"));
            item.add("amountSpecId", amount.get("amountSpecId"));
            item.add("specId", spec.get("specId"));
            item.addProperty("productCount", count);
            item.addProperty("price", price);
            item.add("productName", p.get("productName"));
            item.add("productAmountSpecValue", amount.get("amountSpecName"));
            item.add("productSpecValue", spec.get("specValue"));
            item.add("productSpecValue2", spec.get("specValue2"));
            item.add("productMainPicUrl", p.get("productMainImg"));
            item.addProperty("commented", false);
            items.add(item);
        }
        boolean agent = m.get("isAgent").getAsBoolean();
        double balancePaid = 0;
        double payMoney = goods;
        if (agent) {
            if (m.get("balance").getAsDouble() < goods) {
                return fail("金米余额不足，请先补货");
            }
            balancePaid = goods;
            payMoney = Math.max(0, orderMoney - goods);
        }
        JsonObject o = new JsonObject();
        String orderNo = "M" + ShopServer.now().replaceAll("\\D", "").substring(0, 8) + s.nextId();
        o.addProperty("orderNo", orderNo);
        o.addProperty("memberId", memberId);
        o.addProperty("sellerId", agent ? m.get("superId").getAsInt() : m.get("recommendId").getAsInt());
        o.addProperty("orderType", 1);
        o.addProperty("orderState", payMoney > 0 ? WAIT_PAY : WAIT_SEND);
        o.addProperty("orderPrice", goods);
        o.addProperty("payMoney", payMoney);
        o.addProperty("balancePaid", balancePaid);
        o.addProperty("remark", remark);
        o.addProperty("addTime", ShopServer.now());
        o.addProperty("payTime", payMoney > 0 ? "" : ShopServer.now());
        o.addProperty("payType", payMoney > 0 ? 0 : 6);
        for (String f : new String[]{"sendTime", "cancelTime", "cancelReason", "expressValue", "expressNo"}) {
            o.addProperty(f, "");
        }
        o.addProperty("expressCompanyNo", 0);
        for (String f : new String[]{"Name", "Phone", "Province", "City", "Area", "Address"}) {
            o.add("receive" + f, address.get(f.toLowerCase()));
        }
        o.add("items", items);
        o.add("expressTrace", new JsonArray());
        takeStock(o, -1);
        s.list("orders").add(o);
        if (balancePaid > 0) {
            s.changeBalance(m, -balancePaid, "下单", "订单 " + orderNo + " 扣除金米");
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            s.list("carts").remove(s.where("carts", l -> l.get("memberId").getAsInt() == memberId
                    && l.get("productId").equals(item.get("productId")) && l.get("amountSpecId").equals(item.get("amountSpecId"))
                    && l.get("specId").equals(item.get("specId"))).stream().findFirst().orElse(null));
        }
        JsonObject r = new JsonObject();
        r.addProperty("orderNo", orderNo);
        r.addProperty("isNeedPay", payMoney > 0);
        return ok(r);
    }

    /** Moves the order's units out of stock (sign -1) or back in (sign 1). */
    private void takeStock(JsonObject order, int sign) {
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = s.find("products", "productId", item.get("productId").getAsInt());
            JsonObject amount = Mall.spec(p, "amountSpecList", "amountSpecId", item.get("amountSpecId").getAsInt());
            JsonObject spec = Mall.spec(p, "specList", "specId", item.get("specId").getAsInt());
            if (amount != null && spec != null) {
                int units = item.get("productCount").getAsInt() * amount.get("amountSpecCount").getAsInt();
                spec.addProperty("stock", spec.get("stock").getAsInt() + sign * units);
            }
        }
    }

    // ------------------------------------------------------------------ pay

    JsonElement payInfo(ShopServer.Call c) {
        JsonObject o = order(c);
        if (o == null) {
            return fail("订单不存在");
        }
        JsonObject r = ShopServer.pick(o, "receiveName", "receivePhone", "receiveProvince", "receiveCity", "receiveArea", "receiveAddress");
        r.add("allPayPrice", o.get("payMoney"));
        r.addProperty("memberType", Mall.memberType(c.member));
        r.add("memberBalance", c.member.get("balance"));
        return ok(r);
    }

    /** Opens a payment for the order by the chosen channel; result is the payment's channel number. */
    JsonElement payChannelNo(ShopServer.Call c) {
        JsonObject o = order(c);
        if (o == null) {
            return fail("订单不存在");
        }
        if (state(o) != WAIT_PAY) {
            return fail("订单" + STATE_NAMES[state(o)] + "，无需支付");
        }
        return ok(s.newPayment(c.memberId(), "order", o.get("orderNo").getAsString(), o.get("payMoney").getAsDouble(), c.integer("PayType", 0)));
    }

    /**
     * The SDK parameters for a payment opened by OrderPayChannelNo (OrderNo here is its channel
     * number). PayType 6 pays from the member's balance at once; 1 (Alipay) answers the order
     * string, 4 (WeChat) the app's pay request fields; those two stay unpaid here.
     */
    JsonElement generatePayParam(ShopServer.Call c) {
        JsonObject pay = s.find("payments", "channelNo", c.str("OrderNo"));
        if (pay == null || pay.get("memberId").getAsInt() != c.memberId()) {
            return fail("支付单不存在");
        }
        if (pay.get("state").getAsInt() == 1) {
            return fail("该订单已支付");
        }
        int type = c.integer("PayType", pay.get("payType").getAsInt());
        pay.addProperty("payType", type);
        double amount = pay.get("amount").getAsDouble();
        if (type == 6) {
            JsonObject m = c.member;
            if (m.get("balance").getAsDouble() < amount) {
                return fail("当前余额不足，请使用其他支付方式或充值");
            }
            s.changeBalance(m, -amount, "余额支付", "支付 " + pay.get("ref").getAsString());
            s.paid(pay);
            return ok("");
        }
        if (type == 1) {
            // The order string carries no sign or sign_type field, which Alipay's app payment
            // requires, so the Alipay SDK would not accept it as a real payment request.
            return ok("app_id=2018000000000000&method=alipay.trade.app.pay&out_trade_no=" + pay.get("channelNo").getAsString()
                    + "&total_amount=" + money(amount) + "&subject=" + pay.get("kind").getAsString());
        }
        JsonObject r = new JsonObject();
        r.addProperty("appid", "wx0000000000000000");
        r.addProperty("partnerid", "1500000000");
        // The prepay id is built from the channel number rather than returned by WeChat Pay's
        // unified order call. The sign below is a hash of the payment object, not the merchant-key
        // signature WeChat Pay checks.
        r.addProperty("prepayid", "wx" + pay.get("channelNo").getAsString());
        r.addProperty("noncestr", Integer.toHexString(s.random.nextInt()));
        r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        r.addProperty("sign", Integer.toHexString(pay.toString().hashCode()));
        return ok(r);
    }

    /**
     * The payment's state by channel number: payState 0 waiting, 1 paid. With no number (the result
     * screen also opens after sign-in, when the app holds none): the member's latest payment.
     */
    JsonElement payState(ShopServer.Call c) {
        String no = c.has("ChannelNo") ? c.str("ChannelNo") : c.str("OrderNo");
        if (no.isEmpty()) {
            List<JsonObject> mine = s.where("payments", p -> p.get("memberId").getAsInt() == c.memberId());
            no = mine.isEmpty() ? "" : mine.get(mine.size() - 1).get("channelNo").getAsString();
        }
        JsonObject pay = s.find("payments", "channelNo", no);
        if (pay == null || pay.get("memberId").getAsInt() != c.memberId()) {
            return fail("支付单不存在");
        }
        JsonObject r = ShopServer.pick(pay, "channelNo", "kind", "amount", "payType");
        r.add("payState", pay.get("state"));
        return ok(r);
    }

    /** Called when a shop order's payment is complete. */
    void paid(JsonObject payment) {
        JsonObject o = s.find("orders", "orderNo", payment.get("ref").getAsString());
        if (o != null && state(o) == WAIT_PAY) {
            o.addProperty("orderState", WAIT_SEND);
            o.addProperty("payTime", ShopServer.now());
            o.add("payType", payment.get("payType"));
            if (payment.get("payType").getAsInt() == 6) {
                double before = o.has("balancePaid") ? o.get("balancePaid").getAsDouble() : 0;
                o.addProperty("balancePaid", before + payment.get("amount").getAsDouble());
            }
        }
    }

    // ------------------------------------------------------------------ my orders

    /** Type: -1 all, or an orderState; 4 is the 已完成 tab, so it lists the completed ones. */
    JsonElement list(ShopServer.Call c) {
        int type = c.integer("Type", -1);
        List<JsonObject> mine = s.where("orders", o -> o.get("memberId").getAsInt() == c.memberId()
                && (type == -1 || (type == 4 ? state(o) == DONE : state(o) == type)));
        mine.sort(Comparator.comparing((JsonObject o) -> o.get("addTime").getAsString()).reversed());
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject o : mine) {
            JsonObject r = head(o);
            r.add("orderDetails", details(o));
            rows.add(r);
        }
        return ok(ShopServer.page(rows, c.integer("PageIndex", 1), c.integer("PageSize", 10)));
    }

    static JsonObject head(JsonObject o) {
        JsonObject r = ShopServer.pick(o, "orderNo", "addTime", "orderState");
        r.addProperty("orderTypeStr", TYPE_NAMES[o.get("orderType").getAsInt()]);
        r.addProperty("orderStateStr", STATE_NAMES[state(o)]);
        r.addProperty("orderPriceStr", money(o.get("orderPrice").getAsDouble()));
        return r;
    }

    static JsonArray details(JsonObject o) {
        JsonArray list = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject r = ShopServer.pick(item, "productId", "productName", "productAmountSpecValue", "productSpecValue",
                    "productSpecValue2", "productCount", "productMainPicUrl");
            r.addProperty("productPriceStr", money(item.get("price").getAsDouble()));
            list.add(r);
        }
        return list;
    }

    JsonElement detail(ShopServer.Call c) {
        JsonObject o = order(c);
        if (o == null) {
            o = s.find("orders", "orderNo", c.str("OrderNo"));
            if (o == null || o.get("sellerId").getAsInt() != c.memberId()) {
                return fail("订单不存在");
            }
        }
        JsonObject r = head(o);
        for (String f : new String[]{"orderPrice", "payTime", "sendTime", "cancelTime", "expressValue", "expressNo",
                "receiveName", "receivePhone", "receiveProvince", "receiveCity", "receiveArea", "receiveAddress"}) {
            r.add(f, o.get(f));
        }
        r.addProperty("payTypeStr", o.get("payTime").getAsString().isEmpty() ? "" : PAY_TYPES[o.get("payType").getAsInt()]);
        r.add("orderDetails", details(o));
        r.add("orderRecordList", records(o));
        return ok(r);
    }

    /** What happened to the order and who did it, from its times. */
    private JsonArray records(JsonObject o) {
        JsonArray list = new JsonArray();
        JsonObject buyer = s.member(o.get("memberId").getAsInt());
        JsonObject seller = s.member(o.get("sellerId").getAsInt());
        record(list, buyer, o, "addTime", "提交订单");
        record(list, buyer, o, "payTime", "支付订单");
        record(list, seller, o, "sendTime", "订单发货");
        record(list, buyer, o, "receiveTime", "确认收货");
        record(list, buyer, o, "cancelAskTime", "申请取消：" + (o.has("cancelReason") ? o.get("cancelReason").getAsString() : ""));
        record(list, buyer, o, "cancelTime", "订单取消");
        return list;
    }

    private void record(JsonArray list, JsonObject who, JsonObject o, String time, String what) {
        if (!o.has(time) || o.get(time).getAsString().isEmpty()) {
            return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("name", who == null ? "公司" : Account.nameOf(who));
        JsonObject role = who == null ? null : s.role(who.get("roleId").getAsInt());
        r.addProperty("roleName", role == null ? (who == null ? "公司" : "会员") : role.get("roleName").getAsString());
        r.addProperty("phone", who == null ? "" : who.get("phone").getAsString());
        r.add("addTime", o.get(time));
        r.addProperty("orderRecordTypeDepict", what);
        list.add(r);
    }

    /** Unpaid orders are cancelled at once (stock and 金米 back); paid ones wait for the seller's answer. */
    JsonElement cancel(ShopServer.Call c) {
        JsonObject o = order(c);
        if (o == null) {
            return fail("订单不存在");
        }
        o.addProperty("cancelReason", c.str("CancelReason"));
        if (state(o) == WAIT_PAY) {
            cancelled(o);
        } else if (state(o) == WAIT_SEND && o.get("orderType").getAsInt() == 1) {
            o.addProperty("orderState", CANCEL_ASKED);
            o.addProperty("cancelAskTime", ShopServer.now());
        } else {
            return fail("订单" + STATE_NAMES[state(o)] + "，不能取消");
        }
        return ok(head(o));
    }

    /** Cancels the order (CANCELLED, or VOIDED once paid): stock and 金米 go back. */
    void cancelled(JsonObject o) {
        o.addProperty("orderState", state(o) == WAIT_PAY ? CANCELLED : VOIDED);
        o.addProperty("cancelTime", ShopServer.now());
        takeStock(o, 1);
        if (o.has("balancePaid") && o.get("balancePaid").getAsDouble() > 0) {
            s.changeBalance(s.member(o.get("memberId").getAsInt()), o.get("balancePaid").getAsDouble(), "退回",
                    "订单 " + o.get("orderNo").getAsString() + " 取消，退回金米");
            o.addProperty("balancePaid", 0);
        }
    }

    JsonElement confirm(ShopServer.Call c) {
        JsonObject o = order(c);
        if (o == null) {
            return fail("订单不存在");
        }
        if (state(o) != SENT) {
            return fail("订单" + STATE_NAMES[state(o)] + "，不能确认收货");
        }
        o.addProperty("orderState", RECEIVED);
        o.addProperty("receiveTime", ShopServer.now());
        return ok(head(o));
    }

    JsonElement express(ShopServer.Call c) {
        JsonObject o = order(c);
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.get("expressNo").getAsString().isEmpty()) {
            return fail("订单暂未发货，没有物流信息");
        }
        JsonObject r = ShopServer.pick(o, "addTime", "expressNo");
        r.add("expressCompany", o.get("expressValue"));
        r.addProperty("orderPriceStr", money(o.get("orderPrice").getAsDouble()));
        r.add("orderDetails", details(o));
        JsonArray trace = new JsonArray();
        JsonArray all = o.getAsJsonArray("expressTrace");
        for (int i = all.size() - 1; i >= 0; i--) {
            trace.add(all.get(i));
        }
        r.add("orderExpressList", trace);
        return ok(r);
    }

    /** The order's products still waiting for a comment. */
    JsonElement toComment(ShopServer.Call c) {
        JsonObject o = order(c);
        if (o == null) {
            return fail("订单不存在");
        }
        JsonArray r = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            if (!e.getAsJsonObject().get("commented").getAsBoolean()) {
                r.add(ShopServer.pick(e.getAsJsonObject(), "productId", "productMainPicUrl"));
            }
        }
        return ok(r);
    }

    /** CommentsInfo: JSON array of {ProductId, StarCount, CommentContent, CommentImgs}. */
    JsonElement comment(ShopServer.Call c) {
        JsonObject o = order(c);
        if (o == null) {
            return fail("订单不存在");
        }
        if (state(o) != RECEIVED) {
            return fail("订单" + STATE_NAMES[state(o)] + "，不能评价");
        }
        for (JsonElement e : JsonParser.parseString(c.str("CommentsInfo")).getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            for (JsonElement ie : o.getAsJsonArray("items")) {
                JsonObject item = ie.getAsJsonObject();
                if (item.get("productId").getAsInt() == in.get("ProductId").getAsInt() && !item.get("commented").getAsBoolean()) {
                    JsonObject cm = new JsonObject();
                    cm.add("productId", item.get("productId"));
                    cm.addProperty("memberId", c.memberId());
                    cm.add("orderNo", o.get("orderNo"));
                    cm.addProperty("content", in.has("CommentContent") ? in.get("CommentContent").getAsString() : "");
                    cm.addProperty("starCount", in.has("StarCount") ? in.get("StarCount").getAsInt() : 5);
                    cm.add("commentImg", in.has("CommentImgs") && in.get("CommentImgs").isJsonArray() ? in.get("CommentImgs") : new JsonArray());
                    cm.addProperty("addTime", ShopServer.now());
                    s.list("comments").add(cm);
                    item.addProperty("commented", true);
                }
            }
        }
        boolean all = true;
        for (JsonElement ie : o.getAsJsonArray("items")) {
            all &= ie.getAsJsonObject().get("commented").getAsBoolean();
        }
        if (all) {
            o.addProperty("orderState", DONE);
        }
        return ok(head(o));
    }
}
