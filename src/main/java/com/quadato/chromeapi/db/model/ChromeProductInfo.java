/*
 * Mutable bean for one product record: name, merchant id, amount and currency, remark, two add
 * counters, description, member type, enable and disable lists kept as raw strings, and a
 * recommend flag. Each field has a plain getter and setter with no checks. The only derived value
 * is isRecommend, which reads the recommend field.
 */
package com.quadato.chromeapi.db.model;

public class ChromeProductInfo {

    /**
     * The value of recommend that isRecommend treats as true; any other non-null value reads as
     * false.
     */
    public static final int RECOMMEND_YES = 1;

    private Long id;

    private String name;

    private Integer merchId;

    private Integer amount;

    private String currency;

    private String remark;

    private Integer timesAdd;

    private Integer countAdd;

    private String productDesc;

    private Integer memberType;

    /**
     * Held as one unparsed string; splitting it into entries is left to callers, as it is for
     * disableList.
     */
    private String enableList;

    private String disableList;

    private Integer recommend;

    public boolean isRecommend() {
        // Comparing an int constant with the Integer field unboxes recommend, so a null recommend
        // throws NullPointerException instead of returning false; recommend must be set before
        // this is called.
        return RECOMMEND_YES == recommend;
    }

    public String getEnableList() {
        return enableList;
    }

    public void setEnableList(String enableList) {
        this.enableList = enableList;
    }

    public String getDisableList() {
        return disableList;
    }

    public void setDisableList(String disableList) {
        this.disableList = disableList;
    }

    public Integer getRecommend() {
        return recommend;
    }

    public void setRecommend(Integer recommend) {
        this.recommend = recommend;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getMerchId() {
        return merchId;
    }

    public void setMerchId(Integer merchId) {
        this.merchId = merchId;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getTimesAdd() {
        return timesAdd;
    }

    public void setTimesAdd(Integer timesAdd) {
        this.timesAdd = timesAdd;
    }

    public Integer getCountAdd() {
        return countAdd;
    }

    public void setCountAdd(Integer countAdd) {
        this.countAdd = countAdd;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public Integer getMemberType() {
        return memberType;
    }

    public void setMemberType(Integer memberType) {
        this.memberType = memberType;
    }
}
