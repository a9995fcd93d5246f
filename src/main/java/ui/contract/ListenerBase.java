/*
 * Base listener contract with label, message and size-change callbacks.
 */
package ui.contract;

/**
 * Base listener interface
 *
 */
public interface ListenerBase
{
	void setLabel(int id, CharSequence s);
	void onMessage(int a, int b, String s);
	void onSizeChanged(int w, int h);
}
