/*
 * Holds the custom permission name string used for receiving push messages.
 */
package cn.com.fenlatro.sjjx.bis.ent;

public final class Manifest {
  public static final class permission {
    /**
     * 接受消息权限
     */
    public static final String JPUSH_MESSAGE = "cn.com.fenlatro.sjjx.bis.ent.permission.JPUSH_MESSAGE";
  }
}
