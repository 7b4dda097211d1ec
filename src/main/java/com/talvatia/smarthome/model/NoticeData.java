/*
 * Holds a list of notice records, each a flat set of text, flag and time fields plus four small
 * nested holders: two id-and-name pairs, a creation time and a three-field info block. NoticeData
 * wraps the list. AuthNoticeBean is a non-static inner class of it, and the four holders are
 * non-static inner classes of AuthNoticeBean, so every object is tied to an enclosing instance one
 * level up. Every field has a hand-written getter and setter that only reads or assigns it, with
 * no checks or copying, and Lombok's @Data adds equals, hashCode and toString over the fields.
 */
package com.talvatia.smarthome.model;

import java.util.List;

import lombok.Data;

/**
 * The getters and setters are all written out, so Lombok generates none of them. It still adds
 * field-based equals and hashCode, so two NoticeData objects are equal when their lists are equal
 * element by element, which in turn compares each notice's fields.
 */
@Data
public class NoticeData {

    /**
     * Stays null until setAuthNotice is called, so callers reading it must allow for null as well
     * as an empty list.
     */
    private List<AuthNoticeBean> AuthNotice;

    public List<AuthNoticeBean> getAuthNotice() {
        return AuthNotice;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getAuthNotice and through equals and hashCode.
     */
    public void setAuthNotice(List<AuthNoticeBean> AuthNotice) {
        this.AuthNotice = AuthNotice;
    }


    /**
     * As an inner class, an instance can only be created against an existing NoticeData, as
     * outer.new AuthNoticeBean(), because its constructor takes that enclosing object as a hidden
     * argument. Lombok's equals ignores the enclosing object and compares only the fields declared
     * here.
     */
    @Data
    public class AuthNoticeBean {

        private String Id;
        /**
         * Type and IsRead are primitives, so an unset value reads as 0 rather than null, and it
         * can't be told apart from an explicit 0.
         */
        private int Type;
        private int IsRead;
        /**
         * The four nested holders default to null, so code that reads, say, getUser().getName()
         * has to check the holder first.
         */
        private UserBean User;
        private SenderBean Sender;
        private TimeBean Time;
        private String NoticeId;
        private String Title;
        private String Content;
        private String SendTitle;
        private String SendContent;
        private String SendResultTitle;
        private String SendResultContent;
        private String ResultTitle;
        private String ResultContent;

        /**
         * Each text field above has a counterpart with the En suffix here, stored independently,
         * so setting one never fills or changes the other.
         */
        private String TitleEn;
        private String ContentEn;
        private String SendTitleEn;
        private String SendContentEn;
        private String SendResultTitleEn;
        private String SendResultContentEn;
        private String ResultTitleEn;
        private String ResultContentEn;

        private InfoBean Info;
        /**
         * PublishTime is separate from Time.CreateTime. Both are plain longs with 0 as the unset
         * value, and nothing here converts or compares them.
         */
        private long PublishTime;


        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        /**
         * Returns the raw int with no range enforced, so any value passed to setIsRead comes back
         * unchanged.
         */
        public int getIsRead() {
            return IsRead;
        }

        public void setIsRead(int IsRead) {
            this.IsRead = IsRead;
        }

        public UserBean getUser() {
            return User;
        }

        public void setUser(UserBean User) {
            this.User = User;
        }

        public SenderBean getSender() {
            return Sender;
        }

        public void setSender(SenderBean Sender) {
            this.Sender = Sender;
        }

        public TimeBean getTime() {
            return Time;
        }

        public void setTime(TimeBean Time) {
            this.Time = Time;
        }

        public String getNoticeId() {
            return NoticeId;
        }

        public void setNoticeId(String NoticeId) {
            this.NoticeId = NoticeId;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getSendTitle() {
            return SendTitle;
        }

        public void setSendTitle(String SendTitle) {
            this.SendTitle = SendTitle;
        }

        public String getSendContent() {
            return SendContent;
        }

        public void setSendContent(String SendContent) {
            this.SendContent = SendContent;
        }

        public String getSendResultTitle() {
            return SendResultTitle;
        }

        public void setSendResultTitle(String SendResultTitle) {
            this.SendResultTitle = SendResultTitle;
        }

        public String getSendResultContent() {
            return SendResultContent;
        }

        public void setSendResultContent(String SendResultContent) {
            this.SendResultContent = SendResultContent;
        }

        public String getResultTitle() {
            return ResultTitle;
        }

        public void setResultTitle(String ResultTitle) {
            this.ResultTitle = ResultTitle;
        }

        public String getResultContent() {
            return ResultContent;
        }

        public void setResultContent(String ResultContent) {
            this.ResultContent = ResultContent;
        }

        public String getTitleEn() {
            return TitleEn;
        }

        public void setTitleEn(String TitleEn) {
            this.TitleEn = TitleEn;
        }

        public String getContentEn() {
            return ContentEn;
        }

        public void setContentEn(String ContentEn) {
            this.ContentEn = ContentEn;
        }

        public String getSendTitleEn() {
            return SendTitleEn;
        }

        public void setSendTitleEn(String SendTitleEn) {
            this.SendTitleEn = SendTitleEn;
        }

        public String getSendContentEn() {
            return SendContentEn;
        }

        public void setSendContentEn(String SendContentEn) {
            this.SendContentEn = SendContentEn;
        }

        public String getSendResultTitleEn() {
            return SendResultTitleEn;
        }

        public void setSendResultTitleEn(String SendResultTitleEn) {
            this.SendResultTitleEn = SendResultTitleEn;
        }

        public String getSendResultContentEn() {
            return SendResultContentEn;
        }

        public void setSendResultContentEn(String SendResultContentEn) {
            this.SendResultContentEn = SendResultContentEn;
        }

        public String getResultTitleEn() {
            return ResultTitleEn;
        }

        public void setResultTitleEn(String ResultTitleEn) {
            this.ResultTitleEn = ResultTitleEn;
        }

        public String getResultContentEn() {
            return ResultContentEn;
        }

        public void setResultContentEn(String ResultContentEn) {
            this.ResultContentEn = ResultContentEn;
        }

        public InfoBean getInfo() {
            return Info;
        }

        public void setInfo(InfoBean Info) {
            this.Info = Info;
        }

        public long getPublishTime() {
            return PublishTime;
        }

        public void setPublishTime(long PublishTime) {
            this.PublishTime = PublishTime;
        }

        /**
         * UserBean and SenderBean have the same two String fields but are distinct types. Lombok's
         * equals checks the type first, so a UserBean never equals a SenderBean even when Id and
         * Name match.
         */
        @Data
        public class UserBean {

            private String Id;
            private String Name;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }
        }

        @Data
        public class SenderBean {

            private String Id;
            private String Name;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }
        }

        /**
         * Holds a single long, and like the other nested holders an instance needs an enclosing
         * AuthNoticeBean.
         */
        @Data
        public class TimeBean {

            private long CreateTime;

            public long getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(long CreateTime) {
                this.CreateTime = CreateTime;
            }
        }

        /**
         * AuthCode is an int and defaults to 0, while Cmei and Uid default to null.
         */
        @Data
        public class InfoBean {

            private String Cmei;
            private int AuthCode;
            private String Uid;

            public String getCmei() {
                return Cmei;
            }

            public void setCmei(String Cmei) {
                this.Cmei = Cmei;
            }

            public int getAuthCode() {
                return AuthCode;
            }

            public void setAuthCode(int AuthCode) {
                this.AuthCode = AuthCode;
            }

            public String getUid() {
                return Uid;
            }

            public void setUid(String Uid) {
                this.Uid = Uid;
            }
        }
    }
}
