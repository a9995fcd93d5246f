/*
 * Holds a name and an ordered list of FunctionItem entries that starts empty and grows through
 * addFunction; getFunctions returns the list itself, so changes a caller makes to it show up in
 * the group.
 */
package com.branetor.core.antivirus.work.mainfunction;

import com.branetor.core.antivirus.work.model.morefeature.BaseMoreFeatureModel;

import java.util.ArrayList;
import java.util.List;

import app.function.FunctionItem;

public class FunctionGroup extends BaseMoreFeatureModel {
    private List<FunctionItem> functions;
    private String name;

    public FunctionGroup(String name) {
        this.flag = 1009;
        this.name = name;
        functions = new ArrayList<>();
    }

    public void addFunction(FunctionItem functionItem) {
        functions.add(functionItem);
    }

    public List<FunctionItem> getFunctions() {
        return functions;
    }

    public String getName() {
        return name;
    }
}
