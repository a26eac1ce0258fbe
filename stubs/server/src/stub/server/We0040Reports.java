/*
 * Handles the daily, weekly and monthly report calls through one set of methods, with the Kind
 * enum choosing the data array, the period field, the detail key, the share name and the label.
 * Listing, detail, confirmation and share calls keep only reports whose student (matched on stuId
 * and schId) belongs to the signed-in employee's company. confirm writes the employer's
 * confirmation time, remark and stars into the stored report. It refuses a report that is already
 * confirmed, stars outside 1 to 5, or a missing remark. Compact stored dates are reformatted for
 * display, and share links point at localhost on StubServer.PORT. An unknown method raises
 * Request.Refusal.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Interns' daily, weekly and monthly reports (we0040) and their share links (ws0040). The reports
 * live in "dailyReports", "weeklyReports" and "monthlyReports"; dates are kept as yyyyMMdd,
 * yyyyMMddHHmmss and yyyyMM and shown formatted.
 */
class We0040Reports {

    /** One kind of report: its data key, the field that says which period it covers, its names. */
    private enum Kind {
        DAILY("dailyReports", "rptDate", "tPrcDailyRpt", "Daily", "日报"),
        WEEKLY("weeklyReports", "prcWeek", "tPrcWeeklyRpt", "Week", "周报"),
        MONTHLY("monthlyReports", "prcMonth", "tPrcMonthlyRpt", "Month", "月报");

        final String key;
        final String period;
        final String detailKey;
        final String shareNm;
        final String label;

        Kind(String key, String period, String detailKey, String shareNm, String label) {
            this.key = key;
            this.period = period;
            this.detailKey = detailKey;
            this.shareNm = shareNm;
            this.label = label;
        }
    }

    private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

    static Object handle(String method, Request req) {
        switch (method) {
        case "getPrcDailyInfo":
            return list(Kind.DAILY, req, false);
        case "getStuDailyInfo":
            return list(Kind.DAILY, req, true);
        case "getPrcWeeklyInfo":
            return list(Kind.WEEKLY, req, false);
        case "getStuWeeklyInfo":
            return list(Kind.WEEKLY, req, true);
        case "getPrcMonthlyInfo":
            return list(Kind.MONTHLY, req, false);
        case "getStuMonthlyInfo":
            return list(Kind.MONTHLY, req, true);
        case "getTermWeeks":
            return termWeeks(req);
        case "getDailyInfo":
            return detail(Kind.DAILY, req);
        case "getWeeklyInfo":
            return detail(Kind.WEEKLY, req);
        case "getMonthlyInfo":
            return detail(Kind.MONTHLY, req);
        case "setDailyInfo":
            return confirm(Kind.DAILY, req);
        case "setWeeklyInfo":
            return confirm(Kind.WEEKLY, req);
        case "setMonthlyInfo":
            return confirm(Kind.MONTHLY, req);
        case "getShareDailyRptUrl":
            return shareUrl(Kind.DAILY, req);
        case "getShareWeekRptUrl":
            return shareUrl(Kind.WEEKLY, req);
        case "getShareMonthRptUrl":
            return shareUrl(Kind.MONTHLY, req);
        default:
            throw new Request.Refusal("no such call: " + method);
        }
    }

