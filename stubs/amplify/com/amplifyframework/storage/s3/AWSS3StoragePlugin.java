// Stand-in for AWS Amplify Android (com.amplifyframework, not served by the registries this project builds from;
// its S3 bucket and Cognito pool are outside reach): only the members the app calls.
// Here the plugin enables Amplify.Storage, which keeps the uploaded objects in the app's files dir.
package com.amplifyframework.storage.s3;

import com.amplifyframework.core.plugin.Plugin;

public final class AWSS3StoragePlugin implements Plugin {
}
