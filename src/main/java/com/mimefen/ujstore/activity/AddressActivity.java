/*
 * Collects a delivery address (contact name, phone, map-picked address, door number and
 * coordinates) and submits it through GoodsAddressAddEditPresenter, tagged with the business_id
 * stored in the "business_info" preferences. Intent extras prefill the form, and a non-empty
 * address puts the screen in edit mode. Tapping the address field opens MaoSearchActivity, and
 * when this screen comes back, onRestart takes the chosen address and coordinates from Constant's
 * static fields. The presenter's callback copies the saved record into Constant and closes on
 * status "1". On "-9004" it clears the stored business info and sends the user to login, and on
 * the other listed codes it only shows the server message.
 */
package com.mimefen.ujstore.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimefen.ujstore.R;
import com.mimefen.ujstore.bean.GoodsAddressDefault;
import com.mimefen.ujstore.presenter.GoodsAddressAddEditPresenter;
import com.mimefen.ujstore.util.Constant;
import com.mimefen.ujstore.util.MyApplication;
import com.mimefen.ujstore.util.Tools;

import java.util.TreeMap;

public class AddressActivity extends BaseActivity implements GoodsAddressAddEditPresenter.GoodsAddressAddEditListener {

    private GoodsAddressAddEditPresenter GoodsAddressAddEditPresenter;
    private SharedPreferences businessSp;
    /**
     * -1 means no business id is stored, and it is then sent to the server as the text "-1".
     */
    private int business_id = -1;
    private ImageView left_img;
    private TextView tv_title, et_address;
    private EditText et_phone, et_person, et_door_number;
    private Button bt_submit;
    private String id = "";
    private String link_user;
    private String link_phone;
    private String address;
    private String house_number;
    /**
     * The coordinates start from the extras (0.0 when absent) and are replaced each time the
     * screen restarts.
     */
    private double lon = 0.0;
    private double lat = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        link_user = getIntent().getStringExtra("link_user");
        link_phone = getIntent().getStringExtra("link_phone");
        address = getIntent().getStringExtra("address");
        house_number = getIntent().getStringExtra("house_number");
        lon = getIntent().getDoubleExtra("lon", 0.0);
        lat = getIntent().getDoubleExtra("lat", 0.0);
        id = getIntent().getStringExtra("id");
        businessSp = getSharedPreferences("business_info", MODE_PRIVATE);
        // This is read only once, so a change to the stored business id while the screen is open
        // is not seen.
        business_id = businessSp.getInt("business_id", -1);
        GoodsAddressAddEditPresenter = new GoodsAddressAddEditPresenter();
        GoodsAddressAddEditPresenter.setGoodsAddressAddEditListener(this);
        initview();
    }

    private void initview() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_address = (TextView) findViewById(R.id.et_address);
        et_address.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_person = (EditText) findViewById(R.id.et_person);
        et_door_number = (EditText) findViewById(R.id.et_door_number);

        // An empty address selects add mode, and any other value fills all four fields for
        // editing. The "address" extra must be supplied, because equals is called on it directly.
        if (address.equals("")) {
            tv_title.setText("添加地址");
        } else {
            tv_title.setText("修改地址");
            et_address.setText(address);
            et_door_number.setText(house_number);
            et_phone.setText(link_phone);
            et_person.setText(link_user);
        }

        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The lat and lon values are overwritten on every restart, but the address text changes
        // only when Constant.address2 holds a non-empty value.
        lat = Constant.lat2;
        lon = Constant.lon2;
        if (!Constant.address2.equals("")) {
            et_address.setText(Constant.address2);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finish();
                break;
            case R.id.et_address:
                // The chosen place does not come back as an activity result; it comes back through
                // Constant fields, which onRestart reads.
                Intent intent1 = new Intent(this, MaoSearchActivity.class);
                intent1.putExtra("flag", "flag");
                startActivity(intent1);
                break;
            case R.id.bt_submit:
                String timestamp = System.currentTimeMillis() + "";
                // TreeMap walks its keys in ascending order (address, business_id, house_number,
                // id, lat, ...), so the signed sequence does not depend on the order of the put
                // calls. The presenter below must get the same values, which it does because it
                // reads the same fields again.
                TreeMap<String, String> parameters = new TreeMap<String, String>();
                parameters.put("id", id);
                parameters.put("business_id", business_id + "");
                parameters.put("link_user", et_person.getText().toString());
                parameters.put("link_phone", et_phone.getText().toString());
                parameters.put("address", et_address.getText().toString());
                parameters.put("house_number", et_door_number.getText().toString());
                parameters.put("lon", lon + "");
                parameters.put("lat", lat + "");
                parameters.put("timestamp", timestamp);
                String sign = Tools.getSign(parameters);
                String key = "YOUR_API_KEY";
                // The key is passed next to the sign but is not one of the signed parameters.
                GoodsAddressAddEditPresenter.GoodsAddressAddEdit(id, business_id + "", et_person.getText().toString(), et_phone.getText().toString(), et_address.getText().toString(), et_door_number.getText().toString(), lon + "", lat + "", timestamp, sign, key);

                break;
        }
    }

    @Override
    public void GoodsAddressAddEdit(GoodsAddressDefault goodsAddressDefault) {
        // Only "1" stores the result and closes the screen. The other listed codes show the server
        // message, and codes not listed do nothing.
        switch (goodsAddressDefault.getStatus()) {
            case "1":
                Toast.makeText(this, goodsAddressDefault.getMsg(), Toast.LENGTH_SHORT).show();
                // The saved record goes into static Constant fields so that other screens can read
                // it after this one finishes.
                Constant.address2 = goodsAddressDefault.getData().getAddress();
                Constant.house_number = goodsAddressDefault.getData().getHouse_number();
                Constant.name = goodsAddressDefault.getData().getLink_user();
                Constant.phone = goodsAddressDefault.getData().getLink_phone();
                Constant.idaddress = goodsAddressDefault.getData().getId();
                finish();
                break;
            case "-9000":
                Toast.makeText(this, goodsAddressDefault.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9001":
                Toast.makeText(this, goodsAddressDefault.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9002":
                Toast.makeText(this, goodsAddressDefault.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9003":
                Toast.makeText(this, goodsAddressDefault.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9004":
                // commit() writes synchronously, so business_id is already gone before
                // LoginActivity starts. finishActivities then closes the activities that the
                // application tracks.
                businessSp.edit().clear().commit();
                MyApplication.getInstance().finishActivities();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                Toast.makeText(this, goodsAddressDefault.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9005":
                Toast.makeText(this, goodsAddressDefault.getMsg(), Toast.LENGTH_SHORT).show();
                break;
            case "-9006":
                Toast.makeText(this, goodsAddressDefault.getMsg(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
