/*
 * Exposes the component's outer screen to other components: each call to getMediaHomeFragment
 * builds a new LsxyListenerFragment, so callers never share one instance.
 */
package com.pelrolio.mediacomponent.serviceimp;

import android.support.v4.app.Fragment;

import com.pelrolio.mediacomponent.fragment.LsxyListenerFragment;
import com.luojilab.componentservice.readerbook.ReadMediaHomeService;

/**
 * 组件开放出去的服务，用于返回组件最外层的Fragment
 */
public class ReadMediaServiceImpl implements ReadMediaHomeService {
    @Override
    public Fragment getMediaHomeFragment() {
        return new LsxyListenerFragment();
    }
}
