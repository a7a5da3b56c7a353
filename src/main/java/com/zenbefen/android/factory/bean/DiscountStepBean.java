/*
 * One step of a route: its instruction text and an int type, which reads 0 if never set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class DiscountStepBean implements Serializable {

    private String instructions;
    private int type;

    public String getInstructions() {
        return instructions;
    }

    public int getType() {
        return type;
    }
}
