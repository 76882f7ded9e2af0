// Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro), which is not rebuilt here: it
// initialises successfully and never has an ad to show. This is the SDK configuration.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    private final String appId;
    private final String appName;
    private final boolean useTextureView;
    private final boolean allowShowNotify;
    private final boolean debug;
    private final boolean supportMultiProcess;

    private TTAdConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        useTextureView = b.useTextureView;
        allowShowNotify = b.allowShowNotify;
        debug = b.debug;
        supportMultiProcess = b.supportMultiProcess;
    }

    String appId() {
        return appId;
    }

    @Override
    public String toString() {
        return "TTAdConfig{appId=" + appId + ", appName=" + appName + ", useTextureView=" + useTextureView
                + ", allowShowNotify=" + allowShowNotify + ", debug=" + debug
                + ", supportMultiProcess=" + supportMultiProcess + "}";
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean useTextureView;
        private boolean allowShowNotify = true;
        private boolean debug;
        private boolean supportMultiProcess;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            this.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
