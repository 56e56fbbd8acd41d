package com.midenix.peanut.view;

/**
 * A pay-status screen that also takes the plain yes/no answer of
 * HasMoreMoneyPresenter.hasMoneyWithDiffCallBack.
 */
public interface IHasMoreMoneyNewView extends IHasMoreMoneyView {
    void isHasMoney(boolean hasMoney);
}
