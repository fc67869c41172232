/*
 * Stand-in for the support library's DocumentFile under its short name `a_2`: a document of the
 * Storage Access Framework. a() its name, b() whether it can be written, c() delete it, d() its
 * children, a(name) create a child directory, a(mimeType, name) create a child file.
 */
package android.support.v4.e;

public abstract class a_2 {
    public abstract String a();

    public abstract boolean b();

    public abstract boolean c();

    public abstract a_2[] d();

    public abstract a_2 a(String displayName);

    public abstract a_2 a(String mimeType, String displayName);
}
