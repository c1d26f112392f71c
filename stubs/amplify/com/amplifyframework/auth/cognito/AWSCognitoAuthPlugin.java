// Stand-in for AWS Amplify Android (com.amplifyframework, not served by the registries this project builds from;
// its S3 bucket and Cognito pool are outside reach): only the members the app calls.
// Here the plugin only marks that auth was set up: the uploads need no credentials.
package com.amplifyframework.auth.cognito;

import com.amplifyframework.core.plugin.Plugin;

public final class AWSCognitoAuthPlugin implements Plugin {
}
