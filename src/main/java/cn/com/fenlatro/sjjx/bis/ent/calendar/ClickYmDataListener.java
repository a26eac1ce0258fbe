package cn.com.fenlatro.sjjx.bis.ent.calendar;

/**
 * Year-month callback; unlike ClickDataListener it carries no day.
 */
public interface ClickYmDataListener {
	public void clickYmData(String year, String month);
}
