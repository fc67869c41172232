/*
 * Stand-in for HttpCore's Header (name and value of one HTTP header line), the type of the
 * request headers the async client hands around.
 */
package a.a.a.a;

public class Header {
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
