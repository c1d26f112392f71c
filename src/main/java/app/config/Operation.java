package app.config;

public interface Operation {
    Object execute(e8.d_2 continuation);
}
