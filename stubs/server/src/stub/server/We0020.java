/*
 * Serves the position and received-resume calls by dispatching on the method name in handle,
 * reading and writing the shared in-memory store StubServer.data. Every call resolves the
 * signed-in employee through req.employee(), and positions and resumes are limited to those whose
 * position's cmpId matches that employee's. Lists are filtered and sorted in memory, then paged by
 * req.page with a message for an empty result. closePosition sets closeFlg, deleteResume removes
 * the record, and opening a resume's details sets its readedFlg, so later list calls see these
 * changes. Share links point at localhost on StubServer.PORT, and an unknown method raises
 * Request.Refusal.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Positions and the resumes sent to them (we0020), and the position share link (ws0030).
 */
class We0020 {

    /** Fields of a position that getJobDetails answers as they are. */
    private static final String[] JOB_FIELDS = { "jobNm", "releaseDate", "endDate", "browseTimes", "provinceNm",
            "cityNm", "address", "recruitCnt", "salary", "edu", "languageType", "jobDescribe" };
    /** Fields of a student's resume that getResumeDetailInfo answers as they are. */
    private static final String[] RESUME_FIELDS = { "gender", "birthday", "domicileProvinceNm", "domicileCityNm",
            "hukouProvinceNm", "hukouCityNm", "photoPathS", "jobWanted", "hopeSalary", "workStart", "phoneNo",
            "mobileNo", "eMail", "evaluation", "showPrcFlg", "showRewardFlg" };

    static Object handle(String method, Request req) {
        switch (method) {
        case "getPostionInfo":
            return positions(req);
        case "closePosition":
            position(req).addProperty("closeFlg", "1");
            return "";
        case "getJobDetails":
            return jobDetails(req);
        case "getShareJobUrl":
            return "http://localhost:" + StubServer.PORT + "/share/job?jobId="
                    + URLEncoder.encode(position(req).get("jobId").getAsString(), StandardCharsets.UTF_8);
        case "getResumeInfo":
            return resumes(req);
        case "deleteResume":
            StubServer.data.getAsJsonArray("resumes").remove(resume(req));
            return "";
        case "getResumeDetailInfo":
            return resumeDetail(req);
        case "getJobTypeInfo":
            req.employee();
            JsonObject jobTypes = new JsonObject();
            jobTypes.add("positionTypeSpinnerList", StubServer.data.get("jobTypes"));
            return jobTypes;
        case "getCls2Info":
            req.employee();
            JsonObject cls2 = new JsonObject();
            cls2.add("mWorkTradeCls2List", StubServer.data.get("tradeCls2"));
            return cls2;
        default:
            throw new Request.Refusal("no such call: " + method);
        }
    }

