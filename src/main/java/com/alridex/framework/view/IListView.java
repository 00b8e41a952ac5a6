package com.alridex.framework.view;

/**
 * A view that shows a list, bound by a ListViewController.
 */
public interface IListView extends IView {
}
