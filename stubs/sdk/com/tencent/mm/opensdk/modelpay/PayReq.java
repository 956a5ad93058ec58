// Stand-in for WeChat's open SDK pay request (com.tencent.mm.opensdk.modelpay.PayReq): the fields WXPay fills in.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
