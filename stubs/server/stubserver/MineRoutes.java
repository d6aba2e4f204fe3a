// Replacement server (stubs/server): the paths of the app's Mine screens.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.PAGE_SIZE;
import static stubserver.StubServer.map;
import static stubserver.StubServer.money;
import static stubserver.StubServer.number;
import static stubserver.StubServer.page;
import static stubserver.StubServer.put;
import static stubserver.StubServer.tail;

class MineRoutes {

    static final double MIN_RECHARGE = 10, RECHARGE_LIMIT = 50000, MIN_WITHDRAW = 100;

    /** A paid order with its product's term: interest from the day after, principal and interest back in one sum at the end. */
    static class Invest {
        final State.Order o;
        final State.Product p;
        final LocalDate start, end;
        final double rate, addRate, interest;
        final boolean repaid;

        Invest(State.User u, State.Order o, State.Product p) {
            this.o = o;
            this.p = p;
            start = LocalDate.parse(o.time.substring(0, 10)).plusDays(1);
            int n = p.periodLength;
            end = "M".equals(p.periodUnit) ? start.plusMonths(n) : "Y".equals(p.periodUnit) ? start.plusYears(n) : start.plusDays(n);
            State.Coupon c = coupon(u, o.couponId);
            addRate = c != null && "addRate".equals(c.type) ? c.value : 0;
            rate = p.annualRate;
            interest = round(o.amount * (rate + addRate) / 100 * ("M".equals(p.periodUnit) ? n / 12.0 : "Y".equals(p.periodUnit) ? n : n / 365.0));
            repaid = !end.isAfter(LocalDate.now());
        }

        double addProfit() {
            return addRate > 0 ? round(interest * addRate / (rate + addRate)) : 0;
        }

        Map<String, Object> item() {
            String state = repaid ? "BACKED" : "SALE".equals(p.saleState) ? "ENABLED" : "BACKING";
            return map("fundCode", p.code, "investNo", o.orderKey, "prodTitle", p.name, "prodYearRate", number(rate + addRate),
                    "amount", money(o.amount), "effectStartTimeDesc", start.toString(), "effectEndTimeDesc", end.toString(),
                    "recentReturnDate", end.toString(), "recentReturnDateDesc", end.toString(),
                    "unSettlementProfit", money(repaid ? 0 : interest), "waitReturn", money(repaid ? 0 : o.amount),
                    "totalIncome", money(interest), "state", state,
                    "stateStr", repaid ? "已回款" : "ENABLED".equals(state) ? "募集中" : "回款中");
        }
    }

