/*
 * Holds a presigned upload target: a url and a nested Fields object with key, AWSAccessKeyId,
 * policy and signature. Each value is private and is read or replaced only through its explicit
 * getter and setter.
 */
package com.gallaza.idenfysdk.core.networking.models.requestBodies

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Because url is private, getUrl and setUrl are the only way for other classes to reach it, while
 * fields stays a public property.
 */
class PresignedUrlModel(@Expose @SerializedName("url") private var url: String, var fields: Fields) {

    fun getUrl(): String {
        return url
    }

    fun setUrl(url: String) {
        this.url = url
    }

    class Fields(
        @field:Expose
        @field:SerializedName("key")
        private var key: String,
        @field:Expose
        @field:SerializedName("AWSAccessKeyId")
        private var AWSAccessKeyId: String,
        @field:Expose
        @field:SerializedName("policy")
        private var policy: String,
        @field:Expose
        @field:SerializedName("signature")
        private var signature: String
    ) {
        fun getKey(): String {
            return key
        }

        fun setKey(key: String) {
            this.key = key
        }

        fun getAWSAccessKeyId(): String {
            return AWSAccessKeyId
        }

        fun setAWSAccessKeyId(AWSAccessKeyId: String) {
            this.AWSAccessKeyId = AWSAccessKeyId
        }

        fun getPolicy(): String {
            return policy
        }

        fun setPolicy(policy: String) {
            this.policy = policy
        }

        fun getSignature(): String {
            return signature
        }

        fun setSignature(signature: String) {
            this.signature = signature
        }
    }
}
