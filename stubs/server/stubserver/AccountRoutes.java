// Replacement server (stubs/server): the paths of the app's Account screens (sign-in, registration,
// login and trade passwords).
package stubserver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;

class AccountRoutes {

    static void register(StubServer s) {
        State st = s.state;
        // phone -> reqType of the last SMS check passed (smsVerify.do), used up by the password change it allows
        Map<String, String> verified = new HashMap<>();

        s.route("getRegisterProtocol.do", req -> {
            Map<String, String> protocol = new HashMap<>();
            protocol.put("name", "注册协议");
            protocol.put("url", s.url("h5/registerProtocol"));
            Map<String, Object> m = StubServer.ok();
            m.put("obj", Collections.singletonList(protocol));
            return m;
        });
        s.route("h5/registerProtocol", req -> StubServer.html("注册协议", "用户以手机号注册，登录密码与交易密码由用户自行设置并妥善保管。"));
        s.route("getRegActiveInfo.do", req -> {
            Map<String, Object> m = StubServer.ok();
            m.put("registerActiveImgUrl", st.splashAd == null ? "" : s.url(st.splashAd));
            m.put("registerActiveUrl", "");
            return m;
        });
        s.route("userExist.do", req -> {
            State.User u = st.usersByPhone.get(req.phone("cell"));
            Map<String, Object> m = StubServer.ok();
            m.put("existPasswd", u != null && !u.loginPwd.isEmpty());
            return m;
        });
        s.route("smsLogin.do", req -> {
            st.sendSms(req.phone("cell"));
            return StubServer.ok();
        });
        // with checkCode: SMS login, a new number registers; else the login password
        s.route("userLogin.do", req -> {
            String cell = req.phone("cell");
            State.User u = st.usersByPhone.get(cell);
            if (!req.param("checkCode").isEmpty()) {
                st.checkSms(cell, req.param("checkCode"));
                if (u == null) {
                    u = st.register(cell);
                }
            } else if (u == null || u.loginPwd.isEmpty() || !u.loginPwd.equals(State.decode(req.param("passwd")))) {
                throw new Fail("LOGIN_ERROR", "手机号或密码错误");
            }
            st.login(u);
            Map<String, Object> m = StubServer.ok();
            m.put("userId", u.id);
            m.put("token", u.token);
            return m;
        });
        // reqType 1 login password, 2 trade password (logged in), 3 forgotten password (cell)
        s.route("nextPage.do", req -> {
            State.User u = req.param("reqType").equals("3") ? known(st, req.param("cell")) : req.user();
            Map<String, Object> m = StubServer.ok();
            m.put("verify", !u.realName.isEmpty());
            m.put("cell", u.phone);
            return m;
        });
        s.route("smsPwdSend.do", req -> {
            st.sendSms(smsUser(st, req).phone);
            return StubServer.ok();
        });
        s.route("smsVerify.do", req -> {
            State.User u = smsUser(st, req);
            st.checkSms(u.phone, req.param("checkCode"));
            verified.put(u.phone, req.param("reqType"));
            return StubServer.ok();
        });
        // type 1 set (logged in), 2 modify (after SMS check 1 or 5), 3 reset (after SMS check 4 or 6)
        s.route("loginPwdSet.do", req -> {
            String type = req.param("type");
            State.User u = type.equals("3") ? known(st, req.param("cell")) : req.user();
            if (type.equals("1") && !u.loginPwd.isEmpty()) {
                throw new Fail("PWD_EXIST", "登录密码已设置");
            }
            String pwd = newPwd(req);
            if (!type.equals("1")) {
                useCheck(verified, u, type.equals("2") ? "15" : "46");
            }
            u.loginPwd = pwd;
            return StubServer.ok();
        });
        // type 1 set, 2 modify (after SMS check 2)
        s.route("payPwdSet.do", req -> {
            State.User u = req.user();
            if (req.param("type").equals("1") && !u.tradePwd.isEmpty()) {
                throw new Fail("PWD_EXIST", "交易密码已设置");
            }
            String pwd = newPwd(req);
            if (!req.param("type").equals("1")) {
                useCheck(verified, u, "2");
            }
            u.tradePwd = pwd;
            return StubServer.ok();
        });
    }

    static State.User known(State st, String cell) {
        State.User u = st.usersByPhone.get(cell);
        if (u == null) {
            throw new Fail("USER_NOT_EXIST", "用户不存在");
        }
        return u;
    }

    /** reqType 1, 2, 5 are for the logged-in user; 1, 2, 4 also need the real name and ID number. */
    static State.User smsUser(State st, Req req) {
        String type = req.param("reqType");
        if (!type.matches("[12456]")) {
            throw new Fail("PARAM_ERROR", "参数错误");
        }
        State.User u = "125".contains(type) ? req.user() : known(st, req.param("cell"));
        if (!u.phone.equals(req.param("cell"))) {
            throw new Fail("CELL_ERROR", "手机号码不正确");
        }
        if ("124".contains(type) && (u.realName.isEmpty() || !u.realName.equals(req.param("userName"))
                || !u.idNo.equalsIgnoreCase(req.param("certNo")))) {
            throw new Fail("IDENTITY_ERROR", "姓名或身份证号不正确");
        }
        return u;
    }

    static void useCheck(Map<String, String> verified, State.User u, String types) {
        String type = verified.remove(u.phone);
        if (type == null || !types.contains(type)) {
            throw new Fail("NOT_VERIFIED", "请先验证短信验证码");
        }
    }

    static String newPwd(Req req) {
        String pwd = State.decode(req.param("passwd"));
        if (!pwd.equals(State.decode(req.param("confirmPasswd")))) {
            throw new Fail("PWD_DIFFERENT", "两次密码不一致");
        }
        if (pwd.length() < 6 || pwd.length() > 18) {
            throw new Fail("PWD_FORMAT", "密码为6-18位");
        }
        return pwd;
    }
}
