// Stand-in for AWS Amplify Android (com.amplifyframework, not served by the registries this project builds from;
// its S3 bucket and Cognito pool are outside reach): only the members the app calls.
package com.amplifyframework.core;

/** Receives the result (or the error) of an Amplify operation. */
public interface Consumer<T> {
    void accept(T value);
}
