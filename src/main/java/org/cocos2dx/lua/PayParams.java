package org.cocos2dx.lua;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order that Lua passes to SDKHelper.pay as JSON, e.g. {"price": 6, "productId": "p1",
 * "productName": "Gems", "productDesc": "60 gems", "orderId": "o1", "timestamp": 1700000000}.
 * A missing key reads as ""; JSON that does not parse gives an order with every key "".
 */
public class PayParams {
    private String price = "";
    private String productId = "";
    private String productName = "";
    private String productDesc = "";
    private String orderId = "";
    private String timestamp = "";

    public static PayParams parsePayParams(String payStr) {
        PayParams params = new PayParams();
        try {
            JSONObject json = new JSONObject(payStr);
            params.price = json.optString("price");
            params.productId = json.optString("productId");
            params.productName = json.optString("productName");
            params.productDesc = json.optString("productDesc");
            params.orderId = json.optString("orderId");
            params.timestamp = json.optString("timestamp");
        } catch (JSONException e) {
            Log.e("PayParams", "pay=>" + e.getMessage());
        }
        return params;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
