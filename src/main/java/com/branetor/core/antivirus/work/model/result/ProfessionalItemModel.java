package com.branetor.core.antivirus.work.model.result;

import com.branetor.core.antivirus.work.professional.ProfessionalAppEx;

import java.util.ArrayList;
import java.util.List;

/**
 * The messaging-app clean card of a result page; apps are the installed apps it offers to clean,
 * the first one opening the clean screen.
 */
public class ProfessionalItemModel extends FunctionRecommendItemModel {
    public List<ProfessionalAppEx> apps = new ArrayList<>();
}
