/*
 * Each constant carries a dot-prefixed extension. Its temp file name prefixes ".temp", so ZIP
 * gives ".temp.zip", while toString returns the bare extension.
 */
package app.download;

/**
 * File formats, each with its file extension.
 */
public enum ContentFormat {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    ContentFormat(String extension) {
        this.extension = extension;
    }

    public String getTempFileName() {
        return ".temp" + extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
