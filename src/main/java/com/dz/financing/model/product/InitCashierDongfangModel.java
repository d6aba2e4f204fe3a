/*
 * Holds the cashier-page response as public fields that also have JavaBean getters and setters.
 * Both routes reach the same field, so a change made through one is seen through the other. Gson
 * maps fields by reflection, not through these accessors, so the JSON keys match the field names,
 * with the one exception of defaultX, bound to the key default. Nested types hold the order,
 * pay-tool and protocol parts of the payload. limitBankUrl has no accessor pair and is reached
 * only as a field.
 */
package com.dz.financing.model.product;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询->东方红 收银台
 */
public class InitCashierDongfangModel extends BaseModel {
    public List<ProtocolsBean> protocols;
    public OrderInfoBean orderInfo;
    public int verifyType;
    public PayToolsBean payTools;

    public String orderKey;
    public String cardStatus;
    public String pageCode;
    public String limitBankUrl;
    /**
     * items and couponBeanList are List<?>, so Gson fills them with generic values such as maps,
     * strings and doubles rather than typed beans; reading an element needs a type check.
     */
    public List<?> items;
    public List<?> couponBeanList;
    public boolean existsCoupon;

    /**
     * Uses the JavaBean is-prefix for a boolean, and reads the same field that Gson fills from
     * existsCoupon.
     */
    public boolean isExistsCoupon() {
        return existsCoupon;
    }

    public void setExistsCoupon(boolean existsCoupon) {
        this.existsCoupon = existsCoupon;
    }

    /**
     * Reads generateKey, which is declared below these accessors; Java allows a method to use a
     * field declared later in the class.
     */
    public String getGenerateKey() {
        return generateKey;
    }

    public void setGenerateKey(String generateKey) {
        this.generateKey = generateKey;
    }

    public String generateKey;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public PayToolsBean getPayTools() {
        return payTools;
    }

    public void setPayTools(PayToolsBean payTools) {
        this.payTools = payTools;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this model.
     */
    public List<?> getCouponBeanList() {
        return couponBeanList;
    }

    /**
     * Stores the given reference as it is, and passing null clears the list.
     */
    public void setCouponBeanList(List<?> couponBeanList) {
        this.couponBeanList = couponBeanList;
    }

    public List<ProtocolsBean> getProtocols() {
        return protocols;
    }

    public void setProtocols(List<ProtocolsBean> protocols) {
        this.protocols = protocols;
    }

    public List<?> getItems() {
        return items;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    /**
     * One protocol entry, with a name, an int orderNum and a url; entries keep the JSON order
     * because nothing here sorts by orderNum.
     */
    public static class ProtocolsBean {
        public String name;
        public int orderNum;
        public String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * supportMarket is a primitive, so it reads false when absent, while signTool and marketTool
     * are Object and take any JSON type.
     */
    public static class PayToolsBean {
        public boolean supportMarket;
        public Object signTool;
        public Object marketTool;
        public List<ComplexToolsBean> complexTools;

        public boolean isSupportMarket() {
            return supportMarket;
        }

        public void setSupportMarket(boolean supportMarket) {
            this.supportMarket = supportMarket;
        }

        public Object getSignTool() {
            return signTool;
        }

        public void setSignTool(Object signTool) {
            this.signTool = signTool;
        }

        public Object getMarketTool() {
            return marketTool;
        }

        public void setMarketTool(Object marketTool) {
            this.marketTool = marketTool;
        }

        public List<ComplexToolsBean> getComplexTools() {
            return complexTools;
        }

        public void setComplexTools(List<ComplexToolsBean> complexTools) {
            this.complexTools = complexTools;
        }

        /**
         * One pay-tool entry. leftAvailAmt is a string, so comparing it with an amount needs a
         * parse by the caller.
         */
        public static class ComplexToolsBean {
            public String channelApiId;
            public boolean support;
            public String leftAvailAmt;
            public String toolType;
            public String toolAccountNo;
            /**
             * default is a Java keyword, so the field is named defaultX and this annotation maps
             * it back to the JSON key default.
             */
            @SerializedName("default")
            public boolean defaultX;

            public String toolDesc;
            public String toolTile;

            /**
             * Accessors keep the field spelling toolTile, which is also the JSON key Gson matches.
             */
            public String getToolTile() {
                return toolTile;
            }

            public void setToolTile(String toolTile) {
                this.toolTile = toolTile;
            }

            public String getToolDesc() {
                return toolDesc;
            }

            public void setToolDesc(String toolDesc) {
                this.toolDesc = toolDesc;
            }

            public String getChannelApiId() {
                return channelApiId;
            }

            public void setChannelApiId(String channelApiId) {
                this.channelApiId = channelApiId;
            }

            public boolean isSupport() {
                return support;
            }

            public void setSupport(boolean support) {
                this.support = support;
            }

            public String getLeftAvailAmt() {
                return leftAvailAmt;
            }

            public void setLeftAvailAmt(String leftAvailAmt) {
                this.leftAvailAmt = leftAvailAmt;
            }

            public String getToolAccountNo() {
                return toolAccountNo;
            }

            public void setToolAccountNo(String toolAccountNo) {
                this.toolAccountNo = toolAccountNo;
            }

            /**
             * The accessor pair takes the Java name defaultX, not the JSON key.
             */
            public boolean isDefaultX() {
                return defaultX;
            }

            public void setDefaultX(boolean defaultX) {
                this.defaultX = defaultX;
            }

            public String getToolType() {
                return toolType;
            }

            public void setToolType(String toolType) {
                this.toolType = toolType;
            }
        }
    }

    /**
     * Order summary; amount stays a string as sent, so any arithmetic needs a parse first.
     */
    public static class OrderInfoBean {
        public String amount;
        public String prodChannel;
        public String prodCode;
        public String prodName;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getProdChannel() {
            return prodChannel;
        }

        public void setProdChannel(String prodChannel) {
            this.prodChannel = prodChannel;
        }

        public String getProdCode() {
            return prodCode;
        }

        public void setProdCode(String prodCode) {
            this.prodCode = prodCode;
        }

        public String getProdName() {
            return prodName;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }
    }
}
