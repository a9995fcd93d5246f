// Stand-in for the Trustlook cloud verdict database: the local engine's small SHA-256 blocklist and the
// EICAR test-file signature. Add a row to HASHES to flag another sample.
package com.trustlook.sdk.cloudscan;

import com.trustlook.sdk.data.AppInfo;

import java.nio.charset.StandardCharsets;

final class Blocklist {

    /**
     * The 68-byte EICAR anti-virus test string; a file holding it anywhere (or a zip entry holding it)
     * is flagged.
     */
    static final byte[] EICAR = ("X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*")
            .getBytes(StandardCharsets.US_ASCII);

    private static final String EICAR_NAME = "Avtest/EICAR-Test-File";
    private static final String EICAR_DESC =
            "EICAR anti-virus test file. It does no harm; every scanner detects it by design.";

    /**
     * sha256 (lower-case hex), virus name "Family/name", category code, description.
     */
    private static final String[][] HASHES = {
            // the EICAR file as published (68 bytes)
            {"275a021bbfb6489e54d471899f7db9d1663fc695ec2fe2a2c4538aabf651fd0f", EICAR_NAME, "sys", EICAR_DESC},
            // the same with a trailing LF
            {"131f95c51cc819465fa1797f6ccacf9d494aaaff46fa3eac73ae63ffbdfd8267", EICAR_NAME, "sys", EICAR_DESC},
            // the same with a trailing CR LF
            {"8b3f191819931d1f2cef7289239b5f77c00b079847b9c2636e56854d1e5eff71", EICAR_NAME, "sys", EICAR_DESC},
    };

    static final int SCORE_HASH = 10;
    static final int SCORE_EICAR = 8;
    static final int SCORE_CLEAN = 0;

    private Blocklist() {
    }

    /**
     * Fills in the verdict for a sample whose hash is listed; returns false when it is not.
     */
    static boolean matchHash(AppInfo info, String sha256) {
        for (String[] row : HASHES) {
            if (row[0].equals(sha256)) {
                flag(info, SCORE_HASH, row[1], row[2], row[3]);
                return true;
            }
        }
        return false;
    }

    static void flagEicar(AppInfo info) {
        flag(info, SCORE_EICAR, EICAR_NAME, "sys", EICAR_DESC);
    }

    static void markClean(AppInfo info) {
        info.setScore(SCORE_CLEAN);
        info.setVirusName("");
        info.setSummary(null);
        info.setCategory(null);
    }

    private static void flag(AppInfo info, int score, String virusName, String code, String desc) {
        info.setScore(score);
        info.setVirusName(virusName);
        String family = virusName.substring(0, virusName.indexOf('/')).toLowerCase();
        info.setCategory(new String[]{family, code});
        info.setSummary(new String[]{virusName, desc});
    }
}
