package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * About us, the service agreement and feedback (we0070).
 */
class We0070 {

    static Object handle(String method, Request req) {
        switch (method) {
        case "aboutUs":
            return aboutUs(req);
        case "feedback":
            return feedback(req);
        default:
            throw new Request.Refusal("no such call: " + method);
        }
    }

    /** The about text for flag "1", the service agreement for "2"; no text answers null. */
    private static JsonElement aboutUs(Request req) {
        JsonObject texts = StubServer.data.getAsJsonObject("aboutUs");
        String flg = req.str("aboutFlg");
        if (flg == null || !texts.has(flg)) {
            return JsonNull.INSTANCE;
        }
        JsonObject about = new JsonObject();
        about.add("aboutDesc", texts.get(flg));
        return about;
    }

    /** Keeps the signed-in user's feedback with its contact details. */
    private static JsonObject feedback(Request req) {
        JsonObject emp = req.employee();
        if (req.str("feedbackWords") == null || req.str("contract") == null) {
            throw new Request.Refusal("反馈内容和联系方式不能为空");
        }
        JsonObject fb = new JsonObject();
        fb.add("cmpId", emp.get("cmpId"));
        fb.add("empId", emp.get("empId"));
        for (String key : new String[] { "orgNm", "userNm", "feedbackWords", "contract" }) {
            fb.addProperty(key, req.str(key));
        }
        StubServer.data.getAsJsonArray("feedbacks").add(fb);
        return new JsonObject();
    }
}
