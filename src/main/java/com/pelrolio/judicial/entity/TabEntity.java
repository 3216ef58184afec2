/*
 * Bottom tab item implementing the tab layout library's CustomTabEntity. It returns the title and
 * the two icon values fixed in the constructor. The constructor takes the selected icon before the
 * unselected one, and both are ints, so swapping them compiles but shows the wrong icon for each
 * state.
 */
package com.pelrolio.judicial.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 首页底部菜单项：标题、选中与未选中图标
 */
public class TabEntity implements CustomTabEntity {
    private String title;
    private int selectedIcon;
    private int unSelectedIcon;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
