// Replacement server (stubs/server): the paths of the app's Product screens: list, detail, bid records,
// order checks, cashier, payment (balance with the trade password, card through the Fuiou stand-in,
// depository bid through BankPages) and results. Orders take money from the balance and amount from
// the product; coupons are checked with the same MVEL rules the app evaluates.
package stubserver;

import com.fuiou.pay.FyPay;
import com.google.gson.Gson;

import org.mvel2.MVEL;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

import static stubserver.StubServer.PAGE_SIZE;
import static stubserver.StubServer.html;
import static stubserver.StubServer.map;
import static stubserver.StubServer.mask;
import static stubserver.StubServer.money;
import static stubserver.StubServer.number;
import static stubserver.StubServer.page;
import static stubserver.StubServer.put;

class ProductRoutes {

    /** an order of at least this amount earns a deduction red packet */
    static final double REWARD_FROM = 10000;

    /** what the cashier has agreed for one order */
    static class Pay {
        String generateKey = "";
        double balance, card, bonus;
        String discountId = "", couponNo = "";
    }

    static void register(StubServer s) {
        State st = s.state;
        Map<String, Pay> pays = new HashMap<>();
        Set<String> verified = new HashSet<>();
        Map<String, State.Coupon> rewards = new HashMap<>();
        // card quick pay: token -> the order number it was issued for
        Map<String, String> tokens = new HashMap<>();

        s.route("productListForType.do", req -> {
            List<State.Product> all = new ArrayList<>();
            for (int section = 0; section < 3; section++) {
                for (State.Product p : st.products) {
                    if (section(p) == section) {
                        all.add(p);
                    }
                }
            }
            Map<String, Object> m = page(all, "listObject", (int) req.number("pageNum"), PAGE_SIZE);
            List<List<Object>> sections = Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            List<Object> rows = new ArrayList<>();
            for (Object o : (List<?>) m.get("listObject")) {
                Map<String, Object> row = row((State.Product) o);
                rows.add(row);
                sections.get(section((State.Product) o)).add(row);
            }
            m.put("listObject", rows);
            m.put("activityProdList", sections.get(0));
            m.put("hotSaleProdList", sections.get(1));
            m.put("otherProdList", sections.get(2));
            return m;
        });
        s.route("queryProdDetail.do", req -> {
            State.Product p = st.product(req.param("prodCode"));
            Map<String, Object> m = StubServer.ok();
            m.putAll(row(p));
            int buyers = records(st, p).size();
            put(m, "nhsy", number(p.annualRate - p.extraAddRate), "extraAddRate", p.extraAddRate + "%",
                    "limitAmount", "新手专享 限购一次", "minAmount", number(p.minAmount), "totalAmount", number(p.totalAmount),
                    "repayType", "到期还本付息", "profitDate", "成交次日", "repayDate", repayDate(p), "muJiTime", "7天");
            m.put("newer", p.newer);
            m.put("attachment", Arrays.asList(
                    map("title", "项目描述", "contentUrl", s.url("h5/product?prodCode=" + p.code)),
                    map("title", "风险须知", "contentUrl", s.url("h5/riskNotice")),
                    map("title", "投资记录", "desc", buyers + "人")));
            return m;
        });
        s.route("h5/product", req -> {
            State.Product p = st.product(req.param("prodCode"));
            return html(p.name, "总额" + number(p.totalAmount) + "元，期限" + p.periodLength + unit(p) + "，到期还本付息。");
        });
        s.route("h5/protocol", req -> html("投资协议", "出借人自愿出借资金，到期收回本金和收益。"));
        s.route("purchaseRecord.do", req -> {
            List<Object> list = new ArrayList<>();
            for (State.Order o : records(st, st.product(req.param("prodCode")))) {
                list.add(map("userName", mask(st.usersById.get(o.userId).phone), "amount", money(o.amount), "createTime", o.time));
            }
            return page(list, "listObject", (int) req.number("pageNum"), PAGE_SIZE);
        });
        s.route("getUserInfoForChat.do", req -> {
            State.User u = req.user();
            return StubServer.ok("cell", u.phone, "userName", u.realName, "imgUrl", "");
        });

        s.route("initUserOrder.do", req -> {
            State.User u = req.user();
            State.Product p = st.product(req.param("prodCode"));
            List<State.Coupon> addRate = coupons(u, "addRate");
            List<State.Coupon> cash = coupons(u, "cash");
            int chance = 0;
            for (State.Order o : st.paid(u.id)) {
                chance += st.product(o.productCode).saleState.equals("BACKED") ? 1 : 0;
            }
            Map<String, Object> m = StubServer.ok();
            m.put("annualRate", p.annualRate);
            m.put("extraAddRate", p.extraAddRate);
            m.put("periodLength", p.periodLength);
            m.put("reInvestActivityFlag", chance > 0 ? 1 : 0);
            m.put("reInvestChance", chance);
            m.put("reInvestAddRate", 0.5);
            m.put("accAmountInt", (int) u.balance);
            m.put("addRaise", p.extraAddRate > 0);
            m.put("isCoupon", rules(addRate));
            m.put("isDeduction", rules(cash));
            m.put("fundInfo", map("prodCode", p.code, "prodName", p.name, "minAmount", number(p.minAmount),
                    "avaiableAmount", String.valueOf((int) p.availableAmount), "amountText", number(p.minAmount) + "元起投",
                    "dateText", p.periodLength + unit(p)));
            m.put("protocols", Arrays.asList(map("name", "投资协议", "url", s.url("h5/protocol")), map("name", "风险揭示书", "url", s.url("h5/riskNotice"))));
            put(m, "periodUnit", p.periodUnit, "availBalance", money(u.balance), "purchaseProtocolChooseFlag", "1",
                    "tip", "起投" + number(p.minAmount) + "元，按" + number(p.stepAmount) + "元的整数倍递增",
                    "isAvailableCoupon", addRate.isEmpty() ? "0" : "1", "addRateCouponDesc", addRate.isEmpty() ? "无可用加息券" : addRate.size() + "张加息券可用",
                    "isAvailableDeduction", cash.isEmpty() ? "0" : "1", "deductionCouponDesc", cash.isEmpty() ? "无可用红包" : cash.size() + "个红包可用");
            return m;
        });
        s.route("enableCouponPro.do", req -> {
            State.User u = req.user();
            List<Object> list = new ArrayList<>();
            for (State.Coupon c : coupons(u, req.param("type"))) {
                boolean enable = fits(c, req.param("amount"));
                String reason = "投资金额不满足使用条件";
                Map<String, Object> row = map("couponNo", c.id, "money", number(c.value), "moneyValue", number(c.value), "unEnableMsg", reason,
                        "title", c.type.equals("addRate") ? "加息券" : "抵扣红包", "expireTime", c.expireTime, "type", c.type);
                row.put("enable", enable);
                row.put("conditions", Arrays.asList("投资满" + number(c.minInvest) + "元可用", "适用所有产品"));
                row.put("errerMsg", enable ? new ArrayList<>() : Collections.singletonList(reason));
                list.add(row);
            }
            return page(list, "listObject", 1, PAGE_SIZE);
        });
        s.route("queryEvaluate.do", req -> {
            State.User u = req.user();
            Map<String, Object> m = StubServer.ok();
            put(m, "evaluatePurchaseSwitch", "on", "isEva", u.riskLevel.isEmpty() ? "0" : "1",
                    "evaUrl", s.url("h5/evaluate?userId=" + u.id), "evaluateNotAllowPurchaseReason", "您的风险测评结果为保守型，\\n不适合出借此产品");
            m.put("evaluateAllowPurchase", !u.riskLevel.isEmpty() && !u.riskLevel.equals("保守型"));
            return m;
        });
        // the risk evaluation page the app opens (evaUrl): a chosen level is the result
        s.route("h5/evaluate", req -> {
            State.User u = st.usersById.get(req.param("userId"));
            if (!req.param("level").isEmpty()) {
                u.riskLevel = req.param("level");
                return html("风险测评", "您的风险测评结果为" + u.riskLevel);
            }
            StringBuilder b = new StringBuilder();
            for (String level : new String[]{"保守型", "稳健型", "积极型"}) {
                b.append("<p><a href=\"?userId=").append(u.id).append("&level=").append(level).append("\">").append(level).append("</a></p>");
            }
            return html("风险测评", b.toString());
        });
        s.route("orderPreCheck.do", req -> {
            check(st, req.user(), st.product(req.param("prodCode")), req.number("amount"));
            return StubServer.ok();
        });
        // pageCode: 2 no real name, 5 no bank card, 6 no trade password, 7 bid from the depository account
        s.route("tradeDispatch.do", req -> {
            State.User u = req.user();
            State.Product p = st.product(req.param("prodCode"));
            check(st, u, p, req.number("amount"));
            State.Order o = st.addOrder(u, p.code, req.number("amount"));
            Map<String, Object> m = StubServer.ok();
            m.put("orderKey", o.orderKey);
            m.put("pageCode", u.realName.isEmpty() ? "2" : u.cardNo.isEmpty() ? "5" : u.tradePwd.isEmpty() ? "6" : "7");
            return m;
        });

        s.route("initCashier.do", req -> {
            State.User u = req.user();
            State.Order o = order(st, req, "orderKey");
            State.Product p = st.product(o.productCode);
            Pay pay = pays.computeIfAbsent(o.orderKey, k -> new Pay());
            if (pay.generateKey.isEmpty()) {
                pay.generateKey = st.newId();
            }
            Map<String, Object> m = StubServer.ok();
            put(m, "orderKey", o.orderKey, "generateKey", pay.generateKey, "limitBankUrl", s.url("h5/bankLimit"));
            m.put("orderInfo", map("prodCode", p.code, "prodName", p.name, "amount", number(o.amount)));
            m.put("protocols", Collections.singletonList(map("name", "支付协议", "url", s.url("h5/protocol"))));
            m.put("payTools", Collections.singletonMap("complexTools", Arrays.asList(
                    map("channelApiId", "BALANCE", "toolType", "BALANCE", "toolAccountNo", u.id, "leftAvailAmt", number(u.balance),
                            "toolTile", "账户余额", "toolDesc", "账户余额" + money(u.balance) + "元"),
                    map("channelApiId", "FUIOU", "toolType", "CARD", "toolAccountNo", u.cardNo,
                            "toolTile", u.cardNo.isEmpty() ? "未绑定银行卡" : u.bankName + "(尾号" + StubServer.tail(u.cardNo) + ")",
                            "toolDesc", "银行卡快捷支付"))));
            return m;
        });

        s.route("tradePreCheck.do", req -> {
            State.User u = req.user();
            State.Order o = order(st, req, "orderKey");
            pay(pays, o, req);
            Pay next = new Pay();
            for (Map<?, ?> tool : new Gson().fromJson(req.param("toolsInfo"), Map[].class)) {
                double amount = Double.parseDouble(String.valueOf(tool.get("payAmount")));
                switch (String.valueOf(tool.get("toolType"))) {
                    case "BALANCE":
                        next.balance += amount;
                        break;
                    case "CARD":
                        next.card += amount;
                        break;
                    case "BONUS":
                        next.bonus += amount;
                        next.discountId = String.valueOf(tool.get("toolAccountNo"));
                        break;
                }
            }
            if (Math.abs(next.balance + next.card + next.bonus - o.amount) > 0.005) {
                throw new Fail("AMOUNT_ERROR", "支付金额与订单金额不符");
            }
            if (next.balance > u.balance + 0.005) {
                throw new Fail("BALANCE_NOT_ENOUGH", "账户余额不足");
            }
            if (next.card > 0 && u.cardNo.isEmpty()) {
                throw new Fail("CARD_NOT_BOUND", "请先绑定银行卡");
            }
            State.Coupon bonus = coupon(u, next.discountId, "cash");
            if (next.bonus > 0 && (bonus == null || bonus.value != next.bonus || !fits(bonus, number(o.amount)))) {
                throw new Fail("BONUS_ERROR", "该红包不满足使用条件");
            }
            next.couponNo = req.param("couponNo");
            State.Coupon coupon = coupon(u, next.couponNo, "addRate");
            if (!next.couponNo.isEmpty() && (coupon == null || !fits(coupon, number(o.amount)))) {
                throw new Fail("COUPON_ERROR", "该加息券不满足使用条件");
            }
            next.generateKey = st.newId();
            pays.put(o.orderKey, next);
            return StubServer.ok("orderKey", o.orderKey, "generateKey", next.generateKey);
        });

        s.route("verifyPass.do", req -> {
            State.User u = req.user();
            if (u.tradePwd.isEmpty()) {
                throw new Fail("TRADE_PWD_NOT_SET", "请先设置交易密码");
            }
            if (!u.tradePwd.equals(State.decode(req.param("payPwd")))) {
                throw new Fail("TRADE_PWD_ERROR", "交易密码错误");
            }
            verified.add(u.id);
            return StubServer.ok();
        });
        // balance only (a card share goes to submitTradeNew.do): needs the trade password just verified
        s.route("submitTrade.do", req -> {
            State.User u = req.user();
            State.Order o = order(st, req, "orderKey");
            Pay pay = pay(pays, o, req);
            if (!verified.remove(u.id)) {
                throw new Fail("TRADE_PWD_NOT_VERIFIED", "请先验证交易密码");
            }
            if (pay.card > 0) {
                throw new Fail("AMOUNT_ERROR", "银行卡支付请获取验证码");
            }
            settle(st, o, pay, true, rewards);
            return StubServer.ok("orderKey", o.orderKey);
        });
        // card quick pay, step 1: an SMS code and a token for the submit
        s.route("fuiouApiPayUnion.do", req -> {
            State.User u = req.user();
            if (u.cardNo.isEmpty()) {
                throw new Fail("CARD_NOT_BOUND", "请先绑定银行卡");
            }
            String token = st.newId();
            tokens.put(token, req.param("orderNo"));
            st.sendSms(u.phone);
            return StubServer.ok("token", token, "desc", "验证码已发送至" + mask(u.phone) + "，请输入");
        });
        // card quick pay, step 2: the card is charged; the payment channel answers later (tradeResultApi.do)
        s.route("submitTradeNew.do", req -> {
            State.User u = req.user();
            State.Order o = order(st, req, "orderKey");
            pay(pays, o, req);
            if (!o.orderKey.equals(tokens.get(req.param("payToken")))) {
                throw new Fail("PAY_TOKEN_ERROR", "支付已失效，请重新获取验证码");
            }
            st.checkSms(u.phone, req.param("checkCode"));
            tokens.remove(req.param("payToken"));
            o.status = "PROCESSING";
            return StubServer.ok("orderKey", o.orderKey);
        });
        // depository bid: the bank's page carries the bid out (BankPages)
        s.route("jinshang/invest.do", req -> {
            AccountCenterRoutes.depository(req);
            State.Order o = order(st, req, "orderKey");
            Pay pay = pay(pays, o, req);
            if (pay.card > 0) {
                throw new Fail("AMOUNT_ERROR", "存管投标只能使用账户余额");
            }
            return StubServer.ok("html", BankPages.page(s, "bankend/invest", () -> settle(st, o, pay, true, rewards)));
        });

        // a card payment still in progress is settled with the payment stand-in's answer and reported
        // as pending ("1") this once; "0" success, "-1" failed or not paid
        s.route("tradeResultApi.do", req -> {
            req.user();
            State.Order o = order(st, req, "orderKey");
            String status = o.status.equals("SUCCESS") ? "0" : "-1";
            if (o.status.equals("PROCESSING")) {
                settle(st, o, pays.get(o.orderKey), FyPay.testPaid, rewards);
                status = "1";
            }
            Map<String, Object> m = StubServer.ok();
            put(m, "status", status, "iconUrl", "", "everyInvestAddRateDesc", "暂无加息",
                    "name", status.equals("0") ? "投资成功" : status.equals("1") ? "支付处理中" : "投资失败",
                    "value", status.equals("0") ? "投资金额" + money(o.amount) + "元，" + st.product(o.productCode).name : status.equals("1") ? "请稍候" : "订单未支付成功");
            m.put("everyInvestActivityFlag", false);
            return m;
        });
        s.route("getBounty.do", req -> {
            req.user();
            State.Coupon c = rewards.get(order(st, req, "orderKey").orderKey);
            return StubServer.ok("giftType", c == null ? "" : "deduction", "giftName", c == null ? "" : number(c.value));
        });
    }

