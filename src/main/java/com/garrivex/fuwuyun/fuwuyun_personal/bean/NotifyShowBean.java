/*
 * Holder for a push-notification history reply: a result code, a message and a list of NotifyData
 * entries. Only message has a getter; code and object can be set but not read back through this
 * class. NotifyData is a plain mutable record of content, creation time and work order id.
 */
package com.garrivex.fuwuyun.fuwuyun_personal.bean;

import java.util.List;

/**
 * 推送记录：code、message及通知列表object
 */
public class NotifyShowBean {
    private String code;
    private String message;
    /**
     * No default is given, so the list stays null until setObject is called.
     */
    private List<NotifyData> object;

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setObject(List<NotifyData> object) {
        this.object = object;
    }

    /**
     * 单条通知：内容、创建时间、对应工单id
     */
    public static class NotifyData {
        private String content;
        /**
         * Creation time kept as raw text; no format is checked here.
         */
        private String createDate;
        private String workId;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getWorkId() {
            return workId;
        }

        public void setWorkId(String workId) {
            this.workId = workId;
        }
    }
}
