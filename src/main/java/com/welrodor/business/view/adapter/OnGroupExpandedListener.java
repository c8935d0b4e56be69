/*
 * Holds one package-private group-expanded callback, whose body does nothing.
 */
package com.welrodor.business.view.adapter;

public class OnGroupExpandedListener {

    void onGroupExpanded(int groupPosition) {

    }
}
