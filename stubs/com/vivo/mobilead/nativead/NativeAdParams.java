// Plain stand-in for the vivo ad SDK: the settings of a native ad.
package com.vivo.mobilead.nativead;

public class NativeAdParams {
    final String posId;

    NativeAdParams(String posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final String posId;

        public Builder(String posId) {
            this.posId = posId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(posId);
        }
    }
}
