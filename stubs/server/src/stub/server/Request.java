package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.List;

/**
 * One web call: its JSON parameters and the session headers, with the lookups the handlers share.
 */
class Request {

    /** A refused call: status 0 with a message, or 3 for a session that is no longer valid. */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(String msg) {
            this(0, msg);
        }

        Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static final int PAGE_SIZE = 10;

    final JsonObject param;
    final String cmpId;
    final String empId;
    final String timestamp;

    Request(HttpExchange ex, JsonObject param) {
        this.param = param;
        this.cmpId = header(ex, "XQ_CMP_ID");
        this.empId = header(ex, "XQ_EMP_ID");
        this.timestamp = header(ex, "XQ_TIMESTAMP");
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null || v.isEmpty() ? null : v;
    }

    /** A parameter as text; missing, null and "" all give null. */
    String str(String key) {
        JsonElement e = param.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        String s = e.getAsString();
        return s.isEmpty() ? null : s;
    }

    int num(String key, int dflt) {
        String s = str(key);
        return s == null ? dflt : Integer.parseInt(s.trim());
    }

    /** The signed-in employee: the session headers must name one and carry its timestamp. */
    JsonObject employee() {
        JsonObject emp = findEmployee(cmpId, empId);
        if (emp == null || timestamp == null || !timestamp.equals(emp.get("updateDt").getAsString())) {
            throw new Refusal(3, "登录信息已失效，请重新登录");
        }
        return emp;
    }

    static JsonObject findEmployee(String cmpId, String empId) {
        for (JsonElement e : StubServer.data.getAsJsonArray("employees")) {
            JsonObject emp = e.getAsJsonObject();
            if (emp.get("cmpId").getAsString().equals(cmpId) && emp.get("empId").getAsString().equals(empId)) {
                return emp;
            }
        }
        return null;
    }

    /** Page current_page_no of the rows, with the total page count and the no-data text. */
    JsonObject page(List<? extends JsonElement> rows, String noData) {
        int pages = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int current = Math.max(1, num("current_page_no", 1));
        JsonArray list = new JsonArray();
        for (int i = (current - 1) * PAGE_SIZE; i < Math.min(rows.size(), current * PAGE_SIZE); i++) {
            list.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("totalPageNo", pages);
        page.add("detailDtoList", list);
        page.addProperty("noData", noData);
        return page;
    }
}
