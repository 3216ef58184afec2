/*
 * Wraps the carousel list. getCarouselList returns null, not an empty list, if it was never
 * filled.
 */
package com.pelrolio.judicial.entity;

import java.util.ArrayList;

public class BannerListEntity {
    private ArrayList<BannerEntity> carouselList;

    public ArrayList<BannerEntity> getCarouselList() {
        return carouselList;
    }
}
