package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Interns and their sign records (we0040); report calls go on to We0040Reports.
 */
class We0040 {

    /** Fields of a student record answered as a row of the intern list. */
    private static final String[] ROW_FIELDS = { "stuId", "schId", "name", "schNm", "processStatus", "photoPathS" };
    /** Fields of a student record answered as the student's details. */
    private static final String[] INFO_FIELDS = { "name", "schNm", "deptNm", "majorNm", "classNm", "teaNm",
            "cmpCoachTeaNm", "prcStation", "cmpDept", "actualPrcStartDate", "actualPrcEndDate", "schePrcStartDate",
            "schePrcEndDate", "processStatus", "prcStatusCtg", "prcStopReason" };
    /** workStatus of a day with both sign-in and sign-out; "2" and "3" lack one of them. */
    private static final String SIGNED = "1";

    static Object handle(String method, Request req) {
        switch (method) {
        case "initBasicInfo":
            return interns(req);
        case "getStuInfo":
            JsonObject info = new JsonObject();
            JsonObject stu = student(req);
            for (String field : INFO_FIELDS) {
                info.add(field, stu.get(field));
            }
            JsonArray infos = new JsonArray();
            infos.add(info);
            return infos;
        case "getSignHistory":
            return signHistory(req);
        case "getSignInfo":
            return signInfo(req);
        case "getSignInfoList":
            return signInfoList(req);
        default:
            return We0040Reports.handle(method, req);
        }
    }

    /** The interns of the signed-in employee's company, in data order. */
    static List<JsonObject> companyStudents(Request req) {
        String cmpId = req.employee().get("cmpId").getAsString();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : StubServer.data.getAsJsonArray("students")) {
            if (e.getAsJsonObject().get("cmpId").getAsString().equals(cmpId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The intern named by KEY_STU_ID and KEY_SCH_ID, who must belong to the employee's company. */
    static JsonObject student(Request req) {
        for (JsonObject stu : companyStudents(req)) {
            if (stu.get("stuId").getAsString().equals(req.str("KEY_STU_ID"))
                    && stu.get("schId").getAsString().equals(req.str("KEY_SCH_ID"))) {
                return stu;
            }
        }
        throw new Request.Refusal("没有找到该实习生");
    }

    /** One page of the company's interns, optionally those whose name holds KEY_STU_NM, with the term. */
    private static JsonObject interns(Request req) {
        String name = req.str("KEY_STU_NM") == null ? "" : req.str("KEY_STU_NM").trim();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject stu : companyStudents(req)) {
            if (stu.get("name").getAsString().contains(name)) {
                JsonObject row = new JsonObject();
                for (String field : ROW_FIELDS) {
                    row.add(field, stu.get(field));
                }
                rows.add(row);
            }
        }
        JsonObject page = req.page(rows, name.isEmpty() ? "暂无实习生" : "没有找到姓名含“" + name + "”的实习生");
        JsonObject term = StubServer.data.getAsJsonObject("term");
        page.add("beginDate", term.get("beginDate"));
        page.add("endDate", term.get("endDate"));
        return page;
    }

    /** A sign record as answered: the stored fields plus the intern's name and school name. */
    private static JsonObject signRow(JsonObject record, JsonObject stu) {
        JsonObject row = record.deepCopy();
        row.add("stuNm", stu.get("name"));
        row.add("schNm", stu.get("schNm"));
        return row;
    }

    private static boolean isOf(JsonObject record, JsonObject stu) {
        return record.get("stuId").equals(stu.get("stuId")) && record.get("schId").equals(stu.get("schId"));
    }

    /** The intern's sign records of KEY_WORK_DATE_YEAR / KEY_WORK_DATE_MONTH ("3" or "03"), by date. */
    private static JsonArray signHistory(Request req) {
        JsonObject stu = student(req);
        int year = req.num("KEY_WORK_DATE_YEAR", 0);
        int month = req.num("KEY_WORK_DATE_MONTH", 0);
        if (year == 0 || month < 1 || month > 12) {
            throw new Request.Refusal("年月不正确");
        }
        String prefix = String.format(Locale.US, "%04d%02d", year, month);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : StubServer.data.getAsJsonArray("signRecords")) {
            JsonObject record = e.getAsJsonObject();
            if (isOf(record, stu) && record.get("workDate").getAsString().startsWith(prefix)) {
                rows.add(signRow(record, stu));
            }
        }
        rows.sort(Comparator.comparing(r -> r.get("workDate").getAsString()));
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list;
    }

    /** The intern's sign record of workDate (yyyyMMdd); none gives a null payload. */
    private static JsonElement signInfo(Request req) {
        JsonObject stu = student(req);
        for (JsonElement e : StubServer.data.getAsJsonArray("signRecords")) {
            JsonObject record = e.getAsJsonObject();
            if (isOf(record, stu) && record.get("workDate").getAsString().equals(req.str("workDate"))) {
                return signRow(record, stu);
            }
        }
        return JsonNull.INSTANCE;
    }

    /**
     * One page of the sign records of the company's interns, newest day first. workStatus filters:
     * "2" the days signed in and out, "1" the days missing either, "0" or none all days; the days
     * lie from KEY_FILTER_BEGIN to KEY_FILTER_END (yyyyMMdd, either may be open).
     */
    private static JsonObject signInfoList(Request req) {
        String filter = req.str("workStatus");
        String begin = req.str("KEY_FILTER_BEGIN");
        String end = req.str("KEY_FILTER_END");
        List<JsonObject> students = companyStudents(req);
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : StubServer.data.getAsJsonArray("signRecords")) {
            JsonObject record = e.getAsJsonObject();
            boolean signed = SIGNED.equals(record.get("workStatus").getAsString());
            String day = record.get("workDate").getAsString();
            if (("1".equals(filter) && signed) || ("2".equals(filter) && !signed)
                    || (begin != null && day.compareTo(begin) < 0) || (end != null && day.compareTo(end) > 0)) {
                continue;
            }
            for (JsonObject stu : students) {
                if (isOf(record, stu)) {
                    rows.add(signRow(record, stu));
                }
            }
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("workDate").getAsString()).reversed()
                .thenComparing(r -> r.get("stuId").getAsString()));
        boolean all = (filter == null || "0".equals(filter)) && begin == null && end == null;
        return req.page(rows, all ? "暂无考勤记录" : "没有符合条件的考勤记录");
    }
}
