package splash;

/**
 * Told by the splash once the user has agreed to the policy (or agreed on an earlier start).
 */
public interface SplashListener {
    void onPolicyAgreed();
}
