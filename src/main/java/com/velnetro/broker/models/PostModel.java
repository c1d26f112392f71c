/*
 * Holds one post as Gson parses it: author ids and name, email fields, contents and subject,
 * creation time and mode, IP address, survey flag, user id and an optional nested Attachment with
 * file id, name, type and size. Every field is exposed only through a getter.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class PostModel {

    /**
     * id is a String, while staffid, creator and userid are read as ints.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("staffid")
    private int staffId;
    @SerializedName("creator")
    private int creator;
    @SerializedName("fullname")
    private String fullName;
    @SerializedName("email")
    private String email;
    @SerializedName("contents")
    private String contents;

    @SerializedName("attachment")
    private Attachment attachment;

    /**
     * creationTime is a long, so large numbers under creationtime fit without overflowing an int.
     */
    @SerializedName("creationtime")
    private long creationTime;
    @SerializedName("emailto")
    private String emailTo;

    @SerializedName("creationmode")
    private int creationMode;

    @SerializedName("subject")
    private String subject;
    @SerializedName("ipaddress")
    private String ipAddress;

    /**
     * Read from issurveycomment as an int rather than a boolean, so callers compare it against
     * numbers.
     */
    @SerializedName("issurveycomment")
    private int isSurveyComment;

    @SerializedName("userid")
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

    /**
     * Attachment is a non-static inner class, so each instance is tied to an enclosing PostModel.
     * Its fileSize is an int.
     */
    public class Attachment {

        @SerializedName("id")
        private int id;
        @SerializedName("filename")
        private String fileName;
        @SerializedName("filetype")
        private String fileType;
        @SerializedName("filesize")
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
