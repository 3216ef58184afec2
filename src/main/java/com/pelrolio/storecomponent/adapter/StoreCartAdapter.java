/*
 * Binds shopping-cart items to RecyclerView rows and keeps each change in step with a
 * StoreCommodityModel. The adapter keeps its own item list, which setItems fills. Quantity edits,
 * check-box toggles and coupon choices change that list, write to the model and post an
 * UPDATE_CART_MONEY event; deletions remove items from both the list and the model. Check-box
 * clicks make type 3 and type 4 items selectable only on their own.
 */
package com.pelrolio.storecomponent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.entity.storeentity.StoreCommodityEntity;
import com.pelrolio.app.entity.storeentity.StoreSpecialOffersEntity;
import com.pelrolio.app.utils.StringUtils;
import com.pelrolio.app.widgets.StoreDialog;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.widgets.Dialog;
import com.pelrolio.library.widgets.QuantityView;
import com.pelrolio.storecomponent.R;
import com.pelrolio.storecomponent.listener.MyQuantityChangeListener;
import com.pelrolio.storecomponent.model.StoreCommodityModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StoreCartAdapter extends RecyclerView.Adapter<StoreCartAdapter.CartViewHolder> implements View.OnClickListener {
    private MyQuantityChangeListener myQuantityChangeListener;
    private Context context;
    /**
     * setItems replaces this list's contents but never the list object, so the reference that
     * getStoreCommodityEntities hands out keeps showing current data.
     */
    private ArrayList<StoreCommodityEntity> storeCommodityEntities = new ArrayList<>();
    private StoreCommodityModel storeCommodityModel;

    public StoreCartAdapter(Context context, StoreCommodityModel storeCommodityModel, MyQuantityChangeListener myQuantityChangeListener) {
        this.context = context;
        this.storeCommodityModel = storeCommodityModel;
        this.myQuantityChangeListener = myQuantityChangeListener;

    }

    /**
     * Returns the internal list itself, not a copy, so callers see and can change the adapter's
     * data.
     */
    public ArrayList<StoreCommodityEntity> getStoreCommodityEntities() {
        return storeCommodityEntities;
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_cart_item, parent, false);
        return new CartViewHolder(view);
    }

    public void setItems(List<StoreCommodityEntity> storeCommodityEntities) {
        // A null argument is ignored and leaves items and display unchanged. An empty list clears
        // everything.
        if (storeCommodityEntities != null) {
            this.storeCommodityEntities.clear();
            this.storeCommodityEntities.addAll(storeCommodityEntities);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, final int position) {
        final StoreCommodityEntity storeCommodityEntity = storeCommodityEntities.get(position);

        // The long-press delete handler reads this tag back to find which item to remove.
        holder.root.setTag(position);
        holder.checkBox.setChecked(storeCommodityEntity.isChecked());
        Glide.with(context).load(storeCommodityEntity.getSmPic()).into(holder.imageView);
        // The label image is loaded only when a label URL is present.
        if (!StringUtils.isEmpty(storeCommodityEntity.getLabelUrl())) {
            Glide.with(context).load(storeCommodityEntity.getLabelUrl()).into(holder.imageTag);
        }

        holder.title.setText(storeCommodityEntity.getName());
        holder.content.setText(storeCommodityEntity.getRemarks());
        holder.price.setText(String.valueOf(storeCommodityEntity.getYhj()));
        holder.quantityView.setQuantity(storeCommodityEntity.getQuantity());
        // Each bind attaches a new listener, which replaces the one the holder had from its
        // previous row.
        holder.quantityView.setOnQuantityChangeListener(new QuantityView.OnQuantityChangeListener() {
            @Override
            public void onQuantityChanged(int oldQuantity, int newQuantity, boolean programmatically) {
                // Uses the position captured at bind time. The new quantity is written to the item
                // and to the model, with the programmatic flag, before the outer listener and the
                // money event are notified.
                StoreCommodityEntity storeCommodityEntityUpdate = storeCommodityEntities.get(position);
                storeCommodityEntityUpdate.setQuantity(newQuantity);
                storeCommodityModel.updateStoreCommodityEntity(storeCommodityEntityUpdate, programmatically);
                myQuantityChangeListener.onQuantityChanged(position, oldQuantity, newQuantity, programmatically);
                EventBus.getDefault().post(new EventCenter(Constants.UPDATE_CART_MONEY, true));
            }

            @Override
            public void onLimitReached() {

                // Reaching the quantity limit only reports the row position to the outer listener.
                myQuantityChangeListener.onLimitReached(position);
            }
        });

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 直播(3)/面授(4)课程只能单独选中购买
                StoreCommodityEntity storeCommodityEntityUpdate = storeCommodityEntities.get(position);
                // Example: clicking an unchecked type 3 item unchecks every other item and shows
                // the toast. The toggle below then checks it, so it becomes the only selection;
                // type 4 works the same way.
                int type = storeCommodityEntityUpdate.getType();
                if (type == 3) {
                    for (StoreCommodityEntity coomodityEntity : storeCommodityEntities) {
                        if (coomodityEntity != storeCommodityEntityUpdate) {
                            coomodityEntity.setChecked(false);
                        }
                    }
                    // The entity still holds its state from before the click, so the toast appears
                    // only when the item is about to become checked.
                    if (!storeCommodityEntityUpdate.isChecked()) {
                        Toast.makeText(context, "直播课程不可以与其他合买", Toast.LENGTH_SHORT).show();
                    }
                } else if (type == 4) {
                    for (StoreCommodityEntity coomodityEntity : storeCommodityEntities) {
                        if (coomodityEntity != storeCommodityEntityUpdate) {
                            coomodityEntity.setChecked(false);
                        }
                    }
                    if (!storeCommodityEntityUpdate.isChecked()) {
                        Toast.makeText(context, "面授课程不可以与其他合买", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // isSingle is set whenever the list holds any type 3 or type 4 item, checked
                    // or not. So checking an ordinary item in such a cart unchecks those items and
                    // shows the toast.
                    boolean isSingle = false;
                    for (StoreCommodityEntity coomodityEntity : storeCommodityEntities) {
                        int type1 = coomodityEntity.getType();
                        if (type1 == 3 || type1 == 4) {
                            coomodityEntity.setChecked(false);
                            isSingle = true;
                        }
                    }
                    if (isSingle && !storeCommodityEntityUpdate.isChecked()) {
                        Toast.makeText(context, "面授/直播课程不可以与其他合买", Toast.LENGTH_SHORT).show();
                    }
                }
                storeCommodityEntityUpdate.setChecked(!storeCommodityEntityUpdate.isChecked());
                // Every item is written to the model, because the loops above may have changed
                // items besides the clicked one. notifyDataSetChanged then redraws all check
                // boxes.
                storeCommodityModel.updateStoreCommodityEntity(storeCommodityEntities.toArray(new StoreCommodityEntity[storeCommodityEntities.size()]));
                notifyDataSetChanged();
                EventBus.getDefault().post(new EventCenter(Constants.UPDATE_CART_MONEY, true));
            }
        });

        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                Dialog.showSelectDialog(context, "你确认要删除本商品吗？", new Dialog.DialogClickListener() {
                    @Override
                    public void confirm() {
                        // The position comes from the row's tag at confirm time, not from the
                        // position captured at bind time.
                        int position = (int) v.getTag();
                        // The model deletion uses the item before it leaves the list. No money
                        // event is posted on this path.
                        storeCommodityModel.deleteSearchEntity(storeCommodityEntities.get(position));
                        storeCommodityEntities.remove(position);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                return true;
            }
        });
        // With coupons, the row opens a picker on click and shows the chosen coupon's name, or
        // "不使用优惠券" when the id is -1. Without coupons it shows "暂无优惠券".
        ArrayList<StoreSpecialOffersEntity> storeSpecialOffersEntities = storeCommodityEntity.getProductCouponList();
        if (storeSpecialOffersEntities != null && storeSpecialOffersEntities.size() > 0) {
            holder.specialOffersRoot.setOnClickListener(this);
            holder.specialOffersRoot.setTag(position);
            // -1 means no coupon is chosen. If the stored id matches no coupon in the list, the
            // label keeps whatever text it already had.
            if (storeCommodityEntity.getSpecialOffersId() != -1) {
                for (StoreSpecialOffersEntity specialOffersEntity : storeSpecialOffersEntities) {
                    if (storeCommodityEntity.getSpecialOffersId() == specialOffersEntity.getId()) {
                        holder.specialOffersTv.setText(specialOffersEntity.getName());
                        break;
                    }
                }
            } else {
                holder.specialOffersTv.setText("不使用优惠券");
            }
        } else {
            holder.specialOffersTv.setText("暂无优惠券");
        }


    }

    /**
     * Removes every checked item from both the list and the model, then redraws.
     */
    public void delete() {
        // The first pass collects the ids of checked items. The second pass removes every item
        // whose id is in that set, so an unchecked item that shares an id with a checked one goes
        // too.
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int i = 0; i < storeCommodityEntities.size(); i++) {
            if (storeCommodityEntities.get(i).isChecked()) {
                arrayList.add(storeCommodityEntities.get(i).getId());
            }
        }
        // Example: [A checked, B checked, C]. Removing A at 0 shifts B to 0, and i-- brings the
        // next check back to 0, so B is removed as well; C stays.
        for (int i = 0; i < storeCommodityEntities.size(); i++) {
            for (int j = 0; j < arrayList.size(); j++) {
                if (storeCommodityEntities.get(i).getId() == arrayList.get(j)) {
                    storeCommodityModel.deleteSearchEntity(storeCommodityEntities.get(i));
                    storeCommodityEntities.remove(i);
                    // 删除后下一项移到当前下标，重新检查该下标
                    i--;
                    // Stops comparing ids once the item at i has been removed.
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list reference is null.
        return storeCommodityEntities == null ? 0 : storeCommodityEntities.size();
    }

    @Override
    public void onClick(final View v) {
        int i = v.getId();
        // Only the coupon row registers this adapter as its click listener, and that row's tag
        // holds the bound position.
        if (i == R.id.ll_special_offers) {
            final int position = (int) v.getTag();
            final StoreCommodityEntity storeCommodityEntity = this.storeCommodityEntities.get(position);
            if (storeCommodityEntity != null) {
                ArrayList<StoreSpecialOffersEntity> storeSpecialOffersEntities = storeCommodityEntity.getProductCouponList();
                if (storeSpecialOffersEntities != null) {

                    String[] strs = new String[storeSpecialOffersEntities.size()];
                    int index = 0;
                    for (StoreSpecialOffersEntity specialOffersEntity : storeSpecialOffersEntities) {
                        strs[index++] = specialOffersEntity.getName();
                    }
                    StoreDialog.showListViewDialog(context, "商品优惠券", storeSpecialOffersEntities, new StoreDialog.DialogItemClickListener() {
                        @Override
                        public void confirm(String name, int id) {
                            // The label is found inside the clicked row, so it changes without
                            // rebinding.
                            TextView specialOffersTv = (TextView) v.findViewById(R.id.tv_special_offers);
                            // The chosen id is stored on the item and saved to the model before
                            // the money event is posted.
                            storeCommodityEntities.get(position).setSpecialOffersId(id);
                            storeCommodityModel.updateStoreCommodityEntity(storeCommodityEntities.get(position));
                            specialOffersTv.setText(name);
                            EventBus.getDefault().post(new EventCenter(Constants.UPDATE_CART_MONEY, true));
                        }

                        @Override
                        public void notUse(String name) {
                            TextView specialOffersTv = (TextView) v.findViewById(R.id.tv_special_offers);
                            specialOffersTv.setText(name);
                            // Stores -1 on the item captured at click time. This is the same
                            // object that get(position) returns while the list is unchanged.
                            storeCommodityEntity.setSpecialOffersId(-1);
                            storeCommodityModel.updateStoreCommodityEntity(storeCommodityEntities.get(position));
                            EventBus.getDefault().post(new EventCenter(Constants.UPDATE_CART_MONEY, true));
                        }
                    });

                }
            }
        }
    }


    /**
     * Caches the row's views once per holder, so binding does not look them up again.
     */
    class CartViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        CheckBox checkBox;
        ImageView imageView;
        ImageView imageTag;
        TextView title;
        TextView content;
        QuantityView quantityView;
        TextView price;
        RelativeLayout specialOffersRoot;
        TextView specialOffersTv;

        private CartViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            imageTag = (ImageView) itemView.findViewById(R.id.image_tag);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            quantityView = (QuantityView) itemView.findViewById(R.id.quantityView_count);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            specialOffersRoot = (RelativeLayout) itemView.findViewById(R.id.ll_special_offers);
            specialOffersTv = (TextView) itemView.findViewById(R.id.tv_special_offers);
        }

    }

}
