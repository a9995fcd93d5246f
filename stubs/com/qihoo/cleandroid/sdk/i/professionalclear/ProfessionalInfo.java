// Stands in for the Qihoo cleaner SDK (com.qihoo.cleandroid.sdk): a local engine under the same names.
package com.qihoo.cleandroid.sdk.i.professionalclear;

/** One media file. fileType: 1 image, 2 video, 3 audio, 4 other. time: last modified, ms. */
public class ProfessionalInfo {
    public static final int FILE_TYPE_IMAGE = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_AUDIO = 3;
    public static final int FILE_TYPE_OTHER = 4;

    public String path;
    public int fileType;
    public boolean isSelected;
    public long size;
    public long time;
}
