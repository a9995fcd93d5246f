package app.dorlatix;

/**
 * The image service (ImageServiceProxy) that DorlaTixSdk.queryInterface hands out.
 */
public interface ImageServiceApi {
}
