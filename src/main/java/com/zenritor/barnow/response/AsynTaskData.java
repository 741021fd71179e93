package com.zenritor.barnow.response;

/**
 * What a finished task hands its listener: the task's name and its result.
 */
public class AsynTaskData {
    private String asynTaskName;
    private Object data;

    public AsynTaskData() {
    }

    public AsynTaskData(String asynTaskName, Object data) {
        this.asynTaskName = asynTaskName;
        this.data = data;
    }

    public String getAsynTaskName() {
        return asynTaskName;
    }

    public void setAsynTaskName(String asynTaskName) {
        this.asynTaskName = asynTaskName;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
