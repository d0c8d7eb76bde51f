// Plain stand-in for the vivo payment SDK, a billing service: an order to pay.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    final String productName;
    final String productDesc;
    final String price;
    final String accessKey;
    final String appId;
    final String orderNumber;
    final String extInfo;

    public VivoPayInfo(String productName, String productDesc, String price, String accessKey,
                       String appId, String orderNumber, String extInfo) {
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
        this.accessKey = accessKey;
        this.appId = appId;
        this.orderNumber = orderNumber;
        this.extInfo = extInfo;
    }
}
