package cn.com.fenlatro.sjjx.bis.ent.calendar;

/**
 * Callback fired when a calendar cell is picked; year, month and day all arrive as strings.
 */
public interface ClickDataListener {
	public void clickData(String year, String month, String day);
}
