package com.velnetro.broker.models;

import Z6.c_2;

public class PostModel {

    @c_2("id")
    private String id;
    @c_2("staffid")
    private int staffId;
    @c_2("creator")
    private int creator;
    @c_2("fullname")
    private String fullName;
    @c_2("email")
    private String email;
    @c_2("contents")
    private String contents;

    @c_2("attachment")
    private Attachment attachment;

    @c_2("creationtime")
    private long creationTime;
    @c_2("emailto")
    private String emailTo;

    @c_2("creationmode")
    private int creationMode;

    @c_2("subject")
    private String subject;
    @c_2("ipaddress")
    private String ipAddress;

    @c_2("issurveycomment")
    private int isSurveyComment;

    @c_2("userid")
    private int userId;


    public Attachment getAttachment() {
        return attachment;
    }

    public String getContents() {
        return contents;
    }

    public int getCreationMode() {
        return creationMode;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public int getCreator() {
        return creator;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailTo() {
        return emailTo;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getIsSurveyComment() {
        return isSurveyComment;
    }

    public int getStaffId() {
        return staffId;
    }

    public String getSubject() {
        return subject;
    }

    public int getUserId() {
        return userId;
    }

    public class Attachment {

        @c_2("id")
        private int id;
        @c_2("filename")
        private String fileName;
        @c_2("filetype")
        private String fileType;
        @c_2("filesize")
        private int fileSize;

        public String getFileName() {
            return fileName;
        }

        public int getFileSize() {
            return fileSize;
        }

        public String getFileType() {
            return fileType;
        }

        public int getId() {
            return id;
        }
    }
}
