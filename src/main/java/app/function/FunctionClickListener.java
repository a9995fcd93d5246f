/*
 * Callback that receives the FunctionItem the user tapped.
 */
package app.function;

public interface FunctionClickListener {
    void onItemClick(FunctionItem item);
}
