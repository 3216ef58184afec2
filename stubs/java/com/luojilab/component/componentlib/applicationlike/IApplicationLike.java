// Stand-in for the DDComponent component entry interface, written from the *Applike classes here.
package com.luojilab.component.componentlib.applicationlike;

public interface IApplicationLike {
    void onCreate();

    void onStop();
}
