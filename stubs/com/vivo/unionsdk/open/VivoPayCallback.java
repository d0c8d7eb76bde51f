// Plain stand-in for the vivo payment SDK, a billing service: the payment's answer.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(String orderNumber, boolean paid, String message);
}
