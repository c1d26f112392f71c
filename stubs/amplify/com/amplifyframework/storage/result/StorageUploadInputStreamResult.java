// Stand-in for AWS Amplify Android (com.amplifyframework, not served by the registries this project builds from;
// its S3 bucket and Cognito pool are outside reach): only the members the app calls.
package com.amplifyframework.storage.result;

/** The result of Amplify.Storage.uploadInputStream(): the key the object was stored under. */
public final class StorageUploadInputStreamResult {
    private final String key;

    public StorageUploadInputStreamResult(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
