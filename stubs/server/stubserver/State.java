// In-memory state of the replacement server (stubs/server): users, products, orders and records.
// Each area keeps what only it needs in its own *Routes class; what several areas share is here.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class State {

    public static class User {
        public String id;
        public String phone;
        public String token = "";
        public String loginPwd = "";
        public String tradePwd = "";
        public String realName = "";
        public String idNo = "";
        public String cardNo = "";
        public String bankName = "";
        public String reservedPhone = "";
        public boolean depositoryOpen;
        /** "" until the risk evaluation is done */
        public String riskLevel = "";
        public double balance;
        public double frozen;
        /** signClickFlag.do was called: the More tab's red-packet double badge hides (signFlag 1) */
        public boolean signClicked;
        public final List<Record> records = new ArrayList<>();
        public final List<Coupon> coupons = new ArrayList<>();
    }

    public static class Product {
        public String code;
        public String name;
        public String type = "REGULAR";
        public double annualRate;
        public int extraAddRate;
        public int periodLength;
        /** D, M or Y */
        public String periodUnit = "D";
        public double minAmount = 100;
        public double stepAmount = 100;
        public double totalAmount;
        public double availableAmount;
        /** SALE, FINISH, BACKING, BACKED */
        public String saleState = "SALE";
        public boolean newer;
        public boolean hot;
    }

    public static class Order {
        public String orderKey;
        public String userId;
        public String productCode;
        public double amount;
        public String couponId = "";
        /** INIT, SUCCESS, FAIL, PROCESSING */
        public String status = "INIT";
        public String time;
    }

    /** A line of a user's money history: RECHARGE, WITHDRAW, INVEST, INCOME ... */
    public static class Record {
        public String type;
        public double amount;
        public String time;
        public String state;
        public String desc;
    }

    public static class Coupon {
        public String id;
        /** AppConstant: cash, bonus or addRate */
        public String type;
        public double value;
        public double minInvest;
        /** ENABLED, USED, OVERDUE, FREEZING */
        public String status = "ENABLED";
        public String expireTime;
        /** MVEL rule the app evaluates with the amount as a, e.g. "a >= 1000" */
        public String rule = "";
    }

    /** A promotion: the activity centre and the More tab's hot list; page is a path of this server */
    public static class Activity {
        public String title;
        public String desc;
        public String page;
        /** ON or OFF (ended) */
        public String state = "ON";
    }

    public final Map<String, User> usersById = new HashMap<>();
    public final Map<String, User> usersByPhone = new HashMap<>();
    public final List<Product> products = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** phone -> last SMS code sent (it cannot send SMS: the code is logged) */
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<Activity> activities = new ArrayList<>();
    /** the app version andversion.do offers; forceUpdate makes the update compulsory */
    public String latestVersion = "1.0";
    public boolean forceUpdate;
    public final Random random = new Random();
    /** the server is being updated: every path answers 503 */
    public boolean updating;
    /** path of the splash ad picture on this server, null for none */
    public String splashAd = "ad/splash.png";
    private int nextId = 1000;

    public State() {
        addProduct("P001", "新手专享30天", 8.8, 0, 30, "D", 100000, true, false);
        addProduct("P002", "稳盈90天", 9.5, 1, 90, "D", 500000, false, true);
        addProduct("P003", "季度宝3个月", 10.0, 0, 3, "M", 300000, false, false);
        addActivity("新手专享", "注册即领888元红包");
        addActivity("邀请有礼", "邀请好友投资，双方各得现金奖励");
    }

    public Product addProduct(String code, String name, double rate, int extra, int period, String unit, double total, boolean newer, boolean hot) {
        Product p = new Product();
        p.code = code;
        p.name = name;
        p.annualRate = rate;
        p.extraAddRate = extra;
        p.periodLength = period;
        p.periodUnit = unit;
        p.totalAmount = total;
        p.availableAmount = total;
        p.newer = newer;
        p.hot = hot;
        products.add(p);
        return p;
    }

    public Activity addActivity(String title, String desc) {
        Activity a = new Activity();
        a.title = title;
        a.desc = desc;
        a.page = "h5/activity?id=" + activities.size();
        activities.add(a);
        return a;
    }

    public Product product(String code) {
        for (Product p : products) {
            if (p.code.equals(code)) {
                return p;
            }
        }
        throw new StubServer.Fail("PRODUCT_NOT_EXIST", "产品不存在");
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    public User register(String phone) {
        User user = new User();
        user.id = newId();
        user.phone = phone;
        usersById.put(user.id, user);
        usersByPhone.put(phone, user);
        return user;
    }

    /** A new session: the token of any other device stops working. */
    public String login(User user) {
        user.token = Long.toHexString(random.nextLong());
        return user.token;
    }

    public String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[server] SMS code for " + phone + ": " + code);
        return code;
    }

    /** Checks and uses up the last code sent to the phone. */
    public void checkSms(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new StubServer.Fail("SMS_CODE_ERROR", "验证码错误或已失效");
        }
        smsCodes.remove(phone);
    }

    /** AppSafeHelper.encode is Base64 of the UTF-8 text. */
    public static String decode(String encoded) {
        try {
            return new String(Base64.getDecoder().decode(encoded), "UTF-8");
        } catch (Exception e) {
            throw new StubServer.Fail("PARAM_ERROR", "参数错误");
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public Order addOrder(User user, String productCode, double amount) {
        Order o = new Order();
        o.orderKey = newId();
        o.userId = user.id;
        o.productCode = productCode;
        o.amount = amount;
        o.time = now();
        orders.add(o);
        return o;
    }

    /** the user's paid orders, oldest first */
    public List<Order> paid(String userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.userId.equals(userId) && o.status.equals("SUCCESS")) {
                list.add(o);
            }
        }
        return list;
    }

    /** A coupon usable from minInvest up ("a >= minInvest"). */
    public Coupon addCoupon(User user, String type, double value, double minInvest, String expireTime) {
        Coupon c = new Coupon();
        c.id = newId();
        c.type = type;
        c.value = value;
        c.minInvest = minInvest;
        c.rule = "a >= " + (int) minInvest;
        c.expireTime = expireTime;
        user.coupons.add(c);
        return c;
    }

    public Record addRecord(User user, String type, double amount, String state, String desc) {
        Record r = new Record();
        r.type = type;
        r.amount = amount;
        r.time = now();
        r.state = state;
        r.desc = desc;
        user.records.add(0, r);
        return r;
    }
}