    /** The signed-in company's open positions, newest first, with resume counts and overdue flags. */
    private static JsonObject positions(Request req) {
        String cmpId = req.employee().get("cmpId").getAsString();
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        List<JsonObject> open = new ArrayList<JsonObject>();
        for (JsonElement e : StubServer.data.getAsJsonArray("positions")) {
            JsonObject p = e.getAsJsonObject();
            if (cmpId.equals(str(p, "cmpId")) && !"1".equals(str(p, "closeFlg"))) {
                open.add(p);
            }
        }
        open.sort(Comparator.comparing((JsonObject p) -> str(p, "releaseDate")).reversed()
                .thenComparing(p -> str(p, "jobId")));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : open) {
            JsonObject row = new JsonObject();
            row.add("jobId", p.get("jobId"));
            row.add("jobNm", p.get("jobNm"));
            row.add("releaseDate", p.get("releaseDate"));
            row.addProperty("scount", String.valueOf(resumesOf(str(p, "jobId")).size()));
            // "0" is the app's mark for a position still within its term.
            row.addProperty("endDate", str(p, "endDate").compareTo(today) < 0 ? "1" : "0");
            rows.add(row);
        }
        return req.page(rows, "暂无在招职位");
    }

    private static JsonObject jobDetails(Request req) {
        JsonObject p = position(req);
        JsonObject detail = new JsonObject();
        for (String field : JOB_FIELDS) {
            detail.add(field, p.get(field));
        }
        detail.addProperty("jobType", name(StubServer.data.getAsJsonArray("jobTypes"), "subCd", str(p, "jobType"),
                "subNm"));
        JsonObject cmp = find(StubServer.data.getAsJsonArray("companies"), "cmpId", str(p, "cmpId"));
        detail.add("cmpNm", cmp.get("cmpNm"));
        detail.add("cmpType", cmp.get("cmpType"));
        detail.add("cmpScale", cmp.get("cmpScale"));
        detail.add("homepage", cmp.get("homepage"));
        JsonArray schs = new JsonArray();
        for (JsonElement schId : p.getAsJsonArray("schIds")) {
            JsonObject sch = new JsonObject();
            sch.add("schId", schId);
            sch.add("schNm", find(StubServer.data.getAsJsonArray("schools"), "schId", schId.getAsString()).get("schNm"));
            schs.add(sch);
        }
        JsonObject job = new JsonObject();
        job.add("jobInfoDetailDto", detail);
        job.add("schInfoDtoList", schs);
        return job;
    }

    /**
     * Resumes sent to the company's positions: searched by position or student name, filtered by
     * job type and trade class, newest first or by school (orderType 2).
     */
    private static JsonObject resumes(Request req) {
        String cmpId = req.employee().get("cmpId").getAsString();
        String search = req.str("resumeName");
        String jobType = req.str("jobType");
        String tradeCls2 = req.str("tradeCls2");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : StubServer.data.getAsJsonArray("resumes")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject p = find(StubServer.data.getAsJsonArray("positions"), "jobId", str(r, "jobId"));
            JsonObject stu = student(r);
            if (!cmpId.equals(str(p, "cmpId"))
                    || search != null && !str(p, "jobNm").contains(search) && !str(stu, "name").contains(search)
                    || jobType != null && !jobType.equals(str(p, "jobType"))
                    || tradeCls2 != null && !tradeCls2.equals(str(p, "tradeCls2"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("resumeId", r.get("resumeId"));
            row.add("jobId", r.get("jobId"));
            row.add("jobNm", p.get("jobNm"));
            row.add("name", stu.get("name"));
            row.add("schId", stu.get("schId"));
            row.add("schNm", stu.get("schNm"));
            row.add("resumeSendDate", r.get("resumeSendDate"));
            row.add("readedFlg", r.get("readedFlg"));
            rows.add(row);
        }
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject r) -> str(r, "resumeSendDate")).reversed()
                .thenComparing(r -> str(r, "resumeId"));
        rows.sort(req.num("orderType", 1) == 2 ? Comparator.comparing((JsonObject r) -> str(r, "schId"))
                .thenComparing(newest) : newest);
        return req.page(rows, search == null && jobType == null && tradeCls2 == null ? "暂无收到的简历" : "没有符合条件的简历");
    }

    /**
     * The resume with the student's details, education, languages, work, practice and awards; the
     * resume counts as read from now on.
     */
    private static JsonObject resumeDetail(Request req) {
        JsonObject r = resume(req);
        r.addProperty("readedFlg", "1");
        JsonObject stu = student(r);
        JsonObject cv = find(StubServer.data.getAsJsonArray("stuResumes"), "stuId", str(r, "stuId"));
        JsonObject dto = new JsonObject();
        dto.add("resumeId", r.get("resumeId"));
        dto.add("name", stu.get("name"));
        dto.add("schNm", stu.get("schNm"));
        dto.add("majorNm", stu.get("majorNm"));
        for (String field : RESUME_FIELDS) {
            if (cv != null && cv.has(field)) {
                dto.add(field, cv.get(field));
            }
        }
        JsonObject detail = new JsonObject();
        detail.add("resumeDto", dto);
        detail.add("platResumeEduDtoList", list(cv, "edu"));
        detail.add("resumeLanguageDtoList", list(cv, "languages"));
        detail.add("tResumeWorkList", list(cv, "work"));
        JsonArray prc = new JsonArray();
        if (cv != null && "1".equals(str(cv, "showPrcFlg")) && stu.has("actualPrcStartDate")) {
            JsonObject exp = new JsonObject();
            exp.add("cmpNm", find(StubServer.data.getAsJsonArray("companies"), "cmpId", str(stu, "cmpId")).get("cmpNm"));
            exp.add("prcStation", stu.get("prcStation"));
            exp.add("actualPrcStartDate", stu.get("actualPrcStartDate"));
            exp.add("actualPrcEndDate", stu.get("actualPrcEndDate"));
            prc.add(exp);
        }
        detail.add("prcExpList", prc);
        JsonArray awards = new JsonArray();
        if (cv != null && "1".equals(str(cv, "showRewardFlg"))) {
            for (JsonElement e : list(cv, "awards")) {
                JsonObject award = e.getAsJsonObject().deepCopy();
                award.add("stuNm", stu.get("name"));
                awards.add(award);
            }
        }
        detail.add("winAwardList", awards);
        return detail;
    }

    /** The position named by the jobId parameter, which must belong to the signed-in company. */
    private static JsonObject position(Request req) {
        String cmpId = req.employee().get("cmpId").getAsString();
        JsonObject p = find(StubServer.data.getAsJsonArray("positions"), "jobId", req.str("jobId"));
        if (p == null || !cmpId.equals(str(p, "cmpId"))) {
            throw new Request.Refusal("该职位不存在");
        }
        return p;
    }

    /** The resume named by resumeId and jobId, sent to a position of the signed-in company. */
    private static JsonObject resume(Request req) {
        position(req);
        for (JsonElement e : StubServer.data.getAsJsonArray("resumes")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "resumeId").equals(req.str("resumeId")) && str(r, "jobId").equals(req.str("jobId"))) {
                return r;
            }
        }
        throw new Request.Refusal("该简历不存在");
    }

    private static List<JsonObject> resumesOf(String jobId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : StubServer.data.getAsJsonArray("resumes")) {
            if (jobId.equals(str(e.getAsJsonObject(), "jobId"))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject student(JsonObject resume) {
        return find(StubServer.data.getAsJsonArray("students"), "stuId", str(resume, "stuId"));
    }

    private static JsonArray list(JsonObject record, String key) {
        return record != null && record.has(key) ? record.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (value != null && value.equals(str(row, key))) {
                return row;
            }
        }
        return null;
    }

    private static String name(JsonArray rows, String key, String value, String nameKey) {
        JsonObject row = find(rows, key, value);
        return row == null ? null : str(row, nameKey);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
