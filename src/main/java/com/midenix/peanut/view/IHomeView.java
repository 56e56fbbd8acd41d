package com.midenix.peanut.view;

/**
 * The home screen as HomePresenter holds it; the presenter calls nothing on it.
 */
public interface IHomeView {
}
