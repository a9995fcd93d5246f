package com.branetor.core.antivirus.work.model.recommend;

/**
 * One recommendation of the exit popup (SolleVoDialog): the feature it promotes (type, as
 * CardRecommendManager numbers them), what it shows, and the name its statistics use.
 */
public class SolleVoModel {
    public int id;
    public int type;
    public int iconRes;
    public String title;
    public String content;
    public String closeText;
    public String openText;
    public String name;

    public String getName() {
        return name;
    }
}
