// Replacement server (stubs/server): the paths of the account centre screens (real name, bank card,
// depository account, delivery addresses) and the district service of the area picker.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

class AccountCenterRoutes {

    /** Card prefix, bank code, bank name, "sms" when binding needs the reserved phone and a code, limits. */
    static final String[][] BANKS = {
            {"622202", "ICBC", "工商银行", "sms", "单笔5万元，单日20万元"},
            {"622848", "ABC", "农业银行", "", "单笔5万元，单日10万元"},
            {"621700", "CCB", "建设银行", "sms", "单笔5万元，单日10万元"},
            {"622588", "CMB", "招商银行", "", "单笔5万元，单日50万元"},
    };

    static class Address {
        int id;
        String userName, mobile, provinceName, detailAddress, defaultStatus;
    }

    static void register(StubServer s) {
        Map<String, List<Address>> addresses = new HashMap<>();

        s.route("accountCenter.do", req -> {
            State.User u = req.user();
            Map<String, Object> m = StubServer.ok();
            m.put("cell", u.phone);
            m.put("loginPwdState", !u.loginPwd.isEmpty());
            m.put("payPwdState", !u.tradePwd.isEmpty());
            m.put("realNameState", !u.realName.isEmpty());
            m.put("realName", u.realName);
            m.put("certNo", mask(u.idNo));
            m.put("bindCardState", !u.cardNo.isEmpty());
            m.put("bankName", u.bankName);
            m.put("bankNo", mask(u.cardNo));
            m.put("investorEvaluateResult", u.riskLevel.isEmpty() ? "未测评" : u.riskLevel);
            return m;
        });
        // reqType 1-3 (account centre): pageCode 2 no real name, 3 no card. type 4/5 (recharge, withdraw):
        // fails with pageCode 2 no real name, 5 no card, 6 no trade password.
        s.route("securityPreCheck.do", req -> {
            State.User u = req.user();
            String type = req.param("reqType");
            Map<String, Object> m = StubServer.ok();
            String code = u.realName.isEmpty() ? "2" : u.cardNo.isEmpty() ? "3" : "1";
            if (type.equals("4") || type.equals("5")) {
                code = code.equals("3") ? "5" : code.equals("1") && u.tradePwd.isEmpty() ? "6" : code;
                if (!code.equals("1")) {
                    m.put("bizSucc", false);
                    m.put("errMsg", "请先完成实名、绑卡和交易密码设置");
                }
            }
            m.put("pageCode", code);
            return m;
        });
        s.route("realNameIdentify.do", req -> {
            State.User u = req.user();
            if (!u.realName.isEmpty()) {
                throw new Fail("REAL_NAME_DONE", "您已完成实名认证");
            }
            String name = URLDecoder.decode(req.param("userName"), "UTF-8").trim();
            String certNo = certNo(name, req.param("certNo"));
            for (State.User other : s.state.usersById.values()) {
                if (certNo.equals(other.idNo)) {
                    throw new Fail("CERT_NO_USED", "该身份证号已被其他账户认证");
                }
            }
            u.realName = name;
            u.idNo = certNo;
            return StubServer.ok();
        });
        s.route("cardBinVerify.do", req -> {
            req.user();
            String[] bank = bank(State.decode(req.param("bankAcc")));
            Map<String, Object> resData = new HashMap<>();
            resData.put("bankCode", bank[1]);
            resData.put("bankName", bank[2]);
            Map<String, Object> m = StubServer.ok();
            m.put("resData", resData);
            m.put("depositLimitMsg", bank[2] + "限额：" + bank[4]);
            return m;
        });
        s.route("bankLimitLinks.do", req -> {
            Map<String, Object> m = StubServer.ok();
            m.put("title", "查看银行限额");
            m.put("url", s.url("h5/bankLimit"));
            return m;
        });
        s.route("h5/bankLimit", req -> {
            StringBuilder b = new StringBuilder();
            for (String[] bank : BANKS) {
                b.append("<p>").append(bank[2]).append("：").append(bank[4]).append("</p>");
            }
            return StubServer.html("银行限额", b.toString());
        });
        s.route("smsBandCard.do", req -> {
            req.user();
            s.state.sendSms(req.phone("cell"));
            return StubServer.ok();
        });
        s.route("ubindCardNew.do", req -> {
            State.User u = req.user();
            String cardNo = State.decode(req.param("bankAcc"));
            String[] bank = card(u, cardNo, req.param("bankCode"));
            boolean direct = bank[3].isEmpty();
            if (direct) {
                bind(u, cardNo, bank, u.phone);
            }
            Map<String, Object> m = StubServer.ok();
            m.put("bankBindStatus", direct);
            return m;
        });
        s.route("ubindCard.do", req -> {
            State.User u = req.user();
            String cardNo = State.decode(req.param("bankAcc"));
            String[] bank = card(u, cardNo, req.param("bankCode"));
            s.state.checkSms(req.phone("cell"), req.param("checkCode"));
            bind(u, cardNo, bank, req.param("cell"));
            return StubServer.ok();
        });

        s.route("queryUserAddress.do", req -> {
            Map<String, Object> m = StubServer.ok();
            m.put("listObject", addresses.computeIfAbsent(req.user().id, k -> new ArrayList<>()));
            return m;
        });
        s.route("keepUserAddress.do", req -> {
            List<Address> list = addresses.computeIfAbsent(req.user().id, k -> new ArrayList<>());
            if (list.size() >= 10) {
                throw new Fail("ADDRESS_FULL", "最多只能添加10个收货地址");
            }
            list.add(address(req, list, Integer.parseInt(s.state.newId())));
            return StubServer.ok();
        });
        s.route("updateFxUserAddress.do", req -> {
            List<Address> list = addresses.get(req.user().id);
            Address old = find(list, req);
            list.set(list.indexOf(old), address(req, list, old.id));
            return StubServer.ok();
        });
        s.route("deleteFxUserAddress.do", req -> {
            List<Address> list = addresses.get(req.user().id);
            list.remove(find(list, req));
            return StubServer.ok();
        });
        s.route("updateDefaultAddress.do", req -> {
            List<Address> list = addresses.get(req.user().id);
            Address chosen = find(list, req);
            for (Address a : list) {
                a.defaultStatus = a == chosen ? "YES" : "NO";
            }
            return StubServer.ok();
        });

        s.route("jinshang/queryUserBankAccStatus.do", req -> {
            State.User u = req.userOrNull();
            Map<String, Object> m = StubServer.ok();
            m.put("status", u != null && u.depositoryOpen ? 1 : 0);
            return m;
        });
        s.route("jinshang/openAccount.do", req -> {
            State.User u = req.user();
            if (u.depositoryOpen) {
                throw new Fail("ACCOUNT_OPENED", "您已开通存管账户");
            }
            certNo(req.param("userName").trim(), req.param("idCode"));
            req.phone("mobileNo");
            return StubServer.ok("html", BankPages.page(s, "bankend/openaccount", () -> u.depositoryOpen = true));
        });
        s.route("jinshang/bankAccInfo.do", req -> {
            State.User u = depository(req);
            Map<String, Object> m = StubServer.ok();
            m.put("bankAccount", mask(String.format("623688%010d", Long.parseLong(u.id))));
            m.put("myBankCardInfo", u.cardNo.isEmpty() ? "" : u.bankName + "(" + StubServer.tail(u.cardNo) + ")");
            return m;
        });
        s.route("jinshang/getMyBankCardInfo.do", req -> {
            State.User u = depository(req);
            if (u.cardNo.isEmpty()) {
                throw new Fail("CARD_NOT_BOUND", "您还未绑定银行卡");
            }
            Map<String, Object> m = StubServer.ok();
            m.put("bankName", u.bankName);
            m.put("cardType", "储蓄卡");
            m.put("bankAccount", StubServer.tail(u.cardNo));
            m.put("bankLimitDesc", bank(u.cardNo)[4]);
            return m;
        });
        s.route("jinshang/resetCard.do", req -> {
            State.User u = depository(req);
            return StubServer.ok("html", BankPages.page(s, "bankend/resetcard", () -> {
                u.cardNo = "";
                u.bankName = "";
            }));
        });
        s.route("jinshang/resetPwd.do", req -> {
            depository(req);
            return StubServer.ok("html", BankPages.page(s, "bankend/resetpwd", () -> { }));
        });

        s.route("ws/district/v1/list", req -> district(req, "0"));
        s.route("ws/district/v1/getchildren", req -> district(req, req.param("id")));
    }

