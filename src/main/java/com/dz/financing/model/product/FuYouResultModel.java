/*
 * Payment callback result, not derived from BaseModel: one RESPONSE object whose upper-case fields
 * hold code, message and order ids, with MCHNTORDERID typed as Object.
 */
package com.dz.financing.model.product;

/**
 * 富友支付回调结果
 */
public class FuYouResultModel {

    public Response RESPONSE;

    public static class Response {
        public String RESPONSECODE;
        public String RESPONSEMSG;
        public String ORDERID;
        public Object MCHNTORDERID;
    }
}
