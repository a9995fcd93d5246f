/*
 * Base for GL effects drawn inside an FUStudioPanel host. draw calls the subclass's drawFrame
 * unless the host state is FINISHED, and subclasses read STOPPING the same way to wind down.
 * Textures are loaded into the shared textures array, and isReady needs both that array and the
 * subclass's isAvailable check.
 */
package app.gl;

import android.content.Context;

public abstract class BaseEffect {

    protected final FUStudioPanel host;
    private Object lock = new Object();
    boolean started = false;
    long lastTime;
    private final Context context;
    protected int[] textures;

    protected BaseEffect(FUStudioPanel host) {
        this.host = host;
        this.context = host.getContext();
        this.lastTime = 0;
    }

    /**
     * textures is assigned before loading starts, so this is true after any non-empty loadTextures
     * call, whatever TextureLoader returned.
     */
    public final boolean isReady() {
        return textures != null && isAvailable();
    }

    public boolean isAvailable() {
        return true;
    }

    public final void draw(float[] mvpMatrix) {
        if (!isFinished()) {
            drawFrame(mvpMatrix);
        }
    }

    public final void reset() {
        started = false;
        isAnimated();
    }

    public abstract void drawFrame(float[] mvpMatrix);

    public final Context getContext() {
        return context;
    }

    protected int getHostCount() {
        return host.getCount();
    }

    protected FUStudioPanel.FUStudioState getHostState() {
        // A null host maps to INVALID, so isFinished and isStopping are both false in that case.
        return host != null ? host.getState() : FUStudioPanel.FUStudioState.INVALID;
    }

    public abstract boolean isAnimated();

    protected boolean isFinished() {
        return getHostState() == FUStudioPanel.FUStudioState.FINISHED;
    }

    protected boolean isStopping() {
        return getHostState() == FUStudioPanel.FUStudioState.STOPPING;
    }

    protected boolean loadTextures(int[] resIds) {
        if (resIds != null && resIds.length > 0) {
            // An array of matching length is reused. Loading one id twice overwrites the same slot
            // in place.
            if (textures == null || textures.length != resIds.length) {
                textures = new int[resIds.length];
            }

            return TextureLoader.loadTextures(getContext(), resIds, textures);
        }
        // Null or empty ids leave textures as they were and report failure.
        return false;
    }
}
