/*
 * Holds one resume's personal, location, job-wish and contact data, all as strings.
 */
package cn.com.fenlatro.sjjx.ent.dto.we0020;

import java.io.Serializable;

public class We0020ResumeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public String resumeId;
    public String name;
    public String gender;
    public String birthday;
    /**
     * Domicile and hukou places each come as province and city id-and-name pairs, so a reader gets
     * both the key and the label.
     */
    public String domicileProvinceId;
    public String domicileProvinceNm;
    public String domicileCityId;
    public String domicileCityNm;
    public String hukouProvinceId;
    public String hukouProvinceNm;
    public String hukouCityId;
    public String hukouCityNm;
    public String photoPathS;
    public String schNm;
    public String majorNm;

    public String jobWanted;
    /**
     * Each of the job-wish, salary, job-nature and work-start values sits next to a matching Ctg
     * field.
     */
    public String jobWantedCtg;
    public String hopeSalary;
    public String hopeSalaryCtg;
    public String jobNature;
    public String jobNatureCtg;
    public String workStart;
    public String workStartCtg;
    public String phoneNo;
    public String mobileNo;
    public String eMail;

    public String showScoresFlg;// 是否公开在校成绩
    public String showPrcFlg;// 是否公开实践经历
    public String showRewardFlg;// 是否公开获奖情况
    public String evaluation;
}
