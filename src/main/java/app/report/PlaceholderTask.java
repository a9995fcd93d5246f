/*
 * Queued task that clears the provider's stored JSON to null and reports no result.
 */
package app.report;

public class PlaceholderTask extends JsonTask {

    public PlaceholderTask(JsonProvider provider) {
        super(provider);
    }

    @Override
    protected String doInBackground(Object... objects) {
        provider.setJson(null);
        return null;
    }

}
