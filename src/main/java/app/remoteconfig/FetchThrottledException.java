package app.remoteconfig;

/**
 * 当获取操作被限流时，抛出此异常。
 */
public class FetchThrottledException extends RemoteConfigException {

  /**
   * 获取操作被限流的结束时间。
   */
  private final long throttleEndTimeMillis;

  /**
   * 使用指定的限流结束时间创建一个新的 {@link FetchThrottledException}。
   *
   * @param throttleEndTimeMillis 获取操作被限流的结束时间。
   */
  public FetchThrottledException(long throttleEndTimeMillis) {
    // Uses a fixed default message and keeps the end time in one place.
    this("Fetch was throttled.", throttleEndTimeMillis);
  }

  /**
   * 使用指定的错误消息和限流结束时间创建一个新的 {@link FetchThrottledException}。
   *
   * @param message 错误消息。
   * @param throttleEndTimeMillis 获取操作被限流的结束时间。
   */
  public FetchThrottledException(String message, long throttleEndTimeMillis) {
    // Only the message reaches the superclass; this exception never carries a cause.
    super(message);
    this.throttleEndTimeMillis = throttleEndTimeMillis;
  }
}
