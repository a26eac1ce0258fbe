package cn.com.fenlatro.sjjx.constants.web_method;

//W0070 关于我们
public interface WE0070Method {

  //关于我们
  static final String ABOUT_US = "aboutUs";

  //意见反馈
  static final String FEEDBACK = "feedback";

  //机构信息（关于我们）
  static final String GET_PER_INFO = "getPerInfo";
}
