/*
 * Listener contract adding row-selection and finish callbacks to ListenerBase.
 */
package ui.contract;

/**
 * Extended listener contract
 *
 */
public interface ExtendedListener extends ListenerBase
{
	void onSelected(int numOfRows);
	void onFinish();
}