    /** 0 newer on sale, 1 on sale, 2 sold out or repaying */
    static int section(State.Product p) {
        return !p.saleState.equals("SALE") ? 2 : p.newer ? 0 : 1;
    }

    static Map<String, Object> row(State.Product p) {
        int percent = p.availableAmount <= 0 ? 100 : (int) ((p.totalAmount - p.availableAmount) * 100 / p.totalAmount);
        String tip = p.saleState.equals("FINISH") ? "售完" : p.saleState.equals("BACKING") ? "还款中" : p.saleState.equals("BACKED") ? "已还款" : p.newer ? "新手标" : "热售";
        Map<String, Object> m = map("code", p.code, "name", p.name, "period", String.valueOf(p.periodLength), "periodUnit", p.periodUnit,
                "nhsyInt", number(p.annualRate - p.extraAddRate), "raiseRate", p.extraAddRate + "%", "tip", tip, "saleState", p.saleState,
                "avaiableAmount", number(p.availableAmount), "percentInt", String.valueOf(percent), "recRepayDate", repayDate(p));
        m.put("raise", p.extraAddRate > 0);
        m.put("activityImgUrlList", new ArrayList<>());
        return m;
    }

    static String unit(State.Product p) {
        return p.periodUnit.equals("D") ? "天" : p.periodUnit.equals("M") ? "个月" : "年";
    }

