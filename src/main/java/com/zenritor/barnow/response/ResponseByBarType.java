/*
 * Wraps the bartype list; BarTypeService copies each entry into the barType table.
 */
package com.zenritor.barnow.response;

import com.zenritor.barnow.model.BarTypeDBModel;

import java.util.List;

public class ResponseByBarType {
    private List<BarTypeDBModel> bartype;

    public List<BarTypeDBModel> getBartype() {
        return bartype;
    }
}
