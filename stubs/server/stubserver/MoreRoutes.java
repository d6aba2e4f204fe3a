// Replacement server (stubs/server): the paths of the app's More screens.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MoreRoutes {

    public static class Message {
        public int id;
        public String title;
        public String content;
        public String sendTime = State.now();
        /** 1 unread, 3 read */
        public String state = "1";
    }

    /** per user (as long as the user lives): messages, newest first, and the feedback sent */
    private static final Map<State.User, List<Message>> MESSAGES = new WeakHashMap<>();
    private static final Map<State.User, List<String>> FEEDBACK = new WeakHashMap<>();
    private static int nextMsgId = 1;

    /** The user's messages; a new user starts with a few. */
    public static synchronized List<Message> messages(State.User user) {
        List<Message> list = MESSAGES.get(user);
        if (list == null) {
            MESSAGES.put(user, list = new ArrayList<>());
            addMessage(user, "安全提示", "请妥善保管登录密码和交易密码，切勿告知他人。");
            addMessage(user, "新手福利", "新手专享产品限时开放，快去看看吧。");
            addMessage(user, "欢迎注册", "欢迎您成为平台用户，祝您投资愉快！");
        }
        return list;
    }

    public static synchronized Message addMessage(State.User user, String title, String content) {
        Message m = new Message();
        m.id = nextMsgId++;
        m.title = title;
        m.content = content;
        messages(user).add(0, m);
        return m;
    }

    public static synchronized List<String> feedback(State.User user) {
        return FEEDBACK.computeIfAbsent(user, u -> new ArrayList<>());
    }

    static void register(StubServer s) {
        s.route("andversion.do", req -> {
            State.User user = req.param("userId").isEmpty() ? null : req.user();
            boolean update = older(req.param("version"), s.state.latestVersion);
            List<Map<String, Object>> activities = new ArrayList<>();
            for (State.Activity a : s.state.activities) {
                if (a.state.equals("ON")) {
                    activities.add(StubServer.map("actTitle", a.title, "actDesc", a.desc, "actUrl", s.url(a.page), "btn", "立即参与", "pictureUrl", ""));
                }
            }
            return StubServer.ok("update", update, "forceUpdate", update && s.state.forceUpdate, "version", s.state.latestVersion,
                    "url", s.url("app/financing.apk"), "msg", "发现新版本" + s.state.latestVersion + "，请更新",
                    "aboutUsUrl", s.url("h5/about"), "helpCenterUrl", s.url("h5/help"), "investorEvaluateUrl", user == null ? "" : s.url("h5/evaluate?userId=" + user.id),
                    "detailUrl", s.url("h5/sign"), "realName", user == null ? "未登录" : user.realName,
                    "cell", user == null ? "" : user.phone,
                    "avaiable", StubServer.money(user == null ? 0 : user.balance),
                    "balance", StubServer.money(user == null ? 0 : user.balance + user.frozen),
                    "signFlag", user != null && user.signClicked ? 1 : 0,
                    "iconInfoList", Arrays.asList(StubServer.map("icon", "", "title", "红包翻倍", "url", s.url("h5/redPacket")),
                            StubServer.map("icon", "", "title", "帮助中心", "url", s.url("h5/help")),
                            StubServer.map("icon", "", "title", "活动中心", "url", "")),
                    "activityInfoList", activities);
        });
        s.route("contactUs.do", req -> StubServer.ok("hotline", "400-000-0000", "serviceTime", "（工作日 9:00-18:00）",
                "qqGroup", "123456789", "email", "service@company.example", "webSite", "http://www.company.example"));
        s.route("feedBack.do", req -> {
            State.User user = req.user();
            if (req.param("message").trim().isEmpty()) {
                throw new StubServer.Fail("PARAM_ERROR", "意见不能为空");
            }
            feedback(user).add(req.param("message"));
            return StubServer.ok();
        });
        s.route("msgquerypage.do", req -> {
            List<Message> all = messages(req.user());
            int page = (int) req.number("pageNum");
            if (page < 1) {
                throw new StubServer.Fail("PARAM_ERROR", "参数错误");
            }
            return StubServer.page(all, "infos", page, StubServer.PAGE_SIZE);
        });
        s.route("msgread.do", req -> {
            for (Message m : messages(req.user())) {
                m.state = "3";
            }
            return StubServer.ok();
        });
        s.route("msgdetailquery.do", req -> {
            int id = (int) req.number("msgId");
            for (Message m : messages(req.user())) {
                if (m.id == id) {
                    m.state = "3";
                    return StubServer.ok("title", m.title, "content", m.content, "sendTime", m.sendTime);
                }
            }
            throw new StubServer.Fail("MSG_NOT_EXIST", "消息不存在");
        });
        // the H5 pages the More tab and the account centre open
        String[][] pages = {{"sign", "每日签到", "每天签到领取积分，连续签到奖励更多。"}, {"redPacket", "红包翻倍", "今日签到后，投资使用红包可享翻倍奖励。"},
                {"help", "帮助中心", "注册、充值、投资、提现常见问题解答。"}, {"about", "关于我们", "客服热线 400-000-0000"}};
        for (String[] p : pages) {
            s.route("h5/" + p[0], req -> StubServer.html(p[1], p[2]));
        }
        // an activity's page (State.Activity.page)
        s.route("h5/activity", req -> {
            State.Activity a = s.state.activities.get((int) req.number("id"));
            return StubServer.html(a.title, a.state.equals("ON") ? a.desc : "活动已结束");
        });
    }

    /** version is lower than latest, compared number by number ("1.2" < "1.10") */
    static boolean older(String version, String latest) {
        String[] a = version.split("\\.");
        String[] b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length && b[i].matches("\\d+") ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }
}
