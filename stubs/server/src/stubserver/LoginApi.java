// Stand-in backend: start-up and login endpoints (SMS code, code login that registers, password login).
package stubserver;

import com.google.gson.JsonObject;

/** Login: app/userApi getCurSysTimestamp, getMsgCode, loginRegister, passwordLogin. */
public class LoginApi extends Api {

    @Override
    public void register(StubServer s) {
        // The timestamp that the next SMS-code request of this phone is signed with.
        s.route("app/userApi/getCurSysTimestamp.app", r -> {
            if (r.param("phone").isEmpty()) {
                r.fail("请填写手机号码");
                return;
            }
            r.ok(s.newTimestamp(r.param("phone")));
        });
        // secret = MD5(account + timestamp + salt); msgType register needs a new phone, pwd a known one.
        s.route("app/userApi/getMsgCode.app", r -> {
            String account = r.param("account");
            String msgType = r.param("msgType");
            if (!s.checkSecret(account, r.param("secret"))) {
                r.fail("签名错误，请重新获取验证码");
            } else if ("register".equals(msgType) && s.userByAccount(account) != null) {
                r.fail("该手机号已注册");
            } else if ("pwd".equals(msgType) && s.userByAccount(account) == null) {
                r.fail("该手机号未注册");
            } else {
                s.sendSms(account, msgType);
                r.ok("验证码已发送", null);
            }
        });
        // Code login; a phone not seen before becomes a new user.
        s.route("app/userApi/loginRegister.app", r -> {
            String account = r.param("account");
            if (!s.useSmsCode(account, r.param("msgCode"))) {
                r.fail("验证码错误");
                return;
            }
            JsonObject user = s.userByAccount(account);
            if (user == null) {
                user = s.createUser(account, "");
            }
            JsonObject data = new JsonObject();
            data.add("user", loginBean(s, user));
            r.ok("登录成功", data);
        });
        s.route("app/userApi/passwordLogin.app", r -> {
            JsonObject user = s.userByAccount(r.param("account"));
            if (user == null) {
                r.fail("该手机号未注册");
            } else if (StubServer.str(user, "password").isEmpty()
                    || !StubServer.str(user, "password").equals(r.param("password"))) {
                r.fail("密码错误");
            } else {
                r.ok("登录成功", loginBean(s, user));
            }
        });
    }

    /** A new token for user, as the app's UserBean: account, token, userId, isShip. */
    static JsonObject loginBean(StubServer s, JsonObject user) {
        JsonObject bean = new JsonObject();
        bean.addProperty("account", StubServer.str(user, "account"));
        bean.addProperty("token", s.login(user));
        bean.addProperty("userId", StubServer.str(user, "id"));
        bean.addProperty("isShip", StubServer.str(user, "isShip"));
        return bean;
    }
}