    static String repayDate(State.Product p) {
        LocalDate d = LocalDate.now().plusDays(1);
        return (p.periodUnit.equals("D") ? d.plusDays(p.periodLength) : p.periodUnit.equals("M") ? d.plusMonths(p.periodLength) : d.plusYears(p.periodLength)).toString();
    }

    /** successful orders of a product, newest first */
    static List<State.Order> records(State st, State.Product p) {
        List<State.Order> list = new ArrayList<>();
        for (State.Order o : st.orders) {
            if (o.productCode.equals(p.code) && o.status.equals("SUCCESS")) {
                list.add(0, o);
            }
        }
        return list;
    }

    static void check(State st, State.User u, State.Product p, double amount) {
        if (!p.saleState.equals("SALE") || p.availableAmount <= 0) {
            throw new Fail("PRODUCT_SOLD_OUT", "该产品已售罄");
        }
        if (amount < p.minAmount) {
            throw new Fail("AMOUNT_TOO_LOW", "投资金额不能低于起投金额" + number(p.minAmount) + "元");
        }
        if (amount % p.stepAmount != 0) {
            throw new Fail("AMOUNT_STEP", "投资金额须为" + number(p.stepAmount) + "元的整数倍");
        }
        if (amount > p.availableAmount) {
            throw new Fail("AMOUNT_TOO_HIGH", "投资金额超过剩余可投金额" + number(p.availableAmount) + "元");
        }
        if (p.newer && !st.paid(u.id).isEmpty()) {
            throw new Fail("NEWER_ONLY", "新手专享产品仅限首次投资");
        }
    }

