package app.antivirus;

/**
 * One scan step of the virus scans. start returns false when the scanner can't run; otherwise the
 * listener gets a() first and b(risks) last, on the main thread, unless stop is called first.
 */
public interface AppScanner {

    boolean start(ScanListener listener);

    void stop();
}
