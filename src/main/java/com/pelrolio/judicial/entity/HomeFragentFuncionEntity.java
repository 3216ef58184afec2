/*
 * One menu group of the function area, with its id, code, name, showFlag and showNum, plus its
 * second-level items in twoMenuList. showFlag is stored as a string while showNum is an int.
 */
package com.pelrolio.judicial.entity;

import java.util.List;

/**
 * 功能区一组菜单：showFlag 1 显示标题，0 隐藏
 */
public class HomeFragentFuncionEntity {
    private int id;
    private String code;
    private String name;
    private String showFlag;
    private int showNum;
    /**
     * Null if never filled, so callers must guard against a group with no items.
     */
    private List<TwoMenuListBean> twoMenuList;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getShowFlag() {
        return showFlag;
    }

    public int getShowNum() {
        return showNum;
    }

    public List<TwoMenuListBean> getTwoMenuList() {
        return twoMenuList;
    }

    /**
     * Read-only second-level menu item: display name, pic address, jumpUrl and remarks.
     */
    public static class TwoMenuListBean {
        private String name;
        private String pic;
        private String jumpUrl;
        private String remarks;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
