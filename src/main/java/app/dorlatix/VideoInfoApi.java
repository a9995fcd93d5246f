package app.dorlatix;

/**
 * The video info provider (VideoInfoProvider) that DorlaTixSdk.queryInterface hands out.
 */
public interface VideoInfoApi {
}
