// Stand-in for FlycoTabLayout's tab entry (title and icons), written from MainActivity's bottom tabs.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
