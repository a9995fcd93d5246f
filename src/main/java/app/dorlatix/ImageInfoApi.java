package app.dorlatix;

/**
 * The image info service (ImageInfoService) that DorlaTixSdk.queryInterface hands out.
 */
public interface ImageInfoApi {
}
