package lockmodel;

/**
 * One settings row. type: 1 switch (checked), 2 plain row, 3 row with a value label. id tells the rows apart.
 */
public class SettingItem {
    public int id;
    public int type;
    public String title;
    public String subtitle;
    public String valueLabel;
    public boolean checked;
}
