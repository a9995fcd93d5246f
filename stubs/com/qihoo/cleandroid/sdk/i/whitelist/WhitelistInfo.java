// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.whitelist;

/** One whitelist entry; for type 7 value is the package name kept out of cleaning. */
public class WhitelistInfo {
    public int type;
    public String value;
    public String packageName;
    public int flag;
    public String desc;
}
