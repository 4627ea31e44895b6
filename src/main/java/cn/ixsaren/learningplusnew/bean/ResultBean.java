package cn.ixsaren.learningplusnew.bean;

/**
 * Envelope of every new-API (/app) reply: {"resultCode":200,"message":"..."}.
 * resultCode 200 means success (HttpUtil.Success).
 */
public class ResultBean {
    private int resultCode;
    private String message;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
