package app.tools.text.builder;

public class StringBuilderFactory {

    public static StringBuilder createBuilder(String start) {
        return new StringBuilder(start);
    }
}
