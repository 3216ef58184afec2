/*
 * Extends BaseView with one callback, getTypes, that receives an ArrayList of
 * ExperiencesTypesEntity items.
 */
package com.pelrolio.judicial.view;

import com.pelrolio.app.view.BaseView;
import com.pelrolio.judicial.entity.ExperiencesTypesEntity;

import java.util.ArrayList;

public interface ExperiencesTypesView extends BaseView {

    void getTypes(ArrayList<ExperiencesTypesEntity> data);
}
