package lockmodel;

/**
 * One choice of a CommonChoiceDialog.
 */
public class SettingOption {
    public String label;
    public int value;
    public boolean selected;
}
