package stub.server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The signed-in user's own information and password (we0100).
 */
class We0100 {

    private static final String[] EDITABLE = { "postNm", "mobileNo", "qqId", "weChatId" };

    static Object handle(String method, Request req) {
        switch (method) {
        case "getEmpInfo":
            return empInfo(req.employee());
        case "updateUserInfo":
            return update(req);
        case "modifyPwd":
            return modifyPwd(req);
        default:
            throw new Request.Refusal("no such call: " + method);
        }
    }

    /** The editable profile, with the largest head photo the back end takes. */
    private static JsonObject empInfo(JsonObject emp) {
        JsonObject info = new JsonObject();
        info.add("name", emp.get("empNm"));
        info.add("postNm", emp.get("postNm"));
        info.add("qqId", emp.get("qqId"));
        info.add("weChatId", emp.get("weChatId"));
        info.add("ulMaxImgSize", StubServer.data.getAsJsonObject("settings").get("ulMaxImgSize"));
        return info;
    }

    /**
     * Keeps the edited fields and, with a tempFilePath, the uploaded file as the new head photo.
     * Answers the new timestamp, which the session carries from then on.
     */
    private static String update(Request req) {
        JsonObject emp = req.employee();
        String mobileNo = req.str("mobileNo");
        if (mobileNo != null && mobileNo.length() < 11) {
            throw new Request.Refusal("手机号码不正确");
        }
        String tempFilePath = req.str("tempFilePath");
        byte[] photo = null;
        if (tempFilePath != null) {
            photo = StubServer.uploads.get(tempFilePath);
            if (photo == null) {
                throw new Request.Refusal("头像文件不存在，请重新上传");
            }
        }
        for (String key : EDITABLE) {
            String value = req.str(key);
            emp.addProperty(key, value == null ? "" : value);
        }
        String stamp = nextStamp(emp.get("updateDt").getAsString());
        if (photo != null) {
            String type = req.str("picFileType") == null ? "png" : req.str("picFileType");
            String path = "/docs/photo/" + emp.get("empId").getAsString().toLowerCase() + "_" + stamp + "." + type;
            StubServer.uploads.put(path, photo);
            emp.addProperty("photoPath", path);
            emp.addProperty("photoPathS", path);
        }
        emp.addProperty("updateDt", stamp);
        return stamp;
    }

    /** Now as yyyyMMddHHmmss, or one more than the old stamp when that is not earlier. */
    private static String nextStamp(String old) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        return Long.parseLong(now) > Long.parseLong(old) ? now : String.valueOf(Long.parseLong(old) + 1);
    }

    /** Changes the password after checking the old one. */
    private static JsonObject modifyPwd(Request req) {
        JsonObject emp = req.employee();
        if (!emp.get("password").getAsString().equals(req.str("oldPwd"))) {
            throw new Request.Refusal("旧密码不正确");
        }
        String newPwd = req.str("newPwd");
        if (newPwd == null) {
            throw new Request.Refusal("新密码不能为空");
        }
        emp.addProperty("password", newPwd);
        return new JsonObject();
    }
}
