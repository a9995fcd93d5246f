/*
 * Lists nine widget kinds as plain constants without fields or methods.
 */
package widget.refresh;

public enum WidgetType {

	BigStorage,

	SmallStorage,

	AppManager,

	AppUsage,

	Network,

	BatteryInfo,

	AppTools,

	BigVirus,

	SmallVirus;
}
