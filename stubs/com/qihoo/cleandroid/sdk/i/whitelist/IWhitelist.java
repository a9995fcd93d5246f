// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.whitelist;

/** Entries are kept in SharedPreferences and survive destroy(); every scan skips them. */
public interface IWhitelist {
    void init(int type);

    boolean insert(WhitelistInfo info);

    boolean remove(WhitelistInfo info);

    void destroy();
}
