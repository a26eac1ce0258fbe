package cn.com.fenlatro.sjjx.util;

/**
 * Tells a second back press within two seconds of the first.
 */
public class DoubleClickBack {

    private static final long INTERVAL = 2000;
    private static long lastTime;

    /** False on a first press; true on a press within two seconds after it. */
    public static synchronized boolean isBack() {
        long now = System.currentTimeMillis();
        if (lastTime != 0 && now - lastTime < INTERVAL) {
            lastTime = 0;
            return true;
        }
        lastTime = now;
        return false;
    }
}
