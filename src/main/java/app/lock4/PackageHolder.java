/*
 * Mutable one-field box for passing a string value by reference.
 */
package app.lock4;

public class PackageHolder {
    public String value;
}