    static String mask(String text) {
        return text.replaceAll("(?<=.{4}).(?=.{4})", "*");
    }

    static String certNo(String name, String certNo) {
        certNo = certNo.trim().toUpperCase();
        if (name.isEmpty() || !certNo.matches("\\d{17}[\\dX]")) {
            throw new Fail("CERT_NO_ERROR", "姓名或身份证号码格式不正确");
        }
        return certNo;
    }

    static String[] bank(String cardNo) {
        for (String[] bank : BANKS) {
            if (cardNo.matches("\\d+") && cardNo.startsWith(bank[0])) {
                return bank;
            }
        }
        throw new Fail("CARD_NOT_SUPPORT", "暂不支持该银行卡");
    }

    /** Checks a card the user is about to bind. */
    static String[] card(State.User u, String cardNo, String bankCode) {
        if (u.realName.isEmpty()) {
            throw new Fail("NOT_REAL_NAME", "请先完成实名认证");
        }
        if (!u.cardNo.isEmpty()) {
            throw new Fail("CARD_BOUND", "您已绑定银行卡");
        }
        String[] bank = bank(cardNo);
        if (!bank[1].equals(bankCode) || cardNo.length() < 16 || cardNo.length() > 19) {
            throw new Fail("CARD_NO_ERROR", "银行卡号不正确");
        }
        return bank;
    }

