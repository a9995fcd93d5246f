/*
 * Holds process-wide SDK settings in static fields and hands out service objects through one
 * shared instance. Building the instance loads the native library. queryInterface requires that
 * library to be loaded, an AuthChecker result other than 0 or 2 for the stored authCode, and a
 * non-empty uniqueId, otherwise it throws SecurityException. Only then does it map the requested
 * interface's class name to a provider. Callers therefore need setAuthCode and setUniqueId before
 * querying. reportError logs a formatted code and then forwards it to the registered
 * ErrorCallback, catching and printing exceptions from either step.
 */
package app.dorlatix;

import android.content.Context;
import android.text.TextUtils;

import mobilesmart.sdk.api.IDorlaTix;
import mobilesmart.sdk.jni.DorlaTixAssist;

import app.media.CompressionSelectionListener;
import app.dorlatix.api.ImageListener;
import app.dorlatix.api.ImageProvider;
import app.media.VideoProvider;

import app.dorlatix.callback.ErrorCallback;

public class DorlaTixSdk {
  public static boolean initialized=false;
  private static boolean sdkEnabled =true;
  private static boolean  authorized=false;
  private static String authCode;
  public static int mode;
  public static boolean reportEnabled=true;
  public static boolean debugEnabled =false;
  public static String uniqueId = "";
  public static ImageListener listener;

  private static DorlaTixSdk instance;
  /**
   * Guards the double-checked creation in getInstance so that only one instance is built.
   */
  private static Object lock = new Object();
  private Context context;
  public static String sdkId = "clear_sdk_photo";


  public static Validator authorizer;
  private static ErrorCallback errorCallback;

  private DorlaTixSdk(Context context) {
        this.context = context;
        DorlaTixAssist.tryLoadNativeLib(context);
  }

  /**
   * Only the context from the call that creates the instance is kept; contexts passed to later
   * calls are ignored.
   */
  public static DorlaTixSdk getInstance(Context context) {
    if (instance == null) {
            synchronized (lock) {
              if(instance == null) {
                instance = new DorlaTixSdk(context);
              }
            }
    }
    return instance;
  }


  public static void reportError(Context context, int sdkId, int type, int code, Throwable ex) {
        // Catching Throwable here means a formatting or logging failure still lets the callback
        // below run.
        try {
            String msg = ErrorCodeFormatter.format(sdkId, type, code);
            ErrorLogger.error(context,  msg, ex);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Read once into a local, so the null check and the call use the same reference.
        ErrorCallback cb = DorlaTixSdk.errorCallback;
        if (cb != null) {
            try {
                cb.onError(sdkId, type, code, ex);
            } catch (Exception ie) {
                ie.printStackTrace();
            }
        }

    }

  public static boolean isSdkEnabled() {
    return sdkEnabled;
  }

  public static boolean isAuthorized() {
    return authorized;
  }

  public static void setAuthCode(String authCode) {
    DorlaTixSdk.authCode = authCode;
  }

  public static void setLogLevel(int level) {
    LogConfig.level = level;
  }

  public static void setListener(ImageListener dorlaTixSDKListener) {
    listener = dorlaTixSDKListener;
  }

  public static void setAuthorized(boolean authorized) {
    DorlaTixSdk.authorized = authorized;
  }

  public Object queryInterface(Class<?> interfaceClass) {
    if (!DorlaTixAssist.isNativeLibLoaded()) {
            throw new SecurityException("clear_sdk so not native loaded ");
     }

    // Going by the messages below, 0 means a wrong code and 2 means an expired one; any other
    // value passes this check.
    int auth = AuthChecker.check(context, authCode);
    if (0 == auth) {
        throw new SecurityException("clear_sdk authorization code error, please set right authorization code");
    } else if (2 == auth) {
        throw new SecurityException("clear_sdk authorization code out of time ");
    } else if (!TextUtils.isEmpty(uniqueId)){
        String name = interfaceClass.getName();


        LogConfig.log(1, "queryInterface: " + name);

        // Matching is by fully qualified class name. For example, asking for ImageProvider returns
        // the shared ImageInfoProvider, VideoProvider and CompressionSelectionListener both get
        // the result of CompressionSelectionListener.create, and any unlisted class gets null.
        if (name.equals(ImageProvider.class.getName())) {
            return ImageInfoProvider.getInstance(context, "");
        } else if (name.equals(IDorlaTix.class.getName())) {
            return DorlaTixImpl.create(context, "");
        } else if (name.equals(ImageInfoApi.class.getName())) {
            return ImageInfoService.getInstance(context);
        } else if(name.equals(VideoInfoApi.class.getName())){
            return VideoInfoProvider.getInstance(context);
        } else if(name.equals(ImageServiceApi.class.getName())){
            return ImageServiceProxy.getInstance(context);
        } else if(name.equals(VideoProvider.class.getName()) || name.equals(CompressionSelectionListener.class.getName())){
            return CompressionSelectionListener.create(context, "compress");
        }
        return null;
    }else{
        throw new SecurityException("clear_sdk_photo Unique ID is not set. Please set it. Note: Please ensure the uniqueness of the device.");
    }
  }


  public static String getVersion() {
    return "1.8.1";
  }

  public interface Validator {
        boolean check(Context context, String serial);
  }

  public static void setUniqueId(String uniqueId) {
    DorlaTixSdk.uniqueId = uniqueId;
  }

  public static void setSdkId(String id) {
  sdkId = id;
  }
}