    static void register(StubServer s) {
        State st = s.state;
        Map<String, State.Record> orders = new HashMap<>();

        s.route("accountIndex.do", req -> {
            State.User u = req.user();
            double[] t = totals(invests(st, u));
            double redPacket = 0;
            int addRateNum = 0;
            for (State.Coupon c : u.coupons) {
                if ("ENABLED".equals(status(c))) {
                    if ("addRate".equals(c.type)) {
                        addRateNum++;
                    } else {
                        redPacket += c.value;
                    }
                }
            }
            return StubServer.ok("totalAmount", money(u.balance + u.frozen + t[0] + t[1]), "accAmount", money(u.balance),
                    "holdAmount", money(t[0]), "datePofit", money(t[1]), "totalProfitNew", money(sum(incomes(st, u), null)),
                    "redPacketMoney", money(redPacket), "addRateCouponNum", String.valueOf(addRateNum));
        });

        // money history: only what the bank carried out, in (I), out (O) or ALL
        s.route("balanceTransPage.do", req -> {
            State.User u = req.user();
            List<Object> list = new ArrayList<>();
            for (State.Record r : u.records) {
                if ("SUCCESS".equals(r.state) && ("ALL".equals(req.param("type")) || req.param("type").equals(out(r) ? "O" : "I"))) {
                    list.add(map("title", r.desc, "date", r.time, "amount", signed(r)));
                }
            }
            return put(page(list, "datas", (int) req.number("pageNum"), PAGE_SIZE), "availAmount", money(u.balance), "withdrawAmount", money(u.balance));
        });

        s.route("getTradeRecord.do", req -> {
            List<Object> list = new ArrayList<>();
            for (State.Record r : req.user().records) {
                list.add(map("name", r.desc, "createTime", r.time, "tradeType", typeName(r.type), "amount", signed(r),
                        "state", stateName(r.state), "stateColor", "SUCCESS".equals(r.state) ? "#2164FE" : "FAIL".equals(r.state) ? "#F03654" : "#999999"));
            }
            return page(list, "listObject", (int) req.number("pageNum"), PAGE_SIZE);
        });

        s.route("holdAssetTypeQuery.do", req -> {
            double[] t = totals(invests(st, req.user()));
            return StubServer.ok("principalMoney", money(t[3]), "waitReturnMoney", money(t[0]), "profitMoney", money(t[1]),
                    "totalMoney", money(t[0] + t[1]), "canDisPlayContent", false);
        });

        s.route("holdAssetTypeQueryDetails.do", req -> page(items(invests(st, req.user()), null), "listObject", (int) req.number("pageNum"), (int) req.number("pageSize")));

        s.route("investRepaidQuery.do", req -> page(items(invests(st, req.user()), true), "listObject", (int) req.number("pageNum"), PAGE_SIZE));

        s.route("calenderQuery.do", req -> {
            List<Object> list = new ArrayList<>();
            for (Invest i : invests(st, req.user())) {
                if (i.end.toString().startsWith(req.param("targetYm"))) {
                    list.add(i.item());
                }
            }
            return StubServer.ok("listObject", list);
        });

        s.route("queryInvestCalendar.do", req -> {
            List<Invest> list = invests(st, req.user());
            double[] t = totals(list);
            Map<String, double[]> months = new TreeMap<>(), days = new TreeMap<>();
            for (Invest i : list) {
                double[] m = months.computeIfAbsent(i.end.toString().substring(0, 7), k -> new double[4]);
                m[i.repaid ? 0 : 1] += i.o.amount + i.interest;
                m[i.repaid ? 2 : 3]++;
                double[] d = days.computeIfAbsent(i.end.toString(), k -> new double[2]);
                d[0] += i.o.amount + i.interest;
                d[1] = i.repaid ? 1 : 0;
            }
            List<Object> icymList = new ArrayList<>();
            for (Map.Entry<String, double[]> m : months.entrySet()) {
                List<Object> dateBeans = new ArrayList<>();
                for (Map.Entry<String, double[]> d : days.entrySet()) {
                    if (d.getKey().startsWith(m.getKey())) {
                        dateBeans.add(map("date", d.getKey(), "amount", money(d.getValue()[0]), "repaid", d.getValue()[1] > 0));
                    }
                }
                double[] v = m.getValue();
                icymList.add(map("yearMonth", m.getKey(), "confirmPrincipal", money(v[0]), "waitPrincipal", money(v[1]),
                        "repayNum", String.valueOf((int) v[2]), "unRepayNum", String.valueOf((int) v[3]), "dateBeanList", dateBeans));
            }
            return StubServer.ok("totalAmount", money(t[0] + t[1]), "principal", money(t[0]), "interest", money(t[1]),
                    "accReceived", money(t[2]), "icymList", icymList);
        });

        s.route("queryOrdFundRepayInvestOri.do", req -> {
            Invest i = invest(st, req.user(), req.param("investNo"));
            return StubServer.ok("listObject", Collections.singletonList(map("repayDate", i.end.toString(),
                    "principal", money(i.o.amount), "interest", money(i.interest), "stateStr", i.repaid ? "已回款" : "待回款")));
        });

        s.route("contract.do", req -> {
            Invest i = invest(st, req.user(), req.param("investNo"));
            return StubServer.ok("datas", Collections.singletonList(map("url", s.url("h5/contract?investNo=" + i.o.orderKey))));
        });

        s.route("h5/contract", req -> {
            for (State.Order o : st.orders) {
                if (o.orderKey.equals(req.param("investNo"))) {
                    State.User u = st.usersById.get(o.userId);
                    Invest i = new Invest(u, o, st.product(o.productCode));
                    return StubServer.html("出借协议", "<p>协议编号：" + o.orderKey + "</p><p>出借人：" + u.realName + "</p><p>出借项目："
                            + i.p.name + "</p><p>出借金额：" + money(o.amount) + "元</p><p>年化利率：" + number(i.rate + i.addRate)
                            + "%</p><p>起息日：" + i.start + "</p><p>到期日：" + i.end + "（到期一次性还本付息）</p>");
                }
            }
            throw new StubServer.Fail("ORDER_NOT_EXIST", "订单不存在");
        });

        s.route("income.do", req -> {
            List<Map<String, Object>> incomes = incomes(st, req.user());
            String[][] kinds = {{"RETURN_PROFIT", "回款收益", "#2164FE"}, {"ADD_RATE_COUPON_PROFIT", "加息收益", "#FED700"}};
            double total = sum(incomes, null);
            List<Object> sumInfo = new ArrayList<>();
            for (String[] k : kinds) {
                double amount = sum(incomes, k[0]);
                if (amount > 0) {
                    sumInfo.add(map("name", k[1], "amount", money(amount), "amountDesc", money(amount) + "元", "color", k[2],
                            "per", number(round(amount * 100 / total)) + "%", "scalarNames", k[0]));
                }
            }
            return StubServer.ok("sumAmount", money(total), "sumInfo", sumInfo);
        });

        s.route("incomeList.do", req -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> income : incomes(st, req.user())) {
                if (income.get("tag").equals(req.param("tag"))) {
                    list.add(income);
                }
            }
            return page(list, "listObject", (int) req.number("pageNum"), (int) req.number("pageSize"));
        });

        s.route("queryRecentProfitList.do", req -> {
            List<Object> items = new ArrayList<>();
            double total = 0;
            for (Invest i : invests(st, req.user())) {
                if (!i.repaid) {
                    items.add(map("productName", i.p.name, "repayDate", i.end.toString(), "expectProfit", money(i.interest)));
                    total += i.interest;
                }
            }
            return StubServer.ok("listObject", items, "totalProfit", money(total));
        });

        s.route("fetchdeposit.do", req -> {
            State.User u = AccountCenterRoutes.depository(req);
            return StubServer.ok("payChannel", "jinshang", "bankName", u.bankName, "bankAccount", tail(u.cardNo),
                    "contractDatas", Collections.singletonList(map("url", s.url("h5/recharge_protocol"))), "lowLimit", (int) MIN_RECHARGE);
        });

        s.route("h5/recharge_protocol", req -> StubServer.html("充值协议", "充值资金由存管银行划入您的存管账户，单笔充值金额需大于等于"
                + (int) MIN_RECHARGE + "元、不超过" + (int) RECHARGE_LIMIT + "元，银行处理完成后计入账户余额。"));

        s.route("depositLimitMsg.do", req -> {
            req.user();
            return StubServer.ok("limitMsg", "单笔充值限额" + (int) RECHARGE_LIMIT + "元");
        });

        // a recharge order, carried out when the bank's page is done
        s.route("confirmdeposit.do", req -> {
            State.User u = AccountCenterRoutes.depository(req);
            double amount = req.number("amount");
            if (amount < MIN_RECHARGE) {
                throw new StubServer.Fail("AMOUNT_ERROR", "充值金额需大于等于" + (int) MIN_RECHARGE + "元");
            }
            if (amount > RECHARGE_LIMIT) {
                throw new StubServer.Fail("AMOUNT_ERROR", "超出单笔充值限额");
            }
            String orderNo = st.newId();
            orders.put(orderNo, st.addRecord(u, "RECHARGE", amount, "PROCESSING", "充值"));
            return StubServer.ok("orderNo", orderNo);
        });

        s.route("jinshang/reCharge.do", req -> {
            State.User u = req.user();
            State.Record r = pending(orders, u, "RECHARGE", req.param("orderNo"));
            return StubServer.ok("html", BankPages.page(s, "bankend/deposit/" + req.param("location"), () -> complete(u, r)));
        });

        s.route("fetchDepositRds.do", req -> page(records(req.user(), "RECHARGE"), "datas", (int) req.number("pageNum"), PAGE_SIZE));
        s.route("withdrawpage.do", req -> page(records(req.user(), "WITHDRAW"), "datas", (int) req.number("pageNum"), PAGE_SIZE));

        s.route("balancequery.do", req -> {
            State.User u = AccountCenterRoutes.depository(req);
            int coupons = 0;
            for (State.Coupon c : u.coupons) {
                if (!"addRate".equals(c.type) && "ENABLED".equals(status(c))) {
                    coupons++;
                }
            }
            String card = u.bankName + "(尾号" + tail(u.cardNo) + ")";
            return StubServer.ok("bankName", u.bankName, "bankAccount", tail(u.cardNo),
                    "part1", Arrays.asList(map("name", "可提现金额", "value", money(u.balance)),
                            map("name", "提现说明", "value", "单笔提现金额不低于" + (int) MIN_WITHDRAW + "元")),
                    "part2", Arrays.asList(map("name", "银行", "value", u.bankName), map("name", "卡号", "value", tail(u.cardNo)),
                            map("name", "到账银行卡", "value", card), map("name", "到账时间", "value", "提现经银行处理后1-2个工作日到账"),
                            map("name", "提现金额", "value", "可提现金额不足" + (int) MIN_WITHDRAW + "元时需全部提现")),
                    "display", u.frozen > 0, "balance", money(u.balance + u.frozen), "availWithdrawAmount", money(u.balance),
                    "blockedBalances", money(u.frozen), "availBounsAndDeduTips", coupons > 0 ? "您还有" + coupons + "个红包可在投资时使用" : "",
                    "reInvestActivityFlag", 0, "canDisPlayContent", false);
        });

        // a withdrawal, carried out when the bank's page is done
        s.route("jinshang/cash.do", req -> {
            State.User u = AccountCenterRoutes.depository(req);
            State.Record r = st.addRecord(u, "WITHDRAW", withdrawAmount(req, u), "PROCESSING", "提现");
            return StubServer.ok("html", BankPages.page(s, "bankend/cash", () -> {
                if ("PROCESSING".equals(r.state)) {
                    r.state = u.balance >= r.amount ? "SUCCESS" : "FAIL";
                    u.balance -= "SUCCESS".equals(r.state) ? r.amount : 0;
                }
            }));
        });

        s.route("queryCouponList.do", req -> {
            List<Object> list = new ArrayList<>();
            for (State.Coupon c : req.user().coupons) {
                if (c.type.equals(req.param("type"))) {
                    list.add(map("couponNo", c.id, "title", "addRate".equals(c.type) ? "加息券" : "cash".equals(c.type) ? "抵扣红包" : "现金红包",
                            "money", number(c.value), "expireTime", c.expireTime, "status", status(c), "conditions",
                            Arrays.asList(c.minInvest > 0 ? "单笔投资满" + number(c.minInvest) + "元可用" : "无门槛使用", "全部产品可用")));
                }
            }
            return page(list, "listObject", (int) req.number("pageNum"), PAGE_SIZE);
        });
    }

    static List<Invest> invests(State st, State.User u) {
        List<Invest> list = new ArrayList<>();
        for (State.Order o : st.paid(u.id)) {
            list.add(0, new Invest(u, o, st.product(o.productCode)));
        }
        return list;
    }

    static Invest invest(State st, State.User u, String investNo) {
        for (Invest i : invests(st, u)) {
            if (i.o.orderKey.equals(investNo)) {
                return i;
            }
        }
        throw new StubServer.Fail("ORDER_NOT_EXIST", "订单不存在");
    }

    /** waiting principal, waiting interest, repaid principal and interest, all invested */
    static double[] totals(List<Invest> list) {
        double[] t = new double[4];
        for (Invest i : list) {
            t[0] += i.repaid ? 0 : i.o.amount;
            t[1] += i.repaid ? 0 : i.interest;
            t[2] += i.repaid ? i.o.amount + i.interest : 0;
            t[3] += i.o.amount;
        }
        return t;
    }

    /** repaid (or null: all) orders as list items */
    static List<Object> items(List<Invest> list, Boolean repaid) {
        List<Object> items = new ArrayList<>();
        for (Invest i : list) {
            if (repaid == null || repaid == i.repaid) {
                items.add(i.item());
            }
        }
        return items;
    }

    /** each income: interest of repaid orders, the add-rate coupon's share apart */
    static List<Map<String, Object>> incomes(State st, State.User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Invest i : invests(st, u)) {
            if (i.repaid) {
                list.add(income("RETURN_PROFIT", i.p.name, i.interest - i.addProfit(), i.end));
                if (i.addRate > 0) {
                    list.add(income("ADD_RATE_COUPON_PROFIT", "加息券" + number(i.addRate) + "%", i.addProfit(), i.end));
                }
            }
        }
        return list;
    }

    static Map<String, Object> income(String tag, String from, double amount, LocalDate date) {
        return map("tag", tag, "value", amount, "incomeFrom", from, "incomeAmount", money(amount), "incomeDate", date.toString());
    }

    static double sum(List<Map<String, Object>> incomes, String tag) {
        double sum = 0;
        for (Map<String, Object> income : incomes) {
            sum += tag == null || tag.equals(income.get("tag")) ? (Double) income.get("value") : 0;
        }
        return sum;
    }

    static double withdrawAmount(StubServer.Req req, State.User u) {
        double amount = req.number("amount");
        if (amount <= 0) {
            throw new StubServer.Fail("AMOUNT_ERROR", "请输入提现金额");
        }
        if (amount > u.balance) {
            throw new StubServer.Fail("AMOUNT_ERROR", "提现金额不能大于可提现金额");
        }
        if (u.balance >= MIN_WITHDRAW ? amount < MIN_WITHDRAW : amount != u.balance) {
            throw new StubServer.Fail("AMOUNT_ERROR", u.balance >= MIN_WITHDRAW ? "单笔提现金额不能低于" + (int) MIN_WITHDRAW + "元"
                    : "可提现金额不足" + (int) MIN_WITHDRAW + "元时需全部提现");
        }
        return amount;
    }

    static State.Record pending(Map<String, State.Record> orders, State.User u, String type, String orderNo) {
        State.Record r = orders.get(orderNo);
        if (r == null || !u.records.contains(r) || !r.type.equals(type)) {
            throw new StubServer.Fail("ORDER_NOT_EXIST", "订单不存在");
        }
        if (!"PROCESSING".equals(r.state)) {
            throw new StubServer.Fail("ORDER_DONE", "订单已处理");
        }
        return r;
    }

    static void complete(State.User u, State.Record r) {
        if ("PROCESSING".equals(r.state)) {
            r.state = "SUCCESS";
            u.balance += r.amount;
        }
    }

    static List<Object> records(State.User u, String type) {
        List<Object> list = new ArrayList<>();
        for (State.Record r : u.records) {
            if (r.type.equals(type)) {
                list.add(map("complete", "SUCCESS".equals(r.state) ? "1" : "FAIL".equals(r.state) ? "2" : "0", "action", r.desc,
                        "amount", money(r.amount), "date", r.time, "state", stateName(r.state)));
            }
        }
        return list;
    }

    static State.Coupon coupon(State.User u, String id) {
        for (State.Coupon c : u.coupons) {
            if (id != null && id.equals(c.id)) {
                return c;
            }
        }
        return null;
    }

    /** an enabled coupon whose day has passed is overdue */
    static String status(State.Coupon c) {
        return "ENABLED".equals(c.status) && c.expireTime != null && c.expireTime.compareTo(LocalDate.now().toString()) < 0 ? "OVERDUE" : c.status;
    }

    static boolean out(State.Record r) {
        return "WITHDRAW".equals(r.type) || "INVEST".equals(r.type) || r.amount < 0;
    }

    static String signed(State.Record r) {
        return (out(r) ? "-" : "+") + money(Math.abs(r.amount));
    }

    static String typeName(String type) {
        String[] names = {"RECHARGE", "充值", "WITHDRAW", "提现", "INVEST", "投资"};
        for (int i = 0; i < names.length; i += 2) {
            if (names[i].equals(type)) {
                return names[i + 1];
            }
        }
        return type;
    }

    static String stateName(String state) {
        return "SUCCESS".equals(state) ? "成功" : "FAIL".equals(state) ? "失败" : "处理中";
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
