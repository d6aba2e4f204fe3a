/*
 * Holds the account-center response, each field filled by Gson from the JSON key in its
 * @SerializedName. The state flags payPwdState, realNameState, bindCardState and loginPwdState are
 * primitives, so a missing key reads as false, while strings such as bankNo, certNo and cell stay
 * null.
 */
package com.dz.financing.model.more;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class AccountCenterModel extends BaseModel {

    @SerializedName("bankNo")
    public String bankNo;

    @SerializedName("payPwdState")
    public boolean payPwdState;

    @SerializedName("realNameState")
    public boolean realNameState;

    @SerializedName("investorEvaluateResult")
    public String investorEvaluateResult;

    @SerializedName("bindCardState")
    public boolean bindCardState;

    @SerializedName("certNo")
    public String certNo;

    @SerializedName("cell")
    public String cell;

    @SerializedName("loginPwdState")
    public boolean loginPwdState;

    @SerializedName("educationPolicyUrl")
    public String educationPolicyUrl;

    @SerializedName("bankIcon")
    public String bankIcon;

    @SerializedName("realName")
    public String realName;

    @SerializedName("investorEvaluateUrl")
    public String investorEvaluateUrl;

    @SerializedName("bankName")
    public String bankName;

    @SerializedName("cardStateStr")
    public String cardStateStr;
}
