/*
 * One notice of the game: title, HTML content, picture and where a tap leads.
 */
package com.telmevia.sdk.services.bean;

/**
 * The class has a getter and setter for each of its five string fields, and none is checked or
 * defaulted, so any of them may be null.
 */
public class GongGaoBean {

    private String infoTitle;
    private String infoContent;
    private String atShowPic;
    private String pushType;
    private String pushContent;

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    /**
     * infoContent holds HTML, so it needs rendering rather than being shown as plain text.
     */
    public String getInfoContent() {
        return infoContent;
    }

    public void setInfoContent(String infoContent) {
        this.infoContent = infoContent;
    }

    /**
     * atShowPic is kept as text, and nothing here loads it.
     */
    public String getAtShowPic() {
        return atShowPic;
    }

    public void setAtShowPic(String atShowPic) {
        this.atShowPic = atShowPic;
    }

    /**
     * pushType is a string rather than an enum, so a caller that branches on it must handle values
     * it does not expect.
     */
    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }
}
