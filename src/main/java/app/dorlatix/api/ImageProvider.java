package app.dorlatix.api;

/**
 * The image provider that DorlaTixSdk.queryInterface hands out (ImageInfoProvider).
 */
public interface ImageProvider {
}
