// Plain stand-in for the vivo ad SDK: the settings of a splash ad.
package com.vivo.mobilead.splash;

public class SplashAdParams {
    final String posId;

    SplashAdParams(String posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final String posId;

        public Builder(String posId) {
            this.posId = posId;
        }

        /**
         * These setters drop their values, unlike the vivo SDK builder, which keeps them.
         */
        public void setFetchTimeout(int timeout) {
        }

        public void setAppTitle(String title) {
        }

        public void setAppDesc(String desc) {
        }

        public void setSplashOrientation(int orientation) {
        }

        public SplashAdParams build() {
            return new SplashAdParams(posId);
        }
    }
}
