/*
 * Holds one support ticket as read from JSON, with the ticket's identity, department, owner,
 * priority, status, type, SLA, timing, reply counters, requester details and its list of posts.
 * Each field takes its value from the lowercase JSON key named in its @SerializedName annotation.
 * There are no setters or constructors, so Gson deserialization fills the fields and callers only
 * read them through the getters. A key that is absent leaves its int at 0 and its String or list
 * at null.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TicketReferenceModel {

    /**
     * Every JSON key is the all-lowercase form of the camelCase field name, so renaming a Java
     * field is safe but changing an annotation string changes which key is read.
     */
    @SerializedName("creationmode")
    private int creationMode;
    /**
     * Creation, activity, reply and due values are all plain int, so the JSON must supply whole
     * numbers that fit in 32 bits for them to be read.
     */
    @SerializedName("creationtime")
    private int creationTime;
    @SerializedName("creationtype")
    private int creationType;
    @SerializedName("creator")
    private int creator;
    @SerializedName("departmentid")
    private int departmentId;
    @SerializedName("departmenttitle")
    private String departmentTitle;
    /**
     * displayId is a String while id is an int, so the two can hold different values for the same
     * ticket; code that matches tickets must use the same one throughout.
     */
    @SerializedName("displayid")
    private String displayId;
    @SerializedName("email")
    private String email;
    @SerializedName("escalationruleid")
    private int escalationRuleId;
    @SerializedName("flagtype")
    private int flagType;
    @SerializedName("fullname")
    private String fullName;
    /**
     * The has* and isEscalated fields are ints rather than booleans, so callers compare them with
     * numbers, and the JSON must send numbers for them, not true or false.
     */
    @SerializedName("hasattachments")
    private int hasAttachments;
    @SerializedName("hasbilling")
    private int hasBilling;
    @SerializedName("hasdraft")
    private int hasDraft;
    @SerializedName("hasfollowup")
    private int hasFollowup;
    @SerializedName("hasnotes")
    private int hasNotes;
    @SerializedName("id")
    private int id;
    @SerializedName("ipaddress")
    private String ipAddress;
    @SerializedName("isescalated")
    private int isEscalated;
    @SerializedName("lastactivity")
    private int lastActivity;
    @SerializedName("lastreplier")
    private String lastReplier;
    @SerializedName("laststaffreply")
    private int lastStaffReply;
    @SerializedName("lastuserreply")
    private int lastUserReply;
    @SerializedName("nextreplydue")
    private int nextReplyDue;
    @SerializedName("ownerstaffid")
    private int ownerStaffId;
    @SerializedName("ownerstaffname")
    private String ownerStaffName;
    @SerializedName("priorityid")
    private int priorityId;
    @SerializedName("prioritytitle")
    private String priorityTitle;
    @SerializedName("replies")
    private int replies;
    @SerializedName("resolutiondue")
    private int resolutionDue;
    /**
     * The SLA plan id and title keep the name slaplan as written in the JSON key.
     */
    @SerializedName("slaplanid")
    private int slaplanId;
    @SerializedName("slaplantitle")
    private String slaplanTitle;
    @SerializedName("statusid")
    private int statusId;
    @SerializedName("statustitle")
    private String statusTitle;
    @SerializedName("subject")
    private String subject;
    @SerializedName("tags")
    private String tags;
    @SerializedName("typeid")
    private int typeId;
    @SerializedName("typetitle")
    private String typeTitle;
    @SerializedName("userid")
    private int userId;
    @SerializedName("userorganization")
    private String userOrganization;
    @SerializedName("userorganizationid")
    private int userOrganizationId;
    /**
     * The explicit null matches the Java default, so a ticket whose JSON has no "post" key still
     * returns null from getPost rather than an empty list.
     */
    @SerializedName("post")
    private List<PostModel> post = null;

    public int getCreationMode() {
        return creationMode;
    }

    public int getCreationTime() {
        return creationTime;
    }

    public int getCreationType() {
        return creationType;
    }

    public int getCreator() {
        return creator;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentTitle() {
        return departmentTitle;
    }

    public String getDisplayId() {
        return displayId;
    }

    public String getEmail() {
        return email;
    }

    public int getEscalationRuleId() {
        return escalationRuleId;
    }

    public int getFlagType() {
        return flagType;
    }

    public String getFullName() {
        return fullName;
    }

    public int getHasAttachments() {
        return hasAttachments;
    }

    public int getHasBilling() {
        return hasBilling;
    }

    public int getHasDraft() {
        return hasDraft;
    }

    public int getHasFollowup() {
        return hasFollowup;
    }

    public int getHasNotes() {
        return hasNotes;
    }

    public int getId() {
        return id;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getIsEscalated() {
        return isEscalated;
    }

    public int getLastActivity() {
        return lastActivity;
    }

    public String getLastReplier() {
        return lastReplier;
    }

    public int getLastStaffReply() {
        return lastStaffReply;
    }

    public int getLastUserReply() {
        return lastUserReply;
    }

    public int getNextReplyDue() {
        return nextReplyDue;
    }

    public int getOwnerStaffId() {
        return ownerStaffId;
    }

    public String getOwnerStaffName() {
        return ownerStaffName;
    }

    /**
     * The stored list itself is returned, so a caller that changes it changes this ticket's posts;
     * check for null before iterating.
     */
    public List<PostModel> getPost() {
        return post;
    }

    public int getPriorityId() {
        return priorityId;
    }

    public String getPriorityTitle() {
        return priorityTitle;
    }

    public int getReplies() {
        return replies;
    }

    public int getResolutionDue() {
        return resolutionDue;
    }

    public int getSlaplanId() {
        return slaplanId;
    }

    public String getSlaplanTitle() {
        return slaplanTitle;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public String getSubject() {
        return subject;
    }

    public String getTags() {
        return tags;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserOrganization() {
        return userOrganization;
    }

    public int getUserOrganizationId() {
        return userOrganizationId;
    }
}
