package app.config;

public interface Transport {
    Object request(String path, e8.d_2 continuation);

    Object requestWithBody(String path, byte[] body, e8.d_2 continuation);

    String getBaseUrl();
}
