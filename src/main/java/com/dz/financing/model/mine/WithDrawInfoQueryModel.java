/*
 * Holds the withdrawal-query response as public fields that Gson fills from the JSON keys named in
 * each @SerializedName. Amounts such as withdrawAmountLimit, availAmount, availWithdrawAmount and
 * balance stay as strings, so any arithmetic needs a parse by the caller first. The two nested
 * lists, part1 and part2, carry name/value rows of the same shape. A key absent from the JSON
 * leaves its field at the Java default: null for strings and lists, false for booleans and 0 for
 * ints.
 */
package com.dz.financing.model.mine;

import com.dz.financing.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WithDrawInfoQueryModel extends BaseModel {

    @SerializedName("withdrawAmountLimit")
    public String withdrawAmountLimit;

    @SerializedName("availAmount")
    public String availAmount;

    @SerializedName("availWithdrawAmount")
    public String availWithdrawAmount;

    @SerializedName("bankAccount")
    public String bankAccount;

    /**
     * Null, not empty, when the response has no part1 key, so a loop over it needs a null check
     * first.
     */
    @SerializedName("part1")
    public List<Part1Item> part1;

    @SerializedName("blockedBalances")
    public String blockedBalances;

    @SerializedName("availBounsAndDeduTips")
    public String availBounsAndDeduTips;

    @SerializedName("hasChangeCardApply")
    public boolean hasChangeCardApply;

    @SerializedName("impawnAmount")
    public String impawnAmount;

    @SerializedName("bankCheckState")
    public String bankCheckState;

    @SerializedName("balance")
    public String balance;

    @SerializedName("reInvestAddRateDesc")
    public String reInvestAddRateDesc;

    @SerializedName("depositUrl")
    public String depositUrl;

    @SerializedName("part2")
    public List<Part2Item> part2;

    @SerializedName("bankName")
    public String bankName;

    @SerializedName("isShowWithdrawRecord")
    public boolean isShowWithdrawRecord;

    @SerializedName("displayContent")
    public String displayContent;

    /**
     * Plain int, so a missing key reads as 0 and cannot be told apart from a 0 that was sent.
     */
    @SerializedName("reInvestActivityFlag")
    public int reInvestActivityFlag;

    @SerializedName("bankIconUrl")
    public String bankIconUrl;

    @SerializedName("isShowDeposit")
    public boolean isShowDeposit;

    @SerializedName("withdrawAmount")
    public String withdrawAmount;

    @SerializedName("hasImpawn")
    public boolean hasImpawn;

    @SerializedName("reInvestChance")
    public int reInvestChance;

    @SerializedName("display")
    public boolean display;

    @SerializedName("isShowWithdraw")
    public boolean isShowWithdraw;

    @SerializedName("isShowDepositRecord")
    public boolean isShowDepositRecord;

    @SerializedName("isBindCard")
    public boolean isBindCard;

    @SerializedName("canDisPlayContent")
    public boolean canDisPlayContent;

    @SerializedName("balanceDefUrl")
    public String balanceDefUrl;

    public static class Part1Item {
        @SerializedName("flag")
        public boolean flag;
        @SerializedName("name")
        public String name;
        /**
         * Typed Object, so Gson fills it with whatever the JSON holds, e.g. a String for text, a
         * Double for a number or a map for an object; check the runtime type before casting.
         */
        @SerializedName("url")
        public Object url;
        @SerializedName("value")
        public String value;
    }

    /**
     * Has the same four fields as Part1Item but is a separate type, so a List<Part1Item> cannot be
     * stored in part2, and the reverse also fails.
     */
    public static class Part2Item {
        @SerializedName("flag")
        public boolean flag;
        @SerializedName("name")
        public String name;
        @SerializedName("url")
        public Object url;
        @SerializedName("value")
        public String value;
    }
}
