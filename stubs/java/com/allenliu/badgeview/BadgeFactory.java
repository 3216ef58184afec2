// Stand-in for allenliu BadgeView's BadgeFactory, written from its callers here.
package com.allenliu.badgeview;

import android.content.Context;

public class BadgeFactory {
    public static BadgeView create(Context context) {
        return new BadgeView(context);
    }
}
