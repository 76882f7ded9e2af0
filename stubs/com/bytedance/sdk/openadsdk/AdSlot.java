// Stand-in for the Pangle ad SDK (com.pangle.cn:ads-sdk-pro), which is not rebuilt here: it
// initialises successfully and never has an ad to show. This describes one ad request.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {

    private final String codeId;
    private final float expressViewAcceptedWidth;
    private final float expressViewAcceptedHeight;
    private final int imgAcceptedWidth;
    private final int imgAcceptedHeight;
    private final int downloadType;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        expressViewAcceptedWidth = b.expressViewAcceptedWidth;
        expressViewAcceptedHeight = b.expressViewAcceptedHeight;
        imgAcceptedWidth = b.imgAcceptedWidth;
        imgAcceptedHeight = b.imgAcceptedHeight;
        downloadType = b.downloadType;
    }

    /**
     * Only the code ID can be read back here; the real AdSlot also has getters for the accepted
     * image and express view sizes.
     */
    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;
        private float expressViewAcceptedWidth;
        private float expressViewAcceptedHeight;
        private int imgAcceptedWidth;
        private int imgAcceptedHeight;
        private int downloadType;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            expressViewAcceptedWidth = width;
            expressViewAcceptedHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            imgAcceptedWidth = width;
            imgAcceptedHeight = height;
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            this.downloadType = downloadType;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
