/*
 * Wraps a route's list of steps; the getter returns null while the list is unset.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class DiscountRouteBean implements Serializable {

    private List<DiscountStepBean> steps;

    public List<DiscountStepBean> getSteps() {
        return steps;
    }
}
