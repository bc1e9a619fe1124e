package com.base.router.facade.template;

import android.content.Context;

/**
 * 路由提供的服务，创建一次后由 Router 调用 init 交给 Context
 */
public interface IProvider {

    /**
     * context is the Application given to Router.init, or null if init has not run.
     */
    void init(Context context);
}
