/*
 * Callback interface with two no-argument click hooks, one plain and one for paying.
 */
package com.mimefen.ujstore.listener;

public interface OnMainServiceClickListener {

	abstract void onServiceClick();

    abstract void onServiceClickPay();
}
