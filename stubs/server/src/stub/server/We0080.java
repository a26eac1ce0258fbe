package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Schools, companies and sign-in (wc0010/initSch and we0080).
 */
class We0080 {

    /** Fields of an employee record that the login answers as the user's UserCmpDto. */
    private static final String[] USER_FIELDS = { "empNm", "companyNm", "isAdmin", "updateDt", "photoPath",
            "photoPathS", "mobileNo", "dailyRptSubmitFlg", "weeklyRptSubmitFlg", "monthlyRptSubmitFlg",
            "mThirdServiceKeyInfo" };

    static Object handle(String method, Request req) {
        switch (method) {
        case "initSch":
            return StubServer.data.get("schools");
        case "getCmpList":
            JsonArray cmps = new JsonArray();
            for (JsonElement e : StubServer.data.getAsJsonArray("companies")) {
                JsonObject cmp = new JsonObject();
                cmp.add("cmpId", e.getAsJsonObject().get("cmpId"));
                cmp.add("cmpNm", e.getAsJsonObject().get("cmpNm"));
                cmps.add(cmp);
            }
            return cmps;
        case "loginByCmp":
            return login(req);
        case "getSmsCode":
            return smsCode(req);
        case "setNewPassword":
            return newPassword(req);
        default:
            throw new Request.Refusal("no such call: we0080/" + method);
        }
    }

    /** Checks company, employee id and password; answers the user with a new token. */
    private static JsonObject login(Request req) {
        JsonObject emp = Request.findEmployee(req.str("cmpId"), req.str("empId"));
        if (emp == null || !emp.get("password").getAsString().equals(req.str("password"))) {
            throw new Request.Refusal("企业、用户名或密码错误");
        }
        JsonObject user = new JsonObject();
        for (String field : USER_FIELDS) {
            if (emp.has(field)) {
                user.add(field, emp.get(field));
            }
        }
        JsonArray functions = new JsonArray();
        for (JsonElement f : emp.getAsJsonArray("functionIds")) {
            JsonObject fn = new JsonObject();
            fn.add("subCd", f);
            functions.add(fn);
        }
        user.add("functionIdList", functions);
        user.addProperty("appTokenKey", UUID.randomUUID().toString());
        return user;
    }

    /** The employee whose mobile number this is, or null. */
    private static JsonObject byMobile(String mobileNo) {
        for (JsonElement e : StubServer.data.getAsJsonArray("employees")) {
            JsonObject emp = e.getAsJsonObject();
            if (mobileNo != null && emp.has("mobileNo") && mobileNo.equals(emp.get("mobileNo").getAsString())) {
                return emp;
            }
        }
        return null;
    }

    /** Sends a new six-digit code to a known mobile number; an unknown one gets ErrInfo. */
    private static JsonObject smsCode(Request req) {
        String mobileNo = req.str("mobilePhoneNo");
        JsonObject reply = new JsonObject();
        if (byMobile(mobileNo) == null) {
            reply.addProperty("ErrInfo", "该手机号码未注册");
            return reply;
        }
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        StubServer.smsSent.put(mobileNo, code);
        reply.addProperty("smsCode", code);
        return reply;
    }

    /** Sets the password of the number a code was sent to; the code is used up. */
    private static JsonObject newPassword(Request req) {
        String mobileNo = req.str("mobilePhoneNo");
        JsonObject emp = byMobile(mobileNo);
        if (emp == null || StubServer.smsSent.remove(mobileNo) == null) {
            throw new Request.Refusal("请先获取短信验证码");
        }
        String password = req.str("password");
        if (password == null) {
            throw new Request.Refusal("新密码不能为空");
        }
        emp.addProperty("password", password);
        return new JsonObject();
    }
}
