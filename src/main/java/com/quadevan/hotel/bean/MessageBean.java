/*
 * Plain holder of six int counters, each with a getter and setter and no logic; they read 0 until
 * set, and the package-private fields can also be reached directly from the same package.
 */
package com.quadevan.hotel.bean;

public class MessageBean {
    int noticeNum;
    int messageNum;
    int waitSend;
    int waitReceive;
    /**
     * isReturn and isOver are ints, not booleans, and are set like the other counters.
     */
    int isReturn;
    int isOver;

    public int getNoticeNum() {
        return noticeNum;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public int getWaitSend() {
        return waitSend;
    }

    public void setWaitSend(int waitSend) {
        this.waitSend = waitSend;
    }

    public int getWaitReceive() {
        return waitReceive;
    }

    public void setWaitReceive(int waitReceive) {
        this.waitReceive = waitReceive;
    }

    public int getIsReturn() {
        return isReturn;
    }

    public void setIsReturn(int isReturn) {
        this.isReturn = isReturn;
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }
}