    static State.Order order(State st, Req req, String param) {
        for (State.Order o : st.orders) {
            if (o.orderKey.equals(req.param(param)) && o.userId.equals(req.param("userId"))) {
                return o;
            }
        }
        throw new Fail("ORDER_NOT_EXIST", "订单不存在");
    }

    /** the cashier's agreement for an unpaid order, checked against the generateKey it last gave */
    static Pay pay(Map<String, Pay> pays, State.Order o, Req req) {
        if (!o.status.equals("INIT")) {
            throw new Fail("ORDER_PAID", "订单已支付");
        }
        Pay pay = pays.get(o.orderKey);
        if (pay == null || !pay.generateKey.equals(req.param("generateKey"))) {
            throw new Fail("GENERATE_KEY_ERROR", "交易已失效，请重新下单");
        }
        return pay;
    }

    static List<State.Coupon> coupons(State.User u, String type) {
        List<State.Coupon> list = new ArrayList<>();
        for (State.Coupon c : u.coupons) {
            if (c.type.equals(type) && c.status.equals("ENABLED")) {
                list.add(c);
            }
        }
        return list;
    }

    static State.Coupon coupon(State.User u, String id, String type) {
        for (State.Coupon c : coupons(u, type)) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    static List<Object> rules(List<State.Coupon> coupons) {
        List<Object> list = new ArrayList<>();
        for (State.Coupon c : coupons) {
            Map<String, Object> m = map("couponNo", c.id, "couponRule", c.rule, "couponName", c.type);
            m.put("amount", c.value);
            list.add(m);
        }
        return list;
    }

    /** the coupon's MVEL rule with the amount as "a", as the app evaluates it */
    static boolean fits(State.Coupon c, String amount) {
        return (Boolean) MVEL.eval(c.rule, (Object) Collections.singletonMap("a", amount));
    }

    static void settle(State st, State.Order o, Pay pay, boolean paid, Map<String, State.Coupon> rewards) {
        State.User u = st.usersById.get(o.userId);
        State.Product p = st.product(o.productCode);
        if (paid && (u.balance < pay.balance - 0.005 || p.availableAmount < o.amount)) {
            throw new Fail("PAY_FAIL", "余额不足或产品剩余金额不足");
        }
        o.status = paid ? "SUCCESS" : "FAIL";
        st.addRecord(u, "INVEST", o.amount, o.status, p.name);
        if (!paid) {
            return;
        }
        u.balance -= pay.balance;
        for (State.Coupon c : u.coupons) {
            if (c.id.equals(pay.discountId) || c.id.equals(pay.couponNo)) {
                c.status = "USED";
            }
        }
        p.availableAmount -= o.amount;
        if (p.availableAmount <= 0) {
            p.saleState = "FINISH";
        }
        o.couponId = pay.couponNo;
        if (o.amount >= REWARD_FROM) {
            rewards.put(o.orderKey, st.addCoupon(u, "cash", 50, 5000, LocalDate.now().plusDays(30).toString()));
        }
    }
}
