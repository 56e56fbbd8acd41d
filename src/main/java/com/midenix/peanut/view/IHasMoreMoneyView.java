package com.midenix.peanut.view;

/**
 * A screen that asks whether the user has paid; told the pay status to act on.
 */
public interface IHasMoreMoneyView {
    /**
     * 1, 2 or 3 as HasMoreMoneyPresenter maps the pay status.
     */
    void payIntercepte(int type);
}
