/*
 * Wraps one loaded ad with its load time and a consumed flag; isValid treats it as fresh for under
 * 55 minutes, and subclasses supply destroy.
 */
package ads;

import java.util.concurrent.TimeUnit;

public abstract class AdHolder<T>  {

    T ad;
    boolean consumed;
    protected long loadTime;

    public AdHolder(T ad) {
        super();
        this.ad = ad;
        consumed = false;
        loadTime = System.currentTimeMillis();
    }

    public T getAd() {
        return ad;
    }

    /**
     * 检查是否过期，未过期返回true
     */
    public boolean isValid() {
        long time =  System.currentTimeMillis() - loadTime;
        return time < TimeUnit.MINUTES.toMillis(55);
    }

    public abstract void destroy();
}
