package com.galmetra.android.defaults.search.domain;

/**
 * One tab of the search results: its kind's code, its name, and whether it is the chosen one.
 */
public class TabInfo {

    private String code;

    private String tabName;

    private boolean selected;

    public TabInfo(String code, String tabName) {
        this.code = code;
        this.tabName = tabName;
    }

    public String getTabName() {
        return tabName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
