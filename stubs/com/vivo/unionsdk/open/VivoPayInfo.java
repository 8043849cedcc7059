// Stand-in of the vivo union SDK (not rebuilt).
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    final String transNo;

    public VivoPayInfo(String productName, String productDesc, String productPrice, String accessKey,
                       String appId, String transNo, String uid) {
        this.transNo = transNo;
    }
}
