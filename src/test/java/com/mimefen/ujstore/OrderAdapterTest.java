/*
 * Builds an OrderAdapter over three rows that differ only in status and checks each row's action
 * button. A reflective proxy stands in for the click listener and records every callback as its
 * method name followed by its first argument.
 */
package com.mimefen.ujstore;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.mimefen.ujstore.adapter.OrderAdapter;
import com.mimefen.ujstore.bean.BusinessOrderListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The button of an order row shows where tapping it acts: pay on status "3" rows, after-sale on "4", none on "2". */
@RunWith(RobolectricTestRunner.class)
public class OrderAdapterTest {

    /**
     * Gson parses a complete row with id "1" and every fee at 0 except server_fee 30, so status is
     * the only difference between rows.
     */
    private static BusinessOrderListBean.DataBean row(String status) {
        return new Gson().fromJson("{\"id\":\"1\",\"status\":\"" + status + "\",\"order_status\":\"x\","
                + "\"order_time\":\"2026-12-01 10:00:00\",\"address\":\"a\",\"house_number\":\"1\","
                + "\"is_transport\":\"0\",\"balance_fee\":\"0\",\"old_fee\":\"0\",\"server_fee\":\"30\","
                + "\"transport_fee\":\"0\",\"other_fee\":\"0\",\"carry_cost\":\"0\",\"wait_cost\":\"0\","
                + "\"special_cost\":\"0\",\"material_cost\":\"0\",\"is_comment\":\"0\",\"service_again\":\"0\","
                + "\"images\":[]}", BusinessOrderListBean.DataBean.class);
    }

    @Test
    public void rowButtonShowsWhereTappingItActs() {
        List<BusinessOrderListBean.DataBean> rows = new ArrayList<>();
        rows.add(row("2"));
        rows.add(row("3"));
        rows.add(row("4"));
        // Rows 0, 1 and 2 have statuses "2", "3" and "4".
        OrderAdapter adapter = new OrderAdapter(RuntimeEnvironment.getApplication(), rows);
        List<String> calls = new ArrayList<>();
        // Any listener method called appends its name and first argument; the proxy returns the
        // boolean from add.
        adapter.setOnViewClickListener((OrderAdapter.OnViewClickListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{OrderAdapter.OnViewClickListener.class},
                (proxy, method, args) -> calls.add(method.getName() + args[0])));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // A null convert view makes the adapter build a fresh row for each position.
        Button finished = adapter.getView(0, null, parent).findViewById(R.id.bt_type);
        assertEquals(View.GONE, finished.getVisibility());

        Button toPay = adapter.getView(1, null, parent).findViewById(R.id.bt_type);
        assertEquals(View.VISIBLE, toPay.getVisibility());
        assertEquals("支付服务费", toPay.getText().toString());
        toPay.performClick();
        assertEquals(List.of("pay1"), calls);

        Button afterSale = adapter.getView(2, null, parent).findViewById(R.id.bt_type);
        assertEquals(View.VISIBLE, afterSale.getVisibility());
        assertEquals("申请售后", afterSale.getText().toString());
        afterSale.performClick();
        // Every row has id "1", so the 2 in AfterSale2 is the row position, just as pay1 comes
        // from position 1.
        assertEquals(List.of("pay1", "AfterSale2"), calls);
    }
}
