package app.antivirus;

import com.branetor.core.antivirus.model.Risk;

import java.util.List;

/**
 * Callbacks of an AppScanner, on the main thread.
 */
public interface ScanListener {

    /**
     * The scan has started.
     */
    void a();

    /**
     * The scan has ended (finished, failed or cancelled by the engine); risks is never null.
     */
    void b(List<Risk> risks);

    /**
     * progress in percent; info is what was just scanned: an AppLockInfo (apps), a PackageHolder
     * (FakeScanner), a FileVirusRisk or AppVirusRisk found (AvlScanner), or null.
     */
    void c(int progress, Object info);
}
