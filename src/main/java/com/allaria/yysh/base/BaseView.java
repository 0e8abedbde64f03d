package com.allaria.yysh.base;

import android.app.Activity;

/**
 * A view receives its presenter through setPresenter and exposes its host Activity.
 */
public interface BaseView<T extends BasePresenter> {

    /**
     * 设置presenter
     *
     * @param presenter Presenter
     */
    void setPresenter(T presenter);

    /**
     * 关联Activity
     *
     * @return Activity
     */
    Activity getActivity();


}
