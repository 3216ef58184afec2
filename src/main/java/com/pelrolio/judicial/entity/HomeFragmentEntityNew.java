/*
 * Course page payload pairing the banner wrapper with the function-area groups. Unlike most
 * entities here it has setters, so it can be assembled one part at a time. Either part is null
 * until it is set.
 */
package com.pelrolio.judicial.entity;

import java.util.ArrayList;

/**
 * 课程页数据：轮播图和功能区
 */
public class HomeFragmentEntityNew {
    private BannerListEntity banerList;
    private ArrayList<HomeFragentFuncionEntity> functionList;

    public BannerListEntity getBanerList() {
        return banerList;
    }

    public void setBanerList(BannerListEntity banerList) {
        this.banerList = banerList;
    }

    public ArrayList<HomeFragentFuncionEntity> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(ArrayList<HomeFragentFuncionEntity> functionList) {
        this.functionList = functionList;
    }
}
