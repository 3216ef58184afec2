package com.pelrolio.logincomponent;

import com.luojilab.component.componentlib.router.ISyringe;

/**
 * Copies the intent extra "phoneNum" into the same-named field. An absent extra leaves it null.
 */
public class LoginActivity$$Router$$Autowired implements ISyringe {

    @Override
    public void inject(Object target) {
        LoginActivity substitute = (LoginActivity) target;
        substitute.phoneNum = substitute.getIntent().getStringExtra("phoneNum");
    }
}
