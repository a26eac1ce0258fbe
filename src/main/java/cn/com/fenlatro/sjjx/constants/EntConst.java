package cn.com.fenlatro.sjjx.constants;

/**
 * ent常量
 *
 */
public interface EntConst {

	/** dual存储：企业id */
	String CMP_ID = "XQ_CMP_ID";
	/** dual存储：员工id */
	String EMP_ID = "XQ_EMP_ID";
}
