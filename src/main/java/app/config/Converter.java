package app.config;

public interface Converter {
    Object convert(m8.l_2 block);
}