    /**
     * The company's reports of one kind (or one student's), filtered by confirm status
     * (KEY_WORK_TIME_STATUS "1" unconfirmed, "2" confirmed) and period range (KEY_FILTER_BEGIN/END:
     * yyyyMMdd, week number or yyyyMM), ordered by KEY_ORDER_TYPE (none: latest period first, "1":
     * newest filled first, "2": newest confirmed first), one page of rows.
     */
    private static JsonObject list(Kind kind, Request req, boolean oneStudent) {
        String cmpId = req.employee().get("cmpId").getAsString();
        String stuId = req.str("KEY_STU_ID");
        String schId = req.str("KEY_SCH_ID");
        String status = req.str("KEY_WORK_TIME_STATUS");
        String begin = req.str("KEY_FILTER_BEGIN");
        String end = req.str("KEY_FILTER_END");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : StubServer.data.getAsJsonArray(kind.key)) {
            JsonObject r = e.getAsJsonObject();
            JsonObject stu = student(r);
            if (stu == null || !cmpId.equals(stu.get("cmpId").getAsString())) {
                continue;
            }
            if (oneStudent && !(s(r, "stuId").equals(stuId) && s(r, "schId").equals(schId))) {
                continue;
            }
            if ("1".equals(status) && confirmed(r) || "2".equals(status) && !confirmed(r)) {
                continue;
            }
            if (begin != null && comparePeriod(kind, r, begin) < 0 || end != null && comparePeriod(kind, r, end) > 0) {
                continue;
            }
            found.add(r);
        }
        Comparator<JsonObject> byPeriod = (a, b) -> {
            int c = -comparePeriod(kind, a, periodText(b, kind));
            return c != 0 ? c : s(a, "stuId").compareTo(s(b, "stuId"));
        };
        String order = req.str("KEY_ORDER_TYPE");
        if ("1".equals(order)) {
            found.sort(Comparator.comparing((JsonObject r) -> s(r, "createDt")).reversed().thenComparing(byPeriod));
        } else if ("2".equals(order)) {
            found.sort(Comparator.comparing((JsonObject r) -> confirmed(r) ? s(r, "empConfirmDt") : "").reversed()
                    .thenComparing(byPeriod));
        } else {
            found.sort(byPeriod);
        }
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject r : found) {
            rows.add(row(kind, r));
        }
        return req.page(rows, "暂无" + kind.label);
    }

    /** A list row: display texts, as the list screens show them. */
    private static JsonObject row(Kind kind, JsonObject r) {
        JsonObject stu = student(r);
        JsonObject row = new JsonObject();
        row.addProperty("rptId", s(r, "rptId"));
        row.addProperty("schId", s(r, "schId"));
        row.addProperty("name", s(stu, "name"));
        row.addProperty("schNm", s(stu, "schNm"));
        row.addProperty("rptDay", periodDisplay(kind, r));
        if (kind == Kind.DAILY) {
            row.addProperty("rptWeek", WEEK_DAYS[toCalendar(s(r, "rptDate")).get(Calendar.DAY_OF_WEEK) - 1]);
        } else if (kind == Kind.WEEKLY) {
            row.addProperty("startDt", date(s(r, "beginDate")));
            row.addProperty("endDt", date(s(r, "endDate")));
        }
        row.addProperty("confirmFlg", confirmed(r) ? "已确认" : "未确认");
        row.addProperty("comment", s(r, "rptContent"));
        row.addProperty("createDt", dateTime(s(r, "createDt")));
        JsonArray files = r.getAsJsonArray("files");
        if (files != null && files.size() > 0) {
            row.addProperty("rptFileNm", s(files.get(0).getAsJsonObject(), "rptFileNm"));
        }
        return row;
    }

    private static JsonObject termWeeks(Request req) {
        req.employee();
        JsonObject term = StubServer.data.getAsJsonObject("term");
        JsonObject dto = new JsonObject();
        dto.addProperty("termNm", s(term, "termNm"));
        dto.addProperty("weekCnt", term.get("weekCnt").getAsInt());
        return dto;
    }

    /** One report with its pictures (and videos) and files. */
    private static JsonObject detail(Kind kind, Request req) {
        JsonObject r = find(kind, req, req.str("KEY_RPT_ID"));
        JsonObject rpt = new JsonObject();
        if (kind == Kind.DAILY) {
            rpt.addProperty("rptDate", periodDisplay(kind, r));
        } else if (kind == Kind.WEEKLY) {
            rpt.addProperty("prcWeek", r.get("prcWeek").getAsInt());
            rpt.addProperty("beginDate", date(s(r, "beginDate")));
            rpt.addProperty("endDate", date(s(r, "endDate")));
        } else {
            rpt.addProperty("prcMonth", periodDisplay(kind, r));
        }
        rpt.addProperty("createDt", dateTime(s(r, "createDt")));
        rpt.addProperty("rptContent", s(r, "rptContent"));
        rpt.addProperty("teaNm", s(r, "teaNm"));
        rpt.addProperty("teaRemark", s(r, "teaRemark"));
        rpt.addProperty("teaConfirmDt", dateTime(s(r, "teaConfirmDt")));
        rpt.add("teaJudgeStarCnt", r.get("teaJudgeStarCnt"));
        rpt.addProperty("empConfirmFlg", confirmed(r) ? "1" : "0");
        rpt.addProperty("empConfirmDt", dateTime(s(r, "empConfirmDt")));
        rpt.addProperty("empRemark", s(r, "empRemark"));
        rpt.add("empJudgeStarCnt", r.get("empJudgeStarCnt"));
        JsonObject dto = new JsonObject();
        dto.add(kind.detailKey, rpt);
        dto.add("picList", r.has("pics") ? r.get("pics") : new JsonArray());
        dto.add("fileList", r.has("files") ? r.get("files") : new JsonArray());
        return dto;
    }

    /** The company's comment, stars and confirmation of a report not yet confirmed. */
    private static String confirm(Kind kind, Request req) {
        JsonObject emp = req.employee();
        JsonObject r = find(kind, req, req.str("KEY_RPT_ID"));
        if (confirmed(r)) {
            throw new Request.Refusal("该" + kind.label + "已确认");
        }
        int stars = req.num("KEY_JUDGE_STAR_CNT", 0);
        if (stars < 1 || stars > 5) {
            throw new Request.Refusal("请评星（1～5星）");
        }
        String remark = req.str("KEY_REMARK");
        if (remark == null) {
            throw new Request.Refusal("评语不能为空");
        }
        String empNm = req.str("KEY_EMP_NM");
        r.addProperty("empConfirmFlg", "1");
        r.addProperty("empConfirmDt", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
        r.addProperty("empRemark", remark);
        r.addProperty("empJudgeStarCnt", stars);
        r.addProperty("empNm", empNm != null ? empNm : s(emp, "empNm"));
        return "";
    }

    /** The share link of a report. */
    private static String shareUrl(Kind kind, Request req) {
        JsonObject r = find(kind, req, req.str("rptId"));
        return "http://localhost:" + StubServer.PORT + "/share/rpt" + kind.shareNm + "?rptId=" + s(r, "rptId");
    }

    /** A report of the signed-in employee's company by id, or a refusal. */
    private static JsonObject find(Kind kind, Request req, String rptId) {
        String cmpId = req.employee().get("cmpId").getAsString();
        JsonObject r = rptId == null ? null : byId(kind, rptId);
        JsonObject stu = r == null ? null : student(r);
        if (stu == null || !cmpId.equals(s(stu, "cmpId"))) {
            throw new Request.Refusal("该" + kind.label + "不存在");
        }
        return r;
    }

    private static JsonObject byId(Kind kind, String rptId) {
        for (JsonElement e : StubServer.data.getAsJsonArray(kind.key)) {
            if (rptId.equals(s(e.getAsJsonObject(), "rptId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject student(JsonObject r) {
        for (JsonElement e : StubServer.data.getAsJsonArray("students")) {
            JsonObject stu = e.getAsJsonObject();
            if (s(stu, "stuId").equals(s(r, "stuId")) && s(stu, "schId").equals(s(r, "schId"))) {
                return stu;
            }
        }
        return null;
    }

    private static boolean confirmed(JsonObject r) {
        return "1".equals(s(r, "empConfirmFlg"));
    }

    /** The report's period against a bound in the same form (week numbers compare as numbers). */
    private static int comparePeriod(Kind kind, JsonObject r, String bound) {
        if (kind == Kind.WEEKLY) {
            return Integer.compare(r.get("prcWeek").getAsInt(), Integer.parseInt(bound.trim()));
        }
        return s(r, kind.period).compareTo(bound);
    }

    private static String periodText(JsonObject r, Kind kind) {
        return kind == Kind.WEEKLY ? String.valueOf(r.get("prcWeek").getAsInt()) : s(r, kind.period);
    }

    /** "2024-03-04", "第3周" or "2024年3月". */
    private static String periodDisplay(Kind kind, JsonObject r) {
        if (kind == Kind.DAILY) {
            return date(s(r, "rptDate"));
        } else if (kind == Kind.WEEKLY) {
            return "第" + r.get("prcWeek").getAsInt() + "周";
        }
        String m = s(r, "prcMonth");
        return m.substring(0, 4) + "年" + Integer.parseInt(m.substring(4, 6)) + "月";
    }

    /** yyyyMMdd... as yyyy-MM-dd; null stays null. */
    private static String date(String v) {
        return v == null ? null : v.substring(0, 4) + "-" + v.substring(4, 6) + "-" + v.substring(6, 8);
    }

    /** yyyyMMddHHmmss as yyyy-MM-dd HH:mm (a bare date as yyyy-MM-dd); null stays null. */
    private static String dateTime(String v) {
        return v == null || v.length() < 12 ? date(v) : date(v) + " " + v.substring(8, 10) + ":" + v.substring(10, 12);
    }

    private static Calendar toCalendar(String yyyyMMdd) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(yyyyMMdd.substring(0, 4)), Integer.parseInt(yyyyMMdd.substring(4, 6)) - 1,
                Integer.parseInt(yyyyMMdd.substring(6, 8)));
        return c;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
