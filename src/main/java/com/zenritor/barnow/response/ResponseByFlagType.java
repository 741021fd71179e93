/*
 * Wraps the flagtype list; FlagTypeService copies it into the flagType table and keeps it on the
 * application.
 */
package com.zenritor.barnow.response;

import com.zenritor.barnow.model.FlagTypeModel;

import java.util.List;

public class ResponseByFlagType {
    private List<FlagTypeModel> flagtype;

    public List<FlagTypeModel> getFlagtype() {
        return flagtype;
    }

    public void setFlagtype(List<FlagTypeModel> flagtype) {
        this.flagtype = flagtype;
    }
}
