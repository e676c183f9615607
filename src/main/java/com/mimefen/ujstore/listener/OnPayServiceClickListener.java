/*
 * Callback interface with three no-argument click hooks: two service clicks and one payable click.
 */
package com.mimefen.ujstore.listener;

public interface OnPayServiceClickListener {

	abstract void onServiceClick2();

	abstract void onServiceClick();

    abstract void onPayableClick();
}
