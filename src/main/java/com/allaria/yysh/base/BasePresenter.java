/*
 * Contract for presenters that attach to and detach from a BaseView.
 */
package com.allaria.yysh.base;

public interface BasePresenter<T extends BaseView> {

    /**
     * 绑定视图
     */
    void attackView(T view);

    /**
     * 解绑视图
     */
    void detackView();
}
