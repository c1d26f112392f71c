/*
 * Joins configuration lookup, environment lookup and transport into one client contract. FACTORY
 * exposes a shared holder whose getClient always returns HttpClient.INSTANCE.
 */
package app.config;

public interface Client extends ClientConfig, Transport {
    public boolean isConnected();

    public Session getConnection();

    public static final Client.ClientHolder FACTORY = Client.ClientHolder.INSTANCE;

    // Holds the default client instance
    public static final class ClientHolder {
        static final Client.ClientHolder INSTANCE = new Client.ClientHolder();

        private ClientHolder() {}

        /**
         * Fixed once when ClientHolder is initialized, so every getClient call returns this same
         * instance.
         */
        private static final Client DEFAULT = HttpClient.INSTANCE;

        public final Client getClient() {
            return DEFAULT;
        }
    }
}
