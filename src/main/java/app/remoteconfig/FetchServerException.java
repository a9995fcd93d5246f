/*
 * Carries the HTTP status code of a failed config fetch along with the message and an optional
 * cause.
 */
package app.remoteconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** 当配置获取失败时，抛出此异常。 */
public class FetchServerException extends RemoteConfigException {

  private final int httpStatusCode;

  public FetchServerException(int code, @NonNull String message) {
    super(message);
    this.httpStatusCode = code;
  }

  /**
   * 获取与失败原因相关的 HTTP 状态码。
   *
   * @return 获取失败的状态码
   */
  public int getHttpStatusCode() {
    return httpStatusCode;
  }

  /**
   * Use this form to keep the underlying failure as the cause.
   */
  public FetchServerException(
      int httpStatusCode, @NonNull String message, @Nullable Throwable cause) {
    super(message, cause);
    this.httpStatusCode = httpStatusCode;
  }
}
