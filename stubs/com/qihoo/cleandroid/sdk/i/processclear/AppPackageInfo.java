// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.processclear;

/** One running app: the memory of its processes in bytes. */
public class AppPackageInfo {
    public String packageName;
    public String appName;
    public long usedMemory;
    public boolean isSelected = true;
}
