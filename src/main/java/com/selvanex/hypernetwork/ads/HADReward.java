/*
 * Holds a reward's label and amount, set once in the constructor and read through getters.
 */
package com.selvanex.hypernetwork.ads;

public class HADReward {

    private String label;
    private Integer amount;

    public HADReward(String label, Integer amount) {
        this.label = label;
        this.amount = amount;
    }

    public Integer getAmount(){
        return this.amount;
    }

    public String getLabel(){
        return this.label;
    }
}
