/*
 * Holds the vivo payment IDs and six goods, where GOODS_INFO[i] names an item and GOODS_PRICE[i]
 * is its price, so both arrays must keep the same order and length.
 */
package com.dordaro.hcgtrqz.vivo;

/**
 * 支付配置数据
 */
public class PayConfig {
    public static final String APP_ID = "YOUR_VIVO_PAY_APP_ID";
    public static final String CP_ID = "YOUR_VIVO_CP_ID";
    public static final String APP_KEY = "YOUR_VIVO_APP_KEY";

    //商品名称
    public static final String[] GOODS_INFO = {
            "充值100钻石",
            "充值500钻石",
            "充值1000钻石",
            "充值3000钻石",
            "充值5000钻石",
            "充值10000钻石"
    };

    //商品价格
    public static final int[] GOODS_PRICE = {1, 5, 10, 30, 50, 100};

}
