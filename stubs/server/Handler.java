// Stand-in for the Velnetro broker server, used by tests and the start command:
// one endpoint; computes its reply from the request and the server's state.
package stubs.server;

@FunctionalInterface
public interface Handler {
    Reply handle(RecordedRequest request) throws Exception;
}
