/*
 * Shows a coupon choice list in an AlertDialog, with one extra final item for using no coupon, and
 * reports the pick through DialogItemClickListener.
 */
package com.pelrolio.app.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelrolio.app.entity.storeentity.StoreSpecialOffersEntity;

import java.util.ArrayList;

/**
 * 商城对话框
 */
public class StoreDialog {

    public interface DialogItemClickListener {
        void confirm(String name, int id);

        void notUse(String name);
    }

    /**
     * 优惠券列表，末项为“不使用优惠券”
     */
    public static void showListViewDialog(Context context, String title, final ArrayList<StoreSpecialOffersEntity> list, final DialogItemClickListener listener) {
        // One slot more than the list, for the trailing opt-out entry; e.g. 3 coupons fill
        // items[0..2] with names and items[3] with the opt-out label.
        final String[] items = new String[list.size() + 1];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).getName();
        }
        items[list.size()] = "不使用优惠券";
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An index below list.size() maps to a coupon and passes its id; the last
                        // index goes to notUse with the opt-out label.
                        if (which < list.size()) {
                            listener.confirm(items[which], list.get(which).getId());
                        } else {
                            listener.notUse(items[which]);
                        }
                    }
                })
                .show();
    }
}
