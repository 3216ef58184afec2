package com.pelrolio.storecomponent.activity;

import com.luojilab.component.componentlib.router.ISyringe;

/**
 * Copies the intent extra "order_num" into the same-named field. An absent extra leaves it null.
 */
public class StorePaymentResultsActivity$$Router$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        StorePaymentResultsActivity substitute = (StorePaymentResultsActivity) target;
        substitute.order_num = substitute.getIntent().getStringExtra("order_num");
    }
}
