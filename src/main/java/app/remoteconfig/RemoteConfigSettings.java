/*
 * Immutable pair of fetch timeout and minimum fetch interval, both in seconds, created only
 * through the nested Builder. The Builder starts at a 60-second timeout and ConfigFetchHandler's
 * default interval. Only the interval has a setter, which validates its input. build copies both
 * current values into a new settings object.
 */
package app.remoteconfig;

import androidx.annotation.NonNull;

/** 此类用于自定义 Firebase Remote Config 的设置。 */
public class RemoteConfigSettings {

    /**
     * 抓取超时（以秒为单位）。
     */
    private final long fetchTimeoutInSeconds;

    /**
     * 最小抓取间隔（以秒为单位）。
     */
    private final long minimumFetchIntervalInSeconds;

    public long getFetchTimeoutInSeconds() {
        return fetchTimeoutInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    /**
     * 以指定的属性创建一个新的 {@code RemoteConfigSettings} 对象。
     *
     * <p>仅使用内部的 {@link Builder} 来构造。
     */
    private RemoteConfigSettings(Builder builder) {
        // Values are copied when build runs, so later setter calls on the same builder do not
        // change objects already built.
        this.fetchTimeoutInSeconds = builder.fetchTimeoutInSeconds;
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    /** 此类用于构造不可变的 {@link RemoteConfigSettings}。 */
    public static class Builder {
        /** 抓取超时值（以秒为单位）。 */
        private long fetchTimeoutInSeconds = 60;

        /** 最小抓取间隔（以秒为单位）。 */
        private long minimumFetchIntervalInSeconds = com.google.firebase.remoteconfig.internal.ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;

        /**
         * 创建一个不可变的 {@link RemoteConfigSettings}。
         */
        @NonNull
        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(this);
        }

        /**
         * 此方法设置应用程序的最小抓取间隔。
         *
         * @param minimumFetchIntervalInSeconds 应用的最小抓取间隔，以秒为单位，不能为负数。
         * @return 返回更新后的构建器实例。
         */
        @NonNull
        public Builder setMinimumFetchIntervalInSeconds(long minimumFetchIntervalInSeconds) {
            // Zero is accepted. A value such as -1 throws, and the builder keeps its previous
            // interval.
            if (minimumFetchIntervalInSeconds < 0) {
                throw new IllegalArgumentException(
                        "Minimum interval between fetches has to be a non-negative number. "
                                + minimumFetchIntervalInSeconds
                                + " is an invalid argument");
            }
            this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
            // Returning the builder lets calls be chained before build.
            return this;
        }
    }
}
