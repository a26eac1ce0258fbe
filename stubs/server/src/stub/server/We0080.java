package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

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
}