    static void bind(State.User u, String cardNo, String[] bank, String phone) {
        u.cardNo = cardNo;
        u.bankName = bank[2];
        u.reservedPhone = phone;
    }

    static State.User depository(Req req) {
        State.User u = req.user();
        if (!u.depositoryOpen) {
            throw new Fail("ACCOUNT_NOT_OPEN", "您还未开通存管账户");
        }
        return u;
    }

    /** The app URL-encodes these fields itself before Retrofit encodes them again. */
    static String text(Req req, String name) throws Exception {
        String value = URLDecoder.decode(req.param(name), "UTF-8").trim();
        if (value.isEmpty()) {
            throw new Fail("PARAM_ERROR", "请填写完整的收货信息");
        }
        return value;
    }

    static Address address(Req req, List<Address> list, int id) throws Exception {
        Address a = new Address();
        a.id = id;
        a.userName = text(req, "userName");
        a.mobile = req.phone("mobile");
        a.provinceName = text(req, "provinceName");
        a.detailAddress = text(req, "detailAddress");
        a.defaultStatus = "YES".equals(req.param("defaultStatusEnum")) ? "YES" : "NO";
        if (a.defaultStatus.equals("YES")) {
            for (Address other : list) {
                other.defaultStatus = "NO";
            }
        }
        return a;
    }

    static Address find(List<Address> list, Req req) {
        int id = (int) req.number("id");
        for (Address a : list == null ? Collections.<Address>emptyList() : list) {
            if (a.id == id) {
                return a;
            }
        }
        throw new Fail("ADDRESS_NOT_EXIST", "地址不存在");
    }

    /**
     * Unlike the public district service whose paths it takes, this stub accepts any non-empty
     * key. For list it returns only the top level, not one array per level. Each district it
     * returns carries just id and fullname, with no name, pinyin or location.
     */
    static Object district(Req req, String parent) throws Exception {
        Map<String, Object> m = new LinkedHashMap<>();
        if (req.param("key").isEmpty()) {
            m.put("status", 311);
            m.put("message", "key格式错误");
            return m;
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/server/districts.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split(",");
            if (!line.startsWith("#") && f[1].equals(parent)) {
                Map<String, String> d = new LinkedHashMap<>();
                d.put("id", f[0]);
                d.put("fullname", f[2]);
                list.add(d);
            }
        }
        m.put("status", 0);
        m.put("result", Collections.singletonList(list));
        return m;
    }
}
