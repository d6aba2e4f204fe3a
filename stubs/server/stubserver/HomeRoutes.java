// Replacement server (stubs/server): the paths of the app's Home screens, invites, H5 pages and the activity centre.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.PAGE_SIZE;
import static stubserver.StubServer.html;
import static stubserver.StubServer.map;
import static stubserver.StubServer.mask;
import static stubserver.StubServer.money;
import static stubserver.StubServer.number;
import static stubserver.StubServer.page;
import static stubserver.StubServer.put;

class HomeRoutes {

    /** the pictures (banners, icons, posters): a plain placeholder */
    static final String IMG = "ad/splash.png";
    /** an inviter's reward: this share of each successful investment of a friend he invited */
    static final double REWARD_RATE = 0.01;

    static void register(StubServer s) {
        // {friend id, inviter id, registration time}, oldest first
        List<String[]> invites = new ArrayList<>();
        // users who have seen the regulator notice
        Set<String> noticed = new HashSet<>();
        s.route("h5/riskNotice", req -> html("风险揭示", "市场有风险，出借需谨慎。平台不承诺保本保息，请根据自身风险承受能力出借。"));
        s.route("h5/reinvest", req -> html("续投加息", "回款后再次投资可享续投加息。"));

        // the banners: the activities going on (State.activities), each can be shared; bannerId is the index
        s.route("banner.do", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Activity a : s.state.activities) {
                if (a.state.equals("ON")) {
                    Map<String, Object> item = map("bannerId", String.valueOf(s.state.activities.indexOf(a)), "title", a.title,
                            "imageUrl", s.url(IMG), "contentUrl", s.url(a.page), "loginState", "0", "shareState", "1", "shareTitle", a.title);
                    item.put("orderNum", list.size() + 1);
                    list.add(item);
                }
            }
            return page(list, "listObject", 1, PAGE_SIZE);
        });
        s.route("indexIcon.do", req -> page(Arrays.asList(
                map("title", "每日签到", "iconUrl", s.url(IMG), "url", s.url("h5/sign"), "iconId", "11", "shareState", "0"),
                map("title", "风险揭示", "iconUrl", s.url(IMG), "url", s.url("h5/riskNotice"), "iconId", "12", "shareState", "0"),
                map("title", "邀请好友", "iconUrl", s.url(IMG), "url", s.url("h5/rank"), "iconId", "13", "shareState", "0")), "listObject", 1, PAGE_SIZE));
        s.route("getBannerShareLinks.do", req -> {
            String id = req.param("bannerId");
            if (!id.matches("\\d+") || Integer.parseInt(id) >= s.state.activities.size()) {
                throw new StubServer.Fail("ACTIVITY_NOT_EXIST", "活动不存在");
            }
            State.Activity a = s.state.activities.get(Integer.parseInt(id));
            return StubServer.ok("title", a.title, "shareDesc", a.desc, "picUrl", s.url(IMG), "url", s.url(a.page),
                    "appShareDesc", "分享给好友，一起领奖励");
        });
        s.route("activeInfoQuery.do", req -> {
            List<Map<String, Object>> datas = new ArrayList<>();
            for (State.Activity a : s.state.activities) {
                Map<String, Object> item = map("activeTitle", a.title, "activeDesc", a.desc, "activePoster", s.url(IMG),
                        "activeUrl", s.url(a.page), "state", a.state.equals("ON") ? "进行中" : "已结束");
                item.put("orderNum", datas.size() + 1);
                datas.add(item);
            }
            return StubServer.ok("datas", datas);
        });
        s.route("signClickFlag.do", req -> {
            req.user().signClicked = true;
            return StubServer.ok();
        });

        // the recommended product: the first on sale, new-user products only for users without an investment
        s.route("prodRecommend.do", req -> {
            State.User user = req.userOrNull();
            List<State.Order> done = user == null ? new ArrayList<>() : s.state.paid(user.id);
            State.Product p = null;
            for (State.Product candidate : s.state.products) {
                if (p == null && candidate.saleState.equals("SALE") && candidate.availableAmount > 0 && !(candidate.newer && !done.isEmpty())) {
                    p = candidate;
                }
            }
            if (p == null) {
                throw new StubServer.Fail("NO_PRODUCT", "暂无可投资产品");
            }
            Map<String, Object> map = StubServer.ok("code", p.code, "name", p.name, "nhsyInt", number(p.annualRate - p.extraAddRate),
                    "addRate", "+" + p.extraAddRate + "%", "minMount", number(p.minAmount), "period", String.valueOf(p.periodLength),
                    "periodUnit", p.periodUnit, "ntype", p.newer ? "NEWER" : p.hot ? "VIP" : "",
                    "indexBonusUrl", s.url("h5/redPacket"), "indexBonusPicUrl", s.url(IMG), "androidImgType", "1",
                    "activityId", "redPacket", "loginState", "1", "shareState", "0");
            map.put("raise", p.extraAddRate > 0);
            // re-invest: one chance per repaid investment
            int chance = 0;
            double back = 0;
            for (State.Order o : done) {
                if (s.state.product(o.productCode).saleState.equals("BACKED")) {
                    chance++;
                    back += o.amount;
                }
            }
            map.put("reInvestActivityFlag", chance > 0 ? 1 : 0);
            map.put("reInvestChance", chance);
            put(map, "totalBackAmount", money(back), "reInvestAddRate", "0.5%", "reInvestActivityUrl", s.url("h5/reinvest"));
            // the regulator notice: once per user
            boolean notice = user != null && noticed.add(user.id);
            map.put("canDisPlayContent", notice);
            map.put("displayContent", "u3000u3000尊敬的用户：根据监管要求，平台资金已由银行存管。\\r\\nu3000u3000市场有风险，出借需谨慎。");
            return map;
        });

        s.route("getRecommendLinks.do", req -> {
            State.User user = req.user();
            int count = 0;
            double reward = 0;
            for (String[] invite : invites) {
                if (invite[1].equals(user.id)) {
                    count++;
                    for (State.Order o : s.state.paid(invite[0])) {
                        reward += o.amount * REWARD_RATE;
                    }
                }
            }
            return StubServer.ok("invateNum", String.valueOf(count), "rewardNum", money(reward), "title", "邀请好友，共享收益",
                    "desc", "注册即领新手红包", "icon", s.url(IMG), "url", s.url("h5/invite?code=" + user.id), "activityRulesPic", s.url(IMG),
                    "appShareDesc", "好友通过你的链接注册并投资，你可得其投资额1%的奖励");
        });
        s.route("getRecommendRecord.do", req -> {
            State.User user = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] invite : invites) {
                if (invite[1].equals(user.id)) {
                    boolean invested = !s.state.paid(invite[0]).isEmpty();
                    Map<String, Object> item = map("registerTime", invite[2], "beRecPhone", mask(s.state.usersById.get(invite[0]).phone),
                            "isReward", invested ? "已投资" : "未投资", "rewardColor", invested ? "#F03654" : "#9B9B9B");
                    item.put("rewardStatus", invested ? 1 : 0);
                    list.add(0, item);
                }
            }
            return page(list, "listObject", (int) req.number("pageNum"), PAGE_SIZE);
        });
        s.route("getAwardRecored.do", req -> {
            State.User user = req.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Order o : s.state.orders) {
                for (String[] invite : invites) {
                    if (invite[1].equals(user.id) && o.userId.equals(invite[0]) && !o.status.equals("INIT")) {
                        Map<String, Object> item = map("registeDate", o.time, "beRecPhone", mask(s.state.usersById.get(o.userId).phone),
                                "purchaseAmount", money(o.amount), "rewardDesc", money(o.amount * REWARD_RATE) + "元",
                                "rewardFailDesc", o.status.equals("FAIL") ? "投资失败" : "处理中");
                        item.put("rewardStatus", o.status.equals("SUCCESS") ? 1 : 0);
                        list.add(0, item);
                    }
                }
            }
            Map<String, Object> map = page(list, "listObject", (int) req.number("pageNum"), PAGE_SIZE);
            map.put("time", State.now());
            return map;
        });

        // the invite link's page: a friend registers with the inviter's code
        s.route("h5/invite", req -> {
            State.User inviter = s.state.usersById.get(req.param("code"));
            if (inviter == null) {
                return html("邀请注册", "邀请链接无效");
            }
            String phone = req.param("phone");
            if (phone.isEmpty()) {
                return html("邀请注册", "<form method=\"post\"><input type=\"hidden\" name=\"code\" value=\"" + inviter.id
                        + "\"><input name=\"phone\" placeholder=\"手机号\"><button>注册领红包</button></form>");
            }
            if (!phone.matches("1\\d{10}") || s.state.usersByPhone.containsKey(phone)) {
                return html("邀请注册", "手机号无效或已注册");
            }
            invites.add(new String[]{s.state.register(phone).id, inviter.id, State.now()});
            return html("注册成功", "请下载App，用手机号" + phone + "登录");
        });
        // ranking of inviters by invited friends
        s.route("h5/rank", req -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String[] invite : invites) {
                counts.merge(invite[1], 1, Integer::sum);
            }
            StringBuilder body = new StringBuilder("<ol>");
            counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10).forEach(e -> body.append("<li>")
                    .append(mask(s.state.usersById.get(e.getKey()).phone)).append(" 邀请").append(e.getValue()).append("人</li>"));
            return html("邀请排行榜", body + "</ol>");
        });
    }
}
