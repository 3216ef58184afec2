/*
 * Supplies the mine home screen to other components through ReadMineHomeService. It builds a new
 * MineHomeFragment on every call.
 */
package com.pelrolio.minecomponent.serviceimpl;

import android.support.v4.app.Fragment;

import com.pelrolio.minecomponent.fragment.MineHomeFragment;
import com.luojilab.componentservice.readerbook.ReadMineHomeService;

public class ReadMineServiceImpl implements ReadMineHomeService {
    @Override
    public Fragment getMineHomeFragment() {
        return new MineHomeFragment();
    }
}
