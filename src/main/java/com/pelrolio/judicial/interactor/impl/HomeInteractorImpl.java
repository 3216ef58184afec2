/*
 * Builds the main screen's pager fragments in a fixed order: index 0 is LearnFragment, 1 is
 * AskHomeFragment and 2 is the mine fragment from ReadMineHomeService. Services are looked up in
 * the component Router by the simple class name of their interface.
 */
package com.pelrolio.judicial.interactor.impl;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.pelrolio.judicial.fragment.AskHomeFragment;
import com.pelrolio.judicial.fragment.LearnFragment;
import com.pelrolio.judicial.interactor.HomeMainInteractor;
import com.pelrolio.judicial.view.HomeMainView;
import com.luojilab.component.componentlib.router.Router;
import com.luojilab.componentservice.readerbook.ReadMediaHomeService;
import com.luojilab.componentservice.readerbook.ReadMineHomeService;

import java.util.ArrayList;
import java.util.List;

public class HomeInteractorImpl implements HomeMainInteractor {
    private Context context;
    private HomeMainView homeView;

    public HomeInteractorImpl(Context context, HomeMainView homeView) {
        this.context = context;
        this.homeView = homeView;
    }

    @Override
    public List<Fragment> getPagerFragments(Context context) {
        // This stays null when ReadMineHomeService is not registered in the Router, and the list
        // then holds null at index 2.
        Fragment mineFragment = null;
        List<Fragment> pagerFragments;

        pagerFragments = new ArrayList<>();
        Router router = Router.getInstance();
        // Each service is looked up twice, once to test whether it is registered and once to cast
        // and use it.
        if (router.getService(ReadMediaHomeService.class.getSimpleName()) != null) {
            ReadMediaHomeService mediaHomeService = (ReadMediaHomeService) router.getService(ReadMediaHomeService.class.getSimpleName());
            mediaHomeService.getMediaHomeFragment();
        }
        if (router.getService(ReadMineHomeService.class.getSimpleName()) != null) {
            ReadMineHomeService mineHomeService = (ReadMineHomeService) router.getService(ReadMineHomeService.class.getSimpleName());
            mineFragment = mineHomeService.getMineHomeFragment();
        }

        // The insertion order here sets the page index of each tab in the pager.
        pagerFragments.add(new LearnFragment());
        pagerFragments.add(new AskHomeFragment());
        pagerFragments.add(mineFragment);
        return pagerFragments;
    }
}
