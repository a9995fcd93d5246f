// Stand-in for the mobilesmart photo SDK's video entry (VideoInfo); VideoInfoProvider only keeps a list of them.
package mobilesmart.sdk.entry;

public class VideoInfo {
}
